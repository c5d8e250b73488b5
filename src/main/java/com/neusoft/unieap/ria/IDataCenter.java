/*
 * Contract for a container that carries a numeric code, a title, a detail text, named parameters
 * and header attributes, and a list of data stores that can also be fetched by name.
 */
package com.neusoft.unieap.ria;

import java.util.List;
import java.util.Map;

public interface IDataCenter {
	public void setCode(long code);

	public long getCode();

	public void setTitle(String tile);

	public String getTitle();

	public void setDetail(String detail);

	public String getDetail();

	public void addParameter(String name, Object value);
	
	public Map getParameters();
	
	public Object getParameter(String name);

	public void addHeaderAttribute(String name, String value);
	
	public Map getHeaderAttributes();

	public void addDataStore(IDataStore dataStore);
	
	public List getDataStores();
	
	public IDataStore getDataStore(String name);
	
	public String toString();
	
    public Object clone();
}
