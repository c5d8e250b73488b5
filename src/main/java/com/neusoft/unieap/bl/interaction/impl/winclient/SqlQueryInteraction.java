/*
 * Exposes paged SQL querying to request/response callers. Each method unpacks request parameters,
 * delegates to one shared ISqlQueryApplogic, and packs the resulting DataStore back under
 * "datastore". query starts a result set, and the navigation methods take the DataStore the client
 * sends back and return the one they select. Each success sets app code 0. Any exception raised
 * inside a try block is converted by dealException into an app-code-1 envelope instead of
 * escaping.
 */
package com.neusoft.unieap.bl.interaction.impl.winclient;

import com.neusoft.unieap.bl.applogic.impl.winclient.SqlQueryApplogic;
import com.neusoft.unieap.bl.applogic.winclient.ISqlQueryApplogic;
import com.neusoft.unieap.bl.interaction.winclient.ISqlQueryInteraction;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;

public class SqlQueryInteraction
	extends WinclientInteractionBase
	implements ISqlQueryInteraction {
	/**
	 * Shared by every call made on this interaction instance.
	 */
	private ISqlQueryApplogic sqlQueryApplogic = new SqlQueryApplogic();
	public ResponseEnvelope getFirstPage(RequestEnvelope rqev) {
		DataStore ds =
			(DataStore) rqev.getBody().getParameter("datastore");
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			// The incoming DataStore is replaced by the one the logic returns, so the response
			// carries the new page rather than the request's object.
			ds = sqlQueryApplogic.getFirstPage(ds);
		} catch (Exception e) {
			return dealException(e);
		}
		rsev.getHeader().setAppCode(0);
		rsev.getBody().addParameter("datastore", ds);
		return rsev;
	}

	public ResponseEnvelope getLastPage(RequestEnvelope rqev) {
		DataStore ds =
			(DataStore) rqev.getBody().getParameter("datastore");
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			ds = sqlQueryApplogic.getLastPage(ds);
		} catch (Exception e) {
			return dealException(e);
		}
		rsev.getHeader().setAppCode(0);
		rsev.getBody().addParameter("datastore", ds);
		return rsev;
	}

	/**
	 * @see com.neusoft.unieap.bl.interaction.winclient.ISqlQueryInteraction#getNextPage(com.neusoft.unieap.util.RequestEnvelope)
	 */
	public ResponseEnvelope getNextPage(RequestEnvelope rqev) {
		DataStore ds =
			(DataStore) rqev.getBody().getParameter("datastore");
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			ds = sqlQueryApplogic.getNextPage(ds);
		} catch (Exception e) {
			return dealException(e);
		}
		rsev.getHeader().setAppCode(0);
		rsev.getBody().addParameter("datastore", ds);
		return rsev;
	}

	/**
	 * @see com.neusoft.unieap.bl.interaction.winclient.ISqlQueryInteraction#getPage(com.neusoft.unieap.util.RequestEnvelope)
	 */
	public ResponseEnvelope getPage(RequestEnvelope rqev) {
		DataStore ds =
			(DataStore) rqev.getBody().getParameter("datastore");
		// Unboxing a missing or non-Integer "pageno" throws here, before the try block, so that
		// failure escapes instead of becoming an error envelope.
		int pageNo =
			(Integer) rqev.getBody().getParameter("pageno");
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			ds = sqlQueryApplogic.getPage(ds, pageNo);
		} catch (Exception e) {
			return dealException(e);
		}
		rsev.getHeader().setAppCode(0);
		rsev.getBody().addParameter("datastore", ds);
		return rsev;
	}

	public ResponseEnvelope getPriorPage(RequestEnvelope rqev) {
		DataStore ds =
			(DataStore) rqev.getBody().getParameter("datastore");
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			ds = sqlQueryApplogic.getPriorPage(ds);
		} catch (Exception e) {
			return dealException(e);
		}
		rsev.getHeader().setAppCode(0);
		rsev.getBody().addParameter("datastore", ds);
		return rsev;
	}

	public ResponseEnvelope query(RequestEnvelope rqev) {
		ResponseEnvelope rsev = new ResponseEnvelope();
		String sql = (String) rqev.getBody().getParameter("sql");
		// The same holds for "pagesize": it is unboxed outside the try block.
		int pagesize =
			(Integer) rqev.getBody().getParameter("pagesize");
		String ds = (String) rqev.getBody().getParameter("datasource");
		String storename = (String) rqev.getBody().getParameter("storename");
		DataStore datastore = null;
		try {
			datastore = sqlQueryApplogic.query(sql, pagesize , ds);
			// A supplied store name overrides the DataStore id; with none, the id is left as query
			// returned it.
			if (storename!=null)
			{
				datastore.setId(storename);
			}
		} catch (Exception e) {
			return dealException(e); 
		}
		rsev.getHeader().setAppCode(0);
		rsev.getBody().addParameter("datastore",datastore);
		
		return rsev;
	}
}
