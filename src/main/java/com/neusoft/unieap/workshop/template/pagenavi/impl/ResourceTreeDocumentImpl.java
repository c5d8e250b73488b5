/*
 * Binds the ResourceTree element of the pagenavi namespace to Java objects on top of the XmlBeans
 * store. The outer document type reads, replaces or appends its ResourceTree child, and the nested
 * type exposes that element's repeated TreeNode children by index, plus its unqualified name and
 * title attributes. Every accessor takes the lock from monitor(), calls check_orphaned() so that a
 * value already removed from its tree is refused, and then works only through get_store(). The
 * live XML therefore holds all state, and no Java field caches it.
 */
package com.neusoft.unieap.workshop.template.pagenavi.impl;

import com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument;
import com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one ResourceTree element.
 */
public class ResourceTreeDocumentImpl extends XmlComplexContentImpl implements ResourceTreeDocument {

	/**
	 * Constructor for SOM-based binding.
	 * 解析xml时会调用到该方法
	 */
	public ResourceTreeDocumentImpl(SchemaType sType) {
		// All state lives in the base class and its store, so nothing beyond the schema type is
		// set up here.
		super(sType);
	}

	/**
	 * Lookups match the namespace URI and the local name together, so a ResourceTree element in
	 * any other namespace is not found by these accessors.
	 */
	private static final QName RESOURCETREE$0 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "ResourceTree");

	/**
	 * Gets the "ResourceTree" element
	 */
	public ResourceTree getResourceTree() {
		synchronized (monitor()) {
			check_orphaned();
			ResourceTree target = null;
			// Index 0 picks the first ResourceTree child. If addNewResourceTree was called more
			// than once, only that first one is ever seen here.
			target = (ResourceTree) get_store().find_element_user(RESOURCETREE$0, 0);
			// With no ResourceTree child the method returns null instead of creating one, so
			// callers must check before use.
			if (target == null) {
				return null;
			}

			return target;
		}
	}

	/**
	 * Sets the "ResourceTree" element
	 */
	public void setResourceTree(ResourceTree resourceTree) {
		synchronized (monitor()) {
			check_orphaned();
			ResourceTree target = null;
			target = (ResourceTree) get_store().find_element_user(RESOURCETREE$0, 0);
			// Reuses the first existing element and appends only when there is none, so repeated
			// calls overwrite one child instead of adding more.
			if (target == null) {
				target = (ResourceTree) get_store().add_element_user(RESOURCETREE$0);
			}

			target.set(resourceTree);
		}
	}

	/**
	 * Appends and returns a new empty "ResourceTree" element
	 */
	public ResourceTree addNewResourceTree() {
		synchronized (monitor()) {
			check_orphaned();
			ResourceTree target = null;
			// Appends even when a ResourceTree already exists. After two calls there are two
			// children, and getResourceTree still returns the first.
			target = (ResourceTree) get_store().add_element_user(RESOURCETREE$0);
			return target;
		}
	}

	/**
	 * An XML ResourceTree(@http://www.neusoft.com/unieap/workshop/template/pagenavi).
	 *
	 * This is a complex type.
	 */
	public static class ResourceTreeImpl extends XmlComplexContentImpl implements ResourceTree {

		public ResourceTreeImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * TreeNode is namespace-qualified, while name and title below use the empty namespace and
		 * so match only unqualified attributes.
		 */
		private static final QName TREENODE$0 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "TreeNode");
		private static final QName NAME$2 = new QName("", "name");
		private static final QName TITLE$4 = new QName("", "title");

		/**
		 * Gets array of all "TreeNode" elements
		 */
		public TreeNodeDocument.TreeNode[] getTreeNodeArray() {
			synchronized (monitor()) {
				check_orphaned();
				List targetList = new ArrayList();
				// Collects every TreeNode child in document order. With no children the result is
				// an empty array rather than null.
				get_store().find_all_element_users(TREENODE$0, targetList);
				// The array is sized to the list so toArray fills it in place; three TreeNode
				// children give an array of length 3.
				TreeNodeDocument.TreeNode[] result = new TreeNodeDocument.TreeNode[targetList.size()];
				targetList.toArray(result);
				return result;
			}
		}

		/**
		 * Gets ith "TreeNode" element
		 */
		public TreeNodeDocument.TreeNode getTreeNodeArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				TreeNodeDocument.TreeNode target = null;
				target = (TreeNodeDocument.TreeNode) get_store().find_element_user(TREENODE$0, i);
				// A missing node becomes an exception instead of null. With two nodes, i = 2
				// throws IndexOutOfBoundsException.
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				return target;
			}
		}

		/**
		 * Returns number of "TreeNode" element
		 */
		public int sizeOfTreeNodeArray() {
			synchronized (monitor()) {
				check_orphaned();
				// Counts only TreeNode children; the name and title attributes are not included.
				return get_store().count_elements(TREENODE$0);
			}
		}

		/**
		 * Sets array of all "TreeNode" element
		 */
		public void setTreeNodeArray(TreeNodeDocument.TreeNode[] treeNodeArray) {
			synchronized (monitor()) {
				check_orphaned();
				// Brings the TreeNode children into line with the given array, one element per
				// entry, so for a non-null array sizeOfTreeNodeArray afterwards equals its length.
				arraySetterHelper(treeNodeArray, TREENODE$0);
			}
		}

		/**
		 * Sets ith "TreeNode" element
		 */
		public void setTreeNodeArray(int i, TreeNodeDocument.TreeNode treeNode) {
			synchronized (monitor()) {
				check_orphaned();
				TreeNodeDocument.TreeNode target = null;
				target = (TreeNodeDocument.TreeNode) get_store().find_element_user(TREENODE$0, i);
				// Unlike insertNewTreeNode, this only replaces an existing node and never grows
				// the list, so i must already be in range.
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				target.set(treeNode);
			}
		}

		/**
		 * Inserts and returns a new empty value (as xml) as the ith "TreeNode" element
		 */
		public TreeNodeDocument.TreeNode insertNewTreeNode(int i) {
			synchronized (monitor()) {
				check_orphaned();
				TreeNodeDocument.TreeNode target = null;
				// Later nodes shift right: with nodes A,B, inserting at 1 gives A,new,B and
				// returns the new empty node for the caller to fill.
				target = (TreeNodeDocument.TreeNode) get_store().insert_element_user(TREENODE$0, i);
				return target;
			}
		}

		/**
		 * Appends and returns a new empty value (as xml) as the last "TreeNode"
		 * element
		 */
		public TreeNodeDocument.TreeNode addNewTreeNode() {
			synchronized (monitor()) {
				check_orphaned();
				TreeNodeDocument.TreeNode target = null;
				target = (TreeNodeDocument.TreeNode) get_store().add_element_user(TREENODE$0);
				return target;
			}
		}

		/**
		 * Removes the ith "TreeNode" element
		 */
		public void removeTreeNode(int i) {
			synchronized (monitor()) {
				check_orphaned();
				// Later nodes shift down by one, so a loop that removes several nodes by index
				// should go from the highest index down.
				get_store().remove_element(TREENODE$0, i);
			}
		}

		/**
		 * Gets the "name" attribute
		 */
		public String getName() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(NAME$2);
				// An absent attribute yields null, which callers can tell apart from an attribute
				// that is present.
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		/**
		 * Gets (as xml) the "name" attribute
		 */
		public XmlString xgetName() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				// Returns the typed attribute object, or null when it is absent; nothing is
				// created on read.
				target = (XmlString) get_store().find_attribute_user(NAME$2);
				return target;
			}
		}

		/**
		 * Sets the "name" attribute
		 */
		public void setName(String name) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(NAME$2);
				// The first call adds the attribute and later calls overwrite the same one, so at
				// most one name attribute exists.
				if (target == null) {
					target = (SimpleValue) get_store().add_attribute_user(NAME$2);
				}
				target.setStringValue(name);
			}
		}

		/**
		 * Sets (as xml) the "name" attribute
		 */
		public void xsetName(XmlString name) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_attribute_user(NAME$2);
				// Same find-or-add rule as setName, but copies the value from an XmlString instead
				// of a Java String.
				if (target == null) {
					target = (XmlString) get_store().add_attribute_user(NAME$2);
				}
				target.set(name);
			}
		}

		/**
		 * Gets the "title" attribute
		 */
		public String getTitle() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(TITLE$4);
				// Same rule as getName: a missing title attribute gives null.
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		/**
		 * Gets (as xml) the "title" attribute
		 */
		public XmlString xgetTitle() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_attribute_user(TITLE$4);
				return target;
			}
		}

		/**
		 * Sets the "title" attribute
		 */
		public void setTitle(String title) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(TITLE$4);
				// Creates the title attribute on first use and overwrites it afterwards.
				if (target == null) {
					target = (SimpleValue) get_store().add_attribute_user(TITLE$4);
				}
				target.setStringValue(title);
			}
		}

		/**
		 * Sets (as xml) the "title" attribute
		 */
		public void xsetTitle(XmlString title) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_attribute_user(TITLE$4);
				if (target == null) {
					target = (XmlString) get_store().add_attribute_user(TITLE$4);
				}
				target.set(title);
			}
		}
	}
}
