package com.velneza.cla;

/**
 * 售后信息的类
 */
public class ShouHou {
}
