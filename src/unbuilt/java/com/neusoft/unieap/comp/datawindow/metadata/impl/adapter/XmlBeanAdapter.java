/*
 * Base for adapters that write an XmlBeans object as hand-built XML text; subclasses implement
 * toXML and call attrToString. Bean attributes are sliced once from the bean's xmlText and cached,
 * while extra attributes live in a map that is re-rendered after each addExtAttr.
 * addAnAttributeBeforeOld and addAnAttributeAfterOld merge a value into a bean property through
 * reflective getX/setX calls when that property exists, and otherwise store it as an extra
 * attribute.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.xmlbeans.XmlObject;

/**
 * XmlBean的适配器。
 *
 */
public abstract class XmlBeanAdapter {

    /**
     * Namespace declarations and the fragment wrapper are stripped from xmlText so that only plain
     * attributes remain.
     */
    private static final String XMLNS_XSI = "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"";
    private static final String XMLNS_DAT = "xmlns:dat=\"http://www.neusoft.com/schemas/unieap/datawindow\"";
    private static final String XML_FRAGMENT = "<xml-fragment";
    //当前正在解析XmlBean对象
    protected XmlObject bean=null;
    //bean本身的属性
    private String baseAttrString = null;
    //适配器增加的额外的属性值
    private String extAttrString = null;
    //包括baseAttrString和extAttrString两个方面的属性值内容
    private String attrString=null;
    /**
     * Once true, the base string is never rebuilt, so setBaseAttrValue calls made after the first
     * attrToString do not show up in it.
     */
    private boolean isBuildBaseAttrString = false;
    /**
     * Cleared by addExtAttr so the next attrToString re-renders the map.
     */
    private boolean isBuildExtAttrString = false;
    //存储由适配器增加的额外的属性值，如style到具体的属性
    private HashMap extAttrs = new HashMap();

    public XmlBeanAdapter(XmlObject xmlBean) {
        setXmlBean(xmlBean);
    }

    /**
     * 设置当前的XmlBean
     * @param xmlBean
     */
    private void setXmlBean(XmlObject xmlBean) {
        this.bean = xmlBean;
    }

    public abstract StringBuffer toXML() throws EAPException;

    /**
     * 将bean中各个属性值及适配器增加的额外属性值表现成：<br>
     * attr1="attr1Value" attr2="attr2Value" attr3="attr3Value" ......
     * @return
     */
    protected String attrToString() {
        bulidBaseAttrString();
        bulidExtAttrString();
        return new StringBuffer(baseAttrString).append(extAttrString).toString();
    }

