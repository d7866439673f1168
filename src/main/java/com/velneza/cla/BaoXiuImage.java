package com.velneza.cla;

/**
 * 报修上传的一个文件：name 为字段名（如 files[fapiao]），mess 为本地文件路径
 */
public class BaoXiuImage extends Param {

	public BaoXiuImage(String name, String mess) {
		super(name, mess);
	}
}
