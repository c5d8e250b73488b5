package com.f1j.ss;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): options for
 * writing a workbook; the stand-in writes every file type as Excel 97 (.xls).
 */
public class WriteParams {
	private short fileType;

	public WriteParams(short fileType) {
		this.fileType = fileType;
	}

	public short getFileType() {
		return fileType;
	}
}
