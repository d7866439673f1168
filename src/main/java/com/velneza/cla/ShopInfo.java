/*
 * Holds three public String fields that each start as "" and also have a getter and setter; a
 * setter can still store null, so the empty default lasts only until then.
 */
package com.velneza.cla;

public class ShopInfo {
    
    public String logo_url = "";
    public String shop_uid = "";
    public String name = "";
    public String getLogo_url() {
        return logo_url;
    }
    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }
    public String getShop_uid() {
        return shop_uid;
    }
    public void setShop_uid(String shop_uid) {
        this.shop_uid = shop_uid;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
}
