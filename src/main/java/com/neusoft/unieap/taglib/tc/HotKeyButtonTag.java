/*
 * Renders a JSP button tag that can be fired from the keyboard. doStartTag writes a page-wide
 * keydown handler that, when Ctrl is held or Esc is pressed, evaluates a function named
 * onButtonClick followed by the key code. doEndTag then writes the input button and, when type is
 * set, the matching onButtonClick<keyCode> function that clicks the button by id. The type picks a
 * row of defaultTypeInfo for label, key code and images, or, for custom, the label and key code
 * come from value and hotKey. Output is written in that start-then-end order, and write errors are
 * ignored.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.misc.StrTool;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class HotKeyButtonTag extends BodyTagSupport {
	/** *************私有变量定义************** */
	/*
	 * 名称:id 简述:输入框名称 约束:必须有
	 */
	private String id = "";

	/*
	 * 名称:type 简述:类型 约束:增加 修改 删除 查询 保存 关闭 返回 上以上（增加顶级） 下级增加
	 */

	private String type = "";

	/*
	 * 名称:styleClass 简述:button风格类 约束:此风格类在任何级联样式中定义即可
	 */
	private String styleClass = "NEUBodyButton";

	/*
	 * 名称:value 简述:输入框值
	 */
	private String value = "";

	/*
	 * 名称:imagePath 简述: 图像路径 约束:用于定制用户按钮
	 */
	private String imagePath = "";

	/** 名称:isPartlyRefresh 简述:局部刷新 约束:true为局部刷新,false为全部刷新 */
	private String isPartlyRefresh = "true";

	/** 名称:onclick 简述:响应的js事件 */
	private String onclick = "";

	/*
	 * 名称:hotKey 简述:快捷键 约束:type=custom的时候需要设置此参数
	 */
	private String hotKey = "";

	/*
	 * 名称:otherAttribute 简述:其它不常见的属性格式如下 约束:name=name|size=whole
	 */
	private String otherAttribute = "  ";

	/** ***********私有变量定义结束**************** */

	private String keyCode = "";

	/** ***********相关变量定义**************** */
	/*
	 * 功能:类型高度组 约束:类型高度组，为显示图片提供保证，如果类型改变则需要自定义
	 */
	private String defaultTypeHeight = "20px";

	/*
	 * 功能:类型宽度组 约束:类型宽度组，为显示图片提供保证，如果类型改变则需要自定义
	 */
	private String defaultTypeWidth = "80px";

	/** 元素的定义[名称，缺省值，快捷键，一般按钮地址，移动按钮地址] */
	private String[][] defaultTypeInfo = {
			{"addTop", "  增加顶级", "84",
					(new StringBuffer()).append(imagePath).append("/images/example/addA.GIF").toString(),
					(new StringBuffer()).append(imagePath).append("/images/example/addB.GIF").toString()},
			{"addSub", "  增加下级", "76",
					(new StringBuffer()).append(imagePath).append("/images/example/addA.GIF").toString(),
					(new StringBuffer()).append(imagePath).append("/images/example/addB.GIF").toString()},
			{"add", "  增 加[A]", "65",
					(new StringBuffer()).append(imagePath).append("/images/example/addA.GIF").toString(),
					(new StringBuffer()).append(imagePath).append("/images/example/addB.GIF").toString()},
			{"del", "  删 除[D]", "68",
					(new StringBuffer()).append(imagePath).append("/images/example/deleteA.GIF").toString(),
					(new StringBuffer()).append(imagePath).append("/images/example/deleteB.GIF").toString()},
			{"edit", "  修 改[E]", "69",
					(new StringBuffer()).append(imagePath).append("/images/example/modifyA.GIF").toString(),
					(new StringBuffer()).append(imagePath).append("/images/example/modifyB.GIF").toString()},
			{"close", "  关 闭[X]", "88",
					(new StringBuffer()).append(imagePath).append("/images/example/coloseA.GIF").toString(),
					(new StringBuffer()).append(imagePath).append("/images/example/coloseB.GIF").toString()},
			{"goBack", "  返回[ESC]", "27",
					(new StringBuffer()).append(imagePath).append("/images/example/backA.GIF").toString(),
					(new StringBuffer()).append(imagePath).append("/images/example/backB.GIF").toString()},
			{"save", "  保 存[S]", "83",
					(new StringBuffer()).append(imagePath).append("/images/example/saveA.GIF").toString(),
					(new StringBuffer()).append(imagePath).append("/images/example/saveB.GIF").toString()},
			{"query", "  查 询[Q]", "81",
					(new StringBuffer()).append(imagePath).append("/images/example/searchA.GIF").toString(),
					(new StringBuffer()).append(imagePath).append("/images/example/searchB.GIF").toString()},
			{"ok", "  确 定[O]", "79", new StringBuffer().append(imagePath).append("/images/example/quedingA.GIF")
					.toString(),
					new StringBuffer().append(imagePath).append("/images/example/quedingA.GIF").toString()}};

	/** ***********相关变量定义结束**************** */

	/*
	 * 返回备快捷键的字符串
	 */
	public String getHotKey() {
		return this.hotKey;
	}

	/*
	 * 返回备id的字符串
	 */
	public String getId() {
		return this.id;
	}

	/*
	 * 返回备imagePath的字符串
	 */
	public String getImagePath() {
		return this.imagePath;
	}

	/*
	 * 返回备isPartlyRefresh的字符串
	 */
	public String getIsPartlyRefresh() {
		return this.isPartlyRefresh;
	}

	/*
	 * 返回备onclick的字符串
	 */
	public String getOnclick() {
		return this.onclick;
	}

	/*
	 * 返回备otherAttribute的字符串
	 */
	public String getOtherAttribute() {
		return this.otherAttribute;
	}

	/*
	 * 返回备type的字符串
	 */
	public String getType() {
		return this.type;
	}

	/*
	 * 返回备styleClass的字符串
	 */
	public String getStyleClass() {
		return this.styleClass;
	}

	/*
	 * 返回备value的字符串
	 */
	public String getValue() {
		return this.value;
	}

	/*
	 * 设定备id的值
	 */
	public void setId(String id) {
		this.id = id;
	}

	/*
	 * 设定备imagePath的值
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/*
	 * 设定备value的值
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/*
	 * 设定备type的值
	 */
	public void setType(String type) {
		this.type = type;
	}

	/*
	 * 设定备styleClass的值
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/*
	 * 设定备otherAttribute的值
	 */
	public void setOtherAttribute(String otherAttribute) {
		this.otherAttribute = otherAttribute;
	}

	/*
	 * 设定备onclick的值
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	/*
	 * 设定备isPartlyRefresh的值
	 */
	public void setIsPartlyRefresh(String isPartlyRefresh) {
		this.isPartlyRefresh = isPartlyRefresh;
	}

	/*
	 * 设定备hotKey的值
	 */
	public void setHotKey(String hotKey) {
		this.hotKey = hotKey;
	}

	/*
	 * 处理body
	 */
	@Override
	public int doAfterBody() throws JspException {
		return super.doAfterBody();
	}

	/*
	 * 功能:生成符合需要的代码
	 */
	public void initParam() {

		// Preset types look up their row by case-insensitive name; an unknown type returns early,
		// so value stays as given and keyCode keeps its current value, empty on a fresh tag,
		// giving a script function named plain onButtonClick.
		if (!"custom".equalsIgnoreCase(type)) {
			int row = 0;
			for (; row < defaultTypeInfo.length; row++) {
				if (defaultTypeInfo[row][0].equalsIgnoreCase(type)) {
					break;
				}
			}
			if (row == defaultTypeInfo.length)
				return;
			// For type save this sets value to the table label with its [S] hint and keyCode to
			// 83, which checkKey matches as Ctrl+S.
			value = defaultTypeInfo[row][1];
			keyCode = defaultTypeInfo[row][2];
		} else {

			// Only the first character of hotKey counts, so an empty hotKey makes charAt(0) throw
			// StringIndexOutOfBoundsException.
			char tempkey = hotKey.toUpperCase().charAt(0);

			// For a letter, getNumericValue gives 10 for A up to 35 for Z, so adding 55 yields the
			// browser key code, e.g. hotKey p becomes P, and 25 + 55 = 80.
			int temkeyCode = Character.getNumericValue(tempkey) + 55;

			keyCode = String.valueOf(temkeyCode);
			// The hint is appended to the caller's value, e.g. value Print with hotKey p becomes
			// Print[P].
			value = value.concat("[").concat(hotKey.toUpperCase().substring(0, 1)).concat("]");
		}
	}

	/*
	 * 功能:分解其它属性生成相应的属性
	 */
	public StringBuffer splitOtherAttribute(StringBuffer sb) {

		// Each piece StrTool.split returns for the '|' delimiter is appended to the caller's
		// buffer with padding spaces, and that same buffer is returned.
		String[] splitStr = StrTool.split(otherAttribute, "|");

		for (int i = 0; i < splitStr.length; i++) {

			sb.append(" ").append(splitStr[i]).append("  ");
		}

		return sb;
	}

	/*
	 * 功能:生成正常的eap 界面下button代码
	 */
	public int doEndTag() throws JspException {

		JspWriter out = pageContext.getOut();

		StringBuffer sb = new StringBuffer();
		// initParam must run before the attribute strings are built, since it sets value and
		// keyCode; with no type the button keeps value as given and gets no hotkey function.
		if (!"".equalsIgnoreCase(type)) {
			initParam();
		}

		String idjs = " id = \"".concat(id).concat("\" ");

		String valuejs = "  value= \"   ".concat(value).concat("\" ");

		String classjs = " Class = \"".concat(styleClass).concat("\" ");

		String isPartlyRefreshjs = " isPartlyRefresh = \"".concat(isPartlyRefresh).concat("\" ");

		String onclickjs = " onclick = \"".concat(onclick).concat("\" ");

		// getStyleJs runs after valuejs is built, so the three spaces it prepends to value for
		// non-preset types only affect its own length check, not the rendered value.
		String stylejs = getStyleJs();

		sb.append("<input type=\"button\" ");
		sb.append(idjs);
		sb.append(valuejs);
		sb.append(classjs);
		sb.append(isPartlyRefreshjs);

		sb.append(onclickjs);
		sb.append(stylejs);
		// otherAttribute goes out verbatim here, without the '|' splitting done by
		// splitOtherAttribute.
		sb.append((new StringBuffer("  ")).append(otherAttribute).append("   ").toString());

		sb.append(" > \n");

		if (!"".equalsIgnoreCase(type)) {
			// The name must match what checkKey builds from event.keyCode, e.g. onButtonClick83
			// for save; clicking by id makes the button's own onclick do the work.
			String functionName = "onButtonClick".concat(keyCode);
			sb.append(" <script language=\"javascript\"> \n");
			sb.append("function ").append(functionName).append("(){ \n");
			sb.append("document.getElementById('").append(id).append("').click(); \n");

			sb.append("} \n ");

			sb.append("</script>");
		}
		// Print failures are caught and ignored, and the page still continues with EVAL_PAGE.
		try {
			out.print(sb);
		} catch (Exception e) {
		}
		return EVAL_PAGE;
	}

	/*
	 * 功能:生成响应快捷键的脚本
	 */
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		// The close preset always gets id closese, overriding any id attribute; this has to happen
		// before doEndTag, which uses id for both the button and its click function.
		if (type.equalsIgnoreCase("close")) {
			id = "closese";
		}
		StringBuffer sb = new StringBuffer("<script language=\"javascript\"> \n");
		sb.append("function checkKey(){ \n");
		// Only Ctrl+key or Esc (27) reach the eval; the try/catch hides keys with no matching
		// function, and returnValue=false cancels the browser default only when the call
		// succeeded.
		sb.append(" if (window.event.ctrlKey){ try{ eval(\"onButtonClick\"+event.keyCode+\"();\"); \n");
		sb.append("  event.returnValue=false; \n");
		sb.append("  }catch(e){ } \n");
		sb.append("  }else if(event.keyCode=='27'){ \n");
		sb.append("  try{ eval(\"onButtonClick\"+event.keyCode+\"();\"); \n");
		sb.append("  event.returnValue=false; \n");
		sb.append("  }catch(e){} \n");
		sb.append("  } \n");
		sb.append("  } \n");
		// Each tag writes this same script, so later tags reassign document.onkeydown to an
		// identical checkKey.
		sb.append("  document.onkeydown=checkKey; \n");
		sb.append(" </script>");

		try {
			out.print(sb);
		} catch (Exception e) {
		}

		return EVAL_BODY_INCLUDE;
	}

	/*
	 * 功能:生成正常的eap 界面下button风格的代码
	 */

	public String getStyleJs() {
		// 判断是否为已定义的类型所有
		StringBuffer stylejs = new StringBuffer(" onMouseOut=\"MM_swapImgRestore()\" ");
		// The table was filled while imagePath was still empty, so its paths hold no prefix and
		// this.imagePath is prepended below, e.g. /app + /images/example/addB.GIF.
		int i = 0;
		for (; i < defaultTypeInfo.length; i++) {
			if (type.equalsIgnoreCase(defaultTypeInfo[i][0])) {
				break;
			}
		}

		if (i < defaultTypeInfo.length) {
			stylejs.append(" onMouseOver=\"MM_swapImage('".concat(id).concat("','','")
					.concat(this.imagePath).concat(defaultTypeInfo[i][4]).concat("',1)\" "));
			stylejs.append(" style=\"background-image:url(".concat(this.imagePath).concat(defaultTypeInfo[i][3])
					.concat(" );border-style : none;width: ").concat(defaultTypeWidth)
					.concat(";height:").concat(defaultTypeHeight).concat("\" "));
		} else {

			// Custom, empty and unknown types land here; value is padded by three spaces before
			// the length test.
			value = new StringBuffer("   ").append(value).toString();
			// Values whose StrTool.getLength is at most 11 get the default image pair at 80px;
			// longer ones switch to the _1 images and a fixed 95px width.
			if (StrTool.getLength(value) <= 11) {
				stylejs.append(" onMouseOver=\"MM_swapImage('".concat(id).concat("','','")
						.concat(new StringBuffer().append(this.imagePath).append("/images/example/defaultB.GIF")
								.toString())
						.concat("',1)\" "));
				stylejs.append(" style=\"background-image:url("
						.concat(new StringBuffer().append(this.imagePath).append("/images/example/defaultA.GIF")
								.toString())
						.concat(" );border-style : none;width: ").concat(defaultTypeWidth).concat(";height:")
						.concat(defaultTypeHeight).concat("\" "));
			} else {

				stylejs.append(" onMouseOver=\"MM_swapImage('".concat(id).concat("','','")
						.concat(new StringBuffer().append(this.imagePath).append("/images/example/defaultB_1.GIF")
								.toString())
						.concat("',1)\" "));
				stylejs.append(" style=\"background-image:url("
						.concat(new StringBuffer().append(this.imagePath).append("/images/example/defaultA_1.GIF")
								.toString())
						.concat(" );border-style : none;width: ").concat("95px").concat(";height:")
						.concat(defaultTypeHeight).concat("\" "));
			}
		}
		return stylejs.toString();
	}

}
