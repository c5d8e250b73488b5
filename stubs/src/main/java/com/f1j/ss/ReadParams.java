package com.f1j.ss;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): options for
 * reading a workbook file; the stand-in reads Excel 97 (.xls) files.
 */
public class ReadParams {
}
