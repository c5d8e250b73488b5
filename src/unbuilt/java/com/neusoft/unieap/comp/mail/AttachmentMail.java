/*
 * Mail with file or byte-array attachments, built on SimpleMail. One multipart holds everything,
 * and its last body part is always the text. The constructors add that part first, and every
 * attachment is inserted just before it. getMessage writes the stored text into that last part,
 * sets the multipart as the message content, and then lets SimpleMail fill in recipients and
 * sender. File paths are also kept in a list for getAttachment; attachments added from bytes are
 * not kept there.
 */
package com.neusoft.unieap.comp.mail;

import com.neusoft.unieap.util.StringVector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

/**
 * 带附件的邮件
 */
public class AttachmentMail extends SimpleMail {
  /**
   * 附件路径列表
   */
  protected StringVector attachment = null;
  /**
   * 邮件内容各部分，最后一部分为正文
   */
  private Multipart multipart = null;

  /**
   * @param subject String 主题
   * @param text String 正文
   * @param host String 邮件服务器
   */
  public AttachmentMail(String subject, String text, String host) {
    super(subject, text, host);
    attachment = new StringVector();
    try {
      // This empty part becomes the text part. It stays last because every attachment goes in at
      // index getCount() - 1.
      getMultipart().addBodyPart(new MimeBodyPart());
    }
    catch (MessagingException ex) {
      ex.printStackTrace();
    }


  }

  /**
   * @param subject String 主题
   * @param text String 正文
   * @param host String 邮件服务器
   * @param name String 用户名
   * @param password String 密码
   */
  public AttachmentMail(String subject, String text, String host, String name, String password) {
      super(subject, text, host, name,password);
      attachment = new StringVector();
      try {
        getMultipart().addBodyPart(new MimeBodyPart());
      }
      catch (MessagingException ex) {
        ex.printStackTrace();
      }
    }

  /**
   * Overrides the parent so the text is only stored, and the parent constructor's call also lands
   * here. The text reaches the message only when getMessage puts it into the last body part.
   */
  public void setText(String text) {
    if(text != null) {
      this.text = text;
    }
  }

  /**
   * 按文件路径添加多个附件
   * @param attachment 附件路径数组
   */
  public void addAttachment(String[] attachment) {
    for(int i=0; i<attachment.length; i++)
      addAttachment(attachment[i]);
  }

  /**
   * 按文件路径添加附件
   * @param attachment String 附件路径
   */
  public void addAttachment(String attachment) {
    // The path is recorded before the body part is built, so getAttachment still lists it if a
    // later step fails and the part is never added.
    this.attachment.add(attachment);

    MimeBodyPart mbp = new MimeBodyPart();
    String filename = attachment;

    FileDataSource fds = new FileDataSource(filename);
    try {
      mbp.setDataHandler(new DataHandler(fds));

      // Encodes the name with the platform default charset and reads the bytes back as ISO-8859-1,
      // so each byte becomes one char in the file name header.
      String name = new String(fds.getName().getBytes(), "8859_1");
      mbp.setFileName(name);

      // 插在正文部分之前
      getMultipart().addBodyPart(mbp, getMultipart().getCount() - 1);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 按字节数据添加附件
   * @param byteAttachment byte[] 附件数据
   * @param name String 附件名
   */
  public void addAttachment(byte[] byteAttachment, String name) {
    MimeBodyPart mbp = new MimeBodyPart();
    BufferedDataSource bds = new BufferedDataSource(byteAttachment, name);
    try {
      mbp.setDataHandler(new DataHandler(bds));
      mbp.setFileName(bds.getName());
      // Uses the same insertion rule as file attachments, so files and byte attachments keep the
      // order in which they were added, all ahead of the text part.
      getMultipart().addBodyPart(mbp, getMultipart().getCount() - 1);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * @return String[] 附件路径列表
   */
  public String[] getAttachment() {
    return attachment.get();
  }

  /**
   * 构造并返回邮件消息
   * @return Message
   */
  public Message getMessage() {
    try {
      // Runs on every call, so changing the text with setText after adding attachments still takes
      // effect; the multipart replaces the plain text content that SimpleMail set earlier.
      getMultipart().getBodyPart(getMultipart().getCount() - 1).setText(text);
      getMessageInstance().setContent(getMultipart());
    }
    catch (MessagingException ex) {
      ex.printStackTrace();
    }

    // Runs even if building the multipart failed above; recipients and sender are then set on
    // whatever content the message already has.
    return super.getMessage();
  }

  /**
   * Created on first use, and the constructors depend on this because they call it before any
   * attachment exists.
   */
  public Multipart getMultipart() {
    if(multipart == null)
    {
      multipart = new MimeMultipart();
    }
    return multipart;
  }
}
