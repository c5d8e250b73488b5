/*
 * Collects the header elements in document order and turns their attrIndex values into int arrays,
 * either as they appear or sorted ascending. It also writes every header back under a headers
 * element.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.util.DOMTool;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Headers implements Serializable {

	private Header[] headers;
	private int[] sortedIndex;

	public Headers(Node node) {
		NodeList nl = DOMTool.getMultiNodes(node, "header");
		headers = new Header[nl.getLength()];
		for (int i = 0; i < nl.getLength(); i++) {
			headers[i] = new Header(nl.item(i));
		}

	}

	// 排序
	public int[] getSortedIndexs() {
		// The sorted result is computed once and cached. Every call returns the same array, so
		// changes a caller makes to it are seen by later callers.
		if (sortedIndex != null)
			return sortedIndex;
		int[] indexs = getIndexs();
		// Selection sort in place. For [3,1,2], step 0 swaps the 1 into front giving [1,3,2], and
		// step 1 swaps the 2 forward giving [1,2,3].
		for (int i = 0; i < indexs.length; i++) {
			int tmpval = indexs[i];
			int t = i;
			for (int j = i + 1; j < indexs.length; j++) {
				if (tmpval > indexs[j]) {
					tmpval = indexs[j];
					t = j;
				}
			}
			indexs[t] = indexs[i];
			indexs[i] = tmpval;
		}
		sortedIndex = indexs;
		return sortedIndex;
	}

	public int[] getIndexs() {
		int[] indexs = new int[headers.length];
		for (int j = 0; j < headers.length; j++) {
			// Every header needs a numeric attrIndex, or parseInt throws NumberFormatException.
			indexs[j] = Integer.parseInt(headers[j].getIndex());
		}
		return indexs;
	}

	public Node getNode(Document document) {
		Element element = DOMTool.createElement(document, "headers", null);
		for (int i = 0; i < headers.length; i++) {
			DOMTool.appendChild(element, headers[i].getNode(document));
		}
		return element;
	}
}
