/*
 * Stores the first uploaded file as binary content in one table. The execute method parses the
 * multipart request with the Upload component. Inside a transaction looked up through JNDI, it
 * deletes every row of blob_test and inserts the file's content as a LOB keyed by the map from
 * makePks. On failure, the transaction is rolled back if it was obtained, and the exception is
 * printed and rethrown to the outer handler, which prints and rethrows again. Success forwards to
 * "example7".
 */
package com.neusoft.unieap.example.upload;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmLob;
import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.upload.Upload;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpToDBSample7Action extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		int count = 0;
		
		try {
			// Step 1: Create an instance of the component.
			Upload myUpload = new Upload();
			
			// Step 2: Initialize the component.
			myUpload.initialize(request, response);
			
			// Step 3: For uploading files, invoke upload().
			myUpload.upload();
			
			// Declared outside the inner try so that the catch can reach it; it stays null if the
			// lookup itself fails, and then no rollback is tried.
			UDOLinkTransaction trans = null;
			try {
				// 取得事务实例 
				trans = this.getTransaction();
				// 开始事务 
				trans.beginTran();
				String sql = "delete from blob_test";
				getAgent().executeUpdate("UNIEAP", sql);
				
				// Only the file at index 0 is stored; any further uploaded files are ignored.
				ByteArrayInputStream stream = myUpload.getFiles().getFile(0).getContentStream();
				DBPersistenceManager  pm = DBAccessHelper.getPMByName("");
				DrmLob lob = pm.newUDOLinkLob(getFullColumnName(), makePks(), stream);
				lob.doInsert();
				// 事务提交 
				trans.commitTran();
			} catch (Exception e) {
				// 事务回滚 
				if (trans != null) {
					trans.rollbackTran();
				}
				e.printStackTrace();
				throw e;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(new StringBuffer().append("Error : ").append(e.toString()).toString());
			throw e;
		}    
		
		return mapping.findForward("example7");
	}
	
	private static Map makePks() {
		Map pks = new HashMap(1);
		pks.put("EMPID", new Integer(100));
		return pks;
	}
	
	private static String getFullColumnName() {
		return "" + "BLOB_TEST" + "." + "PIC";
	}
	
	/**
	 * Looks up the transaction object by JNDI name in the context supplied by the DRM service; a
	 * failed lookup surfaces as NamingException.
	 */
	private UDOLinkTransaction getTransaction() throws NamingException {
		// 在JDBC UDO框架服务中， 提供了一个服务获得EJB的上下文环境来访问和使用所用的服务及可管理的EJB资源。 
		DrmService uls = DrmSysManager.getService();
		// 根据获得的服务得到相应的上下文环境。 
		Context ctx = uls.getInitialContext();
		// 得到上下文环境后， 就可以由EJB中的标准方法来访问和使用实体Bean. 
		UDOLinkTransaction tx = (UDOLinkTransaction) ctx.lookup("java:comb/UDOLinkTransaction");
		return tx;
	}
	
	private CommonDataAccessApplogic getAgent() throws Exception {
		CommonDataAccessApplogic agent = CommonDataAccessApplogic.getInstance();
		return agent;
	}
}
