/*
 * Holds five public String fields that each start as "" and each have a getter and setter. Nothing
 * checks the values. status and the chuli_ fields are set on their own, so nothing keeps them
 * consistent, and any setter can store null in place of the empty default.
 */
package com.velneza.cla;

public class Tousu {
    
    public String content = "";
    public String status = "";
    public String chuli_name = "";
    public String chuli_jieguo = "";
    public String chuli_shijian = "";
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getChuli_name() {
        return chuli_name;
    }
    public void setChuli_name(String chuli_name) {
        this.chuli_name = chuli_name;
    }
    public String getChuli_jieguo() {
        return chuli_jieguo;
    }
    public void setChuli_jieguo(String chuli_jieguo) {
        this.chuli_jieguo = chuli_jieguo;
    }
    public String getChuli_shijian() {
        return chuli_shijian;
    }
    public void setChuli_shijian(String chuli_shijian) {
        this.chuli_shijian = chuli_shijian;
    }
    
    
}
