/*
 * Writes tagged text segments into one servlet response: each writer appends a prefix such as
 * DATAOBJS=, ERRORMSG=, MESSAGE= or EXECUTE=, then the payload, then the literal marker
 * RESPONSE_SEPARATOR. Several calls on one instance therefore build a single multi-part body in
 * call order. The forward methods build a forwardByPartlyRefresh(...) call, quote its arguments
 * with jsLiteral and pass it to writeExecute, which applies jsEncode on top. The static methods
 * format a display value from attribute metadata, using formatMoney and supplementaryZero for
 * grouping and half-up rounding.
 */
package com.neusoft.unieap.util;

import com.neusoft.drm.dataexpress.DataSetFactory;
import com.neusoft.drm.util.OPTypes;
import com.neusoft.udolink.OPException;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.util.datastore.DataStore;

import java.io.IOException;
import java.sql.Types;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 功能:http回写方法
 */
public class ResponseUtil {
	/**
	 * Target of every write; nothing here flushes or closes it, so segments pile up on its writer
	 * in call order.
	 */
	private HttpServletResponse response;
	
	private static final String Tab_RESPONSE_DW="unieap_tab_dws";
	/**
	 * tab_response_dw_id
	 */
	private static final String Tab_RESPONSE_DW_ID="tab_response_dw_id";
	private static final String Tab_RESPONSE_OTHER="unieap_tab_other";
	
	public ResponseUtil(HttpServletResponse response){
		this.response = response;
	}
	
	public void writeDataObjs(DataStore store) throws Exception{
		String storeID = store.getId();
		// The store id must contain '|', and the part before it is the data window name, so
		// "empDW|42" gives empDW; with no '|' the substring call throws
		// StringIndexOutOfBoundsException.
		String dwName = storeID.substring(0,storeID.indexOf("|"));
		String nodeXml = store.toDWDataXml(dwName);
		response.getWriter().write(new StringBuffer().append("DATAOBJS=").append(nodeXml).append("RESPONSE_SEPARATOR").toString());
		// Only a store not cached in the session has its data set replaced, by a new one created
		// from its dataset name.
		if(!store.isCacheInSession())
			store.getDataSet().setDataSet(DataSetFactory.createDataSet(store.getDatasetName()));
	}
	
	/** The older data window (com.neusoft.unieap.datawindow) writes its current page of rows. */
	public void writeDataObjs(DataWindow dw) throws Exception{
		String nodeXml = DOMTool.domToString(dw.getRows(DOMTool.createNewDocument()));
		response.getWriter().write(new StringBuffer().append("DATAOBJS=").append(nodeXml).append("RESPONSE_SEPARATOR").toString());
	}
	
	public void writeErrorMsg(String errorMsg) throws Exception{
		response.getWriter().write(new StringBuffer().append("ERRORMSG=").append(errorMsg).append("RESPONSE_SEPARATOR").toString());
	}
	
	public void writeMessage(String msg) throws Exception{
		response.getWriter().write(new StringBuffer().append("MESSAGE=").append(msg).append("RESPONSE_SEPARATOR").toString());
	}
	
	public void writeExecute(String execute) throws Exception{
		response.getWriter().write(new StringBuffer().append("EXECUTE=").append(jsEncode(execute)).append("RESPONSE_SEPARATOR").toString());
	}
	
	private void write(String content) throws IOException{
		response.getWriter().write(content);
	}
	
	public void writeDataObjs(DataStore store, String tabpageid) throws Exception{
		String storeID = store.getId();
		String dwName = storeID.substring(0,storeID.indexOf("|"));
		String nodeXml = store.toDWDataXml(dwName);
		// With tabpageid t1 and name empDW this writes
		// unieap_tab_dwst1:empDWtab_response_dw_idDATAOBJS=<xml>RESPONSE_SEPARATORunieap_tab_dws;
		// unlike the one-argument overload, the data set is not reset.
		response.getWriter().write(new StringBuffer().append(Tab_RESPONSE_DW).append(tabpageid).append(":").append(dwName).append(Tab_RESPONSE_DW_ID)
				.append("DATAOBJS=").append(nodeXml).append("RESPONSE_SEPARATOR").append(Tab_RESPONSE_DW).toString());
	}
	
	public void writeErrorMsgForTab(String errorMsg) throws Exception{
		this.write(new StringBuffer().append("ERRORMSG=").append(errorMsg).append("RESPONSE_SEPARATOR").toString());
	}
	
	public void writeMessageForTab(String msg) throws Exception{
		this.write(new StringBuffer().append("MESSAGE=").append(msg).append("RESPONSE_SEPARATOR").toString());
	}
	
	public void writeExecuteForTab(String execute) throws Exception{
		this.write(new StringBuffer().append("EXECUTE=").append(jsEncode(execute)).append("RESPONSE_SEPARATOR").toString());
	}
	
	public void writeReturnStringForTab(String string) throws Exception{
		this.write(new StringBuffer().append(Tab_RESPONSE_OTHER).append(string).append("RESPONSE_SEPARATOR").toString());
	}
	
	public void forward(String forwardName) throws Exception{
		// forwardName is escaped by jsLiteral and then again by jsEncode inside writeExecute, so
		// one backslash in it is written as four.
		writeExecute("forwardByPartlyRefresh('".concat(jsLiteral(forwardName)).concat("')"));
	}
	
	public void alertAndForward(String alertMsg, String forwardName) throws Exception{
		// forwardName is the first script argument and alertMsg the second, the reverse of this
		// method's parameter order.
		writeExecute("forwardByPartlyRefresh('".concat(jsLiteral(forwardName)).concat("','").concat(jsLiteral(alertMsg)).concat("')"));
	}
	
