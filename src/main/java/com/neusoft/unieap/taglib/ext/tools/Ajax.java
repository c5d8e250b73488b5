/*
 * Writes one Ext.Ajax.request call from a url and a JSConfig of parameters, with request wrapping
 * the object that requestBasicConfig builds.
 */
package com.neusoft.unieap.taglib.ext.tools;

public class Ajax {
    private String url;

    private JSConfig params;

    public Ajax(String url, JSConfig params) {
        super();
        this.url = url;
        this.params = params;
    }

    public String request() {
        StringBuffer request = new StringBuffer();
        request.append("Ext.Ajax.request(").append(requestBasicConfig()).append(");\n");
        return request.toString();
    }

    private String requestBasicConfig() {
        StringBuffer config = new StringBuffer();
        // The url goes in single quotes without escaping, and params comes from JSConfig.toString,
        // so parameter values appear as raw JavaScript. A null params throws NullPointerException
        // here.
        config.append("{\n").append("url: '").append(getUrl()).append("' ,").append("params:").append(getParams().toString()).append("\t}");
        return config.toString();
    }

    public JSConfig getParams() {
        return params;
    }

    public void setParams(JSConfig params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
