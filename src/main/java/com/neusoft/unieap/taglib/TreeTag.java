/*
 * Renders a tree div bound to the Tree.htc behaviour for the Trees object held in the request
 * attribute named by property. It sets that object's tree type from the type attribute, then
 * appends its printed markup. The div id is div_tree_ followed by the property, so property menu
 * gives div_tree_menu.
 */
package com.neusoft.unieap.taglib;

import com.neusoft.unieap.comp.tree.Trees;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class TreeTag extends TagSupport {
		private String property;

		private String type;

		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int doEndTag() throws JspException {
			// The request attribute must exist and hold a Trees object, since it is used without a
			// null check.
			Trees trees = (Trees) super.pageContext.getRequest()
					.getAttribute(property);
			trees.setTreeType(type);
			String appPath = ((HttpServletRequest) super.pageContext.getRequest())
					.getContextPath();
			String htcPath = appPath + "/htc/unieap/Tree.htc";
			StringBuffer output = new StringBuffer();
			output.append("<div id=\"div_tree_");
			output.append(property);
			output.append("\" style=\"behavior:url(");
			output.append(htcPath);
			output.append(")\"");
			output.append(" ");
			output.append("class=\"BaseTree\"");
			output.append("nowrap />\n");
			// Unlike TreeDataTag, a printing failure is wrapped in JspException and stops the page
			// rather than being logged.
			try {
				output.append(trees.print());
			} catch (Exception ex) {
				throw new JspException(ex);
			}

			ResponseUtils.write(super.pageContext, output.toString());

			return EVAL_PAGE;
		}
}
