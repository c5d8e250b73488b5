/*
 * Serializable query result with rows in a Vector, column names, a total row count defaulting to
 * 1000, and optional error text.
 */
package com.neusoft.unieap.service.log.listener;

import java.io.Serializable;
import java.util.Vector;

public class QueryData implements Serializable
{
	public QueryData(String exs)
	{
		Error=exs;
	}
	public QueryData()
	{
		
	}
	String Error=null;
	public long totalRows=1000;	
	public Vector dset=null;
	public String ColNames=null; 

}
