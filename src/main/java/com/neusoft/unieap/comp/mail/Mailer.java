/*
 * Sends one Mailable through its own Transport: it connects first if needed, then sends the
 * message to every recipient the message lists. A null mail makes send return without doing
 * anything.
 */
package com.neusoft.unieap.comp.mail;

import javax.mail.MessagingException;

/**
 * 邮件发送器
 */
public class Mailer {
  /**
   * 要发送的邮件
   */
  private Mailable mail = null;

  /**
   * @param mail 要发送的邮件
   */
  public Mailer(Mailable mail) {
    this.mail = mail;
  }

  /**
   * 发送邮件，必要时先建立连接
   */
  public void send() throws MessagingException{
    if(mail == null)
      return;

    try {
      // getTransport is called separately for the check, the connect and the send, so this works
      // only if the Mailable returns the same Transport object each time, as SimpleMail does by
      // caching it.
      if(!mail.getTransport().isConnected())
          mail.getTransport().connect();
      mail.getTransport().sendMessage(mail.getMessage(),
                                     mail.getMessage().getAllRecipients());
    }
    catch (MessagingException ex) {
      throw ex;
    }
  }

  /**
   *
   * @return Mailable
   */
  public Mailable getMail() {
    return mail;
  }

  /**
   *
   * @param mail Mailable
   */
  public void setMail(Mailable mail) {
    this.mail = mail;
  }

}
