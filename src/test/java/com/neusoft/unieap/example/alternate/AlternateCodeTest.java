/*
 * Sends a province value and a default city to refreshSelectObj, then reads the raw text the
 * action wrote to the simulated response. That text must be option tags: a leading empty option,
 * the province's cities, and the default marked as selected.
 */
package com.neusoft.unieap.example.alternate;

import com.neusoft.unieap.test.EAPTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The alternate-code example answers the options of the cities of the chosen province (UP_DEMO_CITY).
 */
public class AlternateCodeTest extends EAPTestCase {

	public void testAnswersTheCitiesOfTheProvince() throws Exception {
		setRequestPathInfo("/example/alternate/alternateCode.do");
		addRequestParameter("method", "refreshSelectObj");
		addRequestParameter("changeValue", "1");
		addRequestParameter("defaultValue", "Dalian");
		actionPerform();
		String options = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(options, options.startsWith("<option value=''>"));
		assertTrue(options, options.indexOf("<option value='Shenyang' other=") > 0);
		assertTrue(options, options.indexOf("<option value='Dalian' selected ") > 0);
		// A city that does not belong to the chosen province must not appear anywhere in the
		// answer.
		assertEquals(options, -1, options.indexOf("Harbin"));
	}
}
