/*
 * Renders a JSP custom tag that turns the menus allowed under a parent menu into a nested HTML
 * table tree, together with the inline JavaScript that drives it. doStartTag resolves the
 * request's context path into image URLs and fills in unset icon attributes. doEndTag then fetches
 * the allowed top-level menus, has getMenus recurse through each node's allowed children, and
 * appends the script assembled by getScript. The recursion shares the levelLine stack and the
 * isSingle flag across calls. Expand and collapse state lives only in the page: hidden child
 * tables, plus connector images whose class attribute holds their current image URL.
 */
package com.neusoft.unieap.taglib.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.config.EAPConfigHelper;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * Attributes arrive through the setters before doStartTag runs. doStartTag must run before
 * doEndTag, because the connector image fields and default icons it fills are read throughout HTML
 * and script generation.
 */
public class MenuTreeTag extends MenuTagSupport
{
	private static final long serialVersionUID = 1L;
		
	/** 公共路径 */
	private static String path = null;
	
	/** 是否使用默认的点击函数，默认为true */
	private boolean isdefaultonclick = true;
	
	/** 点击后展现的页面 */
	private String displaypage = "/viewpage.do";
	
	/** 开Img */
	private String  imgDefaultOpen = null;
	/** 关Img */
	private String imgDefaultClose = null;
	/** 叶子节点Img */
	private String imgDefaultLeaf = null;
	/** 表示父给子菜单的下一个项目，即为"－" */
	private String imgTreeConnectNext = null;
	/** 表示中间的子节点 */
	private String imgTreeConnectChild = null;
	/** 表示第一个节点 */
	private String imgTreeConnectFirstChild = null;
	/** 表示最后一个子节点 */
	private String imgTreeConnectLastChild = null;
	/** 表示唯一的子节点 */
	private String imgTreeConnectSingleChild = null;
	/** 空白图 */ 
	private String imgTreeBlank = null;
	/** 表示折叠式树形中的父菜单图片-开 */
	private String imgTreeOpen = null;
	/** 表示折叠式树形中的父菜单图片-关 */
	private String imgTreeClose = null;
	/** 表示首父菜单图片-开 */
	private String imgTreeFirstOpen = null;
	/** 表示首父菜单图片-关 */
	private String imgTreeFirstClose = null;
	/** 表示最后一个父菜单图片-开 */
	private String imgTreeLastOpen = null;
	/** 表示最后一个父菜单图片-关 */
	private String imgTreeLastClose = null;
	/** 二级目录一个 开 */
	private String imgTreeSingleOpen = null;
	/** 二级目录一个 关 */
	private String imgTreeSingleClose = null;
	/** 后台指定初始的展开菜单 */
	private String defaultMenu = null;
	/** 欢迎页面 */
	private String welcomePage = null;
	
	/** 
	 * 以下常量只能在本地使用
	 */
	private static final String PREFIX_TD_ID = "TD_ID_";
	
	/**
	 * The title anchor's id is A_ID_ plus the menu name, for example A_ID_m1. The leaf-click and
	 * parent-click scripts rebuild the same id to restyle that anchor.
	 */
	private static final String PREFIX_A_ID = "A_ID_";
	
	/**
	 * A parent's connector image id is IMG_ID_ plus the menu name. The tree-click script strips
	 * this seven-character prefix with substring(7) to recover the name, so changing the prefix
	 * length would break that script.
	 */
	private static final String PREFIX_IMG_ID = "IMG_ID_";
	
	/**
	 * Appended to the connector id to name the hidden child table, for example IMG_ID_m1_TABLE_ID.
	 * Both toggle scripts look the table up by this id to show or hide the children.
	 */
	private static final String SUFFIX_TABLE_ID = "_TABLE_ID";
	
	/**
	 * Written as the name attribute of parent connector images only. The document-wide click
	 * handler ignores any element whose name differs, which is how it tells connectors apart from
	 * everything else.
	 */
	private static final String CLASS_IS_PARENT = "CLASS_IS_PARENT";

	/**
	 * Names of the generated JavaScript functions. callOnClick emits calls to them and the get...
	 * builders emit their definitions, so each call and its definition must use the same constant.
	 */
	private static final String FUNC_MENUTREE_LEAF_CLICK = "FUNC_MENUTREE_LEAF_CLICK";
	
	private static final String FUNC_MENUTREE_WELCOMEPAGE = "FUNC_MENUTREE_WELCOMEPAGE";
	
	private static final String FUNC_MENUTREE_PARENT_CLICK = "FUNC_MENUTREE_PARENT_CLICK";

	private static final String FUNC_MENUTREE_LOAD = "FUNC_MENUTREE_LOAD";
	
	private static final String FUNC_MENUTREE_TREE_CLICK = "FUNC_MENUTREE_TREE_CLICK";

	private static final String EVENT_ONCLICK = "onclick";

	private static final String EVENT_ONLOAD = "onload";

	/**
	 * treeframe and clickexpand are compared against these case-insensitively, so "TRUE" also
	 * enables a feature, while any other value, including "false", turns it off.
	 */
	private static final String DEFAULT_TREE_FRAME = "true";
	
	private static final String DEFAULT_CLICK_EXPAND = "true";

	/**
	 * Number of spacer cells placed at the start of every row, before any connector images.
	 */
	private static final int DEFAULT_INDENT = 1; 
	

	
	/**
	 * Icon URLs for an open parent, a closed parent and a leaf. doStartTag replaces any that are
	 * still null with the bundled defaults.
	 */
	protected String openimg = null;
	
	protected String closeimg = null;
		
	protected String leafimg = null;
	
	/**
	 * Class for parent title cells. The parent-click and tree-click scripts swap it with
	 * ntdfocusclass on expand and restore it on collapse.
	 */
	protected String ntdclass = "";
	
	/**
	 * Class for parent title anchors, swapped with nafocusclass in the same way as the cell class.
	 */
	protected String naclass = "";
	
