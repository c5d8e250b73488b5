/*
 * Runs the doubleCombo tag with master, slave, URL, options and initLoadData set, and compares its
 * whole output: one script.
 */
package com.neusoft.unieap.taglib.combobox;

import com.neusoft.unieap.taglib.TldTags;

import junit.framework.TestCase;

/**
 * The doubleCombo tag, run by its name in WEB-INF/unieap.tld.
 */
public class DoubleComboTagTest extends TestCase {

    public void testLinksMasterAndSlave() throws Exception {
        String out = TldTags.run("doubleCombo", TldTags.attrs(new String[] {"id", "area", "master", "province",
                "slave", "city", "url", "cities.do", "options", "a=1&b=2", "initLoadData", "true"}), TldTags.pageContext());
        // The options string a=1&b=2 is split at the ampersand into requestParameters, and the id
        // area names the variable double_area.
        assertEquals("<script language=\"javascript\"> var comboOptions={requestParameters:['a=1','b=2']};"
                + "var double_area =new DoubleCombo('province','city','cities.do',comboOptions);"
                + "double_area.masterComboChanged()</script>", out);
    }
}
