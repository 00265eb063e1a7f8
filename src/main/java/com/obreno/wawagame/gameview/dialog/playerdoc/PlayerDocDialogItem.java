/*
 * Drives the player's own buy-in panel in the in-game player dialog. A seek bar picks a chip
 * amount between a minimum and a maximum, both capped by the bank balance; a label follows the
 * thumb and shows the amount; and the buy button sends that amount as a buy-stake action. The
 * caller must run excuteGamePlayerSelf first to bind views and listeners, then initData to set the
 * limits and disable the panel when needed, then onShow to size the bar and place the thumb.
 * currenCash is shared by the slider listener, the label and the buy button, and is snapped to
 * multiples of twice sb.
 */
package com.obreno.wawagame.gameview.dialog.playerdoc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPUserAction;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.PercentageLayout;

public class PlayerDocDialogItem {

    private Activity mActivity = SystemApplication.getCurrentApplication().getActivity();
    private ImageCache mImageCache;
    private Context context;
    private PlayerDocDialog playerDocDialog;

    /**
     * While false, progress changes play no drag sound. onShow sets it only after placing the
     * thumb, and chesckProgress clears it, so programmatic moves stay silent.
     */
    protected boolean isVoice;
    private long mMyChip;
    private SeekBar mSeekBar;
    private TextView tvCurrent, tvMax, tvMaxTip, tvMax_titil;
    private ImageView btnBuyChip;
    /**
     * Amount the buy button sends. It is recomputed from the bar's progress on each move and
     * snapped further on release.
     */
    private int currenCash;
    /**
     * Slider bounds after capping by the bank balance. Progress 0 maps to mMinChip, and when both
     * bounds are equal the bar is pinned at 100 of 100.
     */
    private int mMinChip;
    private int mMaxChip;
    private Drawable thumbDrawable, progressDrawable;
    /**
     * Scaled panel width used to place the amount label. changViewPosition shadows it with a local
     * variable, hence this.width there.
     */
    private int width = SystemConsts.getDefaultX(495);
    private int sb, defaultBi;

    public PlayerDocDialogItem(PlayerDocDialog playerDocDialog, Context context, ImageCache mImageCache){
        this.playerDocDialog = playerDocDialog;
        this.context = context;
        this.mImageCache = mImageCache;
    }

