package com.neusoft.unieap.comp.mail;

import javax.mail.Message;
import javax.mail.Transport;

/**
 * 可发送的邮件
 */
public interface Mailable {
  /**
   * @return Message 邮件消息
   */
  public Message getMessage();

  /**
   * @return Transport 发送邮件所用的传输对象
   */
  public Transport getTransport();
}
