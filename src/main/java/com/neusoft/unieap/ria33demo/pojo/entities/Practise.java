/*
 * Serializable bean holding one practice record as six boxed Long properties and a Timestamp start
 * date, each reached through a plain getter and setter.
 */
package com.neusoft.unieap.ria33demo.pojo.entities;

import java.io.Serializable;
import java.sql.Timestamp;

public class Practise implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after recompiling, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is an object type, so each property is null until it is set and can be set back
     * to null.
     */
    private Long no;

    private Long method;

    private Long bank;

    private Long personnumber;

    private Long amount;

    private Timestamp startdate;

    private Long state;

    public Long getNo() {
        return no;
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public Long getMethod() {
        return method;
    }

    public void setMethod(Long method) {
        this.method = method;
    }

    public Long getBank() {
        return bank;
    }

    public void setBank(Long bank) {
        this.bank = bank;
    }

    public Long getPersonnumber() {
        return personnumber;
    }

    public void setPersonnumber(Long personnumber) {
        this.personnumber = personnumber;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public Timestamp getStartdate() {
        return startdate;
    }

    public void setStartdate(Timestamp startdate) {
        this.startdate = startdate;
    }

    public Long getState() {
        return state;
    }

    public void setState(Long state) {
        this.state = state;
    }

}
