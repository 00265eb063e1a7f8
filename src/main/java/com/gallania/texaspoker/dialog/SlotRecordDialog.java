/*
 * Shows a single shared slot-record dialog with three header tabs: a bonus grid, the player's own
 * records, and all records split into a big-log list and a full list. The constructor loads
 * images, builds the views and adapters, then selects the bonus tab. Tab clicks go through
 * onClick, which restyles the headers with dealClickBg and, the first time a records tab opens,
 * sends a request and shows a loading spinner. Replies arrive in onViewUpdate, which closes the
 * spinner and refills, in place, the lists the adapters hold. Dismissing clears the singleton, so
 * the next getInstance builds a fresh dialog that fetches again.
 */
package com.gallania.texaspoker.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotAllLogList;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotBonusList;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotLog;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotUserLogList;
import com.obreno.center.data.filter.impl.MsgNewSlotDataExecutor;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.NewSlotUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.adapter.SlotAllRecordAdapter;
import com.obreno.wawapak.adapter.SlotBonusListAdapter;
import com.obreno.wawapak.adapter.SlotMineRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 筹码记录 dialog
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SlotRecordDialog extends WawaDialog implements View.OnClickListener {

    /**
     * Tab positions passed to dealClickBg: LEFT is the bonus tab, MIDDLE the player's records, and
     * any other value, RIGHT included, selects the all-records tab.
     */
    public static final int LEFT = 0;
    public static final int MIDDLE = 1;
    public static final int RIGHT = 2;

    /**
     * Single shared dialog; set by getInstance and cleared by dismiss, and show refuses to display
     * once it is null.
     */
    private static SlotRecordDialog instance;

    /**
     * Close-button images: index 0 is the normal state and index 1 the pressed state, as combined
     * in initViewBg.
     */
    private Drawable[] closes;
    private Drawable leftClick;
    private Drawable leftNo;
    private Drawable middleClick;
    private Drawable middleNo;
    private Drawable rightClick;
    private Drawable rightNo;
    /**
     * Header text colors: index 0 for the selected tab, index 1 for the unselected ones.
     */
    private int[] colors;

    private GridView gridView;
    private ImageView btnClose;
    private TextView btnBonus;
    private TextView btnMine;
    private TextView btnAll;
    private RelativeLayout rlMine;
    private RelativeLayout rlAll;

    private ListView lvMine;
    private ListView lvAllBig;
    private ListView lvAll;

    private Activity activity;

    private SlotBonusListAdapter slotBonusListAdapter;
    private SlotMineRecordAdapter slotRecordMineAdapter;
    private SlotAllRecordAdapter slotRecordBigLogAdapter;
    private SlotAllRecordAdapter slotRecordAllLogAdapter;

    /**
     * These lists are handed to the adapters in initView, so they must be refilled in place with
     * clear and addAll rather than reassigned, or the adapters would keep showing the old list.
     */
    private List<NewSlotLog> mNewSLotMyLogList = new ArrayList<>();
    private List<NewSlotBonusList.NewSlotBonus> mNewSlotBonusList = new ArrayList<>();

    /**
     * Set once a reply arrives; while true, reopening that tab shows the cached rows instead of
     * sending another request. They go back to false only when a new instance is built.
     */
    private boolean isReceiveMine = false;
    private boolean isReceiveAll = false;
    private List<NewSlotLog> mNewSLotBigLogList = new ArrayList<>();
    private List<NewSlotLog> mNewSLotAllLogList = new ArrayList<>();
    private float heightScale;

    /**
     * Lazily creates the dialog bound to the application's current activity; the same object is
     * returned until dismiss clears it.
     */
    public static SlotRecordDialog getInstance() {
        if (instance == null) {
            instance = new SlotRecordDialog();
        }
        return instance;
    }

    private static void destoryInstance() {
        instance = null;
    }

    private SlotRecordDialog() {
        super(SystemApplication.getCurrentApplication().getActivity());
        setContentView(R.layout.dialog_slot_record);
        activity = SystemApplication.getCurrentApplication().getActivity();
        //数据请求
        ViewSystem.getInstance().addEventExcutor(
                MsgNewSlotDataExecutor.getInstance());
        // Registers this dialog for view updates so the slot executor's replies reach
        // onViewUpdate. initData must run before initViewBg, which reads closes and colors.
        // initView must also run first, because initViewBg ends with dealClickBg(LEFT), which
        // touches the tab views and panels and makes the bonus tab the default.
        ViewSystem.getInstance().registerItemProxy(this);
        initData();
        setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_slot_record_width),
                mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_slot_record_height), true);
        initView();
        initViewBg();
        addListeners();
    }

    @Override
    protected void onViewUpdate(ViewCallData data) {
        super.onViewUpdate(data);
        switch (data.getActionId()) {
            //个人记录返回
            case MsgNewSlotDataExecutor.MVE_NEW_SLOT_USER_LOG_LIST:
                // The spinner closes for any user-log reply, but dealMyLogList only applies lists
                // of type 3, the type sendMineRecord asks for. Any other type leaves isReceiveMine
                // false, so the next tab click requests again.
                closeLoadingDialog();
                dealMyLogList(data);
                break;
            //所有记录返回
            case MsgNewSlotDataExecutor.MVE_NEW_SLOT_USER_ALL_LOG_LIST:
                // Marked as received before the lists are filled, so later clicks on the all tab
                // skip the request.
                isReceiveAll = true;
                closeLoadingDialog();
                dealAllLogList(data);
                break;
        }
    }

    private void dealAllLogList(ViewCallData data) {
        // Copies the reply's big-log entries and full-log entries into the two shared lists and
        // notifies each adapter.
        NewSlotAllLogList newSlotAllLogList = (NewSlotAllLogList) data.getObject();
        mNewSLotBigLogList.clear();
        mNewSLotBigLogList.addAll(newSlotAllLogList.newSlotBigLogs);
        slotRecordBigLogAdapter.notifyDataSetChanged();

        mNewSLotAllLogList.clear();
        mNewSLotAllLogList.addAll(newSlotAllLogList.newSlotAllLogs);
        slotRecordAllLogAdapter.notifyDataSetChanged();
    }

    private void dealMyLogList(ViewCallData data) {
        NewSlotUserLogList newSlotUserLogList = (NewSlotUserLogList) data.getObject();
        if (newSlotUserLogList.type == 3) {
            isReceiveMine = true;
            if (mNewSLotMyLogList == null)
                mNewSLotMyLogList = new ArrayList<>();
            mNewSLotMyLogList.clear();
            mNewSLotMyLogList.addAll(newSlotUserLogList.newSlotUserLogs);
            // The mine panel is shown only when at least one record came back. An empty reply
            // leaves it hidden, as onClick hid it before sending the request.
            if (mNewSLotMyLogList != null && !mNewSLotMyLogList.isEmpty())
                rlMine.setVisibility(View.VISIBLE);
            slotRecordMineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        // Does nothing if the dialog is already showing, or if this object was dismissed, since
        // dismiss has cleared instance.
        if (!isShowing() && instance != null) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the singleton means getInstance next builds a new dialog, so the received flags
        // and cached lists start over.
        destoryInstance();
    }

    /**
     * 初始化相关参数
     */
    public void initData() {
        closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 0.9F, true);
        colors = new int[]{activity.getResources().getColor(R.color.dialog_slot_record_header),
                activity.getResources().getColor(R.color.dialog_slot_record_header_no)};

    }

    private void addListeners() {
        btnClose.setOnClickListener(this);
        btnMine.setOnClickListener(this);
        btnBonus.setOnClickListener(this);
        btnAll.setOnClickListener(this);

    }

    private void initView() {

        btnClose = (ImageView) findViewById(R.id.dialog_slot_record_iv_close);
        btnBonus = (TextView) findViewById(R.id.dialog_slot_record_tv_bonus);
        btnMine = (TextView) findViewById(R.id.dialog_slot_record_tv_mine);
        btnAll = (TextView) findViewById(R.id.dialog_slot_record_tv_all);
        rlMine = (RelativeLayout) findViewById(R.id.dialog_slot_record_rl_mine);
        rlAll = (RelativeLayout) findViewById(R.id.dialog_slot_record_rl_all);
        gridView = (GridView) findViewById(R.id.dialog_slot_record_gv_bonus);
        gridView.setSelector(android.R.color.transparent);
        slotBonusListAdapter = new SlotBonusListAdapter(mActivity, mNewSlotBonusList);
        gridView.setAdapter(slotBonusListAdapter);
        lvMine = (ListView) findViewById(R.id.dialog_slot_record_lv_mine);
        lvMine.setDividerHeight((int) (heightScale * 10));
        lvMine.setSelector(android.R.color.transparent);
        // Over-scroll is turned off unless the manufacturer name contains the string checked here.
        // A null manufacturer also leaves the default behavior.
        if (Build.MANUFACTURER != null && !Build.MANUFACTURER.toLowerCase().contains("meizu")) {
            lvMine.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        slotRecordMineAdapter = new SlotMineRecordAdapter(mActivity, mNewSLotMyLogList);
        lvMine.setAdapter(slotRecordMineAdapter);

        lvAll = (ListView) findViewById(R.id.dialog_slot_record_lv_all);
        lvAll.setDividerHeight((int) (heightScale * 10));
        lvAll.setSelector(android.R.color.transparent);
        if (Build.MANUFACTURER != null && !Build.MANUFACTURER.toLowerCase().contains("meizu")) {
            lvAll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // One adapter class serves both all-record lists; the RecordType argument marks this one
        // as the full list and the one below as the big list.
        slotRecordAllLogAdapter = new SlotAllRecordAdapter(mActivity, mNewSLotAllLogList, SlotAllRecordAdapter.RecordType.ALL);
        lvAll.setAdapter(slotRecordAllLogAdapter);

        lvAllBig = (ListView) findViewById(R.id.dialog_slot_record_lv_all_big);
        lvAllBig.setDividerHeight((int) (heightScale * 10));
        lvAllBig.setSelector(android.R.color.transparent);
        if (Build.MANUFACTURER != null && !Build.MANUFACTURER.toLowerCase().contains("meizu")) {
            lvAllBig.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        slotRecordBigLogAdapter = new SlotAllRecordAdapter(mActivity, mNewSLotBigLogList, SlotAllRecordAdapter.RecordType.BIG);
        lvAllBig.setAdapter(slotRecordBigLogAdapter);
    }

    private void initViewBg() {
        leftNo = mImageCache.getDrawable(R.drawable.slot_record_header1_no);
        leftClick = mImageCache.getDrawable(R.drawable.slot_record_header1);
        middleNo = mImageCache.getDrawable(R.drawable.slot_record_header2_no);
        middleClick = mImageCache.getDrawable(R.drawable.slot_record_header2);
        // The right tab reuses the left tab's images mirrored, so each state needs only two header
        // images.
        rightNo = mImageCache.getMirrorDrawable(R.drawable.slot_record_header1_no);
        rightClick = mImageCache.getMirrorDrawable(R.drawable.slot_record_header1);
        findViewById(R.id.dialog_slot_record_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_record_bg));
        btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));
        dealClickBg(LEFT);
    }

    /**
     * 处理点击事件任务
     */
    public void onClick(View v) {
        // Applies a 1000 ms click delay to the tapped view before handling the click.
        ChangeImageButtonStyle.setClickDelay(v, 1000L);
        switch (v.getId()) {
            case R.id.dialog_slot_record_iv_close:
                DPSoundManager.getInstance(activity).play("sounds/back_close_quit_btn.ogg");
                dismiss();
                break;
            case R.id.dialog_slot_record_tv_bonus://系数
                DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
                dealClickBg(LEFT);
                break;
            case R.id.dialog_slot_record_tv_mine:
                DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
                dealClickBg(MIDDLE);
                // On the first visit the panel is hidden, a type 3 request is sent and the spinner
                // shows until onViewUpdate answers. Later visits re-show the panel only if records
                // exist, since dealClickBg(MIDDLE) leaves rlMine's visibility unchanged.
                if (!isReceiveMine) {
                    rlMine.setVisibility(View.GONE);
                    sendMineRecord();
                    showLoadingDialog();
                } else {
                    if (mNewSLotMyLogList != null && !mNewSLotMyLogList.isEmpty())
                        rlMine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.dialog_slot_record_tv_all://所有
                DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
                dealClickBg(RIGHT);
                // Unlike the mine tab, rlAll is already made visible by dealClickBg(RIGHT), so its
                // lists stay empty until the reply fills them.
                if (!isReceiveAll) {
                    sendAllRecord();
                    showLoadingDialog();
                }
                break;

        }
    }

    private void sendAllRecord() {
        // The game_id config value is parsed as an int; a missing or non-numeric value makes
        // parseInt throw NumberFormatException.
        NewSlotUtil.getInstance().sendNewSlotRequest(4, Integer.parseInt(Config.get("game_id")), 0, 0);
    }

    private void sendMineRecord() {
        NewSlotUtil.getInstance().sendNewSlotRequest(3, Integer.parseInt(Config.get("game_id")), 0, 0);
    }

    /**
     * Selects a tab. The chosen header gets its clicked image and colors[0], and is disabled so it
     * cannot be tapped again. The others get their plain images and colors[1] and are enabled.
     * Panels belonging to the other tabs are hidden.
     */
    private void dealClickBg(int position) {
        if (position == LEFT) {
            btnBonus.setBackgroundDrawable(leftClick);
            btnAll.setBackgroundDrawable(rightNo);
            btnMine.setBackgroundDrawable(middleNo);

            btnBonus.setEnabled(false);
            btnBonus.setTextColor(colors[0]);
            btnAll.setEnabled(true);
            btnAll.setTextColor(colors[1]);
            btnMine.setEnabled(true);
            btnMine.setTextColor(colors[1]);

            gridView.setVisibility(View.VISIBLE);
            rlMine.setVisibility(View.GONE);
            rlAll.setVisibility(View.GONE);

        } else if (position == MIDDLE) {
            btnBonus.setBackgroundDrawable(leftNo);
            btnAll.setBackgroundDrawable(rightNo);
            btnMine.setBackgroundDrawable(middleClick);

            btnBonus.setEnabled(true);
            btnBonus.setTextColor(colors[1]);
            btnAll.setEnabled(true);
            btnAll.setTextColor(colors[1]);

            btnMine.setEnabled(false);
            btnMine.setTextColor(colors[0]);

            gridView.setVisibility(View.GONE);
            rlAll.setVisibility(View.GONE);

        } else {
            btnBonus.setBackgroundDrawable(leftNo);
            btnAll.setBackgroundDrawable(rightClick);
            btnMine.setBackgroundDrawable(middleNo);

            btnBonus.setEnabled(true);
            btnBonus.setTextColor(colors[1]);
            btnAll.setEnabled(false);
            btnAll.setTextColor(colors[0]);
            btnMine.setEnabled(true);
            btnMine.setTextColor(colors[1]);

            gridView.setVisibility(View.GONE);
            rlMine.setVisibility(View.GONE);
            rlAll.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingDialog() {
        LoadingUtil.getInstance().showLoadingDialog();
    }

    public void closeLoadingDialog() {
        LoadingUtil.getInstance().closeLoadingDialog();
    }

    /**
     * Replaces the bonus grid's contents with the given list and refreshes it. It works before or
     * after show, because the adapter exists once the constructor finishes.
     */
    public void initSlotBonusList(List<NewSlotBonusList.NewSlotBonus> newSlotBonusList) {
        mNewSlotBonusList.clear();
        mNewSlotBonusList.addAll(newSlotBonusList);
        slotBonusListAdapter.notifyDataSetChanged();
    }
}
