/*
 * Calls a method on a Context through reflection, decoding every name it needs from code points at
 * run time. invokeStringMethod passes a fixed selector, the service and an accessor Class to
 * invokeMethod. When the selector matches, invokeMethod loads a class and one parameter type. It
 * then resolves a public method of that class by a decoded name taking that type, and invokes it
 * on the service with the accessor class as its only argument. The result comes back as a String,
 * and a selector that does not match yields null.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionInvoker {

	public static String invokeStringMethod(Context service,
			Class<?> accessorClass) throws Throwable {
		// Returns null whenever the fixed selector does not pass the check in invokeMethod.
		return (String) invokeMethod( 120836, service,
				accessorClass);
	}

	/*
	 * Parameters structure=> selector, then args: 0=> Context service 1=>Class<?>
	 * accessorClass
	 */
	public static Object invokeMethod(int selector,Object...args ) throws Throwable {
		// the body only runs for the matching selector
		if (selector % (DispatchSeed.value() ^ 0xf9edff39) != 2) {
			return null;
		}
		// args must hold the service at index 0 and the accessor class at index 1. Otherwise
		// ArrayIndexOutOfBoundsException or ClassCastException follows.
		Context service = (Context) args[0];
		Class<?> accessorClass = (Class)args[1];
		short classBase = (short) (NameSeed.value() ^ 0xffffadc4);
		int classSeed = NameSeed.value();
		short classStep = (short) (~classSeed & ~0x74d8 | 0x74d8 & classSeed);
		// class, parameter type and method names are decoded at run time
		int[] classCodes = new int[23];
		CodePointReader classReader = new CodePointReader("");
		int classLength = 0;
		while (classReader.hasNext()) {
			int code = classReader.next();
			CharTransform transform = CharTransform.forCode(code);
			classCodes[classLength] = SoftPosHelpers.decodeShifted(classBase, classLength, transform.decode(code), classStep, transform);
			classLength = (classLength | 1) + (classLength & 1);
		}
		Class<?> adapterClass =ReflectionHelper.loadClass(0, classLength, classCodes);
		int typeSeed = TypeSeed.value();
		short typeBase = (short) (~typeSeed & ~0x1d7d | 0x1d7d & typeSeed);
		int[] typeCodes = new int[15];
		CodePointReader typeReader = new CodePointReader("");
		int typeLength = 0;
		while (typeReader.hasNext()) {
			int code = typeReader.next();
			CharTransform transform = CharTransform.forCode(code);
			int decoded = transform.decode(code);
			// The carry loop leaves sum equal to typeBase + typeLength. For example, base 10 and
			// length 1 give 10 ^ 1 = 11 with no carry.
			int sum = typeBase;
			int carry = typeLength;
			while (carry != 0) {
				int partial = sum ^ carry;
				carry = (carry & sum) << 1;
				sum = partial;
			}
			typeCodes[typeLength] = transform.encode(decoded - sum);
			typeLength = (typeLength | 1) + (typeLength & 1);
		}
		Class[] parameterTypes = {ReflectionHelper.loadClass(0, typeLength, typeCodes)};
		Object[] arguments = {accessorClass};
		int nameSeed = ContextSeed.value();
		short nameBase = (short) (~nameSeed & ~0x24b6 | 0x24b6 & nameSeed);
		int stepSeed = ContextSeed.value();
		short nameStep = (short) ((~stepSeed | 0x7762) & (stepSeed | 0xffff889d));
		int[] nameCodes = new int[20];
		CodePointReader nameReader = new CodePointReader("");
		int nameLength = 0;
		while (nameReader.hasNext()) {
			int code = nameReader.next();
			CharTransform transform = CharTransform.forCode(code);
			int decoded = transform.decode(code);
			int sum = nameBase;
			int carry = nameLength;
			while (carry != 0) {
				int partial = sum ^ carry;
				carry = (carry & sum) << 1;
				sum = partial;
			}
			nameCodes[nameLength] = ReflectionHelper.decodeChar(decoded, sum, nameStep, transform);
			nameLength = (nameLength | 1) + (nameLength & 1);
		}
		// getMethod sees only public methods, inherited ones included. It throws
		// NoSuchMethodException if none has the decoded name and the single loaded parameter type.
		Method m = adapterClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
		Object res;
		try {
			m.setAccessible(true);
			res = m.invoke(service, arguments);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so the caller gets the invoked method's own
			// exception.
			throw e.getCause();
		}
		// Throws ClassCastException if the invoked method returns anything other than a String or
		// null.
		return (String) res;
	}
}
