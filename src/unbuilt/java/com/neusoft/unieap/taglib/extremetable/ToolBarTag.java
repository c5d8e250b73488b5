/*
 * JSP body tag that renders a paging toolbar for an enclosing table tag. The toolbar holds a row
 * summary, first, previous, next and last buttons, a page-number box with a jump button, an
 * optional Excel-export button, and any body content. All the work happens in doEndTag. It reads
 * the table's id, width and page size by reflection and combines them with totalrows and the
 * current page from GridUtils to compute page bounds. It then writes one HTML table to the page
 * output. The buttons are inline scripts that fill hidden form fields named after the table id and
 * submit the form to the action URL.
 */
package com.neusoft.unieap.taglib.extremetable;

import com.neusoft.unieap.comp.extremetable.GridUtils;
import com.neusoft.unieap.config.EAPConfigHelper;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.extremecomponents.table.bean.Export;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.tag.TagUtils;
import org.extremecomponents.util.ExceptionUtils;

public class ToolBarTag extends BodyTagSupport {

	/**
	 * Only the value "false", in any case, hides the summary cell; every other value shows it.
	 */
	protected String showtext = "true";

	/**
	 * When non-blank, this text replaces the generated record-count summary as is.
	 */
	protected String text = "";

	protected String align = "right";

	protected String imgpath = "";

	/**
	 * Must hold a decimal integer by the time doEndTag runs, because it is parsed for the page
	 * math; an empty or non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	protected String totalrows = "";

	/**
	 * Base path for button submits; each button appends ".do?method=" plus its own method name.
	 */
	protected String action = "";

	protected String showxls = "";

	/**
	 * When set, this overrides the width read from the enclosing table; when empty, that table's
	 * width is used, or 100% if it has none.
	 */
	protected String width = "";

	
	
	public String getWidth() {
		return width;
	}

	/**
	 * 默认为空
	 * @param width
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * 默认为空，不显示导出excel按钮；如不为空，则为导出excel文件的文件名
	 * @return
	 */
	public String getShowxls() {
		return showxls;
	}

	public void setShowxls(String showxls) {
		this.showxls = showxls;
	}

	public String getAction() {
		return action;
	}

	/**
	 * 默认为空，分页按钮的提交路径，如为空，则直接提交到主页面
	 * @param action
	 */
	public void setAction(String action) {
		this.action = action;
	}

	public String getAlign() {
		return align;
	}

	/**
	 * 默认为右边，主要是显示是否找到多少条记录，且显示从多少条到多少条，还有分页等信息
	 * @param align  right,left
	 * 
	 */
	public void setAlign(String align) {
		this.align = align;
	}

	public String getImgpath() {
		return imgpath;
	}

	/**
	 * 默认为空，如果为空，则直接取unieap/pages/extremeTable/images/customstyle目录下面的按钮图片
	 * 需要有firstPage.gif,firstPageDisabled.gif,prevPage.gif,prevPageDisabled.gif,nextPage.gif,nextPageDisabled.gif,lastPage.gif,lastPageDisabled.gif,xls.gif,goPage.gif 
	 * @param imgpath
	 */
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getShowtext() {
		return showtext;
	}

