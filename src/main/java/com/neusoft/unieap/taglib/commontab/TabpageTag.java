/*
 * Renders a set of tabs from the TabPage tags nested inside it. Each nested page adds a copy of
 * itself through addTab. doEndTag then writes a script that defines tabCreate<name>(objTab,id),
 * which configures the tab object and adds one item per permitted page. After the script it writes
 * an iframe that loads unieapTab.jsp with that function name and id, followed by the hidden divs
 * collected in writeContent for inline pages. The request attribute HaveTab counts the tab sets
 * rendered on the same request and gives each its sequence. The page list must be non-empty when
 * the end tag runs; it is cleared on success and before each JspException thrown here.
 */
package com.neusoft.unieap.taglib.commontab;

import com.neusoft.unieap.config.OrgnizationConfig;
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
	 * Url prefix meaning the rest of the url is written unchanged, without the context path that
	 * is added to urls beginning with "/".
	 */
	private final String COMMONTAB_ABSOLUTEURL = "eapabsolute:";
	/**
	 * Collects the hidden div elements that hold inline page bodies; written after the iframe and
	 * reset once rendering succeeds.
	 */
	private StringBuffer writeContent = new StringBuffer("");

	public TabpageTag() {
		meta = new ArrayList();
		name = "tab";
		orientation = 0;
		separator = 0;
		design = "1";
		tabMode = 1;
		maxTabItemsPerRow = 0;
		tabAlignment = 1;
		writeContent = new StringBuffer("");
		allLoad = false;
		submitCheckJSMethod = "";
	}

	/**
	 * Clears the collected pages and resets name, orientation, separator, the div buffer, allLoad,
	 * submitCheckJSMethod and modeTwoDisplayCount; design, tabMode, width and the other settings
	 * keep their values.
	 */
	public void release() {
		meta.clear();
		name = null;
		orientation = 0;
		separator = 0;
		writeContent = new StringBuffer("");
		allLoad = false;
		submitCheckJSMethod = "";
		modeTwoDisplayCount = "-1";
	}

	/**
	 * Called from each nested TabPage's doEndTag, so pages are kept in document order.
	 */
	public void addTab(Object obj) {
		meta.add(obj);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setSeparator(int separator) {
		this.separator = separator;
	}

	public void setDesign(String design) {
		this.design = design;
	}

	public void setTabMode(int tabMode) {
		this.tabMode = tabMode;
	}

	public void setMaxTabItemsPerRow(int maxTabItemsPerRow) {
		this.maxTabItemsPerRow = maxTabItemsPerRow;
	}

	public void setTabAlignment(int tabAlignment) {
		this.tabAlignment = tabAlignment;
	}

	public String getName() {
		return name;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getSeparator() {
		return separator;
	}

	public String getDesign() {
		return design;
	}

	public int getTabMode() {
		return tabMode;
	}

	public int getMaxTabItemsPerRow() {
		return maxTabItemsPerRow;
	}

	public int getTabAlignment() {
		return tabAlignment;
	}

	public int doEndTag() throws JspException {
		// Having no collected pages is an error: the list is cleared and a JspException is thrown.
		if (meta != null && !meta.isEmpty()) {
			// Function name is "tabCreate" plus the tab name, e.g. name "tab" gives tabCreatetab;
			// the same name is passed in the iframe's query string.
			String function = new StringBuffer("tabCreate").append(name).toString();
			JspWriter out = pageContext.getOut();
			try {
				// Number of tab sets already rendered on this request, read before writing so the
				// sequence number at the end can be derived.
				Object haveTab = pageContext.getRequest().getAttribute("HaveTab");
				out.println("<script type=\"text/javascript\">");
				out.print("var ");
				out.print(name);
				out.println(";");
				out.println(new StringBuffer("function ").append(function).append("(objTab,id)")
						.append("{\t").toString());
				out.print(name);
				out.println(" = objTab;");
				out.println(new StringBuffer("\t").append(name).append(".clear();").toString());
				out.print(new StringBuffer("\t").append(name).append(".design='").toString());
				out.print(design);
				out.println("';");
				out.println(new StringBuffer("\t").append(name).append(".mode2displayCount=").append(
						modeTwoDisplayCount).append(";").toString());
				out.println(new StringBuffer("\t").append(name).append(".cellWidth=").append(getCellWidth()).append(";").toString());
				out.println(new StringBuffer("\t").append(name).append(".width=").append(getWidth()).append(";").toString());
				out.println(new StringBuffer("\t").append(name).append(".submitCheckJSMethod=\"").append(getSubmitCheckJSMethod()).append("\";").toString());
				out.println(new StringBuffer("\t").append(name).append(".scrollButtonWidth='").append(getImgWidthForMode2()).append("';").toString());
				if(allLoad){
					out.println(new StringBuffer("\t").append(name).append(".loadOnStartup=true;").toString());
				}
				out.println(new StringBuffer("\t").append(name).append(".tabarea=true;").toString());
				out.println(new StringBuffer("\t").append(name).append(".designmode=\"IMAGE\";").toString());
				out.print(new StringBuffer("\t").append(name).append(".tabMode=").toString());
				out.print(tabMode);
				out.println(";");

				out.print(new StringBuffer("\t").append(name).append(".orientation=").toString());
				out.print(orientation);
				out.println(";");

				// Only a positive limit is written; 0, the default, writes nothing.
				if (maxTabItemsPerRow > 0) {
					out.print(new StringBuffer("\t").append(name).append(".maxTabItemsPerRow=")
							.toString());
					out.print(maxTabItemsPerRow);
					out.print(";");
				}
				out.print(new StringBuffer("\t").append(name).append(".textAlignment=").toString());
				out.print(tabAlignment);
				out.println(";");

				out.println();
				TabPage item;
				// Counts every collected page, including ones dropped by the permission check, so
				// the separator test compares against the full list size.
				int curentItemNumber = 1;
				boolean withoutURL = false;
				for (Iterator it = meta.iterator(); it.hasNext(); curentItemNumber++) {
					withoutURL = false;
					item = (TabPage) it.next();
					// A page with captured content (its body text or about:blank) is rendered
					// inline instead of loading a url.
					if (item.getContent() != null) {
						withoutURL = true;
					} else {
						withoutURL = false;
					}
					HttpServletRequest hsr = (HttpServletRequest) pageContext.getRequest();
					// Default flags come from the page's own attributes; the permission check
					// below may replace them.
					String enabled = "\n\titem.enabled=".concat(new StringBuffer(String.valueOf(item
							.isEnabled())).append(";").toString());
					String visible = "\n\titem.visible=".concat(new StringBuffer(String.valueOf(item
							.isVisible())).append(";").toString());
					String inFirstLoad = "\n\titem.inFirstLoad=".concat(new StringBuffer(String.valueOf(item
							.isFirstLoad())).append(";").toString());
					boolean isOk = true;

					// The resource id joins the servlet path and the security id, e.g. "/main.do"
					// and "tab1" give "/main.do:tab1".
					if (item.getSecurityid() != null
							&& item.getSecurityid().length() > 0) {
						// 资源验证
						String	resourceID = new StringBuffer(String.valueOf(hsr
								.getServletPath())).append(":").append(
								item.getSecurityid()).toString();
						if (OrgnizationConfig.isEnabled) {
							// 取用户对象组织中的对该资源的权限
							String[] authorityType=SecurityFactory.getInstance().getAuthorityManager().getAuthorityType(resourceID, "page");
							String permission="disabled";
							// The strongest permission wins: writely stops the loop, readonly
							// overrides hidden, and hidden is only taken while readonly has not
							// been seen. With no matching type the page stays disabled. E.g.
							// {"hidden","readonly"} and {"readonly","hidden"} both give readonly.
							for(int i=0;i<authorityType.length;i++){
								if(authorityType[i].equalsIgnoreCase("writely")){
									permission = "writely";
									break;
								}else if(authorityType[i].equalsIgnoreCase("readonly")){
									permission = "readonly";
								}else if(authorityType[i].equalsIgnoreCase("hidden")&&!permission.equalsIgnoreCase("readonly")){
									permission = "hidden";
								}
							}
							// Disabled drops the page entirely; readonly shows it but disables it;
							// hidden hides it; anything else forces both flags true, overriding
							// the page's own enabled and visible.
							if (permission.equals("disabled")) {
								isOk = false;
							} else if (permission.equals("readonly")) {
								enabled = "\n\titem.enabled=".concat("false;");
								visible = "\n\titem.visible=".concat("true;");
							} else if (permission.equals("hidden")) {
								visible = "\n\titem.visible=".concat("false;");
								enabled = "\n\titem.enabled=".concat("true;");
							} else {
								enabled = "\n\titem.enabled=".concat("true;");
								visible = "\n\titem.visible=".concat("true;");
							}

						} else {
							// 取角色中的对pageID的权限
							Permission element = SecurityFactory.getInstance()
									.getResourceAdapterFactory().getAdapter(
											"page").getRoleUsingPermission(
											resourceID);
							// With no role permission found, the page's own enabled and visible
							// flags are kept.
							if (element != null) {
								if (element.getID().equals("disabled")) {
									isOk = false;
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
					}
					// Text or resource is required; on failure the list is cleared so the next use
					// of this handler does not see these pages.
					if (TagConstants.isNull(item.getText()) && TagConstants.isNull(item.getResource()))
					{
						meta.clear();
						throw new JspException("TabpageTag: 参数不正确,Text属性和Resource属性不能同时为空!");	
					}
					if (!TagConstants.isNull(item.getResource()) ) {
						item.setText(TagUtils.getInstance().message(pageContext, null, null,
								 item.getResource()));
					}

					// With separator 1, a separator item is added just before the last page, e.g.
					// three pages give page, page, separator, page.
					if (separator == 1 && curentItemNumber == meta.size()) {
						out.println(new StringBuffer("\tvar item = ").append(name).append(
								".createItem(\"TabSeparator\");").toString());
						out.println(new StringBuffer("\t").append(name).append(".add(item);")
								.toString());
						out.println();
					}
					if (isOk) {
						// Each item is created on objTab, the function argument, then added to the
						// variable named by name, which the function has already set to objTab.
						out.println("\tvar item = objTab.createItem();");
						out.print("\titem.text = \"");
						out.print(item.getText());
						out.println("\";");
						out.print("\titem.iframeid = \"");
						out.print(item.getIframeid());
						out.println("\";");
						out.print("\titem.autoCheckEAP =");
						out.print(item.getAutoCheckEAP());
						out.println(";");
						out.print("\titem.pageCheckFailPass =");
						out.print(item.isPageCheckFailPass());
						out.println(";");
						out.print("\titem.needCheckBeforeChangePage =");
						out.print(item.isNeedCheckBeforeChangePage());
						out.println(";");
						out.print("\titem.checkOnTabMainJSMethod = \"");
						out.print(item.getCheckOnTabMainJSMethod());
						out.println("\";");
						if (!TagConstants.isNull(item.getTitle())) {
							out.print("\titem.title = \"");
							out.print(item.getTitle());
							out.println("\";");
						}
						out.print("\titem.active = ");
						out.print(item.isActive());
						out.println(";");
						// Inline pages get an empty url, and their body goes into a hidden div
						// whose id is temp_content_ plus the tab name and page text, e.g. name
						// "tab" and text "Info" give temp_content_tabInfo.
						if (withoutURL) {
							out.println("\titem.url = \"\";");
							out.println("item.withoutURL=true;");
							writeContent.append("<div id='temp_content_"+ getName()+ item.getText()+ "'  style='display:none;vertical-align:top'>\n"+ item.getContent()+ "\n</div>\n");
						} else {
							out.println("item.withoutURL=false;");
							out.print("\titem.url = \"");
							// Url examples with context path /app: "eapabsolute:/x.jsp" gives
							// "/x.jsp", "/x.jsp" gives "/app/x.jsp", "x.jsp" is kept, and an empty
							// url gives about:blank.
							if (!TagConstants.isNull(item.getUrl()) && item.getUrl().startsWith(COMMONTAB_ABSOLUTEURL)) {
								out.print(item.getUrl().substring(COMMONTAB_ABSOLUTEURL.length()));
							} else {
								out.print(TagConstants.isNull(item.getUrl()) ? "about:blank" : (item
										.getUrl().startsWith("/") ? new StringBuffer(String
										.valueOf(((HttpServletRequest) pageContext.getRequest()).getContextPath())).append(
										item.getUrl()).toString()
										: item.getUrl()));
							}
							out.println("\";");
						}
						out.println(new StringBuffer("\titem.cached = ").append(item.getCached())
								.append(";").toString());
						out.print("\titem.height = \"");
						out.print(item.getHeight());
						out.println("\";");
						// These strings start with a newline and end without one, so they are
						// printed with print.
						out.print(enabled);
						out.print(visible);
						out.print(inFirstLoad);
						if (item.getImage() != null && !"".equals(item.getImage())) {
							out.print("\titem.image = \"");
							out.print(item.getImage());
							out.println("\";");
						}
						out.println(new StringBuffer("\t").append(name).append(".add('").append(name).append("',item);").toString());
						out.println();
					}

				}

				// The first tab set on the request gets sequence 1 and starts the manager with
				// launch; a later one, e.g. the second, stores 2 and gets sequence 2 without
				// another launch.
				if (haveTab == null) {
					pageContext.getRequest().setAttribute("HaveTab", new Integer(1));
					out.println(new StringBuffer(String.valueOf(name)).append(".sequence=1").append(";").toString());
					out.println(new StringBuffer("\tmanager.addTab(").append(name).append(");").toString());
					out.println("manager.launch();");
				} else {
					int sq = ((Integer) haveTab).intValue() + 1;
					pageContext.getRequest().setAttribute("HaveTab", new Integer(sq));
					out.println(new StringBuffer(String.valueOf(name)).append(".sequence=").append(sq).append(";").toString());
					out.println(new StringBuffer("\tmanager.addTab(").append(name).append(");").toString());
				}
				out.println("}");
				out.println("</script>");
				out.print("<iframe id=\"");
				out.print(name);
				// A width without "%" must parse as an int or it falls back to "800": "640" stays
				// "640", "abc" becomes "800". A percent width is used as set, without the quotes
				// getWidth adds for the script.
				String tem = width;
				try {
					if (getWidth().indexOf("%") == -1)
						tem = String.valueOf(Integer.parseInt(getWidth()));
				} catch (Exception e) {
					tem = "800";
				}
				out.print(new StringBuffer("\" name=\"").append(name).append("\" scrolling=\"no\" style=\"Z-INDEX: 100; WIDTH:").append(tem).append("; HEIGHT: ").toString());
				// The iframe height is the first active page's height; with no active page, no
				// number is written before "px".
				for (Iterator it = meta.iterator(); it.hasNext();) {
					item = (TabPage) it.next();
					if (item.isActive()) {
						out.print(item.getHeight());
						break;
					}
				}
				out.print("px\" src=\"");
				out.print(((HttpServletRequest) pageContext.getRequest()).getContextPath());
				out.print(new StringBuffer("/unieap/pages/tab/unieapTab.jsp?function=").append(
						function).append("&id=").toString());
				out.print(name);
				out.println("\" frameBorder=\"0\"></iframe>");
				// Inline page bodies collected during the item loop are written after the iframe.
				out.println(writeContent.toString());

			} catch (IOException ex) {
				// The page list is cleared on this error path too, so a failed render leaves no
				// pages behind.
				meta.clear();
				throw new JspException(ex);
			}
			// Reset after a successful render so the next use of this handler starts with no pages
			// and no divs.
			meta.clear();
			writeContent = new StringBuffer("");
			return EVAL_PAGE;
		} else {
			meta.clear();
			throw new JspException("TabpageTag:参数不正确!");
		}
	}

	/**
	 * 是否全部加载
	 */
	public boolean isAllLoad() {
		return allLoad;
	}
	/**
	 * 设置是否全部加载
	 */
	public void setAllLoad(boolean allLoad) {
		this.allLoad = allLoad;
	}
	/**
	 * 存放Tab用的list
	 */
	private List meta;
	/**
	 * commontab名称
	 */
	private String name;
	/**
	 * 对齐方式
	 */
	private int orientation;
	/**
	 * 设置分隔符的相对位置
	 */
	private int separator;
	/**
	 * 设计模式
	 */
	private String design;
	/**
	 * tab的样式
	 */
	private int tabMode;
	/**
	 * 每行显示的最大页面个数
	 */
	private int maxTabItemsPerRow;
	/**
	 * 文本对齐方式
	 */
	private int tabAlignment;
	/**
	 * 是否全部加载
	 */
	private boolean allLoad;
	/**
	 * 是否缓存
	 */
	private boolean cached;
	
	/**
	 * 第二种情况下一个页面显示的标签数
	 */
	private String modeTwoDisplayCount = "-1";
	
	/**
	 * Tab提交检查用的javascript方法
	 */
	private String submitCheckJSMethod = "";
	public String getModeTwoDisplayCount() {
		return modeTwoDisplayCount;
	}
	public void setModeTwoDisplayCount(String mode2displayCount) {
		this.modeTwoDisplayCount = mode2displayCount;
	}
	public String getSubmitCheckJSMethod() {
		return submitCheckJSMethod;
	}
	public void setSubmitCheckJSMethod(String submitCheckJSMethod) {
		this.submitCheckJSMethod = submitCheckJSMethod;
	}
	private String width ;
	
	private String imgWidthForMode2;
	/**
	 * @return Mode2情况下滚动按钮的宽度，缺省值55
	 */
	public String getImgWidthForMode2() {
		// Defaults to "55" when unset; any other value is written as set.
		if(imgWidthForMode2==null)return "55";
		return imgWidthForMode2;
	}
	public void setImgWidthForMode2(String imgWidthForMode2) {
		this.imgWidthForMode2 = imgWidthForMode2;
	}
	public String getWidth() {
		// An unset width becomes "800". A percent width is quoted because it is emitted as a
		// script value, e.g. 90% gives '90%'. Plain numbers are returned as set.
		if(width == null) return "800";
		if(width.indexOf("%")!=-1)
			return new StringBuffer("'").append(width).append("'").toString();
		
		return width;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}
	
	private String cellWidth;
	/**
	 * Mode2情况下每个文字宽度 缺省值60
	 */
	public String getCellWidth() {
		
		try{
			// Null, negative or unparsable values give "60": "-5" and "abc" both give "60", while
			// "70" stays "70".
			if(cellWidth == null || Integer.parseInt(cellWidth) < 0) return "60";
		}catch(Exception e){
			return "60";
		}
		return cellWidth;
	}
	
	public void setCellWidth(String cellWidth) {
		this.cellWidth = cellWidth;
	}

}
