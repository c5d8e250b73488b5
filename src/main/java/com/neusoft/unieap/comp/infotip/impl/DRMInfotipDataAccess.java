/*
 * Reads and writes info tips in one table whose name InfoTipConfig supplies, through a DRM
 * persistence manager chosen by getPM. Each public method opens its own manager, builds SQL by
 * appending the table name, binds positional parameters, and closes the manager in finally. Rows
 * become InfoTipMeta objects: aim and viewed turn into person lists and orgaim into an org list
 * through InfoTipUtil, and writes turn them back with toEntityString. getAllInfotip, queryInfoById
 * and getQueryInfo print errors and return what they have. queryInfoTips and the write methods
 * rethrow DrmException as IllegalArgumentException.
 */
package com.neusoft.unieap.comp.infotip.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.comp.infotip.config.InfoTipConfig;
import com.neusoft.unieap.comp.infotip.inf.InfoTip;
import com.neusoft.unieap.comp.infotip.inf.InfoTipFactory;
import com.neusoft.unieap.comp.infotip.inf.InfotipDataAccess;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipDeleteParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipMeta;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipQueryParameter;
import com.neusoft.unieap.comp.infotip.util.InfoTipUtil;
import com.neusoft.unieap.util.DBAccessHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DRMInfotipDataAccess implements InfotipDataAccess {

    /**
     * Loads every row. On a DrmException it returns the rows read before the failure, possibly
     * none.
     */
    public List getAllInfotip() {
		DBPersistenceManager pm = getPM();
		
		String tableName = InfoTipConfig.getInstance().getTableName();
		String sql = new StringBuffer("select * from ").append(tableName)
		.toString();

		List result = new ArrayList();
		DataSet dataSet;
		try {
			dataSet = (DataSet) pm.executeQuery(sql);
			while (dataSet.next()) {
				String id = dataSet.getString("id");
				String type = dataSet.getString("type");
				List viewed = toPersonList(dataSet.getString("viewed"));
				String content = dataSet.getString("content");
				String url = dataSet.getString("url");
				Date expire = dataSet.getDate("expire");
				List aim = toPersonList(dataSet.getString("aim"));
				List orgaim = toOrgList(dataSet.getString("orgaim"));
			
				InfoTipMeta itm = new InfoTipMeta(id, type, viewed, content,
						url, expire, aim, orgaim);
				result.add(itm);
			}
			return result;
		} catch (DrmException e) {
			e.printStackTrace();
		} finally{
			pm.close();
		}
		return result;
	}

	/**
	 * A null or empty data source id falls back to DBAccessHelper.EAPSourceName.
	 */
	protected DBPersistenceManager getPM() {
		DrmSysManager drmmgr = DrmSysManager.getInstance();

		String storeid = InfoTipConfig.getInstance().getDataSource();
		if(storeid == null||storeid.equals("")) 
        	return drmmgr.getDataSetPersistenceManager(DBAccessHelper.EAPSourceName);
        else 
        	return drmmgr.getDataSetPersistenceManager(storeid);
	}

	/**
	 * Runs in one of two modes. With an expire date, it returns the tips aimed at the entity's
	 * person or orgs that are unexpired and unviewed by that person. Without one, it returns the
	 * row with the given id, or every row if the id is null.
	 */
	public InfoTip queryInfoTips(InfoTipQueryParameter meta) {
		Date standardDate = meta.getExpire();
		String seperator = InfoTipConfig.SEPERATOR_PERSON_SIGN;
		DBPersistenceManager pm = getPM();
		String sql = null;
		String tableName = InfoTipConfig.getInstance().getTableName();
		Object[] obj;
		if (standardDate != null) {
			String personid;
			
			String[] orgids=null;
			
			if(meta.getEntity()==null){
				personid=null;
				orgids=null;
			}
			else{
				personid=	meta.getEntity().getPersonid();
				orgids=	meta.getEntity().getOrgids();
			}
				
			// An expire query with neither a person nor any orgs returns null rather than an empty
			// InfoTip.
			if (personid == null&&orgids==null) {
				return null;
			}
			// An empty array keeps the parameter arithmetic below valid; getOrgSqlSector then
			// returns no placeholders.
			if (orgids == null) {
				orgids = new String[0];
			}

			// A row matches if aim holds the all-person marker or the person, or orgaim holds any
			// org. Each id is wrapped in separators so it matches only as a whole delimited entry.
			// The row must also have expire after the date and a viewed value that is null or
			// lacks the person.
			sql = new StringBuffer("select * from ").append(tableName)
			.append(" where (aim like  '%").append(seperator).append(InfoTipConfig.ALL_PERSON).append(seperator).append("%' or aim like  ?").append(" or ")
			.append(getOrgSqlSector(orgids)).append(") and expire > ? and (viewed not like ?").append(" or viewed is null)").toString();	
			
		
			// Parameters follow placeholder order: the person pattern, one pattern per org, the
			// date, then the viewed pattern. With two orgs, that is five entries at indexes 0 to
			// 4; with none, it is three.
			obj = new Object[3+orgids.length];
	        obj[0] =new StringBuffer("%").append(seperator).append(personid).append(seperator).append("%")
	        .toString();
	        int i=0;
			for(i=0;i<orgids.length;i++){
				obj[i+1]=new StringBuffer("%").append(seperator).append(orgids[i]).append(seperator).append("%")
				.toString();	
			}
	        obj[orgids.length+1] = new java.sql.Date(standardDate.getTime());
	        obj[orgids.length+2] =new StringBuffer("%").append(seperator).append(personid).append(seperator).append("%")
			.toString();
		} else {
			String id = meta.getId();
			if (id == null) {
				sql = new StringBuffer("select * from ").append(tableName)
						.toString();
				obj = new Object[0];
			} else {
				sql = new StringBuffer("select * from ").append(tableName)
						.append(" where id=?").toString();
				obj = new Object[1];
				obj[0] = id;
			}

		}

		List metas = new ArrayList();
		DataSet dataSet;
		try {
			dataSet = (DataSet) pm.executeQuery(sql, obj);
			while (dataSet.next()) {
				String id = dataSet.getString("id");
				String type = dataSet.getString("type");
				List viewed = toPersonList(dataSet.getString("viewed"));
				String content = dataSet.getString("content");
				String url = dataSet.getString("url");
				Date expire = dataSet.getDate("expire");
				List aim = toPersonList(dataSet.getString("aim"));
				List orgaim = toOrgList(dataSet.getString("orgaim"));
				
				InfoTipMeta itm = new InfoTipMeta(id, type, viewed, content,
						url, expire, aim, orgaim);
				metas.add(itm);
			}
			// InfoTipFactory wraps the mapped list, which may be empty, into the returned InfoTip.
			return InfoTipFactory.getInfoTip(metas);
		} catch (DrmException e) {
			e.printStackTrace();
            throw new IllegalArgumentException("when queryInfoTips,some exception has occur");
		} finally{
			pm.close();
		}
	}

	/**
	 * Returns null when no row matches or the query fails. If several rows share the id, the last
	 * one read wins.
	 */
	public InfoTipMeta queryInfoById(String id) {
		DBPersistenceManager pm = getPM();
		InfoTipMeta itm=null;
		DataSet dataSet;
		String tableName = InfoTipConfig.getInstance().getTableName();
		String sql = new StringBuffer("select * from ").append(tableName)
		.append(" where id=?").toString();
		try {
			dataSet = (DataSet) pm.executeQuery(sql, new Object[]{id});
        
			while (dataSet.next()) {			
					String type = dataSet.getString("type");
					List viewed = toPersonList(dataSet.getString("viewed"));
					String content = dataSet.getString("content");
					String url = dataSet.getString("url");
					Date expire = dataSet.getDate("expire");
					List aim = toPersonList(dataSet.getString("aim"));
					List orgaim = toOrgList(dataSet.getString("orgaim"));
				 itm = new InfoTipMeta(id, type, viewed, content,
						url, expire, aim, orgaim);
			}
			return itm;
		} catch (DrmException e) {
			e.printStackTrace();
		}
		finally{
			pm.close();
		}
		return null;
	}
	private List toOrgList(String string) {
		return InfoTipUtil.toEntityList(string);
	}
	
	/**
	 * Emits one "orgaim like ?" per org, joined by "or". Three orgs give "orgaim like ? or orgaim
	 * like ? or orgaim like ? ". A null or empty array gives "1=2", which is always false, so only
	 * the aim tests can match.
	 */
	private String getOrgSqlSector(String[] orgids) {
        if(orgids==null||orgids.length==0) return "1=2";
		String result = "";
		String seperator=InfoTipConfig.SEPERATOR_PERSON_SIGN;
		for (int i = 0; i < orgids.length; i++) {
			if (i != orgids.length-1 ) 
                result = new StringBuffer(result).append("orgaim like ? or ")
                .toString();
            else
                result = new StringBuffer(result).append("orgaim like ? ")
                .toString();	
			
		}
		return result;

	}

	private List toPersonList(String string) {
		return InfoTipUtil.toEntityList(string);
	}

    /**
     * Deletes rows whose expire is on or before the date, the complement of the expire > test in
     * queryInfoTips. A null date fails at getTime.
     */
    public void deleteExpiredInfoTip(Date standardDate) {
		DBPersistenceManager pm = getPM();
		String tableName = InfoTipConfig.getInstance().getTableName();
		String seperator = InfoTipConfig.SEPERATOR_PERSON_SIGN;
		String sql = new StringBuffer("delete from ").append(tableName).append(
				" where  expire <= ?").toString();

		try {
			pm.executeUpdate(sql, new Object[] { new java.sql.Date(standardDate
					.getTime()) });
		} catch (DrmException e) {
			e.printStackTrace();
            throw new IllegalArgumentException("when deleteExpiredInfoTip,some exception has occur");
		} finally{
			pm.close();
		}
    }
    
    private void deleteInfoById(String id) {
		DBPersistenceManager pm = getPM();
		String tableName = InfoTipConfig.getInstance().getTableName();
		String seperator = InfoTipConfig.SEPERATOR_PERSON_SIGN;
		String sql = new StringBuffer("delete from ").append(tableName).append(
				" where  id = ?").toString();

		try {
			pm.executeUpdate(sql, new Object[] { id });
		} catch (DrmException e) {
			e.printStackTrace();
            throw new IllegalArgumentException("when deleteInfoById,some exception has occur");
		} finally{
			pm.close();
		}
	}

    /**
     * Accepts either an id or an expire date, never both. An id deletes that row; otherwise the
     * expire date, even if null, goes to deleteExpiredInfoTip.
     */
    public void deleteCertainInfotip(InfoTipDeleteParameter meta) {
		if (meta.expire != null && meta.getId() != null) {
			throw new IllegalArgumentException(
					" Need not both id and expire parameters in Default implement of InfotipDataAccess when invoking method deleteCertainInfotip!");
		}

		if (meta.getId() != null) {
			deleteInfoById(meta.getId());
			return;
		}

		Date ex = meta.getExpire();
		deleteExpiredInfoTip(ex);
	}

    /**
     * The column list and the parameter array share the order aim, viewed, expire, content, url,
     * type, id, orgaim, so both must change together. expire must be non-null.
     */
    public void insertCertainInfotip(InfoTipMeta meta) {
		String id = meta.getId();
		String aim = InfoTipUtil.toEntityString(meta.getAim());
		String viewed = InfoTipUtil.toEntityString(meta.getViewed());
		Date expire = meta.getExpire();
		String content = meta.getContent();
		String url = meta.getUrl();
		String type = meta.getType();
		String orgs=InfoTipUtil.toEntityString(meta.getOrgaim());

		String tableName = InfoTipConfig.getInstance().getTableName();

		String sql = new StringBuffer("insert into ").append(tableName).append(
				" (aim, viewed, expire, content,url, type, id,orgaim ) values ( ?, ?, ?, ?,?, ?,?,?)")
				.toString();

		DBPersistenceManager pm = getPM();
		try {
			pm.executeUpdate(sql, new Object[] { aim, viewed,
					new java.sql.Date(expire.getTime()), content, url, type, id,orgs });
                         
		} catch (DrmException e) {
			e.printStackTrace();
            throw new IllegalArgumentException("when inserting,some exception has occur");
		} finally{
			pm.close();
		}

	}
    
    /**
     * Overwrites every column of the row with this id. id comes last in the array to bind the
     * WHERE placeholder.
     */
    public void upDateCertainInfotip(InfoTipMeta meta){
       String id=meta.getId();
       String aim = InfoTipUtil.toEntityString(meta.getAim());
       String orgs=InfoTipUtil.toEntityString(meta.getOrgaim());
       String viewed = InfoTipUtil.toEntityString(meta.getViewed());
       Date expire = meta.getExpire();
       String content = meta.getContent();
       String url =meta.getUrl();
       String type = meta.getType();

       String tableName=InfoTipConfig.getInstance().getTableName();
       String sql =new StringBuffer("UPDATE ").append(tableName).append(" SET aim = ?, viewed=?, expire=?, content=?,url=?, type=?,orgaim=? WHERE id = ?").toString();
       DBPersistenceManager pm =getPM();
       try {
			pm.executeUpdate(sql, new Object[]{aim,viewed,new java.sql.Date(expire.getTime()),content,url,type,orgs,id});
		} catch (DrmException e) {
			e.printStackTrace();
            throw new IllegalArgumentException("when updating,some exception has occur");
		} finally{
			pm.close();
		}	   
    }

	/**
	 * condition is appended as-is after the table name, so it must carry its own keyword, such as
	 * "where ...", and one placeholder per entry of obj. Any exception is printed, and the rows
	 * read so far are returned.
	 */
	public List getQueryInfo(String condition,Object[] obj) {
		List metas = new ArrayList();
		DBPersistenceManager pm = getPM();
		DataSet dataSet;
		String tableName = InfoTipConfig.getInstance().getTableName();
		String sql = new StringBuffer("select * from ").append(tableName)
		.append(" ").append(condition)
		.toString();

    try{
    	dataSet = (DataSet) pm.executeQuery(sql,obj);
		while (dataSet.next()) {
				String id = dataSet.getString("id");
				String type = dataSet.getString("type");
				List viewed = toPersonList(dataSet.getString("viewed"));
				String content = dataSet.getString("content");
				String url = dataSet.getString("url");
				Date expire = dataSet.getDate("expire");
				List aim = toPersonList(dataSet.getString("aim"));
				List orgaim = toOrgList(dataSet.getString("orgaim"));
                               
				InfoTipMeta itm = new InfoTipMeta(id, type, viewed, content,
						url, expire, aim, orgaim);
				
				metas.add(itm);
			}
      return metas;
	}
    catch(Exception e){
      	
    	e.printStackTrace();
    	} 
    	finally{
    		pm.close();
    	}
    
     return metas;
	}


}
