/*
 * Loads a navigation menu tree and its permission list from an XML resource into a shared
 * MenuRepository, edits that repository in memory, and writes it back as GBK-encoded XML. load()
 * reads the resource through the repository's servlet context and parses it with the Digester
 * rules built by initDigester. It calls repository.store() on success and restore() on failure.
 * insert and delete change the in-memory tree only, and save() writes the tree back out:
 * writeToXml and the two print overloads emit the menus, save itself emits the permissions, and
 * the file is swapped into place through ".new" and ".old" siblings. load, save, insert and delete
 * each synchronize on the repository object, so their calls never interleave.
 */
package com.neusoft.unieap.example.menu.access;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.access.MenuAcceptable;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.uniecs.ExcAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.digester.Digester;

/**
 * 该类负责加载一个以XML格式描述的导航菜单资源。
 * 
 * 
 */
public class XMLFileMenu implements MenuAcceptable, Serializable {
    /**
     * 构造函数
     * 
     * @param repository
     *            菜单对象的容器对象
     */
    public XMLFileMenu(MenuRepository repository) {
        // The repository is also the lock object used by insert, delete, load and save.
        this.repository = repository;
        // The same relative path serves two roles: load reads it as a servlet-context resource,
        // and save appends it to SystemConfig.webAppName to get a filesystem path.
        this.config = "/WEB-INF/conf/example/menu/menu-config.xml";
    }

    /**
     * 指定配置文件的路径
     * 
     * @param config
     *            配置文件的路径和名称
     */
    public void setConfig(String config) {
        // Takes effect for the next load or save; it changes both the resource that is read and
        // the file that is written.
        this.config = config;
    }

    /**
     * 得到配置文件的路径
     * 
     * @return 配置文件的路径和名称
     */
    public String getConfig() {
        return config;
    }

    public void update(MenuComponent config) throws MenuOperationException {
    }

    public void insert(MenuComponent config) throws MenuOperationException {
        // The new component is appended after its siblings. For example, if the largest top-level
        // index is 3, a parentless menu gets order 4; otherwise the parent's own largest index is
        // used.
        synchronized (repository) {
            if (config.getParent() == null) {
                config.setOrder(repository.getMaxIndex() + 1);
                repository.addMenu(config);
            } else {
                config.setOrder(config.getParent().getMaxIndex() + 1);
                config.getParent().addMenuComponent(config);
            }
            // Whichever branch runs, the component is also registered by name in the repository's
            // flat getAllMenu() map.
            repository.getAllMenu().put(config.getName(), config);
        }
    }

    public void delete(MenuComponent config) throws MenuOperationException {
        synchronized (repository) {
            // Only the in-memory repository changes; the file stays as it was until save() runs.
            repository.delMenu(config);
        }
    }

    /**
     * Method loader is used for loading menu from a resource file. which
     * satisfy a specific file format
     */
    public void load() throws MenuOperationException {
        synchronized (repository) {
            // A servlet is needed because the XML is read through its ServletContext, not from the
            // filesystem; error code 3 marks a load failure.
            if (repository.getServlet() == null) {
                throw new MenuOperationException(null,
                        3,
                        "no reference to servlet found");
            }
            // The repository is emptied before parsing so that parsed menus are not merged with
            // earlier ones; the restore() in the catch block is paired with the store() after a
            // successful parse.
            repository.clearAll();
            InputStream in = null;
            Digester digester = initDigester();
            try {
                in = repository.getServlet().getServletContext()
                        .getResourceAsStream(this.config);

                // A missing resource makes getResourceAsStream return null, which fails here and
                // ends up in the same catch path as a parse error.
                InputStreamReader isreader = new InputStreamReader(in, "GBK");

                // The repository was pushed as the root object, so top-level Menu and Permission
                // elements attach to it directly.
                digester.parse(in);

                repository.store();
            } catch (Exception e) {
                // Every failure is first passed to ExcAct, then rethrown as a
                // MenuOperationException with code 3 whose message names the config path and the
                // cause's message.
                ExcAct.doHandle(e);
                repository.restore();
                throw new MenuOperationException(null,
                        3, new StringBuffer(
                                "Error parsing resource file: ").append(config).append(
                                " nested exception is: ").append(e.getMessage()).toString());

            } finally {
                // Close failures are passed to ExcAct and not rethrown, so they cannot replace an
                // exception thrown by the parse.
                try {
                    in.close();
                } catch (Exception ex) {
                    ExcAct.doHandle(ex);
                }
            }
        }
    }

