package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import text.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Map;
import java.util.TreeMap;

public class AnnotationResolver {
    static Map<String, String> typeMap;

    // Builds the substitute-type map through a reflectively located factory and stores it in a looked-up field.
    static {
        try {
            int base = XorShiftCore.nextInt() ^ 0x3a012bde;
            int seed = MersenneTwister.nextInt();
            short shortKey = (short) (base & ~seed | ~base & seed);
            int seed1 = MersenneTwister.nextInt();
            short shortKey1 = (short) (~seed1 & 0x3b10 | ~0x3b10 & seed1);
            int[] cps = new int[25];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = shortKey;
                int carry = cpIndex;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int diff = offset - sum;
                cps[cpIndex] = codec.transform((diff & shortKey1) + (diff | shortKey1));
                cpIndex++;
            }
            Class holder = ReflectionHelper.classForCodePoints(0, cpIndex, cps);
            int seed2 = XorShiftCore.nextInt();
            Method factory = holder.getDeclaredMethod(NameDecoder.decode("",
                    (short) ((~seed2 & 0xc5fee2fe | 0x3a011d01 & seed2) ^ SeedGenerator.nextInt())), null);
            Object created;
            try {
                factory.setAccessible(true);
                created = factory.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            TreeMap map = (TreeMap) created;
            short shortKey2 = (short) (SeedGenerator.nextInt() ^ 0xffffddaf);
            int[] cps2 = new int[25];
            StringCodeReader reader2 = new StringCodeReader("");
            int cpIndex2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int addend = shortKey2;
                int sum = addend;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                int carry = cpIndex2;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                cps2[cpIndex2] = codec.transform(sum + offset);
                cpIndex2++;
            }
            String className = new String(cps2, 0, cpIndex2);
            int seed3 = EnvironmentSeed.nextInt();
            short shortKey3 = (short) ((~seed3 | 0x3d4) & (seed3 | 0xfffffc2b));
            int[] cps3 = new int[2];
            StringCodeReader reader3 = new StringCodeReader("");
            int cpIndex3 = 0;
            while (reader3.hasMore()) {
                int codePoint = reader3.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int addend = shortKey3;
                int sum = addend;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                cps3[cpIndex3] = ReflectionHelper.mixWithKey(sum, cpIndex3, offset, codec);
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex3 ^ step;
                    step = (cpIndex3 & step) << 1;
                    cpIndex3 = partial;
                }
            }
            String fieldName = new String(cps3, 0, cpIndex3);
            try {
                Field mapField = Class.forName(className).getDeclaredField(fieldName);
                mapField.setAccessible(true);
                mapField.set(null, map);
            } catch (Throwable e) {
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Annotation[] fieldAnnotations(Field field) {
        Annotation[] annotations = field.getAnnotations();
        if (field.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(field.toString());
            int seed = RandomSource.nextInt();
            int base = (~seed | 0xcec93048) & (0x3136cfb7 | seed);
            int seed1 = RandomSource2.nextInt();
            short shortKey = (short) ((~base | ~seed1) & (seed1 | base));
            int[] cps = new int[14];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = codec.transform(ReflectionHelper.combineKeys(shortKey, shortKey, shortKey, cpIndex, codec.offset(codePoint)));
                cpIndex++;
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(annotations);
            return annotations;
        }
        if (!isReady()) {
            return fieldAnnotations(field);
        }
        return annotations;
    }

    public static Annotation[] executableAnnotationsByType(Executable executable, Class annotationType) {
        Annotation[] annotationsByType = executable.getAnnotationsByType(annotationType);
        if (executable.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(executable.toString());
            int seed = EnvironmentSeed.nextInt();
            short shortKey = (short) (~seed & ~0x3cba | 0x3cba & seed);
            int[] cps = new int[20];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = (shortKey & cpIndex) + (shortKey | cpIndex);
                int step = 1;
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = codec.transform(sum);
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            resolveAll(annotationsByType);
            return annotationsByType;
        }
        if (!isReady()) {
            return executableAnnotationsByType(executable, annotationType);
        }
        return annotationsByType;
    }

    public static Annotation[][] methodParameterAnnotations(Method method) {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        if (method.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(method.toString());
            int seed = EnvironmentSeed.nextInt();
            int seed1 = EnvironmentSeed.nextInt();
            AccessReporter.report(description, PairKeyDecoder.decode("", (short) ((~seed | 0x3792) & (seed | 0xffffc86d)),
                    (short) (~seed1 & ~0x7fb2 | 0x7fb2 & seed1)));
            resolveAllParameters(parameterAnnotations);
            return parameterAnnotations;
        }
        if (!isReady()) {
            return methodParameterAnnotations(method);
        }
        return parameterAnnotations;
    }

    public static Annotation methodAnnotation(Method method, Class annotationType) {
        Annotation annotation = method.getAnnotation(annotationType);
        if (method.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(method.toString());
            int seed = RandomSource2.nextInt();
            short shortKey = (short) (~seed & ~0x1149 | 0x1149 & seed);
            short shortKey2 = (short) (RandomSource2.nextInt() ^ 0xfffff2ed);
            int[] cps = new int[13];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = ReflectionHelper.mixPair(shortKey & cpIndex, shortKey | cpIndex, codec.offset(codePoint), shortKey2, codec);
                cpIndex++;
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            return resolveAnnotation(annotation);
        }
        if (!isReady()) {
            return methodAnnotation(method, annotationType);
        }
        return annotation;
    }

    public static Annotation declaredExecutableAnnotation(Executable executable, Class annotationType) {
        Annotation declaredAnnotation = executable.getDeclaredAnnotation(annotationType);
        if (executable.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(executable.toString());
            int base = SeedGenerator.nextInt() ^ 0x7d32b27a;
            int seed = MersenneTwister.nextInt();
            short shortKey = (short) ((~seed | 0xfffff3f6) & (seed | 0xc09));
            short shortKey2 = (short) (base ^ MersenneTwister.nextInt());
            int[] cps = new int[21];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int product = cpIndex * shortKey2;
                int sum = (~product | ~shortKey) & (product | shortKey);
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = codec.transform(sum);
                cpIndex++;
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            return resolveAnnotation(declaredAnnotation);
        }
        if (!isReady()) {
            return declaredExecutableAnnotation(executable, annotationType);
        }
        return declaredAnnotation;
    }

    public static Annotation[] parameterDeclaredAnnotations(Parameter parameter) {
        Annotation[] declaredAnnotations = parameter.getDeclaredAnnotations();
        if (parameter.getDeclaringExecutable().getAnnotation(Marker3.class) != null) {
            StringBuilder builder = StringUtil.newBuilder(lastSegment(parameter.getDeclaringExecutable().toString()));
            int seed = RandomSource2.nextInt();
            short shortKey = (short) (~seed & ~0x7d1d | 0x7d1d & seed);
            int[] cps = new int[1];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                short tableKey = keys[cpIndex % keys.length];
                int sum = shortKey;
                int carry = cpIndex;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = codec.transform(offset - ((~tableKey | ~sum) & (tableKey | sum)));
                cpIndex++;
            }
            String description = builder.append(new String(cps, 0, cpIndex)).append(parameter.getName()).toString();
            int seed1 = SeedGenerator.nextInt();
            short shortKey2 = (short) ((~seed1 | 0x36a1) & (seed1 | 0xffffc95e));
            short shortKey3 = (short) (SeedGenerator.nextInt() ^ 0xffffcd6c);
            int[] cps2 = new int[22];
            StringCodeReader reader2 = new StringCodeReader("");
            int cpIndex2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps2[cpIndex2] = SoftPosHelpers.mixIndexed(shortKey2, cpIndex2, codec.offset(codePoint), shortKey3, codec);
                cpIndex2++;
            }
            AccessReporter.report(description, new String(cps2, 0, cpIndex2));
            resolveAll(declaredAnnotations);
            return declaredAnnotations;
        }
        if (!isReady()) {
            return parameterDeclaredAnnotations(parameter);
        }
        return declaredAnnotations;
    }

    public static Annotation constructorAnnotation(Constructor constructor, Class annotationType) {
        Annotation annotation = constructor.getAnnotation(annotationType);
        if (constructor.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(constructor.toString());
            int base = SeedSource.nextInt() ^ 0xb3623d43;
            int seed = SeedGenerator.nextInt();
            short shortKey = (short) ((~seed | 0x4a3d) & (seed | 0xffffb5c2));
            int seed1 = SeedGenerator.nextInt();
            short shortKey2 = (short) ((~base | ~seed1) & (seed1 | base));
            int[] cps = new int[13];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = shortKey;
                int carry = cpIndex;
                int step = 1;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = ReflectionHelper.mixA(offset, sum, shortKey2, codec);
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            return resolveAnnotation(annotation);
        }
        if (!isReady()) {
            return constructorAnnotation(constructor, annotationType);
        }
        return annotation;
    }

    public static Annotation[] parameterAnnotationsByType(Parameter parameter, Class annotationType) {
        Annotation[] annotationsByType = parameter.getAnnotationsByType(annotationType);
        if (parameter.getDeclaringExecutable().getAnnotation(Marker3.class) != null) {
            StringBuilder builder = StringUtil.newBuilder(lastSegment(parameter.getDeclaringExecutable().toString()));
            short shortKey = (short) (RandomSource2.nextInt() ^ 0xffffd64e);
            int[] cps = new int[1];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int addend = shortKey;
                int sum = addend;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                int tripled = sum + shortKey;
                int mixed = (tripled & cpIndex) + (tripled | cpIndex);
                cps[cpIndex] = codec.transform((mixed & offset) + (offset | mixed));
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            String description = builder.append(new String(cps, 0, cpIndex)).append(parameter.getName()).toString();
            int base = RandomSource.nextInt() ^ 0x3136e7e0;
            int base2 = EnvironmentSeed.nextInt() ^ 0x94f01575;
            int seed = RandomSource2.nextInt();
            short shortKey2 = (short) ((~base | ~seed) & (seed | base));
            short shortKey3 = (short) (base2 ^ RandomSource2.nextInt());
            int[] cps2 = new int[20];
            StringCodeReader reader2 = new StringCodeReader("");
            int cpIndex2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                short tableKey = keys[cpIndex2 % keys.length];
                int addend = shortKey2;
                int sum = addend;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                int product = cpIndex2 * shortKey3;
                int mixed = (sum & product) + (product | sum);
                cps2[cpIndex2] = codec.transform(((~tableKey | ~mixed) & (tableKey | mixed)) + offset);
                cpIndex2 = (cpIndex2 | 1) + (cpIndex2 & 1);
            }
            StringUtil.putDecoded(cps2, 0, cpIndex2, description, annotationType);
            resolveAll(annotationsByType);
            return annotationsByType;
        }
        if (!isReady()) {
            return parameterAnnotationsByType(parameter, annotationType);
        }
        return annotationsByType;
    }

    public static Annotation[] methodAnnotations(Method method) {
        Annotation[] annotations = method.getAnnotations();
        if (method.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(method.toString());
            int seed = XorShiftCore.nextInt();
            short shortKey = (short) ((~seed | 0xc5fea605) & (0x3a0159fa | seed) ^ MersenneTwister.nextInt());
            int[] cps = new int[14];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                short tableKey = keys[cpIndex % keys.length];
                int addend = shortKey;
                int sum = addend;
                int step = 1;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                int carry = cpIndex;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int mixed = tableKey ^ sum;
                while (offset != 0) {
                    int partial = mixed ^ offset;
                    offset = (offset & mixed) << 1;
                    mixed = partial;
                }
                cps[cpIndex] = codec.transform(mixed);
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(annotations);
            return annotations;
        }
        if (!isReady()) {
            return methodAnnotations(method);
        }
        return annotations;
    }

    public static Annotation classAnnotation(Class type, Class annotationType) {
        Annotation annotation = type.getAnnotation(annotationType);
        if (type.getAnnotation(Marker3.class) != null) {
            String name = type.getName();
            int seed = RandomSource2.nextInt();
            short shortKey = (short) ((~seed | 0x3220) & (seed | 0xffffcddf));
            int[] cps = new int[13];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = codec.transform(codec.offset(codePoint) - ((shortKey | cpIndex) & (~shortKey | ~cpIndex)));
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            StringUtil.putDecoded(cps, 0, cpIndex, name, annotationType);
            return resolveAnnotation(annotation);
        }
        if (!isReady()) {
            return classAnnotation(type, annotationType);
        }
        return annotation;
    }

    public static Annotation[] classDeclaredAnnotations(Class type) {
        Annotation[] declaredAnnotations = type.getDeclaredAnnotations();
        if (type.getAnnotation(Marker3.class) != null) {
            String name = type.getName();
            int seed = KeySeed.nextInt();
            short shortKey = (short) ((~seed | 0x4c3e) & (seed | 0xffffb3c1));
            int[] cps = new int[22];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int mixed = shortKey ^ cpIndex;
                cps[cpIndex] = codec.transform((mixed & offset) + (offset | mixed));
                cpIndex++;
            }
            AccessReporter.report(name, new String(cps, 0, cpIndex));
            resolveAll(declaredAnnotations);
            return declaredAnnotations;
        }
        if (!isReady()) {
            return classDeclaredAnnotations(type);
        }
        return declaredAnnotations;
    }

    public static Annotation parameterAnnotation(Parameter parameter, Class annotationType) {
        Annotation annotation = parameter.getAnnotation(annotationType);
        if (parameter.getDeclaringExecutable().getAnnotation(Marker3.class) != null) {
            StringBuilder builder = StringUtil.newBuilder(lastSegment(parameter.getDeclaringExecutable().toString()));
            int base = EnvironmentSeed.nextInt() ^ 0x94f07bfe;
            int seed = EnvironmentSeed.nextInt();
            short shortKey = (short) ((~base | ~seed) & (seed | base));
            int[] cps = new int[1];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = ReflectionHelper.mixB(shortKey & cpIndex, shortKey | cpIndex, codec.offset(codePoint), codec);
                cpIndex++;
            }
            String description = builder.append(new String(cps, 0, cpIndex)).append(parameter.getName()).toString();
            int seed1 = XorShiftCore.nextInt();
            short shortKey2 = (short) (~seed1 & 0x407 | ~0x407 & seed1);
            int seed2 = XorShiftCore.nextInt();
            short shortKey3 = (short) ((~seed2 | 0xfffffe8c) & (seed2 | 0x173));
            int[] cps2 = new int[13];
            StringCodeReader reader2 = new StringCodeReader("");
            int cpIndex2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int product = cpIndex2 * shortKey3;
                cps2[cpIndex2] = codec.transform((~product & shortKey2 | ~shortKey2 & product) + offset);
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex2 ^ step;
                    step = (cpIndex2 & step) << 1;
                    cpIndex2 = partial;
                }
            }
            StringUtil.putDecoded(cps2, 0, cpIndex2, description, annotationType);
            return resolveAnnotation(annotation);
        }
        if (!isReady()) {
            return parameterAnnotation(parameter, annotationType);
        }
        return annotation;
    }

    public static Annotation declaredMethodAnnotation(Method method, Class annotationType) {
        Annotation declaredAnnotation = method.getDeclaredAnnotation(annotationType);
        if (method.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(method.toString());
            int seed = RandomSource2.nextInt();
            int base = (~seed | 0x81419885) & (0x7ebe677a | seed);
            int seed1 = EnvironmentSeed.nextInt();
            short shortKey = (short) (base & ~seed1 | ~base & seed1);
            int[] cps = new int[21];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int addend = shortKey;
                int sum = addend;
                int step = 1;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = ReflectionHelper.mixWithKey(sum, cpIndex, offset, codec);
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            return resolveAnnotation(declaredAnnotation);
        }
        if (!isReady()) {
            return declaredMethodAnnotation(method, annotationType);
        }
        return declaredAnnotation;
    }

    public static Annotation[] constructorAnnotations(Constructor constructor) {
        Annotation[] annotations = constructor.getAnnotations();
        if (constructor.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(constructor.toString());
            int seed = EnvironmentSeed.nextInt();
            short shortKey = (short) (~seed & ~0x554a | 0x554a & seed);
            int[] cps = new int[14];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = ReflectionHelper.mixWithKey(shortKey & cpIndex, shortKey | cpIndex, codec.offset(codePoint), codec);
                cpIndex = (cpIndex | 1) + (cpIndex & 1);
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(annotations);
            return annotations;
        }
        if (!isReady()) {
            return constructorAnnotations(constructor);
        }
        return annotations;
    }

    public static Annotation[] declaredExecutableAnnotationsByType(Executable executable, Class annotationType) {
        Annotation[] declaredAnnotationsByType = executable.getDeclaredAnnotationsByType(annotationType);
        if (executable.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(executable.toString());
            int seed = RandomSource.nextInt();
            int base = ~seed & 0xcec966b5 | 0x3136994a & seed;
            int seed1 = XorShiftCore.nextInt();
            TypedReporter.report(description, ShortKeyDecoder.decode("",
                    (short) ((~base | ~seed1) & (seed1 | base))), annotationType);
            resolveAll(declaredAnnotationsByType);
            return declaredAnnotationsByType;
        }
        if (!isReady()) {
            return declaredExecutableAnnotationsByType(executable, annotationType);
        }
        return declaredAnnotationsByType;
    }

    public static Annotation declaredParameterAnnotation(Parameter parameter, Class annotationType) {
        Annotation declaredAnnotation = parameter.getDeclaredAnnotation(annotationType);
        if (parameter.getDeclaringExecutable().getAnnotation(Marker3.class) != null) {
            StringBuilder builder = StringUtil.newBuilder(lastSegment(parameter.getDeclaringExecutable().toString()));
            short shortKey = (short) (MersenneTwister.nextInt() ^ 0xc0a);
            int[] cps = new int[1];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int addend = shortKey;
                int sum = addend;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                int addend2 = shortKey;
                while (addend2 != 0) {
                    int partial = sum ^ addend2;
                    addend2 = (addend2 & sum) << 1;
                    sum = partial;
                }
                int carry = cpIndex;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = codec.transform(offset - sum);
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            String description = builder.append(new String(cps, 0, cpIndex)).append(parameter.getName()).toString();
            int seed = KeySeed.nextInt();
            short shortKey2 = (short) ((~seed | 0xf9ed9f1e) & (0x61260e1 | seed) ^ EnvironmentSeed.nextInt());
            int[] cps2 = new int[22];
            StringCodeReader reader2 = new StringCodeReader("");
            int cpIndex2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = ~cpIndex2 & shortKey2 | ~shortKey2 & cpIndex2;
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                cps2[cpIndex2] = codec.transform(sum);
                cpIndex2 = (cpIndex2 | 1) + (cpIndex2 & 1);
            }
            StringUtil.putDecoded(cps2, 0, cpIndex2, description, annotationType);
            return resolveAnnotation(declaredAnnotation);
        }
        if (!isReady()) {
            return declaredParameterAnnotation(parameter, annotationType);
        }
        return declaredAnnotation;
    }

    public static Annotation[] constructorDeclaredAnnotations(Constructor constructor) {
        Annotation[] declaredAnnotations = constructor.getDeclaredAnnotations();
        if (constructor.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(constructor.toString());
            int seed = MersenneTwister.nextInt();
            AccessReporter.report(description, StringDecoder.decode("", (short) ((~seed | 0xffff8c2e) & (seed | 0x73d1))));
            resolveAll(declaredAnnotations);
            return declaredAnnotations;
        }
        if (!isReady()) {
            return constructorDeclaredAnnotations(constructor);
        }
        return declaredAnnotations;
    }

    public static Annotation fieldAnnotation(Field field, Class annotationType) {
        Annotation annotation = field.getAnnotation(annotationType);
        if (field.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(field.toString());
            int seed = SeedSource.nextInt();
            int base = ~seed & 0xb3623040 | 0x4c9dcfbf & seed;
            int seed1 = EnvironmentSeed.nextInt();
            short shortKey = (short) ((~base | ~seed1) & (seed1 | base));
            int seed2 = EnvironmentSeed.nextInt();
            short shortKey2 = (short) ((~seed2 | 0x3b81) & (seed2 | 0xffffc47e));
            int[] cps = new int[13];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                int sum = keys[cpIndex % keys.length] ^ cpIndex * shortKey2 + (shortKey + shortKey);
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = codec.transform(sum);
                cpIndex = (cpIndex | 1) + (cpIndex & 1);
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            return resolveAnnotation(annotation);
        }
        if (!isReady()) {
            return fieldAnnotation(field, annotationType);
        }
        return annotation;
    }

    public static Annotation[] declaredAccessibleAnnotationsByType(AccessibleObject object, Class annotationType) {
        Annotation[] declaredAnnotationsByType = object.getDeclaredAnnotationsByType(annotationType);
        if (object.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(object.toString());
            int seed = EnvironmentSeed.nextInt();
            int base = ~seed & 0x6b0f89a8 | 0x94f07657 & seed;
            int seed1 = RandomSource.nextInt();
            short shortKey = (short) ((~base | ~seed1) & (seed1 | base));
            int seed2 = RandomSource.nextInt();
            short shortKey2 = (short) ((~seed2 | 0xffff9e3e) & (seed2 | 0x61c1));
            int[] cps = new int[28];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = ReflectionHelper.mixC(shortKey & cpIndex, shortKey | cpIndex, codec.offset(codePoint), shortKey2, codec);
                cpIndex = (cpIndex | 1) + (cpIndex & 1);
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            resolveAll(declaredAnnotationsByType);
            return declaredAnnotationsByType;
        }
        if (!isReady()) {
            return declaredAccessibleAnnotationsByType(object, annotationType);
        }
        return declaredAnnotationsByType;
    }

    public static Annotation executableAnnotation(Executable executable, Class annotationType) {
        Annotation annotation = executable.getAnnotation(annotationType);
        if (executable.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(executable.toString());
            int seed = SeedGenerator.nextInt();
            int base = ~seed & 0x82cd7497 | 0x7d328b68 & seed;
            int seed1 = KeySeed.nextInt();
            short shortKey = (short) (~seed1 & ~0x1d47 | 0x1d47 & seed1);
            int seed2 = KeySeed.nextInt();
            short shortKey2 = (short) (base & ~seed2 | ~base & seed2);
            int[] cps = new int[13];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int product = cpIndex * shortKey2;
                cps[cpIndex] = codec.transform(offset - ((~product | ~shortKey) & (product | shortKey)));
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            return resolveAnnotation(annotation);
        }
        if (!isReady()) {
            return executableAnnotation(executable, annotationType);
        }
        return annotation;
    }

    public static TreeMap newTreeMap() {
        return new TreeMap<>();
    }

    public static Annotation[] declaredMethodAnnotationsByType(Method method, Class annotationType) {
        Annotation[] declaredAnnotationsByType = method.getDeclaredAnnotationsByType(annotationType);
        if (method.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(method.toString());
            short shortKey = (short) (SeedSource.nextInt() ^ 0x4c9df7fd ^ MersenneTwister.nextInt());
            int seed = MersenneTwister.nextInt();
            short shortKey2 = (short) ((~seed | 0xffffe79e) & (seed | 0x1861));
            int[] cps = new int[28];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = codec.transform(codec.offset(codePoint) - (cpIndex * shortKey2 ^ shortKey));
                cpIndex++;
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(declaredAnnotationsByType);
            return declaredAnnotationsByType;
        }
        if (!isReady()) {
            return declaredMethodAnnotationsByType(method, annotationType);
        }
        return declaredAnnotationsByType;
    }

    public static Annotation accessibleAnnotation(AccessibleObject object, Class annotationType) {
        Annotation annotation = object.getAnnotation(annotationType);
        if (object.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(object.toString());
            int seed = RandomSource.nextInt();
            short shortKey = (short) ((~seed | 0xcec935a8) & (0x3136ca57 | seed) ^ KeySeed.nextInt());
            short shortKey2 = (short) (KeySeed.nextInt() ^ 0xffffe463);
            int[] cps = new int[13];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                short tableKey = keys[cpIndex % keys.length];
                int mixed = cpIndex * shortKey2 + shortKey;
                cps[cpIndex] = codec.transform(offset - (~tableKey & mixed | ~mixed & tableKey));
                cpIndex++;
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            return resolveAnnotation(annotation);
        }
        if (!isReady()) {
            return accessibleAnnotation(object, annotationType);
        }
        return annotation;
    }

    public static Annotation[] accessibleAnnotations(AccessibleObject object) {
        Annotation[] annotations = object.getAnnotations();
        if (object.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(object.toString());
            int seed = EnvironmentSeed.nextInt();
            int base = ~seed & 0x94f07b9b | 0x6b0f8464 & seed;
            int seed1 = MersenneTwister.nextInt();
            int seed2 = SeedSource.nextInt();
            short shortKey = (short) ((~base | ~seed2) & (seed2 | base));
            short shortKey2 = (short) ((~seed1 & 0xb870bd8a | 0x478f4275 & seed1) ^ SeedSource.nextInt());
            int[] cps = new int[14];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = codec.transform(codec.offset(codePoint) - (cpIndex * shortKey2 ^ shortKey));
                cpIndex = (cpIndex | 1) + (cpIndex & 1);
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(annotations);
            return annotations;
        }
        if (!isReady()) {
            return accessibleAnnotations(object);
        }
        return annotations;
    }

    public static Annotation[] executableAnnotations(Executable executable) {
        Annotation[] annotations = executable.getAnnotations();
        if (executable.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(executable.toString());
            int seed = MersenneTwister.nextInt();
            short shortKey = (short) ((~seed & 0xb870869b | 0x478f7964 & seed) ^ KeySeed.nextInt());
            int seed1 = KeySeed.nextInt();
            short shortKey2 = (short) ((~seed1 | 0x2ef2) & (seed1 | 0xffffd10d));
            int[] cps = new int[14];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = shortKey;
                int carry = cpIndex;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int mixed = (sum & offset) + (offset | sum);
                int addend = shortKey2;
                while (addend != 0) {
                    int partial = mixed ^ addend;
                    addend = (addend & mixed) << 1;
                    mixed = partial;
                }
                cps[cpIndex] = codec.transform(mixed);
                cpIndex = (cpIndex | 1) + (cpIndex & 1);
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(annotations);
            return annotations;
        }
        if (!isReady()) {
            return executableAnnotations(executable);
        }
        return annotations;
    }

    public static Annotation[] declaredParameterAnnotationsByType(Parameter parameter, Class annotationType) {
        Annotation[] declaredAnnotationsByType = parameter.getDeclaredAnnotationsByType(annotationType);
        if (parameter.getDeclaringExecutable().getAnnotation(Marker3.class) != null) {
            StringBuilder builder = StringUtil.newBuilder(lastSegment(parameter.getDeclaringExecutable().toString()));
            short shortKey = (short) (XorShiftCore.nextInt() ^ 0x5041);
            int[] cps = new int[1];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = shortKey;
                int carry = cpIndex;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = codec.transform(offset - sum);
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            String description = builder.append(new String(cps, 0, cpIndex)).append(parameter.getName()).toString();
            int seed = EnvironmentSeed.nextInt();
            int base = ~seed & 0x6b0fa590 | 0x94f05a6f & seed;
            int seed1 = RandomSource.nextInt();
            short shortKey2 = (short) (base & ~seed1 | ~base & seed1);
            int seed2 = RandomSource.nextInt();
            short shortKey3 = (short) (~seed2 & 0x2d8b | ~0x2d8b & seed2);
            int[] cps2 = new int[28];
            StringCodeReader reader2 = new StringCodeReader("");
            int cpIndex2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps2[cpIndex2] = ReflectionHelper.mixPair(shortKey2 & cpIndex2, shortKey2 | cpIndex2, codec.offset(codePoint), shortKey3, codec);
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex2 ^ step;
                    step = (cpIndex2 & step) << 1;
                    cpIndex2 = partial;
                }
            }
            StringUtil.putDecoded(cps2, 0, cpIndex2, description, annotationType);
            resolveAll(declaredAnnotationsByType);
            return declaredAnnotationsByType;
        }
        if (!isReady()) {
            return declaredParameterAnnotationsByType(parameter, annotationType);
        }
        return declaredAnnotationsByType;
    }

    public static Annotation[] declaredExecutableAnnotations(Executable executable) {
        Annotation[] declaredAnnotations = executable.getDeclaredAnnotations();
        if (executable.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(executable.toString());
            int seed = EnvironmentSeed.nextInt();
            int base = (~seed | 0x6b0fe33f) & (0x94f01cc0 | seed);
            short shortKey = (short) (EnvironmentSeed.nextInt() ^ 0xffff8c04);
            int seed1 = EnvironmentSeed.nextInt();
            short shortKey2 = (short) (base & ~seed1 | ~base & seed1);
            int[] cps = new int[22];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = shortKey + cpIndex;
                int step = 1;
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = codec.transform(sum - shortKey2);
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(declaredAnnotations);
            return declaredAnnotations;
        }
        if (!isReady()) {
            return declaredExecutableAnnotations(executable);
        }
        return declaredAnnotations;
    }

    public static Annotation[] fieldAnnotationsByType(Field field, Class annotationType) {
        Annotation[] annotationsByType = field.getAnnotationsByType(annotationType);
        if (field.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(field.toString());
            int seed = XorShiftCore.nextInt();
            int base = ~seed & 0x3a011d6c | 0xc5fee293 & seed;
            int seed1 = XorShiftCore.nextInt();
            TypedReporter.report(description, TextDecoder.decode("", (short) ((~base | ~seed1) & (seed1 | base))), annotationType);
            resolveAll(annotationsByType);
            return annotationsByType;
        }
        if (!isReady()) {
            return fieldAnnotationsByType(field, annotationType);
        }
        return annotationsByType;
    }

    public static Annotation declaredConstructorAnnotation(Constructor constructor, Class annotationType) {
        Annotation declaredAnnotation = constructor.getDeclaredAnnotation(annotationType);
        if (constructor.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(constructor.toString());
            short shortKey = (short) (EnvironmentSeed.nextInt() ^ 0xffffc934);
            int[] cps = new int[21];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                short tableKey = keys[cpIndex % keys.length];
                int mixed = shortKey + shortKey + cpIndex;
                cps[cpIndex] = codec.transform((~tableKey & mixed | ~mixed & tableKey) + offset);
                cpIndex = (cpIndex | 1) + (cpIndex & 1);
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            return resolveAnnotation(declaredAnnotation);
        }
        if (!isReady()) {
            return declaredConstructorAnnotation(constructor, annotationType);
        }
        return declaredAnnotation;
    }

    public static Annotation declaredFieldAnnotation(Field field, Class annotationType) {
        Annotation declaredAnnotation = field.getDeclaredAnnotation(annotationType);
        if (field.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(field.toString());
            short shortKey = (short) (EnvironmentSeed.nextInt() ^ 0xffffc7a4);
            int[] cps = new int[21];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                cps[cpIndex] = codec.transform(offset - (keys[cpIndex % keys.length] ^ (shortKey & cpIndex) + (shortKey | cpIndex)));
                cpIndex++;
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            return resolveAnnotation(declaredAnnotation);
        }
        if (!isReady()) {
            return declaredFieldAnnotation(field, annotationType);
        }
        return declaredAnnotation;
    }

    private static boolean isReady() {
        return true;
    }

    public static Annotation[][] constructorParameterAnnotations(Constructor constructor) {
        Annotation[][] parameterAnnotations = constructor.getParameterAnnotations();
        if (constructor.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(constructor.toString());
            int seed = KeySeed.nextInt();
            int base = ~seed & 0x61226f3 | 0xf9edd90c & seed;
            int seed1 = SeedSource.nextInt();
            short shortKey = (short) ((~base | ~seed1) & (seed1 | base));
            short shortKey2 = (short) (SeedSource.nextInt() ^ 0xffff80d7);
            int[] cps = new int[23];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                short tableKey = keys[cpIndex % keys.length];
                int sum = cpIndex * shortKey2;
                int addend = shortKey;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (sum & addend) << 1;
                    sum = partial;
                }
                cps[cpIndex] = codec.transform(offset - ((~tableKey | ~sum) & (tableKey | sum)));
                cpIndex++;
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAllParameters(parameterAnnotations);
            return parameterAnnotations;
        }
        if (!isReady()) {
            return constructorParameterAnnotations(constructor);
        }
        return parameterAnnotations;
    }

    public static Annotation[] declaredFieldAnnotationsByType(Field field, Class annotationType) {
        Annotation[] declaredAnnotationsByType = field.getDeclaredAnnotationsByType(annotationType);
        if (field.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(field.toString());
            int seed = RandomSource.nextInt();
            short shortKey = (short) (~seed & 0x5854 | ~0x5854 & seed);
            int[] cps = new int[28];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = ReflectionHelper.mixWithKey(shortKey, cpIndex, codec.offset(codePoint), codec);
                cpIndex++;
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            resolveAll(declaredAnnotationsByType);
            return declaredAnnotationsByType;
        }
        if (!isReady()) {
            return declaredFieldAnnotationsByType(field, annotationType);
        }
        return declaredAnnotationsByType;
    }

    public static Annotation[] declaredMethodAnnotations(Method method) {
        Annotation[] declaredAnnotations = method.getDeclaredAnnotations();
        if (method.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(method.toString());
            int seed = SeedGenerator.nextInt();
            int seed1 = SeedGenerator.nextInt();
            short shortKey = (short) (~seed1 & ~0x2ee7 | 0x2ee7 & seed1);
            short shortKey2 = (short) ((~seed & 0x82cd40ce | 0x7d32bf31 & seed) ^ SeedGenerator.nextInt());
            int[] cps = new int[22];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                short tableKey = keys[cpIndex % keys.length];
                int sum = cpIndex * shortKey2;
                int addend = shortKey;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (sum & addend) << 1;
                    sum = partial;
                }
                cps[cpIndex] = codec.transform(offset - ((~tableKey | ~sum) & (tableKey | sum)));
                cpIndex++;
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(declaredAnnotations);
            return declaredAnnotations;
        }
        if (!isReady()) {
            return declaredMethodAnnotations(method);
        }
        return declaredAnnotations;
    }

    public static Annotation declaredClassAnnotation(Class type, Class annotationType) {
        Annotation declaredAnnotation = type.getDeclaredAnnotation(annotationType);
        if (type.getAnnotation(Marker3.class) != null) {
            String name = type.getName();
            int seed = SeedSource.nextInt();
            int base = (~seed | 0x4c9dc482) & (0xb3623b7d | seed);
            int seed1 = RandomSource2.nextInt();
            short shortKey = (short) (base & ~seed1 | ~base & seed1);
            int[] cps = new int[21];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = codec.transform(ReflectionHelper.combineKeys(shortKey, shortKey, shortKey, cpIndex, codec.offset(codePoint)));
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            StringUtil.putDecoded(cps, 0, cpIndex, name, annotationType);
            return resolveAnnotation(declaredAnnotation);
        }
        if (!isReady()) {
            return declaredClassAnnotation(type, annotationType);
        }
        return declaredAnnotation;
    }

    public static Annotation[] classAnnotationsByType(Class type, Class annotationType) {
        Annotation[] annotationsByType = type.getAnnotationsByType(annotationType);
        if (type.getAnnotation(Marker3.class) != null) {
            String name = type.getName();
            short shortKey = (short) (SeedGenerator.nextInt() ^ 0xfffff93c);
            int seed = SeedGenerator.nextInt();
            short shortKey2 = (short) (~seed & ~0x3aa3 | 0x3aa3 & seed);
            int[] cps = new int[20];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                short tableKey = keys[cpIndex % keys.length];
                int sum = shortKey + shortKey;
                int addend = cpIndex * shortKey2;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (sum & addend) << 1;
                    sum = partial;
                }
                int mixed = (~tableKey | ~sum) & (tableKey | sum);
                while (offset != 0) {
                    int partial = mixed ^ offset;
                    offset = (offset & mixed) << 1;
                    mixed = partial;
                }
                cps[cpIndex] = codec.transform(mixed);
                cpIndex = (cpIndex | 1) + (cpIndex & 1);
            }
            StringUtil.putDecoded(cps, 0, cpIndex, name, annotationType);
            resolveAll(annotationsByType);
            return annotationsByType;
        }
        if (!isReady()) {
            return classAnnotationsByType(type, annotationType);
        }
        return annotationsByType;
    }

    public static Annotation[] declaredFieldAnnotations(Field field) {
        Annotation[] declaredAnnotations = field.getDeclaredAnnotations();
        if (field.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(field.toString());
            int seed = RandomSource.nextInt();
            int base = (~seed | 0xcec9421a) & (0x3136bde5 | seed);
            int seed1 = KeySeed.nextInt();
            short shortKey = (short) ((~seed1 | 0x5a90) & (seed1 | 0xffffa56f));
            int seed2 = KeySeed.nextInt();
            short shortKey2 = (short) (base & ~seed2 | ~base & seed2);
            int[] cps = new int[22];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = shortKey;
                int carry = cpIndex;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = ReflectionHelper.mixA(offset, sum, shortKey2, codec);
                cpIndex = (cpIndex | 1) + (cpIndex & 1);
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(declaredAnnotations);
            return declaredAnnotations;
        }
        if (!isReady()) {
            return declaredFieldAnnotations(field);
        }
        return declaredAnnotations;
    }

    // Returns the part of a member description after its last separator.
    public static String lastSegment(String text) {
        int seed = RandomSource2.nextInt();
        short shortKey = (short) ((~seed | 0x7c89) & (seed | 0xffff8376));
        int[] cps = new int[1];
        StringCodeReader reader = new StringCodeReader("");
        int cpIndex = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = ReflectiveLoader.keys;
            short tableKey = keys[cpIndex % keys.length];
            int mixed = shortKey + shortKey + cpIndex;
            cps[cpIndex] = codec.transform(((~tableKey | ~mixed) & (tableKey | mixed)) + offset);
            cpIndex = (cpIndex | 1) + (cpIndex & 1);
        }
        String[] parts = text.split(new String(cps, 0, cpIndex));
        int last = parts.length;
        int carry = -1;
        while (carry != 0) {
            int partial = last ^ carry;
            carry = (last & carry) << 1;
            last = partial;
        }
        return parts[last];
    }

    public static void resolveAll(Annotation[] annotations) {
        for (int n = 0; n < annotations.length; n = (n | 1) + (n & 1)) {
            annotations[n] = resolveAnnotation(annotations[n]);
        }
    }

    public static Annotation[] constructorAnnotationsByType(Constructor constructor, Class annotationType) {
        Annotation[] annotationsByType = constructor.getAnnotationsByType(annotationType);
        if (constructor.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(constructor.toString());
            int base = MersenneTwister.nextInt() ^ 0xb8709269;
            int seed = RandomSource2.nextInt();
            short shortKey = (short) (base & ~seed | ~base & seed);
            int seed1 = RandomSource2.nextInt();
            short shortKey2 = (short) (~seed1 & ~0x3c35 | 0x3c35 & seed1);
            int[] cps = new int[20];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int diff = codec.offset(codePoint) - (shortKey + cpIndex);
                cps[cpIndex] = codec.transform((diff & shortKey2) + (diff | shortKey2));
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(annotationsByType);
            return annotationsByType;
        }
        if (!isReady()) {
            return constructorAnnotationsByType(constructor, annotationType);
        }
        return annotationsByType;
    }

    public static Annotation[][] executableParameterAnnotations(Executable executable) {
        Annotation[][] parameterAnnotations = executable.getParameterAnnotations();
        if (executable.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(executable.toString());
            int seed = RandomSource.nextInt();
            short shortKey = (short) ((~seed | 0xffffb1c2) & (seed | 0x4e3d));
            int[] cps = new int[23];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int addend = shortKey;
                int sum = addend;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                int addend2 = shortKey;
                while (addend2 != 0) {
                    int partial = sum ^ addend2;
                    addend2 = (addend2 & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = ReflectionHelper.mixB(sum, cpIndex, offset, codec);
                cpIndex++;
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAllParameters(parameterAnnotations);
            return parameterAnnotations;
        }
        if (!isReady()) {
            return executableParameterAnnotations(executable);
        }
        return parameterAnnotations;
    }

    public static Annotation[] accessibleAnnotationsByType(AccessibleObject object, Class annotationType) {
        Annotation[] annotationsByType = object.getAnnotationsByType(annotationType);
        if (object.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(object.toString());
            int seed = XorShiftCore.nextInt();
            int base = (~seed | 0x3a010ccf) & (0xc5fef330 | seed);
            int seed1 = EnvironmentSeed.nextInt();
            short shortKey = (short) ((~base | ~seed1) & (seed1 | base));
            int seed2 = EnvironmentSeed.nextInt();
            short shortKey2 = (short) ((~seed2 | 0xc69) & (seed2 | 0xfffff396));
            int[] cps = new int[20];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = SoftPosHelpers.mixKeyed(shortKey, cpIndex, codec.offset(codePoint), shortKey2, codec);
                cpIndex++;
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            resolveAll(annotationsByType);
            return annotationsByType;
        }
        if (!isReady()) {
            return accessibleAnnotationsByType(object, annotationType);
        }
        return annotationsByType;
    }

    public static Annotation[] parameterAnnotations(Parameter parameter) {
        Annotation[] annotations = parameter.getAnnotations();
        if (parameter.getDeclaringExecutable().getAnnotation(Marker3.class) != null) {
            StringBuilder builder = StringUtil.newBuilder(lastSegment(parameter.getDeclaringExecutable().toString()));
            int seed = KeySeed.nextInt();
            int base = SeedGenerator.nextInt() ^ 0x82cd720c;
            short shortKey = (short) ((~seed | 0xf9ed937c) & (0x6126c83 | seed) ^ SeedGenerator.nextInt());
            int seed1 = SeedGenerator.nextInt();
            short shortKey1 = (short) (base & ~seed1 | ~base & seed1);
            int[] cps = new int[1];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = (shortKey & cpIndex) + (shortKey | cpIndex);
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                cps[cpIndex] = codec.transform(sum - shortKey1);
                cpIndex++;
            }
            String description = builder.append(new String(cps, 0, cpIndex)).append(parameter.getName()).toString();
            int seed2 = KeySeed.nextInt();
            short shortKey2 = (short) ((~seed2 | 0x1762) & (seed2 | 0xffffe89d));
            int[] cps2 = new int[14];
            StringCodeReader reader2 = new StringCodeReader("");
            int cpIndex2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps2[cpIndex2] = codec.transform(codec.offset(codePoint) - (shortKey2 ^ cpIndex2));
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex2 ^ step;
                    step = (cpIndex2 & step) << 1;
                    cpIndex2 = partial;
                }
            }
            AccessReporter.report(description, new String(cps2, 0, cpIndex2));
            resolveAll(annotations);
            return annotations;
        }
        if (!isReady()) {
            return parameterAnnotations(parameter);
        }
        return annotations;
    }

    public static Annotation declaredAccessibleAnnotation(AccessibleObject object, Class annotationType) {
        Annotation declaredAnnotation = object.getDeclaredAnnotation(annotationType);
        if (object.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(object.toString());
            short shortKey = (short) (EnvironmentSeed.nextInt() ^ 0xffffbe58);
            int[] cps = new int[21];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                cps[cpIndex] = ReflectionHelper.mixB(shortKey, cpIndex, codec.offset(codePoint), codec);
                int step = 1;
                while (step != 0) {
                    int partial = cpIndex ^ step;
                    step = (cpIndex & step) << 1;
                    cpIndex = partial;
                }
            }
            StringUtil.putDecoded(cps, 0, cpIndex, description, annotationType);
            return resolveAnnotation(declaredAnnotation);
        }
        if (!isReady()) {
            return declaredAccessibleAnnotation(object, annotationType);
        }
        return declaredAnnotation;
    }

    public static Annotation[] declaredAccessibleAnnotations(AccessibleObject object) {
        Annotation[] declaredAnnotations = object.getDeclaredAnnotations();
        if (object.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(object.toString());
            int seed = RandomSource.nextInt();
            int base = XorShiftCore.nextInt() ^ 0x3a0141df;
            short shortKey = (short) ((~seed | 0x3136b533) & (0xcec94acc | seed) ^ XorShiftCore.nextInt());
            int seed1 = XorShiftCore.nextInt();
            short shortKey2 = (short) ((~base | ~seed1) & (seed1 | base));
            int[] cps = new int[22];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int mixed = cpIndex * shortKey2 ^ shortKey;
                cps[cpIndex] = codec.transform((mixed & offset) + (offset | mixed));
                cpIndex++;
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(declaredAnnotations);
            return declaredAnnotations;
        }
        if (!isReady()) {
            return declaredAccessibleAnnotations(object);
        }
        return declaredAnnotations;
    }

    public static Annotation[] methodAnnotationsByType(Method method, Class annotationType) {
        Annotation[] annotationsByType = method.getAnnotationsByType(annotationType);
        if (method.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(method.toString());
            int seed = EnvironmentSeed.nextInt();
            AccessReporter.report(description, StringDecoder.decode("",
                    (short) ((~seed & 0x94f03efc | 0x6b0fc103 & seed) ^ KeySeed.nextInt())));
            resolveAll(annotationsByType);
            return annotationsByType;
        }
        if (!isReady()) {
            return methodAnnotationsByType(method, annotationType);
        }
        return annotationsByType;
    }

    // Swaps an annotation for the registered substitute type when one exists.
    public static Annotation resolveAnnotation(Annotation annotation) {
        Object mapObject = null;
        if (annotation == null) {
            return null;
        }
        String originalType = annotation.annotationType().getName();
        short shortKey = (short) (SeedGenerator.nextInt() ^ 0xffffa938);
        int[] cps = new int[1];
        StringCodeReader reader = new StringCodeReader("");
        int cpIndex = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int addend = shortKey;
            int sum = addend;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            cps[cpIndex] = ReflectionHelper.mixB(sum, cpIndex, offset, codec);
            int step = 1;
            while (step != 0) {
                int partial = cpIndex ^ step;
                step = (cpIndex & step) << 1;
                cpIndex = partial;
            }
        }
        String oldPkg = new String(cps, 0, cpIndex);
        int seed = XorShiftCore.nextInt();
        short shortKey2 = (short) (~seed & 0x6ec3 | ~0x6ec3 & seed);
        int[] cps2 = new int[1];
        StringCodeReader reader2 = new StringCodeReader("");
        int cpIndex2 = 0;
        while (reader2.hasMore()) {
            int codePoint = reader2.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int doubled = shortKey2 + shortKey2;
            cps2[cpIndex2] = ReflectionHelper.mixWithKey(doubled & cpIndex2, doubled | cpIndex2, offset, codec);
            cpIndex2++;
        }
        String newPkg = originalType.replace(oldPkg, new String(cps2, 0, cpIndex2));
        int seed1 = MersenneTwister.nextInt();
        int base = ~seed1 & 0xb870cad2 | 0x478f352d & seed1;
        int seed2 = RandomSource2.nextInt();
        short shortKey3 = (short) (base & ~seed2 | ~base & seed2);
        short shortKey4 = (short) (RandomSource2.nextInt() ^ 0xffffb9f4);
        int[] cps3 = new int[25];
        StringCodeReader reader3 = new StringCodeReader("");
        int cpIndex3 = 0;
        while (reader3.hasMore()) {
            int codePoint = reader3.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = ReflectiveLoader.keys;
            short tableKey = keys[cpIndex3 % keys.length];
            int mixed = cpIndex3 * shortKey4 + shortKey3;
            cps3[cpIndex3] = codec.transform(offset - ((~tableKey | ~mixed) & (tableKey | mixed)));
            int step = 1;
            while (step != 0) {
                int partial = cpIndex3 ^ step;
                step = (cpIndex3 & step) << 1;
                cpIndex3 = partial;
            }
        }
        String className = new String(cps3, 0, cpIndex3);
        int seed3 = RandomSource.nextInt();
        int base2 = ~seed3 & 0xcec96e8b | 0x31369174 & seed3;
        int seed4 = SeedGenerator.nextInt();
        int base3 = (~seed4 | 0x82cd73c8) & (0x7d328c37 | seed4);
        int seed5 = MersenneTwister.nextInt();
        short shortKey5 = (short) (base2 & ~seed5 | ~base2 & seed5);
        int seed6 = MersenneTwister.nextInt();
        short shortKey6 = (short) (base3 & ~seed6 | ~base3 & seed6);
        int[] cps4 = new int[2];
        StringCodeReader reader4 = new StringCodeReader("");
        int cpIndex4 = 0;
        while (reader4.hasMore()) {
            int codePoint = reader4.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            cps4[cpIndex4] = codec.transform(codec.offset(codePoint) - (cpIndex4 * shortKey6 ^ shortKey5));
            int step = 1;
            while (step != 0) {
                int partial = cpIndex4 ^ step;
                step = (cpIndex4 & step) << 1;
                cpIndex4 = partial;
            }
        }
        String fieldName = new String(cps4, 0, cpIndex4);
        try {
            Field mapField = Class.forName(className).getDeclaredField(fieldName);
            mapField.setAccessible(true);
            mapObject = mapField.get(null);
        } catch (Throwable e) {
        }
        String substitute = (String) ((Map) mapObject).get(newPkg);
        if (substitute != null) {
            Class substituteClass;
            try {
                substituteClass = Class.forName(substitute);
            } catch (ClassNotFoundException e) {
                return annotation;
            }
            try {
                return (Annotation) substituteClass.getDeclaredConstructors()[0].newInstance(annotation);
            } catch (Exception e) {
            }
        }
        return annotation;
    }

    public static Annotation[] declaredClassAnnotationsByType(Class type, Class annotationType) {
        Annotation[] declaredAnnotationsByType = type.getDeclaredAnnotationsByType(annotationType);
        if (type.getAnnotation(Marker3.class) != null) {
            String name = type.getName();
            short shortKey = (short) (SeedSource.nextInt() ^ 0xb36232c2 ^ RandomSource2.nextInt());
            int[] cps = new int[28];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ReflectiveLoader.keys;
                cps[cpIndex] = codec.transform(offset - (keys[cpIndex % keys.length] ^ (shortKey & cpIndex) + (shortKey | cpIndex)));
                cpIndex = (cpIndex | 1) + (cpIndex & 1);
            }
            StringUtil.putDecoded(cps, 0, cpIndex, name, annotationType);
            resolveAll(declaredAnnotationsByType);
            return declaredAnnotationsByType;
        }
        if (!isReady()) {
            return declaredClassAnnotationsByType(type, annotationType);
        }
        return declaredAnnotationsByType;
    }

    public static Annotation[] classAnnotations(Class type) {
        Annotation[] annotations = type.getAnnotations();
        if (type.getAnnotation(Marker3.class) != null) {
            String name = type.getName();
            short shortKey = (short) (MersenneTwister.nextInt() ^ 0x36fc);
            int[] cps = new int[14];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = shortKey + shortKey;
                int addend = shortKey;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (sum & addend) << 1;
                    sum = partial;
                }
                cps[cpIndex] = ReflectionHelper.mixB(sum, cpIndex, offset, codec);
                cpIndex++;
            }
            AccessReporter.report(name, new String(cps, 0, cpIndex));
            resolveAll(annotations);
            return annotations;
        }
        if (!isReady()) {
            return classAnnotations(type);
        }
        return annotations;
    }

    public static void resolveAllParameters(Annotation[][] annotations) {
        for (int n = 0; n < annotations.length; n++) {
            resolveAll(annotations[n]);
        }
    }

    public static Annotation[] declaredConstructorAnnotationsByType(Constructor constructor, Class annotationType) {
        Annotation[] declaredAnnotationsByType = constructor.getDeclaredAnnotationsByType(annotationType);
        if (constructor.getAnnotation(Marker3.class) != null) {
            String description = lastSegment(constructor.toString());
            int seed = MersenneTwister.nextInt();
            int base = ~seed & 0xb870fdd6 | 0x478f0229 & seed;
            int seed1 = EnvironmentSeed.nextInt();
            short shortKey = (short) (base & ~seed1 | ~base & seed1);
            int[] cps = new int[28];
            StringCodeReader reader = new StringCodeReader("");
            int cpIndex = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int doubled = shortKey + shortKey;
                cps[cpIndex] = ReflectionHelper.mixWithKey(doubled & cpIndex, doubled | cpIndex, offset, codec);
                cpIndex = (cpIndex | 1) + (cpIndex & 1);
            }
            AccessReporter.report(description, new String(cps, 0, cpIndex));
            resolveAll(declaredAnnotationsByType);
            return declaredAnnotationsByType;
        }
        if (!isReady()) {
            return declaredConstructorAnnotationsByType(constructor, annotationType);
        }
        return declaredAnnotationsByType;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
