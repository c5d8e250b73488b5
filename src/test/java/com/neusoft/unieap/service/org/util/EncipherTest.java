package com.neusoft.unieap.service.org.util;

import junit.framework.TestCase;

import com.neusoft.unieap.service.orgnization.util.CrytogramUtil;

/**
 * Password forms: reversible for the org service store, one-way for the organisation model.
 */
public class EncipherTest extends TestCase {

	public void testEncodeDecodeRoundTrip() {
		String encoded = Encipher.EncodePasswd("pa'ss\u5bc6");
		assertFalse("pa'ss\u5bc6".equals(encoded));
		assertEquals("pa'ss\u5bc6", Encipher.DecodePasswd(encoded));
		assertNull(Encipher.EncodePasswd(null));
		assertNull(Encipher.DecodePasswd(null));
	}

	public void testCrytogramDigestIsPaddedHex() {
		assertEquals("21232f297a57a5a743894a0e4a801fc3", CrytogramUtil.encrypt("admin", "MD5"));
		// MD5("jk8ssl") begins with a zero byte; it keeps its two digits
		assertEquals("0000000018e6137ac2caab16074784a6", CrytogramUtil.encrypt("jk8ssl", "MD5"));
		assertEquals(40, CrytogramUtil.encrypt("admin", "SHA-1").length());
		try {
			CrytogramUtil.encrypt("admin", "NONE");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
