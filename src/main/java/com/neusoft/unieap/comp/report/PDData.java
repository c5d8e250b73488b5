/*
 * Holds one named page region and converts it to and from a DOM element. The region has start and
 * end x/y coordinates, a data string and a type code. getNode writes a pdData element with one
 * child per field, named exactly as the Node constructor reads them, so an element produced here
 * can be read back into a region with the same values. getRectangle turns the inclusive
 * coordinates into an AWT rectangle, and clone copies every field into a new instance.
 */
package com.neusoft.unieap.comp.report;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;

import java.awt.Rectangle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p> Description:PageData类 </p>
 */
public class PDData {

    //开始x坐标
    private int xStart;

    //结束x坐标
    private int xEnd;

    //开始y坐标
    private int yStart;

    //结束y坐标
    private int yEnd;

    //数据内容
    private String data;

    //名称
    private String name;

    //数据类型
    private int type;
    /**
     * Used only by clone().
     */
    private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
    //点
    public final static int POINT = 0;

    //线
    public final static int LINE = 1;

    //列
    public final static int COLUMN = 2;

    //区域
    public final static int BLOCK = 3;

    /**
     * 有参构造方法
     * @param name
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param data
     * @param type
     */
    public PDData(String name, int x1, int y1, int x2, int y2, String data,
                  int type) {
        // type is stored as given and is not checked against POINT, LINE, COLUMN or BLOCK.
        this.name = name;
        this.xStart = x1;
        this.yStart = y1;
        this.xEnd = x2;
        this.yEnd = y2;
        this.data = data;
        this.type = type;
    }

    /**
     * 有参构造方法
     * @param node
     */
    public PDData(Node node) {
    	// Child element names must match the ones getNode writes. The numeric fields must hold
    	// decimal integer text, otherwise the Integer constructor throws NumberFormatException and
    	// no object is built.
    	this.name=DOMTool.getSingleNodeValue(node,"name");
        this.xStart = new Integer(DOMTool.getSingleNodeValue(node, "xStart")).intValue();
        this.yStart = new Integer(DOMTool.getSingleNodeValue(node, "yStart")).intValue();
        this.xEnd = new Integer(DOMTool.getSingleNodeValue(node, "xEnd")).intValue();
        this.yEnd = new Integer(DOMTool.getSingleNodeValue(node, "yEnd")).intValue();
        this.data = DOMTool.getSingleNodeValue(node, "data");
        this.type =new Integer(DOMTool.getSingleNodeValue(node, "type")).intValue();
    }

    /**
     * Method setData.
     * @param data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Method getXStart.
     * @return int
     */
    public int getXStart() {
        return this.xStart;
    }

    /**
     * Method getXEnd.
     * @return int
     */
    public int getXEnd() {
        return this.xEnd;
    }

    /**
     * Method getYStart.
     * @return int
     */
    public int getYStart() {
        return this.yStart;
    }

    /**
     * Method getYEnd.
     * @return int
     */
    public int getYEnd() {
        return this.yEnd;
    }

    /**
     * Method getData.
     * @return String
     */
    public String getData() {
        return this.data;
    }

    /**
     * Method getType.
     * @return int
     */
    public int getType() {
        return this.type;
    }

    /**
     * Method getRectangle.
     * @return Rectangle
     */
    public Rectangle getRectangle() {
        // End coordinates are inclusive, so width and height add one: xStart 2 and xEnd 5 give
        // width 4, and equal start and end give a 1×1 rectangle.
        Rectangle r = new Rectangle(xStart, yStart, xEnd - xStart + 1, yEnd
                                    - yStart + 1);
        return r;
    }

    /**
     * 将pageData对象内容封装成Node对象
     * @param document
     * @return
     */
    public Node getNode(Document document) {
        Element e = document.createElement("pdData");
        DOMTool.createAndAppendElement(e, "name", this.name);
        // Numbers are written as decimal strings, the form the Node constructor parses back.
        DOMTool.createAndAppendElement(e, "xStart", new Integer(xStart).toString());
        DOMTool.createAndAppendElement(e, "yStart", new Integer(yStart).toString());
        DOMTool.createAndAppendElement(e, "xEnd", new Integer(xEnd).toString());
        DOMTool.createAndAppendElement(e, "yEnd", new Integer(yEnd).toString());
        DOMTool.createAndAppendElement(e, "data", data);
        DOMTool.createAndAppendElement(e, "type", new Integer(type).toString());
        return e;
    }

    /**
     * Clone方法
     * @return
     */
    public Object clone() {
        try {
            // Builds a fresh instance through the public constructor, sharing the immutable name
            // and data strings; the catch branch logs and returns null.
            PDData data1 = new PDData(this.name,this.getXStart(),this.getYStart(),
                    this.getXEnd(),this.getYEnd(),this.getData(),this.getType());
            return data1;
        } catch (Exception e) {
			log.error(e.getMessage(),e);
            return null;
        }
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }
}
