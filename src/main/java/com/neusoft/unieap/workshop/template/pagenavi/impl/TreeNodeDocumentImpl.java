package com.neusoft.unieap.workshop.template.pagenavi.impl;

import com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one TreeNode element.
 */
public class TreeNodeDocumentImpl extends XmlComplexContentImpl implements TreeNodeDocument {

	/**
	 * Constructor for SOM-based binding.
	 * 解析xml时会调用到该方法
	 */
	public TreeNodeDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * The element is namespace-qualified, so a TreeNode in any other namespace, or in none, is
	 * not found by these accessors.
	 */
	private static final QName TREENODE$0 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "TreeNode");

	/**
	 * Gets the "TreeNode" element
	 */
	public TreeNode getTreeNode() {
		synchronized (monitor()) {
			check_orphaned();
			TreeNode target = null;
			target = (TreeNode) get_store().find_element_user(TREENODE$0, 0);
			if (target == null) {
				return null;
			}

			return target;
		}
	}

	/**
	 * Sets the "TreeNode" element
	 */
	public void setTreeNode(TreeNode treeNode) {
		synchronized (monitor()) {
			check_orphaned();
			TreeNode target = null;
			target = (TreeNode) get_store().find_element_user(TREENODE$0, 0);
			if (target == null) {
				target = (TreeNode) get_store().add_element_user(TREENODE$0);
			}

			target.set(treeNode);
		}
	}

	/**
	 * Appends and returns a new empty "TreeNode" element
	 */
	public TreeNode addNewTreeNode() {
		synchronized (monitor()) {
			check_orphaned();
			TreeNode target = null;
			target = (TreeNode) get_store().add_element_user(TREENODE$0);
			return target;
		}
	}

	/**
	 * An XML TreeNode(@http://www.neusoft.com/unieap/workshop/template/pagenavi).
	 *
	 * This is a complex type.
	 */
	public static class TreeNodeImpl extends XmlComplexContentImpl implements TreeNode {

		public TreeNodeImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * The child element is namespace-qualified, but name and title below use the empty
		 * namespace, so they match only unqualified attributes.
		 */
		private static final QName TREENODE$0 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "TreeNode");
		private static final QName NAME$2 = new QName("", "name");
		private static final QName TITLE$4 = new QName("", "title");
		private static final QName TYPE$6 = new QName("", "type");
		private static final QName HREF$8 = new QName("", "href");

		/**
		 * Gets array of all "TreeNode" elements
		 */
		public TreeNodeDocument.TreeNode[] getTreeNodeArray() {
			synchronized (monitor()) {
				check_orphaned();
				List targetList = new ArrayList();
				get_store().find_all_element_users(TREENODE$0, targetList);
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
				return get_store().count_elements(TREENODE$0);
			}
		}

		/**
		 * Sets array of all "TreeNode" element
		 */
		public void setTreeNodeArray(TreeNodeDocument.TreeNode[] treeNodeArray) {
			synchronized (monitor()) {
				check_orphaned();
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

		/**
		 * Gets the "type" attribute
		 */
		public TreeNodeDocument.TreeNode.Type.Enum getType() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(TYPE$6);
				if (target == null) {
					return null;
				}
				return (TreeNodeDocument.TreeNode.Type.Enum) target.getEnumValue();
			}
		}

		/**
		 * Gets (as xml) the "type" attribute
		 */
		public TreeNodeDocument.TreeNode.Type xgetType() {
			synchronized (monitor()) {
				check_orphaned();
				TreeNodeDocument.TreeNode.Type target = null;
				target = (TreeNodeDocument.TreeNode.Type) get_store().find_attribute_user(TYPE$6);
				return target;
			}
		}

		/**
		 * Sets the "type" attribute
		 */
		public void setType(TreeNodeDocument.TreeNode.Type.Enum type) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(TYPE$6);
				if (target == null) {
					target = (SimpleValue) get_store().add_attribute_user(TYPE$6);
				}
				target.setEnumValue(type);
			}
		}

		/**
		 * Sets (as xml) the "type" attribute
		 */
		public void xsetType(TreeNodeDocument.TreeNode.Type type) {
			synchronized (monitor()) {
				check_orphaned();
				TreeNodeDocument.TreeNode.Type target = null;
				target = (TreeNodeDocument.TreeNode.Type) get_store().find_attribute_user(TYPE$6);
				if (target == null) {
					target = (TreeNodeDocument.TreeNode.Type) get_store().add_attribute_user(TYPE$6);
				}
				target.set(type);
			}
		}

		/**
		 * Gets the "href" attribute
		 */
		public String getHref() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(HREF$8);
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		/**
		 * Gets (as xml) the "href" attribute
		 */
		public XmlString xgetHref() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_attribute_user(HREF$8);
				return target;
			}
		}

		/**
		 * Sets the "href" attribute
		 */
		public void setHref(String href) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(HREF$8);
				if (target == null) {
					target = (SimpleValue) get_store().add_attribute_user(HREF$8);
				}
				target.setStringValue(href);
			}
		}

		/**
		 * Sets (as xml) the "href" attribute
		 */
		public void xsetHref(XmlString href) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_attribute_user(HREF$8);
				if (target == null) {
					target = (XmlString) get_store().add_attribute_user(HREF$8);
				}
				target.set(href);
			}
		}

		/**
		 * An XML type attribute: one of the enumerated node types.
		 */
		public static class TypeImpl extends JavaStringEnumerationHolderEx implements TreeNodeDocument.TreeNode.Type {

			public TypeImpl(SchemaType sType) {
				super(sType, false);
			}

			protected TypeImpl(SchemaType sType, boolean b) {
				super(sType, b);
			}
		}
	}
}
