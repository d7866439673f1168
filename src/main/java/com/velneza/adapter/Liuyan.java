package com.velneza.adapter;

import com.velneza.cla.Tuikuan;

/**
 * 订单留言：与退款记录字段相同（content、date、name）
 */
public class Liuyan extends Tuikuan {
}
