/*
 * Answers a data request by parsing a DataCenter from the raw request body, running it through the
 * BusinessMgr bean, and writing the result back as the response body. count works on the
 * DataCenter that query returned, and the writer sends what count returns.
 */
package com.neusoft.unieap.ria33demo.action.form;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterReader;
import com.neusoft.unieap.ria.io.DataCenterWriter;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DCGet4Form extends EAPDispatchAction{
	public ActionForward getData( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )throws Exception{
		InputStream in = null;
		IDataCenter dc = null;
		in = request.getInputStream();
		DataCenterReader reader = DataCenterIOManager.createReader( in );
		dc = reader.parse();
		BusinessMgr dcDao = (BusinessMgr) InteractionObjectFactory.getInstance().getInteractionObject( "BusinessMgr", getAppContext( request ) );			
		// A null bean means the business-layer configuration named in the message was not loaded;
		// stopping here reports that instead of a NullPointerException at the query call.
		if(dcDao == null)
			throw new Exception("applicationContext-ria33-bl.xml未加载");
		dc = dcDao.query(dc);
		dc = dcDao.count( dc );
		DataCenterWriter writer = DataCenterIOManager.createWriter( response.getOutputStream() );
		// The cast means count must return the DataCenter implementation, or a ClassCastException
		// ends the request before anything is written.
		writer.write( (DataCenter)dc );
		return null;
	}
}
