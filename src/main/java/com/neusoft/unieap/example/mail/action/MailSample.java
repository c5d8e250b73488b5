/*
 * Sends a mail built from a multipart form. The Upload component parses the request, and its
 * Request supplies server, subject, body, account and password, with the login name taken from the
 * account before its first '@'. With no file in the first upload slot a SimpleMail is sent;
 * otherwise the file is saved under upload/ in the web root and attached to an AttachmentMail.
 * Receiver, copy and blind copy are each added only when non-blank, and a send failure is printed
 * and rethrown.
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

	/** 
	 * 通过Upload类来得到Request以及Files
	 * A,得到Request来设置邮件信息，登录信息
	 * B,得到Files来得到文件信息
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm actionform,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {

        Upload upload = new Upload();
        upload.initialize(request,response);
        
        upload.upload();
        
        // Fields are read from the Request that upload() produced, since the multipart body is
        // parsed by Upload rather than by the servlet request.
        Request req = upload.getRequest();
		
		String mailServer = req.getParameter("mailserver");
		String title = req.getParameter("title");
		String content = req.getParameter("textarea");
		String account = req.getParameter("account");
		String userName = null;
		// For example account user@host gives userName user; an account without '@' is used whole,
		// and a null or empty account leaves userName null.
		if (account != null && !account.equals("")) {
			userName = account.indexOf("@") < 0 ? account
					: account.substring(0, account.indexOf("@"));
		}
		String password = req.getParameter("password");
		
        // isMissing on the first uploaded file decides between a plain mail and one with an
        // attachment.
        if (upload.getFiles().getFile(0).isMissing()) {

			SimpleMail sMail =
				new SimpleMail(title, content, mailServer, userName, password);

			// The full account, not the shortened login name, is the sender address.
			sMail.setFrom(account);
            
			if(!checkAddressIsNull(req.getParameter("receiver")))
				sMail.addTo(req.getParameter("receiver"));
			if(!checkAddressIsNull(req.getParameter("copyto")))
				sMail.addCc(req.getParameter("copyto"));
			if(!checkAddressIsNull(req.getParameter("plotto")))
				sMail.addBcc(req.getParameter("plotto"));
			
			Mailer mailer = new Mailer(sMail);
			
			try {
				System.out.println("send mail begin");
				mailer.send();
				System.out.println("send mail end");
			} catch (Exception e) {
				System.out.println("e is :" + e.getMessage());
				System.out.println("邮件发送失败，请重试");
				throw e;
			}

		} else {
			//带附件的邮件
			AttachmentMail mail =
				new AttachmentMail(
                    req.getParameter("title"),
					req.getParameter("textarea"),
					req.getParameter("mailserver"),
					userName,
					password);
            
			mail.setFrom(account);
			if(!checkAddressIsNull(req.getParameter("receiver")))
				mail.addTo(req.getParameter("receiver"));
			if(!checkAddressIsNull(req.getParameter("copyto")))
				mail.addCc(req.getParameter("copyto"));
			if(!checkAddressIsNull(req.getParameter("plotto")))
				mail.addBcc(req.getParameter("plotto"));
            
            String fileName = upload.getFiles().getFile(0).getFileName();
            
			String webRootPath = EAPConfig.web_root_path;
			// The file name must resolve inside webRoot/upload; otherwise an
			// IllegalArgumentException ends the request before anything is saved or sent.
			if (!isInsideDirectory(new File(webRootPath + "upload/"), fileName)) {
				throw new IllegalArgumentException("Invalid file name: " + fileName);
			}
            
			// The uploader is given the SERVER_PAGES deny list before save writes the files into
			// /upload.
			upload.setDeniedFilesList(Upload.SERVER_PAGES);
			//上传到upload目录
			upload.save("/upload");
            
			// The attachment is read from the same path the name check tested: web root, then
			// upload/, then the uploaded file name.
			mail.addAttachment(
				webRootPath + "upload/" + fileName);
            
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
     * 检查传入的地址是否为空
     * @param address
     * @return
     */
    public boolean checkAddressIsNull(String address)
    {
        // True for null or whitespace-only input, so an address of only spaces is skipped like a
        // missing field.
        if(address == null)
            return true;
        if(address.trim().equals(""))
            return true;
        else
            return false;
    }
    

    /** Checks that the named file resolves to a location inside the directory */
    private static boolean isInsideDirectory(File dir, String fileName) throws IOException {
        if (fileName == null)
            return false;
        // Both paths are canonical, so '..' parts and links are resolved first; for dir
        // /web/upload, a.txt gives /web/upload/a.txt and passes, while ../x.jsp gives /web/x.jsp
        // and fails.
        String dirPath = dir.getCanonicalPath();
        String filePath = new File(dir, fileName).getCanonicalPath();
        // Requiring a trailing separator keeps a sibling such as /web/upload2 from matching
        // /web/upload.
        return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    /** Make the List Parameter for the UDOLink */
    private static Map makePks() {
        // A single-entry key map naming the EMPID column and its value.
        Map pks = new HashMap(1);
        pks.put("EMPID", new Integer(100));
        return pks;
    }

    /** Full name of the blob column */
    private static String getFullColumnName() {
        return "BLOB_TEST.PIC";
    }
}
