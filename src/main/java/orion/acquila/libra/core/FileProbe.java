package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.pelriren.softpos.SoftPosHelpers;

import text.StringUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FileProbe {

    public static void visitRules(String target, RuleChain root, EventSink sink) {
        dispatch(45625, target, root, sink);
    }

    public static Object dispatch(int op, Object... args) {
        switch (op % (0xf9edff39 ^ SeededRandom.getIntValue())) {
            case 4: {
                String target = (String) args[0];
                RuleChain root = (RuleChain) args[1];
                EventSink sink = (EventSink) args[2];
                for (TreeNode child : root.getRules()) {
                    visitNode(target, child, sink);
                }
                return (Object) null;
            }
            case 2: {
                String target = (String) args[0];
                TreeNode node = (TreeNode) args[1];
                EventSink sink = (EventSink) args[2];
                if (node == null) {
                    int slot = LazySlotState.getCachedInt();
                    short metaSalt2 = (short) ((~slot | 0xffff8fd1) & (slot | 0x702e));
					int[] codes = new int[10];
					StringCodeReader reader = new StringCodeReader("");
					int pos = 0;
					while (reader.hasMore()) {
						int cp = reader.readCodePoint();
						IntCodec codec = IntCodec.select(cp);
						int raw = codec.offset(cp);
						int k = pos ^ metaSalt2;
						k += raw;
						codes[pos] = codec.transform(k);
						int carry = 1;
						while (carry != 0) {
							int abc = pos ^ carry;
							carry = (pos & carry) << 1;
							pos = abc;
						}
					}
					String error = new String(codes, 0, pos);
                    sink.dispatchEvent(error, target);
                    return null;
                }
                if (!node.hasChildren()) {
                    String leaf = HexCodec.toHex(node.getKey().bytes);
                    String text = node.getDebugString();
                    int slot = LazySlotState.getCachedInt();
                    short metaSalt2 = (short) (~slot & 0x7aba | ~0x7aba & slot);
					int[] codes = new int[10];
					StringCodeReader reader = new StringCodeReader("");
					int pos = 0;
					while (reader.hasMore()) {
						int cp = reader.readCodePoint();
						IntCodec codec = IntCodec.select(cp);
						int raw = codec.offset(cp);
						int a1 = metaSalt2;
						int a2 = pos;
						codes[pos] = ReflectionHelper.decodeWithXor(a1, a2, raw, codec);
						int carry = 1;
						while (carry != 0) {
							int abc = pos ^ carry;
							carry = (pos & carry) << 1;
							pos = abc;
						}
					}
					String error = new String(codes, 0, pos);
                    sink.dispatchEvent(error, target, leaf, text);
                    return null;
                }
                String leaf = HexCodec.toHex(node.getKey().bytes);
                int seed = SeededRandom.getIntValue();
                short metaSalt2 = (short) (~seed & ~0x593a | 0x593a & seed);
				int[] codes = new int[7];
				StringCodeReader reader = new StringCodeReader("");
				int pos = 0;
				while (reader.hasMore()) {
					int cp = reader.readCodePoint();
					IntCodec codec = IntCodec.select(cp);
					int raw = codec.offset(cp);
					short[] scratch = ReflectiveLoader.scratch;
					short fromScratch = scratch[(pos % scratch.length)];
					int a1 = metaSalt2;
					int a2 = pos;
					raw = raw - (fromScratch ^ (a1 + a2));
					codes[pos] = codec.transform(raw);
					pos++;
				}
				String error = new String(codes, 0, pos);
                sink.dispatchEvent(error, target, leaf);
                for (TreeNode child : node.getChildren()) {
                    StringBuilder sb = StringUtil.newBuilder(target);
                    short metaSalt3 = (short) (SeedGenerator.nextInt() ^ 0xffff85aa);
                    short metaSalt4 = (short) (SeedGenerator.nextInt() ^ 0xffffa1fd);
					int[] codes2 = new int[4];
					StringCodeReader reader2 = new StringCodeReader("");
					int pos2 = 0;
					while (reader2.hasMore()) {
						int cp = reader2.readCodePoint();
						IntCodec codec = IntCodec.select(cp);
						int raw = codec.offset(cp);
						int a1 = metaSalt3 + pos2;
						codes2[pos2] = ReflectionHelper.decodeWithOffset(raw, a1, metaSalt4, codec);
						int carry = 1;
						while (carry != 0) {
							int abc = pos2 ^ carry;
							carry = (carry & pos2) << 1;
							pos2 = abc;
						}
					}
					String childTarget = SoftPosHelpers.appendDecodedChars(codes2, 0, pos2, sb);
                    FileProbe.visitNode(childTarget, child, sink);
                }
                return null;
            }
        }
        return null;
    }

    public static void visitNode(String target, TreeNode node, EventSink sink) {
        FileProbe.dispatch(24662, target, node, sink);
    }


    // Reads a directory path from the ApplicationInfo; if that directory is empty, it looks for an
    // ABI-specific file two levels above a second path and returns the first one that exists.
    public static File locateDataDir() throws Throwable {
        int secureSeed = SecureRandomSource.nextInt2() ^ 0xc5feb71b;
        int randomSeed = RandomSource2.nextRandom() ^ 0x7ebe3275;
        int seed = SeededRandom.getIntValue();
        short metaSalt = (short) (secureSeed & ~seed | ~secureSeed & seed);
        int seed2 = SeededRandom.getIntValue();
        short metaSalt2 = (short) (randomSeed & ~seed2 | ~randomSeed & seed2);
        int[] codes = new int[25];
        StringCodeReader reader = new StringCodeReader("");
        int pos = 0;
        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int raw = codec.offset(cp);
            raw = raw - (metaSalt + pos);
            codes[pos] = codec.transform((raw & metaSalt2) + (raw | metaSalt2));
            pos = (pos | 1) + (pos & 1);
        }
        Class<?> contextClass = ReflectionHelper.loadClass(0, pos, codes);
        int gen = SeedGenerator.nextInt();
        short metaSalt3 = (short) ((~gen | 0x6b0fe36c) & (0x94f01c93 | gen) ^ RandomSource2.nextRandom());
        int[] codes3 = new int[2];
        StringCodeReader reader3 = new StringCodeReader("");
        int pos3 = 0;
        while (reader3.hasMore()) {
            int cp = reader3.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int raw = codec.offset(cp);
            short[] scratch = ReflectiveLoader.scratch;
            short fromScratch = scratch[(pos3 % scratch.length)];
            int k = metaSalt3 + metaSalt3;
            int carry = pos3;
            while (carry != 0) {
                int sum = k ^ carry;
                carry = (k & carry) << 1;
                k = sum;
            }
            k = ~k & fromScratch | ~fromScratch & k;
            codes3[pos3] = codec.transform((k & raw) + (raw | k));
            pos3 = (pos3 | 1) + (pos3 & 1);
        }
        Object fieldValue = null;
        Method contextGetter = SoftPosHelpers.findDeclaredMethod(codes3, 0, pos3, contextClass, null);
        Object contextValue;
        try {
            contextGetter.setAccessible(true);
            contextValue = contextGetter.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Context context = (Context) contextValue;

        short metaSalt4 = (short) (RandomSource.nextSeedInt() ^ 0x75f5);
        int[] codes5 = new int[23];
        StringCodeReader reader5 = new StringCodeReader("");
        int pos5 = 0;
        while (reader5.hasMore()) {
            int cp = reader5.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int raw = codec.offset(cp);
            int k = metaSalt4 + metaSalt4 + pos5;
            while (raw != 0) {
                int sum = k ^ raw;
                raw = (raw & k) << 1;
                k = sum;
            }
            codes5[pos5] = codec.transform(k);
            int carry = 1;
            while (carry != 0) {
                int sum = pos5 ^ carry;
                carry = (pos5 & carry) << 1;
                pos5 = sum;
            }
        }
        Class<?> contextType = ReflectionHelper.loadClass(0, pos5, codes5);
        int slot = LazySlotState.getCachedInt();
        short metaSalt5 = (short) (~slot & 0x2ed1 | ~0x2ed1 & slot);
        String methodName = EndianInputStream.decodeText("", metaSalt5);
        Method getAppInfo = contextType.getMethod(methodName, null);
        Object appInfoValue;
        try {
            getAppInfo.setAccessible(true);
            appInfoValue = getAppInfo.invoke(context, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        ApplicationInfo appInfo = (ApplicationInfo) appInfoValue;
        int seedInt = RandomSource.nextSeedInt();
        short metaSalt6 = (short) ((~seedInt | 0xffffb561) & (seedInt | 0x4a9e));
        int seedInt2 = RandomSource.nextSeedInt();
        short metaSalt7 = (short) ((~seedInt2 | 0xffffd295) & (seedInt2 | 0x2d6a));
        int[] codes7 = new int[34];
        StringCodeReader reader7 = new StringCodeReader("");
        int pos7 = 0;
        while (reader7.hasMore()) {
            int cp = reader7.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int raw = codec.offset(cp);
            short[] scratch = ReflectiveLoader.scratch;
            short fromScratch = scratch[(pos7 % scratch.length)];
            int a3 = pos7 * metaSalt7;
            int a2 = metaSalt6;
            while (a2 != 0) {
                int abc = a3 ^ a2;
                a2 = (a3 & a2) << 1;
                a3 = abc;
            }
            codes7[pos7] = codec.transform(raw - (fromScratch ^ a3));
            int carry = 1;
            while (carry != 0) {
                int sum = pos7 ^ carry;
                carry = (carry & pos7) << 1;
                pos7 = sum;
            }
        }
        String infoClassName = new String(codes7, 0, pos7);
        int salt = SaltProvider.getSalt();
        short metaSalt8 = (short) (~salt & ~0x2bee | 0x2bee & salt);
        int salt2 = SaltProvider.getSalt();
        short metaSalt9 = (short) (~salt2 & ~0x7887 | 0x7887 & salt2);
        int[] codes8 = new int[16];
        StringCodeReader reader8 = new StringCodeReader("");
        int pos8 = 0;
        while (reader8.hasMore()) {
            int cp = reader8.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            codes8[pos8] = codec.transform(codec.offset(cp) - (pos8 * metaSalt9 ^ metaSalt8));
            int carry = 1;
            while (carry != 0) {
                int sum = pos8 ^ carry;
                carry = (pos8 & carry) << 1;
                pos8 = sum;
            }
        }
        String dirFieldName = new String(codes8, 0, pos8);
        Object dirValue = null;
        try {
            Field field = Class.forName(infoClassName).getField(dirFieldName);
            field.setAccessible(true);
            dirValue = field.get(appInfo);
        } catch (Throwable e) {
            // the path stays null when the field cannot be read
        }
        String localDir = (String) dirValue;
        File packageDir = new File(localDir);

        if (packageDir.isDirectory() && packageDir.listFiles().length == 0) {
            int salt3 = SaltProvider.getSalt();
            short metaSalt10 = (short) ((~salt3 | 0x3996) & (salt3 | 0xffffc669));
            short metaSalt11 = (short) (SaltProvider.getSalt() ^ 0xffff8a82);
            int[] codes10 = new int[25];
            StringCodeReader reader10 = new StringCodeReader("");
            int pos10 = 0;
            while (reader10.hasMore()) {
                int cp = reader10.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int raw = codec.offset(cp);
                int a1 = metaSalt10;
                int a2 = pos10;
                while (a2 != 0) {
                    int abc = a1 ^ a2;
                    a2 = (a2 & a1) << 1;
                    a1 = abc;
                }
                raw = a1 + raw;
                codes10[pos10] = codec.transform((raw & metaSalt11) + (raw | metaSalt11));
                pos10 = (pos10 | 1) + (pos10 & 1);
            }
            Class<?> contextClass2 = ReflectionHelper.loadClass(0, pos10, codes10);
            short metaSalt12 = (short) (LazySlotState.getCachedInt() ^ 0x3b7b);
            int[] codes12 = new int[2];
            StringCodeReader reader12 = new StringCodeReader("");
            int pos12 = 0;
            while (reader12.hasMore()) {
                int cp = reader12.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int raw = codec.offset(cp);
                int k = (metaSalt12 & pos12) + (metaSalt12 | pos12);
                codes12[pos12] = codec.transform((k & raw) + (raw | k));
                pos12 = (pos12 | 1) + (pos12 & 1);
            }
            Method contextGetter2 = SoftPosHelpers.findDeclaredMethod(codes12, 0, pos12, contextClass2, null);
            Object contextValue2;
            try {
                contextGetter2.setAccessible(true);
                contextValue2 = contextGetter2.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context context2 = (Context) contextValue2;
            int salt4 = SaltProvider.getSalt();
            short metaSalt13 = (short) ((~salt4 | 0x215e) & (salt4 | 0xffffdea1));
            short metaSalt14 = (short) (SaltProvider.getSalt() ^ 0xffffb2bd);
            int[] codes13 = new int[23];
            StringCodeReader reader13 = new StringCodeReader("");
            int pos13 = 0;
            while (reader13.hasMore()) {
                int cp = reader13.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int raw = codec.offset(cp);
                int k = pos13 * metaSalt14;
                k = ~k & metaSalt13 | ~metaSalt13 & k;
                while (raw != 0) {
                    int sum = k ^ raw;
                    raw = (raw & k) << 1;
                    k = sum;
                }
                codes13[pos13] = codec.transform(k);
                pos13++;
            }
            Class<?> contextType2 = ReflectionHelper.loadClass(0, pos13, codes13);
            int seed3 = SeededRandom.getIntValue();
            short metaSalt15 = (short) ((~seed3 | 0x20f9) & (seed3 | 0xffffdf06));
            short metaSalt16 = (short) (SeededRandom.getIntValue() ^ 0xffffd56f);
            int[] codes15 = new int[18];
            StringCodeReader reader15 = new StringCodeReader("");
            int pos15 = 0;
            while (reader15.hasMore()) {
                int cp = reader15.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int raw = codec.offset(cp);
                int k = (metaSalt15 & pos15) + (metaSalt15 | pos15);
                codes15[pos15] = ReflectionHelper.decodeWithMask(k & raw, raw | k, metaSalt16, codec);
                int carry = 1;
                while (carry != 0) {
                    int sum = pos15 ^ carry;
                    carry = (carry & pos15) << 1;
                    pos15 = sum;
                }
            }
            Method getAppInfo2 = ReflectionHelper.findMethod(codes15, 0, pos15, contextType2, null);
            Object appInfoValue2;
            try {
                getAppInfo2.setAccessible(true);
                appInfoValue2 = getAppInfo2.invoke(context2, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ApplicationInfo appInfo2 = (ApplicationInfo) appInfoValue2;
            String infoClassName2 = ShortKeyDecoder.decode("",
                    (short) (RandomSource2.nextRandom() ^ 0xffff9e6a));
            short metaSalt17 = (short) (LazySlotState.getCachedInt() ^ 0x6bd7);
            int[] codes17 = new int[16];
            StringCodeReader reader17 = new StringCodeReader("");
            int pos17 = 0;
            while (reader17.hasMore()) {
                int cp = reader17.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int raw = codec.offset(cp);
                int a2 = metaSalt17;
                int a3 = a2;
                while (a2 != 0) {
                    int abc = a3 ^ a2;
                    a2 = (a2 & a3) << 1;
                    a3 = abc;
                }
                a3 = a3 + metaSalt17 + pos17;
                while (raw != 0) {
                    int abc = a3 ^ raw;
                    raw = (raw & a3) << 1;
                    a3 = abc;
                }
                codes17[pos17] = codec.transform(a3);
                pos17++;
            }
            String dirFieldName2 = new String(codes17, 0, pos17);
            try {
                Field field = Class.forName(infoClassName2).getField(dirFieldName2);
                field.setAccessible(true);
                fieldValue = field.get(appInfo2);
            } catch (Throwable e) {
                // the path stays null when the field cannot be read
            }
            String localDir2 = (String) fieldValue;
            File storageRoot = new File(localDir2).getParentFile().getParentFile();

            for (String abi : Build.SUPPORTED_ABIS) {
                StringBuilder sb = new StringBuilder();
                short metaSalt18 = (short) (SeedGenerator.nextInt() ^ 0xfffff933);
                int gen2 = SeedGenerator.nextInt();
                StringBuilder prefixed = sb.append(DualKeyDecoder.decode("", metaSalt18,
                        (short) ((~gen2 | 0x9c5) & (gen2 | 0xfffff63a))));
                int seedInt3 = RandomSource.nextSeedInt();
                short metaSalt19 = (short) ((~seedInt3 | 0xffffcee0) & (seedInt3 | 0x311f));
                int[] chars = new int[1];
                StringCodeReader cr = new StringCodeReader("");
                int ci = 0;
                while (cr.hasMore()) {
                    int cp = cr.readCodePoint();
                    IntCodec codec = IntCodec.select(cp);
                    int raw = codec.offset(cp);
                    int a1 = metaSalt19 + metaSalt19;
                    int a2 = metaSalt19;
                    while (a2 != 0) {
                        int abc = a1 ^ a2;
                        a2 = (a1 & a2) << 1;
                        a1 = abc;
                    }
                    chars[ci] = ReflectionHelper.decodeWithXor(a1, ci, raw, codec);
                    ci++;
                }
                String abiPart = new String(chars, 0, ci);
                short metaSalt20 = (short) (RandomSource.nextSeedInt() ^ 0x36d8);
                chars = new int[1];
                cr = new StringCodeReader("");
                ci = 0;
                while (cr.hasMore()) {
                    int cp = cr.readCodePoint();
                    IntCodec codec = IntCodec.select(cp);
                    chars[ci] = codec.transform((metaSalt20 ^ ci) + codec.offset(cp));
                    ci++;
                }
                StringBuilder withAbi = prefixed.append(abi.replace(abiPart, new String(chars, 0, ci)));
                int secureSeed2 = SecureRandomSource.nextInt2();
                short metaSalt21 = (short) (~secureSeed2 & 0x495d | ~0x495d & secureSeed2);
                int[] codes23 = new int[4];
                StringCodeReader reader23 = new StringCodeReader("");
                int pos23 = 0;
                while (reader23.hasMore()) {
                    int cp = reader23.readCodePoint();
                    IntCodec codec = IntCodec.select(cp);
                    int raw = codec.offset(cp);
                    short[] scratch = ReflectiveLoader.scratch;
                    short fromScratch = scratch[(pos23 % scratch.length)];
                    int a3 = metaSalt21;
                    int a2 = pos23;
                    while (a2 != 0) {
                        int abc = a3 ^ a2;
                        a2 = (a3 & a2) << 1;
                        a3 = abc;
                    }
                    codes23[pos23] = codec.transform(raw - (fromScratch ^ a3));
                    pos23 = (pos23 | 1) + (pos23 & 1);
                }
                String relPath = SoftPosHelpers.appendDecodedChars(codes23, 0, pos23, withAbi);
                File abiFile = new File(storageRoot, relPath);
                if (abiFile.exists()) {
                    return abiFile;
                }
            }

            return packageDir;
        }
        return packageDir;
    }
}
