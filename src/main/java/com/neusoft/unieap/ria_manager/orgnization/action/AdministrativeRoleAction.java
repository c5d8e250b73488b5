/*
 * Struts dispatch actions that let a logged-in administrator list, inspect, create, update and
 * delete administrative roles, and browse the unit tree those roles may manage. Most handlers
 * decode a posted DataCenter and call the role, user, unit or dimension service. They pack the
 * results into named DataStores of HashMap rows, write a new DataCenter straight to the response
 * and return null, so Struts forwards nowhere. Handlers that depend on the acting role take the
 * first administrative role ID the security layer reports for the login user, fetched fresh by
 * getAdminRoleID on each call. The role ID "adminRole" is treated specially: it sees every
 * business and dynamic role, and its detail row leaves the managed lists empty.
 */
package com.neusoft.unieap.ria_manager.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.action.BaseAction;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterReader;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.DynamicRole;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AdministrativeRoleAction extends BaseAction {

    /**
     * Each service is looked up from the context once per action instance, when the field
     * initialisers run at construction.
     */
    private IRoleService roleService=(IRoleService)this.getCtx().getBean("roleService");

    private IUserService userService=(IUserService)this.getCtx().getBean("userService");
    
    private IUnitService unitService=(IUnitService)this.getCtx().getBean("unitService");
    
    private IDimensionService dimensionService=(IDimensionService)this.getCtx().getBean("dimensionService");

    /**
     * Forwards to the role list page only when the organization module is enabled,
     * super-administrator mode is off and the login user holds at least one administrative role.
     * Every other case goes to the error forward.
     */
    public ActionForward begin(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
	    if (OrgnizationConfig.isEnabled && !OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
	        boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
	        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(new String[]{"administrativeRole"});
	        if ((roleIDs !=null && roleIDs.length!=0) || isSuperMode){
	            return mapping.findForward("adminRoleList");
	        }
	        return mapping.findForward("error");
	    }else{
            return mapping.findForward("error");
	    }
    }
    
    //取得直接管理的管理角色
    public ActionForward getDirectAdministrativeRoles(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {

    	DataCenter dc = new DataCenter();
    	String adminRoleID = this.getAdminRoleID();
    	List roleList = this.roleService.getDirectAdministrativeRolesByRoleID(adminRoleID);
    	if(adminRoleID.equalsIgnoreCase("adminRole")){//如果是adminRole，则adminRole也是直接管理的管理角色
    		AdministrativeRole adminRole = this.roleService.getAdministrativeRoleByRoleID(adminRoleID);
    		roleList.add(adminRole);
    	}
        // The store's record count is set to the number of roles, including the adminRole entry
        // added above.
        dc.addDataStore(this.getAdminRoleList(roleList));
        DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
        writer.write(dc);
        return null;
    }
    //取得直接管理的组织结构：由unieap_ria_tree_id_for_root代表根节点
    public ActionForward getManagedUnits(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The tree's expand request carries nodeType and dimID as DataCenter parameters, but the
        // node ID as a query parameter, so both the body and the URL are read.
        DataCenterReader r = DataCenterIOManager.createReader(request.getInputStream());
        DataCenter dc = (DataCenter) r.parse();
        Object nodeType_o = dc.getParameter("nodeType");
        Object dimID_o = dc.getParameter("dimID");
        String nodeType = null;
        String dimID = null;
        if(nodeType_o!=null){
        	nodeType = nodeType_o.toString();
        }
        if(dimID_o!=null){
        	dimID = dimID_o.toString();
        }
    	String nodeID = request.getParameter("node");
        // The parsed request is replaced by a fresh DataCenter. If the node is neither the root
        // sentinel nor of type dimension or unit, the response holds no store at all.
        dc = new DataCenter();
		// The root check comes first and ignores nodeType, so a root request need not send one.
		// The type comparisons ignore case and accept a null nodeType, because the literal is the
		// receiver.
		if ("unieap_ria_tree_id_for_root".equals(nodeID)) {
            dc.addDataStore(this.getRootUnits());
		} else if ("dimension".equalsIgnoreCase(nodeType)) {
        	// A dimension node's children are that dimension's units, each returned with the
        	// dimension ID as both dimID and parentID.
        	dc.addDataStore(this.getUnitsOfDim(nodeID));
        } else if ("unit".equalsIgnoreCase(nodeType)) {
        	dc.addDataStore(this.getChildUnits(nodeID,dimID));
        }

        DataCenterWriter writer = DataCenterIOManager.createWriter(response
                .getOutputStream());
        writer.write(dc);

        return null;
    }

    /**
     * Loads everything the role detail form needs: the selectable administrators, the business and
     * dynamic roles the acting role may assign, and, for an existing role, its current detail row.
     * A missing or empty roleID is the create case and yields no roleDetail store.
     */
    public ActionForward getAdminRoleDetails(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {

    	String roleID = request.getParameter("roleID");
    	DataCenter dc = new DataCenter();
        
        dc.addDataStore(this.getContainedUsers(roleID));
        dc.addDataStore(this.getAdminedBusinessRoles());
        dc.addDataStore(this.getAdminedDynamicRoles());
        
        if(roleID!=null && !"".equals(roleID)){
        	dc.addDataStore(this.getRoleDetails(roleID));
        }
        DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
        writer.write(dc);
        return null;
    }

    public ActionForward addAdminRole(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {

    	// Reads only the first row of the posted roleDetail store. roleName must be present
    	// because it is dereferenced without a null check; the other fields default to an empty
    	// string when absent.
    	DataCenterReader r = DataCenterIOManager.createReader(request.getInputStream());
        DataCenter dc = (DataCenter) r.parse();
        DataStore baseInfoDS=(DataStore)dc.getDataStore("roleDetail");
        List rowDatas = baseInfoDS.getRowDatas();
        Map row = (HashMap)rowDatas.get(0);
        String roleName=row.get("roleName").toString();
        String description=row.get("description")==null?"":row.get("description").toString();
        String containPsns=row.get("containPsns")==null?"":row.get("containPsns").toString();
        String managedUnits=row.get("managedUnitIDs")==null?"":row.get("managedUnitIDs").toString();
        String busRoles=row.get("busRoles")==null?"":row.get("busRoles").toString();
        String dynimicRoles=row.get("dynimicRoles")==null?"":row.get("dynimicRoles").toString();
        
        String[] containPsns_s=new String[0];
        String[] managedUnits_s=new String[0];
        String[] busRoles_s=new String[0];
        String[] dynimicRoles_s=new String[0];
        
        // Empty strings map to zero-length arrays because "".split(",") would yield one empty
        // element. For example, "u1,u2" becomes {"u1","u2"} while "" becomes {}.
        if (!"".equals(containPsns)){containPsns_s=containPsns.split(",");}
        if (!"".equals(managedUnits)){managedUnits_s=managedUnits.split(",");}
        if (!"".equals(busRoles)){busRoles_s=busRoles.split(",");}
        if (!"".equals(dynimicRoles)){dynimicRoles_s=dynimicRoles.split(",");}
        // The new role is created beneath the acting role, which becomes its superior.
        String superiorID=this.getAdminRoleID();
        
        String administrativeRoleID=this.roleService.saveAdministrativeRole(roleName, description, superiorID, managedUnits_s, busRoles_s, dynimicRoles_s, containPsns_s);
        dc=new DataCenter();
        // The ID returned by the service is sent back as the response detail.
        dc.setDetail(administrativeRoleID);
        DataCenterWriter writer = DataCenterIOManager.createWriter(response
				.getOutputStream());
		writer.write(dc);
        return null;
    }

    public ActionForward updateAdminRole(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
        
    	// The role being edited comes from the query string, while its new values come from the
    	// posted roleDetail row, parsed exactly as in addAdminRole.
    	String roleID = request.getParameter("roleID");
    	
    	DataCenterReader r = DataCenterIOManager.createReader(request.getInputStream());
        DataCenter dc = (DataCenter) r.parse();
        DataStore baseInfoDS=(DataStore)dc.getDataStore("roleDetail");
        List rowDatas = baseInfoDS.getRowDatas();
        Map row = (HashMap)rowDatas.get(0);
        String roleName=row.get("roleName").toString();
        String description=row.get("description")==null?"":row.get("description").toString();
        String containPsns=row.get("containPsns")==null?"":row.get("containPsns").toString();
        String managedUnits=row.get("managedUnitIDs")==null?"":row.get("managedUnitIDs").toString();
        String busRoles=row.get("busRoles")==null?"":row.get("busRoles").toString();
        String dynimicRoles=row.get("dynimicRoles")==null?"":row.get("dynimicRoles").toString();
        
        String[] containPsns_s=new String[0];
        String[] managedUnits_s=new String[0];
        String[] busRoles_s=new String[0];
        String[] dynimicRoles_s=new String[0];
        
        if (!"".equals(containPsns)){containPsns_s=containPsns.split(",");}
        if (!"".equals(managedUnits)){managedUnits_s=managedUnits.split(",");}
        if (!"".equals(busRoles)){busRoles_s=busRoles.split(",");}
        if (!"".equals(dynimicRoles)){dynimicRoles_s=dynimicRoles.split(",");}
        // Nothing is written to the response; the request simply completes, or an exception
        // propagates.
        this.roleService.updateAdministrativeRole(roleID, roleName, description, managedUnits_s, busRoles_s, dynimicRoles_s, containPsns_s);
        return null;
    }

    public ActionForward removeAdminRoles(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
    	DataCenterReader r = DataCenterIOManager.createReader(request.getInputStream());
        DataCenter dc = (DataCenter) r.parse();
    	// Takes the rows the client marked deleted in adminRoleDS and removes them only if every
    	// one passes the sub-role check. The detail is "" on success and "false" when nothing was
    	// removed.
    	DataStore baseInfoDS=(DataStore)dc.getDataStore("adminRoleDS");
        List rowDatas = baseInfoDS.getDeleteDatas();
        List list=null;
        String result="";
        List removedIDs=new ArrayList();
        for (int i=0;i<rowDatas.size();i++){
        	Map map=(HashMap)rowDatas.get(i);
        	String roleID=map.get("id").toString();
            list=this.roleService.getSubAdministrativeRoleIDsByRoleID(roleID);
            // A role is accepted only if all its sub-role IDs appeared earlier in the delete list,
            // so children must precede parents. Deleting A with child B succeeds in order B, A but
            // fails in order A, B. A role with any sub-role that is not being deleted blocks the
            // whole batch.
            if (!removedIDs.containsAll(list)){
            	result="false";
            	break;
            }
            removedIDs.add(roleID);
        }
        // Removal starts only after the whole list has passed, and runs in the same order the rows
        // were checked.
        if ("".equals(result)){
            for (int i=0;i<removedIDs.size();i++){
                this.roleService.removeAdministrativeRole(removedIDs.get(i).toString());
            }
        }
        dc=new DataCenter();
        dc.setDetail(result);
        DataCenterWriter writer = DataCenterIOManager.createWriter(response
				.getOutputStream());
		writer.write(dc);
        return null;
    }
		
	/**
	 * Builds usersDS from the administrators without any role, followed by the administrators
	 * already in the given role. With no roleID, only the unassigned administrators are listed.
	 */
	private DataStore getContainedUsers(String roleID) {
		DataStore ds=new DataStore("usersDS");
		User user=null;
		//find all free administrators
	    List list=this.userService.getAdministratorsWithoutRole();
	    for ( int i=0 ; i<list.size() ; i++ ){
	    	user=(User)list.get(i); 
	        Map map = new HashMap();
	        map.put("id",user.getId());
	        map.put("account",user.getAccount());
	        ds.addRowData(map);
	    }
	    //add all contained users
		if ( roleID!=null && !roleID.equals("") ){
	    	// Only the administrators set of the loaded role is used. Each entry holds a composite
	    	// ID whose user ID is resolved to a full User to get its account.
	    	AdministrativeRole adminRoleOtherAttrs = this.roleService.getAdministrativeRoleByRoleID(roleID, false, false, false, true);
	    	Set roleUserSet=adminRoleOtherAttrs.getAdministrators();
	    	if (roleUserSet!=null){
	    		Iterator iter=roleUserSet.iterator();
	    		Administrator roleUser=null;
	    		String userID="";
	    		while ( iter.hasNext() ){
	    			roleUser=(Administrator)iter.next();
	    			userID=roleUser.getId().getUserId();
	    			user=this.userService.getUserByID(userID);
	    	        Map map = new HashMap();
	    	        map.put("id",user.getId());
	    	        map.put("account",user.getAccount());
	    	        ds.addRowData(map);
	    		}
	        }  	    	
		}      
	   return ds;
	}
	
    /**
     * The adminRole holder may assign every business role; any other role gets only the business
     * roles it administers.
     */
    private DataStore getAdminedBusinessRoles() {
    	DataStore ds=new DataStore("adminedBusRolesDS");
      
        String roleID=this.getAdminRoleID();
        List roleList = null;
        if (roleID.equalsIgnoreCase("adminRole")){
        	roleList=this.roleService.getAllBusinessRoles(-1,-1);
        }else{
        	roleList=this.roleService.getAdminedBusinessRolesByRoleID(roleID, -1, -1);
        }
        // A null or empty list still returns the named, empty store, so adminedBusRolesDS is
        // always present in the response.
        if ( roleList==null || roleList.size()==0 ){
        	return ds;
        }
        BusinessRole busRole=null;
        for ( int i=0 ; i<roleList.size() ; i++ ){
        	busRole=(BusinessRole)roleList.get(i);
        	Map map = new HashMap();
            map.put("id",busRole.getId());
            map.put("name",busRole.getName());
            map.put("desc",busRole.getDescription());
            ds.addRowData(map);
        }
        return ds;
    }

    /**
     * Applies the same selection rule as getAdminedBusinessRoles, here to dynamic roles, and
     * returns adminedDynamicRolesDS even when it is empty.
     */
    private DataStore getAdminedDynamicRoles() {
    	DataStore ds=new DataStore("adminedDynamicRolesDS");
        
        String roleID=this.getAdminRoleID();
        List roleList;
        if (roleID.equalsIgnoreCase("adminRole")){
        	roleList=this.roleService.getAllDynamicRoles();
        }else{
        	roleList=this.roleService.getAdminedDynamicRolesByRoleID(roleID);
        }
        
        if (roleList==null || roleList.size()==0){return ds;};
        DynamicRole dynamicRole=null;
        for ( int i=0 ; i<roleList.size() ; i++ ){
        	dynamicRole=(DynamicRole)roleList.get(i);
        	Map map = new HashMap();
            map.put("id",dynamicRole.getId());
            map.put("name",dynamicRole.getName());
            map.put("desc",dynamicRole.getDescription());
            ds.addRowData(map);
        }
        return ds;
    }
    
    /**
     * Produces a single roleDetail row whose list fields are comma-joined IDs. It uses the same
     * field names that addAdminRole and updateAdminRole read back.
     */
    private DataStore getRoleDetails(String roleID){
    	DataStore ds = new DataStore("roleDetail");
    	AdministrativeRole adminRole = this.roleService.getAdministrativeRoleByRoleID(roleID);        
        List administratorsList=this.roleService.getAdministratorsByRoleID(roleID);
		String userIDs="";
		String accounts="";
		User user=null;
		for ( int i=0 ; i<administratorsList.size() ; i++ ){
			user=(User)administratorsList.get(i);
			// The separator is added before every element except the first, so administrators with
			// IDs a and b give "a,b".
			if (!userIDs.equals("")){
				userIDs+=",";
				accounts+=",";
			}
			userIDs+=user.getId();
			accounts+=user.getAccount();
		}
        
        String managedBusRoles="";
        String managedUnitNames="";
        String managedDynamicRoles="";
        String managedUnits="";
        // For adminRole, the business role, unit and dynamic role fields stay empty strings.
        if (!roleID.equalsIgnoreCase("adminRole")){
	        List adminedBusinessRolesList=this.roleService.getAdminedBusinessRolesByRoleID(roleID, -1, -1);
	        BusinessRole busRole=null;
	        for ( int i=0 ; i<adminedBusinessRolesList.size() ; i++ ){
	        	busRole=(BusinessRole)adminedBusinessRolesList.get(i);
	        	if (!managedBusRoles.equals("")){managedBusRoles+=",";}
	        	managedBusRoles+=busRole.getId();
	        }
	        
	        List managedUnitsList=this.roleService.getAdminedUnitsByRoleID(roleID);
	
	        Vector vecNameAndID=new Vector();
	        Unit unit=null;
			if ( managedUnitsList!=null ){
				for ( int i=0 ; i<managedUnitsList.size() ; i++ ){
					unit=(Unit)managedUnitsList.get(i);
					if ( unit!=null ){
						vecNameAndID.add(unit.getName()+":"+unit.getId());
					}
				}
			}
			// Each unit is first joined as name:id and later split at the last colon, so a name
			// containing colons survives. For example, "East:Sales:U7" gives the name "East:Sales"
			// and the ID "U7".
			String[] arrNameAndID=new String[2];
			for ( int i=0 ; i<vecNameAndID.size() ; i++ ){
				String nameAndID=vecNameAndID.get(i).toString();
				int sep=nameAndID.lastIndexOf(":");
				arrNameAndID=new String[]{nameAndID.substring(0,sep),nameAndID.substring(sep+1)};
	        	// Unit IDs and names are appended in step, so managedUnitIDs and managedUnitNames
	        	// stay index-aligned.
	        	if (!managedUnits.equals("")){managedUnits+=",";managedUnitNames+=",";}
				managedUnitNames+=arrNameAndID[0];
				managedUnits+=arrNameAndID[1];
			}
	
	        List adminedDynamicRolesList=this.roleService.getAdminedDynamicRolesByRoleID(roleID);
	        System.out.println(managedUnitNames.equals(""));
	        DynamicRole dynamicRole=null;
	        for ( int i=0 ; i<adminedDynamicRolesList.size() ; i++ ){
	        	dynamicRole=(DynamicRole)adminedDynamicRolesList.get(i);
	        	if (!managedDynamicRoles.equals("")){managedDynamicRoles+=",";}
	        	managedDynamicRoles+=dynamicRole.getId();
	        }
        }
        Map map = new HashMap();
        map.put("id",roleID);
        map.put("roleName",adminRole.getName()); 
        map.put("description",adminRole.getDescription());
        map.put("containPsns",userIDs);
        map.put("busRoles",managedBusRoles);
        map.put("managedUnitIDs",managedUnits);
        map.put("managedUnitNames",managedUnitNames);
        map.put("dynimicRoles",managedDynamicRoles);
        ds.addRowData(map);
   	    return ds;
    }
    
    /**
     * Maps each AdministrativeRole to a row with id, roleName and description.
     */
    private DataStore getAdminRoleList(List roleList){
    	DataStore ds = new DataStore("adminRoleDS");
    	for (int i = 0; i < roleList.size(); i++) {
            AdministrativeRole adminedRole = (AdministrativeRole) roleList.get(i);
            Map map = new HashMap();
            map.put("id", adminedRole.getId());
            map.put("roleName", adminedRole.getName());
            map.put("description", adminedRole.getDescription());
            ds.addRowData(map);
        }
    	ds.setRecordCount(roleList.size());
    	return ds;
    }
//取得根节点单位(将纬度看成根节点)
    private DataStore getRootUnits(){
        DataStore ds=new DataStore("managedUnitsDS");
        List allkinds = new ArrayList();
    	// With dimension support, the tree's top level lists the dimensions, tagged nodeType
    	// dimension and carrying their own ID as dimID, so expanding one reaches getUnitsOfDim.
    	// Otherwise the top level is the default dimension's units, tagged unit, so expanding one
    	// reaches getChildUnits.
    	if (OrgnizationConfig.DIMENSION_SUPPORT){
	        allkinds = this.dimensionService.getAllDimensions();
	        for (int i=0 ; i<allkinds.size() ; i++){
	        	Dimension dim=(Dimension)allkinds.get(i);
	        	Map map = new HashMap();
	        	map.put("id",dim.getId());
	        	map.put("label",dim.getName());
	        	map.put("nodeType","dimension");
	        	map.put("dimID",dim.getId());
	        	// Root rows carry an empty parentID.
	        	map.put("parentID","");
	            ds.addRowData(map);
	        }
	        return ds;
	    }else{
    		Dimension defaultDim = this.dimensionService.getDefaultDimension();
    		allkinds = this.unitService.getUnitsByDimensionID(defaultDim.getId());
	        String[] arrUnitIDs=new String[allkinds.size()];
	        for(int k=0;k<allkinds.size();k++){
	        	arrUnitIDs[k]=((Unit)allkinds.get(k)).getId();
	        }
	        Unit unit=null;
	        for (int i=0 ; i<allkinds.size() ; i++){
	        	unit=(Unit)allkinds.get(i); 
	        	Map map = new HashMap();
	        	map.put("id",unit.getId());
	        	map.put("label",unit.getName());
	        	map.put("nodeType","unit");
	        	map.put("dimID",defaultDim.getId());
	        	map.put("parentID","");
	            ds.addRowData(map);
	        }
	        return ds;
    	}
    }
//取得所管理的单位的子单位结构
    private DataStore getChildUnits(String parentUnitID,String dimID){
		// The store is named after the parent unit ID rather than a fixed name; getUnitsOfDim does
		// the same with the dimension ID.
		DataStore ds=new DataStore(parentUnitID);
		List allkinds = new ArrayList();
        // Children are looked up within the dimension sent by the client. Each child inherits that
        // dimID, so deeper expansions stay in the same dimension.
        allkinds = this.unitService.getDirectSubUnitsByUnitID(dimID,parentUnitID);
        String[] arrUnitIDs=new String[allkinds.size()];
        for(int k=0;k<allkinds.size();k++){
        	arrUnitIDs[k]=((Unit)allkinds.get(k)).getId();
        }        
        Unit unit=null;
        for (int i=0 ; i<allkinds.size() ; i++){
        	unit=(Unit)allkinds.get(i);
        	Map map = new HashMap(); 
        	map.put("id",unit.getId());
        	map.put("label",unit.getName());
        	map.put("nodeType","unit");
        	map.put("dimID",dimID);
        	map.put("parentID",parentUnitID);
            ds.addRowData(map);
        }
        return ds; 	
    }
	private DataStore getUnitsOfDim(String dimID){
		DataStore ds=new DataStore(dimID);
		List allkinds = new ArrayList();
        allkinds = this.unitService.getUnitsByDimensionID(dimID);
        Unit unit=null;
        for (int i=0 ; i<allkinds.size() ; i++){
        	unit=(Unit)allkinds.get(i);
        	Map map = new HashMap(); 
        	map.put("id",unit.getId());
        	map.put("label",unit.getName());
        	map.put("nodeType","unit");
        	map.put("dimID",dimID);
        	map.put("parentID",dimID);
            ds.addRowData(map);
        }
        return ds;	
    }
    
    /**
     * Returns the first administrative role ID of the login user, or null when there is none.
     * Which ID comes first depends on the order the authority manager returns them in.
     */
    private String getAdminRoleID(){
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(new String[]{"administrativeRole"});
        String roleID=null;
        if (roleIDs.length > 0){
	        roleID=roleIDs[0];
        }else{
        	return null;
        }
        return roleID;
    }
}
