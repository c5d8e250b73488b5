package com.neusoft.udolink;

import com.neusoft.udolink.common.PageIterator;

/**
 * 当数据库返回的结果集数量较大时，此类负责处理缓冲结果集和翻页方法
 */
public interface LargeResult extends PageIterator{

    /**
     * Passed as the type to executeWithLargeResult. This mode returns the result set.
     */
    public static final int CURSOR_STREAM = 0;

    /**
     * Returns the result set and also stores it in a file.
     */
    public static final int FILE_STREAM = 1;

    /**
     * Returns only the cursor. readResult then re-runs the original query.
     */
    public static final int CURSOR_RELOAD = 2;


    /**
     * 获得查询结果对象
     * @return Query
     */
    public Query getQuery();


    /**
     * 获得游标所指定的虚拟结果集的条数
     * @return int
     */
    public int getCount();

    /**
     * 获得表中记录的条数
     * @return int
     */
    public int getTotalCount();
    /**
     * 返回从startRow到startRow+rowCount的结果集
     * 如果本类的type是CURSOR_RELOAD,则重新执行查询,得到的是原有sql对应的结果集
     * @param startRow int 读取行的开始位置(0,1,2...)
     * @param rowCount int 要读取的行数
     * @return Object Vector或DataSet或UDOList
     * @throws OPException
     */
    public Object readResult(int startRow, int rowCount)
                             throws OPException;


    /**
     * 重新执行原查询,获得结果集
     * @throws OPException
     */
    public void reLoad() throws OPException;


    /**
     * 检查当前游标是否可用
     * @return boolean
     */
    public boolean isClosed();

    /**
     * Close until it will be used again.
     */
    public void close();

    /**
     * 刷新记录总条数
     */
    public void refreshRowCount();

}
