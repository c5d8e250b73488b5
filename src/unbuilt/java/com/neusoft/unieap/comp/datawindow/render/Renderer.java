/*
 * Contract for turning a bound data window into markup text, either from the window's own data or
 * from a row list the caller supplies.
 */
package com.neusoft.unieap.comp.datawindow.render;

import com.neusoft.unieap.comp.datawindow.DataWindow;
import com.neusoft.unieap.service.exception.EAPException;

import java.util.ArrayList;

public interface Renderer {
	public abstract String render() throws EAPException;

	public abstract String render(ArrayList data) throws EAPException;
	public abstract void setDataWindow(DataWindow dataWindow) ;
}
