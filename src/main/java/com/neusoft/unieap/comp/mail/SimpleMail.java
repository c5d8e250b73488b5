package com.neusoft.unieap.comp.mail;

import com.neusoft.unieap.config.SystemConfig;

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

import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description:SimpleMail 简单邮件封装
 * </p>
 */

public class SimpleMail implements Mailable {

	/** The message */
	protected Message message = null;

	/** The transport */
	protected Transport transport = null;

	/** The session */
	protected Session session = null;

	/** The host */
	protected String host = null;

	/** The subject */
	protected String subject = null;

	/** The text */
	protected String text = null;

	/** The from */
	protected InternetAddress from = null;

	/** The tolist */
	protected AddressVector to = new AddressVector();

	/** The cclist */
	protected AddressVector cc = new AddressVector();

	/** The bcclist */
	protected AddressVector bcc = new AddressVector();

	/** The SMTP 验证 */
	protected SmtpAuthenticator authen = null;

	/**
	 * 构造函数，初始化参数(使用不具有认证的smtp服务器的情形)
	 * 
	 * @param subject 主题内容
	 * @param text 文本内容
	 * @param host smtp服务器地址
	 */
	public SimpleMail(String subject, String text, String host) {
		// host must be assigned before getSession, which reads it.
		this.host = host;
		session = getSession();
		setSubject(subject);
		setText(text);
	}

	/**
	 * 构造函数，初始化参数(使用具有认证的smtp服务器的情形)
	 * 
	 * @param subject 主题内容
	 * @param text 文本内容
	 * @param host smtp服务器地址
	 * @param name smtp服务器的用户名
	 * @param password smtp服务器的密码
	 */
	public SimpleMail(String subject, String text, String host, String name,
			String password) {
		this.host = host;
		// authen must exist before getSession so the session gets the authenticator and
		// mail.smtp.auth.
		authen = new SmtpAuthenticator(name, password);
		session = getSession();
		setSubject(subject);
		setText(text);
	}

