/*
 * Carries an error's public code and description, taken from InternalErrorCodes, together with an
 * internal code, sub-code and message. Every getter and setter passes a fixed selector to one
 * private access method, which picks the field by the selector's remainder modulo a
 * SeededRandom-derived value.
 */
package com.pelriren.softpos.results;

import com.pelriren.softpos.utils.InternalErrorCodes;

import java.io.Serializable;

import orion.acquila.libra.core.SeededRandom;

public class SoftPosError implements Serializable {
	/**
	 * Remains null after the no-argument constructor, so reading the code or description then
	 * throws NullPointerException.
	 */
	private InternalErrorCodes errorCode;
	private int internalErrorCode;
	private int internalErrorSubCode;
	private String internalErrorMessage;

	public SoftPosError() {
	}

	public SoftPosError(InternalErrorCodes errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Exposes access with any selector, so callers can reach any case directly.
	 */
	public Object dispatch(int selector, Object... args) {
		return access(selector, args);
	}

	public int getErrorCode() {
		// Unboxing fails with NullPointerException if the selector lands in the default case,
		// which returns null.
		return (int) access(91243);
	}

	public String getErrorMessage() {
		return (String) access(34526);
	}

	public int getInternalErrorCode() {
		return (int) access(48090);
	}

	public String getInternalErrorMessage() {
		return (String) access(14800);
	}

	public int getInternalErrorSubCode() {
		return (int) access(118373);
	}

	public void setErrorCode(InternalErrorCodes errorCode) {
		access(22200, errorCode);
	}

	public void setInternalErrorCode(int internalErrorCode) {
		access(115909, internalErrorCode);
	}

	public void setInternalErrorMessage(String internalErrorMessage) {
		access(119609, internalErrorMessage);
	}

	public void setInternalErrorSubCode(int internalErrorSubCode) {
		access(60426, internalErrorSubCode);
	}

	/**
	 * Handles all getters and setters, chosen by the selector's remainder.
	 */
	private Object access(int selector, Object... args) {
		// A zero divisor throws ArithmeticException. With a positive selector, the remainder lies
		// between zero and the divisor's absolute value minus one.
		switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
			case 1: return errorCode.getCode();
			case 2: return errorCode.getDesc();
			case 3: return internalErrorCode;
			case 4: return internalErrorMessage;
			case 5: return internalErrorSubCode;
			// Setters read args[0], so a call without an argument throws
			// ArrayIndexOutOfBoundsException. The int cast unboxes an Integer.
			case 6: this.errorCode = (InternalErrorCodes) args[0]; return null;
			case 7: this.internalErrorCode = (int) args[0]; return null;
			case 8: this.internalErrorMessage = (String) args[0]; return null;
			case 9: this.internalErrorSubCode = (int) args[0]; return null;
			default: return null;
		}
	}
}
