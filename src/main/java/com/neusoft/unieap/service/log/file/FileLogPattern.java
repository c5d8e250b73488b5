/*
 * Turns a layout pattern whose fields are separated by " >> " into a comma-separated list of
 * column titles and a matching list of pattern tokens, and records the date format found in a
 * %d{...} token. The String constructor stores the pattern and parses it at once. The no-argument
 * constructor and setLinePattern only store it, so titleList, patternList and dateFormat keep
 * their earlier values. Tokens are mapped to titles through a static map that is filled once when
 * the class loads.
 */
package com.neusoft.unieap.service.log.file;

import java.util.HashMap;

/**
 * 
 * 文件日志信息定义类。
 * 
 * 
 */

public class FileLogPattern {

	public static String SPLIT_FILEDATA = " >> ";

	public static String SPLIT_TITLE = ",";

	public static String DATE = "%d";

	public static String PRIORITY5 = "%5p";

	public static String PRIORITY = "%p";

	public static String THREAD = "%t";

	public static String LOCATION = "%l";

	public static String MESSAGE_ENTER = "%m%n";

	public static String MESSAGE = "%m";

	public static String CATEGORY = "%c";

	public static String FILE = "%F";

	public static String LINE = "%L";

	public static String LOGFILE_SYSPATH = "unieap.log";

	/**
	 * %p and %5p both map to log_priority, and %m and %m%n both map to log_message, so either form
	 * gives the same title.
	 */
	private static HashMap patternTitles = new HashMap();
	static {
		patternTitles.put(DATE, "log_date");
		patternTitles.put(PRIORITY5, "log_priority");
		patternTitles.put(PRIORITY, "log_priority");
		patternTitles.put(THREAD, "log_thread");
		patternTitles.put(LOCATION, "log_location");
		patternTitles.put(MESSAGE_ENTER, "log_message");
		patternTitles.put(MESSAGE, "log_message");
		patternTitles.put(CATEGORY, "log_category");
		patternTitles.put(FILE, "log_file");
		patternTitles.put(LINE, "log_line");
	}

	public FileLogPattern() {
	}

	public FileLogPattern(String linePattern) {
		if (linePattern != null && linePattern.equals(this.linePattern))
			return;
		this.linePattern = linePattern;

		parseTitles();
	}

	private String linePattern = null;

	private String titleList = null;

	private String patternList = null;

	private String dateFormat = null;

	/**
	 * @return Returns the linePattern.
	 */
	public String getLinePattern() {
		return linePattern;
	}

	/**
	 * @param linePattern
	 *            The linePattern to set.
	 */
	public void setLinePattern(String linePattern) {
		this.linePattern = linePattern;
	}

	/**
	 * @return Returns the titleList.
	 */
	public String getTitleList() {
		return titleList;
	}

	/**
	 * @param titleList
	 *            The titleList to set.
	 */
	public void setTitleList(String titleList) {
		this.titleList = titleList;
	}

	private void parseTitles() {
		if (linePattern == null || linePattern.trim().length() == 0)
			return;
		// Example: "%d{yyyy-MM-dd} >> %p >> %m%n" gives titleList
		// "log_date,log_priority,log_message" and patternList "%d,%p,%m". dateFormat becomes
		// "yyyy-MM-dd", without the braces.
		String[] patterns = this.linePattern.split(FileLogPattern.SPLIT_FILEDATA);
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();

		for (int i = 0; i < patterns.length; i++) {
			if (patterns[i] == null || patterns[i].trim().length() == 0) {
				continue;
			}
			
			String pattern = patterns[i].trim();
			// Removing %n lets "%m%n" match the %m entry.
			pattern=pattern.replaceAll("%n","");

			// A segment without % is copied unchanged as its own title.
			if (pattern.indexOf("%") >= 0) {
				if ((pattern.indexOf(FileLogPattern.DATE) >= 0)
					&&(pattern.indexOf("{") >= 0
						&& pattern.indexOf("}") >= 0)
				) {
					// Takes the text between the first "{" and the first "}". If several date
					// tokens appear, the last one sets dateFormat.
					this.dateFormat = pattern.substring(pattern
							.indexOf("{") + 1, pattern.indexOf("}"));
					pattern = FileLogPattern.DATE;
				}

				// A token with no map entry gets a null title, and StringBuffer appends that as
				// the text "null".
				sb.append(FileLogPattern.getTitle(pattern));
			} else {
				sb.append(pattern);
			}

			sb2.append(pattern);

			// The comma depends on the index, so no separator follows the last segment.
			if (i < patterns.length - 1) {
				sb.append(",");
				sb2.append(",");
			}
		}

		this.titleList = sb.toString();
		this.patternList = sb2.toString();
	}

	private static String getTitle(String pattern) {
		if (pattern == null)
			return null;
		String pp = pattern.trim();

		// Returns null for any token not in the map.
		return (String) patternTitles.get(pp);
	}

	/**
	 * @return Returns the patternList.
	 */
	public String getPatternList() {
		return patternList;
	}

	/**
	 * @param patternList
	 *            The patternList to set.
	 */
	public void setPatternList(String patternList) {
		this.patternList = patternList;
	}

	/**
	 * @return Returns the dateFormat.
	 */
	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * @param dateFormat
	 *            The dateFormat to set.
	 */
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
}
