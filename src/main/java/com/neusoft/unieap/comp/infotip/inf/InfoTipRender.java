package com.neusoft.unieap.comp.infotip.inf;

import com.neusoft.unieap.comp.infotip.metadata.InfoTipRenderParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipTargetEntity;

import javax.servlet.http.HttpServletRequest;

/**
 * 渲染通用接口
 * 
 *
 */
public interface InfoTipRender {

	/**渲染的接口
	 * @param request
	 * @param entity
	 * @param itrp
	 * @return
	 */
	public String render(HttpServletRequest request,
			InfoTipTargetEntity entity, InfoTipRenderParameter itrp);

}
