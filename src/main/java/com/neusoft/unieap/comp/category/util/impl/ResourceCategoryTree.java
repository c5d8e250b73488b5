/*
 * Builds a JSON tree of resource categories. The top level holds one node per category type from
 * the type DAO, each type's children are its root categories, and each category holds its
 * subcategories in turn. createTree drives the walk, getSubCategories recurses depth-first through
 * the category DAO, and addToTree turns each type or category into a JSON node. Both DAOs must be
 * injected through the setters before createTree is called.
 */
package com.neusoft.unieap.comp.category.util.impl;

import com.neusoft.unieap.comp.category.model.base.ICategory;
import com.neusoft.unieap.comp.category.model.base.ICategoryType;
import com.neusoft.unieap.comp.category.persistence.ICategoryDao;
import com.neusoft.unieap.comp.category.persistence.ICategoryTypeDao;
import com.neusoft.unieap.comp.category.util.IResourceCategoryTree;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceCategoryTree implements IResourceCategoryTree{
	
	private StringBuffer buf=new StringBuffer();
	private ICategoryTypeDao categoryTypeDao;
	private ICategoryDao categoryDao;
	
	//选中的分类数组
	int[] checkedId;
	
	public void setCategoryTypeDao(ICategoryTypeDao categoryTypeDao) {
		this.categoryTypeDao = categoryTypeDao;
	}
	public ICategoryTypeDao getCategoryTypeDao() {
		return this.categoryTypeDao;
	}
	public void setCategoryDao(ICategoryDao categoryDao) {
		this.categoryDao = categoryDao;
	}
	public ICategoryDao getCategoryDao() {
		return this.categoryDao;
	}
	
	/**
	 * Returns the JSON array of category type nodes as a string, or "[]" when there are no
	 * category types. A type with no root categories becomes a leaf node with no children key.
	 */
	public String createTree(){
		JSONArray array = new JSONArray();
		buf.append("'text','category_id','category_name','leaf','cls','checked','type'");
		buf.append("\n");
		List CategoryTypeList=(List)categoryTypeDao.getAll();
		if (CategoryTypeList.size() > 0) {
			Iterator categoryTypeIt=null;
			// 枚举类别类型
			categoryTypeIt = CategoryTypeList.iterator();
			while (categoryTypeIt.hasNext()) {
				JSONArray rootCategoryArray=new JSONArray();
				ICategoryType categoryType=(ICategoryType)categoryTypeIt.next();
				//查找根类别
				List rootCategoryList=(List)categoryDao.getRootCategories(categoryType.getName());
				if(rootCategoryList.size() > 0) { 
					Iterator rootCategoryIt = rootCategoryList.iterator(); 
					while (rootCategoryIt.hasNext()) { 
						ICategory category=(ICategory)rootCategoryIt.next(); 								
						// This lookup only decides hasChild; getSubCategories queries the same
						// children again to build them.
						List categoryList=(List)categoryDao.getSubCategories(category.getId());																	
						//根类别下是否有子类别
						if(categoryList.size()>0){
							//根类别下有子类别
							rootCategoryArray.put(addToTree("category",category,true,getSubCategories(category)));						
						}
						else{
							//根类别下无子类别
							rootCategoryArray.put(addToTree("category",category,false,getSubCategories(category)));
						}			
					}		
					// A type node is marked non-leaf only when it has at least one root category.
					array.put(addToTree("categoryType",categoryType,true,rootCategoryArray));
				}
				else{
					array.put(addToTree("categoryType",categoryType,false,null));		 
				 }		
			
			}	
		
		}
		return array.toString(); 
		
	}
	
	/**
	 * Returns the child nodes of categoryParent, each with its own subtree, or null when it has no
	 * children. Callers pass that null only together with hasChild false, so addToTree never
	 * stores it. Recursion ends at categories whose child list is empty.
	 */
	public JSONArray getSubCategories(ICategory categoryParent){
		JSONArray jArray = new JSONArray();	
		List categoryList=(List)categoryDao.getSubCategories(categoryParent.getId());
		if(categoryList.size()>0){
			Iterator categoryIt=categoryList.iterator();
			while (categoryIt.hasNext()) { 
				ICategory category=(ICategory)categoryIt.next();
				List categoryChildList=(List)categoryDao.getSubCategories(category.getId());
				if(categoryChildList.size()>0){
					jArray.put(addToTree("category",category,true,getSubCategories(category)));
				}else{
					jArray.put(addToTree("category",category,false,getSubCategories(category)));
				}		
			}
			return jArray;
		}else{
			return null;	
		}
	}
	
	/**
	 * Any type other than "categoryType" is handled as an ICategory, so object must match type or
	 * the cast throws ClassCastException. children is written only when hasChild is true. Type
	 * nodes get category_id 0 and no checked key. Category nodes get checked false and the folder
	 * or file icon, chosen by hasChild. A JSONException is printed and the partly filled object is
	 * still returned.
	 */
	public JSONObject addToTree(String type,Object object,boolean hasChild,JSONArray children){
		JSONObject j = new JSONObject();
		if("categoryType".equals(type)){
			ICategoryType categoryType=(ICategoryType)object;
			try {
				j.put("text",categoryType.getTitle());
				j.put("category_id",0);
				j.put("category_name",categoryType.getName());	
				if(hasChild){
					j.put("children",children);
					j.put("leaf",false);			
				}else{
						j.put("leaf",true);		
				}	
				j.put("iconCls","cmp");
				j.put("cls","cmp");
				j.put("type","categorytype");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			ICategory category=(ICategory)object;
			try {
				j.put("text",category.getTitle());
				j.put("category_id",category.getId());
				j.put("category_name",category.getName());		
				j.put("type","category");		
				j.put("categorytype",category.getCategoryType());	
				if(hasChild){
					j.put("leaf",false);
					j.put("iconCls","folder");
					j.put("children",children);
				}
				else{
					j.put("leaf",true);
					j.put("iconCls","file");
				}
				j.put("checked",false);
				j.put("cls","");
				j.put("type","category");
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		return j;
		
	}

}
