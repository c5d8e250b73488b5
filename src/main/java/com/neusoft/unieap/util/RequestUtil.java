/*
 * Wraps one HttpServletRequest and turns its form data into DataStore and DataWindow objects kept
 * in the session. The constructor sets the partial-refresh flag from the isPartlyRefresh parameter
 * and then parses every dwUpdateXml_ and dwQueryXml_ parameter. Every parameter read depends on
 * that flag. In partial-refresh mode, values come from the request body, parsed once and kept in
 * request attributes. Otherwise they come from the servlet parameters, which may be re-decoded
 * from ISO-8859-1 to UTF-8. Update methods load session stores named by dwNames, apply their
 * update XML and cancel every store on failure. The no-argument results are memoized by flags and
 * the tab-page variants per tab id.
 */
package com.neusoft.unieap.util;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.bo.BOApplicationImpl;
import com.neusoft.unieap.bo.BORequest;
import com.neusoft.unieap.bo.BOWriter;
import com.neusoft.unieap.bo.impl.BORequestImpl;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.unieap.datawindow.metadata.xml.FilterDocument;
import com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument;
import com.neusoft.unieap.debug.DSARequest;
import com.neusoft.unieap.debug.DataSetAssistant;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.misc.StreamTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.DataStoreTool;
import com.neusoft.unieap.util.datastore.debug.DataStoreDebug;
import com.neusoft.util.impl.RequestImpl;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.SequencedHashMap;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Document;

/**
 * <p>对HTTP请求进行打包，将HTTP请求中传来的XML数据加以解析，生成用于更新数据窗口内容的UnieapDataStore对象</p> 
 * <p>该类需要对原始的HttpServletRequest对象进行封装，所以需要通过对请求生命期内定义本工具类的单实例来获取生成的UnieapDataStore对象 </p>
 * <p>目前本工具类支持二种请求方式：</p>
 * <ul>
 * <li>正常（Normal）form提交的请求方式</li>
 * <li>局部刷新页面的请求方式</li>
 * </ul>
 *
 */
public class RequestUtil {

	private HttpServletRequest request;

	/**
	 * Set once in the constructor; when true, every parameter lookup reads the parsed body instead
	 * of the servlet parameter API.
	 */
	private boolean isPartlyRefresh = false;
	
	/**
	 * Keyed by the name each parsed DwUpdateXml reports rather than by the parameter suffix; a
	 * later entry with the same name replaces an earlier one.
	 */
	private HashMap dwUpdateXmls;
	/**
	 * Filled the same way from dwQueryXml_ parameters, keyed by the name each DwQueryXml reports.
	 */
	private HashMap dwQueryXmls;
	/**
	 * Insertion-ordered map from data window name to its session DataStore, following the order of
	 * dwNames; the tab-page getOriDataStores also assigns this field.
	 */
	private SequencedHashMap oriDataStores;
	/**
	 * After getUpdatedDataStores runs, this is the same map object as oriDataStores, so the
	 * updates act on those stores in place.
	 */
	private SequencedHashMap dataStores;

	/**
	 * Memo flags: once set, the no-argument getters return the cached map without reading the
	 * session or applying updates again.
	 */
	private boolean hasGetOriDataStores = false;
	private boolean hasGetDataStores = false;
	
	/**
	 * Tab标签页进行数据更新过程中保留的数据窗口描述符数据
	 */
	Map upDateStoreMap;
	
	/**
	 * Tab标签页进行数据更新过程中保留的修改模式串数据
	 */
	private Map tabUpDateStringMap;
	
	public RequestUtil(HttpServletRequest request) {
		this.request = request;
		String strIsPartlyRefresh = request.getParameter("isPartlyRefresh");
		if (strIsPartlyRefresh != null && strIsPartlyRefresh.equalsIgnoreCase("true")) {
			isPartlyRefresh = true;
		}
		// The mode flag must be set before these calls, because they list parameter names from the
		// body or from the servlet request depending on it.
		initDwUpdateXmls();
		initDwQueryXmls();
	}