	protected String ntdfocusclass = "";
	
	protected String nafocusclass = "";
	
	/**
	 * Class for leaf title cells. In default-click mode the leaf-click script gives the chosen
	 * leaf ltdfocusclass and restores this class on the previously chosen leaf.
	 */
	protected String ltdclass = "";
	
	protected String laclass = "";
	
	protected String ltdfocusclass = "";
	
	protected String lafocusclass = "";
	
	/**
	 * When "true" in any case, connector lines are drawn and parent connectors become clickable.
	 * Otherwise every depth column shows only the blank image.
	 */
	protected String treeframe = DEFAULT_TREE_FRAME;
	
	/**
	 * When "true", the parent icon and title are links that call the parent-click function, and
	 * the scripts also restyle the title cell and anchor. Otherwise both are plain markup.
	 */
	protected String clickexpand = DEFAULT_CLICK_EXPAND;
	
	protected int indent = DEFAULT_INDENT;
	
	/**
	 * Copied as given into the remove query parameter of every controller.do URL the scripts
	 * build.
	 */
	protected String remove = "";
	
	/**
	 * True only while every menu array handled since doEndTag has had exactly one element. It
	 * selects the single-child connector images for first items.
	 */
	private boolean isSingle = false;
	
	/**
	 * Holds one entry per ancestor depth during recursion: "T" when that ancestor has later
	 * siblings, so a vertical line continues, and "F" when it was the last. getMenus pushes before
	 * recursing and pops afterwards, so the vector is empty again once the top call returns.
	 */
	private Vector levelLine = new Vector();	
	
	private String webpath = null;
	
	/**
	 * @param isdefaultonclick 设置是否使用默认的点击处理。true表示叶子节点点击时切换高亮样式并经由controller.do跳转，且加载时自动展开首个菜单；false表示直接跳转到菜单地址
	 */
	public void setIsdefaultonclick(boolean isdefaultonclick) {
		this.isdefaultonclick = isdefaultonclick;
	}
	
	public boolean getIsdefaultonclick() {
		return isdefaultonclick;
	}
	/**
	 * @param displaypage 设置点击后展现的页面
	 */
	public void setDisplaypage(String displaypage) {
		this.displaypage = displaypage;
	}
	
	public String getDisplaypage() {
		return displaypage;
	}
	public void setRemove(String remove) {
		this.remove = remove;
	}
	
	public String getRemove() {
		return remove;
	}
	
