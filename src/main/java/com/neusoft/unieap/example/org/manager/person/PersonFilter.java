/*
 * A predicate that decides whether a person stays in a filtered person list.
 */
package com.neusoft.unieap.example.org.manager.person;

import com.neusoft.unieap.service.org.Person;

public interface PersonFilter {

    /**
     * 判断是否接受此人员
     * @param psn
     * @return 
     */
    public boolean accept(Person psn);

}
