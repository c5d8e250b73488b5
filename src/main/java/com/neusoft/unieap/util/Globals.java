package com.neusoft.unieap.util;

import java.io.Serializable;

/**
 * Container for global application attribute keys.
 */

public class Globals implements Serializable{

    // ------------------------------------------------------- Static Variables

    /**
     * The name of the form
     */
    public static final String FORM_NAME = "EAPForm";

    /**
     * 请求属性的传输对对象名称.
     */
    public static final String ATTR_TRANSFER_NAME = "ATTR_TRANSFER_NAME";
    

}
