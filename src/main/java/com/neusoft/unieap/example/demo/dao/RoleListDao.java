/*
 * Data access returning the roles of one area as a List, matching RoleListBo.
 */
package com.neusoft.unieap.example.demo.dao;

import java.util.List;

public interface RoleListDao {

	public List getRolesByAreaId(String areaId);

}
