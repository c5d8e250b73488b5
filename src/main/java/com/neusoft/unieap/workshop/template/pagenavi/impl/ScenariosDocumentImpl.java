/*
 * Binds the Scenarios element of the pagenavi namespace. The document type gets, replaces or
 * appends its Scenarios child, and the nested type holds one Role child and one Person child. Each
 * child has a get that returns null when absent, a set that reuses the first existing element or
 * creates one, and an addNew that always appends. Role and Person are handled independently, so
 * changing one never touches the other. All access locks on monitor(), checks for orphaning, and
 * reads or writes the XmlBeans store directly.
 */
package com.neusoft.unieap.workshop.template.pagenavi.impl;

import com.neusoft.unieap.workshop.template.pagenavi.PersonDocument;
import com.neusoft.unieap.workshop.template.pagenavi.RoleDocument;
import com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Scenarios element.
 */
public class ScenariosDocumentImpl extends XmlComplexContentImpl implements ScenariosDocument {

	/**
	 * Constructor for SOM-based binding.
	 * 解析xml时会调用到该方法
	 */
	public ScenariosDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Qualified by the pagenavi namespace URI; elements without it do not match.
	 */
	private static final QName SCENARIOS$0 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "Scenarios");

	/**
	 * Gets the "Scenarios" element
	 */
	public Scenarios getScenarios() {
		synchronized (monitor()) {
			check_orphaned();
			Scenarios target = null;
			target = (Scenarios) get_store().find_element_user(SCENARIOS$0, 0);
			// No Scenarios child means a null result, not a new element.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "Scenarios" element
	 */
	public void setScenarios(Scenarios scenarios) {
		synchronized (monitor()) {
			check_orphaned();
			Scenarios target = null;
			target = (Scenarios) get_store().find_element_user(SCENARIOS$0, 0);
			if (target == null) {
				// Creates the Scenarios child only when missing, then copies the given content
				// into it.
				target = (Scenarios) get_store().add_element_user(SCENARIOS$0);
			}

			target.set(scenarios);
		}
	}

	/**
	 * Appends and returns a new empty "Scenarios" element
	 */
	public Scenarios addNewScenarios() {
		synchronized (monitor()) {
			check_orphaned();
			Scenarios target = null;
			target = (Scenarios) get_store().add_element_user(SCENARIOS$0);
			return target;
		}
	}

	/**
	 * An XML Scenarios(@http://www.neusoft.com/unieap/workshop/template/pagenavi).
	 *
	 * This is a complex type.
	 */
	public static class ScenariosImpl extends XmlComplexContentImpl implements Scenarios {

		public ScenariosImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * Both child names share the pagenavi namespace, unlike the unqualified attribute names
		 * used elsewhere in these bindings.
		 */
		private static final QName ROLE$0 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "Role");
		private static final QName PERSON$2 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "Person");

		/**
		 * Gets the "Role" element
		 */
		public RoleDocument.Role getRole() {
			synchronized (monitor()) {
				check_orphaned();
				RoleDocument.Role target = null;
				target = (RoleDocument.Role) get_store().find_element_user(ROLE$0, 0);
				// Reads the first Role only; null tells the caller that no Role is present.
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		/**
		 * Sets the "Role" element
		 */
		public void setRole(RoleDocument.Role role) {
			synchronized (monitor()) {
				check_orphaned();
				RoleDocument.Role target = null;
				target = (RoleDocument.Role) get_store().find_element_user(ROLE$0, 0);
				if (target == null) {
					// Find-or-add keeps setRole from producing a second Role element.
					target = (RoleDocument.Role) get_store().add_element_user(ROLE$0);
				}
				target.set(role);
			}
		}

		/**
		 * Appends and returns a new empty "Role" element
		 */
		public RoleDocument.Role addNewRole() {
			synchronized (monitor()) {
				check_orphaned();
				RoleDocument.Role target = null;
				// Appends even if a Role exists; getRole keeps returning the first one.
				target = (RoleDocument.Role) get_store().add_element_user(ROLE$0);
				return target;
			}
		}

		/**
		 * Gets the "Person" element
		 */
		public PersonDocument.Person getPerson() {
			synchronized (monitor()) {
				check_orphaned();
				PersonDocument.Person target = null;
				target = (PersonDocument.Person) get_store().find_element_user(PERSON$2, 0);
				// Null when there is no Person child.
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		/**
		 * Sets the "Person" element
		 */
		public void setPerson(PersonDocument.Person person) {
			synchronized (monitor()) {
				check_orphaned();
				PersonDocument.Person target = null;
				target = (PersonDocument.Person) get_store().find_element_user(PERSON$2, 0);
				if (target == null) {
					// Adds a Person only when none exists, then overwrites its content with the
					// argument.
					target = (PersonDocument.Person) get_store().add_element_user(PERSON$2);
				}
				target.set(person);
			}
		}

		/**
		 * Appends and returns a new empty "Person" element
		 */
		public PersonDocument.Person addNewPerson() {
			synchronized (monitor()) {
				check_orphaned();
				PersonDocument.Person target = null;
				// Always appends a new, empty Person, whatever is already present.
				target = (PersonDocument.Person) get_store().add_element_user(PERSON$2);
				return target;
			}
		}
	}
}
