package com.velneza.cla;

/**
 * Unlike the other holders, its fields are package-private and have no defaults, so they are null
 * until set and code outside com.velneza.cla must use the accessors.
 */
public class SupplieItem {

    String sname;
    String suplid;
    String isred;
    String buyurl;
    String change;
    String nextime;

    public String getSuplid() {
        return suplid;
    }

    public void setSuplid(String suplid) {
        this.suplid = suplid;
    }

    public String getIsred() {
        return isred;
    }

    public void setIsred(String isred) {
        this.isred = isred;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getNextime() {
        return nextime;
    }

    public void setNextime(String nextime) {
        this.nextime = nextime;
    }
}
