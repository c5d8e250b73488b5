/*
 * Builds a multipart MIME mail in which the body text is the last part and each attachment, from a
 * file path or a byte array, is inserted in front of it. Each constructor adds one empty body part
 * as that text placeholder. getMessage or setContent fills the placeholder and sets the multipart
 * as the message content, and isSetContent makes getMessage do this only once. The parent's
 * getMessage then adds recipients and the sender. Errors are logged and swallowed, so a failed
 * step leaves the mail without that part.
 */
package com.neusoft.unieap.comp.mail;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.StringVector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description: 通过该组件，可以发送带附件的Email
 * 注意：对于Multipart/Alternative类型的邮件，使用setContent为
 * Multipart中的正文BodyPart进行赋值
 * </p>
 */

public class AttachmentMail extends SimpleMail {

	/** The attachment */
	protected StringVector attachment = null;

	/** The multipart */
	private Multipart multipart = null;

	/** The is Already set content. */
	private boolean isSetContent = false;

	/**
	 * 构造函数，初始化参数(使用不具有认证的smtp服务器的情形)
	 * 
	 * @param subject :
	 *            主题内容
	 * @param text :
	 *            文本内容
	 * @param host :
	 *            smtp服务器地址
	 */
	public AttachmentMail(String subject, String text, String host) {
		// The parent constructor calls the setText override below, so the text is only stored at
		// this point and is written into the placeholder later.
		super(subject, text, host);
		attachment = new StringVector();
		try {
			// This empty part is the text placeholder that every later insert at count-1 keeps in
			// the last position.
			getMultipart().addBodyPart(new MimeBodyPart());
		} catch (MessagingException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 构造函数，初始化参数(使用具有认证的smtp服务器的情形)
	 * 
	 * @param subject :
	 *            主题内容
	 * @param text :
	 *            文本内容
	 * @param host :
	 *            smtp服务器地址
	 * @param name :
	 *            smtp服务器的用户名
	 * @param password :
	 *            smtp服务器的密码
	 */
	public AttachmentMail(String subject, String text, String host, String name, String password) {
		super(subject, text, host, name, password);
		attachment = new StringVector();
		try {
			getMultipart().addBodyPart(new MimeBodyPart());
		} catch (MessagingException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 设置邮件的文本内容
	 * 
	 * @param text 设为新的文本内容
	 * 
	 */
	public void setText(String text) {
		// Only stores the text. After the first getMessage call, a new text no longer reaches the
		// body part.
		if (text != null)
			this.text = text;
	}

	/**
	 * 通过字符串数组添加文件附件
	 * 
	 * @param attachment[] 设为附件文件的路径
	 * 
	 */
	public void addAttachment(String attachment[]) {
		// A null array throws NullPointerException. Each path goes through the single-path
		// overload in array order.
		for (int i = 0; i < attachment.length; i++)
			addAttachment(attachment[i]);
	}

	/**
	 * 添加文件附件
	 * 
	 * @param attachment 设为单个附件文件的路径
	 * 
	 */
	public void addAttachment(String attachment) {
		this.attachment.add(attachment);

		MimeBodyPart mbp = new MimeBodyPart();
		String filename = attachment;
		FileDataSource fds = new FileDataSource(filename);
		try {
			mbp.setDataHandler(new DataHandler(fds));
			// 文件名按平台编码的字节以ISO-8859-1重新构造
			String name = new String(fds.getName().getBytes(), "8859_1");
			mbp.setFileName(name);
			// Inserting at count-1 keeps the text last. After construction count is 1, so the
			// first file goes to index 0. Then count is 2, so the next file goes to index 1.
			getMultipart().addBodyPart(mbp, getMultipart().getCount() - 1);
		} catch (Exception ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 添加文件附件,从内存获取
	 * 
	 * @param byteAttachment 附件文件的内容
	 * @param name 附件文件的名字
	 * 
	 */
	public void addAttachment(byte[] byteAttachment, String name) {
		MimeBodyPart mbp = new MimeBodyPart();
		BufferedDataSource bds = new BufferedDataSource(byteAttachment, name);
		try {
			mbp.setDataHandler(new DataHandler(bds));
			// encodeWord turns the name into a MIME encoded word in UTF-8, so non-ASCII names
			// survive in the header.
			String name1 = MimeUtility.encodeWord(bds.getName(), "utf-8",
					null);
			mbp.setFileName(name1);
			getMultipart().addBodyPart(mbp, getMultipart().getCount() - 1);
		} catch (Exception ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
	}

	/**
	 * 获得附件文件的列表
	 * 
	 * @return String[] 附件文件路径的字符串数组
	 * 
	 */
	public String[] getAttachment() {
		// Lists only file paths; attachments added from byte arrays are not recorded here.
		return attachment.get();
	}

	/**
	 * 获得Message实例（完成封装）不要重写this.getMessageInstance()方法
	 * 
	 * @return Message：组装后的Message实例
	 */
	public Message getMessage() {
		try {
			if (isSetContent == false) {
				// The last body part is always the placeholder added by the constructor.
				getMultipart().getBodyPart(getMultipart().getCount() - 1)
						.setText(text);
				getMessageInstance().setContent(getMultipart());
				isSetContent = true;
			}
		} catch (MessagingException ex) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
		}
		return super.getMessage();
	}

	/**
	 * 得到本邮件的消息的多重类型实例
	 * 
	 * @return Multipart
	 */
	public Multipart getMultipart() {
		// Created lazily. Each constructor calls this first, so it exists before any attachment is
		// added.
		if (multipart == null) {
			multipart = new MimeMultipart();
		}
		return multipart;
	}

	/**
	 * 设置混合类型邮件的消息内容,一般用于Multipart/Alternative格式的邮件
	 * 
	 * @param text 文件内容
	 * @param type ContentType
	 */
	public void setContent(String text, String type) {
		try {
			// Replaces the placeholder's content with the given type, for example HTML. Setting
			// isSetContent stops getMessage from overwriting it with plain text.
			getMultipart().getBodyPart(getMultipart().getCount() - 1)
					.setContent(text, type);
			getMessageInstance().setContent(getMultipart());
			isSetContent = true;
		} catch (MessagingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
	}

}
