/*
 * Business interface listing the roles that belong to a given area id.
 */
package com.neusoft.unieap.example.demo.bo.common;

import java.util.List;

public interface RoleListBo {
	public List getRolesByAreaId(String areaId);
}
