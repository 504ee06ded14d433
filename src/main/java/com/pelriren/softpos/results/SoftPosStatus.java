/*
 * Holds readiness flags for key, configuration, NFC and POS, the TMK and configuration version
 * strings, and an optional SoftPosError. Each accessor passes its own fixed selector to a private
 * access method, which picks the field by the selector's remainder modulo a SeededRandom-derived
 * value. That modulus must map every selector to the matching case for reads and writes to reach
 * the intended field.
 */
package com.pelriren.softpos.results;

import orion.acquila.libra.core.SeededRandom;

public class SoftPosStatus {
	private boolean keyPresent;
	private boolean configPresent;
	private boolean nfcActive;
	private boolean posReady;
	private String tmkVersion;
	private String configVersion;
	/**
	 * Starts as null and is returned as stored, with no copy.
	 */
	private SoftPosError error;

	/**
	 * Makes every case of access reachable with an arbitrary selector.
	 */
	public Object dispatch(int selector, Object... args) {
		return access(selector, args);
	}

	public String getConfigVersion() {
		return (String) access(29593);
	}

	public SoftPosError getError() {
		return (SoftPosError) access(67817);
	}

	public String getTMKVersion() {
		return (String) access(72750);
	}

	public boolean isConfigPresent() {
		// The boolean cast unboxes the returned value, so a default-case null throws
		// NullPointerException.
		return (boolean) access(8635);
	}

	public boolean isKeyPresent() {
		return (boolean) access(108509);
	}

	public boolean isNfcActive() {
		return (boolean) access(119607);
	}

	public boolean isPosReady() {
		return (boolean) access(56725);
	}

	public void setConfigPresent(boolean configPresent) {
		access(60425, configPresent);
	}

	public void setConfigVersion(String configVersion) {
		access(54261, configVersion);
	}

	public void setError(SoftPosError error) {
		access(62893, error);
	}

	public void setKeyPresent(boolean keyPresent) {
		access(38234, keyPresent);
	}

	public void setNfcActive(boolean nfcActive) {
		access(99885, nfcActive);
	}

	public void setPosReady(boolean posReady) {
		access(1246, posReady);
	}

	public void setTMKVersion(String tmkVersion) {
		access(49334, tmkVersion);
	}

	/**
	 * Handles all getters and setters, chosen by the selector's remainder.
	 */
	private Object access(int selector, Object... args) {
		// Covers cases 1 to 14: reads for 1 to 7 and writes for 8 to 14. Any other remainder
		// returns null and changes nothing.
		switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
			case 1:  return configVersion;
			case 2:  return error;
			case 3:  return tmkVersion;
			case 4:  return configPresent;
			case 5:  return keyPresent;
			case 6:  return nfcActive;
			case 7:  return posReady;
			// Setters read args[0], so a missing argument throws ArrayIndexOutOfBoundsException,
			// and boolean casts unbox the argument.
			case 8:  this.configPresent = (boolean) args[0]; return null;
			case 9:  this.configVersion  = (String) args[0];  return null;
			case 10: this.error          = (SoftPosError) args[0]; return null;
			case 11: this.keyPresent     = (boolean) args[0]; return null;
			case 12: this.nfcActive      = (boolean) args[0]; return null;
			case 13: this.posReady       = (boolean) args[0]; return null;
			case 14: this.tmkVersion     = (String) args[0];  return null;
			default: return null;
		}
	}
}
