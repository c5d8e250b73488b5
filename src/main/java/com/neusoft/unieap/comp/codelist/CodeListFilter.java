package com.neusoft.unieap.comp.codelist;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * Narrows a set of codes using their extra attributes.
 */
public interface CodeListFilter extends Serializable {

    //return the Code Vector to use
    public Vector filter(Vector sourceCodes, HashMap extendAttrMap) throws Exception;
}
