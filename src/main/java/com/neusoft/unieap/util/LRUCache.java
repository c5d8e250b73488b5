/*
 * Caches key/value pairs up to a fixed count, evicting the least recently used entry when a new
 * key arrives at capacity, and optionally expiring entries left unused longer than a timeout in
 * milliseconds. A Hashtable maps each key to a node in a doubly linked list ordered from most
 * recently used (_first) to least (_last). Both get and put move the touched node to the head, and
 * eviction takes the tail. _currentSize counts the entries and must stay in step with the table.
 */
package com.neusoft.unieap.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * LRU算法缓存
 */
public final class LRUCache{

  private class LRUNode
  {
    private LRUNode(){}
    
    LRUNode _prev;
    LRUNode _next;
    Object _value;
    Object _key;
    /**
     * Time in milliseconds of the last get or put, compared against _timeout to expire the node.
     */
    long _lastUsed;
  }

  private Hashtable _nodes;
  private int _cacheSize;
  private LRUNode _first;
  private LRUNode _last;
  private int _currentSize;
  /**
   * Zero or less disables expiry, since get checks age only when _timeout > 0.
   */
  private int _timeout=0;
    
  public LRUCache()
  {
    // Default capacity of 10 entries, with no expiry.
    init(10, 0);
  }

  public LRUCache(int iSize)
  {
    init(iSize,0);
  }
  
  public LRUCache(int iSize, int iTimeout)
  {
    init(iSize, iTimeout);
  }
  
  public Enumeration keys()
  {
    return _nodes.keys();
  }

  /**
   * Unlinks the node from both neighbours and from the list ends before dropping it from the
   * table; an absent key is ignored.
   */
  public void remove(Object oKey)
  {
    LRUNode _removed= (LRUNode)_nodes.get(oKey);
    if(_removed == null)
      return;

    if(_removed._prev != null)
      _removed._prev._next = _removed._next;
    if(_removed._next != null)
      _removed._next._prev = _removed._prev;
    // keep the list ends valid when the head or tail is removed
    if(_first == _removed)
      _first = _removed._next;
    if(_last == _removed)
      _last = _removed._prev;
    _nodes.remove(oKey);
    
    _currentSize--;
    _removed = null;
  }

  public void clear()
  {
    _nodes.clear();
    _first = null;
    _last = null;
    _currentSize = 0;
  }

  public Object get(Object oKey)
  {
    LRUNode lrunode = (LRUNode)_nodes.get(oKey);
    if(lrunode != null)
    {
      long l = System.currentTimeMillis();
      // Expiry is checked lazily on read: with a 1000 ms timeout, an entry last used 1500 ms ago
      // is removed and null is returned, as if it had never been cached.
      if(_timeout > 0 && l - lrunode._lastUsed > (long)_timeout)
      {
        remove(oKey);
        return null;
      }
      lrunode._lastUsed = l;
      _moveToHead(lrunode);
      return lrunode._value;
    } else
    {
      return null;
    }
  }
  
  public void put(Object oKey, Object oValue)
  {
    LRUNode lrunode = (LRUNode)_nodes.get(oKey);
    // An existing key reuses its node, so updating a value neither changes the count nor evicts
    // anything.
    if(lrunode == null)
    {
      // At capacity the tail is evicted and the count stays the same because the new node takes
      // its place; below capacity the count grows by one.
      if(_currentSize >= _cacheSize)
      {
      	// Only the table removal is guarded here; _removeLast does nothing on its own when the
      	// list is empty.
      	if(_last != null)
        _nodes.remove(_last._key);
        _removeLast();
      } else
      {
        _currentSize++;
      }
      lrunode = new LRUNode();
    }
    lrunode._value = oValue;
    lrunode._key = oKey;
    lrunode._lastUsed = System.currentTimeMillis();
    _moveToHead(lrunode);
    _nodes.put(oKey, lrunode);
  }

  /**
   * Handles both a node already in the list and a fresh node with null links: it detaches the
   * node, moves _last back if the node was the tail, then links it before the old head.
   */
  private void _moveToHead(LRUNode lrunode)
  {
    if(lrunode == _first)
      return;
    if(lrunode._prev != null)
      lrunode._prev._next = lrunode._next;
    if(lrunode._next != null)
      lrunode._next._prev = lrunode._prev;
    if(_last == lrunode)
      _last = lrunode._prev;
    if(_first != null)
    {
      lrunode._next = _first;
      _first._prev = lrunode;
    }
    _first = lrunode;
    lrunode._prev = null;
    // This holds only when the list was empty, so a lone node becomes both head and tail.
    if(_last == null)
    	_last = _first;
  }

  /**
   * Unlinks the tail without touching the table or _currentSize, which put handles.
   */
  private void _removeLast()
  {
  	if(_last != null){
	    if(_last._prev != null)
	      _last._prev._next = null;
	    else
	      _first = null;
	
	    _last = _last._prev;
  	}
  }

  private void init(int iSize, int iTimeout)
  {
    _currentSize = 0;
    _cacheSize = iSize;
    _timeout = iTimeout;
    _nodes = new Hashtable(_cacheSize);
  }
}