	/**
	 * 根据参数名称获得参数
	 * @param paraName
	 * @return 参数值
	 */
	public String getParameter(String paraName) {
		// Body values were already decoded as UTF-8 during parsing, so they skip the re-decoding
		// below.
		if (isPartlyRefresh) {
			return getPostData(paraName);
		}
		String paraValue = request.getParameter(paraName);
		// When the container did not decode as UTF-8, the value is taken as UTF-8 bytes read as
		// ISO-8859-1 and rebuilt; for example, the two chars of a two-byte UTF-8 sequence become
		// one char. SystemConfig.isRequestDecode switches this off.
		if (request.getCharacterEncoding() == null || !request.getCharacterEncoding().equalsIgnoreCase("UTF-8")) {
			if(paraValue == null)
				return null;
			if(!SystemConfig.isRequestDecode )
				return paraValue;
			try {
				paraValue = new String(paraValue.getBytes("8859_1"), "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				// On failure the error is logged and the value is returned undecoded.
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
		}
		return paraValue;
	}
    
	/**
	 * 由于存在多个值相同参数名的情况，所以返回的是一个字符串的数组
	 * 
	 * @param paraName
	 * @see HttpServletRequest#getParameterValues(String paraName)
	 * @return 参数值
	 */
	public String[] getParameters(String paraName) {
		if (isPartlyRefresh) {
			return getPostDatas(paraName);
		}
		String[] paraValues = request.getParameterValues(paraName);
		if (request.getCharacterEncoding() == null || !request.getCharacterEncoding().equalsIgnoreCase("UTF-8")) {
			if(paraValues == null)
				return null;
			if(!SystemConfig.isRequestDecode )
				return paraValues;
			try {
				for(int i=0;i<paraValues.length;i++){
					// Elements are rewritten in place in the array that getParameterValues
					// returned.
					paraValues[i]=new String(paraValues[i].getBytes("8859_1"), "UTF-8");
				}
				return paraValues;
			} catch (java.io.UnsupportedEncodingException e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
		}
		return paraValues;
	}

	public Object getAttribute(String name) {
		return request.getAttribute(name);
	}
	/**
	 * @param paraName
	 * @return 参数值
	 */
	private String getPostData(String paraName) {
		// A null name returns null before the body is touched.
		if (paraName == null) {
			return null;
		}
		
		// The parsed map lives in request attributes, so every RequestUtil built on the same
		// request shares one parse.
		parsePostData(request);
		
		Map postData = (Map)request.getAttribute("POST_DATA_IN_PART_REFRESH");
		// When a name repeats, only its first value is returned; a missing name gives null.
		String[] results = (String[])postData.get(paraName);
		if (results != null && results.length > 0) { 
			return results[0];
		}	
		return null;
	}	
	/**
	 * @param paraName
	 * @return 参数值
	 */
	private String[] getPostDatas(String paraName) {
		if (paraName == null) {
			return null;
		}
		
		parsePostData(request);
		
		Map postData = (Map)request.getAttribute("POST_DATA_IN_PART_REFRESH");
		// Gives null for a name that is not in the body.
		return (String[])postData.get(paraName);
	}	

	private void parsePostData(HttpServletRequest request) {
		// The body stream can be consumed only once, so this attribute keeps the body from being
		// parsed again.
		String hasParsedPostData = (String)request.getAttribute("HAS_PARSED_POST_DATA");
		if ("TRUE".equals(hasParsedPostData)) { return; }
		
		// map of key-post parameter, value-value of post parameter
		HashMap postData = null;
		
		try {
			request.getInputStream();
			// The whole body is decoded as UTF-8, whatever encoding the request declares.
			String servletContent = new String(StreamTool.getArrayFromIS(request.getInputStream(), -1), "utf-8");
			
			postData = parseQueryString(servletContent);
		}
		catch (Exception e) {			
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			// Errors include the IllegalArgumentException from parseQueryString for a pair without
			// '=' or a bad escape. With an empty map stored, every parameter of the request then
			// reads as absent instead of failing.
			postData = new HashMap();
		}
		request.setAttribute("POST_DATA_IN_PART_REFRESH", postData);
		request.setAttribute("HAS_PARSED_POST_DATA", "TRUE");
	}	

	/**
	 * Splits on '&', decodes name and value, and gathers repeated names into growing arrays; e.g.
	 * "a=1&a=2&b=x=y" gives a -> [1, 2] and b -> [x=y], since only the first '=' splits.
	 * StringTokenizer skips empty tokens, and null input gives an empty map.
	 */
	private HashMap parseQueryString(String s) {
		String[] valArray = null;
		HashMap ht = new HashMap();
		
		if (s != null) {
			StringBuffer sb = new StringBuffer();
			StringTokenizer st = new StringTokenizer(s, "&");
			while (st.hasMoreTokens()) {
				String pair = st.nextToken();
				int pos = pair.indexOf('=');
				if (pos == -1) {
					// One pair without '=' aborts the whole parse.
					throw new IllegalArgumentException();
				}
				String key = parseName(pair.substring(0, pos), sb);
				String val = parseName(pair.substring(pos+1, pair.length()), sb);
				if (ht.containsKey(key)) {
					String oldVals[] = (String[])ht.get(key);
					// Each repeat copies the old values into an array one longer.
					valArray = new String[oldVals.length + 1];
					for (int i = 0; i < oldVals.length; i++) {
						valArray[i] = oldVals[i];
					}
					valArray[oldVals.length] = val;
				} else {
					valArray = new String[1];
					valArray[0] = val;
				}
				ht.put(key, valArray);
			}
			return ht;
		} else {
			return ht;
		}	
	}	

	/**
	 * Clears the shared buffer first, so key and value parsing can reuse it. '+' is kept as is.
	 * Each %XX becomes the single char with that code, so "%C3%A9" yields the two chars U+00C3 and
	 * U+00A9.
	 */
	private String parseName(String s, StringBuffer sb) {
		sb.setLength(0);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '%':
				try {
					// Parses the two hex digits after '%' and skips over them.
					sb.append((char) Integer.parseInt(s.substring(i+1, i+3), 16));
					i += 2;
				} catch (NumberFormatException e) {
					// Non-hex digits reject the whole body.
					throw new IllegalArgumentException();
				} catch (StringIndexOutOfBoundsException e) {
					// A '%' within the last two chars lacks digits, so the rest of the string is
					// appended literally. With two chars left, i moves one further, so the loop
					// ends after its own increment.
					String rest = s.substring(i);
					sb.append(rest);
					if (rest.length()==2)	{
						i++;
					}
				}
			break;
			default:
			sb.append(c);
			break;
			}
		}
		return sb.toString();
	}
	
	private String[] getDataWindowNames(){
		// Joins every dwNames value with commas, drops the leading comma and splits again.
		// Repeated parameters and comma lists are flattened alike: ["a,b", "c"] gives a, b, c.
		String[] dwNames = this.getParameters("dwNames");
		if(dwNames ==null){
			return new String[0];
		}
		String dw = "";
		for(int i=0;i<dwNames.length;i++){
			dw= new StringBuffer(String.valueOf(dw)).append(",").append(dwNames[i]).toString();
		}
		dw = dw.substring(1);
		return StrTool.split(dw,",");
	}

	private void initDwUpdateXmls() {
		dwUpdateXmls = new HashMap();
		Enumeration e = null;
		if (isPartlyRefresh) {
			parsePostData(request);
		    HashMap postData = (HashMap)request.getAttribute("POST_DATA_IN_PART_REFRESH");
			e = IteratorUtils.asEnumeration(postData.keySet().iterator());
		} else {
			e = request.getParameterNames();
		}
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			// Only non-blank values are parsed, each under the data window name that its own XML
			// reports.
			if (key.startsWith("dwUpdateXml_")) {
				String updateXml = getParameter(key);
				if(!StrTool.isValid(updateXml))continue;
				// Each CRLF becomes the reference &#xa;, so the line break survives as a newline
				// even inside attribute values, where XML parsing would normalize a literal line
				// break to a space.
				updateXml = StrTool.replace(updateXml, "\r\n", "&#xa;");
                DataStoreDebug.outString(key);
				DataStoreDebug.outXmlString(updateXml);
				Document doc = DOMTool.loadDocumentFromStr(updateXml, "UTF-8");
				DwUpdateXml dwUpdateXml = new DwUpdateXml(DOMTool.getSingleNode(doc, "dataObjs"));
				dwUpdateXmls.put(dwUpdateXml.getDwName(), dwUpdateXml);
			}
		}
	}

