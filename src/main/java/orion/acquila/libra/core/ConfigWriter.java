package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import text.StringUtil;

public class ConfigWriter {
    public static void writeConfig() {
        int mask = RandomSource2.nextRandom() ^ 0x8141b46f;
        short offset = (short) (SecureRandomSource.nextInt2() ^ 0x6a64);
        short shift = (short) (mask ^ SecureRandomSource.nextInt2());
        int[] textCodes = new int[25];
        StringCodeReader textReader = new StringCodeReader("");
        int textLength = 0;
        while (textReader.hasNext()) {
            int code = textReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            textCodes[textLength] = ReflectionHelper.combineCode(offset & textLength, offset | textLength, mapper.toValue(code), shift, mapper);
            textLength++;
        }
        String text = new String(textCodes, 0, textLength);
        short extraKey = (short) (SeedGenerator.nextInt() ^ 0xffff8696);
        int[] extraCodes = new int[2];
        StringCodeReader extraReader = new StringCodeReader("");
        int extraLength = 0;
        while (extraReader.hasNext()) {
            int code = extraReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            short[] keys = KeyTable.keys;
            short key = keys[extraLength % keys.length];
            extraCodes[extraLength] = mapper.fromValue((key ^ (extraKey + extraKey + extraLength)) + mapper.toValue(code));
            extraLength++;
        }
        StringUtil.handleCodes(0, extraLength, text, extraCodes);
    }
}
