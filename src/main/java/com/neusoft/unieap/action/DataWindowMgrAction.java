/*
 * Serves the DataWindow client's paging, filtering, sorting, refresh, save and cleanup requests,
 * each routed by EAPDispatchAction to the method of the same name. Most handlers get their
 * DataStore(s) through RequestUtil and put them in a RequestEnvelope. They then call the
 * DataStoreMgrInteractionObject looked up under "comp_datastore" with the current AppContext. An
 * AppCode of 1 in the reply header is written back as an error; otherwise the DataStore itself is
 * written back as data objects. A null DataStore is answered with the localized "data lost"
 * message, and every handler returns null because it writes the response directly.
 */
package com.neusoft.unieap.action;

import com.neusoft.drm.common.metadata.Attribute;
import com.neusoft.drm.common.metadata.MetaDataImpl;
import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.drm.dataexpress.DataSetFactory;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.comp.individuation.Individual;
import com.neusoft.unieap.comp.individuation.impl.datawindow.IndividualDataWindow;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.I18nUtil;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.ResponseUtil;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.applogic.PagedDataAccessApplogic;
import com.neusoft.unieap.util.datastore.impl.ValueDataSetImpl;
import com.neusoft.unieap.util.datastore.interaction.DataStoreMgrInteractionObject;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.SequencedHashMap;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;

/**
 * DataWindow 数据存取操作
 */

public class DataWindowMgrAction extends EAPDispatchAction {

	
	/**
	 * Key under which InteractionObjectFactory returns the DataStore manager; the handlers that
	 * call the manager look it up with this name and the request's AppContext.
	 */
	private final String dataStoreCompName = "comp_datastore";

	/**
	 * 加载第一页数据
	 */

	public ActionForward loadFirstPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

		// Null when RequestUtil can produce no DataStore for this request; the handler then only
		// writes the "data lost" message.
		DataStore dataStore = requestUtil.getSingleDataStore();

		if (dataStore == null) {
			responseUtil.writeMessage(I18nUtil
					.getSystemInternationalContent(
							"platform.component.datawindow.err.data_lost",
							request, "原数据已丢失，请重新查询"));
			return null;
		}

		// getAppContext also binds the context to the current thread, so the manager's logic sees
		// the same user and application name.
		DataStoreMgrInteractionObject dsManager = ( DataStoreMgrInteractionObject ) InteractionObjectFactory.getInstance().getInteractionObject(dataStoreCompName, getAppContext(request));

		RequestEnvelope rqev = new RequestEnvelope();

		rqev.getBody().addParameter("datastore", dataStore);

		// The reply is used only for its status header; the rows written afterwards come from
		// dataStore itself, not from rsev.
		ResponseEnvelope rsev = dsManager.getFirstPage(rqev);

