package com.neusoft.unieap.workshop.template.pagenavi.impl;

import com.neusoft.unieap.workshop.template.pagenavi.RoleDocument;
import com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Role element.
 */
public class RoleDocumentImpl extends XmlComplexContentImpl implements RoleDocument {

	/**
	 * Constructor for SOM-based binding.
	 * 解析xml时会调用到该方法
	 */
	public RoleDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Namespace-qualified element name. A Role outside this namespace is not matched.
	 */
	private static final QName ROLE$0 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "Role");

	/**
	 * Gets the "Role" element
	 */
	public Role getRole() {
		// Locks the document's monitor so store access is serialized, and check_orphaned rejects
		// use after detachment.
		synchronized (monitor()) {
			check_orphaned();
			Role target = null;
			target = (Role) get_store().find_element_user(ROLE$0, 0);
			// Null when the document has no Role element yet.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "Role" element
	 */
	public void setRole(Role role) {
		synchronized (monitor()) {
			check_orphaned();
			Role target = null;
			// Reuses the first existing Role, so calling setRole repeatedly never creates
			// duplicates.
			target = (Role) get_store().find_element_user(ROLE$0, 0);
			if (target == null) {
				target = (Role) get_store().add_element_user(ROLE$0);
			}

			target.set(role);
		}
	}

	/**
	 * Appends and returns a new empty "Role" element
	 */
	public Role addNewRole() {
		synchronized (monitor()) {
			check_orphaned();
			Role target = null;
			// Appends unconditionally. A second call leaves two Role elements, and getRole sees
			// only the first.
			target = (Role) get_store().add_element_user(ROLE$0);
			return target;
		}
	}

	/**
	 * An XML Role(@http://www.neusoft.com/unieap/workshop/template/pagenavi).
	 *
	 * This is a complex type.
	 */
	public static class RoleImpl extends XmlComplexContentImpl implements Role {

		public RoleImpl(SchemaType sType) {
			super(sType);
		}

		private static final QName SCENARIO$0 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "Scenario");

		/**
		 * Gets array of all "Scenario" elements
		 */
		public ScenarioDocument.Scenario[] getScenarioArray() {
			synchronized (monitor()) {
				check_orphaned();
				List targetList = new ArrayList();
				// Gathers all Scenario children in document order into a fresh array sized to the
				// count found under the lock.
				get_store().find_all_element_users(SCENARIO$0, targetList);
				ScenarioDocument.Scenario[] result = new ScenarioDocument.Scenario[targetList.size()];
				targetList.toArray(result);
				return result;
			}
		}

		/**
		 * Gets ith "Scenario" element
		 */
		public ScenarioDocument.Scenario getScenarioArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				ScenarioDocument.Scenario target = null;
				// Zero-based. A missing index comes back null and is reported as
				// IndexOutOfBoundsException.
				target = (ScenarioDocument.Scenario) get_store().find_element_user(SCENARIO$0, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				return target;
			}
		}

		/**
		 * Returns number of "Scenario" element
		 */
		public int sizeOfScenarioArray() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().count_elements(SCENARIO$0);
			}
		}

		/**
		 * Sets array of all "Scenario" element
		 */
		public void setScenarioArray(ScenarioDocument.Scenario[] scenarioArray) {
			synchronized (monitor()) {
				check_orphaned();
				arraySetterHelper(scenarioArray, SCENARIO$0);
			}
		}

		/**
		 * Sets ith "Scenario" element
		 */
		public void setScenarioArray(int i, ScenarioDocument.Scenario scenario) {
			synchronized (monitor()) {
				check_orphaned();
				ScenarioDocument.Scenario target = null;
				// Replaces an existing Scenario only, so i must be below sizeOfScenarioArray().
				target = (ScenarioDocument.Scenario) get_store().find_element_user(SCENARIO$0, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}

				target.set(scenario);
			}
		}

		/**
		 * Inserts and returns a new empty value (as xml) as the ith "Scenario"
		 * element
		 */
		public ScenarioDocument.Scenario insertNewScenario(int i) {
			synchronized (monitor()) {
				check_orphaned();
				ScenarioDocument.Scenario target = null;
				// Existing Scenarios from position i onward move one place later.
				target = (ScenarioDocument.Scenario) get_store().insert_element_user(SCENARIO$0, i);
				return target;
			}
		}

		/**
		 * Appends and returns a new empty value (as xml) as the last
		 * "Scenario" element
		 */
		public ScenarioDocument.Scenario addNewScenario() {
			synchronized (monitor()) {
				check_orphaned();
				ScenarioDocument.Scenario target = null;
				target = (ScenarioDocument.Scenario) get_store().add_element_user(SCENARIO$0);
				return target;
			}
		}

		/**
		 * Removes the ith "Scenario" element
		 */
		public void removeScenario(int i) {
			synchronized (monitor()) {
				check_orphaned();
				// No bounds check here; an index with no element is left to the store to handle.
				get_store().remove_element(SCENARIO$0, i);
			}
		}
	}
}
