/*
 * Renders a menu bar as a JSP custom tag: doStartTag resolves the menu image directory and the
 * default separator image from the context path, and doEndTag takes the menus getAllowedMenus
 * returns for parentmenu and writes one HTML table with inline JavaScript. The generated script
 * compares the screen width against the total item width to decide how many items fit (count),
 * writes the surplus cells hidden, and records each cell id in ids so that next() and prior() can
 * scroll the visible window. Clicking an item runs a generated handler that moves the focus
 * styling. It then either loads a controller URL into a top-level frame or rewrites a query
 * parameter on a sibling frame's src.
 */
package com.neusoft.unieap.taglib.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.config.EAPConfigHelper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * taglib对于快速菜单的定义
 * 
 */
public class MenuBarTag extends MenuTagSupport {
	
	/** 菜单资源图片的路径 */
	private String path = null;

	/** 菜单项之间的分隔符号 */
	private String imgSeparator = null;

	/** 存储页面参数的默认名称 */
	private static final String DEFAULT_PARAM_NAME = "MENUBAR_PARENTMENU";

	/** 点击菜单项脚本函数名称 */
	private static final String FUNC_MENU_CLICK = "FUNC_MENUBAR_MENU_CLICK";

	/** 初始化脚本函数名称 */
	private static final String FUNC_MENU_INIT = "FUNC_MENUBAR_MENU_INIT";

	/** 菜单项单元格ID前缀 */
	private static final String PREFIX_TD_ID = "TD_ID_";

	/** 菜单显示标识符ID前缀 */
	private static final String PREFIX_A_ID = "A_ID_";

	/** 分隔符单元格ID前缀 */
	private static final String PREFIX_SEP_ID = "SEP_ID_";

	/**
	 * 定义传递到页面的参数
	 * 
	 */
	/** 菜单图标的对齐方式，默认为左对齐 */
	private static final String DEFAULT_IMAGE_ALIGN = "left";

	/** 设定菜单栏的高度，默认为26像素 */
	private static final String DEFAULT_HEIGHT = "26";

	/** 每个菜单项目在横向上所占的宽度，默认78像素 */
	private static final String DEFAULT_ITEM_WIDTH = "78";

	/** 横向显示还是纵向显示，默认横向显示 */
	private static final String DEFAULT_TRANSVERSE = "true";

	/** 是否显示标示符的提示信息，默认不显示 */
	private static final String DEFAULT_IMAGE_HINT = "false";

	/** 指定左侧空出的宽度(因分栏形成)，既可以按像素值也可以按百分比值进行指定 */
	private static final String DEFAULT_LEFT_SIZE = "0";

	/** 指定预留出翻滚标识物的宽度 */
	private static final String DEFAULT_ROLLER_SIZE = "0";

	/**
	 * Written verbatim into the outer table's height attribute.
	 */
	protected String height = DEFAULT_HEIGHT; //$NON-NLS-1$

	protected String tableclass = "";//$NON-NLS-1$

	/**
	 * Item width in pixels; getOnInit passes it to Integer.parseInt, so a non-numeric value makes
	 * doEndTag throw NumberFormatException.
	 */
	protected String itemsize = DEFAULT_ITEM_WIDTH; //$NON-NLS-1$

	protected String tdclass = ""; //$NON-NLS-1$

	protected String tdfocusclass = ""; //$NON-NLS-1$

	protected String aclass = ""; //$NON-NLS-1$

	protected String afocusclass = ""; //$NON-NLS-1$

	/**
	 * Name of the parent-document element whose src the click handler rewrites; empty skips that
	 * rewrite.
	 */
	protected String aim = ""; //$NON-NLS-1$

	/**
	 * Query parameter name the click handler sets to the clicked menu name in the aim element's
	 * src.
	 */
	protected String aimparam = DEFAULT_PARAM_NAME; //$NON-NLS-1$

	/**
	 * Separator image URL; the value "false" (any case) switches separators off, which changes the
	 * ids layout, the width arithmetic and the scroll step.
	 */
	protected String separator = null;

	protected String imgalign = DEFAULT_IMAGE_ALIGN; //$NON-NLS-1$

	/**
	 * Only "true" (any case) adds the alt text to item images.
	 */
	protected String imghint = DEFAULT_IMAGE_HINT; //$NON-NLS-1$

	/**
	 * Extra onclick handler placed on the img element, inside the link's own onclick.
	 */
	protected String onimgclick;

	/**
	 * Pixels ("200") or a percentage ("20%") of screen width kept free at the left; see getOnInit.
	 */
	protected String leftsize = DEFAULT_LEFT_SIZE;

	/**
	 * Pixels subtracted from the available width when items overflow, leaving room for the scroll
	 * controls.
	 */
	protected String rollsize = DEFAULT_ROLLER_SIZE;

	/**
	 * Appended unescaped as the remove parameter of the controller URL built in getOnClick.
	 */
	protected String remove = ""; //$NON-NLS-1$

	public void setRemove(String remove) {
		this.remove = remove;
	}

