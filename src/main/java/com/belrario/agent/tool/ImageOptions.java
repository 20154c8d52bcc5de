/*
 * Provides one lazily created shared instance whose options method builds Universal Image Loader
 * display settings: a single placeholder for loading, empty and failed images, memory and disk
 * caching, and rounded corners.
 */
package com.belrario.agent.tool;

import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * @description 公用图片显示配置
 */
public class ImageOptions {

	static ImageOptions imageOptions;

	public static ImageOptions getInstance() {
		// The instance is created on the first call and the same one is returned afterwards.
		if (imageOptions == null) {
			imageOptions = new ImageOptions();
		}
		return imageOptions;
	}

	/**
	 * @description 图片显示方式
	 * @return
	 */
	public DisplayImageOptions options(int placeholderResId, int radius) {
		// A new options object is built on every call; new Handler() binds to the calling thread's
		// looper, so call this from a thread that has one, such as the main thread.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		// 设置图片下载期间显示的图片
				.showImageOnLoading(placeholderResId)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(placeholderResId)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(placeholderResId).handler(new Handler())
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				// 设置图片显示圆角
				.displayer(new RoundedBitmapDisplayer(radius))
				.build();
		return options;
	}
}
