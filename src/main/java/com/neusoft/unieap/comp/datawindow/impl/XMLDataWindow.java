/*
 * Adds a modification string to the base data window; it starts empty and the setter replaces it.
 */
package com.neusoft.unieap.comp.datawindow.impl;

import com.neusoft.unieap.comp.datawindow.AbstractDataWindow;

public class XMLDataWindow extends AbstractDataWindow{
	
	private String modification = "";
	
	public void setModifaction(String modification){
		this.modification = modification;
	}
	
	public String getModification(){
		return this.modification;
	}
}