	public String getRemove() {
		return this.remove;
	}

	public void setLeftsize(String leftsize) {
		this.leftsize = leftsize;
	}

	public String getLeftsize() {
		return this.leftsize;
	}

	public void setRollsize(String rollsize) {
		this.rollsize = rollsize;
	}

	public String getRollsize() {
		return this.rollsize;
	}

	/**
	 * @param onimgclick The onimgclick to set.
	 */
	public void setOnimgclick(String onimgclick) {
		this.onimgclick = onimgclick;
	}

	/**
	 * @return Returns the onimgclick.
	 */
	public String getOnimgclick() {
		return onimgclick;
	}

	/**
	 * @param imgalign The imgalign to set.
	 */
	public void setImgalign(String imgalign) {
		this.imgalign = imgalign;
	}

	/**
	 * @return Returns the imgalign.
	 */
	public String getImgalign() {
		return imgalign;
	}

	/**
	 * @param imghint The imghint to set.
	 */
	public void setImghint(String imghint) {
		this.imghint = imghint;
	}

	/**
	 * @return Returns the imghint.
	 */
	public String getImghint() {
		return imghint;
	}

	public void setAim(String aim) {
		this.aim = aim;
	}

	public String getAim() {
		return this.aim;
	}

	public void setAimparam(String aimparam) {
		this.aimparam = aimparam;
	}

	public String getAimparam() {
		return this.aimparam;
	}