    /**
     * 返回Digester对象，该对象用于解析配置文件。
     */
    protected Digester initDigester() {
        Digester digester = new Digester();
        // Classes named as strings, including those from a "type" attribute, are loaded through
        // the thread's context class loader, which in a web application is the webapp's own
        // loader.
        digester.setUseContextClassLoader(true);

        // Push the repository onto the stack as the root object
        digester.push(repository);

        /********************************************************************************
         * set rule for menu from matre file.
         ********************************************************************************/
        digester.addObjectCreate("MenuConfig/Menus/Menu",
                "com.neusoft.unieap.comp.menu.MenuComponent", "type");
        // Each XML attribute is copied onto the bean property of the same name, which is how the
        // attributes written by print(writer, MenuComponent) are read back.
        digester.addSetProperties("MenuConfig/Menus/Menu");
        // When the Menu element ends, it is passed to repository.addMenu, since the repository
        // sits just below it on the stack.
        digester.addSetNext("MenuConfig/Menus/Menu", "addMenu");

        // Digester patterns match exact paths, so each Item depth needs its own rule. Six Item
        // levels below Menu are covered; an Item nested a seventh level deep matches no pattern
        // and is not loaded.
        digester.addObjectCreate("MenuConfig/Menus/Menu/Item",
                "com.neusoft.unieap.comp.menu.MenuComponent", "type");
        digester.addSetProperties("MenuConfig/Menus/Menu/Item");
        // A finished Item is handed to its enclosing Menu or Item through addMenuComponent.
        digester.addSetNext("MenuConfig/Menus/Menu/Item", "addMenuComponent",
                "com.neusoft.unieap.comp.menu.MenuComponent");

        digester.addObjectCreate("MenuConfig/Menus/Menu/Item/Item",
                "com.neusoft.unieap.comp.menu.MenuComponent", "type");
        digester.addSetProperties("MenuConfig/Menus/Menu/Item/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item/Item",
                "addMenuComponent",
                "com.neusoft.unieap.comp.menu.MenuComponent");

        digester.addObjectCreate("MenuConfig/Menus/Menu/Item/Item/Item",
                "com.neusoft.unieap.comp.menu.MenuComponent", "type");
        digester.addSetProperties("MenuConfig/Menus/Menu/Item/Item/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item/Item/Item",
                "addMenuComponent",
                "com.neusoft.unieap.comp.menu.MenuComponent");

        digester.addObjectCreate("MenuConfig/Menus/Menu/Item/Item/Item/Item",
                "com.neusoft.unieap.comp.menu.MenuComponent", "type");
        digester.addSetProperties("MenuConfig/Menus/Menu/Item/Item/Item/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item/Item/Item/Item",
                "addMenuComponent",
                "com.neusoft.unieap.comp.menu.MenuComponent");

        digester.addObjectCreate("MenuConfig/Menus/Menu/Item/Item/Item/Item/Item",
                "com.neusoft.unieap.comp.menu.MenuComponent", "type");
        digester.addSetProperties("MenuConfig/Menus/Menu/Item/Item/Item/Item/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item/Item/Item/Item/Item",
                "addMenuComponent",
                "com.neusoft.unieap.comp.menu.MenuComponent");

        digester.addObjectCreate("MenuConfig/Menus/Menu/Item/Item/Item/Item/Item/Item",
                "com.neusoft.unieap.comp.menu.MenuComponent", "type");
        digester.addSetProperties("MenuConfig/Menus/Menu/Item/Item/Item/Item/Item/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item/Item/Item/Item/Item/Item",
                "addMenuComponent",
                "com.neusoft.unieap.comp.menu.MenuComponent");

        /********************************************************************************
         * set rule for permission for per menu item.
         ********************************************************************************/
        digester
                .addObjectCreate("MenuConfig/Permissions/Permission",
                        "com.neusoft.unieap.comp.menu.PermissionComponent", "permission");
        // A Permission's class can be overridden by its "permission" attribute, and its
        // attributes, such as name and type as written by save(), become properties.
        digester.addSetProperties("MenuConfig/Permissions/Permission");
        // Permission elements sit under the root, so addPermission is called on the repository.
        digester.addSetNext("MenuConfig/Permissions/Permission",
                "addPermission",
                "com.neusoft.unieap.comp.menu.PermissionComponent");

        return digester;
    }

