/*
 * Declares loaders that return data window metadata as an object array, for all entries, one name
 * or a collection of names, with or without a servlet.
 */
package com.neusoft.unieap.comp.datawindow.metadata;

import java.util.Collection;

import javax.servlet.http.HttpServlet;

/**
 * 用于DataWindow的元数据的导入
 * 
 */
public interface DataWindowMetaDataLoader {
	public Object[] load() throws Exception;
	public Object[] load(HttpServlet servlet) throws Exception;
	public Object[] load(String dwName) throws Exception;
	public Object[] load(String dwName,HttpServlet servlet) throws Exception;
	public Object[] load(Collection colDWName) throws Exception;
	public Object[] load(Collection colDWName,HttpServlet servlet) throws Exception;
}
