/*
 * Calls the conversion helpers directly, without a request: client strings and numbers turned into
 * the class of a JDBC type code, failure on a non-number, condition values tagged with their type
 * code, and the escape and hex encoding used for digests.
 */
package com.neusoft.unieap.ria.util;

import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.DataStore;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * The conversions behind the statement's bound values and the rows written to the client, and
 * the digest check of encrypted requests.
 */
public class ConvertionUtilTest extends TestCase {

	public void testClientValuesBecomeTheJdbcTypesClass() {
		assertEquals(new Integer(7369), ConvertionUtil.constructObject("7369", Types.INTEGER));
		// compareTo rather than equals, because BigDecimal.equals also compares scale.
		assertEquals(0, new BigDecimal("12.5").compareTo((BigDecimal) ConvertionUtil.constructObject(new Double(12.5), Types.DECIMAL)));
		// A Long is read as epoch milliseconds: 1000 gives the date one second after the epoch.
		assertEquals(new java.sql.Date(1000L), ConvertionUtil.constructObject(new Long(1000), Types.DATE));
		assertEquals(Timestamp.valueOf("2009-06-12 00:00:00"), ConvertionUtil.strToObj("2009-06-12", Types.TIMESTAMP));
		// An empty string converts to null rather than failing.
		assertNull(ConvertionUtil.constructObject("", Types.INTEGER));
	}

	public void testAValueThatIsNoNumberFails() {
		try {
			ConvertionUtil.constructObject("abc", Types.INTEGER);
			fail();
		} catch (DataCenterException e) {
			assertEquals(DataCenterException.CONVERTOBJERROR, e.getErrorCode());
		}
	}

	public void testConditionValuesTakeTheTypeOfTheirClass() {
		DataStore ds = new DataStore("s");
		List values = new ArrayList();
		values.add(new Long(1));
		values.add(new Timestamp(0));
		ds.setConditionValues(values);
		// Each condition value is stored as an array whose second slot is the type code as a
		// string: a Long gives BIGINT, a Timestamp gives TIMESTAMP.
		assertEquals(String.valueOf(Types.BIGINT), ((Object[]) ds.getConditionValues().get(0))[1]);
		assertEquals(String.valueOf(Types.TIMESTAMP), ((Object[]) ds.getConditionValues().get(1))[1]);
		// A Timestamp reduces to its milliseconds, here 0.
		assertEquals(new Long(0), ConvertionUtil.toBaseType(new Timestamp(0)));
	}

	public void testEscapeIsTheClientScriptsEscape() {
		// Space and quote become %XX, the non-ASCII character becomes %u with four hex digits, and
		// @*_+-./ pass through unchanged.
		assertEquals("a%20b%22%u4E2D@*_+-./", Escape.escape("a b\"中@*_+-./"));
		assertEquals("%0A", Escape.escape("\n"));
		// Each byte gives two upper-case hex digits, a negative byte taken unsigned: 0, 15, -1
		// give 00, 0F, FF.
		assertEquals("000FFF", Digest.byte2hex(new byte[] { 0, 15, -1 }));
	}
}
