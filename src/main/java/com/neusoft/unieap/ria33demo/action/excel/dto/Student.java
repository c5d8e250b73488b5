/*
 * Bean for one imported student: number, name, class number and age, each with a getter and
 * setter. Age is an int, so it reads 0 until set.
 */
package com.neusoft.unieap.ria33demo.action.excel.dto;

/**
 * 导入的学生（Excel第二页一行）
 */
public class Student {

	private String studentNo;

	private String name;

	private String classNo;

	private int age;

	public String getStudentNo() {
		return studentNo;
	}

	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassNo() {
		return classNo;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
