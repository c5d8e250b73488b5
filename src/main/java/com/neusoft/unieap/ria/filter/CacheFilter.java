/*
 * Adds Expires and Cache-Control headers to each response while RIAConfig.PUBLICATION is true,
 * then always passes the request down the chain. init reads both settings once, doFilter applies
 * them, and destroy restores the defaults.
 */
package com.neusoft.unieap.ria.filter;

import com.neusoft.unieap.ria.config.RIAConfig;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * 缓存过滤器 <b>可以配置如下参数:</b>
 * <ul>
 * <li><b>Cache-Control</b>控制缓存的表现,可以为public,private,no-cache等。
 * <li><b>Expires</b> 以毫秒为单位的缓存时间。<br/>
 * 该过滤器在{@link RIAConfig#PUBLICATION}为true时才打开。<br/>
 * &lt;number&gt;x&lt;number&gt;x...，各个数字相乘得到毫秒数。
 * <br/>
 * 例如配置5x5x1000表示缓存25秒（5*5*1000=25000毫秒，25000/1000=25）。 </li>
 * </ul>
 */
public class CacheFilter implements Filter {

	private String cacheControl = "public";

	private long expiresTime = 0;

	public void init(FilterConfig filterConfig) throws ServletException {
		if (filterConfig.getInitParameter("Cache-Control") != null)
			cacheControl = filterConfig.getInitParameter("Cache-Control");
		if (filterConfig.getInitParameter("Expires") != null) {
			String[] times = filterConfig.getInitParameter("Expires").split("x");
			// Starting the product at 1 makes a single number its own value, e.g. "2x3" gives 6; a
			// part that is not a number makes Long.parseLong throw and init fail.
			expiresTime = 1;
			for (int i = 0; i < times.length; i++)
				expiresTime = expiresTime * Long.parseLong(times[i]);
		} else
			return;
	}

	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		// The cast assumes an HTTP response; any other response type throws ClassCastException.
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		if (RIAConfig.PUBLICATION) {
			// Expires is absolute: the current time plus expiresTime, so the default 0 marks the
			// content as expiring now.
			response.setDateHeader("Expires", System.currentTimeMillis()
					+ expiresTime);
			response.setHeader("Cache-Control", cacheControl);
		}
		filterChain.doFilter(servletRequest, response);
	}

	public void destroy() {
		cacheControl = "public";
		expiresTime = 0;
	}

}
