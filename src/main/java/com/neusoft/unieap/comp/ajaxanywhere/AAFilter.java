/*
 * A servlet filter that passes non-AJAX requests straight through. For AJAX requests it buffers
 * the response and answers with XML through XMLHandler: a redirect, the complete page, or only the
 * requested zones. The set of zones to refresh starts with the hidden zone of the posted form, is
 * stored on the request, and is extended from the URL before the chain runs. Any Throwable from
 * the chain or the XML output goes to XMLHandler.handleError.
 */
package com.neusoft.unieap.comp.ajaxanywhere;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AAFilter implements Filter {


    private FilterConfig filterConfig;


    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
    }

    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {

        if (!AAUtils.isAjaxRequest(servletRequest)) {
            filterChain.doFilter(servletRequest, servletResponse);
            return;
        }
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        // The encoding must be set before the first getParameter call below, or it has no effect
        // on parameter decoding.
        request.setCharacterEncoding("UTF8");

        BufferResponseWrapper bufferResponseWrapper = new BufferResponseWrapper(response);

        Set refreshZones = new HashSet();
        String postFormName = request.getParameter("ajaxAnywherePostFormName");
        // For form "f1" this adds "ajaxAnywhere.refreshHiddenZones_f1"; a missing parameter makes
        // concat throw a NullPointerException outside the try block.
        refreshZones.add("ajaxAnywhere.refreshHiddenZones_".concat(postFormName));
        AAUtils.setZonesToRefresh(request, refreshZones);

        AAUtils.getRefreshZonesFromURL(request);
        try {
            // Downstream output goes into the buffer so it can be reshaped into XML afterwards.
            filterChain.doFilter(request, bufferResponseWrapper);

            if (bufferResponseWrapper.getRedirect() != null) {
                XMLHandler.sendRedirect(bufferResponseWrapper);
            }
            else {
                if (AAUtils.getRefreshAll(request)) {
                    XMLHandler.sendCompleteReponse(bufferResponseWrapper);
                }
                else
                    XMLHandler.sendZones(bufferResponseWrapper, request, refreshZones);

            }
        }
        catch (Throwable e) {
            // The error is written to the original response, not the buffered wrapper.
            XMLHandler.handleError(response, e);
        }


    }


    public void destroy() {
        this.filterConfig = null;
    }
}
