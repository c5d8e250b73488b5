package com.neusoft.unieap.ria33demo.pojo.entities;

import com.neusoft.unieap.riaclient.model.UniPOJO;

import java.io.Serializable;

/**
 * The employee of the pojo demo (EmpApplogic's row set), mapped in ria33demo.hbm.xml; a UniPOJO, as
 * the rich client's "pojo:" data stores save only those (DataStoreUtil).
 */
public class Emp extends UniPOJO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer empno;

    private String ename;

    private Integer deptno;

    public Integer getEmpno() {
        return empno;
    }

    public void setEmpno(Integer empno) {
        this.empno = empno;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public Integer getDeptno() {
        return deptno;
    }

    public void setDeptno(Integer deptno) {
        this.deptno = deptno;
    }
}
