/*
 * Struts dispatch handlers that let the popup menu editor add, delete, reorder, show and save menu
 * nodes for the application recorded in the session. Each handler reads one request parameter,
 * prefixes it with the session's appName and a backspace character, and splits the result. Element
 * 0 picks the repository through MenuRepositoryUtil, and the other elements name menu nodes.
 * Changes go through insert, delete or update on the repository, then save. On success "success"
 * is written straight to the response and null is returned; failures mostly go through
 * PopupMenuProxy with "fail1". The session attribute appName is expected to have been set, as
 * AppSelectionAction does.
 */
package com.neusoft.unieap.example.menumanager.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.example.menumanager.proxy.JsContentPopupMenu;
import com.neusoft.unieap.example.menumanager.proxy.PopupMenuProxy;
import com.neusoft.unieap.service.toollistener.util.ErrorString;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.uniecs.ExcAct;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PopupMenuAction extends EAPDispatchAction {
    /**
     * Used only by the ErrorString branch of showOneMenu.
     */
    private Log log = LogFactory.getLog("PopupMenuAction");

    /***
     * 添加节点
     */

    public ActionForward addMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        RequestUtil requestUtil = new RequestUtil(request);
        String addNode = requestUtil.getParameter("addNode");
        String appName = (String) request.getSession().getAttribute("appName");
        // The Java literal "\b" is the backspace character U+0008, not the regex word boundary, so
        // split cuts on backspaces. Example: appName "app" and addNode "child" give "app\bchild",
        // which is two parts; "child\bparent" gives three. If the session has no appName, the
        // prefix becomes the text "null".
        addNode = new StringBuffer(String.valueOf(appName)).append("\b").append(addNode).toString();
        JsContentPopupMenu jsContent = new JsContentPopupMenu();
        Object resultAddMenu = null;
        try {
            String temp[] = addNode.split("\b");
            MenuComponent menu = null;
            MenuRepository menuRepository = null;
            // With two parts, the new node is inserted with no parent set. Its name doubles as its
            // title and its target is fixed to "pagearea".
            if (temp.length == 2) {
                menuRepository = MenuRepositoryUtil.getRepository(temp[0]);
                menu = new MenuComponent(temp[1]);
                menu.setTitle(temp[1]);

                menu.setTarget("pagearea");
                menuRepository.insert(menu);
                menuRepository.save();
                response.getWriter().print("success");

            }
            // With three parts, temp[2] names an existing node, found with getMenuFromAll and set
            // as the parent before the insert. The save call persists the change before "success"
            // is written.
            if (temp.length == 3) {

                menuRepository = MenuRepositoryUtil.getRepository(temp[0]);
                menu = new MenuComponent(temp[1]);
                MenuComponent parentMenu = menuRepository.getMenuFromAll(temp[2]);
                menu.setParent(parentMenu);
                String title = temp[1];
                menu.setTitle(title);

                menu.setTarget("pagearea");

                menuRepository.insert(menu);
                menuRepository.save();
                response.getWriter().print("success");

            }

            // This line is also reached when the split gives neither two nor three parts; in that
            // case nothing is written to the response.
            return null;
        } catch (Exception e) {
            ExcAct.doHandle(e);

            // Any exception from lookup, insert, save or writing the response goes to
            // ExcAct.doHandle. The client then gets "fail1" through PopupMenuProxy, which supplies
            // the forward instead of null.
            jsContent.addModifiedValue("fail1");
            return PopupMenuProxy.execute(mapping, request, jsContent);

        }
    }

    /***
     * 删除节点
     */

    public ActionForward delMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        RequestUtil requestUtil = new RequestUtil(request);
        String delNode = requestUtil.getParameter("delNode");
        String appName = (String) request.getSession().getAttribute("appName");
        // delNode must be a single node name. "app\bnode" splits into exactly two parts; any other
        // count sends "fail1" without touching the repository.
        delNode = new StringBuffer(String.valueOf(appName)).append("\b").append(delNode).toString();
        JsContentPopupMenu jsContent = new JsContentPopupMenu();
        Object resultDelMenu = null;
        try {
            String temp[] = delNode.split("\b");
            MenuRepository menuRepository = null;
            if (temp.length != 2) {
                jsContent.addModifiedValue("fail1");
                return PopupMenuProxy.execute(mapping, request, jsContent);

            }
            menuRepository = MenuRepositoryUtil.getRepository(temp[0]);
            // Looks the node up by name across the whole repository, deletes it, and then save
            // persists the deletion.
            menuRepository.delete(menuRepository.getMenuFromAll(temp[1]));
            menuRepository.save();
            response.getWriter().print("success");
            return null;

        } catch (Exception e) {
            ExcAct.doHandle(e);
            jsContent.addModifiedValue("fail1");
            return PopupMenuProxy.execute(mapping, request, jsContent);

        }

    }

    /***
     * 节点上移
     */

    public ActionForward upMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        RequestUtil requestUtil = new RequestUtil(request);
        String upNode = requestUtil.getParameter("upNode");
        String appName = (String) request.getSession().getAttribute("appName");
        // upNode carries two names, the neighbour above and then the node itself. For example
        // "prev\bself" gives three parts once the app name is added.
        upNode = new StringBuffer(String.valueOf(appName)).append("\b").append(upNode).toString();
        JsContentPopupMenu jsContent = new JsContentPopupMenu();
        Object resultUpMenu = null;
        try {
            String temp[] = upNode.split("\b");
            MenuRepository menuRepository = null;
            MenuComponent menuUp = null;
            MenuComponent menuSelf = null;
            if (temp.length != 3) {
                jsContent.addModifiedValue("fail1");
                return PopupMenuProxy.execute(mapping, request, jsContent);

            }
            menuRepository = MenuRepositoryUtil.getRepository(temp[0]);
            menuUp = menuRepository.getMenuFromAll(temp[1]);
            menuSelf = menuRepository.getMenuFromAll(temp[2]);
            // An order of -1 on either node stops the move and changes nothing. "1" means the
            // neighbour has it and "2" means the node itself; the neighbour is checked first.
            if (menuUp.getOrder() == -1) {
                response.getWriter().print("1");

                return null;

            }
            if (menuSelf.getOrder() == -1) {
                response.getWriter().print("2");

                return null;

            }
            // Swaps the two order values: neighbour order 3 and self order 4 become 4 and 3. Both
            // nodes are updated before a single save call writes them.
            int temp1 = menuUp.getOrder();
            menuUp.setOrder(menuSelf.getOrder());
            menuSelf.setOrder(temp1);
            menuRepository.update(menuUp);
            menuRepository.update(menuSelf);
            menuRepository.save();
            response.getWriter().print("success");

            return null;

        } catch (Exception e) {
            ExcAct.doHandle(e);

            jsContent.addModifiedValue("fail1");

            return PopupMenuProxy.execute(mapping, request, jsContent);

        }

    }

    /***
     * 节点下移
     */

    public ActionForward downMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        RequestUtil requestUtil = new RequestUtil(request);
        String downNode = requestUtil.getParameter("downNode");
        String appName = (String) request.getSession().getAttribute("appName");
        downNode = new StringBuffer(String.valueOf(appName)).append("\b").append(downNode).toString();
        JsContentPopupMenu jsContent = new JsContentPopupMenu();
        Object resultDownMenu = null;
        try {
            String temp[] = downNode.split("\b");
            MenuRepository menuRepository = null;
            MenuComponent menuDown = null;
            MenuComponent menuSelf = null;
            // Uses the same layout, checks and swap as upMenu, except that temp[1] names the
            // neighbour below.
            if (temp.length != 3) {
                jsContent.addModifiedValue("fail1");
                return PopupMenuProxy.execute(mapping, request, jsContent);

            }
            menuRepository = MenuRepositoryUtil.getRepository(temp[0]);

            menuDown = menuRepository.getMenuFromAll(temp[1]);
            menuSelf = menuRepository.getMenuFromAll(temp[2]);
            if (menuDown.getOrder() == -1) {
                response.getWriter().print("1");

                return null;

            }
            if (menuSelf.getOrder() == -1) {
                response.getWriter().print("2");

                return null;

            }

            int temp1 = menuDown.getOrder();
            menuDown.setOrder(menuSelf.getOrder());
            menuSelf.setOrder(temp1);
            menuRepository.update(menuDown);
            menuRepository.update(menuSelf);
            menuRepository.save();
            response.getWriter().print("success");

        } catch (Exception e) {
            ExcAct.doHandle(e);

            jsContent.addModifiedValue("fail1");
            return PopupMenuProxy.execute(mapping, request, jsContent);

        }

        // After "success" is written, the try block falls through to here. Every failure path
        // returns its own PopupMenuProxy forward instead.
        return null;

    }

    /***
     * 显示节点信息
     */

    public ActionForward showOneMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        RequestUtil requestUtil = new RequestUtil(request);
        String showNode = requestUtil.getParameter("showNode");
        String appName = (String) request.getSession().getAttribute("appName");
        showNode = new StringBuffer(String.valueOf(appName)).append("\b").append(showNode).toString();
        JsContentPopupMenu jsContent = new JsContentPopupMenu();
        Object resultShowMenu = null;
        try {
            String temp[] = showNode.split("\b");
            MenuRepository menuRepository = null;
            if (temp.length != 2) {
                jsContent.addModifiedValue("fail1");
                return PopupMenuProxy.execute(mapping, request, jsContent);

            }
            menuRepository = MenuRepositoryUtil.getRepository(temp[0]);
            MenuComponent menu = menuRepository.getMenuFromAll(temp[1]);
            resultShowMenu = menu;

        } catch (Exception e) {
            ExcAct.doHandle(e);

            jsContent.addModifiedValue("fail");
            return PopupMenuProxy.execute(mapping, request, jsContent);

        }

        // Only a MenuComponent produces node data; anything else, including null, is answered with
        // "fail".
        if (resultShowMenu instanceof MenuComponent) {
            MenuComponent menuComponent = (MenuComponent) resultShowMenu;
            String name = menuComponent.getName();
            String title = menuComponent.getTitle();
            String target = menuComponent.getTarget();
            String location = menuComponent.getLocation();
            String roles = menuComponent.getRoles();
            String chiet = menuComponent.getChief();
            String image = menuComponent.getImage();
            String altImage = menuComponent.getAltImage();
            String description = menuComponent.getDescription();
            // Joins nine fields with backspaces in the order name, title, target, location, roles,
            // chief, image, altImage, description. Any null field becomes the text "null" in the
            // output.
            String menuString = new StringBuffer(String.valueOf(name)).append("\b").append(title).append("\b").append(
                    target).append("\b").append(location).append("\b").append(roles).append("\b").append(chiet).append(
                    "\b").append(image).append("\b").append(altImage).append("\b").append( description)
                    .toString();
            jsContent.addModifiedValue(menuString);

        } else if (resultShowMenu instanceof ErrorString) {
            ErrorString error = (ErrorString) resultShowMenu;
            log.error(error.getError());
            jsContent.addModifiedValue("fail");

        } else {
            jsContent.addModifiedValue("fail");
        }

        // Unlike the handlers that change data, this one always answers through PopupMenuProxy,
        // whether with the node data or with "fail".
        return PopupMenuProxy.execute(mapping, request, jsContent);

    }

    /***
     * 保存节点信息
     */

    public ActionForward saveMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        RequestUtil requestUtil = new RequestUtil(request);
        String saveNode = requestUtil.getParameter("saveNode");
        String appName = (String) request.getSession().getAttribute("appName");
        // saveNode must split into at least nine backspace-separated fields: name, title, target,
        // location, chief, image, altImage, description, and then the node's current name. roles
        // is not among them. The array created here is replaced by the split result, so its length
        // is whatever split returns.
        String saveStrings[] = new String[9];
        saveStrings = saveNode.split("\b");
        MenuComponent menuComponent = new MenuComponent();
        menuComponent.setName(saveStrings[0]);

        menuComponent.setTitle(saveStrings[1]);
        menuComponent.setTarget(saveStrings[2]);
        menuComponent.setLocation(saveStrings[3]);
        menuComponent.setChief(saveStrings[4]);
        menuComponent.setImage(saveStrings[5]);
        menuComponent.setAltImage(saveStrings[6]);
        menuComponent.setDescription(saveStrings[7]);
        // The current name is stored with the appName prefix so that the same split-and-look-up
        // pattern as the other handlers applies to it.
        menuComponent.setOldName(new StringBuffer(String.valueOf(appName)).append("\b").append(saveStrings[8]).toString());

        Object resultSaveMenu = null;
        try {
            String oldName = menuComponent.getOldName();
            String temp[] = oldName.split("\b");
            MenuRepository menuRepository = null;
            MenuComponent oldMenuComponent = null;
            // A wrong part count answers a plain "fail" straight to the response, not through
            // PopupMenuProxy.
            if (temp.length != 2) {
                response.getWriter().print("fail");
                return null;
            }

            menuRepository = MenuRepositoryUtil.getRepository(temp[0]);
            oldMenuComponent = menuRepository.getMenuFromAll(temp[1]);
            // Copies values from the new component onto the stored node found under the current
            // name, so the update acts on the stored instance. copyPrimaryProperties decides which
            // fields are carried over.
            oldMenuComponent.copyPrimaryProperties(menuComponent);
            menuRepository.update(oldMenuComponent);
            menuRepository.save();
            // After saving, the repository is loaded again before "success" is written.
            menuRepository.load();
            response.getWriter().print("success");

        } catch (Exception e) {
            ExcAct.doHandle(e);

            try {
                // Errors are answered with "fail" written directly to the response. If getting the
                // writer fails too, the IOException is only printed.
                response.getWriter().write("fail");

            } catch (IOException e1) {

                e1.printStackTrace();
            }
        }

        return null;

    }

}
