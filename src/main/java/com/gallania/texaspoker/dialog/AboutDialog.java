/*
 * Shows a three-tab dialog for policy, protocol and declaration text. Selecting a tab restyles all
 * three tab buttons and puts that tab's text in one shared content view. Each tab's text is
 * requested once through SendRequestUtil.sendQuestionReq, with this dialog as the ResponseHandler.
 * It is then cached in a field, so later selections reuse it without a new request. A tab's
 * disabled state doubles as "selected": receiveResponse reads it to decide whether arriving text
 * is displayed at once or only stored. One instance is kept per Activity and cleared on dismiss.
 */
package com.gallania.texaspoker.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.netwrok.response.ExchangeQuestionResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;

@TargetApi(Build.VERSION_CODES.GINGERBREAD) public class AboutDialog extends WawaDialog implements View.OnClickListener, ResponseHandler {
    /**
     * Shared instance; getInstance replaces it when a different Activity asks, and dismiss clears
     * it so the next request builds a fresh dialog that fetches the texts again.
     */
    private static AboutDialog instance;
    private RelativeLayout btnPolicy, btnProtocol, btnDeclaration;
    private TextView tvPolicy, tvProtocol, tvDeclaration;
    private ImageView btnClose;

    private String[] contents;
    /**
     * Per-tab text caches. An empty string means "not fetched yet" and makes the matching send
     * method issue a request. Starting them as "" also keeps the equals calls in the setters from
     * hitting null.
     */
    private String policy = "", protocol = "", declaration = "";

    /**
     * Background pairs per tab position, "No" for unselected and "Click" for selected; clickBg and
     * noClickBg pick among them by LEFT, MIDDLE or RIGHT.
     */
    private Drawable leftNo, leftClick, middleNo, middleClick, rightNo, rightClick;
    /**
     * Index 0 is the unselected text colour and index 1 the selected one, as read by noClickBg and
     * clickBg.
     */
    private int[] colors;
    private TextView tvContent;

