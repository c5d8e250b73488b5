/*
 * Anything the Mailer can send: a message and the transport to send it through.
 */
package com.neusoft.unieap.bl.mail;

import javax.mail.Message;
import javax.mail.Transport;

public interface Mailable {

	public Message getMessage();
	
	public Transport getTransport();
}