	private void initDwQueryXmls() {
		dwQueryXmls = new HashMap();
		Enumeration e = null;
		if (isPartlyRefresh) {
			parsePostData(request);
		    HashMap postData = (HashMap)request.getAttribute("POST_DATA_IN_PART_REFRESH");
			e = IteratorUtils.asEnumeration(postData.keySet().iterator());
		} else {
			e = request.getParameterNames();
		}
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			// Same scan as initDwUpdateXmls but rooted at filters, and no line-break replacement
			// is done here.
			if (key.startsWith("dwQueryXml_")) {
				String queryXml = getParameter(key);
				if(!StrTool.isValid(queryXml))continue;
				DataStoreDebug.outString(key);
				DataStoreDebug.outXmlString(queryXml);
				Document doc = DOMTool.loadDocumentFromStr(queryXml, "UTF-8");
				DwQueryXml dwQueryXml = new DwQueryXml(DOMTool.getSingleNode(doc, "filters"));
				dwQueryXmls.put(dwQueryXml.getDwName(), dwQueryXml);
			}
		}
	}
	/**
	 * 获得原始的临时UnieapDataSotre对象数组（未经更新处理）
	 * @return 原始的临时UnieapDataSotre对象数组
	 */
	private SequencedHashMap getOriDataStores() {
		if(hasGetOriDataStores){
			return oriDataStores;
		}
		oriDataStores = new SequencedHashMap();
		
		String[] dwNames = getDataWindowNames();
		
		for (int i = 0; i < dwNames.length; i++) {
			DwUpdateXml dwUpdateXml = (DwUpdateXml) dwUpdateXmls.get(dwNames[i]);
			// Only names with an update XML get an entry; the store is looked up in the session
			// under the dwid carried in that XML and is null when the session holds none.
			if (dwUpdateXml != null) {
				DataStore store = (DataStore) request.getSession().getAttribute(dwUpdateXml.getDwid());
				oriDataStores.put(dwNames[i], store);
			}
			
			// For every listed name, with or without update XML, the value of dw_<name>_parameters
			// is copied into the AppContext from AppContextImpl.getInstance().
			String key = new StringBuffer("dw_").append(dwNames[i]).append("_parameters").toString();
			AppContext context = AppContextImpl.getInstance();
			if(getParameter(key)!=null){
				context.setProperty(key, getParameter(key));
			}
			
		}
		hasGetOriDataStores = true;
		return oriDataStores;
	}

	/**
	 * 获得最终的UnieapDataStore对象数组
	 *
	 * @return 根据Http请求中的参数生成的用于更新数据窗口的数组
	 */
	public SequencedHashMap getUpdatedDataStores() throws EAPException{
		if(hasGetDataStores){
			return dataStores;
		}
		// The same map as oriDataStores is used, so the stores are updated in place.
		dataStores = getOriDataStores();
		DataStoreTool storeTool = new DataStoreTool();
		
		try {
		    for (int i=0; i<dataStores.size(); i++) {
				// SequencedHashMap.get(int) returns the key at that position, and the key then
				// finds the store; each key has an update XML by construction.
				String dwName = dataStores.get(i).toString();
				DataStore store = (DataStore)dataStores.get(dwName);
				DwUpdateXml dwUpdateXml = (DwUpdateXml)dwUpdateXmls.get(dwName);
				storeTool.updateWithXml(store, dwUpdateXml.getNode());
		    }
		} catch (EAPException e) {
			// On the first failure, every store in the map, including ones not yet reached,
			// cancels its updates. hasGetDataStores stays false, so a later call applies the XML
			// again to the same cached stores.
			for (int i=0; i<dataStores.size(); i++) {
				DataStore store = (DataStore)dataStores.getValue(i);
				store.cancelUpdates();
			}
			throw e;
		}
		hasGetDataStores = true;
		return dataStores;
	}
	/**
	 * 获得指定数据窗口的DataStore对象
	 *
	 * @param dwName 数据窗口名称
	 * @return 根据Http请求中的参数生成的用于指定数据窗口的DataStore对象
	 */
	public DataStore getUpdatedDataStore(String dwName) throws Exception{
		// Makes sure the updates have run; an unlisted name returns null.
		getUpdatedDataStores();
		return (DataStore)dataStores.get(dwName);
	}
	/**
	 * 获得指定数据窗口的所选择数据行的索引
	 *
	 * @param dwName 数据窗口名称
	 * @return 根据Http请求中的数据窗口描述符XML数据获得的指定数据窗口的所选择数据行的索引
	 */
	public int[] getSelectedDataObjIndex(String dwName) throws Exception {
		DataStoreTool storeTool = new DataStoreTool();
		DwUpdateXml dwUpdateXml = (DwUpdateXml) dwUpdateXmls.get(dwName);
		// Only names whose update XML was in the request are known; other names throw.
		if(dwUpdateXml == null) {
			throw new EAPException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.util.RequestUtil.getSelectedDataObjIndex"));
		}
		return dwUpdateXml.getSelectedDataObjIndex();
	}

	/**
	 * 获得单个临时的DataStore对象
	 * @return 本Http请求中可能存在的一个未经更新处理的DataStore对象
	 */
	public DataStore getSingleDataStore() throws Exception{
		String dwName = getParameter("dwName");
		// The session key comes from the dwid_<dwName> parameter; a missing dwName gives the
		// parameter name "dwid_null".
		String dwid = getParameter(new StringBuffer("dwid_").append(dwName).toString());
		
		String key = new StringBuffer("dw_").append(dwName).append("_parameters").toString();
		AppContext context = AppContextImpl.getInstance();
		
		if(getParameter(key)!=null){
			context.setProperty(key, getParameter(key));
		}
		
		DataStore store = (DataStore)request.getSession().getAttribute(dwid);

		return store;
	}
	/**
	 * 获得请求中各数据窗口对应的DataStore对象数组（未经更新处理）
	 *
	 * @return 根据Http请求中的参数从session中取得的DataStore对象数组
	 */
	public DataStore[] getDataStores() throws Exception {
		// Unlike getDataWindowNames, dwName values are used as given, without splitting on commas.
		String[] dwNames = getParameters("dwName");
		DataStore[] stores = new DataStore[dwNames.length];

		for (int i = 0; i < dwNames.length; i++) {
			String key = new StringBuffer("dw_").append(dwNames[i]).append("_parameters").toString();
			AppContext context = AppContextImpl.getInstance();
			if(getParameter(key)!=null){
				context.setProperty(key, getParameter(key));
			}
			
			stores[i] = (DataStore)request.getSession().getAttribute(getParameter(new StringBuffer("dwid_").append(dwNames[i]).toString()));
		}
		return stores;
	}
	
	/*
	 * 从session中清除dataStore
	 */
	public void removeDataStore(String dwid){
		request.getSession().removeAttribute(dwid);
	}

	/**
	 * 获得单个DataWindow对象（未经更新处理）
	 * @return 本Http请求中dwName所指的、保存在session中的DataWindow对象
	 */
	public DataWindow getSingleDataWindow() {
		String dwName = getParameter("dwName");
		String dwid = getParameter(new StringBuffer("dwid_").append(dwName).toString());
		return (DataWindow) request.getSession().getAttribute(dwid);
	}

	/**
	 * 获得请求中各数据窗口对应的DataWindow对象，并以dwUpdateXml_中的修改更新之
	 *
	 * @param responseUtil 更新中的提示信息经它写回客户端
	 * @return 数据窗口名称 -> DataWindow 的有序HashMap
	 */
	public SequencedHashMap getDataWindows(ResponseUtil responseUtil) throws Exception {
		// Collects, in dwNames order, the session DataWindow of each listed name that has update
		// XML. This is not memoized, so each call applies the XML again.
		SequencedHashMap dataWindows = new SequencedHashMap();
		String[] dwNames = getDataWindowNames();
		for (int i = 0; i < dwNames.length; i++) {
			DwUpdateXml dwUpdateXml = (DwUpdateXml) dwUpdateXmls.get(dwNames[i]);
			if (dwUpdateXml == null) continue;
			dataWindows.put(dwNames[i], request.getSession().getAttribute(dwUpdateXml.getDwid()));
		}
		try {
			for (int i = 0; i < dataWindows.size(); i++) {
				DataWindow dw = (DataWindow) dataWindows.getValue(i);
				dw.setRequest(this);
				dw.setResponse(responseUtil);
				// get(i) yields the key at that position, which selects the matching update XML.
				dw.updateWithXml(((DwUpdateXml) dwUpdateXmls.get(dataWindows.get(i))).getNode());
			}
		} catch (Exception e) {
			// If any window fails, every collected window, including those already updated,
			// cancels its modifications before the exception propagates.
			for (int i = 0; i < dataWindows.size(); i++) {
				((DataWindow) dataWindows.getValue(i)).cancelAllModifys();
			}
			throw e;
		}
		return dataWindows;
	}

	/**
	 * 将本请求的参数与属性放入DataSet调试辅助处理请求对象
	 * @param dsa DataSet辅助对象，其中已有的请求对象（数据窗口配置的参数）保留
	 * @return DataSet调试辅助处理请求对象
	 */
	public DSARequest getDSARequest(DataSetAssistant dsa) {
		// An existing DSARequest on dsa is reused, and this request's parameters and attributes
		// are added to it.
		DSARequest dsaRequest = dsa.getDSARequest();
		if (dsaRequest == null) {
			dsaRequest = new DSARequest();
		}
		copyRequestTo(dsaRequest);
		return dsaRequest;
	}

	/**
	 * 获得交给BOController的请求：本请求的参数与属性、更新过的DataWindow、application与输出
	 * @param response 写回客户端的响应
	 * @return BORequest
	 */
	public BORequest getBORequest(HttpServletResponse response) throws Exception {
		ResponseUtil responseUtil = new ResponseUtil(response);
		BORequestImpl boRequest = new BORequestImpl();
		copyRequestTo(boRequest);
		// Building the BORequest runs getDataWindows, so every dwUpdateXml_ change is applied
		// here; on failure the windows are cancelled and the exception propagates.
		boRequest.setDataWindows(getDataWindows(responseUtil));
		boRequest.setBOApplication(new BOApplicationImpl(request.getSession().getServletContext()));
		boRequest.setBOWriter(new BOWriter(responseUtil));
		return boRequest;
	}
	
	/**
	 * 将本请求的参数（值为String[]）与属性放入request对象
	 */
	private void copyRequestTo(RequestImpl target) {
		// Names come from the same source that getParameters reads, so values pass through its
		// re-decoding. In partial-refresh mode, the attributes copied afterwards include
		// POST_DATA_IN_PART_REFRESH and HAS_PARSED_POST_DATA.
		Enumeration e = null;
		if (isPartlyRefresh) {
			parsePostData(request);
			HashMap postData = (HashMap)request.getAttribute("POST_DATA_IN_PART_REFRESH");
			e = IteratorUtils.asEnumeration(postData.keySet().iterator());
		} else {
			e = request.getParameterNames();
		}
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			target.setParameter(key, getParameters(key));
		}
		e = request.getAttributeNames();
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			target.setAttribute(key, request.getAttribute(key));
		}
	}

	public boolean isPartlyRefresh() {
		return isPartlyRefresh;
	}
	

    /**
     * Reparses dwQueryXml_<dwName> with XMLBeans instead of using dwQueryXmls and returns each
     * filter value in document order. A missing parameter or an XmlException, which is thrown
     * before the loop, gives an empty vector.
     */
    public Vector getFilterValueArray(String dwName) {
		Vector vparas = new Vector();
		FiltersDocument.Filters newFilters = null;
		try {
			String queryXml = getParameter(new StringBuffer("dwQueryXml_")
					.append(dwName).toString());
			if (queryXml == null) {
				return vparas;
			}
			newFilters = FiltersDocument.Factory.parse(formatXmlTag(queryXml,
					"filters")).getFilters();
		    FilterDocument.Filter[] filters = newFilters.getFilterArray();
			String[] filterNames = new String[filters.length];
			for (int i = 0; i < filters.length; i++) {
			    vparas.add(filters[i].getValue());
		    }
	    } catch (XmlException e) {
	    	
	   }
	      return vparas;   
	}
    
    private String formatXmlTag(String xmlStr,String tagName){
		// Text that already names the metadata namespace is returned unchanged.
		if(xmlStr.indexOf("http://www.neusoft.com/unieap/datawindow/metadata/xml")>-1)
			return xmlStr;
		else{
			// Otherwise any xsd declaration is removed and the opening '<'+tagName is rewritten to
			// declare xsd and, as the default, the metadata namespace, so XMLBeans binds the
			// elements. The text must start with exactly '<'+tagName, because that many leading
			// chars are dropped.
			xmlStr = StrTool.replace(xmlStr,"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"","");
			String newxml = new StringBuffer("<").append(tagName).append(" ").toString();
			newxml = new StringBuffer(String.valueOf(newxml)).append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\" ").toString();
			newxml = new StringBuffer(String.valueOf(newxml)).append(xmlStr.substring(new StringBuffer("<").append(tagName).toString().length())).toString();
		return newxml; 
		}
    }
	
	//***********************************************Tab标签页关联数据窗口参数支持*****************************************************
	/**
	 * 由于需要支持Tab标签页功能，所有请求参数以"|"前的特殊字符组成的标签页iframeid作为参数标识前缀
	 * @param attr
	 * @param iframeid
	 * @return
	 */
	public String getParameter(String attr,String iframeid){
		// The tab id is a plain prefix: attr "dwNames" with iframeid "t1" reads parameter
		// "t1dwNames", and a null iframeid gives the prefix "null".
		return getParameter(new StringBuffer(String.valueOf(iframeid)).append(attr).toString());
	}
    
	/**
	 * 由于存在多个值相同参数名的情况，所以返回的是一个字符串的数组
	 * @param attr
	 * @param iframeid
	 * @return
	 */
	public String[] getParameters(String attr,String iframeid){
		return getParameters(new StringBuffer(String.valueOf(iframeid)).append(attr).toString());
	}

	/**
	 * 获得经过更新的DataStore对象数组
	 * @param tabpageid
	 * @return
	 * @throws EAPException
	 */
	public SequencedHashMap getUpdatedDataStores(String tabpageid) throws EAPException{
		//首先从已经更新的Map里面取
		if(upDateStoreMap == null){
			// Results are cached per tab id for the life of this object; on the first call the map
			// is created and the lookup is skipped.
			upDateStoreMap = new HashMap();
		}else if(upDateStoreMap.containsKey(tabpageid)){
			return (SequencedHashMap)upDateStoreMap.get(tabpageid);
		}
		
		//如果没有取到，那么就进行更新
		SequencedHashMap dataStores = getOriDataStores(tabpageid);
		DataStoreTool storeTool = new DataStoreTool();
		
		try {
		    for (int i=0; i<dataStores.size(); i++) {
				// Keys have the form tabpageid:dwName; the part after the colon finds that
				// window's cached update XML.
				String dwNameSpe = dataStores.get(i).toString();
				DataStore store = (DataStore)dataStores.get(dwNameSpe);
				
				DwUpdateXml dwUpdateXml = getUpdateString(getDWNameFromSpecString(dwNameSpe),tabpageid);
				storeTool.updateWithXml(store, dwUpdateXml.getNode());
		    }
		} catch (EAPException e) {
			// Every store is rolled back and nothing is cached for the tab, so a later call tries
			// again.
			for (int i=0; i<dataStores.size(); i++) {
				DataStore store = (DataStore)dataStores.getValue(i);
				store.cancelUpdates();
			}
			throw e;
		}

		upDateStoreMap.put(tabpageid, dataStores);
		
		return dataStores;
	}
	
	/**
	 * 对于取得更新DataStore数组中去除tabpageid部分
	 * @param string
	 * @return
	 */
    private String getDWNameFromSpecString(String string) {
    	// Returns the text after a single colon, e.g. "t1:dw_a" gives "dw_a"; no colon, or a split
    	// other than two parts, gives null.
    	if(string.indexOf(":")==-1){
    		return null;
    	}
		
		String[] array = string.split(":");
		if(array.length!=2){
			return null;
		}
		
		return array[1];
	}

	/**
     * 获得指定数据窗口的DataStore对象
     *
     * @param dwName 数据窗口名称
     * @return 根据Http请求中的参数生成的用于指定数据窗口的DataStore对象
     */
	public DataStore getUpdatedDataStore(String tabpageid,String dwName) throws EAPException{
		SequencedHashMap dataStores = getUpdatedDataStores(tabpageid);
		
		for(int i=0;i<dataStores.size();i++){
			DataStore dataStore = (DataStore)dataStores.getValue(i);
			
			// Matches on the store id prefix before '|', not on the map key.
			if(getDataWindowName(dataStore).equals(dwName)){
				return dataStore;
			}
		}
		return null;
	}
	
	/**
	 * 通过DataStore对象找到它的所对应数据窗口的名称
	 * @param store DataStore对象
	 * @return
	 */
	public String getDataWindowName(DataStore store){
		String storeID = store.getId();
		// The id must contain '|'; the name is the text before the first one, e.g. "dw_a|7" gives
		// "dw_a". Without '|', indexOf gives -1 and substring throws.
		String dwName = storeID.substring(0,storeID.indexOf("|"));
		
		return dwName;
	}

	/**
	 * 获得指定标签页tabpageid拥有的数据窗口对象
	 * @param tabpageid
	 * @return
	 */
	private SequencedHashMap getOriDataStores(String tabpageid){
		// Builds a fresh map on each call. Only names with update XML for this tab are included,
		// keyed tabpageid:dwName in list order. Unlike the no-argument variant, no AppContext
		// properties are set.
		oriDataStores = new SequencedHashMap();
		
		// 每个标签页下的所有数据窗口标识数据
		String[] dwNames = getDataWindowNames(tabpageid);
		
		if(dwNames.length == 0){
			return oriDataStores;
		}
		
		for (int i = 0; i < dwNames.length; i++) {
			
			//表示标签页中有一个数据窗口 dw_
			DwUpdateXml dwUpdateXml = getUpdateString(dwNames[i],tabpageid);
			if (dwUpdateXml == null) continue;
			DataStore store = (DataStore) request.getSession().getAttribute(dwUpdateXml.getDwid());
			
			//为了保证DataStore Map的持续有序性，生成此的键值和方式类似如下
			//tabpageid:xxx
			oriDataStores.put(new StringBuffer(String.valueOf(tabpageid)).append(":").append(dwNames[i]).toString(), store);
			
		}
		return oriDataStores;
	}
	
	private String[] getDataWindowNames(String tabPageid) {
		// Reads only the first value of <tabPageid>dwNames as one comma list of tab:name entries.
		// It keeps names whose prefix equals tabPageid: "t1:a,t2:b,t1:c" with t1 gives a, c.
		String dwNamesOld = this.getParameter("dwNames",tabPageid);
		// 参数为空
		if (dwNamesOld == null) {
			return new String[0];
		}

		// 参数名称的格式为..tabPageid:dwname
		// 是否有有效的 ：分隔符
		String[] dwNames = dwNamesOld.split(",");
		if (dwNames == null) {
			return new String[0];
		}

		String dw = "";
		for (int i = 0; i < dwNames.length; i++) {

			if (dwNames[i].indexOf(":") == -1) {
				// Any entry without a colon makes the whole result empty.
				return new String[0];
			} else {
				String[] tempArray = dwNames[i].split(":");
				if (tempArray[0].equals(tabPageid)) {
					dw = new StringBuffer(String.valueOf(dw)).append(",").append(
							tempArray[1]).toString();
				}
			}

		}
		if (dw.length() == 0) {
			return new String[0];
		}
		dw = dw.substring(1);
		return StrTool.split(dw, ",");
	}
	
	private DwUpdateXml getUpdateString(String dw,String tabpageid){
		//取得dwXML中的<dataObjs><Dwid></Dw>的节点子数据
		if(tabUpDateStringMap == null){
			tabUpDateStringMap = new HashMap();
		}else if(tabUpDateStringMap.containsKey(new StringBuffer(String.valueOf(dw)).append(tabpageid).toString())){
			return (DwUpdateXml)tabUpDateStringMap.get(new StringBuffer(String.valueOf(dw)).append(tabpageid).toString());
		}


		/*<dataObjs>
	   		<dwid></dwid>
	   		<selectedIndex>n</selectedIndex>
	   		<dataObj>
				<beginIndex></beginIndex>
				....
	   		</dataObj>
	   		<dataObj>
			..............
	   		</dataObj>
	   	...........
		</dataObjs>*/
		
		
		//取得dw_xxx的修改标记名字， 形如 tabpageid1dwUpdateXml_dw_xxx
		String key = new StringBuffer(String.valueOf(tabpageid)).append("dwUpdateXml_").append(dw).toString();
		String updateXml = getParameter(key);
		
		// A blank value returns null and is not cached, so the next call reads it again.
		if(!StrTool.isValid(updateXml)){
			return null;
		}
		// Each CRLF becomes &#xa; so line breaks survive XML parsing, as in initDwUpdateXmls.
		updateXml = StrTool.replace(updateXml, "\r\n", "&#xa;");
		DataStoreDebug.outString(key);
		DataStoreDebug.outXmlString(updateXml);
		Document doc = DOMTool.loadDocumentFromStr(updateXml, "UTF-8");
		DwUpdateXml retrunObj = new DwUpdateXml(DOMTool.getSingleNode(doc, "dataObjs"));
		
		tabUpDateStringMap.put(new StringBuffer(String.valueOf(dw)).append(tabpageid).toString(), retrunObj);
		
		return retrunObj;
	}
}
