package com.neusoft.unieap.comp.mail;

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

/**
 * 普通文本邮件
 */
public class SimpleMail implements Mailable{
  /**
   * 邮件消息
   */
  protected Message message = null;
  /**
   * 传输对象
   */
  protected Transport transport = null;
  /**
   * 邮件会话
   */
  protected Session session = null;

  /**
   * 邮件服务器
   */
  protected String host = null;
  /**
   * 主题
   */
  protected String subject = null;
  /**
   * 正文
   */
  protected String text = null;
  /**
   * 发件人
   */
  protected InternetAddress from = null;
  /**
   * 收件人列表
   */
  protected AddressVector to = new AddressVector();

  /**
   * 抄送列表
   */
  protected AddressVector cc = new AddressVector();

  /**
   * 密送列表
   */
  protected AddressVector bcc = new AddressVector();

  /**
   * SMTP认证
   */
  protected SmtpAuthenticator authen = null;
  /**
   * @param subject String 主题
   * @param text String 正文
   * @param host String 邮件服务器
   */
  public SimpleMail(String subject, String text, String host) {
    this.host = host;
    // host must be set first because getSession reads it. The session must exist before setSubject
    // and setText create the message from it.
    this.session = getSession();
    this.setSubject(subject);
    this.setText(text);
  }

  /**
   * @param subject String 主题
   * @param text String 正文
   * @param host String 邮件服务器
   * @param name String 用户名
   * @param password String 密码
   */
  public SimpleMail(String subject, String text, String host, String name, String password) {
    this.host = host;
    // The authenticator must exist before getSession, or the auth property and authenticator are
    // not applied.
    this.authen = new SmtpAuthenticator(name, password);
    this.session = getSession();
    setSubject(subject);
    setText(text);
  }

  /**
   * 设置邮件主题
   * @param subject String
   */
  public void setSubject(String subject) {
    // Null is ignored and the previous subject is kept.
    if(subject != null) {
      this.subject = subject;
      try {
        getMessageInstance().setSubject(subject);
      }
      catch (javax.mail.MessagingException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * 设置邮件正文
   * @param text String
   */
  public void setText(String text) {
    // Null is ignored and the previous text is kept.
    if(text != null) {
      this.text = text;
      try {
        getMessageInstance().setText(text);
      }
      catch (MessagingException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * 添加收件人
   * @param address String 地址
   * @param name String 显示名
   */
  public void addTo(String address, String name){
    try {
      // This constructor declares only UnsupportedEncodingException, so the address syntax is not
      // checked here. The one-argument form parses it and can throw AddressException.
      to.add(new InternetAddress(address, name));
    }
    catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 添加收件人
   * @param address String 地址
   */
  public void addTo(String address){
    // A malformed address is printed and skipped, and nothing is added.
    try {
      to.add(new InternetAddress(address));
    }
    catch (AddressException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 添加抄送
   * @param address String 地址
   * @param name String 显示名
   */
  public void addCc(String address, String name){
    try {
      cc.add(new InternetAddress(address, name));
    }
    catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
    }

  }

  /**
   * 添加抄送
   * @param address String 地址
   */
  public void addCc(String address){
    try {
      cc.add(new InternetAddress(address));
    }
    catch (AddressException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 添加密送
   * @param address String 地址
   * @param name String 显示名
   */
  public void addBcc(String address, String name){
    try{
        bcc.add(new InternetAddress(address, name));
    }
    catch(UnsupportedEncodingException ex){
        ex.printStackTrace();
    }
  }

  /**
   * 添加密送
   * @param address String 地址
   */
  public void addBcc(String address){
    try {
      bcc.add(new InternetAddress(address));
    }
    catch (AddressException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * @return Address[] 收件人
   */
  public Address[] getTo(){
    return to.get();
  }

  /**
   * @return Address[] 抄送
   */
  public Address[] getCc(){
    return cc.get();
  }

  /**
   * @return Address[] 密送
   */
  public Address[] getBcc(){
    return bcc.get();
  }

  /**
   * 构造并返回邮件消息
   * @return Message
   */
  public Message getMessage() {

    try {
      // Rebuilt from the current lists on every call; an empty list gives an empty array.
      getMessageInstance().setRecipients(Message.RecipientType.TO, getTo());
      getMessageInstance().setRecipients(Message.RecipientType.CC, getCc());
      getMessageInstance().setRecipients(Message.RecipientType.BCC, getBcc());
      // Without a sender, whatever from the message already had is left unchanged.
      if(from!=null){
        getMessageInstance().setFrom(getFrom());
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // Always the same instance, so every caller shares one message.
    return getMessageInstance();
  }

  /**
   * 获取邮件会话，首次调用时创建
   * @return Session
   */
  protected Session getSession(){
    if(session == null){
      // A per-session table backed by the system properties. The host and auth flag set here
      // apply only to this session.
      Properties props = new Properties(System.getProperties());
      props.put("mail.smtp.host", host);
      if(authen != null)
        props.put("mail.smtp.auth", "true");
      // authen is null for the unauthenticated constructor, so the session has no authenticator.
      session = Session.getInstance(props, authen);
    }
    return session;
  }

  /**
   * 获取邮件消息实例，首次调用时创建
   * @return Message
   */
  protected Message getMessageInstance()
  {
    if(message == null)
    {
      message = new MimeMessage(getSession());
    }
    return message;
  }

  /**
   * A replacement message loses the earlier subject and text. getMessage re-applies only
   * recipients and sender.
   */
  public void setMessage(Message message) {
    this.message = message;
  }

  /**
   * @return Transport 传输对象
   */
  public Transport getTransport(){
    return getTransportInstance();
  }
  /**
   * 获取SMTP传输对象，首次调用时创建
   * @return Transport
   */
  protected Transport getTransportInstance(){
    if(transport == null){
      try {
        // Obtained once and cached. After NoSuchProviderException it stays null and the next call
        // tries again.
        transport = getSession().getTransport("smtp");
      }
      catch (NoSuchProviderException ex) {
        ex.printStackTrace();
      }
    }
    return transport;
  }

  public void setTransport(Transport transport) {
    this.transport = transport;
  }

  /**
   * @return InternetAddress 发件人
   */
  public InternetAddress getFrom() {
    return from;
  }

  /**
   * 设置发件人
   * @param address String 地址
   * @param name String 显示名
   */
  public void setFrom(String address, String name) {
    try {
      this.from = new InternetAddress(address,name);
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置发件人
   * @param address String 地址
   */
  public void setFrom(String address) {
    try {
      this.from = new InternetAddress(address);
    }
    catch (AddressException e) {
      e.printStackTrace();
    }
  }
}
