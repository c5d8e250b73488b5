/*
 * Struts form bean carrying three string properties, skin, text and reset, filled from request
 * parameters of the same names through its setters.
 */
package com.neusoft.unieap.example.form;

import org.apache.struts.action.ActionForm;

public class LayoutTestForm extends ActionForm
{

	private String skin;

	private String text;

	private String reset;

	public void setSkin(String skin)
	{
		this.skin = skin;
	}

	public String getSkin()
	{
		return skin;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	public void setReset(String reset)
	{
		this.reset = reset;
	}

	public String getReset()
	{
		return reset;
	}
	
}
