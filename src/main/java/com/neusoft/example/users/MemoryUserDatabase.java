/*
 * Keeps users, groups, roles and role groups in four insertion-ordered maps keyed by name, and
 * each object holds a reference back to this database. open clears the maps and rebuilds them from
 * the XML file in a fixed order, so every name that an element refers to was created earlier. save
 * writes each map back as one element per object. The create methods reject empty or duplicate
 * names, the update methods only check that the very object is registered under its current name,
 * and the remove methods also unlink the object from whatever refers to it.
 */
package com.neusoft.example.users;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import com.neusoft.unieap.users.Group;
import com.neusoft.unieap.users.OrgException;
import com.neusoft.unieap.users.Role;
import com.neusoft.unieap.users.RoleGroup;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabase;

/**
 * A UserDatabase held in memory and kept in an XML file:
 * <pre>
 * &lt;users&gt;
 *   &lt;role rolename=".." description=".." rolegroup=".."/&gt;
 *   &lt;roleGroup rolegroupname=".." description=".."/&gt;
 *   &lt;group groupname=".." description=".." roles="r1,r2"/&gt;
 *   &lt;user username=".." password=".." fullName=".." groups="g1" roles="r1"/&gt;
 * &lt;/users&gt;
 * </pre>
 * Any other attribute is an entry of the object's extended information.
 */
public class MemoryUserDatabase implements UserDatabase {

	private final String id;

	private final String pathname;

	/**
	 * Keyed by user name. LinkedHashMap keeps creation order, which is also the order in which
	 * save writes the users and getUsers returns them.
	 */
	private Map users = new LinkedHashMap();

	private Map groups = new LinkedHashMap();

	private Map roles = new LinkedHashMap();

	private Map roleGroups = new LinkedHashMap();

	public MemoryUserDatabase(String id, String pathname) {
		this.id = id;
		this.pathname = pathname;
	}

	public String getId() {
		return id;
	}

