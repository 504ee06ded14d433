/*
 * A Runnable whose run clears every table of the SoftPosDatabase instance for
 * SoftPosSession.appContext. It does so only when id 47846 modulo a value derived from
 * SeededRandom is 992. invokeForLong separately builds a class, a parameter type and a method name
 * from code points. It then calls that static method with the given Method and returns its long
 * result.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseCleaner implements Runnable{

    private Object dispatch(int mashupId, Object... args) {
        // Any other remainder returns null without touching the database.
        if (mashupId % (SeededRandom.getIntValue() ^ 0xf9edff39) == 992) {
            SoftPosDatabase.getInstance(SoftPosSession.appContext).clearAllTables();
            return null;
        }
        return null;
    }

    @Override
    public void run() {
        dispatch(47846);
    }

    public Object invoke(int mashupId, Object... args) {
        return dispatch(mashupId, args);
    }

	public static long invokeForLong(final Method target) throws Throwable {

		short classBase = (short)(MersenneTwister.nextInt()^0xffff9fd9);
		short classStep = (short)(MersenneTwister.nextInt()^~0x1215);
		int[] classChars = new int[25];
		CodePointIterator classIterator = new CodePointIterator("");
		int classLength = 0;
		while(classIterator.hasNext()){
			int codePoint = classIterator.next();
			CharCodec codec = CharCodec.forChar(codePoint);
			short tableValue = ReflectiveLoader.scratch[classLength%ReflectiveLoader.scratch.length];
			// The key grows with position, classBase*2 plus classLength*classStep, and is XORed
			// with a ReflectiveLoader.scratch entry, cycling through that table by position.
			int key = classBase+classBase+classLength*classStep;
			classChars[classLength] = codec.fromOffset((key^tableValue)+codec.toOffset(codePoint));
			classLength++;
		}
		Class<?> clz = ReflectionHelper.buildClass(0, classLength, classChars);

		short typeKey = (short)(LazySlotState.getCachedInt()^0x6875);
		int[] typeChars = new int[24];
		CodePointIterator typeIterator = new CodePointIterator("");
		int typeLength = 0;
		while(typeIterator.hasNext()){
			int codePoint = typeIterator.next();
			CharCodec codec = CharCodec.forChar(codePoint);
			int typeOffset = typeKey+typeKey+typeKey;
			typeChars[typeLength] = ReflectionHelper.offsetCode(typeOffset&typeLength, typeOffset|typeLength, codec.toOffset(codePoint), codec);
			typeLength++;
		}
		// The single parameter type is built at runtime too, so the lookup matches one exact
		// one-argument signature.
		Class<?>[] parameterTypes = {ReflectionHelper.buildClass(0, typeLength, typeChars)};
		Object[] args = {target};

		short nameKey = (short)(LazySlotState.getCachedInt()^0x1289);
		int[] nameChars = new int[3];
		CodePointIterator nameIterator = new CodePointIterator("");
		int nameLength = 0;
		while(nameIterator.hasNext()){
			int codePoint = nameIterator.next();
			CharCodec codec = CharCodec.forChar(codePoint);
			nameChars[nameLength] = codec.fromOffset((nameLength^nameKey)+codec.toOffset(codePoint));
			nameLength++;
		}
		// The null receiver on invoke means the resolved method must be static.
		Method method = clz.getDeclaredMethod(new String(nameChars, 0, nameLength), parameterTypes);
		Object result;
		try {
			method.setAccessible(true);
			result =  method.invoke(null, args);
		}catch (InvocationTargetException e) {
			throw e.getCause();
		}


        // A null result throws NullPointerException on unboxing; a non-Long result throws
        // ClassCastException.
        return (Long)result;
    }
    
}
