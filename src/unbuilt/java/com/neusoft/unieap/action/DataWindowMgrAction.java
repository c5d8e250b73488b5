/*
 * A Struts dispatch action for data-window requests: paging, filtered query, refresh, saving
 * updates, sorting, and session upkeep. Most handlers share one path. RequestUtil finds the
 * DataStore the request names, the comp_datastore interaction object is fetched for the request's
 * app context, and the store goes to it inside a RequestEnvelope. An app code of 1 writes the
 * header's full message as an error. Otherwise the store's rows are written, and if
 * DataWindowConfig.saveInSession is false its data set is replaced with a new one made from the
 * data-set name. Every handler writes to the response directly and returns null.
 */
package com.neusoft.unieap.action;

import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.drm.dataexpress.DataSetFactory;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.DataWindowConfig;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.ResponseUtil;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.interaction.DataStoreMgrInteractionObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.SequencedHashMap;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;

public class DataWindowMgrAction extends EAPDispatchAction {
	/**
	 * setOrder spells this same name as a literal.
	 */
	private final String dataStoreCompName = "comp_datastore";

	public ActionForward loadFirstPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		// Null when the window the request names can no longer be found; the user is then told the
		// data is lost and to query again.
		DataStore store = (DataStore) requestUtil.getSingleDataStore();
		if (store == null) {
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		// The interaction object is fetched on each request, for the request's app context.
		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory
				.getInstance().getInteractionObject(dataStoreCompName,
						this.getAppContext(request));
		RequestEnvelope rqev = new RequestEnvelope();
		// The interaction object receives the store under the name "datastore".
		rqev.getBody().addParameter("datastore", store);
		ResponseEnvelope rsev = dsManager.getFirstPage(rqev);
		// Only code 1 counts as failure; any other code goes on to write the rows.
		if (rsev.getHeader().getAppCode() == 1) {
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		} else {
			// The response is not read for rows; the store itself is written, so the interaction
			// object's page move must have been applied to this same store.
			responseUtil.writeDataObjs(store);
			// The data set is replaced only after the rows are written, so the response still
			// carries them.
			if (!DataWindowConfig.saveInSession) {
				store.getDataSet().setDataSet(
						DataSetFactory.createDataSet(store.getDatasetName()));
			}
		}
		return null;
	}

	public ActionForward loadPreviousPage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataStore store = (DataStore) requestUtil.getSingleDataStore();
		if (store == null) {
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory
				.getInstance().getInteractionObject(dataStoreCompName,
						this.getAppContext(request));
		
		RequestEnvelope rqev = new RequestEnvelope();
		rqev.getBody().addParameter("datastore", store);
		// Same path as loadFirstPage, except the interaction object moves to the prior page.
		ResponseEnvelope rsev = dsManager.getPriorPage(rqev);
		if (rsev.getHeader().getAppCode() == 1) {
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		} else {
			responseUtil.writeDataObjs(store);
			if (!DataWindowConfig.saveInSession) {
				store.getDataSet().setDataSet(
						DataSetFactory.createDataSet(store.getDatasetName()));
			}
		}
		return null;
	}

	public ActionForward loadNextPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataStore store = (DataStore) requestUtil.getSingleDataStore();
		if (store == null) {
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory
				.getInstance().getInteractionObject(dataStoreCompName,
						this.getAppContext(request));
		
		RequestEnvelope rqev = new RequestEnvelope();
		rqev.getBody().addParameter("datastore", store);
		// Same path as loadFirstPage, except the interaction object moves to the next page.
		ResponseEnvelope rsev = dsManager.getNextPage(rqev);
		if (rsev.getHeader().getAppCode() == 1) {
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		} else {
			responseUtil.writeDataObjs(store);
			if (!DataWindowConfig.saveInSession) {
				store.getDataSet().setDataSet(
						DataSetFactory.createDataSet(store.getDatasetName()));
			}
		}
		return null;
	}

	public ActionForward loadLastPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataStore store = (DataStore) requestUtil.getSingleDataStore();
		if (store == null) {
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory
				.getInstance().getInteractionObject(dataStoreCompName,
						this.getAppContext(request));
		RequestEnvelope rqev = new RequestEnvelope();
		rqev.getBody().addParameter("datastore", store);
		// Same path as loadFirstPage, except the interaction object moves to the last page.
		ResponseEnvelope rsev = dsManager.getLastPage(rqev);
		if (rsev.getHeader().getAppCode() == 1) {
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		} else {
			responseUtil.writeDataObjs(store);
			if (!DataWindowConfig.saveInSession) {
				store.getDataSet().setDataSet(
						DataSetFactory.createDataSet(store.getDatasetName()));
			}
		}
		return null;
	}

