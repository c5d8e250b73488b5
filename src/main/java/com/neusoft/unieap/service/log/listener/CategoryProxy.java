/*
 * Serializable holder for a category's name, its level and a Vector of references.
 */
package com.neusoft.unieap.service.log.listener;

import java.io.Serializable;
import java.util.Vector;

public class CategoryProxy implements Serializable
{
	public String name;
	public String level;
	public Vector ref= new Vector();
	

}