    /**
     * Order matters: initData loads the drawables and colours that initViewBg uses through
     * clickBg, and initView must find the views before initViewBg and addListeners touch them.
     */
    private AboutDialog(final Activity context) {
        super(context);
        setContentView(R.layout.dialog_about);
        initData();
        setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_about_width),
                mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_about_height), true);
        initView();
        initViewBg();
        addListeners();
    }

    public static AboutDialog getInstance(final Activity activity) {
        // Compared by reference, so a dialog built for another Activity is never reused for this
        // one.
        if (instance == null || instance.mActivity != activity) {
            instance = new AboutDialog(activity);
        }
        return instance;
    }

    private static void destoryInstance() {
        instance = null;
    }

    @Override
    public void show() {
        // After dismiss the static instance is null, so an old reference cannot reopen the dialog
        // until getInstance creates a new one; the isShowing check prevents a second show.
        if (!isShowing() && instance != null) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the shared reference unconditionally, so the next getInstance always constructs a
        // new dialog.
        destoryInstance();
    }

    /**
     * Must run before initViewBg, because clickBg and noClickBg read these drawables and the
     * colors array.
     */
    public void initData() {
        contents = new String[] {
                mActivity.getResources().getString(R.string.dialog_about_policy_content),
                mActivity.getResources().getString(R.string.dialog_about_protocol_content1),
                mActivity.getResources().getString(R.string.dialog_about_declaration_content)
        };
        colors = new int[] {
                mActivity.getResources().getColor(R.color.dialog_about_click_no),
                mActivity.getResources().getColor(R.color.dialog_about_click_had)
        };
        // 设置图片样式
        leftNo = mImageCache.getDrawable(R.drawable.dialog_about_click1_no);
        leftClick = mImageCache.getDrawable(R.drawable.dialog_about_click1_had);
        middleNo = mImageCache.getDrawable(R.drawable.dialog_about_click2_no);
        middleClick = mImageCache.getDrawable(R.drawable.dialog_about_click2_had);
        // The right tab reuses the left tab's art, mirrored, so one image serves both ends of the
        // tab row.
        rightNo = mImageCache.getMirrorDrawable(R.drawable.dialog_about_click1_no);
        rightClick = mImageCache.getMirrorDrawable(R.drawable.dialog_about_click1_had);

    }

    private void addListeners() {
        btnClose.setOnClickListener(this);
        btnProtocol.setOnClickListener(this);
        btnPolicy.setOnClickListener(this);
        btnDeclaration.setOnClickListener(this);
    }

    private void initView() {
        btnClose = (ImageView) findViewById(R.id.dialog_about_iv_close);
        btnPolicy = (RelativeLayout) findViewById(R.id.dialog_about_rl_policy);
        btnProtocol = (RelativeLayout) findViewById(R.id.dialog_about_rl_protocol);
        btnDeclaration = (RelativeLayout) findViewById(R.id.dialog_about_rl_declaration);
        tvPolicy = (TextView) findViewById(R.id.dialog_about_tv_policy);
        tvProtocol = (TextView) findViewById(R.id.dialog_about_tv_protocol);
        tvDeclaration = (TextView) findViewById(R.id.dialog_about_tv_declaration);
        tvContent = (TextView) findViewById(R.id.dialog_about_tv_content);

        // Overscroll effects are turned off for the content's scroll container.
        View scrollView = findViewById(R.id.scrollView1);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initViewBg() {
        findViewById(R.id.dialog_about_bg).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.system_setting_bg2));
        // 关闭按钮
        Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1, true);
        btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1],
                closes[1]));

        // 点击背景
        if (LanguageSettingUtil.isChinese(mActivity)) {
            // Chinese locales draw the selected policy tab with the LEFT art and other locales
            // with the MIDDLE art; either way the policy tab becomes disabled and so counts as
            // selected.
            clickBg(btnPolicy, tvPolicy, LEFT);
        } else {
            clickBg(btnPolicy, tvPolicy, MIDDLE);
        }
        // Starts the first fetch, or shows the cached text; the other two tabs start unselected
        // and enabled.
        sendPolicyContent();
        btnProtocol.setBackgroundDrawable(middleNo);
        btnDeclaration.setBackgroundDrawable(rightNo);
    }

    @Override
    public void onClick(View v) {
        ChangeImageButtonStyle.setClickDelay(v, 1000);
        switch (v.getId()) {
            case R.id.dialog_about_iv_close:
                DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
                this.dismiss();
                break;
            // Each tab case selects its own tab, resets the other two, and then shows or fetches
            // its text. clickBg disables the selected tab, so Android delivers no further clicks
            // to it until another tab is chosen.
            case R.id.dialog_about_rl_protocol:
                DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
                noClickBg(btnPolicy, tvPolicy, LEFT);
                clickBg(btnProtocol, tvProtocol, MIDDLE);
                noClickBg(btnDeclaration, tvDeclaration, RIGHT);
                sendProtocolContent();
                break;
            case R.id.dialog_about_rl_policy:
                DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
                clickBg(btnPolicy, tvPolicy, LEFT);
                noClickBg(btnProtocol, tvProtocol, MIDDLE);
                noClickBg(btnDeclaration, tvDeclaration, RIGHT);
                sendPolicyContent();
                break;
            case R.id.dialog_about_rl_declaration:
                DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
                noClickBg(btnPolicy, tvPolicy, LEFT);
                noClickBg(btnProtocol, tvProtocol, MIDDLE);
                clickBg(btnDeclaration, tvDeclaration, RIGHT);
                sendDeclarationContent();
                break;
        }
    }

    /**
     * Position codes for clickBg and noClickBg; any other value leaves the background unchanged
     * but still sets the enabled state and text colour.
     */
    public static final int LEFT = 0, MIDDLE = 1, RIGHT = 2;

    /**
     * Marks a tab as unselected: it gets the "No" background for its position, is enabled again so
     * it can be tapped, and uses colour 0.
     */
    private void noClickBg(RelativeLayout v, TextView tv, int position) {
        switch (position) {
            case LEFT:
                v.setBackgroundDrawable(leftNo);
                break;
            case MIDDLE:
                v.setBackgroundDrawable(middleNo);
                break;
            case RIGHT:
                v.setBackgroundDrawable(rightNo);
                break;
        }
        v.setEnabled(true);
        tv.setTextColor(colors[0]);
    }

    /**
     * Marks a tab as selected. Disabling it is the selection flag that receiveResponse checks to
     * decide whether to display incoming text.
     */
    private void clickBg(RelativeLayout v, TextView tv, int position) {
        switch (position) {
            case LEFT:
                v.setBackgroundDrawable(leftClick);
                break;
            case MIDDLE:
                v.setBackgroundDrawable(middleClick);
                break;
            case RIGHT:
                v.setBackgroundDrawable(rightClick);
                break;
        }

        v.setEnabled(false);
        tv.setTextColor(colors[1]);
    }

    /**
     * Null or empty cache sends a request whose answer arrives later through receiveResponse;
     * otherwise the cached text is displayed at once.
     */
    private void sendPolicyContent() {
        if (policy == null || "".equals(policy)) {
            SendRequestUtil.sendQuestionReq(this, mActivity.getString(com.obreno.center.R.string.member_questions_req_subject_policy),
                    mActivity.getString(com.obreno.center.R.string.member_questions_req_categoryId));
        } else {
            setPolicyContent(policy);
        }
    }

    /**
     * A null content leaves both the cache and the displayed text untouched; otherwise the text is
     * stored and rendered through Util.getRichString.
     */
    public void setPolicyContent(String content) {
        if (content != null) {
            if (!policy.equals(content)) {
                this.policy = content;
            }
            tvContent.setText(Util.getRichString(policy));
        }
    }

    /**
     * Same fetch-or-show rule as sendPolicyContent, for the protocol subject.
     */
    private void sendProtocolContent() {
        if (protocol == null || "".equals(protocol)) {
            SendRequestUtil.sendQuestionReq(this, mActivity.getString(com.obreno.center.R.string.member_questions_req_subject_protocol),
                    mActivity.getString(com.obreno.center.R.string.member_questions_req_categoryId));
        } else {
            setProtocolContent(protocol);
        }
    }

    /**
     * Same null handling as setPolicyContent, writing the protocol cache.
     */
    public void setProtocolContent(String content) {
        if (content != null) {
            if (!protocol.equals(content)) {
                this.protocol = content;
            }
            tvContent.setText(Util.getRichString(protocol));
        }

    }

    /**
     * Same fetch-or-show rule, for the declaration subject.
     */
    private void sendDeclarationContent() {
        if (declaration == null || "".equals(declaration)) {
            SendRequestUtil.sendQuestionReq(this, mActivity.getString(com.obreno.center.R.string.member_questions_req_subject_declaration),
                    mActivity.getString(com.obreno.center.R.string.member_questions_req_categoryId));
        } else {
            setDeclarationContent(declaration);
        }
    }

    /**
     * Same null handling, writing the declaration cache.
     */
    public void setDeclarationContent(String content) {
        if (content != null) {
            if (!this.declaration.equals(content)) {
                this.declaration = content;
            }
            tvContent.setText(Util.getRichString(declaration));
        }
    }

    @Override
    public void receiveResponse(BaseResponse response) {
        // The loading dialog is closed for every response, including ones that are not question
        // responses.
        LoadingUtil.getInstance().closeLoadingDialog();
        if (response instanceof ExchangeQuestionResponse) {
            final ExchangeQuestionResponse res = (ExchangeQuestionResponse) response;
            // Integer.parseInt throws NumberFormatException if the subject id is null or not
            // numeric.
            int subjectId = Integer.parseInt(res.getSubjectId());
            // Two subject ids lead to each tab, for example 5 or 12 to protocol. Ids not listed
            // are ignored. Updates are posted to the UI thread because they touch views.
            switch (subjectId) {
                case 4:
                case 11:
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // If the policy tab is selected (disabled), the text is shown now.
                            // Otherwise non-null text is only cached, so a later tap displays it
                            // without a new request.
                            if (!btnPolicy.isEnabled()) {
                                setPolicyContent(res.getContent());
                            } else if (res.getContent() != null) {
                                policy = res.getContent();
                            }
                        }
                    });
                    break;
                case 5:
                case 12:
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (!btnProtocol.isEnabled()) {
                                setProtocolContent(res.getContent());
                            } else if (res.getContent() != null) {
                                protocol = res.getContent();
                            }
                        }
                    });
                    break;
                case 6:
                case 13:
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (!btnDeclaration.isEnabled()) {
                                setDeclarationContent(res.getContent());
                            } else if (res.getContent() != null) {
                                declaration = res.getContent();
                            }
                        }
                    });
                    break;
            }
        }
    }
}
