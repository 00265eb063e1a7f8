/*
 * An AnimationDrawable that loops, without stopping, through the drawables ImageCache.getDrawables
 * returns for one resource.
 */
package com.gallania.texaspoker.animation;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.obreno.center.resource.ImageCache;
import com.obreno.wawacharge.R;

//抽奖结果闪光动画
public class StarShiningAnimation extends AnimationDrawable {

	private Drawable[] stars;	// 闪光动画集合
	
	public StarShiningAnimation(Activity mActivity, ImageCache mImageCache) {
		//初始化动画集合
		stars = mImageCache.getDrawables(R.drawable.dialog_award_animate_stars, 1,2, 1.0F, true);
		//添加每帧动画
		for (int i = 0; i < stars.length; i++) {
			// Each frame shows for 200 ms, so one cycle lasts 200 ms times stars.length; two
			// frames give 400 ms.
			addFrame(stars[i], 200);
		}
		//设置循环
		setOneShot(false);
	}

}
