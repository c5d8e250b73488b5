/*
 * Holds the settings of one JNDI context as read from configuration: server URL, optional
 * credentials, cache size and timeout, and whether fetched beans are verified. The numeric and
 * flag setters take strings and keep the default when given null or empty text.
 */
package com.neusoft.unieap.bl.provider.ejb.weblogic;

import java.io.Serializable;

/**
 * 描述：用来记录context的描述信息
 */
public class ContextDefinition implements Serializable{
	//缓存个数
	private int cachesize = 0;
	//缓存超时时间
	private int cachetimeout = 0;
	//ejb服务器username
	private String username = null;
	//ejb服务器password
	private String password = null;
	//ejb服务器地址
	private String url = null;
	//检查属性否
	private boolean check = true;

	public String getUrl() { return url; }
	
	public String getUrlMessage() {
		// Gives "local" for a null or empty URL, so log lines can name the context either way.
		return url == null || url.equals("")?"local":url;
	}
	
	public String getUsername() { return username; }
	
	public String getPassword() { return password; }
	
	public int getCachesize() { return cachesize; }
	
	public int getCachetimeout() { return cachetimeout; }
	
	public boolean isCheck() { return check; }

	public void setPassword(String password) { this.password = password; }
	
	public void setUrl(String url) { this.url = url; }
	
	public void setUsername(String username) { this.username = username; }
	
	/**
	 * Text that is not a number makes Integer.parseInt throw NumberFormatException; null or ""
	 * keeps 0.
	 */
	public void setCachesize(String cachesize) {
		if (cachesize != null && !cachesize.equals(""))
			this.cachesize = Integer.parseInt(cachesize);
	}
	
	public void setCachetimeout(String cachetimeout) {
		if (cachetimeout != null && !cachetimeout.equals(""))
			this.cachetimeout = Integer.parseInt(cachetimeout);
	}
	
	/**
	 * Only the exact lowercase "true" gives true. "TRUE" or "yes" set false, while null or "" keep
	 * the default true.
	 */
	public void setCheck(String check) {
		if (check != null && !check.equals(""))
			this.check = check.equals("true");
	}
}
