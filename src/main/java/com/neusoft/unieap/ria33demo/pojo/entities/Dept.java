package com.neusoft.unieap.ria33demo.pojo.entities;

import java.io.Serializable;

/**
 * The department of the pojo demo (DSWithData's row set), mapped in ria33demo.hbm.xml.
 */
public class Dept implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer deptno;

    private String dname;

    public Integer getDeptno() {
        return deptno;
    }

    public void setDeptno(Integer deptno) {
        this.deptno = deptno;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }
}
