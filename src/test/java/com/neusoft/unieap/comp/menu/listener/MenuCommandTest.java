package com.neusoft.unieap.comp.menu.listener;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.comp.menu.PermissionsAdapter;
import com.neusoft.unieap.test.ToolListenerTestCase;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

/**
 * The menus of the application "demo" (web.xml's config/demo module, its EAPConfig.xml's "menu"
 * component), read through the tool listener's "menu" command and filtered by role.
 */
public class MenuCommandTest extends ToolListenerTestCase {

    private Object call(String command, Object param) throws Exception {
        return call("menu", command, param);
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

    /** Menu edits are saved into the web app's menu file (under the working folder's "unieap"). */
    public void testAddAndDeleteAreSaved() throws Exception {
        File file = new File("src/main/webapp/WEB-INF/conf/example/menu/menu-config.xml");
        byte[] shipped = Files.readAllBytes(file.toPath());
        try {
            call("addMenu", "demo\bdemo.newmenu\bdemo");
            assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").indexOf("name=\"demo.newmenu\"") > 0);
            call("delMenu", "demo\bdemo.newmenu");
            // the file as shipped again, its permissions kept
            assertEquals(new String(shipped, "UTF-8"), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } finally {
            Files.write(file.toPath(), shipped);
        }
    }

    /** A menu whose name holds an ampersand is saved into a file that loads again. */
    public void testAMenuWithAnAmpersandIsSavedAsXml() throws Exception {
        File file = new File("src/main/webapp/WEB-INF/conf/example/menu/menu-config.xml");
        byte[] shipped = Files.readAllBytes(file.toPath());
        try {
            call("addMenu", "demo\bdemo.r&d\bdemo");
            MenuRepositoryUtil.getRepository("demo").load();
            assertEquals("Demo.r&d", MenuRepositoryUtil.getRepository("demo").getMenuFromAll("demo.r&d").getTitle());
        } finally {
            Files.write(file.toPath(), shipped);
            MenuRepositoryUtil.getRepository("demo").load();
        }
    }

    /** A menu the tool sends back with a new title is saved so. */
    public void testChangePropertyIsSaved() throws Exception {
        File file = new File("src/main/webapp/WEB-INF/conf/example/menu/menu-config.xml");
        byte[] shipped = Files.readAllBytes(file.toPath());
        try {
            MenuComponent help = (MenuComponent) call("getMenu", "demo\bhelp");
            help.setOldName("demo\bhelp");
            help.setTitle("Help two");
            assertNull(call("changeProperty", help));
            MenuRepositoryUtil.getRepository("demo").load();
            assertEquals("Help two", MenuRepositoryUtil.getRepository("demo").getMenuFromAll("help").getTitle());
        } finally {
            Files.write(file.toPath(), shipped);
            MenuRepositoryUtil.getRepository("demo").load();
        }
    }

    /** Undo of a copy of clerk's menus to superAdmin gives superAdmin back its own menus, saved. */
    public void testCopyauthUndone() throws Exception {
        File file = new File("src/main/webapp/WEB-INF/conf/example/menu/menu-config.xml");
        byte[] shipped = Files.readAllBytes(file.toPath());
        try {
            java.util.Map roles = new java.util.HashMap();
            roles.put("roleID", "clerk");
            roles.put("aimRoleID", "superAdmin");
            call("copyauth", roles);
            assertTrue(MenuRepositoryUtil.getRepository("demo").getMenuFromAll("help").isContainRole("superAdmin"));
            call("undo", null);
            assertEquals(new String(shipped, "UTF-8"), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } finally {
            Files.write(file.toPath(), shipped);
        }
    }

    /** Undo of a copy to a role that had no menus takes the copied menus away again. */
    public void testCopyauthToARoleWithoutMenusUndone() throws Exception {
        File file = new File("src/main/webapp/WEB-INF/conf/example/menu/menu-config.xml");
        byte[] shipped = Files.readAllBytes(file.toPath());
        try {
            java.util.Map roles = new java.util.HashMap();
            roles.put("roleID", "clerk");
            roles.put("aimRoleID", "guest");
            call("copyauth", roles);
            assertTrue(MenuRepositoryUtil.getRepository("demo").getMenuFromAll("help").isContainRole("guest"));
            assertNull(call("undo", null));
            assertFalse(MenuRepositoryUtil.getRepository("demo").getMenuFromAll("help").isContainRole("guest"));
            assertEquals(new String(shipped, "UTF-8"), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } finally {
            Files.write(file.toPath(), shipped);
        }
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
