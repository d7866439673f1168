/*
 * Holds a review's id, cbody, dccou, dzcou, isdz, timestamp, uid and name as strings, each
 * starting empty, with getters and setters.
 */
package com.velneza.cla;

/**
 * 电器点评：一条用户评论（id 为 data 对象里的键）
 */
public class Comment {

	public String id = "";
	public String cbody = "";
	/**
	 * dccou and dzcou are text, so comparing or incrementing them needs parsing first; the empty
	 * default does not parse as a number.
	 */
	public String dccou = "";
	public String dzcou = "";
	public String isdz = "";
	public String timestamp = "";
	/**
	 * Has a setter but no getter; read it through the public field.
	 */
	public String uid = "";
	public String name = "";

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCbody() {
		return cbody;
	}
	public void setCbody(String cbody) {
		this.cbody = cbody;
	}
	public String getDccou() {
		return dccou;
	}
	public void setDccou(String dccou) {
		this.dccou = dccou;
	}
	public String getDzcou() {
		return dzcou;
	}
	public void setDzcou(String dzcou) {
		this.dzcou = dzcou;
	}
	public String getIsdz() {
		return isdz;
	}
	public void setIsdz(String isdz) {
		this.isdz = isdz;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