    public void save() throws MenuOperationException {
        synchronized (repository) {
        // For example, with webAppName "/srv/app" and the default config, the target is
        // "/srv/app/WEB-INF/conf/example/menu/menu-config.xml".
        String pathname = SystemConfig.webAppName + config;

        String pathnameold = pathname + ".old";

        String pathnamenew = pathname + ".new";

        // Writing goes to the ".new" sibling first, so the current file stays intact if output
        // fails partway through.
        File filenew = new File(pathnamenew);
        FileOutputStream fos = null;
        PrintWriter writer = null;
        try {
            fos = new FileOutputStream(filenew);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "GBK");
            writer = new PrintWriter(osw);
            // The declared encoding matches the GBK writer, so a parser reading the file decodes
            // it the same way it was written.
            writer.println("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
            writer.println("<MenuConfig>");
            writer.println("<Menus>");
            writeToXml(writer);
            writer.println("</Menus>");
            writer.println("<Permissions>");
            for (java.util.Iterator i = repository.getPermissions().values().iterator(); i.hasNext();) {
                com.neusoft.unieap.comp.menu.PermissionComponent permission = (com.neusoft.unieap.comp.menu.PermissionComponent) i.next();
                // Each permission is written with only its name and type attributes, which the
                // Permission rule in initDigester maps back onto properties.
                writer.println("<Permission name=\"" + permission.getName() + "\" type=\"" + permission.getType() + "\"/>");
            }
            writer.println("</Permissions>");
            writer.println("</MenuConfig>");
            // PrintWriter does not throw on I/O errors, so checkError() is the only sign that a
            // write failed; the partial file is then discarded and the repository restored.
            if (writer.checkError()) {
                writer.close();
                filenew.delete();
                repository.restore();
                throw new MenuOperationException(null,
                        4,
                        new StringBuffer("MenuRepository.writeException").append(
                                filenew.getAbsolutePath()).toString());
            }
            writer.close();
        } catch (Exception e) {
            // The exception thrown just above is also caught here, so its cleanup runs a second
            // time and a new exception with the same message is thrown.
            if (writer != null) {
                writer.close();
            }
            filenew.delete();
            repository.restore();
            throw new MenuOperationException(null,
                    4, new StringBuffer(
                            "MenuRepository.writeException").append(
                            filenew.getAbsolutePath()).toString());
        }

        // Rotation order: remove any stale ".old", rename the current file to ".old", then rename
        // ".new" into place.
        File fileold = new File(pathnameold);
        fileold.delete();
        File fileorig = new File(pathname);
        if (fileorig.exists()) {
            fileold.delete();
            if (!fileorig.renameTo(fileold)) {
                repository.restore();
                throw new MenuOperationException(null,
                        4, new StringBuffer(
                                "menuRepository.renameOld").append(
                                fileold.getAbsolutePath()).toString());
            }
        }

        if (!filenew.renameTo(fileorig)) {
            if (fileold.exists()) {
                // If the final rename fails, the backup is moved back, so the original file is
                // still present afterwards.
                fileold.renameTo(fileorig);
            }
            repository.restore();
            throw new MenuOperationException(null,
                    4, new StringBuffer(
                            "menuRepository.renameNew").append(
                            fileorig.getAbsolutePath()).toString());
        }

        fileold.delete();
        // store() runs only after the new file is in place, matching the state that load() would
        // read back.
        repository.store();
        }
    }

    private void writeToXml(PrintWriter writer) throws Exception {
        // Each top-level menu becomes a Menu element. A menu with no children is self-closing, and
        // otherwise its children are written as nested Item elements; a blank line follows each
        // menu.
        MenuComponent[] menu = repository.getMenus();
        for (int i = 0; i < repository.getMenus().length; i++) {
            writer.print("<Menu");
            print(writer, menu[i]);
            MenuComponent[] ms = menu[i].getMenuComponents();
            if (ms == null || ms.length == 0) {
                writer.println("/>");
            } else {

                writer.println(">");
                print(writer, ms);
                writer.println("</Menu>");
            }
            writer.println();
        }
    }

    private void print(PrintWriter writer, MenuComponent menu) {
        // Every entry in getProps() becomes key="value". Only values are escaped, and attribute
        // order follows the Hashtable's enumeration order, not insertion order.
        Hashtable hash = menu.getProps();
        Enumeration enumeration = hash.keys();
        String value = null;
        while (enumeration.hasMoreElements()) {
            writer.print(" ");
            value = (String) enumeration.nextElement();
            writer.print(value);
            writer.print("=\"");
            writer.print(escapeXml((String) hash.get(value)));
            writer.print("\"");
        }
    }

    /**
     * 转义XML属性值中的特殊字符
     */
    private static String escapeXml(String text) {
        // A null input returns null. Otherwise each of the five XML-special characters is
        // replaced, so a&"b becomes a&amp;&quot;b.
        if (text == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                buffer.append("&amp;");
                break;
            case '<':
                buffer.append("&lt;");
                break;
            case '>':
                buffer.append("&gt;");
                break;
            case '"':
                buffer.append("&quot;");
                break;
            case '\'':
                buffer.append("&apos;");
                break;
            default:
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Recurses through the tree: a leaf becomes a self-closing Item, and any other node opens an
     * Item, writes its children, then closes. initDigester reads Items back only down to six
     * levels below Menu.
     */
    private void print(PrintWriter writer, MenuComponent[] menus) {
        if (menus == null || menus.length == 0)
            return;
        for (int i = 0; i < menus.length; i++) {
            if (menus[i].isLeaf()) {
                writer.print("<Item");
                print(writer, menus[i]);
                writer.println("/>");
            } else {
                writer.print("<Item");
                print(writer, menus[i]);
                writer.println(">");
                print(writer, menus[i].getMenuComponents());
                writer.println("</Item>");
            }
        }
    }

    /**
     * maintainance menu repository.
     */
    private MenuRepository repository = null;

    /**
     * 配置文件的路径
     */
    protected String config = null;

    private static final long serialVersionUID = 45324214L;

    public void deleteRole(String roleId) throws MenuOperationException {

    }

    public void deleteAllRole() throws MenuOperationException {

    }

    public List queryMenuRoles(String roleId) throws MenuOperationException {

        return null;
    }

    public void insertMenuRoles(List menuRoles) throws MenuOperationException {

    }

    public List queryAllMenuRoles() throws MenuOperationException {

        return null;
    }

    public void copyRole(String sourceRoleId, String targetRoleId) throws MenuOperationException {

    }

}
