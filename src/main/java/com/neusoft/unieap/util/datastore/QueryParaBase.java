/*
 * Abstract serializable base for query parameters, holding a start offset, a row count and an
 * array of bound values. The three-argument constructor or the setters fill them in.
 */
package com.neusoft.unieap.util.datastore;

import java.io.Serializable;

/**
 * Title:         QueryParaBase
 */
public abstract class QueryParaBase implements Serializable {

	public QueryParaBase(){
		
	}
	
	public QueryParaBase(Object[] paras,int begin,int counts) {
		_paras = paras;
		_begin = begin;
		_counts = counts;
	}
	
	public Object[] getParaValues(){
		return _paras;
	}
	
	public void setParaValues(Object[] values){
		_paras = values;
	}
	
	public int getCounts(){
		return _counts;
	}
	
	public void setCounts(int counts){
		_counts = counts;
	}
	
	public int getBegin(){
		return _begin;
	}

	public void setBegin(int begin){
		_begin = begin;
	}
	
	/**
	 * With the no-argument constructor the offset stays 0, the count stays -1 and the value array
	 * stays null.
	 */
	protected int _begin = 0;
	
	protected int _counts = -1;
	
	protected Object[] _paras;
}
