/*
 * Contract for column metadata: a column is added from an attribute map or as a ready
 * MetaDataColumn, then listed or fetched by name, alongside free named properties.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.ria.impl.MetaDataColumn;

import java.util.List;
import java.util.Map;

public interface IMetaData {

	public void addColumn(String columnName, Map attrsMap);
	
	public void addColumn(MetaDataColumn columnBean);
	

	public List getColumns();

	public MetaDataColumn getColumn(String columnName);
	public Object getPropertyValue(String name) ;

	public void addProperty(String name, Object value) ;

	
	

}
