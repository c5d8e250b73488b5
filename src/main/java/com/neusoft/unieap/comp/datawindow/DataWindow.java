/*
 * Declares the contract of a data window: a metadata object and a data store that callers set and
 * read back, plus a render call that yields a Renderer built from them.
 */
package com.neusoft.unieap.comp.datawindow;

import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaData;
import com.neusoft.unieap.comp.datawindow.render.Renderer;
import com.neusoft.unieap.util.datastore.DataStore;

public interface DataWindow {
	/**
	 * 获取datawindow的呈现接口
	 * 
	 * @return
	 */
	public Renderer render();

	/**
	 * 设置datawindow的datastore信息
	 * 
	 * @param s
	 */
	public void setDataStore(DataStore s);

	/**
	 * 获取datawindow的datastore信息
	 * 
	 * @return
	 */
	public DataStore getDataStore();

	/**
	 * 设置datawindow的元数据
	 * 
	 * @param s
	 */
	public void setMetaData(DataWindowMetaData s);

	/**
	 * 获取datawindow的元数据
	 * 
	 * @return
	 */
	public DataWindowMetaData getMetaData();
}