	public void executeAndForward(String executeScrpt, String forwardName) throws Exception{
		writeExecute("forwardByPartlyRefresh('".concat(jsLiteral(forwardName)).concat("','','").concat(jsLiteral(executeScrpt)).concat("')"));
	}

	private String jsLiteral(String str) {
		if (str == null)
			return "";
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again; it's becomes it\'s and a newline becomes a backslash followed by n.
		str = StrTool.replace(str, "\\", "\\\\");
		str = StrTool.replace(str, "'", "\\'");
		str = StrTool.replace(str, "\r", "\\r");
		str = StrTool.replace(str, "\n", "\\n");
		return str;
	}

	private String jsEncode(String str) {
		str = StrTool.replace(str, "\\", "\\\\");
		str = StrTool.replace(str, "\"", "\\\"");
		return str;
	}
	
	public static String formatDat(AttributeDocument.Attribute attr, String value) {
		String datatype = attr.getDataType().toString();
		// Money style wins over the data type, and each branch falls back to a SystemConfig
		// default when the attribute has no pattern, precision or date format. Other types, and
		// timestamps OPTypes cannot parse, return the value unchanged.
		if ("Money".equals(attr.getStyle().toString())) {
			value = formatMoney(value, attr.getPattern() != null?attr.getPattern():SystemConfig.DbDefaultMoneyFormat);
		} else if ("FLOAT".equals(datatype) || "DOUBLE".equals(datatype)) {
			value = supplementaryZero(value, attr.getPrecision() != null?attr.getPrecision().intValue():SystemConfig.DbDefaultPrecision);	
		} else if ("TIMESTAMP".equals(datatype)) {
			try {
				value = DataType.dateObjToStr(OPTypes.strToObj(value, Types.TIMESTAMP),attr.getDateformat() != null?attr.getDateformat().toString():SystemConfig.DbDefaultDateFormat);
			} catch (OPException e) {
			}
		}
		return value;
	}

	public static String formatMoney(String value, String pattern) {
		if("".equals(value))
			return value;
		// pLen is the group size, counted from the first comma to the dot or the pattern end. With
		// no comma after position 0 it is the value length, so nothing is grouped; for #,##0.00 it
		// is 3 and the precision is 2.
		int index = -1;
		int pLen = 0;
		int precision = 0;
		int pos = pattern.indexOf(".");
		if((index = pattern.indexOf(",")) > 0) {
			if(pos < 0)
				pLen = pattern.length() - index - 1;
			else
				pLen = pos - index - 1;
		} else{
			pLen = value.length();
		}
		if(pos > 0)
			precision = pattern.length() - pos - 1;
		
		String prePart = "";
		String subPart = "";
		if(value.indexOf(".") > 0) {
			prePart = value.substring(0, value.indexOf("."));
			subPart = value.substring(value.indexOf(".") + 1);
		}
		else
			prePart = value;

		String result = "";
		// Peels pLen digits at a time off the right: 1234567 with pLen 3 builds ,567 then ,234,567
		// and leaves 1, giving 1,234,567.
		for(;prePart.length() > pLen; prePart = prePart.substring(0, prePart.length() - pLen)) {
			result = ",".concat(prePart.substring(prePart.length() - pLen)).concat(result);
		}
		result = prePart.concat(result);
		// 1,234,567.5 at precision 2 becomes 1,234,567.50; at precision 0 the fraction is dropped
		// without rounding, so 1234.9 under #,### gives 1,234.
		if(precision > 0)
			result = supplementaryZero(result.concat(".").concat(subPart), precision);
		
		// When the digit count is a multiple of pLen, the sign is left alone in front: -123456
		// builds -,123,456, which this turns into -123,456.
		if(result.startsWith("-,"))
			result = "-".concat(result.substring(2));
		return result;
	}

	/**
	 * Pads with zeros, keeps precision fraction digits and rounds half up, carrying into higher
	 * digits. "1.236" with precision 2 gives "1.24", "9.995" gives "10.00". A precision of 0 or
	 * less truncates, so "2.5" gives "2". Ten zeros are appended, so a value with no fraction
	 * supports precision up to 9.
	 */
	public static String supplementaryZero(String value, int precision) {
		if(precision > 0) {
			if(value.indexOf(".") == -1) 
				value = new StringBuffer().append(value).append(".").toString();
			value = new StringBuffer().append(value).append("0000000000").toString();
			// p indexes the last kept digit and only the next digit decides rounding, so 1.2349 at
			// precision 2 sees 4 and gives 1.23.
			int p = value.lastIndexOf(".") + precision;
			value = Integer.parseInt(value.substring(p+1, p+2)) >= 5 ? roundUp(value.substring(0, p+1)) : value.substring(0, p+1);
		}
		else 
			if(value.lastIndexOf(".") > 0)
				value = value.substring(0, value.lastIndexOf("."));
		return value;
	}

	/** Adds one to the last digit, carrying past dots and group commas; "-9.99" gives "-10.00". */
	private static String roundUp(String value) {
		char[] c = value.toCharArray();
		// Dots, commas and a minus sign are skipped while carrying; if every digit was 9, a 1 is
		// inserted after any minus sign, so 99.9 goes to 00.0 and then to 100.0.
		for (int i = c.length - 1; i >= 0; i--) {
			if (c[i] == '9') {
				c[i] = '0';
			} else if (c[i] >= '0' && c[i] < '9') {
				c[i]++;
				return new String(c);
			}
		}
		return new StringBuffer(new String(c)).insert(value.startsWith("-") ? 1 : 0, '1').toString();
	}
}
