/*
 * JSP tag that gathers child `TabPage` clones through `addTab`, then in `doEndTag` writes a script
 * function named `tabCreate` plus the tab name, followed by an iframe. The function configures the
 * tab object and adds one item per authorized page. The iframe loads `unieapTab.jsp`, passing that
 * function name. Pages that carry inline content are written as hidden div blocks after the iframe
 * instead of being loaded by URL. Item security ids are looked up through `SecurityFactory` to
 * disable, hide or drop items. A request attribute counts the tabs written, so only the first one
 * launches the client manager.
 */
package com.neusoft.unieap.taglib.commontab;

import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.taglib.TagUtils;

public class TabpageTag extends BodyTagSupport {

	/**
	 * 绝对路径url的前缀
	 */
	private final String COMMONTAB_ABSOLUTEURL = "eapabsolute:";

	public TabpageTag() {
		super();
		meta = new ArrayList();
		name = "tab";
		orientation = 0;
		separator = 0;
		this.design = "1";
		// A `maxTabItemsPerRow` of 0 means no per-row limit is written to the script.
		this.tabMode = 1;
		this.maxTabItemsPerRow = 0;
		this.tabAlignment = 1;
		writeContent = new StringBuffer("");
		allLoad = false;
		submitCheckJSMethod = "";
	}

	public void release() {
		meta.clear();
		name = null;
		orientation = 0;
		separator = 0;
		// `doEndTag` creates a fresh buffer at its end, but after `release` this field stays null
		// until the constructor or `doEndTag` sets it again.
		writeContent = null;
		allLoad = false;
		submitCheckJSMethod = "";
		this.modeTwoDisplayCount = "-1";
	}

