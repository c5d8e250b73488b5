/*
 * Builds tree nodes for the organizations of one area, for a tree whose branches are loaded on
 * demand. The query selects the Organ rows whose areaId equals the argument. buildTreeNode turns
 * each row into a TreeData, and buildTree then marks as leaves the nodes that no other node names
 * as parent. An organization with no parent gets node id "root". Its children point to "root"
 * instead of the parent's organ id, so that link matches.
 */
package com.neusoft.unieap.example.demo.dao.hiberante;

import com.neusoft.unieap.example.demo.dao.DrivenTreeDao;
import com.neusoft.unieap.example.demo.domain.Organ;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;
import com.neusoft.unieap.taglib.innertree.TreeData;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.hibernate.Session;
import org.hibernate.criterion.Expression;

public class DrivenTreeDaoImpl implements DrivenTreeDao 
{
    /**
     * 异步加载树接口Service实现
     *  查询指定区域下的所有机构，并生成所有机构表现形式为树的TreeData对象，并加入到Vector集合。
     * @param areaId 区域id  
     * @return Vector 树节点信息集合
     */
     
    public Vector getOrgsByAreaId(String areaId) 
    {
		Vector coll = new Vector();
		
		Session session = HibernateUtil.getSessionFactory().getCurrentSession();
		session.beginTransaction();
		// Filters on the areaId property; the Organ class is resolved by name on the first call
		// only.
		List area=session.createCriteria(organClass != null
                ? organClass : (organClass = getOrganClass(
                        "com.neusoft.unieap.example.demo.domain.Organ")))
                .add(Expression.eq("areaId",areaId)).list();                      
		session.getTransaction().commit();
		// Nodes are built first and leaves marked afterwards, because leaf status depends on the
		// complete node list.
		buildTreeNode(coll,area);
		buildTree(coll);
        return coll;
    }
	
	private void buildTreeNode(Vector coll,List area)
	{
		
		for(Iterator iter=area.iterator();iter.hasNext();)
		{
			Organ element=(Organ)iter.next();
			// A parentless organization becomes a node with id "root" and a null parent id.
			if(element.getParentOrganId()==null)
			{
				TreeData treeData = new TreeData("root", element.getParentOrganId(), element.getOrganName(), element
                    .getOrganId(), false);
                coll.add(treeData);	
                continue;	
			}
			else
			{
				// Scans the same result list for the parent; an organization whose parent is not
				// among this area's rows matches nothing and gets no node.
				for(Iterator it=area.iterator();it.hasNext();)
				{
					Organ temp=(Organ)it.next();
					if(element.getParentOrganId().equals(temp.getOrganId()))
					{
						TreeData treeData;
						// A child of a root organization points to "root", the id that root nodes
						// carry, rather than to the parent's organ id.
						if(temp.getParentOrganId()==null)
						{
							 treeData = new TreeData(element.getOrganId(), "root", element.getOrganName(), element
				                    .getOrganId(), false);
						}
						else
						{
							 treeData = new TreeData(element.getOrganId(), element.getParentOrganId(), element.getOrganName(), element
				                    .getOrganId(), false);
						}
						coll.add(treeData);	
		                // Stops at the first matching parent, so each child yields at most one
		                // node.
		                break;						
					}
				}
			}
		}
	}
	
	/**
     * 把没有子节点的树节点标记为叶子节点
     */
    private void buildTree(Vector coll) {
        // Every node is compared with every node, so the work grows with the square of the count;
        // 50 nodes take up to 2,500 comparisons.
        Iterator it = coll.iterator();
        while (it.hasNext()) {
            TreeData element = (TreeData) it.next();
            String nodeId = element.getNodeID();
            boolean isleaf = true;
            for (Iterator iter = coll.iterator(); iter.hasNext();) {
                TreeData temp = (TreeData) iter.next();
                // A node stays a branch once any node lists its id as parent.
                if (nodeId.equals(temp.getParentID())) {
                    isleaf = false;
                    break;
                }
            }
            if (isleaf) {
                // Only leaves are changed; the others keep the false given at construction.
                element.setEndNode(true);
            }
        }
    }
    
    /**
     * Resolved by name on the first query and reused afterwards.
     */
    static Class organClass;
    private static Class getOrganClass(String className)
    {
        try
        {
            return Class.forName(className);
        }catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
