/*
 * Struts dispatch actions for the win client that answer utility requests with ResponseXML: the
 * database's current time as text, a listing of the session's attribute names with the lengths of
 * their values, and a keep-alive check that reports an error when the session has no "userinfo"
 * attribute. Each handler builds or receives a ResponseEnvelope, converts it with
 * createResponseXML and writes it straight to the response. It then returns null so that Struts
 * does not forward.
 */
package com.neusoft.unieap.action.winclient;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.bl.interaction.winclient.IDBSysdateInteraction;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.winclient.ResponseXML;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WinclientUtilAction extends WinclientActionBase{
  public ActionForward getSysdate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
    RequestEnvelope rqev = new RequestEnvelope();
    IDBSysdateInteraction dbBSysdate = (IDBSysdateInteraction) getInteractionObject("DBSysdateInteraction", getAppContext(request));
    rqev.getBody().addParameter("dataSource", null);
    ResponseEnvelope rsev = dbBSysdate.getSysdate(rqev);
    Date sysdate = (Date) rsev.getBody().getParameter("sysdate");
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // When a date comes back, the code is forced to 0 and the Date is replaced by its "yyyy-MM-dd
    // HH:mm:ss" text. Otherwise the header is left exactly as the interaction returned it.
    if (sysdate != null) {
      String strsysdate = formatter.format(sysdate);
      rsev.getHeader().setAppCode(0);
      rsev.getBody().addParameter("sysdate", strsysdate);
    }
    ResponseXML responseXML = createResponseXML(rsev);
    // Only a non-error response gets sysdate. If the code is not 1 but no sysdate was returned,
    // addParameterFromResvToXML throws AppException.
    if( responseXML.getAppCode() != 1){
      this.addParameterFromResvToXML(rsev, responseXML, "sysdate");
    }
    writeResponseXML(response, responseXML);
    return null;
    }
  private IDBSysdateInteraction getDBSysdateInteraction(AppContext appContext) {
      return (IDBSysdateInteraction) InteractionObjectFactory.getInstance()
              .getInteractionObject("DBSysdateInteraction", appContext);
  }

  /**
   * Builds "sessionobject" as name#length| pairs, where length is the length of each value's
   * toString. For example, attributes userinfo and cart might give "userinfo#42|cart#7|" with
   * counts "2".
   */
  public ActionForward getSessionObject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
      ResponseEnvelope rpev = new ResponseEnvelope();
      Enumeration e = request.getSession().getAttributeNames();
      StringBuffer sessionobject = new StringBuffer();
      int i = 0;
      long objectSize=0;
      while (e.hasMoreElements()) {
      		i++;
      		String key = (String) e.nextElement();
      		sessionobject.append(key.concat("#"));
      		objectSize = (request.getSession().getAttribute(key).toString()).length();
      		sessionobject.append(Long.toString(objectSize).concat("|"));
      }
      rpev.getBody().addParameter("counts", Integer.toString(i));
      rpev.getBody().addParameter("sessionid", request.getSession().getId());
      rpev.getBody().addParameter("sessionobject", sessionobject.toString());
      // No header code is set on this new envelope, so the XML takes whatever code the envelope
      // has by default.
      ResponseXML responseXML = createResponseXML(rpev);

		this.addParameterFromResvToXML(rpev, responseXML, "counts");
		this.addParameterFromResvToXML(rpev, responseXML, "sessionid");
		this.addParameterFromResvToXML(rpev, responseXML, "sessionobject");

    writeResponseXML(response, responseXML);
    return null;
}
  /**
   * Any request tied to the session refreshes its idle timer. The reply reports code 0 when
   * "userinfo" is present, and code 1 with a re-login message when it is absent.
   */
  public ActionForward KeepSessionNotTimeout(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
    RequestEnvelope rqev = new RequestEnvelope();
    ResponseEnvelope rsev = null;
    rsev = new  ResponseEnvelope();
    rsev.getHeader().setAppCode(0);
    AppContext appcontext = super.getAppContext(request);
    Object theperson =  request.getSession().getAttribute("userinfo");
    if(theperson == null ){
		rsev.getHeader().setAppCode(1);
		rsev.getHeader().setDetailMsg("您没有登录，或者会话已经超时，请重新登录");
		rsev.getHeader().setMsg("您没有登录，或者会话已经超时，请重新登录");
    }


    ResponseXML responseXML = createResponseXML(rsev);
    
    writeResponseXML(response, responseXML);
    return null;
    }
}
