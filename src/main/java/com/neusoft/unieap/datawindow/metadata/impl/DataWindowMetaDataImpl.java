/*
 * Loads a data window definition from an XML file into a base-attribute map plus objects for each
 * section: data set, ordering, attributes, editors, headers, filters, buttons and merged columns.
 * The dataSetInfo, attributes and dataWindow elements are read unconditionally. The other sections
 * stay null when their element is missing. Setters replace sections, getNode writes them back to
 * DOM, clone deep-copies by serialization, and checkMetaOnHeaders reorders editors and attributes
 * to match the header indexes.
 */
package com.neusoft.unieap.datawindow.metadata.impl;

import com.neusoft.unieap.datawindow.metadata.Attributes;
import com.neusoft.unieap.datawindow.metadata.Buttons;
import com.neusoft.unieap.datawindow.metadata.DataSetInfo;
import com.neusoft.unieap.datawindow.metadata.DataWindowMetaData;
import com.neusoft.unieap.datawindow.metadata.Editers;
import com.neusoft.unieap.datawindow.metadata.Filters;
import com.neusoft.unieap.datawindow.metadata.Headers;
import com.neusoft.unieap.datawindow.metadata.OrderInfo;
import com.neusoft.unieap.datawindow.metadata.UniteCols;
import com.neusoft.util.DOMTool;

import java.io.File;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * datawindow元数据类
 */

public class DataWindowMetaDataImpl implements DataWindowMetaData {

	private String dataWindowName;

	// 基本信息（dataWindow节点的属性）
	private HashMap baseInfo;

	// 数据集配置
	private DataSetInfo dataSetInfo;

	// 排序信息
	private OrderInfo orderInfo;

	// 属性信息节点
	private Attributes attributes;

	// 数据项编辑节点
	private Editers editers;

	// 数据项标题
	private Headers headers;

	//查询信息
	private Filters filters;

	//按钮信息
	private Buttons buttons;

	//合并列
	private UniteCols uniteCols;


	/**
	 * Fixes the serialization version used by the round trip in clone.
	 */
	private static final long serialVersionUID = 45324213L;

	public DataWindowMetaDataImpl(File f, String dataWindowName) {
		Document document = DOMTool.loadDocumentFromFile(f);
		this.dataWindowName = dataWindowName;

		//datawindow节点
		Element element_dw = (Element) DOMTool.getSingleNode(document,
				"dataWindow");

		// 读取基本信息
		baseInfo = DOMTool.getAttributeValues(element_dw);
		// The name passed in replaces any name attribute from the file.
		baseInfo.put("name", dataWindowName);
		// The schema-binding attributes are dropped so that getNode does not write them back as
		// ordinary attributes.
		baseInfo.remove("xmlns:xsi");
		baseInfo.remove("xsi:noNamespaceSchemaLocation");

		// 读取数据集配置
		dataSetInfo = new DataSetInfo(DOMTool.getSingleNode(element_dw,
				"dataSetInfo"));

		// orderInfo
		if (DOMTool.containsNode(element_dw, "orderInfo")) {
			// orderInfo, editers, headers, filters, buttons and uniteCols are optional and stay
			// null when their element is absent.
			orderInfo = new OrderInfo(DOMTool.getSingleNode(element_dw,
					"orderInfo"));
		}

		// 属性信息
		attributes = new Attributes(DOMTool.getSingleNode(element_dw,
				"attributes"));

		// 数据项编辑信息
		if (DOMTool.containsNode(element_dw, "editers")) {
			editers = new Editers(DOMTool.getSingleNode(element_dw, "editers"));
		}

		// headers
		if (DOMTool.containsNode(element_dw, "headers")) {
			headers = new Headers(DOMTool.getSingleNode(element_dw, "headers"));
		}

		//filters
		if (DOMTool.containsNode(element_dw, "filters")) {
			filters = new Filters(DOMTool.getSingleNode(element_dw, "filters"));
		}

		//buttons
		if (DOMTool.containsNode(element_dw, "buttons")) {
			buttons = new Buttons(DOMTool.getSingleNode(element_dw, "buttons"));
		}

		//uniteCols
		if (DOMTool.containsNode(element_dw, "uniteCols")) {
			uniteCols = new UniteCols(DOMTool.getSingleNode(element_dw , "uniteCols"));
		}

	}


	/**
	 * 设置基本属性
	 */
	public void setBaseInfo(HashMap baseInfo){

        // Removes the schema keys from the caller's own map, then merges it over a copy of the
        // current values. For example, old {title:A, width:100} plus new {title:B} gives {title:B,
        // width:100}.
        baseInfo.remove("xmlns:xsi");
        baseInfo.remove("xsi:noNamespaceSchemaLocation");
        HashMap temp = new HashMap();
        temp.putAll(this.baseInfo);
        temp.putAll(baseInfo);
        this.baseInfo = temp;

	}


