/*
 * Pages through a result by page size and page number.
 */
package com.neusoft.udolink.common;

/** Pages through a result: page size and number, and the pages. */
public interface PageIterator {
    public int getPageSize();
    public void setPageSize(int pageSize);
    public int getPageNo();
    public void setPageNo(int pageNo);
    public int getTotalPageCounts();
    public void setPageCached(int pageCached);
    public Object firstPage();
    public Object lastPage();
    public Object previousPage();
    public Object currentPage();
    public Object nextPage();
    /**
     * Jumps to a given page number, while the other page methods move relative to the current
     * page.
     */
    public Object loadPage(int pageNo);
    public Object loadPageByType(int loadType);
    public void close();
}
