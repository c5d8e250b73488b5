/*
 * Serves the station and organisation-tree screens. Station handlers read request parameters, call
 * the station, user, role, unit and dimension services, and write a short text reply, usually
 * fields joined by "&". Tree handlers write a JSON array of child nodes for the requested node
 * type. Every handler except begin returns null, so the written body is the whole reply.
 * Permission scoping rests on getAdminRoleID: unless the role is "adminRole", getManagedUnitIDs
 * reports which units on the current level the role manages, and isInManagedUnits turns that into
 * each unit node's disabled flag.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.exception.StationHasDirectStationsException;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.StationedUser;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IStationService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class OrgAction extends BaseAction {
    /**
     * Service beans are resolved by name through getCtx() when the action instance is built, and
     * all handlers share them.
     */
    private IStationService stationService = (IStationService) this.getCtx().getBean("stationService");
    private IUserService userService = (IUserService) this.getCtx().getBean("userService");
    private IRoleService roleService = (IRoleService) this.getCtx().getBean("roleService");
    private IUnitService unitService = (IUnitService) this.getCtx().getBean("unitService");
    private IDimensionService dimensionService = (IDimensionService) this.getCtx().getBean("dimensionService");
    
    //判断组织机构模块是否启用
    public ActionForward begin(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	
    	// Unlike the administrative-role screen, super-administrator mode does not lead to the
    	// error page here.
    	if(!OrgnizationConfig.isEnabled){
    		return mapping.findForward("error");
    	}
    	
    	boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
    	
    	//判断用户是否有role
    	//判断用户角色id是否为空，如果为空且不是超级管理员模式，则返回error，否则则返回begin。

    	String[] roleIDs = SecurityFactory.getInstance()
                .getAuthorityManager().getRoleIDsByLoginUser(
                    new String[]{"administrativeRole"});
    	
    	// A user without an administrative role gets through only in super-administrator mode.
    	if(null == roleIDs || roleIDs.length == 0){
    		if(!isSuperMode){
    			return mapping.findForward("error");
    		}
    	}
    	
    	return mapping.findForward("begin");
    }
    
    /**
     * 保存新建的岗位
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward add(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	String superiorID = request.getParameter("superiorID");
    	String unitID = request.getParameter("unitID");
    	String stationName = request.getParameter("stationName");
    	String desc = request.getParameter("desc");
    	String startTime = request.getParameter("startTime");//String yyyy-MM-dd
    	String endTime = request.getParameter("endTime");//String yyyy-MM-dd
    	String users = request.getParameter("usersHidden");// String userID1,userID2,userID3,...
    	String maxCounts = request.getParameter("maxCounts");
    	String exStations = request.getParameter("exStationsHidden");// String exStationID1,exStationID2,exStationID3,...
    	// Dates must be in yyyy-MM-dd form; text that does not parse throws ParseException out of
    	// the handler. Absent or empty dates stay null.
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    	
    	Date d_startTime = null;
    	if(startTime!=null&&!startTime.equals("")){
    		d_startTime = df.parse(startTime);
    	}
    	Date d_endTime = null;
    	if(endTime!=null&&!endTime.equals("")){
    		d_endTime = df.parse(endTime);
    	}
    	// Lists default to empty arrays and are split only when non-empty, since "".split(",")
    	// would give one empty ID. For example "u1,u2" becomes {"u1","u2"}.
    	String[] s_users = new String[0];
    	if(users!=null&&users.length()>0){
    		s_users = users.split(",");
    	}
    	String[] s_exStations = new String[0];
    	if(exStations!=null&&exStations.length()>0){
    		s_exStations = exStations.split(",");
    	}
    	// maxCounts is required: null or non-numeric text throws NumberFormatException before
    	// anything is saved.
    	int i_maxCounts = Integer.parseInt(maxCounts);
    	
    	// Extension values are collected for every property name defined for "station". Each is
    	// read from the parameter "station_" plus the name, e.g. name "code" reads station_code,
    	// and an absent parameter is stored as null.
    	Map extInfo = new HashMap();
    	String[] names = ExtendInfoUtil.getPropertyNames("station");
    	if(names!=null){
    		for(int i = 0;i<names.length;i++){
    			String value = request.getParameter(new StringBuffer("station_").append(names[i]).toString());
    			extInfo.put(names[i], value);
    		}
    	}
    	
    	// The service returns the new station's ID.
    	String stationID = stationService.saveStation(superiorID,unitID,stationName,desc,d_startTime,d_endTime,s_exStations,i_maxCounts,s_users,extInfo);
    	// The reply is id&name&desc, then &true when no superiorID was sent and &false otherwise,
    	// e.g. "s5&Clerk&Front desk&false". Null parts are written as "null".
    	String result = new StringBuffer(String.valueOf(stationID)).append("&")
    	.append(stationName).append("&")
    	.append(desc).toString();
    	if(superiorID!=null&&!superiorID.equals("")){//不是领导岗位
    		result = new StringBuffer(String.valueOf(result)).append("&false").toString();
    	}else{//领导岗位
    		result = new StringBuffer(String.valueOf(result)).append("&true").toString();
    	}
    	response.getWriter().write(result);
    	return null;
    }
    
    /**
     * 更新stationID对应的岗位
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward update(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	String stationID = request.getParameter("stationID");
    	String stationName = request.getParameter("stationName");
    	String desc = request.getParameter("desc");
    	String startTime = request.getParameter("startTime");//yyyy-MM-dd
    	String endTime = request.getParameter("endTime");//yyyy-MM-dd
    	String users = request.getParameter("usersHidden");// String userID1,userID2,userID3,...
    	String maxCounts = request.getParameter("maxCounts");
    	String exStation = request.getParameter("exStationsHidden");// String exStationID1,exStationID2,exStationID3,...
    	
    	// Same parsing rules as add. No superiorID or unitID is read or passed to the service.
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    	Date d_startTime = null;
    	if(startTime!=null&&!startTime.equals("")){
    		d_startTime = df.parse(startTime);
    	}
    	Date d_endTime = null;
    	if(endTime!=null&&!endTime.equals("")){
    		d_endTime = df.parse(endTime);
    	}
    	String[] s_users = new String[0];
    	if(users!=null&&users.length()>0){
    		s_users = users.split(",");
    	}
    	String[] s_exStation = new String[0];
    	if(exStation!=null&&exStation.length()>0){
    		s_exStation = exStation.split(",");
    	}	
    	// As in add, a missing or non-numeric maxCounts throws before the update.
    	int i_maxCounts = Integer.parseInt(maxCounts);
    	
    	Map extInfo = new HashMap();
    	String[] names = ExtendInfoUtil.getPropertyNames("station");
    	if(names!=null){
    		for(int i = 0;i<names.length;i++){
    			String value = request.getParameter(new StringBuffer("station_").append(names[i]).toString());
    			extInfo.put(names[i], value);
    		}
    	}
    	
    	stationService.updateStation(stationID,stationName,desc,d_startTime,d_endTime,s_exStation,i_maxCounts,s_users,extInfo);
    	
    	// The reply echoes id&name&desc, without the leader flag that add appends.
    	String result = new StringBuffer(String.valueOf(stationID)).append("&")
    	.append(stationName).append("&")
    	.append(desc).toString();
    	
    	response.getWriter().write(result);
    	return null;
    }
    
    /**
     * 删除stationID对应的岗位
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws IOException
     */
    public ActionForward remove(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws IOException {
    	/*
    	 * 删除一个岗位：（不能删除有直属岗位的岗位）
    	 */
    	String result = "";
    	String stationID = request.getParameter("stationID");
    	
    	// Only StationHasDirectStationsException is caught and reported with the failure message.
    	// On success nothing is written, so an empty body means the station was removed; other
    	// runtime exceptions propagate.
    	try {
			stationService.removeStation(stationID);
		} catch (StationHasDirectStationsException e) {
			result = "删除失败";
			response.getWriter().write(result);
		}
    	return null;
    }
    
    /**
     * 1.首先从orgtree传入unitID，如果stationID为空，则将unitID的领导岗位取出.
     * 2.当使用ajax请求时，直接穿stationID，取出stationID的直属岗位。
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getStationByUnitID(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	String unitID = request.getParameter("unitID");

    	String stationID = request.getParameter("stationID");
    	
    	Station station = null;
    	JSONArray array = new JSONArray();
    	
    	// Without stationID, the unit's leader station is returned as the single top node. With
    	// stationID, that station's direct sub-stations are returned. Both service calls pass two
    	// extra true arguments.
    	if(null == stationID || stationID.equals("")){//不是filetree，是orgtree
    		station = stationService.getLeaderStationByUnitID(unitID,true,true);
    		// When the unit has no leader station, no body is written at all, not even "[]".
    		if (station == null) {
				return null;
			}
			JSONObject j = new JSONObject();
			try {
				 j.put("id", station.getId());
				 j.put("text", station.getName());
				 j.put("qtip", station.getDescription());
				 j.put("iconCls", "station");
				 j.put("cls", "folder");
				 // Only the top node carries options and cmpId, and cmpId repeats the station ID.
				 j.put("options",true);
				 j.put("cmpId", station.getId());
				 j.put("nodeType", "station");
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
			array.put(j);
    	}else{//是filetree
    		// The cast requires the service to return an ArrayList; any other List type throws
    		// ClassCastException.
    		ArrayList stations = (ArrayList)stationService.getDirectStationsByStationID(stationID,true,true);
    		for(int i = 0;i<stations.size();i++){
    			JSONObject j = new JSONObject();
    			station = (Station)stations.get(i);
    			try {
					j.put("id", station.getId());
					j.put("text", station.getName());
					j.put("qtip", station.getDescription());
					j.put("iconCls", "station");
					j.put("cls", "folder");
					j.put("nodeType", "station");
					array.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	}
    	response.getWriter().write(array.toString());
    	return null;
    }
    
	/**
	 * 此函数用于，从filetree请求，返回stationid的所有下级岗位（直属的岗位）
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
    public ActionForward getDirectStationsByStationID(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	// 从filetree请求，返回stationid的所有下级岗位（直属的岗位）
    	String stationID = request.getParameter("stationID");
    	
    	// Same ArrayList cast requirement. Each sub-station is sent as a leaf with allowDelete and
    	// allowEdit set to false.
    	ArrayList stations = (ArrayList)stationService.getDirectStationsByStationID(stationID);
    	JSONArray array = new JSONArray();
    	
    	for(int i = 0;i<stations.size();i++){
    		JSONObject j = new JSONObject();
			Station station = (Station)stations.get(i);
			try {
				 j.put("id", station.getId());
				 j.put("text", station.getName());
				 j.put("qtip", station.getDescription());
				 j.put("allowDelete", false);
				 j.put("allowEdit", false);
				 j.put("leaf", true);
				 array.put(j);
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
    	}
    	response.getWriter().write(array.toString());
    	return null;
    }
    
    /**
     * 判断，是否有扩展信息，如果有，则返回扩展信息定义脚本，否则返回false
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward hasExtInfo(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	// Writes "false" when no data element is defined for "station". Otherwise it writes the
    	// script that ExtendInfoUtil builds from that definition.
    	Element result = ExtendInfoUtil.getDataElement("station");
    	if(result==null){
    		response.getWriter().write("false");
    	}else{
    		StringBuffer result2 = ExtendInfoUtil.dataToScript("station");
    		response.getWriter().write(result2.toString());
    	}
    	return null;
    }
    
    /**
     * 获取 stationID的扩展信息
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getExtInfo(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	String stationID = request.getParameter("stationID");
        // Builds a query-string style reply. For example, names {"id","code","level"} with values
        // 7 and 2 give "station_code=7&station_level=2". "id" is skipped, and a missing value is
        // written as "null".
        Map extendInfo = stationService.getExtendInfo(stationID);
        String result = "";
        
        String[] names = ExtendInfoUtil.getPropertyNames("station");
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if ("id".equals(names[i])) {
                    continue;
                }
                result = new StringBuffer(String.valueOf(result)).append("&")
                        .append("station_").append(names[i]).append("=")
                        .append(extendInfo.get(names[i])).toString();
            }
        }
        // Every pair was prefixed with "&", so the first character is dropped. With no names the
        // reply stays "".
        if (!"".equals(result)) {
            result = result.substring(1);
        }
        
        response.getWriter().write(result);
    	return null;
    }
    
    /**
     * 获取 unitID对应单位下的用户
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward getUsersByUnitID(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response){
    	String unitID = request.getParameter("unitID");
    	String [] unitIDs = new String[1];
    	unitIDs[0] = unitID;
    	// Looks up the users of the single unit, passing the four empty strings and -1, -1 as
    	// given.
    	List users = userService.getUsers(unitIDs, "", "", "", "", -1, -1);
    	JSONArray array = new JSONArray();
    	for(int i = 0;i<users.size();i++){
    		JSONObject j = new JSONObject();
			User user = (User)users.get(i);
			// Both catch blocks print the error, and the entry is still added.
			try {
				 j.put("userID", user.getId());
				 j.put("account", user.getAccount());
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }catch (Exception e){
			 	e.printStackTrace();
			 }

			array.put(j);
    	}
    	try {
			// The reply is {datalist:[{"userID":...,"account":...}]} with an unquoted key; an
			// IOException is only printed.
			response.getWriter().write(new StringBuffer("{datalist:")
			        .append(array.toString())
			        .append("}")
			        .toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * 在orgtree中使用的获取子节点的函数
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getManagedUsers(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)
        throws Exception {
        
        //1.赋参
        //如果是选人用的userGridTree，参数nodeType，unitID，dimID，disabled均不为空。
        //	用定位功能使用的userGridTree，参数为nodeType，unitID，disabled。（此处唯一不同为无dimID）
        //const:
        //	0. 做权限控制时，查找与自己同纬度下的所有单位。
        //	1. 无权限控制时，DIMENSION_SUPPORT = true || false 时，所有节点都予以展开
        //	2. 无权限控制时， 1.5 中DIMENSION_SUPPORT = true时，查找root下的纬度，disabled属性均为false
        //	3. 无权限控制时， 1.5 中DIMENSION_SUPPORT = false时，查找默认纬度下所有的单位，展开下一级（disabled = false）
        //	4. 做权限控制时， 1.5、1.6 中
        
        String nodeType = request.getParameter("nodeType");
        
        String unitID = request.getParameter("unitID");
        
        String dimID = request.getParameter("dimID");
        
        String disabled = request.getParameter("disabled");
        
        JSONArray array = new JSONArray();
        
        // nodeType selects what to expand. An unknown type, or "unit" without a unitID, leaves the
        // array empty, and "[]" is written.
        List allkinds = new ArrayList();
        
        JSONObject j;
        
        // hasAdminRole matters only in super-administrator mode below, where it chooses between
        // all units of a dimension and the user's highest units.
        boolean isAdminRole = hasAdminRole();
        //0.做权限控制时，查找与自己同纬度下的所有单位。
        
        //1.5无权限控制时，DIMENSION_SUPPORT = true时，查找root下的纬度，disabled属性均为false
        if(nodeType.equalsIgnoreCase("root")){
            //DIMENSION_SUPPORT = true时，查找root下的纬度，disabled属性均为false
            if(OrgnizationConfig.DIMENSION_SUPPORT){
            	//查找root下的纬度，disabled属性均为false
            	allkinds = dimensionService.getAllDimensions();
                for (int i = 0; i < allkinds.size(); i++) {
                    j = new JSONObject();
                    Dimension dim = (Dimension) allkinds.get(i);
                   
                    j.put("id", dim.getId());
                    j.put("text", dim.getName());
                    j.put("qtip", dim.getDescription());
                    j.put("iconCls", "dimension");
                    j.put("nodeType", "dimension");

                    array.put(j);
                }
            }
            //DIMENSION_SUPPORT = false时：
            else{
            	 
            	// Without dimension support the default dimension stands in. dimID is overwritten
            	// with its ID, so every unit node carries it.
            	Dimension defaultDim = dimensionService.getDefaultDimension();
            	dimID = defaultDim.getId();
            	String adminRoleID = null;
            	 //DIMENSION_SUPPORT = false时，查找默认纬度下所有的单位，展开下一级（disabled = false）
            	 if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
            		 // In super-administrator mode, a holder of "adminRole" sees every unit of the
            		 // dimension; anyone else sees only the highest units found for their account.
            		 // All of these units are enabled.
            		 String userName = SecurityFactory.getInstance().getSecurityUser().getUsername();
            		//查找默认纬度下所有的单位，展开下一级（disabled = false）
            		 allkinds = isAdminRole ? unitService.getUnitsByDimensionID(dimID) : userService.getHighestUnitsByAccount(userName,dimID);
            		Unit unit = null;
                     for (int i = 0; i < allkinds.size(); i++) {
                         unit = (Unit) allkinds.get(i);
                         j = new JSONObject();

                         j.put("id", unit.getId());                    
                         j.put("nodeType", "unit"); 
                         j.put("text", unit.getName());
                         j.put("cls", "folder");
                         j.put("iconCls", "unit");
                         j.put("qtip", unit.getDescription());
                         j.put("dimID", dimID);
                         j.put("disabled", false);

                         array.put(j);
                     }
            	 } else {
            		//做权限控制时， 1.5、1.6 中
            		//根据登陆人的角色，确定自己是否管理多维单位（第一个没全部打开的图标）里的所有单位
            		//无管理权限的单位disabled = true，（只能读不能改）

            		adminRoleID = getAdminRoleID();
            		// Outside super-administrator mode, a user without an administrative role gets
            		// no body at all.
            		if(adminRoleID == null){
            			return null;
            		}
            		
            		//查找默认维度下的所有单位。
            		allkinds = unitService.getUnitsByDimensionID(dimID);
            		String[] arrUnitIDs = new String[allkinds.size()];
            		for(int k = 0; k < allkinds.size(); ++k){
            			arrUnitIDs[k] = ((Unit)(allkinds.get(k))).getId();
            		}
					
					// Managed IDs are fetched once for this level's units. "adminRole" skips the
					// call and manages every unit.
					List managedUnitIDs = null;
					if(!adminRoleID.equalsIgnoreCase("adminRole")){
						managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
		    					arrUnitIDs);
						//过滤单位
					}

					Unit unit = null;
            		for (int i = 0; i < allkinds.size(); i++) {
                        unit = (Unit) allkinds.get(i);
                        // Units outside the role's scope are still listed, but with disabled set
                        // to true.
                        j = new JSONObject();

                        j.put("id", unit.getId());                    
                        j.put("nodeType", "unit"); 
                        j.put("text", unit.getName());
                        j.put("cls", "folder");
                        j.put("iconCls", "unit");
                        j.put("qtip", unit.getDescription());
                        j.put("dimID", dimID);
                        //当前节点在当前管理员的管理范围内
                        if (adminRoleID.equalsIgnoreCase("adminRole")
								|| isInManagedUnits(unit.getId(), managedUnitIDs)){
                        	j.put("disabled", false);
                        }
                        else{
                        	j.put("disabled", true);
                        }
						array.put(j);
                    }
            	 }
            }

         //2.点击维度前面的图标
        }else if(nodeType.equalsIgnoreCase("dimension")){
        	//点击后，进入做权限控制时 - 1.6、1.7
        	String adminRoleID = null;
        	// Expanding a dimension mirrors the root case but uses the dimID parameter. Here
        	// normal mode is handled first and super-administrator mode second.
        	if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
        		//做权限控制时， 1.5、1.6 中
        		//根据登陆人的角色，确定自己是否管理多维单位（第一个没全部打开的图标）里的所有单位
        		//无管理权限的单位disabled = true，（只能读不能改）

        		adminRoleID = getAdminRoleID();
        		if(adminRoleID == null){
        			return null;
        		}
        		
        		//查找该维度下的所有单位。
        		allkinds = unitService.getUnitsByDimensionID(dimID);
        		String[] arrUnitIDs = new String[allkinds.size()];
        		for(int k = 0; k < allkinds.size(); ++k){
        			arrUnitIDs[k] = ((Unit)(allkinds.get(k))).getId();
        		}
				
				List managedUnitIDs = null;
				if(!adminRoleID.equalsIgnoreCase("adminRole")){
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
	    					arrUnitIDs);
					//过滤单位
				}

				Unit unit = null;
        		for (int i = 0; i < allkinds.size(); i++) {
                    unit = (Unit) allkinds.get(i);
                    j = new JSONObject();

                    j.put("id", unit.getId());                    
                    j.put("nodeType", "unit"); 
                    j.put("text", unit.getName());
                    j.put("cls", "folder");
                    j.put("iconCls", "unit");
                    j.put("qtip", unit.getDescription());
                    j.put("dimID", dimID);
                    //当前节点在当前管理员的管理范围内
                    if (adminRoleID.equalsIgnoreCase("adminRole")
							|| isInManagedUnits(unit.getId(), managedUnitIDs)){
                    	j.put("disabled", false);
                    }
                    else{
                    	j.put("disabled", true);
                    }
					array.put(j);
                }
        	 } else {
        		 //超级管理员模式
        		 String userName = SecurityFactory.getInstance().getSecurityUser().getUsername();
        		 // Same super-administrator rule as at the root: all units for "adminRole"
        		 // holders, otherwise the account's highest units in this dimension.
        		 allkinds = isAdminRole ? unitService.getUnitsByDimensionID(dimID) : userService.getHighestUnitsByAccount(userName,dimID);
        		 Unit unit = null;
                 for (int i = 0; i < allkinds.size(); i++) {
                     unit = (Unit) allkinds.get(i);
                     j = new JSONObject();
                     j.put("id", unit.getId());                    
                     j.put("nodeType", "unit"); 
                     j.put("text", unit.getName());
                     j.put("cls", "folder");
                     j.put("iconCls", "unit");
                     j.put("qtip", unit.getDescription());
                     j.put("dimID", dimID);
                     j.put("disabled", false);
                     array.put(j);
                 }
        	 }
        	

            //3.点击单位前面的图标
        }else if(nodeType.equalsIgnoreCase("unit") && unitID != null && !"".equals(unitID)){
        	//根据是否disabled，决定展开的级别及是否disabled。
        	
        	//超级管理员模式
        	String adminRoleID = null;
        	// disabled is compared as the text "false", so it must be sent as "true" or "false".
        	// Users are listed only when the expanded unit is enabled.
        	if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
        		//如果当前节点disabled==false
        		if(disabled.equalsIgnoreCase("false")){
        			//把当前节点下直接上属的用户加载出来leaf=true
        			String [] unitIDs = new String[1];
        			unitIDs[0] = unitID;
        			// The unit's direct members come first in the array, as checkable leaf nodes
        			// whose text is the account.
        			List users = userService.getUsersByUnitIDs(unitIDs, false);
        			if(users != null){
        				for(int i = 0; i < users.size();++i){
        					j = new JSONObject();
        					User user = (User)users.get(i);
        					j.put("id",user.getId());
        					j.put("text",user.getAccount());
        					j.put("iconCls", "person");
        					j.put("leaf", true);
        					j.put("checked", false);
        					j.put("nodeType", "user");
        					array.put(j);
        				}
        			}
        		}
        		//展开当前节点的下一级并disabled = false，放入返回数组中
        		allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID);
        		
        		// Sub-units follow the users, and in super-administrator mode they are all
        		// enabled.
        		Unit unit = null;
        		for (int i = 0; i < allkinds.size(); i++) {
                    unit = (Unit) allkinds.get(i);
                    j = new JSONObject();
                    j.put("id", unit.getId());                    
                    j.put("nodeType", "unit"); 
                    j.put("text", unit.getName());
                    j.put("cls", "folder");
                    j.put("iconCls", "unit");
                    j.put("qtip", unit.getDescription());
                    j.put("dimID", dimID);

                    j.put("disabled", false);

                    array.put(j);
                }
			}else{//普通模式
				// In normal mode the "adminRole" role sees the users of any unit; other roles see
				// users only for units sent as enabled.
				adminRoleID = getAdminRoleID();
				if(adminRoleID == null){
					return null;
				}
				List managedUnitIDs = null;
				//如果当前节点disabled==false
	        	if(adminRoleID.equalsIgnoreCase("adminRole") || disabled.equalsIgnoreCase("false")){
	        		//把当前节点下直接上属的用户加载出来leaf=true
	        		String [] unitIDs = new String[1];
	        		unitIDs[0] = unitID;
	        		List users = userService.getUsersByUnitIDs(unitIDs, false);
	        		if(users != null){
	        			for(int i = 0; i < users.size();++i){
	        				j = new JSONObject();
	        				User user = (User)users.get(i);
	        				j.put("id",user.getId());
	        				j.put("text",user.getAccount());
	        				j.put("iconCls", "person");
	        				j.put("leaf", true);
	        				j.put("checked", false);
	        				j.put("nodeType", "user");
	        				array.put(j);
	        			}
	        		}
				
				}

	    		//展开当前节点的下一级并判断其是否disabled，放入返回数组中
				allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID);
					
	   			// The sub-units' disabled flags are computed afresh from the role's managed IDs
	   			// and are not inherited. A disabled unit can therefore show an enabled child that
	   			// is in the managed list.
	   			managedUnitIDs = null;
	   			if(!adminRoleID.equalsIgnoreCase("adminRole")){
	   				String[] arrUnitIDs = new String[allkinds.size()];
	   				for(int k = 0; k < allkinds.size(); ++k){
	   					arrUnitIDs[k] = ((Unit)(allkinds.get(k))).getId();
	   				}
	   				managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
			    					arrUnitIDs);

	   			}

				Unit unit = null;
	   			for (int i = 0; i < allkinds.size(); i++) {
                    unit = (Unit) allkinds.get(i);
                    j = new JSONObject();
                    j.put("id", unit.getId());                    
                    j.put("nodeType", "unit"); 
                    j.put("text", unit.getName());
                    j.put("cls", "folder");
                    j.put("iconCls", "unit");
                    j.put("qtip", unit.getDescription());
                    j.put("dimID", dimID);
                    if (adminRoleID.equalsIgnoreCase("adminRole")
								|| isInManagedUnits(unit.getId(), managedUnitIDs)){
							j.put("disabled", false);
						}else{
							j.put("disabled", true);
						}

                    array.put(j);
	   			}
			}
        	
        }
        
        // Every branch ends here with a bare JSON array.
        response.getWriter().write(array.toString());
        return null;
    }
   
    
    /**
     * 在filetree中使用的获取子节点的函数
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getManagedStations(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	//1.赋参
    	//如果是选人用的userGridTree，参数nodeType，unitID，dimID，disabled均不为空。
    	//	用定位功能使用的userGridTree，参数为nodeType，unitID，disabled。（此处唯一不同为无dimID）
    	//const:
    	//	0. 做权限控制时，查找与自己同纬度下的所有单位。
    	//	1. 无权限控制时，DIMENSION_SUPPORT = true || false 时，所有节点都予以展开
    	//	2. 无权限控制时， 1.5 中DIMENSION_SUPPORT = true时，查找root下的纬度，disabled属性均为false
		//	3. 无权限控制时， 1.5 中DIMENSION_SUPPORT = false时，查找默认纬度下所有的单位，展开下一级（disabled = false）
    	//	4. 做权限控制时， 1.5、1.6 中
    	
    	String nodeType = request.getParameter("nodeType");
    	
    	String unitID = request.getParameter("unitID");
    	
    	String stationID = request.getParameter("stationID");
    	
    	String dimID = request.getParameter("dimID");
    	
    	String disabled = request.getParameter("disabled");
    	
    	Station station = null;
    	JSONArray array = new JSONArray();
    	
    	// Follows the same tree walk as getManagedUsers, but a unit shows its leader station
    	// instead of users, and a station node expands into its sub-stations. There is no
    	// super-administrator branch, so every unit level needs an administrative role.
    	List allkinds = new ArrayList();
        
        JSONObject j;
    	
    	//0.做权限控制时，查找与自己同纬度下的所有单位。
        
    	//1.5无权限控制时，DIMENSION_SUPPORT = true时，查找root下的纬度，disabled属性均为false
    	if(nodeType.equalsIgnoreCase("root")){
    		//DIMENSION_SUPPORT = true时，查找root下的纬度，disabled属性均为false
    		if(OrgnizationConfig.DIMENSION_SUPPORT){
    			//查找root下的纬度，disabled属性均为false
    			allkinds = dimensionService.getAllDimensions();
                for (int i = 0; i < allkinds.size(); i++) {
                    j = new JSONObject();
                    Dimension dim = (Dimension) allkinds.get(i);
                   
                    j.put("id", dim.getId());
                    j.put("text", dim.getName());
                    j.put("qtip", dim.getDescription());
                    j.put("iconCls", "dimension");
                    j.put("nodeType", "dimension");

                    array.put(j);
                }
    		}
    		//DIMENSION_SUPPORT = false时：
    		else{
    			//做权限控制时，
    			// 根据登陆人的角色，确定自己是否管理多维单位（第一个没全部打开的图标）里的所有单位
    			// 无管理权限的单位disabled = true，（只能读不能改）
    			String adminRoleID = getAdminRoleID();
    			// Without an administrative role nothing is written.
    			if(adminRoleID == null){
    				return null;
    			}
    			
    			//查找默认维度下的所有单位。
    			Dimension defaultDim = dimensionService.getDefaultDimension();
    			// dimID is replaced by the default dimension's ID so that the unit nodes carry it.
    			dimID = defaultDim.getId();
    			allkinds = unitService.getUnitsByDimensionID(dimID);
    			String[] arrUnitIDs = new String[allkinds.size()];
    			for(int k = 0; k < allkinds.size(); ++k){
    				arrUnitIDs[k] = ((Unit)(allkinds.get(k))).getId();
    			}
				
				List managedUnitIDs = null;
				if(!adminRoleID.equalsIgnoreCase("adminRole")){
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
	    					arrUnitIDs);
					//过滤单位
				}
				Unit unit = null;
                for (int i = 0; i < allkinds.size(); i++) {
                    unit = (Unit) allkinds.get(i);
                    j = new JSONObject();

                    j.put("id", unit.getId());                    
                    j.put("nodeType", "unit"); 
                    j.put("text", unit.getName());
                    j.put("cls", "folder");
                    j.put("iconCls", "unit");
                    j.put("qtip", unit.getDescription());
                    j.put("dimID", dimID);
                    //当前节点在当前管理员的管理范围内
                    if (adminRoleID.equalsIgnoreCase("adminRole")
							|| isInManagedUnits(unit.getId(), managedUnitIDs)){
                    	j.put("disabled", false);
                    }
                    else{
                    	j.put("disabled", true);
                    }
					array.put(j);
                }
    			
    		}
    		
    	}else if(nodeType.equalsIgnoreCase("dimension")){
    		
    		//点击后，进入做权限控制时 - 1.6、1.7
    		String adminRoleID = getAdminRoleID();
			// Here dimID is used exactly as sent in the request.
			if(adminRoleID == null){
				return null;
			}
			
			//查找该维度下的所有单位。
			allkinds = unitService.getUnitsByDimensionID(dimID);
			String[] arrUnitIDs = new String[allkinds.size()];
			for(int k = 0; k < allkinds.size(); ++k){
				arrUnitIDs[k] = ((Unit)(allkinds.get(k))).getId();
			}
			
			List managedUnitIDs = null;
			if(!adminRoleID.equalsIgnoreCase("adminRole")){
				managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
    					arrUnitIDs);
				//过滤单位
			}
			
    		Unit unit = null;
            for (int i = 0; i < allkinds.size(); i++) {
                unit = (Unit) allkinds.get(i);
                j = new JSONObject();

                j.put("id", unit.getId());                    
                j.put("nodeType", "unit"); 
                j.put("text", unit.getName());
                j.put("cls", "folder");
                j.put("iconCls", "unit");
                j.put("qtip", unit.getDescription());
                j.put("dimID", dimID);
                //当前节点在当前管理员的管理范围内
                if (adminRoleID.equalsIgnoreCase("adminRole")
						|| isInManagedUnits(unit.getId(), managedUnitIDs)){
                	j.put("disabled", false);
                }
                else{
                	j.put("disabled", true);
                }
				array.put(j);
            }
    	}else if(nodeType.equalsIgnoreCase("unit")){
    		// A unit node without unitID leaves the array empty, and "[]" is written.
    		if(unitID !=null && !"".equals(unitID)){
    		
    		String adminRoleID = getAdminRoleID();
			if(adminRoleID == null){
				return null;
			}

			
    		//如果当前节点disabled==false
    		if(adminRoleID.equalsIgnoreCase("adminRole") || disabled.equalsIgnoreCase("false")){
    			//把当前节点下的领导岗位加载出来
    			station = stationService.getLeaderStationByUnitID(unitID);
    			// The leader station is added as a checkable folder before the sub-units, but only
    			// when the unit is enabled or the role is "adminRole".
    			if (station != null) {   				
    				j = new JSONObject();
    				
    				j.put("id", station.getId());
    				j.put("text", station.getName());
    				j.put("qtip", station.getDescription());
    				j.put("cls", "folder");
    				j.put("iconCls", "station");
    				j.put("checked", false);
    				j.put("nodeType", "station");
    				
					array.put(j);
				}	
			}
			
    		//展开当前节点的下一级并判断其是否disabled，放入返回数组中
    		allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID);
    		
    		// Managed IDs are requested only when the role is not "adminRole", and only for this
    		// level's sub-units.
    		List managedUnitIDs = null;
    		if(!adminRoleID.equalsIgnoreCase("adminRole")){
    			String[] arrUnitIDs = new String[allkinds.size()];
    			for(int k = 0; k < allkinds.size(); ++k){
    				arrUnitIDs[k] = ((Unit)(allkinds.get(k))).getId();
    			}
    			managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
    					arrUnitIDs);
    		}
    		
    		Unit unit = null;
            for (int i = 0; i < allkinds.size(); i++) {
                unit = (Unit) allkinds.get(i);
                j = new JSONObject();

                j.put("id", unit.getId());                    
                j.put("nodeType", "unit"); 
                j.put("text", unit.getName());
                j.put("cls", "folder");
                j.put("iconCls", "unit");
                j.put("qtip", unit.getDescription());
                j.put("dimID", dimID);
                //当前节点在当前管理员的管理范围内
                if (adminRoleID.equalsIgnoreCase("adminRole")
						|| isInManagedUnits(unit.getId(), managedUnitIDs)){
                	j.put("disabled", false);
                }
                else{
                	j.put("disabled", true);
                }
				array.put(j);
            }
    		}
    		
    	}else if(nodeType.equalsIgnoreCase("station")){
    		//展开当前节点的下级岗位，放入返回数组中
    		ArrayList stations = (ArrayList)stationService.getDirectStationsByStationID(stationID);
    		// A station node lists its direct sub-stations as checkable folders, and a null list
    		// writes "[]". The ArrayList cast has the same requirement as elsewhere.
    		if (stations != null) {
    		for(int i = 0;i<stations.size();i++){
    			j = new JSONObject();
    			station = (Station)stations.get(i);
    			try {
					j.put("id", station.getId());
					j.put("text", station.getName());
					j.put("qtip", station.getDescription());
					j.put("cls", "folder");
					j.put("iconCls", "station");
					j.put("checked", false);
					j.put("nodeType", "station");
					array.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    		}
    	}
    	
    	response.getWriter().write(array.toString());
    	return null;
    }
    
    /**
     * getStationDetails
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getStationDetails(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	/*
    	 * 1.用户选中一个岗位时，应显示所选岗位的详细信息
    	 *    取得所选岗位的信息，以供用户修改。
    	 *    这里主要去了岗位的在岗用户，例外岗位，可在岗位数。
    	 */
    	String stationID = request.getParameter("stationID");
    	
    	// Without stationID nothing is written.
    	if(stationID == null){
    		return null;
    	}
    	
    	// The station is loaded with both extra flags false. Only its time and number constraints
    	// are read here.
    	Station station = stationService.getStationByID(stationID,false,false);
    	
    	//定义时间格式
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    	
    	String startTime = "";//yyyy-MM-dd
    	String endTime = "";//yyyy-MM-dd
    	// A missing constraint, or a missing bound within it, yields an empty date field.
    	if(station.getTimeConstraint()!=null){
    		startTime = ((station.getTimeConstraint().getAvailableTimeBegin()==null)?"":df.format(station.getTimeConstraint().getAvailableTimeBegin()));
    		endTime = ((station.getTimeConstraint().getAvailableTimeEnd()==null)?"":df.format(station.getTimeConstraint().getAvailableTimeEnd()));
    	}
    	
    	//userIDs ：userID1,userID2,userID3,...
    	//accounts ：account1,account2,account3,...
    	List stationedUsersList = stationService.getStationedUsersByStationID(stationID);
    	
    	String userIDs = "";
    	String accounts = "";
    	User user = null;
    	// The comma lists are built item by item, with separators only between items. IDs and
    	// accounts stay in the same order.
    	for(int i = 0;i<stationedUsersList.size();i++){
    		user = (User)(stationedUsersList.get(i));
    		if(!userIDs.equals("")){
    			userIDs = new StringBuffer(String.valueOf(userIDs)).append(",").toString();
    			accounts = new StringBuffer(String.valueOf(accounts)).append(",").toString();
    		}
    		userIDs = new StringBuffer(String.valueOf(userIDs)).append(user.getId()).toString();
    		accounts = new StringBuffer(String.valueOf(accounts)).append(user.getAccount()).toString();
    	}
    	
    	//exStationIDs ：exStationID1,exStationID2,exStationID3,...
    	//exStationNames ：exStationName1,exStationName2,exStationName3,...
    	List exclusionStationsList = stationService.getExclusionStations(stationID);
    	
    	String exStationIDs = "";
    	String exStationNames = "";
    	Station exStation = null;
    	// Exclusion station IDs and names are built the same way, so the i-th ID matches the i-th
    	// name.
    	for(int i = 0;i<exclusionStationsList.size();i++){
    		exStation = (Station)(exclusionStationsList.get(i));
    		if(!exStationIDs.equals("")){
    			exStationIDs = new StringBuffer(String.valueOf(exStationIDs)).append(",").toString();
    			exStationNames = new StringBuffer(String.valueOf(exStationNames)).append(",").toString();
    		}
    		exStationIDs = new StringBuffer(String.valueOf(exStationIDs)).append(exStation.getId()).toString();
    		exStationNames = new StringBuffer(String.valueOf(exStationNames)).append(exStation.getName()).toString();
    	}
    	
    	// The station must have a number constraint, whose numbers value becomes the maxCounts
    	// field.
    	int i_maxCounts = station.getNumberConstraint().getNumbers();
    	
    	// The reply order is start&end&userIDs&maxCounts&exStationIDs&exStationNames&accounts,
    	// e.g. "&&u1,u2&3&s2&Cashier&acc1,acc2". Accounts come last, apart from their IDs.
    	String result = new StringBuffer(String.valueOf(startTime)).append("&")
    	.append(endTime).append("&")
    	.append(userIDs).append("&")
    	.append(i_maxCounts).append("&")
    	.append(exStationIDs).append("&")
    	.append(exStationNames).append("&")
    	.append(accounts).toString();
    	
    	response.getWriter().write(result);
    	return null;
    }
    
    
    /**
     * Writes id&name&desc of the unit's leader station. Nothing is written when there is no unitID
     * or no leader station.
     */
    public ActionForward getLeaderStationByUnitID(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	String unitID = request.getParameter("unitID");

    	if(unitID == null){
    		return null;
    	}
    	
    	Station leaderStation = null;
    	
    	leaderStation = stationService.getLeaderStationByUnitID(unitID);

		if (leaderStation == null) {
			return null;
		}

		String result = new StringBuffer(String.valueOf(leaderStation.getId()))
				.append("&").append(leaderStation.getName()).append("&")
				.append(leaderStation.getDescription()).toString();

		response.getWriter().write(result);

		return null;    	
    }
   
    /**
     * Builds a tree of dimensions, units, stations and people. A unit shows its alias for the
     * dimension as text and its real name as tooltip. A unit node ends with its leader station,
     * and a station node lists its sub-stations and then the people on it.
     */
    public ActionForward getDimUnitStationPersonTree(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	String type = request.getParameter("nodeType");
    	
    	String dimID = request.getParameter("dimID");
    	
    	String unitID = request.getParameter("unitID");
    	
    	String stationID = request.getParameter("stationID");
    	
    	List allkinds = new ArrayList();
    	
    	JSONArray array = new JSONArray();
    	
    	if ("root".equalsIgnoreCase(type)) {
    		if(OrgnizationConfig.DIMENSION_SUPPORT){
    			allkinds = dimensionService.getAllDimensions();
                for (int i = 0; i < allkinds.size(); i++) {
                     JSONObject j = new JSONObject();
                     Dimension dim = (Dimension) allkinds.get(i);
                    
                     j.put("id", dim.getId());
                     j.put("text", dim.getName());
                     j.put("qtip", dim.getDescription());
                     j.put("iconCls", "dimension");
                     j.put("nodeType", "dimension");

                     array.put(j);
                }
        	}
        	else{
        		//做权限控制时，
    			// 根据登陆人的角色，确定自己是否管理多维单位（第一个没全部打开的图标）里的所有单位
    			// 无管理权限的单位disabled = true，（只能读不能改）
    			String adminRoleID = getAdminRoleID();
    			// At the root without dimension support, role scoping always applies here; there
    			// is no super-administrator branch.
    			if(adminRoleID == null){
    				return null;
    			}
    			
    			//查找默认维度下的所有单位。
    			Dimension defaultDim = dimensionService.getDefaultDimension();
    			dimID = defaultDim.getId();
    			List managedUnitIDs = null;
    			allkinds = unitService.getUnitsByDimensionID(dimID);
        		String[] arrUnitIDs = new String[allkinds.size()];
        		for(int k = 0; k < allkinds.size(); ++k){
        			arrUnitIDs[k] = ((Unit)(allkinds.get(k))).getId();
        		}
        		if(!adminRoleID.equalsIgnoreCase("adminRole")){
    				managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
	    					arrUnitIDs);
	    			//过滤单位
        		}
        		
        		Unit unit = null;
                for (int i = 0; i < allkinds.size(); i++) {
                    unit = (Unit) allkinds.get(i);
                    JSONObject j = new JSONObject();
                    j.put("id", unit.getId());
                    j.put("nodeType", "unit" );
                    // The text is the unit's alias for this dimension, falling back to its name
                    // through getUnitAliasName; the tooltip always shows the real name.
                    j.put("text", getUnitAliasName(unit,dimID));
                    j.put("iconCls", "unit");
                    j.put("cls", "folder");
                    j.put("qtip", unit.getName());
                    j.put("dimID", dimID);
                    //当前节点在当前管理员的管理范围内
                    if (adminRoleID.equalsIgnoreCase("adminRole")
							|| isInManagedUnits(unit.getId(), managedUnitIDs)){
                    	j.put("disabled", false);
                    }
                    else{
                    	j.put("disabled", true);
                    }
					array.put(j);
                }
        	}
			
		} else if ("dimension".equalsIgnoreCase(type)) {
        	//做权限控制时，
			// 根据登陆人的角色，确定自己是否管理多维单位（第一个没全部打开的图标）里的所有单位
			// 无管理权限的单位disabled = true，（只能读不能改）
			String adminRoleID = getAdminRoleID();
			if(adminRoleID == null){
				return null;
			}
			List managedUnitIDs = null;
			// Expanding a dimension uses the dimID parameter as sent and applies the same
			// managed-unit check as the root.
			allkinds = unitService.getUnitsByDimensionID(dimID);
    		String[] arrUnitIDs = new String[allkinds.size()];
    		for(int k = 0; k < allkinds.size(); ++k){
    			arrUnitIDs[k] = ((Unit)(allkinds.get(k))).getId();
    		}
    		if(!adminRoleID.equalsIgnoreCase("adminRole")){
				managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
    					arrUnitIDs);
    			//过滤单位
    		}
    		
    		Unit unit = null;

            for (int i = 0; i < allkinds.size(); i++) {
                unit = (Unit) allkinds.get(i);
                JSONObject j = new JSONObject();
                j.put("id", unit.getId());
                j.put("nodeType", "unit" );
                j.put("text", getUnitAliasName(unit,dimID));
                j.put("iconCls", "unit");
                j.put("cls", "folder");
                j.put("qtip", unit.getName());
                j.put("dimID", dimID);
                //当前节点在当前管理员的管理范围内
                if (adminRoleID.equalsIgnoreCase("adminRole")
						|| isInManagedUnits(unit.getId(), managedUnitIDs)){
                	j.put("disabled", false);
                }
                else{
                	j.put("disabled", true);
                }
				array.put(j);
            }

		} else if ("unit".equalsIgnoreCase(type)) {
			String adminRoleID = getAdminRoleID();
			if(adminRoleID == null){
				return null;
			}
			List managedUnitIDs = null;
			// Sub-units come first, followed by the unit's leader station if there is one.
			allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID);
    		String[] arrUnitIDs = new String[allkinds.size()];
    		for(int k = 0; k < allkinds.size(); ++k){
    			arrUnitIDs[k] = ((Unit)(allkinds.get(k))).getId();
    		}
    		if(!adminRoleID.equalsIgnoreCase("adminRole")){
				managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
    					arrUnitIDs);
    			//过滤单位
    		}
			
			for (int i = 0; i < allkinds.size(); i++) {
				JSONObject j = new JSONObject();
				Unit unit = (Unit) allkinds.get(i);
				j.put("id", unit.getId());
				j.put("text", getUnitAliasName(unit,dimID));
				j.put("qtip", unit.getName());
				j.put("iconCls", "unit");
				j.put("nodeType", "unit" );
				j.put("dimID", dimID);
				//当前节点在当前管理员的管理范围内
				if (adminRoleID.equalsIgnoreCase("adminRole")
						|| isInManagedUnits(unit.getId(), managedUnitIDs)) {
					j.put("disabled", false);
				} else {
					j.put("disabled", true);
				}
				array.put(j);
			}
			
			// The leader station node carries the dimension and unit from the request.
			Station leaderStation = stationService.getLeaderStationByUnitID(unitID);
			if (leaderStation != null) {
				JSONObject j = new JSONObject();
				j.put("id", leaderStation.getId());
				j.put("text", leaderStation.getName());
				j.put("qtip", leaderStation.getName());
				j.put("iconCls", "station");
				j.put("nodeType", "station");
				j.put("dimID", dimID);
				j.put("unitID", unitID);

				array.put(j);
			}
		} else if ("station".equalsIgnoreCase(type)) {
			// Station expansion lists the direct sub-stations, which carry the dimID and unitID
			// from the request.
			allkinds = stationService.getDirectStationsByStationID(stationID);
			for (int i = 0; i < allkinds.size(); i++) {
				JSONObject j = new JSONObject();
				Station station = (Station) allkinds.get(i);
				j.put("id", station.getId());
				j.put("text", station.getName());
				j.put("qtip", station.getName());
				j.put("iconCls", "station");
				j.put("nodeType", "station");
				j.put("dimID", dimID);
				j.put("unitID", unitID);

				array.put(j);
			}

			// The people stationed on it follow as leaf nodes, with full name as text, account as
			// tooltip, and the request's dimID, unitID and stationID.
			allkinds = userService.getUsersByStationID(stationID);
			for (int i = 0; i < allkinds.size(); i++) {
				JSONObject j = new JSONObject();
				User user = (User) allkinds.get(i);
				j.put("id", user.getId());
				j.put("text", user.getFullName());
				j.put("qtip", user.getAccount());
				j.put("iconCls", "person");
				j.put("nodeType", "person");
				j.put("leaf", true);
				j.put("dimID", dimID);
				j.put("unitID", unitID);
				j.put("stationID", stationID);

				array.put(j);
			}
		}
		response.getWriter().write(array.toString());
		return null;
    }
    
    /**
     * checkExStations
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward checkExStations(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
    	/*
    	 *校验用户设定的例外岗位是否与岗位用户或岗位逐级用户冲突，
    	 *如果有冲突，则引导用户去将岗位用户与例外岗位重新设置，否则提交用户修改的数据
    	 */
		//	exStationIDs ：exStationID1,exStationID2,exStationID3,...
        //	userIDs ：userID1,userID2,userID3,...
    	String exStationIDs = request.getParameter("exStationIDs");
    	String userIDs = request.getParameter("userIDs");

    	// Both parameters are split without an empty check, so an empty value yields one empty
    	// entry. An empty exStationIDs entry is skipped by the loop, and the reply is then "true".
    	String[] exStationIDsArr = exStationIDs.split(",");
    	String[] userIDsArr = userIDs.split(",");
    	
    	Station exStation = null;

    	Set usersSet = null;

    	String userID = null;
    	
    	//true -- 所有的例外岗位与该岗位用户不冲突，false -- 有冲突
    	String result = "true";
    	// The scan stops at the first conflict: result becomes "false" in the inner loop, and the
    	// outer condition ends the scan. For example, exStationIDs "s1,s2", where s1 holds u3 and
    	// userIDs contains "U3", gives "false", because IDs match ignoring case.
    	for(int i = 0;i<exStationIDsArr.length&&!result.equals("false");i++){
    		if(exStationIDsArr[i]==null||exStationIDsArr[i].equals("")) continue;
    		// The first extra flag is true and the second false. Only the stationed users are read
    		// from the result.
    		exStation = stationService.getStationByID(exStationIDsArr[i],true,false);
    		usersSet = exStation.getStationedUsers();
    		Iterator iterator = usersSet.iterator();
    		
    		while(iterator.hasNext()){
    			userID = ((StationedUser)(iterator.next())).getId().getUserId();
    			if(isInUserIDs(userID,userIDsArr)){
    				result = "false";
    				break;
    			}
    		}
    		
    	}
    	
    	response.getWriter().write(result);
    	return null;
    }

    /**
	 * isLeaf
	 * 根据传入的stationid，判断岗位是否是叶子结点，并给出判断结果true or false
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward isLeaf(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
		String stationID = request.getParameter("stationID");	
		String result = "true";
		List subStationList = stationService.getDirectStationsByStationID(stationID);
		// A null or empty list of direct sub-stations counts as a leaf, and the reply is "true".
		if(subStationList!=null&&subStationList.size()>0){
			result = "false";
		}
		response.getWriter().write(result);
		return null;
	}
	
	/**
	 * isSuperAdminMode
	 * 判读当前是否是超级管理员模式，如果是超级管理员模式，则返回true，否则返回false
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward isSuperAdminMode(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
		String flag = "";
		if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
			flag = "true";
		} else {
			flag = "false";
		}
		response.getWriter().write(flag);
		return null;
	}
    
    /**
     * 判断userID是否在userIDsArr中（忽略大小写）
     * @param userID
     * @param userIDsArr
     * @return
     */
    private boolean isInUserIDs(String userID,String[] userIDsArr){
    	// A linear scan that stops at the first match; an empty array gives false.
    	boolean flag = false;
    	for(int i = 0;i<userIDsArr.length;i++){
    		if(userID.equalsIgnoreCase(userIDsArr[i])){
    			flag = true;
    			break;
    		}
    	}
    	return flag;
    }

    
    /**
     * 该函数分两种情况，一种，输入为unitID，返回该unit的领导岗位
     * 另一种，输入为stationID，返回该station的子岗位
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getStationsByUnitIdForDownTree(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception {
		
    	// The unit is read from the parameter "unitId", spelled differently from the "unitID" the
    	// other handlers read. "root" is matched case-sensitively and "station" ignoring case; any
    	// other type writes "[]".
    	String nodeType = request.getParameter("nodeType");
		String unitID = request.getParameter("unitId");
		String stationID = request.getParameter("stationID");
		
		JSONArray array = new JSONArray();
		Station station = null;
		
		if("root".equals(nodeType)){
			 JSONObject j = new JSONObject();
			 // The root returns only the unit's leader station; if there is none, "[]" is written.
			 station = stationService.getLeaderStationByUnitID(unitID);
			 if(station !=null ){
				 try {
					 j.put("id", station.getId());
					 j.put("text", station.getName());
					 j.put("cls", "folder");
					 j.put("nodeType", "station");
					 j.put("iconCls", "station");
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
					array.put(j);
			 }
		}else if("station".equalsIgnoreCase(nodeType)){
			// Same ArrayList cast requirement as in getStationByUnitID; a null or empty list
			// writes "[]".
			ArrayList stations = (ArrayList)stationService.getDirectStationsByStationID(stationID);
			if(stations!= null && stations.size()>0){
				for(int i = 0; i<stations.size(); i++){
					JSONObject j = new JSONObject();
					station = (Station)stations.get(i);
					try {
						j.put("id", station.getId());
						j.put("text", station.getName());
						j.put("cls", "folder");
						j.put("nodeType", "station");
						j.put("iconCls", "station");
						array.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		response.getWriter().write(array.toString());
		return null;
    	
    }
    /**
     * A case-insensitive test against each element's toString. A null list means no unit is
     * managed.
     */
    private boolean isInManagedUnits(String unitID, List managedUnitIDs){
		if(managedUnitIDs == null){
			return false;
		}
		for(int i = 0;i < managedUnitIDs.size(); ++i){
			if(unitID.equalsIgnoreCase(managedUnitIDs.get(i).toString())){
			
				return true;
			}
		}
		return false;
	}
    
    /**
     * Returns the login user's first administrativeRole ID, or null when there is none. A user
     * holding several administrative roles is scoped by the first one only.
     */
    private String getAdminRoleID(){
    	String[] roleIDs = SecurityFactory.getInstance()
        .getAuthorityManager().getRoleIDsByLoginUser(
            new String[]{"administrativeRole"});
    
    	if(roleIDs.length > 0){
    		return roleIDs[0];
    	}else{
    		return null;
    	}
    	
    }
    
    /**
     * Writes the bare name of the station identified by superStationID; that station must exist.
     */
    public ActionForward getStationNameByID(ActionMapping mapping ,ActionForm form ,HttpServletRequest request,HttpServletResponse response)throws Exception{
    	
    	String superStationID = request.getParameter("superStationID");
    	Station station = stationService.getStationByID(superStationID);
    	String stationName = station.getName();
    	response.getWriter().write(stationName);
    	return null;
    }
    
    /*
     * 多维单位中获取别名
     */
    private String getUnitAliasName(Unit unit,String dimID){
    	// Starts from the unit's name. A non-empty alias stored for dimID, compared ignoring case,
    	// replaces it, and the last matching alias wins.
    	String aliasName = unit.getName();
    	Iterator iter = unit.getMultidimensionalUnits().iterator();
    	while(iter.hasNext()){
    		MultidimensionalUnit multDimUnit = (MultidimensionalUnit)iter.next();
    		if(multDimUnit.getId().getDimensionId().equalsIgnoreCase(dimID)){
    			if(multDimUnit.getAliasName()!=null && !multDimUnit.getAliasName().equals("")){
    				aliasName = multDimUnit.getAliasName();
    			}
    		}
    	}
    	return aliasName;
    }
    
    /*
     * 判断当前登陆用户是否是组织机构模块的管理员
     */
    private boolean hasAdminRole(){
		// Requests role IDs across three role types at once and returns true when any of them
		// equals "adminRole", ignoring case.
		String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(
						new String[] { "administrativeRole", "station",
								"businessRole" });
		boolean hasAdminRole = false;
		for (int i = 0; i < roleIDs.length; i++) {
			if ("adminRole".equalsIgnoreCase(roleIDs[i])) {
				hasAdminRole = true;
				break;
			}
		}
		return hasAdminRole;
	}
}
