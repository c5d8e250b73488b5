/*
 * Query parameters that name a class, a filter string and an ordering string. They add to the
 * paging offset, count and bound values inherited from QueryParaBase, and every string stays null
 * until a constructor or setter supplies it.
 */
package com.neusoft.unieap.util.datastore;

public class ObjQueryPara extends QueryParaBase{

	public ObjQueryPara(){}
	
	public ObjQueryPara(String className){
		_className = className;
	}
	
	public ObjQueryPara(String className,String filter){
		_className = className;
		_filter = filter;
	}
	
	public String getClassName(){
		return _className;
	}
	
	public void setClassName(String className){
		_className = className;		
	}
		
	public void setFilter(String filter){
		_filter = filter;
	}
	
	public String getFilter(){
		return _filter;
	}
	
	public void setOrdering(String ordering){
		_ordering = ordering;
	}
	

	public String getOrdering(){
		return _ordering;
	}
	
	protected String _className;
	
	protected String _filter;
	
	/**
	 * No constructor takes an ordering, so only setOrdering can set it.
	 */
	protected String _ordering;

}
