package com.velneza.cla;

/**
 * 推荐分组中的一件推荐商品
 */
public class TuiJitem extends SPitem {
}
