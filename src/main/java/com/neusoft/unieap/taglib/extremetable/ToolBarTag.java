/*
 * Writes an HTML paging toolbar for the table it is nested in, when the tag ends. doEndTag reads
 * the table's id, width and page size by reflection and derives the page count and current page.
 * It then builds, in one buffer printed to the page, hidden inputs, a record-count cell from
 * constructText, first/previous/next/last and go-to buttons, an optional xls button and any body
 * content. Each button is inline script that sets hidden fields of the form named by the table id
 * and submits it to action plus a fixed method query.
 */
package com.neusoft.unieap.taglib.extremetable;

import com.neusoft.unieap.comp.extremetable.GridUtils;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.SystemConfig;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.LogFactory;
import org.extremecomponents.table.bean.Export;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.tag.TagUtils;
import org.extremecomponents.util.ExceptionUtils;

/**
 * Renders the paging toolbar (first/prev/next/last, go-to page and optional
 * xls export) for the enclosing table.
 */
public class ToolBarTag extends BodyTagSupport{
    
	/**
	 * Any value other than false, ignoring case, shows the record-count cell.
	 */
	protected String showtext="true";
	/**
	 * Non-blank text replaces the built-in count message.
	 */
	protected String text="";
	/**
	 * Besides aligning the buttons, only right or left, ignoring case, emits the count cell,
	 * before or after the buttons; other values drop it.
	 */
	protected String align="right";
	protected String imgpath="";
	/**
	 * Parsed with Integer.parseInt in doEndTag, so it must hold a whole number; the empty default
	 * throws NumberFormatException there.
	 */
	protected String totalrows="";
	/**
	 * Prefix of every button target, e.g. emp gives emp.do?method=nextPage.
	 */
	protected String action="";
    /**
     * A non-blank value both turns on the xls button and becomes the export file name.
     */
    protected String showxls="";
    /**
     * When non-empty, overrides the table width for the toolbar table.
     */
    protected String width="";


    
    public String getWidth() {
        return width;
    }
    public void setWidth(String width) {
        this.width = width;
    }

    public String getShowxls() {
        return showxls;
    }
    public void setShowxls(String showxls) {
        this.showxls = showxls;
    }
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public String getAlign() {
        return align;
    }
    public void setAlign(String align) {
        this.align = align;
    }
    public String getImgpath() {
        return imgpath;
    }
    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
    public String getShowtext() {
        return showtext;
    }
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
    public void setTotalrows(String totalrows) {
        this.totalrows = totalrows;
    }
    
