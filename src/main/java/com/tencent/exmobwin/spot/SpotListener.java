package com.tencent.exmobwin.spot;

/**
 *
 * 插屏广告回调接口
 *
 */
public interface SpotListener {
	/**
	 * 当插屏广告关闭时回调此函数
	 */
	void onSpotActivityFinished();
}
