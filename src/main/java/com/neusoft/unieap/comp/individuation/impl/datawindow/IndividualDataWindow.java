/*
 * Loads and saves a user's DataWindow personalization as attr/content rows in the UP_INDIVIDUAL
 * table, keyed by person id, type and resource URL. getIndividuation first records the window's
 * current header, page size and sort settings as a hidden HTML span on the window. It then reads
 * the saved rows and applies each one to the window's XML metadata or data store through
 * parseAttr. Saved values that do not fit the window's headers, or that equal its current page
 * size, are passed to the inherited deleteIndividuation. updateIndividuation replaces the saved
 * rows for a resource inside one transaction.
 */
package com.neusoft.unieap.comp.individuation.impl.datawindow;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.MetaDataImpl;
import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.comp.datawindow.DataWindow;
import com.neusoft.unieap.comp.datawindow.impl.XMLDataWindow;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.comp.individuation.EAPIndividual;
import com.neusoft.unieap.comp.individuation.Individual;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.datawindow.metadata.xml.HeaderDocument;
import com.neusoft.unieap.datawindow.metadata.xml.HeadersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.Order;
import com.neusoft.unieap.datawindow.metadata.xml.OrderInfoDocument;
import com.neusoft.unieap.util.datastore.DataStore;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;

import org.apache.commons.logging.LogFactory;

public class IndividualDataWindow extends EAPIndividual implements Individual {

	public IndividualDataWindow() {
		super();
	}
	
	/**
	 * @see com.neusoft.unieap.comp.individuation.Individual#getIndividuation(com.neusoft.unieap.bl.context.AppContext,
	 *      java.lang.String, java.lang.String)
	 */
	public Object getIndividuation(AppContext context, String type,
			String resourceURL) {
		// The window is removed from the context once it is read. A value that is not a DataWindow
		// gets no snapshot and no applied settings, and only the saved properties are returned.
		Object datawindow = context.getProperty("datawindow");
		context.removeProperty("datawindow");
		// The saved rows come back as properties (attr to content), as IndividualAction reads
		// them; a DataWindow in the context also gets them applied in place.
		Properties saved = new Properties();
		DataWindow dw = datawindow instanceof DataWindow ? (DataWindow)datawindow : null;
		// The snapshot is taken before any saved row is applied, so the span reflects the window's
		// settings before personalization.
		if(dw != null)
			setModificationXml(dw,resourceURL);
		DBPersistenceManager pm = getPM();
		try {
			// 获取当前登陆的用户id
			String psnid = context.getPerson().getID();
			// 组织检索sql与执行检索（单引号转义）
			String sql = new StringBuffer("select attr, content from UP_INDIVIDUAL")
					.append(
							" where psnid='".concat(psnid.replace("'", "''"))
									.concat("' and type='").concat(type.replace("'", "''"))
									.concat("' and resourceurl='")
									.concat(resourceURL.replace("'", "''")).concat("'"))
					.toString();
			// Rows are matched on the type argument as given, while the deletes in the parse
			// methods and in updateIndividuation pass DATAWINDOW.
			DataSet dataSet = (DataSet) pm.executeQuery(sql);

			// Each row's attr chooses a parser; unknown attrs are ignored. The DataWindow is
			// changed in place.
			while (dataSet.next()) {
				// A repeated attr overwrites the earlier value in saved and is applied to the
				// window again.
				saved.put(dataSet.getString("attr"), dataSet.getString("content"));
				if(dw != null)
					parseAttr(dataSet.getString("attr"), dataSet
							.getString("content"), dw, context, resourceURL);
			}
		} catch (DrmException e) {
			// Only DrmException is caught here. The partly filled properties are still returned,
			// and the manager is closed in every case.
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} finally {
			pm.close();
		}
		return saved;
	}
	
