/*
 * Sends a Mailable's message to all of its recipients through its own transport, connecting first
 * when needed; with no mail set, send does nothing.
 */
package com.neusoft.unieap.bl.mail;

import javax.mail.MessagingException;

public class Mailer {

	private Mailable mail = null;
	
	public Mailer(Mailable mail){
		this.mail = mail;
	}
	
	public void send() throws MessagingException{
				
		if(mail != null){
			try {
				if(!mail.getTransport().isConnected()){
					mail.getTransport().connect();
				}
				// getMessage is called twice; with SimpleMail each call re-copies the recipient
				// lists onto the same message.
				mail.getTransport().sendMessage(mail.getMessage(),mail.getMessage().getAllRecipients());
			} catch (MessagingException ex) {
				throw ex;
			}
		}
	}
	
	public Mailable getMail() {
		return mail;
	}
	
	public void setMail(Mailable mail) {
		this.mail = mail;
	}
}
