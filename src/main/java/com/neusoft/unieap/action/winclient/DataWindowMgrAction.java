/*
 * Serves data windows backed by DataStore objects kept in the session under ids sent in the
 * request: paging, re-querying, saving and removal. Each paging handler checks its parameters,
 * finds the store, wraps it in a RequestEnvelope and calls callInteraction. That method uses the
 * SqlQuery interaction when the store has no dataset name, and the comp_datastore manager
 * otherwise. The response envelope becomes a ResponseXML, the store is attached and the XML is
 * written. Problems found here are answered with app code 1 plus brief and detailed messages
 * rather than exceptions.
 */
package com.neusoft.unieap.action.winclient;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.bl.interaction.winclient.ISqlQueryInteraction;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.DwUpdateXml;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.DataStoreTool;
import com.neusoft.unieap.util.datastore.interaction.DataStoreMgrInteractionObject;
import com.neusoft.unieap.util.winclient.ResponseXML;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;

public class DataWindowMgrAction extends WinclientActionBase {

  /** DataStoreMgr组件名称 */
  protected final String dataStoreCompName = "comp_datastore";
  /** 处理的数据窗口名称 */
  protected final String dataStoreName = "dataStoreName";
  /** 加载的数据页面号 */
  protected final String pageNoName = "pageNoName";
  /** 查询过滤条件 */
  protected final String filterName = "filterName";
  /** 处理的数据窗口名称数组 */
  protected final String dataStoresName = "dataStoresName";
  /** 动态创建DataStore时,传递的数据集名称数组 */
  protected final String dataSetsName = "dataSetsName";
  /**传递OUT数据格式的类型名称*/
  protected final String dataFormatName = "dataFormat";
  /** XML格式类型*/
  private final String XML_FORMAT = "XML";
  /** TEXT格式类型*/
  private final String TEXT_FORMAT = "TEXT";


