package com.neusoft.unieap.comp.datawindow;

import com.neusoft.unieap.test.EAPTestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The options an alternate (linked select) of a data window gets back, through the alternate-code
 * example (/example/alternate/alternateCode.do): no empty choice where the select is not nullable;
 * the values escaped.
 */
public class DWAlternateTest extends EAPTestCase {

    public void testNotNullableHasNoEmptyChoice() throws Exception {
        setRequestPathInfo("/example/alternate/alternateCode.do");
        addRequestParameter("method", "refreshSelectObj");
        addRequestParameter("changeValue", "1");
        addRequestParameter("isnullable", "false");
        actionPerform();
        assertTrue(takeWritten().startsWith("<option value='Shenyang' "));
    }

    /** No city of the example holds a quote, so this rule is checked on an options list of its own. */
    public void testValuesAreEscaped() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpServletResponse response = new MockHttpServletResponse();
        request.setCharacterEncoding("UTF-8");
        OptionsList list = new OptionsList();
        OptionCell dl = new OptionCell("d<l", "Dalian");
        dl.setOthersExtendsInfo("note", "a'b");
        list.addOptionCell(dl);
        new DWAlternate(request, response).setSelectList(list);
        assertTrue(response.getContentAsString(), response.getContentAsString().endsWith(
                "<option value='d&lt;l' note='a&#39;b' >Dalian</option>"));
    }
}
