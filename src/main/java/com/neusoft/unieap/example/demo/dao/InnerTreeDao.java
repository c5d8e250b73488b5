/*
 * Data access producing the area data Vector that AreaInnerTreeImpl hands to the select tree.
 */
package com.neusoft.unieap.example.demo.dao;

import java.util.Vector;

public interface InnerTreeDao {

	public Vector getAreaData();
	
}
