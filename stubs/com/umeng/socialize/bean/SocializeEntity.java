// Stand-in for the Umeng social SDK's share entity, which no registry serves: holds the content given.
package com.umeng.socialize.bean;

public class SocializeEntity {
	public String shareContent;
	public Object shareMedia;
}
