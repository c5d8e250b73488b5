/*
 * Reacts to organisation update messages by adjusting the data-filter mappings of roles and
 * persons, and can reverse those changes. notify returns early unless row or column data security
 * is enabled, keeps the raw update XML, parses it into records and dispatches on each record's
 * type, method and operation. Role deletions save the role's filter set before removing its
 * mappings, and role member changes trigger a merge of person-role filter maps. A version import
 * copies all role and person filter maps, then clears every role filter mapping inside a
 * transaction. undo reparses the kept XML and recreates role mappings from the saved role map, so
 * it relies on notify having run earlier on the same instance.
 */
package com.neusoft.unieap.notify;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.config.DataAuthConfig;
import com.neusoft.unieap.service.org.communication.OrgUpdateNotify;
import com.neusoft.unieap.service.org.communication.xml.XMLOperation;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgData;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgProperty;
import com.neusoft.unieap.service.security.data.newdata.DataFilterAppLogic;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.service.security.data.newdata.DataFilterRepository;
import com.neusoft.unieap.util.DeepClone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * 数据权限机构更新通知类（用于删除行过滤规则时，角色、人员受影响的规则间关系的更新，及发布版本还原时的数据恢复）
 */
public class DataSecurityNotify implements OrgUpdateNotify
{
    /**
     * Set only during a version import, to a DeepClone copy of all person filter maps.
     */
    private HashMap delPsnByIDMap = new HashMap();
    /**
     * Role id to the filter set from getFiltersByRoleID. A role delete adds one entry, and a
     * version import replaces the whole map. undo reads each value as a HashSet of String filter
     * ids.
     */
    private HashMap delByRoleIDMap = new HashMap();
    /**
     * Raw update XML from the last notify that passed the enabled check; while it is null, undo
     * does nothing.
     */
    private String updateInfo = null;

    public DataSecurityNotify()
    {
    }

