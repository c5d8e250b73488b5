/*
 * Reads the data-source settings of a data window: the dataSet element's attributes, an optional
 * dataSetAssistant class with its parameters, the pageSize text, and tableMap key/value pairs. The
 * constructor ends by looking up the data set metadata under dataSetName and storing the assistant
 * class name on it as the callback class. getDataSetAssistant builds a new assistant through the
 * factory on each call, from the stored class name and request.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.common.metadata.MetaDataManager;
import com.neusoft.unieap.debug.DSARequest;
import com.neusoft.unieap.debug.DataSetAssistant;
import com.neusoft.unieap.debug.DataSetAssistantFactory;
import com.neusoft.util.DOMTool;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//数据集的数据库生成方式信息，其中isGenerateWithSql()的返回值表示是否配置了querySql
public class DataSetInfo implements java.io.Serializable {
	/**
	 * Every attribute of the dataSet child, such as dataSetName and querySql. It is filled only
	 * when that child exists.
	 */
	private HashMap parameters;//<dataSet dataSetName="dao_emp" querySql="select * from emp where ......"
	//配置了querySql时为true
	private boolean generateWithSql = false;
	private String dsaClassName;
	private DSARequest dsaRequest;
	private String pageSize;
	//tableMap中保存parameter的key与value
	private HashMap tableMap;
	
	public DataSetInfo(Node node){
		Element element_element = (Element)node;
		if(DOMTool.containsNode(node, "dataSet")){
			parameters = DOMTool.getAttributeValues((Element)DOMTool.getSingleNode(node, "dataSet"));
			// The presence of the querySql key alone sets the flag. DataWindowMetaDataMgr checks
			// it to register SQL-based data set metadata.
			if(parameters.containsKey("querySql")){
				generateWithSql = true;
			}
		}
		//如果存在dataSetAssistant标签，则进行数据集预处理
		Node node_dsa = DOMTool.getSingleNode(node, "dataSetAssistant");
		if(node_dsa!=null){
			//读取dsaClassName
			dsaClassName = DOMTool.getAttributeValue((Element)node_dsa,"className");
			//读取所有parameter的值并键入dsaRequest
			dsaRequest = new DSARequest();
			NodeList nl = DOMTool.getMultiNodes(node_dsa, "parameter");
			if(nl.getLength()!=0){
				String key,value,values[];
				Element element_parameter;
				for(int i=0;i<nl.getLength();i++){
					element_parameter = (Element)nl.item(i);
					key = DOMTool.getAttributeValue(element_parameter, "key");
					value = DOMTool.getAttributeValue(element_parameter, "value");
					// Each parameter goes into the request as a one-element array holding its
					// value. The initial "1" is overwritten straight away.
					values = new String[]{"1"};
					values[0] = value;
					dsaRequest.setParameter(key, values);
				}
			}
		}
		// 获取页面的大小
		if(DOMTool.containsNode(node, "pageSize")){
			// Kept as the raw element text, for example "5"; it is not parsed here.
			this.pageSize = DOMTool.getSingleNodeValue((Element)node, "pageSize");
		}
		
		Node node_tableMap = DOMTool.getSingleNode(node, "tableMap");
		if (node_tableMap != null) {
			NodeList nl = DOMTool.getMultiNodes(node_tableMap, "parameter");
			// tableMap stays null when there is no tableMap element. A repeated key keeps the
			// value that comes last.
			tableMap = new HashMap();
			String key, value;
			Element element_parameter;
			for (int i = 0; i < nl.getLength(); i++) {
				element_parameter = (Element) nl.item(i);
				key = DOMTool.getAttributeValue(element_parameter, "key");
				value = DOMTool.getAttributeValue(element_parameter, "value");
				tableMap.put(key, value);
			}
		}
		
		//将callback className 塞入DataSetMetaData
		MetaDataImpl metadata = (MetaDataImpl)MetaDataManager.getInstance().getDataSetMetaData(getDataSetName());
		if(metadata!=null)
			metadata.setCallbackClassName(this.dsaClassName);		
	}
	
	/**
	 * 是否配置了querySql
	 * @return
	 */
	public boolean isGenerateWithSql(){
		return generateWithSql;
	}
		
	/**
	 * 返回数据集的名字字符串
	 * @return
	 */
	public String getDataSetName(){
		return (String)parameters.get("dataSetName");
	}
	
	/**
	 * 返回基于表达式的sql
	 * @return
	 */
	public String getQuerySql(){
		return (String)parameters.get("querySql");
	}
	
	/**
	 * 如果返回的是null，则表示没有设置DataSetAssistantClassName
	 * @return
	 */
	public DataSetAssistant getDataSetAssistant(){		
		// A null result means no dataSetAssistant element was configured.
		if(this.dsaClassName==null)
			return null;		
		return DataSetAssistantFactory.getInstance().create(this.dsaClassName,this.dsaRequest);
	}
	
	/**
	 * 返回页面的大小, 配置的例子 <pageSize>5</pageSize>
	 * @return
	 */
	public String getPageSize(){
		return this.pageSize;
	}
	
	public HashMap getTableMap(){
		return tableMap;
	}

}
