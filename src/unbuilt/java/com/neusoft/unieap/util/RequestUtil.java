/*
 * Wraps one HTTP request and exposes its parameters and the data-window updates it carries. In a
 * partial-refresh request (isPartlyRefresh=true), parameters come from the raw body, which is read
 * once, parsed as a UTF-8 query string and cached in request attributes. In other requests they
 * come from the servlet API, optionally re-decoded as GBK. The constructor parses every
 * dwUpdateXml_ and dwQueryXml_ parameter into per-window objects; the DataStore getters later
 * fetch those windows from the session, apply the update XML and cache the results for this
 * object's life. A parallel set of methods does the same per tab page, using parameter names
 * prefixed with the tab page id.
 */
package com.neusoft.unieap.util;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.datawindow.metadata.xml.FilterDocument;
import com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.misc.StreamTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.DataStoreTool;
import com.neusoft.unieap.util.datastore.debug.DataStoreDebug;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.SequencedHashMap;
import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Document;

/**  
*   请求信封解析工具
 * <p>
 * 系统中所有到来的strema在以下的工具类进行解析
 * <br><b>解析都在该工具类中</b>
 * <p>
 * 解析数据必须是符合唯一的语法格式
 * 
 */

public class RequestUtil {
	private HttpServletRequest request;

	/**
	 * Set once in the constructor. For every parameter read, it chooses between the parsed body
	 * and the servlet parameters.
	 */
	private boolean isPartlyRefresh = false;

	/**
	 * Update descriptions keyed by the window name each XML declares, not by the suffix of its
	 * parameter name.
	 */
	private HashMap dwUpdateXmls;
    
    private HashMap dwQueryXmls;
	/**
	 * 请求原始未更新的DataStore集合
	 */
	private SequencedHashMap oriDataStores;

	/**
	 * 请求更新过后的DataStore集合
	 */
	private SequencedHashMap dataStores;

	/**
	 * These flags make getOriDataStores and getUpdatedDataStores compute once; later calls return
	 * the same maps.
	 */
	private boolean hasGetOriDataStores = false;

	private boolean hasGetDataStores = false;
	/*用于存储已经读取的配置*/
	Map upDateStoreMap;
	/**
	 * Caches tab-page update descriptions under the window name followed by the tab page id.
	 */
	private Map tabUpDateStringMap;
	/**
	 * isPartlyRefresh must be set before the two init calls, because they use it to choose where
	 * parameter names come from.
	 */
	public RequestUtil(HttpServletRequest request) {
		this.request = request;
		String strIsPartlyRefresh = request.getParameter("isPartlyRefresh");

		if (strIsPartlyRefresh != null
				&& strIsPartlyRefresh.equalsIgnoreCase("true")) {
			this.isPartlyRefresh = true;
		}

		initDwUpdateXmls();
       
        initDwQueryXmls();
	}