	/**
	 * Zero or a negative value yields no spacer cells, because the loops in getMenus never run.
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
	 * Recomputes every image URL from the context path each time the tag starts. Icon attributes
	 * set by the page are kept, since only nulls are replaced. EVAL_BODY_INCLUDE lets the tag body
	 * render unchanged.
	 */
	public int doStartTag() throws JspException
	{	
		webpath = EAPConfigHelper.getContextPath(((HttpServletRequest) pageContext.getRequest()));
		// String.valueOf keeps a null context path from throwing; it becomes the text "null" in
		// every URL instead. path is static and shared by all instances, but it is reassigned here
		// and read only to derive this instance's image fields within this call.
		path = new StringBuffer(String.valueOf(webpath)).append("/unieap/images/unieap/menu").toString();
		/* 父节点图片-开 */
		imgDefaultOpen = path.concat("/").concat("openimg.gif");
		/* 父节点图片-关*/ 
		imgDefaultClose = path.concat("/").concat("closeimg.gif");
		/* 子节点图片 */ 
		imgDefaultLeaf = path.concat("/").concat("leafimg.gif");
		
		/** 表示父给子菜单的下一个项目，即为"－" */
		imgTreeConnectNext = path.concat("/").concat("tree_connect_next.gif");
		/** 表示中间的子节点 */
		imgTreeConnectChild = path.concat("/").concat("tree_connect_child.gif");
		/** 表示第一个节点 */
		imgTreeConnectFirstChild = path.concat("/").concat("tree_connect_first_child.gif");
		/** 表示最后一个子节点 */
		imgTreeConnectLastChild = path.concat("/").concat("tree_connect_last_child.gif");
		/** 表示唯一的子节点 */
		imgTreeConnectSingleChild = path.concat("/").concat("tree_connect_single_child.gif");
		
		/** 空白图 */ 
		imgTreeBlank = path.concat("/").concat("tree_blank.gif");
		
		// Parent connectors come in close/open pairs. The scripts map each close URL to its open
		// partner and back, so every pair must use distinct URLs.
		imgTreeOpen = path.concat("/").concat("tree_open.gif");
		
		imgTreeClose = path.concat("/").concat("tree_close.gif");
	
		imgTreeFirstOpen = path.concat("/").concat("tree_first_open.gif");
		
		imgTreeFirstClose = path.concat("/").concat("tree_first_close.gif");
		
		imgTreeLastOpen = path.concat("/").concat("tree_last_open.gif");
		
		imgTreeLastClose = path.concat("/").concat("tree_last_close.gif");
		
		imgTreeSingleOpen = path.concat("/").concat("tree_single_open.gif");
		
		imgTreeSingleClose = path.concat("/").concat("tree_single_close.gif");
		
		
		// Only nulls are defaulted. An empty attribute stays empty and produces an img with an
		// empty src.
		if (openimg == null) openimg = imgDefaultOpen;
		
		if (closeimg == null) closeimg = imgDefaultClose;
		
		if (leafimg == null) leafimg = imgDefaultLeaf;
		
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * Writes nothing, not even the script, when no allowed menus exist under parentmenu. It
	 * returns EVAL_PAGE in every case that does not throw.
	 */
	public int doEndTag() throws JspException
	{
		MenuComponent[] menus = getAllowedMenus(parentmenu);
		
		if (menus != null && menus.length > 0)
		{
			
			// Seeds isSingle for the top level. getMenus only ever clears it, so it survives into
			// deeper levels only while each of those levels has a single item.
			if (menus.length == 1) {
				
				isSingle = true;
			} else {
				
				isSingle = false;
			}
			
			StringBuffer buffer = new StringBuffer(4096);
			buffer.append("<div align=\"left\" style=\"width:100%;height:100%;overflow:auto;\">\n");
			// The resize div calls setCollapseLocation if the page defines it; the try/catch
			// swallows the error when the page does not.
			buffer.append("<div id='layer-resize' style=\"width:100%;height:6px;overflow:hidden;\" onresize='try{setCollapseLocation();}catch(e){}'></div>");
			buffer.append("<table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n");
			buffer.append("<tr>\n");
			buffer.append("<td valign=\"top\" width=\"100%\">\n");
			buffer.append(getMenus(menus));
			buffer.append("</td>\n");
			buffer.append("</tr>\n");
			buffer.append("</table>\n");
			// MENU_FORM has no fields. The parent-click and welcome scripts set its action and
			// target, then submit it to navigate.
			buffer.append("<form name=\"MENU_FORM\" method=\"POST\" >\n");
			buffer.append("</form>\n");
			buffer.append("</div>\n");
			// The script goes after the markup because its last statement calls the load function
			// immediately, and that function looks elements up by id.
			buffer.append(getScript(menus));
			
			try
			{
				this.pageContext.getOut().println(buffer.toString());
			}
			catch (IOException ioex)
			{
				throw new JspException("cannot print menu tree");
			}
		}
		
		return EVAL_PAGE;
	}
	
	/**
	 * Order matters. getOnLeafClick declares and initialises currentMenuName, and the final onload
	 * line runs FUNC_MENUTREE_LOAD() as the script executes, because the call expression itself is
	 * written. As a result, every earlier statement has already run when the load function replays
	 * clicks.
	 */
	protected String getScript(MenuComponent[] menus) 
	{
		StringBuffer buffer = new StringBuffer(2048);
		
		buffer.append(getScriptBegin());
		
		buffer.append(getOnLeafClick());
		
		buffer.append(getOnLoad(menus));
		
		buffer.append(getOnParentClick());

		buffer.append(getOnTreeClick());
		
		buffer.append(getOnWelcome());
		
		// Installs the tree-click function as the document-wide click handler; it reacts only to
		// parent connector images.
		buffer.append(getDocumentEvent(EVENT_ONCLICK, FUNC_MENUTREE_TREE_CLICK));
		
		buffer.append(getDocumentEvent(EVENT_ONLOAD, FUNC_MENUTREE_LOAD.concat("()")));
		
		buffer.append(getScriptEnd());
		
		return buffer.toString();
	}
	
	

	/**
	 * 递归生成菜单树的HTML。levelLine记录每一层是否还有后续兄弟节点（"T"画连接线，"F"画空白）。
	 */
	protected String getMenus(MenuComponent[] menus) 
	{
		// Any level with more than one item clears isSingle for the rest of the render, and
		// nothing sets it back to true.
		if (menus.length > 1) {
			
			isSingle = false;
		}
		
		StringBuffer buffer = new StringBuffer(256);
		MenuComponent[] children = null;
		
		for (int i = 0; i < menus.length; i++)
		{
			// A node counts as a parent because it has allowed children, not because of isLeaf. A
			// node whose children are all filtered out therefore renders as a leaf.
			children = getAllowedMenus(menus[i].getName());
			
			if (children != null && children.length > 0)
			{
				/*　有子节点，即为非叶子节点 */ 
				buffer.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
				
				buffer.append("<tr>\n");
				
				// Rows start with indent spacer cells, then one column per ancestor depth from
				// levelLine, which keeps rows at the same depth aligned.
				for (int j = 0; j < indent; j++) 
				{
					buffer.append("<td><font size=\"1\">&nbsp;</font></td>\n");
				}
				
                if (treeframe.equalsIgnoreCase(DEFAULT_TREE_FRAME)) 
				{
                	/* 画出带状框线 */
                	for (int j = 0; j < levelLine.size(); j++) 
					{
				       // "T" draws a vertical line for an ancestor that still has siblings below
				       // it; "F" leaves that column blank. Under the first of two top menus,
				       // levelLine is [T], so that menu's children show a line running down toward
				       // the second menu.
				       if (((String)levelLine.elementAt(j)).equalsIgnoreCase("T")) 
					   {
				       	buffer.append("<td><img src=\"").append(imgTreeConnectNext).append("\" border=\"0\"></td>\n");
					   } 
				       else 
					   {
					    buffer.append("<td><img src=\"").append(imgTreeBlank).append("\" border=\"0\"></td>\n");
					   }
					}
					
					// The first item of a one-item chain gets the single image. Otherwise the last
					// item gets the last image, a top-level first item gets the first image, and
					// any other item gets the middle image. Two top-level parents therefore get
					// first, then last.
					if (i == 0) 
					{
						/* 首父节点 */
						if (isSingle) {
							
    					    buffer.append("<td><img src=\"").append(imgTreeSingleClose).append("\" class=\"").append(imgTreeSingleClose).append("\" border=\"0\" style=\"cursor:hand\" id=\"");
						} else {
							
							if (i == menus.length -1) {

    					      /* 尾父节点 */
    						  buffer.append("<td><img src=\"").append(imgTreeLastClose).append("\" class=\"").append(imgTreeLastClose).append("\" border=\"0\" style=\"cursor:hand\" id=\"");
    						  
    					    } else if (levelLine.size() == 0) {
							  
							  /* 首父节点 */
								  
							  buffer.append("<td><img src=\"").append(imgTreeFirstClose).append("\" class=\"").append(imgTreeFirstClose).append("\" border=\"0\" style=\"cursor:hand\" id=\"");
						    } else {
								
							  buffer.append("<td><img src=\"").append(imgTreeClose).append("\" class=\"").append(imgTreeClose).append("\" border=\"0\" style=\"cursor:hand\" id=\"");
						    }
						}
						
					} else {
					
					   if (i == menus.length -1) {

						   /* 尾父节点 */
						   buffer.append("<td><img src=\"").append(imgTreeLastClose).append("\" class=\"").append(imgTreeLastClose).append("\" border=\"0\" style=\"cursor:hand\" id=\"");
					   } else {
						
						   buffer.append("<td><img src=\"").append(imgTreeClose).append("\" class=\"").append(imgTreeClose).append("\" border=\"0\" style=\"cursor:hand\" id=\"");  
					   }
					}
					
					// The class attributes written above equal the image URL, so the scripts read
					// a connector's state from className. The name attribute marks the image for
					// the tree-click handler.
					buffer.append(PREFIX_IMG_ID).append(menus[i].getName()).append("\" name=\"").append(CLASS_IS_PARENT).append("\"></td>\n");
			    } 
			    else 
			    {
			        // Without tree framing every depth column is blank and no parent connector is
			        // emitted, so the tree-click handler finds nothing to act on.
			        for (int j = 0; j < levelLine.size(); j++) 
			        {
				      buffer.append("<td><img src=\"").append(imgTreeBlank).append("\" border=\"0\"></td>\n");
				    }
			    }
                
                // The tooltip falls back to the title when the menu has no description.
                String description = menus[i].getDescription() == null ? menus[i].getTitle(pageContext) : menus[i].getDescription();
                // The title anchor calls the parent-click function with this menu's name, location
                // and target; its A_ID_ id lets the scripts restyle it.
                String href = "<a href=\"javascript:".concat(callOnParentClick(menus[i])).concat("\" id=\"")
								.concat(PREFIX_A_ID).concat(menus[i].getName())
								.concat("\" class=\"").concat(new StringBuffer(String.valueOf(naclass)).append("\"").toString())
								.concat(" title=\"").concat(description).concat("\">");
                // Both the icon and the title are links here, so clicking either one toggles the
                // children and, if the menu has a location, also navigates.
                if (clickexpand.equalsIgnoreCase(DEFAULT_CLICK_EXPAND)) 
				{
                	buffer.append("<td>")
                	      .append("<a href=\"javascript:").append(callOnParentClick(menus[i])).append("\">")
                		  .append("<img src=\"").append(closeimg).append("\" id=\"").append(menus[i].getName()).append("\" border=\"0\"></a></td>\n");
                	buffer.append("<td nowrap class=\"").append(ntdclass).append("\" valign=\"center\" id=\"").append(PREFIX_TD_ID).append(menus[i].getName()).append("\">")
                          .append(href).append(menus[i].getTitle(pageContext)).append("</a></td>\n");
                }
                else 
				{
                	// Without clickexpand, the icon and title carry no link and no A_ID_ anchor.
                	// This matches the scripts skipping the cell and anchor lookups in that mode.
                	buffer.append("<td><img src=\"").append(closeimg).append("\" id=\"").append(menus[i].getName()).append("\" border=\"0\"></td>\n");
                	buffer.append("<td nowrap class=\"").append(ntdclass).append("\" valign=\"center\" id=\"").append(PREFIX_TD_ID).append(menus[i].getName()).append("\">&nbsp;").append(menus[i].getTitle(pageContext)).append("</td>\n");
                }
				
				buffer.append("</tr>\n");
								
				buffer.append("</table>\n");
								
				// Children go in a separate table that starts hidden. Its id is the connector id
				// plus the table suffix, which is how both toggle scripts find it.
				buffer.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"").append(PREFIX_IMG_ID).append(menus[i].getName()).append(SUFFIX_TABLE_ID).append("\" style=\"display:none\">\n");
				
				buffer.append("<tr>\n");
				buffer.append("<td>\n");
				
				// Push "T" when siblings follow, so descendant rows draw a line in this column, or
				// "F" for the last sibling. The entry is popped right after the recursive call, so
				// levelLine always mirrors the current depth.
				if (i == menus.length-1)
				{
					levelLine.addElement("F");
				}
				else
				{
					levelLine.addElement("T");
				}
				
				buffer.append(getMenus(children));
				levelLine.removeElementAt(levelLine.size()-1);
				
				buffer.append("</td>\n");
				buffer.append("</tr>\n");
				buffer.append("</table>\n");
			}
			else
			{
				/* 无子节点，即为叶子节点 */
				buffer.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
				
				buffer.append("<tr>\n");
				
				for (int j = 0; j < indent; j++) 
				{
					buffer.append("<td><font size=\"1\">&nbsp;</font></td>\n");
				}
				
				if (treeframe.equalsIgnoreCase(DEFAULT_TREE_FRAME)) 
				{
					/* 画出带状框线 */
					for(int j = 0; j < levelLine.size(); j++)
					{
					    if (((String)levelLine.elementAt(j)).equalsIgnoreCase("T"))
					  	{
					  	    buffer.append("<td><img src=\"").append(imgTreeConnectNext).append("\" border=\"0\"></td>\n");
					  	}
					    else 
						{
					  	    buffer.append("<td><img src=\"").append(imgTreeBlank).append("\" border=\"0\"></td>\n");
						}
					}
					
					// Leaves choose their connector by the same rules as parents, using the
					// connect images. These images carry no class or name, so clicking them does
					// nothing.
					if (i == 0) {
                    	
                        /* 首节点 */
						if (isSingle) {
							
							buffer.append("<td><img src=\"").append(imgTreeConnectSingleChild).append("\" border=\"0\"></td>\n");
						} else {
							
							if (i == menus.length -1) {

                            	/* 尾节点 */
								buffer.append("<td><img src=\"").append(imgTreeConnectLastChild).append("\" border=\"0\"></td>\n");
						    } else if (levelLine.size() == 0) {
								
								/* 首节点 */
								buffer.append("<td><img src=\"").append(imgTreeConnectFirstChild).append("\" border=\"0\"></td>\n");
						    } else {
								
							    buffer.append("<td><img src=\"").append(imgTreeConnectChild).append("\" border=\"0\"></td>\n");
						    }
						}
					} else {
						
						if (i == menus.length -1) {
						
						   /* 尾节点 */
							buffer.append("<td><img src=\"").append(imgTreeConnectLastChild).append("\" border=\"0\"></td>\n");
						} else {
							
						   buffer.append("<td><img src=\"").append(imgTreeConnectChild).append("\" border=\"0\"></td>\n");  
						}
					}
					
					
				}
				else
				{
				    for(int j = 0; j < levelLine.size(); j++)
				    {
					   buffer.append("<td><img src=\"").append(imgTreeBlank).append("\" border=\"0\"></td>\n");
				    }
				}
                
                String description = menus[i].getDescription() == null ? menus[i].getTitle(pageContext) : menus[i].getDescription();
                // The leaf anchor calls the leaf-click function, which applies the focus classes
                // to it by its A_ID_ id.
                String href = "<a href=\"javascript:".concat(callOnLeafClick(menus[i])).concat("\"");
                href = href.concat(" id=\"").concat(PREFIX_A_ID).concat(menus[i].getName())
                							  .concat("\" class=\"").concat(new StringBuffer(String.valueOf(laclass)).append("\"").toString())
                							  .concat(" title=\"").concat(description).concat("\">");
                // The leaf icon's id is the bare menu name. Its alt text falls back to an empty
                // string when the menu has none.
                buffer.append("<td>").append("<a href=\"javascript:").append(callOnLeafClick(menus[i])).append("\">")
                	  .append("<img src=\"").append(leafimg).append("\" border=\"0\" id=\"").append(menus[i].getName()).append("\" alt=\"").append(menus[i].getAltImage() == null ? "" : menus[i].getAltImage()).append("\")></a></td>\n");
                // The cell id, TD_ID_ plus the name, is what the leaf-click script restyles when
                // this leaf is chosen or another leaf replaces it.
                buffer.append("<td id=\"").append(PREFIX_TD_ID).append(menus[i].getName()).append("\" class=\"").append(ltdclass);
                
                buffer.append("\" valign=\"center\" nowrap>").append(href).append(menus[i].getTitle(pageContext)).append("</a></td>\n");
                
                buffer.append("</tr>\n");
                buffer.append("</table>\n");
			}
		}
		return buffer.toString();
	}
	
