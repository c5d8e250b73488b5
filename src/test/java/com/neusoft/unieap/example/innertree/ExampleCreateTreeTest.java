package com.neusoft.unieap.example.innertree;

import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.test.EAPTestCase;

import javax.servlet.jsp.tagext.Tag;

import org.springframework.mock.web.MockPageContext;

/**
 * The inner tree "jobs" (innertree-config.xml, loaded at the start) shown by the selectTree tag.
 */
public class ExampleCreateTreeTest extends EAPTestCase {

	public void testTheSelectTreeShowsTheJobs() throws Exception {
		getActionServlet();
		MockPageContext pc = TldTags.pageContext();
		Tag tag = TldTags.create("selectTree", TldTags.attrs(new String[] { "id", "job", "innerTreeID", "jobs",
				"textBackInput", "jobName", "valueBackInput", "jobId" }), pc, null);
		tag.doStartTag();
		tag.doEndTag();
		String out = TldTags.output(pc);
		// the general manager under the root, and four levels down the assistant manager, last
		assertTrue(out, out.indexOf("manager','01','m');") > 0);
		assertTrue(out, out.indexOf("manager','0100','l');") > 0);
	}
}