	/**
	 * 根据参数名获得参数值
	 * 
	 * @param paraName
	 *            参数名称
	 * @return 成功返回字符串，参数无值返回null
	 */
	public String getParameter(String paraName) {
		// In partial refresh, only the first value from the body is returned, with no GBK
		// conversion.
		if (this.isPartlyRefresh)
			return getPostData(paraName);

		String paraValue = request.getParameter(paraName);

		// With GBK as the request encoding, the value is returned untouched. Otherwise, when
		// SystemConfig.isRequestDecode is on, its ISO-8859-1 bytes are re-read as GBK; if that
		// charset is unsupported, the value stays as received.
		if (request.getCharacterEncoding() != null
				&& request.getCharacterEncoding().equalsIgnoreCase("GBK")) {
			return paraValue;
		} else {
			if (paraValue == null)
				return null;

			if (SystemConfig.isRequestDecode) {
				try {
					paraValue = new String(paraValue.getBytes("8859_1"), "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			return paraValue;
		}
	}

	/**
	 * 根据参数名获得参数值数组
	 * 
	 * @param paraName
	 *            参数名称
	 * @return 成功返回字符串数组，参数无值返回null
	 */
	public String[] getParameters(String paraName) {
		if (this.isPartlyRefresh)
			return getPostDatas(paraName);

		String[] paraValues = request.getParameterValues(paraName);

		if (request.getCharacterEncoding() != null
				&& request.getCharacterEncoding().equalsIgnoreCase("GBK")) {
			return paraValues;
		} else {
			if (paraValues == null)
				return null;

			// Each element of the array from getParameterValues is overwritten with its GBK
			// re-reading.
			if (SystemConfig.isRequestDecode) {
				try {
					for (int i = 0; i < paraValues.length; i++) {
						paraValues[i] = new String(paraValues[i]
								.getBytes("8859_1"), "GBK");
					}

					return paraValues;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			return paraValues;
		}
	}

	public Object getAttribute(String name) {
		return this.request.getAttribute(name);
	}

	/**
	 * 根据参数名获得参数值
	 * 
	 * @param paraName
	 *            参数名称
	 * @return 成功返回字符串，参数无值返回null
	 */
	private String getPostData(String paraName) {
		// A null name gives null. Otherwise the body is parsed (once per request), and the first
		// value is returned, or null when the key is absent.
		if (paraName == null)
			return null;

		parsePostData(request);

		Map postData = (Map) request.getAttribute("POST_DATA_IN_PART_REFRESH");

		String[] results = (String[]) postData.get(paraName);

		if (results != null && results.length > 0)
			return results[0];
		else
			return null;
	}

	/**
	 * 根据参数名获得参数值数组
	 * 
	 * @param paraName
	 *            参数名称
	 * @return 成功返回字符串数组，参数无值返回null
	 */
	private String[] getPostDatas(String paraName) {
		if (paraName == null)
			return null;

		parsePostData(request);

		Map postData = (Map) request.getAttribute("POST_DATA_IN_PART_REFRESH");

		return (String[]) postData.get(paraName);
	}

	/**
	 * 解析POST请求的数据流
	 * 
	 * @param request
	 *            HttpServletRequest对象
	 */
	private void parsePostData(HttpServletRequest request) {
		// The request attributes make parsing happen once per request, even across several
		// RequestUtil instances, since the body stream can be consumed only once.
		String hasParsedPostData = (String) request
				.getAttribute("HAS_PARSED_POST_DATA");

		if ("TRUE".equals(hasParsedPostData))
			return;

		HashMap postData = null;
		try {
			request.getInputStream();

			// The whole body is decoded as UTF-8 before splitting. Any failure is printed and
			// leaves an empty map, so lookups then return null.
			String servletContent = new String(StreamTool.getArrayFromIS(
					request.getInputStream(), -1), "utf-8");

			postData = parseQueryString(servletContent);
		} catch (Exception e) {
			e.printStackTrace();
			postData = new HashMap();
		}

		request.setAttribute("POST_DATA_IN_PART_REFRESH",
				postData);
		request.setAttribute("HAS_PARSED_POST_DATA", "TRUE");
	}
	
	/**
	   * 解析Post请求中的字符串
	   * @param s 待解析字符串
	   * @return HashMap(String Key,String[] value)
	   */
	  private HashMap parseQueryString(String s) {

	    // Splits on '&' and requires '=' in every pair, throwing IllegalArgumentException
	    // otherwise. Repeated keys collect their values in order, e.g. "a=1&a=2&b=3" gives
	    // a→["1","2"] and b→["3"]. StringTokenizer skips the empty pair in "&&", and "a=" gives an
	    // empty value.
	    String[] valArray = null;

	    HashMap ht = new java.util.HashMap();
	
	    if (s == null) {
	    	return ht;
	    }
	    
	    // One buffer serves both parseName calls; each call clears it and returns a new String, so
	    // the key survives the value's decoding.
	    StringBuffer sb = new StringBuffer();
	    StringTokenizer st = new StringTokenizer(s, "&");
	    while (st.hasMoreTokens()) {
	      String pair = (String)st.nextToken();
	      int pos = pair.indexOf('=');
	      if (pos == -1) {
	        throw new IllegalArgumentException();
	      }

	      String key = parseName(pair.substring(0, pos), sb);
	      String val = parseName(pair.substring(pos+1, pair.length()), sb);

	      if (ht.containsKey(key)) {
	
	        String[] oldVals = (String[]) ht.get(key);
	        valArray = new String[oldVals.length + 1];
	        for (int i = 0; i < oldVals.length; i++)
	          valArray[i] = oldVals[i];
	        valArray[oldVals.length] = val;
      } else {
        valArray = new String[1];
        valArray[0] = val;
      }

      ht.put(key, valArray);
    }

    return ht;
  }

  /**
   * Decodes only %XX escapes, each into the single char with that code; every other character, '+'
   * included, is copied unchanged. A non-hex escape throws IllegalArgumentException. A truncated
   * escape at the end is kept literally, e.g. "ab%4" stays "ab%4".
   */
  private String parseName(String s, StringBuffer sb) {
    sb.setLength(0);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
          case '%':
          try {
            sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
            i += 2;
          } catch (NumberFormatException e) {
           throw new IllegalArgumentException();
          } catch (StringIndexOutOfBoundsException e) {
            String rest = s.substring(i);
            sb.append(rest);
            if (rest.length() == 2) {
              i++;
            }
            break;
          }
          break;
        default:
          sb.append(c);
          break;
    	}
 	}

    return sb.toString();
	}
	
	/**
	 * 得到数据窗口的名字
	 * @return 数据窗口名称数组，无值时返回空数组
	 */
	private String[] getDataWindowNames() {
		// Accepts both a comma list and repeated dwNames parameters by joining and then splitting,
		// e.g. ["a,b","c"] gives [a, b, c]. With no parameter the result is empty.
		String[] dwNames = getParameters("dwNames");

		if (dwNames == null) {
			return new String[0];
		}

		String dw = "";
		for (int i = 0; i < dwNames.length; i++) {
			dw += "," + dwNames[i];
		}

		dw = dw.substring(1);

		return StrTool.split(dw, ",");
	}
    
	/**
	 * 解析从客户端传递的dwUpdateXml_xx的参数
	 *
	 */
	private void initDwUpdateXmls() {
		dwUpdateXmls = new HashMap();

		Enumeration e = null;
		// In partial refresh, the names come from the parsed body map, otherwise from the servlet
		// parameter names; each value is still read through getParameter.
		if (this.isPartlyRefresh) {
			parsePostData(request);
			HashMap postData = (HashMap) request
					.getAttribute("POST_DATA_IN_PART_REFRESH");
			e = IteratorUtils.asEnumeration(postData.keySet().iterator());
		} else
			e = request.getParameterNames();

		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();

			// Blank values are skipped, and a later XML naming the same window replaces an earlier
			// one.
			if (key.startsWith("dwUpdateXml_")) {
				String updateXml = getParameter(key);

				if (!StrTool.isValid(updateXml)) {
					continue;
				}
				// Each CR LF pair becomes a line-feed character reference, so the line break
				// survives XML parsing even inside an attribute value.
				updateXml = StrTool.replace(updateXml, "\r\n", "&#xa;");

				DataStoreDebug.outString(key);
				DataStoreDebug.outXmlString(updateXml);

				Document doc = DOMTool.loadDocumentFromStr(updateXml, "UTF-8");

				DwUpdateXml dwUpdateXml = new DwUpdateXml(DOMTool.getSingleNode(doc,
						"dataObjs"));

				dwUpdateXmls.put(dwUpdateXml.getDwName(), dwUpdateXml);
			}

		}
	}

    
    /**
     * 解析从客户端传递的dwQueryXml_xx的参数
     * 
     */
    private void initDwQueryXmls()
    {
        // Performs the same scan as initDwUpdateXmls but for dwQueryXml_ keys. The text is parsed
        // without the line-break replacement, and the root node used is filters.
        dwQueryXmls = new HashMap();
        
        Enumeration e = null;
        if (this.isPartlyRefresh)
        {
            parsePostData(request);
            HashMap postData = (HashMap) request
                    .getAttribute("POST_DATA_IN_PART_REFRESH");
            e = IteratorUtils.asEnumeration(postData.keySet().iterator());
        }
        else
            e = request.getParameterNames();
        
        while (e.hasMoreElements())
        {
            String key = e.nextElement().toString();
            
            if (key.startsWith("dwQueryXml_"))
            {
                String queryXml = getParameter(key);
                
                if (!StrTool.isValid(queryXml))
                {
                    continue;
                }
                
                DataStoreDebug.outString(key);
                DataStoreDebug.outXmlString(queryXml);
                
                Document doc = DOMTool.loadDocumentFromStr(queryXml, "UTF-8");
                
                DwQueryXml dwQueryXml = new DwQueryXml(DOMTool.getSingleNode(
                        doc,
                        "filters"));
                
                dwQueryXmls.put(dwQueryXml.getDwName(), dwQueryXml);
            }
            
        }
    }

	/**
	 * For each listed window with an update XML, fetches the DataStore kept in the session under
	 * that XML's dwid. Names without an update XML are skipped, and the map keeps the order of
	 * dwNames.
	 */
	private SequencedHashMap getOriDataStores() {
		if (hasGetOriDataStores) {
			return oriDataStores;
		}

		oriDataStores = new SequencedHashMap();

		String[] dwNames = getDataWindowNames();

		for (int i = 0; i < dwNames.length; i++) {
			DwUpdateXml dwUpdateXml = (DwUpdateXml) dwUpdateXmls.get(dwNames[i]);
			if (dwUpdateXml == null) {
				continue;
			}

			DataStore store=(DataStore) request.getSession().getAttribute(dwUpdateXml.getDwid());

			oriDataStores.put(dwNames[i], store);
		}

		hasGetOriDataStores = true;

		return oriDataStores;
	}

	/**
	 * 获得页面提交回来的DataStoreMap
	 * 
	 * @return DataStoreMap
	 * @throws EAPException 
	 */
	public SequencedHashMap getUpdatedDataStores() throws EAPException {
		// Applies each window's update XML to its DataStore in map order.
		// SequencedHashMap.get(int) yields the key at that position, and getValue(int) yields the
		// value.
		if (hasGetDataStores) {
			return dataStores;
		}

		dataStores = getOriDataStores();
		DataStoreTool storeTool = new DataStoreTool();

		// If any update fails, cancelUpdates runs on every store in the map, including those not
		// yet reached, and the exception is rethrown. The flag stays false, so a later call runs
		// the update pass again.
		try {
			for (int i = 0; i < dataStores.size(); i++) {
				String dwName = dataStores.get(i).toString();
				DataStore store = (DataStore) dataStores.get(dwName);

				DwUpdateXml dwUpdateXml = (DwUpdateXml) dwUpdateXmls.get(dwName);
				
				storeTool.updateWithXml(store, dwUpdateXml.getNode());
			}
		} catch (EAPException e) {
			for (int i = 0; i < dataStores.size(); i++) {
				DataStore store = (DataStore) dataStores.getValue(i);
				store.cancelUpdates();
			}

			throw e;
		}

		this.hasGetDataStores = true;

		return dataStores;
	}

	/**
	 * 获得页面提交回来的DataStore实例
	 * 
	 * @param dwName DataWindow的名称
	 * @return DataStore的实例
	 * @throws Exception
	 */
	public DataStore getUpdatedDataStore(String dwName) throws Exception {
		// Runs the update pass first, so the returned store already carries the submitted changes;
		// an unknown name gives null.
		getUpdatedDataStores();

		return (DataStore) dataStores.get(dwName);
	}

	/**
	 * 获得用户在页面上选择要更新的记录索引数组
	 * 
	 * @param dwName
	 *            DataWindow的名称
	 * @return 成功返回整数数组，失败返回null
	 * @throws Exception
	 */
	public int[] getSelectedDataObjIndex(String dwName) throws Exception {

		DataStoreTool storeTool = new DataStoreTool();
		
		// Reads only the already parsed update XML and throws EAPException when the window sent
		// none.
		DwUpdateXml dwUpdateXml = (DwUpdateXml) dwUpdateXmls.get(dwName);
	
		if (dwUpdateXml == null)
			throw new EAPException("没有获得相应的数据窗口");

		return dwUpdateXml.getSelectedDataObjIndex();
	}
    
    /**
     * 获得页面上提交回来的单个DataStore实例
     * 
     * @return DataStore
     * @throws Exception
     */
    public DataStore getSingleDataStore() throws Exception {
        // dwName names the window, and dwid_<name> holds its session key, e.g. dwName=emp reads
        // dwid_emp.
        String dwName = getParameter("dwName");
        String dwid = getParameter("dwid_" + dwName);
        DataStore store = (DataStore) request.getSession().getAttribute(dwid);
        return store;
    }
    
    /**
     * 获得页面上提交回来的多个DataStore实例
     * 
     * @return DataStore[]
     * @throws Exception
     */
    public DataStore[] getDataStores() throws Exception {
        // Needs at least one dwName parameter, since the array length is taken from it.
        String[] dwNames = getParameters("dwName");
        DataStore[] stores = new DataStore[dwNames.length];
        
        for(int i = 0; i < dwNames.length; i++) {
            stores[i] = (DataStore) request.getSession().getAttribute(getParameter("dwid_" + dwNames[i]));
        }
        return stores;
    }

	/**
	 * 从session中删除相应的DataStore对象
	 * 
	 * @param dwid
	 *            dw的ID
	 */
	public void removeDataStore(String dwid) {
		request.getSession().removeAttribute(dwid);
	}

	/**
	 * @return 返回 isPartlyRefresh。
	 */
	public boolean isPartlyRefresh() {
		return isPartlyRefresh;
	}
    
    /**
     * 根据数据窗口名称获取相应的过滤字段的值 说明：过滤字段在查询窗口保存成xml后所生成相应的xml中
     * 
     * @param dwName
     * @return
     */
    public Vector getFilterValueArray(String dwName){
    	// Returns the value of each filter in document order. A missing parameter or XML that
    	// fails to parse yields an empty vector.
    	Vector vparas= new Vector();
    	FiltersDocument.Filters newFilters= null;
    	try {
    		String queryXml = getParameter("dwQueryXml_" + dwName);
    		if (queryXml == null) {
    			return vparas;
    		}
			newFilters = FiltersDocument.Factory.parse(formatXmlTag(queryXml,"filters")).getFilters();
			FilterDocument.Filter[] filters=newFilters.getFilterArray();
			String[] filterNames=new String[filters.length];
			for(int i=0;i<filters.length;i++){
				vparas.add(filters[i].getValue());
			}
			return vparas;
		} catch (XmlException e) {
			return vparas;
		}
    }
    
    /**
     * 对应用户传入的xml做适当的更改 之后传递给后台
     * 
     * @param xmlStr
     * @param tagName
     * @return
     */
    private String formatXmlTag(String xmlStr, String tagName) {
        // Text that already names the framework's metadata namespace is returned unchanged.
        // Otherwise any xsd declaration is removed and the opening tag is rebuilt with both
        // namespace declarations. The text must begin with "<" + tagName, since that many
        // characters are cut off; e.g. "<filters><filter/></filters>" becomes "<filters" plus the
        // two declarations plus "><filter/></filters>".
        if (xmlStr
                .indexOf("http://www.neusoft.com/unieap/datawindow/metadata/xml") > -1) {
            return xmlStr;
        }
       
        xmlStr = StrTool.replace(xmlStr,
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"",
                "");
       
        String newxml = "<" + tagName + " ";
        newxml += " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\" ";
        newxml += xmlStr.substring(("<" + tagName).length());
        return newxml;
    }	
	
	/**通过TabPage获得相应的值
	 * @param attr
	 * @param iframeid
	 * @return
	 */
	public String getParameter(String attr,String iframeid){
		// The tab page id is a prefix, e.g. ("dwNames", "tab1") reads tab1dwNames.
		return getParameter(iframeid+attr);
	}
	/**通过TabPage获得相应的值
	 * @param attr
	 * @param iframeid
	 * @return
	 */
	public String[] getParameters(String attr,String iframeid){
		return getParameters(iframeid+attr);
	}
	/**
	 * 一个TabPage常见一个DataStoreMap 是SequencedHashMap KEY 为DataWindowID
	 * (和对应的一个JSP)
	 * @param tabpageid TabPage的编号 需要和JSP上保持一致
	 * @return
	 * @throws EAPException
	 */
	public SequencedHashMap getUpdatedDataStores(String tabpageid)
	throws EAPException {
		// Results are cached per tab page id for this object's life. Map keys have the form
		// tabpageid:dwName, which getDWNameFromSpecString splits back. On failure, every store is
		// rolled back with cancelUpdates and nothing is cached.
		if(upDateStoreMap==null){
			upDateStoreMap=new HashMap();
		}
		
		if(upDateStoreMap.containsKey(tabpageid)){
			return (SequencedHashMap)upDateStoreMap.get(tabpageid);
		}
		
		SequencedHashMap dataStores = getOriDataStores(tabpageid);
		DataStoreTool storeTool = new DataStoreTool();
		
		try {
		for (int i = 0; i < dataStores.size(); i++) 
		{
			String dwNameSpe = dataStores.get(i).toString();
			DataStore store = (DataStore) dataStores.get(dwNameSpe);
			
			/*DataWindow的名字*/
			String dwName=getDWNameFromSpecString(dwNameSpe);
			
			DwUpdateXml dwUpdateXml = (DwUpdateXml) getUpdateString(dwName,tabpageid);
			
			storeTool.updateWithXml(store, dwUpdateXml.getNode());
		}
		}catch(EAPException e){
			for (int i = 0; i < dataStores.size(); i++) 
			{
				DataStore store = (DataStore) dataStores.getValue(i);
				store.cancelUpdates();
			}
			throw e;
		}
		upDateStoreMap.put(tabpageid,dataStores);
		return dataStores;
	}
	
	/**
	 * 格式是 [TabPage]:[DataStoreName]
	 * 解析 DataStoreName
	 * @param string
	 * @return
	 */
	private String getDWNameFromSpecString(String string) {
		// Returns the part after the single colon, e.g. "tab1:emp" gives "emp". No colon, or more
		// than two parts, gives null.
		if(string.indexOf(":")==-1){
			/*格式不正确*/
			return null;
		}
		String[] array=string.split(":");
		if(array.length!=2){
			/*格式不正确*/
			return null;
		}
		return array[1];
	}

	/**根据dataWindowName获得相应的DataStore
	 * @param tabpanelid
	 * @param dwName
	 * @return
	 */
	public DataStore getUpdatedDataStore(String tabpanelid,String dwName)
	throws EAPException{
	
		// Matches on the store's own id prefix rather than the map key, and returns null when no
		// store matches.
		SequencedHashMap dataStores=getUpdatedDataStores(tabpanelid);
	
		
		for(int i=0;i<dataStores.size();i++){
			
			DataStore dataStore=(DataStore)dataStores.getValue(i);
			
			if(getDataWindowName(dataStore).equals(dwName)){
				return dataStore;
			}
		}
		return null;
	}
	
	/**
	 * 获得DataWindowID
	 * 
	 * @param store
	 * @return
	 */
	public String getDataWindowName(DataStore store){
		// The id must contain '|', or substring throws StringIndexOutOfBoundsException. The part
		// before the first '|' is the window name, e.g. "emp|123" gives "emp".
		String storeID=store.getId();
		String dwName=storeID.substring(0,storeID.indexOf("|"));
		return dwName;
	}
	/**获得当前的TabPage的数据窗口
	 * @param tabpageid TabPage的编号
	 * @return
	 */
	private SequencedHashMap getOriDataStores(String tabpageid){
		// Reassigns the shared oriDataStores field, which the no-argument getOriDataStores returns
		// once its flag is set. Keys have the form tabpageid:dwName.
		oriDataStores = new SequencedHashMap();

		String[] dwNames = getDataWindowNames(tabpageid);
		
		if(dwNames.length==0){
			/*当前的TabPage没有数据窗口*/
			return oriDataStores;
		}
		
		for (int i = 0; i < dwNames.length; i++) {
			DwUpdateXml dwUpdateXml = (DwUpdateXml) getUpdateString(dwNames[i],tabpageid);
			if (dwUpdateXml == null) {
				continue;
			}
			
			/*向Session中取数据窗口的方法*/
			DataStore store=(DataStore) request.getSession().getAttribute(dwUpdateXml.getDwid());
						
			oriDataStores.put(tabpageid+":"+dwNames[i], store);
		}

		return oriDataStores;
	}
	
	/**通过传递进来的DataWindowName获得相应的修改字段
	 * @param dw dataWindow的名字
	 * @param tabpageid 存放相应的TabPage的标示
	 * @return 更新的信息
	 */
	private   DwUpdateXml getUpdateString(String dw,String tabpageid){
		// Cached under dw followed by tabpageid, while the parameter read is tabpageid +
		// "dwUpdateXml_" + dw, e.g. emp on tab1 reads tab1dwUpdateXml_emp. A blank parameter
		// returns null and is not cached.
		if(tabUpDateStringMap==null){
			tabUpDateStringMap=new HashMap();
		}
		if(tabUpDateStringMap.containsKey(dw+tabpageid)){
			return (DwUpdateXml)tabUpDateStringMap.get(dw+tabpageid);
		}
		String key=tabpageid+"dwUpdateXml_"+dw;
			
		String updateXml = getParameter(key);

		if (!StrTool.isValid(updateXml)) {
			return null;
		}
		updateXml = StrTool.replace(updateXml, "\r\n", "&#xa;");

		DataStoreDebug.outString(key);
		DataStoreDebug.outXmlString(updateXml);

		Document doc = DOMTool.loadDocumentFromStr(updateXml, "UTF-8");

		DwUpdateXml retrunObj=new DwUpdateXml(DOMTool.getSingleNode(doc, "dataObjs"));
		
		tabUpDateStringMap.put(dw+tabpageid,retrunObj);
		
		return retrunObj;
	}
	
	/**根据TabPage 获得存放在里面的DataWindow的
	 * @param tabPageId
	 * @return
	 */
	private String[] getDataWindowNames(String tabPageId){
		// The parameter holds entries such as "tab1:emp,tab2:dept,tab1:job"; only this tab's
		// entries are kept, giving [emp, job] for tab1. Any entry without a colon makes the whole
		// result empty, as does a tab with no entries.
		String dwNamesOld = getParameter(tabPageId+"dwNames");
		/*对应页面显示为空*/
		if (dwNamesOld == null) {
			return new String[0];
		}
		
		String[] dwNames=dwNamesOld.split(",");
		
		/*业务错误信息*/
		if (dwNames == null) {
			return new String[0];
		}

		String dw = "";
		for (int i = 0; i < dwNames.length; i++) {
			if(dwNames[i].indexOf(":")==-1){
				/*信息不匹配 不需要用标示符号来区分了*/
				return new String[0];
			}
			String[] tempArray=dwNames[i].split(":");
			if(tempArray[0].equals(tabPageId)){
				dw += "," + tempArray[1];
			}
			
		}
		
		if (dw.length() == 0) {
			return new String[0];
		}
		dw = dw.substring(1);
		
		return StrTool.split(dw, ",");
	}
	
}
