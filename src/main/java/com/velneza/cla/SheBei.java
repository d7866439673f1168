/*
 * Holds one record of mutable data as public fields, each also reachable through a getter and
 * setter pair. Most fields are Strings that start as "" rather than null. The exceptions are
 * g_uids, which starts null, and vedio, which starts as its own new Vedio. Yes/no style values
 * such as is_baoyang, is_ebook and is_weixiu are kept as Strings, so tests on them are string
 * comparisons. Several fields are declared after the accessors that use them, which Java allows
 * for instance fields read inside methods.
 */
package com.velneza.cla;

import java.util.List;

public class SheBei {
    
    /**
     * The "" defaults hold only until a setter is passed null, since no setter rejects or replaces
     * null.
     */
    public String did = "";
    public String beizhu_name = "";
    /**
     * pid, lid and xid each have a matching _name field below; they are stored on their own, and
     * nothing keeps an id and its name in step.
     */
    public String pid = "";
    public String lid = "";
    public String xid = "";

    public String pid_name = "";
    public String lid_name = "";
    public String xid_name = "";
    /**
     * This field has no initializer, unlike the Strings around it, so getG_uids returns null on a
     * fresh object.
     */
    public List<String> g_uids;
    
    public String goumai = "";
    
    public String last_weixiu = "";
    
    public String wxbx_jiezhi = "";
    
    /**
     * This flag and the other is_ fields are Strings, not booleans, so "" on a fresh object is a
     * third state next to whatever values callers store.
     */
    public String is_baoyang = "";
    
    public String last_baoyang = "";

    public String getFapiao_url() {
        return fapiao_url;
    }

    public void setFapiao_url(String fapiao_url) {
        this.fapiao_url = fapiao_url;
    }

    public String getMingpai_url() {
        return mingpai_url;
    }

    public void setMingpai_url(String mingpai_url) {
        this.mingpai_url = mingpai_url;
    }

    public String getZhouqi() {
        return zhouqi;
    }

