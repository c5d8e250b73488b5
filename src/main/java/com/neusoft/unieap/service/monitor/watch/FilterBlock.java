/*
 * Keeps the distinct property ids that matched a filter for one uid; FilterManager drops the block
 * once notAnyProp reports it empty.
 */
package com.neusoft.unieap.service.monitor.watch;

import java.util.ArrayList;
import java.util.List;

public class FilterBlock {
	private String uid=null;
	private List props=new ArrayList();
	/**
	 * 不需要定期监控的uid块
	 */
	public FilterBlock(String uid) {
		this.uid = uid;
	}

	public void addProperty(String propId) {
		// Duplicates are skipped, so a single removeProperty call clears an id.
		if (!this.props.contains(propId))
			this.props.add(propId);
	}

	public void removeProperty(String propId) {
		if (this.props.contains(propId))
			this.props.remove(propId);
	}

	public boolean notAnyProp() {
		return this.props.size() <= 0;
	}
}
