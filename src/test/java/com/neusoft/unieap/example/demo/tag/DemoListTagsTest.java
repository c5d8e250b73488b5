package com.neusoft.unieap.example.demo.tag;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import com.neusoft.unieap.example.demo.bo.common.Dictionary;
import com.neusoft.unieap.taglib.TldTags;

/**
 * The staffer demo's select boxes, by their names in WEB-INF/unieap.tld, on the areas and organs that
 * the demo's dictionary reads from the database (db/examples.sql).
 */
public class DemoListTagsTest extends TestCase {

	public void testAreaAndOrganSelectBoxes() throws Exception {
		Map attrs = new HashMap();
		attrs.put("name", "Area");
		attrs.put("code", "02401");
		attrs.put("areaColl", Dictionary.getInstance().getAreaList());
		String out = TldTags.run("areaList", attrs, TldTags.pageContext());
		assertTrue(out, out.startsWith("<SELECT name='Area'>"));
		assertTrue(out, out.indexOf("<option value='02401' selected> \n\t\t<caption>Shenyang</caption>") > 0);
		assertTrue(out, out.indexOf("<option value='02402'> \n\t\t<caption>Dalian</caption>") > 0);

		attrs = new HashMap();
		attrs.put("name", "Organ");
		attrs.put("code", "0001");
		attrs.put("organColl", Dictionary.getInstance().getOrgList());
		out = TldTags.run("orgList", attrs, TldTags.pageContext());
		assertTrue(out, out.indexOf("'0001' selected") > 0);
		assertTrue(out, out.indexOf("Shenyang branch") > 0);
	}
}
