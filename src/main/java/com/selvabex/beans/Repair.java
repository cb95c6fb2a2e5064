/*
 * Holds one repair request: when it was made and dealt with, where, what, the result and the photo
 * list. Being Serializable lets it travel in an Intent or a Bundle.
 */
package com.selvabex.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 一条报修 (getwx): classid is the department name, imageList the photo URLs.
 */
public class Repair implements Serializable {
    private String id;
    private String applytime;
    private String dealtime;
    private String classid;
    private String address;
    private String nr;
    private String result;
    /**
     * Serializing also needs this list's runtime class to be serializable.
     */
    private List<String> imageList;

    public String getId() {
        return id;
    }

    public String getApplytime() {
        return applytime;
    }

    public String getDealtime() {
        return dealtime;
    }

    /**
     * dealtime is the only field with a setter.
     */
    public void setDealtime(String dealtime) {
        this.dealtime = dealtime;
    }

    public String getClassid() {
        return classid;
    }

    public String getAddress() {
        return address;
    }

    public String getNr() {
        return nr;
    }

    public String getResult() {
        return result;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
