package com.neusoft.unieap.example.action;

import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.util.datastore.DataStore;

import java.io.File;
import java.util.Map;

/**
 * The data window's store in the session: its columns offered for an export (ChooseAction, titles
 * from its definition demo.emp), and a link from one of its cells (DWLinkAction).
 */
public class DataWindowLinksTest extends EAPTestCase {

	protected void setUp() throws Exception {
		super.setUp();
		DataStore ds = new DataStore();
		ds.setId("demo.emp|1");
		// the store's columns, as the data window demo.emp defines them
		ds.setXmlAttributesMetaData(DataWindowDocument.Factory.parse(
				new File("src/main/webapp/WEB-INF/conf/unieap/datawindow/demo/emp.xml")).getDataWindow().getAttributes());
		getSession().setAttribute("demo.emp|1", ds);
		addRequestParameter("dwid", "demo.emp|1");
	}

	public void testChooseListsTheColumnsByIndex() {
		setRequestPathInfo("/example/choose.do");
		addRequestParameter("codeList", "dept");
		addRequestParameter("codeListIndexs", "2");
		actionPerform();
		verifyForward("choose");
		Map titles = (Map) getRequest().getAttribute("useMapping");
		String[] indexs = (String[]) getRequest().getAttribute("indexs");
		assertEquals("1", indexs[0]);
		assertEquals("Dept", titles.get(indexs[1]));
		assertEquals("2", getRequest().getAttribute("codeListIndexs"));
	}

	/** a data window of more than a hundred columns offers all of them, the list ending in null as choose.jsp reads it */
	public void testChooseListsEveryColumnOfAWideWindow() throws Exception {
		StringBuffer xml = new StringBuffer("<dataWindow xmlns='http://www.neusoft.com/unieap/datawindow/metadata/xml'><attributes>");
		for (int i = 1; i <= 101; i++)
			xml.append("<attribute index='" + i + "' title='C" + i + "' dataType='STRING'/>");
		DataStore ds = new DataStore();
		ds.setId("demo.wide|1");
		ds.setXmlAttributesMetaData(DataWindowDocument.Factory.parse(xml.append("</attributes></dataWindow>").toString())
				.getDataWindow().getAttributes());
		getSession().setAttribute("demo.wide|1", ds);
		addRequestParameter("dwid", "demo.wide|1");
		setRequestPathInfo("/example/choose.do");
		actionPerform();
		String[] indexs = (String[]) getRequest().getAttribute("indexs");
		assertEquals("101", indexs[100]);
		assertNull(indexs[101]);
		assertEquals("C101", ((Map) getRequest().getAttribute("useMapping")).get("101"));
	}

	public void testLinkOpensForACell() {
		setRequestPathInfo("/example/dwLink.do");
		addRequestParameter("method", "deal");
		addRequestParameter("rowIndex", "0");
		addRequestParameter("columnIndex", "1");
		actionPerform();
		verifyForward("begin");
	}
}
