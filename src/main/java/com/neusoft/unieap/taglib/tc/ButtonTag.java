/*
 * Renders a button field for the Struts-Layout field framework as a raw input element of type
 * button, enabled in edit mode and disabled in inspect mode. Before rendering, a non-empty type
 * either takes a preset label and key code from defaultTypeInfo or, for "custom", derives the key
 * code from hotKey and appends the hotkey letter to the label. A small script function named after
 * that key code then clicks the button by its id.
 */
package com.neusoft.unieap.taglib.tc;

import fr.improve.struts.taglib.layout.field.AbstractFieldTag;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.BaseHandlerTag;
import org.apache.struts.util.ResponseUtils;

public class ButtonTag extends AbstractFieldTag {

    /**
     * Installed as the inherited fieldTag by doBeforeValue before each render.
     */
    private BaseHandlerTag textFieldTag = new org.apache.struts.taglib.html.ButtonTag();

    public ButtonTag() {
        key = "";
    }

    protected boolean doBeforeValue() throws JspException {
        fieldTag = textFieldTag;
        return true;
    }

    /**
     * Inspect and edit modes differ only in the flag passed to getOutputString, which adds the
     * disabled attribute when that flag is false.
     */
    public int doStartInspectField() throws JspException {
        if (!doBeforeValue())
            return SKIP_BODY;
        ResponseUtils.write(pageContext, getOutputString(false));
        doAfterValue();
        return EVAL_BODY_INCLUDE;
    }

    public int doStartEditField() throws JspException {
        if (!doBeforeValue())
            return SKIP_BODY;
        ResponseUtils.write(pageContext, getOutputString(true));
        doAfterValue();
        return EVAL_BODY_INCLUDE;
    }

    public String getHotKey() {
        return hotKey;
    }

    public String getId() {
        return id;
    }

    public String getIsPartlyRefresh() {
        return isPartlyRefresh;
    }

    public String getOtherAttribute() {
        return otherAttribute;
    }

    public String getType() {
        return type;
    }

    public String getStyleClass() {
        return styleClass;
    }

    /**
     * btnid mirrors id: the input's id attribute uses btnid, while the generated script looks the
     * element up by id, so both are set here together.
     */
    public void setId(String id) {
        this.id = id;
        btnid = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public void setOtherAttribute(String otherAttribute) {
        this.otherAttribute = otherAttribute;
    }

    public void setIsPartlyRefresh(String isPartlyRefresh) {
        this.isPartlyRefresh = isPartlyRefresh;
    }

    public void setHotKey(String hotKey) {
        this.hotKey = hotKey;
    }

    private String getOutputString(boolean enabled) throws JspException {
        StringBuffer sb = new StringBuffer();

        // initParam can change value and keyCode, so it runs before either is read below.
        if (!("".equalsIgnoreCase(type))) {
            this.initParam();
        }
        String idjs = " id = \"".concat(btnid).concat("\" ");
        String valuejs = "  value= \"".concat(value).concat("\" ");
        String classjs = " Class = \"".concat(styleClass).concat("\" ");
        String isPartlyRefreshjs = " isPartlyRefresh = \"".concat(isPartlyRefresh).concat("\" ");
        String onclickjs = " onclick = \"".concat(onclick).concat("\" ");
        sb.append("<input type=\"button\" ");
        sb.append(idjs);
        sb.append(valuejs);
        sb.append(classjs);
        sb.append(isPartlyRefreshjs);
        sb.append(onclickjs);
        if (!enabled)
            sb.append(" disabled ");

        sb.append(new StringBuffer("  ").append(otherAttribute).append("   ").toString());
        sb.append(" > \n");
        // Example: type "save" gives keyCode "83", so the page gets function onButtonClick83(),
        // which clicks the element with this tag's id; a type not in the table leaves keyCode as
        // it was, so with the initial empty keyCode the function is just onButtonClick.
        if (!("".equalsIgnoreCase(type))) {
            String functionName = "onButtonClick".concat(keyCode);
            sb.append(" <script language=\"javascript\"> \n");
            sb.append("function ").append(functionName).append("(){ \n");
            sb.append("document.getElementById('").append(id).append("').click(); \n");
            sb.append("} \n </script>");
        }
        return sb.toString();
    }

    private void initParam() {
        // Preset lookup does a case-insensitive match on column 0; when no row matches, row equals
        // the table length and value and keyCode stay unchanged.
        if (!"custom".equalsIgnoreCase(this.type)) {
            int row = 0;
            for (; row < defaultTypeInfo.length; row++) {
                if (defaultTypeInfo[row][0].equalsIgnoreCase(this.type)) {
                    break;
                }
            }
            if (row == defaultTypeInfo.length)
                return;
            this.value = defaultTypeInfo[row][1];
            this.keyCode = defaultTypeInfo[row][2];
            return;
        }
        // custom needs a non-empty hotKey, because charAt(0) is read unchecked. For example,
        // hotKey "s" gives 'S', 28 + 55 = 83, and a value of "Save" becomes "Save[S]".
        char tempkey = hotKey.toUpperCase().charAt(0);
        // a letter's numeric value (A=10) plus 55 gives its key code (A=65)
        int temkeyCode = Character.getNumericValue(tempkey) + 55;
        this.keyCode = String.valueOf(temkeyCode);
        this.value = this.value.concat("[").concat(hotKey.toUpperCase().substring(0, 1)).concat("]");
    }

    protected String id = "";
    private String   btnid          = "";
    protected String type = "";
    protected String styleClass     = "NEUBodyButton";
    protected String isPartlyRefresh = "true";
    protected String hotKey = "";
    protected String otherAttribute = "  ";
    protected String keyCode = "";
    /**
     * Each row holds a type name, the label used as the button value, and the key code string used
     * to name the generated click function.
     */
    protected String[][] defaultTypeInfo = { { "addTop", "\u589e\u52a0\u9876\u7ea7[T]", "84" },
            { "addSub", "\u589e\u52a0\u4e0b\u7ea7[L]", "76" }, { "add", "\u589e \u52a0[A]", "65" },
            { "del", "\u5220 \u9664[D]", "68" }, { "edit", "\u4fee \u6539[E]", "69" },
            { "close", "\u5173 \u95ed[X]", "88" }, { "goBack", "\u8fd4\u56de[ESC]", "27" },
            { "save", "\u4fdd \u5b58[S]", "83" }, { "query", "\u67e5 \u8be2[Q]", "81" },
            { "ok", "\u786e \u5b9a[O]", "79" } };

}
