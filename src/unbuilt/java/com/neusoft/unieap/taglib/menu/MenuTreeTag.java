/*
 * Renders a JSP custom tag as an HTML menu tree with collapsible parent nodes, followed by the
 * inline JavaScript that expands, collapses, highlights and submits it. doStartTag resolves image
 * URLs under the web context path and fills in default icons. doEndTag fetches the menus allowed
 * under the parent menu, has getMenus recurse through their children to build nested tables, then
 * appends the handlers from getScript. The markup and the scripts are linked only by id
 * conventions: each menu name gets IMG_ID_, TD_ID_ and A_ID_ prefixed ids plus a hidden
 * IMG_ID_<name>_TABLE_ID child table, and the scripts rebuild these ids from the name. The
 * levelLine stack and the isSingle flag are instance state shared across the recursive getMenus
 * calls, and clicks that carry a location post the empty MENU_FORM to the controller.
 */
package com.neusoft.unieap.taglib.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.config.EAPConfigHelper;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * Tag handler whose attributes arrive through the bean setters below; the image URL fields are
 * derived in doStartTag and read by both the HTML and the script generators, so they must be set
 * before doEndTag runs.
 */
public class MenuTreeTag extends MenuTagSupport {

    /**
     * Static, so one value is shared by every instance of this class; doStartTag rebuilds it from
     * the current request's context path each time, before deriving the image fields from it.
     */
    private static String path = null;

    // image config
    private String imgDefaultOpen = null;

    private String imgDefaultClose = null;

    private String imgDefaultLeaf = null;

    /**
     * Vertical line drawn in an ancestor column whose level still has later siblings, that is,
     * where the levelLine entry is "T".
     */
    private String imgTreeConnectNext = null;

    /**
     * Junction images for leaf rows: the child, first-child, last-child and single-child variants
     * are chosen in getMenus by the row's position among its siblings.
     */
    private String imgTreeConnectChild = null;

    private String imgTreeConnectFirstChild = null;

    private String imgTreeConnectLastChild = null;

    private String imgTreeConnectSingleChild = null;

    /**
     * Drawn in an ancestor column whose level has no later siblings, and in every ancestor column
     * when treeframe is off.
     */
    private String imgTreeBlank = null;

    /**
     * Junction images for parent rows come in open and close pairs (plain, first, last, single);
     * the scripts swap a close image for its open partner by comparing className, which getMenus
     * sets to the image URL itself.
     */
    private String imgTreeOpen = null;

    private String imgTreeClose = null;

    private String imgTreeFirstOpen = null;

    private String imgTreeFirstClose = null;

    private String imgTreeLastOpen = null;

    private String imgTreeLastClose = null;

    private String imgTreeSingleOpen = null;

    private String imgTreeSingleClose = null;

    // perfix of td , a and img's id in generated html code
    private static final String PREFIX_TD_ID = "TD_ID_";

    /**
     * Id prefixes are joined to the menu name so the scripts can find a node's title cell, title
     * link and junction image from the name alone.
     */
    private static final String PREFIX_A_ID = "A_ID_";

    /**
     * The 7-character length of this prefix is hard-coded in getOnTreeClick, which strips it to
     * recover the menu name, so the two must change together.
     */
    private static final String PREFIX_IMG_ID = "IMG_ID_";

    /**
     * Appended to a parent's IMG_ID_ id to name its hidden child table, giving
     * IMG_ID_<name>_TABLE_ID.
     */
    private static final String SUFFIX_TABLE_ID = "_TABLE_ID";

    // constant used in tree tag
    private static final String CLASS_IS_PARENT = "CLASS_IS_PARENT";

    // function name of javascript in this menu tree tag
    private static final String FUNC_MENUTREE_LEAF_CLICK = "FUNC_MENUTREE_LEAF_CLICK";

    /**
     * These names appear both in the generated hrefs and in the generated function definitions, so
     * each must stay identical in both places.
     */
    private static final String FUNC_MENUTREE_PARENT_CLICK = "FUNC_MENUTREE_PARENT_CLICK";

    private static final String FUNC_MENUTREE_LOAD = "FUNC_MENUTREE_LOAD";

    /**
     * Assigned to document.onclick; the function reacts only to parent junction images, which it
     * recognises by their name attribute CLASS_IS_PARENT.
     */
    private static final String FUNC_MENUTREE_TREE_CLICK = "FUNC_MENUTREE_TREE_CLICK";

    // name of html events
    private static final String EVENT_ONCLICK = "onclick";

    private static final String EVENT_ONLOAD = "onload";

    // default values of properties
    private static final String DEFAULT_TREE_FRAME = "true";

    private static final String DEFAULT_CLICK_EXPAND = "true";

    /**
     * One spacer cell per unit of indent is written before every row.
     */
    private static final int DEFAULT_INDENT = 1;

    // properties of menu tree tag
    protected String openimg = null;

    /**
     * Parent icon while collapsed; openimg replaces it on expand. All three icons fall back to the
     * bundled images only when the attribute is null.
     */
    protected String closeimg = null;

    protected String leafimg = null;

    /**
     * ntdclass and naclass style a parent's title cell and title link; the focus variants are
     * applied on expand and these plain ones restored on collapse, but only when clickexpand is
     * "true".
     */
    protected String ntdclass = "";

    protected String naclass = "";

    protected String ntdfocusclass = "";

    protected String nafocusclass = "";

