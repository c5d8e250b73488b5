/*
 * Computes which IDs were added and removed between two ID arrays by putting each array into a
 * HashMap and testing the other array's entries against it; the result map holds two String arrays
 * under the keys addedIDs and deletedIDs.
 */
package com.neusoft.unieap.service.orgnization.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgnizationUtil {

	/**
	 * <pre>
	 *  传入原始ID数组与新的ID数组返回其中的变化(修改已经存在的分类数据时使用)
	 *  入参:
	 *  originalIDs="a","b","c"
	 *  currentIDs="b","c","d"
	 *  则返回必然如下：
	 *  addedIDs="d"
	 *  deletedIDs="a"
	 * </pre>
	 * 
	 */
	public static Map getModifiedIDs(String[] originalIDs, String[] currentIDs) {
		// 保存返回的结果
		Map map = new HashMap();

		Map origalMap = new HashMap();
		Map currentMap = new HashMap();

		List addedIDList = new ArrayList();
		List deletedIDList = new ArrayList();

		// 将原始ID放入MAP中
		for (int i = 0; i < originalIDs.length; i++)
			origalMap.put(originalIDs[i], originalIDs[i]);
		// 将最新ID填入MAP中
		for (int i = 0; i < currentIDs.length; i++)
			currentMap.put(currentIDs[i], currentIDs[i]);

		// 查找应该记入的ID
		for (int i = 0; i < currentIDs.length; i++)
			if (!origalMap.containsValue(currentIDs[i]))
				addedIDList.add(currentIDs[i]);
		// 查找应该删除的ID
		for (int i = 0; i < originalIDs.length; i++)
			if (!currentMap.containsValue(originalIDs[i]))
				deletedIDList.add(originalIDs[i]);

		// 传回应该增加与删除的ID
		String[] addedIDs=new String[addedIDList.size()];
		// Copies the lists into typed arrays; when nothing changed both arrays are empty rather
		// than null.
		for(int i=0;i<addedIDList.size();i++){
			addedIDs[i]=(String)addedIDList.get(i);
		}
		String[] deletedIDs=new String[deletedIDList.size()];
		for(int i=0;i<deletedIDList.size();i++){
			deletedIDs[i]=(String)deletedIDList.get(i);
		}
		map.put("addedIDs", addedIDs);
		map.put("deletedIDs",deletedIDs);
		return map;
	}

}