	/**
	 * @param subject The subject to set.
	 */
	public void setSubject(String subject) {
		// A null subject is ignored and the previous value kept.
		if (subject != null) {
			this.subject = subject;
			try {
				getMessageInstance().setSubject(subject);
			} catch (MessagingException ex) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
			}
		}
	}

	/**
	 * @param text The text to set.
	 */
	public void setText(String text) {
		if (text != null) {
			this.text = text;
			try {
				getMessageInstance().setText(text);
			} catch (MessagingException ex) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
			}
		}
	}

	/**
	 * 设置邮件的内容
	 * 
	 * @param text 邮件的内容
	 * @param type 内容的类型
	 */
	public void setContent(String text, String type) {
		if (text != null) {
			this.text = text;
			try {
				// Goes through getMessage, so recipients and sender are also applied to the
				// message at this point.
				getMessage().setContent(text, type);
			} catch (MessagingException ex) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
			}
		}
	}

	/**
	 * 添加发邮件的目标地址
	 * 
	 * @param address 设为目标地址
	 * @param name 设为用户名称
	 */
	public void addTo(String address, String name) {
		try {
			// If the name cannot be encoded, the error is logged and the address is not added. The
			// Cc and Bcc variants behave the same.
			to.add(new InternetAddress(address, name));
		} catch (java.io.UnsupportedEncodingException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 添加发邮件的目标地址(无个人名字)
	 * 
	 * @param address 设为目标地址
	 */
	public void addTo(String address) {
		try {
			// An unparsable address is logged and dropped, not reported to the caller.
			to.add(new InternetAddress(address));
		} catch (javax.mail.internet.AddressException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 添加发邮件的CC地址
	 * 
	 * @param address 设为目标地址
	 * @param name 设为用户名称
	 */
	public void addCc(String address, String name) {
		try {
			cc.add(new InternetAddress(address, name));
		} catch (java.io.UnsupportedEncodingException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 添加发邮件的CC地址(无个人名字)
	 * 
	 * @param address 设为目标地址
	 */
	public void addCc(String address) {
		try {
			cc.add(new InternetAddress(address));
		} catch (javax.mail.internet.AddressException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 添加发邮件的BCC地址
	 * 
	 * @param address 设为目标地址
	 * @param name 设为用户名称
	 */
	public void addBcc(String address, String name) {
		try {
			bcc.add(new InternetAddress(address, name));
		} catch (java.io.UnsupportedEncodingException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 添加发邮件的BCC地址(无个人名字)
	 * 
	 * @param address 设为目标地址
	 */
	public void addBcc(String address) {
		try {
			bcc.add(new InternetAddress(address));
		} catch (javax.mail.internet.AddressException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 获得内部to数组
	 * 
	 * @return Address[] the InternetAddress of to
	 */
	public Address[] getTo() {
		return to.get();
	}

	/**
	 * 获得内部CC数组
	 * 
	 * @return the InternetAddress[] of CC
	 */
	public Address[] getCc() {
		return cc.get();
	}

	/**
	 * 获得内部BCC数组
	 * 
	 * @return the InternetAddress[] of BCC
	 */
	public Address[] getBcc() {
		return bcc.get();
	}

	/**
	 * 得到设置好收件人和发件人的邮件实例
	 * 
	 * @return the Message Object
	 */
	public Message getMessage() {
		try {
			// Recipients are reset on every call, so addresses added after an earlier getMessage
			// appear on the next one. A failure is logged, and the message is returned regardless.
			getMessageInstance().setRecipients(Message.RecipientType.TO,
					getTo());
			getMessageInstance().setRecipients(Message.RecipientType.CC,
					getCc());
			getMessageInstance().setRecipients(Message.RecipientType.BCC,
					getBcc());
			// When no sender was set, no From is set here.
			if (from != null) {
				getMessageInstance().setFrom(getFrom());
			}
		} catch (Exception ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
		return getMessageInstance();
	}

	/**
	 * 获得本邮件的Session实例
	 * 
	 * @return java.mail.Session
	 */
	protected Session getSession() {
		if (session == null) {
			// A private copy backed by the system properties, so mail.smtp.host and mail.smtp.auth
			// apply only to this session. A null host throws NullPointerException, because
			// Properties rejects null values.
			Properties props = new Properties(System.getProperties());
			props.put("mail.smtp.host", host);
			if (authen != null)
				props.put("mail.smtp.auth", "true");
			// A null authenticator is used when the server needs no authentication.
			session = Session.getInstance(props, authen);
		}
		return session;
	}

	/**
	 * 得到本邮件的实例
	 * 
	 * @return the message
	 */
	public Message getMessageInstance() {
		// Created lazily, so setters and getMessage share one instance until setMessage replaces
		// it.
		if (message == null) {
			message = new MimeMessage(getSession());
		}
		return message;
	}

	/**
	 * 使用指定的邮件实例，以代替本邮件的Message实例
	 * 
	 * @param message 邮件实例
	 */
	public void setMessage(Message message) {
		// Later setters and getMessage act on this instance. Subject and text set earlier stay on
		// the previous one.
		this.message = message;
	}

	/**
	 * 获取smtp协议的Transport传送实例，通过本实例可以得到诸如连接smtp服务器等状态
	 * 
	 * @return the transport
	 */
	public Transport getTransport() {
		return getTransportInstance();
	}

	/**
	 * 取得指定的Transport Object
	 * 
	 * @return Transport
	 */
	protected Transport getTransportInstance() {
		if (transport == null) {
			try {
				// The transport is only created, not connected. It stays null if no smtp provider
				// is found.
				transport = getSession().getTransport("smtp");
			} catch (NoSuchProviderException ex) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
			}
		}
		return transport;
	}

	/**
	 * @param transport The transport to set.
	 */
	public void setTransport(Transport transport) {
		this.transport = transport;
	}

	/**
	 * @return the from
	 */
	public InternetAddress getFrom() {
		return from;
	}

	/**
	 * 设置邮件地址，from 带用户信息的设置
	 * 
	 * @param address 设为目标地址
	 * @param name 设为用户名称
	 */
	public void setFrom(String address, String name) {
		try {
			from = new InternetAddress(address, name);
		} catch (UnsupportedEncodingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
	}

	/**
	 * 设置邮件地址，from 不带用户信息的设置
	 * 
	 * @param address 设为目标地址
	 */
	public void setFrom(String address) {
		try {
			from = new InternetAddress(address);
		} catch (AddressException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
	}

}
