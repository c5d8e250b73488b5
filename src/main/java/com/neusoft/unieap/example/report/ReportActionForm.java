/*
 * A Struts form bean that holds the apple, button, cherry and grape request values as plain
 * strings, with a getter and setter for each.
 */
package com.neusoft.unieap.example.report;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ReportActionForm extends ActionForm {
    private String apple;
    private String button;
    private String cherry;
    private String grape;
    public ReportActionForm() {
    }
    public void setApple(String apple) {
        this.apple = apple;
    }
    public String getApple() {
        return apple;
    }
    public void setButton(String button) {
        this.button = button;
    }
    public String getButton() {
        return button;
    }
    public void setCherry(String cherry) {
        this.cherry = cherry;
    }
    public String getCherry() {
        return cherry;
    }
    public void setGrape(String grape) {
        this.grape = grape;
    }
    public String getGrape() {
        return grape;
    }
    /**
     * Returning null reports no errors, so every submission passes validation.
     */
    public ActionErrors validate(ActionMapping actionMapping,
                                 HttpServletRequest httpServletRequest) {
        return null;
    }
    /**
     * Does nothing, so if the form instance is reused, a field absent from a new submission keeps
     * its earlier value.
     */
    public void reset(ActionMapping actionMapping,
                      HttpServletRequest httpServletRequest) {

    }
}
