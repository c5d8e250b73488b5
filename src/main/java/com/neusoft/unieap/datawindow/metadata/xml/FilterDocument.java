package com.neusoft.unieap.datawindow.metadata.xml;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * A document containing one filter element.
 * 
 * This is a complex type.
 */
public interface FilterDocument extends XmlObject
{
    /**
     * The schema type of the whole filter document, looked up once by handle when this interface
     * is first initialised. It hides the inherited XmlObject.type, so every unqualified type in
     * the Factory at the bottom of this file means this field. Renaming or deleting it would
     * silently switch that factory to XmlObject.type, and its casts would then fail at run time.
     * The handle has to match an entry in the type system held by TypeSystemHolder.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("filtere90fdoctype");
    
    /**
     * Gets the "filter" element
     */
    com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter getFilter();
    
    /**
     * Sets the "filter" element
     */
    void setFilter(com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter filter);
    
    /**
     * Appends and returns a new empty "filter" element
     */
    com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter addNewFilter();
    
    /**
     * An XML filter element.
     * 
     * This is a complex type.
     */
    public interface Filter extends XmlObject
    {
        /**
         * The schema type of the filter element itself, distinct from the document type above.
         * Filter.Factory is nested inside Filter, so its unqualified type resolves to this field.
         * Without it, that name would resolve to the inherited XmlObject.type, not to
         * FilterDocument.type, and the created instances would no longer be filters.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("filterf47belemtype");
        
        /**
         * Gets array of all "option" elements
         */
        com.neusoft.unieap.datawindow.metadata.xml.Option[] getOptionArray();
        
        /**
         * Gets ith "option" element
         */
        com.neusoft.unieap.datawindow.metadata.xml.Option getOptionArray(int i);
        
        /**
         * Returns number of "option" element
         */
        int sizeOfOptionArray();
        
        /**
         * Sets array of all "option" element
         */
        void setOptionArray(com.neusoft.unieap.datawindow.metadata.xml.Option[] optionArray);
        
