/*
 * Holds the in-memory menu model: top-level menus in order, a name index of every menu at any
 * depth, and permission definitions by name. Loading, saving and edits go to the MenuAcceptable
 * given to setAcceptable, and update, insert and delete then refresh the time stamp. buildTree
 * renders components as JavaScript statements into a shared vector, so initTree must run before
 * each fresh build. store and restore keep a serialized deep copy in PlatStore, so a failed save
 * can point the global repository back to the last snapshot.
 */
package com.neusoft.unieap.plugin.menu;

import com.neusoft.unieap.common.PlatStore;
import com.neusoft.uniecs.ExcAct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServlet;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Menu Repository
 */
public class MenuRepository implements Cloneable, Serializable {
    private static final long serialVersionUID = 45324213L;

    private transient Log log = LogFactory.getLog(this.getClass().getName());
    /**
     * JavaScript statements from buildTree; they accumulate across calls until initTree clears
     * them.
     */
    private Vector tree = new Vector();
    private long timeStamp = 0;
    public static final String MENU_REPOSITORY_KEY =
        "com.neusoft.unieap.plugin.menu.MENU_REPOSITORY";


    protected transient HttpServlet servlet = null;
    protected FastHashMap permissions = new FastHashMap();
    protected Vector menus = new Vector();
    private Vector oldMenus = new Vector();
    /**
     * Every registered menu at any depth, keyed by name; a later menu with the same name replaces
     * the earlier entry.
     */
    protected Hashtable allmenus = new Hashtable();
    protected Hashtable oldAllMenus = new Hashtable();
    /**
     * Backend for load, save, update, insert and delete; it must be set before any of them is
     * called.
     */
    private MenuAcceptable acceptable = null;

    public void setServlet(HttpServlet servlet) {
        this.servlet = servlet;
    }

    public HttpServlet getServlet() {
        return servlet;
    }

    public void setAcceptable(MenuAcceptable acceptable) {
        this.acceptable = acceptable;
    }

    public Hashtable getAllMenu() {
        return allmenus;
    }

    public MenuComponent getMenuFromAll(String menuName) {
        return (MenuComponent)allmenus.get(menuName);
    }

    public MenuComponent[] getMenus() {
        Iterator iter = menus.iterator();
        MenuComponent[] comps = new MenuComponent[menus.size()];
        int index = 0;
        while (iter.hasNext()) {
            comps[index++] = (MenuComponent)iter.next();
        }
        return comps;
    }

    /**
     * A null name gives the role-based adapter. Otherwise the named permission's type is
     * instantiated through its no-argument constructor, and a new instance is made on each call.
     * An unknown name (its null lookup fails on getType), a missing class, or a class that is not
     * a PermissionsAdapter all fall back to RolesPermissionsAdapter.
     */
    public PermissionsAdapter getPermission(String permissionName) {
        if (permissionName == null) {
            return new RolesPermissionsAdapter();
        }
        PermissionComponent pc = (PermissionComponent)permissions.get(permissionName);

        try {
            Class cls = Class.forName(pc.getType());
            return (PermissionsAdapter)cls.newInstance();
        }
        catch (Exception ex) {
            return new RolesPermissionsAdapter();
        }
    }

    /**
     * Adds the menu to the top-level list and indexes its whole subtree by name; null input is
     * ignored. Names must be non-null because Hashtable rejects null keys.
     */
    public void addMenu(MenuComponent menu) {
        if (menu != null) {
            menus.addElement(menu);
            allmenus.put(menu.getName(), menu);
            addMenu(menu.getMenuComponents());
        }
    }

    /**
     * Walks depth-first, giving each child its parent's layer plus one: a top menu at layer L
     * gives children L+1 and grandchildren L+2. getParent must be set on every child. Descendants
     * go into allmenus only.
     */
    private void addMenu(MenuComponent[] comps) {
        if (comps != null && comps.length > 0) {
            for (int i = 0; i < comps.length; i++) {
                comps[i].setLayer(comps[i].getParent().getLayer() + 1);
                allmenus.put(comps[i].getName(), comps[i]);
                addMenu(comps[i].getMenuComponents());
            }
        }
    }

    public void addPermission(PermissionComponent permission) {
        permissions.put(permission.getName(), permission);
    }

    public void load() throws MenuOperationException {
        acceptable.load();
    }

