/*
 * Describes an Ext text field and renders it either as a JSON config or, through JsObject, as a
 * script object of class Ext.form.TextField built from that config.
 */
package com.neusoft.unieap.taglib.ext.form;

import com.neusoft.unieap.taglib.ext.tools.JsObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * form.TextField
 */
public class TextField {

    private String fieldLabel;

    private String name;

    private String inputType;

    private Boolean readOnly = false;

    private Boolean allowBlank = false;

    /**
     * Package-private, so only classes in this package can create fields; it overwrites the false
     * defaults for readOnly and allowBlank.
     */
    TextField(String fieldLabel, String name, String inputType,
	    Boolean readOnly, Boolean allowBlank) {
	this.allowBlank = allowBlank;
	this.fieldLabel = fieldLabel;
	this.name = name;
	this.inputType = inputType;
	this.readOnly = readOnly;

    }

    public String config() {
	JSONObject textFieldConfig = new JSONObject();
	// A put failure is swallowed, and the string holds the keys added so far; null values,
	// including a null Boolean, leave their key out.
	try {
	    textFieldConfig.put("fieldLabel", fieldLabel);
	    textFieldConfig.put("name", name);
	    textFieldConfig.put("inputType", inputType);
	    textFieldConfig.put("readOnly", readOnly);
	    textFieldConfig.put("allowBlank", allowBlank);
	} catch (JSONException e) {

	}
	return textFieldConfig.toString();
    }

    public String createTextField(String textFieldName) {
	// textFieldName is passed to JsObject with the class name and the config() output; the result
	// is JsObject's string form.
	JsObject textField = new JsObject(textFieldName,
		"Ext.form.TextField", config());
	return textField.toString();

    }

    public Boolean isAllowBlank() {
	return allowBlank;
    }

    public void setAllowBlank(Boolean allowBlank) {
	this.allowBlank = allowBlank;
    }


    public String getFieldLabel() {
        return fieldLabel;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }


}
