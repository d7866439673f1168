/*
 * Holds one record as fourteen String fields plus two public references, a SecondImage list and a
 * WeiXiuDian. The String fields have no access modifier, so outside this package they are
 * reachable only through their getters and setters. images and weiXiuDian, by contrast, can be
 * read or replaced directly from anywhere. Each String starts empty, while images and weiXiuDian
 * start null.
 */
package com.velneza.cla;

import java.util.List;

public class ErShou {
	/**
	 * status_id and zhuangtai are separate fields and neither setter changes the other, so the two
	 * can disagree if only one is set.
	 */
	String status_id = "";//状态
	String ershou_id = "";
	String zhuangtai = "";
	String xingming = "";
	String shouji = "";
	String dizhi = "";
	String pid = "";
	String lid = "";
	String xid = "";
	String pinpai = "";
	String pinlei = "";
	String xinghao = "";
	String goumai = "";
	String miaoshu = "";
	public List<SecondImage> images;
	public WeiXiuDian weiXiuDian;
	

	
	public String getStatus_id() {
		return status_id;
	}
	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}
	public String getErshou_id() {
		return ershou_id;
	}
	public void setErshou_id(String ershou_id) {
		this.ershou_id = ershou_id;
	}
	public String getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public String getXingming() {
		return xingming;
	}
	public void setXingming(String xingming) {
		this.xingming = xingming;
	}
	public String getShouji() {
		return shouji;
	}
	public void setShouji(String shouji) {
		this.shouji = shouji;
	}
	public String getDizhi() {
		return dizhi;
	}
	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getXid() {
		return xid;
	}
	public void setXid(String xid) {
		this.xid = xid;
	}
	public String getPinpai() {
		return pinpai;
	}
	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}
	public String getPinlei() {
		return pinlei;
	}
	public void setPinlei(String pinlei) {
		this.pinlei = pinlei;
	}
	public String getXinghao() {
		return xinghao;
	}
	public void setXinghao(String xinghao) {
		this.xinghao = xinghao;
	}
	public String getGoumai() {
		return goumai;
	}
	public void setGoumai(String goumai) {
		this.goumai = goumai;
	}
	public String getMiaoshu() {
		return miaoshu;
	}
	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}
	/**
	 * Returns the stored list, or null if none was set. The list is not copied, so changes made
	 * through it show up here.
	 */
	public List<SecondImage> getImages() {
		return images;
	}
	public void setImages(List<SecondImage> images) {
		this.images = images;
	}
	public WeiXiuDian getWeiXiuDian() {
		return weiXiuDian;
	}
	public void setWeiXiuDian(WeiXiuDian weiXiuDian) {
		this.weiXiuDian = weiXiuDian;
	}
	
}
