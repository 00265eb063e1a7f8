// Stand-in for the Umeng social SDK's WeChat Moments share content, which no registry serves: keeps what is set.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends WeiXinShareContent {
	public void setShareMedia(UMImage image) {
		this.image = image;
	}
}
