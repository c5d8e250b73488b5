/*
 * An LRU cache of bounded size with optional idle expiry. A Hashtable maps each key to its node,
 * while a doubly linked list orders nodes from most recently used (_first) to least (_last). get
 * and put move the touched node to the head, and put evicts from the tail, so the map and the list
 * must always be changed together.
 */
package com.neusoft.unieap.bl.provider;

import java.util.Enumeration;
import java.util.Hashtable;

public final class LRUCache {
	private Hashtable _nodes;
	/**
	 * _currentSize counts live entries and stays at or below _cacheSize; a capacity of zero or
	 * less makes put do nothing and get return null.
	 */
	private int _currentSize, _cacheSize;
	private LRUNode _first; // 链表头
	private LRUNode _last; // 链表尾
	private int _timeout = 0;

	/*
	 * 缺省构造子
	 */
	public LRUCache() {
		this.init(10, 0);
	}

	/*
	 * 构造子
	 */
	public LRUCache(int size) {
		this.init(size, 0);
	}

	/*
	 * 构造子
	 */
	public LRUCache(int size, int timeOut) {
		this.init(size, timeOut);
	}

	public Enumeration keys() {
		return _nodes.keys();
	}

	/**
	 * Relinks the neighbours and the head and tail pointers around the node, then drops it from
	 * the map; an absent key is ignored.
	 */
	public void remove(Object key) {
		LRUNode _removed = (LRUNode) _nodes.get(key);
		if (_removed == null) {
			return;
		}
		if (_removed._prev != null) {
			_removed._prev._next = _removed._next;
		}
		if (_removed._next != null) {
			_removed._next._prev = _removed._prev;
		}
		if (_first == _removed) {
			_first = _removed._next;
		}
		if (_last == _removed) {
			_last = _removed._prev;
		}
		_nodes.remove(key);
		_currentSize--;
		_removed = null;
	}

	/*
	 *清空
	 */
	public void clear() {
		_nodes.clear();
		_first = null;
		_last = null;
		_currentSize = 0;
	}

	/*
	 * 取得缓存内容
	 */
	public Object get(Object key) {
		if (_cacheSize <= 0) {
			return null;
		}
		LRUNode lrunode = (LRUNode) _nodes.get(key);
		if (lrunode != null) {
			long now = System.currentTimeMillis();
			// _timeout is in milliseconds, and 0 or less turns expiry off; e.g. with a timeout of
			// 1000 and a last use 1500 ms ago, the entry is removed and null is returned.
			if (_timeout > 0 && (now - lrunode._lastUsed) > _timeout) {
				remove(key);
				return null;

			}
			lrunode._lastUsed = now;
			_moveToHead(lrunode);
			return lrunode._value;
		} else {
			// the item is not in the list
			return null;
		}
	}

	/*
	 * 设置缓存内容
	 */
	public void put(Object key, Object value) {
		if (_cacheSize <= 0) {
			return;
		}
		LRUNode lrunode = (LRUNode) _nodes.get(key);
		if (lrunode == null) {
			// At capacity the tail node leaves both the map and the list while the count stays the
			// same; e.g. with size 2, put A, put B, get A leaves A,B, so put C drops B and leaves
			// C,A.
			if (_currentSize >= _cacheSize) {
				if (_last != null) {
					_nodes.remove(_last._key);
				}
				this._removeLast();
			} else {
				_currentSize++;
			}
			lrunode = new LRUNode();
		}
		lrunode._value = value;
		lrunode._key = key;
		lrunode._lastUsed = System.currentTimeMillis();
		_moveToHead(lrunode);
		_nodes.put(key, lrunode);
	}

	private void _moveToHead(LRUNode lrunode) {
		if (lrunode == _first) {
			return;
		}
		if (lrunode._prev != null) {
			lrunode._prev._next = lrunode._next;
		}
		if (lrunode._next != null) {
			lrunode._next._prev = lrunode._prev;
		}
		if (_last == lrunode) {
			_last = lrunode._prev;
		}
		if (_first != null) {
			lrunode._next = _first;
			_first._prev = lrunode;
		}
		_first = lrunode;
		lrunode._prev = null;
		if (_last == null) {
			_last = _first;
		}
	}

	private void _removeLast() {
		if (_last != null) {
			if (_last._prev != null) {
				_last._prev._next = null;
			} else {
				_first = null;
			}
			_last = _last._prev;
		}
	}

	private void init(int size, int timeOut) {
		this._currentSize = 0;
		this._cacheSize = size;
		this._timeout = timeOut;
		this._nodes = new Hashtable(this._cacheSize);
	}

	private class LRUNode {
		LRUNode _prev;
		LRUNode _next;
		Object _value;
		Object _key;
		long _lastUsed;
	}
}
