/*
 * Two demo entry points build the same small data window: three attributes, three headers, one
 * editor and two rows of fixed values. newPage writes the window as full HTML, while partRefresh
 * writes only the data-window string for a partial refresh; both write straight to the response.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.datawindow.DataWindowWorkShop;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateDWAction extends EAPDispatchAction {

    public ActionForward newPage(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DataWindowWorkShop workShop = new DataWindowWorkShop();
        workShop.addNewAttribute();
        workShop.addNewAttribute();
        workShop.addNewAttribute();
        workShop.addNewHeader();
        workShop.addNewHeader();
        workShop.addNewHeader();
        workShop.addNewEditer();
        
        // Both rows go through the same array: its three cells are overwritten before the second
        // addRowData call.
        String[] data = new String[]{"1","11","111"};
        workShop.addRowData(data);
        data[0] = "2";
        data[1] = "22";
        data[2] = "222";
        workShop.addRowData(data);
        
        // Returning null tells Struts the response is already complete, so no forward is looked
        // up.
        response.getWriter().write(workShop.toHtmlString(request));
        return null;
    }

    public ActionForward partRefresh(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception{
        DataWindowWorkShop workShop = new DataWindowWorkShop();
        workShop.addNewAttribute();
        workShop.addNewAttribute();
        workShop.addNewAttribute();
        workShop.addNewHeader();
        workShop.addNewHeader();
        workShop.addNewHeader();
        workShop.addNewEditer();

        String[] data = new String[]{"1","11","111"};
        workShop.addRowData(data);
        data[0] = "2";
        data[1] = "22";
        data[2] = "222";
        workShop.addRowData(data);

        // Only the output call differs from newPage, so the two builder blocks have to be changed
        // together to keep both pages showing the same window.
        response.getWriter().write(workShop.toDataWindowString(request));
        return null;
    }
}
