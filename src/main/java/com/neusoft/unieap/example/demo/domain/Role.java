/*
 * Plain JavaBean for a role record with four fields and their accessors; Employee holds one of
 * these in its roles field.
 */
package com.neusoft.unieap.example.demo.domain;

/**
 * 区域内的角色（表ROLE）
 */
public class Role {

	/**
	 * Boxed Integer, so a role whose id was never set reports null.
	 */
	private Integer roleId;

	private String roleName;

	private String roleType;

	private String areaId;

	public Integer getRoleId() {
		return roleId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
}
