/*
 * Posts a data center whose parameter holds non-ASCII text and an ampersand. The test recomputes
 * the expected digest as SHA-1 over the escaped, lower-cased posted text, in hex, and compares it
 * with the digest parameter.
 */
package com.neusoft.unieap.ria33demo.action.integration.encrypt;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.RiaTestCase;
import com.neusoft.unieap.ria.util.Digest;
import com.neusoft.unieap.ria.util.Escape;

import java.security.MessageDigest;

/**
 * The encryption demo signs the posted data center with the digest the client computes.
 */
public class EncryptActionTest extends RiaTestCase {

	public void testAnswersWithTheDigestOfThePostedData() throws Exception {
		String posted = "{header:{code:0},body:{parameters:{name:'张三 & co'},dataStores:{}}}";
		setRequestPathInfo("/ria33demo/encrypt");
		addRequestParameter("method", "encrypt");
		post(posted);
		actionPerform();
		IDataCenter dc = responseDataCenter();
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		// Escape output is ASCII, so getBytes gives the same bytes under any default charset;
		// lowercasing also lowers the %u hex digits.
		sha.update(Escape.escape(posted).toLowerCase().getBytes());
		assertEquals(Digest.byte2hex(sha.digest()), dc.getParameter("digest"));
		// The parameter comes back unchanged, space and ampersand included.
		assertEquals("张三 & co", dc.getParameter("name"));
	}
}
