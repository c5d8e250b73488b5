/*
 * Renders a horizontal menu bar as HTML and inline JavaScript when the tag closes. doStartTag
 * settles the separator image from the context path. doEndTag fetches the permitted, sorted menus
 * through MenuTagSupport and emits a hidden form. It then emits a script whose init function works
 * out from the screen width how many items fit, followed by one table cell per item, each preceded
 * by a separator cell from the second item on. Cells are written with document.writeln so that
 * cells past that count start hidden. The ids array records the cell ids in order for the emitted
 * next/prior scrolling functions, and the click function moves the focus classes and either
 * submits the form to the controller or repoints a target frame.
 */
package com.neusoft.unieap.taglib.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.config.EAPConfigHelper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class MenuBarTag extends MenuTagSupport {

	/**
	 * Image directory under the context path; recomputed on every doStartTag.
	 */
	private String path = null;
	private String imgSeparator = null;
	
	private static final String DEFAULT_PARAM_NAME = "MENUBAR_PARENTMENU";
	private static final String FUNC_MENU_CLICK = "FUNC_MENUBAR_MENU_CLICK";
	private static final String FUNC_MENU_INIT = "FUNC_MENUBAR_MENU_INIT";	
	/**
	 * Element ids are these prefixes plus the menu name. The cell writer, the click function and
	 * the roll script must agree on them, and a separator takes the name of the menu that follows
	 * it.
	 */
	private static final String PREFIX_TD_ID = "TD_ID_";
	private static final String PREFIX_A_ID = "A_ID_";
	private static final String PREFIX_SEP_ID = "SEP_ID_";
	private static final String DEFAULT_IMAGE_ALIGN = "left";
	private static final String DEFAULT_HEIGHT = "26";
	private static final String DEFAULT_ITEM_WIDTH = "78";
	private static final String DEFAULT_TRANSVERSE = "true";
	private static final String DEFAULT_IMAGE_HINT = "false";
	private static final String DEFAULT_LEFT_SIZE = "0";
	private static final String DEFAULT_ROLLER_SIZE = "0";

	/**
	 * Written as the table's height attribute.
	 */
	protected String height = DEFAULT_HEIGHT;
	protected String tableclass = "";
	/**
	 * Width of each item in pixels; it must parse as an integer because getOnInit multiplies it by
	 * the item count.
	 */
	protected String itemsize = DEFAULT_ITEM_WIDTH;
	protected String tdclass = "";
	protected String tdfocusclass = "";
	protected String aclass = "";
	protected String afocusclass = "";
	/**
	 * Name of an element in the parent document whose src the click function rewrites when a menu
	 * has no location; empty skips that step.
	 */
	protected String aim = "";
	/**
	 * Query parameter name that carries the clicked menu name in that src.
	 */
	protected String aimparam = DEFAULT_PARAM_NAME;
	/**
	 * Separator image URL, or "false" in any case to emit no separator cells; when left null it
	 * gets the default image in doStartTag.
	 */
	protected String separator = null;
	/**
	 * left, right, top or bottom place the image relative to the title.
	 */
	protected String imgalign = DEFAULT_IMAGE_ALIGN;
	/**
	 * Only "true" in any case adds the menu's alt text to the image.
	 */
	protected String imghint = DEFAULT_IMAGE_HINT;
	/**
	 * Extra onclick script for the image, added only when non-empty.
	 */
	protected String onimgclick;
	/**
	 * Space reserved beside the bar: plain pixels, or a percentage of the screen width when it
	 * contains "%" after the number; see getOnInit.
	 */
	protected String leftsize = DEFAULT_LEFT_SIZE;
	/**
	 * Pixels taken from the available width for scroll controls, subtracted only when the items
	 * overflow.
	 */
	protected String rollsize = DEFAULT_ROLLER_SIZE;
	/**
	 * Appended verbatim as the remove parameter of the controller URL.
	 */
	protected String remove = "";
    /**
     * Ids of the item and separator cells in left-to-right order; filled in doEndTag and read by
     * getOnRoll.
     */
    private String[] ids;
    private String webpath = null ;

	public MenuBarTag() {
		super();
	}
	
	public void setRemove(String remove) {
		this.remove = remove;
	}
	public String getRemove() {
		return remove;
	}

    public void setLeftsize(String leftsize) {
    	this.leftsize = leftsize;
    }
    public String getLeftsize() {
    	return leftsize;
    }
    
	public void setRollsize(String rollsize) {
		this.rollsize = rollsize;
	}
	public String getRollsize() {
		return rollsize;
	}

	public void setOnimgclick(String onimgclick) {
		this.onimgclick = onimgclick;
	}
	public String getOnimgclick() {
		return onimgclick;
	}
	
	public void setImgalign(String imgalign) {
		this.imgalign = imgalign;
	}
	public String getImgalign() {
		return imgalign;
	}
	
	public void setImghint(String imghint) {
		this.imghint = imghint;
	}
	public String getImghint() {
		return imghint;
	}

	public void setAim(String aim) {
		this.aim = aim;
	}
	public String getAim() {
		return aim;
	}

	public void setAimparam(String aimparam) {
		this.aimparam = aimparam;
	}
	public String getAimparam() {
		return aimparam;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}
	public String getSeparator() {
		return separator;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getHeight() {
		return height;
	}

	public void setTableclass(String tableclass) {
		this.tableclass = tableclass;
	}

	public String getTableclass() {
		return tableclass;
	}

	public void setItemsize(String itemsize) {
		this.itemsize = itemsize;
	}

	public String getItemsize() {
		return itemsize;
	}

	public void setTdclass(String tdclass) {
		this.tdclass = tdclass;
	}

	public String getTdclass() {
		return tdclass;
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
		return aclass;
	}

	public void setAfocusclass(String afocusclass) {
		this.afocusclass = afocusclass;
	}

	public String getAfocusclass() {
		return afocusclass;
	}

	/**
	 * Runs before doEndTag, so separator holds a URL or "false" by the time doEndTag compares it.
	 */
	public int doStartTag()
		throws JspException {
        webpath = EAPConfigHelper.getContextPath((HttpServletRequest)pageContext
				.getRequest());
		path = new StringBuffer(String.valueOf(webpath)).append("/unieap/images/unieap/menu").toString() ;
		imgSeparator = path.concat("/").concat("separator_line.gif");
		// Only a missing separator attribute gets the default line image; an explicit value,
		// including "false", is kept.
		if (separator == null)
			separator = imgSeparator;
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag()
		throws JspException {
		StringBuffer buffer = new StringBuffer(1024);
		// The form is written before the script because the chief menu's click, which runs as soon
		// as that script is parsed, may submit MENU_FORM.
		buffer.append("<form name=\"MENU_FORM\" method=\"POST\">\n");
		buffer.append("</form>\n");
		// Null means no menu was permitted; in that case only a stub isRollShow is written.
		MenuComponent[] menus = getAllowedMenus(parentmenu);
		if (menus != null && menus.length > 0) {
			// The script comes before the table because its init call sets count, and each cell's
			// script tests count to decide whether the cell starts hidden.
			buffer.append(getScript(menus));		
			// With separators there is one between each pair of items: 3 menus give 5 ids,
			// TD_ID_a, SEP_ID_b, TD_ID_b, SEP_ID_c, TD_ID_c.
			if (separator.equalsIgnoreCase("false")) {
				ids = new String[menus.length];
			} else {
				ids = new String[menus.length * 2 - 1];
			}
			int idsindex = 0;
			buffer.append(
				"<table width=realSize border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"");
			buffer.append(height);
			buffer.append("\" ");
			buffer.append("class=\"").append(tableclass).append("\"");
			buffer.append(">\n");
			buffer.append("<tr>\n");

			for (int i = 0; i < menus.length; i++) {

				//分隔符输出
				if (i > 0 && !separator.equalsIgnoreCase("false")) {
					// The separator precedes every item but the first and is hidden under the same
					// test as the item after it, so the two appear or vanish together.
					ids[idsindex ++] = PREFIX_SEP_ID.concat(menus[i].getName());
					buffer.append(getScriptBegin());
					// count stays -1 when everything fits, so nothing is hidden; otherwise
					// position i is hidden when i >= count, e.g. count 3 hides items 3 and up.
					buffer.append("if (count > -1 && ").append(i).append(" >= count)\n");
					buffer.append("document.writeln(\"<td id=\\\"").append(PREFIX_SEP_ID).append(menus[i].getName()).append(
						"\\\" style=\\\"display:none\\\"><img src=\\\"").append(
						separator).append("\\\" /></td>\");\n");
					buffer.append("else\n");
					buffer.append("document.writeln(\"<td id=\\\"").append(PREFIX_SEP_ID).append(menus[i].getName()).append(
						"\\\" ><img src=\\\"").append(
						separator).append("\\\" /></td>\");\n");
					buffer.append(getScriptEnd());
				}
					
				ids[idsindex ++] = PREFIX_TD_ID.concat(menus[i].getName());
				buffer.append(getScriptBegin());
				
				// cols keeps a value declared by an earlier script, otherwise it reads the Child
				// frameset's columns; hideChildMenu collapses the first column and showChildMenu
				// restores it.
				buffer.append("var cols = (typeof cols == \"undefined\") ? parent.frames.Child.cols : cols;");
				buffer.append("function hideChildMenu(){");
				buffer.append("    parent.frames.Child.cols=\"0,*\";");
				buffer.append("}");
				buffer.append("function showChildMenu(){");
				buffer.append("    parent.frames.Child.cols=cols;");
				buffer.append("}");							

				//TD的CLASS
				buffer.append("var tdclass = \"").append(tdclass).append("\";\n");
				//A的CLASS
				buffer.append("var aclass = \"").append(aclass).append("\";\n");
				//当前菜单项使用焦点Class
				buffer.append("if (currentMenuName == \"").append(menus[i].getName()).append("\"){\n");
				// currentMenuName was set by the chief menu's click during init, so the chief item
				// starts with the focus class.
				buffer.append("tdclass = \"").append(tdfocusclass).append("\";\n");
				buffer.append("}\n");								
				
					//输出TD节点标签					
					buffer.append("if (count > -1 && ").append(i).append(" >= count){\n");
					buffer.append("document.writeln(\"<td ");
					buffer.append(" id=\\\"").append(PREFIX_TD_ID).append(menus[i].getName()).append("\\\"");
					buffer.append(" style=\\\"display:none\\\" width=\\\"").append(itemsize).append("\\\" ");
					buffer.append("class=\\\"\"+tdclass+\"\\\" ");
					buffer.append("align=\\\"center\\\" nowrap>\");\n");
					buffer.append("}else{\n");						
					buffer.append("document.writeln(\"<td ");
					buffer.append(" id=\\\"").append(PREFIX_TD_ID).append(menus[i].getName()).append("\\\"");
					buffer.append("width=\\\"").append(itemsize).append("\\\" ");
					buffer.append("class=\\\"\"+tdclass+\"\\\" ");
					buffer.append("align=\\\"center\\\" nowrap>\");\n");
					buffer.append("}\n");						
					buffer.append(getScriptEnd());

					//输出菜单图标
					if (
						menus[i].getImage() != null
							&& !menus[i].getImage().equals("")) {
						// The image is wrapped in a javascript: link that runs the same click call
						// as the title.
						String img = "<a href=\"javascript:".concat(callOnClick(menus[i])).concat("\">").concat("<img ");
						if (onimgclick != null && !onimgclick.equals(""))
							img = img.concat("onclick=\"").concat(onimgclick).concat("\" ");
						img = img.concat("border=\"0\" align=\"middle\" src=\"").concat(
							 menus[i].getImage()).concat("\"");
						// Alt text is added only when imghint is "true" and the menu has non-empty
						// alt text.
						if (	imghint.equalsIgnoreCase("true")
							&& menus[i].getAltImage() != null
							&& !menus[i].getAltImage().equalsIgnoreCase("")) {
							img = img.concat(" alt=\"").concat(
								menus[i].getAltImage()).concat("\"");
						}
						img = img.concat(">").concat("</a>");
						if (	menus[i].getTitle() != null
							&& !menus[i].getTitle().equals("")) {

							buffer.append(getScriptBegin());
								//输出A节点标签
								buffer.append("var aclass = \"").append(aclass).append("\";\n");
								//当前菜单项使用焦点Class
								buffer.append("if (currentMenuName == \"").append(menus[i].getName()).append("\"){\n");
								buffer.append("aclass = \"").append(afocusclass).append("\";\n");
								buffer.append("}\n");								
									
								// text is written in a later script block; aclass still holds the
								// focus choice there because it is a page-level variable set in
								// the block closed just below.
								String text = "document.writeln(\"<a id=\\\"".concat(PREFIX_A_ID).concat(menus[i].getName())
								+ "\\\" class=\"+aclass+\" href=\\\"#\\\" onclick=\\\"javascript:"
									+ callOnClick(menus[i]) + ";return false;\\\">"
									+ menus[i].getTitle() + "</a>\");\n";
							buffer.append(getScriptEnd());
								//根据图像控制文字位置
								if (imgalign.equalsIgnoreCase(DEFAULT_IMAGE_ALIGN)) {
									buffer.append("<table><tr><td>").append(img).append("</td><td>");
									buffer.append(getScriptBegin());
									buffer.append(text);
									buffer.append(getScriptEnd());
									buffer.append("</td></tr></table>");
								} else if (imgalign.equalsIgnoreCase("right")) {
									buffer.append("<table><tr><td>");
									buffer.append(getScriptBegin());
									buffer.append(text);
									buffer.append(getScriptEnd());
									buffer.append("</td><td>").append(img).append("</td></tr></table>");
								} else if (imgalign.equalsIgnoreCase("top")) {
									buffer.append("<table>");
									buffer.append("<tr><td align=\"center\">").append(img).append("</td></tr>");
									buffer.append("<tr><td align=\"center\">");
									buffer.append(getScriptBegin());
									buffer.append(text);
									buffer.append(getScriptEnd());
									buffer.append("</td></tr>");
									buffer.append("</table>");

								} else if (imgalign.equalsIgnoreCase("bottom")) {
									buffer.append("<table>");
									buffer.append("<tr><td align=\"center\">");
									buffer.append(getScriptBegin());
									buffer.append(text);
									buffer.append(getScriptEnd());
									buffer.append("</td></tr>");
									buffer.append("<tr><td align=\"center\">").append(img).append("</td></tr>");
									buffer.append("</table>");
								}
						} else {
							// An item with an image but no title shows only the linked image.
							buffer.append(img);
						}
					} else {

						// Without an image the title link is centered in the cell; with neither an
						// image nor a title the cell stays empty.
						if (	menus[i].getTitle() != null
							&& !menus[i].getTitle().equals("")) {
							buffer.append(getScriptBegin());
								//输出A节点标签
								buffer.append("var aclass = \"").append(aclass).append("\";\n");
								//当前菜单项使用焦点Class
								buffer.append("if (currentMenuName == \"").append(menus[i].getName()).append("\"){\n");
								buffer.append("aclass = \"").append(afocusclass).append("\";\n");
								buffer.append("}\n");								
							buffer.append("document.writeln(\"<a id=\\\"").append(PREFIX_A_ID).append(menus[i].getName()).append("\\\"").append(' ');
							buffer.append("class=\"+aclass+\" ");
							buffer.append("href=\\\"#\\\" onclick=\\\"javascript:").append(
								callOnClick(menus[i])).append(
								";return false;\\\"><center>");
							buffer.append(menus[i].getTitle());
							buffer.append("</center></a>\");\n");
							buffer.append(getScriptEnd());
						}
					}

				// Closes the cell opened by the document.writeln call above.
				buffer.append("</td>\n");
			}
			// The wide trailing cell takes up the rest of the row.
			buffer.append("<td width=\"2048\"></td></tr>\n");
			buffer.append("</table>\n");
			// getOnRoll reads ids, so it must run after the loop has filled them.
			buffer.append(getScriptBegin());			
			buffer.append(getOnRoll());
			buffer.append(getScriptEnd());	
		} else {
			// isRollShow is still defined, so page code that calls it gets false when there is no
			// bar.
			buffer.append(getScriptBegin());
			buffer.append("function isRollShow(){\n");
			buffer.append("return false;\n");
			buffer.append("}\n");
			buffer.append(getScriptEnd());
		}

		try {
			pageContext.getOut().println(buffer.toString());
		} catch (IOException ex) {
			// An output failure surfaces as a JspException.
			throw new JspException("can not print menu table");
		}
		return EVAL_PAGE;
	}

	/**
	 * realSize, count and lastindex start at -1; count stays -1 when all items fit, and next,
	 * prior and isRollShow treat that as no scrolling.
	 */
	protected String getScript(MenuComponent[] menus){
		String script = getScriptBegin();
		//realSize表示最终按钮栏长度
		//count表示可显示的按钮项个数
		//lastindex最后一个显示的按钮在ids中的索引
		script = script.concat("var realSize = -1;\n");
		script = script.concat("var count = -1;\n");
		script = script.concat("var lastindex = -1;\n");
		script = script.concat(getOnInit(menus));					
		script = script.concat(getOnClick());
		script = script.concat(getOnLoad(menus));
		script = script.concat(getScriptEnd());
		return script;
	}

	/**
	 * iFirst and iLast index the first and last visible cells in ids. next shows the cells after
	 * iLast and hides those at iFirst, and prior does the reverse. With separators each step moves
	 * two ids, keeping both ends on item cells. Example: 3 items with separators and count 2 give
	 * lastindex 2; next shows ids 3 and 4 and hides 0 and 1, leaving iFirst 2 and iLast 4.
	 */
	private String getOnRoll() {
		StringBuffer buffer = new StringBuffer(256);
		buffer.append("var iFirst = 0;\n");
		buffer.append("var iLast = lastindex;\n");
		buffer.append("var ids = new Array(").append(ids.length).append(");\n");
		for (int i=0; i<ids.length; i=i+1)
			buffer.append("ids[").append(i).append("] = \"").append(ids[i]).append("\";\n");
			buffer.append("function next(){\n");
			buffer.append("if (count == -1)\n");
			buffer.append("return;\n");
			// Stops once the last id is already visible.
			buffer.append("if (iLast>=ids.length-1) return;\n");
		if (separator.equalsIgnoreCase("false")){
			buffer.append("document.all.item(ids[++iLast]).style.display=\"\";\n");
			buffer.append("document.all.item(ids[iFirst++]).style.display=\"none\";\n");
		}else{
			buffer.append("document.all.item(ids[++iLast]).style.display=\"\";\n");
			buffer.append("document.all.item(ids[++iLast]).style.display=\"\";\n");
			buffer.append("document.all.item(ids[iFirst++]).style.display=\"none\";\n");
			buffer.append("document.all.item(ids[iFirst++]).style.display=\"none\";\n");
		}
		buffer.append("}\n");
			
			
		buffer.append("function prior(){\n");
			buffer.append("if (count == -1)\n");
			buffer.append("return;\n");
			// Stops once the first id is already visible.
			buffer.append("if (iFirst<=0) return;\n");
		if (separator.equalsIgnoreCase("false")){
			buffer.append("document.all.item(ids[--iFirst]).style.display=\"\";\n");
			buffer.append("document.all.item(ids[iLast--]).style.display=\"none\";\n");
		}else{
			buffer.append("document.all.item(ids[iLast--]).style.display=\"none\";\n");
			buffer.append("document.all.item(ids[iLast--]).style.display=\"none\";\n");
			buffer.append("document.all.item(ids[--iFirst]).style.display=\"\";\n");
			buffer.append("document.all.item(ids[--iFirst]).style.display=\"\";\n");
		}
		buffer.append("}\n");
		
		// Returns true only when init found that the items overflow.
		buffer.append("function isRollShow(){\n");
		buffer.append("if (count == -1)\n");
		buffer.append("return false;\n");
		buffer.append("else\n");
		buffer.append("return true;\n");
		buffer.append("");
		buffer.append("}\n");
		return buffer.toString();
	}

	/**
	 * The assigned expression calls the init function at once, so init and the chief menu's click
	 * both run while this script is parsed, not on a load event. The chief item therefore gets the
	 * focus classes and its location or aim is opened immediately.
	 */
	private String getOnLoad(MenuComponent[] menus) {
		MenuComponent menu = getChiefMenu(menus);
		String onload = "document.onload=";
		onload = onload.concat(callOnInit());
		onload = onload.concat(";");
		onload = onload.concat(callOnClick(menu));
		onload = onload.concat(";\n");
		return onload;
	}

    private String callOnInit() {
        String call = MenuBarTag.FUNC_MENU_INIT;
        call = call.concat("()");
        return call;
    }
    
	/**
	 * realSize becomes the width available to the bar. count is set only when the items don't fit
	 * and is how many fit after rollsize is reserved.
	 */
	private String getOnInit(MenuComponent[] menus) {
		StringBuffer buffer = new StringBuffer(512);
        buffer.append("function ").append(MenuBarTag.FUNC_MENU_INIT).append("(){\n");
        // An index of 0 or -1 (no "%", or a leading one) treats leftsize as pixels: "200" gives
        // screen.width-200, while "20%" gives screen.width*80/100.
        int index = leftsize.indexOf("%");
        //百分比模式
        if (index <= 0)
        	buffer.append("realSize = screen.width-").append(leftsize).append(";\n");
        else{	
			buffer.append("realSize = 100-").append(leftsize.substring(0, index)).append(";\n");
			buffer.append("realSize = screen.width*realSize/100;\n");
        }
		
		// Full bar width: 5 items of 78 give 390. With separators, one pixel is counted per
		// separator, giving 394.
		int size = menus.length * Integer.parseInt(itemsize);
        if (separator.equalsIgnoreCase("false")){
			buffer.append("if (").append(size).append(">realSize){\n");
			buffer.append("realSize = realSize-").append(rollsize).append(";\n");
			buffer.append("count = Math.floor(realSize/").append(itemsize).append(");\n");
			buffer.append("}\n");
        }else{
			buffer.append("if (").append(size +menus.length -1).append(">realSize){\n");
			buffer.append("realSize = realSize-").append(rollsize).append(";\n");
			// Each item takes itemsize+1 pixels, and the +1 on realSize covers the absent trailing
			// separator: realSize 300 gives floor(301/79) = 3.
			buffer.append("count = Math.floor((realSize+1)/").append(Integer.parseInt(itemsize)+1).append(");\n");
			buffer.append("}\n");
        }

        // lastindex is the ids index of the last visible item: count-1 without separators and
        // 2*count-2 with them, so count 3 gives 4.
        buffer.append("if (count != -1)\n");
        if (separator.equalsIgnoreCase("false"))
	        buffer.append("lastindex = count - 1;\n");
        else
	        buffer.append("lastindex = 2 * count - 2;\n");
		buffer.append("}\n");
		return buffer.toString();
	}

    /**
     * Builds the call text FUNC_MENUBAR_MENU_CLICK('name', 'aim', 'location', 'target'), where the
     * location gets menuName appended after ? or &, depending on whether it already has a query.
     * Example: name m1, aim main, location /a.do and no target give FUNC_MENUBAR_MENU_CLICK('m1',
     * 'main', '/a.do?menuName=m1', ''). With no location both last arguments are empty strings.
     */
    private String callOnClick(MenuComponent menu) {
		String call = MenuBarTag.FUNC_MENU_CLICK;
		call = call.concat("('");
		call = call.concat(menu.getName());

			call = call.concat("', '");
			call = call.concat(aim).concat("', ");
			if (	menu.getLocation() != null
				&& !menu.getLocation().equals("")) {
				call = call.concat("'").concat(menu.getLocation());
				int mark = menu.getLocation().indexOf("?");
				if (mark == -1)
					call =
						call.concat(
							new StringBuffer("?menuName=").append(menu.getName()).toString()).concat(
							"', ");
				else
					call =
						call.concat(
							new StringBuffer("&menuName=").append(menu.getName()).toString()).concat(
							"', ");
				if (menu.getTarget() != null && !menu.getTarget().equals(""))
					call = call.concat("'").concat(menu.getTarget()).concat("'");
				else
					call = call.concat("''");
			} else {
				call = call.concat("'', ''");
			}
		call = call.concat(")");
		return call;
	}

	/**
	 * The emitted function first restores the normal classes on the previously current item and
	 * then gives the clicked item the focus classes, so only one item looks selected.
	 */
	private String getOnClick() {
		StringBuffer buffer = new StringBuffer(512);
        buffer.append("var currentMenuName = \"\";\n");
        buffer.append("var cols = parent.frames.Child.cols;");	        
		buffer.append("function ").append(MenuBarTag.FUNC_MENU_CLICK).append("(menuName, aimFrm, menuLocation, menuTarget){\n");
		buffer.append("var tdelement,aelement;\n");
		buffer.append("if (currentMenuName != \"\"){\n");
		buffer.append("tdelement=document.all(\"").append(PREFIX_TD_ID).append("\"+currentMenuName);\n");
		buffer.append("aelement=document.all(\"").append(PREFIX_A_ID).append("\"+currentMenuName);\n");
		buffer.append("if (tdelement != null)\n");
		buffer.append("tdelement.className = \"").append(tdclass).append("\";\n");
		buffer.append("if (aelement != null)\n");
		buffer.append("aelement.className = \"").append(aclass).append("\";\n");
		buffer.append("}\n");
		buffer.append("currentMenuName = menuName;\n");		
		buffer.append("tdelement=document.all(\"").append(PREFIX_TD_ID).append("\"+currentMenuName);\n");
		buffer.append("aelement=document.all(\"").append(PREFIX_A_ID).append("\"+currentMenuName);\n");
		buffer.append("if (tdelement != null)\n");
		buffer.append("tdelement.className = \"").append(tdfocusclass).append("\";\n");
		buffer.append("if (aelement != null)\n");
		buffer.append("aelement.className = \"").append(afocusclass).append("\";\n");		

		// A non-empty location takes precedence: the Child frameset's first column is collapsed
		// and MENU_FORM posts to the application's controller.do with that location and remove,
		// into menuTarget. The function returns here, so cols is not restored.
		buffer.append("if (menuLocation != \"\"){\n");	
	    buffer.append("    parent.frames.Child.cols=\"0,*\";");
		buffer.append("document.all(\"MENU_FORM\").action=\"").append(EAPConfigHelper.getApplicationContextPath((HttpServletRequest) pageContext.getRequest())).append("/controller.do?location=\"+menuLocation+\"&remove=").append(remove).append("\";\n");
		buffer.append("document.all(\"MENU_FORM\").target=menuTarget;\n");
		buffer.append("document.all(\"MENU_FORM\").submit();\n");
		buffer.append("return;\n");
		buffer.append("}\n");
		// Otherwise the aimFrm element's src gets aimparam=menuName, appended after ? or &. If
		// aimparam already appears after the ?, everything from it onward is cut and replaced, so
		// x.jsp?a=1&MENUBAR_PARENTMENU=old&b=2 becomes x.jsp?a=1&MENUBAR_PARENTMENU=m1.
		buffer.append("if (aimFrm != \"\"){\n");
		buffer.append("var aimobj = parent.document.all(aimFrm);\n");
		buffer.append("var aimsrc = aimobj.src;\n");
		buffer.append("var index = aimsrc.indexOf(\"?\", 0);\n");
		buffer.append("if (index == -1)\n");			
		buffer.append("aimsrc = aimsrc + \"?\" + \"").append(aimparam).append("\" + \"=\" + menuName;\n");
		buffer.append("else{\n");
		
		buffer.append("index = aimsrc.indexOf(\"").append(aimparam).append("\", index);\n");
		buffer.append("if (index == -1)\n");
		buffer.append("aimsrc = aimsrc + \"&\" + \"").append(aimparam).append("\" + \"=\" + menuName;\n");
		buffer.append("else{\n");
		buffer.append("aimsrc = aimsrc.substring(0, index);\n");
		buffer.append("aimsrc = aimsrc + \"").append(aimparam).append("\" + \"=\" + menuName;\n");
		buffer.append("}\n");		
		buffer.append("}\n");
		buffer.append("aimobj.src=aimsrc;\n");
		buffer.append("}\n");
		// Restores the saved frameset columns after the aim frame is updated.
		buffer.append("parent.frames.Child.cols=cols;");										
		buffer.append("}\n");
		return buffer.toString();
	}		
}