    /**
     * 使用应用逻辑删除关系。
     * 
     * @throws Exception
     */
    public void notify(String updateInfo) throws Exception
    {
        // With both flags off, nothing is stored, so updateInfo stays unchanged.
        if(DataAuthConfig.rowIsEnabled == false && DataAuthConfig.colIsEnabled == false)
        {
            return;
        }
        // 备份操作信息
        this.updateInfo = updateInfo;
        XMLOperation xmlOper = new XMLOperation(updateInfo);
        Vector vecData = new Vector();
        vecData = xmlOper.getXmlOrg().getData();
        XMLOrgData xmlOrgData = null;
        XMLOrgProperty xmlOrgProperty = null;
        String type = null;
        String method = null;
        String id = null;
        String operation = null;
        HashMap properties = new HashMap();
        // Records are handled in message order; type and method must be non-null because
        // equalsIgnoreCase is called on them.
        for(int i = 0; i < vecData.size(); i++)
        {
            xmlOrgData = (XMLOrgData) vecData.get(i);
            type = xmlOrgData.getType();
            method = xmlOrgData.getMethod();
            operation = xmlOrgData.getOperation();
            properties = xmlOrgData.getProperties();
            // 得到过滤维护接口实例
            DataFilterInterationImpl dataFilterInteration = DataFilterInterationImpl.getInstance();
            DataFilterAppLogic dataFilterAppLogic = DataFilterAppLogic.getInstance();
            // 角色、人员类型的数据操作需要更新入对应的自定义表、持久层memory filters和
            // dynamic filters
            if(type.equalsIgnoreCase("role") || type.equalsIgnoreCase("person"))
            {
                // 删除角色时修改自定义表中的角色-自定义规则映射表
                if(method.equalsIgnoreCase("delByRoleID"))
                {
                    // The id property must be present, since getValue is called on it.
                    xmlOrgProperty = (XMLOrgProperty) properties.get("id");
                    id = xmlOrgProperty.getValue();
                    // The filter set is saved before the mappings are removed, because the removal
                    // would otherwise leave nothing for undo to restore. A second delete of the
                    // same id overwrites the saved set.
                    delByRoleIDMap.put(id, dataFilterInteration.getFiltersByRoleID(id));
                    dataFilterInteration.removeRoleFilterMapByRoleID(id);
                }
                // 更新角色时修改自定义表中的角色-自定义规则映射表
                if(method.equalsIgnoreCase("updateRole"))
                {
                    XMLOrgProperty addMembersProperty = (XMLOrgProperty) properties.get("addmembers");
                    XMLOrgProperty delMembersProperty = (XMLOrgProperty) properties.get("delmembers");
                    String addMembersValue = null;
                    String delMembersValue = null;
                    // Either property may be absent; for example, addmembers present and
                    // delmembers absent still triggers the merge, and the values themselves are
                    // never passed on.
                    if(addMembersProperty != null)
                    {
                        addMembersValue = addMembersProperty.getValue();
                    }
                    if(delMembersProperty != null)
                    {
                        delMembersValue = delMembersProperty.getValue();
                    }
                    // 只要发现角色的增减成员操作，就进行内存中策略资料的修改
                    if(addMembersValue != null || delMembersValue != null)
                    {
                        // 更新持久层memory filters
                        DataFilterRepository.mergePsnRoleFilterMaps();
                    }
                }
            }
            // 对于发布的还原操作，由于更新信息XML中不包含具体的待还原的规则信息，
            // 所以在还原的时候实际就是把原有的自定义数据清空（仍然在发布状态了），
            // 然后再用现有的适用角色-人员-规则对应信息生成。
            else if(type.equalsIgnoreCase("version"))
            {
                if(operation.equalsIgnoreCase("import")
                    && method.equalsIgnoreCase("importDataByVerID"))
                {
                    // 把当前的过滤规则复制到待还原的数据资料中，以便使用到回滚中
                    HashMap map = dataFilterInteration.getAllPsnFilterMaps();
                    HashMap map1 = dataFilterInteration.getAllRoleFilterMaps();
                    this.delPsnByIDMap = (HashMap) DeepClone.deepClone(map);
                    this.delByRoleIDMap = (HashMap) DeepClone.deepClone(map1);
                    // The removal runs between beginTran and commitTran on the looked-up
                    // transaction; a failed lookup throws NamingException before anything is
                    // removed.
                    this.getTransaction().beginTran();
                    try
                    {
                        // 先把原来的记录删除，然后再通过其它的方式回复适用情况
                        dataFilterAppLogic.removeAllRoleFilterMaps();
                        this.getTransaction().commitTran();
                    }
                    catch(Exception e)
                    {
                        // On failure the transaction is rolled back and the original exception is
                        // rethrown, while the saved copies stay in place for undo.
                        this.getTransaction().rollbackTran();
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Replays the kept update XML and rebuilds role-filter mappings from delByRoleIDMap, or
     * re-merges person-role maps for role member updates; it returns early under the same disabled
     * check as notify.
     */
    public void undo() throws Exception
    {
        if(DataAuthConfig.rowIsEnabled == false && DataAuthConfig.colIsEnabled == false)
        {
            return;
        }
        if(this.updateInfo == null)
        {
            return;
        }
        // 将备份的操作信息重新操作一遍
        XMLOperation xmlOper = new XMLOperation(this.updateInfo);
        Vector vecData = new Vector();
        vecData = xmlOper.getXmlOrg().getData();
        XMLOrgData xmlOrgData = null;
        XMLOrgProperty xmlOrgProperty = null;
        String type = null;
        String method = null;
        String operation = null;
        HashMap properties = new HashMap();
        // 角色id
        String id = null;
        DataFilterInterationImpl dataFilterInteration = DataFilterInterationImpl.getInstance();
        // 获取多个角色对应的一组规则id对应列表
        ArrayList list = new ArrayList();
        for(int i = 0; i < vecData.size(); i++)
        {
            xmlOrgData = (XMLOrgData) vecData.get(i);
            type = xmlOrgData.getType();
            method = xmlOrgData.getMethod();
            operation = xmlOrgData.getOperation();
            properties = xmlOrgData.getProperties();
            DataFilterAppLogic.getInstance();
            // 还原的中间变量
            HashSet set = null;
            Iterator iterSet = null;
            String filterID = null;
            // 角色、人员类型的数据操作是单方面影响自定义表中的角色-规则映射表的：
            // 回滚就是根据原有的自定义数据重新创建映射表中的数据
            if(type.equalsIgnoreCase("role") || type.equalsIgnoreCase("person"))
            {
                // Both delete methods rebuild every saved role, not only the one named in the
                // record. The id property is still read, so it must exist, and id is then reused
                // for each saved key.
                if(method.equalsIgnoreCase("delByRoleID") || method.equalsIgnoreCase("delPsnByID"))
                {
                    xmlOrgProperty = (XMLOrgProperty) properties.get("id");
                    id = xmlOrgProperty.getValue();
                    Iterator itID = this.delByRoleIDMap.keySet().iterator();
                    while(itID.hasNext())
                    {
                        list.clear();
                        id = (String) itID.next();
                        set = (HashSet) this.delByRoleIDMap.get(id);
                        // Each saved value must be a non-null HashSet, otherwise the cast or the
                        // iterator call throws. For example, an entry R1 to {F1, F2} becomes
                        // createRoleFilterMap("R1", [F1, F2]) in the set's iteration order.
                        iterSet = set.iterator();
                        while(iterSet.hasNext())
                        {
                            filterID = (String) iterSet.next();
                            list.add(filterID);
                        }
                        dataFilterInteration.createRoleFilterMap(id, list);
                    }
                }
                // 对更新角色成员又删除又添加的操作，只能重新计算所有人员的适用规则-自定义数据关系了
                if(method.equalsIgnoreCase("updateRole"))
                {
                    // Member additions and removals are not reversed one by one; the person-role
                    // maps are merged again from the current state.
                    DataFilterRepository.mergePsnRoleFilterMaps();
                }
            }
            else if(type.equalsIgnoreCase("version"))
            {
                if(operation.equalsIgnoreCase("import")
                    && method.equalsIgnoreCase("importDataByVerID"))
                {
                    // 直接回复原有适用情况
                    Iterator itID = this.delByRoleIDMap.keySet().iterator();
                    while(itID.hasNext())
                    {
                        list.clear();
                        id = (String) itID.next();
                        set = (HashSet) this.delByRoleIDMap.get(id);
                        iterSet = set.iterator();
                        while(iterSet.hasNext())
                        {
                            filterID = (String) iterSet.next();
                            list.add(filterID);
                        }
                        dataFilterInteration.createRoleFilterMap(id, list);
                    }
                }
            }
            list.clear();
        }
    }

    private UDOLinkTransaction getTransaction() throws NamingException
    {							
    	// Each call looks up the transaction through the DRM service's initial context under a
    	// fixed JNDI name, and any NamingException reaches the caller.
    	DrmService uls = DrmSysManager.getService();
      	Context ctx = uls.getInitialContext();
      	UDOLinkTransaction tx = (UDOLinkTransaction)ctx.lookup("java:comb/UDOLinkTransaction");
      	return tx;
    }
}
