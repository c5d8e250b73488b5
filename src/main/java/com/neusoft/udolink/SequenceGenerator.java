/*
 * Declares a named-sequence source: sequences are created by name, then fetched or advanced, with
 * a settable fetch size.
 */
package com.neusoft.udolink;

public abstract interface SequenceGenerator {

	public abstract void setFetchSize(int numValues);

	public abstract Object fetch(String sequenceName) throws OPException;

	public abstract void createNewSequence(String sequenceName) throws OPException;

	public abstract Object nextSequence(String sequenceName) throws OPException;
}