	private String callOnLeafClick(MenuComponent menu)
	{
		return callOnClick(FUNC_MENUTREE_LEAF_CLICK, menu);
	}
	
	/**
	 * 生成形如 func('name', 'location&menuName=name', 'target') 的脚本调用；menu为null时生成 func()
	 */
	private String callOnClick(String func, MenuComponent menu) 
	{
		String call = func;
        if(menu != null) 
		{
            // For name m1, location /a.do and target main, this gives FUNC('m1',
            // '/a.do&menuName=m1', 'main'). With no location it gives FUNC('m1', '', ''), and the
            // target is dropped.
            call = call.concat("('").concat(menu.getName()).concat("'");
            if(menu.getLocation() != null && !menu.getLocation().equals(""))
            {
            	// menuName is joined with an ampersand because the controller.do URLs built by the
            	// scripts put the location after location=, so menuName becomes a separate request
            	// parameter.
            	call = call.concat(", '").concat(menu.getLocation());
            	call = call.concat(new StringBuffer("&menuName=").append(menu.getName()).toString()).concat("'");
            	
            	// A missing or empty target becomes '', which the parent-click script assigns as
            	// the form target.
            	if (menu.getTarget() != null && !menu.getTarget().equals(""))
            	{
            		call = call.concat(", '").concat(menu.getTarget()).concat("')");
            	}
            	else
            	{
                	call = call.concat(", '')");
            	}
            }
            else 
			{
                call = call.concat(", '', '')");
            }
        } 
		else 
	    {
            call = call.concat("()");
        }
		
        return call;
    }
        
    
	private String callOnParentClick(MenuComponent menu)
	{
		return callOnClick(FUNC_MENUTREE_PARENT_CLICK, menu);
	}
	
