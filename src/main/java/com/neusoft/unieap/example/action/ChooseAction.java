/*
 * Prepares the data for the column-choosing page of a data window: it looks up the DataStore kept
 * in the session under the request's dwid, collects each attribute's index and title, and forwards
 * to "choose" with these and the passed-through codeList values as request attributes. Any failure
 * is only printed, and the forward to "choose" happens anyway.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.DataStoreTool;

import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChooseAction extends Action{
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
        String dwid = request.getParameter("dwid");
        String codeList = request.getParameter("codeList");
        String codeListIndexs = request.getParameter("codeListIndexs");
        // The session key is the dwid parameter itself, so the data window must have stored its
        // DataStore under that id earlier in the same session.
        DataStore ds = (DataStore)request.getSession().getAttribute(dwid);
        DataStoreTool dsTool = new DataStoreTool();
        try{
            AttributeDocument.Attribute[] attArray = dsTool.getDataWindowAttribute(ds);
            AttributeDocument.Attribute temp = null;
            int length = attArray.length;

            // Hashtable rejects null keys and values, so an attribute without a title throws here
            // and the catch leaves all five request attributes unset.
            Map map = new Hashtable();
            // one slot more: choose.jsp reads up to the first null
            String[] indexs = new String[length + 1];

            for(int i=0;i<length;i++){
                temp = attArray[i];
                String tempTitle = temp.getTitle();
                BigInteger tempIndexB = temp.getIndex();
                String tempIndex = tempIndexB.toString();
                // Example: attributes indexed 0 and 1 with titles Name and Age give the map
                // {"0"=Name, "1"=Age} and indexs ["0", "1", null].
                map.put(tempIndex,tempTitle);
                indexs[i] = tempIndex;
            }

            request.setAttribute("useMapping",map);
            request.setAttribute("indexs",indexs);
            request.setAttribute("dwid",dwid);
            request.setAttribute("codeList",codeList);
            request.setAttribute("codeListIndexs",codeListIndexs);
        }catch(Exception e){
            e.printStackTrace();
        }

        return mapping.findForward("choose");
    }
}
