/*
 * Contract for loaders that build organization objects into memory, failing with OrgException.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.service.org.OrgException;

interface DBObjectCreationFactory {
    public void createObject()throws OrgException ;
}
