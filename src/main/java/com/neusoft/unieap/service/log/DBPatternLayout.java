/*
 * When installed as DBAppender's layout, its bufferSize replaces the appender's own flush
 * threshold; the default of 1 flushes every event.
 */
package com.neusoft.unieap.service.log;

import org.apache.log4j.PatternLayout;

/**
 * DBAppender的布局: 格式为insert语句的列与值部分, BufferSize为成批写入的日志条数.
 */
public class DBPatternLayout extends PatternLayout {
	private int bufferSize = 1;

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}
}
