/*
 * Starts the initial filtered query through the comp_datastore interaction object, and applies a
 * DataWindow's edited XML back onto a DataStore. updateWithXml reads each dataObj under the update
 * node and dispatches INSERTED, DELETED and UPDATED rows to the matching helper. Each helper
 * receives the attribute definitions that getDataWindowAttribute fetched once, so Money columns
 * lose their thousands separators before conversion. When DataWindowConfig.saveInSession is false,
 * deletes and updates first insert a row rebuilt from the old values; otherwise they address the
 * existing row by its XML index. Any failure cancels the store's pending changes before the
 * exception propagates.
 */
package com.neusoft.unieap.util.datastore;

import com.neusoft.drm.op.impl.DataObjImpl;
import com.neusoft.drm.op.impl.DataObjListImpl;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.config.DataWindowConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.interaction.DataStoreMgrInteractionObject;
import com.neusoft.uniecs.ExcAct;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataStoreTool {
    
    
    /**
     * 获得初始数据
     * @param ds 数据
     * @param request
     * @param dwQueryXml
     * @throws EAPException
     */
    public void getInitData(DataStore ds, HttpServletRequest request,String dwQueryXml) throws EAPException{
        //连接comp_datastore构件
        DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject)InteractionObjectFactory.getInstance().getInteractionObject("comp_datastore", this.getAppContext(request));
        
        // The store and query XML travel under the names datastore and dwQueryXml. A reply whose
        // application code is 1 becomes an EAPException carrying its message; any other code
        // returns normally.
        RequestEnvelope rqev = new RequestEnvelope();
        //填充RequestEnvelope对象
        rqev.getBody().addParameter("datastore",ds);
        rqev.getBody().addParameter("dwQueryXml",dwQueryXml);
        
        //调用它的方法执行过滤查询
        ResponseEnvelope rsev = dsManager.doFilterQuery(rqev);
        //判断执行的结果 1:错误
        if (rsev.getHeader().getAppCode() == 1) {
            //抛出错误
            throw new EAPException(rsev.getHeader().getMsg());
        } 
    	
    }
    
    public void updateWithXml(DataStore ds,Node updateNode)throws EAPException{
   	 	// Statuses match those written by getTemplate and getDataObjs. UNCHANGED, CANCELED and any
   	 	// unknown status cause no change here.
   	 	final String STATUS_UNCHANGED    = "UNCHANGED";
	    final String STATUS_INSERTED	 = "INSERTED";
	    final String STATUS_DELETED      = "DELETED";
	    final String STATUS_UPDATED      = "UPDATED";
	    final String STATUS_CANCELED     = "CANCELED";
        
        NodeList dataObjs=DOMTool.getMultiNodes(updateNode,"dataObj");
   	 
        // 判断是否对没有修改状态的数据进行处理
        boolean selected = false;
        
        AttributeDocument.Attribute[] attribute =  null;
    	try{
    		
    	    //获得DataWindow的模板attribute信息
    		attribute = getDataWindowAttribute(ds);
			// 执行dataobj add/update/delete操作
			for (int i=0;i<dataObjs.getLength();i++)
			{
				Node dataObj=dataObjs.item(i);
				String status=DOMTool.getAttributeValue((Element)dataObj,"status");
				if(!status.equals(STATUS_UNCHANGED) || selected) {
					if (status.equals(STATUS_INSERTED)) {
						this.doInsertWithXml(ds,dataObj, attribute);
					}
					if (status.equals(STATUS_DELETED)) {
						this.doDeleteWithXml(ds,dataObj, attribute);
					}
					if (status.equals(STATUS_UPDATED)) {
						this.doUpdateWithXml(ds,dataObj, attribute);
					}
				}
			}
		} catch (EAPException e) {
			// Both handlers report through ExcAct and then call cancelUpdates, so rows applied
			// earlier in the batch are discarded before the exception leaves.
			ExcAct.doHandle(e);
	        ds.cancelUpdates();
			throw e;
		} catch (Exception e) {
			ExcAct.doHandle(e);
	        ds.cancelUpdates();
			// Wrapping means callers only ever see EAPException, including for
			// NumberFormatException from bad index attributes.
			throw new EAPException(e);
		}
   }
    
   /**
    * 获得DataWindow的模板attribute信息
    * @param ds  数据对象
    * @return AttributeDocument.Attribute[]
    * @throws Exception
    */ 
   public AttributeDocument.Attribute[] getDataWindowAttribute(DataStore ds) throws Exception{
		// The DataWindow name is the id text before the first '|': id 'orderDW|17' gives
		// 'orderDW', and an id with no bar makes substring throw.
		String storeID = ds.getId();
		String dwName = storeID.substring(0, storeID.indexOf("|"));
		
		AttributeDocument.Attribute[] attributes = (AttributeDocument.Attribute[]) null;
		
		//如原新设置了Attributes属性，则直接获取，否则使用 DataWindowDocument
		if(ds.getXmlAttributesMetaData()==null){
			//原有DWbuilder方式
			XMLDWMetaData xmlMetaData = (XMLDWMetaData) DataWindowMetaDataMgr.getInstance().getDataWindowMetaData(dwName);
			DataWindowDocument.DataWindow dwBean = ((DataWindowDocument) xmlMetaData.getXmlBean()).getDataWindow();
			attributes = dwBean.getAttributes().getAttributeArray();
		}else{
			attributes = ds.getXmlAttributesMetaData().getAttributeArray();
		}
		return attributes;
   }
   
   /**
	 * 去掉DW中不需要的数字格式，依靠前台进行类型转换
	 * @param value
	 * @return
	 */
	private String parseMoney(AttributeDocument.Attribute[] attr, String value, int index){
	    // Looks for the attribute definition whose index equals the column index. For a Money
	    // style it strips every comma, so '1,234,567.50' becomes '1234567.50'. For other styles,
	    // or when no definition matches, the value comes back unchanged.
	    for(int i=0;i<attr.length;i++){
            if(attr[i].getIndex().intValue()==index){
                if(!"Money".equals(attr[i].getStyle().toString()))
                    return value;
                else{
                	value = value.replaceAll(",", "");
                }
            }
        }
        return value;
	}
    
    /**
     * 执行插入操作
     * @param store
     * @param dataObj
     * @param attribute
     */
    protected void doInsertWithXml(DataStore store,Node dataObj, AttributeDocument.Attribute[] attribute) throws EAPException {
    
        
        //生成新的 dataObj
        int rowIndex = store.insertRow();
        
        // The new row takes each attribute's newValue, since an inserted row has no earlier value.
        NodeList attrs=DOMTool.getMultiNodes(dataObj,"attribute");
        
        // 设置新dataObj的每个字段值
        for (int i = 0; i < attrs.getLength(); i++) {
            Element attr = (Element) attrs.item(i);
            String value = DOMTool.getAttributeValue(attr,"newValue");
        	// Line breaks can arrive as the literal text "&#xa;" and are stored as real newlines.
        	value = StrTool.replace(value,"&#xa;","\n");
        	//解析金额
        	value = parseMoney(attribute,value,i+1);
            int attIndex = Integer.parseInt(DOMTool.getAttributeValue(attr,"index"));
        	store.updateObject(rowIndex,attIndex,value);
		}
    }
    
    
    
    protected void doDeleteWithXml(DataStore store,Node dataObj, AttributeDocument.Attribute[] attribute) throws EAPException {
        
        
        int rowIndex = 0;
        // Without session storage the row is rebuilt from its old value attributes, so the delete
        // has a row in the store to act on.
        if(!DataWindowConfig.saveInSession){
            
            //生成新的 dataObj
            rowIndex = store.getDataSet().insertRow();
            
            NodeList attrstemp=DOMTool.getMultiNodes(dataObj,"attribute");
            
            // 设置新dataObj的每个字段值
            for (int i=0;i<attrstemp.getLength();i++) {
            	Element attrtemp = (Element) attrstemp.item(i);
            	String Value = DOMTool.getAttributeValue(attrtemp,"value");
            	Value = StrTool.replace(Value,"&#xa;","\n");
            	//解析金额
            	Value = parseMoney(attribute,Value,i+1);
                int attIndex = Integer.parseInt(DOMTool.getAttributeValue(attrtemp,"index"));
            	store.updateObject(rowIndex,attIndex,Value);
            }
            // getDataObj is 0-based, hence rowIndex-1; the rebuilt row's instance state is set to
            // 5 before it is marked deleted.
            DataObjListImpl objlist = (DataObjListImpl)store.getDataSet().getDataSet();
            DataObjImpl dataObjImpl = (DataObjImpl)objlist.getDataObj(rowIndex-1);
            dataObjImpl.setInstanceState(5);
        }else{
            // With session storage the client's 1-based index is taken as a row already held by
            // the store.
            rowIndex = new Integer(DOMTool.getAttributeValue((Element)dataObj,"index"));
       }
        store.deleteRow(rowIndex);
    }
    
    
    
    protected void doUpdateWithXml(DataStore store,Node dataObj, AttributeDocument.Attribute[] attribute) throws EAPException {
        
        int rowIndex = 0;
        // Same rebuild as for delete, from the old value attributes; the loop below then overlays
        // only the changed columns.
        if(!DataWindowConfig.saveInSession){
            
            //生成新的 dataObj
            rowIndex = store.getDataSet().insertRow();
            
            NodeList attrstemp=DOMTool.getMultiNodes(dataObj,"attribute");
            
            // 设置新dataObj的每个字段值
            for (int i=0;i<attrstemp.getLength();i++) {
            	Element attrtemp = (Element) attrstemp.item(i);
            	String Value = DOMTool.getAttributeValue(attrtemp,"value");
            	Value = StrTool.replace(Value,"&#xa;","\n");
            	//解析金额
            	Value = parseMoney(attribute,Value,i+1);
                int attIndex = Integer.parseInt(DOMTool.getAttributeValue(attrtemp,"index"));
            	store.updateObject(rowIndex,attIndex,Value);
            }
            DataObjListImpl objlist = (DataObjListImpl)store.getDataSet().getDataSet();
            DataObjImpl dataObjImpl = (DataObjImpl)objlist.getDataObj(rowIndex-1);
            dataObjImpl.setInstanceState(5);
        }else{
            rowIndex = new Integer(DOMTool.getAttributeValue((Element)dataObj,"index"));
            //判断当前查询集的行数
            if(store.getDataSet().getRowCount() < rowIndex){
               throw new EAPException("update ValueDataSet size 0");
           }
         
        }
         
        // In both modes only attributes whose modified flag is not 'false' receive newValue, so
        // untouched columns keep their old values.
        NodeList attrs = DOMTool.getMultiNodes(dataObj,"attribute");
        
		for (int i=0;i<attrs.getLength();i++) {
            Element attr = (Element) attrs.item(i);
            if (!DOMTool.getAttributeValue(attr,"modified").equals("false")) {
            	String newValue = DOMTool.getAttributeValue(attr,"newValue");
            	newValue = StrTool.replace(newValue,"&#xa;","\n");
            	//解析金额
            	newValue = parseMoney(attribute,newValue,i+1);
                
                int attIndex = Integer.parseInt(DOMTool.getAttributeValue(attr,"index"));
            	store.updateObject(rowIndex,attIndex,newValue);
            }
        }    
    }
    /**
     * 获得AppContext
     * @return AppContext
     */
    protected AppContext getAppContext(HttpServletRequest request){
        //创建一个AppContext
    	AppContext context = new AppContextImpl();
    	//设置login用户的信息
    	context.setPerson((Person)request.getSession().getAttribute("userinfo"));
    	//设置应用名称，通过EAPConfigHelper的getApplicationName方法获取
    	context.setApplicationName(EAPConfigHelper.getApplicationName(request.getSession()));
    	return context;
    }
}