	/**
	 * Each child `TabPage` calls this from its `doEndTag` with a clone of itself, so `meta` holds
	 * the pages in body order.
	 */
	public void addTab(Object tabObject) {
		this.meta.add(tabObject);
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param orientation
	 *            the orientation to set
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * @param separator
	 *            the separator to set
	 */
	public void setSeparator(int separator) {
		this.separator = separator;
	}

	/**
	 * @param design
	 *            the design to set
	 */
	public void setDesign(String design) {
		this.design = design;
	}

	/**
	 * @param tabMode
	 *            the tabMode to set
	 */
	public void setTabMode(int tabMode) {
		this.tabMode = tabMode;
	}

	/**
	 * @param maxTabItemsPerRow
	 *            the maxTabItemsPerRow to set
	 */
	public void setMaxTabItemsPerRow(int maxTabItemsPerRow) {
		this.maxTabItemsPerRow = maxTabItemsPerRow;
	}

	/**
	 * @param tabAlignment
	 *            the tabAlignment to set
	 */
	public void setTabAlignment(int tabAlignment) {
		this.tabAlignment = tabAlignment;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the orientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * @return the separator
	 */
	public int getSeparator() {
		return separator;
	}

	/**
	 * @return the design
	 */
	public String getDesign() {
		return design;
	}

	/**
	 * @return the tabMode
	 */
	public int getTabMode() {
		return tabMode;
	}

	/**
	 * @return the maxTabItemsPerRow
	 */
	public int getMaxTabItemsPerRow() {
		return maxTabItemsPerRow;
	}

	/**
	 * @return the tabAlignment
	 */
	public int getTabAlignment() {
		return tabAlignment;
	}

	@SuppressWarnings("unchecked")
	public int doEndTag() throws JspException {

		// At least one child page is required. The list is cleared before throwing so a reused
		// instance starts empty.
		if (meta == null || meta.isEmpty()) {
			meta.clear();
			throw new JspException("TabpageTag:参数不正确!");
		}
		// For example, name tab gives `tabCreatetab`. The same name is passed in the iframe src so
		// the loaded page can call it.
		String function = new StringBuffer("tabCreate").append(this.name)
				.toString();

		JspWriter out = pageContext.getOut();

		try {
			boolean withoutURL = false;
			// Number of tabs already written during this request, or null if this is the first
			// one.
			Object haveTab = pageContext.getRequest().getAttribute("HaveTab");

			out.println("<script type=\"text/javascript\">");
			out.print("var ");
			out.print(name);
			out.println(";");

			out.println(new StringBuffer("function ").append(function).append(
					"(objTab,id)").append("{\t").toString());
			out.print(name);
			out.println(" = objTab;");
			out.println(new StringBuffer("\t").append(name)
					.append(".clear();").toString());
			out.print(new StringBuffer("\t").append(name).append(".design='")
					.toString());
			out.print(design);
			out.println("';");
			out.println(new StringBuffer("\t").append(name)
					.append(".mode2displayCount=").append(
							this.modeTwoDisplayCount).append(";").toString()); // 模式２显示页签的个数
			out.println(new StringBuffer("\t").append(name).append(".cellWidth=")
					.append(this.getCellWidth()).append(";").toString());
			// `getWidth` wraps percent widths in quotes, so 50% is written as the string `'50%'`,
			// while 600 stays a number.
			out.println(new StringBuffer("\t").append(name).append(".width=")
					.append(this.getWidth()).append(";").toString());
			out.println(new StringBuffer("\t").append(name).append(
							".submitCheckJSMethod=\"").append(
							this.getSubmitCheckJSMethod()).append("\";")
					.toString());
			out.println(new StringBuffer("\t").append(name).append(
					".scrollButtonWidth='").append(
					this.getImgWidthForMode2()).append("';").toString()); // 模式２中按钮的宽度
			if (isAllLoad() == true) {
				out.println(new StringBuffer("\t").append(name).append(
						".loadOnStartup=true;").toString());
			}
			out.println(new StringBuffer("\t").append(name).append(
					".tabarea=true;").toString());

			// 图片显示风格
			out.println(new StringBuffer("\t").append(name).append(
					".designmode=\"IMAGE\";").toString());

			out.print(new StringBuffer("\t").append(name).append(".tabMode=")
					.toString());
			out.print(this.tabMode);
			out.println(";");
			out.print(new StringBuffer("\t").append(name).append(".orientation=")
					.toString());
			out.print(orientation);
			out.println(";"); // 控制方向

			if (maxTabItemsPerRow > 0) {
				out.print(new StringBuffer("\t").append(name).append(
						".maxTabItemsPerRow=").toString());
				out.print(maxTabItemsPerRow);
				out.print(";");
			}

			out.print(new StringBuffer("\t").append(name).append(
					".textAlignment=").toString());
			out.print(this.tabAlignment);
			out.println(";");

			out.println();

			// 1-based position of the current page, used to find the last one for the separator.
			int curentItemNumber = 1;

			for (Iterator it = meta.iterator(); it.hasNext();) {
				TabPage item = (TabPage) it.next();

				// `TabPage` sets content when its url is null or is about:blank, so only those
				// pages take the inline div path.
				if (item.getContent() != null) {
					withoutURL = true;
				} else {
					withoutURL = false;
				}

				// 校验安全性管理,设置组件是否可用、可见
				HttpServletRequest hsr = (HttpServletRequest) this.pageContext
						.getRequest();
				String enabled = "\n\titem.enabled=".concat(String.valueOf(item
						.isEnabled())).concat(";");
				String visible = "\n\titem.visible=".concat(String.valueOf(item
						.isVisible())).concat(";");
				String inFirstLoad = "\n\titem.inFirstLoad=".concat(String
						.valueOf(item.isFirstLoad())).concat(";");
				boolean authorized = true;

				// The permission key is the servlet path, a colon and the security id, e.g.
				// `/main.jsp:tab1`.
				if (!(item.getSecurityid() == null || item.getSecurityid()
						.length() <= 0)) {
					Permission element = SecurityFactory.getInstance()
							.getResourceAdapterFactory().getAdapter("page")
							.getRoleUsingPermission(
									new StringBuffer().append(
											hsr.getServletPath()).append(":")
											.append(item.getSecurityid())
											.toString());

					// With no permission found, the page's own enabled and visible values stay.
					// disabled drops the item, readonly forces enabled false and visible true, and
					// hidden forces visible false and enabled true. Any other id forces both to
					// true.
					if (element != null) {
						if (element.getID().equals("disabled")) {
							authorized = false;
						} else if (element.getID().equals("readonly")) {
							enabled = "\n\titem.enabled=".concat("false;");
							visible = "\n\titem.visible=".concat("true;");
						} else if (element.getID().equals("hidden")) {
							visible = "\n\titem.visible=".concat("false;");
							enabled = "\n\titem.enabled=".concat("true;");
						} else {
							enabled = "\n\titem.enabled=".concat("true;");
							visible = "\n\titem.visible=".concat("true;");
						}
					}
				}

				// At least one of text and resource must be set. When resource is set, it replaces
				// text with the message looked up through Struts `TagUtils`.
				if (TagConstants.isNull(item.getText())
						&& TagConstants.isNull(item.getResource())) {
					meta.clear();
					throw new JspException(
							"TabpageTag: 参数不正确,Text属性和Resource属性不能同时为空!");
				}

				if (!TagConstants.isNull(item.getResource())) { // 以国际化资源作为文本
					item.setText(TagUtils.getInstance().message(pageContext,
							null, null, item.getResource()));
				}

				// With separator 1, a separator item is written only before the last page. For
				// three pages it comes just before the third, even if that page is later dropped
				// as unauthorized.
				if (separator == 1
						&& curentItemNumber == meta.size()) {
					out.println(new StringBuffer("\tvar item = ").append(name)
									.append(".createItem(\"TabSeparator\");")
							.toString());
					out.println(new StringBuffer("\t").append(name).append(".add(item);").toString());
					out.println();
				}

				if (authorized) {

					// Each following property line sets a field on the item variable declared
					// here.
					out.println("\tvar item = objTab.createItem();");
					out.print("\titem.text = \"");
					out.print(item.getText());
					out.println("\";");

					out.print("\titem.iframeid = \"");
					out.print(item.getIframeid());
					out.println("\";");

					// AutoCheckEAP
					out.print("\titem.autoCheckEAP =");
					out.print(item.getAutoCheckEAP());
					out.println(";");

					// PageCheckFailPass
					out.print("\titem.pageCheckFailPass =");
					out.print(item.isPageCheckFailPass());
					out.println(";");

					// NeedCheckBeforeChangePage
					out.print("\titem.needCheckBeforeChangePage =");
					out.print(item.isNeedCheckBeforeChangePage());
					out.println(";");

					// CheckOnTabMainJSMethod
					out.print("\titem.checkOnTabMainJSMethod = \"");
					out
							.print(item.getCheckOnTabMainJSMethod());
					out.println("\";");

					if (!TagConstants.isNull(item.getTitle())) {
						out.print("\titem.title = \"");
						out.print(item.getTitle());
						out.println("\";");
					}

					out.print("\titem.active = ");
					out.print(item.isActive());
					out.println(";");

					if (withoutURL) {
						out.println("\titem.url = \"\";");
						out.println("item.withoutURL=true;");

						// The div id is `temp_content_` plus the tab name plus the page text, e.g.
						// tab and Home give `temp_content_tabHome`. Two pages with the same text
						// in one tab therefore share an id.
						writeContent.append(new StringBuffer(
								"<div id='temp_content_").append(getName())
								.append(item.getText()).append("'").append(
										"  style='display:none;vertical-align:top'>\n").append(
										item.getContent()).append("\n").append(
										"</div>\n").toString());
					} else {
						out.println("item.withoutURL=false;");
						out.print("\titem.url = \"");
						// On this branch the url is non-null. A prefixed url is written without
						// the prefix. A url `TagConstants.isNull` accepts becomes about:blank. One
						// starting with a slash gets the context path, e.g. `/app` plus `/a.jsp`
						// gives `/app/a.jsp`. Any other url is written unchanged.
						if (!TagConstants.isNull(item.getUrl())
								&& item.getUrl().startsWith(
										this.COMMONTAB_ABSOLUTEURL)) {
							out.print(item.getUrl().substring(
									this.COMMONTAB_ABSOLUTEURL.length()));
						} else {
							out
									.print(TagConstants.isNull(item.getUrl()) ? "about:blank"
											: item.getUrl().startsWith("/") ? new StringBuffer(
													String
															.valueOf(((HttpServletRequest) pageContext
																	.getRequest())
																	.getContextPath()))
													.append(item.getUrl())
													.toString()
													: item.getUrl());
						}

						out.println("\";");
					}

					// Cached is written without quotes, so the default "true" becomes a JavaScript
					// boolean.
					out.println(new StringBuffer("\titem.cached = ").append(
							item.getCached()).append(";").toString());
					out.print("\titem.height = \"");
					out.print(item.getHeight());
					out.println("\";");

					// These three strings each begin with a newline and carry no trailing newline.
					out.print(enabled);
					out.print(visible);
					out.print(inFirstLoad);
					if (item.getImage() != null
							&& !"".equals(item.getImage())) { // 图片显示格式设置
						out.print("\titem.image = \"");
						out.print(item.getImage());
						out.println("\";");
					}

					out.println(new StringBuffer("\t").append(name).append(
									".add('").append(name).append("',item);")
							.toString()); // 向页签中加入item项
					out.println();
				}

				curentItemNumber++;
			}

			// The first tab in the request gets sequence 1, registers with the manager and
			// launches it. Later tabs increment the counter, so the third tab gets sequence 3 and
			// only registers.
			if (haveTab == null) {
				pageContext.getRequest().setAttribute("HaveTab",
						new Integer(1));
				out.println(new StringBuffer(String.valueOf(name))
						.append(".sequence=1").append(";").toString());
				out.println(new StringBuffer("\tmanager.addTab(").append(name)
						.append(");").toString()); // 将该页签加入manager
				out.println("manager.launch();"); // 页面中的第一个页签负责启动manager
			} else {
				int sq = ((Integer) haveTab).intValue() + 1;
				pageContext.getRequest().setAttribute("HaveTab",
						new Integer(sq));
				out.println(new StringBuffer(String.valueOf(name)).append(
						".sequence=").append(sq).append(";").toString());
				out.println(new StringBuffer("\tmanager.addTab(").append(name)
						.append(");").toString()); // 将该页签加入manager
			}
			out.println("}");
			out.println("</script>");
			out.print("<iframe id=\"");
			out.print(name);

			// A width without % must parse as an integer, otherwise the iframe uses 800. Percent
			// widths are used as set, without the quotes getWidth adds for the script.
			String tem = this.width;
			try {
				// 不含百分号时按整数处理
				if (this.getWidth().indexOf("%") == -1) {
					// Examples: null width reads as "800" from `getWidth` and parses to 800; "600"
					// stays 600; "600px" fails to parse and falls back to 800.
					tem = String.valueOf(Integer.parseInt(this.getWidth()));

				}
			} catch (Exception exp) {
				tem = "800";
			}

			out.print(new StringBuffer("\" name=\"").append(name).append(
					"\" scrolling=\"no\" style=\"Z-INDEX: 100; WIDTH:").append(
					tem).append("; HEIGHT: ").toString());
			// The height comes from the first active page. If no page is active, no number is
			// printed before px.
			for (Iterator it = meta.iterator(); it.hasNext();) {
				TabPage item = (TabPage) it.next();
				if (item.isActive()) {
					out.print(item.getHeight());
					break;
				}
			}
			out.print("px\" src=\"");
			out.print(((HttpServletRequest) pageContext.getRequest())
					.getContextPath());
			// For example, with context `/app` and name tab the src is
			// `/app/unieap/pages/tab/unieapTab.jsp?function=tabCreatetab&id=tab`.
			out.print(new StringBuffer(
					"/unieap/pages/tab/unieapTab.jsp?function=").append(
					function).append("&id=").toString());
			out.print(name);

			out.println("\" frameBorder=\"0\"></iframe>"); // 向当前页面输出iframe
			
			// Inline page divs are written after the iframe, in page order.
			out.println(writeContent.toString());
			
		} catch (IOException ex) {
			meta.clear();
			throw new JspException(ex);
		}
		// Clearing the page list and buffer lets a pooled instance start its next use without
		// earlier pages or content.
		meta.clear();
		writeContent = new StringBuffer("");
		return EVAL_PAGE;
	}

	/**
	 * HTML for pages with inline content, collected during `doEndTag` and written after the
	 * iframe.
	 */
	private StringBuffer writeContent = null;
	/**
	 * Cloned `TabPage` objects added by child tags, read in order by `doEndTag`.
	 */
	private List meta;

	/* 控件的名字 */
	private String name;

	/* 上下左右排列 */
	private int orientation;

	/* 分割线 */
	private int separator;

	/* tab的显示风格 */
	private String design;

	private int tabMode;	//页签模式

	private int maxTabItemsPerRow;	//模式一中，一行的创建数。仅仅模式一会用到

	private int tabAlignment;	//文本对齐方式
	
	private boolean allLoad;					//是否预加载全部页面
	
	private boolean cached;					//是否缓存页面
	
	/**
	 * Written unquoted as the tab's `mode2displayCount`, so it must be valid as a JavaScript
	 * number.
	 */
	private String modeTwoDisplayCount = "-1";//模式２显示个数
	
	private String submitCheckJSMethod="";	//在要求提交检查时，要执行的校验
	
	private String width ;						//iframe的宽度.
	
	private String imgWidthForMode2 ;
	
	private String cellWidth;
	/**
	 * @return the allLoad
	 */
	public boolean isAllLoad() {
		return allLoad;
	}

	/**
	 * @param allLoad the allLoad to set
	 */
	public void setAllLoad(boolean allLoad) {
		this.allLoad = allLoad;
	}

	/**
	 * @return the imgWidthForMode2
	 */
	public String getImgWidthForMode2() {
		// Defaults to 55 when unset. The value is written quoted as `scrollButtonWidth`.
		if ( this.imgWidthForMode2 == null )
			return "55";
		return imgWidthForMode2;
	}

	/**
	 * @param imgWidthForMode2 the imgWidthForMode2 to set
	 */
	public void setImgWidthForMode2(String imgWidthForMode2) {
		this.imgWidthForMode2 = imgWidthForMode2;
	}

	/**
	 * @return the width
	 */
	public String getWidth() {
		// Null gives "800". Any value containing % is wrapped in single quotes for the script.
		if ( this.width == null )
			return "800";
		if ( this.width.indexOf("%") != -1 ){
			return new StringBuffer("'").append(width).append("'").toString();
		}
		return width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * @return the cellWidth
	 */
	public String getCellWidth() {
		
		//单独比较在cellWidth为非数值型,可能出现错误；将判断包括进去
		try{
			// Null, negative or non-integer values give "60", e.g. "abc" and "-5" both give 60,
			// while "80" is returned as is.
			if ( this.cellWidth == null || Integer.parseInt(this.cellWidth) < 0)
				return "60";
		}catch( Exception exp ){
			return "60";
		}
		return cellWidth;
	}

	/**
	 * @param cellWidth the cellWidth to set
	 */
	public void setCellWidth(String cellWidth) {
		this.cellWidth = cellWidth;
	}

	/**
	 * @return the submitCheckJSMethod
	 */
	public String getSubmitCheckJSMethod() {
		return submitCheckJSMethod;
	}

	/**
	 * @param submitCheckJSMethod the submitCheckJSMethod to set
	 */
	public void setSubmitCheckJSMethod(String submitCheckJSMethod) {
		this.submitCheckJSMethod = submitCheckJSMethod;
	}

	/**
	 * @return the modeTwoDisplayCount
	 */
	public String getModeTwoDisplayCount() {
		return modeTwoDisplayCount;
	}

	/**
	 * @param mode2displayCount the modeTwoDisplayCount to set
	 */
	public void setModeTwoDisplayCount(String mode2displayCount) {
		this.modeTwoDisplayCount = mode2displayCount;
	}

	
}
