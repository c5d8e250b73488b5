package com.neusoft.unieap.comp.infotip.config;

import com.neusoft.unieap.comp.infotip.metadata.InfoTipMeta;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipTargetEntity;
import com.neusoft.unieap.config.SystemConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads infotip settings through getValue. It also tracks in memory which online users still have
 * an immediate message to pick up.
 */
public abstract class InfoTipConfig {
	protected static String CONFIG_STRING;
	private static final String DEFAULT_CONFIG_STRING = 
		"com.neusoft.unieap.comp.infotip.config.impl.InfoTipConfigImpl";
	
	protected Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	
	/**
	 * Assigns static fields, so every new instance overwrites values shared by all. getValue runs
	 * during construction, before the subclass's own field initializers.
	 */
	public InfoTipConfig(){
		SEPERATOR_PERSON_SIGN = this.getValue("infotip.SEPERATOR_PERSON_SIGN");
		SEPERATOR_BETWEEN_SIGN = this.getValue("infotip.SEPERATOR_BETWEEN_SIGN");
		DEFAULT_COLOR = this.getValue("infotip.DEFAULT_COLOR");
		ALL_PERSON = this.getValue("infotip.ALL_PERSON");
		URGENCE_COLOR = this.getValue("infotip.URGENCE_COLOR");
		TOP_COLOR = this.getValue("infotip.TOP_COLOR");

		InfoTipTypeMap = new HashMap();
		URGENCE_TITLE = this.getValue("infotip.URGENCE_TITLE");
		INFO_TITLE = this.getValue("infotip.INFO_TITLE");
		WARN_TITLE = this.getValue("infotip.WARN_TITLE");
		TOP_TITLE = this.getValue("infotip.TOP_TITLE");
		InfoTipTypeMap.put("urgency", URGENCE_TITLE);
		InfoTipTypeMap.put("info", INFO_TITLE);
		InfoTipTypeMap.put("warn", WARN_TITLE);
		InfoTipTypeMap.put("top", TOP_TITLE);
		
		InfoTipContentColorMap = new HashMap();
		InfoTipContentColorMap.put("urgency", URGENCE_COLOR);
		InfoTipContentColorMap.put("top", TOP_COLOR);
	} 

	protected abstract String getValue(String key);
    protected abstract String getI18nText(HttpServletRequest request, String key, String defaultText);
	
	public static String SEPERATOR_PERSON_SIGN;
	public static String SEPERATOR_BETWEEN_SIGN;
	public static String DEFAULT_COLOR;
	public static String ALL_PERSON;
	public static String TYPE_URGENCE = "urgency";
	public static String TYPE_INFO = "info";
	public static String TYPE_WARN = "warn";
	public static String TYPE_TOP = "top";
	
	public static String URGENCE_TITLE;
	public static String INFO_TITLE;
	public static String WARN_TITLE;
	public static String TOP_TITLE;

	public static String DEFAULT_TYPE = TYPE_INFO;
	
	public static String URGENCE_COLOR;
	
	public static String TOP_COLOR;
	
	protected static Map InfoTipTypeMap;
	protected static Map InfoTipContentColorMap;

	/**
	 * Persons with an undelivered direct message, each listed once.
	 */
	private List GLOBLE_NEW_INFO_MAP_PERSONS = new Vector(); //new info to the person directly.
	/**
	 * Maps an org id to the persons who have already received that org's latest message.
	 */
	private Map GLOBLE_NEW_INFO_MAP_ORGS = new Hashtable();  //new info to the org.

