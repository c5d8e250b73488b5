/*
 * Holds the name posted with an upload; name starts as an empty string rather than null.
 */
package com.neusoft.unieap.example.upload;

/**
 * 上传例子页面的表单值
 */
public class UploadBean {

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