	private String callOnLoad() 
	{
		String call = FUNC_MENUTREE_LOAD;
        
        call = call.concat("()");

		return call;
	}
	
	
	
	/**
	 * Generates the function behind parent links. It toggles the child table, swaps the connector
	 * between matching close and open images, and swaps the folder icon and title classes. Then,
	 * only when the menu has a location, it posts MENU_FORM to controller.do, so the parent also
	 * opens a page.
	 */
	private String getOnParentClick() 
	{
		StringBuffer buffer = new StringBuffer(1024);
		
		buffer.append("function ").append(FUNC_MENUTREE_PARENT_CLICK).append("(menuName, menuLocation, menuTarget){\n");
		buffer.append("var tableid,tdid,treeid,aid,aelement;\n");
		buffer.append("var treeelement,imgelement,tableelement,tdelement;\n");
		buffer.append("treeid=\"").append(PREFIX_IMG_ID).append("\"+menuName;\n");
		buffer.append("tdid=\"").append(PREFIX_TD_ID).append("\"+menuName;\n");
		buffer.append("aid=\"").append(PREFIX_A_ID).append("\"+menuName;\n");
		buffer.append("tableid=treeid+\"").append(SUFFIX_TABLE_ID).append("\";\n");
		buffer.append("imgelement=document.all(menuName);\n");
		// Element lookups are emitted only for features that are on, and every later use is
		// guarded by the same condition, so the script never reads a variable it did not set.
		if (treeframe.equalsIgnoreCase(DEFAULT_TREE_FRAME)) 
        {
        	buffer.append("treeelement=document.all(treeid);\n");
        }
		if (clickexpand.equalsIgnoreCase(DEFAULT_CLICK_EXPAND)) 
        {
        	buffer.append("tdelement=document.all(tdid);\n");
			buffer.append("aelement=document.all(aid);\n");
        }
		buffer.append("tableelement=document.all(tableid);\n");
		// A hidden child table means the parent is collapsed, so this branch expands it.
		buffer.append("if (tableelement.style.display==\"none\"){\n");
		buffer.append("tableelement.style.display='';\n");
		if (treeframe.equalsIgnoreCase(DEFAULT_TREE_FRAME)) 
        {
            
            // The className comparisons map each close image to its open twin. Anything that is
            // not the single, first or last variant falls through to the middle image.
            buffer.append("if (treeelement.className == \"").append(imgTreeSingleClose).append("\"){\n");
            buffer.append("treeelement.src=\"").append(imgTreeSingleOpen).append("\";\n");
            buffer.append("treeelement.className=\"").append(imgTreeSingleOpen).append("\";\n");
            buffer.append("}else if (treeelement.className == \"").append(imgTreeFirstClose).append("\"){\n");
            buffer.append("treeelement.src=\"").append(imgTreeFirstOpen).append("\";\n");
            buffer.append("treeelement.className=\"").append(imgTreeFirstOpen).append("\";\n");
            buffer.append("}else if (treeelement.className == \"").append(imgTreeLastClose).append("\"){\n");
            buffer.append("treeelement.src=\"").append(imgTreeLastOpen).append("\";\n");
            buffer.append("treeelement.className=\"").append(imgTreeLastOpen).append("\";\n");
            buffer.append("}else{\n");
            buffer.append("treeelement.src=\"").append(imgTreeOpen).append("\";\n");
            buffer.append("treeelement.className=\"").append(imgTreeOpen).append("\";\n");
            buffer.append("}\n");
        }
		if (clickexpand.equalsIgnoreCase(DEFAULT_CLICK_EXPAND)) 
        {
        	buffer.append("tdelement.className=\"").append(ntdfocusclass).append("\";\n");
			buffer.append("aelement.className=\"").append(nafocusclass).append("\";\n");
        }
		buffer.append("imgelement.src=\"").append(openimg).append("\";\n");
		buffer.append("}else{\n");
		buffer.append("tableelement.style.display=\"none\";\n");
		if (treeframe.equalsIgnoreCase(DEFAULT_TREE_FRAME)) 
        {
            buffer.append("if (treeelement.className == \"").append(imgTreeSingleOpen).append("\"){\n");
            buffer.append("treeelement.src=\"").append(imgTreeSingleClose).append("\";\n");
            buffer.append("treeelement.className=\"").append(imgTreeSingleClose).append("\";\n");
            buffer.append("}else if (treeelement.className == \"").append(imgTreeFirstOpen).append("\"){\n");
            buffer.append("treeelement.src=\"").append(imgTreeFirstClose).append("\";\n");
            buffer.append("treeelement.className=\"").append(imgTreeFirstClose).append("\";\n");
            buffer.append("}else if (treeelement.className == \"").append(imgTreeLastOpen).append("\"){\n");
            buffer.append("treeelement.src=\"").append(imgTreeLastClose).append("\";\n");
            buffer.append("treeelement.className=\"").append(imgTreeLastClose).append("\";\n");
            buffer.append("}else{\n");
            buffer.append("treeelement.src=\"").append(imgTreeClose).append("\";\n");
            buffer.append("treeelement.className=\"").append(imgTreeClose).append("\";\n");
            buffer.append("}\n");
        }
		if (clickexpand.equalsIgnoreCase(DEFAULT_CLICK_EXPAND)) 
        {
        	buffer.append("tdelement.className=\"").append(ntdclass).append("\";\n");
			buffer.append("aelement.className=\"").append(naclass).append("\";\n");
        }
		buffer.append("imgelement.src=\"").append(closeimg).append("\";\n");
		buffer.append("}\n");
		// Navigation runs after the toggle, on both expand and collapse.
		buffer.append("if (menuLocation != \"\"){\n");
		// The application context path is resolved while the script is generated and fixed into
		// it; the remove value is appended as given.
		buffer.append("document.all(\"MENU_FORM\").action=\"").append(EAPConfigHelper.getApplicationContextPath(((HttpServletRequest) pageContext.getRequest()))).append("/controller.do?location=\"+menuLocation+\"&remove=").append(remove).append("\";\n");
		buffer.append("document.all(\"MENU_FORM\").target=menuTarget;\n");		
		buffer.append("document.all(\"MENU_FORM\").submit();\n");
		buffer.append("}\n");
		buffer.append("}\n");
	    return buffer.toString();
	}
	