	/**
	 * Writes a hidden span whose id ends in the metadata ID and whose resourceURL attribute is
	 * escaped. It holds three typed spans. The header span lists attrIndex:hidden:fixed for each
	 * header with T or F, e.g. "1:T:F,2:F:T" for a hidden first column and a fixed second one. The
	 * pageSize span holds the page size, and the order span holds attrIndex:order or is empty. The
	 * window must be an XMLDataWindow with XMLDWMetaData, or the casts throw.
	 */
	@SuppressWarnings("deprecation")
	private void setModificationXml(DataWindow dw,String resourceURL){
		XMLDWMetaData xmlMetaData = (XMLDWMetaData)dw.getMetaData(); 
		DataWindowDocument.DataWindow dwBean = ((DataWindowDocument)xmlMetaData.getXmlBean()).getDataWindow();
		StringBuffer buf = new StringBuffer();
		buf.append("\n<span style='display:none' id=\"dwIndividualMessage_")
		.append(xmlMetaData.getID()).append("\" resourceURL=\"")
		.append(escapeHtml(resourceURL))
		.append("\">\n");
		//<!-- 头部信息 -->  
		buf.append("<span type=header>");
		for (int i = 0; i < dwBean.getHeaders().sizeOfHeaderArray(); i++) {
			HeaderDocument.Header header = dwBean.getHeaders().getHeaderArray(i);
			if (i != 0) {
				buf.append(",");
			}
			buf.append(String.valueOf(header.getAttrIndex()))
							.append(":").append(header.getIsHidden()?"T":"F").append(":").append(header.getIsFixed()?"T":"F");
		}
		buf.append("</span>\n");
		//<!-- PageSize信息 -->
		buf.append("<span type=pageSize>");
		String pageSize = "";
		// A page size of 0 on the data store falls back to the page size in the dataset metadata.
		if(dw.getDataStore().getPageSize() == 0){
			pageSize = String.valueOf(((MetaDataImpl)MetaDataManager.getInstance().getDataSetMetaData(dw.getDataStore().getDatasetName())).getPageSize());
		}else{
			pageSize = String.valueOf(dw.getDataStore().getPageSize());
		}
		buf.append(pageSize);
		buf.append("</span>\n");
		//<!-- 排序信息 -->	
		buf.append("<span type=order>");
		if(dwBean.getOrderInfo() != null){
			buf.append(new StringBuffer().append(dwBean.getOrderInfo().getAttrIndex()).append(":").toString()
							.concat(dwBean.getOrderInfo().getOrder().toString()));
		}
		buf.append("</span>\n");
		
		buf.append("</span>\n");
		
		((XMLDataWindow)dw).setModifaction(buf.toString());
	}

	/**
	 * Replaces &, <, >, " and ' with entities so the resource URL can sit inside a double-quoted
	 * attribute; a null input is returned as null.
	 */
	private String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Dispatches on attr to header, pageSize or order; any other key leaves the window unchanged.
	 */
	private void parseAttr(String key, String value, DataWindow dw,
			AppContext context, String resourceURL) {
		XMLDWMetaData xmlMetaData = (XMLDWMetaData)dw.getMetaData();
		DataWindowDocument.DataWindow dwBean = ((DataWindowDocument)xmlMetaData.getXmlBean()).getDataWindow();
		if ("header".equals(key)) {
			parseHeader(value,  dwBean.getHeaders(), context, resourceURL);
		} else if("pageSize".equals(key)){
			parsePageSize(value, dw.getDataStore(), context, resourceURL);
		}else if("order".equals(key)){
			parseOrder(value, dwBean, context, resourceURL);
		}
	}
	
	/**
	 * The content must hold one attrIndex:hidden:fixed triple per existing header. On a count
	 * mismatch the saved header row is deleted and the headers are left as they are. Otherwise
	 * header j takes the j-th triple, so "2:F:F,1:T:F" puts attribute 2 first and attribute 1,
	 * hidden, second. Only the letter T sets a flag.
	 */
	private void parseHeader(String value, HeadersDocument.Headers headers, AppContext context,String resourceURL){
		String[] result = value.split(",");
		if(headers.sizeOfHeaderArray() != result.length){
			deleteIndividuation(context,"DATAWINDOW",resourceURL,"header");
			return;
		}
		for (int j = 0; j < headers.getHeaderArray().length; j++) {
			String[] temp = result[j].split(":");
			HeaderDocument.Header header = headers.getHeaderArray(j); 
			header.setAttrIndex(new BigInteger(temp[0]));
			header.setIsHidden( "T".equals(temp[1]));
			header.setIsFixed("T".equals(temp[2]));
		}
	}
	
