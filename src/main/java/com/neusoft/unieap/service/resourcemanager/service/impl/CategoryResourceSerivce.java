/*
 * Thin service for storing and reading which resources are selected for a category. It builds its
 * own CategoryResourceDrm at construction and forwards both calls to it unchanged.
 */
package com.neusoft.unieap.service.resourcemanager.service.impl;

import com.neusoft.unieap.service.orgnization.model.SelectedState;
import com.neusoft.unieap.service.resourcemanager.dao.impl.CategoryResourceDrm;

import java.util.List;

public class CategoryResourceSerivce {

    /**
     * Package-private and created per service instance, not injected, so each instance uses its
     * own accessor.
     */
    CategoryResourceDrm categoryResourceDrm = new CategoryResourceDrm(); 
    
    public void saveSelect(SelectedState selectedState) {
        categoryResourceDrm.saveSelect(selectedState);
    }
    
    public List getSelectResource(String categoryID, String resourceType) {
        List list=categoryResourceDrm.getSelectResource(categoryID, resourceType);
        return list;
    }
    
}
