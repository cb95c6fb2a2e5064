/*
 * Holds one maintenance record as the server's JSON gives it, with Gson filling the fields by
 * matching their names. Being Serializable lets whole records travel in intent extras from the
 * lists to the detail screens. Every field is read and written through a plain getter and setter
 * pair, and toString dumps all of them for logging.
 */
package com.selvabex.app.maintain.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Class: MaintianBaen
 */
public class MaintianBaen implements Serializable {

    private String address;
    private String applytime;
    private String classid;
    private String dealstate;
    /**
     * Typed as Object, like ladername, so Gson keeps whatever JSON value arrives, such as null, a
     * string or a map, without a fixed shape.
     */
    private Object dealtime;
    private String id;
    /**
     * Picture URLs for the record; a null list makes the detail screen skip its gallery setup,
     * while an empty one attaches no adapter.
     */
    private List<String> image;
    private String isout;
    private Object ladername;
    private String money;
    private String nr;
    private String outstate;
    /**
     * Shown in the end_content view of the detail screen, while nr fills apply_content.
     */
    private String reslut;
    private String username;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getDealstate() {
        return dealstate;
    }

    public void setDealstate(String dealstate) {
        this.dealstate = dealstate;
    }

    public Object getDealtime() {
        return dealtime;
    }

    public void setDealtime(Object dealtime) {
        this.dealtime = dealtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getIsout() {
        return isout;
    }

    public void setIsout(String isout) {
        this.isout = isout;
    }

    public Object getLadername() {
        return ladername;
    }

    public void setLadername(Object ladername) {
        this.ladername = ladername;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getOutstate() {
        return outstate;
    }

    public void setOutstate(String outstate) {
        this.outstate = outstate;
    }

    public String getReslut() {
        return reslut;
    }

    public void setReslut(String reslut) {
        this.reslut = reslut;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the Object and list fields are not, so a
        // null address prints as address='null' but a null dealtime prints as dealtime=null.
        return "MaintianBaen{" +
                "address='" + address + '\'' +
                ", applytime='" + applytime + '\'' +
                ", classid='" + classid + '\'' +
                ", dealstate='" + dealstate + '\'' +
                ", dealtime=" + dealtime +
                ", id='" + id + '\'' +
                ", image=" + image +
                ", isout='" + isout + '\'' +
                ", ladername=" + ladername +
                ", money='" + money + '\'' +
                ", nr='" + nr + '\'' +
                ", outstate='" + outstate + '\'' +
                ", reslut='" + reslut + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