	/**
	 * Emits the page-global currentMenuName, which holds the leaf currently highlighted, followed
	 * by the leaf-click function.
	 */
	private String getOnLeafClick()
	{
		StringBuffer buffer = new StringBuffer(512);
		buffer.append("var currentMenuName = \"\";\n");
		buffer.append("function ").append(FUNC_MENUTREE_LEAF_CLICK).append("(menuName, menuLocation, menuTarget){\n");
		// In default mode, the function restores the previous leaf's classes, highlights the new
		// leaf, and loads its location through controller.do into window.top.pagearea. In the
		// other mode there is no highlighting, and the location is appended directly to the
		// application context path.
		if (getIsdefaultonclick()){
			// An empty name means no leaf has been chosen yet, so there is nothing to unhighlight.
			buffer.append("if (currentMenuName != \"\"){\n");
			buffer.append("document.all(\"").append(PREFIX_TD_ID).append("\"+currentMenuName).className = \"").append(ltdclass).append("\";\n");
			buffer.append("document.all(\"").append(PREFIX_A_ID).append("\"+currentMenuName).className = \"").append(laclass).append("\";\n");
			buffer.append("}\n");
			buffer.append("currentMenuName = menuName;\n");
			buffer.append("document.all(\"").append(PREFIX_TD_ID).append("\"+currentMenuName).className = \"").append(ltdfocusclass).append("\";\n");
			buffer.append("document.all(\"").append(PREFIX_A_ID).append("\"+currentMenuName).className = \"").append(lafocusclass).append("\";\n");
			buffer.append("if (menuLocation != \"\"){\n");
			buffer.append("window.top.pagearea.location.href=\"").append(EAPConfigHelper.getApplicationContextPath(((HttpServletRequest) pageContext.getRequest()))).append("/controller.do?location=\"+menuLocation+\"&remove=").append(remove).append("\";\n");
		}
		else{
			buffer.append("if (menuLocation != \"\"){\n");
			buffer.append("window.top.pagearea.location.href=\"").append(EAPConfigHelper.getApplicationContextPath(((HttpServletRequest) pageContext.getRequest()))).append("\"+menuLocation").append(";\n");
		}
		// Closes the location check opened by whichever branch ran, then the function itself.
		buffer.append("}\n");
		buffer.append("}\n");
		return buffer.toString();
	}
	
