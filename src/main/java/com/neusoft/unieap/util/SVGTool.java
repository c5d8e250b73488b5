/*
 * Builds SVG documents through Batik's SVG DOM with static helpers. createSVGDocment makes an
 * empty document whose svg root carries the id ROOT_ID. The create* methods return elements in the
 * SVG namespace that are not yet attached, so the caller must append them. Markers, linear
 * gradients, scripts and filters go into a defs element that is found by tag name or added under
 * the root, and tagged DEFINES_ID when it has no id. insertElementFromDoc copies another DOM's
 * content into the first matching element by rebuilding it node by node, and the string constants
 * are element and attribute names for these helpers and their callers.
 */
package com.neusoft.unieap.util;

import com.neusoft.udolink.common.misc.DOMTool;

import java.util.Iterator;
import java.util.Map;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.svg.SVGDocument;

/**
 *         功能:生成SVG文档的工具类。
 */
public class SVGTool {
	private final static String CLASSPACKAGE = "com.neusoft.unieap.util.SVGTool";

	/**
	 * SVG的根元素ID
	 */
	public final static String ROOT_ID = "eapsvgroot";

	/**
	 * SVG的定义部分元素ID
	 */
	public final static String DEFINES_ID = "eapsvgdefines";

	/**
	 * 形状名称为圆
	 */
	public final static String SHAPE_CIRCLE = "circle";
	/**
	 * 形状名称为椭圆
	 */
	public final static String SHAPE_ELLIPSE = "ellipse";
	/**
	 * 形状名称为正方形或者长方形
	 */
	public final static String SHAPE_RECTANGLE = "rect";
	/**
	 * 形状名称为线段
	 */
	public final static String SHAPE_Line = "line";
	/**
	 * 形状名称为折线
	 */
	public final static String SHAPE_PolyLine = "polyline";
	/**
	 * 形状名称为封闭图形
	 */
	public final static String SHAPE_Polygon = "polygon";
	/**
	 * 形状名称为曲线
	 */
	public final static String SHAPE_PATH = "path";
	/**
	 * 形状名称为文本
	 */
	public final static String SHAPE_TEXT = "text";

	/**
	 * Group element name, used by createG.
	 */
	public static final String SHAPE_G = "g";

	/********* 属性常量 ***********/
	/**
	 * 属性: id
	 */
	public final static String ATTRIBUTE_ID = "id";
	/**
	 * 属性: viewBox
	 */
	public final static String ATTRIBUTE_VIEWBOX = "viewBox";
	/**
	 * 属性: refX
	 */
	public final static String ATTRIBUTE_REFX = "refX";

	/**
	 * 属性: refY
	 */
	public final static String ATTRIBUTE_REFY = "refY";

	/**
	 * 属性: markerUnits
	 */
	public final static String ATTRIBUTE_MAKERUNITS = "markerUnits";

	/**
	 * 属性: markerWidth
	 */
	public final static String ATTRIBUTE_MARKERWIDTH = "markerWidth";

	/**
	 * 属性: markerHeight
	 */
	public final static String ATTRIBUTE_MARKERHEIGHT = "markerHeight";

	/**
	 * 属性: orient
	 */
	public final static String ATTRIBUTE_orient = "orient";

	/**
	 * 属性: Transform
	 */
	public final static String ATTRIBUTE_TRANSFORM = "transform";

	/**
	 * 属性: X1
	 */
	public final static String ATTRIBUTE_X1 = "x1";

	/**
	 * 属性: Y1
	 */

	public final static String ATTRIBUTE_Y1 = "y1";

	/**
	 * 属性: X2
	 */
	public final static String ATTRIBUTE_X2 = "x2";

	/**
	 * 属性: Y2
	 */

	public final static String ATTRIBUTE_Y2 = "y2";

	/**
	 * 属性: Stroke_width
	 */

	public final static String ATTRIBUTE_STROKE_WIDTH = "stroke-width";

	/**
	 * 属性: Stroke
	 */
	public final static String ATTRIBUTE_STROKE = "stroke";

