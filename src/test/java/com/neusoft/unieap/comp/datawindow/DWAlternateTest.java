package com.neusoft.unieap.comp.datawindow;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The options an alternate (linked select) of a data window gets back: the empty choice, the
 * default value selected, the values escaped.
 */
public class DWAlternateTest extends TestCase {

    private MockHttpServletRequest request = new MockHttpServletRequest();
    private MockHttpServletResponse response = new MockHttpServletResponse();

    private OptionsList cities() {
        OptionsList list = new OptionsList();
        list.addOptionCell(new OptionCell("sy", "Shenyang"));
        OptionCell dl = new OptionCell("dl", "Dalian");
        dl.setOthersExtendsInfo("note", "a'b");
        list.addOptionCell(dl);
        return list;
    }

    public void testOptionsWithEmptyChoiceAndDefault() throws Exception {
        request.setCharacterEncoding("UTF-8");
        request.addParameter("defaultValue", "DL");
        new DWAlternate(request, response).setSelectList(cities());
        String out = response.getContentAsString();
        assertTrue(out, out.startsWith("<option value=''>"));
        assertTrue(out, out.indexOf("<option value='sy' >Shenyang</option>") > 0);
        assertTrue(out, out.indexOf("<option value='dl' selected note='a&#39;b' >Dalian</option>") > 0);
    }

    public void testNotNullableHasNoEmptyChoice() throws Exception {
        request.setCharacterEncoding("UTF-8");
        request.addParameter("isnullable", "false");
        new DWAlternate(request, response).setSelectList(cities());
        assertTrue(response.getContentAsString().startsWith("<option value='sy' >"));
    }
}
