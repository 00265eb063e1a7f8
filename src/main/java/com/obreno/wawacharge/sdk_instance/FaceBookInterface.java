/*
 * Declares a Facebook integration contract whose create, save-state, result, resume, pause and
 * destroy hooks mirror an activity's lifecycle, so an implementation can be driven from an
 * activity. It also covers story publishing, sharing, login and logout, friend messaging and
 * friend listing.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.obreno.wawacharge.data.FriendsInfo;

public interface FaceBookInterface {
    
    public void onFBCreate(Activity activity, Bundle savedInstanceState);
    public void onFBSaveInstanceState(Bundle outState);
    public void onFBActivityResult(int requestCode, int resultCode, Intent data);
    public void onFBResume();
    public void onFBPause();
    public void onFBDestroy();
    public void publishStory(Activity activity, String name, String caption, String description);
    public Bitmap returnBitmap(String url);
    public void shareInFacebook(Bitmap desIcon, String orderId);
    /**
     * The login outcome is delivered to callBack rather than returned.
     */
    public void onLoginButtonListener(View listview, boolean flag,FBLoginCallBack callBack);
    public void onFBLogout();
    public void sendMessageToFriend(Activity activity, String msg);
    public FriendsInfo getFriendsList();

}