    /**
     * ltdclass and laclass style a leaf's title cell and link; the focus pair marks the most
     * recently clicked leaf and the plain pair is put back on the previously clicked one.
     */
    protected String ltdclass = "";

    protected String laclass = "";

    protected String ltdfocusclass = "";

    protected String lafocusclass = "";

    /**
     * Compared case-insensitively with "true"; any other value replaces the connector images with
     * blank cells and leaves parents without a clickable junction image.
     */
    protected String treeframe = DEFAULT_TREE_FRAME;

    /**
     * When "true", a parent's icon and title are links that toggle it and the script restyles the
     * title; otherwise they are plain content and the node toggles only through its junction
     * image, which exists only when treeframe is "true".
     */
    protected String clickexpand = DEFAULT_CLICK_EXPAND;

    protected int indent = DEFAULT_INDENT;

    /**
     * Appended as the value of the remove parameter of the controller URL in both click handlers.
     */
    protected String remove = "";

    // Whether has only onemenu chield
    private boolean isSingle = false;

    // used by getMenus to draw the tree lines of each level
    private Vector levelLine = new Vector();

    /**
     * Context path from EAPConfigHelper, read in doStartTag; the image base path is built on it.
     */
    private String webpath = null;

    public void setRemove(String remove) {
        this.remove = remove;
    }

    public String getRemove() {
        return remove;
    }

    /**
     * Zero or a negative value emits no spacer cells, since the loops in getMenus run while j <
     * indent.
     */
    public void setIndent(int indent) {
        this.indent = indent;
    }

    public int getIndent() {
        return indent;
    }

    public void setOpenimg(String openimg) {
        this.openimg = openimg;
    }

    public String getOpenimg() {
        return openimg;
    }

    public void setCloseimg(String closeimg) {
        this.closeimg = closeimg;
    }

    public String getCloseimg() {
        return closeimg;
    }

    public void setLeafimg(String leafimg) {
        this.leafimg = leafimg;
    }

    public String getLeafimg() {
        return leafimg;
    }

    public void setNtdclass(String ntdclass) {
        this.ntdclass = ntdclass;
    }

    public String getNtdclass() {
        return ntdclass;
    }

    public void setNtdfocusclass(String ntdfocusclass) {
        this.ntdfocusclass = ntdfocusclass;
    }

    public String getNtdfocusclass() {
        return ntdfocusclass;
    }

    public void setNaclass(String naclass) {
        this.naclass = naclass;
    }

    public String getNaclass() {
        return naclass;
    }

    public void setNafocusclass(String nafocusclass) {
        this.nafocusclass = nafocusclass;
    }

    public String getNafocusclass() {
        return nafocusclass;
    }

    public void setLtdclass(String ltdclass) {
        this.ltdclass = ltdclass;
    }

    public String getLtdclass() {
        return ltdclass;
    }

    public void setLtdfocusclass(String ltdfocusclass) {
        this.ltdfocusclass = ltdfocusclass;
    }

    public String getLtdfocusclass() {
        return ltdfocusclass;
    }

    public void setLaclass(String laclass) {
        this.laclass = laclass;
    }

    public String getLaclass() {
        return laclass;
    }

    public void setLafocusclass(String lafocusclass) {
        this.lafocusclass = lafocusclass;
    }

    public String getLafocusclass() {
        return lafocusclass;
    }

    /**
     * Any value other than "true" in any case turns the frame off; a null value makes the later
     * equalsIgnoreCase calls throw NullPointerException.
     */
    public void setTreeframe(String treeframe) {
        this.treeframe = treeframe;
    }

    public String getTreeframe() {
        return treeframe;
    }

    public void setClickexpand(String clickexpand) {
        this.clickexpand = clickexpand;
    }

    public String getClickexpand() {
        return clickexpand;
    }

    /**
     * Runs before the body: derives every image URL from the context path so getMenus and the
     * script builders can embed them, and returns EVAL_BODY_INCLUDE so any body content is written
     * through unchanged.
     */
    public int doStartTag() throws JspException {
        webpath = com.neusoft.unieap.config.EAPConfigHelper
                .getContextPath((HttpServletRequest) pageContext.getRequest());
        // Example: a context path of /app gives /app/unieap/images/unieap/menu, so the default
        // open icon becomes /app/unieap/images/unieap/menu/openimg.gif.
        path = new StringBuffer().append(webpath).append(
                "/unieap/images/unieap/menu").toString();
        imgDefaultOpen = path.concat("/").concat("openimg.gif");

        imgDefaultClose = path.concat("/").concat("closeimg.gif");

        imgDefaultLeaf = path.concat("/").concat("leafimg.gif");

        imgTreeConnectNext = path.concat("/").concat("tree_connect_next.gif");

        imgTreeConnectChild = path.concat("/").concat("tree_connect_child.gif");

        imgTreeConnectFirstChild = path.concat("/").concat(
                "tree_connect_first_child.gif");

        imgTreeConnectLastChild = path.concat("/").concat(
                "tree_connect_last_child.gif");

        imgTreeConnectSingleChild = path.concat("/").concat(
                "tree_connect_single_child.gif");

        imgTreeBlank = path.concat("/").concat("tree_blank.gif");

        imgTreeOpen = path.concat("/").concat("tree_open.gif");

        imgTreeClose = path.concat("/").concat("tree_close.gif");

        imgTreeFirstOpen = path.concat("/").concat("tree_first_open.gif");

        imgTreeFirstClose = path.concat("/").concat("tree_first_close.gif");

        imgTreeLastOpen = path.concat("/").concat("tree_last_open.gif");

        imgTreeLastClose = path.concat("/").concat("tree_last_close.gif");

        imgTreeSingleOpen = path.concat("/").concat("tree_single_open.gif");

        imgTreeSingleClose = path.concat("/").concat("tree_single_close.gif");

        // Defaults apply only to null, so an attribute set to an empty string is kept and produces
        // an empty src.
        if (openimg == null) {
            openimg = imgDefaultOpen;
        }

        if (closeimg == null) {
            closeimg = imgDefaultClose;
        }

        if (leafimg == null) {
            leafimg = imgDefaultLeaf;
        }

        return EVAL_BODY_INCLUDE;
    }