	public void setDataSetInfo(DataSetInfo dataSetInfo){

		this.dataSetInfo = dataSetInfo;

	}

	public void setFilters(Filters filters){
		this.filters = filters;
	}

	public void setButtons(Buttons buttons){
		this.buttons = buttons;
	}

	public void setHeaders(Headers headers){
		this.headers = headers;
	}

	public void setEditers(Editers editers){
		this.editers = editers;
	}

	public void setUniteCols(UniteCols uniteCols){
		this.uniteCols = uniteCols;
	}

	public void setOrderInfo(OrderInfo orderInfo){
		this.orderInfo = orderInfo;
	}

	/**
	 * 取得dataWindow名字
	 */
	public String getDataWindowName() {

		return this.dataWindowName;
	}

	/**
	 * 取dataWindow标题
	 */
	public String getTitle() {

		return (String) baseInfo.get("title");
	}

	/**
	 * 取dataWindow类型
	 */
	public String getType() {
		return (String) baseInfo.get("type");
	}

	/**
	 * 取dataWindow宽度
	 */
	public String getWidth() {
		return (String) baseInfo.get("width");
	}

	/**
	 * 取dataWindow高度
	 */
	public String getHeight() {
		return (String) baseInfo.get("height");
	}

	/**
	 * 是否自动删除
	 */
	public String isAutoRemove() {
		return (String) baseInfo.get("isAutoRemove");
	}

	/**
	 * 创建时是否为空
	 */
	public String isEmptyOnCreate() {
		return (String) baseInfo.get("isEmptyOnCreate");
	}

	public HashMap getBaseInfo() {
		return this.baseInfo;
	}

	/**
	 * 取数据集配置
	 */
	public DataSetInfo getDataSetInfo() {
		return this.dataSetInfo;
	}

	/**
	 * 取属性信息
	 */
	public Attributes getAttributes() {
		return this.attributes;
	}

	/**
	 * 取数据项编辑信息
	 */
	public Editers getEditers() {
		return this.editers;
	}

	/**
	 * 得到表头设置信息
	 */
	public Headers getHeaders() {
		return this.headers;
	}

	/**
	 * 取查询信息
	 */
	public Filters getFilters() {
		return this.filters;
	}

	/**
	 * 得到按钮信息
	 */
	public Buttons getButtons() {
		return this.buttons;
	}

	/**
	 * 得到合并列的信息
	 */
	public UniteCols getUniteCols() {
		return this.uniteCols;
	}

    /**
     * Writes the base attributes, then each non-null section in the fixed order orderInfo,
     * attributes, editers, headers, filters, buttons, uniteCols. dataSetInfo is not written here.
     */
    public Node getNode(Document document){
        Element element_datawindow = DOMTool.createElement(document, "dataWindow", null);
        DOMTool.setAttributes(element_datawindow, baseInfo);
        if (orderInfo != null)
          DOMTool.appendChild(element_datawindow, orderInfo.getNode(document));
        if (attributes != null)
          DOMTool.appendChild(element_datawindow, attributes.getNode(document));
        if (editers != null)
          DOMTool.appendChild(element_datawindow, editers.getNode(document));
        if (headers != null)
          DOMTool.appendChild(element_datawindow, headers.getNode(document));
        if (filters != null)
          DOMTool.appendChild(element_datawindow, filters.getNode(document));
        if (buttons != null)
          DOMTool.appendChild(element_datawindow, buttons.getNode(document));
        if (uniteCols != null)
          DOMTool.appendChild(element_datawindow, uniteCols.getNode(document));
        return element_datawindow;

    }


    /**
     * Requires dataSetInfo to be set. Returns that object's data set assistant.
     */
    public Object getInstanceCallback(){
    	return this.getDataSetInfo().getDataSetAssistant();

    }

    /**
     * Deep copy through an in-memory serialize and deserialize cycle, so every section object must
     * be Serializable.
     */
    public Object clone() {
		try {
			java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
			java.io.ObjectOutputStream oo = new java.io.ObjectOutputStream(bo);
			oo.writeObject(this);
			java.io.ByteArrayInputStream bi = new java.io.ByteArrayInputStream(
					bo.toByteArray());
			java.io.ObjectInputStream oi = new java.io.ObjectInputStream(bi);
			return oi.readObject();
		} catch (Exception e) {
			// If serialization fails, falls back to Object.clone, which gives a shallow copy. If
			// that also throws, the method returns null.
			e.printStackTrace();
			try {
				return super.clone();
			} catch (Exception ie) {
				ie.printStackTrace();
			}
			return null;
		}

	}

    /**
     * 当表头发生变化时元数据的改变
     *
     */
    public void checkMetaOnHeaders(){
    	// Uses the sorted header indexes to resize editers and attributes. Headers and editers are
    	// both optional at load time, so both must be present before this is called.
    	int[] indexs = headers.getSortedIndexs();
    	editers.reSizeEditers(indexs);
    	attributes.reSizeAttributes(indexs);
    }

}
