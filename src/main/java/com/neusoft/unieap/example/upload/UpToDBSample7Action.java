/*
 * Struts action that replaces the stored upload inside one UDOLink transaction. It deletes every
 * row of UP_DEMO_UPLOAD, inserts the first uploaded file's bytes as a LOB into column PIC under
 * key EMPID 100, and commits. Any failure in that block rolls back, is logged and is rethrown; the
 * outer handler logs and prints it again, so such a failure reaches the log twice. On success the
 * action forwards to example7.
 */
package com.neusoft.unieap.example.upload;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmLob;
import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.upload.factory.UploadFactory;
import com.neusoft.unieap.comp.upload.interfacedenfine.IUpload;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Title: UpToDBSample7Action.java</p>
 * <p>Description: 保存文件到DB，保存前清除数据库的原有数据
 * </p>
 */
public class UpToDBSample7Action extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        int count = 0;

        try {
            IUpload myUpload = UploadFactory.createAndExecuteUpLoad(UploadFactory.UPLOAD_TYPE_COMMONLOAD,
                request, response);
            UDOLinkTransaction trans = null;

            try {
                // The transaction is looked up by JNDI in getTransaction. The delete and the
                // insert both run between beginTran and commitTran.
                trans = getTransaction();
                trans.beginTran();

                String sql = "delete from UP_DEMO_UPLOAD";

                getAgent().executeUpdate(DBAccessHelper.EAPSourceName,sql);

                // Only the file at index 0 is stored; any further uploaded files are ignored.
                ByteArrayInputStream stream = myUpload.getFiles().getFile(0).getContentStream();
                DBPersistenceManager pm = DBAccessHelper.getPMByName("");
                DrmLob lob = pm.newUDOLinkLob(getFullColumnName(), makePks(), stream);
                lob.doInsert();
                trans.commitTran();
            }
            catch (Exception ex) {
                // trans is still null when the lookup itself failed, and rollback is skipped in
                // that case.
                if (trans != null)
                    trans.rollbackTran();
                LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
                throw ex;
            }
        }
        catch (Exception ex) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
            System.out.println("Error : " + ex.toString());
            throw ex;
        }

        return mapping.findForward("example7");
    }

    /**
     * This is the same EMPID 100 key that DownFromDBSample8Action reads back.
     */
    private static Map makePks() {
        Map pks = new HashMap(1);
        pks.put("EMPID", new Integer(100));
        return pks;
    }

    private static String getFullColumnName() {
        return "UP_DEMO_UPLOAD.PIC";
    }

    /**
     * Fetches the transaction object from the DRM service's naming context under
     * java:comb/UDOLinkTransaction; a failed lookup throws NamingException.
     */
    private com.neusoft.udolink.UDOLinkTransaction getTransaction() throws NamingException {
        DrmService uls = DrmSysManager.getService();
        Context ctx = uls.getInitialContext();
        com.neusoft.udolink.UDOLinkTransaction tx = (UDOLinkTransaction) ctx.lookup("java:comb/UDOLinkTransaction");
        return tx;
    }

    private CommonDataAccessApplogic getAgent() throws Exception {
        return CommonDataAccessApplogic.getInstance();
    }
}