    public void setZhouqi(String zhouqi) {
        this.zhouqi = zhouqi;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    /**
     * These fields are declared after the accessors that read them; moving them would not change
     * behaviour.
     */
    public String fapiao_url = "";
    public String mingpai_url = "";
    public String zhouqi = "";
    public String bid = "";
    public String zhuangtai = "";
    
    public String tuijian_baoyang = "";
    
    public String tip_tianshu = "";
    
    public String tip_xiangmu = "";
    
    public String is_ebook = "";
    
    public String ebook_url = "";

    /**
     * This String flag uses a get prefix, unlike ShangPin's boolean isIs_shoucang, because only
     * boolean getters take the is prefix.
     */
    public String getIs_weixiu() {
        return is_weixiu;
    }

    public void setIs_weixiu(String is_weixiu) {
        this.is_weixiu = is_weixiu;
    }

    public String is_weixiu="";

    public String getAllow_weizhi() {
        return allow_weizhi;
    }

    public void setAllow_weizhi(String allow_weizhi) {
        this.allow_weizhi = allow_weizhi;
    }

    public String getAllow_online_pay() {
        return allow_online_pay;
    }

    public void setAllow_online_pay(String allow_online_pay) {
        this.allow_online_pay = allow_online_pay;
    }

    /**
     * The price is kept as a String with no parsing, so any arithmetic needs a conversion by the
     * caller.
     */
    public String getOnline_pay_jiage() {
        return online_pay_jiage;
    }

    public void setOnline_pay_jiage(String online_pay_jiage) {
        this.online_pay_jiage = online_pay_jiage;
    }

    public String getStamp_wancheng() {
        return stamp_wancheng;
    }

    public void setStamp_wancheng(String stamp_wancheng) {
        this.stamp_wancheng = stamp_wancheng;
    }

    public String getWeixiu_cuoshi() {
        return weixiu_cuoshi;
    }

    public void setWeixiu_cuoshi(String weixiu_cuoshi) {
        this.weixiu_cuoshi = weixiu_cuoshi;
    }

    public String getBx_riqi() {
        return bx_riqi;
    }

    public void setBx_riqi(String bx_riqi) {
        this.bx_riqi = bx_riqi;
    }

    public String getBx_fanwei() {
        return bx_fanwei;
    }

    public void setBx_fanwei(String bx_fanwei) {
        this.bx_fanwei = bx_fanwei;
    }

    public String getErshou_id() {
        return ershou_id;
    }

    public void setErshou_id(String ershou_id) {
        this.ershou_id = ershou_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String allow_weizhi = "";
    public String allow_online_pay = "";
    public String online_pay_jiage = "";
    public String stamp_wancheng = "";
    public String weixiu_cuoshi = "";
    public String bx_riqi = "";
    public String bx_fanwei = "";
    public String ershou_id = "";
    /**
     * The timestamp is a raw String; nothing here parses or checks its format.
     */
    public String timestamp = "";
    public String is_video_book = "";

    public String getIs_video_book() {
        return is_video_book;
    }

    public void setIs_video_book(String is_video_book) {
        this.is_video_book = is_video_book;
    }

    public Vedio getVedio() {
        return vedio;
    }

    public void setVedio(Vedio vedio) {
        this.vedio = vedio;
    }

    /**
     * Each new SheBei builds its own instance here, so getVedio is non-null until setVedio stores
     * null. Passing one instance to two objects makes them share it.
     */
    public Vedio vedio = new Vedio();

    /**
     * Returns the stored list or null, since g_uids has no initializer.
     */
    public List<String> getG_uids() {
        return g_uids;
    }

    public void setG_uids(List<String> g_uids) {
        this.g_uids = g_uids;
    }
    
    public String getDid() {
        return did;
    }
    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }
    public void setDid(String did) {
        this.did = did;
    }
    public String getBeizhu_name() {
        return beizhu_name;
    }
    public void setBeizhu_name(String beizhu_name) {
        this.beizhu_name = beizhu_name;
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
    public String getPid_name() {
        return pid_name;
    }
    public void setPid_name(String pid_name) {
        this.pid_name = pid_name;
    }
    public String getLid_name() {
        return lid_name;
    }
    public void setLid_name(String lid_name) {
        this.lid_name = lid_name;
    }
    public String getXid_name() {
        return xid_name;
    }
    public void setXid_name(String xid_name) {
        this.xid_name = xid_name;
    }
    public String getGoumai() {
        return goumai;
    }
    public void setGoumai(String goumai) {
        this.goumai = goumai;
    }
    public String getLast_weixiu() {
        return last_weixiu;
    }
    public void setLast_weixiu(String last_weixiu) {
        this.last_weixiu = last_weixiu;
    }
    public String getWxbx_jiezhi() {
        return wxbx_jiezhi;
    }
    public void setWxbx_jiezhi(String wxbx_jiezhi) {
        this.wxbx_jiezhi = wxbx_jiezhi;
    }
    public String getIs_baoyang() {
        return is_baoyang;
    }
    public void setIs_baoyang(String is_baoyang) {
        this.is_baoyang = is_baoyang;
    }
    public String getLast_baoyang() {
        return last_baoyang;
    }
    public void setLast_baoyang(String last_baoyang) {
        this.last_baoyang = last_baoyang;
    }
    public String getTuijian_baoyang() {
        return tuijian_baoyang;
    }
    public void setTuijian_baoyang(String tuijian_baoyang) {
        this.tuijian_baoyang = tuijian_baoyang;
    }
    public String getTip_tianshu() {
        return tip_tianshu;
    }
    public void setTip_tianshu(String tip_tianshu) {
        this.tip_tianshu = tip_tianshu;
    }
    public String getTip_xiangmu() {
        return tip_xiangmu;
    }
    public void setTip_xiangmu(String tip_xiangmu) {
        this.tip_xiangmu = tip_xiangmu;
    }
    public String getIs_ebook() {
        return is_ebook;
    }
    public void setIs_ebook(String is_ebook) {
        this.is_ebook = is_ebook;
    }
    public String getEbook_url() {
        return ebook_url;
    }
    public void setEbook_url(String ebook_url) {
        this.ebook_url = ebook_url;
    }

    public String getIssupplies() {
        return issupplies;
    }

    public void setIssupplies(String issupplies) {
        this.issupplies = issupplies;
    }

    /**
     * Declared after its accessors and defaulting to "", like isexpire below.
     */
    public String issupplies="";

    public String getIsexpire() {
        return isexpire;
    }

    public void setIsexpire(String isexpire) {
        this.isexpire = isexpire;
    }

    public String isexpire="";

}
