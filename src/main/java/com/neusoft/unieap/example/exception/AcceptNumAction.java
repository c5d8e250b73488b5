/*
 * Struts action that reads the dividend and divisor strings from the form bean and parses them as
 * ints. It forwards to "affirm" only when the divisor is nonzero, neither value is negative and
 * there is no remainder. Each failed check throws its own AppException subclass.
 */
package com.neusoft.unieap.example.exception;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AcceptNumAction extends Action{

    public AcceptNumAction() {
        super();
    }


    public ActionForward execute(ActionMapping map,ActionForm form,
                                 HttpServletRequest request,HttpServletResponse response) throws Exception{
        String strDividend=(String)PropertyUtils.getSimpleProperty(form,"dividend");
        String strDivisor=(String)PropertyUtils.getSimpleProperty(form,"divisor");
        // A null or non-numeric field makes Integer.parseInt throw NumberFormatException out of
        // execute.
        int dividend=Integer.parseInt(strDividend);
        int divisor=Integer.parseInt(strDivisor);

        //校验除数是否为0
        if(divisor==0){
            throw new ZeroException();
        }
        //校验被除数和除数是否均为非负整数
        if(dividend<0|divisor<0){
            throw new NegativeException(strDividend,strDivisor);
        }
        //校验是否有余数
        int residual=dividend%divisor;
        // The modulo runs only after the zero check, since % 0 throws ArithmeticException; e.g. 7
        // and 2 leave 1 and throw ResidualException(1).
        if(residual!=0){
            throw new ResidualException(residual);
        }
        return map.findForward("affirm");
    }
}