	/**
	 * @param separator The separator to set.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}

	/**
	 * @return Returns the separator.
	 */
	public String getSeparator() {
		return separator;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getHeight() {
		return this.height;
	}

	/**
	 * @param tableclass The tableclass to set.
	 */
	public void setTableclass(String tableclass) {
		this.tableclass = tableclass;
	}

	/**
	 * @return Returns the tableclass.
	 */
	public String getTableclass() {
		return tableclass;
	}

	public void setItemsize(String itemsize) {
		this.itemsize = itemsize;
	}

	public String getItemsize() {
		return this.itemsize;
	}

	public void setTdclass(String tdclass) {
		this.tdclass = tdclass;
	}

	public String getTdclass() {
		return this.tdclass;
	}

	public String getTdfocusclass() {
		return tdfocusclass;
	}

	public void setTdfocusclass(String tdfocusclass) {
		this.tdfocusclass = tdfocusclass;
	}

	public void setAclass(String aclass) {
		this.aclass = aclass;
	}

	public String getAclass() {
		return this.aclass;
	}

	public void setAfocusclass(String afocusclass) {
		this.afocusclass = afocusclass;
	}

	public String getAfocusclass() {
		return this.afocusclass;
	}

	/**
	 * 处理页面的开始标志
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// The context path is stored on the instance and becomes the prefix of the image
		// directory.
		String webpath = EAPConfigHelper.getContextPath((HttpServletRequest) pageContext
				.getRequest());
		this.webpath = webpath;
		StringBuffer temp = new StringBuffer(String.valueOf(this.webpath));
		this.path = temp.append("/unieap/images/unieap/menu").toString(); //$NON-NLS-1$
		this.imgSeparator = this.path.concat("/").concat("separator_line.gif"); //$NON-NLS-1$ //$NON-NLS-2$

		// The separator attribute wins when set; otherwise the default separator_line.gif under
		// the menu image directory is used.
		if (this.separator == null)
			this.separator = this.imgSeparator;
		return Tag.EVAL_BODY_INCLUDE;
	}

	/**
	 * 处理页面的结束标志
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException {
		// The empty MENU_FORM form is written first on both paths.
		StringBuffer temp = new StringBuffer(1024);
		temp.append("<form name=\"MENU_FORM\" method=\"POST\">\n"); //$NON-NLS-1$
		temp.append("</form>\n"); //$NON-NLS-1$

		MenuComponent[] menu = getAllowedMenus(this.parentmenu);

		// No menu items means no table; the stub isRollShow always returns false, matching the
		// full script's answer when nothing overflows.
		if (menu == null || menu.length <= 0) {
			temp.append(getScriptBegin());
			temp.append("function isRollShow(){\n"); //$NON-NLS-1$
			temp.append("return false;\n"); //$NON-NLS-1$
			temp.append("}\n"); //$NON-NLS-1$
			temp.append(getScriptEnd());
			try {
				pageContext.getOut().println(temp.toString());
			} catch (IOException ex) {
				throw new JspException("can not print menu table");//$NON-NLS-1$
			}
			return EVAL_PAGE;
		}

		temp.append(getScript(menu));
		// With separators there is one separator before each item except the first, so n items
		// need 2n-1 ids; for example, 4 items give 7 ids.
		if (this.separator.equalsIgnoreCase("false"))//$NON-NLS-1$
			this.ids = new String[menu.length];
		else
			this.ids = new String[menu.length * 2 - 1];
		int idsindex = 0;
		// realSize here is the bare word in the width attribute, not the script variable of that
		// name.
		temp.append("<table width=realSize border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\""); //$NON-NLS-1$
		temp.append(height);
		temp.append("\" "); //$NON-NLS-1$
		temp.append("class=\"").append(this.tableclass).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
		temp.append(">\n"); //$NON-NLS-1$
		temp.append("<tr>\n"); //$NON-NLS-1$
		for (int i = 0; i < menu.length; i++) {
			// The separator cell is named after the item that follows it, for example SEP_ID_b
			// sits between items a and b; it is hidden under the same test as that item.
			if (i > 0 && !this.separator.equalsIgnoreCase("false")) {//$NON-NLS-1$
				this.ids[idsindex++] = PREFIX_SEP_ID.concat(menu[i].getName());
				temp.append(getScriptBegin());
				// count stays -1 unless getOnInit found an overflow, so with no overflow every
				// cell is written visible.
				temp.append("if (count > -1 && ").append(i).append(" >= count)\n");//$NON-NLS-1$ //$NON-NLS-2$
				temp.append("document.writeln(\"<td id=\\\"").append(PREFIX_SEP_ID).append(menu[i].getName()).append("\\\" style=\\\"display:none\\\"><img src=\\\"").append( //$NON-NLS-1$ //$NON-NLS-2$
						this.separator).append("\\\" /></td>\");\n"); //$NON-NLS-1$
				temp.append("else\n");//$NON-NLS-1$
				temp.append("document.writeln(\"<td id=\\\"").append(PREFIX_SEP_ID).append(menu[i].getName()).append("\\\" ><img src=\\\"").append(this.separator).append( //$NON-NLS-1$
						"\\\" /></td>\");\n"); //$NON-NLS-1$
				temp.append(getScriptEnd());
			}

			// Item ids interleave with separator ids; with separators the item at position i lands
			// at ids index 2i, which is why lastindex is 2*count-2.
			this.ids[idsindex++] = PREFIX_TD_ID.concat(menu[i].getName());
			temp.append(getScriptBegin());
			temp.append("var tdclass = \"").append(this.tdclass).append("\";\n");//$NON-NLS-1$ //$NON-NLS-2$
			temp.append("var aclass = \"").append(this.aclass).append("\";\n");//$NON-NLS-1$ //$NON-NLS-2$
			// The cell starts in the focus class when it is the current menu at the moment the
			// script runs, which is the default menu clicked from getOnLoad.
			temp.append("if (currentMenuName == \"").append(menu[i].getName()).append("\"){\n");//$NON-NLS-1$ //$NON-NLS-2$
			temp.append("tdclass = \"").append(this.tdfocusclass).append("\";\n");//$NON-NLS-1$ //$NON-NLS-2$
			temp.append("}\n");//$NON-NLS-1$
			temp.append("if (count > -1 && ").append(i).append(" >= count){\n");//$NON-NLS-1$ //$NON-NLS-2$
			temp.append("document.writeln(\"<td ");//$NON-NLS-1$
			temp.append(" id=\\\"").append(PREFIX_TD_ID).append(menu[i].getName()).append("\\\"");//$NON-NLS-1$ //$NON-NLS-2$
			temp.append(" style=\\\"display:none\\\" width=\\\"").append(this.itemsize).append("\\\" ");//$NON-NLS-1$ //$NON-NLS-2$
			temp.append("class=\"+tdclass+\" ");//$NON-NLS-1$
			temp.append("align=\\\"center\\\" nowrap>\");\n");//$NON-NLS-1$
			temp.append("}else{\n");//$NON-NLS-1$
			temp.append("document.writeln(\"<td ");//$NON-NLS-1$
			temp.append(" id=\\\"").append(PREFIX_TD_ID).append(menu[i].getName()).append("\\\"");//$NON-NLS-1$ //$NON-NLS-2$
			temp.append("width=\\\"").append(this.itemsize).append("\\\" ");//$NON-NLS-1$ //$NON-NLS-2$
			temp.append("class=\\\"\"+tdclass+\"\\\" ");//$NON-NLS-1$
			temp.append("align=\\\"center\\\" nowrap>\");\n");//$NON-NLS-1$
			temp.append("}\n");//$NON-NLS-1$
			temp.append(getScriptEnd());

			// An item with an image gets an image link; the title text is added beside it only
			// when the title is non-empty.
			if (menu[i].getImage() != null && !menu[i].getImage().equals(""))//$NON-NLS-1$
			{
				String img = "<a onclick=\"javascript:".concat(callOnClick(menu[i])).concat("\"><img ");//$NON-NLS-1$ //$NON-NLS-2$
				if (this.onimgclick != null && !this.onimgclick.equals("")) //$NON-NLS-1$
					img = img.concat("onclick=\"").concat(this.onimgclick).concat("\" ");//$NON-NLS-1$ //$NON-NLS-2$
				img = img.concat("border=\"0\" align=\"middle\" src=\"").concat(menu[i].getImage()).concat("\"");//$NON-NLS-1$ //$NON-NLS-2$
				// The alt text is added only when imghint is true and the item has non-empty alt
				// text.
				if (this.imghint.equalsIgnoreCase("true")//$NON-NLS-1$
						&& menu[i].getAltImage() != null
						&& !menu[i].getAltImage().equalsIgnoreCase(""))//$NON-NLS-1$
					img = img
							.concat(" alt=\"").concat(menu[i].getAltImage()).concat("\"");//$NON-NLS-1$ //$NON-NLS-2$
				img = img.concat("></a>");//$NON-NLS-1$
				if (menu[i].getTitle(pageContext) != null
						&& !menu[i].getTitle(pageContext).equals(""))//$NON-NLS-1$
				{
					temp.append(getScriptBegin());
					temp.append("var aclass = \"").append(this.aclass).append("\";\n");//$NON-NLS-1$ //$NON-NLS-2$
					temp.append("if (currentMenuName == \"").append(menu[i].getName()).append("\"){\n");//$NON-NLS-1$ //$NON-NLS-2$
					temp
							.append("aclass = \"").append(this.afocusclass).append("\";\n");//$NON-NLS-1$ //$NON-NLS-2$
					temp.append("}\n");//$NON-NLS-1$
					// text is a document.writeln statement; each layout branch below wraps it in
					// its own script block.
					String text = "document.writeln(\"<a id=\\\"".concat(PREFIX_A_ID).concat(//$NON-NLS-1$ 
							menu[i].getName()).concat(
							"\\\" class=\"+aclass+\" href=\\\"#\\\" onclick=\\\"javascript:")//$NON-NLS-1$
							.concat(callOnClick(menu[i])).concat(";return false;\\\">").concat(//$NON-NLS-1$ 
									menu[i].getTitle(pageContext)).concat("</a>\");\n");//$NON-NLS-1$
					temp.append(getScriptEnd());
					// imgalign picks one of four nested-table layouts; any other value matches no
					// branch, and the cell is left empty.
					if (this.imgalign.equalsIgnoreCase("left")) //$NON-NLS-1$
					{
						temp.append("<table><tr><td>").append(img); //$NON-NLS-1$
						temp.append("</td><td>"); //$NON-NLS-1$
						temp.append(getScriptBegin());
						temp.append(text);
						temp.append(getScriptEnd());
						temp.append("</td></tr></table>"); //$NON-NLS-1$
					} else if (this.imgalign.equalsIgnoreCase("right"))//$NON-NLS-1$
					{
						temp.append("<table><tr><td>"); //$NON-NLS-1$
						temp.append(getScriptBegin());
						temp.append(text);
						temp.append(getScriptEnd());
						temp.append("</td><td>").append(img); //$NON-NLS-1$
						temp.append("</td></tr></table>"); //$NON-NLS-1$
					} else if (this.imgalign.equalsIgnoreCase("top")) //$NON-NLS-1$
					{
						temp.append("<table>"); //$NON-NLS-1$
						temp.append("<tr><td align=\"center\">").append(img).append("</td></tr>");//$NON-NLS-1$ //$NON-NLS-2$
						temp.append("<tr><td align=\"center\">");//$NON-NLS-1$
						temp.append(getScriptBegin());
						temp.append(text);
						temp.append(getScriptEnd());
						temp.append("</td></tr>");//$NON-NLS-1$
						temp.append("</table>"); //$NON-NLS-1$
					} else if (this.imgalign.equalsIgnoreCase("bottom")) //$NON-NLS-1$
					{
						temp.append("<table>"); //$NON-NLS-1$
						temp.append("<tr><td align=\"center\">");//$NON-NLS-1$
						temp.append(getScriptBegin());
						temp.append(text);
						temp.append(getScriptEnd());
						temp.append("</td></tr>");//$NON-NLS-1$
						temp.append("<tr><td align=\"center\">").append(img).append("</td></tr>");//$NON-NLS-1$ //$NON-NLS-2$
						temp.append("</table>"); //$NON-NLS-1$
					}
				} else {
					// An image with no title is written alone, with no focus-class handling for an
					// A_ID_ element.
					temp.append(img);
				}
			} else if (menu[i].getTitle(pageContext) != null
					&& !menu[i].getTitle(pageContext).equals(""))//$NON-NLS-1$
			{
				temp.append(getScriptBegin());
				temp.append("var aclass = \"").append(this.aclass).append("\";\n");//$NON-NLS-1$ //$NON-NLS-2$
				temp.append("if (currentMenuName == \"").append(menu[i].getName()).append("\"){\n");//$NON-NLS-1$ //$NON-NLS-2$
				temp.append("aclass = \"").append(this.afocusclass).append("\";\n");//$NON-NLS-1$ //$NON-NLS-2$
				temp.append("}\n");//$NON-NLS-1$
				temp.append("document.writeln(\"<a id=\\\"").append(PREFIX_A_ID).append(menu[i]//$NON-NLS-1$
						.getName()).append(
						"\\\" class=\"+aclass+\" href=\\\"#\\\" onclick=\\\"javascript:").append(//$NON-NLS-1$
						callOnClick(menu[i])).append(";return false;\\\"><center>");//$NON-NLS-1$
				temp.append(menu[i].getTitle(pageContext)).append("</center></a>\");\n");//$NON-NLS-1$
				temp.append(getScriptEnd());
			}
			temp.append("</td>\n");//$NON-NLS-1$
		}
		// The wide last cell takes up the remaining row width, which keeps the items packed at the
		// left.
		temp.append("<td width=\"2048\"></td></tr>\n");//$NON-NLS-1$
		temp.append("</table>\n");//$NON-NLS-1$

		// getOnRoll reads ids, so it must run after the loop has filled them.
		temp.append(getScriptBegin());
		temp.append(getOnRoll());
		temp.append(getScriptEnd());
		try {
			pageContext.getOut().println(temp.toString());
		} catch (IOException ex) {
			throw new JspException("can not print menu table");//$NON-NLS-1$
		}

		return EVAL_PAGE;
	}

	/**
	 * 封装组件必需的脚本方法的调用信息
	 * 
	 * @param menu
	 *            对应的组件
	 */
	protected String getScript(MenuComponent[] menu) {
		// The order matters: the var declarations and the var currentMenuName line in getOnClick
		// must run before getOnLoad's default click, or the click's currentMenuName and count
		// values would be reset afterwards.
		String ret = getScriptBegin();
		ret = ret.concat("var realSize = -1;\n"); //$NON-NLS-1$
		ret = ret.concat("var count = -1;\n"); //$NON-NLS-1$
		ret = ret.concat("var lastindex = -1;\n"); //$NON-NLS-1$
		ret = ret.concat(getOnInit(menu));
		ret = ret.concat(getOnClick());
		ret = ret.concat(getOnLoad(menu));
		ret = ret.concat(getScriptEnd());
		return ret;
	}

	/**
	 * 初始化翻滚脚本信息
	 * 
	 */
	private String getOnRoll() {
		// iFirst and iLast mark the first and last visible ids; iLast starts at the lastindex that
		// the init function computed.
		StringBuffer ret = new StringBuffer(256);
		ret.append("var iFirst = 0;\n"); //$NON-NLS-1$
		ret.append("var iLast = lastindex;\n"); //$NON-NLS-1$
		ret.append("var ids = new Array(").append(this.ids.length).append(");\n");//$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < this.ids.length; i++) {
			ret.append("ids[").append(i).append("] = \"").append(this.ids[i]).append(//$NON-NLS-1$ //$NON-NLS-2$
					"\";\n");//$NON-NLS-1$
		}
		ret.append("function next(){\n");//$NON-NLS-1$
		ret.append("if (count == -1)\n");//$NON-NLS-1$
		ret.append("return;\n");//$NON-NLS-1$
		// next() stops once the last id is visible; with separators it shows the next separator
		// and item and hides the first item and its separator, moving both bounds by 2, for
		// example iFirst 0 to 2 and iLast 14 to 16.
		ret.append("if (iLast>=ids.length-1) return;\n");//$NON-NLS-1$
		if (this.separator.equalsIgnoreCase("false")) {//$NON-NLS-1$
			ret.append("document.all.item(ids[++iLast]).style.display=\"\";\n");//$NON-NLS-1$
			ret.append("document.all.item(ids[iFirst++]).style.display=\"none\";\n");//$NON-NLS-1$
		} else {
			ret.append("document.all.item(ids[++iLast]).style.display=\"\";\n");//$NON-NLS-1$
			ret.append("document.all.item(ids[++iLast]).style.display=\"\";\n");//$NON-NLS-1$
			ret.append("document.all.item(ids[iFirst++]).style.display=\"none\";\n");//$NON-NLS-1$
			ret.append("document.all.item(ids[iFirst++]).style.display=\"none\";\n");//$NON-NLS-1$
		}
		ret.append("}\n");//$NON-NLS-1$
		ret.append("function prior(){\n");//$NON-NLS-1$
		ret.append("if (count == -1)\n");//$NON-NLS-1$
		ret.append("return;\n");//$NON-NLS-1$
		// prior() reverses next(): it hides from the end and re-shows the ids just before iFirst.
		ret.append("if (iFirst<=0) return;\n");//$NON-NLS-1$
		if (this.separator.equalsIgnoreCase("false")) {//$NON-NLS-1$
			ret.append("document.all.item(ids[--iFirst]).style.display=\"\";\n");//$NON-NLS-1$
			ret.append("document.all.item(ids[iLast--]).style.display=\"none\";\n");//$NON-NLS-1$
		} else {
			ret.append("document.all.item(ids[iLast--]).style.display=\"none\";\n");//$NON-NLS-1$
			ret.append("document.all.item(ids[iLast--]).style.display=\"none\";\n");//$NON-NLS-1$
			ret.append("document.all.item(ids[--iFirst]).style.display=\"\";\n");//$NON-NLS-1$
			ret.append("document.all.item(ids[--iFirst]).style.display=\"\";\n");//$NON-NLS-1$
		}
		ret.append("}\n");//$NON-NLS-1$
		// Tells the page whether the items overflowed, so scroll controls are needed.
		ret.append("function isRollShow(){\n");//$NON-NLS-1$
		ret.append("if (count == -1)\n");//$NON-NLS-1$
		ret.append("return false;\n");//$NON-NLS-1$
		ret.append("else\n");//$NON-NLS-1$
		ret.append("return true;\n");//$NON-NLS-1$
		ret.append("");//$NON-NLS-1$
		ret.append("}\n");//$NON-NLS-1$
		return ret.toString();
	}

