/*
 * Turns one cell value into CSV text using its column's code list or format pattern, then quotes
 * or wraps the text so a spreadsheet keeps it as written.
 */
package com.neusoft.unieap.ria.export.util;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.impl.Column;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

public class ExportUtil {
	
	/**
	 * Branches are tried in order: code list, empty format, date, number; a format matching
	 * neither date nor number leaves the result empty.
	 */
	public static String formatCellValue(Column cpi,Object cellValue){
		String result = "";
		String dataFormat = cpi.getFormat();
		if (cpi.ifCodeList()) {
			Map codelist = cpi.getCodelist();

			result = (String) codelist.get(cellValue.toString());
		} else if (dataFormat == null || dataFormat.equals("")) {
			
			result = cellValue.toString();
			
		} else if (cellValue instanceof Date || cellValue instanceof Timestamp
				|| dataFormat.indexOf("yyyy") > -1) {
			
			SimpleDateFormat stf = new SimpleDateFormat(dataFormat);
			
			try {
				// Text that parses as a long, such as "1000", is formatted as milliseconds since
				// the epoch; anything else is passed to the formatter unchanged.
				cellValue = Long.valueOf(cellValue.toString());
				result = stf.format(cellValue);
			} catch (NumberFormatException ex) {
				result = stf.format(cellValue);
			}
		} else if (cellValue instanceof Number
				|| dataFormat.startsWith("#")) {
			
			DecimalFormat df = new DecimalFormat();
			df.applyPattern(dataFormat);
			try {				
				result = df.format(new BigDecimal(cellValue.toString()));
			} catch (NumberFormatException ex) {
				LogFactory.getLog(SystemConfig.logCatagroy).warn("数字类型格式化错误");
				result = cellValue.toString();
			}
		}
		if (result != null) {
			// Text with a comma or newline is quoted with inner quotes doubled, so a,"b becomes
			// "a,""b"; otherwise it is trimmed, and numbers of nine or more characters or anything
			// starting with 0 are wrapped, so 0123 becomes ="0123".
			if (result.indexOf(",") > -1 || result.indexOf("\n") > -1) {
				result = "\"" + result.replace("\"", "\"\"") + "\"";
			} else {
				String pattern = "^(-)?\\d+(.)?\\d*$";
				result = result.trim();
				if ((result.matches(pattern) && result.length() >= 9)
						|| result.startsWith("0")) {
					result = "=\"" + result + "\"";
				}
			}
		}
		
		return result;
	}
}
