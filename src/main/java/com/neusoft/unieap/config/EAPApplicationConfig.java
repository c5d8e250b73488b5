/*
 * Extends the Struts module configuration with a title, welcome text, a start flag, an i18n switch
 * and two menu repositories. The title getters return the stored title unless i18n is on. In that
 * case they look up a message keyed by the module prefix and pass the stored title along.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.util.I18nUtil;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.config.impl.ModuleConfigImpl;


public class EAPApplicationConfig extends ModuleConfigImpl {

    private String title = null;

    private String welcome = null;

    private boolean isStart = true;

    private String config = null;
    
    private boolean i18n = false;
    
    public MenuRepository menuRepository = null;
    
    public MenuRepository backupRepository = null;

    public EAPApplicationConfig(String config) {
        // The constructor argument is used both as the Struts prefix and as the initial title; the
        // config field stays null until setConfig is called.
        super(config);
        this.title = config;

        this.welcome = new String("");
    }

    public String getTitle() {
    	if(i18n){
    		Locale current = I18nUtil.getCurrentLocale();
			// Without a current locale the lookup is skipped and the plain title is returned.
			if(current==null) return title;
			// The key drops the first character of the prefix: prefix "/sales" gives
			// "platform.applications.name.sales", while an empty prefix makes substring throw.
			return I18nUtil.getSystemInternationalContent("platform.applications.name."+this.getPrefix().substring(1),current,title);
    	}
        return title;
    }
    
    public String getTitle(HttpServletRequest request) {
    	if(i18n){
			return I18nUtil.getSystemInternationalContent(
			    "platform.applications.name."+this.getPrefix().substring(1), request, title);
    	}
        return title;
    }
    
    public String getTitle(Locale loc) {
    	if(i18n){
			return I18nUtil.getSystemInternationalContent(
			    "platform.applications.name."+this.getPrefix().substring(1), loc, title);
    	}
        return title;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        this.isStart = start;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
    
    

    public boolean isI18n() {
        return i18n;
    }

    public void setI18n(boolean i18n) {
        this.i18n = i18n;
    }
}
