/*
 * Builds the menu repository for one application from its config node. dealNode creates a
 * JSPRolesMap, stores it in the application config, fills it with MENU_PERMISSION and
 * MENU_PROPERTY entries, then plugs in a MenuAcceptable built by reflection and a default
 * permission before loading it. The repository and servlet kept in fields are what destroy later
 * clears, so destroy depends on dealNode having run first.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.menu.JSPRolesMap;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.PermissionComponent;
import com.neusoft.unieap.comp.menu.RolesPermissionsAdapter;
import com.neusoft.unieap.comp.menu.access.MenuAcceptable;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.exception.GlobalErrorCode;
import com.neusoft.uniecs.ExcAct;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServlet;

import org.apache.struts.action.ActionServlet;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuConfigHandler implements Component {

    //~ Instance fields ************************************************************************************************

    /** menu repository */
    private MenuRepository repository;

    private ActionServlet servlet;

    //~ Methods ********************************************************************************************************

    public void dealNode(Node node, HttpServlet servlet, String prefix) throws EAPException {

        // The cast throws ClassCastException for any servlet that is not a Struts ActionServlet.
        this.servlet = (ActionServlet) servlet;

        // Read before the repository exists but used only at the end, both to build the acceptable
        // and to label the error.
        String clsName = DOMTool.getSingleNodeValue(node, "MENU_ACCESS");

        EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(servlet.getServletContext(), prefix);

        // The handler and the application config hold the same instance, so every change made
        // below is visible through both.
        config.menuRepository = new JSPRolesMap(config);
        this.repository = config.menuRepository;
        this.repository.setServlet(servlet);

        NodeList nl = null;

        nl = DOMTool.getMultiNodes(node, "MENU_PERMISSION");

        if (nl != null) {

            Node childNode = null;
            String name = null;
            String type = null;

            for (int i = 0; i < nl.getLength(); i++) {
                childNode = nl.item(i);
                name = DOMTool.getAttributeValue((Element) childNode, "name");
                type = DOMTool.getAttributeValue((Element) childNode, "type");

                // An entry missing either attribute is skipped silently instead of failing the
                // whole load.
                if (name != null && type != null) {
                    repository.addPermission(new PermissionComponent(name, type));
                }
            }
        }

        nl = DOMTool.getMultiNodes(node, "MENU_PROPERTY");

        if (nl != null) {

            Node childNode = null;
            String name = null;
            String value = null;

            for (int i = 0; i < nl.getLength(); i++) {
                childNode = nl.item(i);
                name = DOMTool.getAttributeValue((Element) childNode, "name");
                value = DOMTool.getAttributeValue((Element) childNode, "value");

                // The same rule as for permissions applies: both name and value must be present.
                if (name != null && value != null) {
                    repository.addProperty(name, value);
                }
            }
        }

        try {

            // getMenuAcceptable throws when the MENU_ACCESS class cannot be instantiated, so
            // setAcceptable is never reached with null.
            MenuAcceptable acc = getMenuAcceptable(clsName, repository);
            repository.setAcceptable(acc);

            repository.setDefaultPermission(new RolesPermissionsAdapter());
            // load is called only after the entries, the acceptable and the default permission are
            // all in place.
            repository.load();
        } catch (MenuOperationException e) {
            ExcAct.doHandle(e);
            // Only MenuOperationException is converted here, to error code 13000 carrying the
            // class name; the RuntimeException from getMenuAcceptable passes through unchanged.
            throw new EAPException(13000, null, GlobalErrorCode.getErrorMsg(13000), clsName, e);
        }
    }

    public void destroy() {
        repository = null;
        // The attribute is removed before the servlet reference is dropped, because the servlet is
        // needed to reach its context.
        servlet.getServletContext().removeAttribute("com.neusoft.unieap.plugin.menu.MENU_REPOSITORY");
        servlet = null;
    }

    /**
     * The class must have a public constructor taking exactly one MenuRepository. Any failure,
     * including a null name, throws a RuntimeException.
     */
    private MenuAcceptable getMenuAcceptable(String menuConfig, MenuRepository repository) {

        MenuAcceptable acceptable = null;

        try {
            Class cls = Class.forName(menuConfig);

            Class[] cs = new Class[1];

            cs[0] = MenuRepository.class;

            Constructor cons = cls.getConstructor(cs);

            // The new instance receives the repository being configured, which ties it to this
            // application's menus.
            acceptable = (MenuAcceptable) cons.newInstance(new Object[] { repository });

        } catch (Exception ex) {
            throw new RuntimeException("Cannot create menu access class: " + menuConfig, ex);
        }

        return acceptable;
    }
}
