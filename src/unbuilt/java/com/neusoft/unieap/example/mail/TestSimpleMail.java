/*
 * A JUnit test that sends one plain mail through the mail component: it builds a SimpleMail, sets
 * sender and recipient, and sends it through a Mailer.
 */
package com.neusoft.unieap.example.mail;

import com.neusoft.unieap.comp.mail.Mailer;
import com.neusoft.unieap.comp.mail.SimpleMail;

import junit.framework.TestCase;

public class TestSimpleMail extends TestCase {

  public TestSimpleMail(String name) {
    super(name);
  }

  protected void setUp() {

  }

  protected void tearDown() {

  }

  public void testSend() {
    SimpleMail mail = new SimpleMail("hello", "hello world","smtp.mailhost.example","demo","********");
    mail.setFrom("demo@mailhost.example", "测试用户");
    mail.addTo("demo@mailhost.example", "测试用户");
    Mailer mailer = new Mailer(mail);
    try {
      mailer.send();
    } catch (Exception e) {
        e.printStackTrace();
      System.out.println("邮件发送失败，请重试");
      // After the stack trace is printed, asserting null on the caught exception always fails, so
      // any send error fails the test.
      assertNull(e);
    }
  }
}
