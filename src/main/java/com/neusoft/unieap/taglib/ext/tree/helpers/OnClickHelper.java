/*
 * Emits a click listener that shows a node's hrefTarget in an iframe. The iframe's element id
 * comes from the ancestor tag's page-context attribute iframeID.
 */
package com.neusoft.unieap.taglib.ext.tree.helpers;

import com.neusoft.unieap.taglib.ext.tree.TreePanelTag;

public class OnClickHelper {

	private TreePanelTag treePanelTag;

	public OnClickHelper(TreePanelTag treePanelTag) {
		this.treePanelTag = treePanelTag;
	}

	/**
	 * The listener handles three cases. A node with no hrefTarget is given '#' and nothing else
	 * happens; a node with '#' hides the iframe; any other value becomes the iframe src and the
	 * iframe is shown. So the first click on a bare node changes nothing visible, and the second
	 * click hides the iframe.
	 */
	public String onClickNode() {
		StringBuffer showHrefTarget = new StringBuffer();
		showHrefTarget
				.append(treePanelTag.getId())
				.append(
						".on('click', function (node){if(\n node.attributes.hrefTarget===undefined){node.attributes.hrefTarget='#'; return;\t}if(node.attributes.hrefTarget==='#'){\n");
		// iframeID is read when the script is generated. If it is absent, StringBuffer writes the
		// text null into the script.
		showHrefTarget.append("Ext.get('").append(
				treePanelTag.getAncestor().getPageContext().getAttribute(
						"iframeID")).append(
				"').dom.style.display='none';")
				.append("return;" +
						"}");
		showHrefTarget
				.append("try {Ext.get('").append(
						treePanelTag.getAncestor().getPageContext().getAttribute(
								"iframeID")).append(
						"').dom.src = node.attributes.hrefTarget ; } catch(e){} Ext.get('").append(
						treePanelTag.getAncestor().getPageContext().getAttribute(
								"iframeID")).append(
						"').dom.style.display=\"block\";").append("} , this, {stopEvent:true} );\n ");
		return showHrefTarget.toString();
	}

}
