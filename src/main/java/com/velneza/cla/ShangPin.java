/*
 * Holds one record of mutable data in public fields, each also reachable through a getter and
 * setter pair, so writing either way changes the same state. No method checks or converts
 * anything: number-like values such as jiage_min and shoucang_count stay String, and every setter
 * stores exactly the reference it is given.
 */
package com.velneza.cla;

import java.util.List;

public class ShangPin {
    
    /**
     * Every field except is_shoucang has no initializer, so the String and List fields read null
     * until something sets them.
     */
    public String tid;
    public String item_id;
    public String name;
    public String first_img_url;
    /**
     * jiage_min and jiage_max are separate Strings, and nothing keeps them in order, so a caller
     * comparing them must parse both first.
     */
    public String jiage_min;
    public String jiage_max;
    public String jieshao;
    public String shoucang_count;
    public String pingjia_count;
    public String shop_uid;
    /**
     * The only primitive field; it starts false, so a fresh object reads as false rather than
     * null.
     */
    public boolean is_shoucang = false;
    public String share_url;
    public String src_uid;
    public String jingdu;
    public String weidu;
    /**
     * The three List<String> fields start null, so callers must null-check before iterating.
     */
    public List<String> label;
    public List<String> pingjia;
    public List<String> images;
    /**
     * pingJias holds PingJia objects and is a separate field from the List<String> pingjia;
     * getPingjia and getPingJias differ only in letter case.
     */
    public List<PingJia> pingJias;

    public String getPingjia_count() {
        return pingjia_count;
    }

    public void setPingjia_count(String pingjia_count) {
        this.pingjia_count = pingjia_count;
    }

    public List<PingJia> getPingJias() {
        return pingJias;
    }

    public void setPingJias(List<PingJia> pingJias) {
        this.pingJias = pingJias;
    }

    public String getShop_uid() {
        return shop_uid;
    }

    public void setShop_uid(String shop_uid) {
        this.shop_uid = shop_uid;
    }

    public String getJingdu() {
        return jingdu;
    }

    public void setJingdu(String jingdu) {
        this.jingdu = jingdu;
    }

    public String getWeidu() {
        return weidu;
    }

    public void setWeidu(String weidu) {
        this.weidu = weidu;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getPingjia() {
        return pingjia;
    }

    public void setPingjia(List<String> pingjia) {
        this.pingjia = pingjia;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getJieshao() {
        return jieshao;
    }

    public void setJieshao(String jieshao) {
        this.jieshao = jieshao;
    }

    public String getShoucang_count() {
        return shoucang_count;
    }

    public void setShoucang_count(String shoucang_count) {
        this.shoucang_count = shoucang_count;
    }

    /**
     * The boolean getter uses the "is" prefix on top of the field name, giving the bean property
     * name is_shoucang.
     */
    public boolean isIs_shoucang() {
        return is_shoucang;
    }

    public void setIs_shoucang(boolean is_shoucang) {
        this.is_shoucang = is_shoucang;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getSrc_uid() {
        return src_uid;
    }

    public void setSrc_uid(String src_uid) {
        this.src_uid = src_uid;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_img_url() {
        return first_img_url;
    }

    public void setFirst_img_url(String first_img_url) {
        this.first_img_url = first_img_url;
    }

    public String getJiage_min() {
        return jiage_min;
    }

    public void setJiage_min(String jiage_min) {
        this.jiage_min = jiage_min;
    }

    public String getJiage_max() {
        return jiage_max;
    }

    public void setJiage_max(String jiage_max) {
        this.jiage_max = jiage_max;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
