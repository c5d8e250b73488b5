/*
 * Manages roles through one shared instance. The constructor obtains the Org and reads the role
 * entries of the basic and extended info XML files, which later drive the edit form and the
 * extended attributes read back from the request. The page-facing methods build HTML fragments and
 * JavaScript strings that fill or redraw an edit page. getRenovateScript splits all persons into
 * the role's members and a paged or searched list of candidates. makePersistence reads the
 * submitted form and deletes, updates or creates a role inside a transaction, calling
 * org.restore() and rolling back when a step throws. Since one instance serves every caller,
 * querySize and the loaded configuration are shared.
 */
package com.neusoft.unieap.example.org.manager.role;

import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.example.org.manager.person.PersonFilter;
import com.neusoft.unieap.example.org.manager.unit.DrawUnitsTree;
import com.neusoft.unieap.example.org.manager.unit.UnitFilter;
import com.neusoft.unieap.example.org.manager.util.OrgHtmlUtil;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.basicinfo.xml.BasicInfoParser;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfo;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoData;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.service.org.extinfo.xml.ExtinfoParser;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfo;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoData;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataProperty;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/*
 * 角色管理器，可用于角色的增加、删除、修改和查询。这其中还包括为角色指派用户功能，
 * 这被称为“调权”。同时在进行这三种操作时，还要保证角色的完整性（即角色职能的完备性）。
 * 例：如果删除一个角色，则首先要判断其下的权重用户是否在其他的角色中有，
 * 如没有，则需要“调权”；如果在其他角色中具有该权重则直接删除即可。
*/
public class RoleManager {

    /**
     * Role entry of the basic info file; toHTML passes it to OrgHtmlUtil to lay out the base
     * fields. It stays null if loading failed in the constructor.
     */
    private XMLBasicInfoData basicData;
    /**
     * Role entry of the extended info file, whose properties name the extra attributes that
     * modifyRoleJs formats and makePersistence reads from the request. It starts as an empty
     * object, so it is not null even when getExtendData is never reached or throws.
     */
    private XMLExtinfoData extendData = new XMLExtinfoData();
    /**
     * Organization model that every lookup and change in this class goes through; it stays null if
     * OrgFactory threw in the constructor.
     */
    private Org org = null;
    /**
     * Created eagerly when the class loads, so the XML files are parsed once, and a failure there
     * leaves the instance partly loaded rather than raising an exception.
     */
    private static RoleManager instance = new RoleManager();
    
