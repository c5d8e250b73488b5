/*
 * Runs a SQL query for a Struts request and writes the result back as XML. Request parameters are
 * read through the base class, packed into a RequestEnvelope, and passed to a query interaction
 * that a factory looks up. The ResponseEnvelope that comes back is turned into a ResponseXML.
 * Unless the app code reports failure, the returned DataStore is attached in text or XML form and
 * may be cached in the session.
 */
package com.neusoft.unieap.action.winclient;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.bl.interaction.winclient.ISqlQueryInteraction;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.winclient.ResponseXML;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SqlQueryAction extends WinclientActionBase {
  /** 默认的Page Size */
  private final Integer DEFAULT_PAGE_SIZE = new Integer(1000);
  /** 执行的SQL名 */
  private final String SQL_PARAM_NAME = "sql";
  /** DataSource名 */
  private final String DATASOURCE_PARAM_NAME = "dataSource";
  /** PageSize */
  private final String PAGESIZE_PARAM_NAME = "pageSize";
  /** 是否要缓存datastore */
  private final String CACHE_PARAM_NAME = "cache";
  /** sessiondatastore的名称，用于下次的更新数据使用 */
  private final String STORE_PAREM_NAME = "dataStoreName";
  /** 查询的页号  */
  private final String PAGENO_PARAM_NAME = "pageNoName";
  /** datastore名称，用于下次的更新数据使用 */
  private final String STORENAME_PARAM_NAME = "storeName";
  /**传递OUT数据格式的类型参数名*/
  private final String DATA_FORMAT_NAME="dataFormat";
  /** XML格式类型*/
  private final String XML_FORMAT = "XML";
  /** TEXT格式类型*/
  private final String TEXT_FORMAT = "TEXT";


  /**
   * <P>重新查询数据</P>
   * @param request
   * @param response
   * @return
   * @throws java.lang.Exception
   */
  public ActionForward query(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    String sql = super.getParameter(request, SQL_PARAM_NAME);
    String dataSource = super.getParameter(request, DATASOURCE_PARAM_NAME);
    String pageSize = super.getParameter(request, PAGESIZE_PARAM_NAME);
    Integer iPageSize;
    // A missing pageSize falls back to 1000. A non-numeric value makes Integer.valueOf throw
    // NumberFormatException, which ends the request before any query runs.
    if (pageSize == null) {
      iPageSize = DEFAULT_PAGE_SIZE;
    }
    else {
      iPageSize = Integer.valueOf(pageSize);
    }
    String cache = super.getParameter(request, CACHE_PARAM_NAME);
    String storeName = super.getParameter(request, STORENAME_PARAM_NAME);
    String dataFormat = super.getParameter(request, this.DATA_FORMAT_NAME);
    ISqlQueryInteraction sqlQueryInteraction = getSqlQueryInteraction(getAppContext(request));
    RequestEnvelope rqev = new RequestEnvelope();
    // Body keys are lowercase and differ from the request parameter names; for example, the
    // request's "dataSource" is passed on as "datasource".
    rqev.getBody().addParameter("sql", sql);
    rqev.getBody().addParameter("datasource", dataSource);
    rqev.getBody().addParameter("pagesize", iPageSize);
    rqev.getBody().addParameter("storename", storeName);

    ResponseEnvelope rsev = sqlQueryInteraction.query(rqev);
    ResponseXML r = super.createResponseXML(rsev);
    //如果AppCode为1-失败,则只返回详细错误信息
    if (r.getAppCode() != 1) {
      DataStore store = (DataStore) rsev.getBody().getParameter("datastore");
      // The flag is true when dataFormat is absent or equals "TEXT" in any case. Anything else,
      // such as "xml", gives false.
      if(dataFormat==null || dataFormat.equalsIgnoreCase(TEXT_FORMAT)){
        r.setdatastore(store, true);
      }else{
        r.setdatastore(store, false);
      }
      if (cache != null) {
        // Boolean.valueOf is true only for "true", ignoring case; values like "yes" or "1" leave
        // the store out of the session.
        boolean needCache = Boolean.valueOf(cache).booleanValue();
        if (needCache) {
          // The session key is the store's own id, so the caller needs that id to find the cached
          // store again.
          super.putIntoSession(request, store.getId(), store);
        }
      }
    }
    super.writeResponseXML(response, r);
    // Returning null means Struts forwards nowhere, so the XML written above is the whole reply.
    return null;
  }

  /**
   * <P>取SqlQuery交互对象</P>
   * @param appContext
   * @return
   */
  private ISqlQueryInteraction getSqlQueryInteraction(AppContext appContext) {
    // The interaction is found by the fixed name "SqlQueryInteraction" for the request's app
    // context. The cast requires the factory to return an ISqlQueryInteraction.
    return (ISqlQueryInteraction) InteractionObjectFactory.getInstance().getInteractionObject("SqlQueryInteraction",
        appContext);
  }

}
