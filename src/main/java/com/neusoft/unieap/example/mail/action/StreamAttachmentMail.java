/*
 * Sends a mail whose attachment comes from a database LOB rather than an upload. Mail fields are
 * plain request parameters, the LOB of column UP_DEMO_UPLOAD.PIC is located through the key map
 * from makePks, and its bytes are attached under the name aa.xls. When no LOB is found the action
 * forwards to mailsend without sending anything; failures while reading or sending are printed and
 * rethrown.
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

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm actionform,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {

		String mailServer = request.getParameter("mailserver");

		String title = request.getParameter("title");

		String content = request.getParameter("textarea");

		String account = request.getParameter("account");
		String userName = null;

		// userName is the part of account before '@', the whole account if it has none, and stays
		// null for an empty or missing account.
		if (account != null && !account.equals("")) {
			userName = account.indexOf("@") < 0 ? account
					: account.substring(0, account.indexOf("@"));
		}

		String password = request.getParameter("password");

		//带附件的邮件
		AttachmentMail mail =
			new AttachmentMail(
				title,
				content,
				mailServer,
				userName,
				password);

		// Get PM
		DBPersistenceManager pm = DBAccessHelper.getPMByName("");

		try {
			// The key map from makePks selects the row whose LOB is attached.
			DrmLob lob =
				pm.newUDOLinkLob("UP_DEMO_UPLOAD.PIC", makePks());
			if (lob == null)
				return mapping.findForward("mailsend");
			// doQuery runs before getDataBytes, and the bytes are attached in memory under the
			// fixed file name aa.xls.
			lob.doQuery();
			mail.addAttachment(lob.getDataBytes(), "aa.xls");

		} catch (Exception e) {
			System.out.println("Error : " + e.toString());
			throw e;
		}

		// Sender and recipients are set after the attachment; blank receiver, copy or blind-copy
		// fields are skipped.
		mail.setFrom(account);
        
        if(!checkAddressIsNull(request.getParameter("receiver")))
			mail.addTo(request.getParameter("receiver"));
        if(!checkAddressIsNull(request.getParameter("copyto")))
			mail.addCc(request.getParameter("copyto"));
        if(!checkAddressIsNull(request.getParameter("plotto")))
			mail.addBcc(request.getParameter("plotto"));
		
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

    /**
     * 判断传入的地址是否为空
     * @param address
     * @return
     */
	private boolean checkAddressIsNull(String address)
    {
        // True for null or whitespace-only input, which the caller treats as no address.
        if(address == null)
            return true;
        if(address.trim().equals(""))
            return true;
        else
            return false;
    }

	/** Make the List Parameter for the UDOLink */
	private static Map makePks() {
		// One key column, EMPID, with the value given here, identifies the LOB row.
		Map pks = new HashMap(1);
		pks.put("EMPID", new Integer(100));
		return pks;
	}

}
