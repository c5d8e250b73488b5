/*
 * Serves code lists, which are lists of Code entries held by the RiaCacheManager interaction
 * object, to the RIA client as JSON. Each list has a server timestamp. initCodeList sends only
 * lists newer than the client's copy, while the load methods send requested lists outright. Each
 * list is wrapped in a CodeList data store by getStore and added to a ResponseEnvelope body under
 * the list's name. Alongside the stores the body carries a codelist_version entry, built by
 * converTimeStamp, that maps each returned list name to its server timestamp for the client to
 * send back later.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.cache.IRiaCacheManager;
import com.neusoft.unieap.riaclient.model.CodeList;
import com.neusoft.unieap.riaclient.store.IDataStore;
import com.neusoft.unieap.riaclient.util.DataCenterUtil;
import com.neusoft.unieap.riaclient.util.RiaUtil;
import com.neusoft.unieap.util.ResponseEnvelope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CodeListAction extends EAPDispatchAction {
	/**
	 * Body key under which the name-to-timestamp string from converTimeStamp is returned.
	 */
	private static final String CODELIST_VERIOSN = "codelist_version";
	
	
	/**
	 * 初始化页面
	 */
	public ActionForward initCodeList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		// The body must be JSON nested as body, dataStores, timestamp, rowSet, primary, and the
		// first primary row maps list names to the client's timestamps; json-lib throws a
		// JSONException if any level is missing.
		String jsonString = RiaUtil.getFromRequest(request);
		
		IRiaCacheManager riacache =(IRiaCacheManager) InteractionObjectFactory.getInstance()
				.getInteractionObject("RiaCacheManager", getAppContext(request));
		Map timeStamp = new HashMap();
		ResponseEnvelope rsev = new ResponseEnvelope();
		JSONObject obj = JSONObject.fromObject(jsonString);
		JSONObject storeObj = obj.getJSONObject(RiaClientParam.JSON_BODY)
				.getJSONObject(RiaClientParam.JSON_DATASTORES)
				.getJSONObject("timestamp");
		JSONArray primary = storeObj
				.getJSONObject(RiaClientParam.JSON_DATASTORE_ROWSET)
				.getJSONArray(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY);
		JSONObject row = primary.getJSONObject(0);
		// With fetchAll=true every cached list is considered, and a list absent from the client
		// row counts as timestamp 0, so it is sent whenever its server timestamp is positive;
		// otherwise only the names in the client row are checked.
		if("true".equals(request.getParameter("fetchAll"))){
			Map allCacheObj = riacache.getAllCacheObj();
			Iterator itr = allCacheObj.keySet().iterator();
			while (itr.hasNext()) {
				String cacheObjName = (String) itr.next();
				
				long serverTimeStamp = riacache
						.getTimeStamp(cacheObjName);
				IDataStore dataStore = getStore(riacache , cacheObjName);
				if(dataStore != null){
					long clientTimeStamp = 0;
					if(row.containsKey(cacheObjName)){
						clientTimeStamp = row.getLong(cacheObjName);
					}
					// Only strictly older copies are replaced: with server timestamp 5, a client
					// at 5 gets nothing, while a client at 4 gets the store plus version 5.
					if (clientTimeStamp < serverTimeStamp ) {
						timeStamp.put(cacheObjName, new Long(riacache.getTimeStamp(cacheObjName)));
						rsev.getBody().addParameter(cacheObjName , dataStore );
					}
				}
			}
		}else{
			JSONArray attrs = row.names();
			for(int j=0;j<attrs.size();j++){
				String cacheObjName = attrs.getString(j);
				
				long serverTimeStamp = riacache
						.getTimeStamp(cacheObjName);
				// Every name in the client row must carry a numeric value, because getLong is
				// called without a containsKey check.
				long clientTimeStamp = row.getLong(cacheObjName);
				IDataStore  dataStore = getStore(riacache , cacheObjName);
				// A name the cache does not know yields a null store and is skipped without any
				// error.
				if (clientTimeStamp < serverTimeStamp && dataStore != null) {
					timeStamp.put(cacheObjName, new Long(riacache.getTimeStamp(cacheObjName)));
					rsev.getBody().addParameter(cacheObjName , dataStore );
				}
			}
		}
		// The version entry is always added; when no list was sent it is the string {}.
		rsev.getBody().addParameter(CODELIST_VERIOSN, converTimeStamp(timeStamp));
		String result = DataCenterUtil.unwrapped(rsev);
		RiaUtil.writerJsonText2Page(response, result);			
		return null;
	}
	/**
	 * Builds one code list whose entries use each cached list's name as both code name and code
	 * value, so the client can read the available list names like any other code list; no
	 * timestamps are sent.
	 */
	public ActionForward getCodeListMap(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		ResponseEnvelope rsev = new ResponseEnvelope();
		IRiaCacheManager riacache =(IRiaCacheManager) InteractionObjectFactory.getInstance()
		.getInteractionObject("RiaCacheManager", getAppContext(request));
		Map allCacheObj = riacache.getAllCacheObj();
		Iterator ite= allCacheObj.keySet().iterator();
		List l = new ArrayList();
		while (ite.hasNext()) {
			String codeList = (String)ite.next();
			Code code = CodeListManager.newCode();
			code.setCodeName(codeList);
			code.setCodeValue(codeList);
			l.add(code);
			
		}
		IDataStore store = new CodeList("codeListMap",l);
		rsev.getBody().addParameter("codeListMap", store);
		String result = DataCenterUtil.unwrapped(rsev);
		RiaUtil.writerJsonText2Page(response, result);	
		return null;
	}
	/*将serverTimeStamp转为需要的格式*/
	private String converTimeStamp(Map timeStamp){
		// Produces an object literal with single-quoted keys, not strict JSON: a map of a to 12
		// and b to 7 becomes {'a':12,'b':7} in HashMap iteration order, with the trailing comma
		// removed, and an empty map gives {}.
		Iterator items = timeStamp.entrySet().iterator();
		StringBuffer list = new StringBuffer("");
		list.append("{");
		while(items.hasNext()){
			Map.Entry entry = (Map.Entry)items.next();
			String key = (String)entry.getKey();
			Long value = (Long)entry.getValue();
			list.append("'");
			list.append(key);
			list.append("':");
			list.append(value);
			list.append(",");
		}
		String s = list.toString();
		if(s.endsWith(",")){
			s = s.substring(0, s.length()-1);
		}
		return s.concat("}");
	}
	/*将缓存中的列表包装为数据集，缓存不存在时返回null*/
	private IDataStore getStore(IRiaCacheManager riacache , String cacheObjName) throws Exception{
		
		// A null cache entry means the name is unknown and yields null; otherwise each call wraps
		// the cached list in a new CodeList.
		List storeList = (List) riacache.getCacheObject(cacheObjName);
		if(storeList == null){
			return null;
		}
		IDataStore store = null;
			store = new CodeList(cacheObjName,storeList);
		return store;
	}
	/*根据名称返回对应的List*/
	public ActionForward loadCodeList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// category names a single list; for an unknown name the envelope goes out with an empty
		// body and no version entry.
		String cacheObjName = request.getParameter("category");
		IRiaCacheManager riacache = (IRiaCacheManager) InteractionObjectFactory.getInstance()
				.getInteractionObject("RiaCacheManager", getAppContext(request));
		
		ResponseEnvelope rsev = new ResponseEnvelope();
		if(getStore(riacache , cacheObjName) != null){
			Map timeStamp = new HashMap();
			timeStamp.put(cacheObjName, new Long(riacache.getTimeStamp(cacheObjName)));
			rsev.getBody().addParameter(CODELIST_VERIOSN, converTimeStamp(timeStamp));
			rsev.getBody().addParameter(cacheObjName, getStore(riacache , cacheObjName));
		}
		String json = DataCenterUtil.unwrapped(rsev);
		RiaUtil.writerJsonText2Page(response, json);
		return null;
	}
	
	/*根据多个缓存的名称，返回多个缓存的List*/
	public ActionForward loadCodeLists(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		// category is a JSON object mapping list names to filters: an empty object requests the
		// whole list, while {"value":"01,02"} keeps only the codes whose codeValue is 01 or 02.
		String category = request.getParameter("category");
		IRiaCacheManager riacache = (IRiaCacheManager) InteractionObjectFactory.getInstance()
				.getInteractionObject("RiaCacheManager", getAppContext(request));
		JSONObject json = JSONObject.fromObject(category);
		Iterator items = json.entrySet().iterator();
		ResponseEnvelope rsev = new ResponseEnvelope();
		Map timeStamp = new HashMap();
		while(items.hasNext()){
			Map.Entry entry = (Map.Entry)items.next();
			String cacheObjName = (String)entry.getKey();
			// Each filter must be a JSON object, or this cast throws a ClassCastException.
			JSONObject v = (JSONObject)entry.getValue();
			if(v.isEmpty()){
				if(getStore(riacache , cacheObjName)!=null){
					rsev.getBody().addParameter(cacheObjName, getStore(riacache , cacheObjName));
					timeStamp.put(cacheObjName, new Long(riacache.getTimeStamp(cacheObjName)));
				}
			}else{
				// Values are split on commas without trimming, and the map serves only as a lookup
				// set, so "01, 02" matches 01 and " 02".
				String[] values = v.getString("value").split(",");
				Map mp = new HashMap();
				for(int i=0;i<values.length;i++){
					mp.put(values[i], "1");
				}
				List storeList = (List) riacache.getCacheObject(cacheObjName);
				if (storeList != null) {
					List result = new ArrayList();
					// 根据要求选择返回cachelist
					int l = storeList.size();
					// Filtering keeps the cached order and may produce an empty list; that list
					// and its timestamp are still returned.
					for (int i = 0; i < l; i++) {
						Code code = (Code) storeList.get(i);
						//根据 codeValue 过滤cachelist
						String key = code.getCodeValue();
						if (mp.containsKey(key)) {
							result.add(code);
						}
					}
					rsev.getBody().addParameter(cacheObjName, new CodeList(cacheObjName, result));
					timeStamp.put(cacheObjName, new Long(riacache.getTimeStamp(cacheObjName)));
				}
			}
		}
		rsev.getBody().addParameter(CODELIST_VERIOSN, converTimeStamp(timeStamp));	
		String result = DataCenterUtil.unwrapped(rsev);
		RiaUtil.writerJsonText2Page(response, result);
		return null;
	}
	
}
