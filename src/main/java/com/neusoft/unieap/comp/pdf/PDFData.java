/*
 * Mutable holder for one text draw: x and y offsets in page coordinates, font size, character
 * spacing and the string, which PDFReport.setData(PDFData) reads to emit one text block.
 */
package com.neusoft.unieap.comp.pdf;

/**
 * <p>Title: 数据信息</p>
 * <p>Description: 记录页面中填充的Data的各种信息</p>
 */


public class PDFData {
    private int offsetX;
    /**
     * Callers store a bottom-up PDF y here, already converted from the template's top-down cell y,
     * while offsetX is the cell's x unchanged.
     */
    private int offsetY;
    private int fontSize;
    private int charSpace;
    private String  value;

    public PDFData() {
    }

    public PDFData(int offsetX,int offsetY,int fontSize,int charSpace,String value) {
        super();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.fontSize = fontSize;
        this.charSpace = charSpace;
        this.value = value;
    }
    
    public void setOffsetX(int offsetX){
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY){
        this.offsetY = offsetY;
    }

    public void setFontSize(int fontSize){
        this.fontSize = fontSize;
    }

    public void setCharSpace(int charSpace){
        this.charSpace = charSpace;
    }

    public void setValue(String value) {
        this.value = value;
    }

   
    public int getOffsetX(){
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public int getCharSpace(){
        return this.charSpace;
    }

    public String getValue() {
        return this.value;
    }

}
