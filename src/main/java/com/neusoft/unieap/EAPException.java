/*
 * Checked exception carrying either a message, which getMessage prefers over the superclass's, or
 * a wrapped Throwable returned by getException instead of the standard cause.
 */
package com.neusoft.unieap;

public class EAPException extends Exception
{
	private Throwable exp = null;

	public EAPException()
	{
	}

	public EAPException(String strException)
	{
		super(strException);
		info = strException;
	}

	public EAPException(String s, Exception en)
	{
	}

	public EAPException(Throwable ex)
	{
		exp = ex;
	}

	public String getMessage() {
		if (info == null) {
			return super.getMessage();
		}
		return info;
	}

	public Throwable getException()
	{
		return exp;
	}

	public static final String PARSE_ERROR = "";
	private String info = null;
}