    /**
     * Builds the whole tree when the tag closes and writes markup and script to the page output in
     * a single println.
     */
    public int doEndTag() throws JspException {
        // parentmenu selects the root list; only the array getAllowedMenus returns for it is
        // rendered.
        MenuComponent[] menus = getAllowedMenus(parentmenu);

        // With no allowed menus nothing is written, not even the script, and the rest of the page
        // is still processed.
        if (menus == null || menus.length <= 0) {
            return EVAL_PAGE;
        }
        // isSingle is true only for exactly one top-level menu; getMenus reads it for the first
        // row and clears it before descending, so it must be set before getMenus runs.
        if (menus.length == 1) {
            isSingle = true;
        } else {
            isSingle = false;
        }
        // Generate the menu tree, emit the corresponding script,
        // and wrap that up in an appropriate form.
        StringBuffer sb = new StringBuffer(4096);
        sb.append("<div align=\"left\">\n");
        sb.append("<table border=\"0\" width=\"100%\" cellspacing=\"0\" "
                + "cellpadding=\"0\">\n");
        sb.append("<tr>\n");
        sb.append("<td valign=\"top\" width=\"100%\">\n");
        sb.append(getMenus(menus));
        sb.append("</td>\n");
        sb.append("</tr>\n");
        sb.append("</table>\n");
        // Empty form that the click scripts look up by this name, fill with a controller action
        // and target, and submit.
        sb.append("<form name=\"MENU_FORM\" method=\"POST\">\n");
        sb.append("</form>\n");
        sb.append("</div>\n");
        // The script follows the markup because its load call runs as soon as the script is
        // evaluated and needs the tree's elements to exist already.
        sb.append(getScript(menus));
        try {
            pageContext.getOut().println(sb.toString());
        } catch (IOException e) {
                // The IOException is not chained; only this fixed message reaches the caller.
                throw new JspException("cannot print menu tree");
        }
        return EVAL_PAGE;
    }

    /**
     * Joins the handler definitions between the getScriptBegin and getScriptEnd output.
     * getOnLeafClick comes first because it also declares the currentMenuName global. The onload
     * line is passed FUNC_MENUTREE_LOAD() with parentheses, so the generated statement calls the
     * load function while the script runs and assigns its return value to document.onload, whereas
     * the onclick line assigns the tree-click function itself.
     */
    protected String getScript(MenuComponent[] menus) {
        StringBuffer sb = new StringBuffer(2048);
        sb.append(getScriptBegin());
        // OnLeafClick event handler
        sb.append(getOnLeafClick());
        // OnLoad event handler
        sb.append(getOnLoad(menus));
        // OnParentCick event handler
        sb.append(getOnParentClick());
        // onTreeClick event handler
        sb.append(getOnTreeClick());
        // Document OnClick event
        sb.append(getDocumentEvent(EVENT_ONCLICK,
                FUNC_MENUTREE_TREE_CLICK));
        // Document OnLoad event
        sb.append(getDocumentEvent(EVENT_ONLOAD, FUNC_MENUTREE_LOAD
                .concat("()")));
        sb.append(getScriptEnd());
        return sb.toString();
    }

