package com.velneza.parser;

/**
 * 解析品牌列表（/u/product/list/pinpai），格式与品类列表相同
 */
public class PinPaiParser extends PinLeiParser {
}
