/*
 * Keeps a role's data-filter assignments as importable and exportable policy, and supports
 * copying, deleting and undoing them. impPurviewPolicy parses a dataAuth document. It then
 * replaces the role's filter mappings with the comma-separated IDs of the first filter element,
 * inside a transaction looked up through JNDI. expPurviewPolicy writes the same format back.
 * copyauth and deleteauth store the affected role and a snapshot of its filter IDs in
 * filterIDsMapBak, and undo re-creates the mapping from that snapshot. So undo needs an earlier
 * copyauth or deleteauth on the same instance.
 */
package com.neusoft.unieap.service.policy.impl;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.policy.AuthcopyInterface;
import com.neusoft.unieap.service.policy.PurviewPolicyInterface;
import com.neusoft.unieap.service.security.data.newdata.DataFilterAppLogic;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.service.security.data.newdata.DataFilterRepository;
import com.neusoft.unieap.util.DeepClone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataConfigureHandler implements PurviewPolicyInterface, AuthcopyInterface {

	/**
	 * Export wraps its output in these two tags, while import reads whatever element is the
	 * document's first child.
	 */
	private static String xmlHeader = "<dataAuth>";

	private static String xmlTailer = "</dataAuth>";

	public boolean impPurviewPolicy(String purviewPolicy, String roleID,
			String appName) {
		boolean impResult = true;

		Document doc = DOMTool.loadDocumentFromStr(purviewPolicy, "UTF-8");
		Element filter = (Element) doc.getFirstChild();
		NodeList filterList = DOMTool.getMultiNodes(filter,"filter");
		UDOLinkTransaction transaction = null;
		String filterIDs = null;
		String[] filterIDArr= null;
		Org org = null;
		Set set = null;
		DataFilterAppLogic dataFilterAppLogic = DataFilterAppLogic.getInstance();
		try {
			// The transaction begins before the role's existing mappings are removed, so a failure
			// in the loop can reach the rollback below.
			transaction = getTransaction();
			transaction.beginTran();
			org = OrgFactory.getOrgFactory().getOrg();
			// 首先清除该roleID对应的filterID（application系统）
			dataFilterAppLogic.removeRoleFilterMapByRoleID(roleID);
			// Only the first filter element is read. With none, item(0) gives null, the next line
			// throws, and the generic catch rolls back and returns false.
			Element eachElement = (Element) filterList.item(0);
			filterIDs = eachElement.getAttribute("filterID");
			// A value of "a,b" maps two IDs. Parts are not trimmed, "a,,b" passes an empty middle
			// ID, and a missing attribute reads as an empty string and maps one empty ID.
			filterIDArr = filterIDs.split(",");
			for (int i=0;i<filterIDArr.length;i++) {
				dataFilterAppLogic.createRoleFilterMap(roleID,
						filterIDArr[i]); // 将filterID赋予给roleID
			}
			transaction.commitTran();
			return impResult;
		} catch (NamingException e1) {
			e1.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			transaction.rollbackTran();
			return false;
		}
	}
	
	

	public String expPurviewPolicy(String roleID, String appName) {
		StringBuffer sb = new StringBuffer();
		DataFilterInterationImpl dataFilterInterationImpl = DataFilterInterationImpl.getInstance();
		Org org = null;
		Set set = null;
		try {
			// An ID found as a person is used in preference to a role with the same ID. An ID that
			// is neither, or a lookup that throws, leaves set null.
			org = OrgFactory.getOrgFactory().getOrg();
			if (org.getPsnByID(roleID) != null) { // 若为PerNode
				set = dataFilterInterationImpl.getFiltersByPsnID(roleID);
			} else if (org.getRoleByID(roleID) != null) {
				set = dataFilterInterationImpl.getFiltersByRoleID(roleID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 未查到任何filter时按空集合输出
		if (set == null) {
			set = new HashSet();
		}
		sb.append(xmlHeader);
		String filterID = null;
		// The filter element is written only for a non-empty set. For example, {"a","b"} gives
		// <filter filterID="a,b"/> in set iteration order, and an empty set gives just
		// <dataAuth></dataAuth>, an empty element that the policy import skips. If every ID is
		// null or empty, the result is filterID="".
		if (set.size()>0) {
			sb.append("\n");
			sb.append("<filter filterID=\"");
		}
		Iterator iter = set.iterator();
		// flg turns true at the first ID written, so commas go only between written IDs; for
		// example {"a", "", "b"} gives a,b.
		boolean flg = false ;
		while (iter.hasNext()) {
			filterID = (String)iter.next();
			if (filterID != null && !filterID.equals("")) {
				// filterID 之间用","隔开
				if (flg) {
					sb.append(",");
				}
				else {
					flg = true;
				}
				sb.append(filterID);
			}	
		}
		if (set.size()>0) {
			sb.append("\"/>");
			sb.append("\n");
		}
		sb.append(xmlTailer);
		return sb.toString();
	}

	/**
	 * @return 取得UDOLinkTransaction的实例
	 */
	private UDOLinkTransaction getTransaction() throws NamingException {

		// The transaction comes from the DRM service's initial context under a fixed JNDI name,
		// and a failed lookup surfaces as NamingException.
		DrmService uls = DrmSysManager.getService();
		Context ctx = uls.getInitialContext();
		UDOLinkTransaction tx = (UDOLinkTransaction) ctx
				.lookup("java:comb/UDOLinkTransaction");
		return tx;
	}



	/* (non-Javadoc)
	 * @see com.neusoft.unieap.service.policy.AuthcopyInterface#copyauth(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void copyauth(String roleID, String sourceType, String aimRoleID, String aimType) throws Exception {
		// 查询该roleID（源）角色已有的 filterIDs 权限
		Set filterIDsSet= (HashSet)instance.getFiltersByRoleID(roleID);
		// 查询该aimRoleID（目标）角色已有的 filterIDs 权限
		Set filterIDsSetAim= (HashSet)instance.getFiltersByRoleID(aimRoleID);
		// 缓存目标角色的权限
		Set filterIDsSetBak = (Set) DeepClone.deepClone(filterIDsSetAim); // deepclone
		// Only the target role is recorded, so undo restores the target's previous filters and
		// leaves the source untouched. The key strings here must match those read in undo and
		// written in deleteauth.
		filterIDsMapBak.put("roleID",aimRoleID);
		filterIDsMapBak.put("fiterIDsSet",filterIDsSetBak);
		// 合并这两个set的权限
		Set filterIDsSetAll = new HashSet(filterIDsSet);
		filterIDsSetAll.addAll(filterIDsSetAim);
		List list=new ArrayList(filterIDsSetAll);
		// 关联目标角色
		instance.createRoleFilterMap(aimRoleID,list);
		
	}



	/* (non-Javadoc)
	 * @see com.neusoft.unieap.service.policy.AuthcopyInterface#undo()
	 */
	public void undo() throws Exception {
		// 取出缓存中的roleID
		String roleID = filterIDsMapBak.get("roleID").toString(); 
		// 取出之前关联的filterIDs（deepclone）
		Set filterIDsSetBak = (Set) filterIDsMapBak.get("fiterIDsSet"); 
		// 重新关联目标角色与以前权限对应的filterIDs
		instance.createRoleFilterMap(roleID,new ArrayList(filterIDsSetBak));		
	}



	/* (non-Javadoc)
	 * @see com.neusoft.unieap.service.policy.AuthcopyInterface#deleteauth(java.lang.String, java.lang.String)
	 */
	public void deleteauth(String roleID, String type) throws Exception {
		HashMap roleFilterMaps = null;
		// The role-to-filter map is read straight from the cache region of DataFilterRepository.
		roleFilterMaps = (HashMap) CacheConfig.manager.peek("roleFilterMaps", DataFilterRepository.REGION);
		// 表示roleID有关联的filter
		if (roleFilterMaps.get(roleID) != null) {
			Set filterIDsSetBak = (Set) DeepClone.deepClone(roleFilterMaps.get(roleID)); // deepclone
			// When the role has no entry, the previous snapshot stays in place, so a later undo
			// restores whatever copyauth or deleteauth stored last.
			filterIDsMapBak.put("roleID",roleID);
			filterIDsMapBak.put("fiterIDsSet",filterIDsSetBak);
		}
		// Removal runs whether or not the role had any filters.
		instance.removeRoleFilterMapByRoleID(roleID);
		
	}
	
	/**
	 * 缓存被修改角色原先关联的filterIDs
	 */
	private HashMap filterIDsMapBak = new HashMap(); 			
	/**
	 * copyauth, undo and deleteauth all go through this instance. Import uses DataFilterAppLogic
	 * instead, and export fetches its own DataFilterInterationImpl.
	 */
	private DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();	
}