	/**
	 * 属性: Fill
	 */
	public final static String ATTRIBUTE_FILL = "fill";

	/**
	 * 属性: Stroke-dasharray
	 */
	public final static String ATTRIBUTE_STROKE_DASHARRAY = "stroke-dasharray";

	/**
	 * 属性: Stroke_Opacity
	 */
	public final static String ATTRIBUTE_STROKE_OPACITY = "stroke-opacity";

	/**
	 * 属性: FILL_Opacity
	 */
	public final static String ATTRIBUTE_FILL_OPACITY = "fill-opacity";

	/**
	 * 属性: D
	 */

	public final static String ATTRIBUTE_D = "d";

	/**
	 * 属性: Marker_Start
	 */
	public final static String ATTRIBUTE_MARKER_START = "marker-start";

	/**
	 * 属性: Marker_Mid
	 */
	public final static String ATTRIBUTE_MARKER_MID = "marker-mid";

	/**
	 * 属性: Marker_End
	 */
	public final static String ATTRIBUTE_MARKER_END = "marker-end";

	/**
	 * 属性: cx
	 */
	public final static String ATTRIBUTE_CX = "cx";

	/**
	 * 属性: cy
	 */
	public final static String ATTRIBUTE_CY = "cy";
	/**
	 * 属性: r
	 */
	public final static String ATTRIBUTE_R = "r";

	/**
	 * 属性: x
	 */
	public final static String ATTRIBUTE_X = "x";

	/**
	 * 属性: y
	 */
	public final static String ATTRIBUTE_Y = "y";

	/**
	 * 属性: width
	 */
	public final static String ATTRIBUTE_WIDTH = "width";

	/**
	 * 属性: height
	 */
	public final static String ATTRIBUTE_HEIGHT = "height";

	/**
	 * 属性: Stroke_linecap
	 */
	public final static String ATTRIBUTE_STROKE_LINECAP = "stroke-linecap";

	/**
	 * 属性: OffSet
	 * 
	 */
	public final static String ATTRIBUTE_OFFSET = "offset";

	/**
	 * 属性: Stop_color
	 */
	public final static String ATTRIBUTE_STOP_COLOR = "stop-color";

	/**
	 * 属性:font_size
	 */
	public final static String ATTRIBUTE_FONT_SIZE = "font-size";

	/**
	 * 属性:font_family
	 */
	public final static String ATTRIBUTE_FONT_FONT_FAMILY = "font-family";

	/**
	 * Event handler attribute names follow, through ATTRIBUTE_EVENT_ONREPEAT.
	 */
	public final static String ATTRIBUTE_EVENT_ONCLICK = "onclick";

	public final static String ATTRIBUTE_EVENT_ONACTIVATE = "onactivate";

	public final static String ATTRIBUTE_EVENT_ONMOUSEDOWN = "onmousedown";

	public final static String ATTRIBUTE_EVENT_ONMOUSEUP = "onmouseup";

	public final static String ATTRIBUTE_EVENT_ONMOUSEOVER = "onmouseover";

	public final static String ATTRIBUTE_EVENT_ONMOUSEMOVE = "onmousemove";

	public final static String ATTRIBUTE_EVENT_ONMOUSEOUT = "onmouseout";

	public final static String ATTRIBUTE_EVENT_ONLOAD = "onload";

	public final static String ATTRIBUTE_EVENT_ONRESIZE = "onresize";

	public final static String ATTRIBUTE_EVENT_ONUNLOAD = "onunload";

	public final static String ATTRIBUTE_EVENT_ONREPEAT = "onrepeat";

	/**
	 * Attribute names for filters and filter primitives, such as those built by insertFilter and
	 * the createFe* methods.
	 */
	public final static String ATTRIBUTE_FILTERUNITS = "filterUnits";

	public final static String ATTRIBUTE_IN = "in";

	public final static String ATTRIBUTE_IN2 = "in2";

	public final static String ATTRIBUTE_OPERATOR = "operator";

	public final static String ATTRIBUTE_K1 = "k1";

	public final static String ATTRIBUTE_K2 = "k2";

