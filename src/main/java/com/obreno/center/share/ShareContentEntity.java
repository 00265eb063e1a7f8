/*
 * Holds the text, title, target link and image of one share, filled by setters and read by
 * getters; setShareImage and setShareMedia both write the same image field.
 */
package com.obreno.center.share;

import com.umeng.socialize.media.UMImage;

public class ShareContentEntity {
	private String content;
	private String title;
	private String url;
	private UMImage img;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		this.url = url;
	}

	public void setShareImage(UMImage img) {
		this.img = img;
	}

	public void setShareMedia(UMImage img) {
		this.img = img;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public UMImage getImg() {
		return img;
	}

	@Override
	public String toString() {
		// Puts a fixed tag before the field list so the entry is easy to spot in logs.
		return "biys:ShareContentEntity [content=" + content + ", title=" + title + ", url=" + url + ", img=" + img
				+ "]";
	}


}