	/**
	 * Posts MENU_FORM to the context path plus a slash and welcomePage, targeting the pagearea
	 * frame, then calls top.middern.loading(). The function is always emitted, but the load
	 * function calls it only when welcomePage is set; with a null value the action would end in
	 * /null.
	 */
	private String getOnWelcome() {
		   StringBuffer buffer = new StringBuffer();
		   buffer.append("function ").append(FUNC_MENUTREE_WELCOMEPAGE).append("(){\n");
		   buffer.append("document.all(\"MENU_FORM\").action=\"").append(EAPConfigHelper.getApplicationContextPath((HttpServletRequest) pageContext.getRequest()))
		                                                         .append(new StringBuffer("/").append(welcomePage).append("\"").toString()).append(";\n");
		   buffer.append("document.all(\"MENU_FORM\").target=\"pagearea\";\n");
		   buffer.append("document.all(\"MENU_FORM\").submit();\n");
		   buffer.append("top.middern.loading();\n");
		   buffer.append("}\n");
		   return buffer.toString();
	}	   
	
	  /**
	   * Generates the document-wide click handler. It takes the event from window.event or its
	   * argument, and the element from srcElement or target. It acts only on parent connectors,
	   * toggling the child table, connector, folder icon and, with clickexpand, the title classes.
	   * Unlike parent-click, it never navigates.
	   */
	  private String getOnTreeClick()
	  {
		  	StringBuffer buffer = new StringBuffer(1024);
			
			buffer.append("function ").append(FUNC_MENUTREE_TREE_CLICK).append("(e)\n");
			buffer.append("{\n");
			buffer.append("   var tableid,nameid,tdid,aid,aelement,treeelement;\n");
			buffer.append("   var tableelement,imgelement,tdelement;\n");
			buffer.append("   var eo=window.event?window.event:e;\n");
			buffer.append("   treeelement=eo.srcElement?eo.srcElement:eo.target;\n");
			buffer.append("   if(treeelement.name==\"").append(CLASS_IS_PARENT).append("\")\n");
			buffer.append("   {\n");
			buffer.append("      nameid=treeelement.id.substring(7,treeelement.id.length);\n");
			buffer.append("      tdid=\"").append(PREFIX_TD_ID).append("\"+nameid;\n");
			buffer.append("      aid=\"").append(PREFIX_A_ID).append("\"+nameid;\n");
			// The table id is built from the full connector id, so it keeps the IMG_ID_ prefix
			// exactly as getMenus writes it.
			buffer.append("      tableid=treeelement.id+\"").append(SUFFIX_TABLE_ID).append("\";\n");
			buffer.append("      tableelement=document.all(tableid);\n");
			buffer.append("      imgelement=document.all(nameid);\n");
			if (clickexpand.equalsIgnoreCase(DEFAULT_CLICK_EXPAND)) 
	        {
	        	buffer.append("      tdelement=document.all(tdid);\n");
				buffer.append("      aelement=document.all(aid);\n");
	        }
			buffer.append("      if (tableelement.style.display==\"none\")\n");
			buffer.append("      {\n");
			buffer.append("         tableelement.style.display='';\n");
			buffer.append("         imgelement.src=\"").append(openimg).append("\";\n");
			if (clickexpand.equalsIgnoreCase(DEFAULT_CLICK_EXPAND)) 
	        {
	        	buffer.append("         tdelement.className=\"").append(ntdfocusclass).append("\";\n");
				buffer.append("         aelement.className=\"").append(nafocusclass).append("\";\n");
	        }
			
			// These swaps are emitted whether or not treeframe is on. Without it they never run,
			// because no element then carries the parent-connector name.
			buffer.append("         if (treeelement.className == \"").append(imgTreeSingleClose).append("\"){\n");
	        buffer.append("         treeelement.src=\"").append(imgTreeSingleOpen).append("\";\n");
	        buffer.append("         treeelement.className=\"").append(imgTreeSingleOpen).append("\";\n");
	        buffer.append("         }else if (treeelement.className == \"").append(imgTreeFirstClose).append("\"){\n");
	        buffer.append("         treeelement.src=\"").append(imgTreeFirstOpen).append("\";\n");
	        buffer.append("         treeelement.className=\"").append(imgTreeFirstOpen).append("\";\n");
	        buffer.append("         }else if (treeelement.className == \"").append(imgTreeLastClose).append("\"){\n");
	        buffer.append("         treeelement.src=\"").append(imgTreeLastOpen).append("\";\n");
	        buffer.append("         treeelement.className=\"").append(imgTreeLastOpen).append("\";\n");
	        buffer.append("         }else{\n");
	        buffer.append("         treeelement.src=\"").append(imgTreeOpen).append("\";\n");
	        buffer.append("         treeelement.className=\"").append(imgTreeOpen).append("\";\n");
	        buffer.append("        }\n");
			
			
			buffer.append("      }\n");
			buffer.append("      else\n");
			buffer.append("      {\n");
			buffer.append("         tableelement.style.display=\"none\";\n");
			buffer.append("         imgelement.src=\"").append(closeimg).append("\";\n");
			if (clickexpand.equalsIgnoreCase(DEFAULT_CLICK_EXPAND)) 
	        {
	        	buffer.append("         tdelement.className=\"").append(ntdclass).append("\";\n");
				buffer.append("         aelement.className=\"").append(naclass).append("\";\n");
	        }
	        buffer.append("         if (treeelement.className == \"").append(imgTreeSingleOpen).append("\"){\n");
	        buffer.append("         treeelement.src=\"").append(imgTreeSingleClose).append("\";\n");
	        buffer.append("         treeelement.className=\"").append(imgTreeSingleClose).append("\";\n");
	        buffer.append("         }else if (treeelement.className == \"").append(imgTreeFirstOpen).append("\"){\n");
	        buffer.append("         treeelement.src=\"").append(imgTreeFirstClose).append("\";\n");
	        buffer.append("         treeelement.className=\"").append(imgTreeFirstClose).append("\";\n");
	        buffer.append("         }else if (treeelement.className == \"").append(imgTreeLastOpen).append("\"){\n");
	        buffer.append("         treeelement.src=\"").append(imgTreeLastClose).append("\";\n");
	        buffer.append("         treeelement.className=\"").append(imgTreeLastClose).append("\";\n");
	        buffer.append("         }else{\n");
	        buffer.append("         treeelement.src=\"").append(imgTreeClose).append("\";\n");
	        buffer.append("         treeelement.className=\"").append(imgTreeClose).append("\";\n");
	        buffer.append("        }\n");
			
			
			
			
			buffer.append("      }\n");
			buffer.append("   }\n");
			buffer.append("}\n");
		    return buffer.toString();
	  }
	
	
	/**
	 * Builds the function that opens an initial menu path by replaying clicks. A back-end
	 * defaultMenu takes priority. Otherwise, only in default-click mode, it opens either the chain
	 * of chief menus or the welcome page.
	 */
	private String getOnLoad(MenuComponent[] menus) 
	{
		StringBuffer buffer = new StringBuffer(128);
		
		buffer.append("function ").append(FUNC_MENUTREE_LOAD).append("(){ \n");
		MenuComponent[] children = null;
		
		boolean useDefault = false;
		
		if(defaultMenu != null && defaultMenu.length() > 0) 
		{
			Stack stack = new Stack();
			
			// The default menu is looked up among all menus, not just the allowed ones.
			MenuComponent defaultmenu= getRepository().getMenuFromAll(defaultMenu);
			
			if (defaultmenu != null) {
				
				useDefault = true;
				
				// Walks up from the default menu until it reaches a node with no parent; that
				// topmost node gets no call. For Root > A > B with B a leaf, it pushes B's leaf
				// call, then A's parent call.
				while(defaultmenu.getParent() != null) 
				{
					if(defaultmenu.isLeaf()) 
					{
						stack.push(callOnLeafClick(defaultmenu));
					} 
					else 
					{
						stack.push(callOnParentClick(defaultmenu));
					}
					defaultmenu = defaultmenu.getParent();
				}
				
				StringBuffer buf = new StringBuffer();
				
				// Popping reverses the walk, so for that chain A's parent call is written before
				// B's leaf call, and each level opens before its child is clicked.
				while (!stack.isEmpty()) {
					
					buf.append((String)stack.pop()).append(";\n");
				}
				
				buffer.append(buf);
			}
			
		}
	
		// Applies when defaultMenu is unset or not found. In non-default click mode nothing is
		// opened, and the load function stays empty.
		if (!useDefault && getIsdefaultonclick())
		{
			
			if (welcomePage == null) {
				// Follows getChiefMenu down from the top level. Each node with allowed children is
				// expanded, a node without them is clicked as a leaf, and the loop stops when
				// getChiefMenu returns null.
				MenuComponent menu = getChiefMenu(menus);
				
				while (menu != null)
				{
					children = getAllowedMenus(menu.getName());
					if (children != null && children.length > 0)
					{
						buffer.append(callOnParentClick(menu)).append(";\n");
					}
					else
					{
						buffer.append(callOnLeafClick(menu)).append(";\n");
					}
					menu = getChiefMenu(children);
				}
			} else {
				
				buffer.append(callOnWelcome()).append(";\n");
			}
		}
        buffer.append("}\n");
	    return buffer.toString();
	}
	
