package com.neusoft.unieap.example.demo.dao.common.data;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/*
 * <li>说明: 
 *         对象集合：按位置存放普通对象的列表，以及按键存放对象的哈希表
 *
 */
public class ObjectCollection  {
    /**
     * The keyed table is created only on the first keyed add. Until then keyed lookups and
     * removals return null and getHashCount returns 0.
     */
    private Hashtable objects = null;
    private List list = new ArrayList();
    /**
     *	增加一个普通对象，插入到数组的最后
     */
    public void addElement(Object element) {
        list.add(element);
    }

    /**
     *	增加一个普通对象，插入到数组的任意位置
     *  param inx数组中的位置
     *  param element 要插入的元素
     */

    public void addElement(int indx, Object element) {
        // indx must lie between 0 and getRowCount(); otherwise ArrayList throws
        // IndexOutOfBoundsException.
        list.add(indx, element);
    }

    /**
     *	增加一个Map对象
     * @param key 为Map对象的Name
     * @param element 要插入的Map对象
     */
    public void addElement(Object key, Object element) {
        if(objects == null)
            objects = new Hashtable();
        // Hashtable throws NullPointerException for a null key or a null element.
        objects.put( key, element);
    }

    /**
     * 删除一个普通对象
     * @param indexs要删除对象在数组中的位置
     * @return 返回被删除的对象
     */
    public Object removeElement(int indexs) {
        // An int argument selects this positional overload. To remove an Integer key, pass a boxed
        // Integer so that removeElement(Object) is chosen.
        return list.remove(indexs);
    }
    /**
     * 删除一个Map对象
     * @param key 为Map对象的Name
     * @return 工作成功则返回删除对象，若没有找到，则返回null
     */ 
    public Object removeElement(Object key) {
        if(objects == null) return null;
        return objects.remove(key);
    }
    /**
     * 删除一个普通对象和Map对象
     */
     public void removeElement() {
        // After this, getRowCount and getHashCount return 0, and the collection can be used again.
        list = new ArrayList();
        objects = null;
    }
    /**
     * 获取一个普通对象
     * @param index 对象在数组中的位置
     * @return 若得到则返回对象，否则返回null
     */
    public Object getElement(int index) {
        try
        {
            // Only an out-of-range index is mapped to null; a stored null element also comes back
            // as null.
            return list.get(index);
        }
        catch (IndexOutOfBoundsException ex) 
        {return null;}
    }

    /**
     * 获取一个MAP对象
     * @param key 为Map对象的Name
     * @return 若得到则返回对象，否则返回null
     */
    public Object getElement(Object key) {
        if(objects == null) return null;
        return objects.get(key);
    }
    /**
     *	获取对象数组的行数，即普通数组的大小
     * @ return 当对象存在则返回数组的行数，否则返回0
     */
    public int getRowCount() {
        if(list == null) return 0;
        return list.size();
    }
    /**
     *	获取哈希表中的对象个数
     * @ return 当对象存在则返回哈希表中的对象个数，否则返回0
     */
    public int getHashCount() {
        if(objects == null) return 0;
        return objects.size();
    }
    public static void main(String[] args) {
        ObjectCollection objectColl = new ObjectCollection();
        objectColl.addElement("ONE");
        objectColl.addElement("TWO");
        objectColl.addElement("THREE");
        // Removing position 1 of ONE, TWO, THREE leaves ONE, THREE, so this prints 2 rows and
        // element 1 is THREE.
        objectColl.removeElement(1);
        System.out.println("行数: "+objectColl.getRowCount());
        System.out.println("2行数: "+objectColl.getElement( 1));
    }
	public List getList()
	{
		// Returns the internal list itself, so changes made through it are seen by this
		// collection.
		return list;
	}
	public void setList(List list)
	{
		this.list = list;
	}
}
