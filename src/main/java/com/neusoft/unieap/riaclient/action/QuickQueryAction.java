/*
 * Backs the QuickQuery component with two Ajax endpoints. getMetaDatas takes each dataSetName
 * request parameter, loads its attribute metadata from DrmSysManager and writes it as JSON text
 * nested under the body and parameters tags. getResults wraps the posted query JSON into a request
 * envelope keyed by the dataStorename parameter, loads the first page of that DataStore through
 * PagedDataAccessApplogic and returns the store in a response envelope. A paging failure is put
 * into that envelope rather than thrown.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.Attribute;
import com.neusoft.drm.common.metadata.Attributes;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.util.DataCenterUtil;
import com.neusoft.unieap.riaclient.util.EnvelopeUtil;
import com.neusoft.unieap.riaclient.util.RiaUtil;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.applogic.PagedDataAccessApplogic;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * 该类实现<b>QuickQuery</b> 组件的元数据获取和数据查询功能
 */
public class QuickQueryAction extends EAPDispatchAction
{

	/**
	 * Property names written for each attribute entry in the metadata text.
	 */
	private final String _binding = "binding";
	private final String _label = "label";
	private final String _type = "type";

	private Log logger = LogFactory.getLog(this.getClass());

	public QuickQueryAction()
	{
		super();
	}

    /**
     * 根据传入的数据集名称参数，得到相应的元数据组装成json
     * @param mapping
     * @param form
     * @param request
     * @param response 
     * @return
     * @throws Exception
     */

	public ActionForward getMetaDatas(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String[] dataSetNames = null;
		if (request.getParameterValues("dataSetName") != null)
		{
			dataSetNames = request.getParameterValues("dataSetName");
		}
		StringBuffer metaDateString = new StringBuffer();
		String fullMetaDataTag = RiaClientParam.JSON_BODY;
		String parametersTag = RiaClientParam.JSON_PARAMETERS;
		// Opens three nested objects: the outer braces, the body tag and the parameters tag; the
		// three braces at the end close them.
		metaDateString.append("{").append(new StringBuffer(fullMetaDataTag).append(":{").append(parametersTag).append(":{").toString());
		for (int i = 0; i < dataSetNames.length; i++)
		{
			// A comma goes before every data set entry except the first.
			if (i != 0)
			{
				metaDateString.append(",");
			}
			String dataSetName = dataSetNames[i];
			metaDateString.append(getMetaData(dataSetName));

		}
		metaDateString.append("}}}");
		RiaUtil.writerJsonText2Page(response, metaDateString.toString());
		return null;

	}

	/**
	 * 该方法实现获取数据集中的数据，利用quick query 条件的Datastoreid 获得数据转换成那个Datastore ajax返回给前端
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */

	public ActionForward getResults(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String queryJsonString = RiaUtil.getFromRequest(request);
		String dataStoreId = request.getParameter("dataStorename");
		RequestEnvelope rqev = null;
		try{
			// The dataStorename parameter names both the DataStore inside the posted JSON and the
			// key used in the reply.
			rqev = DataCenterUtil.wrapped(queryJsonString, dataStoreId, true, false);
		}catch(EAPException e){
			logger.error(e.getErrMsg());
			throw e;
		}
		ResponseEnvelope rsev = getResultsImpl(rqev, dataStoreId);
		String resultJsonString = DataCenterUtil.unwrapped(rsev);
		RiaUtil.writerJsonText2Page(response, resultJsonString);
		return null;

	}

	/**
	 * Reads the DataStore from the envelope under dataStoreId, replaces it with its first page and
	 * puts it in a new response envelope under the same key.
	 */
	private ResponseEnvelope getResultsImpl(RequestEnvelope para, String dataStoreId)
	{

		DataStore store = (DataStore) para.getBody().getParameter(dataStoreId);
		ResponseEnvelope rsev = new ResponseEnvelope();
		try
		{
			store = PagedDataAccessApplogic.getInstance().getFirstPage(store);
		}
		catch (EAPException e)
		{
			// On failure the exception is recorded in the envelope and pending updates on the
			// request's store are cancelled; that store is still returned to the client.
			EnvelopeUtil.setException(rsev, e);
			store.cancelUpdates();
			e.printStackTrace();
		}
		// The id is reset to the request key so the client can match the returned store to its
		// own.
		store.setId(dataStoreId);
		// App code 0 is set on both the success and the failure path.
		rsev.getHeader().setAppCode(0);
		rsev.getBody().addParameter(dataStoreId, store);
		return rsev;

	}

	/**
	 * 通过数据集合的名称，得到相应的元数据封装成String
	 * 
	 * @param dataSetName
	 * @return
	 */

	private String getMetaData(String dataSetName)
	{
		StringBuffer dataSetMetaDate = new StringBuffer();
		// Each data set becomes "name":[...] with one object per attribute; an attribute ID with
		// alias Id and type 4 is written as {ID:{binding:"ID",label:"Id",type:"4"}}.
		dataSetMetaDate.append("\"").append(dataSetName).append("\"").append(":[");
		DataSetMetaData dsm = DrmSysManager.getInstance().getMetaData(dataSetName);
		Attributes attrs = dsm.getAttributes();
		for (int i = 0; i < attrs.size(); i++)
		{
			Attribute attr = attrs.getAttribute(i);
			String binding = attr.getAttrName();
			String aliasName = attr.getAliasName();
			int dataType = attr.getDataType();
			if (i != 0)
			{
				dataSetMetaDate.append(",");
			}
			dataSetMetaDate.append("{").append(binding).append(":");
			dataSetMetaDate.append("{");
			dataSetMetaDate.append(_binding).append(":\"").append(binding).append("\"");
			// The label is left out when the alias is null or only whitespace.
			if (aliasName != null && !"".equals(aliasName.trim()))
			{
				dataSetMetaDate.append(",").append(_label).append(":\"").append(aliasName).append("\"");
			}
			// The type is left out when the data type is 0.
			if (dataType != 0)
			{
				dataSetMetaDate.append(",").append(_type).append(":\"").append(dataType).append("\"");
			}
			dataSetMetaDate.append("}}");

		}
		dataSetMetaDate.append("]");

		return dataSetMetaDate.toString();
	}

}
