package com.neusoft.unieap.comp.menu.listener;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.comp.menu.PermissionsAdapter;
import com.neusoft.unieap.service.toollistener.server.ToolListenerServlet;
import com.neusoft.unieap.test.EAPTestCase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.servlet.ServletInputStream;

import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;
import servletunit.ServletConfigSimulator;
import servletunit.ServletContextSimulator;

/**
 * The menus of the application "demo" (web.xml's config/demo module, its EAPConfig.xml's "menu"
 * component), read through the tool listener's "menu" command and filtered by role.
 */
public class MenuCommandTest extends EAPTestCase {

    private ToolListenerServlet listener;

    private ServletContextSimulator context;

    protected void setUp() throws Exception {
        super.setUp();
        getActionServlet();
        listener = new ToolListenerServlet();
        ServletConfigSimulator config = new ServletConfigSimulator();
        context = (ServletContextSimulator) config.getServletContext();
        context.setContextDirectory(new File("src/main/webapp"));
        listener.init(config);
    }

    private Object call(String command, Object param) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(body);
        out.writeObject(param);
        out.close();
        final ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
        HttpServletRequestSimulator request = new HttpServletRequestSimulator(context) {
            public ServletInputStream getInputStream() {
                return new ServletInputStream() {
                    public int read() {
                        return in.read();
                    }
                };
            }
        };
        request.addParameter("type", "menu");
        request.addParameter("command", command);
        HttpServletResponseSimulator response = new HttpServletResponseSimulator();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        response.setOutputStream(answer);
        listener.service(request, response);
        ObjectInputStream result = new ObjectInputStream(new ByteArrayInputStream(answer.toByteArray()));
        assertEquals(ToolListenerServlet.RTNCODE_SUCCESSFUL, result.readObject());
        return result.readObject();
    }

    public void testGetMenusOfAnApplication() throws Exception {
        Vector menus = (Vector) call("getMenus", "demo");
        assertEquals(2, menus.size());
        MenuComponent demo = (MenuComponent) menus.get(0);
        assertEquals("demo", demo.getName());
        assertEquals(2, demo.getMenuComponents().length);
        assertEquals("/help.jsp", ((MenuComponent) call("getMenu", "demo\bhelp")).getLocation());
        assertEquals(0, ((Vector) call("getMenus", "nosuchapp")).size());
    }

    /** A menu is shown to the roles it names, a parent also to the roles of its items. */
    public void testMenusFollowTheRoles() throws Exception {
        MenuRepository repository = MenuRepositoryUtil.getRepository("demo");
        PermissionsAdapter permission = repository.getPermission(null);
        MenuComponent demo = repository.getMenuFromAll("demo");
        assertTrue(permission.isAllowedByRole("clerk", demo));
        assertTrue(permission.isAllowedByRole("admin", repository.getMenuFromAll("demo.codelist")));
        assertFalse(permission.isAllowedByRole("clerk", repository.getMenuFromAll("demo.codelist")));
        assertFalse(permission.isAllowedByRole("guest", demo));
    }
}
