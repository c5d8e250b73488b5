/*
 * Holds beans of one class, named by its fully qualified name, in the inherited objs list. addPOJO
 * admits only objects whose runtime class name equals that name exactly, so subclasses are logged
 * and refused. The stored beans can be filtered or counted by UniPOJO status code. Property
 * metadata for the class comes from the manager registered as "RIAMetaDataManager". Status
 * filtering casts elements to UniPOJO and returns null when the first element is not one.
 */
package com.neusoft.unieap.riaclient.model;

import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.riaclient.store.IMetaDataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * UniPOJOList扩展UniList 它的使用都是和UniPOJO联系在一起的
 *
 */
public class UniPOJOList extends UniList {
	private String pojoName;
	private static Log logger = LogFactory.getLog(UniPOJOList.class);
	

	public UniPOJOList(String pojoName) {
		this.pojoName = pojoName;
	}

	public String getPojoName() {
		return pojoName;
	}

	public boolean addPOJO(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj.getClass().getName().equals(pojoName)) {
			return objs.add(obj);
		} else {
			logger.error("增加失败，对象"
					+ obj.getClass().getName() + "与UniPOJOList指定的POJO类型"
					+ this.pojoName + "不匹配！");
			return false;
		}
	}

	/**
	 * Returns the number actually added: three objects, one of another class, yield 2, and null or
	 * empty input yields 0.
	 */
	public int addAllPOJO(Collection pojos) {
		if (pojos == null || pojos.size() == 0) {
			return 0;
		}
		Iterator iter = pojos.iterator();
		int i = 0;
		while (iter.hasNext()) {
			if (addPOJO(iter.next()))
				i++;
		}
		return i;
	}

	// 返回pojo的属性相关信息
	public MetaDataAttributes getPojoAttrs() {
		// The manager is looked up for the current application context on every call, and nothing
		// is cached.
		IMetaDataManager mdm =(IMetaDataManager)InteractionObjectFactory.getInstance().getInteractionObject("RIAMetaDataManager", AppContextContainer
				.getAppContext());
		return mdm.getMetaData(this.pojoName);
	}

	/*
	 * 验证对象的类型
	 */
	private boolean validatePOJOType() {
		// Reads element 0, so callers reach this only with a non-empty list.
		if (!(objs.get(0) instanceof UniPOJO)) {
			logger.error("UniPOJOList中的对象"
					+ objs.get(0).getClass().getName()
					+ "不是UniPOJO，不能使用UniPOJO特有的方法！");
			return false;
		} else {
			return true;
		}
	}

	// 实体对象根据状态提取子集
	private List getPOJOSByStatus(int status) {
		// An empty list is returned as objs itself, so adding to the result adds to this list; a
		// non-empty list always yields a new ArrayList.
		if (objs == null) {
			return objs;
		}
		if (objs.size() == 0) {
			return objs;
		}
		if (!this.validatePOJOType()) {
			return null;
		}
		// TODO 临时列表做为返回值，是否能更好的实现该观点
		List result = new ArrayList();
		UniPOJO temp;
		for (int i = 0; i < objs.size(); i++) {
			// The result shares element references with this list, so status changes made through
			// it show here.
			temp = (UniPOJO) objs.get(i);
			if (temp.getPOJOStatus() == status) {
				result.add(temp);
			}
		}
		return result;
	}

	// 未知状态实体对象子集
	public List getUnknownPOJOS() {
		return this.getPOJOSByStatus(UniPOJO.UNKNOWN);
	}

	// 删除状态实体对象子集
	public List getDeletedPOJOs() {
		return this.getPOJOSByStatus(UniPOJO.DELETED);
	}

	// 新增状态实体对象子集
	public List getNewPOJOs() {
		return this.getPOJOSByStatus(UniPOJO.NEW);
	}

	// 未变状态实体对象子集
	public List getUnchangedPOJOs() {
		return this.getPOJOSByStatus(UniPOJO.UNCHANGED);
	}

	// 修改状态实体对象子集
	public List getModifiedPOJOs() {
		return this.getPOJOSByStatus(UniPOJO.MODIFIED);
	}

	// 返回指定状态的对象数量
	private int countPOJOSByStatus(int status) {
		List list = this.getPOJOSByStatus(status);
		// A type mismatch returns null and counts as 0, the same as no matching object.
		if (list == null) {
			return 0;
		} else {
			return list.size();
		}
	}

	// 返回未知状态的对象数量
	public int countUnknownPOJOs() {
		return countPOJOSByStatus(UniPOJO.UNKNOWN);
	}

	// 返回删除状态的对象数量
	public int countDeletedPOJOs() {
		return countPOJOSByStatus(UniPOJO.DELETED);
	}

	// 返回新增状态的对象数量
	public int countNewPOJOs() {
		return countPOJOSByStatus(UniPOJO.NEW);
	}

	// 返回未变状态的对象数量
	public int countUnchangedPOJOs() {
		return countPOJOSByStatus(UniPOJO.UNCHANGED);
	}

	// 返回修改状态的对象数量
	public int countModifiedPOJOs() {
		return countPOJOSByStatus(UniPOJO.MODIFIED);
	}

}
