/*
 * Holds column data rules for a security resource: a map of rules, a list of rule names, a
 * resource ID and a type. The ID is kept in the inherited filterID field, and the type starts as
 * "colData". The tree-related methods return null or do nothing.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.unieap.service.resourcemanager.model.IResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 列过滤规则容器
 */

public class ColDataFilter extends DataFilter implements IResource{
	 private static final long serialVersionUID = -1234347191061258008L;
	/**
	 * 存放规则
	 */
	 protected HashMap colNames = new HashMap();
	 /**
	  * 存放规则名称集合,只针对列集权限，因此当为列集权限时，设置该值
	  */
	 private List colNameList = new ArrayList();

	 private String type = "colData";
	 /**
	  * 获取所有规则名称集合，如果权限为列集权限，可获取该值
	  * @return
	  */
	 public List getColNameList() {
		// Returns the stored list itself, so changes made by a caller also change this filter.
		return colNameList;
	}
	 /**
	  * 设置数据规则名称集合，如果权限为列集权限，可设定该值
	  * @param colNameList
	  */
	public void setColNameList(List colNameList) {
		// Stores the given reference as it is, with no check; a null is kept and later returned by
		// the getter.
		this.colNameList = colNameList;
	}
	/**
	  * 获取列数据规则的值
	  * @return
	  */
     public HashMap getColNames() {
         return colNames;
     }
     /**
      * 设置所有规则,colNames为所有规则的合集，所有的规则都存放到该属性中，包括行数据规则，列集数据规则，
      * @param cols
      */
     public void setColNames(HashMap cols) {
         this.colNames = cols;
     }
     
     /**
      *  获取数据规则的权限资源ID
      *  如权限为：view:col:node::100,
      *  比如有资源定义为：1,2,3,4
      * 权限资源为：100，则getID()返回值为100
      */

     public String getID() {
         // The ID lives in filterID from DataFilter, so setID and getID read and write the
         // parent's field.
         return filterID;
     }
     /**
     * 权限类型
     * 如权限为：view:col:node::100,中的col值
     * 
     * return 返回权限类型
     */

    public String getType() {
        // Stays "colData" until setType replaces it with any value, with no check.
        return type;
    }
  
    /**
     * 设置权限资源Id，
     * @param id
     */
    public void setID(String id) {
        filterID = id; 
    }
   
    /**
     * 设置权限类型，包括col类型和row类型
     * @param type 
     */
    public void setType(String type) {
        this.type = type;

    }

    /**
     * 树行结构相关数据，不需要实现，返回null即可
     */

    public List getChildren(List lstAll) {
        // Ignores lstAll and returns null, so callers must handle a null child list.
        return null;
    }

    public void setChildren() {

    }

    public List getChildren() {
        return null;
    }
}
