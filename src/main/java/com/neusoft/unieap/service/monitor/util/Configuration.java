/*
 * Abstract source that subclasses implement to supply the monitor's Metadata.
 */
package com.neusoft.unieap.service.monitor.util;

/**
 * 监控配置的来源, 给出监控元数据(旧监控包).
 */
public abstract class Configuration {

	public abstract Metadata getMetadata();
}