	public ActionForward loadCertainPage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataStore store = (DataStore) requestUtil.getSingleDataStore();
		if (store == null) {
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory
				.getInstance().getInteractionObject(dataStoreCompName,
						this.getAppContext(request));
		RequestEnvelope rqev = new RequestEnvelope();
		rqev.getBody().addParameter("datastore", store);
		// turn_pages is parsed as an Integer; a missing or non-numeric value throws
		// NumberFormatException out of the action.
		rqev.getBody().addParameter("pageno",
				Integer.valueOf(requestUtil.getParameter("turn_pages")));

		ResponseEnvelope rsev = dsManager.getPage(rqev);
		if (rsev.getHeader().getAppCode() == 1) {
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		} else {
			responseUtil.writeDataObjs(store);
			if (!DataWindowConfig.saveInSession) {
				store.getDataSet().setDataSet(
						DataSetFactory.createDataSet(store.getDatasetName()));
			}
		}
		return null;
	}

	public ActionForward query(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataStore store = (DataStore) requestUtil.getSingleDataStore();
		if (store == null) {
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		String dwName = requestUtil.getParameter("dwName");
		// The filter XML parameter is named after the window, so dwName "emp" reads
		// dwQueryXml_emp.
		String dwQueryXml = requestUtil.getParameter("dwQueryXml_" + dwName);
		
		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory
				.getInstance().getInteractionObject(dataStoreCompName,
						this.getAppContext(request));
		RequestEnvelope rqev = new RequestEnvelope();
		rqev.getBody().addParameter("datastore", store);
		rqev.getBody().addParameter("dwQueryXml", dwQueryXml);
		ResponseEnvelope rsev = dsManager
				.doFilterQuery(rqev);
		if (rsev.getHeader().getAppCode() == 1) {
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		} else {
			responseUtil.writeDataObjs(store);
			if (!DataWindowConfig.saveInSession) {
				store.getDataSet().setDataSet(
						DataSetFactory.createDataSet(store.getDatasetName()));
			}
		}
		return null;
	}

	public ActionForward refresh(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataStore[] store = null;
		try {
			// An EAPException is answered with its message instead of rows.
			store = requestUtil.getDataStores();
		} catch (EAPException e) {
			responseUtil.writeErrorMsg(e.getMessage());
			return null;
		}
		if (store == null || store.length == 0) {
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}

		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory
				.getInstance().getInteractionObject(dataStoreCompName,
						this.getAppContext(request));
		// One envelope serves every store; each pass adds datastore and pageno to it again.
		RequestEnvelope rqev = new RequestEnvelope();
		for (int i = 0; i < store.length; i++) {
			rqev.getBody().addParameter("datastore", store[i]);
			// The page number is the store's current page, so each store reloads the page it is
			// on.
			rqev.getBody().addParameter(
					"pageno",
					Integer
							.valueOf(new StringBuffer(String.valueOf(store[i]
									.getPageNo())).toString()));
			ResponseEnvelope rsev = dsManager.getPage(rqev);
			if (rsev.getHeader().getAppCode() == 1) {
				// A failing store writes its error, and the loop goes on with the next store.
				responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
			} else {
				responseUtil.writeDataObjs(store[i]);
				if (!DataWindowConfig.saveInSession) {
					store[i].getDataSet().setDataSet(
							DataSetFactory.createDataSet(store[i]
									.getDatasetName()));
				}
			}
		}
		return null;
	}

	public ActionForward updateDataWindows(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		SequencedHashMap dataStores = null;
		try {
			dataStores = requestUtil.getUpdatedDataStores();
		} catch (EAPException e) {
			responseUtil.writeErrorMsg(e.getMessage());
			return null;
		}
		// The stores are copied into an array in the map's order.
		DataStore[] dss = new DataStore[dataStores.size()];

		for (int i = 0; i < dss.length; i++) {
			dss[i] = (DataStore) dataStores.getValue(i);
		}
		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory
				.getInstance().getInteractionObject(dataStoreCompName,
						this.getAppContext(request));
		RequestEnvelope rqev = new RequestEnvelope();
		// All stores go to the interaction object in one makePersistence call.
		rqev.getBody().addParameter("datastores", dss);
		ResponseEnvelope rsev = (ResponseEnvelope) dsManager
				.makePersistence(rqev);

		if (rsev.getHeader().getAppCode() == 1) {
			// On failure the pending updates of every store are cancelled, not only those of the
			// store that failed.
			for (int i = 0; i < dss.length; i++)
				dss[i].cancelUpdates();

			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
			return null;
		}

		String dataSetRefresh = requestUtil.getParameter("dataSetRefresh");
		// The rows are written back unless dataSetRefresh is "false", in any case; a missing
		// parameter means they are written.
		if (!"false".equalsIgnoreCase(dataSetRefresh)) {
			for (int i = 0; i < dss.length; i++) {
				try {
					responseUtil.writeDataObjs(dss[i]);
					if (!DataWindowConfig.saveInSession) {
						dss[i].getDataSet().setDataSet(
								DataSetFactory.createDataSet(dss[i]
										.getDatasetName()));
					}
				} catch (XmlValueOutOfRangeException e) {
					String message = e.getMessage();
					// The type name is cut from the message: 8 characters past the start of
					// "String", up to 2 characters before the first "is". If "String" starts at 10
					// and "is" at 30, the cut is substring(18, 28). If "is" comes first, typeBegin
					// passes typeEnd and the whole message is used.
					int typeBegin = message.indexOf("String") + 8;
					int typeEnd = message.indexOf("is") - 2;
					String DataType = (message.indexOf("String") >= 0 && typeBegin <= typeEnd)
							? message.substring(typeBegin, typeEnd) : message;
					// The message tells the user a type in the DataWindow configuration does not
					// match the database, and the handler stops at the first store that fails.
					responseUtil.writeMessage(new StringBuffer(
							"DataWindow配置错误！\nDataWindow配置中的某个")
							.append(DataType).append("类型与数据库不匹配请查找重配。")
							.toString());
					return null;
				} catch (Exception e) {
					responseUtil.writeMessage(new StringBuffer(
							"当更新DataWindow数据时出错!\n").append(
							e.getLocalizedMessage()).toString());
					return null;
				}
			}
		}
		// A non-empty header message from the persistence call is shown; otherwise a fixed success
		// message is written.
		if (rsev.getHeader().getMsg() != null
				&& !rsev.getHeader().getMsg().equalsIgnoreCase("")) {
			responseUtil.writeMessage(rsev.getHeader().getMsg());
		} else {
			responseUtil.writeMessage("操作成功");
		}
		return null;
	}
	public ActionForward saveQueryXml(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		RequestUtil requestUtil = new RequestUtil(request);
		String dwName = requestUtil.getParameter("dwName");
		String dwQueryXml = requestUtil.getParameter("dwQueryXml_" + dwName);
		// The XML is kept under one fixed session key, so each save replaces the last, whatever
		// the window.
		request.getSession().setAttribute("dwQueryXml", dwQueryXml);
		return null;
	}
	public ActionForward removeDataStoreFromSession(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		RequestUtil requestUtil = new RequestUtil(request);
		// Several dwid values may be posted; with none, nothing is removed.
		String[] dwids = requestUtil.getParameters("dwid");
		if(dwids == null){
			return null;
		}
		for(int i = 0; i< dwids.length; i++){
			requestUtil.removeDataStore(dwids[i]);
		}
		return null;
	}
	public ActionForward setOrder(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

		DataStore dw = (DataStore) requestUtil.getSingleDataStore();
		if (dw == null) {
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		String headerIndex = requestUtil.getParameter("headerIndex");
		String order = requestUtil.getParameter("order");
		// headerIndex is the column position in the data set's metadata and gives the attribute
		// name; a missing or non-numeric value throws NumberFormatException.
		String attrname = MetaDataManager.getInstance().getDataSetMetaData(
				dw.getDatasetName()).getAttrName(
				Integer.parseInt(headerIndex));
		// Any order value other than "ascending", in any case, sorts descending. A missing order
		// parameter throws NullPointerException here.
		if (order.equalsIgnoreCase("ascending")) {
			// For attribute SAL this gives "[SAL]  "; the descending branch gives "[SAL]  DESC ".
			String ordering = new StringBuffer("[").append(attrname).append(
					"]  ").toString();
			dw.setOrdering(ordering);
		} else {
			String ordering = new StringBuffer("[").append(attrname).append(
					"]  DESC ").toString();
			dw.setOrdering(ordering);
		}
		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory
				.getInstance().getInteractionObject(
						"comp_datastore", this.getAppContext(request));
		RequestEnvelope rqev = new RequestEnvelope();
		rqev.getBody().addParameter("datastore", dw);
		// reload runs the store again with the new ordering; the rows are then written as in the
		// other handlers.
		ResponseEnvelope rsev = dsManager
				.reload(rqev);
		if (rsev.getHeader().getAppCode() == 1) {
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		} else {
			responseUtil.writeDataObjs(dw);
			if (!DataWindowConfig.saveInSession) {
				dw.getDataSet().setDataSet(
						DataSetFactory.createDataSet(dw.getDatasetName()));
			}
		}
		return null;
	}
	

}
