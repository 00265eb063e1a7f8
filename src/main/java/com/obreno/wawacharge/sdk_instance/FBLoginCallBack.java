/*
 * Callback contract that hands back a secret-key string and a nickname after login.
 */
package com.obreno.wawacharge.sdk_instance;

public interface FBLoginCallBack{
    public void doCallBack(String snsIdSecretKey, String nickname);
}
