/*
 * Binds the Scenario element of the pagenavi namespace. The document type gets, replaces or
 * appends its Scenario child. The nested type carries two unqualified string attributes, id and
 * treenods_visibility, and each has a plain String get/set pair and an XmlString xget/xset pair.
 * Every method locks on monitor(), rejects orphaned values through check_orphaned(), and keeps all
 * data in the XmlBeans store.
 */
package com.neusoft.unieap.workshop.template.pagenavi.impl;

import com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Scenario element.
 */
public class ScenarioDocumentImpl extends XmlComplexContentImpl implements ScenarioDocument {

	/**
	 * Constructor for SOM-based binding.
	 * 解析xml时会调用到该方法
	 */
	public ScenarioDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Matches only a Scenario element in the pagenavi namespace URI.
	 */
	private static final QName SCENARIO$0 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "Scenario");

	/**
	 * Gets the "Scenario" element
	 */
	public Scenario getScenario() {
		synchronized (monitor()) {
			check_orphaned();
			Scenario target = null;
			target = (Scenario) get_store().find_element_user(SCENARIO$0, 0);
			// Returns null instead of creating a child when no Scenario exists.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "Scenario" element
	 */
	public void setScenario(Scenario scenario) {
		synchronized (monitor()) {
			check_orphaned();
			Scenario target = null;
			target = (Scenario) get_store().find_element_user(SCENARIO$0, 0);
			if (target == null) {
				// Appends a Scenario only when none is present, so set keeps a single child while
				// addNewScenario always adds another.
				target = (Scenario) get_store().add_element_user(SCENARIO$0);
			}

			target.set(scenario);
		}
	}

	/**
	 * Appends and returns a new empty "Scenario" element
	 */
	public Scenario addNewScenario() {
		synchronized (monitor()) {
			check_orphaned();
			Scenario target = null;
			target = (Scenario) get_store().add_element_user(SCENARIO$0);
			return target;
		}
	}

	/**
	 * An XML Scenario(@http://www.neusoft.com/unieap/workshop/template/pagenavi).
	 *
	 * This is a complex type.
	 */
	public static class ScenarioImpl extends XmlComplexContentImpl implements Scenario {

		public ScenarioImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * Both attribute names use the empty namespace, so only unqualified attributes match.
		 */
		private static final QName ID$0 = new QName("", "id");
		/**
		 * The attribute is looked up by this exact spelling, so XML that spells it differently is
		 * not read.
		 */
		private static final QName TREENODSVISIBILITY$2 = new QName("",
				"treenods_visibility");

		/**
		 * Gets the "id" attribute
		 */
		public String getId() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(ID$0);
				// A missing id attribute gives null; a present one returns its text as is.
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		/**
		 * Gets (as xml) the "id" attribute
		 */
		public XmlString xgetId() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				// Gives the typed attribute, or null if absent, without adding it.
				target = (XmlString) get_store().find_attribute_user(ID$0);
				return target;
			}
		}

		/**
		 * Sets the "id" attribute
		 */
		public void setId(String id) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(ID$0);
				// Creates the id attribute on the first set and overwrites it on later calls.
				if (target == null) {
					target = (SimpleValue) get_store().add_attribute_user(ID$0);
				}
				target.setStringValue(id);
			}
		}

		/**
		 * Sets (as xml) the "id" attribute
		 */
		public void xsetId(XmlString id) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_attribute_user(ID$0);
				// Same find-or-add as setId, but copies the value from an XmlString.
				if (target == null) {
					target = (XmlString) get_store().add_attribute_user(ID$0);
				}
				target.set(id);
			}
		}

		/**
		 * Gets the "treenods_visibility" attribute
		 */
		public String getTreenodsVisibility() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(TREENODSVISIBILITY$2);
				// Missing treenods_visibility yields null, so callers must handle the absent case
				// themselves.
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		/**
		 * Gets (as xml) the "treenods_visibility" attribute
		 */
		public XmlString xgetTreenodsVisibility() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store()
						.find_attribute_user(TREENODSVISIBILITY$2);
				return target;
			}
		}

		/**
		 * Sets the "treenods_visibility" attribute
		 */
		public void setTreenodsVisibility(String treenodsVisibility) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(TREENODSVISIBILITY$2);
				// Adds the attribute only on first use, so repeated sets keep one
				// treenods_visibility attribute.
				if (target == null) {
					target = (SimpleValue) get_store().add_attribute_user(
							TREENODSVISIBILITY$2);
				}
				target.setStringValue(treenodsVisibility);
			}
		}

		/**
		 * Sets (as xml) the "treenods_visibility" attribute
		 */
		public void xsetTreenodsVisibility(XmlString treenodsVisibility) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_attribute_user(TREENODSVISIBILITY$2);
				// Find-or-add as in the String setter, with the value taken from the XmlString.
				if (target == null) {
					target = (XmlString) get_store().add_attribute_user(
							TREENODSVISIBILITY$2);
				}
				target.set(treenodsVisibility);
			}
		}
	}
}
