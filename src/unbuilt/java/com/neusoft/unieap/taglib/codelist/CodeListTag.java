/*
 * JSP tag that renders one code-list category as an HTML select, with the catalog, optional
 * code-list name and selected value taken from tag attributes. doEndTag first asks
 * dealWithSecurityId how the page permission for the control's securityid applies, then builds the
 * options from createCodeData, which may narrow the codes with a codeListFilter element in the tag
 * body. The permission decides the output: writely prints the select, readonly prints it with
 * disabled=true, hidden prints only a hidden input carrying the selected value, and disabled
 * prints nothing. Several setters also copy their value into the property table that
 * outputProperties renders as attributes.
 */
package com.neusoft.unieap.taglib.codelist;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.taglib.tc.SecurityContentTag;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CodeListTag extends CodeListTagSupport {
	private String catalog = null;
	private String defaultshow = null;
	private String selectedvalue = null;
	private String codelistname = null;
	private String securityid = null;
	private boolean isShowPleaseSelect = false;
	private String pleaseSelectDisplayValue = "请选择";
	private String pleaseSelectValue = "";

	public String getSecurityid() {
		return securityid;
	}

	private String tooltip = "";

	/**
	 * The value goes only into the property table, where it is rendered as a title attribute.
	 */
	public void setTooltip(String tooltip) {
		// 作为title属性输出
		addProperty("title", tooltip);
	}

	public void setSecurityid(String securityid) {
		this.securityid = securityid;
		
		// 增加属性表中的内容
		addProperty("securityid", securityid);
	}
	public void setDefaultshow(String newDefaultShow) {
		defaultshow = newDefaultShow;

		// 增加属性表中的内容
		addProperty("defaultshow", newDefaultShow);
	}

	public String getDefaultshow() {
		return defaultshow;
	}

	/**
	 * Not added to the property table; doEndTag compares it with each code value to mark the
	 * selected option.
	 */
	public void setSelectedvalue(String selectedvalue) {
		this.selectedvalue = selectedvalue;
	}

	public String getSelectedvalue() {
		return selectedvalue;
	}

	public void setCatalog(String newCatalog) {
		catalog = newCatalog;

		// 增加属性表中的内容
		addProperty("catalog", newCatalog);
	}

	public String getCatalog() {
		return catalog;
	}

	/**
	 * 返回该标签在TC配置中对应的名字
	 * 
	 * @return TC名字
	 */
	public String getHtcName() {
		return "QuickSelect";
	} // public String getHtcName

	/**
	 * @return Returns the isShowPleaseSelect.
	 */
	public boolean getIsShowPleaseSelect() {
		return isShowPleaseSelect;
	}

	/**
	 * @param isShowPleaseSelect
	 *            The isShowPleaseSelect to set.
	 */
	public void setIsShowPleaseSelect(boolean isShowPleaseSelect) {
		this.isShowPleaseSelect = isShowPleaseSelect;
	}

	/**
	 * @return Returns the pleaseSelectValue.
	 */
	public String getPleaseSelectValue() {
		return pleaseSelectValue;
	}

	/**
	 * @param pleaseSelectValue
	 *            The pleaseSelectValue to set.
	 */
	public void setPleaseSelectValue(String pleaseSelectValue) {
		this.pleaseSelectValue = pleaseSelectValue;
	}

	/**
	 * @return Returns the pleaseSelectDisplayValue.
	 */
	public String getPleaseSelectDisplayValue() {
		return pleaseSelectDisplayValue;
	}

	/**
	 * @param pleaseSelectDisplayValue
	 *            The pleaseSelectDisplayValue to set.
	 */
	public void setPleaseSelectDisplayValue(String pleaseSelectDisplayValue) {
		this.pleaseSelectDisplayValue = pleaseSelectDisplayValue;
	}

	public String getCodelistname() {
		return codelistname;
	}

	public void setCodelistname(String codelistname) {
		this.codelistname = codelistname;
	}

	/**
	 * 输出的方法
	 */
	public int doEndTag() throws JspException {

		Code code = null;
		// This initial value is replaced by dealWithSecurityId's result before it is used.
		String security = "disabled";
		StringBuffer hiddedResult = null;
		StringBuffer results = new StringBuffer();
		results.append("<select ");
		// Must run before outputProperties, so that a readonly result puts disabled=true inside
		// the opening select tag.
		security = dealWithSecurityId(results);
		results.append(this.outputProperties());
		results.append(">\n");
		try {
			Vector codeV = this.createCodeData();

			for (int i = 0; i < codeV.size(); i++) {
				// The prompt option is added only while handling the first code, so an empty code
				// list gets no prompt option either.
				if ((i == 0) && isShowPleaseSelect) {
					results.append("<option prompt=\"test\"" + " value=\"");
					results.append(pleaseSelectValue).append("\">");
					results.append(pleaseSelectDisplayValue);
					results.append("</option>");
				}

				code = (Code) codeV.elementAt(i);
				// Codes rejected by defaultshow are skipped entirely; the prompt option is still
				// written even if the first code is skipped.
				if (CodeListTool.isShowed(defaultshow, code.getCodeValue())) {
					results.append("<option prompt=\"test\"" + " value=\"")
							.append(
									code.getCodeValue() == null ? "" : code
											.getCodeValue()).append("\"");

					// Null code values compare as "", so a selectedvalue of "" selects a code that
					// has no value.
					if (getSelectedvalue() != null
							&& getSelectedvalue()
									.equals(
											code.getCodeValue() == null ? ""
													: code.getCodeValue())) {
						results.append(" selected=true ");
						// The hidden input is built only in hidden mode; if several codes match,
						// the last one wins.
						if(security.equals("hidden")){
							hiddedResult = new StringBuffer();
							hiddedResult.append("<input type=\"hidden\" value=\"")
									.append(code.getCodeValue() == null ? "" : code.getCodeValue())
									.append("\" />");
						}
					}
					
					results.append(bulidExtAttr(code));
					results.append(">");
					results.append(
							code.getCodeName() == null ? "" : code.getCodeName())
							.append("</option>");
				}
			}
			results.append("</select>");

			// 隐藏时只输出选中值的隐藏域
			if(security.equals("hidden")){
				// With no selected code, hidden mode writes nothing at all.
				if (hiddedResult != null) {
					ResponseUtils.write(this.pageContext, hiddedResult.toString());
				}
				return EVAL_PAGE;
			}
			// Disabled writes nothing; readonly and writely both write the full select.
			if(!security.equals("disabled")){
				ResponseUtils.write(this.pageContext, results.toString());
			}
			return EVAL_PAGE;
		} catch (Exception ioException) {
			System.err
					.println("IO Exception thrown in TableTag.doEndTag():");
			throw new JspException(ioException.getMessage());
		}
	}

	/**
	 * 重载释放方法
	 */
	public void release() {
		// Only these three fields are reset; the other attributes keep their values when the tag
		// instance is reused.
		super.release();

		catalog = null;
		selectedvalue = null;
		codelistname = null;
	}

	/**
	 * 把代码的扩展属性拼成Html属性串
	 * 
	 * @param code 代码
	 * @return 属性串
	 */
	private String bulidExtAttr(Code code) {
		// E.g. {"group":"A"} gives "  group=\"A\" ", and a null or empty map gives a single space,
		// so option markup always has a separator before ">".
		HashMap hm = code.getExtendAttrHashMap();
		if (hm == null || hm.isEmpty()) {
			return " ";
		}
		Iterator iterator = hm.keySet().iterator();
		String str = " ";
		String name = null;
		while (iterator.hasNext()) {
			name = (String) iterator.next();
			str = str.concat(" ").concat(name).concat("=\"").concat(
					(String) hm.get(name)).concat("\" ");
		}
		return str;
	}

	/**
	 * @return 要显示的代码
	 */
	protected Vector createCodeData() throws Exception {
		// 创建OneKindCodes类的对象
		OneKindCodes oneKindCodes = null;

		// 如果codelistname是有效的字符，则从相应的代码表中取出OneKindCodes对象
		if ((codelistname == null) || (codelistname.length() == 0)) {
			// Without a code-list name the catalog is looked up in the cache directly; otherwise
			// it is looked up within the named list.
			oneKindCodes = CodeListManager.getCodeListCache()
					.getOneKindCodes(catalog);
		} // if
		else {
			oneKindCodes = CodeListManager.getCodeListCache().getCodeList_ByName(
					codelistname).getOneKindCodes(catalog);
		} // else

		// 把oneKindCodes对象转化为vector
		Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);

		// 如果bodyContent是有效的字符，则需要把过滤条件集成进来
		if ((bodyContent != null)
				&& (StrTool.isValid(bodyContent.getString()))) {
	
			// 依据bodyContent的文本，构造出一个新的Document对象
			Document doc = DOMTool.loadDocumentFromStr(bodyContent
					.getString(), "UTF-8");

			// 给定一个Document对象，给定一个节点XPath的表达式，返回这个XPath表达式能够抽象一个节点对象。
			Node node_filter = DOMTool.getSingleNode(doc, "codeListFilter");

			// 给定一个要被过滤的Vector对象，以及过滤的标签，过滤跟这些标签有关的值
			codeV = CodeListTool.filter(codeV, node_filter);

		} // if

		// Holds the filtered list when the tag body contained non-blank text parsed as UTF-8 XML,
		// otherwise every code of the catalog.
		return codeV;
	}
	/**
	 *此方法用于判断用户对此控件的访问权限
	 *：没有securityid时为可写（writely）；
	 *有securityid时，如果请求中有actDefID则为动态角色，
	 *根据servletPath+securityid+actDefID以及uid（须为当前登录用户所拥有的角色）取得权限，
	 *优先级依次为可写、只读、隐藏、禁用；否则直接取所关联的权限。<br>
	 * 只读（readonly）时在此控件的Html中增加“disabled=true”属性<br>
	 * @param strBuffer 拼到本控件的Html上的字符串
	 * @return String 显示权限说明 例如：disabled
	 * */
	private String dealWithSecurityId(StringBuffer strBuffer){
		Permission pm;
		// Also the result when securityid is an empty string, or when no permission is found.
		String show = "disabled";
		
		HttpServletRequest hsr = (HttpServletRequest) this.pageContext.getRequest();
		// actDefID and uid are read from request parameters, not from tag attributes.
		String activityid = hsr.getParameter("actDefID");
		String actor = hsr.getParameter("uid");
		
		// 控件自身的securityid，没有时取外层SecurityContentTag的（不留在标签上）
		String securityid = this.securityid;
		// The parent's ID is used only for this lookup and is not added to the property table.
		if (securityid == null && this.getParent() instanceof SecurityContentTag){
			securityid = ((SecurityContentTag)this.getParent()).getSecurityid();
		}
		
		// With no ID on the tag or its parent, the control is writable and no permission is looked
		// up.
		if(securityid == null) {
			return show = "writely";
		}
		// 首先判断securityid的值
	    
	    if (securityid!=null&&securityid.length()>0){
	    	//如果有activityid字段，表示是动态角色
	    	if(activityid!=null){
	    		//首先取该资源的默认权限值
	    		pm = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page").getRoleUsingPermission((hsr.getServletPath()) + ":" + securityid + ":"+activityid);
	    		
	    		// With actDefID the resource key is servletPath:securityid:actDefID, e.g.
	    		// "/emp.jsp:sex:act1". This vector gathers the permissions granted to the uid role
	    		// plus the key's default permission.
	    		Vector vec = new Vector();
	    		String perName = "PERMISSION_ID";
	    		
	    		//uid只取当前登录用户所拥有的角色
	    		String role = SecurityFactory.getInstance().isGrantedRole(actor) ? actor : null;
	    		//到SEC_ROLE_PERMISSION_RESOURCE表中取uid对应的权限
	    		Object[] paraValues = { ((hsr.getServletPath()) + ":" + securityid + ":"+activityid), role, "page" };
	    		// Runs with the role set just above, which is null when isGrantedRole rejects uid.
	    		String sql = "select PERMISSION_ID from SEC_ROLE_PERMISSION_RESOURCE where RESOURCE_ID=? and ROLE_ID = ? and RESOURCETYPE_ID = ?";
	    		
	    		ValueDataSet ds = null;
	    		try {
					ds = CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(null,sql,paraValues,1,-1));

				} catch (EAPException e) {
					e.printStackTrace();
				}
	    		
	    		// Each PERMISSION_ID row becomes a page Permission through the adapter.
	    		ds.moveFirst();
	    		while(ds.next()){
	    			vec.add(SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page").getPermissionByID(ds.getString(perName)));
	    		}
	    		
	    		// The default permission joins the granted ones before ranking.
	    		if (pm != null) {
	    			vec.add (pm);
	    		}
	    		
	    		// Keyed by permission ID, so duplicate permissions collapse into one entry.
	    		Map<Object, Object> hm = new HashMap<Object, Object>();
	    		Permission element_temp ; 
	    		
	    		Iterator iter=vec.iterator();
		    	 while (iter.hasNext()) {
		    		 element_temp = (Permission) iter.next();
		    		//按权限ID去重，hm就代表了此控件最终的权限集合。
		    		hm.put(element_temp.getID(), element_temp.getID());
		    	}
		    	 
		    	 //判断优先级,可写最高（writely） 
		    	 iter = hm.keySet().iterator();
		    	 // IDs rank writely over readonly over hidden over disabled; e.g. {readonly,
		    	 // hidden} gives readonly. If none of the four IDs is present, pm keeps the
		    	 // default permission fetched above.
		    	 boolean tag = false;
		    	 while (iter.hasNext()){
		    		 String permis = iter.next().toString();
		    		 if ( permis.equals("writely")){
		    			 pm = new PermissionImpl("page","writely","可写");
		    			 tag = true;
		    			 break;
		    		 }	 
		    	 }
		    	
		    	// 第二（readonly）
		    	 if (!tag){
		    		 iter = hm.keySet().iterator();
			    	 while (iter.hasNext()) {
			    		 String permis =  iter.next().toString();
			    		 if(permis.equals("readonly")){
			    			 pm = new PermissionImpl("page","readonly","只读");
			    			 tag = true;
			    			 break;
			    		 }
			    	 }
		    	 }
		    	 //第三 (hidden)
		    	 if (!tag){
		    		 iter = hm.keySet().iterator();
			    	 while (iter.hasNext()) {
			    		 String permis =  iter.next().toString();
			    		 if(permis.equals("hidden")){
			    			 pm = new PermissionImpl("page","hidden","隐藏");
			    			 tag = true;
			    			 break;
			    		 }
			    	 }
		    	 }
		    	 //第四（disabled）
		    	 if (!tag){
		    		 iter = hm.keySet().iterator();
		    		 while(iter.hasNext()){
		    			 String permis =  iter.next().toString();
				    	 if(permis.equals("disabled")){
				   			pm = new PermissionImpl("page","disabled","不可见");
				   			break;
				   		 }
		    		 }
		    	 }
	    	}else{
	    		// Without actDefID, the permission for servletPath:securityid is used as it is.
	    		pm = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page").getRoleUsingPermission((hsr.getServletPath()) + ":" + securityid );
	    	}
	    	
	    // A null permission leaves show as "disabled".
	    if(pm != null){
		    if (pm.getID().equals("disabled")){
		    	show = "disabled";
		    } else if (pm.getID().equals("readonly")) {
		    	// Readonly is the only case that adds to the select markup.
		    	strBuffer.append(" disabled=true ");
		    	show = "readonly";
		    } else if (pm.getID().equals("hidden")) {
		    	show = "hidden";
		    }else{
		    	// Any permission ID other than disabled, readonly or hidden counts as writable.
		    	show = "writely";
		    }
	    }
	    }
		return show;
	
	}

}
