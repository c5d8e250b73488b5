package com.neusoft.uniecs;

import java.util.Hashtable;

/**
 * The interface of Category. 
 * It defines the methods standing for the Categories  for all kinds of  kind.
 *
 */
public interface Categories {
	/**
	 * Output <i>message</i>objects.
	 *
	 *@param id category name.
	 *@param o the output object.
	 */
	public void log(String id, Object o);

	/**
	 * Output <i>message</i>objects and  the Information related of  <i>Exception</i>.
	 *
	 *@param id category name
	 *@param o the output object
	 *@param e the exception.   
	 */
	public void log(String id, Object o, Throwable e);

	/**
	 * Add the category.
	 *
	 *@param id  category name
	 *@param props the property collection 
	 */
	public void addCategory(String id, Hashtable props) throws Throwable;
}
