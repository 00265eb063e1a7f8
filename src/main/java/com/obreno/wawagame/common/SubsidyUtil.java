/*
 * Tracks a timed chip subsidy and drives the subsidy dialog. createSubsidyTimer saves the offered
 * wait time with a server-time stamp and works out how much wait remains. It then shows the lost
 * view, the take-chip view or a countdown view. For a countdown, a daemon Timer ticks once per
 * second under the instance lock until the wait reaches zero and marks the chips takeable. Callers
 * poll IsTackChip, isHadChip, getChipValue and getTime_second for the current state.
 */
package com.obreno.wawagame.common;

import android.app.Activity;

import com.obreno.center.SystemApplication;
import com.obreno.center.location.DateUtilsWawa;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawagame.gameview.dialog.SubsidyNewDialog;

import java.util.Timer;
import java.util.TimerTask;

public class SubsidyUtil {
	private SubsidyUtil(){
		
	}
	public static SubsidyUtil getInstance(){
		if(instance==null){
			instance=new SubsidyUtil();
		}
		return instance;
	}
	/** 创建救济金的定时器 */
	public synchronized void createSubsidyTimer(int time, int chipvalue) {
		LogWawa.i("biys:subsidy time=" + time + " ;chipvalue=" + chipvalue);
		// A wait length different from the stored one counts as a new offer: its length and the
		// current server time are saved, and the full wait is used. The same length again counts
		// as a resumed offer, so the seconds elapsed since the saved stamp are subtracted; e.g. 60
		// stored and called 25 s later gives 35, while 90 s later gives -30, clamped to 0.
		if (ConfigUtil.getIntValue(mActivity,
				"KEY_SUBIDY_TIMER_SECOND") != time) {// 是新的定时器，更新时间
			LogWawa.i("createSubsidyTimer--setvalue");
			ConfigUtil.setValue(mActivity,
					"KEY_SUBIDY_TIMER_SECOND", time);
			ConfigUtil.setValue(mActivity, "KEY_SUBIDY_TIMER_TIME",
					DateUtilsWawa.getServerTimeLong());
		}
		else{
			if(time>0){
				int mDu=(int)((DateUtilsWawa.getServerTimeLong()-ConfigUtil.getLongValue(mActivity,
						"KEY_SUBIDY_TIMER_TIME"))/1000);
				time=time-mDu;
				LogWawa.i("createSubsidyTimer--time="+time+";Du="+DateUtilsWawa.getServerTimeLong()+";mDu="+ConfigUtil.getLongValue(mActivity,
						"KEY_SUBIDY_TIMER_TIME"));
				if(time<0){
					time=0;
				}
			}
			
		}
		chipValue = chipvalue;
		// A negative time reaches here only when it arrives as a new or repeated negative value,
		// since the resumed path clamps at zero.
		if (time < 0) {// 剩余时间小于0，显示失效界面
			isHadChip = false;
			ChargeMenuData menu = (ChargeMenuData) ChargeData.getInstance()
					.getValue("charge_q");
			SubsidyNewDialog.getInstance().show(
					SubsidyNewDialog.SubsidyNewType.LOST, menu);
			SubsidyNewDialog.getInstance().showLost();
		} else {// 可以领取检筹码了
			isHadChip=true;
			if (time == 0) {// 不用等待
				isTackChip = true;
				this.time = 0;
				ChargeMenuData menu = (ChargeMenuData) ChargeData.getInstance()
						.getValue("charge_q");
				SubsidyNewDialog.getInstance().show(
						SubsidyNewDialog.SubsidyNewType.NORMOL, menu);
				SubsidyNewDialog.getInstance().showSubsidyTackchip();
			} else {// 需要等待时间
				isTackChip = false;
				ChargeMenuData menu = (ChargeMenuData) ChargeData.getInstance()
						.getValue("charge_q");
				SubsidyNewDialog.getInstance().show(
						SubsidyNewDialog.SubsidyNewType.NORMOL, menu);
				SubsidyNewDialog.getInstance().showSubsidyClock();
				this.time = time;
				// A running timer is reused: only this.time is reset, and the existing task keeps
				// counting down from the new value.
				if (timer == null) {
					timer = new Timer(true);
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							synchronized (SubsidyUtil.this) {
							// time_second is copied before the decrement, so it trails the
							// countdown by one tick.
							if(!isTackChip)
								time_second=SubsidyUtil.this.time;
							if (SubsidyUtil.this.time > 0){
								SubsidyUtil.this.time--;
						
								isTackChip=false;
							}
							else{
								// At zero the chips become takeable and the timer cancels itself;
								// clearing the field lets a later call start a fresh timer.
								isTackChip=true;
								if (timer != null) {
									timer.cancel();
									timer = null;
								}
							}
								
							}
						}
					};
					if (timer != null) {
						timer.schedule(task, 1000, 1000);
					}
				}
			}
		}
	}

	
	public boolean IsTackChip(){
		return isTackChip;
	}
	/**
	 * 得到救济金
	 * @return 是否有救济金
	 */
	public boolean isHadChip() {
		return isHadChip;
	}
	public void setHadChip(boolean isHadChip){
		this.isHadChip=isHadChip;
	}
	/**得到救济金筹码数量*/
	public int getChipValue() {
		return chipValue;
	}
	
	public int getTime_second() {
		return time_second;
	}
	
	/**
	 * mActivity and mIViewCallManager are read when the single instance is built, so an activity
	 * must exist at that point.
	 */
	private static SubsidyUtil instance;
	private ViewSystem.IViewCallManager mIViewCallManager = ViewSystem.getInstance()
			.getViewCallProxy();
	private Activity mActivity = SystemApplication.getCurrentApplication()
			.getActivity();
	private volatile int time_second=0;
	private boolean isHadChip;
	private volatile boolean isTackChip; //可以领取筹码了
	private Timer timer;
	private int time;
	private int chipValue;
}