	private String callOnWelcome ()
	{
		return callOnClick(FUNC_MENUTREE_WELCOMEPAGE, null);
	}	
	
	/**
	 * @param event 事件：如onclick,onload
	 * @param func 函数名称
	 */
	private String getDocumentEvent(String event, String func) 
	{
		// For onclick and FUNC_MENUTREE_TREE_CLICK this gives document.onclick =
		// FUNC_MENUTREE_TREE_CLICK;. func is written as given, so passing a call expression runs
		// that call as soon as the statement executes.
		return "document.".concat(event).concat(" = ").concat(func).concat(";\n");
	}


	/** 
	 * @return defaultMenu 返回 defaultMenu。
	 */
	public String getDefaultMenu() {
		return defaultMenu;
	}

	/** 
	 * @param defaultMenu 对defaultMenu进行赋值。
	 */
	public void setDefaultMenu(String defaultMenu) {
		// getOnLoad looks this name up with getMenuFromAll; a null or empty value disables it.
		this.defaultMenu = defaultMenu;
	}

	/** 
	 * @return welcomePage 返回 welcomePage。
	 */
	public String getWelcomePage() {
		return welcomePage;
	}

	/** 
	 * @param welcomePage 对welcomePage进行赋值。
	 */
	public void setWelcomePage(String welcomePage) {
		// getOnWelcome puts a slash before this value under the application context path. When it
		// is set and no default menu applies, in default-click mode, it replaces auto-opening the
		// chief menus.
		this.welcomePage = welcomePage;
	}
	

}
