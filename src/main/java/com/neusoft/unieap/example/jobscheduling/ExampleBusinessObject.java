/*
 * Example target bean holding one boolean flag; doIt prints a fixed line and the flag's value.
 */
package com.neusoft.unieap.example.jobscheduling;

public class ExampleBusinessObject {

	private boolean testCondition;

	public void setTestCondition(boolean testCondition) {
		this.testCondition = testCondition;
	}

	public void doIt() {
		System.out.println("calling the exampleBusinessObject!");
		System.out.println("testCondition is :" + testCondition);
	}

}
