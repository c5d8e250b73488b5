/*
 * Manages Dimension entities and their links to MultidimensionalUnit through Spring's
 * HibernateTemplate, partly via inherited BaseDaoHibernate helpers. Lookups by id and removal go
 * through getObject and removeObject with a Dimension Class reference cached in a static field on
 * first use. Plain reads and writes use HQL strings or template calls, while the unit count and
 * the bulk reset of the default flag run inside HibernateCallback blocks on the raw Session.
 */
package com.neusoft.unieap.service.orgnization.dao.hibernate;

import com.neusoft.unieap.service.orgnization.dao.IDimensionDao;
import com.neusoft.unieap.service.orgnization.model.Dimension;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class DimensionDaoHibernate extends BaseDaoHibernate implements
        IDimensionDao {
    public String saveDimension(Dimension dimension) {
        // Flushing right after save sends the insert to the database before the id is returned,
        // instead of waiting for the session to flush later.
        String id = (String) getHibernateTemplate().save(dimension);
        getHibernateTemplate().flush();
        return id;
    }

    public List getAllDimensions() {
        return getHibernateTemplate().find("from Dimension");
    }

    public void updateDimension(Dimension dimension) {
        getHibernateTemplate().update(dimension);
    }

    public boolean hasUnits(final String dimensionID) {
        // Counts units whose dimension association points at this id; the callback gives direct
        // access to uniqueResult on a Session query.
        Long units = (Long) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                final String queryString = "select count(multidimensionalUnit.dimension)"
                        + " from MultidimensionalUnit multidimensionalUnit"
                        + " where multidimensionalUnit.dimension.id = :dimensionID";
                return session.createQuery(queryString).setString(
                        "dimensionID", dimensionID).uniqueResult();
            }
        });
        // The Long is unboxed here, so any count of one or more means the dimension is still in
        // use.
        if (units > 0) {
            return true;
        }
        return false;
    }

    // Dimension class, loaded lazily by name
    static Class dimensionClass;

    public Dimension getDimensionByID(String dimensionID) {
        // On the first call the Class is looked up by name and stored in the static field; later
        // calls reuse it.
        return (Dimension) getObject(dimensionClass != null ? dimensionClass
                : (dimensionClass = dimensionClass("com.neusoft.unieap.service.orgnization.model.Dimension")),
                dimensionID);
    }

    static Class dimensionClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so callers are not forced to handle a
            // checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void removeDimension(String dimensionID) {
        removeObject(dimensionClass != null ? dimensionClass
                : (dimensionClass = dimensionClass("com.neusoft.unieap.service.orgnization.model.Dimension")),
                dimensionID);
    }

	public Dimension getDefaultDimension(){
		List dimensions = getHibernateTemplate().find("from Dimension dimension where dimension.defaultDimension = true");
		// If several dimensions carry the flag, only the first one the query returns is used; none
		// gives null.
		if(dimensions.size()>0){
			return (Dimension)dimensions.get(0);
		}else{
			return null;
		}
	}
	
	public List getMultidimensionalUnitsByDimensionID(String dimensionID){
		// Matches on the dimensionId part of the unit's id property, unlike hasUnits, which
		// navigates the dimension association.
		return getHibernateTemplate().find("from MultidimensionalUnit multidimensionalUnit where multidimensionalUnit.id.dimensionId = ? " ,new Object[]{dimensionID});
	}
	public void setNoDefaultDimension(){
		getHibernateTemplate().execute(new HibernateCallback(){
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				// A bulk HQL update clears the flag on every dimension in one statement, without
				// loading the entities or touching objects already held by the session.
				final String queryString = "update Dimension dimension set dimension.defaultDimension = false ";
				session.createQuery(queryString).executeUpdate();
				return null;
			}
		});
	}
}
