/*
 * Process-wide map from resource id to that resource's SearchInfo, created lazily by getInstance.
 */
package com.neusoft.unieap.service.monitor.data.search;

import java.util.Hashtable;
import java.util.List;

/**
 * 按资源ID保存查询结果SearchInfo的类
 * @see com.neusoft.unieap.service.monitor.data.search.SearchInfo
 */
public class SearchInfoSet extends Hashtable
{
	private static final long serialVersionUID = -7320842603348926424L;
	private static SearchInfoSet infoset=null;
	
	private SearchInfoSet()
	{
		
	}
	
	public static SearchInfoSet getInstance()
	{
		if(infoset ==null)
			infoset= new SearchInfoSet();
		return infoset;
	}
	
	public SearchInfo getInfo(String resId)
	{
		// An unknown id gets a new empty SearchInfo that is stored, so repeated calls for one id
		// return the same instance.
		SearchInfo info =(SearchInfo) get(resId);
		if(info==null)
		{
			info = new SearchInfo();
			put(resId,info);
		}
		return info;
	}
	
	public List search(String resId, String condition)
	{
		
		return null;
	}
}
