/*
 * Exposes one XML filter definition as typed Java accessors over an XMLBeans store. The outer
 * wrapper finds, replaces or appends the root filter element, and the nested class reads and
 * writes that element's option and codeList children and its unqualified attributes. No field
 * holds document data; every accessor goes through get_store() to the shared node tree, so a
 * change made through one accessor is seen at once by every other. Each accessor takes the
 * document monitor, checks that the node is still attached, then performs a single find, add,
 * insert, count or remove on the store. Setters for single children and attributes look the node
 * up and create it only when it is missing, while the addNew and insertNew methods always create.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.XmlString;
import com.neusoft.unieap.datawindow.metadata.xml.CodeList;
import com.neusoft.unieap.datawindow.metadata.xml.Dateformat;
import com.neusoft.unieap.datawindow.metadata.xml.EditerType;
import com.neusoft.unieap.datawindow.metadata.xml.FilterDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ModeInQueryWin;
import com.neusoft.unieap.datawindow.metadata.xml.Operator;
import com.neusoft.unieap.datawindow.metadata.xml.Option;
import com.neusoft.unieap.datawindow.metadata.xml.Style;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Wrapper around the document's single filter root element. Every accessor locks the shared
 * monitor and calls check_orphaned() first. A wrapper whose node has been removed from its
 * document therefore fails at once instead of working on a detached store.
 */
