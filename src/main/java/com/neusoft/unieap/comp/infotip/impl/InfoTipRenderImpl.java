/*
 * Turns the info tips for one target into a JavaScript snippet. The snippet creates a client-side
 * InfoTip object, sets its display options, fills its info list and calls create(). Message
 * entries come from the wrapped InfoTip's getJSPersonMessage. Option strings pass through
 * escapeJsString before being placed inside quoted literals.
 */
package com.neusoft.unieap.comp.infotip.impl;

import com.neusoft.unieap.comp.infotip.inf.InfoTip;
import com.neusoft.unieap.comp.infotip.inf.InfoTipRender;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipRenderParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipTargetEntity;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 对提示信息的客户端渲染
 *
 */
public class InfoTipRenderImpl implements InfoTipRender{
	private InfoTip infotip;
	
	protected InfoTipRenderImpl(InfoTip it)
	{
		infotip = it;
	}
	
	public String render(HttpServletRequest request,
			InfoTipTargetEntity entity,InfoTipRenderParameter irp) {
		List list = infotip.getJSPersonMessage(request, entity);
		 
		InfoTipRenderParameter defaultitrp=irp;
		// A null parameter falls back to a default InfoTipRenderParameter, so the option getters
		// are always called on an object.
		if(defaultitrp==null)
		{
			defaultitrp=new InfoTipRenderParameter();
		}
		Iterator it = list.iterator();
		StringBuffer sb = new StringBuffer("unieapTip=new InfoTip()");
		sb.append("\n");
		sb.append(new StringBuffer("unieapTip.contain=document.getElementById('").append(escapeJsString(defaultitrp.getContainid())).append("');").toString());
		sb.append("\n");
		sb.append(new StringBuffer("unieapTip.id='").append(escapeJsString(defaultitrp.getId())).append("';").toString());
		sb.append("\n");
		sb.append(new StringBuffer("unieapTip.title='").append(escapeJsString(defaultitrp.getTitle())).append("';").toString());
		sb.append("\n");
		sb.append(new StringBuffer("unieapTip.tailcontent='").append(escapeJsString(defaultitrp.getTailcontent())).append("';").toString());
		sb.append("\n");
		// Width and height are written without quotes or escaping.
		sb.append(new StringBuffer("unieapTip.width=").append(defaultitrp.getWidth()).append(";").toString());
		sb.append("\n");
		sb.append(new StringBuffer("unieapTip.height=").append(defaultitrp.getHeight()).append(";").toString());
		sb.append("\n");
		sb.append("var infolist=[];");
		sb.append("\n");
		while(it.hasNext())
		{
			// Each message element is appended through its string form without escaping, so it
			// must already be a JavaScript expression such as an object literal.
			sb.append(new StringBuffer("infolist[infolist.length]=").append(it.next()).append(";").toString());
			sb.append("\n");
		}
		sb.append("unieapTip.infolist=infolist;");
		sb.append("\n");
		sb.append("unieapTip.create();");
		sb.append("\n");
		return sb.toString();
	}

	private static String escapeJsString(Object value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '\'': out.append("\\'"); break;
			case '"': out.append("\\\""); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '<': out.append("\\u003c"); break;
			case '>': out.append("\\u003e"); break;
			case '\u2028': out.append("\\u2028"); break;
			case '\u2029': out.append("\\u2029"); break;
			default:
				if (c < 0x20) {
					String hex = Integer.toHexString(c);
					out.append("\\u");
					for (int k = hex.length(); k < 4; k++) {
						out.append('0');
					}
					out.append(hex);
				} else {
					out.append(c);
				}
			}
		}
		return out.toString();
	}

}
