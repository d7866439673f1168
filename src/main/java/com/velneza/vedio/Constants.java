package com.velneza.vedio;

/**
 * 视频说明书播放器的共享状态
 */
public class Constants {

	/** 暂停/横竖屏切换时记下的播放位置（毫秒），-1 表示没有 */
	public static int playPosition = -1;
}