	/**
	 * 默认为true, true:显示找到多少条记录，且显示从多少条到多少条，如果false则不显示上面提到的信息
	 * @param showtext
	 */
	public void setShowtext(String showtext) {
		this.showtext = showtext;
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTotalrows() {
		return totalrows;
	}
	/**
	 *  toolbar标签的位置，应在标签内,在dwr查询的时候，需要设置totalrows="${pagecountin}",pagecountin为service方法返回的key
	 * @param totalrows
	 */
	public void setTotalrows(String totalrows) {
		this.totalrows = totalrows;
	}

	/**
	 * BodyTagSupport's default return asks the container to buffer the body, so bodyContent holds
	 * the nested output that doEndTag appends.
	 */
	public int doStartTag() throws JspException {
		return super.doStartTag();
	}
	
	/**
	 * Builds the summary cell. Example with totalrows "45": fromCount 41, toCount 60 and isOver
	 * true give "找到45条记录, 显示 41 到 45", because the last row number is capped at totalrows.
	 */
	public String constructText(int fromCount, int toCount, boolean isOver){
		if (showtext.equalsIgnoreCase("false"))
			return new String("");
		StringBuffer buffer = new StringBuffer(1024);
		// The summary is aligned to the side opposite the buttons: align "left" gives a
		// right-aligned cell, and any other value gives a left-aligned one.
		String alignstr = new String("left");
		if(align.equalsIgnoreCase("left")){
			alignstr = new String("right");
		}
		buffer.append("				<td align=\"").append(alignstr).append("\" style=\"font-size:12px;\"><span class=\"title\">\n");
		if (text!=null&& !text.trim().equals(""))
			buffer.append(text);
		else {
			buffer.append("找到").append(totalrows).append("条记录, 显示 \n");
			buffer.append(fromCount).append(" 到 \n");
			if (isOver) {
				buffer.append(totalrows);
			} else {
				buffer.append(toCount);
			}
		}
		buffer.append("				</span></td>\n");
		return buffer.toString();
	}

	public int doEndTag() throws JspException {
		// read table id, width and rows per page from the enclosing table tag
		EAPTableTag tt = (EAPTableTag) this.getParent().getParent();
		Object tid = null;
		Object twidth = null;
		Object trowcount = null;
		try {
			// If any field lookup fails, the exception is only printed, and the values not yet
			// read stay null so the defaults below apply.
			Class c = tt.getClass();
			Field field = c.getDeclaredField("tableId");
			field.setAccessible(true);
			tid = field.get(tt);

			field = c.getDeclaredField("width");
			field.setAccessible(true);
			twidth = field.get(tt);

			field = c.getDeclaredField("rowsDisplayed");
			field.setAccessible(true);
			trowcount = field.get(tt);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		String formid = null;
		// The form name prefixes every hidden field and form reference in the generated scripts.
		if (tid == null) {
			formid = new String("ec");
		} else {
			formid = (String) tid;
		}
		String tablewidth = width;
		if (width == null || width.equals("")) {
			if (twidth == null) {
				// The default is kept in a local variable, so later uses of the same handler
				// instance do not see it.
				tablewidth = "100%";
			} else {
				tablewidth = (String) twidth;
			}
		}

		String pagerows = null;
		if (trowcount == null) {
			pagerows = "20";
		} else {
			pagerows = (String) trowcount;
		}
		// Ceiling division: 45 rows at 20 per page gives (45 + 19) / 20 = 3 pages.
		int pageCount = (Integer.parseInt(totalrows) + Integer.parseInt(pagerows) - 1)
				/ Integer.parseInt(pagerows);

		// GridUtils works out the current page from the request for this form id, given the page
		// count.
		int pageNo = GridUtils.getPageNo((HttpServletRequest) pageContext
				.getRequest(), formid, pageCount);

		// One-based row range of the current page: page 3 at 20 rows gives 41 to 60, and isOver is
		// true because 60 exceeds a total of 45.
		int fromCount = (pageNo - 1) * Integer.parseInt(pagerows) + 1;
		int toCount = pageNo * Integer.parseInt(pagerows);
		boolean isOver = toCount > Integer.parseInt(totalrows); 
	    
		String firstPageAction = null;
		String prevPageAction = null;
		String nextPageAction = null;
		String lastPageAction = null;
		String exportXlsAction = null;
		String goPageAction = null;
		// With no action, every button submits with an empty action string.
		if (action != null && !action.equals("")) {
			firstPageAction = new String(action).concat(".do?method=firstPage");
			prevPageAction = new String(action).concat(".do?method=prevPage");
			nextPageAction = new String(action).concat(".do?method=nextPage");
			lastPageAction = new String(action).concat(".do?method=lastPage");
			exportXlsAction = new String(action).concat(".do?method=exportXls");
			goPageAction = new String(action).concat(".do?method=goPage");
		}else{
			firstPageAction = new String("");
			prevPageAction = new String("");
			nextPageAction = new String("");
			lastPageAction = new String("");
			exportXlsAction = new String("");
			goPageAction = new String("");
		}
		
		// This writes into the field.
		if(imgpath == null || imgpath.equals("")){
			// The default image folder is resolved under the web application's context path.
			imgpath = EAPConfigHelper.getContextPath((HttpServletRequest) this.pageContext.getRequest())
					.concat("/unieap/pages/extremeTable/images/customstyle");
		}
		StringBuffer buffer = new StringBuffer(1024);
		// The _ev and _efn inputs carry the export view and file name; the page buttons clear
		// both, so a plain page change does not request an export.
		buffer.append("<input type=\"hidden\"  name=\"").append(formid).append("_ev\" />\n");
		buffer.append("<input type=\"hidden\"  name=\"").append(formid).append("_efn\" />\n");
		buffer.append("<table border=\"0\"  cellpadding=\"0\"  cellspacing=\"0\"  width=\"")
				.append(tablewidth).append("\" >\n");
		buffer.append("			<tr>\n");
		String textstr = constructText(fromCount, toCount, isOver);
		// With align "right" the summary comes before the button cell; with "left" it is appended
		// after the buttons further down; any other align value leaves it out.
		if (textstr != null && align.equalsIgnoreCase("right"))
			buffer.append(textstr);
		buffer.append("				<td align=\"").append(align).append("\" >\n");
		buffer
				.append("				<table border=\"0\"  cellpadding=\"0\"  cellspacing=\"2\"  class=\"toolbar\" >\n");
		buffer.append("					<tr>\n");
		// First is active only when there is more than one page and the current page is not page
		// 1; its script sets the form's _p field to 1 and submits.
		if (pageCount > 1 && pageNo != 1) {
			buffer
					.append("											<td><span onclick=\"javascript:document.forms.")
					.append(formid).append(".").append(formid).append("_ev.value='';document.forms.").append(formid).append(".")
					.append(formid).append("_efn.value='';document.forms.").append(formid).append(".").append(formid)
					.append("_p.value='1';document.forms.").append(formid).append(".action='").append(
							firstPageAction).append("';document.forms.")
					.append(formid).append(".submit()\"  style=\"cursor:hand\" ><img src=\"")
					.append(imgpath).append("/firstPage.gif\"  style=\"border:0\"  title=\"第一页\"  alt=\"First\" /></span></td>\n");
		} else {
			buffer.append("											<td><img src=\"").append(imgpath).append("/firstPageDisabled.gif\"  style=\"border:0\"  alt=\"First\" /></td>\n");
		}

		// Previous is disabled on page 1 or below; otherwise it submits pageNo - 1.
		if (pageNo <= 1) {
			buffer.append("											<td><img src=\"").append(imgpath).append("/prevPageDisabled.gif\"  style=\"border:0\"  alt=\"Prev\" /></td>\n");
		} else {
			buffer.append("											<td><span onclick=\"javascript:document.forms.")
					.append(formid).append(".").append(formid).append("_ev.value='';document.forms.").append(formid).append(".").append(formid).append("_efn.value='';document.forms.").append(formid).append(".")
					.append(formid).append("_p.value='").append(pageNo - 1)
					.append("';document.forms.").append(formid).append(".action='").append(prevPageAction)
					.append("';document.forms.").append(formid).append(".submit()\"  style=\"cursor:hand\" ><img src=\"")
					.append(imgpath).append("/prevPage.gif\"  style=\"border:0\"  title=\"上一页\"  alt=\"Prev\" /></span></td>\n");
		}
		buffer.append("							<td style=\"font-size:12px;\">&nbsp;").append(pageNo).append("/")
				.append(pageCount).append("&nbsp;</td>\n");
		
		// Next is disabled only when the current page equals the page count; otherwise it submits
		// pageNo + 1.
		if (pageNo == pageCount) {
			buffer
					.append("											<td><img src=\"")
					.append(imgpath)
					.append("/nextPageDisabled.gif\"  style=\"border:0\"  alt=\"Next\" /></td>\n");
		} else {
			buffer.append("											<td><span onclick=\"javascript:document.forms.")
					.append(formid).append(".").append(formid).append("_ev.value='';document.forms.")
					.append(formid).append(".").append(formid).append("_efn.value='';document.forms.").append(formid).append(".")
					.append(formid).append("_p.value='").append(pageNo + 1)
					.append("';document.forms.").append(formid).append(".action='").append(nextPageAction)
					.append("';document.forms.").append(formid).append(".submit()\"  style=\"cursor:hand\" ><img src=\"")
					.append(imgpath)
					.append("/nextPage.gif\"  style=\"border:0\"  title=\"下一页\"  alt=\"Next\" /></span></td>\n");
		}

		// Last mirrors First: it is active only when there are several pages and the current page
		// is not the last one, and it submits pageCount.
		if (pageCount > 1 && pageNo != pageCount) {
			buffer.append("											<td><span onclick=\"javascript:document.forms.")
					.append(formid).append(".").append(formid).append("_ev.value='';document.forms.")
					.append(formid).append(".").append(formid).append("_efn.value='';document.forms.").append(formid).append(".")
					.append(formid).append("_p.value='").append(pageCount)
					.append("';document.forms.").append(formid).append(".action='").append(lastPageAction)
					.append("';document.forms.").append(formid).append(".submit()\"  style=\"cursor:hand\" ><img src=\"")
					.append(imgpath).append("/lastPage.gif\"  style=\"border:0\"  title=\"最后页\"  alt=\"Last\" /></span></td>\n");
		}else{
			buffer.append("											<td><img src=\"").append(imgpath).append("/lastPageDisabled.gif\"  style=\"border:0\"  alt=\"Last\" /></td>\n");
		}
		buffer.append("							\n");
		// The page box is prefilled with the current page; the jump link copies the box's raw
		// value into _p before submitting.
		buffer.append("							<td><input id=\"").append(formid)
				.append("_pageNo\"  name=\"").append(formid).append(
						"_pageNo\" style=\"font-size:12px;\" size=\"3\"  maxlength=\"5\"  align=\"right\"  value=\"")
				.append(pageNo).append("\" ></td>\n");
		buffer.append("<td><a href=\"#\" onclick=\"javascript:document.forms.").append(formid).append(".").append(formid)
				.append("_ev.value='';document.forms.").append(formid)
				.append(".").append(formid).append("_efn.value='';document.forms.").append(formid)
				.append(".").append(formid).append("_p.value=document.forms.").append(formid).append(".")
				.append(formid).append("_pageNo.value;")
				.append("document.forms.").append(formid).append(".action='").append(goPageAction).append("';")
				.append("document.forms.").append(formid).append(".submit()\" ><img align=\"absmiddle\"  src=\"")
				.append(imgpath).append("/goPage.gif\"  style=\"border:0\" title=\"跳转\"/></a></td>\n");
		// A non-blank showxls both registers an xls Export on the table model and adds the export
		// button.
		if (showxls != null && !showxls.trim().equals("")) {
			try {
				// A failure while looking up the model or registering the export is rethrown as a
				// JspException that carries the formatted stack trace.
				TableModel model = TagUtils.getModel(this);
				Export export = new Export(model);
				export.setView("xls");
				export.setImageName("xls");
				export.setText("xls");
				export.setFileName(showxls);
				model.getExportHandler().addExport(export);
			} catch (Exception e) {
				throw new JspException(new StringBuffer(
						"ExportTag.doEndTag() Problem: ").append(
						ExceptionUtils.formatStackTrace(e)).toString());
			}
			// The export script sets _ev to "xls" and _efn to the file name, then calls submit_old
			// when the form defines it, and falls back to submit otherwise.
			buffer.append("<td><span onclick=\"javascript:document.forms.")
					.append(formid)
					.append(".")
					.append(formid)
					.append("_ev.value='xls';document.forms.")
					.append(formid)
					.append(".")
					.append(formid)
					.append("_efn.value='")
					.append(showxls)
					.append("';document.forms.")
					.append(formid)
					.append(".action='")
					.append(exportXlsAction)
					.append("';if(document.forms.")
					.append(formid)
					.append(".submit_old)document.forms.")
					.append(formid)
					.append(".submit_old();else document.forms.")
					.append(formid)
					.append(".submit();\"  style=\"cursor:hand\" ><img src=\"")
					.append(imgpath)
					.append(
							"/xls.gif\"  style=\"border:0\"  alt=\"xls\" title=\"输出xls\"/></span></td>\n");
		}
		

		// Body output lands inside the button row after the built-in controls, so it has to be
		// table cells to lay out properly.
		if (bodyContent != null && bodyContent.getString() != null&& !bodyContent.getString().trim().equals("")) {
			buffer.append(bodyContent.getString());
		}
		buffer.append("					</tr>\n");
		buffer.append("				</table>\n");
		buffer.append("				</td>\n");
		if (textstr != null &&  align.equalsIgnoreCase("left"))
			buffer.append(textstr);
		buffer.append("			</tr>\n");
		buffer.append("		</table>\n");
		buffer.append("		\n");

		try {
			// The whole toolbar is written in one println; an IOException is turned into a
			// JspException.
			this.pageContext.getOut().println(buffer.toString());
		} catch (IOException ex) {
			throw new JspException("can not print toolbar");
		}
		// EVAL_PAGE lets the rest of the page keep rendering.
		return EVAL_PAGE;
	}
}
