/*
 * Produces a JavaScript snippet that creates a div and appends it to the page body. The div uses
 * the content panel's id as both its variable name and its element id. When the panel's parent
 * targets "center", a hidden full-size iframe is placed inside the div.
 */
package com.neusoft.unieap.taglib.ext.layout.helper;

import com.neusoft.unieap.taglib.ext.layout.ContentPanelTag;

/**
 * 帮助创建div元素和iframe元素
 * */
public class DivAndIframeHelper {
	private ContentPanelTag contentPanelTag;

	public DivAndIframeHelper(ContentPanelTag contentPanelTag) {
		super();
		this.contentPanelTag = contentPanelTag;
	}

	public String generateDivAndIframe() {
		StringBuffer div = new StringBuffer();
		// The id serves as a JS variable name as well as the element id, so it must be a valid
		// identifier; e.g. id "west" yields var west=document.createElement("div"); and
		// west.setAttribute("id",'west');.
		div.append(" var ").append(contentPanelTag.getId()).append(
				"=document.createElement(\"div\");\n").append(
				contentPanelTag.getId()).append(".setAttribute(\"id\",").append(
				"'").append(contentPanelTag.getId()).append("'").append(
				");\n");
		if ("center".equals(contentPanelTag.parent().getTarget())) {
			StringBuffer iframe = new StringBuffer();
			iframe.append(" var centerIframe = document.createElement(\"iframe\");\n");
			iframe.append("centerIframe").append(".setAttribute(\"id\",").append(
					"'centerIframe'").append(");\n");
			iframe.append("centerIframe.style.width=\"100%\";\n").append(
					"centerIframe.style.height=\"100%\";\n");
			// The iframe starts hidden and is attached to the div before the div is appended to
			// the body.
			iframe.append("centerIframe.style.display=\"none\";\n").append(
					contentPanelTag.getId()).append(".appendChild(").append(
					"centerIframe").append(");\n");
			div.append(iframe);
		}
		div.append("document.body.appendChild(").append(
				contentPanelTag.getId()).append(");\n");
		return div.toString();
	}

	public ContentPanelTag getContentPanelTag() {
		return contentPanelTag;
	}

	public void setContentPanelTag(ContentPanelTag contentPanelTag) {
		this.contentPanelTag = contentPanelTag;
	}

}
