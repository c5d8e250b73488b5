/*
 * Contract for looking up table and column lists for a virtual user name.
 */
package com.neusoft.unieap.service.security.data;

import java.util.Vector;

public interface TableListApplogic {
	public Vector getTableList( Vector tableVector, String virtualUserName ) throws Exception;
	public Vector getColList( String parentCode, String virtualUserName ) throws Exception;
}
