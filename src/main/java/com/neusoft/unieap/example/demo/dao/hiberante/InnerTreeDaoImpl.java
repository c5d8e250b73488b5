/*
 * Reads every Area row and turns each into a TreeData node for a tree held fully in memory. An
 * area without a parent becomes a node with id "root". Children of such an area point to "root",
 * and all other areas point to their parent's area id. The end-node flag comes from the area level
 * (4 or more) rather than from checking for children.
 */
package com.neusoft.unieap.example.demo.dao.hiberante;

import com.neusoft.unieap.example.demo.dao.InnerTreeDao;
import com.neusoft.unieap.example.demo.domain.Area;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;
import com.neusoft.unieap.taglib.innertree.TreeData;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.hibernate.Session;

public class InnerTreeDaoImpl implements InnerTreeDao {
	
	/**树的内存加载方式：
	 * 得到Vector对象，Vector存放TreeData对象，每个TreeData对象对应树节点的信息
	 * 必须包括：父节点的ID,节点自身ID,文本名称;可以包括其他任何信息如链接、图标等。
	 */	
	public Vector getAreaData() {
		Vector coll = new Vector();
		
		Session session = HibernateUtil.getSessionFactory().getCurrentSession();
		session.beginTransaction();
		List area=session.createCriteria(areaClass != null
                ? areaClass : (areaClass = getAreaClass(
                        "com.neusoft.unieap.example.demo.domain.Area"))).list();
		// The commit comes before node building; buildTree works only on the list already fetched.
		session.getTransaction().commit();

		buildTree(coll,area);
        return coll;
	}
	
	private void buildTree(Vector coll,List area)
	{
		
		for(Iterator iter=area.iterator();iter.hasNext();)
		{
			Area element=(Area)iter.next();
			if(element.getParentAreaId()==null)
			{
				// The level decides the end-node flag: level 3 stays expandable, level 4 or deeper
				// ends the branch.
				TreeData treeData = new TreeData("root", element.getParentAreaId(), element.getAreaName(), element
                    .getAreaId(), (element.getAreaLevel() >= 4) ? true : false);
                coll.add(treeData);	
                continue;	
			}
			else
			{
				// Linear scan for the parent in the same list; an area whose parent id is absent
				// from the list gets no node.
				for(Iterator it=area.iterator();it.hasNext();)
				{
					Area temp=(Area)it.next();
					if(element.getParentAreaId().equals(temp.getAreaId()))
					{
						TreeData treeData;
						if(temp.getParentAreaId()==null)
						{
							 // Children of a top-level area refer to "root", matching the id that
							 // root nodes receive.
							 treeData = new TreeData(element.getAreaId(), "root", element.getAreaName(), element
				                    .getAreaId(), (element.getAreaLevel() >= 4) ? true : false);
						}
						else
						{
							 treeData = new TreeData(element.getAreaId(), element.getParentAreaId(), element.getAreaName(), element
				                    .getAreaId(), (element.getAreaLevel() >= 4) ? true : false);
						}
						coll.add(treeData);	
		                // Only the first matching parent is used.
		                break;						
					}
				}
			}
		}
	}
	
    /**
     * Area class resolved by name once, then reused.
     */
    static Class areaClass;  
    private static Class getAreaClass(String className)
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
