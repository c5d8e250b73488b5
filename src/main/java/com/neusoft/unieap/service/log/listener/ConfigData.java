/*
 * Serializable container for two maps, appenders and categories, both created empty by the
 * constructor.
 */
package com.neusoft.unieap.service.log.listener;

import java.io.Serializable;
import java.util.HashMap;

public class ConfigData implements Serializable
{
 
	public HashMap Appenders=null;
	public HashMap Categorys=null;
	
	public 	ConfigData()
	{
	 Appenders= new HashMap();
	 
	   Categorys= new HashMap();
	  
	}


}
