/*
 * Reads and writes entity data through Hibernate for a DataStore taken from the request body under
 * the caller's dsID. load counts every row of the store's pojoName, then runs a second paged and
 * ordered query, puts the rows into the store's UniPOJOList and returns that same store under the
 * same id. loadFristRow sets the page size to 1 and then runs load. makePersistence deletes, saves
 * and updates the list's tracked POJOs in one transaction. setSessionFactory must be called before
 * any of these methods.
 */
package com.neusoft.unieap.riaclient.store.impl;

import com.neusoft.unieap.riaclient.model.UniPOJOList;
import com.neusoft.unieap.riaclient.store.IPOJOService;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;

import java.util.Iterator;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

/**
 * IPOJOService的hibernate实现: a "pojo" DataStore (named by the caller's data store ID) is filled
 * with a page of the entities of its pojoName, or its new, modified and deleted POJOs are written.
 */
public class HibernatePOJOService implements IPOJOService {
    private SessionFactory sessionFactory;

    public ResponseEnvelope load(RequestEnvelope req, String dsID) {
        DataStore ds = (DataStore) req.getBody().getParameter(dsID);
        Session session = sessionFactory.openSession();
        try {
            // The count query has no paging or ordering, so the total is taken over all rows.
            Number count = (Number) session.createCriteria(ds.getPojoName())
                    .setProjection(Projections.rowCount()).uniqueResult();
            ds.setTotalCount(count.intValue());
            Criteria query = session.createCriteria(ds.getPojoName());
            // A page size of 0 or less skips paging, and every row is fetched.
            if (ds.getPageSize() > 0) {
                // A page number below 1 counts as 1. For example, pageNo 3 with pageSize 20 starts
                // at row 40 and returns at most 20 rows.
                query.setFirstResult((Math.max(ds.getPageNo(), 1) - 1) * ds.getPageSize());
                query.setMaxResults(ds.getPageSize());
            }
            // the client's order: "property [asc|desc], ..."
            String[] orders = ds.getOrdering() == null ? new String[0] : ds.getOrdering().trim().split("\\s*,\\s*");
            // The loop stops at the first empty piece. For example, an empty ordering splits to
            // one empty string, so no order is added.
            for (int i = 0; i < orders.length && orders[i].length() > 0; i++) {
                String[] order = orders[i].split("\\s+");
                // Any direction other than "desc" in any case, or no direction, sorts ascending.
                query.addOrder(order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? Order.desc(order[0]) : Order.asc(order[0]));
            }
            ((UniPOJOList) ds.getPojoList()).addAllPOJO(query.list());
        } finally {
            // Rows are already in the list before the session is closed, and the session closes on
            // failure as well.
            session.close();
        }
        ResponseEnvelope res = new ResponseEnvelope();
        res.getBody().addParameter(dsID, ds);
        return res;
    }

    public ResponseEnvelope loadFristRow(RequestEnvelope req, String dsID) {
        ((DataStore) req.getBody().getParameter(dsID)).setPageSize(1);
        return load(req, dsID);
    }

    public void makePersistence(RequestEnvelope req, String dsID) {
        UniPOJOList pojos = (UniPOJOList) ((DataStore) req.getBody().getParameter(dsID)).getPojoList();
        Session session = sessionFactory.openSession();
        try {
            // Deletes run first, then saves, then updates. An exception in any step skips the
            // commit, and the finally block still closes the session.
            session.beginTransaction();
            for (Iterator i = pojos.getDeletedPOJOs().iterator(); i.hasNext();) {
                session.delete(i.next());
            }
            for (Iterator i = pojos.getNewPOJOs().iterator(); i.hasNext();) {
                session.save(i.next());
            }
            for (Iterator i = pojos.getModifiedPOJOs().iterator(); i.hasNext();) {
                session.update(i.next());
            }
            session.getTransaction().commit();
        } finally {
            session.close();
        }
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }
}