	/**
	 * 标识一条即时消息已经到达正在在线的用户。
	 * @param enty
	 */
	public synchronized void flagImmediateEnityInfo(InfoTipTargetEntity enty){
		// For a blank person, each org not yet tracked starts with an empty received list. An org
		// already tracked is not reset.
		String person = enty.getPersonid();
		String[] orgs = enty.getOrgids();
		if(person == null || person.trim().equals("")){
			if(orgs != null){
				int len = orgs.length;
				for(int i=0;i<len; i++){
					//假定所对等织接收新消息的个人是没有收到过该消息的
					List list = GLOBLE_NEW_INFO_MAP_ORGS.get(orgs[i]) == null ? null : (List)GLOBLE_NEW_INFO_MAP_ORGS.get(orgs[i]);
					if(list == null){
						GLOBLE_NEW_INFO_MAP_ORGS.put(orgs[i],new ArrayList());
					}else if(person != null){
						list.remove(person);
					}
				}
			}
		}else{
			// Clearing the exception list makes every person count as having an unread all-person
			// message.
			if(person.equalsIgnoreCase(ALL_PERSON)){
				ALL_PERSON_EXCEPTION.clear();
			}else if(!GLOBLE_NEW_INFO_MAP_PERSONS.contains(person)){
				GLOBLE_NEW_INFO_MAP_PERSONS.add(person);
			}

		}
	}
	/**
	 * 标识一条即时消息已经到达正在在线的用户。
	 * @param meta
	 */
	public synchronized void flagImmediateEnityInfo(InfoTipMeta meta){
		// Unlike the entity version, this clears an already tracked org's list, so all its members
		// see the message again. Entries in the aim list must not be null, because
		// equalsIgnoreCase is called on them.
		List persons = meta.getAim();
		List orgs = meta.getOrgaim();
		Iterator it = null;
		if(persons != null){
			String person;
			it = persons.iterator();
			while(it.hasNext()){
				person = (String)it.next();
				if(person.equalsIgnoreCase(ALL_PERSON)){
					ALL_PERSON_EXCEPTION.clear();
				}else{
					if(!GLOBLE_NEW_INFO_MAP_PERSONS.contains(person))
						GLOBLE_NEW_INFO_MAP_PERSONS.add(person);
				}
			}
		}		
		if(orgs != null){
			String org;
			it = orgs.iterator();
			while(it.hasNext()){
				org = (String)it.next();
				List list = GLOBLE_NEW_INFO_MAP_ORGS.get(org) == null ? null : (List)GLOBLE_NEW_INFO_MAP_ORGS.get(org);
				if(list == null){
					GLOBLE_NEW_INFO_MAP_ORGS.put(org,new ArrayList());
				}else{
					list.clear();
				}
			}
		}
	}
	
	/**
	 * Persons who have received the latest all-person message. Anyone missing from it is reported
	 * as having new info.
	 */
	private List ALL_PERSON_EXCEPTION = new Vector();
	public synchronized void exceptPersonInAll(String personid){
		ALL_PERSON_EXCEPTION.add(personid);
	}

	/**
	 * Checks the all-person message first, then direct messages, then orgs. A blank person always
	 * gets false. A true result is consumed through removeImmediateNewInfo, so the next call
	 * returns false until something new is flagged.
	 */
	public synchronized boolean hasImmediateNewInfo(InfoTipTargetEntity enty){
		boolean flag = false;
		String person = enty.getPersonid();
		String[] orgs = enty.getOrgids();
		if(person != null && !person.trim().equals("")){//先判断个人
			if(!ALL_PERSON_EXCEPTION.contains(person)){
				//不在全员例外名单中，即有尚未接收的全员消息
				flag=true;
			}else{
				flag = GLOBLE_NEW_INFO_MAP_PERSONS.contains(person);
			}
			if(orgs != null && !flag){//再判断组织机构
				int len = orgs.length;
				List list = null;
				for(int i=0;i<len; i++){
					list = GLOBLE_NEW_INFO_MAP_ORGS.get(orgs[i]) == null ? null : (List)GLOBLE_NEW_INFO_MAP_ORGS.get(orgs[i]);
					if(list != null && !list.contains(person)){//该组织有新消息且该用户尚未接收
						flag=true;
						break;
					}
				}
			}
			if(flag)
				removeImmediateNewInfo(enty);
		}
		return flag;
	}

