package com.velneza.ui;

/**
 * 二手处理页面：就是从没被启动过的 SecondHand2，调用处都用这个名字
 */
public class SecondHand extends SecondHand2 {
}
