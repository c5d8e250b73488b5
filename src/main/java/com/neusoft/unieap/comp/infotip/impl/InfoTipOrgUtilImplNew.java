/*
 * Implements the InfoTipOrgUtil queries on top of the organisation-model services for users, units
 * and dimensions, obtained as Spring beans. The constructor resolves the three services once from
 * the context returned by getCtx, so that context must be set before an instance is created. The
 * current user comes from OrgnizationContextHolder instead of the request argument. Unit
 * membership is reported as unit IDs, and the tree method adds a dimension level above units.
 */
package com.neusoft.unieap.comp.infotip.impl;

import com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.service.IUserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.context.WebApplicationContext;

public class InfoTipOrgUtilImplNew extends InfoTipOrgUtil{
	private IUnitService unitService = null;
    private IUserService userService = null;
    private IDimensionService dimensionService = null;
	
	/**
	 * getCtx is called from the constructor, so an override in a subclass runs before that
	 * subclass's own fields are initialised.
	 */
	public InfoTipOrgUtilImplNew(){
		unitService = (IUnitService)getCtx().getBean("unitService");
		userService = (IUserService)getCtx().getBean("userService");
		dimensionService = (IDimensionService)getCtx().getBean("dimensionService");
	}

	
	public String[] getAllAncestor(String[] orgs) {
		return null;
	}
	
	public List getOrgList(String personAccount) 
	{
		List unitName = new ArrayList();
		// The account argument is passed to getUserByID. The result lists unit IDs, not names,
		// from the user's UserInUnit links in the set's iteration order. An unknown user gives an
		// empty list.
		User user = userService.getUserByID(personAccount,false,false,false,true);
		if(user!=null)
		{
			Set units = user.getUserInUnits();
			Iterator it = units.iterator();
			while(it.hasNext())
			{
			   UserInUnit unit =(UserInUnit)it.next();
				unitName.add(unit.getUnit().getId());
			}
			return unitName;
		}
		return unitName;
	}

	public List getPersonNotInOrg(List persons, List org) 
	{	
		for(int i=0;i<org.size();i++)
		{
			for(int j=0;j<persons.size();j++)
			{
				Unit unit = unitService.getUnitByID((String)org.get(i));
				// org holds unit IDs here. Each account whose user has a UserInUnit link to one of
				// them is removed from persons in place, and persons is also the returned list.
				// Unknown accounts stay.
				User user=userService.getUserByAccount((String)persons.get(j),false,false,false,true);
				if(user==null)
					continue;
				Set units = user.getUserInUnits();
				if(isInUnit(units,(String)org.get(i)))
				{
					persons.remove(j);
					// Stepping j back re-examines the element that slid into slot j after the
					// removal.
					j--;
				}
			}
		}
		return persons;
	}

	public String getRealyOrgStringById(String obj, Object userObj) {
		return unitService.getUnitByID(obj).getName();
	}

	/**
	 * Scans the user's links and compares the unitId in each link's composite ID using equals on
	 * unitId, so unitId must not be null.
	 */
	private boolean isInUnit(Set units, String unitId) {
		Iterator it = units.iterator();
		while(it.hasNext())
		{
			UserInUnit userInUnit = (UserInUnit)it.next();
			if(unitId.equals(userInUnit.getId().getUnitId()))
				return true;
		}
		return false;
	}

	public String getRealyPersonStringById(String obj, Object userObj) {
		// Returns null when no user has this ID. userObj is not read.
		User user = userService.getUserByID(obj);
		if(user!=null)
			return user.getAccount();
		else return null;
	}

	public String[] getUseOrgStrings(HttpServletRequest request) {
		// The request is not read. The unit IDs come out in the set's toArray order, and a null
		// set yields null rather than an empty array.
		User user = OrgnizationContextHolder.getContext().getCurrentUser();
		Set units = user.getUserInUnits();
		if(units!=null)
		{
			String[] arrs = new String[units.size()];
			Object[] unitsArray = units.toArray();
			for(int i=0;i<arrs.length;i++)
			{
				UserInUnit unit =(UserInUnit)unitsArray[i];
				arrs[i] = unit.getId().getUnitId();
			}
			return arrs;
		}
		return null;
	}

