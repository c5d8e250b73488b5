/*
 * Maps a level name, in any letter case, to one of five bit-flag integers. A null or unknown name
 * keeps the DEBUG defaults, so construction never fails.
 */
package com.neusoft.unieap.service.log.file;

import java.util.Arrays;

public class FileLogLevel {

	public static final int LEVLE_ALL = 1;

	public static final int LEVLE_DEBUG = 2;

	public static final int LEVLE_INFO = 4;

	public static final int LEVLE_WARN = 8;

	public static final int LEVLE_ERROR = 16;

	public static final int LEVLE_FATAL = 32;

	public static String[] levels = { "DEBUG", "INFO", "WARN", "ERROR", "FATAL" };

	public static int[] intLevels = { LEVLE_DEBUG, LEVLE_INFO, LEVLE_WARN,
			LEVLE_ERROR, LEVLE_FATAL };

	private String level = "DEBUG";

	private int intLevel = LEVLE_DEBUG;

	public FileLogLevel(String level) {
		if (level != null
				&& Arrays.asList(FileLogLevel.levels).contains(
						level.toUpperCase())) {
			int index = Arrays.asList(FileLogLevel.levels).indexOf(
					level.toUpperCase());
			this.level = level.toUpperCase();
			// The levels and intLevels arrays must keep the same order. For example, "warn"
			// becomes "WARN" at index 2, which gives 8.
			this.intLevel = FileLogLevel.intLevels[index];
		}
	}

	public String getLevel() {
		return level;
	}

	public int getIntLevel() {
		return intLevel;
	}

	public static FileLogLevel valueOf(String level) {
		return new FileLogLevel(level);
	}

}
