/*
 * Carries the values of a mail-sending form as nine string properties, each with only a getter and
 * a setter and no other logic.
 */
package com.neusoft.unieap.example.mail.form;

public class UploadBean {
    /**
     * Every field starts as an empty string, so a getter returns that rather than null until its
     * setter is called.
     */
    private String account = "";

    private String password = "";

    private String mailserver = "";

    private String receiver = "";

    private String copyto = "";

    private String plotto = "";

    private String title = "";

    private String textarea = "";

    private String accessories = "";
    
    public String getAccount() {
        return account;
    }

    public String getCopyto() {
        return copyto;
    }

    public String getMailserver() {
        return mailserver;
    }

    public String getPassword() {
        return password;
    }

    public String getPlotto() {
        return plotto;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getTextarea() {
        return textarea;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters store whatever they are given without checks or trimming, so null or blank values
     * pass straight through to later readers.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setCopyto(String copyto) {
        this.copyto = copyto;
    }

    public void setMailserver(String mailserver) {
        this.mailserver = mailserver;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlotto(String plotto) {
        this.plotto = plotto;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setTextarea(String textarea) {
        this.textarea = textarea;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccessories() {
        return accessories;
    }

    public void setAccessories(String accessories) {
        this.accessories = accessories;
    }
}
