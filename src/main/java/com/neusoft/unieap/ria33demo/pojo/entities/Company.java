/*
 * Serializable bean that holds a company's numeric number and its name, each read and written
 * through a plain getter and setter pair.
 */
package com.neusoft.unieap.ria33demo.pojo.entities;

import java.io.Serializable;

public class Company implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long no;

    private String name;

    public Long getNo() {
        return no;
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