	/**
	 * The content is attrIndex:order. When the window has no order, one is created only if the
	 * index matches some header's attrIndex; otherwise the saved order row is deleted. An existing
	 * order is overwritten without that check.
	 */
	private void parseOrder(String value,DataWindowDocument.DataWindow dwBean, AppContext context, String resourceURL){
		OrderInfoDocument.OrderInfo info = dwBean.getOrderInfo();
		String[] result = value.split(":");
		if(info == null){
			HeaderDocument.Header[]  header = dwBean.getHeaders().getHeaderArray();
			for (int i = 0; i < header.length; i++) {
				if(result[0].equals(new StringBuffer().append(header[i].getAttrIndex()).toString())){
					info = dwBean.addNewOrderInfo();
					info.setAttrIndex(BigInteger.valueOf(Long.parseLong(result[0])));
					info.setOrder(Order.Enum.forString(result[1]));					
					return;
				}
			}
			deleteIndividuation(context,"DATAWINDOW",resourceURL,"order");
			return;
		}
		
		info.setAttrIndex(BigInteger.valueOf(Long.parseLong(result[0])));
		info.setOrder(Order.Enum.forString(result[1]));
	}
	
	/**
	 * A saved size equal to the current one is deleted instead of applied. Otherwise the text is
	 * parsed as an int and set on the data store.
	 */
	private void parsePageSize(String value,DataStore ds,AppContext context, String resourceURL){
		if(value.equals(String.valueOf(ds.getPageSize()))){
			deleteIndividuation(context,"DATAWINDOW",resourceURL,"pageSize");
			return;
		}
		ds.setPageSize(Integer.parseInt(value));
	}
	
	/**
	 * The content is a string of attr#content pairs joined by ';', e.g.
	 * "header#1:F:F,2:T:F;pageSize#20" gives two rows. Inside one transaction, the inherited
	 * three-argument deleteIndividuation is called for the resource, and then the pairs are
	 * inserted as a batch with attr and content bound as parameters. The type argument is not
	 * used; DATAWINDOW is always written. Returns 1 after commit, or 0 after rollback on any
	 * exception.
	 */
	public int updateIndividuation(AppContext context, String type,
			String resourceURL, Object content) {
		String psnid = context.getPerson().getID();
		DrmService uls = DrmSysManager.getService();
		Context ctx = uls.getInitialContext();
		UDOLinkTransaction tx = null;
		DBPersistenceManager pm = null;
		try {
			tx = (UDOLinkTransaction) ctx
					.lookup("java:comb/UDOLinkTransaction");
			tx.beginTran();
			this.deleteIndividuation(context,"DATAWINDOW",resourceURL);
			
			String sql = new StringBuffer("insert into UP_INDIVIDUAL")
					.append("(psnid,type,resourceurl,attr,content) values('"
							.concat(psnid.replace("'", "''")).concat("','").concat("DATAWINDOW")
							.concat("','").concat(resourceURL.replace("'", "''"))
							.concat("',?,?)")).toString();
			 
			String indt = (String) content;
			String[] individual = indt.split(";");
			List list = new ArrayList();
			for (int i = 0; i < individual.length; i++) {

				String[] attr = individual[i].split("#");

				// A pair without '#' has no attr[1] and throws, which rolls back the whole update.
				Object[] obo = { attr[0], attr[1] };
				list.add(obo);
			}
			pm = this.getPM();
			pm.executeUpdateBatch(sql, list);
			tx.commitTran();
			return 1;
		} catch (Exception e) {
			tx.rollbackTran();
			return 0;
		} finally {
			if (pm != null)
				pm.close();
		}
    
	}

}
