/*
 * Plays a full-screen reward animation: a shining star drawable plus 15 chip images that fall from
 * staggered heights and fade out. The dialog dismisses itself when the last chip's animation ends.
 * Chips are built and their animations started in the constructor through initData, while the star
 * animation and the sound start from the OnShowListener. One instance per Activity is kept in a
 * static field. Construction order matters: initView must find rlBg and tvTip before initData adds
 * chips, and initData must create starAnimation before initViewBg installs it.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.Config;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.WawaDialog;
import com.gallania.texaspoker.animation.StarShiningAnimation;
import com.gallania.texaspoker.guide.GuidePaper;

import java.util.Random;

public class AwardAnimateDialog extends WawaDialog {
    private static AwardAnimateDialog instance;

    private ImageView ivStar;
    private RelativeLayout rlBg;
    private TextView tvTip;

    private StarShiningAnimation starAnimation;
    /**
     * count grows by one per chip and drives each chip's start height and timing; it is never
     * reset.
     */
    private int width, height, count = 0;
    private Drawable draTxBg;
    /**
     * The Activity this dialog was built for; getInstance compares it by reference.
     */
    private Activity mActivity;

    private AwardAnimateDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_award_animate);
        this.mActivity = activity;
        initView();
        initData();
        initViewBg();
        setDialogSize(Config.getScreenWidth(mActivity), Config.getScreenHeight(mActivity),
                true);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                starAnimation.start();
                DPSoundManager.getInstance(mActivity).play(
                        "sounds/sign_in_finish_task_rewards.ogg");
            }
        });
    }

    public static AwardAnimateDialog getInstance(final Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new AwardAnimateDialog(activity);
        }
        return instance;
    }

    private static void destoryInstance() {
        instance = null;
    }

    @Override
    public void show() {
        if (!isShowing() && instance != null) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only the current instance clears the static field, so dismissing an older dialog does
        // not drop a newer one.
        if (instance == this) {
            destoryInstance();
        }
    }

    /**
     * Null or empty text removes the background, so no empty bubble is drawn.
     */
    public void setTip(String text) {
        tvTip.setText("");
        tvTip.setText(text);
        if (TextUtils.isEmpty(text)) {
            tvTip.setBackgroundDrawable(null);
        } else {
            tvTip.setBackgroundDrawable(draTxBg);
        }
    }

    private void initData() {
        draTxBg = mImageCache.getDrawable(R.drawable.dialog_award_animate_tv_bg);

        width = Config.getScreenWidth(mActivity);
        height = Config.getScreenHeight(mActivity);
        starAnimation = new StarShiningAnimation(mActivity, mImageCache);
        // Each chip picks one of entries 0 to 3 of this array at random.
        Drawable[] chips = mImageCache.getDrawables(R.drawable.dialog_award_animate_chips, 1, 4, 1, true);
        // Timings grow with count, so the chip made last (i == 14) finishes last. Only that chip
        // gets the listener that closes the dialog.
        for (int i = 0; i < 15; i++) {
            ImageView iv = new ImageView(mActivity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            randomPosition(iv, params);
            rlBg.addView(iv, params);
            iv.setBackgroundDrawable(chips[new Random().nextInt(4)]);
            Animation anim = initAnimation();
            iv.startAnimation(anim);
            if (i == 14) {
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        // The dismiss is posted to the main handler. The isShowing check skips a
                        // dialog that was already closed.
                        PaperActivity.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (AwardAnimateDialog.this != null && AwardAnimateDialog.this.isShowing()) {
                                    AwardAnimateDialog.this.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    private void randomPosition(ImageView iv, RelativeLayout.LayoutParams params) {
        // The screen is split into fifths; i picks the second, third or fourth fifth and r an
        // offset within it, so x falls in [w/5, 4w/5). Example: width 1000 gives startWidth 200;
        // i=2 and r=50 give x=650, which is then divided by the default X scale.
        int startWidth = Config.getScreenWidth(mActivity) / 5;
        Random random = new Random();
        int r = random.nextInt(startWidth);
        int i = random.nextInt(3);
        int x = startWidth * (i + 1) + r;
        params.leftMargin = (int) (x / SystemConsts.getDefaultScaleX());
        iv.setLayoutParams(params);
    }

    private Animation initAnimation() {
        // The post-increment means the start offset uses the old count while the durations below
        // use the new one. The first chip starts at 0 and falls to height; the fifteenth starts at
        // -14*height/4.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -count++ * height / 4, height);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        // Example, fifteenth chip (count 15): it falls for 1950 ms and fades from 1500 to 1650 ms.
        // For the first chip (count 1) it falls for 1530 ms and fades from 800 to 1510 ms.
        translateAnimation.setDuration(1500 + count * 30);
        alphaAnimation.setDuration(750 - count * 40);
        alphaAnimation.setStartOffset(750 + count * 50);
        // Keeps the faded end state so chips do not reappear after their animation.
        animationSet.setFillAfter(true);
        return animationSet;
    }

    private void initView() {
        ivStar = (ImageView) findViewById(R.id.dialog_award_animate_iv_star);
        rlBg = (RelativeLayout) findViewById(R.id.dialog_award_animate_rl_bg);
        tvTip = (TextView) findViewById(R.id.dialog_award_animate_tv);
    }

    private void initViewBg() {
        tvTip.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_award_animate_tv_bg));
        // The star's background is the StarShiningAnimation drawable itself; the OnShowListener
        // starts it.
        ivStar.setBackgroundDrawable(starAnimation);
    }

    private void showStartCourseDialg() {
        // Shows the welcome dialog with a 1000 award. Its callback opens a GuidePaper on the main
        // handler, which casts mActivity to PaperActivity and throws ClassCastException for any
        // other Activity type.
        final GuideWelcomeDialog dialog = GuideWelcomeDialog.getInstance();
        dialog.setAward("1000");
        dialog.addCallBack(new WawaCallBack() {
            @Override
            public void onCall() {
                PaperActivity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GuidePaper guidePaper = new GuidePaper((PaperActivity) mActivity, GuidePaper.OpenFromPaper.FROM_HALL);
                        ((PaperActivity) mActivity).showPaper(guidePaper);
                    }
                });
            }
        });
        dialog.show();
    }
}
