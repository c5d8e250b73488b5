/*
 * Struts dispatch actions that read the employee list and move a salary amount between two
 * employees. Both handlers get a TransactionTestInteractionObject from the interaction factory
 * under the key "transactionTestObject". begin only loads the list into the request. transfer
 * parses the amount, calls transfer on the object, then loads the list. Both success paths forward
 * to "userAccountInfo"; a bad amount or an AppException from transfer forwards to "blError".
 */
package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.exception.AppException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TransactionTestAction extends EAPDispatchAction{
    public ActionForward begin(ActionMapping mapping, 
                                   ActionForm form, 
                                   HttpServletRequest request, 
                                   HttpServletResponse response) throws Exception {
            InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
            // The object is looked up on every request with that request's application context,
            // and the cast relies on the factory returning a TransactionTestInteractionObject for
            // this key.
            TransactionTestInteractionObject obj = (TransactionTestInteractionObject) factory.getInteractionObject("transactionTestObject", getAppContext(request));
            request.setAttribute("empList", obj.getEmpList());
            return mapping.findForward("userAccountInfo");        
        }        
    public ActionForward transfer(ActionMapping mapping, 
                                   ActionForm form, 
                                   HttpServletRequest request, 
                                   HttpServletResponse response) throws Exception {
        InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
        TransactionTestInteractionObject obj = (TransactionTestInteractionObject) factory.getInteractionObject("transactionTestObject", getAppContext(request));
        String empno1 = request.getParameter("empno1");
        String empno2 = request.getParameter("empno2");
        
        String salString = request.getParameter("sal");
        // An empty or non-numeric sal parameter goes to the blError forward before transfer runs.
        double sal;
        try{
        	sal = Double.valueOf(salString).doubleValue();
        }catch(NumberFormatException e){
        	return mapping.findForward("blError");
        }
        
        // If transfer throws AppException, the exception is logged, its error message is printed
        // to stderr, and the user goes to blError without an empList attribute.
        try{
        	obj.transfer(empno1, empno2, sal);
        }catch(AppException e){
        	LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        	System.err.println(e.getErrMsg());
        	return mapping.findForward("blError");
        }
        
        // The list is read only after a successful transfer, so it shows salaries after the
        // update.
        request.setAttribute("empList", obj.getEmpList());
        return mapping.findForward("userAccountInfo");        
    }

}
