/*
 * Shows a full-screen chat panel for the current game table: a history list, a free-text box, a
 * grid of quick-chat phrases and a grid of face icons split into normal and VIP sets. One instance
 * per activity is kept in a static field. The constructor loads strings and face drawables, binds
 * views, installs listeners and asks the server for quick-chat phrases, whose reply replaces the
 * defaults in receiveResponse. Typed text, tapped phrases and tapped faces all go out through
 * sendChatRequest, which builds a chat user-action message for the table in GameControl.tableInfo.
 * Incoming chat actions rebuild the history list from ChatLayer's records, and dismissing clears
 * the static instance while hide keeps it.
 */
package com.obreno.wawagame.gameview.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.model.UMengConfig;
import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.util.ViewHelper;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.ChatIconUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.adapter.ChatFaceAdapter;
import com.obreno.wawagame.gameview.adapter.ChatShowAdapter;
import com.obreno.wawagame.gameview.adapter.ChatTextAdapter;
import com.obreno.wawagame.gameview.layer.ChatLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.send.Message_DPUserAction;
import com.obreno.wawagame.netwrok.response.ChatTextResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(9)
public class ChatDialog extends WawaDialog implements ResponseHandler {
    /**
     * Single shared dialog. getInstance replaces it when the activity changes, and dismiss sets it
     * to null, so the next call builds a fresh dialog and re-requests the quick-chat phrases.
     */
    private static ChatDialog instance;

    private ImageView ivFaceIndicator;
    private ImageView ivTipIndicator;

    private ImageView btnClose;
    private ImageView btnFace;
    private ImageView btnTip;
    private ImageButton norFace;
    private ImageButton vipFace;
    private ViewGroup faceContent;
    private TextView btnSend;
    private EditText etMsg;

    private ListView listView;
    private GridView faceGv;
    private GridView tipGv;

    private List<Message_DPUserAction> msgs;

    private String[] tips;
    /**
     * Face codes from R.array.chat_icon. The first 14 entries are normal faces and the rest are
     * VIP faces, and a code is the text sent as the chat content.
     */
    private String[] chatIcon;
    /**
     * Two drawables each for the face and tip tabs: index 0 is used while that tab is selected and
     * index 1 while it is not.
     */
    private Drawable[] faceBtn;
    private Drawable[] tipsBtn;
    private List<Drawable> norFaces;
    private List<Drawable> vipFaces;

    private ChatFaceAdapter faceAdapter;
    private ChatShowAdapter showAdapter;
    private ChatTextAdapter textAdapter;
    private boolean isHandleDelay = true;
    /**
     * Grid cells under the finger at ACTION_DOWN and at ACTION_UP; a phrase is sent only when both
     * are the same cell.
     */
    protected View downChildView;
    protected View upChildView;
    private Handler mHandler = new Handler();
    /**
     * Last scroll state reported by tipGv, read on ACTION_MOVE to cancel a press once the grid
     * starts scrolling.
     */
    protected int mScrollState;
    private static final long CLICK_TIME_OUT = 3 * 1000;
    private static long preClickTime = 0;

    public EditText getEtMsg() {
        return etMsg;
    }

    private enum FaceType {
        NORMAL, VIP
    }

    /**
     * Which set faceAdapter currently shows; it decides how a grid position maps into chatIcon in
     * the face click handler.
     */
    private FaceType faceType = FaceType.NORMAL;

