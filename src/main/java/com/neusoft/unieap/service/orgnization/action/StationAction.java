/*
 * Serves the organization module's station (post) screens: creating, updating and removing
 * stations, reporting their details, and feeding lazily expanded selection trees of dimensions,
 * units, users and stations. Each handler reads request parameters, calls one or more of the
 * services held in the fields, and writes its reply straight to the response, returning null so
 * Struts forwards nowhere; only begin picks a forward. Plain-text replies join fields with "&" and
 * lists with ","; tree replies are JSON arrays of node objects carrying id, text, nodeType and,
 * for units, a disabled flag. A tree starts with a "root" request, and the client expands a node
 * by sending back its nodeType, dimID and unitID or stationID. The private helpers getAdminRoleID,
 * hasAdminRole and isInManagedUnits decide which units the logged-in administrator may act on, and
 * the role ID "adminRole" lifts every such restriction.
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

public class StationAction extends BaseAction {

    /**
     * Each service is looked up by bean name from the context that getCtx returns, once, when the
     * action instance is built; every handler then works through these references.
     */
    private IStationService stationService = (IStationService) this.getCtx()
            .getBean("stationService");

    private IUserService userService = (IUserService) this.getCtx().getBean(
            "userService");

    /**
     * Used only for getManagedUnitIDs, whose result decides which unit nodes the trees mark as
     * disabled.
     */
    private IRoleService roleService = (IRoleService) this.getCtx().getBean(
            "roleService");

    private IUnitService unitService = (IUnitService) this.getCtx().getBean(
            "unitService");

    /**
     * Supplies either the full dimension list or the default dimension for root-level tree
     * requests.
     */
    private IDimensionService dimensionService = (IDimensionService) this
            .getCtx().getBean("dimensionService");

    /**
     * Entry-page gate: replies with the "error" forward when the module is switched off, or when
     * the login user holds no administrative role and super-administrator mode is off; every other
     * case gets the "begin" forward.
     */
    public ActionForward begin(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        if (!OrgnizationConfig.isEnabled) {
            return mapping.findForward("error");
        }

        boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
        // A null and an empty role array both count as holding no role; in super-administrator
        // mode such a user still reaches the page.
        if ((roleIDs == null) || (roleIDs.length == 0)) {
            if (!isSuperMode) {
                return mapping.findForward("error");
            }
        }
        return mapping.findForward("begin");
    }

    /**
     * Creates a station and replies "id&name&desc&flag", where flag is "true" when no superiorID
     * was sent and "false" when one was, so the client can tell whether the new station sits at
     * the top or under another station.
     */
    public ActionForward add(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String superiorID = request.getParameter("superiorID");
        String unitID = request.getParameter("unitID");
        String stationName = request.getParameter("stationName");
        String desc = request.getParameter("desc");
        String startTime = request.getParameter("startTime");
        String endTime = request.getParameter("endTime");
        String[] s_users;
        String users = request.getParameter("usersHidden");
        String maxCounts = request.getParameter("maxCounts");
        String exStations = request.getParameter("exStationsHidden");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d_endTime = null;
        Date d_startTime = null;
        // Missing or empty dates stay null; any other text goes through the yyyy-MM-dd format, and
        // text it cannot parse throws ParseException out of the handler before anything is saved.
        if ((startTime != null) && (!startTime.equals("")))
            d_startTime = df.parse(startTime);
        if ((endTime != null) && (!endTime.equals("")))
            d_endTime = df.parse(endTime);
        // "u1,u2" becomes {"u1","u2"}. An empty field must not reach split, because "".split(",")
        // returns a one-element array holding an empty string, not an empty array.
        if ((users != null) && (users.length() > 0))
            s_users = users.split(",");
        else
            s_users = new String[0];

        String[] s_exStations;
        if ((exStations != null) && (exStations.length() > 0))
            s_exStations = exStations.split(",");
        else
            s_exStations = new String[0];

        // maxCounts is required: a missing or non-numeric value throws NumberFormatException
        // before the save.
        int i_maxCounts = Integer.parseInt(maxCounts);
        Map extInfo = new HashMap();
        // Extended properties configured for "station" are read from parameters prefixed
        // "station_", so a property named code comes from station_code; a property absent from the
        // request is stored with a null value.
        String[] names = ExtendInfoUtil.getPropertyNames("station");
        String value;
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                value = request.getParameter("station_" + names[i]);
                extInfo.put(names[i], value);
            }
        }

        String stationID = this.stationService.saveStation(superiorID, unitID,
                stationName, desc, d_startTime, d_endTime, s_exStations,
                i_maxCounts, s_users, extInfo);

        // String concatenation turns a missing desc into the text "null" in the reply.
        String result = stationID + "&" + stationName + "&" + desc;

        if ((superiorID != null) && (!superiorID.equals(""))) {
            result += "&false";
        } else {
            result += "&true";
        }

        response.getWriter().write(result);
        return null;
    }

    /**
     * Same parameter handling as add, but the station is chosen by stationID and has no superior;
     * the reply is "id&name&desc" with no flag field.
     */
    public ActionForward update(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String stationID = request.getParameter("stationID");
        String stationName = request.getParameter("stationName");
        String desc = request.getParameter("desc");
        String startTime = request.getParameter("startTime");
        String endTime = request.getParameter("endTime");
        String[] s_users;
        String users = request.getParameter("usersHidden");
        String maxCounts = request.getParameter("maxCounts");
        String exStation = request.getParameter("exStationsHidden");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Date d_startTime = null;
        Date d_endTime = null;

        if ((startTime != null) && (!startTime.equals(""))) {
            d_startTime = df.parse(startTime);
        }

        if ((endTime != null) && (!endTime.equals(""))) {
            d_endTime = df.parse(endTime);
        }

        if ((users != null) && (users.length() > 0))
            s_users = users.split(",");
        else
            s_users = new String[0];
        String[] s_exStation;
        if ((exStation != null) && (exStation.length() > 0))
            s_exStation = exStation.split(",");
        else {
            s_exStation = new String[0];
        }

        int i_maxCounts = Integer.parseInt(maxCounts);

        Map extInfo = new HashMap();
        String[] names = ExtendInfoUtil.getPropertyNames("station");
        String value;
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                value = request.getParameter("station_" + names[i]);
                extInfo.put(names[i], value);
            }
        }
        // The same extended-property map as in add is passed, so every configured property is
        // written, null where the request omitted it.
        this.stationService.updateStation(stationID, stationName, desc,
                d_startTime, d_endTime, s_exStation, i_maxCounts, s_users,
                extInfo);

        String result = stationID + "&" + stationName + "&" + desc;

        response.getWriter().write(result);
        return null;
    }

    /**
     * Replies with an empty body on success. Only StationHasDirectStationsException is caught,
     * turning into a fixed failure message; any other exception from the service propagates to
     * Struts.
     */
    public ActionForward remove(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String result = "";
        String stationID = request.getParameter("stationID");
        try {
            this.stationService.removeStation(stationID);
        } catch (StationHasDirectStationsException e) {
            result = "删除失败";
            response.getWriter().write(result);
        }
        return null;
    }

    /**
     * Works in two modes. With a stationID it lists that station's direct sub stations as folder
     * nodes; without one it returns a one-element array holding the unit's leader station,
     * additionally flagged with options and cmpId.
     */
    public ActionForward getStationByUnitID(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        Station station = null;

        String unitID = request.getParameter("unitID");
        String stationID = request.getParameter("stationID");
        JSONArray array = new JSONArray();
        if ((stationID != null) && (!(stationID.equals("")))) {
            ArrayList stations = (ArrayList) this.stationService
                    .getDirectStationsByStationID(stationID, true, true);

            // A node whose put throws JSONException is logged and left out, because array.put sits
            // inside the try.
            for (int i = 0; i < stations.size(); i++) {
                JSONObject j = new JSONObject();
                station = (Station) stations.get(i);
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
        } else {
            station = this.stationService.getLeaderStationByUnitID(unitID, true,
                    true);

            // No leader station means nothing is written, so the client receives an empty body
            // rather than "[]".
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
                j.put("options", true);
                j.put("cmpId", station.getId());
                j.put("nodeType", "station");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Here array.put follows the try, so a node is appended even if a put failed partway
            // and left it half filled.
            array.put(j);
            response.getWriter().write(array.toString());
            return null;
        }
        response.getWriter().write(array.toString());
        return null;
    }

    /**
     * Lists direct sub stations as leaf nodes that the client must not edit or delete; it is a
     * flat list, so nothing here expands further.
     */
    public ActionForward getDirectStationsByStationID(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String stationID = request.getParameter("stationID");

        ArrayList stations = (ArrayList) this.stationService
                .getDirectStationsByStationID(stationID);

        JSONArray array = new JSONArray();
        for (int i = 0; i < stations.size(); i++) {
            JSONObject j = new JSONObject();
            Station station = (Station) stations.get(i);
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
     * Writes "false" when no data element is configured for "station"; otherwise writes the text
     * that dataToScript generates for it.
     */
    public ActionForward hasExtInfo(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        Element result = ExtendInfoUtil.getDataElement("station");
        StringBuffer result2;

        if (result == null) {
            response.getWriter().write("false");
        } else {
            result2 = ExtendInfoUtil.dataToScript("station");
            response.getWriter().write(result2.toString());
        }

        return null;
    }

    /**
     * Builds a query-string style reply from the station's stored extended info. For properties
     * {id, a, b} with values 1 and 2 the loop builds "&station_a=1&station_b=2" and the leading
     * "&" is then cut off; "id" is always skipped.
     */
    public ActionForward getExtInfo(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String stationID = request.getParameter("stationID");
        Map extendInfo = this.stationService.getExtendInfo(stationID);
        String[] names;
        String result = "";
        names = ExtendInfoUtil.getPropertyNames("station");
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (!("id".equals(names[i]))) {
                    // A property missing from the stored map appears as "=null", since Map.get
                    // returns null and concatenation prints it.
                    result = result + "&station_" + names[i] + "="
                            + extendInfo.get(names[i]);
                }
            }
        }
        // Only strip the first character when something was appended; with no properties the reply
        // stays empty.
        if (!("".equals(result))) {
            result = result.substring(1);
        }
        response.getWriter().write(result);
        return null;
    }
    
	/**
	 * Lists the users of one unit as {userID, account} pairs, wrapped as {datalist:[...]} with the
	 * key written unquoted. All exceptions, including IOException from the writer, are caught and
	 * printed, so this handler declares no throws.
	 */
	public ActionForward getUsersByUnitID(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		String[] unitIDs = new String[1];
		unitIDs[0] = request.getParameter("unitID");
		
		// The unit array always holds exactly one ID, taken straight from the unitID parameter,
		// which may be null.
		List users = userService.getUsers(unitIDs,"","","","",-1,-1);

		JSONArray array = new JSONArray();
		for (int i = 0; i < users.size(); i++) {
			JSONObject j = new JSONObject();
			User user = (User) users.get(i);
			try {
				j.put("userID", user.getId());
				j.put("account", user.getAccount());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.put(j);
		}
		try {
			response.getWriter().write("{datalist:"+array.toString()+"}");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}


	/**
	 * Feeds the user-picker tree. "root" yields dimensions or top units, "dimension" yields that
	 * dimension's units, and "unit" yields the unit's users followed by its direct sub units; any
	 * other nodeType gives "[]".
	 */
	public ActionForward getManagedUsers(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String nodeType = request.getParameter("nodeType");
		String unitID = request.getParameter("unitID");
		String dimID = request.getParameter("dimID");
		String disabled = request.getParameter("disabled");

		JSONArray array = new JSONArray();
		List allkinds = new ArrayList();
		// Computed once up front; only the super-administrator branches use it, to pick between
		// all units and the user's highest units.
		boolean isAdminRole = hasAdminRole();

		// nodeType must be present, since the comparison is called on it.
		if (nodeType.equalsIgnoreCase("root")) { 
			if (OrgnizationConfig.DIMENSION_SUPPORT) { 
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
			} else { 
				// Without dimension support the tree skips the dimension level, and the dimID
				// parameter is overwritten with the default dimension's ID before units are
				// loaded.
				Dimension defaultDim = dimensionService.getDefaultDimension();
				dimID = defaultDim.getId();
				String adminRoleID = null;
				// In super-administrator mode nothing is disabled: holders of adminRole see every
				// unit of the dimension, and other users see the highest units tied to their
				// account.
				if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) { 
					String userName = SecurityFactory.getInstance()
							.getSecurityUser().getUsername(); 
					allkinds = isAdminRole ? unitService
							.getUnitsByDimensionID(dimID) : userService
							.getHighestUnitsByAccount(userName, dimID);
					Unit unit = null;
					for (int i = 0; i < allkinds.size(); i++) {
						unit = (Unit) allkinds.get(i);
						JSONObject j = new JSONObject();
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

					// Outside super-administrator mode an administrative role is required; without
					// one the handler returns before writing, giving an empty body.
					adminRoleID = getAdminRoleID(); 
					if (adminRoleID == null) {
						return null;
					}

					allkinds = unitService.getUnitsByDimensionID(dimID);
					String[] arrUnitIDs=new String[allkinds.size()];
					for(int k=0;k<allkinds.size();k++){
						arrUnitIDs[k]=((Unit)allkinds.get(k)).getId();
					}
					List managedUnitIDs = null;
					// For adminRole managedUnitIDs stays null, which is harmless because the
					// disabled test below short-circuits on the role check before isInManagedUnits
					// runs.
					if(!adminRoleID.equalsIgnoreCase("adminRole")){   
						managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID, arrUnitIDs);
					}
					Unit unit = null;
					for (int i = 0; i < allkinds.size(); i++) {
						unit = (Unit) allkinds.get(i);
						JSONObject j = new JSONObject();
						j.put("id", unit.getId());
						j.put("nodeType", "unit");
						j.put("text", unit.getName());
						j.put("cls", "folder");
						j.put("iconCls", "unit");
						j.put("qtip", unit.getDescription());
						j.put("dimID", dimID);
						// For role r1 managing only U1 of units {U1, U2}, U1 gets disabled false
						// and U2 gets disabled true.
						if(!adminRoleID.equalsIgnoreCase("adminRole")&&!isInManagedUnits(unit.getId(),managedUnitIDs))
							j.put("disabled", true);
						else
							j.put("disabled", false);
						array.put(j);
					}
				}
			}
		} else if (nodeType.equalsIgnoreCase("dimension")) { 

			String adminRoleID = null;

			// Here the restricted path comes first; the super-administrator path in the else
			// mirrors the root branch above.
			if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) { 
				adminRoleID = getAdminRoleID(); 
				if (adminRoleID == null) {
					return null;
				}
				allkinds = unitService.getUnitsByDimensionID(dimID);
				String[] arrUnitIDs=new String[allkinds.size()];
				for(int k=0;k<allkinds.size();k++){
					arrUnitIDs[k]=((Unit)allkinds.get(k)).getId();
				}
				List managedUnitIDs = null;
				if(!adminRoleID.equalsIgnoreCase("adminRole")){   
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID, arrUnitIDs);
				}
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					if(!adminRoleID.equalsIgnoreCase("adminRole")&&!isInManagedUnits(unit.getId(),managedUnitIDs))
						j.put("disabled", true);
					else
						j.put("disabled", false);
					array.put(j);
				}
			} else { 
				String userName = SecurityFactory.getInstance()
						.getSecurityUser().getUsername(); 
				allkinds = isAdminRole ? unitService
						.getUnitsByDimensionID(dimID) : userService
						.getHighestUnitsByAccount(userName, dimID);
				Unit unit = null;

				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					
					JSONObject j = new JSONObject();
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
		}else if (nodeType.equalsIgnoreCase("unit") && unitID != null && !"".equals(unitID)) {
			String adminRoleID=null;
			if(OrgnizationConfig.SUPERADMINISTRATOR_MODE){
				// The disabled parameter must be present. Users of the clicked unit are listed
				// only when the client says that unit is not disabled, and they come before the
				// sub units in the array.
				if (disabled.equalsIgnoreCase("false")) {
					String[] unitIDs = new String[1];
					unitIDs[0] = unitID;
					List users = userService.getUsersByUnitIDs(unitIDs,false);
					if (users != null) {
						for (int i = 0; i < users.size(); i++) {
							JSONObject j = new JSONObject();
							User user = (User) users.get(i);
							j.put("id", user.getId());
							j.put("text", user.getAccount());
							j.put("iconCls", "person");
							j.put("leaf", true);
							j.put("checked", false);
							j.put("nodeType", "user");
							array.put(j);
						}
					}
				}
				// Sub units in super-administrator mode are never disabled, whatever the caller's
				// role.
				allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID);
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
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
			}else{
				adminRoleID=getAdminRoleID();
				List managedUnitIDs = null;
				// An adminRole holder sees a unit's users even when the client marked the unit
				// disabled; other roles see them only for enabled units.
				if(adminRoleID.equalsIgnoreCase("adminRole")||disabled.equalsIgnoreCase("false")){
					String[] unitIDs=new String[1];
					unitIDs[0]=unitID;
					List users=userService.getUsersByUnitIDs(unitIDs,false);
					if(users!=null){
						for(int i=0;i<users.size();i++){
							JSONObject j=new JSONObject();
							User user=(User)users.get(i);
							j.put("id", user.getId());
							j.put("text", user.getAccount());
							j.put("iconCls", "person");
							j.put("leaf", true);
							j.put("checked", false);
							j.put("nodeType", "user");
							array.put(j);
						}
					}
				}
				allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID);
				managedUnitIDs = null;
				// The managed-unit lookup covers only the direct sub units just loaded, so each
				// expansion asks the role service again for that level.
				if(!adminRoleID.equalsIgnoreCase("adminRole")){   
					String[] arrUnitIDs=new String[allkinds.size()];
					for(int k=0;k<allkinds.size();k++){
						arrUnitIDs[k]=((Unit)allkinds.get(k)).getId();
					}
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID, arrUnitIDs);
				}
				Unit unit = null;
				for(int i=0;i<allkinds.size();i++){
					unit=(Unit)allkinds.get(i);
					JSONObject j=new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					if(!adminRoleID.equalsIgnoreCase("adminRole")&&!isInManagedUnits(unit.getId(),managedUnitIDs))
						j.put("disabled", true);
					else
						j.put("disabled", false);
					array.put(j);
				}

			}
		}

		response.getWriter().write(array.toString());
		return null;
	}

	/**
	 * Feeds the station-picker tree. It follows the same levels as getManagedUsers, except that a
	 * unit shows its leader station before its sub units, and a "station" node expands into its
	 * direct sub stations; unlike getManagedUsers, unit nodes here are always restricted by the
	 * administrative role, whatever the super-administrator setting.
	 */
	public ActionForward getManagedStations(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String nodeType = request.getParameter("nodeType");
		String unitID = request.getParameter("unitID");
		String stationID = request.getParameter("stationID");
		String dimID = request.getParameter("dimID");
		String disabled = request.getParameter("disabled");

		Station station = null;

		JSONArray array = new JSONArray();

		List allkinds = new ArrayList();

		if (nodeType.equalsIgnoreCase("root")) { 
			if (OrgnizationConfig.DIMENSION_SUPPORT) { 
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
			}else{ 
				// The role is checked before the default dimension is fetched, so a user without
				// an administrative role gets an empty body.
				String adminRoleID = getAdminRoleID(); 
				if (adminRoleID == null) {
					return null;
				}
				Dimension defaultDim = dimensionService.getDefaultDimension();
				dimID = defaultDim.getId();
				allkinds = unitService.getUnitsByDimensionID(dimID);
				String[] arrUnitIDs=new String[allkinds.size()];
				for(int k=0;k<allkinds.size();k++){
					arrUnitIDs[k]=((Unit)allkinds.get(k)).getId();
				}
				List managedUnitIDs = null;
				if(!adminRoleID.equalsIgnoreCase("adminRole")){
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID, arrUnitIDs);
				}
				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					if(!adminRoleID.equalsIgnoreCase("adminRole")&&!isInManagedUnits(unit.getId(),managedUnitIDs))
						j.put("disabled", true);
					else
						j.put("disabled", false);
					array.put(j);
				}
			}
		} else if (nodeType.equalsIgnoreCase("dimension")) {
			String adminRoleID = getAdminRoleID(); 
			if (adminRoleID == null) {
				return null;
			}
			allkinds = unitService.getUnitsByDimensionID(dimID);
			String[] arrUnitIDs=new String[allkinds.size()];
			for(int k=0;k<allkinds.size();k++){
				arrUnitIDs[k]=((Unit)allkinds.get(k)).getId();
			}
			List managedUnitIDs = null;
			if(!adminRoleID.equalsIgnoreCase("adminRole")){
				managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID, arrUnitIDs);
			}
			Unit unit = null;
			for (int i = 0; i < allkinds.size(); i++) {
				unit = (Unit) allkinds.get(i);
				JSONObject j = new JSONObject();
				j.put("id", unit.getId());
				j.put("nodeType", "unit");
				j.put("text", unit.getName());
				j.put("cls", "folder");
				j.put("iconCls", "unit");
				j.put("qtip", unit.getDescription());
				j.put("dimID", dimID);
				if(!adminRoleID.equalsIgnoreCase("adminRole")&&!isInManagedUnits(unit.getId(),managedUnitIDs))
					j.put("disabled", true);
				else
					j.put("disabled", false);
				array.put(j);
			}
		} else if (nodeType.equalsIgnoreCase("unit")) {
			if (unitID != null && !"".equals(unitID)) {
				String adminRoleID = getAdminRoleID();
				if (adminRoleID == null) {
					return null;
				}
				// The leader station is offered only to adminRole or when the clicked unit is
				// enabled; the disabled parameter must then be present, since it is read unless
				// the role is adminRole.
				if(adminRoleID.equalsIgnoreCase("adminRole")||disabled.equalsIgnoreCase("false")){
					station = stationService.getLeaderStationByUnitID(unitID);
					if (station != null) {
						JSONObject j = new JSONObject();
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
				// Sub units are listed even when the clicked unit itself was disabled, so a user
				// can still drill down to managed units beneath it.
				allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID);
				List managedUnitIDs = null;
				if(!adminRoleID.equalsIgnoreCase("adminRole")){   
					String[] arrUnitIDs=new String[allkinds.size()];
					for(int k=0;k<allkinds.size();k++){
						arrUnitIDs[k]=((Unit)allkinds.get(k)).getId();
					}
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID, arrUnitIDs);
				}
				Unit unit = null;
				for(int i=0;i<allkinds.size();i++){
					unit=(Unit)allkinds.get(i);
					JSONObject j=new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", unit.getName());
					j.put("cls", "folder");
					j.put("iconCls", "unit");
					j.put("qtip", unit.getDescription());
					j.put("dimID", dimID);
					if(!adminRoleID.equalsIgnoreCase("adminRole")&&!isInManagedUnits(unit.getId(),managedUnitIDs))
						j.put("disabled", true);
					else
						j.put("disabled", false);
					array.put(j);
				}
			}
		}else if (nodeType.equalsIgnoreCase("station")) {
			// Station nodes carry no role check; any direct sub station is returned with checked
			// false.
			ArrayList stations = (ArrayList) stationService.getDirectStationsByStationID(stationID);
			if (stations != null) {
				for (int i = 0; i < stations.size(); i++) {
					JSONObject j = new JSONObject();
					station = (Station) stations.get(i);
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
     * Replies "start&end&userIDs&maxCount&exStationIDs&exStationNames&accounts". For stationed
     * users u1/a and u2/b and no exclusions, the middle fields read "u1,u2" and "a,b", and both
     * exclusion fields are empty.
     */
    public ActionForward getStationDetails(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String stationID = request.getParameter("stationID");

        // Only a missing stationID ends the request here, with an empty body; an empty one is
        // still passed to the service.
        if (stationID == null)
            return null;
        Station station = this.stationService.getStationByID(stationID, false,
                false);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String startTime = "";
        String endTime = "";
        String userIDs;
        // Without a time constraint both date fields stay empty; with one, each missing bound
        // gives an empty field while a present bound is formatted as yyyy-MM-dd.
        if (station.getTimeConstraint() != null) {
            startTime = (station.getTimeConstraint()
                    .getAvailableTimeBegin() == null) ? ""
                    : df.format(station.getTimeConstraint()
                            .getAvailableTimeBegin());
            endTime = (station.getTimeConstraint().getAvailableTimeEnd() == null) ? ""
                    : df.format(station.getTimeConstraint()
                            .getAvailableTimeEnd());
        }

        userIDs = "";
        String accounts = "";
        List stationedUsersList = this.stationService.getStationedUsersByStationID(stationID);

        User user = null;

        for (int i = 0; i < stationedUsersList.size(); i++) {
            user = (User) stationedUsersList.get(i);
            // A comma goes in before every entry but the first, and IDs and accounts gain their
            // separators together so both lists stay aligned position by position.
            if (!(userIDs.equals(""))) {
                userIDs = userIDs + ",";
                accounts = accounts + ",";
            }
            userIDs = userIDs + user.getId();
            accounts = accounts + user.getAccount();
        }

        String exStationIDs = "";
        String exStationNames = "";
        List exclusionStationsList = this.stationService
                .getExclusionStations(stationID);

        Station exStation = null;

        for (int i = 0; i < exclusionStationsList.size(); i++) {
            exStation = (Station) exclusionStationsList.get(i);
            if (!(exStationIDs.equals(""))) {
                exStationIDs = exStationIDs + ",";
                exStationNames = exStationNames + ",";
            }
            exStationIDs = exStationIDs + exStation.getId();
            exStationNames = exStationNames + exStation.getName();
        }

        // The maximum count comes from the station's number constraint, which this code reads
        // without a null check.
        int i_maxCounts = station.getNumberConstraint().getNumbers();
        String result = startTime + "&" + endTime + "&" + userIDs + "&"
                + i_maxCounts + "&" + exStationIDs + "&" + exStationNames + "&"
                + accounts;

        response.getWriter().write(result);
        return null;
    }

    /**
     * Replies "id&name&desc" for the unit's leader station, or an empty body when unitID is
     * missing or the unit has no leader station.
     */
    public ActionForward getLeaderStationByUnitID(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String unitID = request.getParameter("unitID");
        if (unitID == null)
            return null;

        Station leaderStation = this.stationService
                .getLeaderStationByUnitID(unitID);

        if (leaderStation == null) {
            return null;
        }
        String result = leaderStation.getId() + "&" + leaderStation.getName()
                + "&" + leaderStation.getDescription();

        response.getWriter().write(result);
        return null;
    }
    
    /**
     * Feeds a units-only tree, used where stations and users are not needed. Node text is the
     * unit's alias in the requested dimension and the tooltip is its real name; every unit level
     * is filtered by the administrative role and the managed-unit list.
     */
    public ActionForward getDimUnitTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String type = request.getParameter("nodeType");
		String unitID = request.getParameter("unitID");
		String dimID = request.getParameter("dimID");
		List allkinds = new ArrayList();
		JSONArray array = new JSONArray();

		// The constant comes first in these comparisons, so a missing nodeType matches nothing and
		// the reply is "[]".
		if ("root".equalsIgnoreCase(type)) { 
			if (OrgnizationConfig.DIMENSION_SUPPORT) { 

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
			} else {
				String adminRoleID = getAdminRoleID(); 
				if (adminRoleID == null) {
					return null;
				}		
				// As in the other trees, dimID from the request is replaced by the default
				// dimension when dimensions are off.
				Dimension defaultDim = dimensionService.getDefaultDimension();
				dimID = defaultDim.getId();
				List managedUnitIDs = null;
				allkinds = unitService.getUnitsByDimensionID(dimID);
				String[] arrUnitIDs = new String[allkinds.size()];
				for (int k = 0; k < allkinds.size(); k++) {
					arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
				}
				if (!adminRoleID.equalsIgnoreCase("adminRole")) {
					managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
							arrUnitIDs);
				}

				Unit unit = null;
				for (int i = 0; i < allkinds.size(); i++) {
					unit = (Unit) allkinds.get(i);
					JSONObject j = new JSONObject();
					j.put("id", unit.getId());
					j.put("nodeType", "unit");
					j.put("text", getUnitAliasName(unit, dimID));
					j.put("iconCls", "unit");
					j.put("cls", "folder");
					j.put("qtip", unit.getName());
					j.put("dimID", dimID);
					if (!adminRoleID.equalsIgnoreCase("adminRole")
							&& !isInManagedUnits(unit.getId(), managedUnitIDs))
						j.put("disabled", true);
					else
						j.put("disabled", false);
					array.put(j);
				}
			}
		} else if ("dimension".equalsIgnoreCase(type)) { 
			String adminRoleID = getAdminRoleID(); 	
			if (adminRoleID == null) {
				return null;
			} 

			List managedUnitIDs = null;
			allkinds = unitService.getUnitsByDimensionID(dimID);
			String[] arrUnitIDs = new String[allkinds.size()];
			for (int k = 0; k < allkinds.size(); k++) {
				arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
			}
			if (!adminRoleID.equalsIgnoreCase("adminRole")) {
				managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
						arrUnitIDs);
			}
			Unit unit = null;
			for (int i = 0; i < allkinds.size(); i++) {

				unit = (Unit) allkinds.get(i);
				JSONObject j = new JSONObject();
				j.put("id", unit.getId());
				j.put("nodeType", "unit");
				j.put("text", getUnitAliasName(unit, dimID));
				j.put("iconCls", "unit");
				j.put("cls", "folder");
				j.put("qtip", unit.getName());
				j.put("dimID", dimID);
				if (!adminRoleID.equalsIgnoreCase("adminRole")
						&& !isInManagedUnits(unit.getId(), managedUnitIDs))
					j.put("disabled", true);
				else
					j.put("disabled", false);
				array.put(j);
			}
		} else if ("unit".equalsIgnoreCase(type)) {
			String adminRoleID = getAdminRoleID();
			if (adminRoleID == null) {
				return null;
			}
			List managedUnitIDs = null;
			// Unit-level children are built without cls "folder", unlike the top-level unit nodes
			// above.
			allkinds = unitService.getDirectSubUnitsByUnitID(dimID, unitID);
			String[] arrUnitIDs = new String[allkinds.size()];
			for (int k = 0; k < allkinds.size(); k++) {
				arrUnitIDs[k] = ((Unit) allkinds.get(k)).getId();
			}
			if (!adminRoleID.equalsIgnoreCase("adminRole")) {
				managedUnitIDs = roleService.getManagedUnitIDs(adminRoleID,
						arrUnitIDs);
			}
			for (int i = 0; i < allkinds.size(); i++) {

				JSONObject j = new JSONObject();
				Unit unit = (Unit) allkinds.get(i);

				j.put("id", unit.getId());
				j.put("text", getUnitAliasName(unit, dimID));
				j.put("qtip", unit.getName());
				j.put("iconCls", "unit");
				j.put("nodeType", "unit");
				j.put("dimID", dimID);

				if (!adminRoleID.equalsIgnoreCase("adminRole")
						&& !isInManagedUnits(unit.getId(), managedUnitIDs))
					j.put("disabled", true);
				else
					j.put("disabled", false);
				array.put(j);
			}
		}
		response.getWriter().write(array.toString());
		return null;

	}

    /**
     * Replies "false" when any user in userIDs is already stationed at any of the listed exclusion
     * stations, otherwise "true". With exStationIDs "s1,s2" and userIDs "u3", if s1 has users {u1,
     * u3} the scan stops at u3 and s2 is never loaded.
     */
    public ActionForward checkExStations(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String exStationIDs = request.getParameter("exStationIDs");
        String userIDs = request.getParameter("userIDs");
        // Both parameters are required, because split is called on each; empty entries produced by
        // the split are skipped below.
        String[] exStationIDsArr = exStationIDs.split(",");
        String[] userIDsArr = userIDs.split(",");
        Station exStation = null;
        Set usersSet = null;
        String userID = null;
        String result = "true";
        for (int i = 0; i < exStationIDsArr.length; i++) {
            // The inner break only leaves the user loop, so this check ends the outer loop on the
            // next pass once a conflict is found.
            if (result.equals("false")) {
                break;
            }
            if ((exStationIDsArr[i] != null) && (!(exStationIDsArr[i].equals(""))))
            {
                exStation = this.stationService.getStationByID(
                        exStationIDsArr[i], true, false);
                usersSet = exStation.getStationedUsers();
                for (Iterator iterator = usersSet.iterator(); iterator.hasNext();) {
                    // Each stationed user's ID comes from the StationedUser composite key, and
                    // isInUserIDs compares it ignoring case.
                    userID = ((StationedUser) iterator.next()).getId().getUserId();
                    if (isInUserIDs(userID, userIDsArr)) {
                        result = "false";
                        break;
                    }
                }

            }
        }

        response.getWriter().write(result);
        return null;
    }

    /**
     * Replies "true" when the station has no direct sub stations, including when the service
     * returns null; otherwise "false".
     */
    public ActionForward isLeaf(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String stationID = request.getParameter("stationID");

        String result = "true";
        List subStationList = this.stationService
                .getDirectStationsByStationID(stationID);
        if ((subStationList != null) && (subStationList.size() > 0)) {
            result = "false";
        }
        response.getWriter().write(result);
        return null;
    }

    /**
     * Lets the client mirror the server's super-administrator setting; the reply is the text
     * "true" or "false".
     */
    public ActionForward isSuperAdminMode(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String flag = OrgnizationConfig.SUPERADMINISTRATOR_MODE ? "true"
                : "false";

        response.getWriter().write(flag);
        return null;
    }

    /**
     * Linear, case-insensitive membership test; userID must not be null, since equalsIgnoreCase is
     * called on it.
     */
    private boolean isInUserIDs(String userID, String[] userIDsArr) {
        for (int i = 0; i < userIDsArr.length; i++) {
            if (userID.equalsIgnoreCase(userIDsArr[i]))
                return true;
        }
        return false;
    }

    /**
     * Station-only tree rooted at a unit's leader station: "root" returns that station, "station"
     * returns direct sub stations, and any other nodeType returns "[]". This handler reads the
     * unit from the parameter "unitId", not "unitID" as the others do.
     */
    public ActionForward getStationsByUnitIdForDownTree(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String nodeType = request.getParameter("nodeType");
        String unitID = request.getParameter("unitId");
        String stationID = request.getParameter("stationID");
        JSONArray array = new JSONArray();
        Station station = null;
        // "root" is matched case-sensitively, while "station" below ignores case.
        if ("root".equals(nodeType)) {
            JSONObject j = new JSONObject();
            station = this.stationService.getLeaderStationByUnitID(unitID);
            if (station != null) {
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
        }
        else if("station".equalsIgnoreCase(nodeType)){
        	 ArrayList stations = (ArrayList) this.stationService.getDirectStationsByStationID(stationID);
        	 if ((stations != null) && (stations.size() > 0)) {
                 for (int i = 0; i < stations.size(); i++) {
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
     * A null list means nothing is managed, so every unit tested against it counts as unmanaged
     * and the callers disable it unless the role is adminRole. Elements are compared through
     * toString, ignoring case.
     */
    private boolean isInManagedUnits(String unitID, List managedUnitIDs) {
        if (managedUnitIDs == null) {
            return false;
        }
        for (int i = 0; i < managedUnitIDs.size(); i++) {
            if (unitID.equalsIgnoreCase(managedUnitIDs.get(i).toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns only the first administrative role ID of the login user, so a user holding several
     * such roles is judged by whichever one comes first; null when the user has none.
     */
    private String getAdminRoleID() {
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
        if (roleIDs.length > 0)
            return roleIDs[0];
        else {
            return null;
        }
    }
    
	/**
	 * Writes the name of the station whose ID arrives as superStationID, with no separators or
	 * other fields.
	 */
	public ActionForward getStationNameByID(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String superStationID = request.getParameter("superStationID");
		Station station = stationService.getStationByID(superStationID);
		String stationName = station.getName();
		response.getWriter().write(stationName);
		return null;
	}

    // Uses the unit's alias in the given dimension when one is set
    private String getUnitAliasName(Unit unit, String dimID) {
        // The unit's own name is the fallback. The dimension ID is matched ignoring case, and an
        // empty alias is ignored; if more than one entry matched, the last one iterated would win.
        String aliasName = unit.getName();
        Iterator iter = unit.getMultidimensionalUnits().iterator();
        while (iter.hasNext()) {
            MultidimensionalUnit multDimUnit = (MultidimensionalUnit) iter
                    .next();
            if (multDimUnit.getId().getDimensionId().equalsIgnoreCase(dimID)
                    && multDimUnit.getAliasName() != null
                    && (!multDimUnit.getAliasName().equals(""))) {
                aliasName = multDimUnit.getAliasName();
            }
        }
        return aliasName;
    }
    
    /**
     * Unlike getAdminRoleID, this searches three role categories and reports whether any of the
     * returned IDs equals "adminRole", ignoring case; it decides in getManagedUsers whether the
     * user sees every unit or only their highest ones.
     */
    private boolean hasAdminRole() {
		String[] roleIDs = SecurityFactory.getInstance()
				.getAuthorityManager().getRoleIDsByLoginUser(
						new String[] { "administrativeRole", "station", "businessRole" }); 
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
