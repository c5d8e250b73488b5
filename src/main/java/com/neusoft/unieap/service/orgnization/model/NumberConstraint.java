/*
 * Holds one int limit, 0 when built with the no-argument constructor; nothing checks its range,
 * and equality is Object's identity test.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

/**
 * Most users a role or station may hold.
 */
public class NumberConstraint implements Serializable {

	private static final long serialVersionUID = 1L;

	private int numbers;

	public NumberConstraint() {
	}

	public NumberConstraint(int numbers) {
		this.numbers = numbers;
	}

	public int getNumbers() {
		return numbers;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

}
