/*
 * Turns a RegionTag's attributes into JSON config strings for a layout region, in a short form and
 * a fuller form. Both read the wrapped tag at call time and let JSONException propagate to the
 * caller.
 */
package com.neusoft.unieap.taglib.ext.layout.configuration;

import com.neusoft.unieap.taglib.ext.layout.RegionTag;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutRegion {
	private RegionTag regionTag;

	public LayoutRegion(RegionTag regionTag) {
		super();
		this.regionTag = regionTag;
	}

	/**
	 * Seven keys covering split, the three sizes, collapsible, titlebar and animate; toString(1)
	 * indents each nesting level by one space.
	 */
	public String minConfig() throws JSONException {
		JSONObject config = new JSONObject();
		config.put("split", regionTag.getSplit());
		config.put("initialSize", regionTag.getInitialSize());
		config.put("minSize", regionTag.getMinSize());
		config.put("maxSize", regionTag.getMaxSize());
		config.put("collapsible", regionTag.getCollapsible());
		config.put("titlebar", regionTag.getTitlebar());
		config.put("animate", regionTag.getAnimate());
		return config.toString(1);
	}

	/**
	 * Puts the same seven keys as minConfig first, then adds hide, scroll, collapse, float,
	 * tab-width and title settings.
	 */
	public String maxConfig() throws JSONException {
		JSONObject config = new JSONObject();
		config.put("split", regionTag.getSplit());
		config.put("initialSize", regionTag.getInitialSize());
		config.put("minSize", regionTag.getMinSize());
		config.put("maxSize", regionTag.getMaxSize());
		config.put("collapsible", regionTag.getCollapsible());
		config.put("titlebar", regionTag.getTitlebar());
		config.put("animate", regionTag.getAnimate());
		config.put("autoHide", regionTag.getAutoHide());
		config.put("autoScroll", regionTag.getAutoScroll());
		config.put("collapsed", regionTag.getCollapsed());
		config.put("collapsedTitle", regionTag.getCollapsedTitle());
		config.put("floatable", regionTag.getFloatable());
		// minTabWidth and preferredTabWidth take the tag's minSize and maxSize, so in the output
		// they always equal the region's minSize and maxSize.
		config.put("minTabWidth", regionTag.getMinSize());
		config.put("preferredTabWidth", regionTag.getMaxSize());
		config.put("title", regionTag.getTitle());
		return config.toString(1);
	}

	public RegionTag getRegionTag() {
		return regionTag;
	}

	public void setRegionTag(RegionTag regionTag) {
		this.regionTag = regionTag;
	}
}
