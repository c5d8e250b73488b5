/*
 * Builds the JSON child-node arrays for lazily expanded organization trees of dimensions, units,
 * stations and users, one array per request. Each public method reads nodeType to decide which
 * parent is being expanded and reads matching parameters (unitID, dimID, stationID), which use the
 * same keys it writes into the nodes. Root expansion depends on
 * OrgnizationConfig.DIMENSION_SUPPORT: it lists either every dimension, or the units of the
 * default dimension. Unit lists are filtered by hasAdminRole: administrators get every unit of the
 * dimension, while other users get only the highest units tied to their account. Each method
 * writes the array straight to the response and returns null, so Struts performs no forward.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IStationService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationForSuperModeAction extends BaseAction{
	/**
	 * The four service beans are fetched from the context when the action instance is built, so
	 * getCtx() must already be usable at construction time; the methods only read these fields.
	 */
	private IStationService stationService=(IStationService)super.getCtx().getBean("stationService");
    private IUserService userService=(IUserService)super.getCtx().getBean("userService");
    private IUnitService unitService=(IUnitService)super.getCtx().getBean("unitService");
    private IDimensionService dimensionService=(IDimensionService)super.getCtx().getBean("dimensionService");
    
    /**
     * 获取可管理的岗位树
     */
    public ActionForward getAdminedStations(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		// nodeType is dereferenced with equalsIgnoreCase below, so a request without it raises
		// NullPointerException instead of returning an empty array.
		String nodeType=request.getParameter("nodeType");
		String unitID=request.getParameter("unitID");
		String stationID=request.getParameter("stationID");
		
		Station station=null;
		JSONArray array=new JSONArray();
		List stations=new ArrayList();
		//如果是根节点的话,显示所有领导岗位
		if(nodeType.equalsIgnoreCase("root")){
			List stationList=new ArrayList();
			// The loop calls size() on this result, so the service must return a list rather than
			// null; null entries inside it are skipped by the check below.
			stationList=stationService.getLeaderStations();
			//如果没有领导岗位返回空
			for(int k=0;k<stationList.size();k++){
				station=(Station)stationList.get(k);
				if(station!=null) {
					JSONObject j=new JSONObject();	
					try {
						j.put("id",station.getId());
						j.put("text", station.getName());
						j.put("qtip", station.getDescription());
						j.put("cls", "folder");
						j.put("nodeType", "station");
						j.put("iconCls", "station");
						// Leader-station nodes take unitID from the station's own unit. Child
						// stations instead copy the request's unitID, which passes that value down
						// the branch.
						j.put("unitID", station.getInWhatUnit().getId());
						// Only root-level nodes are flagged true; nodes from the station branch
						// are flagged false.
						j.put("isLeaderStation",true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					array.put(j);
				}
			}	
		}
		//若果是岗位的话,返回该岗位的直接子岗位
		else if(nodeType.equalsIgnoreCase("station")){
			List stationList=new ArrayList();
			// A null or empty result leaves the array empty, so the client receives "[]".
			stationList=stationService.getDirectStationsByStationID(stationID);
			//为空返回空数组
			if(stationList!=null&&stationList.size()>0) {
			  for(int i=0;i<stationList.size();i++){
				  JSONObject j=new JSONObject();
				  station=(Station)stationList.get(i);
				  try {
					j.put("id",station.getId());
					j.put("text", station.getName());
					j.put("qtip", station.getDescription());
					j.put("cls", "folder");
					j.put("nodeType", "station");
					j.put("iconCls", "station");
					// Child stations do not look up their own unit; they inherit whatever unitID
					// the expanding request supplied.
					j.put("unitID",unitID);
					j.put("isLeaderStation",false);	 
					array.put(j);
					} catch (JSONException e) {
					e.printStackTrace();
					}
			  }
			} 
		}
		// Any other nodeType value also reaches this point and writes an empty array.
		response.getWriter().write(array.toString());
		return null;
	}
    
    /**
     * 获取单位树，包含所有的维度
     */
    public ActionForward getDimUnitTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The constant-first comparisons below mean a missing nodeType matches no branch and
		// yields "[]" rather than an exception.
		String type=request.getParameter("nodeType");
		String unitID=request.getParameter("unitID");
		String dimID=request.getParameter("dimID");
		
		List allkinds=new ArrayList();
		JSONArray array=new JSONArray();
		String userName;
		
		// Evaluated once before branching, even for unit expansion, which does not use it.
		boolean isAdminRole=hasAdminRole();	
		//如果是根节点
		if("root".equalsIgnoreCase(type)) {
			if(OrgnizationConfig.DIMENSION_SUPPORT){
				//如果支持维度,读出所有维度信息作为根节点的子节点
				allkinds=dimensionService.getAllDimensions();
				for(int i=0;i<allkinds.size();i++){
					JSONObject j=new JSONObject();
					Dimension dim=(Dimension)allkinds.get(i);
					j.put("id",dim.getId());
					j.put("text", dim.getName());
					j.put("qtip", dim.getDescription());
					j.put("iconCls", "dimension");
					j.put("nodeType", "dimension");
					array.put(j);
				}	
			}else{
				//如果不支持维度则第一层节点为单位树
				//过滤掉某些没有权限访问的单位信息
				userName=SecurityFactory.getInstance().getSecurityUser().getUsername();
				// In single-dimension mode the request's dimID is ignored and replaced by the
				// default dimension's id, which is then stamped on every unit node.
				Dimension defaultDim=dimensionService.getDefaultDimension();
				dimID=defaultDim.getId();
				// Administrators see all units in the dimension; everyone else gets only the
				// top-level units reachable from their account in that dimension.
				allkinds= isAdminRole? unitService.getUnitsByDimensionID(dimID):userService.getHighestUnitsByAccount(userName,dimID);
				for(int i=0;i<allkinds.size();i++){					
					JSONObject j=new JSONObject();
					Unit unit=(Unit)allkinds.get(i);
					j.put("id",unit.getId());
					j.put("text", unit.getName());
					j.put("qtip", unit.getDescription());
					// Unit nodes in this tree use cls "file", while the station and user trees use
					// "folder".
					j.put("cls", "file");
					j.put("nodeType", "unit");
					j.put("iconCls", "unit");
					j.put("dimID",dimID);
					array.put(j);
				}	
			}					
		}
		//如果是维度，则找出该维度下所有符合条件的单位
		else if("dimension".equalsIgnoreCase(type)){
			//过滤掉某些没有权限访问的单位信息
			userName=SecurityFactory.getInstance().getSecurityUser().getUsername();
			// Here dimID comes from the request; it is copied onto each child so deeper unit
			// expansions stay in the same dimension.
			allkinds= isAdminRole? unitService.getUnitsByDimensionID(dimID):userService.getHighestUnitsByAccount(userName,dimID);
			for(int i=0;i<allkinds.size();i++){
				JSONObject j=new JSONObject();
				Unit unit=(Unit)allkinds.get(i);
				j.put("id",unit.getId());
				j.put("text", unit.getName());
				j.put("qtip", unit.getDescription());
				j.put("cls", "file");
				j.put("nodeType", "unit");
				j.put("iconCls", "unit");
				j.put("dimID",dimID);
				array.put(j);
			}
	   }
	   //如果是单位节点则列出其所有子单位
	   else if("unit".equalsIgnoreCase(type)){
		   // Sub-units are resolved within dimID, so the same unit can have different children in
		   // different dimensions. No admin filtering applies below the first unit level.
		   allkinds=unitService.getDirectSubUnitsByUnitID(dimID,unitID);
		   //即读出直接子单位
		   for(int i=0;i<allkinds.size();i++){
			   JSONObject j=new JSONObject();
			   Unit unit=(Unit)allkinds.get(i);
			   j.put("id",unit.getId());
			   j.put("text", unit.getName());
			   j.put("qtip", unit.getDescription());
			   j.put("cls", "file");
			   j.put("nodeType", "unit");
			   j.put("iconCls", "unit");
			   j.put("dimID",dimID);
			   array.put(j);
		    }
		  }
		  response.getWriter().write(array.toString());
		  return null;
	}
   
    /**
     * 获取单位岗位树结构
     */
    public ActionForward getDimUnitStationTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	String nodeType=request.getParameter("nodeType");
    	String unitID=request.getParameter("unitID");
    	String stationID=request.getParameter("stationID");
		String dimID=request.getParameter("dimID");
		
    	Station station=null;   
		List allkinds=new ArrayList();
		JSONArray array=new JSONArray();
		String userName;
		
		// Computed eagerly, although only the root and dimension branches use it.
		boolean isAdminRole=hasAdminRole();
		//如果是根节点
		if(nodeType.equalsIgnoreCase("root")) {
			//如果不支持维度	
			if(!OrgnizationConfig.DIMENSION_SUPPORT){
				//第一层节点为单位树
				//过滤掉某些没有权限访问的单位信息
				userName=SecurityFactory.getInstance().getSecurityUser().getUsername();				
				Dimension defaultDim=dimensionService.getDefaultDimension();
				dimID=defaultDim.getId();

				// Same admin versus account filtering as the unit tree, but nodes here are folders
				// so they can expand into stations.
				allkinds= isAdminRole? unitService.getUnitsByDimensionID(dimID):userService.getHighestUnitsByAccount(userName,dimID);
				for(int i=0;i<allkinds.size();i++){
					JSONObject j=new JSONObject();
					Unit unit=(Unit)allkinds.get(i);
					j.put("id",unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID",dimID);
					array.put(j);	
				}
			}
			//如果支持维度
			else{
				//第一层节点为维度树
				allkinds=dimensionService.getAllDimensions();
				// Unlike getDimUnitTree, a null dimension list is tolerated and produces an empty
				// array.
				if(allkinds!=null){
					for(int i=0;i<allkinds.size();i++){
						JSONObject j=new JSONObject();
						Dimension dim=(Dimension)allkinds.get(i);
						j.put("id",dim.getId());
						j.put("text", dim.getName());
						j.put("qtip", dim.getDescription());
						j.put("iconCls", "dimension");
						j.put("nodeType", "dimension");
						array.put(j);
					}	
				}
			}			
		}
		//如果是维度
		else if(nodeType.equalsIgnoreCase("dimension")){
			//过滤掉某些没有权限访问的单位信息
			userName=SecurityFactory.getInstance().getSecurityUser().getUsername();
			allkinds= isAdminRole? unitService.getUnitsByDimensionID(dimID):userService.getHighestUnitsByAccount(userName,dimID);
			for(int i=0;i<allkinds.size();i++){
				JSONObject j=new JSONObject();
				Unit unit=(Unit)allkinds.get(i);
				j.put("id",unit.getId());
				j.put("nodeType", "unit");
				j.put("text", unit.getName());
				j.put("cls", "folder");
				j.put("iconCls", "unit");
				j.put("qtip", unit.getDescription());
				j.put("dimID",dimID);
				array.put(j);
			}
		}		
		//如果是单位节点则列出下面的直接子单位和领导岗位
		else  if(nodeType.equalsIgnoreCase("unit")){
			allkinds=unitService.getDirectSubUnitsByUnitID(dimID,unitID);
			// At most one leader station per unit is fetched; it is appended after all sub-unit
			// nodes, so it appears last among the unit's children.
			station=stationService.getLeaderStationByUnitID(unitID);		
			if(allkinds!=null){
			  for(int i=0;i<allkinds.size();i++){
			  JSONObject j=new JSONObject();
			  Unit unit=(Unit)allkinds.get(i);
			  j.put("id",unit.getId());
			  j.put("text", unit.getName());
			  j.put("qtip", unit.getDescription());
			  j.put("cls", "folder");
			  j.put("nodeType", "unit");
			  j.put("iconCls", "unit");
			  j.put("dimID",dimID);
			  array.put(j);
			  }
			}
			if(station!=null){
				JSONObject j=new JSONObject();
				j.put("id",station.getId());
				j.put("text", station.getName());
				j.put("qtip", station.getDescription());
				j.put("cls", "folder");
				// Station nodes carry a checked flag, making them selectable; they carry no unitID
				// or dimID, so station expansion relies only on stationID.
				j.put("checked", false);
				j.put("nodeType", "station");
				j.put("iconCls", "station");
				array.put(j);
			}
		}
		//如果是岗位节点,列出岗位下面的子岗位
		else if(nodeType.equalsIgnoreCase("station")){
			// The result is cast to ArrayList, so the service must return that class or null; any
			// other List implementation throws ClassCastException.
			ArrayList stationList=(ArrayList)stationService.getDirectStationsByStationID(stationID);	
			if(stationList!=null) {
				for(int i=0;i<stationList.size();i++){
					JSONObject j=new JSONObject();
					station=(Station)stationList.get(i);
					j.put("id",station.getId());
					j.put("text", station.getName());
					j.put("qtip", station.getDescription());
					j.put("cls", "folder");
					j.put("checked", false);
					j.put("nodeType", "station");
					j.put("iconCls", "station");
					array.put(j);
				}	
			}
		}		
		response.getWriter().write(array.toString());
		return null;	
	}

    /**
     * 获取单位人员树
     */
	public ActionForward getDimUnitUserTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String nodeType=request.getParameter("nodeType");
    	String unitID=request.getParameter("unitID");
		String dimID=request.getParameter("dimID");
    	   
		List allkinds=new ArrayList();
		JSONArray array=new JSONArray();
		String userName;
		boolean isAdminRole=hasAdminRole();
		//如果是根节点
		if(nodeType.equalsIgnoreCase("root")) {
			//如果不支持维度	
			if(!OrgnizationConfig.DIMENSION_SUPPORT){
				//第一层节点为单位树
				//过滤掉某些没有权限访问的单位信息
				userName=SecurityFactory.getInstance().getSecurityUser().getUsername();				
				Dimension defaultDim=dimensionService.getDefaultDimension();
				// As in the other trees, single-dimension mode overrides the request's dimID with
				// the default dimension.
				dimID=defaultDim.getId();
				allkinds= isAdminRole? unitService.getUnitsByDimensionID(dimID):userService.getHighestUnitsByAccount(userName,dimID);
				for(int i=0;i<allkinds.size();i++){
					JSONObject j=new JSONObject();
					Unit unit=(Unit)allkinds.get(i);
					j.put("id",unit.getId());
					j.put("nodeType", "unit");
					j.put("iconCls", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("qtip", unit.getDescription());
					j.put("dimID",dimID);
					array.put(j);	
				}
			}
			//如果支持维度
			else{
				//第一层节点为维度树
				allkinds=dimensionService.getAllDimensions();
				if(allkinds!=null){
					for(int i=0;i<allkinds.size();i++){
						JSONObject j=new JSONObject();
						Dimension dim=(Dimension)allkinds.get(i);
						j.put("id",dim.getId());
						j.put("text", dim.getName());
						j.put("qtip", dim.getDescription());
						j.put("iconCls", "dimension");
						j.put("nodeType", "dimension");
						array.put(j);
					}	
				}
			}			
		}
		//如果是维度
		else if(nodeType.equalsIgnoreCase("dimension")){
			//过滤掉某些没有权限访问的单位信息
			userName=SecurityFactory.getInstance().getSecurityUser().getUsername();
			// Same visibility rule: non-administrators see only the highest units linked to their
			// account.
			allkinds= isAdminRole? unitService.getUnitsByDimensionID(dimID):userService.getHighestUnitsByAccount(userName,dimID);			
			for(int i=0;i<allkinds.size();i++){
				JSONObject j=new JSONObject();
				Unit unit=(Unit)allkinds.get(i);
				j.put("id",unit.getId());
				j.put("nodeType", "unit");
				j.put("iconCls", "unit");
				j.put("text", unit.getName());
				j.put("cls", "folder");
				j.put("qtip", unit.getDescription());
				j.put("dimID",dimID);
				array.put(j);
			}
		}
		//如果是单位
		else if(nodeType.equalsIgnoreCase("unit")){
			//列出直接子单位
			allkinds=unitService.getDirectSubUnitsByUnitID(dimID,unitID);
			if(allkinds!=null){
			  for(int i=0;i<allkinds.size();i++){
				JSONObject j=new JSONObject();
				Unit unit=(Unit)allkinds.get(i);
				j.put("id",unit.getId());
				j.put("text", unit.getName());
				j.put("qtip", unit.getDescription());
				j.put("cls", "folder");
				j.put("nodeType", "unit");
				j.put("iconCls", "unit");
				j.put("dimID",dimID);
				array.put(j);
			  }
			}
			//列出属于该单位的人员
			String[] unitIDs=new String[1];
			// The user service takes an array of unit ids, so the single expanded unit is wrapped
			// in a one-element array.
			unitIDs[0]=unitID;
			List users=userService.getUsersByUnitIDs(unitIDs,false);
			if(users!=null) {
			  for(int i=0;i<users.size();i++){
				  JSONObject j=new JSONObject();
				  User user=(User)users.get(i);			  
				  j.put("id",user.getId());
				  // User nodes show the account rather than a display name. They are marked leaf
				  // and checked=false, so they can be ticked but not expanded.
				  j.put("text", user.getAccount());	
				  j.put("cls", "file");
				  j.put("leaf",true);
				  j.put("checked",false);
				  j.put("nodeType", "user");
				  j.put("iconCls","person");
				  array.put(j);
			  }
			}
		}
		response.getWriter().write(array.toString());
		return null;	
	}

    
    /**
     * 获取子单位领导岗位树
     * @param unitID ---单位ID
     */
    private List getSubUnitLeaderStations(String unitID,String dimID) {
		// Collects leader stations depth-first over every descendant unit in dimID. For A with
		// sub-units B (child C) and D, the result is [leader(B), leader(C), leader(D)].
		Unit unit=null;
		List units=new ArrayList();
		// Recursion stops when a unit has no sub-units; size() is called on this result, so a null
		// return would throw.
		units=unitService.getDirectSubUnitsByUnitID(dimID,unitID);
		//岗位数组
		List stationList=new ArrayList();
		List subUnitLeaderStations=new ArrayList();
		Station station=null;
		for(int i=0;i<units.size();i++){
			unit=(Unit)units.get(i);
			// Whatever the service returns is added, including null when a sub-unit has no leader
			// station.
			station=stationService.getLeaderStationByUnitID(unit.getId());
			//在岗位数组中添加领导岗位
			stationList.add(station);
			//获取该单位下面所有的领导岗位
			subUnitLeaderStations=getSubUnitLeaderStations(unit.getId(),dimID);
			//将子岗位加入到父岗位中
			stationList.addAll(subUnitLeaderStations);
		}
		return stationList;
	}
    
    /**
     * 判断当前登录用户是否有系统管理员角色
     * @return --- 有返回true，否则返回false
     */
    private boolean hasAdminRole() {
		// Asks for the login user's role ids across the three role kinds listed; the array must be
		// non-null, since its length is read next.
		String roleIDs[]=SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(new String[]{"administrativeRole","station","businessRole"});
		boolean hasAdminRole=false;
		for(int i=0;i<roleIDs.length;i++){
			// The match is case-insensitive and stops at the first hit; an empty role array leaves
			// the result false.
			if("adminRole".equalsIgnoreCase(roleIDs[i])){
				hasAdminRole=true;
				break;
			}	
		}		
		return hasAdminRole;
	}
}
