/*
 * Builds a proxy config holding only a URL, e.g. "list.do" gives {"url":"list.do"}; a null URL
 * gives {}.
 */
package com.neusoft.unieap.taglib.ext.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现在目前仅实现了json cofig的拼装，其他配置可查看extjs api；
 */
public class HttpProxy implements DataProxy {

	public String toJsonConfig( String url) throws JSONException {
		JSONObject proxy = new JSONObject();
		proxy.put("url", url);
		return proxy.toString();
	}
}
