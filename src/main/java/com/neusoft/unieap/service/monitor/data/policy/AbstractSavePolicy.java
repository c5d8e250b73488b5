/*
 * Holds the resource id, settings map and DataAnalysis that a concrete policy needs, and leaves to
 * subclasses only the decision made in isPrepared.
 */
package com.neusoft.unieap.service.monitor.data.policy;

import com.neusoft.unieap.service.monitor.data.analysis.DataAnalysis;

import java.util.HashMap;

/**
 * 保存策略的基类: 每次采样后(increase)策略判断是否该保存(isPrepared), 是则保存.
 */
public abstract class AbstractSavePolicy implements SavePolicy {
	protected String id;

	protected HashMap params;

	protected DataAnalysis analysis;

	public AbstractSavePolicy(String id, HashMap params, DataAnalysis analysis) {
		this.id = id;
		// A null map becomes an empty one, so getParam never dereferences null.
		this.params = params == null ? new HashMap() : params;
		this.analysis = analysis;
	}

	/** 策略的参数, 如 interval, count, trigger */
	public String getParam(String name) {
		Object value = params.get(name);
		// Any stored value comes back as its toString text, and a missing name gives null.
		return value == null ? null : value.toString();
	}

	public abstract boolean isPrepared(String resId);

	public void increase(String resId) {
		if (isPrepared(resId))
			notifySave();
	}

	/** 保存已分析的数据 */
	protected void notifySave() {
		analysis.save();
	}
}