    /**
     * Recursively renders one sibling list: each menu becomes a one-row table, and a parent is
     * followed by a hidden table holding its rendered children. levelLine holds one entry per
     * ancestor level, "T" when that ancestor has later siblings and "F" when it was last, and
     * drives the connector columns drawn before each node's own junction image. Example: top level
     * A (children a1, a2) then leaf B gives A first-close and pushes "T"; a1 gets connect-next
     * plus connect-child, a2 connect-next plus connect-last-child; the pop follows, and B gets
     * connect-last-child.
     */
    protected String getMenus(MenuComponent menus[]) {
        StringBuffer sb = new StringBuffer(256);
        MenuComponent[] menus2 = null;
        // Callers pass only non-null, non-empty arrays: doEndTag and the recursive call both check
        // length before calling.
        for (int i = 0; i < menus.length; i++) {
            // The array returned for this menu's name decides parent versus leaf; null or empty
            // means leaf.
            menus2 = getAllowedMenus(menus[i].getName());
            if (menus2 != null && menus2.length > 0) {
                // has children, draw a PARENT node
                sb
                        .append("<table border=\"0\" cellspacing=\"0\" "
                                + "cellpadding=\"0\">\n");
                sb.append("<tr>\n");
                for (int j = 0; j < indent; j++) {
                    sb
                            .append("<td><font size=\"1\">&nbsp;</font></td>\n");
                }
                if (treeframe.equalsIgnoreCase("true")) {
                    // One column per ancestor level: a vertical line where that ancestor has later
                    // siblings, a blank otherwise.
                    for (int j = 0; j < levelLine.size(); j++) {
                        if (((String) levelLine.elementAt(j))
                                .equalsIgnoreCase("T")) {
                            sb.append("<td><img src=\"").append(
                                    imgTreeConnectNext).append(
                                    "\" border=\"0\"></td>\n");
                        } else {
                            sb.append("<td><img src=\"").append(imgTreeBlank)
                                    .append("\" border=\"0\"></td>\n");
                        }
                    }
                    // First sibling: the single image when it is the only top-level menu, the last
                    // image when it is the only member of a nested list, the first image at the
                    // top level, and the plain image for a nested first child that has later
                    // siblings.
                    if (i == 0) {
                        // if has only one menu element then draw a single
                        // picture
                        if (isSingle) {
                            // class holds the same URL as src so the toggle scripts can tell which
                            // open image pairs with it.
                            sb.append("<td><img src=\"").append(
                                    imgTreeSingleClose).append("\" class=\"")
                                    .append(imgTreeSingleClose).append(
                                            "\" border=\"0\""
                                                    + " style=\"cursor:hand\" "
                                                    + "id=\"");
                        } else {
                            // if has more than one menu element,
                            // the first has one darw of first-picture..
                            if (i == (menus.length - 1)) {
                                sb.append("<td><img src=\"").append(
                                        imgTreeLastClose).append("\" class=\"")
                                        .append(imgTreeLastClose).append(
                                                "\" border=\"0\" "
                                                        + "style=\"cursor:hand\" "
                                                        + "id=\"");
                            } else {
                                if (levelLine.size() == 0) {
                                    sb.append("<td><img src=\"").append(
                                            imgTreeFirstClose).append(
                                            "\" class=\"").append(
                                            imgTreeFirstClose).append(
                                            "\" border=\"0\" "
                                                    + "style=\"cursor:hand\" "
                                                    + "id=\"");
                                } else {
                                    sb.append("<td><img src=\"").append(
                                            imgTreeClose).append("\" class=\"")
                                            .append(imgTreeClose).append(
                                                    "\" border=\"0\" "
                                                            + "style=\"cursor:hand\" "
                                                            + "id=\"");
                                }

                            }
                        }
                    } else {
                        // Later siblings get the last image when they end the list and the plain
                        // image otherwise.
                        if (i == (menus.length - 1)) {
                            sb.append("<td><img src=\"").append(
                                    imgTreeLastClose).append("\" class=\"")
                                    .append(imgTreeLastClose).append(
                                            "\" border=\"0\" "
                                                    + "style=\"cursor:hand\" "
                                                    + "id=\"");
                        } else {
                            sb.append("<td><img src=\"").append(imgTreeClose)
                                    .append("\" class=\"").append(
                                            imgTreeClose).append(
                                            "\" border=\"0\" "
                                                    + "style=\"cursor:hand\" "
                                                    + "id=\"");
                        }
                    }
                    // Completes the id as IMG_ID_<name>; that id and the CLASS_IS_PARENT name let
                    // FUNC_MENUTREE_TREE_CLICK recognise this image and recover the menu name from
                    // it.
                    sb.append(PREFIX_IMG_ID).append(menus[i].getName()).append(
                            "\" name=\"").append(CLASS_IS_PARENT).append(
                            "\"></td>\n");
                } else {
                    // Without the tree frame each ancestor level still gets a blank cell so
                    // nesting stays indented, but no junction image is drawn.
                    for (int j = 0; j < levelLine.size(); j++) {
                        sb.append("<td><img src=\"").append(imgTreeBlank)
                                .append("\" border=\"0\"></td>\n");
                    }
                }
                // Title link carrying the A_ID_ id that the scripts restyle; it is written only in
                // the clickexpand branch.
                String href = "<a href=\"javascript:".concat(
                        callOnParentClick(menus[i])).concat("\" id=\"").concat(
                        PREFIX_A_ID).concat(menus[i].getName()).concat(
                        "\" class=\"").concat(naclass).concat("\">");

                // The icon's id is the bare menu name, which is how the scripts find it to swap
                // openimg and closeimg.
                if (clickexpand.equalsIgnoreCase("true")) {
                    sb
                            .append("<td>")
                            .append("<a href=\"javascript:")
                            .append(callOnParentClick(menus[i])).append(
                                    "\"><img src=\"").append(closeimg).append(
                                    "\" id=\"").append(menus[i].getName())
                            .append("\" border=\"0\"></a></td>\n");
                    sb.append("<td nowrap class=\"").append(ntdclass).append(
                            "\" valign=\"center\" id=\"").append(PREFIX_TD_ID)
                            .append(menus[i].getName()).append("\">&nbsp;")
                            .append(href).append(menus[i].getTitle()).append(
                                    "</a></td>\n");
                } else {
                    // Same icon without a link; the id is still needed because the tree-click and
                    // load toggles update its src.
                    sb.append("<td><img src=\"").append(closeimg).append(
                            "\" id=\"").append(menus[i].getName()).append(
                            "\" border=\"0\"></td>\n");
                    sb.append("<td nowrap class=\"").append(ntdclass).append(
                            "\" valign=\"center\" id=\"").append(PREFIX_TD_ID)
                            .append(menus[i].getName()).append("\">&nbsp;")
                            .append(menus[i].getTitle()).append("</td>\n");
                }
                sb.append("</tr>\n");
                sb.append("</table>\n");
                // Children start hidden; FUNC_MENUTREE_PARENT_CLICK and FUNC_MENUTREE_TREE_CLICK
                // show the table by clearing display.
                sb.append("<table border=\"0\" cellspacing=\"0\" "
                        + "cellpadding=\"0\" id=\"").append(PREFIX_IMG_ID)
                        .append(menus[i].getName()).append(SUFFIX_TABLE_ID)
                        .append("\" style=\"display:none\">\n");

                sb.append("<tr>\n");
                sb.append("<td>\n");

                // levelLine use to draw "|"
                if (i == (menus.length - 1)) {
                    // The last sibling pushes "F" so its descendants get a blank instead of a line
                    // in this column, since no later sibling row follows to connect to.
                    levelLine.addElement("F");
                } else {
                    levelLine.addElement("T");
                }
                // Only the top-level node may use the single image, nested lists never do.
                isSingle = false;
                // Pushing before and popping right after the recursive call keeps levelLine as
                // long as the depth of the list being drawn, so siblings that follow see the same
                // stack as this node did.
                sb.append(getMenus(menus2));
                levelLine.removeElementAt(levelLine.size() - 1);
                sb.append("</td>\n");
                sb.append("</tr>\n");
                sb.append("</table>\n");
            } else {
                // draw a leaf
                sb
                        .append("<table border=\"0\" cellspacing=\"0\" "
                                + "cellpadding=\"0\">\n");
                sb.append("<tr>\n");
                for (int j = 0; j < indent; j++) {
                    sb
                            .append("<td><font size=\"1\">&nbsp;</font></td>\n");
                }
                if (treeframe.equalsIgnoreCase("true")) {
                    for (int j = 0; j < levelLine.size(); j++) {
                        if (((String) levelLine.elementAt(j))
                                .equalsIgnoreCase("T")) {
                            sb.append("<td><img src=\"").append(
                                    imgTreeConnectNext).append(
                                    "\" border=\"0\"></td>\n");
                        } else {
                            sb.append("<td><img src=\"").append(imgTreeBlank)
                                    .append("\" border=\"0\"></td>\n");
                        }
                    }
                    // Same position rules as for parents, but with connector-only images that
                    // carry no id or class, since leaves are never toggled.
                    if (i == 0) {
                        if (isSingle) {
                            sb.append("<td><img src=\"").append(
                                    imgTreeConnectSingleChild).append(
                                    "\" border=\"0\"></td>\n");
                        } else {
                            if (i == (menus.length - 1)) {
                                sb
                                        .append("<td><img src=\"")
                                        .append(imgTreeConnectLastChild)
                                        .append("\" border=\"0\"></td>\n");

                            } else {
                                if (levelLine.size() == 0) {
                                    sb
                                            .append("<td><img src=\"")
                                            .append(imgTreeConnectFirstChild)
                                            .append("\" border=\"0\"></td>\n");

                                } else {
                                    sb
                                            .append("<td><img src=\"")
                                            .append(imgTreeConnectChild).append(
                                                    "\" border=\"0\"></td>\n");
                                }
                            }

                        }
                    } else {
                        if (i == (menus.length - 1)) {
                            sb.append("<td><img src=\"").append(
                                    imgTreeConnectLastChild).append(
                                    "\" border=\"0\"></td>\n");
                        } else {
                            sb.append("<td><img src=\"").append(
                                    imgTreeConnectChild).append(
                                    "\" border=\"0\"></td>\n");
                        }
                    }
                } else {
                    for (int j = 0; j < levelLine.size(); j++) {
                        sb.append("<td><img src=\"").append(imgTreeBlank)
                                .append("\" border=\"0\"></td>\n");
                    }
                }
                // Leaf title link with the A_ID_ id that FUNC_MENUTREE_LEAF_CLICK switches between
                // laclass and lafocusclass.
                String href = "<a href=\"javascript:".concat(
                        callOnLeafClick(menus[i])).concat("\"");

                href = href.concat(" id=\"").concat(PREFIX_A_ID).concat(
                        menus[i].getName()).concat("\" class=\"").concat(
                        laclass).concat("\">");

                // Leaf icon and title both call the leaf handler; the icon keeps the bare menu
                // name as its id, as parent icons do.
                sb.append("<td>").append("<a href=\"javascript:").append(
                        callOnLeafClick(menus[i])).append("\"><img src=\"")
                        .append(leafimg).append("\" border=\"0\" id=\"")
                        .append(menus[i].getName()).append("\"></a></td>\n");

                // The TD_ID_ cell is the other element the leaf handler restyles, between ltdclass
                // and ltdfocusclass.
                sb.append("<td id=\"").append(PREFIX_TD_ID).append(
                        menus[i].getName()).append("\" class=\"")
                        .append(ltdclass);
                sb.append("\" valign=\"center\" nowrap>&nbsp;").append(href)
                        .append(menus[i].getTitle()).append("</a></td>\n");
                sb.append("</tr>\n");
                sb.append("</table>\n");
            }
        } // end of for
        return sb.toString();
    }