    public void initTree() {
        tree.removeAllElements();
    }

    /**
     * Appends one addChild statement per component to the shared tree. Each statement declares
     * childN, with N the current count, under the variable named by parent; a branch then recurses
     * with its own variable as parent. count advances only when a branch is entered, and this
     * level keeps the raised value. Example: parent root, count 0, [branch A holding leaf a1, leaf
     * B] gives child0=root…A, child1=child0…a1, child1=root…B.
     */
    public Vector buildTree(MenuComponent[] comps, String parent, int count) {
        String toTree = null;
        if (comps != null && comps.length > 0) {
            for (int i = 0; i < comps.length; i++) {
                if (comps[i].isLeaf()) {
                    toTree = "var child"+(count)+"="+parent+".addChild(Tree_LAST,'"+escapeScript(comps[i].getTitle())+"','"+escapeScript(comps[i].getName())+"','"+escapeScript(comps[i].getLocation())+"','"+escapeScript(comps[i].getTarget())+"','"+escapeScript(comps[i].getDescription())+"','"+escapeScript(comps[i].getPage())+"','"+escapeScript(comps[i].getChief())+"','"+escapeScript(comps[i].getImage())+"','"+escapeScript(comps[i].getRoles())+"')";
                    tree.add(toTree);
                }
                else {
                    toTree = "var child"+(count)+"="+parent+".addChild(Tree_LAST,'"+escapeScript(comps[i].getTitle())+"','"+escapeScript(comps[i].getName())+"','"+escapeScript(comps[i].getLocation())+"','"+escapeScript(comps[i].getTarget())+"','"+escapeScript(comps[i].getDescription())+"','"+escapeScript(comps[i].getPage())+"','"+escapeScript(comps[i].getChief())+"','"+escapeScript(comps[i].getImage())+"','"+escapeScript(comps[i].getRoles())+"')";
                    tree.add(toTree);
                    buildTree(comps[i].getMenuComponents(),"child"+count,++count);
                }
            }
        }
        return tree;
    }

    public Vector getTree() {
        return tree;
    }

    private static String escapeScript(Object value) {
        return StringEscapeUtils.escapeJavaScript(String.valueOf(value));
    }

    /**
     * Also unindexes the whole subtree. For a nested menu the removal from the top-level list has
     * no effect. The menu stays in its parent's component list.
     */
    public void delMenu(MenuComponent menu) {
        if (menu != null) {
            menus.removeElement(menu);
            allmenus.remove(menu.getName());
            delMenu(menu.getMenuComponents());
        }
    }

    private void delMenu(MenuComponent[] comps) {
        if (comps != null && comps.length > 0) {
            for (int i = 0; i < comps.length; i++) {
                allmenus.remove(comps[i].getName());
                delMenu(comps[i].getMenuComponents());
            }
        }
    }

    /**
     * Round-trips through Java serialization to get an independent copy of all non-transient
     * state, including every reachable MenuComponent. In the copy, the transient log and servlet
     * are null.
     */
    private Object deepClone() throws ClassNotFoundException,
    OptionalDataException, IOException {
        // 将对象写到流里
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);
        // 从流里读出来
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);
        return (oi.readObject());
    }

    public void update(MenuComponent menu) throws MenuOperationException {
        acceptable.update(menu);
        refreshTimeStamp();
    }

    public void insert(MenuComponent menu) throws MenuOperationException {
        acceptable.insert(menu);
        refreshTimeStamp();
    }

    public void delete(MenuComponent menu) throws MenuOperationException {
        acceptable.delete(menu);
        refreshTimeStamp();
    }

    public void save() throws MenuOperationException {
        acceptable.save();
    }

    /**
     * Only the static PlatStore reference changes; callers holding this instance still see its
     * current state.
     */
    public synchronized void restore() {
        PlatStore.menuRepository = PlatStore.backupRepository;
    }

    /**
     * Takes the rollback point for restore. If the copy fails, the error goes to ExcAct and the
     * previous snapshot stays.
     */
    public synchronized void store() {
        try {
            PlatStore.backupRepository = (MenuRepository)deepClone();
        } catch (Exception ex) {
            ExcAct.doHandle(ex);
        }
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void refreshTimeStamp() {
        timeStamp = (new java.util.Date()).getTime();
    }
}
