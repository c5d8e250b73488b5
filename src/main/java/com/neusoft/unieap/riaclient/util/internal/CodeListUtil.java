/*
 * Serializes a code list store into the row-set text a client data store reads, writing each
 * code's value, name and any extended attributes as double-quoted strings. getDataStoreString
 * writes a fixed paging header, then one object per code, and passes every value through
 * escapeValue so it cannot break out of its quotes.
 */
package com.neusoft.unieap.riaclient.util.internal;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.model.CodeList;
import com.neusoft.unieap.riaclient.store.IDataStore;
import com.neusoft.unieap.riaclient.store.IDataStoreConverter;
import com.neusoft.unieap.service.exception.EAPException;

import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONObject;

public class CodeListUtil implements IDataStoreConverter {
	public IDataStore getDataStoreByID(JSONObject jsonObj, String dataStoreId, boolean wrapQueryInfo,
			boolean wrapPersistentInfo) throws EAPException {
		return null;
	}

	/**
	 * Page size -1 and page 1 present all codes as one page, with the row count as the record
	 * count. The text has no enclosing braces: the closing "]}" ends only the primary array and
	 * the row-set object.
	 */
	public StringBuffer getDataStoreString(IDataStore dataStore, boolean getMetaData) {
		CodeList cl = (CodeList) dataStore.getStore();
		StringBuffer codeList = new StringBuffer();

		codeList.append(new StringBuffer(RiaClientParam.JSON_DATASTORE_PAGESIZE + ":").toString())
				.append(-1).append(",")
				.append(new StringBuffer(RiaClientParam.JSON_DATASTORE_PAGENUMBER + ":").toString())
				.append(1).append(",")
				.append(new StringBuffer(RiaClientParam.JSON_DATASTORE_RECODECOUNT + ":")
						.toString()).append(cl.getRowsCount()).append(",").append(
						RiaClientParam.JSON_DATASTORE_ROWSET).append(":{").append(
						new StringBuffer(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY + ":[")
								.toString());
		Code code = null;
		Iterator extendAttrKeySet = null;

		StringBuffer oneCodeList = new StringBuffer();
		StringBuffer extendAttr = new StringBuffer();

		for (int j = 0; j < cl.getRowsCount(); j++) {
			code = (Code) cl.getRows().get(j);
			// Each code is prefixed with a comma, and the substring below cuts off the first one,
			// so ",{a},{b}" becomes "{a},{b}"; with no codes the array prints as "[]".
			oneCodeList.append(",{");
			oneCodeList.append(RiaClientParam.CODEVALUE).append(":\"").append(escapeValue(code.getCodeValue()))
					.append("\",").append(RiaClientParam.CODENAME).append(":\"").append(
							escapeValue(code.getCodeName())).append("\"");
			Map extendAttrMap = null;

			extendAttrMap = code.getExtendAttrHashMap();
			if (extendAttrMap != null) {
				extendAttrKeySet = extendAttrMap.keySet().iterator();
				// A fresh buffer per code keeps one code's attributes from being repeated under
				// the next; attribute names are written unescaped, in the map's key order.
				extendAttr = new StringBuffer();
				while (extendAttrKeySet.hasNext()) {
					String attrName = (String) extendAttrKeySet.next();
					extendAttr.append(",");
					extendAttr.append(attrName).append(":\"").append(
							escapeValue(code.getExtendAttrValue(attrName))).append("\"");
				}
				oneCodeList.append(extendAttr);
			}

			oneCodeList.append("}");
		}
		if (oneCodeList.length() > 0)
			codeList.append(oneCodeList.substring(1));
		codeList.append("]}");

		return codeList;
	}

	private static String escapeValue(Object value) {
		String str = String.valueOf(value);
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '\\' :
					sb.append("\\\\");
					break;
				case '"' :
					sb.append("\\\"");
					break;
				case '\'' :
					sb.append("\\'");
					break;
				case '\n' :
					sb.append("\\n");
					break;
				case '\r' :
					sb.append("\\r");
					break;
				case '\t' :
					sb.append("\\t");
					break;
				default :
					if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
						String hex = Integer.toHexString(c);
						sb.append("\\u");
						for (int k = hex.length(); k < 4; k++)
							sb.append('0');
						sb.append(hex);
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

}
