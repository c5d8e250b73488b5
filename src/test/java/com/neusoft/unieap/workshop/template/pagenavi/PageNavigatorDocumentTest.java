/*
 * Tests the page-navigator classes generated from pageNavigator.xsd. One test parses a fixed
 * document, validates it and reads its title, node types, nested node and scenarios. Another
 * builds a navigator with the generated add/set methods, validates it and parses its xmlText
 * again. The last shows that an unknown node type still parses but fails validation, and that a
 * document with another root element fails to parse.
 */
package com.neusoft.unieap.workshop.template.pagenavi;

import junit.framework.TestCase;

import org.apache.xmlbeans.XmlException;

/**
 * A page navigator's XML read through its generated classes and the type system the build
 * compiles from pageNavigator.xsd.
 */
public class PageNavigatorDocumentTest extends TestCase {
	/**
	 * One resource tree with a Form node holding a URL child, one role scenario that shows emp,
	 * and an empty Person element.
	 */
	private static final String NAV = "<PageNavigator xmlns='http://www.neusoft.com/unieap/workshop/template/pagenavi'>"
			+ "<Title name='Navigator'/><ResourceTree name='res' title='Resources'>"
			+ "<TreeNode name='emp' title='Employees' type='Form' href='emp.do'>"
			+ "<TreeNode name='help' title='Help' type='URL' href='http://localhost/help'/></TreeNode></ResourceTree>"
			+ "<Scenarios><Role><Scenario id='manager' treenods_visibility='emp'/></Role><Person/></Scenarios></PageNavigator>";

	public void testReadsTheNavigator() throws Exception {
		PageNavigatorDocument doc = PageNavigatorDocument.Factory.parse(NAV);
		// Validation checks the parsed document against the compiled schema, including the
		// node-type enumeration.
		assertTrue(doc.validate());
		PageNavigatorDocument.PageNavigator nav = doc.getPageNavigator();
		assertEquals("Navigator", nav.getTitle().getName());
		TreeNodeDocument.TreeNode emp = nav.getResourceTree().getTreeNodeArray(0);
		assertEquals(TreeNodeDocument.TreeNode.Type.FORM, emp.getType());
		assertEquals(TreeNodeDocument.TreeNode.Type.URL, emp.getTreeNodeArray(0).getType());
		assertEquals("emp", nav.getScenarios().getRole().getScenarioArray(0).getTreenodsVisibility());
		// The empty Person element has no scenarios.
		assertEquals(0, nav.getScenarios().getPerson().sizeOfScenarioArray());
	}

	public void testBuildsANavigatorThatValidates() throws Exception {
		PageNavigatorDocument doc = PageNavigatorDocument.Factory.newInstance();
		PageNavigatorDocument.PageNavigator nav = doc.addNewPageNavigator();
		nav.addNewTitle().setName("Built");
		ResourceTreeDocument.ResourceTree tree = nav.addNewResourceTree();
		tree.setName("r");
		tree.setTitle("R");
		TreeNodeDocument.TreeNode node = tree.addNewTreeNode();
		node.setName("q");
		node.setTitle("Query");
		node.setType(TreeNodeDocument.TreeNode.Type.QUERY);
		node.setHref("q.do");
		ScenariosDocument.Scenarios sc = nav.addNewScenarios();
		// An empty Role is added; the one scenario goes under Person.
		sc.addNewRole();
		sc.addNewPerson().addNewScenario().setId("p1");
		sc.getPerson().getScenarioArray(0).setTreenodsVisibility("q");
		assertTrue(doc.validate());
		// Round trip: the built document's xmlText is parsed again and the node title survives.
		assertEquals("Query", PageNavigatorDocument.Factory.parse(doc.xmlText()).getPageNavigator()
				.getResourceTree().getTreeNodeArray(0).getTitle());
	}

	public void testAnUnknownNodeTypeDoesNotValidate() throws Exception {
		// Chart is not one of the node types, so parsing still succeeds but validation fails.
		PageNavigatorDocument doc = PageNavigatorDocument.Factory.parse(NAV.replace("type='Form'", "type='Chart'"));
		assertFalse(doc.validate());
		try {
			PageNavigatorDocument.Factory.parse("<Other/>");
			fail();
		} catch (XmlException e) {
			// not a page navigator
		}
	}
}