  /**
   * <P>加载第一页</P>
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @return
   * @throws java.lang.Exception
   */
  public ActionForward loadFirstPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    ResponseXML rxml = new ResponseXML();
    String dsid = super.getParameter(request, dataStoreName);
    // The same checks open every paging handler: a missing store id, then a store not found in the
    // session, each ends with an error reply and no interaction call.
    if (dsid == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("缺少参数，请求无法完成");
      rxml.setDetailMessage("缺少".concat(dataStoreName).concat("参数"));
      write(response, rxml.toResponseXml());
      return null;
    }
    DataStore store = (DataStore) super.getFromSession(request, dsid);
    if (store == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("原数据已丢失，请重新查询");
      rxml.setDetailMessage("在session中没有找到名称为".concat(dsid).concat("的datastore"));
      write(response, rxml.toResponseXml());
      return null;
    }
    RequestEnvelope rqev = new RequestEnvelope();
    rqev.getBody().addParameter("datastore", store);
    // The operation name is matched by string in callCommonInteraction or callSqlQueryInteraction.
    ResponseEnvelope rsev = callInteraction(rqev, "getFirstPage", getAppContext(request));
    // The store must be attached after this line, because createResponseXML replaces rxml with a
    // new object.
    rxml = super.createResponseXML(rsev);
    addStoreToResponseXML(store, rxml, request);
    super.writeResponseXML(response, rxml);
    return null;
  }

  /**
   * <P>加载上一页</P>
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @return
   * @throws java.lang.Exception
   */
  public ActionForward loadPreviousPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    ResponseXML rxml = new ResponseXML();
    String dsid = super.getParameter(request, dataStoreName);
    if (dsid == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("缺少参数，请求无法完成");
      rxml.setDetailMessage("缺少".concat(dataStoreName).concat("参数"));
      write(response, rxml.toResponseXml());
      return null;
    }
    DataStore store = (DataStore) super.getFromSession(request, dsid);
    if (store == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("原数据已丢失，请重新查询");
      rxml.setDetailMessage("在session中没有找到名称为".concat(dsid).concat("的datastore"));
      write(response, rxml.toResponseXml());
      return null;
    }
    RequestEnvelope rqev = new RequestEnvelope();
    rqev.getBody().addParameter("datastore", store);
    // The previous page maps to the interactions' getPriorPage operation.
    ResponseEnvelope rsev = callInteraction(rqev, "getPriorPage", getAppContext(request));
    rxml = super.createResponseXML(rsev);
    addStoreToResponseXML(store, rxml, request);
    super.writeResponseXML(response, rxml);
    return null;
  }

  /**
   * <P>加载下一页</P>
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @return
   * @throws java.lang.Exception
   */
  public ActionForward loadNextPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    ResponseXML rxml = new ResponseXML();
    String dsid = super.getParameter(request, dataStoreName);
    if (dsid == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("缺少参数，请求无法完成");
      rxml.setDetailMessage("缺少".concat(dataStoreName).concat("参数"));
      write(response, rxml.toResponseXml());
      return null;
    }
    DataStore store = (DataStore) super.getFromSession(request, dsid);
    if (store == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("原数据已丢失，请重新查询");
      rxml.setDetailMessage("在session中没有找到名称为".concat(dsid).concat("的datastore"));
      write(response, rxml.toResponseXml());
      return null;
    }
    RequestEnvelope rqev = new RequestEnvelope();
    rqev.getBody().addParameter("datastore", store);
    // Same flow as loadFirstPage, with the getNextPage operation.
    ResponseEnvelope rsev = callInteraction(rqev, "getNextPage", getAppContext(request));
    rxml = super.createResponseXML(rsev);
    addStoreToResponseXML(store, rxml, request);
    super.writeResponseXML(response, rxml);
    return null;
  }

  /**
   * <P>加载最后一页</P>
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @return
   * @throws java.lang.Exception
   */
  public ActionForward loadLastPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    ResponseXML rxml = new ResponseXML();
    String dsid = super.getParameter(request, dataStoreName);
    if (dsid == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("缺少参数，请求无法完成");
      rxml.setDetailMessage("缺少".concat(dataStoreName).concat("参数"));
      write(response, rxml.toResponseXml());
      return null;
    }
    DataStore store = (DataStore) super.getFromSession(request, dsid);
    if (store == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("原数据已丢失，请重新查询");
      rxml.setDetailMessage("在session中没有找到名称为".concat(dsid).concat("的datastore"));
      write(response, rxml.toResponseXml());
      return null;
    }
    RequestEnvelope rqev = new RequestEnvelope();
    rqev.getBody().addParameter("datastore", store);
    // Same flow as loadFirstPage, with the getLastPage operation.
    ResponseEnvelope rsev = callInteraction(rqev, "getLastPage", getAppContext(request));
    rxml = super.createResponseXML(rsev);
    addStoreToResponseXML(store, rxml, request);
    super.writeResponseXML(response, rxml);
    return null;
  }

  /**
   * <P>加载指定页面号</P>
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @return
   * @throws java.lang.Exception
   */
  public ActionForward loadPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    ResponseXML rxml = new ResponseXML();
    //取数据窗口名称
    String dsid = super.getParameter(request, dataStoreName);
    if (dsid == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("缺少参数，请求无法完成");
      rxml.setDetailMessage("缺少".concat(dataStoreName).concat("参数"));
      write(response, rxml.toResponseXml());
      return null;
    }
    //取指定页面号
    Integer pageNo;
    // If getParameter yields null, Integer.valueOf throws NumberFormatException as well. Both an
    // absent and a non-numeric value therefore end as null and an error reply; for example, "3"
    // gives 3 and "x" gives an error.
    try {
      String pageNoStr = super.getParameter(request, this.pageNoName);
      pageNo = Integer.valueOf(pageNoStr);
    }
    catch (NumberFormatException ex) {
      pageNo = null;
    }
    if (pageNo == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("缺少参数，请求无法完成");
      rxml.setDetailMessage("缺少".concat(pageNoName).concat("参数"));
      write(response, rxml.toResponseXml());
      return null;
    }
    //从Session中取出Store
    DataStore store = (DataStore) super.getFromSession(request, dsid);
    if (store == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("原数据已丢失，请重新查询");
      rxml.setDetailMessage("在session中没有找到名称为".concat(dsid).concat("的datastore"));
      write(response, rxml.toResponseXml());
      return null;
    }
    RequestEnvelope rqev = new RequestEnvelope();
    rqev.getBody().addParameter("datastore", store);
    // The getPage operation receives the page number as an Integer next to the store.
    rqev.getBody().addParameter("pageno", pageNo);
    ResponseEnvelope rsev = callInteraction(rqev, "getPage", getAppContext(request));
    rxml = super.createResponseXML(rsev);
    addStoreToResponseXML(store, rxml, request);
    super.writeResponseXML(response, rxml);
    return null;
  }

  /**
   * <P>重新查询数据</P>
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @return
   * @throws java.lang.Exception
   */
  public ActionForward query(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    ResponseXML rxml = new ResponseXML();
    //取数据窗口名称
    String dsid = super.getParameter(request, dataStoreName);
    if (dsid == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("缺少参数，请求无法完成");
      rxml.setDetailMessage("缺少".concat(dataStoreName).concat("参数"));
      write(response, rxml.toResponseXml());
      return null;
    }
    //取新的filter
    String filter = super.getParameter(request, this.filterName);
    if (filter == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("缺少参数，请求无法完成");
      rxml.setDetailMessage("缺少".concat(filterName).concat("参数"));
      write(response, rxml.toResponseXml());
      return null;
    }
    //从Session中取出Store
    DataStore store = (DataStore) super.getFromSession(request, dsid);
    if (store == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("原数据已丢失，请重新查询");
      rxml.setDetailMessage("在session中没有找到名称为".concat(dsid).concat("的datastore"));
      write(response, rxml.toResponseXml());
      return null;
    }
    //设置新的filter
    store.setFilters(filter);
    RequestEnvelope rqev = new RequestEnvelope();
    rqev.getBody().addParameter("datastore", store);
    // After the new filter is set on the store, the query restarts at the first page.
    ResponseEnvelope rsev = callInteraction(rqev, "getFirstPage", getAppContext(request));
    rxml = super.createResponseXML(rsev);
    addStoreToResponseXML(store, rxml, request);
    super.writeResponseXML(response, rxml);
    return null;
  }

  /**
   * <P>更新数据,dsFile必须存在</P>
   * <P>如果原Store不存在，则按照dataSetName创建一个Store</P>
   * <P>把dsFile数据更新到Store中，更新失败则结束处理。</P>
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @return
   * @throws java.lang.Exception
   */
  public ActionForward updateDataWindows(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    ResponseXML rxml = new ResponseXML();
    //dsid
    String dsid = super.getParameter(request, dataStoresName);
    // The value is a list of store ids joined by "%", for example "ds1%ds2". Each id is also the
    // name of a parameter holding that store's update XML.
    if (dsid == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("缺少参数，请求无法完成");
      rxml.setDetailMessage("缺少".concat(dataStoresName).concat("参数"));
      write(response, rxml.toResponseXml());
      return null;
    }
    //取数组数据
    //dataSetNames
    String dataSetNames = super.getParameter(request, dataSetsName);
    // Dataset names are optional and positional: dataSets[i] is used only when store i is not in
    // the session. For example, ids "ds1%ds2" with "setA%setB" create ds2 from "setB" when ds2 is
    // missing.
    String[] dataSets = new String[0];
    if (dataSetNames != null) {
      dataSets = dataSetNames.split("%");
    }
    //dsid数组，和DS文件一一对应
    String[] dsids = dsid.split("%");
    //更新的DS
    String[] dsXMLs = new String[dsids.length];
    //存储原数据窗口
    DataStore[] stores = new DataStore[dsids.length];
    //检查DS是否存在，并存储原数据窗口
    for (int i = 0; i < dsids.length; i++) {
      // Every input is checked, and every store is found or created, before any store is changed,
      // so a missing parameter leaves all stores untouched.
      String dsXML = super.getParameter(request, dsids[i]);
      if (dsXML == null) {
        rxml.setAppCode(1);
        rxml.setBriefMsg("缺少参数，请求无法完成");
        rxml.setDetailMessage("缺少".concat(dsids[i]).concat("参数"));
        write(response, rxml.toResponseXml());
        return null;
      }
      dsXMLs[i] = dsXML;
      //在session中取原数据窗口
      DataStore store = (DataStore) super.getFromSession(request, dsids[i]);
      //null为新增加的数据窗口
      if (store == null) {
        // A missing store without a matching dataset name ends the request; for example, two ids
        // with only one dataset name fail when the second store is missing.
        if (i >= dataSets.length) {
          rxml.setAppCode(1);
          rxml.setBriefMsg("缺少参数，请求无法完成");
          rxml.setDetailMessage("缺少".concat(dataSetsName).concat("参数"));
          write(response, rxml.toResponseXml());
          return null;
        }
        store = createDataStore(request, dataSets[i]);
      }
      stores[i] = store;
    }
    //更新数据
    DataStoreTool storeTool = new DataStoreTool();
    for (int i = 0; i < dsids.length; i++) {
      try {
        //加载更新数据
        Document doc = DOMTool.loadDocumentFromStr(dsXMLs[i], "UTF-8");
        // The update XML must contain a dataSet node, whose content is applied to store i.
        DwUpdateXml dwUpdateXml = new DwUpdateXml(DOMTool.getSingleNode(doc, "dataSet"));
        storeTool.updateWithXml(stores[i], dwUpdateXml.getNode());
      }
      catch (EAPException e1) {
        // An EAPException on store i cancels updates on stores 0 through i; for example, a failure
        // at i=1 cancels stores 0 and 1. Other exception types are not caught here.
        for (int j = 0; j <= i; j++) {
          stores[j].cancelUpdates();
        }
        rxml.setAppCode(1);
        rxml.setBriefMsg("数据保存失败".concat(e1.getErrMsg()));
        rxml.setDetailMessage(e1.getMessage());
        write(response, rxml.toResponseXml());
        return null;
      }
    }
    //删除没有数据的Store
    stores = deleleNullStore(stores);
    // Only stores with rows or deleted rows remain, and they are persisted together in one
    // makePersistence call.
    DataStoreMgrInteractionObject dsManager = getDataStoreMgr(getAppContext(request));
    RequestEnvelope rqev = new RequestEnvelope();
    rqev.getBody().addParameter("datastores", stores);
    ResponseEnvelope rsev = dsManager.makePersistence(rqev);
    rxml = super.createResponseXML(rsev);
    //AppCode为异常则取消update
    if (rxml.getAppCode() == 1) {
      // When persistence reports app code 1, updates are cancelled on the stores that were sent;
      // stores filtered out before persistence are not touched.
      for (int i = 0; i < stores.length; i++) {
        stores[i].cancelUpdates();
      }
    }
    super.writeResponseXML(response, rxml);
    return null;
  }

  /**
   * <P>从Session中删除DataStore</P>
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @return
   * @throws java.lang.Exception
   */
  public ActionForward removeDataStoreFromSession(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    ResponseXML rxml = new ResponseXML();
    //dsid
    String dsid = super.getParameter(request, dataStoresName);
    if (dsid == null) {
      rxml.setAppCode(1);
      rxml.setBriefMsg("缺少参数，请求无法完成");
      rxml.setDetailMessage("缺少".concat(dataStoresName).concat("参数"));
      write(response, rxml.toResponseXml());
      return null;
    }
    // Uses the same "%"-separated id list as updateDataWindows, and always reports success with
    // app code 0.
    String[] dsids = dsid.split("%");
    for (int i = 0; i < dsids.length; i++) {
      super.removeFromSession(request, dsids[i]);
    }
    rxml.setAppCode(0);
    super.writeResponseXML(response, rxml);
    return null;
  }

  /**
   * <P>取DataStoreMgr交互对象</P>
   * @param appContext
   * @return
   */
  protected DataStoreMgrInteractionObject getDataStoreMgr(AppContext appContext) {
    // Obtained on every call from InteractionObjectFactory under the component name comp_datastore
    // with the given context.
    return (DataStoreMgrInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(this.dataStoreCompName,
        appContext);
  }

  /**
   * <P>取Sqlquery交互界面对象</P>
   * @param appContext
   * @return
   */
  protected ISqlQueryInteraction getSqlQueryInteraction(AppContext appContext) {
    // Obtained on every call under the component name SqlQueryInteraction.
    return (ISqlQueryInteraction) InteractionObjectFactory.getInstance().getInteractionObject("SqlQueryInteraction",
        appContext);
  }

  /**
   * <P>调用交互对象，如果dataSetName不为null则调用通用数据窗口交互对象，否则直接调用SQL执行对象</P>
   * <P>（dataSetName为null时为直接执行sql的store）</P>
   * @param rqev
   * @param methodName
   * @param appContext
   * @return
   */
  private ResponseEnvelope callInteraction(RequestEnvelope rqev, String methodName, AppContext appContext) {
    // The envelope's "datastore" parameter must be a DataStore. For example, a store with dataset
    // name "orders" goes to comp_datastore, and one with no name goes to SqlQueryInteraction.
    String dataSetName = ((DataStore) rqev.getBody().getParameter("datastore")).getDatasetName();
    if (dataSetName == null) {
      return callSqlQueryInteraction(rqev, methodName, appContext);
    }
    else {
      return callCommonInteraction(rqev, methodName, appContext);
    }
  }

  /**
   * <P>调用通用数据窗口交互对象</P>
   * @param rqev
   * @param methodName
   * @param appContext
   * @return
   */
  private ResponseEnvelope callCommonInteraction(RequestEnvelope rqev, String methodName, AppContext appContext) {
    DataStoreMgrInteractionObject dsManager = getDataStoreMgr(appContext);
    ResponseEnvelope rsev = null;
    // Names are compared one by one, and at most one matches; any other name returns null, which
    // callers pass on to createResponseXML.
    if (methodName.equals("getFirstPage")) {
      rsev = dsManager.getFirstPage(rqev);
    }
    if (methodName.equals("getLastPage")) {
      rsev = dsManager.getLastPage(rqev);
    }
    if (methodName.equals("getNextPage")) {
      rsev = dsManager.getNextPage(rqev);
    }
    if (methodName.equals("getPriorPage")) {
      rsev = dsManager.getPriorPage(rqev);
    }
    if (methodName.equals("getPage")) {
      rsev = dsManager.getPage(rqev);
    }
    return rsev;
  }

  /**
   * <P>调用SqlQuery交互对象</P>
   * @param rqev
   * @param methodName
   * @param appContext
   * @return
   */
  private ResponseEnvelope callSqlQueryInteraction(RequestEnvelope rqev, String methodName, AppContext appContext) {
    ISqlQueryInteraction sqlQueryInteraction = getSqlQueryInteraction(appContext);
    ResponseEnvelope rsev = null;
    // This method uses the same names and the same null result for an unknown name as
    // callCommonInteraction.
    if (methodName.equals("getFirstPage")) {
      rsev = sqlQueryInteraction.getFirstPage(rqev);
    }
    if (methodName.equals("getLastPage")) {
      rsev = sqlQueryInteraction.getLastPage(rqev);
    }
    if (methodName.equals("getNextPage")) {
      rsev = sqlQueryInteraction.getNextPage(rqev);
    }
    if (methodName.equals("getPriorPage")) {
      rsev = sqlQueryInteraction.getPriorPage(rqev);
    }
    if (methodName.equals("getPage")) {
      rsev = sqlQueryInteraction.getPage(rqev);
    }
    return rsev;

  }

  /**
   * <P>删除没有数据的Store</P>
   * @param stores
   * @return
   */
  private DataStore[] deleleNullStore(DataStore[] stores) {
    // Order is kept. For example, A with 5 rows, B with 0 rows but deleted rows, and C with 0 rows
    // and none deleted give [A, B].
    java.util.Vector hasdataStore = new java.util.Vector();
    for (int i = 0; i < stores.length; i++) {
      if (stores[i].getDataSet().getRowCount() > 0 || stores[i].getDataSet().hasDeleteRows()) {
        hasdataStore.add(stores[i]);
      }
    }
    DataStore[] newStores = new DataStore[hasdataStore.size()];
    for (int i = 0; i < hasdataStore.size(); i++) {
      newStores[i] = (DataStore) hasdataStore.get(i);
    }
    return newStores;
  }
  
  /**
   * 向Response XML中添加datastore
   * @param store
   * @param responseXML
   * @param request
   */
  private void addStoreToResponseXML(DataStore store, ResponseXML responseXML, HttpServletRequest request){
    boolean isReadOnly;
    // Text mode is chosen when dataFormat is absent or "TEXT" in any case; any other value,
    // including "XML", chooses the full form.
    String dataFormat = super.getParameter(request, dataFormatName);
    if(dataFormat==null || dataFormat.equalsIgnoreCase(TEXT_FORMAT)){
      isReadOnly = true;
    }else{
      isReadOnly = false;
    }
    
    //检查datastore是否是由SQL生成的只读数据窗口，是则用只读文本模式
    if(store.getDatasetName()==null && isReadOnly){
      // The two-argument form with true is used only for stores without a dataset name in text
      // mode; stores with a dataset name always use the one-argument form.
      responseXML.setdatastore(store, true);
    }else{
      responseXML.setdatastore(store);
    }
    
  }
}
