/*
 * Represents one info tip: its id, type, content, link, expiry, read-by list, and target persons
 * and organizations. It also converts that data into a JavaScript array literal for the page.
 * toJSString looks up the type's display string and colour in InfoTipConfig, wraps the
 * HTML-escaped content in a coloured font tag, then escapes every field for a quoted JS string.
 * The aim and orgaim getters return a fresh empty list when the field is null, while viewed is
 * returned and appended to as stored.
 */
package com.neusoft.unieap.comp.infotip.metadata;

import com.neusoft.unieap.comp.infotip.config.InfoTipConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 信息提示元
 * 
 */
public class InfoTipMeta {
	protected String id;

    protected String type;//该提示的类型,由infoTipConfig里面的type决定

	/**
	 * Stays null with the one-argument constructor; addViewed needs it set first.
	 */
	protected List viewed;//已经查阅的人员id组

	protected String content;//提示内容

	protected String url;//超级链接

	protected Date expire;//该信息元失效的时间

	protected List aim;// 该信息元所面向的实体，首先呈现到这些实体上

	protected List orgaim;// 该信息元所面向的部门，考虑到有这样的信息

	private String hyperlinkContent;//超级链接内容

	public InfoTipMeta(String id) {
        this.id = id;
    }

    public InfoTipMeta(String id, String type, List viewed, String content,
			String url, Date expire, List aim,List orgaim) {
		super();
		this.id = id;
		this.type = type;
		this.viewed = viewed;
		this.content = content;
		this.url = url;
		this.expire = expire;
		this.aim = aim;
		this.orgaim=orgaim;
	}

    /**
     * @param id Meta的唯一标识
     * @param type Meta的类型
     * @param viewed 已经查阅的人员id列表
     * @param content Meta的内容
     * @param url Meta的URL
     * @param expire Meta的失效时间
     * @param aim Meta的查看对象列表
     * @param orgaim Meta的查看对象组织列表
     * @param hc Meta的超链接内容
     */
    public InfoTipMeta(String id, String type, List viewed, String content,
			String url, Date expire, List aim,List orgaim, String hc) {
		super();
		this.id = id;
		this.type = type;
		this.viewed = viewed;
		this.content = content;
		this.url = url;
		this.expire = expire;
		this.aim = aim;
		this.orgaim=orgaim;
		this.hyperlinkContent = hc;
	}

    /**
	 * 得到面向的实体列表，为空时返回空列表
	 * @return List
	 */
	public List getAim() {
        if(aim==null){
            return new ArrayList();
        }
        return aim;
    }

    public void setAim(List aim) {
        this.aim = aim;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getExpire() {
        return expire;
    }

    public void setExpire(Date expire) {
        this.expire = expire;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the same list as getViewed, not a boolean.
     */
    public List isViewed() {
        return viewed;
    }

    public void setViewed(List viewed) {
        this.viewed = viewed;
    }

    public List getViewed() {
        return viewed;
    }

    /**
	 * 设置超链接的内容
	 * 
	 * @param hc
	 */
	public void setHyperlinkContent(String hc) {
        hyperlinkContent = hc;
    }

	/**
	 * 得到超链接的内容
	 * 
	 * @return
	 */
	public String getHyperlinkContent() {
        return hyperlinkContent;
    }

    public String toString(HttpServletRequest request) {
        return toJSString(request);
    }

    /**
	 * 得到该信息类型在配置中对应的表示，类型为空时采用默认类型
	 * 
	 * @return js格式
	 */
	public String getTypeString(HttpServletRequest request) {
        // A null type falls back to the default. A type missing from the request's type map
        // throws, and the message shows the original value, so it reads "unknown type null" when
        // the default itself is missing.
        String temp = type;
        if (temp == null) {
            temp = InfoTipConfig.DEFAULT_TYPE;
        }
		if (InfoTipConfig.getInstance().getInfoTipTypeMap(request)
				.get(temp) == null)
			throw new IllegalArgumentException("unknown type " + type);
        return InfoTipConfig.getInstance().getInfoTipTypeMap(request)
        .get(temp).toString();
	}

	/**
	 * 将返回超级链接的内容 需要接受一些配置
	 */
	public String getHyperlinkContent(HttpServletRequest request) {
        // Ignores the hyperlinkContent field and returns the configured default for the request;
        // toJSString uses this overload.
        return InfoTipConfig.getInstance().getDefaultHyperlinkContent(request);
    }

    /**
	 * 信息提示内容，根据目前的类型用相应的颜色
	 * 
	 * @return
	 */
	public String getTypeContentString() {
        // Content is HTML-escaped so markup in the text shows literally, e.g. "a<b" becomes
        // "a&lt;b".
        return "<font color='"
				+ InfoTipConfig.getInstance().getInfoColor(type)
				+ "' style='font-size:12px'>"+escapeHtml(content)+"</font>";

    }

	/**
	 * Replaces the five HTML-special characters with entities; a null input yields the text
	 * "null".
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return "null";
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJs(Object value) {
		String text = String.valueOf(value);
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			case '&': sb.append("\\u0026"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 给临时的查阅者加上自己
	 * 
	 * @param personid
	 */
	public void addViewed(String personid) {
        // Appends without a duplicate check, so the same person can be recorded twice.
        viewed.add(personid);
    }

	public String toJSString(HttpServletRequest request) {
        // Produces six quoted fields in this order: id, type display string, coloured content,
        // url, hyperlink text and raw type. Content is HTML-escaped first and then JS-escaped, and
        // getTypeString may throw for an unknown type.
        StringBuffer sb = new StringBuffer("[");
        sb.append("\"").append(escapeJs(getId())).append("\", ");
        sb.append("\"").append(escapeJs(getTypeString(request))).append("\", ");
        sb.append(" \"").append(escapeJs(getTypeContentString())).append("\", ");
        sb.append(" \"").append(escapeJs(url)).append("\", ");
        sb.append(" \"").append(escapeJs(getHyperlinkContent(request))).append("\", ");
        sb.append("\"").append(escapeJs(getType())).append("\"");
        sb.append("]");
        return sb.toString();
    }

    public List getOrgaim() {
        if(orgaim==null){
            return new ArrayList();
        }
        return orgaim;
    }

    public void setOrgaim(List orgaim) {
        this.orgaim = orgaim;
    }
}
