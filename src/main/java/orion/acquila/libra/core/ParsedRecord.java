package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.io.IOException;

public class ParsedRecord {

    public final boolean flagOne;
    public final boolean flagTwo;
    public final byte kind;
    public final byte[] payload;
    public final short shortOne;
    public final short shortTwo;
    public final int intOne;
    public final long longOne;
    public final long longTwo;
    public final long longThree;
    public final int intTwo;
    public final short shortThree;
    public final short shortFour;
    public final short shortFive;
    public final short shortSix;
    public final short shortSeven;
    public final short shortEight;


    public ParsedRecord(ByteOrderReader in) throws IOException {
        if (ElfFileChecker.isElfFile(in)) {
            byte b0 = in.readByte();
            this.flagOne = b0 == 2;
            in.setLongMode(b0 == 2);
            b0 = in.readByte();
            this.flagTwo = b0 == 2;
            in.setByteSwapped(b0 == 2);
            b0 = in.readByte();
            if (b0 == 1) {
                kind = in.readByte();
                int i1 = SeededRandom.getIntValue();
                payload = in.readBytes((~i1 & 0xf9edfbe0) | (i1 & 0x612041f));
                shortOne = in.readInt16();
                shortTwo = in.readInt16();
                intOne = in.readInt32();
                longOne = in.readNativeLong();
                longTwo = in.readNativeLong();
                longThree = in.readNativeLong();
                intTwo = in.readInt32();
                shortThree = in.readInt16();
                shortFour = in.readInt16();
                shortFive = in.readInt16();
                shortSix = in.readInt16();
                shortSeven = in.readInt16();
                shortEight = in.readInt16();
            } else {
                int i1 = SeedGenerator.nextInt();
                int randomSrc = ~i1 & 0x94f07d43 | 0x6b0f82bc & i1;
                int seedInt = EnvironmentSeed.getSeedInt();
                short metaSalt2 = (short) ((~randomSrc | ~seedInt) & (seedInt | randomSrc));
				int[] codes = new int[23];
				StringCodeReader reader = new StringCodeReader("");
				int pos = 0;
				while (reader.hasMore()) {
					int cp = reader.readCodePoint();
					IntCodec codec = IntCodec.select(cp);
					int raw = codec.offset(cp);
					int abc = metaSalt2;
					int def = metaSalt2;
					while (true) {
						if (abc != 0) {
							int ghi = def ^ abc;
							abc = (def & abc) << 1;
							def = ghi;
						} else {
							break;
						}
					}
					int adjust = metaSalt2 + def;
					raw = ReflectionHelper.decodeWithSum(adjust & pos, adjust | pos, raw, codec);
					codes[pos] = raw;
					int carry = 1;
					while (carry != 0) {
						int jkl = pos ^ carry;
						carry = (pos & carry) << 1;
						pos = jkl;
					}
				}
				String msg = new String(codes, 0, pos);
                throw new IOException(msg);
            }
        } else {

            int apkMagic = 0x3a0173b6;
            apkMagic ^= SecureRandomSource.nextInt2();
            int seed = RandomSource.nextSeedInt();
            short metaSalt = (short) (apkMagic & ~seed | ~apkMagic & seed);
            short metaSalt2 = (short) (0x1f0c ^ RandomSource.nextSeedInt());
			int[] buf = new int[15];
			StringCodeReader reader = new StringCodeReader("");
			int pos = 0;
			while (reader.hasMore()) {
				int cp = reader.readCodePoint();
				IntCodec codec = IntCodec.select(cp);
				int raw = codec.offset(cp);
				short[] scratch = ReflectiveLoader.scratch;
				short fromScratch = scratch[pos % scratch.length];
				int k = pos * metaSalt2;
				k += metaSalt + metaSalt;
				int abc = fromScratch ^ k;
				while (true) {
					if (raw != 0) {
						int def = abc ^ raw;
						raw = (abc & raw) << 1;
						abc = def;
					} else {
						break;
					}
				}
				buf[pos] = codec.transform(abc);
				pos = (pos | 1) + (pos & 1);
			}
			String msg = new String(buf, 0, pos);
            throw new IOException(msg);
        }
    }

}
