package com.neusoft.unieap.comp.datawindow;

import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataType;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowType;
import com.neusoft.unieap.datawindow.metadata.xml.EditerDocument;
import com.neusoft.unieap.datawindow.metadata.xml.EditerType;
import com.neusoft.unieap.datawindow.metadata.xml.HeaderDocument;
import com.neusoft.unieap.util.datastore.DataStore;

import java.math.BigInteger;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds a data window in code, without a definition file or a data set: attributes, headers and
 * editers are added one by one (each numbered after the ones before), the rows are given as
 * strings, and the window is rendered as the data window tag renders one.
 */
public class DataWindowWorkShop {

	private DataWindowDocument dwDoc = DataWindowDocument.Factory.newInstance();

	private DataWindowDocument.DataWindow dwBean;

	private ArrayList rows = new ArrayList();

	public DataWindowWorkShop() {
		dwBean = dwDoc.addNewDataWindow();
		dwBean.setType(DataWindowType.GRID_EDIT);
		dwBean.setTitle("");
		dwBean.setWidth(BigInteger.valueOf(100));
		dwBean.setHeight(BigInteger.valueOf(100));
		dwBean.setIsAutoRemove(true);
		dwBean.setIsEmptyOnCreate(false);
		dwBean.addNewAttributes();
		dwBean.addNewHeaders();
	}

	public AttributeDocument.Attribute addNewAttribute() {
		AttributeDocument.Attribute att = dwBean.getAttributes().addNewAttribute();
		int index = dwBean.getAttributes().sizeOfAttributeArray();
		att.setIndex(BigInteger.valueOf(index));
		att.setTitle(String.valueOf(index));
		att.setDataType(DataType.STRING);
		att.setType(EditerType.INPUT);
		att.setIsNullable(true);
		att.setWidth(BigInteger.valueOf(100));
		return att;
	}

	public HeaderDocument.Header addNewHeader() {
		HeaderDocument.Header header = dwBean.getHeaders().addNewHeader();
		header.setAttrIndex(BigInteger.valueOf(dwBean.getHeaders().sizeOfHeaderArray()));
		return header;
	}

	public EditerDocument.Editer addNewEditer() {
		if (dwBean.getEditers() == null) {
			dwBean.addNewEditers().setIsAutoDraw(true);
			dwBean.getEditers().setColsInOneRow(BigInteger.ONE);
		}
		EditerDocument.Editer editer = dwBean.getEditers().addNewEditer();
		editer.setAttrIndex(BigInteger.valueOf(dwBean.getEditers().sizeOfEditerArray()));
		return editer;
	}

	/**
	 * One value per attribute, in attribute order. The array is copied, so the caller may reuse it.
	 */
	public void addRowData(String[] data) {
		rows.add(data.clone());
	}

	/**
	 * The data window alone, for a partial refresh.
	 */
	public String toDataWindowString(HttpServletRequest request) throws Exception {
		XMLDWMetaData metaData = new XMLDWMetaData();
		metaData.setID("workshop");
		metaData.setXmlBean(dwDoc);
		DataWindow dw = DataWindowFactory.getInstance().newDataWindow(metaData, new DataStore());
		return dw.render().render(request, rows);
	}

	/**
	 * A whole page holding the data window.
	 */
	public String toHtmlString(HttpServletRequest request) throws Exception {
		return new StringBuffer("<html>\n<body>\n").append(toDataWindowString(request))
				.append("</body>\n</html>\n").toString();
	}
}