	/**
	 * 初始化加载脚本信息
	 * 
	 * @param menu
	 *            对应的组件
	 */
	private String getOnLoad(MenuComponent[] menu) {
		// Evaluating this statement calls the init function at once, while the script runs, so
		// count and lastindex are set before the cells below are written; the default click call
		// runs right after.
		String ret = "document.onload="; //$NON-NLS-1$

		ret = ret.concat(callOnInit());
		ret = ret.concat(";"); //$NON-NLS-1$
		String defaultClick = "";//$NON-NLS-1$
		MenuComponent nextnode = null;
		// nextnode is assigned inside the condition; a defaultMenu that isAllow rejects falls
		// through to getChiefMenu.
		if (this.defaultMenu != null
				&& isAllow("available", (nextnode = getRepository() //$NON-NLS-1$
						.getMenuFromAll(this.defaultMenu)))) {
			// The bar shows top-level items, so the click goes to the root ancestor of the default
			// menu, and the default menu name travels along as the fifth argument.
			while (null != (nextnode.getParent())) {
				nextnode = nextnode.getParent();
			}
			defaultClick = callOnClick(nextnode, defaultMenu);
		} else {
			nextnode = getChiefMenu(menu);
			defaultClick = callOnClick(nextnode, null);
		}
		ret = ret.concat(defaultClick);
		ret = ret.concat(";\n"); //$NON-NLS-1$

		return ret;
	}

