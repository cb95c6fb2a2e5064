/*
 * Serializable value object holding ten string fields of one leave record. The constructor sets
 * all of them together, and each one can also be read and written on its own. toString prints
 * every field by name.
 */
package com.selvabex.app.atten.bean;

import java.io.Serializable;

public class LeaveDay implements Serializable{

	
	/**
	 * A fixed id keeps serialized instances readable while the field set stays the same; adding or
	 * removing fields changes the serialized form.
	 */
	private static final long serialVersionUID = -8081725938999469298L;
	private String id;
	private String kqtype;
	private String qjnr;
	private String qjr;//请假人ID
	private String qjsc;//请假时长
	private String qjsj;//请假时间
	private String realname;//请假人姓名
	private String reson;//请假理由
	private String spr;//审批人
	private String zt;//状态
	/**
	 * All arguments are positional Strings, so swapping two of them still compiles; the order is
	 * id, kqtype, qjnr, qjr, qjsc, qjsj, realname, reson, spr, zt.
	 */
	public LeaveDay(String id,String kqtype, String qjnr, String qjr, String qjsc, String qjsj, String realname, String reson, String spr, String zt) {
		this.id = id;
		this.kqtype = kqtype;
		this.qjnr = qjnr;
		this.qjr = qjr;
		this.qjsc = qjsc;
		this.qjsj = qjsj;
		this.realname = realname;
		this.reson = reson;
		this.spr = spr;
		this.zt = zt;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKqtype() {
		return kqtype;
	}
	public void setKqtype(String kqtype) {
		this.kqtype = kqtype;
	}
	public String getQjnr() {
		return qjnr;
	}
	public void setQjnr(String qjnr) {
		this.qjnr = qjnr;
	}
	public String getQjr() {
		return qjr;
	}
	public void setQjr(String qjr) {
		this.qjr = qjr;
	}
	public String getQjsc() {
		return qjsc;
	}
	public void setQjsc(String qjsc) {
		this.qjsc = qjsc;
	}
	public String getQjsj() {
		return qjsj;
	}
	public void setQjsj(String qjsj) {
		this.qjsj = qjsj;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getReson() {
		return reson;
	}
	public void setReson(String reson) {
		this.reson = reson;
	}
	public String getSpr() {
		return spr;
	}
	public void setSpr(String spr) {
		this.spr = spr;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	@Override
	public String toString() {
		// A null field prints as the text "null", and the fields appear in the same order as the
		// constructor's arguments.
		return "LeaveDay [id=" + id + ", kqtype=" + kqtype + ", qjnr=" + qjnr + ", qjr=" + qjr + ", qjsc=" + qjsc + ", qjsj=" + qjsj + ", realname=" + realname + ", reson=" + reson + ", spr=" + spr + ", zt=" + zt
				+ "]";
	}
	
	
}
