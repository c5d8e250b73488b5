/*
 * Supplies the Org implementation by asking InteractionObjectFactory for the object registered as
 * "dbOrg" under the shared AppContext. It calls open() and then save() on that object before
 * returning it.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;

public class DBOrgFactory extends OrgFactory {

  public Org getObjectInstance() throws OrgException {
    AppContext ctx = AppContextImpl.getInstance();
    ctx.setApplicationName("");
    Org dbOrg = (Org)InteractionObjectFactory.getInstance().getInteractionObject("dbOrg",ctx);
    dbOrg.open();
    dbOrg.save();
    return dbOrg;
  }

}
