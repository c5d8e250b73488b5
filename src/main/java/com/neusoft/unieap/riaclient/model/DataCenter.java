/*
 * Collects the parameters and data stores for a client reply, taken from a ResponseEnvelope or
 * from a RequestEnvelope's body parameters. The constructors sort each body parameter by its
 * runtime type: IDataStore and DataStore values become data stores, String and String[] values
 * become parameters, and List values are read as lists of code-kind names. The codes for those
 * names are loaded from the code-list cache and wrapped as CodeList stores. toResponseString then
 * builds the reply text by hand: a header with code, title and detail, then a body with parameters
 * and data stores. Strings are escaped through toValidJson.
 */
package com.neusoft.unieap.riaclient.model;

import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.store.IDataStore;
import com.neusoft.unieap.riaclient.store.impl.RIADataStore;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RIA客户端数据中心，界面控制层请使用该对象维护所需数据，如：代码表、树结构、流程参数，业务参数.....
 */
public class DataCenter {
	/**
	 * Maps a name to a String or String[] from the body, or to anything that code in this class
	 * adds later; all of it is rendered in toResponseString.
	 */
	private Map parameters;
	/**
	 * Holds IDataStore and DataStore objects mixed together, in insertion order.
	 */
	private Vector datastores;
	private ResponseEnvelope responseEnvelope;
	/**
	 * Stays 0 unless the ResponseEnvelope constructor copies an app code in.
	 */
	private int code;
	private String messageTitle;
	private String messageDetail;
	private Log logger;
	/**
	 * 默认省略的构造函数
	 */
	public DataCenter() {		
		parameters=new HashMap();
		datastores=new Vector();		
		responseEnvelope=new ResponseEnvelope();
		logger=LogFactory.getLog(this.getClass());
	}
	/**
	 * 从应答结果构造，默认添加所有参和数据集
	 * @param rsev 应答结果
	 */
	public DataCenter(ResponseEnvelope rsev){
		this(rsev,true,true,true);
	}
	/**
	 * 从应答结果构造，并指定是否需要添加参和数据集
	 * @param rsev 应答结果
	 * @param addDataStores 是否添加数据集   
	 * @param addParameters 是否添加参数
	 * @param addCodeLists 是否添加代码表
	 */
	public DataCenter(ResponseEnvelope rsev,boolean addDataStores,boolean addParameters,boolean addCodeLists){
		this();
		responseEnvelope=rsev;		
		// The header is copied before the body is scanned.
		setCode(rsev.getHeader().getAppCode());
		setMessageTitle(rsev.getHeader().getMsg());
		setMessageDetail(rsev.getHeader().getDetailMsg());
		// Body data stores are added before code-list stores, so they come first in the output.
		if(addDataStores) addDataStores();
		if(addParameters) addParameters();
		if(addCodeLists) addCodeLists();
	}
	/**
	 * 从请求信息构造，默认添加所有参数和数据集
	 * @param rqev 请求信息
	 */
	public DataCenter(RequestEnvelope rqev){
		this(rqev,true,true,true);
	}
	/**
	 * 从请求信息构造，并指定是否需要添加参和数据集
	 * @param rqev 请求信息
	 * @param addDataStores 是否添加数据集   
	 * @param addParameters 是否添加参数  
	 * @param addCodeLists 是否添加代码表
	 */	
	public DataCenter(RequestEnvelope rqev,boolean addDataStores,boolean addParameters,boolean addCodeLists){
		this();
		// Request parameters are copied into the new envelope's body because the add helpers read
		// only responseEnvelope. The header is left untouched, so the code stays 0 and title and
		// detail stay null.
		responseEnvelope.getBody().getAllParameters().putAll(rqev.getBody().getAllParameters());
		if(addDataStores) addDataStores();
		if(addParameters) addParameters();
		if(addCodeLists) addCodeLists();
	}	
	/**
	 * 添加数据集
	 */
	private void addDataStores(){
		Iterator bodyIter=responseEnvelope.getBody().getAllParameters().keySet().iterator();
		while(bodyIter.hasNext()){
			String paraName=(String)bodyIter.next();
			Object paraValue=getObjectFromResv(paraName);
			// A plain DataStore gets its parameter name as id, so it renders under that name and
			// getDatastoreByID can find it.
			if(paraValue instanceof IDataStore){
				addDatastores((IDataStore)paraValue);
			}else if(paraValue instanceof DataStore){
				DataStore dataStore=(DataStore)paraValue;
				dataStore.setId(paraName);
				addDatastores(dataStore);	
			}
		}
	}
	/**
	 * 添加代码表
	 */
	private void addCodeLists(){
		Iterator bodyIter=responseEnvelope.getBody().getAllParameters().keySet().iterator();
		while(bodyIter.hasNext()){
			String paraName=(String)bodyIter.next();
			Object paraValue=getObjectFromResv(paraName);
			if(paraValue instanceof List){
				// The list's elements are cast to String in addCodelist, so each must be a
				// code-kind name.
				addCodelist((List)paraValue);
			}
		}
	}
	/**
	 * 添加参数
	 */
	private void addParameters(){
		Iterator bodyIter=responseEnvelope.getBody().getAllParameters().keySet().iterator();
		while(bodyIter.hasNext()){
			String paraName=(String)bodyIter.next();
			Object paraValue=getObjectFromResv(paraName);
			// Only strings and string arrays become parameters here; an Integer body value, for
			// example, is skipped, though getParameterString could render it.
			if(paraValue instanceof String || paraValue instanceof String[]){
				addParameters(paraName,paraValue);
			}
		}
	}
	/**
	 * 获得AJAX的应答文本形式
	 * @param getMetaData 是否返回字段的元信息
	 * @return AJAX的应答文本形式
	 */
	public String toResponseString(boolean getMetaData){
		StringBuffer dataCenter=new StringBuffer();

		// A null title or detail passes through toValidJson unchanged, and StringBuffer appends it
		// as the text null between the quotes.
		dataCenter.append("{")
					.append( new StringBuffer(String.valueOf(RiaClientParam.JSON_HEADER)).append(":{").toString())
					.append( new StringBuffer(String.valueOf(RiaClientParam.JSON_CODE)).append(":").toString())
					.append( this.getCode())
					.append(new StringBuffer(",").append(RiaClientParam.JSON_MESSAGE).append(":{").append(RiaClientParam.JSON_TITLE).append(":\"").toString())
					.append(toValidJson(this.getMessageTitle()))
					.append("\",")
					.append(new StringBuffer(String.valueOf(RiaClientParam.JSON_DETAIL)).append(":\"").toString())
					.append(toValidJson(this.getMessageDetail()))
					.append("\"}");
		dataCenter.append("},");
		dataCenter.append(new StringBuffer(String.valueOf(RiaClientParam.JSON_BODY)).append(":{").append(RiaClientParam.JSON_PARAMETERS).append(":{").toString());		

		StringBuffer parameter=new StringBuffer();
		// Keys are taken as an array so each index can decide whether a comma goes first. {a="x",
		// b=["1","2"]} renders as "a":"x","b":["1","2"], in HashMap order.
		Object[] paraKeys=parameters.keySet().toArray();
		String paraID=null;
		Object paraValue=null;
		int paraSize=parameters.size();
		for(int i=0;i<paraSize;i++){
			paraID=(String)paraKeys[i];
			paraValue=parameters.get(paraID);
			parameter=getParameterString(paraValue);
			if(i!=0) dataCenter.append(",");
			dataCenter.append(new StringBuffer("\"").append(paraID).append("\"").toString()).append(":").append(parameter.toString());
		}
		dataCenter.append("},").append(new StringBuffer(String.valueOf(RiaClientParam.JSON_DATASTORES)).append(":{").toString());					
		StringBuffer dataStoreString = new StringBuffer();
		int dsSize=datastores.size();
		IDataStore idatastore=null;
		Object obj=null;
		for(int i=0;i<dsSize;i++){
			obj=datastores.get(i);
			if(i!=0) dataCenter.append(",");
			// A raw DataStore is wrapped in RIADataStore so it can use the same converter call as
			// the other stores.
			if(obj instanceof IDataStore)
				idatastore=(IDataStore)obj;	
			else if(obj instanceof DataStore)
				idatastore=new RIADataStore((DataStore)obj);
			dataStoreString=idatastore.getConverter().	getDataStoreString(idatastore,getMetaData);
			dataCenter.append(new StringBuffer("\"").append(idatastore.getId()).append("\"").toString()).append(":{").append(dataStoreString.toString())
																		.append("}");
		}			
		// Closes the data stores, the body and the outer object.
		dataCenter.append("}}}");
		return dataCenter.toString();
	}
	/**
	 * Renders one parameter value as quoted, escaped text, or as an array of quoted strings.
	 */
	public static StringBuffer getParameterString(Object paraValue){
		StringBuffer parameter=new StringBuffer();
		if(paraValue instanceof String){
			parameter.append("\"").append(toValidJson((String)paraValue)).append("\"");
		}else if(paraValue instanceof String[]){
			parameter.append("[");
			String[] pv=(String[])paraValue;
			for(int i=0;i<pv.length;i++){
				if(i!=0) parameter.append(",");
				parameter.append("\"").append(toValidJson(pv[i])).append("\"");
			}
			parameter.append("]");
		}else if (paraValue instanceof Object[]){
			parameter.append("[");
			Object[] pv=(Object[])paraValue;
			for(int i=0;i<pv.length;i++){
				if(i!=0) parameter.append(",");
				parameter.append("\"").append(toValidJson(pv[i].toString())).append("\"");
			}
			parameter.append("]");
		} else {
			// Other objects render through toString; a null paraValue reaches this branch and
			// throws NullPointerException.
			parameter.append("\"").append(toValidJson(paraValue.toString())).append("\"");
		}
		return parameter;	
	}
	/**
	 * 从应答结果集中获取参数，对象不存在，则返回null
	 * @param paramName 参数名称
	 * @return 参数
	 */	
	private Object getObjectFromResv(String paramName){
		Object object=null;
		object=responseEnvelope.getBody().getParameter(paramName);
		// A missing or null parameter is logged and returned as null, which fails every instanceof
		// test in the callers, so that name is skipped.
		if(object==null){
			String errMsg="ResponseEnvelope\u6d93\ue15f\u75c5\u93c8\u590a\u6095\u7ec9\u9881\u8d1f".concat(paramName).concat("\u9428\u52eb\u5f2c\u93c1\ufffd!");
			logger.error(errMsg);
		}
		return object;
	}
	/**
	 * 设置数据中心中的操作结果信息
	 * @param appCode 应用编码
	 */
	public void setCode(int appCode){
		this.code=appCode;
	}
	/**
	 * 得到数据中心中的操作结果信息
	 * @return 应用编码
	 */
	public int getCode(){
		return this.code;
	}
	/**
	 * 设置数据中心中的消息内容
	 * @param title 消息内容
	 */
	public void setMessageTitle(String title){
		this.messageTitle=title;
	}
	/**
	 * 得到数据中心中的操作结果信息
	 * @return 消息内容
	 */
	public String getMessageTitle(){
		return this.messageTitle;
	}
	/**
	 * 设置数据中心中的消息明细内容
	 * @param datail 消息明细内容
	 */
	public void setMessageDetail(String datail){
		this.messageDetail=datail;
	}
	/**
	 * 得到数据中心中的消息明细内容
	 * @return 消息明细内容
	 */
	public String getMessageDetail(){
		return this.messageDetail;
	}
	/**
	 * 向数据中心中增加数据集
	 * @param datastore 数据集
	 */
	public void addDatastores(IDataStore datastore){
		datastores.add(datastore);
	}
	/**
	 * 向数据中心中增加数据集
	 * @param datastore 数据集
	 */
	public void addDatastores(DataStore datastore){
		datastores.add(datastore);		
	}
	/**
	 * 将代码表封装为数据集并加入数据中心
	 * @param cats 代码表分类列表
	 */
	private void addCodelist(List cats){
		// Builds one CodeList store for each code-kind name, with the kind name as the store id.
		List codelist =null;
		OneKindCodes oneKindCodes = null;
		IDataStore datastore =null;
		for(int i=0;i<cats.size();i++){
			try {
				// Each name has its own try, so a kind that fails to load is printed and skipped
				// while the others still load.
				oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes((String)cats.get(i));
				codelist = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);
				datastore = new CodeList((String)cats.get(i),codelist);
				addDatastores(datastore);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	/**
	 * 向数据中心中增加参数
	 * @param paraName 参数名称
	 * @param paraValue 参数值
	 */
	private void addParameters(String paraName,Object paraValue){
		parameters.put(paraName,paraValue);
	}
	/**
	 * 得到数据中心的参数
	 * @return 所有参数集
	 */
	public Map getParameters(){
		// Returns the live map, so changes made through it show up in toResponseString.
		return parameters;
	}
	/**
	 * 根据ID得到数据中心的参数
	 * @param paraID 参数ID
	 * @return 参数值
	 */
	public Object getParameterByID(String paraID){
		if(parameters==null)
			return null;
		else
			return parameters.get(paraID);
	}
	/**
	 * 得到数据中心的数据集Vector
	 * @return Vector
	 */
	public Vector getDatastores(){
		return datastores;
	}
	/**
	 * 获取指定ID的数据集对象
	 * @param dsID 数据集名称
	 */
	public DataStore getDatastoreByID(String dsID){
		// Only DataStore entries are compared; IDataStore entries such as CodeList are skipped.
		if(datastores==null)
			return null;
		else{
			DataStore ds=null;
			for(int i=0;i<datastores.size();i++){
				if(!(datastores.get(i) instanceof DataStore)) continue;
				ds=(DataStore)datastores.get(i);
				if(ds.getId().equals(dsID))
					return ds;
			}
			return null;
		}
	}	
	/**
	 * 移除数据中心的所有数据集
	 */
	public void removeAllDatastores()
	{
		if(datastores!=null){
			datastores.removeAllElements();
		}
	}
	/**
	 * 获取数据中心的对应的ResponseEnvelope
	 * @return 应答信息
	 */
	public ResponseEnvelope getResponseEnvelope(){
		return this.responseEnvelope;
	}
	/**
	 * Backslash-escapes quotes and backslashes, then turns form feed, backspace, newline, tab and
	 * carriage return into two-character escapes.
	 */
	private static String toValidJson(String str){
		if(str != null){
			// Backslashes are escaped first so the backslashes inserted later are not doubled. For
			// example, a"b followed by a newline becomes a\"b\n.
			return str.replaceAll("([\"\\\\])", "\\\\$1").replaceAll("[\f]", "\\\\f").replaceAll("[\b]", "\\\\b").replaceAll("[\n]", "\\\\n").replaceAll("[\t]", "\\\\t").replaceAll("[\r]", "\\\\r");
		}
		return str;
	}
}
