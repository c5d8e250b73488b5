/*
 * Plain JavaBean for an operator record, with a getter and setter for each field and no logic.
 * ExtremeTable.addNewEmployee fills six fields from request parameters, plus fixed busDutyId,
 * dutyId and innerEmployee values, before passing it to OptrMaintBo, while doModify fills only
 * three.
 */
package com.neusoft.unieap.example.demo.domain;

import java.util.Date;

/**
 * 操作员（表EMPLOYEE），以工号workNo为标识；roles为其角色（Role）
 */
public class Employee {

	private String workNo;

	/**
	 * ExtremeTable fills this from the name request parameter and uses it as the key in
	 * updateOptrById.
	 */
	private String accountNo;

	/**
	 * ExtremeTable fills this from the nickname parameter, not from name.
	 */
	private String name;

	private String areaId;

	private String orgId;

	private String certType;

	private String certNumber;

	/**
	 * A boxed type, like innerEmployee and money, so an unset value is null; ExtremeTable sets
	 * this to 0 on insert.
	 */
	private Short busDutyId;

	private String dutyId;

	private Byte innerEmployee;

	private String email;

	private Double money;

	private String remark;

	private String telephone;

	/**
	 * The getter and setter pass the same mutable Date object, so a caller that changes it changes
	 * this employee.
	 */
	private Date dbDate;

	/**
	 * Holds a single Role object, not a collection.
	 */
	private Role roles;

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNumber() {
		return certNumber;
	}

	public void setCertNumber(String certNumber) {
		this.certNumber = certNumber;
	}

	public Short getBusDutyId() {
		return busDutyId;
	}

	public void setBusDutyId(Short busDutyId) {
		this.busDutyId = busDutyId;
	}

	public String getDutyId() {
		return dutyId;
	}

	public void setDutyId(String dutyId) {
		this.dutyId = dutyId;
	}

	public Byte getInnerEmployee() {
		return innerEmployee;
	}

	public void setInnerEmployee(Byte innerEmployee) {
		this.innerEmployee = innerEmployee;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public Date getDbDate() {
		return dbDate;
	}

	public void setDbDate(Date dbDate) {
		this.dbDate = dbDate;
	}

	public Role getRoles() {
		return roles;
	}

	public void setRoles(Role roles) {
		this.roles = roles;
	}
}
