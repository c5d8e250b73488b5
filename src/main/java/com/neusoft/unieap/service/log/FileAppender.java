/*
 * Extends log4j's FileAppender so that each event ends on its own line, and reads the file back as
 * rows of split fields. subAppend adds a line separator when the pattern lacks a trailing %n. read
 * flushes the writer, skips blank lines, pages by line number and picks the requested field
 * indexes.
 */
package com.neusoft.unieap.service.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.log.listener.config.logListenerUtils;

/**
 * 可读回日志的文件appender: 每行一条日志, 字段间以分隔符(如 ">>")隔开.
 */
public class FileAppender extends org.apache.log4j.FileAppender {

	/** 每条日志一行: logListenerUtils 生成的文件格式不以 %n 结尾. */
	protected void subAppend(LoggingEvent event) {
		super.subAppend(event);
		// For example, "%d>>%p>>%m" gets a separator added, while "%m%n" already ends each line.
		if (layout instanceof PatternLayout && !((PatternLayout) layout).getConversionPattern().endsWith("%n")) {
			qw.write(Layout.LINE_SEP);
			if (immediateFlush)
				qw.flush();
		}
	}

	/**
	 * 读取日志文件.
	 * 
	 * @param selects 以逗号分隔的字段序号(从0起)
	 * @param condition 字段分隔符, 空时取 logListener.properties 的 FileSeperator
	 * @param objs 未用
	 * @param begin 起始行号(从1起)
	 * @param counts 行数
	 * @return 每行一个字段Vector
	 */
	public Vector read(String selects, String condition, Object objs[], int begin, int counts) {
		Vector rows = new Vector();
		if (getFile() == null)
			return rows;
		// Flushing lets read see events still held in the writer.
		if (qw != null)
			qw.flush();
		if (condition == null || condition.length() == 0)
			condition = logListenerUtils.getInstance().getProperty(logListenerUtils.PROP_FileSeperator);
		// selects must be non-null, and each entry must parse as an integer.
		String[] indexes = selects.split(",");
		int rowNo = 0;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(new File(getFile())));
			String line;
			// Reading stops once counts rows are collected; counts 0 returns an empty Vector.
			while ((line = reader.readLine()) != null && rows.size() < counts) {
				if (line.length() == 0)
					continue;
				// Blank lines do not count toward begin; with begin 3 and counts 2, the third and
				// fourth non-blank lines are returned.
				rowNo++;
				if (rowNo < begin)
					continue;
				// The separator is quoted so that characters such as ">>" are taken literally;
				// limit -1 keeps trailing empty fields.
				String[] fields = line.split(java.util.regex.Pattern.quote(condition), -1);
				Vector row = new Vector();
				for (int i = 0; i < indexes.length; i++) {
					int j = Integer.parseInt(indexes[i].trim());
					// An index past the line's last field gives "".
					row.add(j < fields.length ? fields[j].trim() : "");
				}
				rows.add(row);
			}
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
		}
		return rows;
	}
}
