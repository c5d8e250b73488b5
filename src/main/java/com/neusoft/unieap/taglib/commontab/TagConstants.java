/*
 * Shared helpers and constants for the custom JSP tags of this package. The string helpers turn
 * null or empty values into something a tag can test or print, and renderIdName builds the id and
 * name attribute pair for one element. getService reaches the per-application ServiceCache through
 * the servlet context, so a tag can get a service instance by its configured ID. The button image
 * paths are all built once, when the class is initialized, by prefixing the value of
 * GlobalNames.WEB_APP to a fixed path under /images/buttonface/.
 */
package com.neusoft.unieap.taglib.commontab;

import com.neusoft.unieap.taglib.commontab.support.GlobalNames;
import com.neusoft.unieap.taglib.commontab.support.ServiceCache;

import javax.servlet.jsp.PageContext;

public class TagConstants{

	/**
	 * Treats null and the empty string alike, but nothing is trimmed, so a string holding only a
	 * space, " ", returns false.
	 */
	public static boolean isNull(String str){
		// With str = null the first test is true and the rest is not evaluated; with str = "abc"
		// both tests are false and the method returns false.
		if (str == null || (str !=null && str.equals(""))){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Writes the same value into both attributes, so "grid1" gives id="grid1" name="grid1". No
	 * space is added before id or after the closing quote, so the caller must supply separators. A
	 * null value is appended by StringBuffer as the text null.
	 */
	public static String renderIdName(String value){
		StringBuffer sb = new StringBuffer();
	    sb.append("id=\"");
	    sb.append(value);
	    sb.append("\" ");
	    sb.append("name=\"");
	    sb.append(value);
	    sb.append("\"");
	    return sb.toString();		
	}

	/**
	 * Returns "" for null and the object's toString otherwise, so text written from it never shows
	 * the word null for a missing value; an empty string passes through unchanged.
	 */
	public static String filterNull(Object obj)
	{
	    if(obj == null)
	    {
	        return "";
	    } else
	    {
	        return obj.toString();
	    }
	}
	
	/**
	 * 通过服务ID得到服务的实例（此方法可以返回EJB或者POJO）
	 * <p>由于这个方法对于每个自定义标签类都是公用的，所以设在此。
	 * @param context JSP页面上下文
	 * @param service_name 服务ID，在配置文件中定义的
	 * @return 服务实例
	 */
	public static Object getService(PageContext context, String service_name) {
		// The cache must already be stored in the servlet context under
		// GlobalNames.SERVICE_CACHE_NAME. If the attribute is absent, the call below throws
		// NullPointerException, and an object of another type fails this cast with
		// ClassCastException.
		ServiceCache service = (ServiceCache) context.getServletContext().getAttribute(
				GlobalNames.SERVICE_CACHE_NAME);
		// The cache's result is passed on unchanged, so a null here means the ID is unknown, its
		// class failed to load, or the cache holds no services at all.
		return service.getService(service_name);
	}
	
	/**
	 * Each path is computed once when the class is initialized; if GlobalNames.WEB_APP were
	 * "/app", this field would hold "/app/images/buttonface/add.gif". Because the result is stored
	 * in a final field, a later change to WEB_APP does not reach these paths.
	 */
	public static final String B_ADD = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/add.gif").toString();
	public static final String B_MOD = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/modify.gif").toString();
	public static final String B_DEL = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/delete.gif").toString();
	public static final String B_QUERY = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/query.gif").toString();
	public static final String B_DETAIL = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/detail.gif").toString();
	public static final String B_PRINT = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/print.gif").toString();
	public static final String B_SAVE = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/save.gif").toString();
	public static final String B_RETURN = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/return.gif").toString();
	public static final String B_EXPORT = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/export.gif").toString();
	public static final String B_IMPORT = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/import.gif").toString();
	public static final String B_CONFIRM = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/confirm.gif").toString();
	public static final String B_REFRASH = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/refrash.gif").toString();
	public static final String B_COPY = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/copy.gif").toString();
	public static final String B_PASTE = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/paste.gif").toString();
	public static final String B_HELP = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/help.gif").toString();
	public static final String B_OPEN = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/open.gif").toString();
	public static final String B_SETUP = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/setup.gif").toString();
	public static final String B_GRAPHIC = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/graphic.gif").toString();
	public static final String B_SELECT = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/select.gif").toString();
	public static final String B_REGIST = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/regist.gif").toString();
	public static final String B_MAIL = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/mail.gif").toString();
	public static final String B_REPORT = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/report.gif").toString();
	public static final String B_STAT = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/stat.gif").toString();
	public static final String B_CACULATE = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/caculate.gif").toString();
	public static final String B_UNDO = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/undo.gif").toString();
	public static final String B_MOBIL = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/mobil.gif").toString();
	public static final String B_VEDIO = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/vedio.gif").toString();
	public static final String B_RESET = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/reset.gif").toString();
	/**
	 * The field name and the image name differ here: this constant points to advancedsearch.gif.
	 */
	public static final String B_ADVSERACH = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/advancedsearch.gif").toString();
	public static final String B_CLOSE = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/close.gif").toString();
	public static final String B_TABLELIST = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/tablelist.gif").toString();
	public static final String B_TIMER = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/timer.gif").toString();
	public static final String B_MONEY = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/money.gif").toString();
	public static final String B_KEY = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/key.gif").toString();
	public static final String B_PREVIOUS = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/previous.gif").toString();
	public static final String B_NEXT = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/next.gif").toString();
	public static final String B_WARN = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/warn.gif").toString();
	public static final String B_INFO = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/info.gif").toString();
	public static final String B_DOUP = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/doup.gif").toString();
	public static final String B_DODOWN = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/dodown.gif").toString();
	public static final String B_RELEASE = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/release.gif").toString();
	public static final String B_ROSTER = new StringBuffer(String.valueOf(GlobalNames.WEB_APP)).append("/images/buttonface/roster.gif").toString();
	
    public static final int SELECTION_RADIO = 0;//单选	
    public static final int SELECTION_CHECKBOX = 1;//多选	
	
	//排序的变量
	public static final String SORT_TYPE_NONE = "None";
	public static final String SORT_TYPE_STRING = "String";
	public static final String SORT_TYPE_NUMBER = "Number";
	public static final String SORT_TYPE_DATE = "Date";
	public static final String SORT_TYPE_CASEINSENSITIVESTRING = "CaseInsensitiveString";
	
    //默认的授权用户
    public static final String DEFAULT_USER_NAME = "管理员";
    //默认的授权用户所属的行政区划
    public static final String DEFAULT_USER_ORG = "市级";
    //演示模式标志的键
    public static final String DEMO_FLAG_KEY = "isDemo";
    //form中grid的id。
    public static final String GRID_ID_NAME = "grid_id";
    //图表的输出格式
    public static final int CHART_FORMAT_PNG = 0;
    public static final int CHART_FORMAT_JPEG = 1;
    //树选择级别的键
    public static final String TREE_SELECT_LEVEL = "tree_select_level";
	

}
