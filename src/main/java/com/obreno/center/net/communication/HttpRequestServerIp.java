/*
 * Fetches the game server address over HTTP. It posts a small binary request built from the sp and
 * op config values, reads four addresses from the reply, and picks one by network type and mobile
 * operator. The public entry tries the whole exchange twice. It returns null when both attempts
 * fail or when the pick equals the address already in use.
 */
package com.obreno.center.net.communication;

import android.content.Context;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.filter.MsgLogonDataFilter;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.net.model.MobileUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;

import java.io.IOException;

/**
 * 请求IP发请求
 * 
 */
public class HttpRequestServerIp {

  /**
   * 请求IP地址，失败时再请求一次
   */
  public static synchronized String getServerIPByHttp() {
    // Both static methods lock the class, so concurrent callers queue and the nested call
    // re-enters the same lock.
    String str = null;
    LogWawa.i("netconnstate--newIP1");
    str = getServerIPByHttp1();
    if (str != null) {
      LogWawa.i("netconnstate--http-requestIp:" + str);
    } else {
      LogWawa.i("netconnstate--newIP2");
      str = getServerIPByHttp1();
      if (str != null) {
        LogWawa.i("netconnstate--http-requestIp:" + str);
      } else {
        LogWawa.i("netconnstate--http-requestIp==null");
        str = null;
      }
    }
    return str;
  }


  /**
   * 请求IP地址
   */
  private static synchronized String getServerIPByHttp1() {
    // Body layout is three fixed bytes, sp as a 4-byte int, then op as a short. A missing or
    // non-numeric sp or op throws NumberFormatException here, outside the try.
    String netSock = null;
    

    // 获取游戏服务器IP地址
    HttpRequest req = new HttpRequest(
        CommunicationProxy.SERVER_HTTP + "/handler/requestAddress", "POST",
        null, null);
    req.setRequestProperty("Content-Type", "application/octet-stream");
    BytesWriter data = new BytesWriter();
    data.write(new byte[] { 18, 1, 3 });
    int sp = Integer.parseInt(Config.get("sp"));
    data.writeInt(sp);
    short op = Short.valueOf(Config.get("op"));
    data.writeShort(op);
    byte[] packData = data.toByteArray();
    req.setPostData(packData);
    byte[] receivData = null;
    // Every send failure is printed and leaves receivData null, which makes the result null so the
    // caller retries.
    try {
      receivData = ConnectorHelper.sendHttpRequest(SystemApplication.getCurrentApplication().getBaseContext(), req);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }catch (Throwable e) {
        e.printStackTrace();
      }
    if (receivData != null) {
      netSock = splitDataToMsg(receivData);
    }

    return netSock;
  }

  
  /**
   * 解析服务器返回的地址信息，按当前网络选出游戏服务器地址
   * 
   * @param data
   *            服务器返回的数据
   */
  private static String splitDataToMsg(byte[] data) {
	String netSock = null;
	if(data==null)
		return null;
	LogWawa.i("netconnstate--httpRequest--msg=" + MobileUtil.byte2hexMax2K(data));
    BytesReader req = new BytesReader(data);
    // Only the server-IP message type is parsed; any other type leaves netSock null.
    int msgType=req.readInt3();
    if (msgType == MsgLogonDataFilter.MSG_SERVER_IP) {//请求到ip地址
    	String addressOfWap=req.readUTF();
    	String addressOfCMCC=req.readUTF();
    	String addressOfCUCC=req.readUTF();
    	String addressOfCTCC=req.readUTF();
    	LogWawa.i("netconnstate--httpRequest--addressOfWap:"+addressOfWap+"--addressOfCMCC:"+addressOfCMCC+"--addressOfCUCC:"+addressOfCUCC+"--addressOfCTCC:"+addressOfCTCC);
	    	Context ctx=SystemApplication.getCurrentApplication().getBaseContext();
	    	// On mobile data with none of the three operators matched, no address is chosen.
	    	if(PhoneTool.isMobileConnected(ctx)){//移动数据网络
	    		if(PhoneTool.isLTOperator(ctx)){//联通运营商
	    			netSock = addressOfCUCC;
	    		}else if(PhoneTool.isDXOperator(ctx)){//电信运营商
	    			netSock = addressOfCTCC;
	    		}else if(PhoneTool.isYDOperator(ctx)){//移动
	    			netSock = addressOfCMCC;
	    		}
	    	}
	    	// Wi-Fi overrides the operator choice and always takes the fourth (CTCC) address.
	    	if(PhoneTool.checkNetState(ctx).equals("wifi")){//WiFi网络
	    		netSock = addressOfCTCC;
	    	}
     }
    if (netSock==null||CommunicationProxy.SERVER_NETSOCKET.equals("socket://" + netSock)) {
    	LogWawa.i("netconnstate--http-requestIp--netSock=null");
        netSock = null;
    }else{
    	LogWawa.i("netconnstate--http-requestIp--netSock="+netSock);
    }
     return netSock;
}
}
