package com.f1j.util;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): the engine's
 * error. Unchecked here, so the callers' catch blocks compile whatever the stand-in throws.
 */
public class F1Exception extends RuntimeException {
	public F1Exception(String message) {
		super(message);
	}

	public F1Exception(String message, Throwable cause) {
		super(message, cause);
	}
}
