/*
 * Answers a request for the database's current date on a named data source, returning it under
 * "sysdate" with app code 0.
 */
package com.neusoft.unieap.bl.interaction.impl.winclient;

import com.neusoft.unieap.bl.interaction.winclient.IDBSysdateInteraction;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.winclient.SqlUtil;

import java.util.Date;

public class DBSysdateInteraction
	extends WinclientInteractionBase
	implements IDBSysdateInteraction {

	public ResponseEnvelope getSysdate(RequestEnvelope rqev) {
		
		String dataSource=(String)rqev.getBody().getParameter("dataSource");
		ResponseEnvelope rsev = new ResponseEnvelope();
		Date sysdate = null;
		try {
			sysdate = SqlUtil.getInstance().getSysdate(dataSource);
		} catch (AppException e) {
			e.printStackTrace();
			return dealException(e);
		}
		rsev.getHeader().setAppCode(0);
		rsev.getBody().addParameter("sysdate",sysdate);
		return rsev;

	}
}
