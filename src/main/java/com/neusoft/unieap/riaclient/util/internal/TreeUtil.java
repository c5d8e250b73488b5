/*
 * Converts tree data between the client's JSON row sets and Tree stores of TreeNode objects. On
 * the way in, getDataStoreByID finds a datastore by id under the request body. getTreeNodes keeps
 * the primary rows marked new or modified and the delete rows marked modified or unmodified, and
 * json2TreeNode turns each row into a node whose unrecognized keys become extension info. On the
 * way out, getDataStoreString writes the paging header and then each node through getNodeString,
 * which uses escapeValue to keep text values inside their single quotes.
 */
package com.neusoft.unieap.riaclient.util.internal;

import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.model.Tree;
import com.neusoft.unieap.riaclient.model.TreeNode;
import com.neusoft.unieap.riaclient.store.IDataStore;
import com.neusoft.unieap.riaclient.store.IDataStoreConverter;
import com.neusoft.unieap.service.exception.EAPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class TreeUtil implements IDataStoreConverter{
    public IDataStore getDataStoreByID(JSONObject jsonObj, String dataStoreId,
            boolean wrapQueryInfo, boolean wrapPersistentInfo) throws EAPException {
        JSONObject dataStoresObj = jsonObj.getJSONObject(RiaClientParam.JSON_BODY)
                .getJSONObject(RiaClientParam.JSON_DATASTORES);

        JSONObject datastoreJson = dataStoresObj.getJSONObject(dataStoreId);
        // Besides Java null, a store whose JSON text is "null" counts as absent, which covers a
        // JSON null value in the request.
        if (datastoreJson == null || datastoreJson.toString().equals("null")) {
            return null;
        }
        // Only the rowset part is read; the paging and count keys of the incoming store are
        // ignored.
        List treeNodes = getTreeNodes(datastoreJson.getJSONObject(RiaClientParam.JSON_DATASTORE_ROWSET));
        IDataStore treeStore = new Tree(dataStoreId,treeNodes);
        return treeStore;
    }

    public StringBuffer getDataStoreString(IDataStore dataStore,
            boolean getMetaData) {
    	// The header matches the code list format: page size -1 and page 1, with the node count as
    	// the record count. The text has no enclosing braces, because the closing "]}" ends only
    	// the primary array and the row-set object.
    	Tree treeStore = (Tree)dataStore.getStore();
        StringBuffer treeString = new StringBuffer();
        treeString.append(new StringBuffer(RiaClientParam.JSON_DATASTORE_PAGESIZE + ":").toString()).append(-1).append(",")
				.append(new StringBuffer(RiaClientParam.JSON_DATASTORE_PAGENUMBER + ":").toString()).append(1).append(",")
				.append(new StringBuffer(RiaClientParam.JSON_DATASTORE_RECODECOUNT + ":").toString()).append(treeStore.getRowsCount()).append(",")
				.append(RiaClientParam.JSON_DATASTORE_ROWSET).append(":{").append(new StringBuffer(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY + ":[").toString());
        
        treeString.append(getNodesString(treeStore.getRows()));
        
        treeString.append("]}");
        
        return treeString;
    }
    
    /**
     * Nodes come out in two runs: kept primary rows first, then kept delete rows, each in array
     * order. NOTMODIFIED rows in the primary set are not returned, and neither are NEWMODIFIED
     * rows in the delete set.
     */
    private List getTreeNodes(JSONObject datastoreJson){
    	List treeNodes = new ArrayList();
    	// Declared once for both loops. A row without a status key reuses the previous row's
    	// status within the same set. The first row of each set defaults to NOTMODIFIED.
    	int status = RiaClientParam.NOTMODIFIED;
    	// 主数据集：只取新增和修改过的节点
    	if (datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY)) {
             JSONArray dataset_pri = datastoreJson
                     .getJSONArray(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY);
             for (int i = 0; i < dataset_pri.size(); i++) {
                 JSONObject node = dataset_pri.getJSONObject(i);
                 if (node.containsKey(RiaClientParam.JSON_DATAROW_STATUS)) {
                     status = node.getInt(RiaClientParam.JSON_DATAROW_STATUS);
                 }
                 // For example, primary rows with status NEWMODIFIED, no status, and NOTMODIFIED
                 // keep the first two, since the second row inherits NEWMODIFIED.
                 if ((RiaClientParam.NEWMODIFIED == status)
                         || (RiaClientParam.DATAMODIFIED == status)) {
                     treeNodes.add(json2TreeNode(node,false));
                 }
             }
    	}
        // 删除数据集：节点标记为删除
        status = RiaClientParam.NOTMODIFIED;
        if (datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_ROWSET_DELETE)) {
            JSONArray dataset_del = datastoreJson.getJSONArray(RiaClientParam.JSON_DATASTORE_ROWSET_DELETE);
            for (int i = 0; i < dataset_del.size(); i++) {
                JSONObject node = dataset_del.getJSONObject(i);
                if (node.containsKey(RiaClientParam.JSON_DATAROW_STATUS)) {
                    status = node.getInt(RiaClientParam.JSON_DATAROW_STATUS);
                }
                if ((RiaClientParam.DATAMODIFIED == status)
                        || (RiaClientParam.NOTMODIFIED == status)) {
                	// Passing true sets the node's status to TREENODE_DELETE, whatever status the
                	// row carried.
                	treeNodes.add(json2TreeNode(node,true));
                }
            }
        }
          
        return treeNodes;
    }
    
    /**
     * Nodes are joined by commas with none before the first, so an empty list gives empty text and
     * the array prints as "[]".
     */
    private StringBuffer getNodesString(List treeNodes){
    	StringBuffer treeString = new StringBuffer();
        int size = treeNodes.size();
        for (int i = 0; i < size; i++) {
        	if (i != 0) {
				treeString.append(",");
			}
        	TreeNode node = (TreeNode)treeNodes.get(i);
        	treeString.append(getNodeString(node));
        }   
    	return treeString;
    }
    
    /**
     * Only the id is always written. Every other field appears only when set, where null means
     * unset for text fields and TREENODE_UNDEFINE means unset for index and status. All values are
     * wrapped in single quotes, so index and status reach the client as text; index 2, for
     * example, becomes '2'.
     */
    private String getNodeString(TreeNode node){
    	Map extInfo = node.getExtInfo();
    	StringBuffer nodeString = new StringBuffer();
    	
    	nodeString.append("{");
    	nodeString.append(RiaClientParam.TREENODE_ID).append(":'").append(escapeValue(node.getId())).append("'");
    	if(node.getLabel() != null){
    		nodeString.append(",").append(RiaClientParam.TREENODE_LABEL).append(":'").append(escapeValue(node.getLabel())).append("'");
    	}
        
    	if(node.getType() != null){
    		nodeString.append(",").append(RiaClientParam.TREENODE_TYPE).append(":'").append(escapeValue(node.getType())).append("'");
    	}
         
    	if(node.getIndex() != RiaClientParam.TREENODE_UNDEFINE){
    		nodeString.append(",").append(RiaClientParam.TREENODE_INFEX).append(":'").append(node.getIndex()).append("'");
    	}
         
    	if(node.getParentID() != null){		  
    		nodeString.append(",").append(RiaClientParam.TREENODE_PARENTID).append(":'").append(escapeValue(node.getParentID())).append("'");
    	}
         
    	if(node.getLeftID() != null){	
    		nodeString.append(",").append(RiaClientParam.TREENODE_LEFTID).append(":'").append(escapeValue(node.getLeftID())).append("'");
    	}
         
    	if(node.getStatus() != RiaClientParam.TREENODE_UNDEFINE){
    		nodeString.append(",").append(RiaClientParam.TREENODE_STATUS).append(":'").append(node.getStatus()).append("'");
    	}
        
    	if(node.getToolTip() != null){
    		nodeString.append(",").append(RiaClientParam.TREENODE_TOOLTIP).append(":'").append(escapeValue(node.getToolTip())).append("'");
    	}

    	if(node.getTreeID() != null){
    		nodeString.append(",").append(RiaClientParam.TREENODE_TREEID).append(":'").append(escapeValue(node.getTreeID())).append("'");
    	}
          
    	// The comma before the first extension key joins it to the fixed fields, and later keys
    	// get their own comma inside the loop. Keys are written bare in key-set order, and only
    	// values are escaped.
    	if(extInfo!=null && extInfo.size()>0){
    		nodeString.append(",");
    	    Object[] keys = extInfo.keySet().toArray();
    	    for(int i=0;i<keys.length;i++){
    	    	if (i != 0) {
    				nodeString.append(",");
    			}
    	    	nodeString.append(keys[i]).append(":'").append(escapeValue(extInfo.get(keys[i]))).append("'");
    	    }
    	}
    	nodeString.append("}");
    	
    	return nodeString.toString();
    }

    private static String escapeValue(Object value) {
        String str = String.valueOf(value);
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\\' :
                    sb.append("\\\\");
                    break;
                case '"' :
                    sb.append("\\\"");
                    break;
                case '\'' :
                    sb.append("\\'");
                    break;
                case '\n' :
                    sb.append("\\n");
                    break;
                case '\r' :
                    sb.append("\\r");
                    break;
                case '\t' :
                    sb.append("\\t");
                    break;
                default :
                    if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                        String hex = Integer.toHexString(c);
                        sb.append("\\u");
                        for (int k = hex.length(); k < 4; k++)
                            sb.append('0');
                        sb.append(hex);
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
    
    /**
     * Each recognized key is removed from attrs once it is consumed, so whatever remains is stored
     * as extension info. The row's origin key is dropped and not kept anywhere.
     */
    private TreeNode json2TreeNode(JSONObject jsonObj, boolean markDel) {
    	
        if (jsonObj.getString(RiaClientParam.TREENODE_ID) == null) {
            return null;
        }
        TreeNode node = new TreeNode(jsonObj.getString(RiaClientParam.TREENODE_ID));
        JSONArray attrs = jsonObj.names();
        attrs.remove(RiaClientParam.TREENODE_ID);
        attrs.remove(RiaClientParam.JSON_DATAROW_ORIGIN);
        // For a delete row the status key is discarded rather than read, so it cannot override the
        // delete marking and does not fall through to extension info.
        if (markDel) {
            node.setStatus(RiaClientParam.TREENODE_DELETE);
            attrs.remove(RiaClientParam.TREENODE_STATUS);
        }else if (attrs.contains(RiaClientParam.TREENODE_STATUS)){
            node.setStatus(jsonObj.getInt(RiaClientParam.TREENODE_STATUS));
            attrs.remove(RiaClientParam.TREENODE_STATUS);
        }
        if (attrs.contains(RiaClientParam.TREENODE_LABEL)) {
            node.setLabel(jsonObj.getString(RiaClientParam.TREENODE_LABEL));
            attrs.remove(RiaClientParam.TREENODE_LABEL);
        }

        if (attrs.contains(RiaClientParam.TREENODE_TYPE)) {
            node.setType(jsonObj.getString(RiaClientParam.TREENODE_TYPE));
            attrs.remove(RiaClientParam.TREENODE_TYPE);
        }

        if (attrs.contains(RiaClientParam.TREENODE_TOOLTIP)) {
            node.setToolTip(jsonObj.getString(RiaClientParam.TREENODE_TOOLTIP));
            attrs.remove(RiaClientParam.TREENODE_TOOLTIP);
        }

        if (attrs.contains(RiaClientParam.TREENODE_TREEID)) {
            node.setTreeID(jsonObj.getString(RiaClientParam.TREENODE_TREEID));
            attrs.remove(RiaClientParam.TREENODE_TREEID);
        }
        
        if (attrs.contains(RiaClientParam.TREENODE_PARENTID)){
            node.setParentID(jsonObj.getString(RiaClientParam.TREENODE_PARENTID));
            attrs.remove(RiaClientParam.TREENODE_PARENTID);
        }
        if (attrs.contains(RiaClientParam.TREENODE_LEFTID)) {
            node.setLeftID(jsonObj.getString(RiaClientParam.TREENODE_LEFTID));
            attrs.remove(RiaClientParam.TREENODE_LEFTID);
        }
        
        // The index is read as an int, unlike the text fields above.
        if (attrs.contains(RiaClientParam.TREENODE_INFEX)) {
            node.setIndex(jsonObj.getInt(RiaClientParam.TREENODE_INFEX));
            attrs.remove(RiaClientParam.TREENODE_INFEX);
        }

        // 其余属性作为扩展信息
        Object[] extAttrs = attrs.toArray();

        // Extension values keep the type json-lib gives them, so nested objects or arrays are
        // stored as such rather than as strings.
        for (int i = 0; i < extAttrs.length; i++) {
            String extAttr = (String) extAttrs[i];
            node.addExtInfo(extAttr, jsonObj.get(extAttr));
        }
        
        return node;
    }
        
}
