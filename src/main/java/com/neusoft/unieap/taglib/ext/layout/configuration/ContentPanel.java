/*
 * Builds the JSON config string for a content panel from the attributes of the ContentPanelTag it
 * wraps. The tag is read on each call, so setContentPanelTag changes what the next
 * contentPanelConfig returns.
 */
package com.neusoft.unieap.taglib.ext.layout.configuration;

import com.neusoft.unieap.taglib.ext.layout.ContentPanelTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造ContentPanel的config对象
 * */
public class ContentPanel {
	private ContentPanelTag contentPanelTag;

	public ContentPanel(ContentPanelTag contentPanelTag) {
		super();
		this.contentPanelTag = contentPanelTag;
	}

	public String contentPanelConfig() {
		JSONObject cfg = new JSONObject();
		try {
			cfg.put("id", contentPanelTag.getId());
			cfg.put("fitToFrame", contentPanelTag.getFitToFrame());
			cfg.put("autoScroll", contentPanelTag.getAutoScroll());
			cfg.put("title", contentPanelTag.getTitle());
			cfg.put("closable", contentPanelTag.getClosable());
			cfg.put("autoCreate", contentPanelTag.getAutoCreate());
			// resizeEl and toolbar are put only when the tag value is not null, so unset values
			// leave those keys out.
			if(contentPanelTag.getResizeEl()!=null){
				cfg.put("resizeEl", contentPanelTag.getResizeEl());
			}
			if(contentPanelTag.getToolbar()!=null){
				cfg.put("toolbar", contentPanelTag.getToolbar());
			}

		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and any keys put before the failure
			// are still returned.
			e.printStackTrace();
		}
		return cfg.toString();
	}

	public ContentPanelTag getContentPanelTag() {
		return contentPanelTag;
	}

	public void setContentPanelTag(ContentPanelTag contentPanelTag) {
		this.contentPanelTag = contentPanelTag;
	}
}