    /**
     * Binds the panel's views from myDocView. It must run before initData and onShow, which use
     * these fields.
     */
    public void excuteGamePlayerSelf(View myDocView) {
        mSeekBar = (SeekBar)myDocView.findViewById(R.id.dialog_player_doc_game_me_seekbar);
        tvCurrent = (TextView) myDocView.findViewById(R.id.dialog_player_doc_game_me_tv_current);
        tvMax = (TextView) myDocView.findViewById(R.id.dialog_player_doc_game_me_tv_max);
        tvMax_titil = (TextView) myDocView.findViewById(R.id.dialog_player_doc_game_me_tv_max_title);
        tvMaxTip = (TextView) myDocView.findViewById(R.id.dialog_player_doc_game_me_tv_tomax);

        changSeekBarUI();
        setListener();

        btnBuyChip = (ImageView) myDocView.findViewById(R.id.dialog_player_doc_game_me_iv_buy);
        btnBuyChip.setImageDrawable(mImageCache.getDrawable(R.drawable.addchip_btn));
        ChangeImageButtonStyle.setButtonSrcStateChangeListener(btnBuyChip, 0.6f);
        btnBuyChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero amount sends nothing, but the dialog is closed either way. The
                // handBuyChip flag is set before the request goes out.
                if(currenCash > 0){
                    GameControl.handBuyChip = true;
                    ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserAction(DataCenter.getUD().getValue(UD.INT_USER_ID), GameControl.tableInfo.tableDetail.playId, GameControl.tableInfo.tableDetail.tableId,
                            Message_DPUserAction.ACTION_BUY_STAKE, String.valueOf(currenCash),0,0,null);
                }
                playerDocDialog.dismiss();
            }
        });
    }

    private void changSeekBarUI(){
        // The thumb is a cached image scaled to 0.45, and its offset is zeroed so that
        // getThumbLeft's travel of bar width minus thumb width holds.
        thumbDrawable = mImageCache.getDrawable(mImageCache.getDrawable(R.drawable.seekbar_thum_charge), 0.45f);
        mSeekBar.setThumb(thumbDrawable);
        mSeekBar.setThumbOffset(0);

        // The new progress drawable takes the old one's bounds so it draws at the same size before
        // the next layout. changViewPosition casts it to a LayerDrawable with a ClipDrawable at
        // index 1, so the resource must keep that shape.
        Rect rect = mSeekBar.getProgressDrawable().getBounds();
        progressDrawable = context.getResources().getDrawable(R.drawable.addchip_seekbar_img);
        progressDrawable.setBounds(rect);
        mSeekBar.setProgressDrawable(progressDrawable);
    }

    /**
     * The defaultBi argument is stored but then replaced by the capped maximum, so onShow starts
     * the bar at the largest affordable amount.
     */
    public void initData(long myBankCash, int sb, int leastBi, int mostBi, int defaultBi){
        this.mMyChip = myBankCash;
        this.sb = sb;
        this.defaultBi = defaultBi;

        // Both bounds are capped by the bank balance. With 3000 in the bank, leastBi 1000 and
        // mostBi 5000, the range is 1000 to 3000. With 500 in the bank, both become 500 and the
        // bar is fixed.
        if(mMyChip >= mostBi){
            this.mMaxChip = mostBi;
        }else{
            this.mMaxChip = (int)mMyChip;
        }

        if(mMyChip >= leastBi){
            this.mMinChip = leastBi;
        }else{
            this.mMinChip = (int)mMyChip;
        }

        // If the table minimum exceeds what can be afforded, the minimum drops to the maximum, so
        // the range is never negative.
        if(this.mMaxChip <= this.mMinChip){
            this.mMinChip = this.mMaxChip;
        }
        this.defaultBi = this.mMaxChip;

        LogWawa.i("ReceiveGameMsg--currenCash="+currenCash);

        // The tip and cover are cleared first so the enabled look is the starting state before the
        // checks below.
        tvMaxTip.setText("");
        ChangeImageButtonStyle.removeCover(progressDrawable);

        // The panel is disabled in two cases: the player's current bi, parsed as an integer,
        // already reaches the table's mostBi, or the bank balance is zero or less. Each case hides
        // the amount labels, shows its own tip, disables the button and covers the bar.
        if(GameControl.TableInfo.myBankCash() > 0){
            if(GameControl.getMyPlayerInfo() != null){
                if(!TextUtils.isEmpty(GameControl.getMyPlayerInfo().bi)){
                    if(Integer.parseInt(GameControl.getMyPlayerInfo().bi) >= GameControl.tableInfo.tableDetail.mostBi){
                        tvMax_titil.setVisibility(View.INVISIBLE);
                        tvMax.setVisibility(View.INVISIBLE);
                        tvCurrent.setVisibility(View.INVISIBLE);
                        tvMaxTip.setText(mActivity.getString(R.string.dialog_player_doc_game_me_tomax));
                        ChangeImageButtonStyle.setButtonFocusable(btnBuyChip, false);
                        ChangeImageButtonStyle.addCover(progressDrawable);
                    }
                }
            }
        }else{
            tvMax_titil.setVisibility(View.INVISIBLE);
            tvMax.setVisibility(View.INVISIBLE);
            tvCurrent.setVisibility(View.INVISIBLE);
            tvMaxTip.setText(mActivity.getString(R.string.dialog_player_doc_game_me_tomin));
            ChangeImageButtonStyle.setButtonFocusable(btnBuyChip, false);
            ChangeImageButtonStyle.addCover(progressDrawable);
        }
    }

    /**
     * Does nothing on a fixed range, where onShow places the label itself.
     */
    protected void changViewPosition() {
        if(mMaxChip == mMinChip){
            return;
        }

        int progress = mSeekBar.getProgress();
        LayerDrawable layerDrawable = (LayerDrawable) mSeekBar.getProgressDrawable();
        ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.getDrawable(1);
        int width = clipDrawable.getIntrinsicWidth();
        clipDrawable.getIntrinsicHeight();

        // The clip level runs from 0 to 10000 and is inset by a screen-scaled distance at each
        // end. With width 400, distance 6 and progress at half the max, data is (388 * 0.5 + 6) /
        // 400 * 10000 = 5000; at progress 0 it is 150.
        float percent = Config.getScreenWidth(mActivity) / PercentageLayout.baseWidth;
        int distance = (int)(6 * percent);
        float data = ((float) (width - distance * 2) * progress / (float) mSeekBar.getMax() + distance) / width * 10000;

        clipDrawable.setLevel((int) data);
        clipDrawable.invalidateSelf();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvCurrent.getLayoutParams();
        // The label is centred in the panel, shifted left by a scaled 52, then moved by the
        // thumb's offset along the bar.
        int x = (this.width -mSeekBar.getWidth()) / 2 - SystemConsts.getDefaultX(52);
        int left = x + getThumbLeft();
        params.leftMargin = left;

        LogWawa.i("ReceiveGameMsg--progress="+progress+";left="+left+"x="+x+"mSeekBar.getWidth()="+mSeekBar.getWidth());
        tvCurrent.setLayoutParams(params);

        LogWawa.i("ReceiveGameMsg--currenCash="+currenCash);
        // Amounts strictly inside the range are floored to a multiple of one big blind (2 * sb),
        // while the ends stay exact. An sb of 0 skips snapping to avoid dividing by zero. With sb
        // 50, min 1000 and progress 1234, 2234 becomes 2200.
        currenCash = mMinChip + progress;
        if(mMinChip < currenCash && currenCash < mMaxChip){
            int oneBiChip = sb*2;
            if(oneBiChip != 0){
                if(currenCash % oneBiChip != 0){
                    currenCash = currenCash / oneBiChip * oneBiChip;
                }
            }
        }
        LogWawa.i("ReceiveGameMsg--currenCash="+currenCash);
        tvCurrent.setText(Util.longToString(currenCash));
    }

    private int getThumbLeft(){
        // Fraction of progress times the thumb's travel width. It is only called when the range is
        // not fixed.
        float percent = (float)mSeekBar.getProgress() / mSeekBar.getMax();
        return (int)(percent * (mSeekBar.getWidth() - thumbDrawable.getIntrinsicWidth()));
    }

    private void setListener(){
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A fixed range is re-pinned to 100 and the rest of the handler is skipped.
                if(chesckProgress()){
                    return;
                }

                if(isVoice){
                    DPSoundManager.getInstance(mActivity).play("sounds/drag_slider.ogg");
                }
                changViewPosition();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(chesckProgress()){
                    return;
                }
                changViewPosition();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(chesckProgress()){
                    return;
                }

                // On release the amount is snapped further. Within one big blind of the max, it
                // becomes the max. Otherwise the progress offset is rounded to the nearest big
                // blind, added to the min and capped at the max: min 1000, max 3000, sb 50 and
                // progress 1260 give 1000 + 13 * 100 = 2300.
                int oneBiChip = sb*2;
                if(mMaxChip - currenCash <= oneBiChip){
                    currenCash = mMaxChip;
                }

                if(oneBiChip != 0 && mMinChip <= currenCash && currenCash < mMaxChip){
                    currenCash = Math.round((float)mSeekBar.getProgress() / oneBiChip) * oneBiChip + mMinChip;
                    if(currenCash > mMaxChip){
                        currenCash = mMaxChip;
                    }
                }

                // A range no wider than one big blind has only two stops, chosen by which half of
                // the bar the thumb is in.
                if((mMaxChip - mMinChip) <= oneBiChip){
                    if(mSeekBar.getProgress() > (mSeekBar.getMax() / 2)){
                        currenCash = mMaxChip;
                    }else {
                        currenCash = mMinChip;
                    }
                }

                // Moving the bar to the snapped amount re-enters onProgressChanged when the
                // progress changes, which recomputes currenCash and the label from the new
                // progress.
                mSeekBar.setProgress(currenCash - mMinChip);
            }

            // With a fixed range the bar must stay at 100. Sound is cleared before setProgress
            // because that call re-enters onProgressChanged, and returning true tells the caller
            // to skip its work.
            private boolean chesckProgress(){
                if(mMaxChip == mMinChip){
                    if(mSeekBar.getProgress() < 100){
                        isVoice = false;
                        mSeekBar.setProgress(100);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void onShow(DialogInterface dialog){
        tvMax.setText(Util.longToString(mMaxChip, 5));
        // A fixed range gets a max of 100 so the thumb can sit at the right end. Otherwise
        // progress counts chips above the minimum.
        if(mMaxChip == mMinChip){
            mSeekBar.setMax(100);
        }else{
            mSeekBar.setMax(mMaxChip - mMinChip);
        }

        // Initial positioning is posted to the main handler, so it runs after onShow returns.
        PaperActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mMaxChip >= defaultBi){
                    currenCash = defaultBi;
                }else{
                    currenCash = (int)mMyChip;
                }
                // changViewPosition returns early on a fixed range, so the label is placed at the
                // bar's right end here.
                if(mMaxChip == mMinChip){
                    currenCash = mMaxChip;
                    tvCurrent.setText(Util.longToString(currenCash));

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvCurrent.getLayoutParams();
                    int x = (width -mSeekBar.getWidth()) / 2 - SystemConsts.getDefaultX(52);
                    int left = x + (mSeekBar.getWidth() - thumbDrawable.getIntrinsicWidth());
                    params.leftMargin = left;
                    tvCurrent.setLayoutParams(params);
                    mSeekBar.setProgress(100);
                }else{
                    mSeekBar.setProgress(currenCash - mMinChip);
                }
                changViewPosition();
                // Sound is enabled only after the programmatic setProgress, so opening the dialog
                // plays no drag sound.
                isVoice = true;
                LogWawa.i("ReceiveGameMsg--currenCash="+currenCash);
            }
        });
    }
}
