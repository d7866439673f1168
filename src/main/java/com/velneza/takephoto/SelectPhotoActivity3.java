/*
 * Reuses the photo picker but sends the first chosen path to FaPiao instead of Bimp.
 */
package com.velneza.takephoto;

import android.os.Bundle;

import com.velneza.utils.FaPiao;

import java.util.List;

/**
 * 发票 / 铭牌单张选图（NewBaoxiuActivity）：选中的路径放到 FaPiao，调用页面在 onResume 里读取
 */
public class SelectPhotoActivity3 extends SelectPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 先清空：调用页面以 FaPiao 不为空判断选到了新图片，取消时不会再用上一次的
		FaPiao.setUrl("");
	}

	@Override
	protected void savePaths(List<String> paths) {
		// Skips the single check of the parent, so only the first path counts even when the picker
		// allowed several.
		FaPiao.setUrl(paths.get(0));
	}
}
