package com.neusoft.unieap.service.log.file;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.log.RollingFileAppender;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;

public class Log4jFileAppender implements IFileAppender {

	private String name = null;

	private String className = null;

	private boolean immediateFlush = true;

	private boolean append = true;

	/**
	 * Stored only. getFiles does not use it.
	 */
	private long maxFileSize = 0l;

	private int maxBackupIndex = 0;

	private String file = null;

	private Layout layout = null;

	private String layoutClass = null;

	private String conversionPattern = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.log.file.IFileAppender#getClassName()
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className
	 *            The className to set.
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.log.file.IFileAppender#getConversionPattern()
	 */
	public String getConversionPattern() {
		return conversionPattern;
	}

	/**
	 * @param pattern
	 *            The conversionPattern to set, ignored if blank.
	 */
	private void setConversionPattern(String pattern) {
		// A blank pattern keeps the earlier value.
		if (pattern != null && pattern.trim().length() > 0)
			conversionPattern = pattern;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.log.file.IFileAppender#getLayout()
	 */
	public Layout getLayout() {
		return layout;
	}

	/**
	 * @param newLayout
	 *            The layout to set.
	 */
	public void setLayout(Layout newLayout) {
		// Setting a layout also refreshes layoutClass, and conversionPattern for a PatternLayout.
		// A null layout leaves both as they were.
		this.layout = newLayout;
		if (layout != null) {
			this.setLayoutClass(layout.getClass().getName());
			if (layout instanceof PatternLayout) {
				this.setConversionPattern(((PatternLayout) layout)
						.getConversionPattern());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.log.file.IFileAppender#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.log.file.IFileAppender#getLayoutClass()
	 */
	public String getLayoutClass() {
		return layoutClass;
	}

	private void setLayoutClass(String layoutClass) {
		this.layoutClass = layoutClass;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.log.file.IFileAppender#getFiles()
	 */
	public List getFiles() {
		// Example: with file "app.log", a rolling appender class and maxBackupIndex 3, this
		// returns app.log, app.log.1, app.log.2 and app.log.3. For any other class only app.log is
		// returned. With no file the list is empty.
		Class cl = null;
		Object obj = null;
		LinkedList filesList = new LinkedList();

		if (file == null)
			return filesList;
		else {
			filesList.add(file);
		}

		try {
			// The class is instantiated on every call only to test its type. It needs a public
			// no-argument constructor. If loading fails, including with a null class name, the
			// error is logged and the appender counts as non-rolling.
			cl = Class.forName(this.getClassName());
			obj = cl.newInstance();
		} catch (Exception ex) {
			LogFactory.getLog(SystemConfig.logCatagroy)
			.error("",ex);
		}

		if (obj != null
				&& (obj instanceof RollingFileAppender || obj instanceof org.apache.log4j.RollingFileAppender)) {
			// A maxBackupIndex of zero or less adds no backup names.
			for (int i = 1; i <= this.getMaxBackupIndex(); i++) {
				filesList.add(new StringBuffer(file).append(".").append(i)
						.toString());
			}
		} else {
			return filesList;
		}
		return filesList;
	}

	/**
	 * @param file
	 *            The file to set.
	 */
	public void setFile(String file) {
		this.file = file;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.log.file.IFileAppender#isAppend()
	 */
	public boolean isAppend() {
		return append;
	}

	/**
	 * @param append
	 *            The append to set.
	 */
	public void setAppend(boolean append) {
		this.append = append;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.log.file.IFileAppender#isImmediateFlush()
	 */
	public boolean isImmediateFlush() {
		return immediateFlush;
	}

	/**
	 * @param immediateFlush
	 *            The immediateFlush to set.
	 */
	public void setImmediateFlush(boolean immediateFlush) {
		this.immediateFlush = immediateFlush;
	}

	/**
	 * @return Returns the maxBackupIndex.
	 */
	public int getMaxBackupIndex() {
		return maxBackupIndex;
	}

	/**
	 * @param maxBackupIndex
	 *            The maxBackupIndex to set.
	 */
	public void setMaxBackupIndex(int maxBackupIndex) {
		this.maxBackupIndex = maxBackupIndex;
	}

	/**
	 * @return Returns the maxFileSize.
	 */
	public long getMaxFileSize() {
		return maxFileSize;
	}

	/**
	 * @param maximumFileSize
	 *            The maxFileSize to set.
	 */
	public void setMaxFileSize(long maximumFileSize) {
		this.maxFileSize = maximumFileSize;
	}

}
