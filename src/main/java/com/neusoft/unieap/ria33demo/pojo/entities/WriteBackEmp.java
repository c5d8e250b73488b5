package com.neusoft.unieap.ria33demo.pojo.entities;

/**
 * 用于接受SQL语句的返回数据的pojo类
 */
public class WriteBackEmp {
    
    private String attr_empno;
    private String NAME;
    private String attr_job;
    private String attr_sal;
    
    /**
     * @return the attr_empno
     */
    public String getAttr_empno() {
        return attr_empno;
    }
    /**
     * @param attrEmpno the attr_empno to set
     */
    public void setAttr_empno(String attrEmpno) {
        attr_empno = attrEmpno;
    }
    /**
     * @return the NAME
     */
    public String getNAME() {
        return NAME;
    }
    /**
     * @param name the NAME to set
     */
    public void setNAME(String name) {
        NAME = name;
    }
    /**
     * @return the attr_job
     */
    public String getAttr_job() {
        return attr_job;
    }
    /**
     * @param attrJob the attr_job to set
     */
    public void setAttr_job(String attrJob) {
        attr_job = attrJob;
    }
    /**
     * @return the attr_sal
     */
    public String getAttr_sal() {
        return attr_sal;
    }
    /**
     * @param attrSal the attr_sal to set
     */
    public void setAttr_sal(String attrSal) {
        attr_sal = attrSal;
    }

}