	public final static String ATTRIBUTE_K3 = "k3";

	public final static String ATTRIBUTE_K4 = "k4";

	public final static String ATTRIBUTE_RESULT = "result";

	public final static String ATTRIBUTE_STDDEVIATION = "stdDeviation";

	public final static String ATTRIBUTE_DX = "dx";

	public final static String ATTRIBUTE_DY = "dy";

	public final static String ATTRIBUTE_SURFACESCALE = "surfaceScale";

	public final static String ATTRIBUTE_SPECULARCONSTANT = "specularConstant";

	public final static String ATTRIBUTE_SPECULAREXPONENT = "specularExponent";

	public final static String ATTRIBUTE_LIGHTCOLOR = "lightColor";

	public final static String ATTRIBUTE_AZIMUTH = "azimuth";

	public final static String ATTRIBUTE_ELEVATION = "elevation";

	/**
	 * 创建一个SVG的图形。
	 * 
	 * @return SVG文档
	 */
	public static SVGDocument createSVGDocment() {

		// 创建一个空白DOM文档
		DOMImplementation impl = SVGDOMImplementation
				.getDOMImplementation();
		String svgNS = "http://www.w3.org/2000/svg";
		// No doctype is passed; the cast relies on Batik's implementation returning an SVGDocument
		// for this namespace and root name.
		SVGDocument doc = (SVGDocument) impl.createDocument(svgNS,
				"svg", null);
		// 得到根元素
		Element root = doc.getRootElement();
		// The fixed id lets the root be found later through getElementById(ROOT_ID).
		root.setAttribute(ATTRIBUTE_ID, ROOT_ID);
		return doc;
	}

	public static SVGDocument createSVGDocment(int width, int height) {
		SVGDocument doc = SVGTool.createSVGDocment();
		Element svg = getSVGRoot(doc);
		// Width and height are written as bare numbers with no unit suffix.
		svg.setAttribute(ATTRIBUTE_WIDTH, String.valueOf(width));
		svg.setAttribute(ATTRIBUTE_HEIGHT, String.valueOf(height));
		return doc;
	}

	/**
	 * 得到SVG的根节点。如果根节点没有ID，则自动加上SVGTool中固定的根节点ID
	 * 
	 * @param doc
	 * @return
	 */
	public static Element getSVGRoot(SVGDocument doc) {
		Element root = doc.getRootElement();
		// An existing root id is kept as is, so a document built elsewhere may have a different
		// one. Only a missing or empty id is replaced, which means this getter can change the
		// document.
		String id = root.getAttribute(ATTRIBUTE_ID);
		if (id == null || id.equals(""))
			root.setAttribute(ATTRIBUTE_ID, ROOT_ID);
		return root;
	}

	/**
	 * 创建指定的SVG对象
	 * 
	 * @param doc
	 * @param type
	 * @return
	 */
	public static Element createSVGElement(SVGDocument doc, String type) {
		// The element is only created, not inserted, and stays detached until the caller appends
		// it; type is used as given, with no check that it names an SVG element.
		return doc.createElementNS(SVGDOMImplementation.SVG_NAMESPACE_URI, type);
	}