    private String callOnLeafClick(MenuComponent menu) {
        return callOnClick(FUNC_MENUTREE_LEAF_CLICK, menu);
    }

    /**
     * Builds a JavaScript call with three single-quoted arguments: name, location with a menuName
     * parameter added, and target. Example: name m1, location /a.do and target main give
     * func('m1', '/a.do?menuName=m1', 'main'); location /a.do?x=1 gives '/a.do?x=1&menuName=m1'. A
     * null or empty location yields func('m1', '', ''), ignoring any target, and the handlers then
     * skip the form submit.
     */
    private String callOnClick(String func, MenuComponent menu) {
        String call = func;
        call = call.concat("('").concat(menu.getName()).concat("'");

        if (menu.getLocation() != null && !menu.getLocation().equals("")) {
            int mark;
            call = call.concat(", '").concat(menu.getLocation());
            mark = menu.getLocation().indexOf("?");
            if (mark == -1) {
                call = call.concat(
                        new StringBuffer().append("?menuName=").append(
                                menu.getName()).toString()).concat("'");
            } else {
                call = call.concat(
                        new StringBuffer().append("&menuName=").append(
                                menu.getName()).toString()).concat("'");
            }
            // A null or empty target becomes an empty string, which the handler assigns as the
            // form target, so the post goes to the current window.
            if (menu.getTarget() != null && !menu.getTarget().equals("")) {
                call = call.concat(", '").concat(menu.getTarget()).concat("')");
            } else {
                call = call.concat(", '')");
            }
        } else {
            call = call.concat(", '', '')");
        }

        return call;
    }