	/**
	 * 得到组件初始调用信息
	 * 
	 */
	private String callOnInit() {
		// Produces the call expression FUNC_MENUBAR_MENU_INIT().
		String ret = FUNC_MENU_INIT;
		ret = ret.concat("()");//$NON-NLS-1$
		return ret;
	}

	/**
	 * 初始化脚本信息
	 * 
	 * @param menu
	 *            目标组件
	 */
	private String getOnInit(MenuComponent[] menu) {
		// Builds the init function that sets realSize, count and lastindex; count stays -1 when
		// all items fit.
		StringBuffer ret = new StringBuffer(512);
		ret.append("function ").append(FUNC_MENU_INIT).append("(){\n");//$NON-NLS-1$ //$NON-NLS-2$
		int i;
		// A "%" after position 0 means a percentage: leftsize "20%" gives realSize =
		// screen.width*80/100, which is 819.2 on a 1024-pixel screen; "200", or a "%" at position
		// 0, gives screen.width-200.
		if ((i = this.leftsize.indexOf("%")) <= 0) { //$NON-NLS-1$
			ret.append("realSize = screen.width-").append(this.leftsize).append(";\n");//$NON-NLS-1$ //$NON-NLS-2$
		} else {
			ret.append("realSize = 100-").append(this.leftsize.substring(0, i)).append(";\n");//$NON-NLS-1$ //$NON-NLS-2$
			ret.append("realSize = screen.width*realSize/100;\n");//$NON-NLS-1$
		}
		// Total item width is computed on the server, for example 10 items at 78 pixels give 780.
		int size = menu.length * Integer.parseInt(itemsize);
		if (this.separator.equalsIgnoreCase("false")) {//$NON-NLS-1$
			ret.append("if (").append(size).append(">realSize){\n");//$NON-NLS-1$ //$NON-NLS-2$
			ret.append("realSize = realSize-").append(this.rollsize).append(";\n");//$NON-NLS-1$ //$NON-NLS-2$
			ret.append("count = Math.floor(realSize/").append(itemsize).append(");\n");//$NON-NLS-1$ //$NON-NLS-2$
			ret.append("}\n");//$NON-NLS-1$
		} else {
			// Each separator is counted as 1 pixel: 10 items give 789; if realSize is 700 and
			// rollsize 0, count = floor(701/79) = 8.
			ret.append("if (").append(size + menu.length - 1).append(">realSize){\n");//$NON-NLS-1$ //$NON-NLS-2$
			ret.append("realSize = realSize-").append(this.rollsize).append(";\n");//$NON-NLS-1$ //$NON-NLS-2$
			ret.append("count = Math.floor((realSize+1)/").append(Integer.parseInt(itemsize) + 1).append(//$NON-NLS-1$
					");\n");//$NON-NLS-1$
			ret.append("}\n");//$NON-NLS-1$
		}
		ret.append("if (count != -1)\n");//$NON-NLS-1$
		if (this.separator.equalsIgnoreCase("false")) {//$NON-NLS-1$
			// lastindex is the ids index of the last visible item: 8 items visible give 7 without
			// separators and 14 with them.
			ret.append("lastindex = count - 1;\n");//$NON-NLS-1$
		} else {
			ret.append("lastindex = 2 * count - 2;\n");//$NON-NLS-1$
		}
		ret.append("}\n");//$NON-NLS-1$
		return ret.toString();
	}

