/*
 * Sends a mail whose single attachment is read from a database LOB instead of an upload. Form
 * fields come straight from the servlet request, and the LOB is located by column and primary key.
 * Its bytes are attached under a fixed file name, then the recipients are added and the mail is
 * sent. Send failures are logged and rethrown, and success forwards to "mailsend".
 */
package com.neusoft.unieap.example.mail.action;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmLob;
import com.neusoft.unieap.comp.mail.AttachmentMail;
import com.neusoft.unieap.comp.mail.Mailer;
import com.neusoft.unieap.util.DBAccessHelper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StreamAttachmentMail extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
    HttpServletRequest request, HttpServletResponse response) throws Exception {

        String mailServer = request.getParameter("mailserver");
        String title = request.getParameter("title");
        String content = request.getParameter("textarea");
        String account = request.getParameter("account");
        String userName = null;
        
        if (account!=null&&!account.equals(""))
            userName = account.indexOf("@") < 0 ? account
                    : account.substring(0, account.indexOf("@"));
        String password = request.getParameter("password");
        
        AttachmentMail mail = new AttachmentMail(title, content, mailServer,
                userName, password);
        
        // //////////获得附件数据/////////////////

        DBPersistenceManager pm = DBAccessHelper.getPMByName("");
        
        DrmLob lob = null;

        try {
            // The LOB is addressed by the table-qualified column BLOB_TEST.PIC and the key map
            // from makePks.
            lob = pm.newUDOLinkLob("BLOB_TEST.PIC",
                    makePks());
            // When no LOB is found, the action returns to the mail page and nothing is sent.
            if (lob == null) {
                return mapping.findForward("mailsend");
            }
            // doQuery runs before getDataBytes is read, and the bytes are attached as aa.xls
            // whatever the stored content is.
            lob.doQuery();
            mail.addAttachment(lob.getDataBytes(), "aa.xls");
        } catch (Exception e) {
            // Any failure while locating or reading the LOB is logged and rethrown, so no mail is
            // sent.
            System.out.println("Error : " + e.toString());
            throw e;
        }

        mail.setFrom(account);
        if (!checkAddressIsNull(request.getParameter("receiver")))
        {
            mail.addTo(request.getParameter("receiver"));
        }
        if (!checkAddressIsNull(request.getParameter("copyto")))
        {
            mail.addCc(request.getParameter("copyto"));
        }
        if (!checkAddressIsNull(request.getParameter("plotto")))
        {
            mail.addBcc(request.getParameter("plotto"));
        }

        Mailer mailer = new Mailer(mail);
        
        try {
            System.out.println("send mail begin");
            mailer.send();
            System.out.println("send mail end");
        } catch (Exception e) {
            System.out.println("e is :" + e.getMessage());
            System.out.println("邮件发送失败，请重试");
            throw e;
        }
        return mapping.findForward("mailsend");
    }
    
    private boolean checkAddressIsNull(String address){
        if(address == null) return true;
        else if(address.trim().equals("")) return true;
        return false;
    }
    
    /**
     * One-entry key map naming EMPID 100 as the row to read.
     */
    private static Map makePks() {
        Map pks = new HashMap(1);
        pks.put("EMPID", new Integer(100));
        return pks;
    }
}
