/*
 * Serves the organization-management screens through Struts handlers for business users,
 * administrators, business roles and the dimension, unit and station trees. Most handlers read
 * request parameters, call the five service beans held in fields, write a plain-text "&"-separated
 * record or a JSON document straight to the response, and return null so Struts forwards nowhere.
 * Only the begin* handlers return a forward. Visibility depends on two things read on every call:
 * the global OrgnizationConfig.SUPERADMINISTRATOR_MODE switch, and the login user's roles, checked
 * through isAdminRole() and the first administrativeRole ID. An adminRole account sees everything,
 * while other administrators are narrowed to the unit and station IDs their role manages.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.exception.UserAccountAlreadyExistException;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IStationService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.orgnization.util.CrytogramUtil;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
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

/**
 * Handler methods share no per-request state: each one reads what it needs from the request and
 * the security context. The only instance state is the service beans, so one instance can serve
 * concurrent requests as long as those beans can.
 */
public class UserAction extends BaseAction {

	/**
	 * All five service fields are looked up by bean name from getCtx() while the action is being
	 * constructed, so that context must already be available when Struts creates this instance.
	 */
	private IUserService userService = (IUserService) getCtx().getBean(
			"userService");
	
	/**
	 * roleService answers which unit and station IDs an administrative role manages, and it also
	 * resolves business role names.
	 */
	private IRoleService roleService = (IRoleService) getCtx().getBean(
	"roleService");
	
	private IDimensionService dimensionService =(IDimensionService) getCtx().getBean(
	"dimensionService");
	
	/**
	 * stationService supplies a unit's leader station and a station's direct child stations for
	 * the station tree.
	 */
	private IStationService stationService=(IStationService) getCtx().getBean(
	"stationService");
	
	/**
	 * unitService lists the units of a dimension and a unit's direct sub-units, which the unit
	 * tree nodes are built from.
	 */
	private IUnitService unitService=(IUnitService) getCtx().getBean(
	"unitService");
	/**打开安全管理窗口
	 */
	public ActionForward beginAdmin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		// The security-manager page opens only when the organization module is enabled and
		// super-admin mode is off; any other combination is sent to the error forward.
		if (!(OrgnizationConfig.isEnabled&&!OrgnizationConfig.SUPERADMINISTRATOR_MODE))
			return mapping.findForward("error");
		//超级管理员？
		boolean isSuperAdminMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
		//是不是管理员
	    String[] adminRoleIDs = SecurityFactory.getInstance()
				.getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole" });
        
