package com.neusoft.unieap.config;

/**
 * 页面信息 
 * 
 */
public class TabpageConfig {

    /**
     *init参数initParams中tabpage_xmlns，标签集页面中
     * XMLNS="tabpage"
	 */
	public static String TABPAGE_XMLNS = null;
	
	/**
	 *init参数initParams中other_xmlns，标签集页面中
     * xmlns:页签名="非特定"
	 */
	public static String OTHER_XMLNS = null;	
	
	/**
	 * 得到标签集设置，无则返回空格字符
	 * 
	 * @return Returns the tABPAGE_XMLNS.
	 */
	public static String getTabPageXmlNs() {
		// When unset this returns a single space, not "". A set value is trimmed.
		return TABPAGE_XMLNS == null ? " " : TABPAGE_XMLNS.trim();
	}
	
	/**
	 * XML定义， tabpage类似tabpage:tabpage，截取tabpage后面字段
	 * 得到不含前缀的标签集描述串
	 * 
	 * @return Returns the pureTabPageXmlNs.
	 */
	public static String getPureTabPageXmlNs() {
		String combXmlNs = getTabPageXmlNs();
		int i = combXmlNs.indexOf(":");
		// "tabpage:tabpage" gives "tabpage". Without a colon the whole string is returned, so the
		// unset case gives " ".
		return (i < 0)?combXmlNs:combXmlNs.substring(i + 1);
		
	}	
}
