/*
 * Answers organisation queries for the info-tip component through the OrgFactory organisation
 * service. It covers the current user's account and unit names read from the request, ID-to-name
 * lookups, membership filtering, flat lists and ID maps of persons and units, and JSON tree nodes
 * for a unit picker. Every method fetches OrgFactory.getOrgFactory().getOrg() afresh, and the
 * class keeps no state of its own. An OrgException is printed and swallowed, and the method then
 * returns what it built so far, an empty result, or a fallback such as the given ID. Persons
 * usually go out as accounts and units as names, while getOrgByAccount, getPersonByAccount and the
 * tree nodes return IDs.
 */
package com.neusoft.unieap.comp.infotip.impl;

import com.neusoft.unieap.comp.infotip.config.InfoTipConfig;
import com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供机构相关查询的工具类；
 *
 */
public class InfoTipOrgUtilImpl extends InfoTipOrgUtil {
	public String[] getAllAncestor(String[] orgs)
	{
		return null;
	}
	
	/**
	 * Public entry that delegates to the protected getPersonString, so a subclass can change how
	 * the account is read by overriding that method.
	 */
	public String getUsePersonString(HttpServletRequest request)
	{
		return getPersonString(request);
	}

	public String[] getUseOrgStrings(HttpServletRequest request)
	{
		return getOrgStrings(request);
	}
	 
	 
	 protected String getPersonString(HttpServletRequest request)
	 {
		 
		 // Takes the logged-in Person from the request through EAPConfigHelper and returns its
		 // account, not its ID.
		 Person person = EAPConfigHelper.getUserInfo(request);
            String personid=person.getAccount();
            return personid;
	 }

	/**
	 * Lists the names of the units the request's person belongs to, in the order the organisation
	 * service returns them. On OrgException it prints the trace and returns an empty array rather
	 * than null.
	 */
	protected String[] getOrgStrings(HttpServletRequest request)
	{
		Person person = EAPConfigHelper.getUserInfo(request);
		try {
			List list = OrgFactory.getOrgFactory().getOrg()
					.getUnitsByPsnID(person.getID());
			String[] arrs = new String[list.size()];
			for (int i = 0; i < arrs.length; i++) {
			    Unit unit = (Unit) list.get(i);
			    arrs[i] = unit.getName();
			}
			return arrs;
		} catch (OrgException e) {
			e.printStackTrace();
		}
		return (new String[0]);
	}

