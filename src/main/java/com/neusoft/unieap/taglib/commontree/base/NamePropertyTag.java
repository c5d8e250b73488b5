/*
 * Base class for JSP tags that locate a bean by name and scope and may read one property from it.
 * Subclasses receive name and property as tag attributes and call getBean from their tag methods.
 * release clears both, so a reused handler starts with no values from its previous use.
 */
package com.neusoft.unieap.taglib.commontree.base;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.TagUtils;

/**
 * 带name、property属性的标签基类：按名称、属性与范围查找bean
 */
public abstract class NamePropertyTag extends TagSupport
{
    protected String name = null;
    protected String property = null;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getProperty() { return property; }

    public void setProperty(String property) { this.property = property; }

    /**
     * 在指定范围(page/request/session/application，为空时依次查找)中取名为name的bean，
     * property不为空时取其属性值；找不到时返回null。
     */
    protected Object getBean(String name, String property, String scope) throws JspException
    {
        Object bean = TagUtils.getInstance().lookup(pageContext, name, scope);
        // A missing bean or a null property returns at once, so null means "not found" and no
        // property read is attempted on a null bean.
        if (bean == null || property == null)
            return bean;
        try
        {
            return PropertyUtils.getProperty(bean, property);
        }
        catch (Exception e)
        {
            // Any property-access failure is rethrown as a JspException that keeps the original
            // exception as its cause.
            throw new JspException(e.getMessage(), e);
        }
    }

    public void release()
    {
        super.release();
        name = null;
        property = null;
    }
}
