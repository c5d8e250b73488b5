/*
 * Holds a data window's metadata and data store in two fields that the setters fill and the
 * getters return as stored, and passes rendering of the whole object to the shared renderer
 * manager.
 */
package com.neusoft.unieap.comp.datawindow;

import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaData;
import com.neusoft.unieap.comp.datawindow.render.Renderer;
import com.neusoft.unieap.comp.datawindow.render.RendererManager;
import com.neusoft.unieap.util.datastore.DataStore;

public abstract class AbstractDataWindow implements DataWindow {
	//dw的元数据
	protected DataWindowMetaData theDataWindowMetaData;
	//dw的数据内容
	protected DataStore theDataStore;

	public DataWindowMetaData getMetaData(){
		return theDataWindowMetaData;
	}
	
	public Renderer render(){
		// Passes this object itself, so the renderer sees whatever metadata and data store were
		// set before the call.
		return RendererManager.getInstance().render(this);
	}
	
	
	public void setDataStore(DataStore s){
		theDataStore = s;
	}
	public DataStore getDataStore(){
		return theDataStore;
	}
	
	public void setMetaData(DataWindowMetaData s){
		theDataWindowMetaData =s;
	
	}
}