	/**
	 * Marks the person as having received everything pending. The person leaves the direct list,
	 * joins the all-person exceptions, and joins each tracked org's list. Orgs not tracked are
	 * ignored.
	 */
	public synchronized void removeImmediateNewInfo(InfoTipTargetEntity enty){
		String person = enty.getPersonid();
		String[] orgs = enty.getOrgids();
		if(person != null && !person.trim().equals("")){
			GLOBLE_NEW_INFO_MAP_PERSONS.remove(person);
			ALL_PERSON_EXCEPTION.add(person);
			if(orgs != null){
				int len = orgs.length;
				List list = null;
				for(int i=0;i<len; i++){
					list = GLOBLE_NEW_INFO_MAP_ORGS.get(orgs[i]) == null ? null : (List)GLOBLE_NEW_INFO_MAP_ORGS.get(orgs[i]);
					if(list != null)
						if(!list.contains(person))
							list.add(person);
				}
			}
		}
	}
	
	/**
	 * Resets direct and org tracking. The all-person exception list is kept.
	 */
	public synchronized void clearAllImmediateNewInfo(InfoTipTargetEntity enty){
		GLOBLE_NEW_INFO_MAP_PERSONS.clear();
		GLOBLE_NEW_INFO_MAP_ORGS.clear();	
	}	

	/**
	 * Returns a copy, so callers cannot change the shared map.
	 */
	public Map getInfoTipTypeMap(){
		Map temp = new HashMap();
		temp.putAll(InfoTipTypeMap);
		return temp;
	}

	/**
	 * Localizes each title for the request, falling back to the configured title.
	 */
	public Map getInfoTipTypeMap(HttpServletRequest request){
		Map temp = new HashMap();
		String URGENCE = this.getI18nText(request,"infotip.URGENCE_TITLE",URGENCE_TITLE);
		String INFO = this.getI18nText(request,"infotip.INFO_TITLE",INFO_TITLE);
		String WARN = this.getI18nText(request,"infotip.WARN_TITLE",WARN_TITLE);
		String TOP = this.getI18nText(request,"infotip.TOP_TITLE",TOP_TITLE);
		temp.put("urgency", URGENCE);
		temp.put("info", INFO);
		temp.put("warn", WARN);
		temp.put("top", TOP);
		return temp;
	}	
	

	public static Map getInfoTipContentColorMap(){
		Map temp = new HashMap();
		temp.putAll(InfoTipContentColorMap);
		return temp;		
	}	

	private static InfoTipConfig config = null;
	
	/**
	 * Instantiates CONFIG_STRING by reflection, or the default class when it is null. On failure
	 * it prints the trace and returns null, and the next call tries again.
	 */
	public static synchronized InfoTipConfig getInstance(){
		if(config == null){
			try {
				if(CONFIG_STRING == null){
					config = (InfoTipConfig)Class.forName(DEFAULT_CONFIG_STRING).newInstance();
				}else{
					config = (InfoTipConfig)Class.forName(CONFIG_STRING).newInstance();
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return config;
	}	
	
	public String getUserService(){
		return this.getValue("infotip.UserService");
	}
	
	public String getDataAccess(){
		return this.getValue("infotip.DataAccess");
	}
	
	public String getInfoTipFactory(){
		return this.getValue("infotip.InfoTipFactory");
	}

	public String getDataSource(){
		return this.getValue("infotip.DataSource");
	}

	public String getTableName(){
		return this.getValue("infotip.TableName");
	}
		
	public String getDefaultHyperlinkContent(HttpServletRequest request){
		String detail = this.getI18nText(request,"infotip.Detail",this.getValue("infotip.Detail"));
		return detail;
	}

	/**
	 * Only urgency and top have their own colours. Every other type, or a type whose configured
	 * colour is null, gets DEFAULT_COLOR.
	 */
	public String getInfoColor(String type){
		Object obj = getInfoTipContentColorMap().get(type);
		if(obj == null)
			return DEFAULT_COLOR;
		else{
			return obj.toString();
		}
	}

	public String getOrgUtil(){
		return this.getValue("infotip.OrgUtil");
	}

}
