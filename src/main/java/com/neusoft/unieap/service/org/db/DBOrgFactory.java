/*
 * Supplies the DBOrg that DBOrg.getInstance returns as an Org; each getObjectInstance call runs
 * open() then save() on it before returning it.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;

public class DBOrgFactory extends OrgFactory {

    public DBOrgFactory() {
        super();
    }

    public Org getObjectInstance() throws OrgException {
        DBOrg dbOrg = DBOrg.getInstance();
        dbOrg.open();
        dbOrg.save();
        return dbOrg;
    }

}
