package com.velneza.vedio;

/**
 * 视频说明书：就是从没被启动过的 SurfaceViewTestActivity2，调用处（DiqiDetail）用这个名字
 */
public class SurfaceViewTestActivity extends SurfaceViewTestActivity2 {
}