	public String getUsePersonString(HttpServletRequest request) {
		User user = OrgnizationContextHolder.getContext().getCurrentUser();
		return user.getAccount();
	}
	
	/**
	 * Returns the static OrgnizationConfig.ctx. A subclass can override this to give the
	 * constructor another context.
	 */
	protected WebApplicationContext getCtx() 
    {
        return OrgnizationConfig.ctx;
    }
	/*
	 * (non-Javadoc)
	 * @see com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil#getUnitsAndUsers(java.lang.String, java.lang.String, java.lang.String)
	 */
	public JSONArray getUnitsAndUsers(String type, String id, String dimensionId) {
        // Builds a three-level tree. "root" lists all dimensions, and their nodes carry no checked
        // flag. "dimension" lists the units of dimensionId. "unit" lists the direct sub-units of
        // id within dimensionId, followed by its users. Any other type gives an empty array. Unit
        // and user nodes keep dimensionId as cmpId, so deeper requests stay in the same dimension.
        JSONArray array = new JSONArray();
        List allkinds = new ArrayList();
        // root
        if ("root".equalsIgnoreCase(type)) {
            allkinds = dimensionService.getAllDimensions();
            for (int i = 0; i < allkinds.size(); i++) {
                try {
                    JSONObject j = new JSONObject();
                    Dimension dimension = (Dimension) allkinds.get(i);
                    j.put("text", dimension.getName());
                    j.put("id", dimension.getId());
                    j.put("cls", "file");
                    j.put("cmpId", dimension.getId());
                    j.put("nodeType", "dimension");
                    j.put("iconCls", "dimension");
                   array.put(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array;
        } else if("dimension".equalsIgnoreCase(type)){
        	allkinds = unitService.getUnitsByDimensionID(dimensionId);
        	for (int i = 0; i < allkinds.size(); i++) {
                try {
                    JSONObject j = new JSONObject();
                    Unit unit = (Unit) allkinds.get(i);
                    j.put("text", unit.getName());
                    j.put("id", unit.getId());
                    j.put("cls", "file");
                    j.put("cmpId", dimensionId);
                    j.put("nodeType", "unit");
                    j.put("iconCls", "unit");
                    j.put("checked", false);
                    array.put(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array;
        	
        }
        // 点击机构时查询下一级机构和机构下的人员
        else if ("unit".equalsIgnoreCase(type)) {
            allkinds = unitService.getDirectSubUnitsByUnitID(dimensionId, id);
            for (int i = 0; i < allkinds.size(); i++) {
                try {
                    JSONObject j = new JSONObject();
                    Unit unit = (Unit) allkinds.get(i);
                    j.put("text", unit.getName());
                    j.put("id", unit.getId());
                    j.put("cls", "file");
                    j.put("cmpId", dimensionId);
                    j.put("nodeType", "unit");
                    j.put("iconCls", "unit");
                    j.put("checked", false);
                    array.put(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Users are fetched for the single unit id, wrapped as a one-element ID array.
            List persons = userService.getUsersByUnitIDs(new String[]{id}, false);
            for (int i = 0; i < persons.size(); i++) {
                try {
                    JSONObject j = new JSONObject();
                    User user = (User) persons.get(i);
                    j.put("text", user.getAccount());
                    j.put("id", user.getId());
                    j.put("iconCls", "station");
                    j.put("cls", "file");
                    j.put("cmpId", dimensionId);
                    j.put("unit", id);
                    j.put("nodeType", "user");
                    j.put("checked", false);
                    array.put(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array;
        }
        return array;
    }
	/*
	 * (non-Javadoc)
	 * @see com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil#getPersonId(java.lang.String)
	 */
	public String getPersonId(String personaccount) {
		// Returns null when no user has this account.
		User user = userService.getUserByAccount(personaccount);
		if(user!=null)
			return user.getId();
		else 
			return null;
	}

}
