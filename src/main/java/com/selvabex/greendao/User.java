/*
 * Holds one row of the USER table in ten fields, each with a getter and a setter. The constructors
 * make an empty row, a row with only the id, or a row with every field.
 */
package com.selvabex.greendao;

// In the form greenDAO 2 generates.
/**
 * Entity mapped to table "USER".
 */
public class User {

    /**
     * This is Long rather than long so that an id can be absent (null).
     */
    private Long id;
    private String idU;
    private String session_key;
    private String name;
    private String username;
    private String usertype;
    private String headPic;
    private String pwd;
    /**
     * This is a primitive int, so it is 0 until set.
     */
    private int fxid;
    private java.util.Date date;

    public User() {
    }

    /**
     * Every field except id keeps its default: null, or 0 for fxid.
     */
    public User(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the field order; swapping two String arguments still compiles, so keep
     * the order when calling.
     */
    public User(Long id, String idU, String session_key, String name, String username, String usertype, String headPic, String pwd, int fxid, java.util.Date date) {
        this.id = id;
        this.idU = idU;
        this.session_key = session_key;
        this.name = name;
        this.username = username;
        this.usertype = usertype;
        this.headPic = headPic;
        this.pwd = pwd;
        this.fxid = fxid;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdU() {
        return idU;
    }

    public void setIdU(String idU) {
        this.idU = idU;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getFxid() {
        return fxid;
    }

    public void setFxid(int fxid) {
        this.fxid = fxid;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

}