	/**
	 * Resolves a person ID to its account. When the lookup throws OrgException, the ID itself
	 * comes back unchanged. userObj is not read.
	 */
	public String getRealyPersonStringById(String id, Object userObj) 
	{
		try {
			return OrgFactory.getOrgFactory().getOrg().getPsnByID(id).getAccount();
		} catch (OrgException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Resolves a unit ID to its name, returning the ID unchanged on OrgException.
	 */
	public String getRealyOrgStringById(String id, Object userObj) 
	{
		try {
			return OrgFactory.getOrgFactory().getOrg().getUnitByID(id).getName();
		} catch (OrgException e) {
			e.printStackTrace();
		}
		return id;
	}
	/*
	 * 
	 * @see com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil#getPersonNotInOrg(java.util.List, java.util.List)
	 * 作用是返回persons中不在org中所有机构的人员
	 * 
	 */
	public List getPersonNotInOrg(List persons, List org) 
	{	
		//过滤掉
		for(int i=0;i<org.size();i++)
		{
			// persons is edited in place and is also the returned list, so the caller's list loses
			// every account that belongs to any named unit. Accounts with no matching Person are
			// kept.
			for(int j=0;j<persons.size();j++)
			{
				try {
					// Unit and person are looked up again on every inner pass. An OrgException
					// only skips the current pair.
					Unit unit = OrgFactory.getOrgFactory().getOrg().getUnitByName((String)org.get(i));
					Person person=OrgFactory.getOrgFactory().getOrg().getPsnByAccount((String)persons.get(j));
					if(person==null) continue;
					List units = OrgFactory.getOrgFactory().getOrg().getUnitsByPsnID(person.getID());
					// Membership is decided by List.contains, that is by Unit.equals against the
					// person's units.
					if(units.contains(unit))
					{
						persons.remove(j);
						// Stepping j back keeps it on the element that shifted into the removed
						// slot. With persons [a, b, c] and b removed at j=1, j becomes 0, and the
						// loop's j++ then visits c at index 1.
						j--;
					}
				} catch (OrgException e) {
					e.printStackTrace();
				}
			}
		}
		return persons;
	}
	/*
	 * 得到一个account所属的所有机构集合；
	 * @see com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil#getOrgList(java.lang.String)
	 * 
	 */
	public List getOrgList(String personAccount) 
	{
		List unitName = new ArrayList();
		try{
			Person person = OrgFactory.getOrgFactory().getOrg().getPsnByAccount(personAccount);
			// An unknown account yields an empty list rather than null.
			if(person!=null)
			{
			List orgList = OrgFactory.getOrgFactory().getOrg().getUnitsByPsnID(person.getID());
			for(int i=0;i<orgList.size();i++)
			{
				Unit unit =(Unit)orgList.get(i);
				unitName.add(unit.getName());
				}
			return unitName;
			}
		}catch(OrgException e)
		{
			e.printStackTrace();
		}
		return unitName;
	}
	/*
	 * 得到所有person的account(non-Javadoc)
	 * @see com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil#getAllPerson()
	 */
	public List getAllPerson() 
	{
		List list = new ArrayList();
		List name = new ArrayList();
		try {
			// Returns accounts, not Person objects. An OrgException from this call leaves the name
			// list empty.
			list = OrgFactory.getOrgFactory().getOrg().getAllPsns();
			for(int i=0;i<list.size();i++)
			{
				Person person = (Person)list.get(i);
				name.add(person.getAccount());
			}
			return name;
		} catch (OrgException e) {
			e.printStackTrace();
		}
		return name;
	}
	/*
	 * 得到所有person的对像集合
	 */
	public List getAllPersonObject()  
	{
		List list = new ArrayList();
		try {
			// Hands back the service's list of Person objects as is. On OrgException the fresh
			// empty ArrayList is returned.
			list = OrgFactory.getOrgFactory().getOrg().getAllPsns();
		} catch (OrgException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List getAllOrg() {
		List list = new ArrayList();
		List name = new ArrayList();
		try {
			// Unit names come out in service order. An OrgException here leaves the returned list
			// empty.
			list = OrgFactory.getOrgFactory().getOrg().getAllUnits();
			for(int i=0;i<list.size();i++)
			{
				Unit unit = (Unit)list.get(i);
				name.add(unit.getName());
			}
			return name;
		} catch (OrgException e) {
			e.printStackTrace();
	
		}
		return name;
	}
	public List getAllOrgObject() {
		List list = new ArrayList();
		try {
			list = OrgFactory.getOrgFactory().getOrg().getAllUnits();
		} catch (OrgException e) {
			e.printStackTrace();
	
		}
		return list;
	}
	/*
	 * 得到机构的id
	 * @see com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil#getOrgByAccount(java.util.List)
	 */
	public List getOrgByAccount(List arg) {
		List list = new ArrayList();
		// Maps each unit name in arg to that unit's ID. Names with no matching unit are skipped,
		// and an OrgException drops only that entry, so ["HQ", "unknown"] can give a one-element
		// list. An empty arg gives an empty list.
		if(arg.size()>0)
		{
			for(int i=0;i<arg.size();i++)
			{
				Unit unit;
				try {
					unit = OrgFactory.getOrgFactory().getOrg().getUnitByName((String)arg.get(i));
				
				if(unit!=null)
				{
					String id = unit.getID();
					list.add(id);
				}
				} catch (OrgException e) {
					e.printStackTrace();
				}
			}
			return list;
			}
		else
		{
			return list;
		}
	}
	
	/*
	 * 得到人员的id
	 * @see com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil#getPersonByAccount(java.util.List)
	 */
	public List getPersonByAccount(List arg) 
	{
		List list = new ArrayList();
		
		if(arg.size()>0)
		{
			// A list holding only the InfoTipConfig.ALL_PERSON marker expands to the IDs of every
			// person. Any other list is treated as accounts and mapped one by one to person IDs,
			// skipping accounts with no Person.
			if(arg.size()==1&&arg.get(0).equals(InfoTipConfig.ALL_PERSON))
			{
				try {
					// If getAllPsns throws, the still-empty list is returned.
					Vector persons = OrgFactory.getOrgFactory().getOrg().getAllPsns();
					for(int i=0;i<persons.size();i++)
					{
						Person person = (Person) persons.get(i);
						String id = person.getID();
						list.add(id);
					}
					return list;
				} catch (OrgException e) {
					e.printStackTrace();
				}
				return list;
			}
			else{
				for(int i=0;i<arg.size();i++)
				{
					Person person;
					try {
						person = OrgFactory.getOrgFactory().getOrg().getPsnByAccount((String)arg.get(i));
						if(person!=null)
						{
							String id = person.getID();
							list.add(id);
						}
					} catch (OrgException e) {
						e.printStackTrace();
					}
				}
			return list;
			}
		}
		else
			{
				return list;
			}
	}
	/*
	 * 得到nc中所有的id，account对像的集合。
	 * (non-Javadoc)
	 * @see com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil#getPersonList()
	 */
	public List getPersonList() {
		List persons =  getAllPersonObject();
		List personList = new ArrayList();
		for(int i=0;i<persons.size();i++)
		{
			Person person = (Person)persons.get(i);
			// Each entry is its own one-key HashMap from person ID to account, so the result is a
			// list of single-entry maps rather than one map.
			HashMap map = new HashMap();
			map.put(person.getID(), person.getAccount());
			personList.add(map);
		}
		return personList;
	}
	/*
	 * 返回机构的id和名称的对像集合
	 * (non-Javadoc)
	 * @see com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil#getUnitList()
	 */
	public List getUnitList() {
		List units = getAllOrgObject();
		List unitList = new ArrayList();
		for(int i=0;i<units.size();i++)
		{
			Unit unit = (Unit)units.get(i);
			HashMap map = new HashMap();
			// Same shape as getPersonList: one single-entry map from unit ID to unit name per
			// unit.
			map.put(unit.getID(), unit.getName());
			unitList.add(map);
		}
		return unitList;
	}
	/*
	 * (non-Javadoc)
	 * @see com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil#getUnitsAndUsers(java.lang.String, java.lang.String, java.lang.String)
	 */
	public JSONArray getUnitsAndUsers(String type, String id, String dimensionId) {
        // Builds child nodes for a lazily loaded tree. Type "root" returns every unit as a flat
        // list whose cmpId is the unit's own ID. Type "unit" returns the direct child units of id,
        // followed by the persons of id. Any other type gives an empty array. A node whose
        // construction throws JSONException is printed and left out.
        JSONArray array = new JSONArray();
        Vector list = new Vector();
        // root
        if ("root".equalsIgnoreCase(type)) {
            try {
                list = OrgFactory.getOrgFactory().getOrg().getAllUnits();
            } catch (OrgException e1) {
                // If getAllUnits throws, list stays the empty Vector created above, and the result
                // is an empty array.
                e1.printStackTrace();
            }
            for (int i = 0; i < list.size(); i++) {
                try {
                    JSONObject j = new JSONObject();
                    Unit unit = (Unit) list.get(i);
                    j.put("text", unit.getName());
                    j.put("id", unit.getID());
                    j.put("cls", "file");
                    j.put("cmpId", unit.getID());
                    j.put("nodeType", "unit");
                    j.put("iconCls", "unit");
                    j.put("checked", false);
                    array.put(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // 点击机构时查询下一级机构和机构下的人员
        else if ("unit".equalsIgnoreCase(type)) {
            try {
                // 查询下一级机构
                list = OrgFactory.getOrgFactory().getOrg()
                        .getDirectUnitsOfUnit(id);
            } catch (OrgException e2) {
                e2.printStackTrace();
            }
            for (int i = 0; i < list.size(); i++) {
                try {
                    JSONObject j = new JSONObject();
                    Unit unit = (Unit) list.get(i);
                    j.put("text", unit.getName());
                    j.put("id", unit.getID());
                    j.put("cls", "file");
                    // Child unit nodes carry the parent's id as cmpId, unlike root nodes.
                    j.put("cmpId", id);
                    j.put("nodeType", "unit");
                    j.put("iconCls", "unit");
                    j.put("checked", false);
                    array.put(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // 查询机构下的人员
                list = OrgFactory.getOrgFactory().getOrg().getAllPsnsOfUnit(id,
                        false);
            } catch (OrgException e1) {
                e1.printStackTrace();
                // Resetting list matters here. It still holds the child units, and the loop below
                // would otherwise cast them to Person.
                list = new Vector();
            }
            for (int i = 0; i < list.size(); i++) {
                try {
                    JSONObject j = new JSONObject();
                    Person user = (Person) list.get(i);
                  
                    j.put("text", user.getAccount());
                    j.put("id", user.getID());
                    j.put("iconCls", "station");
                    j.put("cls", "file");
                    // User nodes take cmpId from dimensionId and record their owning unit under
                    // "unit".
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
	 public String  getPersonId(String personaccount){
		try {
			Person person = OrgFactory.getOrgFactory().getOrg().getPsnByAccount(personaccount);
			// Null comes back for an unknown account, a person without an ID, or an OrgException.
			if(person ==null){return null;}
			String id = person.getID();
			if(id ==null){return null;}
			return id;
		} catch (OrgException e) {
			e.printStackTrace();
		}
		return null;
	}
}