    private String callOnParentClick(MenuComponent menu) {
        return callOnClick(FUNC_MENUTREE_PARENT_CLICK, menu);
    }

    private String callOnLoad() {
        String call = FUNC_MENUTREE_LOAD;
        call = call.concat("()");
        return call;
    }

    /**
     * Generates the parent toggle: it rebuilds the node's element ids from menuName, flips the
     * child table between hidden and shown, updates the junction image, icon and title styles to
     * match, then posts MENU_FORM when a location was given. The toggle runs even when a location
     * is present, so clicking an expanded parent that has a location both collapses it and
     * navigates.
     */
    private String getOnParentClick() {
        StringBuffer sb = new StringBuffer(1024);
        sb.append("function ").append(FUNC_MENUTREE_PARENT_CLICK).append(
                "(menuName, menuLocation, menuTarget){\n");
        sb.append("var tableid,tdid,treeid,aid,aelement;\n");
        sb.append("var treeelement,imgelement,tableelement,tdelement;\n");

        sb.append("treeid=\"").append(PREFIX_IMG_ID).append("\"+menuName;\n");
        sb.append("tdid=\"").append(PREFIX_TD_ID).append("\"+menuName;\n");
        sb.append("aid=\"").append(PREFIX_A_ID).append("\"+menuName;\n");
        sb.append("tableid=treeid+\"").append(SUFFIX_TABLE_ID).append("\";\n");

        // The icon carries the bare menu name as its id.
        sb.append("imgelement=document.all(menuName);\n");
        // treeelement and the cell and link elements are looked up only when the matching option
        // is on, and each later use sits under the same condition.
        if (treeframe.equalsIgnoreCase("true")) {
            sb.append("treeelement=document.all(treeid);\n");
        }
        if (clickexpand.equalsIgnoreCase("true")) {
            sb.append("tdelement=document.all(tdid);\n");
            sb.append("aelement=document.all(aid);\n");
        }
        sb.append("tableelement=document.all(tableid);\n");
        // Hidden means collapsed, so this branch expands.
        sb.append("if (tableelement.style.display==\"none\"){\n");
        sb.append("tableelement.style.display='';\n");
        // set treeframe picture
        if (treeframe.equalsIgnoreCase("true")) {
            // Matches on className, which holds the close image URL set by getMenus; the plain
            // close image falls through to the final else.
            sb.append("if (treeelement.className == \"").append(
                    imgTreeSingleClose).append("\"){\n");
            sb
                    .append("treeelement.src=\"").append(imgTreeSingleOpen)
                    .append("\";\n");
            sb.append("treeelement.className=\"").append(imgTreeSingleOpen)
                    .append("\";\n");
            sb.append("}else if (treeelement.className == \"").append(
                    imgTreeFirstClose).append("\"){\n");
            sb.append("treeelement.src=\"").append(imgTreeFirstOpen).append(
                    "\";\n");
            sb.append("treeelement.className=\"").append(imgTreeFirstOpen)
                    .append("\";\n");
            sb.append("}else if (treeelement.className == \"").append(
                    imgTreeLastClose).append("\"){\n");
            sb
                    .append("treeelement.src=\"").append(imgTreeLastOpen)
                    .append("\";\n");
            sb.append("treeelement.className=\"").append(imgTreeLastOpen)
                    .append("\";\n");
            sb.append("}else{\n");
            sb.append("treeelement.src=\"").append(imgTreeOpen).append("\";\n");
            sb.append("treeelement.className=\"").append(imgTreeOpen).append(
                    "\";\n");
            sb.append("}\n");
        }
        if (clickexpand.equalsIgnoreCase("true")) {
            sb.append("tdelement.className=\"").append(ntdfocusclass).append(
                    "\";\n");
            sb.append("aelement.className=\"").append(nafocusclass).append(
                    "\";\n");

        }
        sb.append("imgelement.src=\"").append(openimg).append("\";\n");
        sb.append("}else{\n");
        sb.append("tableelement.style.display=\"none\";\n");

        // set treeframe picture
        if (treeframe.equalsIgnoreCase("true")) {
            // Collapse mirrors the expand chain, mapping each open image back to its close
            // partner.
            sb.append("if (treeelement.className == \"").append(
                    imgTreeSingleOpen).append("\"){\n");
            sb
                    .append("treeelement.src=\"").append(imgTreeSingleClose)
                    .append("\";\n");
            sb.append("treeelement.className=\"").append(imgTreeSingleClose)
                    .append("\";\n");
            sb.append("}else if (treeelement.className == \"").append(
                    imgTreeFirstOpen).append("\"){\n");
            sb.append("treeelement.src=\"").append(imgTreeFirstClose).append(
                    "\";\n");
            sb.append("treeelement.className=\"").append(imgTreeFirstClose)
                    .append("\";\n");
            sb.append("}else if (treeelement.className == \"").append(
                    imgTreeLastOpen).append("\"){\n");
            sb
                    .append("treeelement.src=\"").append(imgTreeLastClose)
                    .append("\";\n");
            sb.append("treeelement.className=\"").append(imgTreeLastClose)
                    .append("\";\n");
            sb.append("}else{\n");
            sb.append("treeelement.src=\"").append(imgTreeClose).append("\";\n");
            sb.append("treeelement.className=\"").append(imgTreeClose).append(
                    "\";\n");
            sb.append("}\n");
        }

        if (clickexpand.equalsIgnoreCase("true")) {
            sb.append("tdelement.className=\"").append(ntdclass).append(
                    "\";\n");
            sb.append("aelement.className=\"").append(naclass).append("\";\n");
        }
        sb.append("imgelement.src=\"").append(closeimg).append("\";\n");
        sb.append("}\n");
        // The action is the controller under the application context path, with menuLocation after
        // location= and the remove attribute as the remove parameter; menuTarget picks the window.
        sb.append("if (menuLocation != \"\"){\n");
        sb
                .append("document.all(\"MENU_FORM\").action=\"").append(com.neusoft.unieap.config.EAPConfigHelper
                        .getApplicationContextPath((HttpServletRequest) pageContext
                                .getRequest())).append(
                        "/controller.do?location=\"+menuLocation+\"&remove=")
                .append(remove).append("\";\n");
        sb.append("document.all(\"MENU_FORM\").target=menuTarget;\n");
        sb.append("document.all(\"MENU_FORM\").submit();\n");
        sb.append("}\n");
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * Generates the leaf handler plus a page-level currentMenuName that remembers the last clicked
     * leaf, so only one leaf shows the focus classes at a time.
     */
    private String getOnLeafClick() {
        StringBuffer sb = new StringBuffer(512);
        sb.append("var currentMenuName = \"\";\n");
        sb.append("function ").append(FUNC_MENUTREE_LEAF_CLICK).append(
                "(menuName, menuLocation, menuTarget){\n");
        // On the first click currentMenuName is empty and there is nothing to restore.
        sb.append("if (currentMenuName != \"\"){\n");

        sb.append("document.all(").append("\"").append(PREFIX_TD_ID).append(
                "\"+currentMenuName).className = \"").append(ltdclass).append(
                "\";\n");
        sb.append("document.all(").append("\"").append(PREFIX_A_ID).append(
                "\"+currentMenuName).className = \"").append(laclass).append(
                "\";\n");
        sb.append("}\n");
        sb.append("currentMenuName = menuName;\n");
        sb.append("document.all(").append("\"").append(PREFIX_TD_ID).append(
                "\"+currentMenuName).className = \"")
                .append(ltdfocusclass).append("\";\n");
        sb.append("document.all(").append("\"").append(PREFIX_A_ID).append(
                "\"+currentMenuName).className = \"")
                .append(lafocusclass).append("\";\n");
        // A leaf without a location only changes highlighting.
        sb.append("if (menuLocation != \"\"){\n");
        sb
                .append("document.all(\"MENU_FORM\").action=\"").append(com.neusoft.unieap.config.EAPConfigHelper
                        .getApplicationContextPath((HttpServletRequest) pageContext
                                .getRequest())).append(
                        "/controller.do?location=\"+menuLocation+\"&remove=")
                .append(remove).append("\";\n");
        sb.append("document.all(\"MENU_FORM\").target=menuTarget;\n");
        sb.append("document.all(\"MENU_FORM\").submit();\n");
        sb.append("}\n");
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * Generates the document-wide click handler: it reads the clicked element, ignores everything
     * except parent junction images, and performs the same expand or collapse as the parent
     * handler, but without navigating.
     */
    private String getOnTreeClick() {
        StringBuffer sb = new StringBuffer(1024);
        sb.append("function ").append(FUNC_MENUTREE_TREE_CLICK).append(
                "()\n");
        sb.append("{\n");
        sb.append("   var tableid,nameid,tdid,aid,aelement,treeelement;\n");
        sb.append("   var tableelement,imgelement,tdelement;\n");
        // window.event.srcElement is the element that received the click in the Internet Explorer
        // event model.
        sb.append("   treeelement=window.event.srcElement;\n");
        sb.append("   if(treeelement.name==\"").append(CLASS_IS_PARENT)
                .append("\")\n");
        sb.append("   {\n");
        // strip the "IMG_ID_" prefix (7 characters) to get the menu name
        sb
                .append("      nameid=treeelement.id.substring(")
                .append("7")
                .append(",treeelement.id.length);\n");
        sb.append("      tdid=\"").append(PREFIX_TD_ID).append(
                "\"+nameid;\n");
        sb.append("      aid=\"").append(PREFIX_A_ID).append(
                "\"+nameid;\n");
        // The table id is built from the image id itself, since the image is IMG_ID_<name> and its
        // table IMG_ID_<name>_TABLE_ID.
        sb.append("      tableid=treeelement.id+\"").append(SUFFIX_TABLE_ID)
                .append("\";\n");
        sb.append("      tableelement=document.all(tableid);\n");
        sb.append("      imgelement=document.all(nameid);\n");
        if (clickexpand.equalsIgnoreCase("true")) {
            sb.append("      tdelement=document.all(tdid);\n");
            sb.append("      aelement=document.all(aid);\n");
        }
        sb.append("      if (tableelement.style.display==\"none\")\n");
        sb.append("      {\n");
        sb.append("         tableelement.style.display='';\n");
        sb
                .append("         imgelement.src=\"").append(openimg).append(
                        "\";\n");
        if (clickexpand.equalsIgnoreCase("true")) {
            sb.append("         tdelement.className=\"")
                    .append(ntdfocusclass).append("\";\n");
            sb.append("         aelement.className=\"")
                    .append(nafocusclass).append("\";\n");
        }
        // set treeframe picture
        sb.append("         if (treeelement.className == \"").append(
                imgTreeSingleClose).append("\"){\n");
        // No treeframe check is needed here: the handler only gets this far for a junction image,
        // which getMenus draws only when treeframe is "true".
        sb.append("         treeelement.src=\"").append(imgTreeSingleOpen)
                .append("\";\n");
        sb.append("         treeelement.className=\"").append(
                imgTreeSingleOpen).append("\";\n");
        sb.append("         }else if (treeelement.className == \"").append(
                imgTreeFirstClose).append("\"){\n");
        sb.append("         treeelement.src=\"").append(imgTreeFirstOpen)
                .append("\";\n");
        sb.append("         treeelement.className=\"")
                .append(imgTreeFirstOpen).append("\";\n");
        sb.append("         }else if (treeelement.className == \"").append(
                imgTreeLastClose).append("\"){\n");
        sb.append("         treeelement.src=\"").append(imgTreeLastOpen)
                .append("\";\n");
        sb.append("         treeelement.className=\"").append(
                imgTreeLastOpen).append("\";\n");
        sb.append("         }else{\n");
        sb.append("         treeelement.src=\"").append(imgTreeOpen).append(
                "\";\n");
        sb.append("         treeelement.className=\"").append(imgTreeOpen)
                .append("\";\n");
        sb.append("        }\n");
        sb.append("      }\n");
        sb.append("      else\n");
        sb.append("      {\n");
        sb.append("         tableelement.style.display=\"none\";\n");
        sb
                .append("         imgelement.src=\"").append(closeimg).append(
                        "\";\n");
        if (clickexpand.equalsIgnoreCase("true")) {
            sb.append("         tdelement.className=\"").append(ntdclass)
                    .append("\";\n");
            sb.append("         aelement.className=\"").append(naclass)
                    .append("\";\n");
        }
        // set treeframe picture
        sb.append("         if (treeelement.className == \"").append(
                imgTreeSingleOpen).append("\"){\n");
        sb.append("         treeelement.src=\"").append(imgTreeSingleClose)
                .append("\";\n");
        sb.append("         treeelement.className=\"").append(
                imgTreeSingleClose).append("\";\n");
        sb.append("         }else if (treeelement.className == \"").append(
                imgTreeFirstOpen).append("\"){\n");
        sb.append("         treeelement.src=\"").append(imgTreeFirstClose)
                .append("\";\n");
        sb.append("         treeelement.className=\"").append(imgTreeFirstClose)
                .append("\";\n");
        sb.append("         }else if (treeelement.className == \"").append(
                imgTreeLastOpen).append("\"){\n");
        sb.append("         treeelement.src=\"").append(imgTreeLastClose)
                .append("\";\n");
        sb.append("         treeelement.className=\"").append(
                imgTreeLastClose).append("\";\n");
        sb.append("         }else{\n");
        sb.append("         treeelement.src=\"").append(imgTreeClose).append(
                "\";\n");
        sb.append("         treeelement.className=\"").append(imgTreeClose)
                .append("\";\n");
        sb.append("        }\n");
        sb.append("      }\n");
        sb.append("   }\n");
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * Generate the javascript body for the menuLoad function.
     * 
     * @param menus the top level menus of the tree
     * @return the javascript source of the load function
     */
    private String getOnLoad(MenuComponent[] menus) {
        // The script follows the chain getChiefMenu returns, level by level, calling the parent
        // handler for each parent and the leaf handler at the end; since child tables start
        // hidden, each parent call expands it, and calls are emitted top-down so a parent opens
        // before its child.
        StringBuffer sb = new StringBuffer(128);
        sb.append("function ").append(FUNC_MENUTREE_LOAD).append("(){\n");
        MenuComponent cheif = null;
        MenuComponent[] menus2 = null;
        cheif = getChiefMenu(menus);
        while (cheif != null) {
            menus2 = getAllowedMenus(cheif.getName());
            if (menus2 != null && menus2.length > 0) {
                // has children, open it as a PARENT node
                sb.append(callOnParentClick(cheif)).append(";\n");
            } else {
                sb.append(callOnLeafClick(cheif)).append(";\n");
            }
            // For a leaf, menus2 holds whatever getAllowedMenus returned for it, and the loop ends
            // only when getChiefMenu returns null.
            cheif = getChiefMenu(menus2);
        }
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * Produces one assignment statement, for example document.onclick = FUNC_MENUTREE_TREE_CLICK;
     * func is emitted verbatim, so a trailing () turns it into a call.
     */
    private String getDocumentEvent(String event, String func) {
        return "document.".concat(event).concat(" = ").concat(func).concat(
                ";\n");
    }

}