        // AppCode 1 marks failure and sends the full header message as an error; any other code is
        // treated as success.
        if ( rsev.getHeader().getAppCode() == 1 )
		{
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		}
        else
		{
			responseUtil.writeDataObjs(dataStore);
		}
		return null;
	}

	/**
	 * 加载上一页数据
	 */

	public ActionForward loadPreviousPage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

        DataStore dataStore = requestUtil.getSingleDataStore();

		if (dataStore == null)
		{
			responseUtil.writeMessage(I18nUtil.getSystemInternationalContent(
			        "platform.component.datawindow.err.data_lost",
			        request, "原数据已丢失，请重新查询"));
			return null;
		}

		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(dataStoreCompName, getAppContext(request));

		RequestEnvelope rqev = new RequestEnvelope();

		rqev.getBody().addParameter("datastore", dataStore);

		// Same flow as loadFirstPage; only the manager call differs.
		ResponseEnvelope rsev = dsManager.getPriorPage(rqev);

        if ( rsev.getHeader().getAppCode() == 1 )
		{
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		}
        else
		{
			responseUtil.writeDataObjs(dataStore);
		}
		return null;
	}

	/**
	 * 加载下一页数据
	 */

	public ActionForward loadNextPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

        DataStore dataStore = requestUtil.getSingleDataStore();

		if (dataStore == null)
		{
			responseUtil.writeMessage(I18nUtil.getSystemInternationalContent(
			        "platform.component.datawindow.err.data_lost",
			        request, "原数据已丢失，请重新查询"));
			return null;
		}

		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(dataStoreCompName, getAppContext(request));

		RequestEnvelope rqev = new RequestEnvelope();

		rqev.getBody().addParameter("datastore", dataStore);

		// Same flow as loadFirstPage, with getNextPage as the manager call.
		ResponseEnvelope rsev = dsManager.getNextPage(rqev);

        if ( rsev.getHeader().getAppCode() == 1 )
		{
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		}
        else
		{
			responseUtil.writeDataObjs(dataStore);
		}
		return null;
	}

	/**
	 * 加载最后一页数据
	 */

	public ActionForward loadLastPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

        DataStore dataStore = requestUtil.getSingleDataStore();

		if (dataStore == null)
		{
			responseUtil.writeMessage(I18nUtil.getSystemInternationalContent(
			        "platform.component.datawindow.err.data_lost",
			        request, "原数据已丢失，请重新查询"));
			return null;
		}

		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(dataStoreCompName, getAppContext(request));

		RequestEnvelope rqev = new RequestEnvelope();

		rqev.getBody().addParameter("datastore", dataStore);

		// Same flow as loadFirstPage, with getLastPage as the manager call.
		ResponseEnvelope rsev = dsManager.getLastPage(rqev);

        if ( rsev.getHeader().getAppCode() == 1 )
		{
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		}
        else
		{
			responseUtil.writeDataObjs(dataStore);
		}
		return null;
	}

	/**
	 * 加载第N页数据
	 */

	public ActionForward loadCertainPage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

		DataStore dataStore = requestUtil.getSingleDataStore();

		if(dataStore == null){

			responseUtil.writeMessage(I18nUtil.getSystemInternationalContent(
			        "platform.component.datawindow.err.data_lost",
			        request, "原数据已丢失，请重新查询"));
			return null;
		}

		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(dataStoreCompName, getAppContext(request));

		RequestEnvelope rqev = new RequestEnvelope();
		rqev.getBody().addParameter("datastore", dataStore);
		// The target page number comes from turn_pages; a missing or non-numeric value makes
		// Integer.valueOf throw NumberFormatException before the manager is called.
		rqev.getBody().addParameter("pageno", Integer.valueOf(requestUtil.getParameter("turn_pages")));

		ResponseEnvelope rsev = dsManager.getPage(rqev);

        if ( rsev.getHeader().getAppCode() == 1 )
		{
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		}
        else
		{
			responseUtil.writeDataObjs(dataStore);
		}
		return null;
	}

	/**
	 * 过滤查询
	 */

	public ActionForward query(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

		DataStore dataStore = requestUtil.getSingleDataStore();
		if(dataStore == null){

			responseUtil.writeMessage(I18nUtil.getSystemInternationalContent(
			        "platform.component.datawindow.err.data_lost",
			        request, "原数据已丢失，请重新查询"));
			return null;
		}

		String dwName = requestUtil.getParameter("dwName");

		// The filter XML arrives in a parameter named after the DataWindow, e.g. dwName "emp"
		// reads "dwQueryXml_emp".
		String dwQueryXml = requestUtil.getParameter(
		        new StringBuffer("dwQueryXml_").append(dwName).toString());

		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(dataStoreCompName, getAppContext(request));

		RequestEnvelope rqev = new RequestEnvelope();

		rqev.getBody().addParameter("datastore", dataStore);
		rqev.getBody().addParameter("dwQueryXml", dwQueryXml);

		// The filtered result is read from page 1, and the previous total count is replaced by
		// Integer.MAX_VALUE before the manager runs the query.
		dataStore.setPageNo(1);
		dataStore.setTotalCount(Integer.MAX_VALUE);

		ResponseEnvelope rsev = dsManager.doFilterQuery(rqev);

        if ( rsev.getHeader().getAppCode() == 1 )
		{
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		}
        else
		{
			responseUtil.writeDataObjs(dataStore);
		}
		return null;
	}

	/**
	 * 刷新数据
	 */

	public ActionForward refresh(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

        DataStore[] dataStores = null;

		try
		{

			// Unlike the single-store handlers, refresh reloads every DataStore the request
			// carries; if they cannot be built, only the exception's message is written.
			dataStores = requestUtil.getDataStores();
		}
		catch (EAPException e)
		{

			responseUtil.writeErrorMsg(e.getMessage());
			return null;
		}

		// Both a null result and an empty array get the "data lost" message.
		if (dataStores == null || dataStores.length == 0)
		{
			responseUtil.writeMessage(I18nUtil.getSystemInternationalContent(
			        "platform.component.datawindow.err.data_lost",
			        request, "原数据已丢失，请重新查询"));
			return null;
		}

		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(dataStoreCompName, getAppContext(request));

		RequestEnvelope rqev = new RequestEnvelope();

		// One envelope serves every store; each pass sets datastore and pageno again before
		// calling getPage.
		for (int i = 0; i < dataStores.length; i++)
		{

			rqev.getBody().addParameter("datastore", dataStores[i]);
			// Each store is reloaded at its own current page, e.g. a store on page 3 sends pageno
			// Integer 3.
			rqev.getBody().addParameter("pageno", 
			        Integer.valueOf(new StringBuffer(String.valueOf(dataStores[i]
                            .getPageNo())).toString()));

			ResponseEnvelope rsev = dsManager.getPage(rqev);

            // A failing store writes its error and the loop goes on, so one response can hold both
            // error messages and data for other stores.
            if ( rsev.getHeader().getAppCode() == 1 )
			{
				responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
			}
            else
			{
				responseUtil.writeDataObjs(dataStores[i]);
				// After its rows are written, a store not cached in the session gets a new DataSet
				// created from its dataset name in place of the loaded one.
				if (dataStores[i].isCacheInSession() == false)
				{
					dataStores[i].getDataSet().setDataSet(DataSetFactory.createDataSet(dataStores[i].getDatasetName()));
				}
			}
		}
		return null;
	}

	/**
	 * 批量更新
	 */

	public ActionForward updateDataWindows(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

        SequencedHashMap dataStores = null;

		try
		{

			// The changed stores come back in a SequencedHashMap, which keeps insertion order;
			// getValue(i) below reads them by position.
			dataStores = requestUtil.getUpdatedDataStores();
		}
		catch (EAPException e)
		{

			responseUtil.writeErrorMsg(e.getMessage());
			return null;
		}

        // The manager takes the stores under "datastores" as a DataStore[], so the map's values
        // are copied into an array.
        DataStore[] dss = new DataStore[dataStores.size()];

        for (int i = 0; i < dss.length; i ++)
		{

            dss[i] = (DataStore)dataStores.getValue(i);
		}

		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(dataStoreCompName, getAppContext(request));

		RequestEnvelope rqev = new RequestEnvelope();

		rqev.getBody().addParameter("datastores", dss);

        // All stores go to makePersistence in one call and share a single result code.
        ResponseEnvelope rsev = dsManager.makePersistence(rqev);

        if (rsev.getHeader().getAppCode() == 1)
		{
            // On failure, pending changes in every store are dropped with cancelUpdates before the
            // error is written.
            for (int i = 0 ; i < dss.length ; i ++){

                dss[i].cancelUpdates();
            }
            //如果发生错误，则写AppCode为1的错误，接下来无法在进行其它操作
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
			return null;
		}

		// Only the literal "false", in any case, skips writing the stores back; a missing
		// parameter counts as a refresh.
		String dataSetRefresh = requestUtil.getParameter("dataSetRefresh");
		//标识是否刷新界面

		if(!"false".equalsIgnoreCase(dataSetRefresh))
		{

            for (int i = 0; i < dss.length; i++)
			{

				try
				{
                    responseUtil.writeDataObjs(dss[i]);
                    if (dss[i].isCacheInSession() == false)
					{
                        dss[i].getDataSet().setDataSet(DataSetFactory.createDataSet(dss[i].getDatasetName()));
					}
				}
				//更新dataStore发生错误时，捕获错误，返回错误原因
				catch(XmlValueOutOfRangeException e)
				{
					String message = e.getMessage();
					// Cuts the type name out of the message, from 8 characters after "String" to 2
					// before the first "is". If "String" is missing, if "is" is missing (typeEnd
					// -3), or if the first "is" comes too early, the bounds cross and the whole
					// message is shown.
					int typeBegin = message.indexOf("String") + 8;
					int typeEnd = message.indexOf("is") - 2;
					String DataType = (message.indexOf("String") >= 0 && typeBegin <= typeEnd)
					        ? message.substring(typeBegin, typeEnd) : message;
					responseUtil.writeMessage(new StringBuffer(String.valueOf(
					        I18nUtil.getSystemInternationalContent(
					                "platform.component.datawindow.save.configure_type_not_match",
					                request,
					                "DataWindow配置错误！\nDataWindow配置中的某个类型与数据库不匹配请查找重配。")))
					        .append(":").append(DataType).toString());
					// Returns on the first store that fails to write, so the stores after it are
					// not written and no success message follows.
					return null;
				}
				catch(Exception e)
				{
					// Any other failure while writing is reported as the localized update-error
					// text followed by the exception's localized message.
					responseUtil.writeMessage(
					        new StringBuffer(String.valueOf(
					                I18nUtil.getSystemInternationalContent(
					        "platform.component.datawindow.save.err.update_datawindow", request, "当更新DataWindow数据时出错!\n")))
				            .append(e.getLocalizedMessage()).toString());
					return null;
				}
			}
		}
        // 有返回值时显示返回值
        if ((rsev.getHeader().getMsg() != null) &&
                (!rsev.getHeader().getMsg().equalsIgnoreCase(""))) {

            // A non-empty header message from makePersistence is shown instead of the localized
            // success text; null or "" falls to the else branch.
            responseUtil.writeMessage(rsev.getHeader().getMsg());
        }
        else
        {

            responseUtil.writeMessage(I18nUtil.getSystemInternationalContent(
                    "platform.component.datawindow.save.tip.success", request,
                            "操作成功"));

        }

		return null;
	}

	/**
	 * 保存查询xml
	 */

	public ActionForward saveQueryXml(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);

		String dwName = requestUtil.getParameter("dwName");

		// Reads the filter XML for the DataWindow named by dwName, e.g. "dwQueryXml_emp" for
		// "emp". It is stored under the single session key "dwQueryXml", so each save replaces the
		// previous one whichever DataWindow it came from.
		String dwQueryXml = requestUtil.getParameter(new StringBuffer("dwQueryXml_").append(dwName).toString());
		request.getSession().setAttribute("dwQueryXml", dwQueryXml);
		return null;
	}

	/**
	 * 从session中清除datastore
	 */

	public ActionForward removeDataStoreFromSession(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);

		// Several DataWindows can be named at once; with none the call returns without doing
		// anything.
		String dwName[] = requestUtil.getParameters("dwName");
		if(dwName == null) {
			return null;
		}
		AppContext ctx = getAppContext(request);

		Individual dataWindowIndividual = new IndividualDataWindow();
		for(int i=0;i<dwName.length;i++){
			// Parameters suffixed with each DataWindow's name decide the work. When resourceURL_
			// is present, an individual_ value updates that resource's saved DataWindow
			// individuation, and a missing individual_ deletes it.
			if(requestUtil.getParameter("resourceURL_".concat(dwName[i]))!=null){
				if(requestUtil.getParameter("individual_".concat(dwName[i]))!=null){
					dataWindowIndividual.updateIndividuation(ctx,"DATAWINDOW",requestUtil.getParameter("resourceURL_".concat(dwName[i])),requestUtil.getParameter("individual_".concat(dwName[i])));
				}else{
					dataWindowIndividual.deleteIndividuation(ctx,"DATAWINDOW",requestUtil.getParameter("resourceURL_".concat(dwName[i])));
				}
			}
			// The stored DataStore keyed by the dwid_ parameter is removed only when isAutoRemove_
			// is exactly "true".
			if("true".equals(requestUtil.getParameter("isAutoRemove_".concat(dwName[i])))){
				requestUtil.removeDataStore(requestUtil.getParameter("dwid_".concat(dwName[i])));
			}
		}

		return null;
	}

	/**
	 * 按指定列排序后重新加载数据
	 */

	public ActionForward setOrder(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

        DataStore dw = requestUtil.getSingleDataStore();

		if (dw == null)
		{
			responseUtil.writeMessage(I18nUtil.getSystemInternationalContent(
			        "platform.component.datawindow.err.data_lost",
			        request, "原数据已丢失，请重新查询"));
			return null;
		}

		String headerIndex = requestUtil.getParameter("headerIndex");
		String order = requestUtil.getParameter("order");

		// For a SQL DataStore, headerIndex is used as the column name itself; without SQL it is a
		// column number mapped to an attribute name through the dataset meta data.
		String attrname = headerIndex;
		// 未配置sql 时，从元数据中取得列序号对应的属性名
        DataStore _ds = requestUtil.getSingleDataStore();
		if (_ds.getSql() == null)
		{

		    // Integer.parseInt throws NumberFormatException when headerIndex is not a number.
		    attrname = MetaDataManager.getInstance().getDataSetMetaData(
                    dw.getDatasetName()).getAttrName(
		            Integer.parseInt(headerIndex));

		}
		else if (attrname != null && attrname.indexOf(']') >= 0)
		{
			// The name is placed between "[" and "]" in the ordering below, so a name containing
			// "]" is refused.
			throw new IllegalArgumentException("headerIndex");
		}

		// "none" clears the ordering, "ascending" sorts ascending, and any other value sorts
		// descending, e.g. attrname EMPNO gives "[EMPNO]  DESC ".
		if (order.equalsIgnoreCase("none"))
		{
			dw.setOrdering(null);
		}
        else if (order.equalsIgnoreCase("ascending"))
		{
			dw.setOrdering(new StringBuffer("[").append(attrname)
			        .append("]  ").toString());
		}
        else
		{
			dw.setOrdering(new StringBuffer("[").append(attrname)
			        .append("]  DESC ").toString());
		}

		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(dataStoreCompName, getAppContext(request));

		RequestEnvelope rqev = new RequestEnvelope();

		rqev.getBody().addParameter("datastore", dw);

		// The manager reloads dw using the ordering just set on it.
		ResponseEnvelope rsev = dsManager.reload(rqev);

        if ( rsev.getHeader().getAppCode() == 1 )
		{
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		}
        else
		{
			responseUtil.writeDataObjs(dw);
			// As in refresh, a store not cached in the session gets a new DataSet in place of the
			// one just written.
			if (dw.isCacheInSession() == false)
			{
			    dw.getDataSet().setDataSet(DataSetFactory.createDataSet(dw.getDatasetName()));
			}
		}

		return null;
	}

	/**
	 * 重设每页行数并加载第一页数据
	 */

	public ActionForward resetPageSize(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);

		DataStore dataStore = requestUtil.getSingleDataStore();

		if (dataStore == null)
		{
			responseUtil.writeMessage(I18nUtil.getSystemInternationalContent(
			        "platform.component.datawindow.err.data_lost",
			        request, "原数据已丢失，请重新查询"));
			return null;
		}

		String pageSize = requestUtil.getParameter("pageSize");

		// The new size is set before getFirstPage, so the first page is cut to it; a non-numeric
		// pageSize throws NumberFormatException before any query runs.
		dataStore.setPageSize(Integer.parseInt(pageSize));

		DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(dataStoreCompName, getAppContext(request));

		RequestEnvelope rqev = new RequestEnvelope();

		rqev.getBody().addParameter("datastore", dataStore);

		ResponseEnvelope rsev = dsManager.getFirstPage(rqev);

        if ( rsev.getHeader().getAppCode() == 1 )
		{
			responseUtil.writeErrorMsg(rsev.getHeader().getFullMsg());
		}
        else
		{
			responseUtil.writeDataObjs(dataStore);
		}
		return null;
	}

	/**
	 * 获得可供查询的列，传至客户端
	 */
	public ActionForward getQueryCols(ActionMapping mapping, ActionForm form,
	        HttpServletRequest request, HttpServletResponse response)
		throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);

		DataStore dataStore = requestUtil.getSingleDataStore();

		if (dataStore == null)
		{
			new ResponseUtil(response).writeMessage(I18nUtil.getSystemInternationalContent(
			        "platform.component.datawindow.err.data_lost",
			        request, "原数据已丢失，请重新查询"));
			return null;
		}

		// Collects one <option> per queryable column, with value "TABLE.COLUMN" and a dataType
		// attribute, and writes them to the response as plain text.
		StringBuffer buf = new StringBuffer("");
		// 从元数据中获取列名称以及列的数据类型
		MetaDataImpl metaData = (MetaDataImpl) MetaDataManager.getInstance().
			getDataSetMetaData(dataStore.getDatasetName());
		Attribute attr = null;

		String title = null;

		// Meta data attributes are walked by position; fake columns are skipped, and so are
		// columns for which getQueryColTitle finds no title.
		for(int i = 0; i < metaData.getAttrCount(); i++) {

			attr = metaData.getAttribute(i);

			//去除无效的fake column
			if(attr.isFakeColumn()) {

				continue;
			}
			//根据index取得title
			title = getQueryColTitle(dataStore, i);
			if(title != null) {

				// E.g. table EMP, column NAME, title "Name" and data type 4 give <option
				// value="EMP.NAME" dataType="4">Name</option>.
				buf.append(parseCell(attr.getTableName().concat(".")
						.concat(attr.getColumnName()),
						title,
						String.valueOf(attr.getDataType())));
			}
		}

		response.getWriter().write(buf.toString());

		return null;
	}

	/**
	 * 根据列序号取得对应的标题，找不到时返回null
	 */
	private String getQueryColTitle(DataStore store, int index) {

		// Meta data positions start at 0 while configured indexes start at 1, so position 2
		// matches the attribute whose index is 3.
		index++;
		//index基于1
		try {
			for (int i = 0; i < store.getXmlAttributesMetaData()
					.sizeOfAttributeArray(); i++) {
				if (store.getXmlAttributesMetaData().
						getAttributeArray(i).getIndex().intValue() == index) {
					return store.getXmlAttributesMetaData().getAttributeArray(i).
					getTitle();
				}
			}
			return null;
		} catch (Exception e) {
			// Any failure while reading the XML attribute config is logged and treated as no
			// title.
			LogFactory.getLog(SystemConfig.logCatagroy)
					.error("", e);
		}
		return null;
	}

	/**
	 * 对应客户端一个option
	 */
	private String parseCell(String field,
			String title, String dataType) {

		StringBuffer buf = new StringBuffer("");

		buf.append("<option ").append(
				"value=\"").append(
				field).append("\" ").append(
				"dataType=\"").append(
				dataType).append("\">").append(
				title).append("</option>\n");

		return buf.toString();
	}

	/**
	 * 外部调用后台统计方法
	 */
	public ActionForward asyTotalCount(ActionMapping mapping, ActionForm form,
	        HttpServletRequest request, HttpServletResponse response)
		throws Exception {

		// Unlike the other handlers, this reads the DataStore straight from the session, keyed by
		// the dwid parameter.
		DataStore dataStore = ( DataStore ) request.getSession().getAttribute(
				request.getParameter("dwid"));

		if (dataStore == null)
		{
			new ResponseUtil(response).writeMessage(I18nUtil.getSystemInternationalContent(
			        "platform.component.datawindow.err.data_lost",
			        request, "原数据已丢失，请重新查询"));
			return null;
		}

		// The count runs on a copy, so the stored DataStore's own data set is left alone; only its
		// total count changes afterwards.
		DataStore ds = getCloneStore(dataStore);

		int result = PagedDataAccessApplogic.getInstance().getTotalRowCount(ds);

		// The count is kept on the session DataStore and also written to the response as a bare
		// number on one line.
		dataStore.setTotalCount(result);
		PrintWriter writer = response.getWriter();
		writer.println(result);
		writer.flush();
		writer.close();
		return null;
	}

	/**
	 * 复制异步dataStore
	 */
	private DataStore getCloneStore(DataStore dataStore){

		// The copy carries what the row count needs: the SQL, the dataset name, and a count policy
		// set to 0.
		DataStore clonesd = new DataStore();
		clonesd.setSql(dataStore.getSql());
		clonesd.setDatasetName(dataStore.getDatasetName());

		clonesd.setCountPolicy(0);

		//非sql dataStore 特殊处理
		if(clonesd.getSql() == null) {
			//sql dataStore 直接进行查询即可

			clonesd.setFilters(dataStore.getFilters());
			// Without SQL, filters, parameter values and ordering are copied too, plus a new
			// ValueDataSetImpl carrying the original DataSet's callback name and parameters.
			clonesd.setParaValues(dataStore.getParaValues());
			clonesd.setOrdering(dataStore.getOrdering());

			//统计行数: 手动设置dataSet和callback

			ValueDataSetImpl ds = new ValueDataSetImpl();

			ds.setCallback(dataStore.getDataSet().getCallbackName(),
					dataStore.getDataSet().getCallbackParas());

			clonesd.setDataSet(ds);

		}

		return clonesd;
	}
}
