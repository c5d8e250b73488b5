/*
 * Collects one grid column's attributes from a JSP tag and turns them into two Ext script
 * fragments: a column-model object literal and a data-record field literal. On its start tag it
 * finds the enclosing GridTag and appends one fragment to each of that tag's two lists. Both lists
 * therefore grow in step and keep the columns in page order. The enclosing tag later joins those
 * lists into script arrays. The maping value is the fallback for both id and dataIndex, and it is
 * always the record field name.
 */
package com.neusoft.unieap.taglib.ext.grid;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ColumnModelTag extends TagSupport {
    private static final long serialVersionUID = 979237346769726730L;
    private String id;
    /**
     * The text "undefined" marks that no align was given; while the field still holds it,
     * cmToJsonString leaves the align key out.
     */
    private String align = "undefined";
    private String dataIndex;
    private String header;
    private boolean fixed = false;
    private boolean hidden = false;
    private boolean locked = false;
    private boolean resizeable = true;
    private boolean sortable = true;
    /**
     * Written as the width key when the tag sets no width.
     */
    private int width = 100;
    private String render = null;
    private String css = null;
    private String maping;

    public ColumnModelTag() {
        super();
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    /**
     * Must be nested inside a GridTag: without one, findAncestorWithClass returns null and the add
     * calls throw a NullPointerException. Body content is still included, so nested markup
     * renders.
     */
    public int doStartTag() throws JspException {
        GridTag gridTag = (GridTag) findAncestorWithClass(this,GridTag.class);
        gridTag.getColumModelList().add(cmToJsonString());
        gridTag.getJsonReaderRecordList().add(recordToJsonString());
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Example: with id unset, maping "age", header "Age" and the defaults, the text starts { id :
     * "age",header : "Age",dataIndex : "age", and has no align key.
     */
    public String cmToJsonString() {
        StringBuffer config = new StringBuffer();
        config.append("{ ");
        // A set id wins; otherwise maping is used, so the column id matches its record field name.
        if(getId()!=null){
            config.append("id : \"").append(getId()).append("\",");
        } else{
            config.append("id : \"").append(getMaping()).append("\",");
        }
        config.append("header : \"").append(getHeader()).append("\",");
        if(getDataIndex() == null){
            config.append("dataIndex : \"").append(getMaping()).append("\",");
        } else {
            config.append("dataIndex : \"").append(getDataIndex()).append("\",");
        }
        // Only an align the page set explicitly is emitted.
        if(!"undefined".equals(getAlign())){
            config.append("align : \"").append(getAlign()).append("\",");
        }
        // Every column gets the same text-field editor, which rejects blank input.
        config.append("editor: new Ext.grid.GridEditor(new Ext.form.TextField({allowBlank: false})),");
        // renderer and css are appended without quotes, so they are read as script expressions,
        // and an unset value appears as the literal null.
        config.append("hidden: ").append(isHidden()).append(",").append("locked: ").append(isLocked()).append(",").
                append("resizable : ").append(isResizeable()).append(",").
                append("sortable : ").append(isSortable()).append(",").
                append("width : ").append(getWidth()).append(",").
                append("renderer : ").append(getRender()).append(",").
                append("fixed : ").append(isFixed()).append(",").
                append("css : ").append(getCss()).append("}\n");
        return config.toString();
    }

    /**
     * Uses maping for both keys; maping "age" yields { name: 'age',maping : 'age' } followed by a
     * newline.
     */
    public String recordToJsonString() {
        StringBuffer readerRecord = new StringBuffer();
        readerRecord.append("{ ");
        readerRecord.append("name: '").append(getMaping()).append("',");
        readerRecord.append("maping : '").append(getMaping()).append("'") ;
        readerRecord.append(" } \n");
        return readerRecord.toString();
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(String dataIndex) {
        this.dataIndex = dataIndex;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getRender() {
        return render;
    }

    public void setRender(String render) {
        this.render = render;
    }

    public boolean isResizeable() {
        return resizeable;
    }

    public void setResizeable(boolean resizeable) {
        this.resizeable = resizeable;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }
    
    public void release(){
        super.release();
    }

    public String getMaping() {
        return maping;
    }

    public void setMaping(String maping) {
        this.maping = maping;
    }

}
