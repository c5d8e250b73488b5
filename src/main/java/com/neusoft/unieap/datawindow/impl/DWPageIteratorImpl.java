/*
 * Abstract base for DataWindow page iterators. It forwards the paging settings and close to a
 * LargeResult and leaves page loading and request/response binding to subclasses. The LargeResult
 * comes from the constructor or from setLargeResult. Until one is set, every delegating method
 * throws DataWindowException through assertLargeResult.
 */
package com.neusoft.unieap.datawindow.impl;

import com.neusoft.udolink.LargeResult;
import com.neusoft.unieap.datawindow.DWPageIterator;
import com.neusoft.unieap.datawindow.DataWindowException;

public abstract class DWPageIteratorImpl implements DWPageIterator {

    public DWPageIteratorImpl() {
    }

    public DWPageIteratorImpl( LargeResult lr ) {
        this._lr = lr;
    }

    public int getPageSize() {
        assertLargeResult();
        return _lr.getPageSize();
    }

    public int getPageNo() {
        assertLargeResult();
        return _lr.getPageNo();
    }

    public void setPageSize( int iSize ) {
        assertLargeResult();
        _lr.setPageSize( iSize );
    }

    public void setPageNo( int iNo ) {
        assertLargeResult();
        _lr.setPageNo( iNo );
    }

    public int getTotalPageCounts() {
        assertLargeResult();
        return _lr.getTotalPageCounts();
    }

    public void setPageCached( int pageCache ) {
        assertLargeResult();
        _lr.setPageCached( pageCache );
    }

    public void close() {
        assertLargeResult();
        _lr.close();
    }

    /**
     * Guards each delegating call, so a missing result shows up as a DataWindowException and not
     * as a NullPointerException.
     */
    protected void assertLargeResult() {
        if ( _lr == null ) {
            throw new DataWindowException( " DWPageIterator error " );
        }
    }

    public abstract Object firstPage();

    public abstract Object lastPage();

    public abstract Object previousPage();

    public abstract Object currentPage();

    public abstract Object nextPage();

    public abstract Object loadPage( int pageNo );

    public abstract Object loadPageByType( int type );

    public abstract void setRequest( Object request );

	public abstract void setResponse(Object response);

    protected LargeResult _lr = null;

    /**
     * Replaces the result in use, and later paging calls go to the new one.
     */
    public void setLargeResult( LargeResult lr ) {
        this._lr = lr;
    }
}
