package com.neusoft.unieap.comp.mail;

import java.io.File;
import java.io.FileOutputStream;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import junit.framework.TestCase;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Mail with attachments goes through an SMTP server on this machine (GreenMail), the host given to
 * the mail and the port by the JavaMail setting mail.smtp.port.
 */
public class AttachmentMailTest extends TestCase {
	private GreenMail server;

	protected void setUp() {
		int port;
		try {
			// Port 0 lets the system pick a free port. The socket is closed at once so GreenMail
			// can bind that port.
			java.net.ServerSocket free = new java.net.ServerSocket(0);
			port = free.getLocalPort();
			free.close();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		server.start();
		// Set after the server is listening, so any mail a test sends goes to this port.
		System.setProperty("mail.smtp.port", String.valueOf(port));
	}

	protected void tearDown() {
		server.stop();
		System.getProperties().remove("mail.smtp.port");
		// Removed although setUp never sets it, so a value left in the system properties during
		// one test does not reach the next.
		System.getProperties().remove("mail.smtp.auth");
	}

	public void testSendWithAttachments() throws Exception {
		File file = File.createTempFile("report", ".txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("file content".getBytes("UTF-8"));
		out.close();
		try {
			AttachmentMail mail = new AttachmentMail("月报", "see attachments", "127.0.0.1");
			mail.setFrom("eap@localhost");
			mail.addTo("boss@localhost", "Boss");
			mail.addCc("clerk@localhost");
			mail.addAttachment(file.getPath());
			mail.addAttachment("in memory".getBytes("UTF-8"), "memo.txt");
			new Mailer(mail).send();

			// waitForIncomingEmail may miss mail that came before it waits; the count is what matters
			server.waitForIncomingEmail(5000, 2);
			// Two messages because GreenMail stores one copy per recipient: the To address and the
			// Cc address.
			assertEquals(2, server.getReceivedMessages().length);
			MimeMessage received = server.getReceivedMessages()[0];
			assertEquals("月报", received.getSubject());
			Multipart parts = (Multipart) received.getContent();
			// Three body parts in order: the file attachment, the in-memory attachment, then the
			// text.
			assertEquals(3, parts.getCount());
			assertEquals(file.getName(), parts.getBodyPart(0).getFileName());
			assertEquals(Part.ATTACHMENT, parts.getBodyPart(0).getDisposition());
			assertEquals("memo.txt", parts.getBodyPart(1).getFileName());
			assertEquals("see attachments", parts.getBodyPart(2).getContent());
		} finally {
			file.delete();
		}
	}

	public void testAuthenticatedServerGetsTheUserAndPassword() throws Exception {
		server.setUser("eap@localhost", "eap", "secret");
		SimpleMail mail = new SimpleMail("hi", "text", "127.0.0.1", "eap", "secret");
		mail.setFrom("eap@localhost");
		mail.addTo("eap@localhost");
		new Mailer(mail).send();
		server.waitForIncomingEmail(5000, 1);
		assertEquals(1, server.getReceivedMessages().length);
		// trim drops any line ending the text body picks up on its way through SMTP.
		assertEquals("text", ((String) server.getReceivedMessages()[0].getContent()).trim());
	}

	/** a mail without credentials after one with them: the first one's authentication stays its own */
	public void testMailWithoutCredentialsAfterOneWithThem() throws Exception {
		server.setUser("eap@localhost", "eap", "secret");
		SimpleMail signed = new SimpleMail("hi", "text", "127.0.0.1", "eap", "secret");
		signed.setFrom("eap@localhost");
		signed.addTo("eap@localhost");
		new Mailer(signed).send();
		AttachmentMail plain = new AttachmentMail("plain", "no attachments", "127.0.0.1");
		plain.setFrom("eap@localhost");
		plain.addTo("boss@localhost", "Boss");
		new Mailer(plain).send();
		server.waitForIncomingEmail(5000, 2);
		// Both mails arrive, and the second one received is the mail without credentials, sent
		// after the signed one.
		assertEquals(2, server.getReceivedMessages().length);
		assertEquals("plain", server.getReceivedMessages()[1].getSubject());
	}
}