	/**
	 * 得到点击菜单项的调用脚本
	 * 
	 * @param menu
	 *            被选中的组件
	 */
	private String callOnClick(MenuComponent menu) {
		// Plain item clicks pass no default menu, so the generated call has four arguments.
		return callOnClick(menu, null);
	}

	/**
	 * Builds the click call string; for name m1, aim main, location a.jsp and no target it gives
	 * FUNC_MENUBAR_MENU_CLICK('m1', 'main', 'a.jsp?menuName=m1', '').
	 */
	private String callOnClick(MenuComponent menu, String defaultMenu) {
		String ret = FUNC_MENU_CLICK;
		ret = ret.concat("('");//$NON-NLS-1$
		ret = ret.concat(menu.getName()).concat("', '");//$NON-NLS-1$ //$NON-NLS-2$
		ret = ret.concat(this.aim).concat("', ");//$NON-NLS-1$
		if (menu.getLocation() != null && !menu.getLocation().equals(""))//$NON-NLS-1$
		{
			ret = ret.concat("'").concat(menu.getLocation());//$NON-NLS-1$
			// menuName is joined with "?" or "&" depending on whether the location already has a
			// query string, for example a.jsp?x=1 becomes a.jsp?x=1&menuName=m1.
			int index = menu.getLocation().indexOf("?");//$NON-NLS-1$
			if (index == -1)
				ret = ret.concat(new StringBuffer("?menuName=").append(
						menu.getName()).toString()).concat("', ");//$NON-NLS-1$ //$NON-NLS-2$
			else
				ret = ret.concat(new StringBuffer("&menuName=").append(//$NON-NLS-1$
						menu.getName()).toString()).concat("', ");//$NON-NLS-1$
			if (menu.getTarget() != null && !menu.getTarget().equals(""))//$NON-NLS-1$
				ret = ret.concat("'").concat(menu.getTarget()).concat("'");//$NON-NLS-1$ //$NON-NLS-2$
			else
				ret = ret.concat("''");//$NON-NLS-1$
		} else
			ret = ret.concat("'', ''");//$NON-NLS-1$
		// The default menu is quoted raw as a fifth argument, which the handler appends to the aim
		// src as defaultMenu.
		ret = ret.concat(defaultMenu != null ? (",'".concat(defaultMenu)//$NON-NLS-1$
				.concat("'")) : "");//$NON-NLS-1$ //$NON-NLS-2$
		ret = ret.concat(")");//$NON-NLS-1$
		return ret;
	}