public class FilterDocumentImpl extends XmlComplexContentImpl implements FilterDocument {
	/**
	 * The root element is namespace-qualified. A filter element without exactly this URI is not
	 * found by getFilter().
	 */
	private static final QName FILTER = new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "filter");

	/**
	 * Only passes sType to the base class. This wrapper declares no instance fields, so all of its
	 * state lives in the store reached through get_store().
	 */
	public FilterDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Returns the first filter child as a live node, or null when the document has none. Changes
	 * made through the returned object go straight into this document.
	 */
	public FilterDocument.Filter getFilter() {
		// Locking monitor() serialises this call with every other accessor on the same document,
		// because all objects in a document share one store.
		synchronized (monitor()) {
			// Runs inside the lock, so the orphan test and the lookup after it see the same state
			// of the store.
			check_orphaned();

			FilterDocument.Filter target = null;
			// Only the first filter element is examined. Further ones appended by addNewFilter()
			// are never returned here.
			target = ((FilterDocument.Filter) get_store().find_element_user(FILTER, 0));
			// The null branch and the final return give the same result, so a missing filter
			// reaches the caller as null rather than as an exception.
			if (target == null) {
				return null;
			}

			return target;
		}
	}

	/**
	 * Reuses the existing filter element when there is one, so repeated calls never produce a
	 * second filter element.
	 */
	public void setFilter(FilterDocument.Filter filter) {
		synchronized (monitor()) {
			check_orphaned();

			FilterDocument.Filter target = null;
			// Position 0 is the same element getFilter() returns, so a setFilter() followed by
			// getFilter() reads back what was just written.
			target = ((FilterDocument.Filter) get_store().find_element_user(FILTER, 0));
			if (target == null) {
				// Reached only when the document has no filter yet; the new element is appended
				// empty and filled by the set call below.
				target = ((FilterDocument.Filter) get_store().add_element_user(FILTER));
			}

			// set copies the content of the given filter into the stored element. The argument is
			// not attached to the document, so later changes to it do not show up here.
			target.set(filter);
		}
	}

	/**
	 * Always appends a new filter element, even when one already exists. getFilter() and
	 * setFilter() keep working on the first one.
	 */
	public FilterDocument.Filter addNewFilter() {
		synchronized (monitor()) {
			check_orphaned();

			// The new element is returned empty so the caller can fill it in place. When the
			// document had no filter before, this becomes the element getFilter() returns.
			return (FilterDocument.Filter) get_store().add_element_user(FILTER);
		}
	}

	/**
	 * One filter element: an ordered list of option children, a codeList child read at position 0,
	 * and a flat set of unqualified attributes. Each attribute follows one pattern. get returns
	 * the Java value, or null (false for flags) when absent. xget returns the typed node, or null
	 * when absent. set and xset create the attribute on first use and overwrite it afterwards.
	 */
	public static class FilterImpl extends XmlComplexContentImpl implements FilterDocument.Filter {
		/**
		 * Option children are matched by this namespace-qualified name. An option element without
		 * the datawindow URI is not counted by sizeOfOptionArray() and is not returned by any
		 * option accessor.
		 */
		private static final QName OPTION = new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "option");

		/**
		 * The codeList child is matched by this qualified name, in the same namespace as the
		 * filter and option elements.
		 */
		private static final QName CODELIST = new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml",
				"codeList");

		/**
		 * Attribute names use the empty namespace, so they match unqualified attributes. Only the
		 * filter, option and codeList elements carry the datawindow namespace URI. Giving these
		 * names a namespace would make every attribute lookup below miss.
		 */
		private static final QName ONCHANGE = new QName("", "onchange");

		private static final QName ONBLUR = new QName("", "onblur");

		private static final QName ONKEYDOWN = new QName("", "onkeydown");

		private static final QName ONKEYPRESS = new QName("", "onkeypress");

		private static final QName ONFOCUS = new QName("", "onfocus");

		private static final QName MINLENGTH = new QName("", "minlength");

		private static final QName FIXLENGTH = new QName("", "fixlength");

		private static final QName MAXLENGTH = new QName("", "maxlength");

		/**
		 * The value stored under this name is read back as a Dateformat enumeration constant, not
		 * as free text.
		 */
		private static final QName DATEFORMAT = new QName("", "dateformat");

		private static final QName PRECISION = new QName("", "precision");

		private static final QName ISNULLABLE = new QName("", "isNullable");

		private static final QName WIDTH = new QName("", "width");

		private static final QName ROWS = new QName("", "rows");

		private static final QName COLS = new QName("", "cols");

		private static final QName STYLE = new QName("", "style");

		/**
		 * Backs the getClass1 family of accessors. The attribute itself is named plainly class;
		 * only the Java methods carry the suffix.
		 */
		private static final QName CLASS = new QName("", "class");

		private static final QName ISREADONLY = new QName("", "isreadonly");

		private static final QName HASAIDBTN = new QName("", "hasAidBtn");

		private static final QName AIDBTNCLASS = new QName("", "aidBtnClass");

		private static final QName AIDBTNVALUE = new QName("", "aidBtnValue");

		private static final QName AIDBTNONCLICK = new QName("", "aidBtnOnclick");

		/**
		 * Stored as a positiveInteger. It has no link to the zero-based positions that the option
		 * accessors take.
		 */
		private static final QName INDEX = new QName("", "index");

		private static final QName TITLE = new QName("", "title");

		private static final QName FILTERNAME = new QName("", "filterName");

		/**
		 * The value stored under this name is read as an Operator enumeration constant by
		 * getOperator().
		 */
		private static final QName OPERATOR = new QName("", "operator");

		private static final QName OPERATETITLE = new QName("", "operateTitle");

		private static final QName OPERATEVALUE = new QName("", "operateValue");

		private static final QName DATATYPE = new QName("", "dataType");

		/**
		 * The value stored under this name is read as an EditerType enumeration constant by
		 * getType().
		 */
		private static final QName TYPE = new QName("", "type");

		private static final QName DEFAULTVALUE = new QName("", "defaultValue");

		private static final QName VALUE = new QName("", "value");

		private static final QName ISOPESELECT = new QName("", "isOpeSelect");

		private static final QName ISCUSTOMER = new QName("", "isCustomer");

		private static final QName OPERATORSTYLE = new QName("", "operatorStyle");

		private static final QName OPERATORCLASS = new QName("", "operatorClass");

		/**
		 * The value stored under this name is read as a ModeInQueryWin enumeration constant.
		 */
		private static final QName MODEINQUERYWIN = new QName("", "modeInQueryWin");

		/**
		 * Like the outer wrapper, declares no instance fields. Every accessor below reads and
		 * writes the store directly, so nothing is cached between calls.
		 */
		public FilterImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * Returns the option children in document order as a new array. With no options the result
		 * is a zero-length array, never null. Adding or removing options later does not resize an
		 * array already returned.
		 */
		public Option[] getOptionArray() {
			// The whole collection happens under the lock, so the array reflects one consistent
			// state of the option list even when other threads edit the document.
			synchronized (monitor()) {
				check_orphaned();

				List targetList = new ArrayList();
				// Fills targetList with every option child in document order. A codeList child is
				// skipped because only the OPTION name is matched.
				get_store().find_all_element_users(OPTION, targetList);
				// The array is sized to the exact count, so toArray fills this same array rather
				// than allocating another.
				Option[] result = new Option[targetList.size()];
				targetList.toArray(result);
				// With three option children this returns an array of length 3 whose entries are
				// the live option nodes, so setting a value on result[0] edits the document.
				return result;
			}
		}

		/**
		 * i is a zero-based position among the option children. An index at or past
		 * sizeOfOptionArray() throws IndexOutOfBoundsException instead of returning null.
		 */
		public Option getOptionArray(int i) {
			synchronized (monitor()) {
				check_orphaned();

				Option target = null;
				// Positions count options only, so a codeList child does not shift them. For
				// example, with two options, i = 1 gives the second and i = 2 finds nothing and
				// throws.
				target = ((Option) get_store().find_element_user(OPTION, i));
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}

				return target;
			}
		}

		public int sizeOfOptionArray() {
			synchronized (monitor()) {
				check_orphaned();

				// Counts option children only. Valid indices for getOptionArray(int),
				// setOptionArray(int, Option) and removeOption(int) run from 0 to this value minus
				// 1.
				return get_store().count_elements(OPTION);
			}
		}

		/**
		 * Replaces the whole option list with the given array. The number of option elements grows
		 * or shrinks to match its length.
		 */
		public void setOptionArray(Option[] optionArray) {
			synchronized (monitor()) {
				check_orphaned();

				// The base-class helper reshapes the option list to the array's length. For
				// example, with five options present, passing a two-element array leaves exactly
				// two.
				arraySetterHelper(optionArray, OPTION);
			}
		}

		/**
		 * Overwrites an existing option in place and never appends, so i must be below
		 * sizeOfOptionArray() or IndexOutOfBoundsException is thrown.
		 */
		public void setOptionArray(int i, Option option) {
			synchronized (monitor()) {
				check_orphaned();

				Option target = null;
				// The same lookup as getOptionArray(int), so the index rule matches: out of range
				// means no element is found.
				target = ((Option) get_store().find_element_user(OPTION, i));
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}

				// Copies the content of option into the existing element at i. The element keeps
				// its position among the options, and the argument stays detached.
				target.set(option);
			}
		}

		/**
		 * Inserts a new empty option at position i, shifting the option previously at i and all
		 * later ones up by one. For example, inserting at 0 into [a, b] gives [new, a, b].
		 */
		public Option insertNewOption(int i) {
			synchronized (monitor()) {
				check_orphaned();

				// The returned element is empty and already attached at position i. Fill it
				// through the returned object rather than building a separate Option and setting
				// it in.
				return (Option) get_store().insert_element_user(OPTION, i);
			}
		}

		/**
		 * Appends after the last option, so the new element's index is sizeOfOptionArray() - 1
		 * once this returns.
		 */
		public Option addNewOption() {
			synchronized (monitor()) {
				check_orphaned();

				// The new element comes back empty and already attached, so the caller fills it
				// through the returned object.
				return (Option) get_store().add_element_user(OPTION);
			}
		}

		/**
		 * Removes the option at position i, and later options shift down by one. When removing
		 * several, go from the highest index down so the remaining indices stay valid.
		 */
		public void removeOption(int i) {
			synchronized (monitor()) {
				check_orphaned();

				// Positions are counted among options only. For example, with [a, b, c],
				// removeOption(0) leaves [b, c], so an index taken earlier for c is now 1.
				get_store().remove_element(OPTION, i);
			}
		}

		/**
		 * Only the first codeList child is read. Returns null when there is none.
		 */
		public CodeList getCodeList() {
			synchronized (monitor()) {
				check_orphaned();

				CodeList target = null;
				// Reads only position 0, so the result does not change when addNewCodeList()
				// appends further codeList elements after the first.
				target = ((CodeList) get_store().find_element_user(CODELIST, 0));
				if (target == null) {
					return null;
				}

				return target;
			}
		}

		/**
		 * True when at least one codeList element exists, including when addNewCodeList() has
		 * added more than one.
		 */
		public boolean isSetCodeList() {
			synchronized (monitor()) {
				check_orphaned();

				// Tests the count rather than position 0 alone. It stays true after
				// unsetCodeList() when two codeLists existed, because one remains.
				return get_store().count_elements(CODELIST) != 0;
			}
		}

		/**
		 * Writes into the first codeList if present, otherwise adds one, so this method never
		 * creates a second codeList.
		 */
		public void setCodeList(CodeList codeList) {
			synchronized (monitor()) {
				check_orphaned();

				CodeList target = null;
				target = ((CodeList) get_store().find_element_user(CODELIST, 0));
				if (target == null) {
					// Appends only when no codeList exists, so at most this one element is created
					// here.
					target = ((CodeList) get_store().add_element_user(CODELIST));
				}

				// Copies the argument's content into the stored codeList. The argument itself is
				// not attached to the document.
				target.set(codeList);
			}
		}

		/**
		 * Appends unconditionally. Calling it when a codeList already exists leaves two, and
		 * getCodeList() keeps returning the first.
		 */
		public CodeList addNewCodeList() {
			synchronized (monitor()) {
				check_orphaned();

				// The new codeList is returned empty and attached. If one already existed, this
				// element sits after it and getCodeList() does not return it.
				return (CodeList) get_store().add_element_user(CODELIST);
			}
		}

		/**
		 * Removes only the first codeList element. A second one added through addNewCodeList()
		 * would move into position 0 and be returned by getCodeList().
		 */
		public void unsetCodeList() {
			synchronized (monitor()) {
				check_orphaned();

				// Always targets position 0, whatever the total count of codeList elements.
				get_store().remove_element(CODELIST, 0);
			}
		}

		/**
		 * Returns null only when the attribute is absent. A present attribute always yields its
		 * string value.
		 */
		public String getOnchange() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				// Attributes are looked up by their unqualified name, and an element carries at
				// most one attribute of each name, so there is never a choice between several
				// nodes.
				target = ((XmlString) get_store().find_attribute_user(ONCHANGE));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * Returns the typed attribute node itself, or null when absent, so a caller can inspect or
		 * change the stored value directly.
		 */
		public XmlString xgetOnchange() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONCHANGE));
				// The node is returned as is. Calling set on it changes the onchange attribute in
				// the document without going through setOnchange().
				return target;
			}
		}

		/**
		 * Tests presence only and does not read the value.
		 */
		public boolean isSetOnchange() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(ONCHANGE) != null;
			}
		}

		/**
		 * Creates onchange on first use and overwrites it afterwards, so the element never carries
		 * the attribute twice.
		 */
		public void setOnchange(String onchange) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONCHANGE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(ONCHANGE));
				}

				// Writes the String into the node found or created above, replacing any previous
				// value.
				target.set(onchange);
			}
		}

		/**
		 * Same lookup-or-create as setOnchange, but takes a typed value instead of a Java String.
		 */
		public void xsetOnchange(XmlString onchange) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONCHANGE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(ONCHANGE));
				}

				// Copies the typed value into the stored node. The argument stays detached from
				// this element.
				target.set(onchange);
			}
		}

		/**
		 * After this, getOnchange() returns null and isSetOnchange() returns false until a setter
		 * runs again.
		 */
		public void unsetOnchange() {
			synchronized (monitor()) {
				check_orphaned();

				// Removal is by name. xgetOnchange() returns null afterwards, and the next setter
				// call creates a new node.
				get_store().remove_attribute(ONCHANGE);
			}
		}

		/**
		 * Returns null when onblur is absent.
		 */
		public String getOnblur() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				// Looked up by the unqualified name onblur, the same way as the other event
				// attributes.
				target = ((XmlString) get_store().find_attribute_user(ONBLUR));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * Returns the stored onblur node itself, or null when the attribute is absent; writes
		 * through it change the document.
		 */
		public XmlString xgetOnblur() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONBLUR));
				return target;
			}
		}

		/**
		 * True only when the onblur attribute is present on this element.
		 */
		public boolean isSetOnblur() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(ONBLUR) != null;
			}
		}

		/**
		 * Creates onblur if absent, otherwise overwrites the existing value.
		 */
		public void setOnblur(String onblur) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONBLUR));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(ONBLUR));
				}

				target.set(onblur);
			}
		}

		/**
		 * Finds or creates onblur, then copies the typed value in, the same steps setOnblur takes
		 * for a String.
		 */
		public void xsetOnblur(XmlString onblur) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONBLUR));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(ONBLUR));
				}

				target.set(onblur);
			}
		}

		/**
		 * Removes onblur, so getOnblur() and xgetOnblur() return null until a setter writes it
		 * again.
		 */
		public void unsetOnblur() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(ONBLUR);
			}
		}

		/**
		 * Returns null when onkeydown is absent.
		 */
		public String getOnkeydown() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONKEYDOWN));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * Returns the live onkeydown node, or null when it is absent.
		 */
		public XmlString xgetOnkeydown() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONKEYDOWN));
				return target;
			}
		}

		/**
		 * Presence test only; the stored text is not examined.
		 */
		public boolean isSetOnkeydown() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(ONKEYDOWN) != null;
			}
		}

		/**
		 * Creates onkeydown if absent, otherwise overwrites it.
		 */
		public void setOnkeydown(String onkeydown) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONKEYDOWN));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(ONKEYDOWN));
				}

				target.set(onkeydown);
			}
		}

		/**
		 * Same find-or-create as setOnkeydown, then copies the typed value into the node.
		 */
		public void xsetOnkeydown(XmlString onkeydown) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONKEYDOWN));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(ONKEYDOWN));
				}

				target.set(onkeydown);
			}
		}

		/**
		 * After this, isSetOnkeydown() is false and getOnkeydown() returns null.
		 */
		public void unsetOnkeydown() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(ONKEYDOWN);
			}
		}

		/**
		 * Returns null when onkeypress is absent.
		 */
		public String getOnkeypress() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONKEYPRESS));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * Returns the live onkeypress node, or null when it is absent.
		 */
		public XmlString xgetOnkeypress() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONKEYPRESS));
				return target;
			}
		}

		/**
		 * Presence test for onkeypress; the value is not read.
		 */
		public boolean isSetOnkeypress() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(ONKEYPRESS) != null;
			}
		}

		/**
		 * Creates onkeypress if absent, otherwise overwrites it.
		 */
		public void setOnkeypress(String onkeypress) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONKEYPRESS));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(ONKEYPRESS));
				}

				target.set(onkeypress);
			}
		}

		/**
		 * Finds or creates onkeypress and copies the typed value in, so the attribute still never
		 * appears twice.
		 */
		public void xsetOnkeypress(XmlString onkeypress) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONKEYPRESS));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(ONKEYPRESS));
				}

				target.set(onkeypress);
			}
		}

		/**
		 * Removes onkeypress by name; a later setter recreates it.
		 */
		public void unsetOnkeypress() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(ONKEYPRESS);
			}
		}

		/**
		 * Returns null when onfocus is absent.
		 */
		public String getOnfocus() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONFOCUS));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * Returns the live onfocus node, or null when it is absent.
		 */
		public XmlString xgetOnfocus() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONFOCUS));
				return target;
			}
		}

		/**
		 * Presence test for onfocus only.
		 */
		public boolean isSetOnfocus() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(ONFOCUS) != null;
			}
		}

		/**
		 * Creates onfocus if absent, otherwise overwrites it.
		 */
		public void setOnfocus(String onfocus) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONFOCUS));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(ONFOCUS));
				}

				target.set(onfocus);
			}
		}

		/**
		 * Finds or creates onfocus, then copies the typed value into that single node.
		 */
		public void xsetOnfocus(XmlString onfocus) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(ONFOCUS));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(ONFOCUS));
				}

				target.set(onfocus);
			}
		}

		/**
		 * Removes onfocus, after which getOnfocus() returns null.
		 */
		public void unsetOnfocus() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(ONFOCUS);
			}
		}

		/**
		 * minlength is typed as an XML Schema positiveInteger, so valid values start at 1.
		 * BigInteger holds them without int overflow. Returns null when absent.
		 */
		public BigInteger getMinlength() {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				// Cast to XmlPositiveInteger because that is the attribute's schema type.
				// bigIntegerValue() keeps large values intact, for example a stored 3000000000
				// stays exact where an int, whose maximum is 2147483647, could not hold it.
				target = ((XmlPositiveInteger) get_store().find_attribute_user(MINLENGTH));
				if (target == null) {
					return null;
				}

				return target.bigIntegerValue();
			}
		}

		/**
		 * Returns the typed minlength node, or null when it is absent.
		 */
		public XmlPositiveInteger xgetMinlength() {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(MINLENGTH));
				return target;
			}
		}

		/**
		 * Presence test for minlength; the value is not compared with anything.
		 */
		public boolean isSetMinlength() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(MINLENGTH) != null;
			}
		}

		/**
		 * Creates minlength if absent, otherwise replaces its value. Nothing here compares it with
		 * maxlength or fixlength, so a minlength above maxlength is stored as given.
		 */
		public void setMinlength(BigInteger minlength) {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(MINLENGTH));
				if (target == null) {
					target = ((XmlPositiveInteger) get_store().add_attribute_user(MINLENGTH));
				}

				// Stores the BigInteger through the positiveInteger node found or created above.
				target.set(minlength);
			}
		}

		/**
		 * Copies a typed positiveInteger node into minlength, creating the attribute first if
		 * needed.
		 */
		public void xsetMinlength(XmlPositiveInteger minlength) {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(MINLENGTH));
				if (target == null) {
					target = ((XmlPositiveInteger) get_store().add_attribute_user(MINLENGTH));
				}

				target.set(minlength);
			}
		}

		/**
		 * Removes minlength, so getMinlength() returns null afterwards.
		 */
		public void unsetMinlength() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(MINLENGTH);
			}
		}

		/**
		 * fixlength is a positiveInteger like minlength. Returns null when absent.
		 */
		public BigInteger getFixlength() {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(FIXLENGTH));
				if (target == null) {
					return null;
				}

				return target.bigIntegerValue();
			}
		}

		/**
		 * Returns the typed fixlength node, or null when it is absent.
		 */
		public XmlPositiveInteger xgetFixlength() {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(FIXLENGTH));
				return target;
			}
		}

		/**
		 * Presence test for fixlength only.
		 */
		public boolean isSetFixlength() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(FIXLENGTH) != null;
			}
		}

		/**
		 * Stored as given, with no check against minlength or maxlength.
		 */
		public void setFixlength(BigInteger fixlength) {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(FIXLENGTH));
				if (target == null) {
					target = ((XmlPositiveInteger) get_store().add_attribute_user(FIXLENGTH));
				}

				target.set(fixlength);
			}
		}

		/**
		 * Copies a typed positiveInteger node into fixlength, creating the attribute on first use.
		 */
		public void xsetFixlength(XmlPositiveInteger fixlength) {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(FIXLENGTH));
				if (target == null) {
					target = ((XmlPositiveInteger) get_store().add_attribute_user(FIXLENGTH));
				}

				target.set(fixlength);
			}
		}

		/**
		 * Removes fixlength; minlength and maxlength are left as they are.
		 */
		public void unsetFixlength() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(FIXLENGTH);
			}
		}

		/**
		 * maxlength is a positiveInteger. Returns null when absent.
		 */
		public BigInteger getMaxlength() {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(MAXLENGTH));
				if (target == null) {
					return null;
				}

				return target.bigIntegerValue();
			}
		}

		/**
		 * Returns the typed maxlength node, or null when it is absent.
		 */
		public XmlPositiveInteger xgetMaxlength() {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(MAXLENGTH));
				return target;
			}
		}

		/**
		 * Presence test for maxlength only.
		 */
		public boolean isSetMaxlength() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(MAXLENGTH) != null;
			}
		}

		/**
		 * Stored as given. This method does not check that maxlength is at least minlength.
		 */
		public void setMaxlength(BigInteger maxlength) {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(MAXLENGTH));
				if (target == null) {
					target = ((XmlPositiveInteger) get_store().add_attribute_user(MAXLENGTH));
				}

				target.set(maxlength);
			}
		}

		/**
		 * Copies a typed positiveInteger node into maxlength, creating the attribute on first use.
		 */
		public void xsetMaxlength(XmlPositiveInteger maxlength) {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(MAXLENGTH));
				if (target == null) {
					target = ((XmlPositiveInteger) get_store().add_attribute_user(MAXLENGTH));
				}

				target.set(maxlength);
			}
		}

		/**
		 * Removes maxlength by name; the other length attributes are not touched.
		 */
		public void unsetMaxlength() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(MAXLENGTH);
			}
		}

		/**
		 * Returns the enumerated dateformat constant, or null when the attribute is absent.
		 */
		public Dateformat.Enum getDateformat() {
			synchronized (monitor()) {
				check_orphaned();

				Dateformat target = null;
				target = ((Dateformat) get_store().find_attribute_user(DATEFORMAT));
				if (target == null) {
					return null;
				}

				// enumValue() returns the constant held by the stored node, and the cast narrows
				// it to the Dateformat enumeration that getDateformat() declares.
				return (Dateformat.Enum) target.enumValue();
			}
		}

		/**
		 * Returns the Dateformat node itself, or null when the attribute is absent.
		 */
		public Dateformat xgetDateformat() {
			synchronized (monitor()) {
				check_orphaned();

				Dateformat target = null;
				target = ((Dateformat) get_store().find_attribute_user(DATEFORMAT));
				return target;
			}
		}

		/**
		 * Presence test for dateformat only.
		 */
		public boolean isSetDateformat() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(DATEFORMAT) != null;
			}
		}

		/**
		 * Creates dateformat if absent, otherwise replaces the stored constant.
		 */
		public void setDateformat(Dateformat.Enum dateformat) {
			synchronized (monitor()) {
				check_orphaned();

				Dateformat target = null;
				target = ((Dateformat) get_store().find_attribute_user(DATEFORMAT));
				if (target == null) {
					target = ((Dateformat) get_store().add_attribute_user(DATEFORMAT));
				}

				target.set(dateformat);
			}
		}

		/**
		 * Copies a typed Dateformat node in, creating the attribute on first use.
		 */
		public void xsetDateformat(Dateformat dateformat) {
			synchronized (monitor()) {
				check_orphaned();

				Dateformat target = null;
				target = ((Dateformat) get_store().find_attribute_user(DATEFORMAT));
				if (target == null) {
					target = ((Dateformat) get_store().add_attribute_user(DATEFORMAT));
				}

				target.set(dateformat);
			}
		}

		/**
		 * Removes dateformat, so getDateformat() returns null afterwards.
		 */
		public void unsetDateformat() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(DATEFORMAT);
			}
		}

		/**
		 * precision is a positiveInteger, so valid values start at 1. Returns null when absent.
		 */
		public BigInteger getPrecision() {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(PRECISION));
				if (target == null) {
					return null;
				}

				return target.bigIntegerValue();
			}
		}

		/**
		 * Returns the typed precision node, or null when it is absent.
		 */
		public XmlPositiveInteger xgetPrecision() {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(PRECISION));
				return target;
			}
		}

		/**
		 * Presence test for precision only.
		 */
		public boolean isSetPrecision() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(PRECISION) != null;
			}
		}

		/**
		 * Creates precision on first use and overwrites it afterwards; the value is held as a
		 * positiveInteger, like the length attributes.
		 */
		public void setPrecision(BigInteger precision) {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(PRECISION));
				if (target == null) {
					target = ((XmlPositiveInteger) get_store().add_attribute_user(PRECISION));
				}

				target.set(precision);
			}
		}

		/**
		 * Copies a typed positiveInteger node into precision, creating the attribute on first use.
		 */
		public void xsetPrecision(XmlPositiveInteger precision) {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(PRECISION));
				if (target == null) {
					target = ((XmlPositiveInteger) get_store().add_attribute_user(PRECISION));
				}

				target.set(precision);
			}
		}

		/**
		 * Removes precision, after which getPrecision() returns null.
		 */
		public void unsetPrecision() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(PRECISION);
			}
		}

		/**
		 * Returns false both when isNullable is absent and when it holds false. Test
		 * xgetIsNullable() for null to tell the two apart.
		 */
		public boolean getIsNullable() {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISNULLABLE));
				if (target == null) {
					return false;
				}

				return target.booleanValue();
			}
		}

		/**
		 * This class has no isSet or unset method for isNullable, so a null from this call is the
		 * only presence test available here.
		 */
		public XmlBoolean xgetIsNullable() {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISNULLABLE));
				return target;
			}
		}

		/**
		 * Writing false still creates the attribute, so afterwards xgetIsNullable() is non-null
		 * even though getIsNullable() returns the same false as before.
		 */
		public void setIsNullable(boolean isNullable) {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISNULLABLE));
				if (target == null) {
					target = ((XmlBoolean) get_store().add_attribute_user(ISNULLABLE));
				}

				target.set(isNullable);
			}
		}

		/**
		 * Copies a typed boolean node into isNullable, creating the attribute first if needed.
		 * Nothing in this class removes it again.
		 */
		public void xsetIsNullable(XmlBoolean isNullable) {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISNULLABLE));
				if (target == null) {
					target = ((XmlBoolean) get_store().add_attribute_user(ISNULLABLE));
				}

				target.set(isNullable);
			}
		}

		/**
		 * width is a schema integer. Unlike the length attributes it may be zero or negative, and
		 * BigInteger keeps it unbounded. Returns null when absent.
		 */
		public BigInteger getWidth() {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(WIDTH));
				if (target == null) {
					return null;
				}

				return target.bigIntegerValue();
			}
		}

		/**
		 * No isSet method exists for width in this class, so test this result for null to learn
		 * whether the attribute is present.
		 */
		public XmlInteger xgetWidth() {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(WIDTH));
				return target;
			}
		}

		/**
		 * Nothing in this class removes width once written. Later calls overwrite it in place.
		 */
		public void setWidth(BigInteger width) {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(WIDTH));
				if (target == null) {
					target = ((XmlInteger) get_store().add_attribute_user(WIDTH));
				}

				target.set(width);
			}
		}

		/**
		 * Copies a typed integer node into width, creating the attribute on first use.
		 */
		public void xsetWidth(XmlInteger width) {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(WIDTH));
				if (target == null) {
					target = ((XmlInteger) get_store().add_attribute_user(WIDTH));
				}

				target.set(width);
			}
		}

		/**
		 * rows is a signed, unbounded schema integer. Returns null when absent.
		 */
		public BigInteger getRows() {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				// Cast to XmlInteger, so rows accepts values such as 0 or -1 that the
				// positiveInteger attributes reject.
				target = ((XmlInteger) get_store().find_attribute_user(ROWS));
				if (target == null) {
					return null;
				}

				return target.bigIntegerValue();
			}
		}

		/**
		 * Returns the typed rows node, or null when it is absent.
		 */
		public XmlInteger xgetRows() {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(ROWS));
				return target;
			}
		}

		/**
		 * Presence test for rows only.
		 */
		public boolean isSetRows() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(ROWS) != null;
			}
		}

		/**
		 * Creates rows on first use and overwrites it afterwards.
		 */
		public void setRows(BigInteger rows) {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(ROWS));
				if (target == null) {
					target = ((XmlInteger) get_store().add_attribute_user(ROWS));
				}

				target.set(rows);
			}
		}

		/**
		 * Copies a typed integer node into rows, creating the attribute on first use.
		 */
		public void xsetRows(XmlInteger rows) {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(ROWS));
				if (target == null) {
					target = ((XmlInteger) get_store().add_attribute_user(ROWS));
				}

				target.set(rows);
			}
		}

		/**
		 * Removes rows; cols is left unchanged.
		 */
		public void unsetRows() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(ROWS);
			}
		}

		/**
		 * cols is a signed, unbounded schema integer. Returns null when absent.
		 */
		public BigInteger getCols() {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(COLS));
				if (target == null) {
					return null;
				}

				return target.bigIntegerValue();
			}
		}

		/**
		 * Returns the typed cols node, or null when it is absent.
		 */
		public XmlInteger xgetCols() {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(COLS));
				return target;
			}
		}

		/**
		 * Presence test for cols only.
		 */
		public boolean isSetCols() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(COLS) != null;
			}
		}

		/**
		 * Creates cols on first use and overwrites it afterwards.
		 */
		public void setCols(BigInteger cols) {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(COLS));
				if (target == null) {
					target = ((XmlInteger) get_store().add_attribute_user(COLS));
				}

				target.set(cols);
			}
		}

		/**
		 * Copies a typed integer node into cols, creating the attribute on first use.
		 */
		public void xsetCols(XmlInteger cols) {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(COLS));
				if (target == null) {
					target = ((XmlInteger) get_store().add_attribute_user(COLS));
				}

				target.set(cols);
			}
		}

		/**
		 * Removes cols; rows is left unchanged.
		 */
		public void unsetCols() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(COLS);
			}
		}

		/**
		 * Returns the enumerated style constant, or null when absent.
		 */
		public Style.Enum getStyle() {
			synchronized (monitor()) {
				check_orphaned();

				Style target = null;
				target = ((Style) get_store().find_attribute_user(STYLE));
				if (target == null) {
					return null;
				}

				// enumValue() yields the constant held by the node, narrowed here to the Style
				// enumeration.
				return (Style.Enum) target.enumValue();
			}
		}

		/**
		 * No isSet method exists for style in this class, so a null from this call is the presence
		 * test.
		 */
		public Style xgetStyle() {
			synchronized (monitor()) {
				check_orphaned();

				Style target = null;
				target = ((Style) get_store().find_attribute_user(STYLE));
				return target;
			}
		}

		/**
		 * Nothing in this class removes style once written. Later calls overwrite it in place.
		 */
		public void setStyle(Style.Enum style) {
			synchronized (monitor()) {
				check_orphaned();

				Style target = null;
				target = ((Style) get_store().find_attribute_user(STYLE));
				if (target == null) {
					target = ((Style) get_store().add_attribute_user(STYLE));
				}

				target.set(style);
			}
		}

		/**
		 * Copies a typed Style node in, creating the attribute on first use.
		 */
		public void xsetStyle(Style style) {
			synchronized (monitor()) {
				check_orphaned();

				Style target = null;
				target = ((Style) get_store().find_attribute_user(STYLE));
				if (target == null) {
					target = ((Style) get_store().add_attribute_user(STYLE));
				}

				target.set(style);
			}
		}

		/**
		 * This is named getClass1 rather than getClass because Object.getClass() is final and
		 * cannot be overridden. Every accessor of the class attribute uses the same suffix.
		 */
		public String getClass1() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				// The lookup name is the plain attribute class; the suffix exists only on the Java
				// method names.
				target = ((XmlString) get_store().find_attribute_user(CLASS));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * Returns the live node of the class attribute, or null when it is absent.
		 */
		public XmlString xgetClass1() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(CLASS));
				return target;
			}
		}

		/**
		 * Presence test for the class attribute only.
		 */
		public boolean isSetClass1() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(CLASS) != null;
			}
		}

		/**
		 * Creates the class attribute if absent, otherwise overwrites it.
		 */
		public void setClass1(String class1) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(CLASS));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(CLASS));
				}

				target.set(class1);
			}
		}

		/**
		 * Copies a typed string node into the class attribute, creating it on first use.
		 */
		public void xsetClass1(XmlString class1) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(CLASS));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(CLASS));
				}

				target.set(class1);
			}
		}

		/**
		 * Removes the class attribute, so getClass1() returns null afterwards.
		 */
		public void unsetClass1() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(CLASS);
			}
		}

		/**
		 * Returns false when isreadonly is absent, so false alone does not show whether the
		 * attribute was written. Check isSetIsreadonly() when the difference matters.
		 */
		public boolean getIsreadonly() {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISREADONLY));
				if (target == null) {
					return false;
				}

				return target.booleanValue();
			}
		}

		/**
		 * Returns the typed isreadonly node, or null when it is absent; this is another way to
		 * tell absent from false.
		 */
		public XmlBoolean xgetIsreadonly() {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISREADONLY));
				return target;
			}
		}

		/**
		 * True whenever the attribute exists, including when it holds false.
		 */
		public boolean isSetIsreadonly() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(ISREADONLY) != null;
			}
		}

		/**
		 * Writing false creates the attribute, so isSetIsreadonly() turns true even though
		 * getIsreadonly() reported false both before and after.
		 */
		public void setIsreadonly(boolean isreadonly) {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISREADONLY));
				if (target == null) {
					target = ((XmlBoolean) get_store().add_attribute_user(ISREADONLY));
				}

				target.set(isreadonly);
			}
		}

		/**
		 * Copies a typed boolean node into isreadonly, creating the attribute on first use.
		 */
		public void xsetIsreadonly(XmlBoolean isreadonly) {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISREADONLY));
				if (target == null) {
					target = ((XmlBoolean) get_store().add_attribute_user(ISREADONLY));
				}

				target.set(isreadonly);
			}
		}

		/**
		 * Restores the absent state, in which getIsreadonly() again reports false.
		 */
		public void unsetIsreadonly() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(ISREADONLY);
			}
		}

		/**
		 * Absent is reported as false, the same as an explicit false. isSetHasAidBtn() separates
		 * the two cases.
		 */
		public boolean getHasAidBtn() {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(HASAIDBTN));
				if (target == null) {
					return false;
				}

				return target.booleanValue();
			}
		}

		/**
		 * Returns the typed hasAidBtn node, or null when it is absent.
		 */
		public XmlBoolean xgetHasAidBtn() {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(HASAIDBTN));
				return target;
			}
		}

		/**
		 * True whenever hasAidBtn exists, whatever value it holds.
		 */
		public boolean isSetHasAidBtn() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(HASAIDBTN) != null;
			}
		}

		/**
		 * Creates hasAidBtn on first write, even when the value written is false.
		 */
		public void setHasAidBtn(boolean hasAidBtn) {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(HASAIDBTN));
				if (target == null) {
					target = ((XmlBoolean) get_store().add_attribute_user(HASAIDBTN));
				}

				target.set(hasAidBtn);
			}
		}

		/**
		 * Copies a typed boolean node into hasAidBtn, creating the attribute on first use.
		 */
		public void xsetHasAidBtn(XmlBoolean hasAidBtn) {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(HASAIDBTN));
				if (target == null) {
					target = ((XmlBoolean) get_store().add_attribute_user(HASAIDBTN));
				}

				target.set(hasAidBtn);
			}
		}

		/**
		 * Removes hasAidBtn, after which getHasAidBtn() reports false and isSetHasAidBtn() reports
		 * false.
		 */
		public void unsetHasAidBtn() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(HASAIDBTN);
			}
		}

		/**
		 * Returns null when aidBtnClass is absent.
		 */
		public String getAidBtnClass() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNCLASS));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * Returns the live aidBtnClass node, or null when it is absent.
		 */
		public XmlString xgetAidBtnClass() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNCLASS));
				return target;
			}
		}

		public boolean isSetAidBtnClass() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(AIDBTNCLASS) != null;
			}
		}

		/**
		 * Creates aidBtnClass on first use and overwrites it afterwards.
		 */
		public void setAidBtnClass(String aidBtnClass) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNCLASS));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(AIDBTNCLASS));
				}

				target.set(aidBtnClass);
			}
		}

		public void xsetAidBtnClass(XmlString aidBtnClass) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNCLASS));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(AIDBTNCLASS));
				}

				target.set(aidBtnClass);
			}
		}

		/**
		 * Removes aidBtnClass; the other aidBtn attributes are not touched.
		 */
		public void unsetAidBtnClass() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(AIDBTNCLASS);
			}
		}

		/**
		 * Returns null when aidBtnValue is absent.
		 */
		public String getAidBtnValue() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNVALUE));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * Returns the live aidBtnValue node, or null when it is absent.
		 */
		public XmlString xgetAidBtnValue() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNVALUE));
				return target;
			}
		}

		public boolean isSetAidBtnValue() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(AIDBTNVALUE) != null;
			}
		}

		/**
		 * Creates aidBtnValue on first use and overwrites it afterwards.
		 */
		public void setAidBtnValue(String aidBtnValue) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNVALUE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(AIDBTNVALUE));
				}

				target.set(aidBtnValue);
			}
		}

		public void xsetAidBtnValue(XmlString aidBtnValue) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNVALUE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(AIDBTNVALUE));
				}

				target.set(aidBtnValue);
			}
		}

		/**
		 * Removes aidBtnValue only.
		 */
		public void unsetAidBtnValue() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(AIDBTNVALUE);
			}
		}

		/**
		 * Returns null when aidBtnOnclick is absent.
		 */
		public String getAidBtnOnclick() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNONCLICK));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * Returns the live aidBtnOnclick node, or null when it is absent.
		 */
		public XmlString xgetAidBtnOnclick() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNONCLICK));
				return target;
			}
		}

		public boolean isSetAidBtnOnclick() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(AIDBTNONCLICK) != null;
			}
		}

		/**
		 * Creates aidBtnOnclick on first use and overwrites it afterwards.
		 */
		public void setAidBtnOnclick(String aidBtnOnclick) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNONCLICK));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(AIDBTNONCLICK));
				}

				target.set(aidBtnOnclick);
			}
		}

		public void xsetAidBtnOnclick(XmlString aidBtnOnclick) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(AIDBTNONCLICK));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(AIDBTNONCLICK));
				}

				target.set(aidBtnOnclick);
			}
		}

		/**
		 * Removes aidBtnOnclick only.
		 */
		public void unsetAidBtnOnclick() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(AIDBTNONCLICK);
			}
		}

		/**
		 * index is a positiveInteger, so valid values start at 1, not 0. Returns null when absent.
		 */
		public BigInteger getIndex() {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				// A stored 1 is the smallest valid value here. This number is unrelated to the
				// zero-based positions taken by getOptionArray(int).
				target = ((XmlPositiveInteger) get_store().find_attribute_user(INDEX));
				if (target == null) {
					return null;
				}

				return target.bigIntegerValue();
			}
		}

		/**
		 * No isSet method exists for index in this class, so test this result for null to learn
		 * whether the attribute is present.
		 */
		public XmlPositiveInteger xgetIndex() {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(INDEX));
				return target;
			}
		}

		/**
		 * Nothing in this class removes index once written. Later calls overwrite it in place.
		 */
		public void setIndex(BigInteger index) {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(INDEX));
				if (target == null) {
					target = ((XmlPositiveInteger) get_store().add_attribute_user(INDEX));
				}

				target.set(index);
			}
		}

		/**
		 * Copies a typed positiveInteger node into index, creating the attribute on first use.
		 */
		public void xsetIndex(XmlPositiveInteger index) {
			synchronized (monitor()) {
				check_orphaned();

				XmlPositiveInteger target = null;
				target = ((XmlPositiveInteger) get_store().find_attribute_user(INDEX));
				if (target == null) {
					target = ((XmlPositiveInteger) get_store().add_attribute_user(INDEX));
				}

				target.set(index);
			}
		}

		/**
		 * Returns null when title is absent.
		 */
		public String getTitle() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(TITLE));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * No isSet method exists for title in this class; a null from this call means the
		 * attribute is absent.
		 */
		public XmlString xgetTitle() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(TITLE));
				return target;
			}
		}

		/**
		 * Nothing in this class removes title once written. Later calls overwrite it in place.
		 */
		public void setTitle(String title) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(TITLE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(TITLE));
				}

				target.set(title);
			}
		}

		/**
		 * Copies a typed string node into title, creating the attribute on first use.
		 */
		public void xsetTitle(XmlString title) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(TITLE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(TITLE));
				}

				target.set(title);
			}
		}

		/**
		 * Returns null when filterName is absent.
		 */
		public String getFilterName() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(FILTERNAME));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		/**
		 * No isSet method exists for filterName in this class; a null from this call means the
		 * attribute is absent.
		 */
		public XmlString xgetFilterName() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(FILTERNAME));
				return target;
			}
		}

		/**
		 * Nothing in this class removes filterName once written. Later calls overwrite it in
		 * place.
		 */
		public void setFilterName(String filterName) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(FILTERNAME));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(FILTERNAME));
				}

				target.set(filterName);
			}
		}

		/**
		 * Copies a typed string node into filterName, creating the attribute on first use.
		 */
		public void xsetFilterName(XmlString filterName) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(FILTERNAME));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(FILTERNAME));
				}

				target.set(filterName);
			}
		}

		/**
		 * Returns the enumerated operator constant, or null when absent.
		 */
		public Operator.Enum getOperator() {
			synchronized (monitor()) {
				check_orphaned();

				Operator target = null;
				target = ((Operator) get_store().find_attribute_user(OPERATOR));
				if (target == null) {
					return null;
				}

				// enumValue() yields the constant held by the node, narrowed here to the Operator
				// enumeration.
				return (Operator.Enum) target.enumValue();
			}
		}

		/**
		 * No isSet method exists for operator in this class; a null from this call is the presence
		 * test.
		 */
		public Operator xgetOperator() {
			synchronized (monitor()) {
				check_orphaned();

				Operator target = null;
				target = ((Operator) get_store().find_attribute_user(OPERATOR));
				return target;
			}
		}

		/**
		 * Nothing in this class removes operator once written. Later calls replace the constant in
		 * place.
		 */
		public void setOperator(Operator.Enum operator) {
			synchronized (monitor()) {
				check_orphaned();

				Operator target = null;
				target = ((Operator) get_store().find_attribute_user(OPERATOR));
				if (target == null) {
					target = ((Operator) get_store().add_attribute_user(OPERATOR));
				}

				target.set(operator);
			}
		}

		/**
		 * Copies a typed Operator node in, creating the attribute on first use.
		 */
		public void xsetOperator(Operator operator) {
			synchronized (monitor()) {
				check_orphaned();

				Operator target = null;
				target = ((Operator) get_store().find_attribute_user(OPERATOR));
				if (target == null) {
					target = ((Operator) get_store().add_attribute_user(OPERATOR));
				}

				target.set(operator);
			}
		}

		/**
		 * Returns null when operateTitle is absent.
		 */
		public String getOperateTitle() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATETITLE));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		public XmlString xgetOperateTitle() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATETITLE));
				return target;
			}
		}

		/**
		 * Presence test for operateTitle only.
		 */
		public boolean isSetOperateTitle() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(OPERATETITLE) != null;
			}
		}

		/**
		 * Creates operateTitle on first use and overwrites it afterwards.
		 */
		public void setOperateTitle(String operateTitle) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATETITLE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(OPERATETITLE));
				}

				target.set(operateTitle);
			}
		}

		public void xsetOperateTitle(XmlString operateTitle) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATETITLE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(OPERATETITLE));
				}

				target.set(operateTitle);
			}
		}

		/**
		 * Removes operateTitle; operateValue is left as it is.
		 */
		public void unsetOperateTitle() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(OPERATETITLE);
			}
		}

		/**
		 * Returns null when operateValue is absent.
		 */
		public String getOperateValue() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATEVALUE));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		public XmlString xgetOperateValue() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATEVALUE));
				return target;
			}
		}

		public boolean isSetOperateValue() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(OPERATEVALUE) != null;
			}
		}

		/**
		 * Creates operateValue on first use and overwrites it afterwards.
		 */
		public void setOperateValue(String operateValue) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATEVALUE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(OPERATEVALUE));
				}

				target.set(operateValue);
			}
		}

		public void xsetOperateValue(XmlString operateValue) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATEVALUE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(OPERATEVALUE));
				}

				target.set(operateValue);
			}
		}

		/**
		 * Removes operateValue; operateTitle is left as it is.
		 */
		public void unsetOperateValue() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(OPERATEVALUE);
			}
		}

		/**
		 * dataType is a signed, unbounded schema integer, returned as BigInteger. Returns null
		 * when absent.
		 */
		public BigInteger getDataType() {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(DATATYPE));
				if (target == null) {
					return null;
				}

				return target.bigIntegerValue();
			}
		}

		/**
		 * No isSet method exists for dataType in this class; a null from this call means the
		 * attribute is absent.
		 */
		public XmlInteger xgetDataType() {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(DATATYPE));
				return target;
			}
		}

		/**
		 * Nothing in this class removes dataType once written. Later calls overwrite it in place.
		 */
		public void setDataType(BigInteger dataType) {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(DATATYPE));
				if (target == null) {
					target = ((XmlInteger) get_store().add_attribute_user(DATATYPE));
				}

				target.set(dataType);
			}
		}

		/**
		 * Copies a typed integer node into dataType, creating the attribute on first use.
		 */
		public void xsetDataType(XmlInteger dataType) {
			synchronized (monitor()) {
				check_orphaned();

				XmlInteger target = null;
				target = ((XmlInteger) get_store().find_attribute_user(DATATYPE));
				if (target == null) {
					target = ((XmlInteger) get_store().add_attribute_user(DATATYPE));
				}

				target.set(dataType);
			}
		}

		/**
		 * Returns the enumerated EditerType constant stored in the type attribute, or null when
		 * absent.
		 */
		public EditerType.Enum getType() {
			synchronized (monitor()) {
				check_orphaned();

				EditerType target = null;
				target = ((EditerType) get_store().find_attribute_user(TYPE));
				if (target == null) {
					return null;
				}

				// enumValue() yields the constant held by the type attribute, narrowed here to the
				// EditerType enumeration.
				return (EditerType.Enum) target.enumValue();
			}
		}

		/**
		 * No isSet method exists for type in this class; a null from this call is the presence
		 * test.
		 */
		public EditerType xgetType() {
			synchronized (monitor()) {
				check_orphaned();

				EditerType target = null;
				target = ((EditerType) get_store().find_attribute_user(TYPE));
				return target;
			}
		}

		/**
		 * Nothing in this class removes type once written. Later calls replace the constant in
		 * place.
		 */
		public void setType(EditerType.Enum type) {
			synchronized (monitor()) {
				check_orphaned();

				EditerType target = null;
				target = ((EditerType) get_store().find_attribute_user(TYPE));
				if (target == null) {
					target = ((EditerType) get_store().add_attribute_user(TYPE));
				}

				target.set(type);
			}
		}

		/**
		 * Copies a typed EditerType node in, creating the attribute on first use.
		 */
		public void xsetType(EditerType type) {
			synchronized (monitor()) {
				check_orphaned();

				EditerType target = null;
				target = ((EditerType) get_store().find_attribute_user(TYPE));
				if (target == null) {
					target = ((EditerType) get_store().add_attribute_user(TYPE));
				}

				target.set(type);
			}
		}

		/**
		 * Returns null when defaultValue is absent.
		 */
		public String getDefaultValue() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(DEFAULTVALUE));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		public XmlString xgetDefaultValue() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(DEFAULTVALUE));
				return target;
			}
		}

		/**
		 * Presence test for defaultValue only; the value attribute is separate.
		 */
		public boolean isSetDefaultValue() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(DEFAULTVALUE) != null;
			}
		}

		/**
		 * Creates defaultValue on first use and overwrites it afterwards; value is not touched.
		 */
		public void setDefaultValue(String defaultValue) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(DEFAULTVALUE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(DEFAULTVALUE));
				}

				target.set(defaultValue);
			}
		}

		public void xsetDefaultValue(XmlString defaultValue) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(DEFAULTVALUE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(DEFAULTVALUE));
				}

				target.set(defaultValue);
			}
		}

		/**
		 * Removes defaultValue only, so getDefaultValue() returns null afterwards.
		 */
		public void unsetDefaultValue() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(DEFAULTVALUE);
			}
		}

		/**
		 * Returns null when value is absent.
		 */
		public String getValue() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(VALUE));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		public XmlString xgetValue() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(VALUE));
				return target;
			}
		}

		/**
		 * Presence test for value only; defaultValue is checked separately.
		 */
		public boolean isSetValue() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(VALUE) != null;
			}
		}

		/**
		 * Creates value on first use and overwrites it afterwards; defaultValue is not touched.
		 */
		public void setValue(String value) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(VALUE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(VALUE));
				}

				target.set(value);
			}
		}

		public void xsetValue(XmlString value) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(VALUE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(VALUE));
				}

				target.set(value);
			}
		}

		/**
		 * Removes value only, so getValue() returns null afterwards.
		 */
		public void unsetValue() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(VALUE);
			}
		}

		/**
		 * Absent is reported as false, so a caller cannot tell an explicit false from no attribute
		 * without isSetIsOpeSelect().
		 */
		public boolean getIsOpeSelect() {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISOPESELECT));
				if (target == null) {
					return false;
				}

				return target.booleanValue();
			}
		}

		public XmlBoolean xgetIsOpeSelect() {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISOPESELECT));
				return target;
			}
		}

		public boolean isSetIsOpeSelect() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(ISOPESELECT) != null;
			}
		}

		/**
		 * Creates isOpeSelect on first write, even when writing false, so isSetIsOpeSelect()
		 * becomes true.
		 */
		public void setIsOpeSelect(boolean isOpeSelect) {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISOPESELECT));
				if (target == null) {
					target = ((XmlBoolean) get_store().add_attribute_user(ISOPESELECT));
				}

				target.set(isOpeSelect);
			}
		}

		/**
		 * Copies a typed boolean node into isOpeSelect, creating the attribute on first use.
		 */
		public void xsetIsOpeSelect(XmlBoolean isOpeSelect) {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISOPESELECT));
				if (target == null) {
					target = ((XmlBoolean) get_store().add_attribute_user(ISOPESELECT));
				}

				target.set(isOpeSelect);
			}
		}

		/**
		 * Removes isOpeSelect, returning getIsOpeSelect() to its absent result of false.
		 */
		public void unsetIsOpeSelect() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(ISOPESELECT);
			}
		}

		/**
		 * Absent is reported as false. Use isSetIsCustomer() to tell an unset flag from one
		 * written as false.
		 */
		public boolean getIsCustomer() {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISCUSTOMER));
				if (target == null) {
					return false;
				}

				return target.booleanValue();
			}
		}

		public XmlBoolean xgetIsCustomer() {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISCUSTOMER));
				return target;
			}
		}

		public boolean isSetIsCustomer() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(ISCUSTOMER) != null;
			}
		}

		/**
		 * Creates isCustomer on first write, even when writing false, so isSetIsCustomer() becomes
		 * true.
		 */
		public void setIsCustomer(boolean isCustomer) {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISCUSTOMER));
				if (target == null) {
					target = ((XmlBoolean) get_store().add_attribute_user(ISCUSTOMER));
				}

				target.set(isCustomer);
			}
		}

		/**
		 * Copies a typed boolean node into isCustomer, creating the attribute on first use.
		 */
		public void xsetIsCustomer(XmlBoolean isCustomer) {
			synchronized (monitor()) {
				check_orphaned();

				XmlBoolean target = null;
				target = ((XmlBoolean) get_store().find_attribute_user(ISCUSTOMER));
				if (target == null) {
					target = ((XmlBoolean) get_store().add_attribute_user(ISCUSTOMER));
				}

				target.set(isCustomer);
			}
		}

		/**
		 * Removes isCustomer, returning getIsCustomer() to its absent result of false.
		 */
		public void unsetIsCustomer() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(ISCUSTOMER);
			}
		}

		/**
		 * Returns null when operatorStyle is absent.
		 */
		public String getOperatorStyle() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATORSTYLE));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		public XmlString xgetOperatorStyle() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATORSTYLE));
				return target;
			}
		}

		public boolean isSetOperatorStyle() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(OPERATORSTYLE) != null;
			}
		}

		/**
		 * Creates operatorStyle on first use and overwrites it afterwards.
		 */
		public void setOperatorStyle(String operatorStyle) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATORSTYLE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(OPERATORSTYLE));
				}

				target.set(operatorStyle);
			}
		}

		public void xsetOperatorStyle(XmlString operatorStyle) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATORSTYLE));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(OPERATORSTYLE));
				}

				target.set(operatorStyle);
			}
		}

		/**
		 * Removes operatorStyle; operatorClass is left unchanged.
		 */
		public void unsetOperatorStyle() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(OPERATORSTYLE);
			}
		}

		/**
		 * Returns null when operatorClass is absent.
		 */
		public String getOperatorClass() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATORCLASS));
				if (target == null) {
					return null;
				}

				return target.stringValue();
			}
		}

		public XmlString xgetOperatorClass() {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATORCLASS));
				return target;
			}
		}

		public boolean isSetOperatorClass() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(OPERATORCLASS) != null;
			}
		}

		/**
		 * Creates operatorClass on first use and overwrites it afterwards.
		 */
		public void setOperatorClass(String operatorClass) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATORCLASS));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(OPERATORCLASS));
				}

				target.set(operatorClass);
			}
		}

		public void xsetOperatorClass(XmlString operatorClass) {
			synchronized (monitor()) {
				check_orphaned();

				XmlString target = null;
				target = ((XmlString) get_store().find_attribute_user(OPERATORCLASS));
				if (target == null) {
					target = ((XmlString) get_store().add_attribute_user(OPERATORCLASS));
				}

				target.set(operatorClass);
			}
		}

		/**
		 * Removes operatorClass; operatorStyle is left unchanged.
		 */
		public void unsetOperatorClass() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(OPERATORCLASS);
			}
		}

		/**
		 * Returns the enumerated modeInQueryWin constant, or null when absent.
		 */
		public ModeInQueryWin.Enum getModeInQueryWin() {
			synchronized (monitor()) {
				check_orphaned();

				ModeInQueryWin target = null;
				target = ((ModeInQueryWin) get_store().find_attribute_user(MODEINQUERYWIN));
				if (target == null) {
					return null;
				}

				// enumValue() yields the constant held by the node, narrowed here to the
				// ModeInQueryWin enumeration.
				return (ModeInQueryWin.Enum) target.enumValue();
			}
		}

		/**
		 * Returns the ModeInQueryWin node itself, or null when the attribute is absent.
		 */
		public ModeInQueryWin xgetModeInQueryWin() {
			synchronized (monitor()) {
				check_orphaned();

				ModeInQueryWin target = null;
				target = ((ModeInQueryWin) get_store().find_attribute_user(MODEINQUERYWIN));
				return target;
			}
		}

		/**
		 * Presence test for modeInQueryWin only.
		 */
		public boolean isSetModeInQueryWin() {
			synchronized (monitor()) {
				check_orphaned();

				return get_store().find_attribute_user(MODEINQUERYWIN) != null;
			}
		}

		/**
		 * Creates modeInQueryWin if absent, otherwise replaces the stored constant.
		 */
		public void setModeInQueryWin(ModeInQueryWin.Enum modeInQueryWin) {
			synchronized (monitor()) {
				check_orphaned();

				ModeInQueryWin target = null;
				target = ((ModeInQueryWin) get_store().find_attribute_user(MODEINQUERYWIN));
				if (target == null) {
					target = ((ModeInQueryWin) get_store().add_attribute_user(MODEINQUERYWIN));
				}

				target.set(modeInQueryWin);
			}
		}

		/**
		 * Copies a typed ModeInQueryWin node in, creating the attribute on first use.
		 */
		public void xsetModeInQueryWin(ModeInQueryWin modeInQueryWin) {
			synchronized (monitor()) {
				check_orphaned();

				ModeInQueryWin target = null;
				target = ((ModeInQueryWin) get_store().find_attribute_user(MODEINQUERYWIN));
				if (target == null) {
					target = ((ModeInQueryWin) get_store().add_attribute_user(MODEINQUERYWIN));
				}

				target.set(modeInQueryWin);
			}
		}

		/**
		 * Removes modeInQueryWin, so getModeInQueryWin() returns null afterwards.
		 */
		public void unsetModeInQueryWin() {
			synchronized (monitor()) {
				check_orphaned();

				get_store().remove_attribute(MODEINQUERYWIN);
			}
		}
	}
}