		// The guard above already returned when super-admin mode is on, so at this point the
		// forward depends on the login user holding at least one role of type administrativeRole.
		if ((adminRoleIDs != null) && (adminRoleIDs.length != 0)
				|| isSuperAdminMode) {
			return mapping.findForward("securityManager");
		} else {
			return mapping.findForward("error");
		}
	}

    
	/**打开人员配置窗口
	 */
	public ActionForward beginUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Unlike beginAdmin, this check lets the person-manager page open in super-admin mode as
		// well; only a disabled module is refused up front.
		if (!OrgnizationConfig.isEnabled)
			return mapping.findForward("error");
		boolean isSuperAdminMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
		String[] adminRoleIDs = SecurityFactory.getInstance()
				.getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole" });

		// In super-admin mode anyone reaching this point is forwarded; otherwise the caller needs
		// at least one administrativeRole ID, and a null or empty array leads to the error page.
		if ((adminRoleIDs != null) && (adminRoleIDs.length != 0)
				|| isSuperAdminMode) {
			return mapping.findForward("personManager");
		} else {
			return mapping.findForward("error");
		}
	}
	
	/**
	 * This is the only begin handler with no role check: an enabled module is enough to show the
	 * password-change page to any logged-in user.
	 */
	public ActionForward beginPasswordChange(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (OrgnizationConfig.isEnabled)
		return mapping.findForward("passwordChange");
		else
		{ return mapping.findForward("error");}
	}
	/**
	 * 查询系统是否运行在超级管理员模式下
	 */
	public ActionForward isSuperAdminMode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The response body has the form "<yes|no>&<true|false>". An example is "no&false" when
		// super-admin mode is off and the caller's first administrative role manages more than 500
		// units.
		String flag = "";
		
			if(OrgnizationConfig.SUPERADMINISTRATOR_MODE == true){
			    flag = "yes";
			}else{
			    flag = "no";
			}
			// withinFiveHundred stays true in super-admin mode and for adminRole accounts. Only
			// other administrators have their managed-unit count checked, which matches the
			// 500-unit limit that getUsers applies before it queries.
			boolean withinFiveHundred=true;//管理单位数不超过500标志
			if(OrgnizationConfig.SUPERADMINISTRATOR_MODE == false){
				boolean adm=isAdminRole();//true--管理员    false-不是管理员
				if(!adm){
					String[] users = SecurityFactory
	                		.getInstance().getAuthorityManager()
			                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
					// A caller without any administrativeRole ID gets an empty body instead of the
					// flag pair, so the client has to handle a blank reply.
					if (users.length < 1) {
			            return null;
					}
					// Only the first administrative role ID is considered. If the role manages 501
					// unit IDs, for example, the flag turns false.
					List temp=roleService.getManagedUnitIDs(users[0]);
					if(temp.size()>500)withinFiveHundred=false;
				}
			}
			try {
				response.getWriter().write(flag+"&"+withinFiveHundred);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		return null;
	}
    
    /**
     * Writes "yes" or "no" depending on OrgnizationConfig.DIMENSION_CONSTRAINT. The value is read
     * on each call, so the reply follows the configuration as it is at that moment.
     */
    public ActionForward isDeminsionConstraint (ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
    	String flag = "";
    	if(OrgnizationConfig.DIMENSION_CONSTRAINT == true){
    	    flag = "yes";
    	}else{
    	    flag = "no";
    	}
    	try {
    		response.getWriter().write(flag);
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
		return null;
    }
	/**
	 * 修改密码
	 */
	public ActionForward passwordChange(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String oldPass = request.getParameter("oldPass");
		String newPass = request.getParameter("newPass");
		String yesNo="yes";
		// The current user comes from the organization context bound to this request, so the
		// password check and the update both apply to the logged-in account and never to an ID
		// taken from the request.
		User user = OrgnizationContextHolder.getContext().getCurrentUser();
		String password=user.getPassword();
		// The typed old password is encrypted with the configured algorithm before it is compared,
		// which means the stored password must be in that same encrypted form. The comparison
		// ignores case, so a stored hash in upper-case hex still matches.
		oldPass = CrytogramUtil.encrypt(oldPass,OrgnizationConfig.CRYPTOGRAM_ALGORITHM);
		// On a mismatch the reply is "no" and nothing is updated. The reply is "yes" only after
		// updatePassword has returned without an exception.
		if(!password.equalsIgnoreCase(oldPass))
		{
			yesNo="no";
			try {
				response.getWriter().write(yesNo);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			// newPass is passed to updatePassword exactly as received from the request. Any
			// encryption of the new value happens, if at all, inside the service. An exception
			// here propagates out of the method before anything is written.
			userService.updatePassword(user.getId(), newPass);
			try {
				response.getWriter().write(yesNo);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**是否账户重复*/
	public ActionForward hasSameAccount(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// The reply is "yes" when getUserByAccount finds a user for the account and "no" when it
		// returns null. Any other failure is rethrown as described below.
		String account = request.getParameter("account");
		User user=null;
		try {
			user = userService.getUserByAccount(account);
			if(user==null){
				response.getWriter().write("no");
			}else{
				response.getWriter().write("yes");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The method declares only IOException, so any service exception is wrapped in one.
			// initCause keeps the original exception as the cause for whoever handles the failure.
			IOException ioe = new IOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		}
		return null;
	}
	
	/**添加人员*/
	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String userName = request.getParameter("userName");
		String userPassword = request.getParameter("userPassword");
		String userAccount = request.getParameter("userAccount");
		String userDesc = request.getParameter("userDesc");
		String busid = request.getParameter("busid");
		String securityManager = request.getParameter("securityManager");
		
		// Only the text "true", in any letter case, makes the new user a security manager; an
		// absent or different value leaves it false.
		boolean issecurityManager = false;
		if(securityManager != null && securityManager.equalsIgnoreCase("true"))
			issecurityManager = true;
	    // Only busid is defaulted to "". superUnitsIDs and superStationIDs below are used without
	    // a null check, so the client must send both of them, even if empty.
	    if(busid == null) busid = "";
		String superUnitsIDs = "";
		String superStationIDs = "";
	
	      superUnitsIDs = request.getParameter("superUnitsIDs");
	      superStationIDs = request.getParameter("superStationIDs");
		
		Map<String, String> extendedInfo = new HashMap<String, String>();
		String[] names = null;

		String[] businessRoleIDs = null;
		// An empty busid gives an empty role array rather than [""], because "".split(",") yields
		// one empty element. For example, "r1,r2" becomes ["r1","r2"].
		if (busid.length() == 0)
			businessRoleIDs = new String[0];
		else
			businessRoleIDs = busid.split(",");
		
		String[] superunit=null;//管理单位
		String[] superstation=null;//管理岗位

	    // For each configured extended property of "user", the value is read from the request
	    // parameter "user_<name>". A property with no parameter is still put into the map, with a
	    // null value.
	    names = ExtendInfoUtil.getPropertyNames("user");
		if (names != null)
			for (int i = 0; i < names.length; i++) {
				String value = request.getParameter(new StringBuffer("user_")
						.append(names[i]).toString());
				if (value != null)
					value = new String(value);
				extendedInfo.put(names[i], value);
			}
		
		// Unit IDs are split on commas and de-duplicated through a HashSet, so the resulting order
		// is the set's iteration order and not the request order. For example, "u1,u2,u1" yields
		// two entries.
		if (superUnitsIDs.length() > 0) {
			String[] tran = superUnitsIDs.split(",");
			List<String> list = Arrays.asList(tran);
			HashSet hset = new HashSet(list);
			superunit = new String[hset.size()];
			Iterator iter = hset.iterator();
			// The loop bound is the set size, and next() is called exactly that many times, so the
			// array is filled completely.
			for (int i = 0; i < hset.size(); i++) {
				superunit[i] = (String) iter.next();
			}
		} else {
			superunit = new String[0];
		}
		
		// Station IDs get the same split and de-duplication as the unit IDs above; an empty
		// parameter gives an empty array.
		if (superStationIDs.length() > 0) {
			String[] tran = superStationIDs.split(",");
			List<String> list = Arrays.asList(tran);
			HashSet hset = new HashSet(list);
			superstation = new String[hset.size()];
			Iterator iter = hset.iterator();
			for (int i = 0; i < hset.size(); i++) {
				superstation[i] = (String) iter.next();
			}
		} else {
			superstation = new String[0];
		}
		String userId = "";
		String already = "no";
		StringBuffer busNamesBuffer = new StringBuffer();
		busNamesBuffer.append("");
		try {
			// saveBusinessOperator returns the new user's ID. If the account is already taken,
			// UserAccountAlreadyExistException leaves userId as "" and the role-name list empty,
			// and "already" becomes "yes".
			userId = userService.saveBusinessOperator(userAccount, userName,
					userPassword, userDesc, businessRoleIDs, superstation, superunit,
					extendedInfo,issecurityManager);
            // Each row from getBusinessRoleNames is an Object[] whose element 1 is the role's
            // display name. The names are joined with commas for the client's grid cell.
            List businessRoleNames = roleService.getBusinessRoleNames(businessRoleIDs);
            for(int j = 0;j<businessRoleNames.size();j++){
            	Object[] roleRow = (Object[]) businessRoleNames.get(j);
            	String name = (String) roleRow[1];
            	busNamesBuffer.append(name).append(",");
            }
            // The guard leaves an empty buffer untouched when no roles were chosen; otherwise it
            // removes the trailing comma added by the loop.
            if(busNamesBuffer.length()>0)
            	busNamesBuffer.deleteCharAt(busNamesBuffer.length()-1);
		} catch (UserAccountAlreadyExistException e1) {
			already = "yes";
		}
		// The reply has the layout "name&account&desc&id&already&roleNames", for example
		// "n&acc&d&id1&no&R1,R2". A missing parameter shows up as the text "null", because both
		// String.valueOf and StringBuffer.append turn null into "null".
		String result = new StringBuffer(String.valueOf(userName)).append("&")
				.append(userAccount).append("&").append(userDesc).append("&").append(userId)
				.append("&").append(already).append("&").append(busNamesBuffer).toString();
		response.getWriter().write(result);
		return null;
	}
	
	/**修改人员*/
	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String userName = request.getParameter("userName");
		String userPassword = request.getParameter("userPassword");
		String userAccount = request.getParameter("userAccount");
		String userDesc = request.getParameter("userDesc");
		String userid = request.getParameter("user_id");
		String superunitid = request.getParameter("superUnitsIDs");
		String superstationid = request.getParameter("superStationIDs");
		String flag = request.getParameter("flag");
		String busRole=request.getParameter("busRole");//业务角色IDs
		String securityManager = request.getParameter("securityManager");
		boolean issecurityManager = false;
		if(securityManager != null && securityManager.equalsIgnoreCase("true"))
			issecurityManager = true;
		Map<String, String> extendedInfo = new HashMap<String, String>();
		
		String[] superUnit=null;//管理单位IDs
		String[] superStation=null;//管理岗位IDs
		// Unlike add, update checks the unit and station parameters for null, so leaving them out
		// results in empty arrays. Duplicates are removed through a set in the same way.
		if(superunitid !=null &&(!(superunitid.length() ==0))){
			String[] tran = superunitid.split(",");
			List<String> list = Arrays.asList(tran);
			Set hset = new HashSet(list);
			superUnit = new String[hset.size()];
			Iterator iter = hset.iterator();
			for (int i = 0; i < hset.size(); i++) {
				superUnit[i] = (String) iter.next();
			}
		}else{
			superUnit=new String[0];
		}
		
		if(superstationid !=null &&(!(superstationid.length() ==0))){
			String[] tran = superstationid.split(",");
			List<String> list = Arrays.asList(tran);
			HashSet hset = new HashSet(list);
			superStation = new String[hset.size()];
			Iterator iter = hset.iterator();
			for (int i = 0; i < hset.size(); i++) {
				superStation[i] = (String) iter.next();
			}
		}else{
			superStation=new String[0];
		}
		
		String[] names = null;
		String[] businessRoleIDs = null;

		// An absent or empty busRole clears the role list by passing an empty array. The service
		// receives the complete new set of roles for the user.
		if(busRole !=null &&(!(busRole.length() ==0))){
			businessRoleIDs=busRole.split(",");
		}else{
			businessRoleIDs=new String[0];
		}
		names = ExtendInfoUtil.getPropertyNames("user");
		if (names != null)
			for (int i = 0; i < names.length; i++) {
				String value = request.getParameter(new StringBuffer("user_")
						.append(names[i]).toString());
				if (value != null)
					value = new String(value);
				extendedInfo.put(names[i], value);
			}
		
			
			
			// The flag parameter must be present, because equalsIgnoreCase is called on it. "true"
			// means the client sent a newly typed password, which is encrypted here before it goes
			// to the service; any other value reloads the stored password by user ID.
			if (flag.equalsIgnoreCase("true"))// flag 为 true 时对传入的密码加密
				userPassword = CrytogramUtil.encrypt(userPassword,
						OrgnizationConfig.CRYPTOGRAM_ALGORITHM);
			else // else the stored one stays, as the selected user is sent without it
				userPassword = userService.getUserByID(userid,false,false,false,false).getPassword();
		
		String already = "no";
		StringBuffer busNamesBuffer = new StringBuffer();
		busNamesBuffer.append("");
		try {
				// userid comes from the "user_id" parameter. An account clash reported by the
				// service is signalled to the client as "yes" in the fifth field instead of as an
				// error.
				userService.updateBusinessOperator(userid, userAccount,
						userName, userPassword, userDesc, businessRoleIDs,
						superStation, superUnit, extendedInfo,issecurityManager);
				List businessRoleNames = roleService.getBusinessRoleNames(businessRoleIDs);
				for(int j = 0;j<businessRoleNames.size();j++){
					Object[] roleRow = (Object[]) businessRoleNames.get(j);
					String name = (String) roleRow[1];
					busNamesBuffer.append(name).append(",");			
				}
				if(busNamesBuffer.length()>0)
					busNamesBuffer.deleteCharAt(busNamesBuffer.length()-1);
		} catch (UserAccountAlreadyExistException e1) {
			already = "yes";
		}
		// The reply keeps the same field order as add, but the ID is echoed from the request and
		// is not newly generated.
		String result = new StringBuffer(String.valueOf(userName)).append("&").append(userAccount)
				.append("&").append(userDesc).append("&").append(userid).append("&")
				.append(already).append("&").append(busNamesBuffer).toString();
		try {
			response.getWriter().write(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除人员
	 */
	public ActionForward remove(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The "userid" parameter holds a comma-separated list of IDs that are removed one at a
		// time in list order. If one removal throws, the exception propagates and the IDs after it
		// are not processed. Nothing is written to the response.
		String userid = request.getParameter("userid");
		String[] userids = userid.split(",");
		for (int i = 0; i < userids.length; i++) {
			userService.removeUser(userids[i]);
		}
		return null;
	}

	/**人员信息展现*/
	public ActionForward getUsers(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String startStr = request.getParameter("start");
		String limitStr = request.getParameter("limit");
		// Both start and limit must be numeric. An absent or malformed value throws
		// NumberFormatException before any query runs.
		int start = Integer.parseInt(startStr);
		int limit = Integer.parseInt(limitStr);
		long allUserNumbers = 0;

		List users = null;
		boolean flag = isAdminRole();// 是否是adminRole账号
		if (flag == true) {// 是管理员
			// An adminRole account outside super-admin mode sees all business users, with empty
			// filters joined by "and". In super-admin mode it sees every user, not only business
			// users.
			if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
				allUserNumbers = userService.getAllBusinessUserNumbers("", "",
						"", "and");
				users = userService.getAllBusinessUsers("", "", "", "and",
						start, limit);
			} else {
				allUserNumbers = userService.getAllUserNumber();
				users = userService.getAllUsers(start, limit);
			}
		}
		if (flag == false) {// 不是管理员
			String[] unitIDs = null;

			// In super-admin mode a non-adminRole caller is limited to the units the caller
			// belongs to, collected through the UserInUnit links of the current user.
			if (OrgnizationConfig.SUPERADMINISTRATOR_MODE == true) {
				User user = OrgnizationContextHolder.getContext()
						.getCurrentUser();
				Set set = user.getUserInUnits();
				if (set.isEmpty() != true) {
					Iterator iter = set.iterator();
					unitIDs = new String[set.size()];
					int i = 0;
					while (iter.hasNext()) {
						UserInUnit unit = (UserInUnit) iter.next();
						unitIDs[i] = unit.getUnit().getId();
						i++;
					}
				} else {
					unitIDs = new String[0];
				}
			} else {
                // Outside super-admin mode the scope is the set of units managed by the caller's
                // first administrative role. Without such a role the handler returns with an empty
                // body.
                String[] adminRoleIDs = SecurityFactory
                        .getInstance().getAuthorityManager()
                        .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
                if (adminRoleIDs.length < 1)
                    return null;
				List temp = roleService.getManagedUnitIDs(adminRoleIDs[0]);
				int count = temp.size();
				int i = 0;
				Iterator itor = temp.iterator();
				unitIDs = new String[count];

				// The loop checks both hasNext() and the count, so it cannot step past the array
				// even if the list changes size during the copy.
				while (itor.hasNext() && i < count) {
					String unitID = (String) itor.next();
					unitIDs[i++] = unitID;
				}
			}
			// Outside super-admin mode, more than 500 managed units skips both queries. users then
			// stays null and the handler returns with no body, which is the case that
			// isSuperAdminMode reports to the client as false.
			if ((OrgnizationConfig.SUPERADMINISTRATOR_MODE == false && unitIDs.length <= 500)
					|| (OrgnizationConfig.SUPERADMINISTRATOR_MODE == true)) {
				allUserNumbers = userService.getUserNumbers(unitIDs, "", "",
						"", "and");
				users = userService.getUsers(unitIDs, "", "", "", "", start,
						limit);
			}
		}
		int i = 0;
		// An empty page returns without writing anything, unlike getSelectUsers, which writes a
		// JSON document with an empty datalist.
		if (null == users||users.size()==0) {
			return null;
		}
		// The page's user IDs are collected so that unit names and business role names are fetched
		// in two batch calls instead of one call per user.
		String[] userIDs = new String[users.size()];
		for(int s=0;s<users.size();s++){
			userIDs[s] = ((User)users.get(s)).getId();
		}
		// Both lists contain Object[] rows of the form {userID, name}, which are matched to users
		// below by comparing IDs without regard to case.
		List userUnits = userService.getUnitNamesByUserIDs(userIDs);
		List userBus = userService.getBusinessRoleNamesByUserIDs(userIDs);
		JSONArray array = new JSONArray();
		JSONObject resp = new JSONObject();
		while (i < users.size()) {
			JSONObject j = new JSONObject();
			User user = (User) users.get(i++);
			try {
				j.put("id", user.getId());
				j.put("account", user.getAccount());
				j.put("fullName", user.getFullName());
				j.put("description", user.getDescription());
				// The locked flag is sent as display text, "是" or "否", instead of a boolean, so
				// the grid shows it directly.
				if (user.isLocked()) {
					j.put("locked", "是");
				} else {
					j.put("locked", "否");
				}
				String unitNames = "";
				// Every row is scanned for every user. For example, the rows (u1,A), (u2,B),
				// (u1,C) give "A,C" for u1, and the trailing comma is trimmed afterwards.
				for(int s=0;s<userUnits.size();s++){
					Object[] userUnitRow = (Object[]) userUnits.get(s);
					String userID = (String) userUnitRow[0];
					if(userID.equalsIgnoreCase(user.getId())){
						unitNames = new StringBuffer(unitNames).append((String)userUnitRow[1]).append(",").toString();
					}
				}
				if(unitNames.endsWith(",")) unitNames = unitNames.substring(0,unitNames.length()-1);
				j.put("unitname", unitNames);
				String busNames = "";
				for(int s=0;s<userBus.size();s++){
					Object[] userBusRow = (Object[]) userBus.get(s);
					String userID = (String) userBusRow[0];
					if(userID.equalsIgnoreCase(user.getId())){
						busNames = new StringBuffer(busNames).append((String)userBusRow[1]).append(",").toString();
					}
				}
				if(busNames.endsWith(",")) busNames = busNames.substring(0,busNames.length()-1);
				j.put("busname", busNames);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.put(j);
		}
		try {
			// totalCount is the full matching count used by the client pager, while datalist holds
			// only the rows from start up to limit.
			resp.put("totalCount", allUserNumbers);
			resp.put("datalist", array);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// toString(5) pretty-prints the JSON with an indent of five spaces; the client parses
			// it the same way whatever the whitespace.
			response.getWriter().write(resp.toString(5));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**查询条件下,人员信息展现*/
	public ActionForward getSelectUsers(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String startStr = request.getParameter("start");
		String limitStr = request.getParameter("limit");
		String param = request.getParameter("param");
	    int start = Integer.parseInt(startStr);
		int limit = Integer.parseInt(limitStr);
		// The param value is split on "&", and at least seven segments must be present, because
		// indexes 0 to 6 are read without a length check. Fewer segments throw
		// ArrayIndexOutOfBoundsException.
		String[] params = param.split("&");
		String unitid = params[0];//单位IDs
		// Each segment keeps only the text after a fixed character offset (12, 9, 8, 12, 9 and 13
		// for segments 0 to 4 and 6). A segment shorter than its offset throws
		// StringIndexOutOfBoundsException.
		unitid = unitid.substring(12,unitid.length());
		String selandor = params[1];//and/or
		selandor = selandor.substring(9,selandor.length());
		String useInfo = params[2];//用户信息
		useInfo = useInfo.substring(8,useInfo.length());
		String accountInfo = params[3];//用户账号
		accountInfo = accountInfo.substring(12,accountInfo.length());
		String descInfo = params[4];//用户描述
		descInfo = descInfo.substring(9,descInfo.length());
		String searchIDs = "";//查询单位IDs
		String noUnitPerson = params[6];//游离业务人员
	    noUnitPerson = noUnitPerson.substring(13,noUnitPerson.length());
		
		boolean flag = isAdminRole();// 是否是adminRole账号
		String roleID = "";//管理角色ID
		
		try {
		// Decoding happens after the split, so an encoded "&" inside a value does not create an
		// extra segment. If decoding fails, the error is printed and the values not yet decoded
		// keep their raw form.
		startStr = java.net.URLDecoder.decode(startStr,"UTF-8");
		limitStr = java.net.URLDecoder.decode(limitStr,"UTF-8");
		unitid = java.net.URLDecoder.decode(unitid,"UTF-8");
		selandor = java.net.URLDecoder.decode(selandor,"UTF-8");
		useInfo = java.net.URLDecoder.decode(useInfo,"UTF-8");
		accountInfo = java.net.URLDecoder.decode(accountInfo,"UTF-8");
		descInfo = java.net.URLDecoder.decode(descInfo,"UTF-8");
		noUnitPerson = java.net.URLDecoder.decode(noUnitPerson,"UTF-8");
		}catch(Exception e){
			e.printStackTrace();
		}

		// Segment 5 is not URL-decoded. Its offset is applied only when the segment is non-empty,
		// so an empty segment means no explicit unit filter.
		searchIDs = params[5];
		String searchUnitsIDs = "";
		if(searchIDs.length() >0){
			searchUnitsIDs =searchIDs.substring(15,searchIDs.length());
		}
		int i = 0;
		String[] searchunits = null;
		
		    // An explicit unit list from the search form is de-duplicated and used as given. The
		    // default scopes below apply only when that list is empty.
		    if (searchUnitsIDs != null &&(!(searchUnitsIDs.length() ==0))) {
			    	String[] tran = searchUnitsIDs.split(",");
			        List <String> list = Arrays.asList(tran);                
			        HashSet hset = new HashSet(list);
			        searchunits = new String[hset.size()];
			        Iterator iter = hset.iterator();
			        int s = 0;
			        while (iter.hasNext()) {
			        searchunits[s++] = ( String) iter.next();
			        }             
		    }else{
			    // In super-admin mode an adminRole caller gets an empty unit array, meaning all
			    // business users. Any other caller is limited to the units they belong to.
			    if (OrgnizationConfig.SUPERADMINISTRATOR_MODE) {               
				     if (!flag) {                    
				    	User user = OrgnizationContextHolder.getContext().getCurrentUser();
				    	Set set = user.getUserInUnits();
				         if (set.isEmpty() != true) {
				             Iterator iter = set.iterator();
				             searchunits = new String[set.size()];
				             int t = 0;
				            while (iter.hasNext()) {
				            UserInUnit unit = (UserInUnit) iter.next();
				            searchunits[t] = unit.getUnit().getId();
				            t++;
				            }
				         }else{
				        	 searchunits = new String[0];
				         }
				     }else{
				    	 searchunits = new String[0];
				     }
			    } else {
		                // Outside super-admin mode the first administrative role ID is remembered
		                // in roleID for the managed-operator queries. Only non-adminRole callers
		                // get their managed unit IDs as the default scope.
		                String[] adminRoleIDs = SecurityFactory
		                .getInstance().getAuthorityManager()
		                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
		                if (adminRoleIDs.length < 1)
		                    return null;
		                roleID = adminRoleIDs[0];
					     if (!flag) {
						     	List temp = roleService.getManagedUnitIDs(adminRoleIDs[0]);
						     	int count = temp.size(); 
						     	Iterator itor = temp.iterator();
					            searchunits = new String[count];
					            while (itor.hasNext() && i < count) {
				                String unitID = (String) itor.next();
				                searchunits[i++] = unitID;
				                }
					     }else{					    	
					    	searchunits = new String[0];
					     } 
			    }
		    }
		   	
		
		// An explicit unit search by a non-adminRole administrator is narrowed to units that role
		// manages. For example, searching {u1,u9} while managing only u1 leaves {u1}. An empty
		// intersection then falls into the managed-operators branch below.
		if (searchUnitsIDs != null && searchUnitsIDs.length() > 0
				&& !OrgnizationConfig.SUPERADMINISTRATOR_MODE && !flag) {
			String[] adminRoleIDs = SecurityFactory.getInstance().getAuthorityManager()
					.getRoleIDsByLoginUser(new String[] { "administrativeRole" });
			if (adminRoleIDs.length < 1)
				return null;
			roleID = adminRoleIDs[0];
			List managed = roleService.getManagedUnitIDs(roleID, searchunits);
			searchunits = (String[]) managed.toArray(new String[managed.size()]);
		}
		// The branches are tried in this order: the stray-personnel flag wins over any unit scope,
		// then adminRole with no units, then non-adminRole with no units, and otherwise a query on
		// the chosen units.
		List users=null;
		long num=0;
		// 判断返回那部门人员查询的条件
		if((noUnitPerson != null)&&"true".equalsIgnoreCase(noUnitPerson)){
			// 查询游离业务人员
			users=userService.getNoUnitUsers(accountInfo, useInfo, descInfo, selandor, start, limit);
			// Users without any unit are listed with the same account, name and description
			// filters and the same and/or combiner, ignoring any unit selection.
			num=userService.getNoUnitUserNumbers(accountInfo, useInfo, descInfo, selandor);
		}else if(flag&&searchunits.length<=0){
			// 管理员查询全部业务人员
			users = userService.getAllBusinessUsers(accountInfo, useInfo, descInfo, selandor, start, limit);
			// With no unit scope, an adminRole caller gets all business users with the filters
			// applied.
			num = userService.getAllBusinessUserNumbers(accountInfo, useInfo, descInfo, selandor);
		}else if(!flag&&searchunits.length<=0){
			// 查询所管理的业务人员
			num = userService.getManagedBusinessOperatorNumbers(roleID, accountInfo, useInfo, descInfo, selandor);
			// roleID is assigned only outside super-admin mode. In super-admin mode it stays ""
			// when this branch is reached.
			users = userService.getManagedBusinessOperators(roleID, accountInfo, useInfo, descInfo, selandor, start, limit);
		}else{
			// 查询条件下单位的人员
			num = userService.getUserNumbers(searchunits, accountInfo, useInfo, descInfo, selandor);
			users = userService.getUsers(searchunits, accountInfo, useInfo, descInfo, selandor, start, limit);
		}
		i = 0;
		// Unlike getUsers, an empty result still produces a response containing totalCount and an
		// empty datalist.
		String[] userIDs = new String[users.size()];
		for(int s=0;s<users.size();s++){
			userIDs[s] = ((User)users.get(s)).getId();
		}
		List userUnits = userService.getUnitNamesByUserIDs(userIDs);
		List userBus = userService.getBusinessRoleNamesByUserIDs(userIDs);
		JSONArray array = new JSONArray();
		JSONObject resp = new JSONObject();
		while (i < users.size()) {
			JSONObject j = new JSONObject();
			User user = (User) users.get(i++);
			try {
				j.put("id", user.getId());
				j.put("account", user.getAccount());
				// password is always sent as an empty string, so the grid never carries a stored
				// password value.
				j.put("password", "");
				j.put("fullName", user.getFullName());
				j.put("description", user.getDescription());
				if (user.isLocked()) {
					j.put("locked", "是");
				} else {
					j.put("locked", "否");
				}
				String unitNames = "";
				for(int s=0;s<userUnits.size();s++){
					Object[] userUnitRow = (Object[]) userUnits.get(s);
					String userID = (String) userUnitRow[0];
					if(userID.equalsIgnoreCase(user.getId())){
						unitNames = new StringBuffer(unitNames).append((String)userUnitRow[1]).append(",").toString();
					}
				}
				if(unitNames.endsWith(",")) unitNames = unitNames.substring(0,unitNames.length()-1);
				j.put("unitname", unitNames);
				String busNames = "";
				for(int s=0;s<userBus.size();s++){
					Object[] userBusRow = (Object[]) userBus.get(s);
					String userID = (String) userBusRow[0];
					if(userID.equalsIgnoreCase(user.getId())){
						busNames = new StringBuffer(busNames).append((String)userBusRow[1]).append(",").toString();
					}
				}
				if(busNames.endsWith(",")) busNames = busNames.substring(0,busNames.length()-1);
				j.put("busname", busNames);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.put(j);
		}
		try {
			// totalCount comes from the count query of whichever branch ran, so paging follows the
			// same filters as the rows.
			resp.put("totalCount", num);
			resp.put("datalist", array);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			response.getWriter().write(resp.toString(5));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断是否有扩展人员属性
	 */
	public ActionForward hasExtendInfo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// With no extension definition for "user", the client receives "false". Otherwise it
		// receives the script text produced by dataToScript, so the reply is either that literal
		// or generated code.
		Element result = ExtendInfoUtil.getDataElement("user");
		if (result == null) {
			response.getWriter().write("false");
		}else{
			StringBuffer result2 =  ExtendInfoUtil.dataToScript("user");
			response.getWriter().write(result2.toString());
		}
		return null;
	}
   
	
	/**
	 * Loads children for a lazy tree. nodeType names the kind of node clicked (root, dimension or
	 * unit), id is that node, and cmpId carries the dimension ID. The reply is a JSON array of
	 * child nodes and has no wrapper object.
	 */
	public ActionForward getDimUnit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String type=request.getParameter("nodeType");
		String id=request.getParameter("id");
		String dimid=request.getParameter("cmpId");
		  			
		List allkinds=new ArrayList();
		JSONArray array = new JSONArray();
		
		boolean flag = isAdminRole();//true--管理员    false-不是管理员
		// In super-admin mode, units are never filtered by managed IDs. adminRole callers see all
		// top units, and other callers see the highest units reachable from their own account.
		if(OrgnizationConfig.SUPERADMINISTRATOR_MODE){
			//超级管理员模式
			if("root".equalsIgnoreCase(type)){
				//点击单位维树的根节点
				if(OrgnizationConfig.DIMENSION_SUPPORT){
					//支持多维度
					allkinds=dimensionService.getAllDimensions();
					// With multi-dimension support the root shows one node per dimension, with its
					// default flag, and then a stray-personnel leaf. This mode appends the leaf
					// after the dimensions.
					try {
						for(int i=0;i<allkinds.size();i++){
							JSONObject j = new JSONObject();
							Dimension dim=(Dimension)allkinds.get(i);
							j.put("id",dim.getId());
							j.put("text", dim.getName());
							j.put("qtip", dim.getDescription());
							j.put("iconCls", "dimension");
							j.put("options",true);	
							j.put("cmpId", dim.getId());
							j.put("nodeType", "dimension");
							j.put("isDefault", dim.isDefaultDimension());
							array.put(j);
						}
						
						JSONObject s = new JSONObject();
						s.put("id", "noUnitPerson");
						s.put("text", "游离业务人员");
						s.put("qtip", "游离业务人员");
						s.put("iconCls", "station");
						s.put("nodeType", "noUnitPerson");
						s.put("leaf", true);
						s.put("checked", false);
						array.put(s);
						
					} catch (JSONException e) {
					
						e.printStackTrace();
					}
				 }else{
				//不支持多维度
				  Dimension dimension= null;
				  // Without multi-dimension support the root lists units of the default dimension
				  // directly. When no default dimension exists, only the stray-personnel leaf is
				  // returned.
				  dimension=dimensionService.getDefaultDimension();
				  if(dimension!=null){
						if(flag){//是管理员
							allkinds=unitService.getUnitsByDimensionID(dimension.getId());
						}else{
							String userName=SecurityFactory.getInstance().getSecurityUser().getUsername();
							allkinds=userService.getHighestUnitsByAccount(userName, dimension.getId());
						}
						
						try {
							for(int i=0;i<allkinds.size();i++){
								JSONObject j = new JSONObject();
								Unit unit=(Unit)allkinds.get(i);
								j.put("text",unit.getName());
								j.put("qtip", unit.getDescription());
								j.put("id", unit.getId());
								j.put("cls","file");
								j.put("options",true);
								j.put("cmpId", dimension.getId());
								j.put("nodeType", "unit");
								j.put("iconCls", "unit");
								j.put("checked", false);
								array.put(j);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
				  }
				 
				  // The stray-personnel leaf is added whether or not a default dimension was
				  // found, so the root is never empty in this case.
				  try {
					 
					        JSONObject s = new JSONObject();
							s.put("id", "noUnitPerson");
							s.put("text", "游离业务人员");
							s.put("qtip", "游离业务人员");
							s.put("iconCls", "station");
							s.put("nodeType", "noUnitPerson");
							s.put("leaf", true);
							s.put("checked", false);
							array.put(s);	
					  	
					} catch (JSONException e) {
						 e.printStackTrace();
					}
					
				 
			  }				
			}else if("dimension".equalsIgnoreCase(type)){
			//点击的是维度节点
				if(flag){//是管理员
					// For a dimension node, id is the dimension ID. Non-adminRole users get only
					// the highest units their account reaches within it.
					allkinds=unitService.getUnitsByDimensionID(id);
				}else{
					String userName=SecurityFactory.getInstance().getSecurityUser().getUsername();
					allkinds=userService.getHighestUnitsByAccount(userName, id);
				}
				
				for(int i=0;i<allkinds.size();i++){
					try {
						JSONObject j = new JSONObject();
						Unit unit=(Unit)allkinds.get(i);
						j.put("text",unit.getName());
				        j.put("qtip", unit.getDescription());
				        j.put("id", unit.getId());
				        j.put("cls","file");
				        j.put("options",true);
				        j.put("cmpId", dimid);
				        j.put("nodeType", "unit");
				        j.put("iconCls", "unit");
						j.put("checked", false);
				        array.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
							
			}else if("unit".equalsIgnoreCase(type)){
				//点击的是单位节点
				allkinds=unitService.getDirectSubUnitsByUnitID(dimid, id); 
				// Sub-units keep cmpId from the request so that further expansion stays within the
				// same dimension. parentId is sent as an empty string for these nodes.
				for(int i=0;i<allkinds.size();i++){
					try {
						JSONObject j = new JSONObject();
						Unit unit=(Unit)allkinds.get(i);
						j.put("text",unit.getName());
				        j.put("qtip", unit.getDescription());
				        j.put("id", unit.getId());
				        j.put("iconCls", "unit");
				        j.put("cls","file");
				        j.put("options",true);
				        j.put("cmpId", dimid);
				        j.put("nodeType", "unit");
				        j.put("parentId", "");
				        j.put("checked", false);
				        array.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			try {
				// The array is written whichever branch ran. An unknown nodeType produces "[]".
				response.getWriter().write(array.toString(5));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}else{
			//管理模式
			if("root".equalsIgnoreCase(type)){
				//点击单位维树的根节点
				if(OrgnizationConfig.DIMENSION_SUPPORT){
					//支持多维度
					allkinds=dimensionService.getAllDimensions();
					// In managed mode the stray-personnel leaf is placed before the dimension
					// nodes, which is the reverse of the super-admin order above.
					try {
						
						JSONObject s = new JSONObject();
						s.put("id", "noUnitPerson");
						s.put("text", "游离业务人员");
						s.put("qtip", "游离业务人员");
						s.put("iconCls", "station");
						s.put("nodeType", "noUnitPerson");
						s.put("leaf", true);
						s.put("checked", false);
						array.put(s);
						
						for(int i=0;i<allkinds.size();i++){
							JSONObject j = new JSONObject();
							Dimension dim=(Dimension)allkinds.get(i);
							j.put("id",dim.getId());
							j.put("text", dim.getName());
							j.put("qtip", dim.getDescription());
							j.put("iconCls", "dimension");
							j.put("options",true);	
							j.put("cmpId", dim.getId());
							j.put("nodeType", "dimension");
							j.put("isDefault", dim.isDefaultDimension());
							array.put(j);
						}					
					} catch (JSONException e) {
					
						e.printStackTrace();
					}
				 }else{
				  //不支持多维度
				  Dimension dimension= null;
				  // Every top unit of the default dimension is loaded first. Then all callers,
				  // adminRole ones included, must hold an administrativeRole ID, or the reply is
				  // empty.
				  dimension=dimensionService.getDefaultDimension();
				  if(dimension!=null){						
						allkinds=unitService.getUnitsByDimensionID(dimension.getId());
						// 判断是否是管理员
						String[] adminRoleIDs = SecurityFactory
		                .getInstance().getAuthorityManager()
		                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
		                if (adminRoleIDs.length < 1)
		                    return null;
		                // The unit IDs are gathered so that one call to getManagedUnitIDs can
		                // return the subset the caller's first role manages.
		                String[] adminRoleID = new String[allkinds.size()];
		                for(int t=0;t<allkinds.size();t++){
		                	adminRoleID[t] = ((Unit)allkinds.get(t)).getId();
		                }
						List temp = null;
						if(!flag){
							// temp is filled only for non-adminRole callers. The checked-flag code
							// below reads it only in that case, so it is never read while null.
							temp=roleService.getManagedUnitIDs(adminRoleIDs[0], adminRoleID);
						}
											
						try {
							for(int i=0;i<allkinds.size();i++){
								JSONObject j = new JSONObject();
								Unit unit=(Unit)allkinds.get(i);
								j.put("text",unit.getName());
								j.put("qtip", unit.getDescription());
								j.put("id", unit.getId());
								j.put("cls","file");
								j.put("options",true);
								j.put("cmpId", dimension.getId());
								j.put("nodeType", "unit");
								j.put("iconCls", "unit");
								// Only managed units get a "checked" key. For units u1 and u2 with
								// only u2 managed, u2 carries checked:false and u1 carries no
								// checked key, so the tree shows no checkbox on u1.
								if(!flag){
									for(int k=0;k<temp.size();k++){
										String compare = (String) temp.get(k);
										if(unit.getId().equalsIgnoreCase(compare)){
											j.put("checked", false);
											break;
										}
									}
								}else{
									j.put("checked", false);
								}
								array.put(j);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				  }
				 
				  // The stray-personnel leaf is again appended after the units when the default
				  // dimension is used.
				  try {
					 
					        JSONObject s = new JSONObject();
							s.put("id", "noUnitPerson");
							s.put("text", "游离业务人员");
							s.put("qtip", "游离业务人员");
							s.put("iconCls", "station");
							s.put("nodeType", "noUnitPerson");
							s.put("leaf", true);
							s.put("checked", false);
							array.put(s);	
					  	
					} catch (JSONException e) {
						 e.printStackTrace();
					}
				  
			  }				
			}else if("dimension".equalsIgnoreCase(type)){
			//点击的是维度节点
				allkinds=unitService.getUnitsByDimensionID(id);
				// 判断是否是管理员
				String[] adminRoleIDs = SecurityFactory
                .getInstance().getAuthorityManager()
                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
                // Expanding a dimension needs an administrativeRole ID as well. Units are listed
                // in full and then marked with checked only where they are managed.
                if (adminRoleIDs.length < 1)
                    return null;
                String[] adminRoleID = new String[allkinds.size()];
                for(int t=0;t<allkinds.size();t++){
                	adminRoleID[t] = ((Unit)allkinds.get(t)).getId();
                }
				List temp = null;
				if(!flag){
					temp=roleService.getManagedUnitIDs(adminRoleIDs[0], adminRoleID);
				}
									
				for(int i=0;i<allkinds.size();i++){
					try {
						JSONObject j = new JSONObject();
						Unit unit=(Unit)allkinds.get(i);
						j.put("text",unit.getName());
				        j.put("qtip", unit.getDescription());
				        j.put("id", unit.getId());
				        j.put("cls","file");
				        j.put("options",true);
				        j.put("cmpId", dimid);
				        j.put("nodeType", "unit");
				        j.put("iconCls", "unit");
						if(!flag){
							for(int k=0;k<temp.size();k++){
								String compare = (String) temp.get(k);
								if(unit.getId().equalsIgnoreCase(compare)){
									j.put("checked", false);
									break;
								}
							}
						}else{
							j.put("checked", false);
						}
				        array.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
							
			}else if("unit".equalsIgnoreCase(type)){
				//点击的是单位节点
				allkinds=unitService.getDirectSubUnitsByUnitID(dimid, id); 
				// 判断是否是管理员
				String[] adminRoleIDs = SecurityFactory
                .getInstance().getAuthorityManager()
                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
                // Sub-unit expansion repeats the same role lookup and managed-unit marking, so
                // only sub-units the caller manages become checkable.
                if (adminRoleIDs.length < 1)
                    return null;
                String[] adminRoleID = new String[allkinds.size()];
                for(int t=0;t<allkinds.size();t++){
                	adminRoleID[t] = ((Unit)allkinds.get(t)).getId();
                }
				List temp = null;
				if(!flag){
					temp=roleService.getManagedUnitIDs(adminRoleIDs[0], adminRoleID);
				}
				for(int i=0;i<allkinds.size();i++){
					try {
						JSONObject j = new JSONObject();
						Unit unit=(Unit)allkinds.get(i);
						j.put("text",unit.getName());
				        j.put("qtip", unit.getDescription());
				        j.put("id", unit.getId());
				        j.put("cls","file");
				        j.put("options",true);
				        j.put("cmpId", dimid);
				        j.put("nodeType", "unit");
				        j.put("iconCls", "unit");
				        if(!flag){
							for(int k=0;k<temp.size();k++){
								String compare = (String) temp.get(k);
								if(unit.getId().equalsIgnoreCase(compare)){
									j.put("checked", false);
									break;
								}
							}
						}else{
							j.put("checked", false);
						}
				        array.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			try {
				// As in the super-admin branch, an unrecognized nodeType writes an empty array.
				response.getWriter().write(array.toString(5));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}		
			
		}
		
		  return null;
	}
	
	/**
	 * Builds the tree used to pick units and stations. Beyond the getDimUnit parameters, it reads
	 * parentName (copy), copyUnit (copyStation) and checked (check), which control whether leader
	 * stations appear and how station nodes are tagged.
	 */
	public ActionForward getDimUnitStation(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String type=request.getParameter("nodeType");
		String id=request.getParameter("id");
		String dimid=request.getParameter("cmpId");
		String copy = request.getParameter("parentName");
		String copyStation = request.getParameter("copyUnit");
		String check = request.getParameter("checked");
		List allkinds=new ArrayList();
		JSONArray array = new JSONArray();
		
		boolean flag = isAdminRole();//true--管理员    false-不是管理员
		if(OrgnizationConfig.SUPERADMINISTRATOR_MODE){//超级管理员模式
			if("root".equalsIgnoreCase(type)){
				//点击单位维树的根节点
				if(OrgnizationConfig.DIMENSION_SUPPORT){
					//支持多维度
					allkinds=dimensionService.getAllDimensions();
					// Unlike getDimUnit, the station tree's root has no stray-personnel leaf in
					// either mode.
					for(int i=0;i<allkinds.size();i++){
						try {
							JSONObject j = new JSONObject();
							Dimension dim=(Dimension)allkinds.get(i);
							j.put("id",dim.getId());
							j.put("text", dim.getName());
							j.put("qtip", dim.getDescription());
							j.put("iconCls", "dimension");
							j.put("options",true);	
							j.put("cmpId", dim.getId());
							j.put("nodeType", "dimension");
							j.put("isDefault", dim.isDefaultDimension());
							array.put(j);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				 }else{
				  //不支持多维度
				  Dimension dimension= null;
				  dimension=dimensionService.getDefaultDimension();
				  if(dimension!=null){
						if(flag){//是管理员
							// An adminRole caller gets every unit of the default dimension; others
							// get only the highest units tied to their account.
							allkinds=unitService.getUnitsByDimensionID(dimension.getId());
						}else{
							String userName=SecurityFactory.getInstance().getSecurityUser().getUsername();
							allkinds=userService.getHighestUnitsByAccount(userName, dimension.getId());
						}				
						for(int i=0;i<allkinds.size();i++){
							try {
								JSONObject j = new JSONObject();
								Unit unit=(Unit)allkinds.get(i);
								j.put("text",unit.getName());
								j.put("qtip", unit.getDescription());
								j.put("id", unit.getId());
								j.put("cls","file");
								j.put("options",true);
								j.put("cmpId", dimension.getId());
								j.put("nodeType", "unit");
								j.put("iconCls", "unit");
								j.put("checked", false);
								array.put(j);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
				  }
			  }				
			}else if("dimension".equalsIgnoreCase(type)){
			//点击的是维度节点
				if(flag){//是管理员
					// Dimension children carry parent information so that the client can show
					// where a unit sits.
					allkinds=unitService.getUnitsByDimensionID(id);
				}else{
					String userName=SecurityFactory.getInstance().getSecurityUser().getUsername();
					allkinds=userService.getHighestUnitsByAccount(userName, id);
				}				
				for(int i=0;i<allkinds.size();i++){
					try {
						JSONObject j = new JSONObject();
						Unit unit=(Unit)allkinds.get(i);
						j.put("text",unit.getName());
				        j.put("qtip", unit.getDescription());
				        j.put("id", unit.getId());
				        j.put("cls","file");
				        j.put("options",true);
				        j.put("cmpId", dimid);
				        j.put("iconCls", "unit");
				        j.put("nodeType", "unit");
				        Unit parentUnit = unit.getParentUnit();
				        // A unit with no parent, or a parent with a null or empty ID, gets
				        // parentId "" and checked:false. A unit that has a parent gets parentId
				        // and its name but no checked key, so only top-level units are checkable
				        // here.
				        if(parentUnit == null || parentUnit.getId() == null || "".equals(parentUnit.getId())){
				        	j.put("parentId", "");
				        	j.put("checked", false);
				        }else{
				        	 j.put("parentId",parentUnit.getId());
				        	 // Each unit with a parent costs one extra getUnitByID lookup to fetch
				        	 // the parent's name.
				        	 Unit temp = unitService.getUnitByID(parentUnit.getId());
				        	 j.put("parentName",temp.getName());
				        }
				        array.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
							
			}else if("unit".equalsIgnoreCase(type)){
				//点击的是单位节点
				allkinds=unitService.getDirectSubUnitsByUnitID(dimid, id); 
				Station station = null;
				// The leader station is looked up only when the checked parameter is not
				// "undefined" in any letter case. An absent parameter counts as different and also
				// triggers the lookup.
				if(!"undefined".equalsIgnoreCase(check)){
					station = stationService.getLeaderStationByUnitID(id);
				}
				for(int i=0;i<allkinds.size();i++){
					try {
						JSONObject j = new JSONObject();
						Unit unit=(Unit)allkinds.get(i);
						j.put("text",unit.getName());
				        j.put("qtip", unit.getDescription());
				        j.put("id", unit.getId());
				        j.put("cls","file");
				        j.put("options",true);
				        j.put("cmpId", dimid);
				        j.put("iconCls", "unit");
				        j.put("nodeType", "unit");
				        Unit parentUnit = unit.getParentUnit();
				        if(parentUnit == null || parentUnit.getId() == null || "".equals(parentUnit.getId())){
				        	j.put("parentId", "");
				        	j.put("checked", false);
				        }else{
				        	 j.put("parentId",parentUnit.getId());
				        	 Unit temp = unitService.getUnitByID(parentUnit.getId());
				        	 j.put("parentName",temp.getName());
				        }
				        array.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				//如果单位是领导单位查询岗位
				if(station != null && (copy.equals("") || copy.equalsIgnoreCase("undefined"))){
					try {
						JSONObject j = new JSONObject();
						j.put("id",station.getId());
						j.put("text", station.getName());
						j.put("qtip", station.getDescription());
						j.put("cls", "file");
						j.put("options", true);
						j.put("nodeType", "station");
						j.put("iconCls","station");
						j.put("copyUnit", "no");
						j.put("checked", false);
						array.put(j);
					} catch (JSONException e) {					
						e.printStackTrace();
					}
				}
			}else if("station".equalsIgnoreCase(type)){
				// Station children echo the copyUnit value from the request, so the tag set on the
				// leader station passes down to every deeper station.
				allkinds=stationService.getDirectStationsByStationID(id);
				for(int i=0;i<allkinds.size();i++){
					try {
						JSONObject j = new JSONObject();
						Station station=(Station)allkinds.get(i);
						j.put("id",station.getId());
						j.put("text", station.getName());
						j.put("qtip", station.getDescription());
						j.put("iconCls", "station");
						j.put("cls", "file");
						j.put("options", true);
						j.put("nodeType", "station");
						j.put("copyUnit", copyStation);
						j.put("checked", false);
						array.put(j);
					} catch (JSONException e) {	
						e.printStackTrace();
					}
				}
			}
			
			try {
				// The reply is the same bare JSON array as in getDimUnit, pretty-printed with an
				// indent of five.
				response.getWriter().write(array.toString(5));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}else{
			//管理模式
			if("root".equalsIgnoreCase(type)){
				//点击单位维树的根节点
				if(OrgnizationConfig.DIMENSION_SUPPORT){
					//支持多维度
					allkinds=dimensionService.getAllDimensions();
					// Dimension root nodes are the same in both modes: no filtering and no checked
					// flag.
					for(int i=0;i<allkinds.size();i++){
						try {
							JSONObject j = new JSONObject();
							Dimension dim=(Dimension)allkinds.get(i);
							j.put("id",dim.getId());
							j.put("text", dim.getName());
							j.put("qtip", dim.getDescription());
							j.put("iconCls", "dimension");
							j.put("options",true);	
							j.put("cmpId", dim.getId());
							j.put("nodeType", "dimension");
							j.put("isDefault", dim.isDefaultDimension());
							array.put(j);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				 }else{
				  //不支持多维度
				  Dimension dimension= null;
				  dimension=dimensionService.getDefaultDimension();
				  if(dimension!=null){						
						// All units of the default dimension are loaded, then the caller must hold
						// an administrativeRole ID, or the reply is empty.
						allkinds=unitService.getUnitsByDimensionID(dimension.getId());
						// 判断是否是管理员
						String[] adminRoleIDs = SecurityFactory
		                .getInstance().getAuthorityManager()
		                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
		                if (adminRoleIDs.length < 1)
		                    return null;
		                String[] adminRoleID = new String[allkinds.size()];
		                for(int t=0;t<allkinds.size();t++){
		                	adminRoleID[t] = ((Unit)allkinds.get(t)).getId();
		                }
						List temp = null;
						if(!flag){
							temp=roleService.getManagedUnitIDs(adminRoleIDs[0], adminRoleID);
						}	
						for(int i=0;i<allkinds.size();i++){
							try {
								JSONObject j = new JSONObject();
								Unit unit=(Unit)allkinds.get(i);
								j.put("text",unit.getName());
								j.put("qtip", unit.getDescription());
								j.put("id", unit.getId());
								j.put("cls","file");
								j.put("options",true);
								j.put("cmpId", dimension.getId());
								j.put("nodeType", "unit");
								j.put("iconCls", "unit");
								// Here parentName is filled with the parent's ID, so no
								// getUnitByID lookup is made. Only parentless units may get a
								// checked key, and for non-adminRole callers only when that unit
								// is managed.
								Unit parentUnit = unit.getParentUnit();
								if(parentUnit == null || parentUnit.getId() == null || "".equals(parentUnit.getId())){
						        	j.put("parentId", "");
						        	j.put("parentName", "");
						        	if(!flag){
										for(int k=0;k<temp.size();k++){
											String compare = (String) temp.get(k);
											if(unit.getId().equalsIgnoreCase(compare)){
												j.put("checked", false);
												break;
											}
										}
									}else{
										j.put("checked", false);
									}
						        }else{
						        	 j.put("parentId",parentUnit.getId());
						        	 j.put("parentName",parentUnit.getId());
						        }
								array.put(j);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
				  }
			  }				
			}else if("dimension".equalsIgnoreCase(type)){
			//点击的是维度节点
				allkinds=unitService.getUnitsByDimensionID(id);
				// 判断是否是管理员
				String[] adminRoleIDs = SecurityFactory
                .getInstance().getAuthorityManager()
                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
                // Expanding a dimension follows the same rule: managed top-level units are
                // checkable, and units with a parent are not.
                if (adminRoleIDs.length < 1)
                    return null;
                String[] adminRoleID = new String[allkinds.size()];
                for(int t=0;t<allkinds.size();t++){
                	adminRoleID[t] = ((Unit)allkinds.get(t)).getId();
                }
				List temp = null;
				if(!flag){
					temp=roleService.getManagedUnitIDs(adminRoleIDs[0], adminRoleID);
				}							
				for(int i=0;i<allkinds.size();i++){
					try {
						JSONObject j = new JSONObject();
						Unit unit=(Unit)allkinds.get(i);
						j.put("text",unit.getName());
						j.put("qtip", unit.getDescription());
						j.put("id", unit.getId());
						j.put("cls","file");
						j.put("options",true);
						j.put("cmpId", dimid);
						j.put("nodeType", "unit");
						j.put("iconCls", "unit");
						Unit parentUnit = unit.getParentUnit();
						if(parentUnit == null || parentUnit.getId() == null || "".equals(parentUnit.getId())){
				        	j.put("parentId", "");
				        	j.put("parentName", "");
				        	if(!flag){
								for(int k=0;k<temp.size();k++){
									String compare = (String) temp.get(k);
									if(unit.getId().equalsIgnoreCase(compare)){
										j.put("checked", false);
										break;
									}
								}
							}else{
								j.put("checked", false);
							}
				        }else{
				        	 j.put("parentId",parentUnit.getId());
				        	 j.put("parentName",parentUnit.getId());
				        }
						array.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
							
			}else if("unit".equalsIgnoreCase(type)){
				//点击的是单位节点
				allkinds=unitService.getDirectSubUnitsByUnitID(dimid, id); 
				// The leader station is resolved before the role check, under the same "undefined"
				// rule as the super-admin branch.
				Station station = null;
				if(!"undefined".equalsIgnoreCase(check)){
					station = stationService.getLeaderStationByUnitID(id);
				}
				// 判断是否是管理员
				String[] adminRoleIDs = SecurityFactory
                .getInstance().getAuthorityManager()
                .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
                // Without an administrativeRole ID nothing is written, even though the sub-units
                // and leader station have already been loaded.
                if (adminRoleIDs.length < 1)
                    return null;
                String[] adminRoleID = new String[allkinds.size()];
                for(int t=0;t<allkinds.size();t++){
                	adminRoleID[t] = ((Unit)allkinds.get(t)).getId();
                }
				List temp = null;
				if(!flag){
					temp=roleService.getManagedUnitIDs(adminRoleIDs[0], adminRoleID);
				}
				for(int i=0;i<allkinds.size();i++){
					try {
						JSONObject j = new JSONObject();
						Unit unit = (Unit) allkinds.get(i);
						// text is set only when the unit belongs to the dimension passed as cmpId,
						// found through its multidimensional links. A unit outside that dimension
						// gets a node with no "text" key.
						Set dims = unit.getMultidimensionalUnits();
						Iterator itor = dims.iterator();
						String dimIds = "";
						while(itor.hasNext()){
							MultidimensionalUnit dim = (MultidimensionalUnit)itor.next();
							dimIds =new StringBuffer(dimIds).append("&").append(dim.getId().getDimensionId()).toString();
							if(dim.getId().getDimensionId().equals(dimid)){
								j.put("text",unit.getName());
							}
						}
						j.put("qtip", unit.getDescription());
						j.put("id", unit.getId());
						j.put("cls", "file");
						j.put("options", true);
						j.put("cmpId", dimid);
						j.put("nodeType", "unit");
						j.put("iconCls", "unit");
						Unit parentUnit = unit.getParentUnit();
						// In this branch a parentless unit gets parentName "" but no parentId key.
						// A unit with a parent gets both, with the parent ID as the name.
						if(parentUnit == null || parentUnit.getId() == null || "".equals(parentUnit.getId())){
				        	j.put("parentName", "");
				        	if(!flag){
								for(int k=0;k<temp.size();k++){
									String compare = (String) temp.get(k);
									if(unit.getId().equalsIgnoreCase(compare)){
										j.put("checked", false);
										break;
									}
								}
							}else{
								j.put("checked", false);
							}
				        }else{
				        	 j.put("parentId",parentUnit.getId());
				        	 j.put("parentName",parentUnit.getId());
				        }
						array.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//如果单位是领导单位查询岗位
				if(station != null && (copy.equals("") || copy.equalsIgnoreCase("undefined"))){
					try {
						JSONObject j = new JSONObject();
						j.put("id",station.getId());
						j.put("text", station.getName());
						j.put("qtip", station.getDescription());
						j.put("iconCls", "station");
						j.put("cls", "file");
						j.put("options", true);
						j.put("nodeType", "station");
						j.put("copyUnit", "no");
						j.put("checked", false);
						array.put(j);
					} catch (JSONException e) {	
						e.printStackTrace();
					}
				}
				
			}else if("station".equalsIgnoreCase(type) && copyStation.equalsIgnoreCase("no")){
				allkinds=stationService.getDirectStationsByStationID(id);
				for(int i=0;i<allkinds.size();i++){
					try {
						JSONObject j = new JSONObject();
						Station station=(Station)allkinds.get(i);
						j.put("id",station.getId());
						j.put("text", station.getName());
						j.put("qtip", station.getDescription());
						j.put("iconCls", "station");
						j.put("cls", "file");
						j.put("options", true);
						j.put("nodeType", "station");
						j.put("copyUnit", copyStation);
						j.put("checked", false);
						array.put(j);
					} catch (JSONException e) {	
						e.printStackTrace();
					}
				}
			}
			
			try {
				// The array is written whether or not the role checks produced any nodes, except
				// where an earlier return already left the body empty.
				response.getWriter().write(array.toString(5));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}		
			
		}
		
		  return null;
	}
	
	

	/**
	 * 查询所有的业务角色 
	 */
	public ActionForward getBusinessRolesName(ActionMapping mapping,
			ActionForm form,HttpServletRequest request, HttpServletResponse response)
	         throws Exception {
		// Picks which business roles the caller may assign. The scope comes from super-admin mode,
		// adminRole status, and whether roles are constrained by the user's managed units.
		boolean flag = isAdminRole();//true--管理员    false-不是管理员
		boolean issuper = OrgnizationConfig.SUPERADMINISTRATOR_MODE;//超级管理员
		boolean isSupportBusinessRoleUnitContraint = OrgnizationConfig.BUSINESSROLE_UNIT_CONSTRAINT;
         
		String superUnitIDs = null;
		String[] s_superUnitIDs = new String[0];
		// The superUnitsIDs parameter is read only under the business-role unit constraint. Absent
		// or empty gives an empty array, which is what the service receives.
		if(isSupportBusinessRoleUnitContraint){
			superUnitIDs = request.getParameter("superUnitsIDs");
			if(superUnitIDs != null && !superUnitIDs.equals("")){
		  	  s_superUnitIDs = superUnitIDs.split(",");
			}
		}
		
		List businessRole = null;
		if (!issuper) {
		   //管理模式
		    // 判断是否是管理员
			String[] adminRoleIDs = SecurityFactory
			     .getInstance().getAuthorityManager()
			     .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
			// Outside super-admin mode, any caller needs an administrativeRole ID, even an
			// adminRole account, whose query does not use that ID.
			if(adminRoleIDs.length < 1)
				return null;
			String admId = adminRoleIDs[0];
			if (flag) {
				//是管理员
			   if(isSupportBusinessRoleUnitContraint){
				 businessRole = userService.getBusinessRoles(s_superUnitIDs);
			   }else{
				   // Passing -1 and -1 to getAllBusinessRoles is how this code asks for the
				   // unpaged list; the same pair appears in the administered-roles call.
				   businessRole = roleService.getAllBusinessRoles(-1, -1);
			   }
			} else {
			   if(isSupportBusinessRoleUnitContraint){
				   businessRole = userService.getBusinessRoles(admId,s_superUnitIDs);
			   }else{
			       // A non-adminRole administrator without the unit constraint sees only business
			       // roles administered by its first administrative role.
			       businessRole = roleService.getAdminedBusinessRolesByRoleID(admId, -1, -1);
			   }
			}
		}else{
			//超级管理员模式
			if(isSupportBusinessRoleUnitContraint){
				businessRole = userService.getBusinessRoles(s_superUnitIDs);
			}else{
				 businessRole = roleService.getAllBusinessRoles(-1, -1);
		    }
		}
	    int i = 0, length;
	    // A null list from the service ends the request with an empty body, while an empty list
	    // writes "{datalist:[]}".
	    if(businessRole == null)
	        return null;
	      length = businessRole.size();
	      String busIDs[] = new String[length];
	      String busNames[] = new String[length];
	      // IDs and names are copied into parallel arrays, and the write loop below reads the two
	      // arrays by the same index.
	      for(i = 0; i < length; i++)
	      {
	        BusinessRole bus = (BusinessRole)businessRole.get(i);
	        busIDs[i] = bus.getId();
	        busNames[i] = bus.getName();
	      }

	      i = 0;
	      JSONArray array = new JSONArray();
	      while(i < busIDs.length) 
	      {
	        JSONObject j = new JSONObject();
	        try
	          {
	            j.put("busid", busIDs[i]);
	            j.put("busname", busNames[i++]);
	          }
	            catch(JSONException e)
	             {
	            	 e.printStackTrace();
	             }
	            catch(Exception e)
	            {
	              e.printStackTrace();
	            }

	            array.put(j);
	          }
	          try
	          {
				// The wrapper is built by hand, so the key is unquoted. The output looks like
				// {datalist:[{"busid":"r1","busname":"R1"}]}, which is not strict JSON, so the
				// client must parse it leniently.
				response.getWriter().write(new StringBuffer("{datalist:").append(array.toString()).append("}").toString());
			  }catch(IOException e)
			  {	
				e.printStackTrace();
			  }
	      return null;
	     
	 }
	
	/**
	 * 根据用户ID查询业务角色 
	 */
	
	public ActionForward getBusinessRolesByUserIDWithUnitConstraint(ActionMapping mapping,
			ActionForm form,HttpServletRequest request, HttpServletResponse response)
	         throws Exception {
		// Returns the comma-separated business role IDs of the given user, limited by the
		// submitted units. The limit also uses the caller's first administrative role when the
		// caller is not an adminRole account.
		String userID = request.getParameter("userID");
		String superUnitIDs = request.getParameter("superUnitsIDs");
		boolean flag = isAdminRole();//true--管理员    false-不是管理员
		boolean issuper = OrgnizationConfig.SUPERADMINISTRATOR_MODE;//超级管理员
		String[] s_superUnitIDs = new String[0];
		if( superUnitIDs != null && !superUnitIDs.equals("")){
			  s_superUnitIDs = superUnitIDs.split(",");
        }
		List businessRole = null;
		if (!issuper) {
	        // 判断是否是管理员
		    String[] adminRoleIDs = SecurityFactory
			    .getInstance().getAuthorityManager()
			    .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
		    if(adminRoleIDs.length < 1)
			    return null;
		    String admId = adminRoleIDs[0];
		    if (flag) {
		    	businessRole = userService.getBusinessRoles(s_superUnitIDs, userID);
		    } else {
		    	businessRole = userService.getBusinessRoles(admId, s_superUnitIDs, userID);
		   }
		}else{
		    // In super-admin mode no administrative role is required and the roles are filtered by
		    // units and user only.
		    businessRole = userService.getBusinessRoles(s_superUnitIDs, userID);
		}

	    if(businessRole == null)
	       return null;
       String busRoleIDs = "";
       String busRoleNames = "";
       // The IDs are joined with commas, and a comma is added before every ID except the first,
       // giving for example "r1,r2". Only the ID string is written; the joined names are not sent.
       for(int i = 0;i<businessRole.size();i++){
         BusinessRole bs = (BusinessRole)businessRole.get(i);
         if(!busRoleIDs.equals("")){
         busRoleIDs = new StringBuffer(busRoleIDs).append(",").toString();
         busRoleNames = new StringBuffer(busRoleNames).append(",").toString();
         }
         busRoleIDs = new StringBuffer(busRoleIDs).append(bs.getId()).toString();
         busRoleNames = new StringBuffer(busRoleNames).append(bs.getName()).toString();
       }
       response.getWriter().write(busRoleIDs);
       return null;
	 }
	

	
	
	/**获取用户的扩展人员信息*/
	public ActionForward getExtendInfo (ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		// The reply is a query-string-like text such as "user_a=1&user_b=", covering each
		// configured property except "id". Missing values become empty, and values are written as
		// they are without URL-encoding.
		String user_id=request.getParameter("user_id");
		
		Map extendInfo = userService.getExtendInfo(user_id);
		
		String result = "";
		String[] names = null;
		names = ExtendInfoUtil.getPropertyNames("user");
		if(names!=null){
			for(int i=0;i<names.length;i++){
				if(!"id".equals(names[i])){
				   if(extendInfo.get(names[i])!=null){
				      result = new StringBuffer(result).append("&").append("user_").append(names[i]).append("=").append(extendInfo.get(names[i])).toString(); 
				   }else{
					  result = new StringBuffer(result).append("&").append("user_").append(names[i]).append("=").toString();  
				   }
				}
			}
		 }
		// Every pair was built with a leading "&", so the first character is removed; an empty
		// result is written as is.
		if(!"".equals(result))
			 result = result.substring(1);
		 response.getWriter().write(result);
		return null;
	}

	public ActionForward getSelectedUserSuper(ActionMapping mapping,
			ActionForm form,HttpServletRequest request, HttpServletResponse response)
	            throws Exception {
			 
			 String userID = request.getParameter("userid");
             // Outside super-admin mode this handler returns without writing anything.
             // getSelectedUser serves that mode instead.
             if(OrgnizationConfig.SUPERADMINISTRATOR_MODE == true){
			 User user = userService.getUserByID(userID,false,false,false,false);
			 String username = user.getFullName();
			 String userdesc = user.getDescription();
			 String useracc = user.getAccount();
			 String userpass = ""; // the stored password stays on the server
			 // In super-admin mode the user's complete business role list is used, with no filter
			 // by administrative role.
			 List businessRole = userService.getBusinessRoles(userID);
			 StringBuffer busID = new StringBuffer();
			 StringBuffer busNameString = new StringBuffer();
			 List userunit = userService.getUnitsByUserID(userID);
			 boolean isSupportBusinessRoleUnitContraint = OrgnizationConfig.BUSINESSROLE_UNIT_CONSTRAINT;
			 
			 StringBuffer manageUid = new StringBuffer();//单位
			 manageUid.append("");
			 StringBuffer manageUname = new StringBuffer();//单位名字
			 manageUname.append("");
			 
			 List userstation = userService.getStationsByUserID(userID);
			 StringBuffer manageStationIDs = new StringBuffer();
			 manageStationIDs.append("");
			 StringBuffer manageStationName = new StringBuffer();
			 manageStationName.append("");
			
				 //查询业务角色
			 for(int i = 0;i<businessRole.size();i++){
				 // Role names are collected only under the business-role unit constraint, which is
				 // also the only case in which they are appended to the reply.
				 if(isSupportBusinessRoleUnitContraint){
				   busID.append(((BusinessRole)businessRole.get(i)).getId());
				   busID.append(",");
				   busNameString.append(((BusinessRole)businessRole.get(i)).getName());
				   busNameString.append(",");
				 }else{
					 busID.append(((BusinessRole)businessRole.get(i)).getId());
					 busID.append(",");
				 }
			 }
			 if(busID.length()>0)busID.deleteCharAt(busID.length()-1);
			 if(busNameString.length()>0)busNameString.deleteCharAt(busNameString.length()-1);
			 
			 //查询管理单位
			 for(int i = 0;i<userunit.size();i++){
				 manageUid.append(((Unit)userunit.get(i)).getId());
				 manageUid.append(",");
				 manageUname.append(((Unit)userunit.get(i)).getName());
				 manageUname.append(",");
			 }
			 if(manageUid.length()>0)manageUid.deleteCharAt(manageUid.length()-1);
			 if(manageUname.length()>0)manageUname.deleteCharAt(manageUname.length()-1);
			 
			//查询管理岗位
			 for(int i = 0;i<userstation.size();i++){
					 manageStationIDs.append(((Station)userstation.get(i)).getId());
					 manageStationIDs.append(",");
					 manageStationName.append(((Station)userstation.get(i)).getName());
					 manageStationName.append(",");
			 }
			 if(manageStationIDs.length()>0)manageStationIDs.deleteCharAt(manageStationIDs.length()-1);
			 if(manageStationName.length()>0)manageStationName.deleteCharAt(manageStationName.length()-1);
			 
			 // The layout is
			 // "fullName&&account&desc&id&roleIDs&unitIDs&unitNames&stationIDs&stationNames", with
			 // the second field always empty. A role-name field is added when the unit constraint
			 // is on, giving 10 or 11 fields.
			 String result = new StringBuffer(String.valueOf(username)).append("&").append(userpass).append("&")
				.append(useracc).append("&").append(userdesc).append("&").append(userID)
				.append("&").append(busID).append("&").append(manageUid).append("&").append(manageUname)
				.append("&").append(manageStationIDs).append("&").append(manageStationName).toString();
			 if(isSupportBusinessRoleUnitContraint){
				 result = result.concat("&").concat(busNameString.toString());
			 }
			
			 try{
				 response.getWriter().write(result);
			  }
			 catch(Exception e)
			  {
				 e.printStackTrace();
			 }
          return null;
          }
          return null;
}
	
	
	
	 public ActionForward getSelectedUser(ActionMapping mapping,
			ActionForm form,HttpServletRequest request, HttpServletResponse response)
	            throws Exception {
			 
			 String userID = request.getParameter("userid");
			 // isAdministrator is computed first and sent as the 11th field, so the client can
			 // tell administrator accounts apart from others in managed mode.
			 boolean isAdministrator = userService.isAdministrator(userID);
			 User user = userService.getUserByID(userID,false,false,false,false);
			 String username = user.getFullName();
			 String userdesc = user.getDescription();
			 String useracc = user.getAccount();
			 String userpass = ""; // the stored password stays on the server
			
			 String[] interActiveUserRoleIDs = SecurityFactory
				.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole" });
			// The user record and administrator flag are already loaded, but nothing is written
			// when the caller holds no administrativeRole ID.
			if (interActiveUserRoleIDs.length < 1)
		         return null;
			 
			 // Only business roles visible to the caller's first administrative role are listed,
			 // so roles outside that administrator's range do not appear in the edit form.
			 List businessRole = userService.getBusinessRoles(interActiveUserRoleIDs[0],userID);//查询登陆用户下的
			 StringBuffer busID = new StringBuffer();
			 StringBuffer busNameString = new StringBuffer();
			 List userunit = userService.getUnitsByUserID(userID);
			 boolean isSupportBusinessRoleUnitContraint = OrgnizationConfig.BUSINESSROLE_UNIT_CONSTRAINT;
			 
			 StringBuffer manageUid = new StringBuffer();//单位
			 manageUid.append("");
			 StringBuffer manageUname = new StringBuffer();//单位名字
			 manageUname.append("");
			 
			 List userstation = userService.getStationsByUserID(userID);
			 StringBuffer manageStationIDs = new StringBuffer();
			 manageStationIDs.append("");
			 StringBuffer manageStationName = new StringBuffer();
			 manageStationName.append("");
			
				 //查询业务角色
			 for(int i = 0;i<businessRole.size();i++){
				 if(isSupportBusinessRoleUnitContraint){
				   busID.append(((BusinessRole)businessRole.get(i)).getId());
				   busID.append(",");
				   busNameString.append(((BusinessRole)businessRole.get(i)).getName());
				   busNameString.append(",");
				 }else{
					 busID.append(((BusinessRole)businessRole.get(i)).getId());
					 busID.append(",");
				 }
			 }
			 if(busID.length()>0)busID.deleteCharAt(busID.length()-1);
			 if(busNameString.length()>0)busNameString.deleteCharAt(busNameString.length()-1);
			 
			 //查询管理单位
			 for(int i = 0;i<userunit.size();i++){
				 manageUid.append(((Unit)userunit.get(i)).getId());
				 manageUid.append(",");
				 manageUname.append(((Unit)userunit.get(i)).getName());
				 manageUname.append(",");
			 }
			 if(manageUid.length()>0)manageUid.deleteCharAt(manageUid.length()-1);
			 if(manageUname.length()>0)manageUname.deleteCharAt(manageUname.length()-1);
			 
			//查询管理岗位
			 for(int i = 0;i<userstation.size();i++){
					 manageStationIDs.append(((Station)userstation.get(i)).getId());
					 manageStationIDs.append(",");
					 manageStationName.append(((Station)userstation.get(i)).getName());
					 manageStationName.append(",");
			 }
			 if(manageStationIDs.length()>0)manageStationIDs.deleteCharAt(manageStationIDs.length()-1);
			 if(manageStationName.length()>0)manageStationName.deleteCharAt(manageStationName.length()-1);
			 
			 // The layout matches getSelectedUser, with isAdministrator appended as "true" or
			 // "false" before the optional role names, giving 11 or 12 fields.
			 String result = new StringBuffer(String.valueOf(username)).append("&").append(userpass).append("&")
				.append(useracc).append("&").append(userdesc).append("&").append(userID)
				.append("&").append(busID).append("&").append(manageUid).append("&").append(manageUname)
				.append("&").append(manageStationIDs).append("&").append(manageStationName).append("&").append(isAdministrator).toString();
			 if(isSupportBusinessRoleUnitContraint){
				 result = result.concat("&").concat(busNameString.toString());
			 }
			
			 try{
				 response.getWriter().write(result);
			  }
			 catch(Exception e)
			  {
				 e.printStackTrace();
			 }
          return null;
      }
	 
	 /**
	  * 查询在一个adminRole权限下的所有administrator
	  */
	 public ActionForward getAdminUsers(ActionMapping mapping,
				ActionForm form,HttpServletRequest request, HttpServletResponse response){
			 // 当前登陆用户是否是adminRole账号
			 String[] interActiveUserRoleIDs = SecurityFactory
				.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole" });
			 // Without an administrativeRole ID, or when the role manages no administrators, the
			 // reply is empty instead of an empty datalist.
			 if(interActiveUserRoleIDs.length < 1)
				 return null;
			 
			 // Administrators are looked up through the caller's first administrative role only,
			 // so a user holding several roles sees the set for one of them.
			 List adminUsers = userService.getManagedAdministrators(interActiveUserRoleIDs[0]);
			 if(adminUsers.size() == 0)
				 return null;
			 JSONArray array = new JSONArray();
			 JSONObject resp = new JSONObject();
			 int i = 0;
			 // Each administrator becomes an object with id, account, fullName and description.
			 // The wrapper object holds only datalist, with no totalCount.
			 while (i < adminUsers.size()) {
					JSONObject j = new JSONObject();
					User user = (User) adminUsers.get(i++);
					try {
						j.put("id", user.getId());
						j.put("account", user.getAccount());
						j.put("fullName", user.getFullName());
						j.put("description", user.getDescription());						
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					array.put(j);
				}
			    try {
					resp.put("datalist", array);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					response.getWriter().write(resp.toString(5));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			 
		 }
	 
	 
     /**
      * 查询当前账号下的直接administrativeRole
      */
	 public ActionForward getDirectAdministrativeRoles(ActionMapping mapping,
				ActionForm form,HttpServletRequest request, HttpServletResponse response){
			 String[] adminRole = SecurityFactory
				.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole" });
			 
			 
			 // The same empty-body rule applies here: no role, or no direct child roles, means no
			 // reply.
			 if(adminRole.length < 1)
				 return null;
			 // Only the direct administrative roles under the caller's first role are returned,
			 // each as a pair of roleid and rolename.
			 List adminRoles = roleService.getDirectAdministrativeRolesByRoleID(adminRole[0]);
			 if(adminRoles.size() == 0)
				 return null;
			 JSONArray array = new JSONArray();
			 JSONObject resp = new JSONObject();
			 Iterator iter = adminRoles.iterator();
			 while (iter.hasNext()) {
					JSONObject j = new JSONObject();
					AdministrativeRole role = (AdministrativeRole) iter.next();
					try {
						j.put("roleid", role.getId());
						j.put("rolename", role.getName());
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					array.put(j);
				}
			    try {
					resp.put("datalist", array);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					response.getWriter().write(resp.toString(5));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			 
		 }
	 
	 
	 
	 /**添加管理员*/
	public ActionForward addAdministrator(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String userName = request.getParameter("userName");
		String userPassword = request.getParameter("userPassword");
		String userAccount = request.getParameter("userAccount");
		String userDesc = request.getParameter("userDesc");
		String roleid = request.getParameter("roleid");
		Map<String, String> extendedInfo = new HashMap<String, String>();
		
		String[] roleID = null;
		 // roleid must be present, because length() is called on it. An empty value gives no role
		 // IDs, and "a,b" gives two.
		 if(roleid.length()>0){
		   roleID = roleid.split(",");
		 }else{
		   roleID=new String[0];
		 }
		 
		String[] names = null;
		// Unlike add and update for business users, the extended values are stored exactly as
		// read, with no copy step, and null stays null.
		names = ExtendInfoUtil.getPropertyNames("user");
		if (names != null)
			for (int i = 0; i < names.length; i++) {
				String value = request.getParameter(new StringBuffer("user_")
						.append(names[i]).toString());
				extendedInfo.put(names[i], value);
			}
		
		String userId = "";
		String already="no";
		try {
			// saveAdministrator receives the password as sent. An account clash sets "already" to
			// "yes" and leaves userId as "".
			userId = userService.saveAdministrator(userAccount, userName,
					userPassword, userDesc, roleID,extendedInfo);
		} catch (UserAccountAlreadyExistException e1) {
				already = "yes";
		}
		// The reply layout is "name&account&desc&id&already", which is add's layout without the
		// role-name field.
		String result = new StringBuffer(String.valueOf(userName)).append("&")
				.append(userAccount).append("&").append(userDesc).append("&").append(userId)
				.append("&").append(already).toString();
		try {
			response.getWriter().write(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**选中管理员 */
	public ActionForward getSelectedAdmin(ActionMapping mapping,
			ActionForm form,HttpServletRequest request, HttpServletResponse response)
	            throws Exception {
			 
			 String userID = request.getParameter("userid");
			 
			 // The first boolean is true here, unlike the other getUserByID calls, and the user's
			 // administrator set is read from the result right after.
			 User user = userService.getUserByID(userID,true,false,false,false);
			 String username = user.getFullName();
			 String userdesc = user.getDescription();
			 String useracc = user.getAccount();
			 String userpass = ""; // the stored password stays on the server
			 Set useradmin = user.getAdministrators();
			 StringBuffer uadmin = new StringBuffer();
			 
			 try{
				 // The role ID of each Administrator link is joined with commas. The deleteCharAt
				 // runs only when at least one link exists, so an empty set is never trimmed.
				 if(useradmin.size()>0){
				    Iterator iter = useradmin.iterator();
				    while(iter.hasNext()){
				    	Administrator bos = (Administrator)iter.next();
				    	uadmin.append(bos.getId().getRoleId());
				    	uadmin.append(',');
				    }
				    uadmin.deleteCharAt(uadmin.length()-1);
				 }else{
					 uadmin.append("");
				 }
				 // The layout is "fullName&&account&desc&roleIDs&id", with the user ID last, which
				 // differs from the order used by getSelectedUser.
				 String result = new StringBuffer(String.valueOf(username)).append("&").append(userpass).append("&")
					.append(useracc).append("&").append(userdesc).append("&").append(uadmin)
					.append("&").append(userID).toString();
				 response.getWriter().write(result);
			  }
			 catch(Exception e)
			  {
				 e.printStackTrace();
			 }
          return null;
      }
	 
	 
      /**更新管理员*/
	public ActionForward updateAdmin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String userName = request.getParameter("userName");
		String userPassword = request.getParameter("userPassword");
		String userAccount = request.getParameter("userAccount");
		String userDesc = request.getParameter("userDesc");
		String roleid = request.getParameter("roleid");
		String userid = request.getParameter("user_id");
		String flag = request.getParameter("flag");
		Map<String, String> extendedInfo = new HashMap<String, String>();
		
		String[] roleIDs = null;
		 // As in addAdministrator, roleid is required, and an empty value removes all of the
		 // administrator's roles.
		 if(roleid.length()>0){
		   roleIDs = roleid.split(",");
		 }else{
		   roleIDs=new String[0];
		 }
				   
		String[] names = null;
		names = ExtendInfoUtil.getPropertyNames("user");
		if (names != null)
			for (int i = 0; i < names.length; i++) {
				String value = request.getParameter(new StringBuffer("user_")
						.append(names[i]).toString());
				extendedInfo.put(names[i], value);
			}
		// The same rule as in update: the client sends flag "true" only when a new password was
		// typed. Otherwise the stored password is reloaded so the update leaves it as it was.
		if (flag.equalsIgnoreCase("true"))// flag 为 true 时对传入的密码加密
			userPassword=CrytogramUtil.encrypt(userPassword,OrgnizationConfig.CRYPTOGRAM_ALGORITHM);
		else // else the stored one stays, as the selected admin is sent without it
			userPassword=userService.getUserByID(userid,false,false,false,false).getPassword();
		
		String already="no";
		try {
				// An account clash is reported as "yes" in the fifth field; other exceptions
				// escape the method.
				userService.updateAdministrator( userid,userAccount,
						userName, userPassword, userDesc,
						roleIDs,extendedInfo);
		} catch (UserAccountAlreadyExistException e1) {
			already = "yes";
		}
		String result = new StringBuffer(String.valueOf(userName)).append("&")
				.append(userAccount).append("&").append(userDesc).append("&").append(userid)
				.append("&").append(already).toString();
		try {
			response.getWriter().write(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**删除管理员*/
	public ActionForward removeAdmin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Like remove, IDs are removed one at a time in list order. Here the failure is also
		// printed before it is rethrown, and the IDs after the failing one are not processed.
		String userid = request.getParameter("userid");
		try{
		         String[] userids = userid.split(",");
		         for(int i=0; i<userids.length; i++){        	
		             userService.removeUser(userids[i]);
	               }
		         }catch(Exception e){
		        	 e.printStackTrace();
		        	 throw e;
		        }
		          return null;
	}
	
/**将操作员所管理的单位和岗位的ID过滤给客户端*/
	public ActionForward getManagedIDs(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Both lists are optional, and absent or empty means none. The reply keeps only the IDs
		// the caller may manage, in the form "units&stations".
		String unitids = request.getParameter("unitids");
		String stationids = request.getParameter("stationids");
		if(unitids == null) unitids = "";
		if(stationids == null) stationids = "";
		String[] arrayUnit = null;
		String[] arrayStation = null;
		if(!"".equals(unitids)){
			  arrayUnit = unitids.split(",");
		  }else{
			  arrayUnit = new String[0];
		  }
		
		 if(!"".equals(stationids)){
		   arrayStation = stationids.split(",");
		 }else{
		   arrayStation = new String[0];
		 }
		 StringBuffer sbUnit = new StringBuffer();
		 StringBuffer sbStation = new StringBuffer();
		 try{
			 // For a non-adminRole administrator both lists are filtered through the first
			 // administrative role. For example, units "u1,u2" with only u2 managed give "u2&...".
			 // An adminRole caller gets both lists echoed back unchanged.
			 if(!(isAdminRole())){
				 	
				String[] adminRoleIDs = SecurityFactory
				 .getInstance().getAuthorityManager()
				 .getRoleIDsByLoginUser(new String[] { "administrativeRole" });
				if(adminRoleIDs.length < 1)
				return null;
			    List listUnit = roleService.getManagedUnitIDs(adminRoleIDs[0], arrayUnit);
			    List listStation = roleService.getManagedStationIDs(adminRoleIDs[0], arrayStation);
			    for(int i=0;i<listUnit.size();i++){
			    sbUnit.append((String)listUnit.get(i));
			    sbUnit.append(",");
			    }
			    for(int i=0;i<listStation.size();i++){
				    sbStation.append((String)listStation.get(i));
				    sbStation.append(",");
				    }
			 }else{
				 for(int i=0;i<arrayUnit.length;i++){
					    sbUnit.append(arrayUnit[i]);
					    sbUnit.append(",");
				  }
			 	 for(int i=0;i<arrayStation.length;i++){
			 	     sbStation.append(arrayStation[i]);
			 	     sbStation.append(",");
				  }
			 }
			 // A trailing comma is trimmed only from a non-empty buffer. With nothing managed the
			 // reply is just "&".
			 if(sbUnit.length()>0)
				 sbUnit.deleteCharAt(sbUnit.length()-1);
			 if(sbStation.length()>0)
				 sbStation.deleteCharAt(sbStation.length()-1);
			 String result = new StringBuffer().append(sbUnit).append("&").append(sbStation).toString();
			 response.getWriter().write(result);
		  }catch(Exception e){
			 e.printStackTrace();
		  }
		return null;
	}
	
	
	//判断是否是adminRole账户
	public boolean isAdminRole() throws Exception{
		
		// The login user's role IDs across the administrativeRole, station and businessRole types
		// are scanned. The result is true as soon as one of them equals "adminRole", ignoring
		// case.
		boolean flag = false;
		String[] interActiveUserRoleIDs = SecurityFactory
		 .getInstance().getAuthorityManager()
		 .getRoleIDsByLoginUser(new String[] { "administrativeRole","station","businessRole" });
		for(int i =0; i<interActiveUserRoleIDs.length;i++){
			if(interActiveUserRoleIDs[i].equalsIgnoreCase("adminRole")){
			   flag = true;
			   break;
			}
		}
		return flag;
	}
	
	/**
	 *  批量锁定和解锁用户
	 */
	 public ActionForward updateLocked(ActionMapping mapping,
			ActionForm form,HttpServletRequest request, HttpServletResponse response)
	            throws Exception {
		 
		 String lockedUsers = request.getParameter("lockedUsers");
		 String unLockedUsers = request.getParameter("unLockedUsers");
		 // Both parameters must be present, because unLockedUsers is split before its empty check.
		 // The split result here is replaced below either way.
		 String[] unlocked = unLockedUsers.split(",");
		 String[] locked;
		 // An empty string is mapped to an empty array on purpose, because "".split(",") would
		 // pass a single "" ID to the service.
		 if("".equals(lockedUsers))
		 {
			 locked=new String[0];
		 }else{
		     locked = lockedUsers.split(",");
		   }
		 
		 if("".equals(unLockedUsers))  
		 {
			 unlocked=new String[0];
		 }else{
			 unlocked=unLockedUsers.split(",");
		 } 
		 try{
			 // Locking and unlocking are sent in one service call. A failure is printed and
			 // rethrown, so the client sees an error instead of an empty success.
			 userService.updateUserAccountLockedInfo(locked,unlocked);
		 }catch(Exception e){
			 e.printStackTrace();
			 throw e;
		 }
		   return null;
   }
 }
