/*
 * Holds FORM_NAME, a shared constant naming the form.
 */
package com.neusoft.unieap;

import java.io.Serializable;

public class Globals implements Serializable {

	public Globals() {

	}

	public static final String FORM_NAME = "EAPForm";
}
