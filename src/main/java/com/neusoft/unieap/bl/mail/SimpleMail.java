/*
 * Composes a plain-text mail for one SMTP host on a JavaMail session. The session, message and
 * SMTP transport are each created once on first use and then reused. Subject and text go onto the
 * message when set, while To, Cc and Bcc addresses collect in AddressVectors and are copied onto
 * the message only by getMessage. Errors from setters, address parsing and transport lookup are
 * printed and not thrown.
 */
package com.neusoft.unieap.bl.mail;

import com.neusoft.unieap.comp.mail.SmtpAuthenticator;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SimpleMail implements Mailable {

	protected Message message = null;
	
	protected Transport transport = null;
	
	protected Session session = null;
	
	protected String host = null;
	
	protected String subject = null;
	
	protected String text = null;
	
	protected AddressVector to = new AddressVector();
	
	protected AddressVector cc = new AddressVector();
	
	protected AddressVector bcc = new AddressVector();
	
	protected SmtpAuthenticator authen = null;
	
	public SimpleMail(String subject, String text, String host){
		this.host = host;
		session = getSession();
		setSubject(subject);
		setText(text);

	}
	
	public SimpleMail(String subject, String text, String host, String name, String password){
		this.host = host;
		// The authenticator must exist before getSession runs, because getSession reads it to set
		// mail.smtp.auth and passes it to the session.
		authen=new SmtpAuthenticator(name,password);
		session = getSession();
		setSubject(subject);
		setText(text);
	}
	
	public void setSubject(String subject){
		// A null subject is ignored and the message keeps any earlier subject.
		if(subject != null){
			this.subject = subject;
			
			try {
				getMessageInstance().setSubject(subject);
			} catch (MessagingException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void setText(String text){
		if(text != null)
		{
			this.text = text;
			try {
				getMessageInstance().setText(text);
			} catch (MessagingException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void addTo(String address, String name){
		
		try {
			// Only an encoding failure of the display name is caught; the recipient is then left
			// out.
			to.add(new InternetAddress(address, name));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}
	
	public void addTo(String mail){
		
		try {
			// This form parses the address text; an invalid address is printed and skipped.
			to.add(new InternetAddress(mail));
		} catch (AddressException ex) {
			ex.printStackTrace();
		}
	}
	
	public void addCc(String address, String name){
		
		try {
			cc.add(new InternetAddress(address, name));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}
	
	public void addCc(String mail){
		
		try {
			cc.add(new InternetAddress(mail));
		} catch (AddressException ex) {
			ex.printStackTrace();
		}
	}
	
	public void addBcc(String address, String name){
		
		try {
			bcc.add(new InternetAddress(address, name));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}
	
	public void addBcc(String mail){
		
		try {
			bcc.add(new InternetAddress(mail));
		} catch (AddressException ex) {
			ex.printStackTrace();
		}
	}
	
	public Address[] getTo(){
		return to.get();
	}
	
	public Address[] getCc(){
		return cc.get();
	}
	
	public Address[] getBcc(){
		return bcc.get();
	}
	
	public Message getMessage(){
		try {
			// Recipient headers are replaced on each call from fresh copies of the lists, so
			// adding addresses after one getMessage still takes effect on the next.
			getMessageInstance().setRecipients(Message.RecipientType.TO,getTo());
			getMessageInstance().setRecipients(Message.RecipientType.CC,getCc());
			getMessageInstance().setRecipients(Message.RecipientType.BCC,getBcc());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return getMessageInstance();
	}
	
	protected Session getSession(){
		if(session==null){
			// This writes into a private copy backed by the system properties, so the host and
			// any auth flag apply only to this session.
			Properties props = new Properties(System.getProperties());
			props.put("mail.smtp.host", host);
			if(authen != null){
				props.put("mail.smtp.auth","true");
			}
			// A null authenticator is passed when no name and password were given.
			session = Session.getInstance(props,authen);
		}
		return session;
	}
	
	protected Message getMessageInstance(){
		if(message==null){
			// setMessage replaces this instance; subject and text set earlier stay on the old one,
			// while getMessage sets recipients on whichever is current.
			message = new MimeMessage(getSession());
		}
		return message;
	}
	
	public void setMessage(Message message){
		this.message = message;
	}
	
	public Transport getTransport(){
		return getTransportInstance();
	}
	
	protected Transport getTransportInstance(){
		if(transport==null){
			try {
				// On failure the field stays null and the next call tries again; until then
				// getTransport returns null.
				transport = getSession().getTransport("smtp");
			} catch (NoSuchProviderException ex) {
				ex.printStackTrace();
			}
		}
		return transport;
	}
	
	public void setTransport(Transport transport){
		this.transport = transport;
	}
}
