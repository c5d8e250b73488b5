/*
 * Data access returning the organizations of one area as a Vector, matching DrivenTreeBo.
 */
package com.neusoft.unieap.example.demo.dao;

import java.util.Vector;

public interface DrivenTreeDao {
	public Vector getOrgsByAreaId(String areaId);
}