	/**
	 * Reads the file; a missing file gives an empty database.
	 */
	public void open() throws Exception {
		// The maps are cleared first, so a reopen through restore starts from nothing, and a
		// missing file leaves an empty database rather than the old entries.
		users.clear();
		groups.clear();
		roles.clear();
		roleGroups.clear();
		File file = new File(pathname);
		if (!file.exists())
			return;
		// Elements are found by tag name anywhere in the document, not only directly under users.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		NodeList list = doc.getElementsByTagName("role");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			// All roles and role groups are created before any role's rolegroup is resolved,
			// because a role element may name a role group that appears after it in the file.
			createRole(e.getAttribute("rolename"), e.getAttribute("description"), ext(e));
		}
		list = doc.getElementsByTagName("roleGroup");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			createRoleGroup(e.getAttribute("rolegroupname"), e.getAttribute("description"), ext(e));
		}
		list = doc.getElementsByTagName("role");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			String name = e.getAttribute("rolegroup");
			// An absent rolegroup attribute reads as the empty string, so that role keeps no role
			// group. A name that matches no role group passes null to setRoleGroup.
			if (name.length() > 0)
				findRole(e.getAttribute("rolename")).setRoleGroup(findRoleGroup(name));
		}
		list = doc.getElementsByTagName("group");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			// Groups are read after roles so that their roles attribute can be resolved. A
			// duplicate groupname makes createGroup throw, which ends open with the maps partly
			// filled.
			Group group = createGroup(e.getAttribute("groupname"), e.getAttribute("description"), ext(e));
			String[] names = split(e.getAttribute("roles"));
			for (int j = 0; j < names.length; j++)
				group.addRole(findRole(names[j]));
		}
		list = doc.getElementsByTagName("user");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			// Users are read last because they refer to both groups and roles. An absent username
			// reads as the empty string, which createUser refuses.
			User user = createUser(e.getAttribute("username"), e.getAttribute("password"),
					e.getAttribute("fullName"), ext(e));
			String[] names = split(e.getAttribute("groups"));
			for (int j = 0; j < names.length; j++)
				user.addGroup(findGroup(names[j]));
			names = split(e.getAttribute("roles"));
			for (int j = 0; j < names.length; j++)
				user.addRole(findRole(names[j]));
		}
	}

	/**
	 * Attribute names with a fixed meaning; ext copies every other attribute into the extended
	 * information. One list serves every element, so a rolegroup attribute on a group element, for
	 * example, is dropped rather than kept as extended information.
	 */
	private static final String[] KNOWN = { "rolename", "rolegroupname", "rolegroup", "groupname", "username",
			"password", "fullName", "description", "groups", "roles" };

	private static Hashtable ext(Element e) {
		Hashtable ext = new Hashtable();
		NamedNodeMap attrs = e.getAttributes();
		outer: for (int i = 0; i < attrs.getLength(); i++) {
			String name = attrs.item(i).getNodeName();
			for (int j = 0; j < KNOWN.length; j++)
				if (KNOWN[j].equals(name))
					continue outer;
			ext.put(name, attrs.item(i).getNodeValue());
		}
		return ext;
	}

	private static String[] split(String names) {
		// For example, " r1 , r2" gives "r1" and "r2", and a blank string gives no names rather
		// than one empty name, but "r1,,r2" yields an empty middle name.
		if (names == null || names.trim().length() == 0)
			return new String[0];
		String[] parts = names.split(",");
		for (int i = 0; i < parts.length; i++)
			parts[i] = parts[i].trim();
		return parts;
	}

	/**
	 * Writes the database to its file.
	 */
	public void save() throws Exception {
		// The whole document is built in memory first, so the file is opened and truncated only
		// once the text is complete.
		StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<users>\n");
		// Roles are written before role groups, groups and users, the same order in which open
		// reads them. Each role's group is written by its name.
		for (Iterator it = roles.values().iterator(); it.hasNext();) {
			Role role = (Role) it.next();
			buf.append("  <role").append(attr("rolename", role.getRolename()))
					.append(attr("description", role.getDescription()))
					.append(attr("rolegroup", role.getRoleGroup() == null ? null : role.getRoleGroup().getRoleGroupname()))
					.append(ext(role.getExtInfo())).append("/>\n");
		}
		for (Iterator it = roleGroups.values().iterator(); it.hasNext();) {
			RoleGroup roleGroup = (RoleGroup) it.next();
			buf.append("  <roleGroup").append(attr("rolegroupname", roleGroup.getRoleGroupname()))
					.append(attr("description", roleGroup.getDescription()))
					.append(ext(roleGroup.getExtInfo())).append("/>\n");
		}
		for (Iterator it = groups.values().iterator(); it.hasNext();) {
			Group group = (Group) it.next();
			buf.append("  <group").append(attr("groupname", group.getGroupname()))
					.append(attr("description", group.getDescription()))
					.append(attr("roles", names(group.getRoles()))).append(ext(group.getExtInfo())).append("/>\n");
		}
		for (Iterator it = users.values().iterator(); it.hasNext();) {
			User user = (User) it.next();
			buf.append("  <user").append(attr("username", user.getUsername()))
					.append(attr("password", user.getPassword())).append(attr("fullName", user.getFullName()))
					.append(attr("groups", names(user.getGroups()))).append(attr("roles", names(user.getRoles())))
					.append(ext(user.getExtInfo())).append("/>\n");
		}
		buf.append("</users>\n");
		// Written as UTF-8, matching the encoding named in the XML declaration above.
		Writer out = new OutputStreamWriter(new FileOutputStream(pathname), "UTF-8");
		try {
			out.write(buf.toString());
		} finally {
			out.close();
		}
	}

	/**
	 * Each element is cast to java.security.Principal, and its getName is the name that is
	 * written.
	 */
	private static String names(Iterator principals) {
		StringBuffer buf = new StringBuffer();
		while (principals.hasNext()) {
			if (buf.length() > 0)
				buf.append(',');
			buf.append(((java.security.Principal) principals.next()).getName());
		}
		return buf.toString();
	}

	/**
	 * Entries become extra attributes through String.valueOf, so a value that is not a string is
	 * saved as its text and read back by open as a string. Hashtable key order decides attribute
	 * order.
	 */
	private static String ext(Hashtable ext) {
		StringBuffer buf = new StringBuffer();
		if (ext != null)
			for (Enumeration keys = ext.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				buf.append(attr(key, String.valueOf(ext.get(key))));
			}
		return buf.toString();
	}

	/**
	 * A null value leaves the attribute out entirely, while an empty string still writes name="".
	 * Only &, < and " are escaped, so a<"b becomes a&lt;&quot;b.
	 */
	private static String attr(String name, String value) {
		if (value == null)
			return "";
		StringBuffer buf = new StringBuffer(" ").append(name).append("=\"");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '&')
				buf.append("&amp;");
			else if (c == '<')
				buf.append("&lt;");
			else if (c == '"')
				buf.append("&quot;");
			else
				buf.append(c);
		}
		return buf.append('"').toString();
	}

	/**
	 * Same as save.
	 */
	public void store() {
		try {
			save();
		} catch (Exception e) {
			// The checked exception becomes an unchecked one; only the message is carried over,
			// not the cause.
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Reads the file again, dropping unsaved changes.
	 */
	public void restore() {
		try {
			// open clears all four maps first, so objects handed out before this call are no
			// longer part of the database.
			open();
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public void close() throws Exception {
		// Closing only saves; no other resource is held.
		save();
	}

	public Iterator getRoleGroups() {
		// The iterator runs over a copy of the values, so removing through the database while
		// iterating does not disturb it.
		return new ArrayList(roleGroups.values()).iterator();
	}

	public Iterator getGroups() {
		return new ArrayList(groups.values()).iterator();
	}

	public Iterator getRoles() {
		return new ArrayList(roles.values()).iterator();
	}

	public Iterator getUsers() {
		return new ArrayList(users.values()).iterator();
	}

	private static void checkNew(Map map, int obj, String name) throws OrgException {
		// A name must be non-null, non-empty and new in its own map. Each kind has its own map, so
		// a user and a group may share a name.
		if (name == null || name.length() == 0 || map.containsKey(name))
			throw new OrgException(obj, OrgException.ORG_ACT_INSERT, name);
	}

	public Group createGroup(String groupname, String description, Hashtable extInfo) throws OrgException {
		checkNew(groups, OrgException.ORG_OBJ_GROUP, groupname);
		MemoryGroup group = new MemoryGroup(this, groupname, description, extInfo);
		groups.put(groupname, group);
		return group;
	}

	public Role createRole(String rolename, String description, Hashtable extInfo) throws OrgException {
		checkNew(roles, OrgException.ORG_OBJ_ROLE, rolename);
		MemoryRole role = new MemoryRole(this, rolename, description, extInfo);
		roles.put(rolename, role);
		return role;
	}

	public User createUser(String username, String password, String fullName, Hashtable extInfo)
			throws OrgException {
		checkNew(users, OrgException.ORG_OBJ_USER, username);
		MemoryUser user = new MemoryUser(this, username, password, fullName, extInfo);
		users.put(username, user);
		return user;
	}

	public RoleGroup createRoleGroup(String rolegroupname, String description, Hashtable extInfo)
			throws OrgException {
		checkNew(roleGroups, OrgException.ORG_OBJ_OTHER, rolegroupname);
		MemoryRoleGroup roleGroup = new MemoryRoleGroup(this, rolegroupname, description, extInfo);
		roleGroups.put(rolegroupname, roleGroup);
		return roleGroup;
	}

	public Group findGroup(String groupname) {
		return (Group) groups.get(groupname);
	}

	public Role findRole(String rolename) {
		return (Role) roles.get(rolename);
	}

	public User findUser(String username) {
		return (User) users.get(username);
	}

	public RoleGroup findRoleGroup(String roleGroupname) {
		return (RoleGroup) roleGroups.get(roleGroupname);
	}

	/**
	 * The objects are held by reference, so an update only checks that the object is known.
	 */
	private static void checkKnown(Map map, int obj, String name, Object o) throws OrgException {
		// The check uses identity, not equality: a different object with the same name fails, and
		// so does an object renamed after creation, because the map still holds it under its old
		// name.
		if (o == null || map.get(name) != o)
			throw new OrgException(obj, OrgException.ORG_ACT_UPDATE, name);
	}

	public void updateGroup(Group group) throws OrgException {
		checkKnown(groups, OrgException.ORG_OBJ_GROUP, group == null ? null : group.getGroupname(), group);
	}

	public void updateRole(Role role) throws OrgException {
		checkKnown(roles, OrgException.ORG_OBJ_ROLE, role == null ? null : role.getRolename(), role);
	}

	public void updateUser(User user) throws OrgException {
		checkKnown(users, OrgException.ORG_OBJ_USER, user == null ? null : user.getUsername(), user);
	}

	public void updateRoleGroup(RoleGroup roleGroup) throws OrgException {
		checkKnown(roleGroups, OrgException.ORG_OBJ_OTHER, roleGroup == null ? null : roleGroup.getRoleGroupname(), roleGroup);
	}

	/**
	 * Also drops the group from its users.
	 */
	public void removeGroup(Group group) throws OrgException {
		updateGroup(group);
		// Every user is unlinked before the group leaves the map. Groups keep no list of users, so
		// nothing else needs clearing.
		for (Iterator it = users.values().iterator(); it.hasNext();)
			((User) it.next()).removeGroup(group);
		groups.remove(group.getGroupname());
	}

	/**
	 * Also drops the role from its users and groups.
	 */
	public void removeRole(Role role) throws OrgException {
		updateRole(role);
		// Both users and groups hold roles, so both are cleaned. A user who had the role only
		// through a group loses it once the groups are cleaned.
		for (Iterator it = users.values().iterator(); it.hasNext();)
			((User) it.next()).removeRole(role);
		for (Iterator it = groups.values().iterator(); it.hasNext();)
			((Group) it.next()).removeRole(role);
		roles.remove(role.getRolename());
	}

	public void removeUser(User user) throws OrgException {
		updateUser(user);
		// Groups find their users by scanning this map, so once the user is removed it no longer
		// appears in any group's getUsers.
		users.remove(user.getUsername());
	}

	public void removeRoleGroup(RoleGroup roleGroup) throws OrgException {
		updateRoleGroup(roleGroup);
		// Roles that point at this role group, found by identity, are set to have none; role
		// groups keep no list of their roles.
		for (Iterator it = roles.values().iterator(); it.hasNext();) {
			Role role = (Role) it.next();
			if (role.getRoleGroup() == roleGroup)
				role.setRoleGroup(null);
		}
		roleGroups.remove(roleGroup.getRoleGroupname());
	}
}
