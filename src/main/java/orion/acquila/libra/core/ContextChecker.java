/*
 * Resolves a class and a method by names built from code points at runtime, calls that method with
 * no arguments on a given Context, and returns its Boolean result. isAvailable passes id 73981.
 * invoke does nothing unless that id modulo a value derived from SeededRandom equals 1.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ContextChecker {

    public static Object invoke(int mashupId, Object... args) throws Throwable{
		// When the check fails, invoke returns null, and the Boolean unboxing in isAvailable then
		// throws NullPointerException.
		if(mashupId%(SeededRandom.getIntValue()^0xf9edff39)!=1){
			return null;
		}
		Context context = (Context)args[0];

		short classKey = (short)(LazySlotState.getCachedInt()^0x7005);
		int[] classChars = new int[23];
		CodePointIterator classIterator = new CodePointIterator("");
		int classLength = 0;
		while(classIterator.hasNext()){
			int codePoint = classIterator.next();
			CharCodec codec = CharCodec.forChar(codePoint);
			classChars[classLength] = codec.fromOffset((classKey^classLength)+codec.toOffset(codePoint));
			classLength++;
		}
		Class<?> clz = ReflectionHelper.buildClass(0, classLength, classChars);

		short nameKey = (short)(MersenneTwister.nextInt()^~0x7e3d);
		int[] nameChars = new int[24];
		CodePointIterator nameIterator = new CodePointIterator("");
		int nameLength = 0;
		while(nameIterator.hasNext()){
			int codePoint = nameIterator.next();
			CharCodec codec = CharCodec.forChar(codePoint);
			short tableValue = ReflectiveLoader.scratch[nameLength%ReflectiveLoader.scratch.length];
			nameChars[nameLength] = codec.fromOffset(codec.toOffset(codePoint)-(tableValue^(nameKey+nameLength)));
			nameLength++;
		}

		Object result;
		// The method is looked up with null parameter types and invoked with null arguments, which
		// Method.invoke treats as a call with no arguments.
		Method method = ReflectionHelper.findMethod(nameChars, 0, nameLength, clz, null);
		try {
			method.setAccessible(true);
			result = method.invoke(context, (Object[])null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}


		// A non-Boolean result throws ClassCastException here.
		return (Boolean)result;
	}

    public static boolean isAvailable(Context context) throws Throwable{
		return (Boolean)invoke(73981, context);
	}

}