    public int doStartTag() throws JspException {
        return super.doStartTag();
    }
    /**
     * Returns an empty string when showtext is false. isOver means the page runs past the last
     * row, so the upper bound shown is totalrows instead of toCount.
     */
    public String constructText(int fromCount ,int toCount,boolean isOver){
    	
    	if(this.showtext.equalsIgnoreCase("false")){
    		return new String("");
    	}
    	StringBuffer buffer = new StringBuffer(1024);
    	
    	// The count cell is aligned opposite to the buttons: right when align is left, otherwise
    	// left.
    	String alignstr=new String("left");
    	if(this.align.equalsIgnoreCase("left")){
    		alignstr=new String("right");
    	}
    	buffer.append("\t\t\t\t<td align=\""+alignstr+"\" style=\"font-size:12px;\"><span class=\"title\">\n");
    	if(text!=null&&!text.trim().equals("")){
    		buffer.append(text);
    	}else{
           buffer.append("\u627e\u5230").append(this.totalrows).append("\u6761\u8bb0\u5f55, \u663e\u793a \n");
           buffer.append(fromCount).append(" \u5230 \n");
            if(isOver){
                buffer.append(this.totalrows);
            }else{
                buffer.append(toCount);
            }
    	}
        buffer.append("\t\t\t\t</span></td>\n");
    	return buffer.toString();
    	
    }
    public int doEndTag() throws JspException {
        // The table tag must be the grandparent, with exactly one tag between them; otherwise the
        // cast or a null parent fails before anything is written.
        EAPTableTag tt = (EAPTableTag) super.getParent().getParent();
        
        // read the table id, width and page size from the enclosing table tag
        Object tid = null;
        Object twidth = null;
        Object trowcount = null;
        try {

			// getDeclaredField sees only fields declared on the tag's own runtime class. The three
			// reads share one try, so if an earlier lookup fails the later values stay null and
			// take their defaults; the failure is only logged.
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
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		
        String formid = null;
        if(tid==null){
        	// With no table id the form is taken to be named ec.
        	formid = new String("ec");
        }else{
        	formid = (String)tid;
        }
        // An explicit width wins, then the table's width, then 100%. The result is kept in a
        // local variable, so later uses of the same handler instance do not see it.
        String tablewidth = this.width;
        if(this.width == null||this.width.equals("")){
            if(twidth ==null){
                tablewidth = "100%";
            }else{
                tablewidth = (String)twidth;
            }
        }
        String pagerows = null;
        if(trowcount == null){
        	// Defaults to 20 rows per page; the reflected value is cast to String and must be
        	// numeric.
        	pagerows = "20";
        }else{
        	pagerows = (String)trowcount;
        }
        
		// Ceiling division: 45 rows at 20 per page gives (45+19)/20 = 3 pages. 0 rows gives 0,
		// which is raised to 1 so that 1/1 is shown.
		int pageCount = (Integer.parseInt(this.totalrows)+Integer.parseInt(pagerows)-1)/Integer.parseInt(pagerows);
		if(pageCount==0){
		    pageCount = 1;
		}
		// The current page is read for this form id from the request, with pageCount passed in.
		int pageNo = GridUtils.getPageNo((HttpServletRequest)this.pageContext.getRequest(),formid,pageCount);
		// For page 3 at 20 rows, fromCount is 41 and toCount is 60; with 45 rows isOver is true,
		// and the text shows 41 to 45.
		int fromCount =(pageNo-1)*Integer.parseInt(pagerows)+1;
		int toCount =pageNo*Integer.parseInt(pagerows);
		boolean isOver = toCount>Integer.parseInt(this.totalrows);
		String firstPageAction = null;
		String prevPageAction = null;
		String nextPageAction = null;
		String lastPageAction = null;
		String exportXlsAction = null;
		String goPageAction = null;
		// With no action, every target is empty and the scripts set form.action to an empty string
		// before submitting.
		if(this.action==null||this.action.equals("")){
			firstPageAction = new String("");
			prevPageAction = new String("");
			nextPageAction = new String("");
			lastPageAction = new String("");
            exportXlsAction = new String("");
            goPageAction = new String("");
        }else{
			firstPageAction = new String(this.action).concat(".do?method=firstPage");
			prevPageAction = new String(this.action).concat(".do?method=prevPage");
			nextPageAction = new String(this.action).concat(".do?method=nextPage");
			lastPageAction = new String(this.action).concat(".do?method=lastPage");
            exportXlsAction = new String(this.action).concat(".do?method=exportXls");
            goPageAction = new String(this.action).concat(".do?method=goPage");
		}
		// A missing image path falls back to the context path plus the built-in image folder,
		// assigned to the imgpath field.
		if(this.imgpath==null||this.imgpath.equals("")){
			imgpath = EAPConfigHelper.getContextPath((HttpServletRequest)this.pageContext.getRequest()).concat("/unieap/pages/extremeTable/images/customstyle");
		}
      StringBuffer buffer = new StringBuffer(1024);
       

        // Hidden fields read on submit: _ev carries the export view and _efn the export file name;
        // the navigation buttons clear both.
        buffer.append("<input type=\"hidden\"  name=\"").append(formid).append("_ev\" />\n");
       buffer.append("<input type=\"hidden\"  name=\"").append(formid).append("_efn\" />\n");
       buffer.append("<table  cellspacing=\"0\" class=\"main_button\"  width=\"").append(tablewidth).append("\" >\n");
       buffer.append("\t\t\t<tr>\n");
	    String textstr = this.constructText(fromCount, toCount, isOver);
	    // With right alignment the count cell comes before the button cell.
	    if(textstr!=null&&this.align.equalsIgnoreCase("right")){
	    	buffer.append(textstr);
	    }
       buffer.append("\t\t\t\t<td align=\"").append(this.align).append("\" >\n");
       buffer.append("\t\t\t\t<table  cellspacing=\"0\"  class=\"icon_table\" >\n");
       buffer.append("\t\t\t\t\t<tr>\n");
       
       // First is clickable only when there is more than one page and the current page is not 1.
       // Each active button clears _ev and _efn, sets _p to its target page, points the form at
       // its action and submits.
       if(pageCount>1&&pageNo!=1){
       	
       buffer.append("\t\t\t\t\t\t\t\t\t\t\t<td class=\"icon_td\"><span onclick=\"javascript:document.forms.").append(formid).append(".").append(formid).append("_ev.value='';document.forms.").append(formid).append(".").append(formid).append("_efn.value='';document.forms.").append(formid).append(".").append(formid).append("_p.value='1';document.forms.").append(formid).append(".action='").append(firstPageAction).append("';document.forms.").append(formid).append(".submit()\"  style=\"cursor:hand\" ><img src=\"").append(imgpath).append("/firstPage.gif\"  style=\"border:0\"  title=\"\u7b2c\u4e00\u9875\"  alt=\"First\" /></span></td>\n");
       							
       }else{
       	
       buffer.append("\t\t\t\t\t\t\t\t\t\t\t<td class=\"icon_td\"><img src=\"").append(imgpath).append("/firstPageDisabled.gif\"  style=\"border:0\"  alt=\"First\" /></td>\n");
       	
       }
       
       // Previous is disabled at page 1 or below; otherwise it targets pageNo-1.
       if(pageNo<=1){
       	
       buffer.append("\t\t\t\t\t\t\t\t\t\t\t<td class=\"icon_td\"><img src=\"").append(imgpath).append("/prevPageDisabled.gif\"  style=\"border:0\"  alt=\"Prev\" /></td>\n");
       	
       }else{
       	
       buffer.append("\t\t\t\t\t\t\t\t\t\t\t<td class=\"icon_td\"><span onclick=\"javascript:document.forms.").append(formid).append(".").append(formid).append("_ev.value='';document.forms.").append(formid).append(".").append(formid).append("_efn.value='';document.forms.").append(formid).append(".").append(formid).append("_p.value='").append(pageNo-1).append("';document.forms.").append(formid).append(".action='").append(prevPageAction).append("';document.forms.").append(formid).append(".submit()\"  style=\"cursor:hand\" ><img src=\"").append(imgpath).append("/prevPage.gif\"  style=\"border:0\"  title=\"\u4e0a\u4e00\u9875\"  alt=\"Prev\" /></span></td>\n");
       	
       }
       
       // Shows current over total, e.g. 3/3.
       buffer.append("\t\t\t\t\t\t\t<td class=\"page_number\" nowrap align=\"center\">&nbsp;").append(pageNo).append("/").append(pageCount).append("&nbsp;</td>\n");
       
       // Next is disabled only when the current page equals the page count; otherwise it targets
       // pageNo+1.
       if(pageNo==pageCount){
       	
       buffer.append("\t\t\t\t\t\t\t\t\t\t\t<td class=\"icon_td\"><img src=\"").append(imgpath).append("/nextPageDisabled.gif\"  style=\"border:0\"  alt=\"Next\" /></td>\n");
       	
       }else{
       	
       buffer.append("\t\t\t\t\t\t\t\t\t\t\t<td class=\"icon_td\"><span onclick=\"javascript:document.forms.").append(formid).append(".").append(formid).append("_ev.value='';document.forms.").append(formid).append(".").append(formid).append("_efn.value='';document.forms.").append(formid).append(".").append(formid).append("_p.value='").append(pageNo+1).append("';document.forms.").append(formid).append(".action='").append(nextPageAction).append("';document.forms.").append(formid).append(".submit()\"  style=\"cursor:hand\" ><img src=\"").append(imgpath).append("/nextPage.gif\"  style=\"border:0\"  title=\"\u4e0b\u4e00\u9875\"  alt=\"Next\" /></span></td>\n");
       	
       }
       
       // Last follows the rule for First, mirrored: more than one page and not already on the last
       // one.
       if(pageCount>1&&pageNo!=pageCount){
       	
       buffer.append("\t\t\t\t\t\t\t\t\t\t\t<td class=\"icon_td\"><span onclick=\"javascript:document.forms.").append(formid).append(".").append(formid).append("_ev.value='';document.forms.").append(formid).append(".").append(formid).append("_efn.value='';document.forms.").append(formid).append(".").append(formid).append("_p.value='").append( pageCount).append("';document.forms.").append(formid).append(".action='").append(lastPageAction).append("';document.forms.").append(formid).append(".submit()\"  style=\"cursor:hand\" ><img src=\"").append(imgpath).append("/lastPage.gif\"  style=\"border:0\"  title=\"\u6700\u540e\u9875\"  alt=\"Last\" /></span></td>\n");
       	
       }else{
       	
       buffer.append("\t\t\t\t\t\t\t\t\t\t\t<td class=\"icon_td\"><img src=\"").append(imgpath).append("/lastPageDisabled.gif\"  style=\"border:0\"  alt=\"Last\" /></td>\n");
       
       }
       buffer.append("\t\t\t\t\t\t\t\n");
       // Editable page-number box; the go button copies its value into _p.
       buffer.append("\t\t\t\t\t\t\t<td><input id=\"").append(formid).append("_pageNo\"  name=\"").append(formid).append("_pageNo\" class=\"input_goto\" size=\"2\"  maxlength=\"5\"  align=\"right\"  value=\"").append(pageNo).append("\" ></td>\n");
       // Go is disabled when there is only one page.
       if(pageCount<=1){
       	
       buffer.append("\t\t\t\t\t\t\t\t\t\t\t<td><img src=\"").append(imgpath).append("/goPageDisabled.gif\"  style=\"border:0\"  alt=\"Go\" /></td>\n");
       	
       }else{
       
       buffer.append("<td><a href=\"#\" onclick=\"javascript:document.forms.").append(formid).append(".").append(formid).append("_ev.value='';document.forms.").append(formid).append(".").append(formid).append("_efn.value='';document.forms.").append(formid).append(".").append(formid).append("_p.value=document.forms.").append(formid).append(".").append(formid).append("_pageNo.value;document.forms.").append(formid).append(".action='").append(goPageAction).append("';document.forms.").append(formid).append(".submit()\" ><img align=\"absmiddle\"  src=\"").append(imgpath).append("/goPage.gif\"  style=\"border:0\" title=\"\u8df3\u8f6c\" alt=\"Go\"/></a></td>\n");
       		
       }
        
        if(this.showxls!=null&&!this.showxls.trim().equals("")){
            try {
                // Before its button is written, an xls Export named by showxls is added to the
                // table model's export handler; any failure is rethrown as a JspException.
                TableModel model = TagUtils.getModel(this);
                Export export = new Export(model);
                export.setView("xls");
                export.setImageName("xls");
                export.setText("xls");
                export.setFileName(this.showxls);
                model.getExportHandler().addExport(export);
            } catch (Exception e) {
                throw new JspException("ExportTag.doEndTag() Problem: " + ExceptionUtils.formatStackTrace(e));
            }   
            // The xls button sets _ev to xls and _efn to the file name and leaves _p unchanged. It
            // calls submit_old when the form defines it and falls back to submit.
            buffer.append("<td><span onclick=\"javascript:document.forms.").append(formid).append(".").append(formid).append("_ev.value='xls';document.forms.").append(formid).append(".").append(formid).append("_efn.value='").append(this.showxls).append("';document.forms.").append(formid).append(".action='").append(exportXlsAction).append("';if(document.forms.").append(formid).append(".submit_old)document.forms.").append(formid).append(".submit_old();else document.forms.").append(formid).append(".submit();\"  style=\"cursor:hand\" ><img src=\"").append(imgpath).append("/xls.gif\"  style=\"border:0\"  alt=\"xls\" title=\"\u8f93\u51faxls\"/></span></td>\n");
        }
        // The tag's body content goes inside the button row, after all the buttons.
        if(this.bodyContent!=null&&this.bodyContent.getString()!=null&&!this.bodyContent.getString().trim().equals("")){
            buffer.append(this.bodyContent.getString());
        }
        
       buffer.append("\t\t\t\t\t</tr>\n");
       buffer.append("\t\t\t\t</table>\n");
       buffer.append("\t\t\t\t</td>\n");
       // With left alignment the count cell comes after the button cell.
       if(textstr!=null&&this.align.equalsIgnoreCase("left")){
       	buffer.append(textstr);
       }
       buffer.append("\t\t\t</tr>\n");
       buffer.append("\t\t</table>\n");
       buffer.append("\t\t\n");
        
        try {
            // The toolbar is written once, as a single string, when the tag ends; an IOException
            // becomes a JspException.
            pageContext.getOut().println(buffer.toString());
        } catch (IOException e) {
            throw new JspException("can not print toolbar");
        }
        return EVAL_PAGE;
    }

    

}
