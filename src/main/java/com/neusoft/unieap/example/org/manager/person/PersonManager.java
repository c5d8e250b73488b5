/*
 * Backs the person-management pages. It builds the HTML and JavaScript that fill the person form,
 * lists and pages persons, redraws the role selection lists, and writes form submissions into the
 * organization model. The single shared instance loads three fields once at construction: the
 * person entries of the basic-info and extended-info XML files under the web root, and the Org
 * from OrgFactory. Every later method reads these fields. Writes run in a transaction begun on
 * UNIEAP; on failure the catch blocks call org.restore(), roll back, and throw an Exception
 * carrying a short message.
 */
package com.neusoft.unieap.example.org.manager.person;

import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.example.org.manager.role.RoleFilter;
import com.neusoft.unieap.example.org.manager.util.OrgHtmlUtil;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.basicinfo.xml.BasicInfoParser;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfo;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoData;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class PersonManager {
    //每页显示人员数为10
    private int pageSize = 10;
    
    /**
     * The person entry of the basic-info XML, which OrgHtmlUtil.toHTML uses to lay out the
     * standard form fields.
     */
    private XMLBasicInfoData basicData;
    
    /**
     * The person entry of the extended-info XML. Its property list decides which extra request
     * parameters makePersistence reads, and how toHTML formats the stored extended values.
     */
    private XMLExtinfoData extendData;
    
    /**
     * The Org model that every method shares for lookups and writes.
     */
    private Org org=null;
    
    //单实例
    private static PersonManager instance= new PersonManager();
    
    /**
     * Returns the eagerly created instance, so every caller shares its loaded configuration and
     * Org.
     */
    public static PersonManager getInstance(){
        return instance;
    }
        
    private PersonManager(){
        // Loads in field order, and any exception is caught and printed. If getBasicData throws,
        // for example, neither extendData nor org is assigned and both stay null.
        try{
            
            basicData = getBasicData();
            extendData = getExtendData();
            org = OrgFactory.getOrgFactory().getOrg();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 得到人员的基本信息
     * @return XMLBasicInfoData
     * @throws Exception
     */
    private XMLBasicInfoData getBasicData() throws Exception{
        // Parses the file found by joining the web root path with the configured name, and returns
        // the first data entry whose type is "person", ignoring case. When no entry matches, an
        // Exception is thrown, which the constructor catches.
        BasicInfoParser basicInfoParser = new BasicInfoParser(EAPConfig.web_root_path+OrgConfig.BASICINFO_FILE);
        XMLBasicInfo basicInfo = basicInfoParser.getXmlBasicInfo();
        Vector vecBasicData = basicInfo.getData();
        XMLBasicInfoData basicInfoData = null; 
        for(int i = 0; i < vecBasicData.size(); i++){
            basicInfoData = (XMLBasicInfoData)vecBasicData.get(i);
            if(basicInfoData.getType().equalsIgnoreCase("person"))
                return basicInfoData;
        }
        throw new Exception("没有找到人员的基本配置信息。");
    }

    /**
     * 得到人员的扩展配置信息
     * @return XMLExtinfoData
     * @throws Exception
     */
    private XMLExtinfoData getExtendData() throws Exception{
        // Works the same way as getBasicData, but reads the extended-info file and its "person"
        // entry.
        ExtinfoParser extendInfoParser = new ExtinfoParser(EAPConfig.web_root_path+OrgConfig.EXTINFO_FILE);
        XMLExtinfo extendInfo = extendInfoParser.getXmlExtinfo();
        Vector vecExtendData = extendInfo.getData();
        XMLExtinfoData extendInfoData = null;
        
        for(int i = 0; i < vecExtendData.size(); i++){
            extendInfoData = (XMLExtinfoData)vecExtendData.get(i);
            if(extendInfoData.getType().equalsIgnoreCase("person"))
                return extendInfoData;
        }
        throw new Exception("没有找到人员的扩展配置信息。");
    }
	
    /**
     * 返回Html文件
     * @param webPath web应用工程的根目录
     * @return Html串
     */
    public String toHTML(String psnId,String webPath){
        // Builds the edit form. The layout comes from OrgHtmlUtil.toHTML, followed by a hidden
        // roles field and a script that sets each org_person_ field from the stored person. Any
        // exception is printed and an empty string is returned.
        try{
            
            Person person = org.getPsnByID(psnId);
            StringBuffer buf = new StringBuffer("");
            
            // This hidden field returns the selected role IDs to makePersistence as a
            // comma-separated org_person_hidden_roles parameter.
            buf.append("\n<input type='hidden' name='org_person_hidden_roles' value=''>\n");
	         
	        String temp = "\n<script language='javascript'>\n";
            buf.append(temp);
	        
            //设置人员的基本属性
            buf.append(" document.all('")
                .append("org_person_").append("id")
                .append("').value = '").append(OrgHtmlUtil.format(person.getID())).append("';\n");
	        // Each stored value passes through OrgHtmlUtil.format before it is placed inside a
	        // single-quoted JavaScript string.
	        buf.append(" document.all('")
	            .append("org_person_").append("account")
	            .append("').value = '").append(OrgHtmlUtil.format(person.getAccount())).append("';\n");
	        buf.append(" document.all('")
	            .append("org_person_").append("password")
	            .append("').value = '';\n"); // the stored password stays on the server
	        buf.append(" document.all('")
	            .append("org_person_").append("fullname")
	            .append("').value = '").append(OrgHtmlUtil.format(person.getFullName())).append("';\n");
	        buf.append(" document.all('")
	            .append("org_person_").append("description")
	            .append("').value = '").append(OrgHtmlUtil.format(person.getDescription())).append("';\n");
	        
	        List list;
	        String value  = "";
            String text = "";
	        //根据人员查出其角色，以填入人员的角色
            list = org.getRolesByPsnID(psnId);
            // Every ID and name is appended with a leading comma, and the first character is cut
            // off afterwards. Example: roles r1 "Clerk" and r2 "Audit" give value "r1,r2" and text
            // "Clerk,Audit".
            for(int i=0;i<list.size();i++){
                Role role = (Role)list.get(i);
                value += "," + role.getID();
                text += "," + role.getName();
            }
            // value and text grow together, so testing value is enough. When the person has no
            // roles, both stay empty and are not cut.
            if(!"".equals(value)){
                value = value.substring(1);
                text = text.substring(1);
            }
            
            buf.append("document.all('")
	            .append("org_person_").append("hidden_roles")
	            .append("').value='").append(value).append("';\n");
            buf.append("document.all('")
                .append("org_person_").append("ownerroles")
                .append("').value='").append(text).append("';\n");
            
            //根据人员查出其所属单位，以填入人员的所属单位
            text = "";
            // Only the unit names are shown, joined and trimmed the same way as the role names.
            list = org.getUnitsByPsnID(psnId);
	        for(int i=0;i<list.size();i++){
	            Unit unit = (Unit)list.get(i);
                text += "," + unit.getName();
            }
	        
            if(!"".equals(text))
                text = text.substring(1);
            buf.append("document.all('")
                .append("org_person_").append("ownerunits")
                .append("').value='").append(text).append("';\n");
	                
	        // Each extended attribute stored on the person is formatted with the extended-config
	        // property of the same name. A key with no matching property writes an empty string
	        // for its field.
	        Iterator items= person.getExtInfo().entrySet().iterator();
	        while(items.hasNext()){
	            Map.Entry entry = (Map.Entry)items.next();
	            String result= "";
	            
	            List ed = extendData.getProperties();
	            for(int i=0; i<ed.size(); i++){
	                XMLExtinfoDataProperty data = (XMLExtinfoDataProperty)ed.get(i);
	                if(!data.getName().equals(entry.getKey()))
	                    continue;
		            
	                result = OrgHtmlUtil.format(entry.getValue(),data);
	                break;
	            }
	            
	            buf.append(" document.all('")
	                .append("org_person_").append(entry.getKey())
	                .append("').value = '").append(result).append("';\n");
	        }
	                
	        
	        buf.append("</script>\n");
	        // The form markup is placed before the script, so the fields exist when the inline
	        // script sets them.
	        return OrgHtmlUtil.toHTML(basicData,extendData,"org_person_",webPath)
	            .concat(buf.toString());
        }catch(Exception e){
            e.printStackTrace();
        	return "";
        }
    }
    
    /**
     * 返回新增Html文件
     * @param webPath web应用工程的根目录
     * @return Html串
     */
    public String toHTML(String webPath){
        // The form for a new person: the same layout plus the empty hidden roles field, with no
        // filling script.
        try{
            StringBuffer buf = new StringBuffer("");
            
            buf.append("\n<input type='hidden' name='org_person_hidden_roles' value=''>\n");
            return OrgHtmlUtil.toHTML(basicData,extendData,"org_person_",webPath)
                .concat(buf.toString());
        }catch(Exception e){
            e.printStackTrace();
        	return "";
        }
    }

    /**
     * 得到所有人员
     * @return 全部人员
     */
    public List getAllPsns() {
        // Sorts the list that Org returns by account, ignoring case, so "bob" comes before "Carl".
        List result = org.getAllPsns();
        Collections.sort(result, new Comparator() {
            public int compare(Object o1, Object o2) {
                Person p1 = (Person)o1;
                Person p2 = (Person)o2;
                return (p1.getAccount().compareToIgnoreCase(p2.getAccount()));
            }
        });
        return result;
    }
    
    /**
     * 得到过滤的人员
     * @param filter 人员过滤器
     * @return List
     */
    public List getFilterAllPsns(PersonFilter filter) {
        List filterList = new ArrayList();
        // Keeps the persons the filter accepts, in the account order that getAllPsns gives.
        for(int i=0; i<this.getAllPsns().size(); i++){
            if(filter.accept((Person)this.getAllPsns().get(i)))
                filterList.add(this.getAllPsns().get(i));    
        }
        return filterList;
    }
   
    /**
     * 显示指定页数的人员
     * @param number 页号
     * @return 指定页的人员
     */
    public PersonBean getPagePsns(int number, List psns){
        // Splits psns into pages of pageSize. The total is size divided by pageSize, rounded up;
        // number is clamped into 1..total; the page holds the items from (number-1)*pageSize up to
        // min(number*pageSize, size). Example: 23 persons and page 5 give total 3, number 3, and
        // items 20 to 22.
        PersonBean bean = new PersonBean();
        bean.setList(new ArrayList());
        // An empty list is reported as page 1 of 1 with no items, so the page count is never zero.
        if(psns.size()==0){
            bean.setTotalCount(1);
            bean.setNumber(1);
            return bean;    
        }
        
        if(psns.size()%pageSize == 0)
            bean.setTotalCount(psns.size()/pageSize);
        else
            bean.setTotalCount(psns.size()/pageSize + 1);
        
        if(number < 1)
            number =  1;
        else if(number > bean.getTotalCount())
            number = bean.getTotalCount();
        
        bean.setNumber(number);
        
        int start = (bean.getNumber() - 1)*pageSize;
        // last is capped at the list size, so the final page can hold fewer than pageSize items.
        int last = bean.getNumber()*pageSize > psns.size() ? psns.size() : bean.getNumber()*pageSize;    
        
        for(int i = start; i < last; i++){
            bean.getList().add(psns.get(i));
        }
        return bean;
        
    }

    /**
     * 提交Html元素
     * @param request
     * @return 
     * @throws Exception
     */
    public String makePersistence(HttpServletRequest request) throws Exception {
        // Decides the action from the request. A personlist parameter means delete. Otherwise an
        // org_person_id that Org knows means update, and anything else means add. Each branch
        // returns a success message or throws an Exception with a failure message.
        String sessionID = null;
        
        // The personlist value goes to removePsn unchanged. org.save() runs inside the try before
        // the commit, so a failure there also restores and rolls back.
        if(request.getParameter("personlist")!=null){
            try{
                sessionID = CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
                org.getOrgAppLogic().removePsn(sessionID,request.getParameter("personlist"));
                org.save();
                CommonDataAccessApplogic.getInstance().commitTran(sessionID);
                return "删除成功。";
            }catch(Exception e){
                org.restore();
                CommonDataAccessApplogic.getInstance().rollbackTran(sessionID); 
                throw new Exception("删除操作失败。");    
            }
        }
        
        // These parameter names match the element names that the edit form writes, all prefixed
        // org_person_.
        String id = request.getParameter("org_person_".concat("id"));
        String account = request.getParameter("org_person_".concat("account"));
        String password = request.getParameter("org_person_".concat("password"));
        String fullname = request.getParameter("org_person_".concat("fullname"));
        String description = request.getParameter("org_person_".concat("description"));
        String ownerroles = request.getParameter("org_person_".concat("hidden_roles"));
        
        // An empty hidden_roles means no roles. Otherwise the IDs are split on commas, so "r1,r2"
        // becomes two role IDs.
        String roles[] = new String[0];
        if(!"".equals(ownerroles))
            roles = ownerroles.split(",");
        
	    Vector vec = extendData.getProperties();
	    HashMap psnExtendInfo = new HashMap();
	    
	    // Only the extended properties declared in the config are read. Blank or missing values
	    // are left out of the map that replaces the person's extended info.
	    for(int i=0;i<vec.size();i++){
            XMLExtinfoDataProperty attr = (XMLExtinfoDataProperty)vec.get(i);
            String value = request.getParameter("org_person_".concat(attr.getName()));
            
	        if((value != null) && (!value.trim().equals("")))
	            psnExtendInfo.put(attr.getName(),value);
	    }

	    // Chooses update when Org already knows the submitted ID. Otherwise a new person is
	    // created under an ID made from java.rmi.server.UID.
	    if(org.getPsnByID(id)!=null){
	        //修改人员信息
            Person person = org.getPsnByID(id);
            
            //进行账号重复性检查
            if(!person.getAccount().equals(account)){
                    // The account is checked only when it has changed, so a person can be saved
                    // again under their own account.
                    if(org.getPsnByAccount(account) != null)
                    	throw new Exception("帐号重复,修改失败。");
            }
		    
			try{
	            // The person object is changed before beginTran. Any failure up to the commit
	            // restores the Org, rolls back, and throws the generic update error.
	            person.setAccount(account);
			    if(!"".equals(password)) // the form comes with it empty: then the stored one stays
			        person.setPassword(password);
			    person.setFullName(fullname);
			    person.setDescription(description); 
			    person.setExtInfo(psnExtendInfo);
	            
			    sessionID = CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
	            org.getOrgAppLogic().updatePsn(sessionID, person);
	            
	            // The person's role membership is rebuilt: the person is first removed from every
	            // current role, then added to each submitted role ID.
	            Vector v = org.getRolesByPsnID(person.getID());
	            for(int i=0;i<v.size();i++)
	                org.getRoleAppLogic().removePsn(((Role)v.get(i)).getID(), sessionID, person.getID());
	            
	            for(int i=0;i<roles.length;i++)
	                org.getRoleAppLogic().addPsn(roles[i], sessionID, person.getID());
	            
	            CommonDataAccessApplogic.getInstance().commitTran(sessionID);
	        }catch(Exception e){
	            e.printStackTrace();
	            org.restore();
	            CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
	            
	            throw new Exception("修改失败。");
	        }
		    return "修改成功。"; 
	    }else{
	        //增加人员，进行账号重复性检查
			if(org.getPsnByAccount(account)!=null)
				throw new Exception("帐号重复,增加失败。");
			try{
			    sessionID = CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
                // createPsn receives the submitted values and returns the new person, whose ID
                // then links each submitted role in the same transaction.
                Person person = org.getOrgAppLogic().createPsn(sessionID,new UID().toString(),account,password,fullname,description,psnExtendInfo);
                
                for(int i=0;i<roles.length;i++)
	                org.getRoleAppLogic().addPsn(roles[i], sessionID, person.getID());
                
                // The save runs before the commit, inside the try, so a failed save rolls the
                // creation back.
                org.save();
			    CommonDataAccessApplogic.getInstance().commitTran(sessionID);
			}catch(Exception e){
			    org.restore();
			    CommonDataAccessApplogic.getInstance().rollbackTran(sessionID); 
			    
			    throw new Exception("增加失败。");
			}
			return "增加成功。";
	    }
    }
    
    /**
     * 显示所有角色。
     * @param psnID 
     * @param removeRole
     * @param arg
     * @param first
     * @return
     */
    public String getRenovateScript(String psnID,String removeRole,String arg,boolean first){
        // With no filter, every role Org holds is listed.
        return getRenovateScript(psnID,removeRole,arg,first,null);
    }
    
    /**
     * 根据人员得到需要显示的角色。
     * @param psnID 
     * @param removeRole
     * @param arg
     * @param first
     * @param filter 角色过滤器
     * @return 与前台进行交互的脚本串
     */
    public String getRenovateScript(String psnID,String removeRole,String arg,boolean first,RoleFilter filter){
        // Builds JavaScript that replaces the roles and purviews select boxes with options from
        // drawPurviewPanel and fills the unit names field. All of this is wrapped in if(flag), so
        // a confirm or alert placed before it can cancel the redraw.
        String temp[] = drawPurviewPanel(arg,first,filter);
        
        StringBuffer buf = new StringBuffer("var flag = true;\n");
        
        // removeRole lists the role IDs being taken away. When arg, the IDs still selected, is
        // empty and the person holds no role outside the filtered set, the script asks whether to
        // remove the person's last role.
        if(!"".equals(removeRole)){
            String roles[] = removeRole.split(",");
            
            if(("".equals(arg)) && (isContainOtherRole(filter,psnID)))
                buf.append("if(!confirm('".concat("该人员已没有角色，您确实要移出吗？'))    flag = false;\n"));
            
            for(int i=0;i<roles.length;i++){
                Role role = org.getRoleByID(roles[i]);
                // Removing adminRole from admin discards the script built so far and puts an alert
                // and flag = false in its place, so the redraw is skipped.
                if("admin".equals(psnID) && "adminRole".equals(role.getID())){
                    buf = new StringBuffer("alert(\"admin是超级管理员，不能删除他的adminRole角色！\"); var flag = false;\n");
                    break;    
                }
            }
        }
        
        // Keeps each select's opening tag by cutting outerHTML at the first ">", then adds the new
        // options and a closing tag and sets the element's outerHTML.
        buf.append("if(flag){\n")
	        .append(" var obj = document.all(\"roles\");\n")
	        .append(" var html = obj.outerHTML.substring(0,obj.outerHTML.indexOf(\">\")+1);\n")
	        .append(" html+=\"").append(temp[0]).append("</select>\";\n")
	        .append(" obj.outerHTML = html;\n")
	        .append(" obj = document.all(\"purviews\");\n")
	        .append(" html = obj.outerHTML.substring(0,obj.outerHTML.indexOf(\">\")+1);\n")
	        .append(" html+=\"").append(temp[1]).append("</select>\";\n")
	        .append(" obj.outerHTML = html;\n")
	        .append(" document.all(\"org_person_unitnames\").value=\"").append(temp[2])
	        .append("\";\n");
        
        // Only a first call has entries 3 to 5, which hold the selected IDs that fall outside the
        // filtered roles.
        if(first){
            buf.append(" document.all(\"org_person_left_roleid\").value=\"").append(temp[3]).append("\";\n")
                .append(" document.all(\"org_person_left_rolename\").value=\"").append(temp[4]).append("\";\n")
                .append(" document.all(\"org_person_left_roleunit\").value=\"").append(temp[5]).append("\";\n");
        }
        
        buf.append("}\n");
        return buf.toString();
    }
    
    /**
     * 判断人员是否包含除了角色过滤器以外的角色。
     * @param filter 角色过滤器
     * @param psnID
     * @return 是否包含其他角色。
     */
    private boolean isContainOtherRole(RoleFilter filter,String psnID){
        // Returns true when every role of the person is among the roles the filter accepts, or
        // among all roles when there is no filter. Example: the person holds {A, B}; if the filter
        // accepts both, the result is true; if it rejects B, B stays in ps and the result is
        // false.
        List list = org.getAllRoles();
        
        if(filter!=null){
            for(int i=0;i<list.size();i++){
                // After a removal at i, i steps back so the element shifted into slot i is still
                // tested.
                if(!filter.accept((Role)list.get(i))){
                    list.remove(i);
                    i--;    
                }
            }
        }
        
        List ps = org.getRolesByPsnID(psnID);
        
        for(int i=0;i<list.size();i++){
            // List.remove(Object) matches entries through Role.equals.
            ps.remove(list.get(i));    
        }
        
        return ps.isEmpty();
    }
    
    /**
     * 生成角色选择面板的内容：未选角色选项、已选角色选项、已选角色的单位名；
     * first为true时另外返回不在过滤后角色中的已选角色的ID、名称和单位。
     */
    private String[] drawPurviewPanel(String arg,boolean first,RoleFilter roleFilter){
        String[] result = null;
        if(first)
            result = new String[6];
        else
            result = new String[3];
        
        StringBuffer unselectedOptions = new StringBuffer("");
        StringBuffer selectedOptions = new StringBuffer("");
        
        String roles[] = new String[0];
        // arg holds the comma-separated IDs already selected; an empty arg selects nothing.
        if(!"".equals(arg))
            roles = arg.split(",");
        
        List list = org.getAllRoles();
        
        if(roleFilter!=null){
            for(int i=0;i<list.size();i++){
                if(!roleFilter.accept((Role)list.get(i))){
                    list.remove(i);
                    i--;    
                }
            }
        }
        
        // A LinkedHashSet keeps each unit name once, in the order first seen, so two selected
        // roles of the same unit give a single name.
        LinkedHashSet units =  new LinkedHashSet();
        
        List rs = new ArrayList();
        for(int i=0;i<roles.length;i++){
            rs.add(roles[i]);
        }
        
        // A matched ID is taken out of rs, so afterwards rs holds only the selected IDs that the
        // filtered list does not contain.
        for(int i=0;i<list.size();i++){
            Role role = (Role)list.get(i);
            if(rs.contains(role.getID())){
                rs.remove(role.getID());
                selectedOptions.append("<option value='").append(role.getID()).append("'>").append(role.getName()).append("</option>");
                if(role.getOwnerUnitID()!=null&&!"".equals(role.getOwnerUnitID()))
                    units.add(org.getUnitByID(role.getOwnerUnitID()).getName());
            }
            else
                unselectedOptions.append("<option value='").append(role.getID()).append("'>").append(role.getName()).append("</option>");
        }
        
        // The three extra entries start empty, and each value is added with a leading comma that
        // is never stripped. Leftover IDs r7 and r9 give ",r7,r9".
        if(first){
            result[5] = "";
            result[4] = "";
            result[3] = "";
            LinkedHashSet leftUnits =  new LinkedHashSet();
            for(int i=0;i<rs.size();i++){
                String leftRoleId = (String)rs.get(i);
                // Leftover IDs are not in the filtered list, so each is looked up directly with
                // getRoleByID.
                Role role = org.getRoleByID(leftRoleId);
                if(role.getOwnerUnitID()!=null&&!"".equals(role.getOwnerUnitID()))
                    leftUnits.add(org.getUnitByID(role.getOwnerUnitID()).getName());
                result[3] += "," + role.getID();
                result[4] += "," + role.getName();
            }
            
            Iterator items = leftUnits.iterator();
            while(items.hasNext()){
                result[5] += "," + items.next();
            }
        }
        
        result[0] = unselectedOptions.toString();
        result[1] = selectedOptions.toString();
        
        result[2] = "";
        Iterator items = units.iterator();
        while(items.hasNext())
            result[2] += "," + items.next();
        
        // Only the selected unit names in result[2] have their leading comma removed.
        if(!"".equals(result[2]))
            result[2] = result[2].substring(1);
        
        return result;    
    }
    
    /**
     * A linear search that returns true when some element of args equals id; an empty array
     * returns false.
     */
    private boolean isInRoles(String id,String[] args){
        boolean result = false;
        for(int i=0;i<args.length;i++){
            if(args[i].equals(id)){
                result = true;
                break;    
            }
        }
        return result;
    }
}
