/*
 * Declares logging of an object, with or without an accompanying throwable.
 */
package com.neusoft.uniecs;

public interface Output {

	public void log(Object o);
	
public void log(Object o, Throwable t);
}
