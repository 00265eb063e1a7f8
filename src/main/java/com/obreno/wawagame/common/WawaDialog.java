/*
 * Base dialog that ties its lifetime to the game message dispatcher and to app foreground and
 * background changes. init, run by each constructor, registers with ViewSystem and ExcuteMsg,
 * starts an ActiviyStateListener and creates an ImageCache; the wrapped dismiss listener and the
 * error listener undo all of that. Going to the background dismisses with hiddenInBackground set
 * so teardown is skipped, and the foreground handler shows the dialog again. setDialogSize scales
 * a design size to the screen.
 */
package com.obreno.wawagame.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.message.MessageManager;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ActiviyStateListener;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.BaseWawaDialog;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawagame.common.base.BBaseWawaDialog;
import com.obreno.wawagame.gameview.dialog.LoadingDialog;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_BankChargeList;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.obreno.wawagame.msg.receive.Message_DPEnterPlayer;
import com.obreno.wawagame.msg.receive.Message_DPGameOver;
import com.obreno.wawagame.msg.receive.Message_DPGameStart;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.receive.Message_DPOpenCard;
import com.obreno.wawagame.msg.receive.Message_DPOutCard;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.obreno.wawagame.msg.receive.Message_DPSysNotifyUser;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.receive.Message_DPTableList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.receive.Message_PlayRecord;
import com.obreno.wawagame.msg.receive.Message_SysMsgList;
import com.obreno.wawagame.msg.send.Message_DPUserAction;
import com.obreno.wawapak.view.PercentageLayout;

/**
 * Registers for message and activity-state callbacks on construction. It unregisters them and
 * recycles its image cache on dismiss or error, but not on the dismiss for the background. Every
 * message callback here is empty so subclasses override only what they need.
 */
public class WawaDialog extends BBaseWawaDialog implements ExcuteMsg.ReceiveCallback {

	/**
	 * Caller's dismiss listener; init installs one that sets isDismiss, and any later
	 * setOnDismissListener call replaces it, after which a dismiss no longer sets isDismiss.
	 */
	private DialogInterface.OnDismissListener mOnDismissListener;
	/**
	 * Wrapper actually registered with the base dialog; it calls mOnDismissListener and then tears
	 * down.
	 */
	private DialogInterface.OnDismissListener listener;
	private ActiviyStateListener activiyStateListener;
	/**
	 * The background and configuration handlers check this so they do not act on a dialog that was
	 * already really dismissed.
	 */
	private boolean isDismiss = false;
	/**
	 * When false the dialog ignores background, foreground and configuration changes.
	 */
	private boolean enterBackgroundHide= true;
	/**
	 * True while the dialog is dismissed only because the app went to the background.
	 */
	private boolean hiddenInBackground = false;
	
	public WawaDialog(Activity context, int theme) {
		super(context, theme);
		init();
	}

