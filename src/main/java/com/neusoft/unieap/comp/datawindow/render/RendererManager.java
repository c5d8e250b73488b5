/*
 * Keeps one shared instance that turns a data window into a renderer: an XMLDataWindow gets a new
 * XMLRenderer bound to it, and any other type of window yields null.
 */
package com.neusoft.unieap.comp.datawindow.render;

import com.neusoft.unieap.comp.datawindow.DataWindow;
import com.neusoft.unieap.comp.datawindow.impl.XMLDataWindow;
import com.neusoft.unieap.comp.datawindow.render.impl.XMLRenderer;

public class RendererManager {
	private static RendererManager rm = new RendererManager() ;
	
	private RendererManager(){
		
	}
	public static RendererManager getInstance(){
		return rm ;
	}
	
	public Renderer render(DataWindow dw) {
		if(dw instanceof XMLDataWindow){
			Renderer render = new XMLRenderer() ;
			render.setDataWindow(dw);
			return render ;
		}
		return null ;
	}
		

}