    /**
     * Reuses the dialog only while it belongs to the same activity, since mActivity supplies
     * resources, assets and system services to every method here.
     */
    public static ChatDialog getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new ChatDialog(activity);
        }
        return instance;
    }

    @Override
    public void show() {
        // The instance check turns show into a no-op on a dialog that was already dismissed,
        // because dismiss cleared the static field.
        if (!isShowing() && instance != null) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        hideInput();
        // Unlike hide, dropping the instance here means the next getInstance builds a new dialog,
        // reloading the faces and resending the quick-chat request.
        removeInstance();
    }

    public void hide() {
        super.hide();
        hideInput();
    }

    public static void removeInstance() {
        instance = null;
    }

    private void hideInput() {
        try {
            // A failure here, such as etMsg having no window token, is caught and only logged, so
            // closing the dialog is not interrupted by it.
            InputMethodManager m = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(etMsg.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogWawa.i("biys:隐藏键盘异常");
        }
    }

    private ChatDialog(Activity activity) {
        super(activity);
        // initData must run before initView because it creates the adapters that initView binds,
        // and initViewBg needs both the views and the tab drawables.
        setContentView(R.layout.dialog_chat);
        initData();
        initView();
        initViewBg();
        setDialogSize(Config.getScreenWidth(mActivity), Config.getScreenHeight(mActivity), true);
        // Listeners go in last. addListeners ends with norFace.performClick, which gives
        // faceAdapter its first list, since the adapter was created with null.
        addListeners();
        // The reply arrives in receiveResponse, because this dialog is passed as the handler.
        SendRequestUtil.sendChatTextReq(mActivity, this);
    }

    /**
     * Builds the asset path face_<content>.png under the default folder. When opening that path
     * from assets throws IOException, it switches to the same name under the other folder and
     * returns it without checking it.
     */
    private String getChatIconPath(String content) {
        String path = BitmapFileManager.getDefaultFolder().getPath() + "face_" + content + ".png";
        boolean isFileExist = true;
        try {
            mActivity.getAssets().open(path).close();
        } catch (IOException e) {
            e.printStackTrace();
            isFileExist = false;
        }
        if (!isFileExist) {
            path = BitmapFileManager.getOtherFolder().getPath() + "face_" + content + ".png";

        }
        return path;
    }

    private void addListeners() {
        btnFace.setOnClickListener(new FaceOnClickListener());
        btnTip.setOnClickListener(new TipOnClickListener());
        btnClose.setOnClickListener(new CloseOnClickListener());
        btnSend.setOnClickListener(new SendOnClickListener());

        faceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The dialog closes first, then the face is sent or the charge dialog opens.
                dismiss();
                if (!isTooMuchChat()) {
                    if (faceType == FaceType.NORMAL) {
                        sendChatRequest(chatIcon[position]);
                    } else if (faceType == FaceType.VIP) {
                        // VIP faces are sent only if the member privilege is active and its face
                        // flag is 1. Otherwise the member charge dialog opens in FACE style, with
                        // the privilege chosen by the current service code index.
                        if (MemberPrivilegeUtil.isMemberPrivilege && MemberPrivilegeUtil.getMemberPrivilege() != null
                                && MemberPrivilegeUtil.getMemberPrivilege().face == 1) {
                            // VIP grid positions are offset by the 14 normal faces, so VIP
                            // position 2 sends chatIcon[16].
                            sendChatRequest(chatIcon[position + 14]);
                        } else {
                            MemberChargeDialog memberChargeDiaolg = MemberChargeDialog.getInstance(mActivity,
                                    MemberChargeDialog.MemChargeDialogStyle.FACE);
                            int index = ChargeUtil.getSeviceCodeIndex();
                            Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil
                                    .getMemberPrivilegeVipFace(index);
                            memberChargeDiaolg.setMemberPrivilege(memberPrivilege);
                            memberChargeDiaolg.show();
                        }
                    }
                }
            }
        });

        // Only the scroll state is tracked here; onTouch uses it to tell a scroll from a tap.
        tipGv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Highlights the touched quick-chat tip and sends it when released on the same item
        tipGv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isHandleDelay) {
                    // Raw coordinates are screen-relative, which matches the screen rectangles
                    // built by getGridChild.
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downChildView = getGridChild(x, y);
                        if (downChildView != null) {
                            // Dims the pressed cell as touch feedback; it is restored 100 ms after
                            // release, or at once when a scroll starts.
                            ViewHelper.setAlpha(downChildView, 0.6f);
                        }
                        LogWawa.i("gridview========================ACTION_DOWN  downChildView:" + downChildView);
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        upChildView = getGridChild(x, y);
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (downChildView != null) {
                                    ViewHelper.setAlpha(downChildView, 1f);
                                }
                            }
                        }, 100);
                        if (downChildView != null) {
                            // Sends only when the finger is lifted on the same cell it went down
                            // on; lifting elsewhere just restores the alpha.
                            if (downChildView.equals(upChildView)) {
                                TextView tv = (TextView) downChildView.findViewById(R.id.item_dialog_chat_tv_tip);
                                // The phrase is read back from the cell's TextView, so the sent
                                // text is whatever textAdapter displays, including server-supplied
                                // phrases.
                                sendChatRequest(tv.getText().toString());
                                dismiss();
                            }
                        }
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                isHandleDelay = true;
                            }
                        }, 1000);
                        LogWawa.i("gridview========================ACTION_UP  upChildView:" + upChildView);

                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        // Once the grid scrolls under the finger the press is cancelled: clearing
                        // downChildView stops ACTION_UP from sending.
                        if (downChildView != null && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                            ViewHelper.setAlpha(downChildView, 1f);
                            downChildView = null;
                        }
                    }
                    break;
                    }
                }
                // Returning false leaves the event to the GridView, so its own scrolling and
                // scroll-state callbacks still happen.
                return false;
            }
        });
        norFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                norFace.setSelected(true);
                vipFace.setSelected(false);
                // faceType must change together with the adapter list, or a tapped position would
                // be mapped into the wrong part of chatIcon.
                faceType = FaceType.NORMAL;
                faceAdapter.setFaceList(norFaces);

            }
        });
        vipFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                norFace.setSelected(false);
                vipFace.setSelected(true);
                faceType = FaceType.VIP;
                faceAdapter.setFaceList(vipFaces);

            }
        });
        // Selects the normal tab at start, so faceType and the adapter list agree before any face
        // is tapped.
        norFace.performClick();
    }

    /**
     * Finds the visible tipGv child whose on-screen rectangle holds the screen point (x, y), or
     * returns null if none does, as for a touch between cells.
     */
    private View getGridChild(int x, int y) {
        View childView = null;
        int[] location = new int[2];
        for (int i = 0; i < tipGv.getChildCount(); i++) {
            childView = tipGv.getChildAt(i);
            Rect rect = new Rect();
            childView.getLocationOnScreen(location);
            LogWawa.i("gridview=========" + Arrays.toString(location));
            // getLocalVisibleRect fills rect as a side effect inside this log call; removing the
            // line would leave rect empty, and no cell would ever be hit.
            LogWawa.i("gridview=========getGlobalVisibleRect:" + childView.getLocalVisibleRect(rect));
            LogWawa.i("gridview=========[x=" + x + " ; y=" + y + "]");
            // Shifts the child-local visible rectangle by the child's screen position so it can be
            // compared with raw touch coordinates.
            rect.offset(location[0], location[1]);
            LogWawa.i("gridview========================rect:" + rect);
            if (rect.contains(x, y)) {
                break;
            }
            // Reset so that a loop which matches nothing returns null rather than the last child.
            childView = null;
        }
        return childView;
    }

    private void initData() {
        // Default phrases from resources, replaced by the server list in receiveResponse when that
        // list is not empty.
        tips = mActivity.getResources().getStringArray(R.array.dialog_chat_tips);
        faceBtn = mImageCache.getDrawables(R.drawable.dialog_chat_face_btn, 1, 2, 1.0f);
        tipsBtn = mImageCache.getDrawables(R.drawable.dialog_chat_tips_btn, 1, 2, 1.0f);
        msgs = new ArrayList<Message_DPUserAction>();
        // Fills msgs before ChatShowAdapter is created, so the history shows at once.
        resetMsgRecord();
        initFaces();
        faceAdapter = new ChatFaceAdapter(mActivity, null);
        showAdapter = new ChatShowAdapter(mActivity, msgs);
        textAdapter = new ChatTextAdapter(mActivity, tips, mImageCache);
    }

    /**
     * Loads one still drawable per face code. Entries 0 to 13 go to norFaces and the rest go to
     * vipFaces in chatIcon order, so a VIP list position plus 14 maps back to its code. Each icon
     * is sliced into its frame count from ChatIconUtil and one frame is kept: frame 0, except for
     * icons 8, 9 and 12.
     */
    private void initFaces() {
        norFaces = new ArrayList<Drawable>();
        vipFaces = new ArrayList<Drawable>();
        chatIcon = mActivity.getResources().getStringArray(R.array.chat_icon);
        for (int i = 0; i < chatIcon.length; i++) {
            LogWawa.i("chaticonpath==========================:" + getChatIconPath(chatIcon[i]));
            if (i < 14) {
                if (i == 9) {
                    norFaces.add(mImageCache.getDrawables(getChatIconPath(chatIcon[i]), 1,
                            ChatIconUtil.getInstance().getChatIconFrameCount(i), 1f)[5]);
                } else if (i == 8) {
                    norFaces.add(mImageCache.getDrawables(getChatIconPath(chatIcon[i]), 1,
                            ChatIconUtil.getInstance().getChatIconFrameCount(i), 1f)[3]);
                } else if (i == 12) {
                    norFaces.add(mImageCache.getDrawables(getChatIconPath(chatIcon[i]), 1,
                            ChatIconUtil.getInstance().getChatIconFrameCount(i), 1f)[2]);
                } else {
                    norFaces.add(mImageCache.getDrawables(getChatIconPath(chatIcon[i]), 1,
                            ChatIconUtil.getInstance().getChatIconFrameCount(i), 1f)[0]);
                }
            } else {
                vipFaces.add(mImageCache.getDrawables(getChatIconPath(chatIcon[i]), 1,
                        ChatIconUtil.getInstance().getChatIconFrameCount(i), 1f)[0]);
            }
        }
    }

    private void initView() {
        btnClose = (ImageView) findViewById(R.id.dialog_chat_iv_close);
        btnFace = (ImageView) findViewById(R.id.dialog_chat_iv_face);
        // The face tab starts selected, so its button is disabled; TipOnClickListener re-enables
        // it.
        btnFace.setEnabled(false);
        btnTip = (ImageView) findViewById(R.id.dialog_chat_iv_tip);
        btnSend = (TextView) findViewById(R.id.dialog_chat_tv_send);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnSend, 0.5f);
        etMsg = (EditText) findViewById(R.id.dialog_chat_et);

        listView = (ListView) findViewById(R.id.dialog_chat_lv_message);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);

        tipGv = (GridView) findViewById(R.id.dialog_chat_tip_gridview);
        tipGv.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        tipGv.setSelector(android.R.color.transparent);

        faceGv = (GridView) findViewById(R.id.dialog_chat_face_gridview);
        faceGv.setOverScrollMode(GridView.OVER_SCROLL_NEVER);

        ivFaceIndicator = (ImageView) findViewById(R.id.dialog_chat_iv_face_indicator);
        ivTipIndicator = (ImageView) findViewById(R.id.dialog_chat_iv_tip_indicator);

        faceGv.setAdapter(faceAdapter);
        listView.setAdapter(showAdapter);
        // Scrolls to the newest entry. msgs always holds at least the notice row added by
        // resetMsgRecord, so the index is never negative.
        listView.setSelection(showAdapter.getCount() - 1);
        tipGv.setAdapter(textAdapter);

        faceContent = (ViewGroup) findViewById(R.id.dialog_chat_face_content);
        norFace = (ImageButton) findViewById(R.id.chat_dialog_normal_face);
        vipFace = (ImageButton) findViewById(R.id.chat_dialog_vip_face);
    }

    private void initViewBg() {
        // Two-frame close image: frame 0 for the normal state and frame 1 for the other two states
        // passed to getStateDrawable.
        Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0f, true);
        btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));

        // Matches the initial face tab: the selected face drawable and the unselected tip
        // drawable.
        btnFace.setBackgroundDrawable(faceBtn[0]);
        btnTip.setBackgroundDrawable(tipsBtn[1]);

        ivFaceIndicator.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_chat_indicator));
        ivTipIndicator.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_chat_indicator));

        findViewById(R.id.dialog_chat_rl_bottom).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.dialog_chat_frame_down));

        findViewById(R.id.dialog_chat_rl_input).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.dialog_chat_frame_up));

        // The first frame of one normal face icon, scaled by 0.55, serves as the normal-tab icon.
        Drawable[] norFaceDraws = mImageCache.getDrawables(getChatIconPath("109801001"), 1, 4, 0.55f);
        norFace.setImageDrawable(norFaceDraws[0]);
        final Drawable vipFaceDraw = mImageCache.getDrawable(R.drawable.vip_face_button);
        vipFace.setImageDrawable(vipFaceDraw);

        final Drawable sendBg = mImageCache.getDrawable(R.drawable.chat_send_button);
        btnSend.setBackgroundDrawable(sendBg);
    }

    class FaceOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ChangeImageButtonStyle.setClickDelay(v, 1000);
            hideSystemSoftInput(v);
            // Shows the face panel and hides the phrase grid. The active tab's button is disabled
            // so it cannot be pressed again.
            btnFace.setEnabled(false);
            btnTip.setEnabled(true);
            btnFace.setBackgroundDrawable(faceBtn[0]);
            btnTip.setBackgroundDrawable(tipsBtn[1]);

            faceContent.setVisibility(View.VISIBLE);
            tipGv.setVisibility(View.GONE);

            ivFaceIndicator.setVisibility(View.VISIBLE);
            ivTipIndicator.setVisibility(View.INVISIBLE);
        }
    }

    class TipOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ChangeImageButtonStyle.setClickDelay(v, 1000);
            hideSystemSoftInput(v);
            // Mirror of FaceOnClickListener: shows the phrase grid, hides the face panel and swaps
            // the tab drawables and indicators.
            btnFace.setEnabled(true);
            btnTip.setEnabled(false);
            btnFace.setBackgroundDrawable(faceBtn[1]);
            btnTip.setBackgroundDrawable(tipsBtn[0]);

            faceContent.setVisibility(View.GONE);
            tipGv.setVisibility(View.VISIBLE);

            ivFaceIndicator.setVisibility(View.INVISIBLE);
            ivTipIndicator.setVisibility(View.VISIBLE);
        }
    }

    class CloseOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ChangeImageButtonStyle.setClickDelay(v, 1000);
            hideSystemSoftInput(v);
            DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // dismiss clears the static instance before the default back handling runs.
        dismiss();
        super.onBackPressed();
    }

    private boolean isTooMuchChat() {
        return false;

    }

    @Override
    public void message_DPUserAction(Message_DPUserAction message_DPUserAction) {
        super.message_DPUserAction(message_DPUserAction);
        // Only chat actions refresh the history; other actions are left to the superclass.
        if (message_DPUserAction.type == Message_DPUserAction.ACTION_CHAT) {
            try {
                // The rebuild is posted to PaperActivity.mainHandler, so the list and adapter are
                // changed on that handler's thread; a failure to post is only printed.
                PaperActivity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetMsgRecord();
                        showAdapter.notifyDataSetChanged();
                        listView.setSelection(showAdapter.getCount() - 1);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refills msgs in place, keeping the list object handed to ChatShowAdapter. It adds a notice
     * row with only its object set, then ChatLayer's records, so 3 records give 4 rows and
     * setSelection targets index 3.
     */
    private void resetMsgRecord() {
        msgs.clear();
        Message_DPUserAction one = new Message_DPUserAction();
        one.object = mActivity.getString(R.string.chat_tips_wenming);
        msgs.add(0, one);
        msgs.addAll(ChatLayer.getIntance().getChatRecordList());
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSystemSoftInput(View v) {
        // Unlike hideInput, failures here are not caught.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    class SendOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ChangeImageButtonStyle.setClickDelay(v, 1000);
            hideSystemSoftInput(btnSend);
            // The dialog closes before the text is read. etMsg is cleared either way, and blank or
            // whitespace-only input sends nothing.
            dismiss();

            String msg = etMsg.getText().toString().trim();
            etMsg.setText("");
            if (msg == null || "".equals(msg)) {
                return;
            }
            if (!isTooMuchChat()) {
                sendChatRequest(msg);
            }
        }

    }

    private void sendChatRequest(String content) {
        // Reports an analytics event with the content and the user id as its arguments.
        UMengConfig.onEvent(mActivity, "" + content, String.valueOf(DataCenter.getUD().getValue(UD.INT_USER_ID)));
        // Needs GameControl.tableInfo to hold the current table. The message carries the user id,
        // play id, table id, ACTION_CHAT and the content, with the remaining fields zero or null.
        Message_DPUserAction message_DPUserAction = new Message_DPUserAction(DataCenter.getUD().getValue(UD.INT_USER_ID),
                GameControl.tableInfo.tableDetail.playId, GameControl.tableInfo.tableDetail.tableId,
                Message_DPUserAction.ACTION_CHAT, content, 0, 0, null);
        ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserAction(message_DPUserAction);
    }

    @Override
    public void receiveResponse(BaseResponse response) {
        // The loading dialog is closed for every response type, not only chat text.
        LoadingUtil.getInstance().closeLoadingDialog();
        if (response instanceof ChatTextResponse) {
            final BaseResponse response2 = response;
            // The phrase swap runs on the UI thread because it updates textAdapter and the grid.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatTextResponse res = (ChatTextResponse) response2;
                    int len = res.getChatMsgList().size();
                    // An empty server list keeps the current phrases and only logs.
                    if (len > 0) {
                        String[] texts = new String[len];
                        for (int i = 0; i < len; i++) {
                            texts[i] = new String(res.getChatMsgList().get(i));
                        }
                        // Updates tips as well as the adapter, so both hold the same array.
                        ChatDialog.this.tips = texts;
                        textAdapter.MotifyData(texts);
                    } else {
                        LogWawa.e("biys: 未读到聊天快捷语");
                    }
                }
            });
        }
    }
}
