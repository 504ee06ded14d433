/*
 * Holds terminal capability flags and signing data, read from JSON through Moshi names, on top of
 * the VerifyRequest fields. Every accessor calls handle with a fixed message number. handle
 * reduces that number modulo a value computed at run time and picks a field from the remainder;
 * any remainder it does not match goes to the superclass's invoke5. isAvailable builds a class
 * name and a method name at run time, calls that method, and returns its Boolean. It falls back to
 * true when the lookup or the call fails.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.squareup.moshi.Json;

public class TerminalCapabilities extends VerifyRequest {

	@Json(name = "partialVoidSupport")
	private boolean partialVoidSupport;
	@Json(name = "issuerIdNumExtendedSupport")
	private boolean issuerIdNumExtendedSupport;
	@Json(name = "pinEnabled")
	private boolean pinEnabled;
	@Json(name = "partialRefundSupport")
	private boolean partialRefundSupport;
	@Json(name = "forcePin")
	private boolean forcePin;
	@Json(name = "encryptedURL")
	private String encryptedUrl;
	@Json(name = "mutualSign")
	private String mutualSign;
	@Json(name = "mutualSignData")
	private String mutualSignData;

	private Object handle(final int message, final Object... args) {
		final int selector = message % (SeedGenerator.nextInt() ^ 0xf9edff39);
		switch (selector) {
		case 1:
			// Decodes the stored hex string into a new byte array on each call.
			return ByteCodec.hexStringToBytes(encryptedUrl);
		case 2:
			return mutualSign;
		case 3:
			return mutualSignData;
		case 4:
			return forcePin;
		case 5:
			return issuerIdNumExtendedSupport;
		case 6:
			return partialRefundSupport;
		case 7:
			return partialVoidSupport;
		case 8:
			return pinEnabled;
		case 9:
			// Unboxes the argument, so a non-Boolean value fails with ClassCastException.
			issuerIdNumExtendedSupport = (Boolean) args[0];
			return null;
		default:
			// Passes on the remainder, not the original message number.
			return super.invoke5(selector, args);
		}
	}

	@Override
	public Object invoke5(final int message, final Object... args) {
		return handle(message, args);
	}

	/**
	 * Hands the sixteen shared fields to VerifyRequest. The boolean flags keep Java's default of
	 * false until JSON or the setter assigns them.
	 */
	public TerminalCapabilities(final String name, final String version, final String date, final String manufacturer,
			final String aso, final String pgVer, final String serialNum, final String bankBin, final String bankName,
			final String bankAccount,final String city, final String country, final String currency, final String pos, final String category,
			final String timeout, final String mutualSign, final String mutualSignData) {
		super(name, version, date, manufacturer, aso, pgVer, serialNum, bankBin, bankName, bankAccount,
				city, country, currency, pos, category, timeout);
		encryptedUrl = encryptedUrl;
		this.mutualSign = mutualSign;
		this.mutualSignData = mutualSignData;
	}

	public static boolean isAvailable() {
		final int key = RandomSource.nextSeedInt();
		final short base = (short) (~key & 0x60e9 | ~0x60e9 & key);
		final int[] classNameChars = new int[16];
		final CodePointReader reader = new CodePointReader("");
		int length = 0;
		while (reader.hasNext()) {
			final int c = reader.next();
			final CharCodec codec = CharCodec.forChar(c);
			final int value = codec.decode(c);
			// sum starts at twice base, and the carry loop adds length. For example, base 3 and
			// length 2 give 6+2=8, and a value of 10 then encodes as 18.
			int sum = base + base;
			int carry = length;
			// adds length to sum through repeated carries
			while (carry != 0) {
				final int partial = sum ^ carry;
				carry = (sum & carry) << 1;
				sum = partial;
			}
			classNameChars[length] = codec.encode(sum + value);
			length++;
		}
		final String name = new String(classNameChars, 0, length);

		final Class<?> clazz;
		try {
			clazz = Class.forName(name);
		} catch (final Exception e) {
			// A class that cannot be found counts as available.
			return true;
		}

		final int key1 = SecureRandomSource.nextInt();
		final short base1 = (short) (~key1 & 0x3fb1 | ~0x3fb1 & key1);
		final int[] methodNameChars = new int[19];
		final CodePointReader reader1 = new CodePointReader("");
		int length1 = 0;
		while (reader1.hasNext()) {
			final int c = reader1.next();
			final CharCodec codec = CharCodec.forChar(c);
			final int value = codec.decode(c);
			final int offset = base1 + base1;
			// offset AND length1 and offset OR length1 add up to offset plus length1, and the
			// decoded value goes in separately.
			methodNameChars[length1] = ReflectionHelper.decodeCodePoint(offset & length1, offset | length1, value, codec);
			// This adds one to length1: 2 gives 3+0=3, and 3 gives 3+1=4.
			length1 = (length1 | 1) + (length1 & 1);
		}
		final String methodName = new String(methodNameChars, 0, length1);

		try {
			// Null parameter types and null arguments mean a static method with no parameters. A
			// null or non-Boolean result throws here, and the catch below turns that into true.
			return (Boolean) clazz.getDeclaredMethod(methodName, null).invoke(null, null);
		} catch (final Exception e) {
			// any failure falls back to the default below
		}

		return true;

	}

	public boolean isIssuerIdNumExtendedSupported() {
		// Which field a fixed message number reaches depends on the divisor computed at run time
		// in handle.
		return (Boolean) handle(104810);
	}

	public String getMutualSign() {
		return (String) handle(108506);
	}

	public byte[] getEncryptedUrlBytes() {
		return (byte[]) handle(51787);
	}

	public boolean isPinEnabled() {
		return (Boolean) handle(36998);
	}

	public boolean isPartialVoidSupported() {
		return (Boolean) handle(22201);
	}

	public String getMutualSignData() {
		return (String) handle(98643);
	}

	public void setIssuerIdNumExtendedSupport(final boolean issuerIdNumExtendedSupport) {
		// The flag is boxed into args[0] for the setter branch.
		handle(3708, issuerIdNumExtendedSupport);
	}

	public boolean isForcePin() {
		return (Boolean) handle(7402);
	}

	public boolean isPartialRefundSupported() {
		return (Boolean) handle(92481);
	}

}
