/*
 * Subclasses supply the Metadata through the one abstract getter.
 */
package com.neusoft.unieap.service.monitor.conf;

/**
 * 监控配置的来源, 给出监控元数据.
 */
public abstract class Configuration {

	public abstract Metadata getMetadata();
}
