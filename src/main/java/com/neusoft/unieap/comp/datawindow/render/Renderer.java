/*
 * Contract for turning a data window into page markup: setDataWindow is called first, then render
 * builds output from the window's own data store or from given row values.
 */
package com.neusoft.unieap.comp.datawindow.render;

import com.neusoft.unieap.comp.datawindow.DataWindow;
import com.neusoft.unieap.service.exception.EAPException;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 渲染器接口 提供不同渲染方式的接口渲染接口提供两种的渲染，一种是根据当前类的数据进行渲染；还一种是根据传进来的值进行渲染
 */
public interface Renderer {

	String render(HttpServletRequest httpRequest) throws EAPException;

	String render(HttpServletRequest httpRequest, ArrayList values)
			throws EAPException;

	void setDataWindow(DataWindow dw);

}