    /**已存在ExtAttr属性值将被覆盖
     * @param name
     * @param value
     */
    protected void addExtAttr(String name, String value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            value = "";
        }
        // A repeated name overwrites the earlier value.
        extAttrs.put(name, value);
        isBuildExtAttrString = false;
    }

    protected void bulidBaseAttrString() {
        if (isBuildBaseAttrString) {
            return;
        }
        isBuildBaseAttrString = true;
        if (bean == null) {
            baseAttrString = "";
            return;
        }
        // The cut ends at the first xsi declaration, else one character before a "<ns:" child,
        // else at "/>"; for example, <xml-fragment name="x" width="3"/> is cut to <xml-fragment
        // name="x" width="3" and then loses the wrapper, leaving name="x" width="3" with its
        // leading space.
        baseAttrString = bean.xmlText();
        int pos = baseAttrString.indexOf(XMLNS_XSI);
        if (pos < 0) {
            pos = baseAttrString.indexOf("<ns:");
            if (pos > 0) {
                pos--;
            } else {
                pos = baseAttrString.indexOf("/>");
            }
        }
        baseAttrString = baseAttrString.substring(0, pos);
        baseAttrString = StrTool.replace(baseAttrString, XMLNS_XSI, "");
        baseAttrString = StrTool.replace(baseAttrString, XML_FRAGMENT, "");
        baseAttrString = StrTool.replace(baseAttrString, XMLNS_DAT, "");
        //删除style属性，旧属性style的值存放于deprecatedStyle
        baseAttrString = StrTool.replace(baseAttrString, " style=\"", " deprecatedStyle=\"");
    }

    protected void bulidExtAttrString() {
        if (isBuildExtAttrString) {
            return;
        }
        isBuildExtAttrString = true;
        Iterator iterator = extAttrs.keySet().iterator();
        // Each pair is written as name="value" plus a space, in HashMap order, so attribute order
        // is not fixed; the result starts with one space and ends with two.
        StringBuffer sb = new StringBuffer(" ");
        String name = null;
        while (iterator.hasNext()) {
            name = (String) iterator.next();
            sb.append(name.concat("=\"").concat(extAttrs.get(name).toString()).concat("\" "));
        }
        sb.append(" ");
        extAttrString = sb.toString();
    }

    protected boolean containsBaseAttr(String attrName) {
        try {
            // Any EAPException from the lookup, such as a missing getter or one that throws,
            // counts as absent; with no bean the lookup returns null without throwing, so this
            // reports true.
            getBaseAttrValue(attrName);
            return true;
        } catch (EAPException e) {
            return false;
        }
    }

    /**
     * 获得bean属性值
     * @param attrName
     * @return
     * @throws EAPException
     */
    protected String getBaseAttrValue(String attrName) throws EAPException {
        if (bean == null || attrName == null) {
            return null;
        }
        //getter method
        attrName = new StringBuffer(attrName.substring(0, 1).toUpperCase()).append(attrName.substring(1)).toString();
        try {
            // getDeclaredMethod finds only methods declared on the bean's own runtime class, and a
            // non-String result fails the cast and is wrapped below.
            return (String) bean.getClass().getDeclaredMethod("get".concat(attrName), null).invoke(bean, null);
        } catch (InvocationTargetException e) {
            throw new EAPException((Exception) e.getTargetException());
        } catch (Exception e) {
            throw new EAPException(e);
        }
    }

    /**
     * 为bean属性赋值
     * @param attrName
     * @param value
     * @throws EAPException
     */
    protected void setBaseAttrValue(String attrName, String value) throws EAPException {
        if (bean == null || attrName == null) {
            return;
        }
        //setter method
        attrName = new StringBuffer(attrName.substring(0, 1).toUpperCase()).append(attrName.substring(1)).toString();
        try {
            Class[] types = new Class[] { String.class };
            Object[] args = new Object[] { value };
            // Requires a setX(String) declared on the bean's runtime class.
            bean.getClass().getDeclaredMethod("set".concat(attrName), types).invoke(bean, args);
        } catch (InvocationTargetException e) {
            throw new EAPException((Exception) e.getTargetException());
        } catch (Exception e) {
            throw new EAPException(e);
        }
    }

    /**
     * 处理对属性重复出现时的处理。<br>
     * 如果新增加的属性在bean中存在，就将新增加的属性值加到已有的属性值前面，否则加入extAttrs中，最终加入extAttrString。
     * @param name
     * @param value
     * @throws EAPException
     */
    protected void addAnAttributeBeforeOld(String name, String value) throws EAPException {
        if (value == null) {
            value = "";
        }
        if (containsBaseAttr(name)) {
            String oldValue = getBaseAttrValue(name);
            if (oldValue == null) {
                oldValue = "";
            }
            // The new value goes first: an old value width:10 and a new value color:red; give
            // color:red;width:10.
            setBaseAttrValue(name, value.concat(oldValue));
        } else {
            addExtAttr(name, value);
        }
    }

    protected void addAnAttributeAfterOld(String name, String value) throws EAPException {
        if (value == null) {
            value = "";
        }
        if (containsBaseAttr(name)) {
            String oldValue = getBaseAttrValue(name);
            if (oldValue == null) {
                oldValue = "";
            }
            // Works like addAnAttributeBeforeOld, except that the new value is appended after the
            // old one.
            setBaseAttrValue(name, oldValue.concat(value));
        } else {
            addExtAttr(name, value);
        }
    }
}
