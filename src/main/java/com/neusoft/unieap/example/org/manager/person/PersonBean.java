/*
 * Holds one page of a person query: the persons in list, a total count and a number, set and read
 * through plain accessors with no checks.
 */
package com.neusoft.unieap.example.org.manager.person;

import java.util.List;

/**
 * 人员分页结果：当前页号、总页数和本页人员
 */
public class PersonBean {

    private List list;

    private int totalCount;

    private int number;

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
