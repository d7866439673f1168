package com.velneza.easiuweb.network;

/** 与 netTask.Util 相同 */
public class Util extends com.velneza.netTask.Util {
}
