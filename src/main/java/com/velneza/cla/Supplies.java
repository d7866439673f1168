/*
 * Groups three package-private Strings with no initializer, which read null until set, plus a list
 * of SupplieItem entries. The list starts as an empty ArrayList, so getItems is non-null on a
 * fresh object.
 */
package com.velneza.cla;

import java.util.ArrayList;
import java.util.List;

public class Supplies {

    String xinghao;
    String buydate;
    String beizhu;
    /**
     * setItems swaps the list reference outright, and getItems returns that same list, so items
     * added through it change this object.
     */
    List<SupplieItem> items=new ArrayList<>();

    public String getXinghao() {
        return xinghao;
    }

    public void setXinghao(String xinghao) {
        this.xinghao = xinghao;
    }

    public String getBuydate() {
        return buydate;
    }

    public void setBuydate(String buydate) {
        this.buydate = buydate;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public List<SupplieItem> getItems() {
        return items;
    }

    public void setItems(List<SupplieItem> items) {
        this.items = items;
    }
}
