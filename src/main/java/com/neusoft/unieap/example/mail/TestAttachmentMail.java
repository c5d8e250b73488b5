/*
 * A JUnit test that sends one mail with a file attachment through the mail component: it builds
 * the message, adds sender, recipient and a local file, then hands it to a Mailer and sends it.
 */
package com.neusoft.unieap.example.mail;

import com.neusoft.unieap.comp.mail.AttachmentMail;
import com.neusoft.unieap.comp.mail.Mailer;

import junit.framework.TestCase;

public class TestAttachmentMail extends TestCase {
    public TestAttachmentMail(String name) {
        super(name);
    }

    protected void setUp() {

    }

    protected void tearDown() {

    }

    public void testSend() {
        AttachmentMail mail = new AttachmentMail("hello", "hello world","smtp.mailhost.example","demo","********");
        mail.setFrom("demo@mailhost.example", "测试用户");
        mail.addTo("demo@mailhost.example", "test");
        mail.addAttachment("c:/u2.log");
        Mailer mailer = new Mailer(mail);
        try {
            mailer.send();
        } catch (Exception e) {
            System.out.println("邮件发送失败，请重试");
            // The caught exception is never null here, so this assertion always fails and any send
            // error becomes a test failure after the message is printed.
            assertNull(e);
        }
    }
}
