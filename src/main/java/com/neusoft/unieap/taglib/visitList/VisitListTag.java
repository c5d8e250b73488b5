/*
 * JSP tag that writes a collapsible history panel built from the visit cookie EAPCookie keeps for
 * the current user. doStartTag picks the cookie whose name is exactly user ID + context path +
 * catalog. It parses that cookie's appName[entry@...] segments and prints up to showsize entries
 * per known application, newest first. In the menu catalog each entry is looked up as a menu and
 * rendered as a link that calls a script from getLink. Any other catalog prints the raw entries as
 * escaped text. getI18NText supplies every label, falling back to the built-in defaults.
 */
package com.neusoft.unieap.taglib.visitList;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.util.I18nUtil;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class VisitListTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Tag attribute holding the maximum number of entries shown per application, as text;
	 * doStartTag parses it into showsize.
	 */
	private String size = "5";

	/**
	 * Selects which cookie is read: it is compared exactly against the name suffix. Because
	 * setCookie lowercases the type, only a lowercase catalog can match. The value "menu" turns on
	 * menu lookup and links.
	 */
	private String catalog = "menu";

	/**
	 * Keeps its previous value when size is not a valid integer, so the default is 5.
	 */
	private int showsize = 5;

	/**
	 * Resource bundle for labels; null makes getI18NText return the built-in default texts.
	 */
	private String bundle = "unieap.platform.visitlist";

	public VisitListTag() {

	}

	public int doEndTag() throws JspException {
		return super.doEndTag();
	}

	/**
	 * Builds a form plus inline script that the rendered panel calls: navigation, cookie deletion
	 * and show/hide.
	 */
	private String getLink() {
		StringBuffer sb = new StringBuffer();
		String webpath = EAPConfigHelper.getContextPath((HttpServletRequest) pageContext.getRequest());
		String path = new StringBuffer(String.valueOf(webpath)).append("/unieap/images/unieap/his").toString();
		sb.append("<form name='LIST_FORM' id='LIST_FORM' method='post'>");
		sb.append("<script language=\"javascript\">\n");
		// Retargets LIST_FORM to the top window and posts to getconnection.do with the menu and
		// application names.
		sb.append("function FUNC_VISITLISTCROSS_CLICK(").append("menuName,appName){\n");
		sb.append("document.getElementById(\"LIST_FORM\").target=\"_top\";\n").append(
				"document.getElementById(\"LIST_FORM\").action=\"").append(
				EAPConfigHelper.getContextPath((HttpServletRequest) pageContext.getRequest())).append(
				"/getconnection.do?method=begin&menuName=\"+menuName+\"&appName=\"+appName+\"\";\n");
		sb.append("document.getElementById(\"LIST_FORM\").submit();\n");
		sb.append("}");
		// Expires the cookie by giving it a date in the past with path '/', the same path
		// setCookie uses. It then replaces the list contents with the empty-list message.
		sb.append("function delCookie(cookieName){\n").append(
				new StringBuffer("if(confirm(\"").append(
						getI18NText("comp.visitlist.confirm", "确认要删除访问信息？")).append("\")==true){").toString()).append(
				"var setTime=1000;\n").append("if(setTime){\n  var date=new Date();\n").append(
				"date.setTime(date.getTime()-(setTime*60*60*24));\n").append("var expires = \"; expires=\"+date.toGMTString();\n}").append(
				"else \n var expires =\"\";\n").append("if(cookieName){document.cookie=cookieName+\"=\"+expires+\";path=/\";}").append(
				new StringBuffer("document.getElementById(\"no\").innerHTML=\"").append(
						getI18NText("comp.visitlist.empty", "访问列表为空！")).append("\";").toString()).append(
				"document.getElementById(\"list\").style.height=50;").append("}}");
		// Toggles the list div. When shown, it caps the height at 300 and adds scrolling, and it
		// swaps the icon and its alt text between view and hide.
		sb.append("function hidden(){\n").append("if(document.getElementById(\"list\").style.display!=\"none\"){").append(
				new StringBuffer("document.getElementById(\"list\").style.display=\"none\";document.getElementById(\"hiddenImg\").src=\"")
						.append(path).append("/close2.gif\";").append("document.getElementById(\"hiddenImg\").alt=\"").append(
								getI18NText("comp.visitlist.view", "查看")).append("\";").toString()).append("return;}").append(
				new StringBuffer(
						"else{document.getElementById(\"list\").style.display=\"block\";var list=document.getElementById(\"list\");if(list.clientHeight>300){list.style.height=300;list.style.overflow=\"auto\";}document.getElementById(\"hiddenImg\").src=\"")
						.append(path).append("/open2.gif\";").append("document.getElementById(\"hiddenImg\").alt=\"").append(
								getI18NText("comp.visitlist.hidden", "隐藏")).append("\";}}").toString());
		sb.append("</script>");
		sb.append("</form>");
		return sb.toString();
	}

	/**
	 * Writes the whole panel to the page in one print, then lets the tag body render after it.
	 */
	public int doStartTag() throws JspException {

		String webpath = EAPConfigHelper.getContextPath((HttpServletRequest) pageContext.getRequest());
		String path = new StringBuffer(String.valueOf(webpath)).append("/unieap/images/unieap/his").toString();
		JspWriter out = pageContext.getOut();
		StringBuffer sb = new StringBuffer();
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		Cookie[] cookies = request.getCookies();
		int count = 0;
		EAPApplicationConfig config = null;

		try {
			// A negative or zero size makes both display loops run zero times, so no entries
			// appear.
			showsize = Integer.parseInt(size);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Vector menuCookies = new Vector();
		Cookie userCookie = null;
		// the request may carry no cookies at all
		count = cookies == null ? 0 : cookies.length;
		Cookie cookie;
		String cookiePerson, cookiePath, cookieCatalog;
		// Pre-filters on a loose substring match; the exact name check comes in the next loop.
		for (int k = 0; k < count; k++) {
			if (cookies[k].getName().indexOf(catalog) > -1) {
				menuCookies.addElement(cookies[k]);
			}
		}
		Person psn = EAPConfigHelper.getUserInfo(request);
		for (int j = 0; j < menuCookies.size(); j++) {
			cookie = (Cookie) menuCookies.get(j);
			if (cookie.getName().indexOf(psn.getID()) > -1 && cookie.getName().indexOf(request.getContextPath()) > -1
					&& cookie.getName().indexOf(catalog) > -1) {
				// The name is cut by the lengths of the ID and context path, so it matches only
				// when it is exactly ID + path + catalog. If several cookies match, the last one
				// wins.
				cookiePerson = cookie.getName().substring(0, psn.getID().length());
				cookiePath = cookie.getName().substring(psn.getID().length(), psn.getID().length() + request.getContextPath().length());
				cookieCatalog = cookie.getName().substring(psn.getID().length() + request.getContextPath().length());
				if (cookiePerson.equals(psn.getID()) && cookiePath.equals(request.getContextPath()) && cookieCatalog.equals(catalog)) {
					userCookie = (Cookie) menuCookies.get(j);
				}
			}
		}

		sb.append("<div id=\"visitlist\" style=\"position:absolute;bottom:0px;width:100%;overflow:auto\">");
		sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
		sb.append("<tr><td align=\"center\" >");
		sb.append(new StringBuffer(
				"<table width=\"98%\" height=\"22\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" background=\"").append(path).append(
				"/line1.gif\">").toString());
		sb.append("<tr>");
		sb.append(new StringBuffer("<td width=\"1\" align=\"left\"><img src=\"").append(path).append("/line2.gif\" width=\"1\" height=\"22\"></td>")
				.append("<td><span class=\"STYLE1\">&nbsp;<span class=\"STYLE4\">&nbsp;").append(getI18NText("comp.visitlist.prompt", "历史记录"))
				.append("</span></span></td>").toString());
		// The clear icon gets a delCookie link only when a matching cookie exists; otherwise it is
		// a plain image.
		if (userCookie != null) {
			sb.append("<td width=\"20\" align=\"left\"><a href=\"javascript:delCookie('").append(userCookie.getName()).append(
					new StringBuffer("')\"><img src=\"").append(path).append("/clear.gif\" alt=\"").append(
							getI18NText("comp.visitlist.clear", "清除历史记录")).append("\" width=\"16\" height=\"16\" border=\"0\"></a></td>")
							.toString());
		} else {
			sb.append(new StringBuffer("<td width=\"20\" align=\"left\"><img src=\"").append(path).append("/clear.gif\" alt=\"").append(
					getI18NText("comp.visitlist.clear", "清除历史记录")).append("\" width=\"16\" height=\"16\" border=\"0\"></a></td>")
					.toString());
		}
		sb.append(new StringBuffer(
				"<td width=\"20\" align=\"left\"><a href=\"javascript:hidden()\"><img id=\"hiddenImg\" src=\"").append(path).append(
				"/close2.gif\" alt=\"").append(getI18NText("comp.visitlist.view", "查看")).append(
				"\" width=\"16\" height=\"16\" border=\"0\"></a></td>").append("<td width=\"1\" align=\"right\"><img src=\"").append(path)
				.append("/line2.gif\" width=\"1\" height=\"22\"></td>").append("</tr>").append("</table>").toString());
		// The list starts hidden; the hidden() script reveals it.
		sb.append("<div id=\"list\" class=\"main_label_outline\" style=\"width:98%;display:none;overflow:auto\">");
		sb
				.append(" <table width=\"98%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" ><tr><td><div id=\"no\" >");

		if (catalog.equals("menu")) {
			sb.append(getLink());
			if (userCookie != null) {
				String menusString = userCookie.getValue();
				// Each ']' closes one application segment; '[' then separates the application name
				// from its '@'-delimited entries.
				String apps[] = menusString.split("]");
				String[] app, menus;
				String appName;
				String appTitle;
				MenuRepository repository;
				MenuComponent comp;
				EAPApplicationConfig conf;
				for (int m = 0; m < apps.length; m++) {
					app = apps[m].split("\\[");
					appName = app[0];
					appTitle = "";
					conf = EAPConfigHelper.getApplicationConfig(pageContext, new StringBuffer("/").append(appName).toString());
					// Applications with no config are skipped entirely. The title comes from the
					// config, or from the platform system bundle when the app is
					// internationalized.
					if (conf != null) {
						if (!conf.isI18n())
							appTitle = conf.getTitle();
						else
							appTitle = I18nUtil.getInternationalContent("unieap.platform.system", new StringBuffer(
									"platform.applications.name.").append(appName).toString(), (HttpServletRequest) pageContext.getRequest(),
									null);
						menus = app[1].split("@");
						sb
								.append(new StringBuffer(
										"<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"20\" height=\"22\" align=\"center\"><a href=\"#\"><img src=\"")
										.append(path).append("/his.gif\" width=\"16\" height=\"16\" border=\"0\"></a></td>").toString());
						sb.append("<td height=\"22\"><a href=\"#\" class=\"link_tab_his_g\">");
						sb.append(new StringBuffer("【").append(appTitle).append("】").toString());
						sb
								.append("</a></td></tr><tr><td width=\"20\" height=\"22\" align=\"center\">&nbsp;</td><td height=\"22\">");
						config = EAPConfigHelper.getApplicationConfig(pageContext.getSession().getServletContext(), new StringBuffer("/")
								.append(appName).toString());
						// Menu lookups use the application config taken from the servlet context,
						// which is a different call from the one that produced conf.
						repository = config.menuRepository;
						if (menus.length > showsize) {
							sb
									.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
							// Entries are listed from the end because setCookie moves each visited
							// entry last. For example, 7 entries with showsize 5 give n from 6
							// down to 2: the five newest.
							for (int n = menus.length - 1; n >= menus.length - showsize; n--) {
								comp = repository.getMenuFromAll(menus[n]);
								// Names with no matching menu are left out, so fewer than showsize
								// rows can appear.
								if (comp != null) {
									sb
											.append("<tr> <td width=\"20\" height=\"20\" align=\"center\">");
									sb.append("<a href='javascript:FUNC_VISITLISTCROSS_CLICK(\"");
									sb.append(comp.getName());
									sb.append(new StringBuffer("\",\"").append(appName).toString());
									sb.append("\")'>");
									sb
											.append(new StringBuffer("<img src=\"")
													.append(path)
													.append(
															"/file.gif\" width=\"16\" height=\"16\" border=\"0\">")
													.toString());
									sb.append("</a></td><td height=\"20\">");
									sb.append("<a href='javascript:FUNC_VISITLISTCROSS_CLICK(\"");
									sb.append(comp.getName());
									sb.append(new StringBuffer("\",\"").append(appName).toString());
									sb.append("\")' class=\"link_tab_his_g\">");
									sb.append(comp.getTitle(pageContext, appName));
									sb.append("</a></td></tr>");
								}
							}
						} else {
							sb
									.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
							for (int n = menus.length - 1; n >= 0; n--) {
								comp = repository.getMenuFromAll(menus[n]);
								if (comp != null) {
									sb
											.append("<tr> <td width=\"20\" height=\"20\" align=\"center\">");
									sb.append("<a href='javascript:FUNC_VISITLISTCROSS_CLICK(\"");
									sb.append(comp.getName());
									sb.append(new StringBuffer("\",\"").append(appName).toString());
									sb.append("\")'>");
									sb
											.append(new StringBuffer("<img src=\"")
													.append(path)
													.append(
															"/file.gif\" width=\"16\" height=\"16\" border=\"0\">")
													.toString());
									sb.append("</a></td><td height=\"20\">");
									sb.append("<a href='javascript:FUNC_VISITLISTCROSS_CLICK(\"");
									sb.append(comp.getName());
									sb.append(new StringBuffer("\",\"").append(appName).toString());
									sb.append("\")' class=\"link_tab_his_g\">");
									sb.append(comp.getTitle(pageContext, appName));
									sb.append("</a></td></tr>");
								}
							}
						}
						sb.append(" </table></td></tr></table>");
					}
				}
			} else {
				sb.append(getI18NText("comp.visitlist.no", "没有访问信息！"));
			}
		} else {
			// Non-menu catalogs reuse the same layout, but entries are plain text with no
			// navigation.
			sb.append(getLink());
			if (userCookie != null) {
				String menusString = userCookie.getValue();
				String apps[] = menusString.split("]");
				String[] app, menus;
				String appName;
				String appTitle;
				EAPApplicationConfig conf;
				for (int m = 0; m < apps.length; m++) {
					app = apps[m].split("\\[");
					appName = app[0];
					appTitle = "";
					conf = EAPConfigHelper.getApplicationConfig(pageContext, new StringBuffer("/").append(appName).toString());
					if (conf != null) {
						if (!conf.isI18n())
							appTitle = EAPConfigHelper.getApplicationConfig(pageContext,
									new StringBuffer("/").append(appName).toString()).getTitle();
						else
							appTitle = I18nUtil.getInternationalContent("unieap.platform.system", new StringBuffer(
									"platform.applications.name.").append(appName).toString(), (HttpServletRequest) pageContext.getRequest(),
									null);
						menus = app[1].split("@");
						sb
								.append(new StringBuffer(
										"<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"20\" height=\"22\" align=\"center\"><a href=\"#\"><img src=\"")
										.append(path).append("/his.gif\" width=\"16\" height=\"16\" border=\"0\"></a></td>").toString());
						sb.append("<td height=\"22\"><a href=\"#\" class=\"link_tab_his_g\">");
						sb.append(new StringBuffer("【").append(appTitle).append("】").toString());
						sb
								.append("</a></td></tr><tr><td width=\"20\" height=\"22\" align=\"center\">&nbsp;</td><td height=\"22\">");

						if (menus.length > showsize) {
							sb
									.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
							for (int n = menus.length - 1; n >= menus.length - showsize; n--) {
								sb
										.append("<tr> <td width=\"20\" height=\"20\" align=\"center\">");
								sb.append("<a href='#'>");
								sb
										.append(new StringBuffer("<img src=\"")
												.append(path)
												.append("/file.gif\" width=\"16\" height=\"16\" border=\"0\">")
												.toString());
								sb.append("</a></td><td height=\"20\">");
								sb
										.append("<a href='#' class=\"link_tab_his_g\">");
								// Entry text is HTML-escaped before it is written into the page.
								sb.append(escapeHtml(menus[n]));
								sb.append("</a></td></tr>");
							}
						} else {
							sb
									.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
							for (int n = menus.length - 1; n >= 0; n--) {
								sb
										.append("<tr> <td width=\"20\" height=\"20\" align=\"center\">");
								sb.append("<a href='#'>");
								sb
										.append(new StringBuffer("<img src=\"")
												.append(path)
												.append("/file.gif\" width=\"16\" height=\"16\" border=\"0\">")
												.toString());
								sb.append("</a></td><td height=\"20\">");
								sb
										.append("<a href='#' class=\"link_tab_his_g\">");
								sb.append(escapeHtml(menus[n]));
								sb.append("</a></td></tr>");
							}
						}
						sb.append(" </table></td></tr></table>");
					}
				}
			} else {
				sb.append(getI18NText("comp.visitlist.no", "没有访问信息！"));
			}
		}

		sb.append("</div></td></tr></table>");
		sb.append("</div>");
		sb.append("</td></tr></table>");
		sb.append("</div>");
		try {
			out.print(sb);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// EVAL_BODY_INCLUDE renders any tag body after the panel markup.
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Replaces &, <, >, double and single quotes with entities; null comes back as null.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Passes a null default, so the result depends only on the bundle lookup.
	 */
	private String getI18NText(String text) {
		return I18nUtil.getInternationalContent(bundle, text, (HttpServletRequest) pageContext.getRequest(), null);
	}

	/**
	 * Returns defaultValue right away when no bundle is set; otherwise I18nUtil is given the
	 * default as its fallback.
	 */
	private String getI18NText(String text, String defaultValue) {
		if (bundle == null)
			return defaultValue;

		return I18nUtil.getInternationalContent(bundle, text, (HttpServletRequest) pageContext.getRequest(), defaultValue);
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getBundle() {
		return bundle;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
	}
}
