/*
 * Builds a SimpleMail from fixed strings, gives it one sender and one recipient, and hands it to a
 * Mailer whose send must finish without throwing for the test to pass.
 */
package com.neusoft.unieap.example.mail;

import com.neusoft.unieap.comp.mail.Mailer;
import com.neusoft.unieap.comp.mail.SimpleMail;
import com.neusoft.unieap.config.SystemConfig;

import junit.framework.TestCase;

import org.apache.commons.logging.LogFactory;

public class TestSimpleMail extends TestCase {
    /**
     * Constructor for TestSimpleMail.
     * @param name
     */
    public TestSimpleMail(String name) {
        super(name);
    }

    protected void setUp() {
    }

    protected void tearDown() {
    }

    public void testSend() {
        SimpleMail mail = new SimpleMail("hello", "hello world", "smtp.mail.example", "testuser", "********");
        mail.setFrom("testuser@mail.example", "Test User");
        mail.addTo("testuser@mail.example", "Test User");

        Mailer mailer = new Mailer(mail);

        try{
            mailer.send();
        }catch(Exception e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
            System.out.println("邮件发送失败，请重试");
        	// Any caught exception is non-null, so this assertion makes a send failure fail the
        	// test after it has been logged and printed.
        	assertNull(e);
        }
        
    }
}
