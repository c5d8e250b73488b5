/*
 * Serves data-permission requests from a tool client. Each public method reads one serialized
 * object with the inherited readInputObject, checks its type, hands it to the shared
 * DataFilterInterationImpl singleton, and writes the result back with writeOutputObject. Create,
 * update and remove calls answer with the string "true" or "false", and getters return whatever
 * the singleton yields. A null or mistyped input gets an ErrorString. copyauth and deleteauth save
 * a role's previous filter IDs into the static filterIDsMapBak before changing them, and undo
 * writes that saved set back, so undo has something to restore only after one of those two has
 * run.
 */
package com.neusoft.unieap.service.security.data.newdata.toollistener;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.security.data.newdata.ColDataFilter;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.service.security.data.newdata.DataFilterRepository;
import com.neusoft.unieap.service.security.data.newdata.ExpRowDataFilter;
import com.neusoft.unieap.service.security.data.newdata.RowDataFilter;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.service.toollistener.util.ErrorString;
import com.neusoft.unieap.util.DeepClone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataAuthCommand extends DispatchCommand{
	protected Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.newdata.toollistener.Command");
	/**
	 * Shared singleton that owns the filter data; every handler here delegates to it, so this
	 * class keeps no per-request state apart from the static backup map.
	 */
	private DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
	/**
     *  主要处理数据的备份 完成数据备份.
     */
    public  static HashMap filterIDsMapBak = new HashMap();
    /**
     * Accepts only a RowDataFilter; any other non-null object is answered with an ErrorString and
     * nothing is created.
     */
    public void createRowFilter(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		// A null read means the client sent no object; it is logged and answered with an
		// ErrorString rather than thrown.
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof RowDataFilter){
			RowDataFilter rowDataFilter = (RowDataFilter)obj;
			// The singleton's boolean goes back as the text "true" or "false", not as a Boolean,
			// so the client has to compare strings.
			boolean flg = instance.createRowFilter(rowDataFilter);
			if(flg){
				super.writeOutputObject(response,"true");
			}else{
                super.writeOutputObject(response,"false");
			}
		}else{
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}
	
	/**
	 * Same flow as createRowFilter, but for an ExpRowDataFilter.
	 */
	public void createExpRowFilter(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof ExpRowDataFilter){
			ExpRowDataFilter expRowDataFilter = (ExpRowDataFilter)obj;
			boolean flg = instance.createExpRowFilter(expRowDataFilter);
			if(flg){
				super.writeOutputObject(response,"true");
			}else{
                super.writeOutputObject(response,"false");
			}
		}else{
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}
	
	/**
	 * Same flow as createRowFilter, but for a ColDataFilter.
	 */
	public void createColFilter(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof ColDataFilter){
			ColDataFilter colDataFilter = (ColDataFilter)obj;
			boolean flg = instance.createColFilter(colDataFilter);
			if(flg){
				super.writeOutputObject(response,"true");
			}else{
                super.writeOutputObject(response,"false");
			}
		}else{
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}
	
	public void createRoleFilterMap(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof Map){
			Map map = (Map)obj;
			// Expects a Map with the role ID under "id" and a List of filter IDs under "list"; if
			// "id" is missing, toString throws NullPointerException.
			String roleID = map.get("id").toString();
			// The cast needs "list" to hold a List, which is passed on as the role's set of filter
			// IDs.
			List filterIDs = (List)map.get("list");
			instance.createRoleFilterMap(roleID, filterIDs);
			boolean flg = instance.createRoleFilterMap(roleID, filterIDs);
			if(flg){
				super.writeOutputObject(response,"true");
			}else{
                super.writeOutputObject(response,"false");
			}
		}else{
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}
	
	/**
	 * Person-to-filter maps go through the role code unchanged, so the person ID must be sent
	 * under the "id" key.
	 */
	public void createPsnFilterMap(HttpServletRequest request,HttpServletResponse response)throws Exception{
		this.createRoleFilterMap(request, response);
	}
	
	/**
	 * The getters below take no input and write the singleton's result straight to the response.
	 */
	public void getAllColFilters(HttpServletRequest request,HttpServletResponse response)throws Exception{
		super.writeOutputObject(response, instance.getAllColFilters());
	}
	
	public void getAllDataSources(HttpServletRequest request,HttpServletResponse response)throws Exception{
		super.writeOutputObject(response, instance.getAllDataSources());
	}
	
	public void getAllPsnFilterMaps(HttpServletRequest request,HttpServletResponse response)throws Exception{
		super.writeOutputObject(response, instance.getAllPsnFilterMaps());
	}
	
	public void getAllRoleFilterMaps(HttpServletRequest request,HttpServletResponse response)throws Exception{
		super.writeOutputObject(response, instance.getAllRoleFilterMaps());
	}
	
	public void getAllRowFilters(HttpServletRequest request,HttpServletResponse response)throws Exception{
		super.writeOutputObject(response, instance.getAllRowFilters(false));
	}
	
	/**
	 * Expects the data source name as a String.
	 */
	public void getAllTablesByDSName(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof String){
			String dsName = (String)obj;
			super.writeOutputObject(response, instance.getAllTablesByDSName(dsName));
		}else{
			// Here a wrong input type is answered with a plain String, not an ErrorString.
			super.writeOutputObject(response,"请求数据错误");
		}
	}
	
	public void getColumns(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof Map){
			Map map = (Map)obj;
			// Both "dataSource" and "tabName" must be present; toString on a missing entry throws
			// NullPointerException before any lookup.
			String dsName = map.get("dataSource").toString();
			String tableName = map.get("tabName").toString();
			super.writeOutputObject(response, instance.getColumns(dsName,tableName));
		}else{	
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}
	}
	
	/**
	 * Person IDs are looked up through the role path, so the person ID is passed to
	 * getFiltersByRoleID as it is.
	 */
	public void getFiltersByPsnID(HttpServletRequest request,HttpServletResponse response)throws Exception{
		this.getFiltersByRoleID(request, response);
	}
	
	public void getFiltersByRoleID(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof String){
			String roleID = (String)obj;
			super.writeOutputObject(response, instance.getFiltersByRoleID(roleID));
		}else{	
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}
	
	/**
	 * Takes no input; the result of clearing every column filter is reported as "true" or "false".
	 */
	public void removeAllColFilters(HttpServletRequest request,HttpServletResponse response)throws Exception{
		boolean flg = instance.removeAllColFilters(); 
		if(flg){
			super.writeOutputObject(response,"true");
		}else{
			super.writeOutputObject(response,"false");
		}
	}
	
	public void removeAllRowFilters(HttpServletRequest request,HttpServletResponse response)throws Exception{
		boolean flg = instance.removeAllRowFilters();
		if(flg){
			super.writeOutputObject(response,"true");
		}else{
			super.writeOutputObject(response,"false");
		}
	}
	
	/**
	 * Each remove handler takes only the filter ID as a String and reports the singleton's boolean
	 * as text.
	 */
	public void removeColFilter(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof String){
			String filterID = (String)obj;
			boolean flg = instance.removeColFilter(filterID);
			if(flg){
				super.writeOutputObject(response,"true");
			}else{
                super.writeOutputObject(response,"false");
			}
		}else{
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}
	
	public void removeRowFilter(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof String){
			String filterID = (String)obj;
			boolean flg = instance.removeRowFilter(filterID);
			if(flg){
				super.writeOutputObject(response,"true");
			}else{
                super.writeOutputObject(response,"false");
			}
		}else{
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}
	
	public void removeExpRowFilter(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof String){
			String filterID = (String)obj;
			boolean flg = instance.removeExpRowFilter(filterID);
			if(flg){
				super.writeOutputObject(response,"true");
			}else{
                super.writeOutputObject(response,"false");
			}
		}else{
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}
	
	/**
	 * Update handlers mirror the create ones: the whole filter object is sent, and the boolean
	 * result comes back as text.
	 */
	public void updateColFilter(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof ColDataFilter){
			ColDataFilter colDataFilter = (ColDataFilter)obj;
			boolean flg = instance.updateColFilter(colDataFilter);
			if(flg){
				super.writeOutputObject(response,"true");
			}else{
                super.writeOutputObject(response,"false");
			}
		}else{
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}
	
	public void updateRowFilter(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof RowDataFilter){
			RowDataFilter rowDataFilter = (RowDataFilter)obj;
			boolean flg = instance.updateRowFilter(rowDataFilter);
			if(flg){
				super.writeOutputObject(response,"true");
			}else{
                super.writeOutputObject(response,"false");
			}
		}else{
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}
	
	public void updateExpRowFilter(HttpServletRequest request,HttpServletResponse response)throws Exception{
		Object obj = super.readInputObject(request);
		if(obj==null){
			log.error("dataauth from client not found");
			super.writeOutputObject(response, new ErrorString("请求参数为空"));
		}else if(obj instanceof ExpRowDataFilter){
			ExpRowDataFilter expRowDataFilter = (ExpRowDataFilter)obj;
			boolean flg = instance.updateExpRowFilter(expRowDataFilter);
			if(flg){
				super.writeOutputObject(response,"true");
			}else{
                super.writeOutputObject(response,"false");
			}
		}else{
			super.writeOutputObject(response, new ErrorString("请求数据错误"));
		}	
	}

    /**
     * Adds the source role's filter IDs to the target role's own IDs, and first saves the target's
     * prior set so undo can restore it.
     */
    public void copyauth(HttpServletRequest request, HttpServletResponse response)throws Exception{
    	Object obj = super.readInputObject(request);
    	if(obj==null)
    		super.writeOutputObject(response, new ErrorString("没有数据"));
    	else if(obj instanceof Map){
    		Map data = (Map)obj;
    		// The map must have exactly two entries; two entries under keys other than "roleID"
    		// and "aimRoleID" make get return null, and toString then throws NullPointerException.
    		if(data.size()!=2){
				super.writeOutputObject(response, new ErrorString("数据格式有误"));
    		} else{
		    	String roleID = data.get("roleID").toString();
		    	String aimRoleID = data.get("aimRoleID").toString();
		    	// The casts need getFiltersByRoleID to return a HashSet; otherwise a
		    	// ClassCastException is thrown before any backup is saved.
		    	Set filterIDsSet = (HashSet)instance.getFiltersByRoleID(roleID);
		    	Set filterIDsSetAim = (HashSet)instance.getFiltersByRoleID(aimRoleID);
		    	//获取目标权限列表，用于取消授权操作
		    	Set filterIDsSetBak = (Set)DeepClone.deepClone(filterIDsSetAim);
		    	// The deep copy keeps later changes to the target's live set out of the backup.
		    	// The lock writes the role ID and the set as one pair against a concurrent undo or
		    	// deleteauth. Only one backup slot exists, so each copyauth or deleteauth replaces
		    	// the last one.
		    	synchronized(filterIDsMapBak){
		    		filterIDsMapBak.put("roleID", aimRoleID);
		    		filterIDsMapBak.put("fiterIDsSet",filterIDsSetBak);
		    	}
		    	//加入目标角色权限列表
		    	Set filterIDsSetAll = new HashSet(filterIDsSet);
		    	// Example: source {f1,f2} and target {f2,f3} give {f1,f2,f3}, since the HashSet
		    	// drops the duplicate f2, while the backup holds {f2,f3}.
		    	filterIDsSetAll.addAll(filterIDsSetAim);
		        List list = new ArrayList(filterIDsSetAll);
		        // The merged list replaces the target's mapping; success is answered with a null
		        // object.
		        instance.createRoleFilterMap(aimRoleID, list);
		        super.writeOutputObject(response, null);
    		}
        } else{
			super.writeOutputObject(response, new ErrorString("没有数据"));
		}
    }

    /**
     * Removes a role's filter mapping, first saving its filter IDs into the single backup slot for
     * undo.
     */
    public void deleteauth(HttpServletRequest request, HttpServletResponse response)
		throws Exception {
	    	Object obj = super.readInputObject(request);
	    	if(obj==null){
	    		super.writeOutputObject(response, new ErrorString("没有数据"));
	    	} else if(obj instanceof String){
	    		String roleID = (String)obj;
		        //用于记录删除角色的过滤编号映射，用于取消授权！
				HashMap roleFilterMaps = null; 
				// Reads the role-to-filter-ID map straight from the cache region used by
				// DataFilterRepository. If the role has no entry, no backup is taken and the
				// earlier backup stays, so a later undo restores that earlier one.
				roleFilterMaps  = (HashMap)CacheConfig.manager.peek("roleFilterMaps", DataFilterRepository.REGION);
				if(roleFilterMaps.get(roleID) != null){
		            Set filterIDsSetBak = (Set)DeepClone.deepClone(roleFilterMaps.get(roleID));
		            synchronized(filterIDsMapBak){
		            	filterIDsMapBak.put("roleID", roleID);
		            	filterIDsMapBak.put("fiterIDsSet",filterIDsSetBak);
		            }
				}
	            // The removal runs whether or not a backup was taken.
	            instance.removeRoleFilterMapByRoleID(roleID);
	            super.writeOutputObject(response, null);
	    	} else{
	    		super.writeOutputObject(response, new ErrorString("没有数据"));
	    	}
    }

    /**
     * Restores the last saved filter set for the saved role ID through createRoleFilterMap.
     */
    public void undo(HttpServletRequest request, HttpServletResponse response)
		throws Exception {
	    	Object roleIDObj;
	    	Set filterIDsSetBak;
	    	// Both entries are read under the same lock the writers use, so the role ID and the
	    	// set come from one backup.
	    	synchronized(filterIDsMapBak){
	    		roleIDObj = filterIDsMapBak.get("roleID");
	    		filterIDsSetBak = (Set)filterIDsMapBak.get("fiterIDsSet");
	    	}
	    	// Before any copyauth or deleteauth has run, both entries are null and an ErrorString
	    	// is returned.
	    	if(roleIDObj == null || filterIDsSetBak == null){
	    		super.writeOutputObject(response, new ErrorString("没有数据"));
	    		return;
	    	}
	    	String roleID = roleIDObj.toString();
	    	// The backup is not cleared here, so repeating undo writes the same set again; in the
	    	// copyauth example it resets the target to f2 and f3.
	    	instance.createRoleFilterMap(roleID, new ArrayList(filterIDsSetBak));
	    	super.writeOutputObject(response, null);  
    }
}
