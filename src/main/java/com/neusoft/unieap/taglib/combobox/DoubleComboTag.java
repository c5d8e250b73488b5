/*
 * JSP tag that writes an inline script building a `DoubleCombo` JavaScript object from the master,
 * slave and url attributes. The ampersand-separated options attribute becomes a quoted
 * `requestParameters` array. If `initLoadData` is set, the script also calls the master change
 * handler once so the slave is filled on page load. All output is written in `doStartTag`, and the
 * tag body is skipped.
 */
package com.neusoft.unieap.taglib.combobox;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 该类创建DoubleCombo需要的JavaScript
 * 
 */
public class DoubleComboTag extends TagSupport {
	private static final long serialVersionUID = 1L;

	// 级联下拉框需要的ID.
	private String id;

	// 主菜单ID
	private String master;

	// 从菜单ID
	private String slave;

	// 更新从菜单数据的URL
	private String url;

	// 发送到url设置的option
	private String options;

	private boolean initLoadData = false;

	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();

		try {
			out.print(createDoubleComboScript());
		} catch (IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	/**
	 * 创建我们需要的javascript简写
	 * 
	 * @return JavaScript简写
	 */
	private String createDoubleComboScript() {
		StringBuffer script = new StringBuffer();
		script.append("<script language=\"javascript\">");
		if (options != null && !options.equals("")) {
			// Example: options `a=1&b=2` splits into `a=1` and `b=2`. The loop builds
			// `'a=1','b=2',` and the substring drops the last comma, giving
			// `requestParameters:['a=1','b=2']`.
			String[] params = options.split("&");
			// This local variable shadows the field of the same name; from here on it only
			// accumulates the quoted list.
			String options = new String();
			script.append(" var comboOptions={requestParameters:[");
			for (int i = 0; i < params.length; i++) {
				options = new StringBuffer(String.valueOf(options)).append(
						"'").append(params[i]).append("',").toString();
			}
			options = options.substring(0, options.length() - 1);
			script.append(new StringBuffer(String.valueOf(options)).append("]};").toString());
		} else {
			script.append(" var comboOptions={};");
		}

		// The JavaScript variable is named `double_` plus the id, e.g. id city gives
		// `double_city`. Master, slave and url are placed between single quotes as given.
		script
				.append(new StringBuffer("var double_").append(id).append(
						" =new DoubleCombo(").append("'")
						.append(master).append("',").append("'").append(slave)
						.append("',").append("'").append(url).append("',")
						.append("comboOptions);")
						.toString());
		
		if(initLoadData){
			// Runs right after construction so the slave list is requested for the master's
			// current value before any user change.
			script.append(new StringBuffer("double_").append(id).append(".masterComboChanged()").toString());
		}
		
		script.append("</script>");
		return script.toString();
	}

	@Override
	public void release() {
		// Only these three fields are cleared here. Id, options and `initLoadData` keep whatever
		// values they last had.
		master = null;
		slave = null;
		url = null;

		super.release();
	}

	public String getMaster() {
		return master;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public String getSlave() {
		return slave;
	}

	public void setSlave(String slave) {
		this.slave = slave;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String option) {
		this.options = option;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isInitLoadData() {
		return initLoadData;
	}

	public void setInitLoadData(boolean initLoadData) {
		this.initLoadData = initLoadData;
	}

}
