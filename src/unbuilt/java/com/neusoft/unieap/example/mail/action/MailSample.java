/*
 * Sends one mail from a multipart form, with or without a single uploaded attachment. The upload
 * helper parses the request first, so every field is read from its Request rather than from the
 * servlet request. Without a file a SimpleMail is built. With a file, the name is checked against
 * the upload folder, the file is saved there and then attached to an AttachmentMail. In both cases
 * send failures are logged and rethrown, and success forwards to "mailsend".
 */
package com.neusoft.unieap.example.mail.action;

import com.neusoft.unieap.comp.mail.AttachmentMail;
import com.neusoft.unieap.comp.mail.Mailer;
import com.neusoft.unieap.comp.mail.SimpleMail;
import com.neusoft.unieap.comp.upload.Request;
import com.neusoft.unieap.comp.upload.Upload;
import com.neusoft.unieap.config.EAPConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailSample extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        Upload upload = new Upload();
        upload.initialize(request, response);
        // upload() runs before getRequest and getFiles, since the form fields and files come from
        // the parsed body.
        upload.upload();
        Request req = upload.getRequest();
        String mailServer = req.getParameter("mailserver");
        String title = req.getParameter("title");
        String content = req.getParameter("textarea");
        String account = req.getParameter("account");
        String userName = null;
        // The login user is the account up to its first @, or the whole account if it has none. An
        // empty or absent account leaves it null.
        if (account != null && !account.equals(""))
            userName = account.indexOf("@") < 0 ? account
                    : account.substring(0, account.indexOf("@"));
        String password = req.getParameter("password");
  
        // Only the first file slot decides the branch, and an empty slot sends plain mail.
        if(upload.getFiles().getFile(0).isMissing()){
            SimpleMail sMail = new SimpleMail(title, content, mailServer,
                    userName, password);
            sMail.setFrom(account);
            // Each recipient list is added only when its parameter has non-blank text, so a blank
            // copyto adds no Cc.
            if (!checkAddressIsNull(req.getParameter("receiver")))
            {
                sMail.addTo(req.getParameter("receiver"));
            }
            if (!checkAddressIsNull(req.getParameter("copyto")))
            {
                sMail.addCc(req.getParameter("copyto"));
            }
            if (!checkAddressIsNull(req.getParameter("plotto")))
            {
                sMail.addBcc(req.getParameter("plotto"));
            }
            Mailer mailer = new Mailer(sMail);
            try {
                System.out.println("send mail begin");
                mailer.send();
                System.out.println("send mail end");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("邮件发送失败，请重试");
                throw e;
            }
        }
        else
        {
            AttachmentMail mail = null;
            mail = new AttachmentMail(req.getParameter("title"),
                    req.getParameter("textarea"), req.getParameter("mailserver"),
                    userName, password);
            mail.setFrom(account);
            if (!checkAddressIsNull(req.getParameter("receiver")))
            {
                mail.addTo(req.getParameter("receiver"));
            }
            if (!checkAddressIsNull(req.getParameter("copyto")))
            {
                mail.addCc(req.getParameter("copyto"));
            }
            if (!checkAddressIsNull(req.getParameter("plotto")))
            {
                mail.addBcc(req.getParameter("plotto"));
            }
            String fileName = upload.getFiles().getFile(0).getFileName();
            String webRootPath = EAPConfig.web_root_path;
            // The name is checked before anything is saved. A name that resolves outside the
            // upload folder, such as one with ../ segments, stops here and returns to the mail
            // page without sending.
            if (!isInsideFolder(new File(webRootPath + "upload/"), fileName)) {
                System.out.println("邮件发送失败，请重试");
                return mapping.findForward("mailsend");
            }
            // Server page file types are denied before the save.
            upload.setDeniedFilesList(Upload.SERVER_PAGES);
            upload.save("/upload");
            // The attachment path uses the same folder and name that were checked above.
            mail.addAttachment(webRootPath + "upload/" + fileName);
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
        }
        return mapping.findForward("mailsend");
    }
    
    /**
     * Null and whitespace-only values both count as empty.
     */
    public boolean checkAddressIsNull(String address){
        if(address == null) return true;
        else if(address.trim().equals("")) return true;
        return false;
    }

    private static boolean isInsideFolder(File folder, String name) throws IOException {
        if (name == null || name.length() == 0) return false;
        String base = folder.getCanonicalPath();
        String target = new File(folder, name).getCanonicalPath();
        // Ending the base with a separator keeps a sibling folder such as upload2 from passing as
        // a path inside upload.
        if (!base.endsWith(File.separator)) base = base + File.separator;
        return target.startsWith(base);
    }
    
    private static Map makePks() {
        Map pks = new HashMap(1);
        pks.put("EMPID", new Integer(100));
        return pks;
    }

    private static String getFullColumnName() {
        return "BLOB_TEST.PIC";
    }
}
