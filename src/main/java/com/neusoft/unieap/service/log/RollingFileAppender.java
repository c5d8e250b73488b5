/*
 * Extends FileAppender so that the log file rolls over by size. setQWForFiles installs a
 * CountingQuietWriter that counts the bytes written. setFile seeds that count from the existing
 * file length when appending. After each event, subAppend compares the count with maxFileSize and
 * calls rollOver, which shifts the numbered backups up by one and reopens the main file empty.
 */
package com.neusoft.unieap.service.log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.helpers.CountingQuietWriter;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.LoggingEvent;

import com.neusoft.unieap.config.SystemConfig;

/**
 * 按文件大小滚动的FileAppender: 超过最大长度时 file 依次改名为 file.1 ... file.MaxBackupIndex.
 */
public class RollingFileAppender extends FileAppender {
	/**
	 * Default is 10 MB (10 * 1024 * 1024 = 10485760 bytes). Rollover happens once the written
	 * count reaches or passes this value.
	 */
	protected long maxFileSize = 10 * 1024 * 1024;

	/**
	 * Number of numbered backups kept. At zero or below, rollOver renames nothing and only reopens
	 * the file without append.
	 */
	protected int maxBackupIndex = 1;

	public long getMaximumFileSize() {
		return maxFileSize;
	}

	public int getMaxBackupIndex() {
		return maxBackupIndex;
	}

	public void setMaxBackupIndex(int maxBackups) {
		this.maxBackupIndex = maxBackups;
	}

	public void setMaxFileSize(String value) {
		// OptionConverter.toFileSize parses size strings such as "5MB" and returns the second
		// argument when the value is null or cannot be parsed.
		maxFileSize = OptionConverter.toFileSize(value, maxFileSize + 1);
	}

	public void setMaximumFileSize(long maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public synchronized void setFile(String fileName, boolean append, boolean bufferedIO, int bufferSize)
			throws IOException {
		super.setFile(fileName, append, bufferedIO, bufferSize);
		// When appending, the count starts at the current file length, so a file that is already
		// large rolls after the next event. The cast relies on setQWForFiles having installed a
		// CountingQuietWriter.
		if (append)
			((CountingQuietWriter) qw).setCount(new File(fileName).length());
	}

	protected void setQWForFiles(java.io.Writer writer) {
		this.qw = new CountingQuietWriter(writer, errorHandler);
	}

	protected void subAppend(LoggingEvent event) {
		super.subAppend(event);
		// The check runs after the event is written, so a file can exceed maxFileSize by up to one
		// event.
		if (fileName != null && qw != null && ((CountingQuietWriter) qw).getCount() >= maxFileSize)
			rollOver();
	}

	public void rollOver() {
		if (maxBackupIndex > 0) {
			// Example with maxBackupIndex 3: delete file.3, rename file.2 to file.3 and file.1 to
			// file.2, then close the writer and rename file to file.1.
			File file = new File(fileName + '.' + maxBackupIndex);
			if (file.exists())
				file.delete();
			for (int i = maxBackupIndex - 1; i >= 1; i--) {
				file = new File(fileName + "." + i);
				if (file.exists())
					file.renameTo(new File(fileName + '.' + (i + 1)));
			}
			// The writer is closed before the active file is renamed, so the rename moves a file
			// that is no longer being written.
			closeFile();
			new File(fileName).renameTo(new File(fileName + "." + 1));
		}
		try {
			// append is false, so setFile does not seed the count from the file length.
			setFile(fileName, false, bufferedIO, bufferSize);
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("rollOver failed: " + fileName, e);
		}
	}
}
