/*
 * Read-only view of a file appender's settings: its name, implementing class, layout and its
 * class, conversion pattern, append and flush flags, and file list.
 */
package com.neusoft.unieap.service.log.file;

import java.util.List;

import org.apache.log4j.Layout;

public interface IFileAppender {

	public abstract String getClassName();

	public abstract String getConversionPattern();

	public abstract Layout getLayout();

	public abstract String getLayoutClass();

	public abstract String getName();

	public abstract boolean isAppend();

	public abstract List getFiles();

	public abstract boolean isImmediateFlush();

}