    /**
     * 角色管理器为单例
     * @return 角色管理器实例
     */
    public static RoleManager getInstance() {
    	return instance;
    }
    
    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private RoleManager() {
        // Failures are only printed. basicData is loaded before extendData, so if the basic info
        // lookup throws, the extended info is not read and keeps its empty default.
        try {
            org = OrgFactory.getOrgFactory().getOrg();
            basicData = getBasicData();
            extendData = getExtendData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取角色基本信息
     * @return 基本信息XMLBasicInfoData
     * @throws Exception
     */
    private XMLBasicInfoData getBasicData() throws Exception{
        // The path is the web root followed by the configured file name; String.valueOf turns a
        // null web root into the text "null" instead of throwing.
        BasicInfoParser basicInfoParser = new BasicInfoParser(
        		new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append(OrgConfig.BASICINFO_FILE).toString());
        XMLBasicInfo basicInfo = basicInfoParser.getXmlBasicInfo();
        Vector vecBasicData = basicInfo.getData();
        XMLBasicInfoData basicInfoData = null;
        for (int i = 0; i < vecBasicData.size(); i++) {
            basicInfoData = (XMLBasicInfoData)vecBasicData.get(i);
            // The first entry whose type is "role", ignoring case, is returned; any later entry of
            // that type is never seen.
            if (basicInfoData.getType().equalsIgnoreCase("role"))
                return basicInfoData;
        }
        // Reached only when no entry has the role type, including when the data vector is empty.
        throw new Exception("没有找到角色的基本配置信息。");
    }

    /**
     * 获取角色扩展信息
     * @return 扩展信息
     * @throws Exception
     */
    private XMLExtinfoData getExtendData() throws Exception{
        ExtinfoParser extendInfoParser = new ExtinfoParser(
        		new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append(OrgConfig.EXTINFO_FILE).toString());
        XMLExtinfo extendInfo = extendInfoParser.getXmlExtinfo();
        Vector vecExtendData = extendInfo.getData();
        XMLExtinfoData extendInfoData = null;

        for (int i = 0; i < vecExtendData.size(); i++) {
            extendInfoData = (XMLExtinfoData)vecExtendData.get(i);
            if (extendInfoData.getType().equalsIgnoreCase("role"))
                return extendInfoData;
        }
        throw new Exception("没有找到角色的扩展配置信息。");
    }

    /**
     * 修改角色前的操作
     * @param roleID 角色ID
     * @return 用于刷新修改页面的Javascript内容
     */
    public String modifyRoleJs(String roleID) {
    	// Any exception while reading the role or its persons is printed and yields an empty
    	// script, so the edit frame is simply left unchanged.
    	try {
    		Role role = org.getRoleByID(roleID);
    		// Each generated statement sets the element named org_role_ plus a field name in the
    		// edit frame, e.g. "parent.edit.document.all('org_role_name').value = 'X';".
    		StringBuffer buf = new StringBuffer("");
    		
    		//刷新角色基本信息
    		buf.append(" parent.edit.document.all('")
					.append("org_role_").append("id")
					.append("').value = '")
					.append(OrgHtmlUtil.format(role.getID()))
					.append("';\n");
    		buf.append(" parent.edit.document.all('")
					.append("org_role_").append("name")
					.append("').value = '")
					.append(OrgHtmlUtil.format(role.getName()))
					.append("';\n");
    		buf.append(" parent.edit.document.all('")
					.append("org_role_").append("description")
					.append("').value = '")
					.append(OrgHtmlUtil.format(role.getDescription()))
					.append("';\n");
    		buf.append(" parent.edit.document.all('")
					.append("org_role_").append("parentroleid")
					.append("').value = '")
					.append(OrgHtmlUtil.format(role.getParentRoleID()))
					.append("';\n");
    		
    		//刷新角色权重用户信息
    		String value = "";
    		String text = "";
    		// Ids and accounts are collected as comma lists with a leading comma that is cut off
    		// below; members with ids a and b give value "a,b", and their accounts give text.
    		List list = org.getPsnsByRoleID(roleID);
    		for(int i=0;i<list.size();i++){
        		Person person = (Person)list.get(i);
        		value = value + ","+person.getID();
        		text = text + "," + person.getAccount();
        	}
    		// Without this check, substring(1) on an empty string would throw when the role has no
    		// persons.
    		if(!"".equals(value)){
    			value = value.substring(1);
    			text = text.substring(1);
    		}
    		// hidden_persons receives the ids that makePersistence later splits on commas, while
    		// members shows the accounts to the user.
    		buf.append(" parent.edit.document.all('")
					.append("org_role_").append("hidden_persons")
					.append("').value='")
					.append(escapeJs(value))
					.append("';\n");
    		buf.append(" parent.edit.document.all('")
					.append("org_role_").append("members")
					.append("').value='")
					.append(escapeJs(text))
					.append("';\n");
    		
    		//刷新角色隶属部门
    		Unit unit = org.getSuperUnitOfRole(roleID);
    		// The owning unit fields are written only when a superior unit exists, so a role
    		// without one leaves whatever those fields already held.
    		if(unit != null){
    			buf.append(" parent.edit.document.all('")
			    			.append("org_role_").append("ownerunitid")
			    			.append("').value = '")
			    			.append(OrgHtmlUtil.format(unit.getName()))
			    			.append("';\n");
    			buf.append(" parent.edit.document.all('")
						.append("org_role_").append("hidden_unit")
						.append("').value='")
						.append(escapeJs(unit.getID()))
						.append("';\n");
    		}
    		
    		// Each extended attribute stored on the role is formatted by the property definition
    		// of the same name in extendData; an attribute with no definition is written as an
    		// empty string.
    		Iterator items = role.getExtInfo().entrySet().iterator();
    		while(items.hasNext()){
    			Map.Entry entry = (Map.Entry)items.next();
    			String result="";
    			List ed = extendData.getProperties();
    			for(int i=0;i<ed.size();i++){
    				XMLExtinfoDataProperty data = (XMLExtinfoDataProperty)ed.get(i);
    				// The first property with the matching name is used, and break stops the scan.
    				if(data.getName().equals(entry.getKey())){
    					result = OrgHtmlUtil.format(entry.getValue(),data);
    					break;
    				}
    			}
    			buf.append(" parent.edit.document.all('")
							.append("org_role_").append(entry.getKey())
							.append("').value = '")
							.append(result)
							.append("';\n");
    		}
    		
			return buf.toString();
    	} catch (Exception e) {
    		e.printStackTrace();
    		return "";
    	}
    }

    /**
     * 获取修改角色、增加角色的页面（新建角色页面）
     * @param webPath Web Root
     * @return String
     */
    public String toHTML(String webPath) {
        try {
            StringBuffer buf = new StringBuffer("");
            // Two empty hidden inputs are appended after the generated form; modifyRoleJs fills
            // them and makePersistence reads them as hidden_persons and hidden_unit.
            buf.append("\n")
                    .append("<input type='hidden' name='")
                    .append("org_role_").append("hidden_persons'")
                    .append(" value=''>\n");

            //用于存储角色隶属部门信息
            buf.append("<input type='hidden' name='")
        		.append("org_role_").append("hidden_unit'")
        		.append(" value=''>\n");

            // Any exception from the form generation is printed and an empty page fragment is
            // returned.
            return OrgHtmlUtil.toHTML(basicData,extendData, "org_role_", webPath).concat(buf.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    
    /**
     * 刷新指派权重用户页面的方法（不属于任何角色）
     * @param roleID 角色ID
     * @param persons ID数组
     * @param number 页数
     * @param condition 条件
     * @param query 查询条件
     * @param removePsns 移出权重用户ID
     * @return javaScript字符串
     */
    public String getRenovateScript(String roleID, String persons, String number, String condition, String query, String removePsns) {
    	// A null filter makes drawPurviewPanel keep every person as a possible candidate.
    	return getRenovateScript(roleID, persons, number, condition, query, null, removePsns);
    }
    
    /**
     * 刷新指派权重用户页面的方法
     * @param roleID 角色ID
     * @param persons 权重用户ID
     * @param number 页数
     * @param condition 条件
     * @param query 查询条件
     * @param personFilter 权重用户过滤器（权重用户待选列表过滤器）
     * @param removePsns 移出权重用户ID
     * @return javaScript字符串
     */
    public String getRenovateScript(String roleID, String persons, String number, String condition, String query, PersonFilter personFilter, String removePsns) {
    	// The script declares flag first; the redraw block at the end runs in the browser only
    	// while flag is still true after any alert or confirm below.
    	StringBuffer buf = new StringBuffer("var flag = true;\n");
    	// Only an empty string means nothing is being removed; a null removePsns is not treated as
    	// empty and fails at split.
    	if(!"".equals(removePsns)){
    		String[] ps = removePsns.split(",");
    		String account = "";
    		boolean hasAdmin = false;
    		for(int i=0;i<ps.length;i++){
    			Person p = org.getPsnByID(ps[i]);
    			// Removing person admin from role adminRole replaces everything built so far with
    			// an alert that sets flag false, and stops checking the remaining persons.
    			if("admin".equals(p.getID())&&"adminRole".equals(roleID)){
    				buf = new StringBuffer("alert(\"不能移出高级管理员的admin角色！\"); var flag = false;\n");
    				hasAdmin = true;
    				break;
    			}
    			// A person counts as left without a role when they have no roles or only this one.
    			// For example, removing p1 whose roles are just [roleID] adds ",acct1" to account.
    			List l = org.getRolesByPsnID(p.getID());
    			if(l.size()<1||(l.size()==1&&((Role)l.get(0)).getID().equals(roleID)))
    				account = account +","+p.getAccount();
    		}
    		// The confirm lists those accounts, and cancelling sets flag false. It is skipped when
    		// admin was found, because the alert already blocks the redraw.
    		if(!"".equals(account)&&!hasAdmin){
    			buf.append(("if(!confirm('"
    					.concat(escapeJs(account.substring(1)))
    					.concat("人员已没有角色，您确实要移出吗？'))    flag = false;\n")));
    		}
    	}
    	// number must parse as an integer, otherwise NumberFormatException reaches the caller.
    	String[] temp = drawPurviewPanel(persons, Integer.parseInt(number), condition, query, personFilter);
    	buf.append("if(flag){\n");
		// The three strings are placed inside double-quoted JavaScript literals. temp[0] refills
		// the persons select with candidates, temp[1] refills purviews with members, and temp[2]
		// replaces the tools table. Each select keeps its own opening tag by cutting outerHTML at
		// its first '>'.
		buf.append(" var obj = document.all(\"persons\");\n")
    	   .append(" var html = obj.outerHTML.substring(0,obj.outerHTML.indexOf(\">\")+1);\n")
    	   .append(" html+=\"").append(temp[0]).append("</select>\";\n")
    	   .append(" obj.outerHTML = html;\n")
    	   .append(" obj = document.all(\"purviews\");\n")
    	   .append(" html = obj.outerHTML.substring(0,obj.outerHTML.indexOf(\">\")+1);\n")
    	   .append(" html+=\"").append(temp[1]).append("</select>\";\n")
    	   .append(" obj.outerHTML = html;\n")
    	   .append(" document.all(\"tools\").outerHTML=\"").append(temp[2]).append("\";\n")
    	   .append("}\n");
		return buf.toString();
	}

    /**
     * 画权重用户列表面板
     * @param arg 权重用户ID数组
     * @param num 页面
     * @param condition 查询条件name,account
     * @param query 条件（姓名、账号）
     * @return String[]
     */
	private String[] drawPurviewPanel(String arg, int num, String condition, String query, PersonFilter personFilter) {
		// result[0] holds candidate options, result[1] member options, and result[2] the paging
		// bar HTML.
		String[] result = new String[3];
		StringBuffer p1 = new StringBuffer("");
		
		String[] persons = new String[0];
		// An empty arg means the role has no members; arg must not be null.
		if(!"".equals(arg))
			persons = arg.split(",");
		
		// The filter below removes entries from this list directly, and getQuery may later sort
		// the candidates.
		List list = org.getAllPsns();
		
		//移除被过滤器过滤掉的权重用户（过滤器可以由用户自己定制，并且保持向后扩展）
		if(personFilter != null){
			for(int i=0;i<list.size();i++){
				Person p = (Person)list.get(i);
				// After removing index i, i is decreased so the element shifted into position i is
				// tested next.
				if(!personFilter.accept(p)){
					list.remove(i);
					i--;
				}
			}
		}
		
		List leftPersons = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Person person = (Person) list.get(i);
			// Membership is an exact id match against the submitted ids. Members keep the order of
			// getAllPsns, and every other person becomes a candidate.
			if (isInPersons(person.getID(), persons))
				p1.append("<option value='").append(escapeHtml(person.getID()))
						.append("'>").append(escapeHtml(person.getAccount())).append("(")
						.append(escapeHtml(person.getFullName())).append(")").append(
								"</option>");
			else
				leftPersons.add(person);
		}

		result[1] = p1.toString();

		// A non-null condition means a search, showing the page that holds the best match with it
		// selected; otherwise num picks the page.
		if (condition != null) {
			String[] b = getQuery(leftPersons, condition, query);
			result[0] = b[0];
			result[2] = b[1];
		} else {
			String[] b = getTurnPage(leftPersons, num);
			result[0] = b[0];
			result[2] = b[1];
		}

		return result;
	}
	
	/**
	 * Page size for candidate lists, shared by every caller of the single instance; setQuerySize
	 * turns values below 1 into 20.
	 */
	private int querySize = 20;

	
	/**
	 * 设定每页显示记录数
	 * @param num 每页显示记录数
	 */
	public void setQuerySize(int num){
		if(num < 1)
			this.querySize = 20;
		else
			this.querySize = num;
	}
	
	/**
	 * 判断一个用户是否在权重用户之中
	 * @param id 用户ID
	 * @param args 用户ID数组
	 * @return boolean
	 */
	private boolean isInPersons(String id, String[] args){
		// A linear scan; equals is called on the array element, so a null id never matches.
		for(int i=0;i<args.length;i++){
			if(args[i].equals(id))
				return true;
		}
		return false;
	}

	/**
	 * 查找待选用户
	 * @param list 用户列表
	 * @param condition 查找条件（账号或全称）
	 * @param query 查找字段
	 * @return 查询结果
	 */
	private String[] getQuery(List list, String condition, String query) {
		// maxLength is the longest prefix match so far and index the candidate holding it. When
		// nothing matches even one character, index stays 0, so the first page shows with the
		// first candidate selected.
		int maxLength = 0;
		int index = 0;

		//按照账号查找
		if ("account".equals(condition)) {
			for (int i = 0; i < list.size(); i++) {
				int temp;
				// Only a strictly longer match replaces the best one, so ties keep the earliest
				// candidate; matching the whole query ends the scan early.
				if((temp = match(((Person) list.get(i)).getAccount(), query)) > maxLength){
					maxLength = temp;
					index = i;
					// query must not be null, since both match and query.length() dereference it.
					// An empty query never scores above 0.
					if(maxLength == query.length())
						break;
				}
			}
		//按照姓名（全称）查找
		} else {
			//排序
			Collections.sort(list, new Comparator() {
				public int compare(Object o1, Object o2) {
					Person p1 = (Person) o1;
					Person p2 = (Person) o2;
					return p1.getFullName().compareToIgnoreCase(
							p2.getFullName());
				}
			});

			for (int i = 0; i < list.size(); i++) {
				int temp;
				if((temp = match(((Person) list.get(i)).getFullName(), query)) > maxLength){
					maxLength = temp;
					index = i;
					if(maxLength == query.length())
						break;
				}
			}
		}

		// The page shown is the block of querySize entries that holds index. For example,
		// querySize 20 and index 45 give begin 40, last min(size, 60) and page 3.
		int begin = querySize * (index / querySize);
		int last = (list.size() < (querySize * (index / querySize + 1)) ? list
				.size()
				: (querySize * (index / querySize + 1)));
		
		StringBuffer result = new StringBuffer("");
		String selected = "";
		for (int i = begin; i < last; i++) {
			Person person = (Person) list.get(i);
			selected = "";
			if (i == index)
				selected = "selected";
			result.append("<option value='").append(escapeHtml(person.getID())).append(
					"' ").append(selected).append(">").append(
					escapeHtml(person.getAccount())).append("(").append(
					escapeHtml(person.getFullName())).append(")").append("</option>");
		}

		int pagenumber = (index / querySize) + 1;
		// This is the number of pages rounded up: 45 entries at 20 per page give 44/20+1 = 3. An
		// empty list gives -1/20+1 = 1, because integer division truncates toward zero.
		int totalnumber = (((list.size() - 1) / querySize) + 1);

		String[] t = new String[2];
		t[0] = result.toString();
		t[1] = getPage(totalnumber, pagenumber);

		return t;
	}

	/**
	 * 判断匹配度
	 * @param current 当前串
	 * @param query 比较串
	 * @return 相匹配字符个数
	 */
	private static String escapeHtml(String value) {
		// Each of & < > " ' \ CR LF U+2028 U+2029 becomes a decimal character reference, e.g. '<'
		// becomes "&#60;", so the output holds no quote, backslash or line break that would end
		// the single-quoted attributes or double-quoted script literals around it. A null value
		// becomes "null".
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': case '<': case '>': case '"': case '\'':
			case '\\': case '\n': case '\r': case '\u2028': case '\u2029':
				sb.append("&#").append((int) c).append(';');
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the length of the case-sensitive common prefix, compared up to the shorter length.
	 * For example, "zhang" against "zha" gives 3 and "li" against "lu" gives 1.
	 */
	private int match(String current, String query) {
		char[] first = current.toCharArray();
		char[] p = query.toCharArray();

		int compareLen = (p.length > first.length ? first.length : p.length);

		for (int i = 0; i < compareLen; i++) {
			if (p[i] != first[i])
				return i;
		}

		return compareLen;
	}


	/**
	 * 获取某页的人
	 * @param list 查找范围（绝对范围）
	 * @param pagenumber 页数
	 * @return String[]
	 */
	private String[] getTurnPage(List list, int pagenumber) {
		// A page past the end is clamped to the last one. For example, 45 candidates at 20 per
		// page give 3 pages, and asking for page 5 shows entries 40 to 44. An empty list gives one
		// empty page.
		int totalnumber = (((list.size() - 1) / querySize) + 1);

		if (pagenumber > totalnumber)
			pagenumber = totalnumber;

		int start = querySize * (pagenumber - 1);
		int end = (list.size() < (querySize * pagenumber) ? list.size()
				: (querySize * pagenumber));

		StringBuffer buf = new StringBuffer("");
		for (int i = start; i < end; i++) {
			Person person = (Person) list.get(i);
			buf.append("<option value='").append(escapeHtml(person.getID())).append("'>")
					.append(escapeHtml(person.getAccount())).append("(").append(
							escapeHtml(person.getFullName())).append(")").append(
							"</option>");
		}

		String[] result = new String[2];
		result[0] = buf.toString();
		result[1] = getPage(totalnumber, pagenumber);

		return result;
	}

	/**
	 * 获取上翻、下翻按钮页面
	 * @param totalnumber 总共页数
	 * @param pagenumber 当前页数
	 * @return String
	 */
	private String getPage(int totalnumber, int pagenumber) {
		// The previous arrow is active only after page 1 and the next arrow only before the last
		// page. An inactive arrow gets the up2 or down2 image with an empty onclick.
		String prepage = "";
		String nextpage = "";
		StringBuffer sb = new StringBuffer("");
		if (pagenumber > 1)
			prepage = "prepage();";
		if (pagenumber < totalnumber)
			nextpage = "nextpage();";

		//拼装表格
		sb.append(
				"<table id='tools' cellspacing='0' class='icon2_table' >")
				.append("<tr>")
				.append("<td class='icon2_td'><a href='#'><img src='/")
				.append(SystemConfig.webAppName)
				.append(
						"/unieap/css/standard/images/icon2/")
				.append(("".equals(prepage) ? "up2.gif" : "up.gif")).append(
						"' ")
				.append(
						"width='22' height='22' border='0' onclick='").append(
						prepage).append("'></a></td>").append(
						"<td class='icon2_td'>&nbsp;")
				.append(pagenumber).append("/").append(totalnumber).append(
						"&nbsp;<input type='hidden' name='pagenumber' value='")
				.append(pagenumber).append("'></td>").append(
						"<td class='icon2_td'><a href='#'><img src='/")
				.append(SystemConfig.webAppName)
				.append(
						"/unieap/css/standard/images/icon2/").append(
						("".equals(nextpage) ? "down2.gif" : "down.gif"))
				.append("' ").append(
						"width='22' height='22' border='0' onclick='").append(
						nextpage).append("'></a></td>").append(
						"<td class='icon2_td'><a href='#'><img src='/")
				.append(SystemConfig.webAppName)
				.append(
						"/unieap/css/standard/images/icon2/search.gif' ")
				.append(
						"width='22' height='22' border='0' onclick='search();'></a></td>")
				.append("</tr>").append("</table>");

		return sb.toString();
	}

    /**
     * 持久操作
     * @param request
     * @return 提示信息
     * @throws Exception
     */
    public String makePersistence(HttpServletRequest request) throws Exception{
        // sessionID stays null if beginTran throws, and each catch block still passes it to
        // rollbackTran.
        String sessionID = null;
        
        //首先判断是否是删除角色
        String removeRoleID = request.getParameter("rolelist");
        // A present rolelist parameter means delete, and no other request parameter is read on
        // that path.
        if(removeRoleID != null){
            // The owning unit is looked up before the role is removed. Members are detached before
            // the role itself. When the role was its unit's leader role, the unit is removed too.
            // org.save() runs before the commit.
            try {
            	//开启事务
    			sessionID = CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
            	//获取指定角色
            	Unit unit = org.getUnitByID(org.getRoleByID(removeRoleID).getOwnerUnitID());
            	//获取权重用户
            	Vector v = org.getPsnsByRoleID(removeRoleID);
            	//移除权重用户
            	for(int i=0;i<v.size();i++)
            		org.getRoleAppLogic().removePsn(removeRoleID, sessionID, ((Person)v.get(i)).getID());
            	//移除角色
            	org.getOrgAppLogic().removeRole(sessionID, removeRoleID);
            	//如果部门负责人所绑定的角色被移除，则将部门移除
            	if(unit != null && removeRoleID.equals(unit.getLeaderRoleID()))
            		org.getOrgAppLogic().removeUnit(sessionID, unit.getID());
            	//同步
            	org.save();
            	//提交事务
            	CommonDataAccessApplogic.getInstance().commitTran(sessionID);
                return "删除成功。";
            } catch (Exception e) {
            	//恢复组织机构
            	org.restore();
            	//回滚事务
				CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
                // Any failure restores the in-memory org and rolls back; the caller sees only this
                // message, not the original cause.
                throw new Exception("删除失败。");
            }
        }
        
        //此值在添加的时候为null
        String id = request.getParameter("org_role_".concat("id"));
        
        //角色名称
        String name = request.getParameter("org_role_".concat("name"));
        
        //所属父角色ID
        String parentroleid = request.getParameter("org_role_".concat("parentroleid"));
        
        //所属部门ID
        String ownerunitid = request.getParameter("org_role_".concat("hidden_unit"));
        
        //角色描述
        String description = request.getParameter("org_role_".concat("description"));
        
        //权重用户ID字符串，包含,号，入库时就要进行分割。
        String ownerpersons = request.getParameter("org_role_".concat("hidden_persons"));
        // An empty value means no members; otherwise the ids are split on commas as modifyRoleJs
        // writes them. A null parameter fails at split.
        String[] persons = new String[0];
        if(!"".equals(ownerpersons))
        	persons = ownerpersons.split(",");

        //以上对应于创建角色时角色的base属性

        //拓展属性，即从该角色对应配置文件转换成的HashMap
        Vector vec = extendData.getProperties();
        HashMap roleExtendInfo = new HashMap();
        XMLExtinfoDataProperty attr = null;

        // Only properties declared in extendData are read. Blank values and a property named id,
        // in any case, are skipped so they never reach the role's extended info.
        for (int i = 0; i < vec.size(); i++) {
            attr = (XMLExtinfoDataProperty)vec.get(i);

            //得到各个拓展属性
            String value = request.getParameter("org_role_".concat(attr.getName()));

            if(value == null||value.trim().equals("")||attr.getName().equalsIgnoreCase("id"))
            	continue;
            
            roleExtendInfo.put(attr.getName(), value);
        }
        
        
        //逻辑实现：判断角色是否存在，分别执行修改操作或添加操作
        if(org.getRoleByID(id) != null){
        	Role role = org.getRoleByID(id);
        	
        	//判断名字是否重复
        	if(!role.getName().equals(name) && org.getRoleByName(name)!=null)
        		throw new Exception("名称重复，修改失败。");
        	
        	try {
        		// Only the name and extended info are applied on update; parent role, description
        		// and owner unit from the form are used only when creating. These setters change
        		// the role object before the transaction, so org.restore() in the catch is what
        		// returns the model to its saved state.
        		role.setName(name);
        		role.setExtInfo(roleExtendInfo);
        		
				sessionID = CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
				
				//修改基本信息
				org.getOrgAppLogic().updateRole(sessionID, role);
				
				//指派权重角色，即先移除该角色下所有的用户，然后再逐个添加。
				Vector v = org.getPsnsByRoleID(role.getID());
        		for(int i=0;i<v.size();i++)
        			org.getRoleAppLogic().removePsn(role.getID(), sessionID, ((Person)v.get(i)).getID());
        		
        		for(int i=0;i<persons.length;i++)
        			org.getRoleAppLogic().addPsn(role.getID(), sessionID, persons[i]);
        		
            	//提交事务
            	CommonDataAccessApplogic.getInstance().commitTran(sessionID);
				return "修改成功。";
			} catch (Exception e) {
				e.printStackTrace();
				//恢复组织机构
				org.restore();
				
				//回滚事务
				CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
				throw new Exception("修改失败。");
			}
        }
        
        
        //判断名字是否重复
        if(org.getRoleByName(name)!=null)
        	throw new Exception("名称重复，增加失败。");
        
        try {
        	//开启事务
			sessionID = CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
			
			//新建角色
			Role role = org.getOrgAppLogic().createRole(sessionID, (new UID()).toString(), name, ownerunitid, parentroleid, description, roleExtendInfo);
			
			//修改部门负责人角色，即设该角色为部门负责人角色
			Unit unit = org.getUnitByID(ownerunitid);
			// The new role becomes its unit's leader role only when the unit has none yet; this
			// link is what makes deleting the role also remove the unit.
			if(unit != null&&(unit.getLeaderRoleID()==null||"".equals(unit.getLeaderRoleID()))){
				unit.setLeaderRoleID(role.getID());
				org.getOrgAppLogic().updateUnit(sessionID, unit);
			}
			
			//添加权重用户到角色
			for(int i=0;i<persons.length;i++)
				org.getRoleAppLogic().addPsn(role.getID(), sessionID, persons[i]);
			
			//同步
			org.save();
        	//提交事务
        	CommonDataAccessApplogic.getInstance().commitTran(sessionID);
			return "增加成功。";
		} catch (Exception e) {
    		//恢复
    		org.restore();
    		//回滚事务
			CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
			throw new Exception("增加失败。");
		}
    }
    
    /**
     * 获取修改或者增加页面所需部门机构树
     * @param parentroleid 角色ID
     * @return List
     */
    public List drawUnitsTree(final String parentroleid){
    	// Root units and orphan units are each passed to getUnitsTree with the same filter. list
    	// is null when there are no such units.
    	DrawUnitsTree tree = new DrawUnitsTree(org);
    	List list = null;
    	
    	//将所有部门与机构并列显示
    	Unit unit = null;
    	List root = org.getRootUnits();
		// The Org must be a DBOrg here, or the cast throws ClassCastException.
		root.addAll(((DBOrg)org).getOrphanUnits());
    	for(int i=0;i<root.size();i++){
    		unit = (Unit)root.get(i);
    		list = tree.getUnitsTree(unit.getID(),new UnitFilter(){
    					//只保留机构以及指定角色所属的部门
    					public boolean accept(Unit unit){
    						//不是部门，为机构（直属角色）
    						if(unit.getLeaderRoleID() == null||"".equals(unit.getLeaderRoleID()))
    							return true;
    						
    						// The filter dereferences the role found for parentroleid, so that id
    						// is expected to name an existing role whenever a unit with a leader
    						// role is tested.
    						Role role = org.getRoleByID(parentroleid);
    						if(role.getOwnerUnitID().equals(unit.getID()))
    							return true;
    						
    						return false;
    					}
    				});
    	}
    	return list;
    }
    
    /**
     * 获取修改或者增加页面的角色列表
     * @param parentroleid 角色ID
     * @return List
     */
    public List drawRolesTree(String parentroleid, boolean isRightKey){
    	// An empty parentroleid builds from the absolute root roles plus orphan roles; any other
    	// id builds only that role's tree. With an empty id and no such roles, the result is null.
    	List result = null;
    	DrawRolesTree tree = new DrawRolesTree(org);
    	tree.setIsRightKey(isRightKey);
    	if("".equals(parentroleid)) {
    		List list = org.getAbsoluteRootRoles();
    		list.addAll(org.getOrphanRoles());
    		for(int i=0;i<list.size();i++){
    			Role role = (Role) list.get(i);
    			result = tree.getRolesTree(role.getID());
    		}
    		return result;
    	}
    	result = tree.getRolesTree(parentroleid);
    	return result;
    }
    
    /**
     * 获取修改或者增加页面的角色列表
     * @param parentroleid 角色ID
     * @param isRightKey 是否带有右键菜单
     * @param filter 角色列表过滤器（管理员所能管理的角色可设置过滤器）
     * @return List
     */
    public List drawRolesTree(String parentroleid, boolean isRightKey, RoleFilter filter){
    	// Starts as an empty list, so an empty parentroleid with no root or orphan roles returns
    	// an empty list rather than null.
    	List result = new ArrayList();
    	DrawRolesTree tree = new DrawRolesTree(org);
    	tree.setIsRightKey(isRightKey);
    	if("".equals(parentroleid)) {
    		List list = org.getAbsoluteRootRoles();
    		list.addAll(org.getOrphanRoles());
    		for(int i=0;i<list.size();i++){
    			Role role = (Role) list.get(i);
    			result = tree.getRolesTree(role.getID(),filter);
    		}
    		return result;
    	}
    	result = tree.getRolesTree(parentroleid,filter);
    	return result;
    }
    
    /**
     * 删除角色之前需要提醒是否有孤立用户
     * @param id 角色ID
     * @return 提示信息
     */
    public String preDel(String id){
    	// Returns the warning as soon as one member has at most one role, meaning this role is
    	// their only one; an empty string means no member would be left without a role.
    	List psns = org.getPsnsByRoleID(id);
    	for(int i=0;i<psns.size();i++){
    		Person s = ((Person)psns.get(i));
    		if((org.getRolesByPsnID(s.getID())).size()<=1){
    			return "删除该角色导致某些人没有角色，您是否真的要删除？";
    		}
    	}
    	return "";
    }
}
