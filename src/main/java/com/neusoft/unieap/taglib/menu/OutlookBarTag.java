/*
 * Renders a collapsible navigation bar for a JSP page by writing one HTML and JavaScript block
 * when the tag ends. doEndTag takes the menus that getAllowedMenus returns for parentmenu, plus
 * each one's own allowed children, and writes them into a BarDef object literal. The look of that
 * literal is chosen by the style attribute ("default", "win2000" or "winxp", matched ignoring
 * case). It then includes three script files, builds and runs a CXPBar named bar1, opens the item
 * picked by getChiefMenu, selects that item's chief child and loads the child's location into the
 * parent window's "pagearea" frame. The image, stylesheet and script paths are rebuilt from the
 * request's context path on every call, and when there are no allowed menus only getScriptBegin
 * and getScriptEnd are written.
 */
package com.neusoft.unieap.taglib.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.config.EAPConfigHelper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * 导航栏。
 */
public class OutlookBarTag extends MenuTagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Context path of the current request, set at the start of each doEndTag; imgpath, csspath and
	 * jspath below are built from it, so all four stay empty strings until the tag has run.
	 */
	String webpath = "";

	String imgpath = "";

	String csspath = "";

	String jspath = "";

	/**
	 * Number subtracted from screen.height in the emitted script, written into the script text
	 * unchanged as the right side of that subtraction; defaults to 256.
	 */
	private String leftHeight = "256";

	/**
	 * Picks which of the three BarDef layouts is written, compared ignoring case. A value that
	 * matches none of them adds nothing to the buffer when menus exist, but the empty buffer is
	 * still printed.
	 */
	private String style = "default";

	/**
	 * Writes the whole bar to the page output and lets the rest of the page run. Each style branch
	 * is a separate if on the same style value, so at most one of them appends to sb. The three
	 * branches share one structure and differ in colors, images, borders, and whether appName is
	 * added to item URLs.
	 */
	public int doEndTag() throws JspException {

		// Every path below is prefixed with this value, so changing how the context path is read
		// moves all images, the stylesheet and the scripts at once.
		this.webpath = EAPConfigHelper.getContextPath((HttpServletRequest) this.pageContext
			.getRequest());

		// Each path ends with a slash so file names can be appended directly, as with imgpath plus
		// "home.gif".
		this.imgpath = (new StringBuffer(String.valueOf(this.webpath)))
			.append("/unieap/images/unieap/menu/").toString();
		this.csspath = (new StringBuffer(String.valueOf(this.webpath)))
			.append("/unieap/css/outlookbar/").toString();
		this.jspath = (new StringBuffer(String.valueOf(this.webpath)))
			.append("/unieap/js/").toString();

		// Top-level items of the bar: the menus under parentmenu that getAllowedMenus returns.
		// Their order here is the order of bar1.menu.items in the browser.
		MenuComponent menus[] = getAllowedMenus(this.parentmenu);

		StringBuffer sb = new StringBuffer(1024);

		// Both tests are needed, because an empty array is treated the same as null and goes to
		// the else branch at the end.
		if (menus != null && menus.length > 0) {

			// Default layout: blue-grey title bars (#768AAB) with small 13x12 arrow images and a
			// light grey submenu body.
			if (this.style.equalsIgnoreCase("default")) {
				sb
					.append((new StringBuffer("<link href=\"")).append(this.csspath)
						.append("style.css\" rel=\"stylesheet\" type=\"text/css\">\n")
						.toString());
				sb.append("<script>\n"); //$NON-NLS-1$
				// The bar height is computed in the browser. With leftHeight "256" and a screen
				// 1024 pixels tall, ScreenHeight is 768. BarDef's fixheight refers to this
				// variable by name, so this declaration has to come first.
				sb
					.append((new StringBuffer("var ScreenHeight = screen.height-"))
						.append(this.leftHeight).append(";\n").toString());
				// BarDef is a JavaScript object literal built by hand as text. Every brace opened
				// here must be closed by a later append, or the script fails to parse.
				sb.append("var BarDef = {\n"); //$NON-NLS-1$
				sb.append("\"style\"	: {\n"); //$NON-NLS-1$
				sb.append("\"css\"	:\"bartitle2\",\n"); //$NON-NLS-1$
				sb.append("\"align\":\"center\",\n"); //$NON-NLS-1$
				sb.append("\"bgcolor\":\"#768AAB\",\n"); //$NON-NLS-1$
				sb.append("\"size\"	:[160,25],\n"); //$NON-NLS-1$
				sb.append("\"shadow\":{\"color\":\"#768AAB\",\"width\":1},\n"); //$NON-NLS-1$
				sb.append("\"imgspace\":5,\n"); //$NON-NLS-1$
				// imgendon and imgendoff are the arrow images for a title bar's two states; in
				// this layout they are arr_down_2.gif and arr_up_2.gif at 13x12.
				sb
					.append((new StringBuffer("\"imgendon\": { \"src\":\""))
						.append(this.imgpath)
						.append("arr_down_2.gif\", \"width\":13, \"height\":12},\n")
						.toString());
				sb
					.append((new StringBuffer("\"imgendoff\":{ \"src\":\""))
						.append(this.imgpath)
						.append("arr_up_2.gif\", \"width\":13, \"height\":12},\n")
						.toString());
				sb.append("\"itemoffset\":{ \"x\":5, \"y\":10 },\n"); //$NON-NLS-1$
				// fixheight takes the ScreenHeight variable instead of a number, and this line
				// also closes the top-level style object.
				sb.append("\"fixheight\": ScreenHeight	},\n"); //$NON-NLS-1$
				// Scroller settings. The up and down images and the step, time and len numbers are
				// passed to the bar script as written.
				sb.append("\"scroller\":{\n"); //$NON-NLS-1$
				sb.append("\"style\": {\n"); //$NON-NLS-1$
				sb.append("\"bgcolor\":\"#ECE9D8\",\n"); //$NON-NLS-1$
				sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"align\":\"center\",\n"); //$NON-NLS-1$
				sb.append("\"imgendon\": \"\",\n"); //$NON-NLS-1$
				sb.append("\"imgendoff\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"size\":[170,18],\n"); //$NON-NLS-1$
				sb.append("\"css\":\"bartitlecenter\"\n"); //$NON-NLS-1$
				sb.append("},\n"); //$NON-NLS-1$
				sb.append("\"styleover\" : {\n"); //$NON-NLS-1$
				sb.append("\"imgendon\": \"\",\n"); //$NON-NLS-1$
				sb.append("\"imgendoff\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"bgcolor\":\"#ECE9D8\",\n"); //$NON-NLS-1$
				sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"align\":\"center\",\n"); //$NON-NLS-1$
				sb.append("\"size\":[170,18],\n"); //$NON-NLS-1$
				sb.append("\"css\":\"bartitlecenter\"\n"); //$NON-NLS-1$
				sb.append("},\n"); //$NON-NLS-1$
				// In this layout the scroller reuses the title arrow images as its up and down
				// images.
				sb.append((new StringBuffer("\"up\":\"")).append(this.imgpath)
					.append("arr_up_2.gif\",\n").toString());
				sb.append((new StringBuffer("\"down\":\"")).append(this.imgpath)
					.append("arr_down_2.gif\",\n").toString());
				sb.append("\"step\":5, \"time\":30, \"len\":60\n"); //$NON-NLS-1$
				sb.append("},\n"); //$NON-NLS-1$
				// itemover and itemon style a title bar when it is hovered and when it is open; in
				// this layout both use bg2.gif from imgpath.
				sb.append("\"itemover\" : {\"css\":\"bartitle2\",\n"); //$NON-NLS-1$
				sb.append("\"size\"\t:[160,25],\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer("\"bgimg\":\"")).append(this.imgpath)
						.append("bg2.gif\"\n").toString());
				sb.append("},\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer("\"itemon\" : {\"bgimg\":\"")).append(this.imgpath)
						.append("bg2.gif\", \"color\":\"#000000\" },\n").toString());
				sb.append("\"position\": { \"absolute\": true, \"pos\":[0,0] },\n"); //$NON-NLS-1$
				// Start of the top-level item array. Items are written in the order
				// getAllowedMenus returned them, and the numeric indexes in the start-up script
				// depend on that order.
				sb.append("\"items\" : [\n");
				for (int i = 0; i < menus.length; i++) {

					// Children are looked up by the parent's name, so getAllowedMenus is called
					// once more for every top-level item.
					MenuComponent subMenus[] = getAllowedMenus(menus[i].getName());
					// The title is placed inside a font element inside a double-quoted JavaScript
					// string, exactly as getTitle returns it.
					sb
						.append((new StringBuffer("{ \"text\":\"<font class='itemsBarCss'>"))
							.append(menus[i].getTitle()).append("</font>\",\n").toString());
					sb.append("\"style\": {\n"); //$NON-NLS-1$
					sb
						.append((new StringBuffer("\"bgimg\":\"")).append(this.imgpath)
							.append("bg2.gif\",\n").toString());
					// A non-blank image name is appended to imgpath. The test trims the name, but
					// the untrimmed name is what gets written. A null or blank name falls back to
					// home.gif at 24x24.
					if (menus[i].getImage() != null && !menus[i].getImage().trim().equals("")) {

						sb
							.append((new StringBuffer("\"imgdir\":{ \"src\":\""))
								.append(this.imgpath).append(menus[i].getImage())
								.append("\", \"width\":24, \"height\":24}\n").toString());
					} else {

						sb
							.append((new StringBuffer("\"imgdir\":{ \"src\":\""))
								.append(this.imgpath)
								.append("home.gif\", \"width\":24, \"height\":24}\n").toString());
					}
					sb.append("},\n"); //$NON-NLS-1$
					// menu describes the submenu under this title bar: its style, its hover style
					// and its items.
					sb.append("\"menu\": {\n"); //$NON-NLS-1$
					sb.append("\"style\": {\n"); //$NON-NLS-1$
					sb.append("\"css\"	:\"bartext2\",\n"); //$NON-NLS-1$
					sb.append("\"size\":[150, 22],\n"); //$NON-NLS-1$
					sb.append("\"bgcolor\":\"#D8DEE7\",\n"); //$NON-NLS-1$
					sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
					sb.append("\"itemoffset\":{ \"x\":5, \"y\":2 }\n"); //$NON-NLS-1$
					sb.append("},\n"); //$NON-NLS-1$
					sb.append("\"itemover\" : {\n"); //$NON-NLS-1$
					sb.append("\"imgendon\": \"\",\n"); //$NON-NLS-1$
					sb.append("\"imgendoff\":\"\",\n"); //$NON-NLS-1$
					sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
					sb.append("\"size\":[150, 22]\n"); //$NON-NLS-1$
					sb.append("},\n"); //$NON-NLS-1$
					sb.append("\"items\"	: [\n"); //$NON-NLS-1$
					// When the children are null, the items array is written empty, so the title
					// bar still appears, with an empty submenu.
					if (subMenus != null) {

						for (int j = 0; j < subMenus.length; j++) {

							// Each child becomes one object with text, style and action keys. Its
							// style object is opened by the branch below and closed by the "},"
							// after it.
							sb.append((new StringBuffer("{\"text\": \"<font class='itemsCss'>"))
								.append(subMenus[j].getTitle()).append("</font>\",\n").toString());
							sb.append("\"style\" :\n"); //$NON-NLS-1$
							// Child icons follow the same rule as the title icon, but at 16x16 and
							// with fav2.gif as the fallback.
							if (subMenus[j].getImage() != null && !subMenus[j].getImage().trim().equals("")) {

								sb
									.append((new StringBuffer("{\"imgitem\":{ \"src\":\""))
										.append(this.imgpath)
										.append(subMenus[j].getImage())
										.append("\", \"width\":16, \"height\":16}\n").toString());
							} else {

								sb
									.append((new StringBuffer("{\"imgitem\":{ \"src\":\""))
										.append(this.imgpath)
										.append("fav2.gif\", \"width\":16, \"height\":16}\n")
										.toString());
							}
							sb.append("},\n"); //$NON-NLS-1$
							// Index of the first '?' in the location. It stays -1 when the
							// location is null or empty, because indexOf is called only in the
							// else branch.
							int mark = -1;

							// A null or empty location takes this branch, and nothing is written
							// in front of the query.
							if (subMenus[j].getLocation() == null || subMenus[j].getLocation().equalsIgnoreCase("")) {

								// For name "m1" the URL is "?menuName=m1&appName=" followed by the
								// application name taken from the session; target is written as
								// getTarget returns it.
								sb
									.append((new StringBuffer("\"action\" : {\"url\":\"")).append(subMenus[j]
										.getLocation() == null ? "" : subMenus[j].getLocation()).append("?menuName=").append(subMenus[j].getName())
										.append("&appName=")
										.append(EAPConfigHelper.getApplicationName(this.pageContext
											.getSession()))
										.append("\",\"target\":\"").append(subMenus[j].getTarget())
										.append("\"}\n").toString());
							} else {
								// The location is non-empty here, so indexOf can be called. Its
								// result decides whether the menu parameters start a query or
								// extend an existing one.
								mark = subMenus[j].getLocation().indexOf("?");
								if (mark == -1 && subMenus[j].getLocation() != null) {

									// substring(1) drops the first character of the location. For
									// "/sys/list.jsp" and name "m1", the URL becomes
									// "sys/list.jsp?menuName=m1&appName=" plus the application
									// name.
									sb
										.append((new StringBuffer("\"action\" : {\"url\":\""))
											.append(subMenus[j].getLocation().substring(1))
											.append("?menuName=").append(subMenus[j].getName())
											.append("&appName=").append(
												EAPConfigHelper
													.getApplicationName(this.pageContext
														.getSession())).append(
												"\",\"target\":\"").append(subMenus[j].getTarget())
											.append("\"}\n").toString());
								} else {

									// A location that already has a query gets the parameters
									// joined with '&'. For example, "/sys/list.jsp?id=3" with name
									// "m1" becomes "sys/list.jsp?id=3&menuName=m1&appName=..."
									// plus the application name.
									sb
										.append((new StringBuffer("\"action\" : {\"url\":\""))
											.append(subMenus[j].getLocation().substring(1))
											.append("&menuName=").append(subMenus[j].getName())
											.append("&appName=").append(
												EAPConfigHelper
													.getApplicationName(this.pageContext
														.getSession()))
											.append("\",\"target\":\"").append(subMenus[j].getTarget())
											.append("\"}\n").toString());

								}
							}
							// All children but the last close with "},", and the last closes with
							// "}\n", so the array never ends with a trailing comma.
							if (j == subMenus.length - 1) {
								sb.append("}\n");
							} else {
								sb.append("},");
							}
						}

					}
					// Closes the child array, the menu object and this top-level item, in that
					// order.
					sb.append("]\n"); //$NON-NLS-1$
					sb.append("}\n"); //$NON-NLS-1$
					sb.append("}\n"); //$NON-NLS-1$
					// The comma between top-level items is written only when another item follows.
					if (i < menus.length - 1) {
						sb.append(",");
					}
				}

				sb.append("]\n"); //$NON-NLS-1$
				sb.append("};\n"); //$NON-NLS-1$
				sb.append("</script>\n"); //$NON-NLS-1$
				// The three library scripts are included after BarDef is declared. CXPBar is not
				// defined anywhere in this text, so the script that creates bar1 has to come after
				// these includes.
				sb
					.append((new StringBuffer(
						"<script language=\"javascript1.2\" src=\"")).append(this.jspath)
						.append("Globals.js\"></script>\n").toString());
				sb
					.append((new StringBuffer(
						"<script language=\"javascript1.2\" src=\"")).append(this.jspath)
						.append("codethatsdk.js\"></script>\n").toString());
				sb
					.append((new StringBuffer(
						"<script language=\"javascript1.2\" src=\"")).append(this.jspath)
						.append("codethatxpbarstd.js\"></script>\n").toString());
				// bar1 is created from BarDef and started before any item is opened, because the
				// calls that follow reach into bar1.menu.items.
				sb.append("<script language=\"javascript1.2\">\n"); //$NON-NLS-1$
				sb.append("var bar1 = new CXPBar(BarDef, 'bar1');\n"); //$NON-NLS-1$
				sb.append("bar1.create();\n"); //$NON-NLS-1$
				sb.append("bar1.run();\n"); //$NON-NLS-1$
				// open the chief top-level menu and select its chief child
				MenuComponent pmenus[] = getAllowedMenus(this.parentmenu);
				// The start-up selection uses the same menus the bar items were built from, so the
				// indexes point at the rendered items.
				MenuComponent cpmenu = getChiefMenu(pmenus);
				// Both indexes start at "1" and keep that value if no name matches, in which case
				// the script refers to the second item.
				String prenum = "1";
				String crenum = "1";
				// Names are matched ignoring case, and the loop does not stop at a match, so with
				// repeated names the last index wins. For names [A, B, C] and a chief menu named
				// B, prenum becomes "1".
				for (int i = 0; i < pmenus.length; i++) {
					if (pmenus[i].getName().equalsIgnoreCase(cpmenu.getName())) {
						prenum = String.valueOf(i);
					}
				}
				// The chief child is looked up among the children of the chief top-level menu, in
				// the same order those children were written into its items array.
				MenuComponent pmenus_[] = null;
				pmenus_ = getAllowedMenus(cpmenu.getName());
				// From here on cpmenu is the chief child, and its location drives the page load
				// below.
				cpmenu = getChiefMenu(pmenus_);
				for (int i = 0; i < pmenus_.length; i++) {
					if (pmenus_[i].getName().equalsIgnoreCase(cpmenu.getName())) {
						crenum = String.valueOf(i);
					}
				}
				// With prenum "1" and crenum "0", these appends emit
				// bar1.menu.items[1].toggle();bar1.click(); then
				// bar1.menu.items[1].menu.items[0].over(); and then
				// XIp.selected(bar1.menu.items[1].menu.items[0]);.
				StringBuffer bar = (new StringBuffer("bar1.menu.items[")).append(prenum).append(
					"].toggle();bar1.click();\n");
				sb.append(bar.toString());
				bar = (new StringBuffer("bar1.menu.items[")).append(prenum).append("].menu.items[")
					.append(crenum).append("].over();");
				sb.append(bar.toString());
				bar = (new StringBuffer("XIp.selected(bar1.menu.items[")).append(prenum).append(
					"].menu.items[").append(crenum).append("]);");
				sb.append(bar.toString());
				// With no location, the pagearea frame gets an empty href. Otherwise the first
				// character is dropped as it is for item URLs, but neither menuName nor appName is
				// added.
				if (cpmenu.getLocation() == null || cpmenu.getLocation().equalsIgnoreCase("")) {

					sb.append((new StringBuffer(
						"parent.frames[\"pagearea\"].location.href=\"")).append(
						cpmenu.getLocation() == null ? "" : cpmenu.getLocation()).append("\"").toString());
				} else {

					sb
						.append((new StringBuffer("parent.frames[\"pagearea\"].location.href=\""))
							.append(cpmenu.getLocation().substring(1)).append("\"").toString());
				}
				sb.append("</script>\n"); //$NON-NLS-1$
			}

			// win2000 layout: navy title bars with a silver shadow, and submenus with a white
			// border that thins on hover. Its item URLs carry menuName but no appName.
			if (this.style.equalsIgnoreCase("win2000")) {
				sb
					.append((new StringBuffer("<link href=\"")).append(this.csspath)
						.append("style.css\" rel=\"stylesheet\" type=\"text/css\">\n")
						.toString());
				sb.append("<script>\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer("var ScreenHeight = screen.height-"))
						.append(this.leftHeight).append(";\n").toString());
				sb.append("var BarDef = {\n"); //$NON-NLS-1$
				sb.append("\"style\"	: {\n"); //$NON-NLS-1$
				sb.append("\"css\"	:\"bartitle2\",\n"); //$NON-NLS-1$
				sb.append("\"align\":\"center\",\n"); //$NON-NLS-1$
				sb.append("\"bgcolor\":\"#000080\",\n"); //$NON-NLS-1$
				sb.append("\"size\"	:[160,25],\n"); //$NON-NLS-1$
				sb.append("\"shadow\":{\"color\":\"#C0C0C0\",\"width\":1},\n"); //$NON-NLS-1$
				sb.append("\"imgspace\":5,\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer("\"imgendon\": { \"src\":\""))
						.append(this.imgpath)
						.append("arr_down_2.gif\", \"width\":13, \"height\":12},\n")
						.toString());
				sb
					.append((new StringBuffer("\"imgendoff\":{ \"src\":\""))
						.append(this.imgpath)
						.append("arr_up_2.gif\", \"width\":13, \"height\":12},\n")
						.toString());
				sb.append("\"itemoffset\":{ \"x\":5, \"y\":10 },\n"); //$NON-NLS-1$
				sb.append("\"fixheight\": ScreenHeight },\n"); //$NON-NLS-1$
				sb.append("\"scroller\":{\n"); //$NON-NLS-1$
				sb.append("\"style\": {\n"); //$NON-NLS-1$
				sb.append("\"bgcolor\":\"#ECE9D8\",\n"); //$NON-NLS-1$
				sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"align\":\"center\",\n"); //$NON-NLS-1$
				sb.append("\"imgendon\": \"\",\n"); //$NON-NLS-1$
				sb.append("\"imgendoff\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"size\":[170,18],\n"); //$NON-NLS-1$
				sb.append("\"css\":\"bartitlecenter\"\n"); //$NON-NLS-1$
				sb.append("},\n"); //$NON-NLS-1$
				sb.append("\"styleover\" : {\n"); //$NON-NLS-1$
				sb.append("\"imgendon\": \"\",\n"); //$NON-NLS-1$
				sb.append("\"imgendoff\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"bgcolor\":\"#ECE9D8\",\n"); //$NON-NLS-1$
				sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"align\":\"center\",\n"); //$NON-NLS-1$
				sb.append("\"size\":[170,18],\n"); //$NON-NLS-1$
				sb.append("\"css\":\"bartitlecenter\"\n"); //$NON-NLS-1$
				sb.append("},\n"); //$NON-NLS-1$
				sb.append((new StringBuffer("\"up\":\"")).append(this.imgpath)
					.append("arr_up_2.gif\",\n").toString());
				sb.append((new StringBuffer("\"down\":\"")).append(this.imgpath)
					.append("arr_down_2.gif\",\n").toString());
				sb.append("\"step\":5, \"time\":30, \"len\":60\n"); //$NON-NLS-1$
				sb.append("},\n"); //$NON-NLS-1$
				sb.append("\"itemover\" : {\"css\":\"bartitle2\",\n"); //$NON-NLS-1$
				sb.append("\"size\"	:[160,25],\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer("\"bgimg\":\"")).append(this.imgpath)
						.append("bg2.gif\"\n").toString());
				sb.append("},\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer("\"itemon\" : {\"bgimg\":\"")).append(this.imgpath)
						.append("bg2.gif\", \"color\":\"#000000\" },\n").toString());
				sb.append("\"position\": { \"absolute\": true, \"pos\":[0,0] },\n"); //$NON-NLS-1$
				sb.append("\"items\" : [\n");
				// Same item structure as the default layout, differing in the submenu colors, the
				// borders and the URLs.
				for (int i = 0; i < menus.length; i++) {

					MenuComponent subMenus[] = getAllowedMenus(menus[i].getName());
					sb
						.append((new StringBuffer("{ \"text\":\"<font class='itemsBarCss'>"))
							.append(menus[i].getTitle()).append("</font>\",\n").toString());
					sb.append("\"style\": {\n"); //$NON-NLS-1$
					sb
						.append((new StringBuffer("\"bgimg\":\"")).append(this.imgpath)
							.append("bg2.gif\",\n").toString());
					if (menus[i].getImage() != null && !menus[i].getImage().trim().equals("")) {

						sb
							.append((new StringBuffer("\"imgdir\":{ \"src\":\""))
								.append(this.imgpath).append(menus[i].getImage())
								.append("\", \"width\":24, \"height\":24}\n").toString());
					} else {

						sb
							.append((new StringBuffer("\"imgdir\":{ \"src\":\""))
								.append(this.imgpath)
								.append("home.gif\", \"width\":24, \"height\":24}\n").toString());
					}
					sb.append("},\n"); //$NON-NLS-1$
					sb.append("\"menu\": {\n"); //$NON-NLS-1$
					sb.append("\"style\": {\n"); //$NON-NLS-1$
					sb.append("\"css\"	:\"bartext2\",\n"); //$NON-NLS-1$
					sb.append("\"size\":[150, 22],\n"); //$NON-NLS-1$
					// The submenu body is #6868B3 with a 2-pixel white border; the hover style
					// below lightens it to #B0ACD8 with a 1-pixel border.
					sb.append("\"bgcolor\":\"#6868B3\",\n"); //$NON-NLS-1$
					sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
					sb.append("\"itemoffset\":{ \"x\":5, \"y\":2 },\n"); //$NON-NLS-1$
					sb.append("\"border\":{\"color\":\"#ffffff\",\"width\":2}\n"); //$NON-NLS-1$
					sb.append("},\n"); //$NON-NLS-1$
					sb.append("\"itemover\" : {\n"); //$NON-NLS-1$
					sb.append("\"imgendon\": \"\",\n"); //$NON-NLS-1$
					sb.append("\"imgendoff\":\"\",\n"); //$NON-NLS-1$
					sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
					sb.append("\"bgcolor\":\"#B0ACD8\",\n"); //$NON-NLS-1$
					sb.append("\"size\":[150, 22],\n"); //$NON-NLS-1$
					sb.append("\"border\":{\"color\":\"#ffffff\",\"width\":1}\n"); //$NON-NLS-1$
					sb.append("},\n"); //$NON-NLS-1$
					sb.append("\"items\"	: [\n");
					if (subMenus != null) {
						for (int j = 0; j < subMenus.length; j++) {

							sb.append((new StringBuffer("{\"text\": \"<font class='itemsCss'>"))
								.append(subMenus[j].getTitle()).append("</font>\",\n").toString());
							sb.append("\"style\" :\n"); //$NON-NLS-1$
							if (subMenus[j].getImage() != null && !subMenus[j].getImage().trim().equals("")) {

								sb
									.append((new StringBuffer("{\"imgitem\":{ \"src\":\""))
										.append(this.imgpath)
										.append(subMenus[j].getImage())
										.append("\", \"width\":16, \"height\":16}\n").toString());
							} else {

								sb
									.append((new StringBuffer("{\"imgitem\":{ \"src\":\""))
										.append(this.imgpath)
										.append("fav2.gif\", \"width\":16, \"height\":16}\n")
										.toString());
							}
							sb.append("},\n"); //$NON-NLS-1$

							// Unlike the default layout, none of the three URL forms below adds
							// appName; a null or empty location gives just "?menuName=" followed
							// by the name.
							int mark = -1;
							if (subMenus[j].getLocation() == null
								|| subMenus[j].getLocation().equalsIgnoreCase("")) {
								sb.append((new StringBuffer("\"action\" : {\"url\":\"")).append(subMenus[j]
									.getLocation() == null ? "" : subMenus[j].getLocation()).append("?menuName=")
									.append(subMenus[j].getName()).append("\",\"target\":\"").append(
										subMenus[j].getTarget()).append("\"}\n").toString());

							} else {
								// Same first-character drop and same '?' or '&' choice as in the
								// default layout.
								mark = subMenus[j].getLocation().indexOf("?");
								if (mark == -1 && subMenus[j].getLocation() != null) {

									sb
										.append((new StringBuffer("\"action\" : {\"url\":\""))
											.append(subMenus[j].getLocation().substring(1)).append(
												"?menuName=").append(subMenus[j].getName()).append(
												"\",\"target\":\"").append(subMenus[j].getTarget())
											.append("\"}\n").toString());
								} else {
									sb
										.append((new StringBuffer("\"action\" : {\"url\":\""))
											.append(subMenus[j].getLocation().substring(1)).append(
												"&menuName=").append(subMenus[j].getName()).append(
												"\",\"target\":\"").append(subMenus[j].getTarget())
											.append("\"}\n").toString());
								}

							}
							if (j == subMenus.length - 1) {
								sb.append("}\n");
							} else {
								sb.append("},");
							}
						}

					}
					sb.append("]\n"); //$NON-NLS-1$
					sb.append("}\n"); //$NON-NLS-1$
					// Closes the item without a newline; the difference from the default layout
					// here is only whitespace.
					sb.append("}");
					if (i < menus.length - 1) {
						sb.append(",");
					}
				}

				sb.append("]\n"); //$NON-NLS-1$
				sb.append("};\n"); //$NON-NLS-1$
				sb.append("</script>\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer(
						"<script language=\"javascript1.2\" src=\"")).append(this.jspath)
						.append("Globals.js\"></script>\n").toString());
				sb
					.append((new StringBuffer(
						"<script language=\"javascript1.2\" src=\"")).append(this.jspath)
						.append("codethatsdk.js\"></script>\n").toString());
				sb
					.append((new StringBuffer(
						"<script language=\"javascript1.2\" src=\"")).append(this.jspath)
						.append("codethatxpbarstd.js\"></script>\n").toString());
				sb.append("<script language=\"javascript1.2\">\n"); //$NON-NLS-1$
				sb.append("var bar1 = new CXPBar(BarDef, 'bar1');\n"); //$NON-NLS-1$
				sb.append("bar1.create();\n"); //$NON-NLS-1$
				sb.append("bar1.run();\n"); //$NON-NLS-1$
				// open the chief top-level menu and select its chief child
				MenuComponent pmenus[] = getAllowedMenus(this.parentmenu);

				MenuComponent cpmenu = getChiefMenu(pmenus);
				// Same start-up selection as the default layout, with both indexes defaulting to
				// "1" when no name matches.
				String prenum = "1";
				String crenum = "1";
				for (int i = 0; i < pmenus.length; i++) {
					if (pmenus[i].getName().equalsIgnoreCase(cpmenu.getName())) {
						prenum = String.valueOf(i);
					}
				}
				MenuComponent pmenus_[] = null;
				pmenus_ = getAllowedMenus(cpmenu.getName());
				cpmenu = getChiefMenu(pmenus_);
				for (int i = 0; i < pmenus_.length; i++) {
					if (pmenus_[i].getName().equalsIgnoreCase(cpmenu.getName())) {
						crenum = String.valueOf(i);
					}
				}
				StringBuffer bar = (new StringBuffer("bar1.menu.items[")).append(prenum).append(
					"].toggle();bar1.click();\n");
				sb.append(bar.toString());
				bar = (new StringBuffer("bar1.menu.items[")).append(prenum).append("].menu.items[")
					.append(crenum).append("].over();");
				sb.append(bar.toString());
				bar = (new StringBuffer("XIp.selected(bar1.menu.items[")).append(prenum).append(
					"].menu.items[").append(crenum).append("]);");
				sb.append(bar.toString());
				if (cpmenu.getLocation() == null || cpmenu.getLocation().equalsIgnoreCase("")) {

					sb.append((new StringBuffer(
						"parent.frames[\"pagearea\"].location.href=\"")).append(
						cpmenu.getLocation() == null ? "" : cpmenu.getLocation()).append("\"").toString());
				} else {

					sb
						.append((new StringBuffer("parent.frames[\"pagearea\"].location.href=\""))
							.append(cpmenu.getLocation().substring(1)).append("\"").toString());
				}
				sb.append("</script>\n"); //$NON-NLS-1$
			}

			// winxp layout: larger 24x24 arrows with hover variants, title_bg_big.gif behind each
			// title, a scroller at opacity 60, and a dark blue colour for an open title.
			if (this.style.equalsIgnoreCase("winxp")) {
				sb
					.append((new StringBuffer("<link href=\"")).append(this.csspath)
						.append("style.css\" rel=\"stylesheet\" type=\"text/css\">\n")
						.toString());
				sb.append("<script>\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer("var ScreenHeight = screen.height-"))
						.append(this.leftHeight).append(";\n").toString());
				sb.append("var BarDef = {\n"); //$NON-NLS-1$
				sb.append("\"style\"	: {\n"); //$NON-NLS-1$
				sb.append("\"css\"	:\"bartitle\",\n"); //$NON-NLS-1$
				sb.append("\"align\":\"center\",\n"); //$NON-NLS-1$
				sb.append("\"bgcolor\":\"#5C6DAA\",\n"); //$NON-NLS-1$
				sb.append("\"size\"	:[160,25],\n"); //$NON-NLS-1$
				sb.append("\"shadow\":{\"color\":\"#5C6DAA\",\"width\":1},\n"); //$NON-NLS-1$
				// Of the three layouts, only this one gives the title bars a border as well as a
				// shadow.
				sb.append("\"border\":{\"color\":\"#5C6DAA\",\"width\":1},\n"); //$NON-NLS-1$
				sb.append("\"imgspace\":5,\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer("\"imgendon\": { \"src\":\""))
						.append(this.imgpath)
						.append("arr_down.gif\", \"width\":24, \"height\":24},\n")
						.toString());
				sb
					.append((new StringBuffer("\"imgendoff\":{ \"src\":\""))
						.append(this.imgpath)
						.append("arr_up.gif\", \"width\":24, \"height\":24},\n")
						.toString());
				sb.append("\"itemoffset\":{ \"x\":5, \"y\":10 },\n"); //$NON-NLS-1$
				sb.append("\"fixheight\": ScreenHeight },\n"); //$NON-NLS-1$
				sb.append("\"scroller\":{\n"); //$NON-NLS-1$
				sb.append("\"style\": {\n"); //$NON-NLS-1$
				sb.append("\"bgcolor\":\"#ffffff\",\n"); //$NON-NLS-1$
				sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"align\":\"center\",\n"); //$NON-NLS-1$
				sb.append("\"imgendon\": \"\",\n"); //$NON-NLS-1$
				sb.append("\"imgendoff\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"size\":[170,18],\n"); //$NON-NLS-1$
				sb.append("\"opacity\":60,\n"); //$NON-NLS-1$
				sb.append("\"css\":\"bartitlecenter\"\n"); //$NON-NLS-1$
				sb.append("},\n"); //$NON-NLS-1$
				sb.append("\"styleover\" : {\n"); //$NON-NLS-1$
				sb.append("\"imgendon\": \"\",\n"); //$NON-NLS-1$
				sb.append("\"imgendoff\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"bgcolor\":\"#ffffff\",\n"); //$NON-NLS-1$
				sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
				sb.append("\"align\":\"center\",\n"); //$NON-NLS-1$
				sb.append("\"size\":[170,18],\n"); //$NON-NLS-1$
				sb.append("\"opacity\":60,\n"); //$NON-NLS-1$
				sb.append("\"css\":\"bartitlecenter\"\n"); //$NON-NLS-1$
				sb.append("},\n"); //$NON-NLS-1$
				// The scroller here uses scroller_up.gif and scroller_down.gif, where the other
				// two layouts reuse the title arrows.
				sb.append((new StringBuffer("\"up\":\"")).append(this.imgpath)
					.append("scroller_up.gif\",\n").toString());
				sb.append((new StringBuffer("\"down\":\"")).append(this.imgpath)
					.append("scroller_down.gif\",\n").toString());
				sb.append("\"step\":5, \"time\":30, \"len\":60\n"); //$NON-NLS-1$
				sb.append("},\n"); //$NON-NLS-1$
				// On hover a title switches to the _over arrow images and keeps title_bg_big.gif
				// as its background.
				sb.append("\"itemover\" : {\"css\":\"bartitle\",\n"); //$NON-NLS-1$
				sb.append("\"size\"	:[160,25],\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer("\"imgendon\": { \"src\":\"")).append(this.imgpath)
						.append("arr_down_over.gif\", \"width\":24, \"height\":24},\n").toString());
				sb
					.append((new StringBuffer("\"imgendoff\":{ \"src\":\"")).append(this.imgpath)
						.append("arr_up_over.gif\", \"width\":24, \"height\":24},\n").toString());
				sb
					.append((new StringBuffer("\"bgimg\":\"")).append(this.imgpath)
						.append("title_bg_big.gif\"\n").toString());
				sb.append("},\n"); //$NON-NLS-1$
				// An open title gets a solid #43538D background with white text instead of a
				// background image.
				sb.append("\"itemon\" : { \"bgcolor\":\"#43538D\", \"color\":\"#ffffff\" },\n"); //$NON-NLS-1$
				sb.append("\"position\": { \"absolute\": true, \"pos\":[0,0] },\n"); //$NON-NLS-1$
				sb.append("\"items\" : [\n");
				for (int i = 0; i < menus.length; i++) {

					MenuComponent subMenus[] = getAllowedMenus(menus[i].getName());
					sb
						.append((new StringBuffer("{ \"text\":\"<font class='itemsBarCss'>"))
							.append(menus[i].getTitle()).append("</font>\",\n").toString());
					sb.append("\"style\": {\n"); //$NON-NLS-1$
					// In this layout each title also sets its own center alignment and background
					// image.
					sb.append("\"align\":\"center\",\n"); //$NON-NLS-1$
					sb
						.append((new StringBuffer("\"bgimg\":\"")).append(this.imgpath)
							.append("title_bg_big.gif\",\n").toString());
					if (menus[i].getImage() != null && !menus[i].getImage().trim().equals("")) {

						sb
							.append((new StringBuffer("\"imgdir\":{ \"src\":\""))
								.append(this.imgpath).append(menus[i].getImage())
								.append("\", \"width\":24, \"height\":24}\n").toString());
					} else {

						sb
							.append((new StringBuffer("\"imgdir\":{ \"src\":\""))
								.append(this.imgpath)
								.append("home.gif\", \"width\":24, \"height\":24}\n").toString());
					}
					sb.append("},\n"); //$NON-NLS-1$
					sb.append("\"menu\": {\n"); //$NON-NLS-1$
					sb.append("\"style\": {\n"); //$NON-NLS-1$
					sb.append("\"size\":[150, 22],\n"); //$NON-NLS-1$
					sb.append("\"bgcolor\":\"#D6DFF7\",\n"); //$NON-NLS-1$
					sb.append("\"border\":{\"color\":\"#ffffff\",\"width\":1},\n"); //$NON-NLS-1$
					sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
					sb.append("\"itemoffset\":{ \"x\":5, \"y\":2 }\n"); //$NON-NLS-1$
					sb.append("},\n"); //$NON-NLS-1$
					sb.append("\"itemover\" : {\n"); //$NON-NLS-1$
					sb.append("\"imgendon\": \"\",\n"); //$NON-NLS-1$
					sb.append("\"imgendoff\":\"\",\n"); //$NON-NLS-1$
					sb.append("\"bgimg\":\"\",\n"); //$NON-NLS-1$
					sb.append("\"size\":[150, 22]\n"); //$NON-NLS-1$
					sb.append("},\n"); //$NON-NLS-1$
					sb.append("\"items\"	: [\n"); //$NON-NLS-1$
					if (subMenus != null) {
						for (int j = 0; j < subMenus.length; j++) {

							sb.append((new StringBuffer("{\"text\": \"<font class='itemsCss'>"))
								.append(subMenus[j].getTitle()).append("</font>\",\n").toString());
							sb.append("\"style\" :\n"); //$NON-NLS-1$
							if (subMenus[j].getImage() != null && !subMenus[j].getImage().trim().equals("")) {

								sb
									.append((new StringBuffer("{\"imgitem\":{ \"src\":\""))
										.append(this.imgpath)
										.append(subMenus[j].getImage())
										.append("\", \"width\":16, \"height\":16}\n").toString());
							} else {

								sb
									.append((new StringBuffer("{\"imgitem\":{ \"src\":\""))
										.append(this.imgpath)
										.append("fav2.gif\", \"width\":16, \"height\":16}\n")
										.toString());
							}
							sb.append("},\n"); //$NON-NLS-1$

							int mark = -1;

							if (subMenus[j].getLocation() == null
								|| subMenus[j].getLocation().equalsIgnoreCase("")) {

								// As in win2000, the URLs below carry menuName only.
								sb.append((new StringBuffer("\"action\" : {\"url\":\"")).append(subMenus[j]
									.getLocation() == null ? "" : subMenus[j].getLocation())
									.append("?menuName=").append(subMenus[j].getName()).append(
										"\",\"target\":\"").append(subMenus[j].getTarget()).append(
										"\"}\n").toString());
							} else {
								mark = subMenus[j].getLocation().indexOf("?");
								if (mark == -1 && subMenus[j].getLocation() != null) {

									sb.append((new StringBuffer("\"action\" : {\"url\":\""))
										.append(subMenus[j].getLocation().substring(1)).append("?menuName=")
										.append(subMenus[j].getName())
										.append("\",\"target\":\"").append(subMenus[j].getTarget())
										.append("\"}\n").toString());
								} else {

									sb
										.append((new StringBuffer("\"action\" : {\"url\":\""))
											.append(subMenus[j].getLocation().substring(1)).append(
												"&menuName=").append(subMenus[j].getName()).append(
												"\",\"target\":\"").append(subMenus[j].getTarget())
											.append("\"}\n").toString());
								}

							}
							if (j == subMenus.length - 1) {
								sb.append("}\n");
							} else {
								sb.append("},");
							}
						}

					}
					sb.append("]\n"); //$NON-NLS-1$
					sb.append("}\n"); //$NON-NLS-1$
					sb.append("}");
					if (i < menus.length - 1) {
						sb.append(",");
					}
				}

				sb.append("]\n"); //$NON-NLS-1$
				sb.append("};\n"); //$NON-NLS-1$
				sb.append("</script>\n"); //$NON-NLS-1$
				sb
					.append((new StringBuffer(
						"<script language=\"javascript1.2\" src=\"")).append(this.jspath)
						.append("Globals.js\"></script>\n").toString());
				sb
					.append((new StringBuffer(
						"<script language=\"javascript1.2\" src=\"")).append(this.jspath)
						.append("codethatsdk.js\"></script>\n").toString());
				sb
					.append((new StringBuffer(
						"<script language=\"javascript1.2\" src=\"")).append(this.jspath)
						.append("codethatxpbarstd.js\"></script>\n").toString());
				sb.append("<script language=\"javascript1.2\">\n"); //$NON-NLS-1$
				sb.append("var bar1 = new CXPBar(BarDef, 'bar1');\n"); //$NON-NLS-1$
				sb.append("bar1.create();\n"); //$NON-NLS-1$
				sb.append("bar1.run();\n"); //$NON-NLS-1$
				// open the chief top-level menu and select its chief child
				MenuComponent pmenus[] = getAllowedMenus(this.parentmenu);

				// Same chief-menu lookup as the other layouts, run over the same parentmenu list
				// the items were written from.
				MenuComponent cpmenu = getChiefMenu(pmenus);
				String prenum = "1";
				String crenum = "1";
				for (int i = 0; i < pmenus.length; i++) {
					if (pmenus[i].getName().equalsIgnoreCase(cpmenu.getName())) {
						prenum = String.valueOf(i);
					}
				}
				MenuComponent pmenus_[] = null;
				pmenus_ = getAllowedMenus(cpmenu.getName());
				cpmenu = getChiefMenu(pmenus_);
				for (int i = 0; i < pmenus_.length; i++) {
					if (pmenus_[i].getName().equalsIgnoreCase(cpmenu.getName())) {
						crenum = String.valueOf(i);
					}
				}
				StringBuffer bar = (new StringBuffer("bar1.menu.items[")).append(prenum).append(
					"].toggle();bar1.click();\n");
				sb.append(bar.toString());
				bar = (new StringBuffer("bar1.menu.items[")).append(prenum).append("].menu.items[")
					.append(crenum).append("].over();");
				sb.append(bar.toString());
				bar = (new StringBuffer("XIp.selected(bar1.menu.items[")).append(prenum).append(
					"].menu.items[").append(crenum).append("]);");
				sb.append(bar.toString());
				if (cpmenu.getLocation() == null || cpmenu.getLocation().equalsIgnoreCase("")) {

					sb.append((new StringBuffer(
						"parent.frames[\"pagearea\"].location.href=\"")).append(
						cpmenu.getLocation() == null ? "" : cpmenu.getLocation()).append("\"").toString());
				} else {

					sb
						.append((new StringBuffer("parent.frames[\"pagearea\"].location.href=\""))
							.append(cpmenu.getLocation().substring(1)).append("\"").toString());
				}
				sb.append("</script>\n"); //$NON-NLS-1$
			}

			// The whole block is printed in a single call, so nothing from this tag reaches the
			// page until the block is complete; println also adds a line break after it.
			try {
				this.pageContext.getOut().println(sb.toString());
			} catch (IOException ioe) {
				// A write failure here is only printed to standard error and the page still
				// continues with EVAL_PAGE. The empty-menu branch below turns the same failure
				// into a JspException instead.
				ioe.printStackTrace();
			}
			// The rest of the JSP page is still evaluated after the tag.
			return EVAL_PAGE;
		} else {
			// No allowed menus: only the wrappers from getScriptBegin and getScriptEnd are
			// written, with nothing between them.
			sb.append(getScriptBegin());

			sb.append(getScriptEnd());

			try {
				this.pageContext.getOut().println(sb.toString());
				return EVAL_PAGE;
			} catch (IOException ex) {
				// The IOException is replaced rather than wrapped, so its message and stack trace
				// are not carried by the JspException.
				throw new JspException("can not print menu table");
			}

		}
	}

	public String getStyle() {
		return this.style;
	}

	/**
	 * Set from the tag's style attribute. The value is stored as given and is matched ignoring
	 * case only when doEndTag runs.
	 */
	public void setStyle(String value) {
		this.style = value;
	}

	public String getLeftHeight() {
		return this.leftHeight;
	}

	/**
	 * Set from the tag's leftHeight attribute. It is stored as a string and written unchanged into
	 * the ScreenHeight expression.
	 */
	public void setLeftHeight(String value) {
		this.leftHeight = value;
	}
}
