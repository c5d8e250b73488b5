/*
 * Starts the organisation XFire servlet from the web app's Spring context files and puts a JDK
 * HttpServer on a free localhost port in front of it, whose handler copies each HTTP request into
 * Spring mock request and response objects, runs the servlet and copies status, content type and
 * body back. Each test first rewrites the port of the cached dimensionServices endpoint to that
 * server's port, then calls ServiceRequester.process, so the provider's SOAP traffic, WSDL fetch
 * included, goes through the handler. tearDown stops the server before destroying the servlet.
 */
package com.neusoft.unieap.sl.impl;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.servlet.XFireServlet;
import com.neusoft.unieap.sl.Globals;
import com.neusoft.unieap.sl.ServiceRequester;
import com.neusoft.unieap.sl.domain.EAPServiceVO;
import com.neusoft.unieap.test.EAPTestCase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The WebServices provider calls the organisation web service that this web app serves: the real
 * XFireServlet of web.xml, answering over HTTP on a free local port; the provider's Axis call takes
 * the operation's types from the service's WSDL.
 */
public class WebServicesProviderTest extends EAPTestCase {

    /**
     * Created and initialised in setUp and destroyed in tearDown; every forwarded request runs
     * through this one instance.
     */
    private XFireServlet xfire;

    /**
     * Bound to port 0, so the system picks a free port; the tests read it back with
     * getAddress().getPort().
     */
    private HttpServer server;

    protected void setUp() throws Exception {
        super.setUp();
        // Brings up the action servlet before the XFire servlet; the tests pass the same servlet
        // to ServiceRequester.process.
        getActionServlet();
        // The context is rooted at src/main/webapp with a file system loader, so the /WEB-INF
        // paths below resolve against the working tree.
        MockServletConfig config = new MockServletConfig(new MockServletContext("src/main/webapp",
                new FileSystemResourceLoader()), "orgnization");
        // Both Spring files go in one parameter, separated by a space.
        config.addInitParameter("contextConfigLocation",
                "/WEB-INF/conf/unieap/orgnization/applicationContext-orgnization.xml "
                        + "/WEB-INF/conf/unieap/orgnization/xfire-servlet.xml");
        // Set before init runs, and left set when the test ends.
        OrgnizationConfig.isEnabled = true;
        xfire = new XFireServlet();
        xfire.init(config);
        // Backlog 0 lets the system choose its default queue length.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/unieap/service/", new HttpHandler() {
            public void handle(HttpExchange exchange) {
                try {
                    // Strips the prefix and keeps the rest as path info, e.g. "/unieap/service/X"
                    // gives "/X".
                    String service = exchange.getRequestURI().getPath().substring("/unieap/service".length());
                    MockHttpServletRequest request = new MockHttpServletRequest(exchange.getRequestMethod(),
                            "/service" + service);
                    request.setServletPath("/service");
                    request.setPathInfo(service);
                    // The query string is copied so that a WSDL request such as "?wsdl" reaches
                    // the servlet.
                    request.setQueryString(exchange.getRequestURI().getQuery());
                    request.setContentType(exchange.getRequestHeaders().getFirst("Content-Type"));
                    // The whole request body is read into the mock before the servlet runs.
                    request.setContent(IOUtils.toByteArray(exchange.getRequestBody()));
                    MockHttpServletResponse response = new MockHttpServletResponse();
                    xfire.service(request, response);
                    byte[] body = response.getContentAsByteArray();
                    // The content type must be set before sendResponseHeaders, which commits the
                    // headers.
                    exchange.getResponseHeaders().set("Content-Type", response.getContentType());
                    // A body of length 0 sends 0, which HttpServer takes as a chunked body;
                    // closing the stream below ends it.
                    exchange.sendResponseHeaders(response.getStatus(), body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                } catch (Exception e) {
                    // A failure is only printed; the handler then returns without writing anything
                    // more.
                    e.printStackTrace();
                }
            }
        });
        server.start();
    }

    protected void tearDown() throws Exception {
        // stop(0) does not wait for open exchanges.
        server.stop(0);
        xfire.destroy();
        super.tearDown();
    }

    public void testProcessCallsTheWebService() throws Exception {
        // EAPService.xml names the jetty:run address; the test's server listens on a free port
        EAPServiceVO configured = (EAPServiceVO) CacheConfig.manager.peek("dimensionServices",
                Globals.EAPSERVICE_GROUP, Globals.UINEAP_REGION);
        // Replaces the port of the peeked entry's endpoint, e.g. ":8080/" becomes ":54321/" when
        // the server took port 54321.
        configured.setWebServicesEndpoint(configured.getWebServicesEndpoint().replaceFirst(":8080/",
                ":" + server.getAddress().getPort() + "/"));
        // The dimension service bean from the organisation context checks the stored data
        // directly, not through the web service.
        IDimensionService dimensions = (IDimensionService) OrgnizationConfig.ctx.getBean("dimensionService");
        EAPServiceVO request = new EAPServiceVO();
        request.setName("dimensionServices");
        request.setOperationName("saveDimension");
        request.addRequestInput("dimensionName", "wsDimension");
        request.addRequestInput("comment", "saved and removed through the WebServices provider");
        request.addRequestInput("isDefault", false);
        // The result of saveDimension is the new dimension's id.
        String id = (String) new ServiceRequester().process(request, getActionServlet());
        assertEquals("wsDimension", dimensions.getDimensionByID(id).getName());
        request = new EAPServiceVO();
        request.setName("dimensionServices");
        request.setOperationName("removeDimensionByID");
        request.addRequestInput("dimensionID", id);
        // removeDimensionByID gives null back through the provider, and afterwards the id finds no
        // dimension.
        assertNull(new ServiceRequester().process(request, getActionServlet()));
        assertNull(dimensions.getDimensionByID(id));
    }

    public void testFailedCallIsReported() throws Exception {
        EAPServiceVO configured = (EAPServiceVO) CacheConfig.manager.peek("dimensionServices",
                Globals.EAPSERVICE_GROUP, Globals.UINEAP_REGION);
        // Matches any port, not only 8080, so an endpoint still holding the port of an earlier
        // test's server is rewritten too.
        configured.setWebServicesEndpoint(configured.getWebServicesEndpoint().replaceFirst(":\\d+/",
                ":" + server.getAddress().getPort() + "/"));
        EAPServiceVO request = new EAPServiceVO();
        request.setName("dimensionServices");
        request.setOperationName("noSuchOperation");
        try {
            new ServiceRequester().process(request, getActionServlet());
            // fail() throws AssertionFailedError, an Error, so the catch of Exception below does
            // not swallow it.
            fail();
        } catch (Exception e) {
        }
    }
}
