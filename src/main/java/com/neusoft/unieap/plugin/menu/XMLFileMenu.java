/*
 * Keeps the menu repository in an XML file inside the web application. load parses the file with
 * Digester rules that feed menus and permissions into the repository and then snapshots it. save
 * writes the repository through a .new file and an .old backup, and it rolls the global repository
 * back to the snapshot if any step fails. insert and delete change only the in-memory tree.
 * insert, delete, load and save all lock the repository object, so these calls never interleave.
 */
package com.neusoft.unieap.plugin.menu;

import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.plugin.EAPConfig;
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

import org.apache.commons.digester.Digester;

public class XMLFileMenu implements MenuAcceptable, Serializable {
    /**
     * The same string is used two ways: load reads it as a servlet-context resource path, and save
     * appends it to the web root path. Both must name the same file.
     */
    protected String config = null;
    private static final long serialVersionUID = 45324214L;
    /**
     * The repository this backend fills and edits; it is also the lock for every synchronized
     * block here.
     */
    private MenuRepository repository = null;

    public XMLFileMenu(MenuRepository repository) {
        this.repository = repository;
        this.config = "/WEB-INF/conf/menu/menu-config.xml";
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

    public void update(MenuComponent menu) throws MenuOperationException {
    }

    /**
     * A menu without a parent becomes top-level, and its subtree is indexed by addMenu. Otherwise
     * the menu is attached to its parent, and only the menu itself enters the name index, not its
     * descendants. For a top-level menu the final put repeats an entry addMenu already made.
     */
    public void insert(MenuComponent menu) throws MenuOperationException {
        synchronized (repository) {
            MenuComponent comp = menu.getParent();
            if (comp == null) {
                repository.addMenu(menu);
            } else {
                comp.addMenuComponent(menu);
            }
            repository.getAllMenu().put(menu.getName(), menu);
        }
    }

    /**
     * Only the in-memory indexes change; the file reflects this after the next save.
     */
    public void delete(MenuComponent menu) throws MenuOperationException {
        synchronized (repository) {
            repository.delMenu(menu);
        }
    }

    /**
     * Método Load:
     * This method loads the menus by parsing the configured resource file
     * @exception MenuOperationException It launches if no servlet is set or parsing fails
     */
    public void load() throws MenuOperationException {
        synchronized (repository) {
            // The file is read through the servlet context, so a servlet must be attached first;
            // otherwise the call fails with code 3.
            if (repository.getServlet() == null) {
                throw new MenuOperationException(null, 3,
                        "no reference to servlet found");
            }

            InputStream input = null;
            Digester digester = initDigester();

            try{
                input = repository.getServlet().getServletContext().getResourceAsStream(config);
                new InputStreamReader(input, "GBK");
                // Parsing appends to what the repository already holds, because nothing is cleared
                // first. Loading twice repeats each top-level menu in the list.
                digester.parse(input);
                // The snapshot is taken only after a complete parse, so save's rollback point
                // matches the file just read.
                repository.store();
            }
            catch(Exception e) {
                // Every failure is logged through ExcAct and rethrown with code 3 and the
                // underlying message.
                ExcAct.doHandle(e);
                throw new MenuOperationException(null, 3,
                        "Error parsing resource file: " + config +
                        " nested exception is: " + e.getMessage());
            }
            finally{
                // A close failure, including one from a null stream, goes to ExcAct and is not
                // rethrown, so it cannot replace the parse outcome.
                try{
                    input.close();
                } catch(Exception e) {
                    ExcAct.doHandle(e);
                }
            }
        }
    }

    /**
     * Método initDigester:
     * to allow the creation of digester rules
     * @return Configured Digester
     */
    protected Digester initDigester() {
        // The repository sits at the bottom of the object stack, so the SetNext rule for top-level
        // Menu elements calls its addMenu.
        Digester digester = new Digester();
        digester.push(this.repository);

        // A Menu element becomes a MenuComponent, or the class named in its type attribute, and
        // its attributes map to bean properties. SetNext fires when the element ends, so
        // repository.addMenu receives the menu with all nested items already attached and indexes
        // and layers the whole subtree.
        digester.addObjectCreate("MenuConfig/Menus/Menu",
                                 "com.neusoft.unieap.plugin.menu.MenuComponent",
                                 "type");
        digester.addSetProperties("MenuConfig/Menus/Menu");
        digester.addSetNext("MenuConfig/Menus/Menu", "addMenu");

        // The same three rules repeat for each of six Item nesting depths, and each item is passed
        // to the addMenuComponent of its enclosing element. Items nested deeper match no rule and
        // are skipped together with their contents.
        digester.addObjectCreate("MenuConfig/Menus/Menu/Item",
                                 "com.neusoft.unieap.plugin.menu.MenuComponent",
                                 "type");
        digester.addSetProperties("MenuConfig/Menus/Menu/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item", "addMenuComponent",
                            "com.neusoft.unieap.plugin.menu.MenuComponent");

        digester.addObjectCreate("MenuConfig/Menus/Menu/Item/Item",
                                 "com.neusoft.unieap.plugin.menu.MenuComponent",
                                 "type");
        digester.addSetProperties("MenuConfig/Menus/Menu/Item/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item/Item",
                            "addMenuComponent",
                            "com.neusoft.unieap.plugin.menu.MenuComponent");
        digester.addObjectCreate("MenuConfig/Menus/Menu/Item/Item/Item",
                                 "com.neusoft.unieap.plugin.menu.MenuComponent",
                                 "type");
        digester.addSetProperties("MenuConfig/Menus/Menu/Item/Item/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item/Item/Item",
                            "addMenuComponent",
                            "com.neusoft.unieap.plugin.menu.MenuComponent");

        digester.addObjectCreate("MenuConfig/Menus/Menu/Item/Item/Item/Item",
                                 "com.neusoft.unieap.plugin.menu.MenuComponent",
                                 "type");
        digester.addSetProperties("MenuConfig/Menus/Menu/Item/Item/Item/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item/Item/Item/Item",
                            "addMenuComponent",
                            "com.neusoft.unieap.plugin.menu.MenuComponent");

        digester.addObjectCreate(
                "MenuConfig/Menus/Menu/Item/Item/Item/Item/Item",
                "com.neusoft.unieap.plugin.menu.MenuComponent", "type");
        digester.addSetProperties(
                "MenuConfig/Menus/Menu/Item/Item/Item/Item/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item/Item/Item/Item/Item",
                            "addMenuComponent",
                            "com.neusoft.unieap.plugin.menu.MenuComponent");

        digester.addObjectCreate(
                "MenuConfig/Menus/Menu/Item/Item/Item/Item/Item/Item",
                "com.neusoft.unieap.plugin.menu.MenuComponent", "type");
        digester.addSetProperties(
                "MenuConfig/Menus/Menu/Item/Item/Item/Item/Item/Item");
        digester.addSetNext("MenuConfig/Menus/Menu/Item/Item/Item/Item/Item/Item",
                            "addMenuComponent",
                            "com.neusoft.unieap.plugin.menu.MenuComponent");

        // A Permission element may name its class in a permission attribute, and it is registered
        // with the repository by name.
        digester.addObjectCreate("MenuConfig/Permissions/Permission",
                                 "com.neusoft.unieap.plugin.menu.PermissionComponent",
                                 "permission");
        digester.addSetProperties("MenuConfig/Permissions/Permission");
        digester.addSetNext("MenuConfig/Permissions/Permission",
                            "addPermission",
                            "com.neusoft.unieap.plugin.menu.PermissionComponent");
        return digester;
    }

    /**
     * The live file is replaced only after the whole document has been written to .new. Every
     * failure path restores the global repository from the last snapshot and throws code 4.
     */
    public void save() throws MenuOperationException {
        synchronized (repository) {

        // If the web root is R, the three files are R+config, R+config+".old" and R+config+".new".
        String pathname = EAPConfig.getWebRootPath() + config;
        String pathnameOld = pathname + ".old";
        String pathnameNew = pathname + ".new";

        File fileNew = new File(pathnameNew);
        PrintWriter writer = null;

        try {
            FileOutputStream fos = new FileOutputStream(fileNew);
            // GBK matches the encoding declared in the XML header written next.
            OutputStreamWriter osw = new OutputStreamWriter(fos, "GBK");
            writer = new PrintWriter(osw);

            writer.println("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
            writer.println("<MenuConfig>");

            //write menus
            writer.println("<Menus>");
            writeToXml(writer);
            writer.println("</Menus>");
            // write the permissions that load() read
            writer.println("<Permissions>");
            for (java.util.Iterator i = repository.permissions.values().iterator(); i.hasNext();) {
                PermissionComponent permission = (PermissionComponent) i.next();
                writer.println("<Permission name=\"" + permission.getName() + "\" type=\"" + permission.getType() + "\"/>");
            }
            writer.println("</Permissions>");
            writer.println("</MenuConfig>");

            // PrintWriter keeps I/O errors to itself, and checkError flushes the output and
            // reports whether any write failed. The exception thrown in this block is caught by
            // the catch below, which repeats the cleanup and throws an equivalent exception.
            if (writer.checkError()) {
                writer.close();
                fileNew.delete();
                repository.restore();
                throw new MenuOperationException(null,
                        4,
                        "MenuRepository.writeException" +
                        fileNew.getAbsolutePath());
            }

            writer.close();
        } catch (Exception e) {
            if(writer != null) {
               writer.close();
            }
            fileNew.delete();
            repository.restore();
            throw new MenuOperationException(null, 4,
                    "MenuRepository.writeException" + fileNew.getAbsolutePath());
        }

        // Rotation: remove any stale .old, move the current file to .old, then move .new into its
        // place.
        File fileOld = new File(pathnameOld);
        fileOld.delete();
        File fileOrig = new File(pathname);
        if (fileOrig.exists()) {
            fileOld.delete();
            // If the original cannot be moved aside, it is left untouched and the new content
            // remains only in .new.
            if (!fileOrig.renameTo(fileOld)) {
                repository.restore();
                throw new MenuOperationException(null,
                        4,
                        "menuRepository.renameOld" + fileOld.getAbsolutePath());
            }
        }

        // When the final rename fails, the .old copy is moved back, so the original path still
        // holds the previous content.
        if (!fileNew.renameTo(fileOrig)) {
            if (fileOld.exists()) {
                fileOld.renameTo(fileOrig);
            }
            repository.restore();
            throw new MenuOperationException(null,
                                             4,
                                             "menuRepository.renameNew" +
                                             fileOrig.getAbsolutePath());
        }

        // Reached only after a successful swap. The backup is dropped and a fresh snapshot makes
        // the saved state the new rollback point.
        fileOld.delete();

        repository.store();
        return;
        }
    }

    /**
     * Top-level menus become Menu elements and their children become Item elements. A menu without
     * children is written self-closing, and a blank line follows each menu.
     */
    private void writeToXml(PrintWriter writer) throws Exception {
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

    /**
     * Writes every entry of the menu's property table as an attribute, in the table's enumeration
     * order, which is not fixed. Keys and values must be Strings, and each value passes through
     * StrTool.convertBrace first.
     */
    private void print(PrintWriter writer, MenuComponent menu) {
        Hashtable hash = menu.getProps();
        Enumeration enumeration = hash.keys();
        String value = null;
        while (enumeration.hasMoreElements()) {
            writer.print(" ");
            value = (String) enumeration.nextElement();
            writer.print(value);
            writer.print("=\"");
            writer.print(StrTool.convertBrace((String) hash.get(value)));
            writer.print("\"");
        }
    }

    /**
     * Recurses through the subtree with no depth limit. Leaves get a self-closing Item, and
     * branches get an enclosing Item around their children.
     */
    private void print(PrintWriter writer, MenuComponent[] menus) {
        if (menus == null || menus.length == 0) {
            return;
        } else {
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
    }

}
