/*
 * Sends mail through a GreenMail SMTP server started for each test on a free local port. setUp
 * puts that port into the mail.smtp.port system property, and tearDown stops the server and
 * removes that property and mail.smtp.auth. send builds a multipart form body by hand and posts it
 * to the mail action, the way a browser form would. The stored-file test first writes one
 * UP_DEMO_UPLOAD row for the stream action to attach.
 */
package com.neusoft.unieap.example.mail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.neusoft.unieap.ria.RiaTestCase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import servletunit.HttpServletRequestSimulator;

/**
 * The mail example sends the posted form as a mail through an SMTP server on this machine
 * (GreenMail; the port by the JavaMail setting mail.smtp.port); the stream example attaches the file
 * that upload sample 7 keeps in UP_DEMO_UPLOAD.
 */
public class MailSampleTest extends RiaTestCase {
	private GreenMail server;

	protected void setUp() throws Exception {
		super.setUp();
		// Port 0 lets the system pick a free port. The socket is closed again so GreenMail can
		// bind to that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// The account and password that the forms post match this user.
		server.setUser("eap@localhost", "eap", "secret");
		server.start();
		System.setProperty("mail.smtp.port", String.valueOf(port));
	}

	protected void tearDown() throws Exception {
		server.stop();
		// Both properties are removed so no SMTP setting carries into later tests.
		System.getProperties().remove("mail.smtp.port");
		System.getProperties().remove("mail.smtp.auth");
		super.tearDown();
	}

	public void testSendsTheFormAsAMail() throws Exception {
		// Empty file name and content send the form without a file.
		send("", "");
		verifyForward("mailsend");
		// Waits for two messages because GreenMail keeps one per recipient, and the form names a
		// receiver and a copyto address.
		server.waitForIncomingEmail(5000, 2);
		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("Report", received[0].getSubject());
	}

	public void testAttachesTheStoredFile() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			PreparedStatement s = c.prepareStatement("DELETE FROM UP_DEMO_UPLOAD WHERE EMPID = ?");
			// Clears any earlier row for EMPID 100 so the insert below does not meet an existing
			// row.
			s.setInt(1, 100);
			s.executeUpdate();
			s = c.prepareStatement("INSERT INTO UP_DEMO_UPLOAD (EMPID, PIC) VALUES (?, ?)");
			s.setInt(1, 100);
			// These bytes are what the attachment must contain at the end.
			s.setBytes(2, "stored".getBytes("UTF-8"));
			s.executeUpdate();
			setRequestPathInfo("/example/mail/streamAttachmentMail");
			String[][] fields = { { "mailserver", "127.0.0.1" }, { "title", "Stored" }, { "textarea", "attached" },
					{ "account", "eap@localhost" }, { "password", "secret" }, { "receiver", "boss@localhost" } };
			for (int i = 0; i < fields.length; i++)
				addRequestParameter(fields[i][0], fields[i][1]);
			actionPerform();
			verifyForward("mailsend");
		} finally {
			// Runs even if the action throws, and empties the whole table.
			c.createStatement().executeUpdate("DELETE FROM UP_DEMO_UPLOAD");
			c.close();
		}
		// Waiting comes after the finally block, so the table is cleared before the mail is
		// checked.
		server.waitForIncomingEmail(5000, 1);
		BodyPart file = ((MimeMultipart) server.getReceivedMessages()[0].getContent()).getBodyPart(0);
		// The attachment is named aa.xls whatever bytes are stored, and its content must be the
		// stored text.
		assertEquals("aa.xls", file.getFileName());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		file.getDataHandler().writeTo(bytes);
		assertEquals("stored", bytes.toString("UTF-8"));
	}

	public void testSavesNoPageTheServerRuns() throws Exception {
		// The place a posted file named note.jsp would take under the web root's upload folder.
		File saved = new File("src/main/webapp/upload/note.jsp");
		try {
			send("note.jsp", "hello");
		} catch (servletunit.struts.ExceptionDuringTestError expected) {
		}
		boolean kept = saved.exists();
		// The file is deleted before the assertion, so a failed run leaves nothing behind.
		saved.delete();
		assertFalse("a page the server would run is saved", kept);
	}

	private void send(String fileName, String content) throws Exception {
		String boundary = "----mailboundary";
		StringBuffer body = new StringBuffer();
		String[][] fields = { { "mailserver", "127.0.0.1" }, { "title", "Report" }, { "textarea", "see you" },
				{ "account", "eap@localhost" }, { "password", "secret" }, { "receiver", "boss@localhost" }, { "copyto", "clerk@localhost" } };
		// Each field becomes its own part: the boundary line, a Content-Disposition header, a
		// blank line, the value and CRLF. The file part follows, and then the closing boundary
		// with its trailing dashes.
		for (int i = 0; i < fields.length; i++)
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i][0])
					.append("\"\r\n\r\n").append(fields[i][1]).append("\r\n");
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"").append(fileName).append("\"\r\n")
				.append("Content-Type: application/octet-stream\r\n\r\n").append(content).append("\r\n--").append(boundary).append("--\r\n");
		((HttpServletRequestSimulator) getRequest()).setContentType("multipart/form-data; boundary=" + boundary);
		((HttpServletRequestSimulator) getRequest()).setMethod(HttpServletRequestSimulator.POST);
		// UTF-8 decoding of the parts must be set before the body is posted.
		getRequest().setCharacterEncoding("UTF-8");
		post(body.toString());
		setRequestPathInfo("/example/mail/mailSample");
		// The path is set after the body is posted, and then the action runs on that request.
		actionPerform();
	}
}