	/**
	 * 初始化点击监听事件
	 * 
	 */
	private String getOnClick() {
		// currentMenuName, childFrameSet and cols are page-level script state shared by every
		// click; cols keeps the frameset's original column layout.
		StringBuffer ret = new StringBuffer(512);
		ret.append("var currentMenuName = \"\";\n");//$NON-NLS-1$
		ret
				.append("var childFrameSet=parent.frames.Child?parent.frames.Child:parent.document.getElementById('Child');\n");//$NON-NLS-1$
		ret.append("var cols = childFrameSet.cols;");//$NON-NLS-1$
		ret.append("function ").append(FUNC_MENU_CLICK)//$NON-NLS-1$
				.append("(menuName, aimFrm, menuLocation, menuTarget,defaultMenu){\n");//$NON-NLS-1$
		ret.append("var tdelement,aelement;\n");//$NON-NLS-1$

		// The previously focused cell and link go back to their normal classes before the new menu
		// takes the focus classes.
		ret.append("if (currentMenuName != \"\"){\n");//$NON-NLS-1$
		ret.append("tdelement=document.all(\"").append(PREFIX_TD_ID).append("\"+currentMenuName);\n");//$NON-NLS-1$ //$NON-NLS-2$
		ret.append("aelement=document.all(\"").append(PREFIX_A_ID).append("\"+currentMenuName);\n");//$NON-NLS-1$ //$NON-NLS-2$
		ret.append("if (tdelement != null)\n");//$NON-NLS-1$
		ret.append("tdelement.className = \"").append(this.tdclass).append("\";\n");//$NON-NLS-1$ //$NON-NLS-2$
		ret.append("if (aelement != null)\n");//$NON-NLS-1$
		ret.append("aelement.className = \"").append(this.aclass).append("\";\n");//$NON-NLS-1$ //$NON-NLS-2$
		ret.append("}\n");//$NON-NLS-1$
		ret.append("currentMenuName = menuName;\n");//$NON-NLS-1$
		ret.append("tdelement=document.all(\"").append(PREFIX_TD_ID).append("\"+currentMenuName);\n");//$NON-NLS-1$ //$NON-NLS-2$
		ret.append("aelement=document.all(\"").append(PREFIX_A_ID).append("\"+currentMenuName);\n");//$NON-NLS-1$ //$NON-NLS-2$
		ret.append("if (tdelement != null)\n");//$NON-NLS-1$
		ret.append("tdelement.className = \"").append(this.tdfocusclass).append("\";\n");//$NON-NLS-1$ //$NON-NLS-2$
		ret.append("if (aelement != null)\n");//$NON-NLS-1$
		ret.append("aelement.className = \"").append(this.afocusclass).append("\";\n");//$NON-NLS-1$

		ret.append("if (menuLocation != \"\"){\n");//$NON-NLS-1$
		// 跳转前收起子框架集中的左侧栏
		
		ret.append("var re = /((\\d*),)/g;");
		ret.append("    childFrameSet.cols=cols.replace(re,\"0,\");");

		ret
				.append("var url=\"")//$NON-NLS-1$
				.append(
						EAPConfigHelper
								.getApplicationContextPath((HttpServletRequest) pageContext.getRequest()))//$NON-NLS-1$
				.append("/controller.do?location=\"+menuLocation+\"&remove=")//$NON-NLS-1$
				.append(remove).append("\";\n");//$NON-NLS-1$//$NON-NLS-1$
		// A target of childmenu loads into window.top.childmenu; any other target loads into
		// window.top.pagearea.
		ret.append("if(menuTarget==\"childmenu\")window.top.childmenu.location.href = url;")
				.append("else window.top.pagearea.location.href = url;");
		// This early return skips the cols restore at the end, so after a location click the
		// columns stay collapsed.
		ret.append("return;\n");//$NON-NLS-1$
		ret.append("}\n");//$NON-NLS-1$

		ret.append("if (aimFrm != \"\"){\n");//$NON-NLS-1$
		ret.append("var aimobj = parent.document.all(aimFrm);\n");//$NON-NLS-1$
		ret.append("var aimsrc = aimobj.src;\n");//$NON-NLS-1$
		// The src gets aimparam=menuName: it is added with "?" or "&" when absent, and when
		// present everything from the parameter name onward is replaced, so x.jsp?a=1&P=old&b=2
		// becomes x.jsp?a=1&P=m1.
		ret.append("var index = aimsrc.indexOf(\"?\", 0);\n");//$NON-NLS-1$
		ret.append("if (index == -1)\n");//$NON-NLS-1$
		ret.append("aimsrc = aimsrc + \"?\" + \"").append(this.aimparam).append("\" + \"=\" + menuName;\n");//$NON-NLS-1$  //$NON-NLS-2$
		ret.append("else{\n");//$NON-NLS-1$
		ret.append("index = aimsrc.indexOf(\"").append(this.aimparam).append("\", index);\n");//$NON-NLS-1$ //$NON-NLS-2$
		ret.append("if (index == -1)\n");//$NON-NLS-1$
		ret
				.append("aimsrc = aimsrc + \"&\" + \"").append(this.aimparam).append("\" + \"=\" + menuName;\n");//$NON-NLS-1$  //$NON-NLS-2$
		ret.append("else{\n");//$NON-NLS-1$
		ret.append("aimsrc = aimsrc.substring(0, index);\n");//$NON-NLS-1$
		ret.append("aimsrc = aimsrc + \"").append(this.aimparam).append("\" + \"=\" + menuName;\n");//$NON-NLS-1$ //$NON-NLS-2$
		ret.append("}\n");//$NON-NLS-1$
		ret.append("}\n");//$NON-NLS-1$
		// The default menu name is appended only on the initial default click from getOnLoad.
		ret.append("if (defaultMenu&&defaultMenu!=''){\n");//$NON-NLS-1$
		ret.append("aimsrc=aimsrc+\"&defaultMenu=\"+defaultMenu;\n");//$NON-NLS-1$
		ret.append("}\n");//$NON-NLS-1$
		ret.append("aimobj.src=aimsrc;\n");//$NON-NLS-1$
		ret.append("}\n");//$NON-NLS-1$
		// Reached only when there is no menuLocation; it puts back the original columns.
		ret.append("childFrameSet.cols=cols;");//$NON-NLS-1$
		ret.append("}\n");//$NON-NLS-1$

		return ret.toString();
	}

	/**
	 * Set in doStartTag and used there only to build path.
	 */
	private String webpath = null;

	/** 默认需要显示的菜单名称 */
	private String defaultMenu = null;

	/**
	 * Cell ids in display order, rebuilt by each doEndTag call and written into the page script by
	 * getOnRoll.
	 */
	private String[] ids;

	/**
	 * @return Returns the defaultMenu.
	 */
	public String getDefaultMenu() {
		return defaultMenu;
	}

	/**
	 * @param defaultMenu
	 *            The defaultMenu to set.
	 */
	public void setDefaultMenu(String defaultMenu) {
		this.defaultMenu = defaultMenu;
	}

	/**
	 * 重置标识信息
	 */
	public void release() {
		// Only defaultMenu is cleared; every other attribute keeps its last value when the tag
		// instance is reused.
		super.release();
		this.defaultMenu = null;
	}
	
}
