/*
 * Describes a named rectangular data area of a sheet by its inclusive start and end coordinates, a
 * type code (POINT, LINE, COLUMN or BLOCK) and a data string. An instance can be built from plain
 * values or from a DOM node, written back as a pdData element that uses the same seven child
 * names, turned into a Rectangle, and copied with clone.
 */
package com.neusoft.unieap.comp.report;

import com.neusoft.unieap.misc.DOMTool;

import java.awt.Rectangle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PDData {
    private int type;//默认为0，POINT:数值类型；1，LINE：线性类型；等一维矩形，例如说一列数据，或者一行数据
                     //2，COLUMN：列类型数据，或者一列集合
                     //3,BLOCK数据块类型
	private String name;
	private int xStart;
	private int yStart;
	private int xEnd;
	private int yEnd;
	private String data;
	private Log log = LogFactory.getLog(this.getClass().getName());
    public static final int POINT=0;
    public static final int LINE=1;
    public static final int COLUMN=2;
    public static final int BLOCK=3;
	public PDData(
		String name,
		int xStart,
		int yStart,
		int xEnd,
		int yEnd,
		String data,
        int type) {
		this.name = name ;
		this.xStart = xStart;
		this.yStart = yStart;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.data = data;
        this.type=type;
	}
	public PDData(Node node) {
		this.name=DOMTool.getSingleNodeValue(node, "name");
		// Each coordinate and the type are parsed with Integer, so a non-numeric child value
		// throws NumberFormatException and the object is not created.
		this.xStart = new Integer(DOMTool.getSingleNodeValue(node, "xStart")).intValue();
		this.yStart = new Integer(DOMTool.getSingleNodeValue(node, "yStart")).intValue();
		this.xEnd = new Integer(DOMTool.getSingleNodeValue(node, "xEnd")).intValue();
		this.yEnd = new Integer(DOMTool.getSingleNodeValue(node, "yEnd")).intValue();
		this.data = DOMTool.getSingleNodeValue(node, "data");
		this.type = new Integer(DOMTool.getSingleNodeValue(node, "type")).intValue();
	}
	public void setData(String newData) {
		data = newData;
	}

	public int getXStart() {
		return xStart;
	}
	public int getXEnd() {
		return xEnd;
	}
	public int getYStart() {
		return yStart;
	}
	public int getYEnd() {
		return yEnd;
	}
	public String getData() {
		return data;
	}
    public int getType() {
        return type;
    }

	/**
	 * 取得数据区域对应的矩形
	 * 
	 * @return java.awt.Rectangle
	 */
	public Rectangle getRectangle() {
		// The end coordinates are inclusive, hence the +1: xStart 2, xEnd 5, yStart 3, yEnd 3
		// gives a rectangle at (2, 3) with width 4 and height 1.
		return new Rectangle(
			this.xStart,
			this.yStart,
			this.xEnd - this.xStart + 1,
			this.yEnd - this.yStart + 1);
	}

	/**
	 * Writes the same seven child names that the Node constructor reads back.
	 */
	public Node getNode(Document document) {
		Element element = document.createElement("pdData");
		DOMTool.createAndAppendElement(element, "name", name);
		DOMTool.createAndAppendElement(element, "xStart", new Integer(xStart).toString());
		DOMTool.createAndAppendElement(element, "yStart", new Integer(yStart).toString());
		DOMTool.createAndAppendElement(element, "xEnd", new Integer(xEnd).toString());
		DOMTool.createAndAppendElement(element, "yEnd", new Integer(yEnd).toString());
		DOMTool.createAndAppendElement(element, "data", data);
		DOMTool.createAndAppendElement(element, "type", new Integer(type).toString());
		return element;
	}

/**
 * Copies through the value constructor rather than Object.clone, so the copy shares the same name
 * and data Strings; the catch path logs the error and returns null.
 */
public Object clone() {
    try {
        PDData obj =
            new PDData(
                this.name,
                getXStart(),
                getYStart(),
                getXEnd(),
                getYEnd(),
                getData(),
                getType());
        return obj;
    } catch (Exception e) {
        log.error(e.getMessage(), e);
        return null;
    }
}

	public String getName() {
		return this.name ;
	}

	public void setName(String newName) {
		this.name = newName;
	}
}
