/*
 * Serves the area and organization lists from the cache manager configured in CacheConfig. When
 * the cache has no entry, it loads the list through a DictionaryDao fetched under the name
 * "dictionaryDao" from the interaction object factory. Each getter peeks its own key ("areaColl"
 * or "orgColl"). On a miss it stores the loaded collection under that key and then reads it back,
 * so the caller gets what the cache holds after the store.
 */
package com.neusoft.unieap.example.demo.dao.cache;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.example.demo.dao.DictionaryDao;
import com.neusoft.unieap.example.demo.domain.AreaColl;
import com.neusoft.unieap.example.demo.domain.OrganColl;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;

/**
 * <li>说明:缓存处理实现接口
 * 
 */
public class DictionaryDaoCacheImpl implements DictionaryDao {
	/**
	 * Taken from CacheConfig once, when the instance is created, and shared by both getters.
	 */
	private ICacheManager manager = CacheConfig.manager;
	
	/**
	 * 获取行政区域信息列表
	 */
	public AreaColl getAreaAllInfo() {
		AreaColl areaColl = null;
		try {
			areaColl = (AreaColl) manager.peek("areaColl"); //调用缓存器获取缓存对象
			if (areaColl == null) {
				InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
				AppContext appContext = AppContextImpl.getInstance();
				// The application name is set on the context before the factory resolves the
				// delegate DAO with it.
				appContext.setApplicationName("tdframework");
				// The delegate's own getAreaAllInfo does the load, so the name must resolve to a
				// loading implementation; if it resolved to this caching class, a miss would call
				// back into itself.
				DictionaryDao dao  = (DictionaryDao)factory.getInteractionObject("dictionaryDao", appContext);
				manager.putCacheObject("areaColl", dao.getAreaAllInfo()); //添加到缓存
				// Read back instead of returning the loaded value, so the result is the entry the
				// cache now holds.
				areaColl = (AreaColl) manager.peek("areaColl"); //重新从缓存中取出对象
			}
		} catch (CachingException ex) {
			throw new RuntimeException(ex);
		}
		// A CachingException is passed on to the caller wrapped in an unchecked exception.
		return areaColl;
	}
	
	/**
	 * 获取机构信息列表，使用缓存器
	 */
	public OrganColl getAllOrganInfo() {
		 //获取机构信息列表，使用对象缓存器
		OrganColl orgColl = null;
		try {
			// Same peek, load-on-miss, store and read-back path as the area list, under the key
			// orgColl.
			orgColl = (OrganColl)manager.peek("orgColl");
			if (orgColl == null)
			{
				InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
				AppContext appContext = AppContextImpl.getInstance();
				appContext.setApplicationName("tdframework");
				DictionaryDao dao  = (DictionaryDao)factory.getInteractionObject("dictionaryDao", appContext);
				manager.putCacheObject("orgColl", dao.getAllOrganInfo());
				orgColl = (OrganColl) manager.peek("orgColl");
			}
		} catch (CachingException e) {
			throw new RuntimeException(e);
		}
		return orgColl;
	}



}