        /**
         * Sets ith "option" element
         */
        void setOptionArray(int i, com.neusoft.unieap.datawindow.metadata.xml.Option option);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "option" element
         */
        com.neusoft.unieap.datawindow.metadata.xml.Option insertNewOption(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "option" element
         */
        com.neusoft.unieap.datawindow.metadata.xml.Option addNewOption();
        
        /**
         * Removes the ith "option" element
         */
        void removeOption(int i);
        
        /**
         * Gets the "codeList" element
         */
        com.neusoft.unieap.datawindow.metadata.xml.CodeList getCodeList();
        
        /**
         * True if has "codeList" element
         */
        boolean isSetCodeList();
        
        /**
         * Sets the "codeList" element
         */
        void setCodeList(com.neusoft.unieap.datawindow.metadata.xml.CodeList codeList);
        
        /**
         * Appends and returns a new empty "codeList" element
         */
        com.neusoft.unieap.datawindow.metadata.xml.CodeList addNewCodeList();
        
        /**
         * Unsets the "codeList" element
         */
        void unsetCodeList();
        
        /**
         * Gets the "onchange" attribute
         */
        java.lang.String getOnchange();
        
        /**
         * Gets (as xml) the "onchange" attribute
         */
        org.apache.xmlbeans.XmlString xgetOnchange();
        
        /**
         * True if has "onchange" attribute
         */
        boolean isSetOnchange();
        
        /**
         * Sets the "onchange" attribute
         */
        void setOnchange(java.lang.String onchange);
        
        /**
         * Sets (as xml) the "onchange" attribute
         */
        void xsetOnchange(org.apache.xmlbeans.XmlString onchange);
        
        /**
         * Unsets the "onchange" attribute
         */
        void unsetOnchange();
        
        /**
         * Gets the "onblur" attribute
         */
        java.lang.String getOnblur();
        
        /**
         * Gets (as xml) the "onblur" attribute
         */
        org.apache.xmlbeans.XmlString xgetOnblur();
        
        /**
         * True if has "onblur" attribute
         */
        boolean isSetOnblur();
        
        /**
         * Sets the "onblur" attribute
         */
        void setOnblur(java.lang.String onblur);
        
        /**
         * Sets (as xml) the "onblur" attribute
         */
        void xsetOnblur(org.apache.xmlbeans.XmlString onblur);
        
        /**
         * Unsets the "onblur" attribute
         */
        void unsetOnblur();
        
        /**
         * Gets the "onkeydown" attribute
         */
        java.lang.String getOnkeydown();
        
        /**
         * Gets (as xml) the "onkeydown" attribute
         */
        org.apache.xmlbeans.XmlString xgetOnkeydown();
        
        /**
         * True if has "onkeydown" attribute
         */
        boolean isSetOnkeydown();
        
        /**
         * Sets the "onkeydown" attribute
         */
        void setOnkeydown(java.lang.String onkeydown);
        
        /**
         * Sets (as xml) the "onkeydown" attribute
         */
        void xsetOnkeydown(org.apache.xmlbeans.XmlString onkeydown);
        
        /**
         * Unsets the "onkeydown" attribute
         */
        void unsetOnkeydown();
        
        /**
         * Gets the "onkeypress" attribute
         */
        java.lang.String getOnkeypress();
        
        /**
         * Gets (as xml) the "onkeypress" attribute
         */
        org.apache.xmlbeans.XmlString xgetOnkeypress();
        
        /**
         * True if has "onkeypress" attribute
         */
        boolean isSetOnkeypress();
        
        /**
         * Sets the "onkeypress" attribute
         */
        void setOnkeypress(java.lang.String onkeypress);
        
        /**
         * Sets (as xml) the "onkeypress" attribute
         */
        void xsetOnkeypress(org.apache.xmlbeans.XmlString onkeypress);
        
        /**
         * Unsets the "onkeypress" attribute
         */
        void unsetOnkeypress();
        
        /**
         * Gets the "onfocus" attribute
         */
        java.lang.String getOnfocus();
        
        /**
         * Gets (as xml) the "onfocus" attribute
         */
        org.apache.xmlbeans.XmlString xgetOnfocus();
        
        /**
         * True if has "onfocus" attribute
         */
        boolean isSetOnfocus();
        
        /**
         * Sets the "onfocus" attribute
         */
        void setOnfocus(java.lang.String onfocus);
        
        /**
         * Sets (as xml) the "onfocus" attribute
         */
        void xsetOnfocus(org.apache.xmlbeans.XmlString onfocus);
        
        /**
         * Unsets the "onfocus" attribute
         */
        void unsetOnfocus();
        
        /**
         * Gets the "minlength" attribute
         */
        java.math.BigInteger getMinlength();
        
        /**
         * Gets (as xml) the "minlength" attribute
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetMinlength();
        
        /**
         * True if has "minlength" attribute
         */
        boolean isSetMinlength();
        
        /**
         * Sets the "minlength" attribute
         */
        void setMinlength(java.math.BigInteger minlength);
        
        /**
         * Sets (as xml) the "minlength" attribute
         */
        void xsetMinlength(org.apache.xmlbeans.XmlPositiveInteger minlength);
        
        /**
         * Unsets the "minlength" attribute
         */
        void unsetMinlength();
        
        /**
         * Gets the "fixlength" attribute
         */
        java.math.BigInteger getFixlength();
        
        /**
         * Gets (as xml) the "fixlength" attribute
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetFixlength();
        
        /**
         * True if has "fixlength" attribute
         */
        boolean isSetFixlength();
        
        /**
         * Sets the "fixlength" attribute
         */
        void setFixlength(java.math.BigInteger fixlength);
        
        /**
         * Sets (as xml) the "fixlength" attribute
         */
        void xsetFixlength(org.apache.xmlbeans.XmlPositiveInteger fixlength);
        
        /**
         * Unsets the "fixlength" attribute
         */
        void unsetFixlength();
        
        /**
         * Gets the "maxlength" attribute
         */
        java.math.BigInteger getMaxlength();
        
        /**
         * Gets (as xml) the "maxlength" attribute
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetMaxlength();
        
        /**
         * True if has "maxlength" attribute
         */
        boolean isSetMaxlength();
        
        /**
         * Sets the "maxlength" attribute
         */
        void setMaxlength(java.math.BigInteger maxlength);
        
        /**
         * Sets (as xml) the "maxlength" attribute
         */
        void xsetMaxlength(org.apache.xmlbeans.XmlPositiveInteger maxlength);
        
        /**
         * Unsets the "maxlength" attribute
         */
        void unsetMaxlength();
        
        /**
         * Gets the "dateformat" attribute
         */
        com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum getDateformat();
        
        /**
         * Gets (as xml) the "dateformat" attribute
         */
        com.neusoft.unieap.datawindow.metadata.xml.Dateformat xgetDateformat();
        
        /**
         * True if has "dateformat" attribute
         */
        boolean isSetDateformat();
        
        /**
         * Sets the "dateformat" attribute
         */
        void setDateformat(com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum dateformat);
        
        /**
         * Sets (as xml) the "dateformat" attribute
         */
        void xsetDateformat(com.neusoft.unieap.datawindow.metadata.xml.Dateformat dateformat);
        
        /**
         * Unsets the "dateformat" attribute
         */
        void unsetDateformat();
        
        /**
         * Gets the "precision" attribute
         */
        java.math.BigInteger getPrecision();
        
        /**
         * Gets (as xml) the "precision" attribute
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetPrecision();
        
        /**
         * True if has "precision" attribute
         */
        boolean isSetPrecision();
        
        /**
         * Sets the "precision" attribute
         */
        void setPrecision(java.math.BigInteger precision);
        
        /**
         * Sets (as xml) the "precision" attribute
         */
        void xsetPrecision(org.apache.xmlbeans.XmlPositiveInteger precision);
        
        /**
         * Unsets the "precision" attribute
         */
        void unsetPrecision();
        
        /**
         * Gets the "isNullable" attribute
         */
        boolean getIsNullable();
        
        /**
         * Gets (as xml) the "isNullable" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetIsNullable();
        
        /**
         * Sets the "isNullable" attribute
         */
        void setIsNullable(boolean isNullable);
        
        /**
         * Sets (as xml) the "isNullable" attribute
         */
        void xsetIsNullable(org.apache.xmlbeans.XmlBoolean isNullable);
        
        /**
         * Gets the "width" attribute
         */
        java.math.BigInteger getWidth();
        
        /**
         * Gets (as xml) the "width" attribute
         */
        org.apache.xmlbeans.XmlInteger xgetWidth();
        
        /**
         * Sets the "width" attribute
         */
        void setWidth(java.math.BigInteger width);
        
        /**
         * Sets (as xml) the "width" attribute
         */
        void xsetWidth(org.apache.xmlbeans.XmlInteger width);
        
        /**
         * Gets the "rows" attribute
         */
        java.math.BigInteger getRows();
        
        /**
         * Gets (as xml) the "rows" attribute
         */
        org.apache.xmlbeans.XmlInteger xgetRows();
        
        /**
         * True if has "rows" attribute
         */
        boolean isSetRows();
        
        /**
         * Sets the "rows" attribute
         */
        void setRows(java.math.BigInteger rows);
        
        /**
         * Sets (as xml) the "rows" attribute
         */
        void xsetRows(org.apache.xmlbeans.XmlInteger rows);
        
        /**
         * Unsets the "rows" attribute
         */
        void unsetRows();
        
        /**
         * Gets the "cols" attribute
         */
        java.math.BigInteger getCols();
        
        /**
         * Gets (as xml) the "cols" attribute
         */
        org.apache.xmlbeans.XmlInteger xgetCols();
        
        /**
         * True if has "cols" attribute
         */
        boolean isSetCols();
        
        /**
         * Sets the "cols" attribute
         */
        void setCols(java.math.BigInteger cols);
        
        /**
         * Sets (as xml) the "cols" attribute
         */
        void xsetCols(org.apache.xmlbeans.XmlInteger cols);
        
        /**
         * Unsets the "cols" attribute
         */
        void unsetCols();
        
        /**
         * Gets the "style" attribute
         */
        com.neusoft.unieap.datawindow.metadata.xml.Style.Enum getStyle();
        
        /**
         * Gets (as xml) the "style" attribute
         */
        com.neusoft.unieap.datawindow.metadata.xml.Style xgetStyle();
        
        /**
         * Sets the "style" attribute
         */
        void setStyle(com.neusoft.unieap.datawindow.metadata.xml.Style.Enum style);
        
        /**
         * Sets (as xml) the "style" attribute
         */
        void xsetStyle(com.neusoft.unieap.datawindow.metadata.xml.Style style);
        
        /**
         * Gets the "class" attribute
         */
        java.lang.String getClass1();
        
        /**
         * Gets (as xml) the "class" attribute
         */
        org.apache.xmlbeans.XmlString xgetClass1();
        
        /**
         * True if has "class" attribute
         */
        boolean isSetClass1();
        
        /**
         * Sets the "class" attribute
         */
        void setClass1(java.lang.String class1);
        
        /**
         * Sets (as xml) the "class" attribute
         */
        void xsetClass1(org.apache.xmlbeans.XmlString class1);
        
        /**
         * Unsets the "class" attribute
         */
        void unsetClass1();
        
        /**
         * Gets the "isreadonly" attribute
         */
        boolean getIsreadonly();
        
        /**
         * Gets (as xml) the "isreadonly" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetIsreadonly();
        
        /**
         * True if has "isreadonly" attribute
         */
        boolean isSetIsreadonly();
        
        /**
         * Sets the "isreadonly" attribute
         */
        void setIsreadonly(boolean isreadonly);
        
        /**
         * Sets (as xml) the "isreadonly" attribute
         */
        void xsetIsreadonly(org.apache.xmlbeans.XmlBoolean isreadonly);
        
        /**
         * Unsets the "isreadonly" attribute
         */
        void unsetIsreadonly();
        
        /**
         * Gets the "hasAidBtn" attribute
         */
        boolean getHasAidBtn();
        
        /**
         * Gets (as xml) the "hasAidBtn" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetHasAidBtn();
        
        /**
         * True if has "hasAidBtn" attribute
         */
        boolean isSetHasAidBtn();
        
        /**
         * Sets the "hasAidBtn" attribute
         */
        void setHasAidBtn(boolean hasAidBtn);
        
        /**
         * Sets (as xml) the "hasAidBtn" attribute
         */
        void xsetHasAidBtn(org.apache.xmlbeans.XmlBoolean hasAidBtn);
        
        /**
         * Unsets the "hasAidBtn" attribute
         */
        void unsetHasAidBtn();
        
        /**
         * Gets the "aidBtnClass" attribute
         */
        java.lang.String getAidBtnClass();
        
        /**
         * Gets (as xml) the "aidBtnClass" attribute
         */
        org.apache.xmlbeans.XmlString xgetAidBtnClass();
        
        /**
         * True if has "aidBtnClass" attribute
         */
        boolean isSetAidBtnClass();
        
        /**
         * Sets the "aidBtnClass" attribute
         */
        void setAidBtnClass(java.lang.String aidBtnClass);
        
        /**
         * Sets (as xml) the "aidBtnClass" attribute
         */
        void xsetAidBtnClass(org.apache.xmlbeans.XmlString aidBtnClass);
        
        /**
         * Unsets the "aidBtnClass" attribute
         */
        void unsetAidBtnClass();
        
        /**
         * Gets the "aidBtnValue" attribute
         */
        java.lang.String getAidBtnValue();
        
        /**
         * Gets (as xml) the "aidBtnValue" attribute
         */
        org.apache.xmlbeans.XmlString xgetAidBtnValue();
        
        /**
         * True if has "aidBtnValue" attribute
         */
        boolean isSetAidBtnValue();
        
        /**
         * Sets the "aidBtnValue" attribute
         */
        void setAidBtnValue(java.lang.String aidBtnValue);
        
        /**
         * Sets (as xml) the "aidBtnValue" attribute
         */
        void xsetAidBtnValue(org.apache.xmlbeans.XmlString aidBtnValue);
        
        /**
         * Unsets the "aidBtnValue" attribute
         */
        void unsetAidBtnValue();
        
        /**
         * Gets the "aidBtnOnclick" attribute
         */
        java.lang.String getAidBtnOnclick();
        
        /**
         * Gets (as xml) the "aidBtnOnclick" attribute
         */
        org.apache.xmlbeans.XmlString xgetAidBtnOnclick();
        
        /**
         * True if has "aidBtnOnclick" attribute
         */
        boolean isSetAidBtnOnclick();
        
        /**
         * Sets the "aidBtnOnclick" attribute
         */
        void setAidBtnOnclick(java.lang.String aidBtnOnclick);
        
        /**
         * Sets (as xml) the "aidBtnOnclick" attribute
         */
        void xsetAidBtnOnclick(org.apache.xmlbeans.XmlString aidBtnOnclick);
        
        /**
         * Unsets the "aidBtnOnclick" attribute
         */
        void unsetAidBtnOnclick();
        
        /**
         * Gets the "index" attribute
         */
        java.math.BigInteger getIndex();
        
        /**
         * Gets (as xml) the "index" attribute
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetIndex();
        
        /**
         * Sets the "index" attribute
         */
        void setIndex(java.math.BigInteger index);
        
        /**
         * Sets (as xml) the "index" attribute
         */
        void xsetIndex(org.apache.xmlbeans.XmlPositiveInteger index);
        
        /**
         * Gets the "title" attribute
         */
        java.lang.String getTitle();
        
        /**
         * Gets (as xml) the "title" attribute
         */
        org.apache.xmlbeans.XmlString xgetTitle();
        
        /**
         * Sets the "title" attribute
         */
        void setTitle(java.lang.String title);
        
        /**
         * Sets (as xml) the "title" attribute
         */
        void xsetTitle(org.apache.xmlbeans.XmlString title);
        
        /**
         * Gets the "filterName" attribute
         */
        java.lang.String getFilterName();
        
        /**
         * Gets (as xml) the "filterName" attribute
         */
        org.apache.xmlbeans.XmlString xgetFilterName();
        
        /**
         * Sets the "filterName" attribute
         */
        void setFilterName(java.lang.String filterName);
        
        /**
         * Sets (as xml) the "filterName" attribute
         */
        void xsetFilterName(org.apache.xmlbeans.XmlString filterName);
        
        /**
         * Gets the "operator" attribute
         */
        com.neusoft.unieap.datawindow.metadata.xml.Operator.Enum getOperator();
        
        /**
         * Gets (as xml) the "operator" attribute
         */
        com.neusoft.unieap.datawindow.metadata.xml.Operator xgetOperator();
        
        /**
         * Sets the "operator" attribute
         */
        void setOperator(com.neusoft.unieap.datawindow.metadata.xml.Operator.Enum operator);
        
        /**
         * Sets (as xml) the "operator" attribute
         */
        void xsetOperator(com.neusoft.unieap.datawindow.metadata.xml.Operator operator);
        
        /**
         * Gets the "operateTitle" attribute
         */
        java.lang.String getOperateTitle();
        
        /**
         * Gets (as xml) the "operateTitle" attribute
         */
        org.apache.xmlbeans.XmlString xgetOperateTitle();
        
        /**
         * True if has "operateTitle" attribute
         */
        boolean isSetOperateTitle();
        
        /**
         * Sets the "operateTitle" attribute
         */
        void setOperateTitle(java.lang.String operateTitle);
        
        /**
         * Sets (as xml) the "operateTitle" attribute
         */
        void xsetOperateTitle(org.apache.xmlbeans.XmlString operateTitle);
        
        /**
         * Unsets the "operateTitle" attribute
         */
        void unsetOperateTitle();
        
        /**
         * Gets the "operateValue" attribute
         */
        java.lang.String getOperateValue();
        
        /**
         * Gets (as xml) the "operateValue" attribute
         */
        org.apache.xmlbeans.XmlString xgetOperateValue();
        
        /**
         * True if has "operateValue" attribute
         */
        boolean isSetOperateValue();
        
        /**
         * Sets the "operateValue" attribute
         */
        void setOperateValue(java.lang.String operateValue);
        
        /**
         * Sets (as xml) the "operateValue" attribute
         */
        void xsetOperateValue(org.apache.xmlbeans.XmlString operateValue);
        
        /**
         * Unsets the "operateValue" attribute
         */
        void unsetOperateValue();
        
        /**
         * Gets the "dataType" attribute
         */
        java.math.BigInteger getDataType();
        
        /**
         * Gets (as xml) the "dataType" attribute
         */
        org.apache.xmlbeans.XmlInteger xgetDataType();
        
        /**
         * Sets the "dataType" attribute
         */
        void setDataType(java.math.BigInteger dataType);
        
        /**
         * Sets (as xml) the "dataType" attribute
         */
        void xsetDataType(org.apache.xmlbeans.XmlInteger dataType);
        
        /**
         * Gets the "type" attribute
         */
        com.neusoft.unieap.datawindow.metadata.xml.EditerType.Enum getType();
        
        /**
         * Gets (as xml) the "type" attribute
         */
        com.neusoft.unieap.datawindow.metadata.xml.EditerType xgetType();
        
        /**
         * Sets the "type" attribute
         */
        void setType(com.neusoft.unieap.datawindow.metadata.xml.EditerType.Enum type);
        
        /**
         * Sets (as xml) the "type" attribute
         */
        void xsetType(com.neusoft.unieap.datawindow.metadata.xml.EditerType type);
        
        /**
         * Gets the "defaultValue" attribute
         */
        java.lang.String getDefaultValue();
        
        /**
         * Gets (as xml) the "defaultValue" attribute
         */
        org.apache.xmlbeans.XmlString xgetDefaultValue();
        
        /**
         * True if has "defaultValue" attribute
         */
        boolean isSetDefaultValue();
        
        /**
         * Sets the "defaultValue" attribute
         */
        void setDefaultValue(java.lang.String defaultValue);
        
        /**
         * Sets (as xml) the "defaultValue" attribute
         */
        void xsetDefaultValue(org.apache.xmlbeans.XmlString defaultValue);
        
        /**
         * Unsets the "defaultValue" attribute
         */
        void unsetDefaultValue();
        
        /**
         * Gets the "value" attribute
         */
        java.lang.String getValue();
        
        /**
         * Gets (as xml) the "value" attribute
         */
        org.apache.xmlbeans.XmlString xgetValue();
        
        /**
         * True if has "value" attribute
         */
        boolean isSetValue();
        
        /**
         * Sets the "value" attribute
         */
        void setValue(java.lang.String value);
        
        /**
         * Sets (as xml) the "value" attribute
         */
        void xsetValue(org.apache.xmlbeans.XmlString value);
        
        /**
         * Unsets the "value" attribute
         */
        void unsetValue();
        
        /**
         * Gets the "isOpeSelect" attribute
         */
        boolean getIsOpeSelect();
        
        /**
         * Gets (as xml) the "isOpeSelect" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetIsOpeSelect();
        
        /**
         * True if has "isOpeSelect" attribute
         */
        boolean isSetIsOpeSelect();
        
        /**
         * Sets the "isOpeSelect" attribute
         */
        void setIsOpeSelect(boolean isOpeSelect);
        
        /**
         * Sets (as xml) the "isOpeSelect" attribute
         */
        void xsetIsOpeSelect(org.apache.xmlbeans.XmlBoolean isOpeSelect);
        
        /**
         * Unsets the "isOpeSelect" attribute
         */
        void unsetIsOpeSelect();
        
        /**
         * Gets the "isCustomer" attribute
         */
        boolean getIsCustomer();
        
        /**
         * Gets (as xml) the "isCustomer" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetIsCustomer();
        
        /**
         * True if has "isCustomer" attribute
         */
        boolean isSetIsCustomer();
        
        /**
         * Sets the "isCustomer" attribute
         */
        void setIsCustomer(boolean isCustomer);
        
        /**
         * Sets (as xml) the "isCustomer" attribute
         */
        void xsetIsCustomer(org.apache.xmlbeans.XmlBoolean isCustomer);
        
        /**
         * Unsets the "isCustomer" attribute
         */
        void unsetIsCustomer();
        
        /**
         * Gets the "operatorStyle" attribute
         */
        java.lang.String getOperatorStyle();
        
        /**
         * Gets (as xml) the "operatorStyle" attribute
         */
        org.apache.xmlbeans.XmlString xgetOperatorStyle();
        
        /**
         * True if has "operatorStyle" attribute
         */
        boolean isSetOperatorStyle();
        
        /**
         * Sets the "operatorStyle" attribute
         */
        void setOperatorStyle(java.lang.String operatorStyle);
        
        /**
         * Sets (as xml) the "operatorStyle" attribute
         */
        void xsetOperatorStyle(org.apache.xmlbeans.XmlString operatorStyle);
        
        /**
         * Unsets the "operatorStyle" attribute
         */
        void unsetOperatorStyle();
        
        /**
         * Gets the "operatorClass" attribute
         */
        java.lang.String getOperatorClass();
        
        /**
         * Gets (as xml) the "operatorClass" attribute
         */
        org.apache.xmlbeans.XmlString xgetOperatorClass();
        
        /**
         * True if has "operatorClass" attribute
         */
        boolean isSetOperatorClass();
        
        /**
         * Sets the "operatorClass" attribute
         */
        void setOperatorClass(java.lang.String operatorClass);
        
        /**
         * Sets (as xml) the "operatorClass" attribute
         */
        void xsetOperatorClass(org.apache.xmlbeans.XmlString operatorClass);
        
        /**
         * Unsets the "operatorClass" attribute
         */
        void unsetOperatorClass();
        
        /**
         * Gets the "modeInQueryWin" attribute
         */
        com.neusoft.unieap.datawindow.metadata.xml.ModeInQueryWin.Enum getModeInQueryWin();
        
        /**
         * Gets (as xml) the "modeInQueryWin" attribute
         */
        com.neusoft.unieap.datawindow.metadata.xml.ModeInQueryWin xgetModeInQueryWin();
        
        /**
         * True if has "modeInQueryWin" attribute
         */
        boolean isSetModeInQueryWin();
        
        /**
         * Sets the "modeInQueryWin" attribute
         */
        void setModeInQueryWin(com.neusoft.unieap.datawindow.metadata.xml.ModeInQueryWin.Enum modeInQueryWin);
        
        /**
         * Sets (as xml) the "modeInQueryWin" attribute
         */
        void xsetModeInQueryWin(com.neusoft.unieap.datawindow.metadata.xml.ModeInQueryWin modeInQueryWin);
        
        /**
         * Unsets the "modeInQueryWin" attribute
         */
        void unsetModeInQueryWin();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached filter element that does not sit inside a FilterDocument or a
             * Filters list and has no attributes or children set. This factory offers no parse
             * methods. To read a filter from XML, parse a FilterDocument or FiltersDocument and
             * navigate to the element.
             */
            public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter newInstance() {
              // The context type loader finds the type system through the current thread's context
              // class loader. The call must therefore run on a thread whose loader can see the
              // schema classes, or the lookup of the implementation for Filter.type fails. Passing
              // null for the options means the loader's defaults apply.
              return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            /**
             * Same as the no-argument form, but the caller's options govern this one creation
             * only. They are not remembered for later calls.
             */
            public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter newInstance( XmlOptions options ) {
              // The cast holds only because the loader builds an instance of Filter.type, whose
              // implementation class implements this interface.
              return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            /**
             * Private so the class stays a holder of static methods and is never instantiated.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty filter document. It holds no filter element until addNewFilter or
         * setFilter is called, so code that fills it in must add the element before setting any
         * filter attribute.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument newInstance() {
          // The loader is resolved from the calling thread's context class loader on every call,
          // not once per class. A thread with a different context loader can therefore fail here
          // even after earlier calls succeeded.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Options passed here affect only this new document, for example how it is later saved or
         * validated if those options are read from it.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument newInstance( XmlOptions options ) {
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The string must contain the complete XML text, not a file name or URL. Because the
          // expected type is handed to the loader, a root element that does not match this
          // document type is reported as an XmlException rather than returned under another type.
          // Parsing does not run full schema validation. Call validate() on the result when
          // constraints such as the positive-integer minlength, maxlength, fixlength, precision
          // and index on Filter must actually be enforced.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // The options here govern parsing only, for example how errors are collected. Passing
          // null is the same as the one-argument form.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Failures to open or read the file surface as IOException, while malformed or
          // mismatched XML surfaces as XmlException. Callers that need to tell a missing file from
          // a bad document must catch the two separately.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          // Same as the single-argument file form, with caller-supplied parsing options.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, so network or access errors appear as
          // IOException and are separate from XmlException for content problems.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          // Same as the single-argument URL form, with caller-supplied parsing options.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // A byte stream lets the parser work out the character encoding from the bytes and the
          // XML declaration. Prefer this form over the Reader form when the source encoding is not
          // already known.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          // Same as the single-argument stream form, with caller-supplied parsing options.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // A Reader delivers characters that are already decoded, so an encoding named in the XML
          // declaration is not used to decode the input. The Reader must have been opened with the
          // right charset.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          // Same as the single-argument Reader form, with caller-supplied parsing options.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /** @param node the XML Node from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Builds the document from an existing DOM node. No IOException is declared because
          // nothing is read from an external source.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        /** @param node the XML Node from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          // Same as the single-argument Node form, with caller-supplied parsing options.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /** @param xis the xmlinputstream from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads from the XMLBeans XMLInputStream pull API. Errors from the underlying stream
          // come out as XMLStreamException, apart from XmlException for content that does not fit
          // this type.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        /** @param xis the xmlinputstream from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FilterDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the single-argument XMLInputStream form, with caller-supplied parsing options.
          return (com.neusoft.unieap.datawindow.metadata.xml.FilterDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Wraps the given stream so that its events are checked against this document type. The
         * checking is tied to reading, so problems only surface as the returned stream is
         * consumed, not when this method returns.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // No cast is needed here because the result is a stream, not a typed document.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        /**
         * Same as the single-argument form, with options such as an error listener applied to the
         * validation.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Private so the class stays a holder of static methods and is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