	public WawaDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}
	
	public WawaDialog(Activity context) {
		super(context);
		init();
	}
	
	@Override
	public void show() {
	    // Shows only while the owning activity exists and is not finishing; any exception from
	    // showing is printed and swallowed, so callers get no signal that it failed.
	    try {
	        if(mActivity!=null&&!mActivity.isFinishing()){
	            super.show();
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	protected ImageCache mImageCache;
	private void init() {
		LogWawa.i("biys:初始化WawaDialog" + this);
		regMsg();
		mImageCache = ImageCache.create(mActivity);
		
		// This goes through the overridden setOnDismissListener, so it becomes mOnDismissListener
		// inside the teardown wrapper.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				isDismiss = true;
			}
		});
		
		// The error path runs the same teardown as a real dismiss but ignores hiddenInBackground
		// and does not set isDismiss.
		setOnErrorListener(new BaseWawaDialog.OnErrorListener() {

			@Override
			public void onError() {
				LogWawa.i("biys:销毁WawaDialog_error" + this);
				if (mOnDismissListener != null) {
					mOnDismissListener.onDismiss(WawaDialog.this);
				}
				unregMsg();
				if (mImageCache != null) {
					mImageCache.recycle();
				}
				mImageCache = null;
			}
		});
	}

	/**
	 * Width and height are design sizes relative to PercentageLayout's base and are scaled by
	 * screen-to-base ratios; a value equal to the real screen width or height is used as is. With
	 * isHeightAdapter the width also uses the height ratio, so proportions follow the height: if
	 * the screen is twice the base height, 300 by 200 becomes 600 by 400.
	 */
	protected void setDialogSize(int width, int height, boolean isHeightAdapter) {
		Window dialogWindow = getWindow();
		// FLAG_FULLSCREEN keeps the status bar hidden while this window is up.
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		float heightScale = Config.getScreenHeight(mActivity)/ PercentageLayout.baseHeight;
		float widthScale = Config.getScreenWidth(mActivity)/ PercentageLayout.baseWidth;
		if (width == Config.getScreenWidth(mActivity)) {
			lp.width = Config.getScreenWidth(mActivity); 
			lp.height = width;
		} else {
			if (isHeightAdapter) {
				lp.width = (int) (width * heightScale);
			} else {
				lp.width = (int) (width * widthScale);
			}
		}
		if (height == Config.getScreenHeight(mActivity)) {
			lp.height = height;
		} else {
			// Height is scaled by the height ratio whatever isHeightAdapter says.
			lp.height = (int) (height * heightScale);
		}
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	/**
	 * Registers with the view system and the message dispatcher, then listens for app state
	 * changes; unregMsg undoes each step.
	 */
	private void regMsg() {
		ViewSystem.getInstance().registerItemProxy(this);
		ExcuteMsg.getInstance().addReceiveCallback(this);
		LogWawa.i("WawaDialog =================== regMsg:" + this);
		activiyStateListener = new ActiviyStateListener(mActivity);
		activiyStateListener.begin(new ActiviyStateListener.IActivityStateListener() {
			@Override
			public void applicationDidEnterForeground() {
				try {
                    // Posts to the UI thread because show must run there; an exception, such as
                    // having no current activity, is logged and ignored.
                    SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            // LoadingDialog instances are never shown again on return to the
                            // foreground, and clearing hiddenInBackground first lets a later
                            // dismiss run the full teardown.
                            if (!isShowing() && !isShowing()&&!(WawaDialog.this instanceof LoadingDialog) && enterBackgroundHide) {
                                LogWawa.i("biys:wawadialog dialog enter foreground.");
                                hiddenInBackground = false;
                                show();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogWawa.e("biys:wawadialog dialog enter foreground exception = " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
			}

			@Override
			public void applicationDidEnterBackground() {
			    SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Only a dialog that is showing and not really dismissed is hidden;
                        // hiddenInBackground is set before dismiss so the wrapper skips the
                        // teardown and keeps the callbacks registered.
                        if (!isDismiss && isShowing()&&enterBackgroundHide) {
                            LogWawa.i("biys:wawadialog dialog enter background.");
                            // Dismissing here keeps the callbacks and the image cache, so
                            // the dialog can show again in the foreground.
                            hiddenInBackground = true;
                            dismiss();
                        }
                    } 
                });
			}

			@Override
			public void applicationOnconfigurationChanged() {
			    // Runs on the calling thread and dismisses without setting hiddenInBackground, so
			    // a configuration change fully tears the dialog down.
			    if (!isDismiss && isShowing()&&enterBackgroundHide) {
                    dismiss();
                }
			}
		});
	}
	
	/**
	 * Both the dismiss wrapper and the error listener call this; it needs activiyStateListener,
	 * which regMsg creates.
	 */
	private void unregMsg() {
		LogWawa.i("WawaDialog =================== unregMsg:" + this);
		ViewSystem.getInstance().unregisterItemProxy(WawaDialog.this);
		ExcuteMsg.getInstance().removeReceiveCallback(WawaDialog.this);
		activiyStateListener.unregisterListener();
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mOnDismissListener = listener;
		this.listener = new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				LogWawa.i("biys:销毁WawaDialog" + WawaDialog.this);
				if (hiddenInBackground) {
					return;
				}
				if (mOnDismissListener != null) {
					mOnDismissListener.onDismiss(dialog);
				}
				unregMsg();
				if (mImageCache != null) {
					mImageCache.recycle();
				}
				// Nulled so a later error or dismiss finds no cache and does not recycle it again.
				mImageCache = null;
			}
		};
		super.setOnDismissListener(this.listener);
	}

	/**
	 * ExcuteMsg delivers messages to these methods only between init and teardown, while this
	 * dialog is registered.
	 */
	@Override
	public void message_DPTableDetail(
			Message_DPTableDetail message_DPTableDetail) {

	}

	@Override
	public void message_DPUserInfo(Message_DPUserInfo message_DPUserInfo) {

	}

	@Override
	public void message_DPBuddyList(Message_DPBuddyList message_DPBuddyList) {

	}

	@Override
	public void message_DPRoomList(Message_DPRoomList message_DPRoomList) {

	}

	@Override
	public void message_DPTableList(Message_DPTableList message_DPTableList) {

	}

	@Override
	public void message_DPEnterPlayer(Message_DPEnterPlayer message_DPEnterPlayer) {

	}

	@Override
	public void message_DPGameStart(Message_DPGameStart message_DPGameStart) {

	}

	@Override
	public void message_DPOutCard(Message_DPOutCard message_DPOutCard) {

	}

	@Override
	public void message_DPOpenCard(Message_DPOpenCard message_DPOpenCard) {

	}

	@Override
	public void message_DPGameOver(Message_DPGameOver message_DPGameOver) {

	}

	@Override
	public void message_DPSysNotifyUser(
			Message_DPSysNotifyUser message_DPSysNotifyUser) {

	}

	@Override
	public void message_DPUserAction(Message_DPUserAction message_DPUserAction) {

	}

	@Override
	public void message_SysMsgList(Message_SysMsgList message_SysMsgList) {

	}

	@Override
	public void message_BankChargeList(
			Message_BankChargeList message_BankChargeList) {

	}

	@Override
	public void message_PlayRecord(Message_PlayRecord message_PlayRecord) {
	}

	@Override
	public void root_Message_DPInfoReq(MessageManager.RootMsgBlock msgBlock) {
	}

	@Override
	public void root_Message_DPUserAction(MessageManager.RootMsgBlock msgBlock) {
	}

    @Override
    public void message_ControlPoint(MessageControlPoint msgControlPoint) {
        
    }

    @Override
    public void message_UserInteractiveEquipList(Message_DPUserEquipList msgMagicInfo) {
        
    }

    @Override
    public void message_InteractiveUseRes(
            Message_DPInteractiveUseRes InteractiveUseRes) {
        
    }

    @Override
    public void message_DPReturnCardDataList(
            Message_DPReturnCardDataList message_DPReturnCardDataList) {
        
    }

    @Override
    public void message_DPMemberPrivilege(
            Message_DPMemberPrivilege message_DPMemberPrivilege) {
        
    }
    
    /**
     * Passing true means hide on background.
     */
    public void setEnterBackgroundHide(boolean hideInBackground){
        // Read on every background, foreground and configuration event, so a change takes effect
        // at the next one.
        enterBackgroundHide = hideInBackground;
    }

}
