/*
 * Struts dispatch action that converts one kind of codes from the cached default code list into a
 * DataStore and streams it to the client through the DataCenter writer.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.ria.util.ConvertionUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConvertUtilActionTest extends EAPDispatchAction {
	/**
	 * Renders code kind "AAC012" from the default code list as a DataStore and writes it, wrapped
	 * in a DataCenter, as the response body. Returning null means Struts forwards nowhere.
	 */
	public ActionForward test_codelistToDS(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
			try {
				// 取出一份CodeList
				CodeList codeList = CodeListManager.getCodeListCache()
						.getDefaultCodeList();
				OneKindCodes oneKindCodes = null;
				oneKindCodes = codeList.getOneKindCodes("AAC012");
				// 得到一个DataStore
				DataStore ds = ConvertionUtil.codelistToDS(oneKindCodes);

				// The store name goes to standard output, not to the response, and without a
				// trailing newline.
				System.out.print(ds.getStoreName());
				DataCenter dc = new DataCenter();
				dc.addDataStore(ds);
				// The writer is bound to the servlet output stream, so the response body is
				// binary-stream based and getWriter cannot also be used on this response.
				DataCenterWriter writer = DataCenterIOManager
				.createWriter(response.getOutputStream());
				writer.write(dc);
			} catch (Exception e) {
			// Any checked failure, such as an IOException from the output stream, is rethrown
			// unchecked so the action declares no exceptions and the container handles it.
			throw new RuntimeException(e);
			}
			
		
	return null;
}
}
