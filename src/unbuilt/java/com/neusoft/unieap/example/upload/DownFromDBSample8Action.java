/*
 * Sends one stored binary column value to the browser as an Excel download. The execute method
 * builds a LOB handle from the column name and key map given by the two static helpers, queries
 * it, and passes its data stream to the Upload component's download call. Both the normal path and
 * the no-LOB path forward to "test1", and any exception is printed and rethrown.
 */
package com.neusoft.unieap.example.upload;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmLob;
import com.neusoft.unieap.comp.upload.Upload;
import com.neusoft.unieap.util.DBAccessHelper;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DownFromDBSample8Action extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		FileOutputStream fis = null;
		DBPersistenceManager  pm = DBAccessHelper.getPMByName("");
		try {
			DrmLob lob = pm.newUDOLinkLob(getFullColumnName(), makePks());
			// With no LOB handle, the download is skipped and the same forward is returned.
			if (lob == null) {
				return mapping.findForward("test1");
			}
			lob.doQuery();
			Upload upload = new Upload();
			upload.initialize(request, response);
			// Step 4: Use downloadFile() to create a prompt dialog box for the user to open or save the file.
			upload.downloadFile(lob.getDataStream(), "application/vnd.ms-excel", "sample2.xls");
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Error : ").append(e.toString()).toString());
			throw e;
		} 
		return mapping.findForward("test1");
	}
	
	/**
	 * A key map with one entry, EMPID=100, which selects the row to read.
	 */
	private static Map makePks() {
		Map pks = new HashMap(1);
		pks.put("EMPID", new Integer(100));
		return pks;
	}
	
	private static String getFullColumnName() {
		return "" + "BLOB_TEST" + "." + "PIC";
	}

}
