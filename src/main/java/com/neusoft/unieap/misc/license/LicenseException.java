/*
 * Checked exception whose message carries a numeric error id, for example "LicenseException:
 * exception id = 1005" for an invalid date.
 */
package com.neusoft.unieap.misc.license;

public class LicenseException extends Exception {

	public static long NO_SUCH_LICENSETYPE = 1001;

	public static long PRODUCTORVERSION_ISNULL = 1002;

	public static long LICENSEID_ISNULL = 1003;

	public static long INVALIDATE_VALUE = 1004;
	
	public static long INVALIDATE_DATE = 1005;

	public LicenseException(long errid) {
		super(new StringBuffer("LicenseException: exception id = ").append(
				errid).toString());
	}

	/**
	 * The extra message follows the id after a semicolon and a line break.
	 */
	public LicenseException(long errid, String message) {
		super(new StringBuffer("LicenseException: exception id = ").append(
				errid).append(";\n").append(message).toString());
	}
}
