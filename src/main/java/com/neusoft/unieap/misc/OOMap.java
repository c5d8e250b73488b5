/*
 * Hashtable that keeps values unique: put first drops any other key holding an equal value, so
 * getKey can map a value back to its single key by scanning the keys.
 */
package com.neusoft.unieap.misc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/*
 * 值唯一的Hashtable：放入已存在的值时，先移除原来对应该值的键，
 * 因此可以通过getKey(value)由值反查键
 */
public class OOMap extends Hashtable {
	public OOMap() {
		super();
	}

	public OOMap(int capacity) {
		super(capacity);
	}

	public OOMap(int capacity, float loadFactor) {
		super(capacity, loadFactor);
	}

	public OOMap(Map t) {
		super(t);
	}

	public Object put(Object key, Object value) {
		if (containsValue(value)) {
			// Re-putting an existing pair removes it first, so put then returns null rather than
			// the old value.
			remove(getKey(value));
		}

		return super.put(key, value);
	}

	public Object getKey(Object value) {
		Enumeration e = keys();
		Object key = null;

		do {
			if (e.hasMoreElements()) {
				key = e.nextElement();
			} else {
				return null;
			}
		} while (!get(key).equals(value));

		return key;
	}
}
