package com.velneza.takephoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图的共享状态：选图页写入，报修 / 二手页面在 onResume 里读取
 */
public class Bimp {

	/** 最多可选的图片张数 */
	public static int total = 9;

	/** 已选图片的本地路径（二手编辑时也放服务器上的图片地址） */
	public static List<String> bmp = new ArrayList<String>();

	/** 单选模式（extra "single"）选中的那一张图片的路径 */
	public static String icon;

	public static String getIcon() {
		return icon;
	}
}
