/*
 * Plain serializable bean of four string fields, each read and written only through its own getter
 * and setter, with no checks or conversion.
 */
package com.neusoft.unieap.example.bl;

import java.io.Serializable;

/**
 * 一行up_demo_emp：员工号、姓名、职位和工资
 */
public class EmpVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String empNO;

	private String eName;

	private String job;

	/**
	 * Salary is held as text, so turning it into a number is left to callers.
	 */
	private String sal;

	public String getEmpNO() {
		return empNO;
	}

	public void setEmpNO(String empNO) {
		this.empNO = empNO;
	}

	public String getEName() {
		return eName;
	}

	public void setEName(String eName) {
		this.eName = eName;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getSal() {
		return sal;
	}

	public void setSal(String sal) {
		this.sal = sal;
	}
}
