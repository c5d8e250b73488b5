/*
 * Builds a multipart mail whose last body part holds the text. Each constructor adds an empty
 * part. addAttachment inserts each file part just before that last part, and getMessage puts the
 * text into it, sets the multipart as the message content and then lets SimpleMail attach the
 * recipients.
 */
package com.neusoft.unieap.bl.mail;

import com.neusoft.unieap.common.StringVector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

public class AttachmentMail extends SimpleMail {

	protected StringVector attachment = null;
	private Multipart multipart = null;
	
	public AttachmentMail(String subject, String text, String host){
		super(subject, text, host);
		attachment = new StringVector();

		try {
			getMultipart().addBodyPart(new MimeBodyPart());
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
		
	}
	
	public AttachmentMail(String subject, String text, String host, String name, String password){	
		super(subject, text, host, name, password);

		attachment = new StringVector();

		try {
			getMultipart().addBodyPart(new MimeBodyPart());
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only stores the text, including when SimpleMail's constructor calls it; the text reaches the
	 * message only in getMessage, inside the last body part.
	 */
	public void setText(String text){
		if(text != null){
			this.text = text;
		}
	}
	
	public void addAttachment(String[] attachment){
		for (int i = 0; i < attachment.length; i++) {
			addAttachment(attachment[i]);
		}
		
	}
	
	public void addAttachment(String attachment){
		// The path is recorded even if building its body part fails below.
		this.attachment.add(attachment);
		MimeBodyPart mbp = new MimeBodyPart();
		
		String filename = attachment;
		FileDataSource fds = new FileDataSource(filename);
		try {
			mbp.setDataHandler(new DataHandler(fds));
			// The file name's bytes in the platform charset are reread as ISO-8859-1 before being
			// set as the part's file name.
			String name = new String(fds.getName().getBytes(), "8859_1");
			mbp.setFileName(name);
			// Inserting at count-1 keeps the text part last: with only the text part (count 1) the
			// file goes to index 0, and the next file goes to index 1.
			getMultipart().addBodyPart(mbp,getMultipart().getCount()-1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	public String[] getAttachment(){
		return attachment.get();
	}
	
	public Message getMessage(){

		try {
			// Must run before the content is set, because the last part is the empty one created
			// in the constructor.
			getMultipart().getBodyPart(getMultipart().getCount()-1).setText(text);
			getMessageInstance().setContent(getMultipart());
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
		
		return super.getMessage();
	}
	
	public Multipart getMultipart(){
		if(multipart==null){
			multipart = new MimeMultipart();
		}
		return multipart;
	}
	
	
}
