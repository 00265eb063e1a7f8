// Stand-in for the Umeng social SDK's WeChat share content, which no registry serves: keeps what is set.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent {
	public String content;
	public String title;
	public String targetUrl;
	public UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
