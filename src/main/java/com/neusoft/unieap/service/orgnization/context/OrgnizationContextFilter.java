/*
 * Runs on each request: it finds or creates the session's context, publishes it through
 * OrgnizationContextHolder for exactly the span of the chain call, and then clears the holder.
 */
package com.neusoft.unieap.service.orgnization.context;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 把会话中的组织模块服务实现上下文（键ORGNIZATION_CONTEXT_KEY，首次请求时建立）绑定到处理本请求的线程，
 * 请求结束后解除；登录时存入的当前用户、所选的维因此在会话的后续请求中仍可取得。
 */
public class OrgnizationContextFilter implements Filter {

	public void init(FilterConfig filterConfig) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// getSession() with no argument creates a session when there is none, so every request
		// that passes this filter ends up with one.
		HttpSession session = ((HttpServletRequest) request).getSession();
		OrgnizationContext context = (OrgnizationContext) session
				.getAttribute(OrgnizationContext.ORGNIZATION_CONTEXT_KEY);
		if (context == null) {
			context = new OrgnizationContextImpl();
			session.setAttribute(OrgnizationContext.ORGNIZATION_CONTEXT_KEY, context);
		}
		OrgnizationContextHolder.setContext(context);
		try {
			chain.doFilter(request, response);
		} finally {
			// This runs in finally so that the thread, which the container may reuse for another
			// session, drops this context even when the chain throws.
			OrgnizationContextHolder.setContext(null);
		}
	}

	public void destroy() {
	}
}
