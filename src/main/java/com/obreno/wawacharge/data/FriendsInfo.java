package com.obreno.wawacharge.data;

/**
 * Facebook好友列表，FaceBookInterface.getFriendsList返回；没有调用方读取其内容
 */
public class FriendsInfo {
}