	public static Element findSVGElement(SVGDocument doc, String id) {
		// Any exception from the lookup is swallowed, so a failed lookup and an id that is not
		// present both return null.
		try {
			return doc.getElementById(id);
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 设置Group类型对象的属性。
	 * 
	 * @param map
	 */
	public static void setGroupAttribute(Map map, Element target) {
		// A null or empty map, or a null target, makes this do nothing.
		if (map == null || map.isEmpty()) {
			return;
		}
		if (target == null)
			return;
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			// Keys and values go through toString, so a null value throws NullPointerException;
			// attributes are set without a namespace and overwrite earlier values of the same
			// name.
			String key = it.next().toString();
			String value = map.get(key).toString();
			target.setAttribute(key, value);
		}
	}

	/**
	 * 创建圆形
	 * 
	 * @param doc
	 * @return
	 */
	public static Element createCircle(SVGDocument doc) {
		return createSVGElement(doc, SHAPE_CIRCLE);
	}

	/**
	 * 创建椭圆
	 * 
	 * @param doc
	 * @return
	 */
	public static Element createEllipse(SVGDocument doc) {
		return createSVGElement(doc, SHAPE_ELLIPSE);
	}

	/**
	 * 创建矩形
	 * 
	 * @param doc
	 * @return
	 */
	public static Element createRectangle(SVGDocument doc) {
		return createSVGElement(doc, SHAPE_RECTANGLE);
	}

	/**
	 * 创建线段
	 * 
	 * @param doc
	 * @return
	 */
	public static Element createLine(SVGDocument doc) {
		return createSVGElement(doc, SHAPE_Line);
	}

	/**
	 * 创建折线
	 * 
	 * @param doc
	 * @return
	 */
	public static Element createPolyLine(SVGDocument doc) {
		return createSVGElement(doc, SHAPE_PolyLine);
	}

	/**
	 * 创建封闭图形
	 * 
	 * @param doc
	 * @return
	 */
	public static Element createPolygon(SVGDocument doc) {
		return createSVGElement(doc, SHAPE_Polygon);
	}

	/**
	 * 创建曲线
	 * 
	 * @param doc
	 * @return
	 */
	public static Element createPath(SVGDocument doc) {
		return createSVGElement(doc, SHAPE_PATH);
	}

	/**
	 * 创建文本
	 * 
	 * @param doc
	 * @return
	 */
	public static Element createText(SVGDocument doc) {
		return createSVGElement(doc, SHAPE_TEXT);
	}

	public static Element createG(SVGDocument doc) {
		return createSVGElement(doc, SHAPE_G);
	}

	/**
	 * 向根元素中添加定义部分
	 * 
	 * @param doc
	 * @return
	 */
	public static Element createDefinesForDocument(SVGDocument doc) {
		Element root = SVGTool.getSVGRoot(doc);
		Element defs = null;
		// The document is searched only when the root has children. The search covers every
		// element named defs at any depth and takes the first in document order.
		boolean hasChilden = root.hasChildNodes();
		if (hasChilden) {
			NodeList list = doc.getElementsByTagName("defs");
			if (list != null)
				defs = (Element) list.item(0);
		}
		// 文档中还没有defs元素时新建一个
		if (defs == null) {
			// A new defs element is placed after the root's existing children.
			defs = SVGTool.createSVGElement(doc, "defs");
			doc.getRootElement().appendChild(defs);
		}

		String id = defs.getAttribute(SVGTool.ATTRIBUTE_ID);
		// An existing id is kept, so a found defs may carry an id other than DEFINES_ID. For that
		// reason the marker and gradient methods fall back to a tag-name search when
		// getElementById(DEFINES_ID) finds nothing.
		if (id == null || id.trim().equalsIgnoreCase(""))
			defs.setAttribute(SVGTool.ATTRIBUTE_ID, SVGTool.DEFINES_ID);
		return defs;
	}

	/**
	 * 向定义部分添加箭头标志，标志的ID由外部传入。
	 * 
	 * @param doc
	 * @param markid
	 * @return
	 */
	public static Element createMarkerForDocument(SVGDocument doc, String markid) {
		// Any element already carrying markid is returned unchanged, whatever its tag, so repeated
		// calls with one id yield one element.
		Element marker = doc.getElementById(markid);
		if (marker != null)
			return marker;
		// defs is looked up by DEFINES_ID, then by tag name, and is created only when both lookups
		// fail.
		Element defs = doc.getElementById(DEFINES_ID);
		/*
		 * 由于在document里找不到defs的节点，通过搜索defs标签,去得到相应的defs的element属性
		 */
		if (defs == null) {
			NodeList list = doc.getElementsByTagName("defs");
			if (list != null)
				defs = (Element) list.item(0);
		}
		if (defs == null)
		{
			defs = createDefinesForDocument(doc);
		}
		marker = SVGTool.createSVGElement(doc, "marker");
		// The new marker has only its id; viewBox, refX, orient and the rest are not set here.
		marker.setAttribute(SVGTool.ATTRIBUTE_ID, markid);
		defs.appendChild(marker);
		return marker;
	}

	/**
	 * 在定义部分，创建线性渐变，外部需指定渐变的ID。
	 * 
	 * @param doc
	 * @return
	 */
	public static Element createLinearGradientForDocument(SVGDocument doc,
			String gradientid) {
		// Same lookup order as createMarkerForDocument: an element already holding gradientid is
		// reused, otherwise a new linearGradient is appended to defs.
		Element gradient = doc.getElementById(gradientid);
		if (gradient != null)
			return gradient;
		Element defs = doc.getElementById(DEFINES_ID);
		/*
		 * 由于在document里找不到defs的节点，通过搜索defs标签,去得到相应的defs的element属性
		 */
		if (defs == null) {
			NodeList list = doc.getElementsByTagName("defs");
			if (list != null)
				defs = (Element) list.item(0);
		}
		if (defs == null)
			defs = createDefinesForDocument(doc);
		gradient = SVGTool.createSVGElement(doc,
				"linearGradient");
		gradient.setAttribute(SVGTool.ATTRIBUTE_ID, gradientid);
		defs.appendChild(gradient);
		return gradient;
	}

	/**
	 * 创建线性渐变中的一点
	 * 
	 * @param doc
	 * @param gradient
	 * @return
	 */
	public static Element createStopForLinearGradient(SVGDocument doc,
			Element gradient) {
		Element stop = SVGTool.createSVGElement(doc, "stop");
		// Stops are appended in call order, which becomes their order inside the gradient; offset
		// and stop-color are not set here.
		gradient.appendChild(stop);
		return stop;
	}

	/**
	 * 向文档中插入了一个js文件的脚本引用
	 * 
	 * @param jsfilePath
	 *            js文件完整路径.
	 */
	public static void insertJSFile(SVGDocument doc, String jsfilePath) {
		// Every call adds another script element, with no check for an existing one that
		// references the same path.
		Element jsElement = createSVGElement(doc, "script");
		jsElement.setAttribute("type", "text/ecmascript");
		// The attribute is set by its qualified name "xlink:href" through setAttributeNS, in the
		// XLink namespace.
		jsElement.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", jsfilePath);
		// createDefinesForDocument reuses the existing defs or adds one, so the script always ends
		// up inside defs.
		Element defs = createDefinesForDocument(doc);
		defs.appendChild(jsElement);
	}

	/**
	 * 向文档中插入一段<![CDATA[javascript]]>
	 * 
	 * @param js
	 *            脚本
	 */
	public static void insertJSFileSection(SVGDocument doc, String js) {
		Element jsElement = createSVGElement(doc, "script");
		jsElement.setAttribute("type", "text/ecmascript");
		Element defs = createDefinesForDocument(doc);
		// A CDATA section keeps characters such as < and & in the script from being escaped or
		// read as markup when the document is serialized.
		CDATASection section = doc.createCDATASection(js);
		jsElement.appendChild(section);
		defs.appendChild(jsElement);
	}

	/**
	 * 向文档中插入过滤标签，将可用于add效果或阴影等
	 * 
	 * @param doc
	 * @param id
	 */
	public static Element insertFilter(SVGDocument doc, String id) {
		// Unlike the marker and gradient methods, this makes no lookup by id first, so two calls
		// with the same id give two filter elements with that id.
		Element filter = createSVGElement(doc, "filter");
		Element defs = createDefinesForDocument(doc);
		defs.appendChild(filter);
		filter.setAttribute("id", id);
		return filter;
	}

	/**
	 * This and the filter primitive factories below return detached elements; nothing here places
	 * them inside a filter or a feMerge.
	 */
	public static Element createFeMergeNode(SVGDocument doc) {
		return SVGTool.createSVGElement(doc, "feMergeNode");
	}

	public static Element createFeGaussianBlur(SVGDocument doc) {
		return SVGTool.createSVGElement(doc,
				"feGaussianBlur");
	}

	public static Element createFeOffset(SVGDocument doc) {
		return SVGTool.createSVGElement(doc, "feOffset");
	}

	public static Element createFeSpecularLighting(SVGDocument doc) {
		return SVGTool.createSVGElement(doc,
				"feSpecularLighting");
	}

	public static Element createFeDistantLight(SVGDocument doc) {
		return SVGTool.createSVGElement(doc,
				"feDistantLight");
	}

	public static Element createFeComposite(SVGDocument doc) {
		return SVGTool.createSVGElement(doc, "feComposite");
	}

	public static Element createFeMerge(SVGDocument doc) {
		return SVGTool.createSVGElement(doc, "feMerge");
	}

	/**
	 * 向SVGDOCUMENT中插入其他的文档对象。
	 * 
	 * @param addTarget
	 *            添加对象
	 * @param src
	 *            需添加的文档
	 */
	public static void insertElementFromDoc(SVGDocument addTarget, Document src) {
		// Only the source root's name is used to pick the destination. Its children, not the root
		// itself, are copied under the first element in addTarget with that tag name, and nothing
		// is copied when there is none. For a source rooted at g, the content lands in the
		// target's first g.
		Element srcd = src.getDocumentElement();
		String name = srcd.getNodeName();
		NodeList list = addTarget.getElementsByTagName(name);
		if (list == null) {
			return;
		}
		if (list.getLength() == 0)
			return;
		Node elementRootSrc = list.item(0);
		duplicate(elementRootSrc, srcd, addTarget);
	}

	/**
	 * Walks srcd's children in order and rebuilds each under elementRootSrc in doc, recursing into
	 * elements; comments, processing instructions and other node types are skipped.
	 */
	private static void duplicate(Node elementRootSrc,Node srcd,SVGDocument doc){
		NodeList list = srcd.getChildNodes();
		for(int i= 0;i< list.getLength();i ++){
			Node temp = list.item(i);
			short type = temp.getNodeType();
			Element tempS;
			
			switch (type){
				case Node.ELEMENT_NODE:
					temp.getNodeName();
					// createElement makes an element with no namespace, so copied elements lack
					// the SVG namespace that createSVGElement would give them.
					tempS = doc.createElement(temp.getNodeName());
					elementRootSrc.appendChild(tempS);
					if(temp.hasAttributes()){
						NamedNodeMap attributes =temp.getAttributes();
						for(int j = 0;j< attributes.getLength();j ++){
							String attribute_name = attributes.item(j).getNodeName();
							String attribute_value = attributes.item(j).getNodeValue();
							// Attributes are copied by qualified name and value into
							// non-namespaced attributes, so a prefixed name such as xlink:href
							// survives only as the text of the name.
							Attr newarri = doc.createAttribute(attribute_name);
							newarri.setValue(attribute_value);
							tempS.setAttributeNode(newarri);
						}
					}
					duplicate(tempS,temp,doc);
					break;
				case Node.TEXT_NODE:
					// Text and CDATA content is copied as a new node of the same kind holding the
					// same data.
					elementRootSrc.appendChild(doc.createTextNode(((Text)temp).getData()));
					break;
				case Node.CDATA_SECTION_NODE:
					elementRootSrc.appendChild(doc.createCDATASection(((CDATASection)temp).getData()));
					break;
			}
		}
	}
	/**
	 * Prints the DOM node name of a CDATA section, a comment, an element and a text node, each
	 * after a label. The element's name is its tag name, and the other three are the fixed DOM
	 * names for their node types.
	 */
	public static void main(String args[]) {
		Document doc = DOMTool.createNewDocument();
		CDATASection cd = doc.createCDATASection("dfs");
		Comment com = doc.createComment("dsfsd");
		Element ele = doc.createElement("dddd");
		Text te = doc.createTextNode("sdfdsa");
		System.out.println("CDATASection" + cd.getNodeName());
		System.out.println("Comment" + com.getNodeName());
		System.out.println("ELEMENT" + ele.getNodeName());
		System.out.println("Text" + te.getNodeName());
	}
}
