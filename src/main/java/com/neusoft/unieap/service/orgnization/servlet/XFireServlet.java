/*
 * Spring DispatcherServlet subclass that, only when OrgnizationConfig.isEnabled is set, builds the
 * web application context, stores it in the shared static OrgnizationConfig.ctx and caches the
 * default dimension ID read from the dimensionService bean.
 */
package com.neusoft.unieap.service.orgnization.servlet;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;

import org.springframework.beans.BeansException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

public class XFireServlet extends DispatcherServlet {

	/**
	 * 容器初始化完毕ctx后再将其赋予OrgnizationConfig中的变量，并取得默认维度ID
	 */
	protected WebApplicationContext initWebApplicationContext()
			throws BeansException {
		WebApplicationContext wac=null;
		// When disabled, the parent initialisation is skipped and null is returned.
		if(OrgnizationConfig.isEnabled)
		{
			wac=super.initWebApplicationContext();
			
			// ctx must be assigned before the next line, which looks the bean up through it.
			OrgnizationConfig.ctx=wac;
			IDimensionService dimensionService=(IDimensionService)OrgnizationConfig.ctx.getBean("dimensionService");
			OrgnizationConfig.defaultDimensionID=dimensionService.getDefaultDimension().getId();
		}
		
		return wac;
	}
}
