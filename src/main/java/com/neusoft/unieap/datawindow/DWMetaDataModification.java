/*
 * Parses one modification XML element into the pieces that change a DataWindow's metadata: the
 * element's own attributes, plus optional child sections for data set info, buttons, ordering,
 * filters, merged columns, editors and headers. All parsing happens once, in the constructor, and
 * the getters then hand out the parsed objects. Each child section is found by its exact tag name.
 * When a section is absent its field stays null, so callers must null-check the section getters.
 */
package com.neusoft.unieap.datawindow;

import com.neusoft.unieap.datawindow.metadata.Buttons;
import com.neusoft.unieap.datawindow.metadata.DataSetInfo;
import com.neusoft.unieap.datawindow.metadata.Editers;
import com.neusoft.unieap.datawindow.metadata.Filters;
import com.neusoft.unieap.datawindow.metadata.Headers;
import com.neusoft.unieap.datawindow.metadata.OrderInfo;
import com.neusoft.unieap.datawindow.metadata.UniteCols;
import com.neusoft.util.DOMTool;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * @功能描述: 用来单独解DataWindow中修改元数据的HashMap
 */

public class DWMetaDataModification {

	// 用来存放Modification中BaseInfo的HashMap
	private HashMap baseInfo;

	//用来存放Modification中DataSetInfo
	private DataSetInfo dsInfo;

	// 用来存放Modification中OrderInfo
	private OrderInfo orderInfo;

	// 用来存放Modification中Buttons
	private Buttons buttons;

	// 用来存放Modification中Filters
	private Filters filters;

	//用来存放Modification中Attributes
	private Node attributesNode;

	//用来存放Modification中的UniteCols <uniteCols>
	private UniteCols uniteCols;

	//用来存放Modification中的Editers <editers>
	private Editers editers;

	//用来存放Modification中的Headers <headers>
	private Headers headers;

	/**
	 * The node must be an Element, or the cast fails. Its attributes become baseInfo whichever
	 * child sections are present.
	 */
	public DWMetaDataModification(Node node) {
		baseInfo = DOMTool.getAttributeValues((Element) node);
		// Example: an element whose only child is filters fills filters alone and leaves dsInfo,
		// buttons, orderInfo and the other sections null.
		if (DOMTool.containsNode(node, "dataSetInfo"))
			dsInfo = new DataSetInfo(DOMTool.getSingleNode(node, "dataSetInfo"));
		if (DOMTool.containsNode(node, "buttons"))
			buttons = new Buttons(DOMTool.getSingleNode(node, "buttons"));
		if (DOMTool.containsNode(node, "orderInfo"))
			orderInfo = new OrderInfo(DOMTool.getSingleNode(node, "orderInfo"));
		if (DOMTool.containsNode(node, "filters"))
			filters = new Filters(DOMTool.getSingleNode(node, "filters"));
		// The attributes section is kept as the raw DOM node and is not wrapped in a parser class,
		// so whoever uses it reads the node directly.
		if (DOMTool.containsNode(node, "attributes"))
			attributesNode = DOMTool.getSingleNode(node, "attributes");
		if (DOMTool.containsNode(node, "uniteCols"))
			uniteCols = new UniteCols(DOMTool.getSingleNode(node, "uniteCols"));
		if (DOMTool.containsNode(node, "editers"))
			editers = new Editers(DOMTool.getSingleNode(node, "editers"));
		if (DOMTool.containsNode(node, "headers"))
			headers = new Headers(DOMTool.getSingleNode(node, "headers"));
	}

	/**
	 * 返回DataWindow的基本信息
	 * @return HashMap
	 */
	public HashMap getBaseInfo() {
		return baseInfo;
	}

	/**
	 * 返回DataWindow的DataSetInfo信息
	 * @return DataSetInfo
	 */
	public DataSetInfo getDataSetInfo() {
		return dsInfo;
	}

	/**
	 * 返回DataWindow的按钮信息
	 * @return Buttons
	 */
	public Buttons getButtons() {
		return buttons;
	}

	/**
	 * 返回DataWindow的Filter信息
	 * @return Filters
	 */
	public Filters getFilters() {
		return filters;
	}

	/**
	 * 返回DataWindow的属性信息
	 * @return Node
	 */
	public org.w3c.dom.Node getAttributesNode() {
		return attributesNode;
	}

	/**
	 * 返回 GridWindow 的合并列信息
	 * @return UniteCols 合并列信息
	 */
	public UniteCols getUniteCols() {
		return uniteCols;
	}

    /**
     * 返回GridWindow 列表编辑器信息
     * @return Editers 列表编辑器信息
     */
    public Editers getEditers() {
        return editers;
    }

    /**
     * 返回GridWindow上的表头信息
     * @return Headers  表头信息
     */
    public Headers getHeaders() {
        return headers;
        
    }
    /**
     * 返回orderInfo
     * @return OrderInfo
     */
   public OrderInfo getOrderInfo() {
       return orderInfo;
   }
}
