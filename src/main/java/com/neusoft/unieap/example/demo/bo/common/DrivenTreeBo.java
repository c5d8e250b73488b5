/*
 * Business interface returning the organizations of a given area id as a Vector.
 */
package com.neusoft.unieap.example.demo.bo.common;

import java.util.Vector;

public interface DrivenTreeBo {
	public Vector getOrgsByAreaId(String areaId);
}
