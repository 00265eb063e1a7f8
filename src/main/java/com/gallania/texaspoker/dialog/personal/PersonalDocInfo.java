/*
 * Builds and runs the personal-profile page inside a PersonalDocNewDialog. It inflates a layout
 * into the given container and fills it from a Message_DPUserInfo. Taps play a sound and then lead
 * to avatar upload, password, VIP renewal, recharge, exchange or a location refresh. The
 * constructor's order matters: views are bound first, then drawables and button texts are loaded,
 * then data is shown, then listeners and the avatar are set. Edits stay local in isMale and the
 * name field, and sendUpdatePersonInfo posts a save event through the owning dialog only when they
 * differ from what the server first sent.
 */
package com.gallania.texaspoker.dialog.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.location.WaWaLocationManger;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.part.ILocationGetter;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.cache.BitmapCacheUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.UploadPhotoUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.dialog.MemberChargeDialog;
import com.obreno.wawagame.gameview.dialog.PwdDialog;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawapak.view.BubbleView;
import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;
import com.gallania.texaspoker.dialog.RankingDialog;

@SuppressWarnings("deprecation")
public class PersonalDocInfo implements View.OnClickListener{
    private Activity mActivity;
    private EditText etName;
    private View contentView;
    private ImageView[] ivSexes;
    private Drawable [] boxSelected;
    private ImageView ivHead,ivChip,ivBuillion;
    private TextView tvHead,tvVip,tvVipDate,tvPwd,tvID,tvChip,tvCharge,tvBuillion, tvExchange,tvLocation,tvUpdataLocation;
     private BubbleView ivUploadTip;
     
    /**
     * Current sex choice on screen; isMaleService keeps the value loaded from the server so
     * sendUpdatePersonInfo can tell whether the user changed it.
     */
    private boolean isMale = true;
    private boolean isMaleService;
    private String[] btnTxs = null;
    /**
     * Nickname as received from the server, compared with the edited text before saving; it stays
     * null if the server sent none.
     */
    private String nickNameService;
    private PersonalDocNewDialog dialog;
    private ImageCache mImageCache;


    /**
     * Latest text reported by onTextChanged, read by afterTextChanged for the name length check.
     */
    private CharSequence nameText;
    private int editStart;

    /**
     * Order is required here: initViewBg needs the views bound by initView, and initData reads
     * btnTxs and boxSelected, which initViewBg fills. mActivity comes from the application, not
     * from baseView.
     */
    public PersonalDocInfo(ViewGroup baseView,ImageCache mImageCache,Message_DPUserInfo userInfo,PersonalDocNewDialog dialog) {
        super();
        this.mActivity = SystemApplication.getCurrentApplication().getActivity();
        this.mImageCache = mImageCache;
        this.dialog = dialog;
        initView(baseView);
        initViewBg();
        initData(userInfo);
        addListener();
        initHead();
    }
 
	public EditText getEtName() {
		return etName;
	}
	private void initView(ViewGroup baseView) {
        // Empties the container first so this page replaces, rather than stacks on, whatever it
        // held; the inflated layout is attached last.
        if (baseView.getChildCount() > 0) {
            baseView.removeAllViews();
        }
        contentView = View.inflate(mActivity, R.layout.dialog_ps_doc_info, null);
        ivHead = (ImageView) contentView.findViewById(R.id.dialog_ps_doc_iv_head);
        tvHead = (TextView) contentView.findViewById(R.id.dialog_ps_doc_tv_head);
        etName = (EditText) contentView.findViewById(R.id.dialog_ps_doc_et_name);
        tvID = (TextView) contentView.findViewById(R.id.dialog_ps_doc_id);
        ivSexes = new ImageView[2];
        ivSexes[0] = (ImageView) contentView.findViewById(R.id.dialog_ps_doc_sex_iv_boy);
        ivSexes[1] = (ImageView) contentView.findViewById(R.id.dialog_ps_doc_sex_iv_gril);
        tvVip = (TextView) contentView.findViewById(R.id.dialog_ps_doc_iv_vip);
        tvVipDate = (TextView) contentView.findViewById(R.id.dialog_ps_doc_iv_vip_date);
        tvPwd = (TextView) contentView.findViewById(R.id.dialog_ps_doc_pwd);
        ivChip = (ImageView) contentView.findViewById(R.id.dialog_ps_doc_chip_img);
        tvChip = (TextView) contentView.findViewById(R.id.dialog_ps_doc_chip);
        tvCharge = (TextView) contentView.findViewById(R.id.dialog_ps_doc_charge);
        ivBuillion = (ImageView) contentView.findViewById(R.id.dialog_ps_doc_iv_bullion_img);
        tvBuillion = (TextView) contentView.findViewById(R.id.dialog_ps_doc_bullion);
        tvExchange = (TextView) contentView.findViewById(R.id.dialog_ps_doc_exchange);
        tvLocation = (TextView) contentView.findViewById(R.id.dialog_ps_doc_location);
        tvUpdataLocation = (TextView) contentView.findViewById(R.id.dialog_ps_doc_updata_location);
        ivUploadTip = (BubbleView) contentView.findViewById(R.id.dialog_ps_doc_iv_upload_tip);
        // The upload tip is forced visible only until the avatar has been tapped once, which sets
        // this flag in onClick.
        if(!ConfigUtil.getBoolValue(mActivity,"KEY_TP_GAME_TASK_MODIFY_AVATAR", false)){
        	ivUploadTip.setVisibility(View.VISIBLE);
        }
        baseView.addView(contentView);
	}
	
    private void initViewBg() {
        //背景
        ivHead.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_ps_doc_head_rectangle));
        ivChip.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.chip_public));
        ivBuillion.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bullion_public));
        tvPwd.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_ps_doc_change_pwd));
        tvUpdataLocation.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_ps_doc_uapdata_loaction));
        tvCharge.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_ps_doc_charge));
        tvExchange.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_ps_doc_exchange));
        tvVip.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_ps_doc_renewals_vip));
        etName.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_ps_doc_et_name_bg));
        //数据
        btnTxs = mActivity.getResources().getStringArray(R.array.dialog_playdoc_btn_tx);
        boxSelected = new Drawable[2];
        boxSelected[0] = mImageCache.getDrawable(R.drawable.dialog_ps_doc_sex_uncheck);
        boxSelected[1] = mImageCache.getDrawable(R.drawable.dialog_ps_doc_sex_check);
        // Password button visibility and label depend on config, so they are set here and again
        // after the password dialog closes.
        initPwdValue();
        
        //触摸
        ChangeImageButtonStyle.setButtonBgStateChangeListener(tvPwd, 0.7f);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(tvVip, 0.7f);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(tvCharge, 0.7f);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(tvExchange, 0.7f);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(tvUpdataLocation, 0.7f);
    }
    /**
     * 初始化数据
     * @param userInfo
     */
    public void initData(Message_DPUserInfo userInfo) {
        if(userInfo != null){
            if(userInfo.userId != 0){
           	 	tvID.setText(mActivity.getString(R.string.dialog_ps_doc_id, userInfo.userId));
	        }
	        if(userInfo.nickname != null){
	            nickNameService = userInfo.nickname;
	            etName.setText(nickNameService);
	        }
	        // Only gender 1 counts as male; 0, 2 or any other value selects female. Both the
	        // server copy and the current choice get the same value, so no change is seen until
	        // the user taps a box.
	        if(userInfo.gender == 1){
	        	isMaleService = true;
	            isMale = true;
	        }else{
	        	isMaleService = false;
	        	isMale = false;
	        }
	        changSexBg(isMale);
	        // gameCash arrives as a string and must parse as a long, or Long.parseLong throws
	        // NumberFormatException; a null value shows "0".
	        if(userInfo.gameCash != null){
	        	tvChip.setText(Util.getNumFormat(Long.parseLong(userInfo.gameCash)));
	        }else{
	        	tvChip.setText("0");
	        }
	        if(userInfo.bullionCount == 0){
	        	tvBuillion.setText(Util.getNumFormat(Long.parseLong("0")));
	        }else{
	        	tvBuillion.setText(Util.getNumFormat(Long.parseLong("" + userInfo.bullionCount)));
	        }
	        if(userInfo.region != null){
	        	tvLocation.setText(mActivity.getString(R.string.dialog_ps_location, userInfo.region));
	        }
            // btnTxs needs at least two entries: index 1 labels the button for members, who also
            // see the expiry text, and index 0 for non-members, whose date line is INVISIBLE and
            // keeps its space.
            if (MemberPrivilegeUtil.isMemberPrivilege) {
                tvVip.setText(btnTxs[1]);
                tvVipDate.setVisibility(View.VISIBLE);
                tvVipDate.setText(MemberPrivilegeUtil.getPlayDocDateMsg());
            }else{
                tvVip.setText(btnTxs[0]);
                tvVipDate.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void addListener() {
        etName.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Plays the tap sound on press and re-shows the cursor, which other clicks hide.
                // Returning false lets the EditText still take focus and place the cursor.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
                }
                etName.setCursorVisible(true);
                return false;
            }
        });
       
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameText = s;
                
            }  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {  
                
            }  
            @Override  
            public void afterTextChanged(Editable s) {  
                // Limits the name to a weight of 12, where a char above 255 counts 2 and any other
                // char counts 1. The check runs only while the text has 7 to 12 chars. cutNum
                // counts the leading chars whose running weight stays at most 12. Example: seven
                // chars weighing 2 each give lenNum 14 and cutNum 6, so the seventh char is
                // deleted. Eight such chars give lenNum 16, and the text is cut to its first 6.
                editStart = etName.getSelectionStart();
                int lenNum = 0;//字符串长度数
                int cutNum = 0;//截取长度数 
                int tempSelection = 0;
                if(nameText.length() > 6 && nameText.length() < 13){
                    for (int i = 0; i < nameText.length(); i++) {
                        if(nameText.charAt(i) > 255){
                            lenNum += 2;
                        }else{
                            lenNum += 1;
                        }
                        if(lenNum < 13){
                            cutNum ++;
                        }
                    }
                    // A weight within the limit leaves the text untouched.
                    if(lenNum <= 12){
                        return;
                    }
                    if(lenNum > 12 && lenNum < 15){
                        ToastUtil.showToast(SystemApplication.getCurrentApplication().getActivity(),
                                SystemApplication.getCurrentApplication().getActivity().
                                getResources().getString(R.string.name_length_exceeds));
                        // Removes the single char at cutNum, the first one that pushes the weight
                        // past 12. The setText below fires this watcher again, and that pass
                        // returns because the text is then within the limit or too short to check.
                        s.delete(cutNum, cutNum + 1);
                        editStart = cutNum;
                        tempSelection = cutNum;
                        etName.setText(s);  
                        etName.setSelection(tempSelection);
                        return;
                    }
                    if(lenNum > 14){
                        ToastUtil.showToast(SystemApplication.getCurrentApplication().getActivity(),
                                SystemApplication.getCurrentApplication().getActivity().
                                getResources().getString(R.string.name_length_exceeds));
                        // Above 14 the text is truncated to cutNum chars instead of losing one
                        // char, and the cursor moves to the end of the kept part.
                        etName.setText(s.toString().substring(0, cutNum));
                        etName.setSelection(cutNum);
                    }
                }
                
                
                  
            }  
        }); 
        // Every button here routes to onClick, which switches on the view id.
        tvPwd.setOnClickListener(this);
        ivHead.setOnClickListener(this);
		tvHead.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        tvCharge.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
        tvUpdataLocation.setOnClickListener(this);

        contentView.findViewById(R.id.dialog_ps_doc_sex_boy_layout).setOnClickListener(this);
            
        contentView.findViewById(R.id.dialog_ps_doc_sex_gril_layout).setOnClickListener(this);
    }
    
    private void initHead(){
        // Shows the cached avatar for the current user and icon id. It falls back to the bundled
        // head_base.png when the id is 0 or 11, or when the cache returns no bitmap.
        int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);
        int iconId = DataCenter.getUD().getValue(UD.INT_USER_HEAD_ID);
        Bitmap bitmap = null;
        if(iconId != 11 && iconId != 0){
            bitmap = BitmapCacheUtil.getCacheImage(userId,iconId,null);
        }
        if(bitmap == null){
            bitmap = BitmapFileManager.getBitmap(SystemApplication.getCurrentApplication().getActivity(), "head_base.png");
        }
        ivHead.setImageBitmap(bitmap);
        
    }
    /**
     * Updates isMale and moves the checked drawable between the boy box (index 0) and the girl box
     * (index 1).
     */
    private void changSexBg(boolean isMale) {
        this.isMale = isMale;
        if (isMale) {
            ivSexes[0].setBackgroundDrawable(boxSelected[1]);
            ivSexes[1].setBackgroundDrawable(boxSelected[0]);
        } else {
            ivSexes[0].setBackgroundDrawable(boxSelected[0]);
            ivSexes[1].setBackgroundDrawable(boxSelected[1]);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_ps_doc_iv_head:
        case R.id.dialog_ps_doc_tv_head:
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            etName.setCursorVisible(false);
            ivUploadTip.setVisibility(View.GONE);
            // Persisting the flag keeps the upload tip hidden on later pages and stops startBubble
            // from animating it.
            ConfigUtil.setValue(mActivity, "KEY_TP_GAME_TASK_MODIFY_AVATAR", true);
            showUploadDialog();
            break;
        case R.id.dialog_ps_doc_pwd:
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            etName.setCursorVisible(false);
            showPwdDialog();
            break;
        // Sex taps change only the local choice; nothing is sent until sendUpdatePersonInfo runs.
        case R.id.dialog_ps_doc_sex_boy_layout:
            changSexBg(true);
            break;
        case R.id.dialog_ps_doc_sex_gril_layout:
            changSexBg(false);
            break;
        // Closes the ranking dialog if it is open, and then this dialog. Members then request a
        // renewal menu for their privilege's magicId, and non-members get the charge dialog preset
        // with the recommended privilege.
        case R.id.dialog_ps_doc_iv_vip:
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            if (RankingDialog.isShowing) {
                RankingDialog.getInstance(mActivity).dismiss();
            }
            dialog.dismiss();
            if (MemberPrivilegeUtil.isMemberPrivilege) {
            	Message_DPMemberPrivilege.MemberPrivilege mem = MemberPrivilegeUtil.getMemberPrivilege();
            	if(mem != null){
            		MemberPrivilegeUtil.sendPrivilegeChargeMenuRequest(mem.magicId);
            	}else{
            		ToastUtil.showToast(mActivity, mActivity.getString(R.string.get_member_info_fail), 2500);
            	}
            }else{
                MemberChargeDialog memberChargeDiaolg = MemberChargeDialog.getInstance(mActivity, MemberChargeDialog.MemChargeDialogStyle.NORMAL);
                memberChargeDiaolg.setMemberPrivilege(MemberPrivilegeUtil.getRecomMemberPrivilege());
                memberChargeDiaolg.show();
            }
            break;
        case R.id.dialog_ps_doc_charge:
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            if (RankingDialog.isShowing) {
                RankingDialog.getInstance(mActivity).dismiss();
            }
            // Uses the cached recommended fast-charge menu when one exists; otherwise it asks the
            // server for one.
            if (ChargeUtil.mRecomFastChargeMenu != null) {
                ChargeUtil.showInitativeFastCharge(ChargeUtil.mRecomFastChargeMenu);
            } else {
                ChargeUtil.sendDivingFastChargeRequest();
            }
            dialog.dismiss();
            break;
        case R.id.dialog_ps_doc_exchange:
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            if (RankingDialog.isShowing) {
                RankingDialog.getInstance(mActivity).dismiss();
            }
            // The current activity must be a PaperActivity; any other activity makes this cast
            // throw ClassCastException.
            ExchangeCenterPaper redemptionCenterPaper = new ExchangeCenterPaper((PaperActivity)mActivity,ExchangeCenterPaper.PAPER_TYPE.REDEMPTIONCENTER);  
            ((PaperActivity)mActivity).showPaper(redemptionCenterPaper);
            dialog.dismiss();
            break;
        case R.id.dialog_ps_doc_updata_location:
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            etName.setCursorVisible(false);
            // When config release_version_id is "1", the location manager is called directly.
            // Otherwise an async task reports the place, and the callback sends province, city and
            // country in that argument order, with the last slot null.
            if("1".equals(Config.get("release_version_id"))){
                WaWaLocationManger.location();
            }else{
                ((SystemApplication)mActivity.getApplication()).startAsynTask(new ILocationGetter.OnLocationGotListener() {
                    
                    @Override
                    public void onLocationGot(String country, String province, String city, String region, Object userObj) {
                        LogWawa.i("loc==============================country:"+country);
                        LogWawa.i("loc==============================province:"+province);
                        LogWawa.i("loc==============================city:"+city);
                        RequestMsgManager.sendUserLocationInfo(new RequestMsgManager.LocationInfo(province,city,country,null));
                    }
                });
            }
            break;

        default:
            break;
        }
        
    }
    //弹框选择头像来源
    private void showUploadDialog() {
        // Item positions fix the actions: 0 takes a photo with the camera, 1 picks from the album
        // and 2 only closes the list.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mActivity.getString(R.string.upload_avatar_title));
        String[] arrays = new String[]{mActivity.getString(R.string.upload_avatar_camera)
                ,mActivity.getString(R.string.upload_avatar_album),mActivity.getString(R.string.upload_cancel)};
        builder.setItems(arrays, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which){
                case 0 :
                    UploadPhotoUtil.pickHeadFromCamera();
                    break;
                case 1 :
                    UploadPhotoUtil.pickHeadFromAlbum();
                    break;
                case 2 : 
                    dialog.dismiss();
                    break;
                }
            }
        });
        builder.create().show();
    }
    
    private void showPwdDialog() {
        PwdDialog pwdDialog = PwdDialog.getInstance(mActivity);
        // Re-runs initPwdValue when the password dialog closes, so the label and visibility
        // reflect the config values at that point.
        pwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(tvPwd != null){
                    initPwdValue();
                }
            }
        });
        pwdDialog.show();
    }

    private void initPwdValue(){
        // Hides the button with INVISIBLE, keeping its space, when config is_open_set_psw is "0".
        // The label shows the set-password text until KEY_TP_GAME_TASK_SET_PWD is true, and the
        // change-password text after that.
        if("0".equals(Config.get("is_open_set_psw"))){
            tvPwd.setVisibility(View.INVISIBLE);
        }else{
            tvPwd.setVisibility(View.VISIBLE);
        }
        if(!ConfigUtil.getBoolValue(mActivity, "KEY_TP_GAME_TASK_SET_PWD")){
            tvPwd.setText(mActivity.getString(R.string.dialog_set_pwd));
        }else{
            tvPwd.setText(mActivity.getString(R.string.dialog_change_pwd));
        }
    }
	  
    /**
     * Posts a save event to the owning dialog only when the sex or the trimmed nickname differs
     * from the server values. A blank name becomes null, so it matches a null server nickname.
     * Gender is sent as 1 for male and 2 for female. Example: the server sent "Bob" and male, and
     * the user taps the girl box; the event then carries nickname "Bob" and gender 2.
     */
    public void sendUpdatePersonInfo(){
        MsgPersonInfoExecutor.PersonInfo info = new MsgPersonInfoExecutor.PersonInfo();
        String name = etName.getText().toString().trim();
        if(name == null || "".equals(name)){
            info.nickName = null;
        }else{
        	info.nickName = name;
        }
		
        if(isMaleService != isMale || !TextUtils.equals(nickNameService, info.nickName)){
            if(isMale){
                info.gender = 1;
    	    }else{
                info.gender = 2;
    	    }
            ViewSystem.IMvEventExcuter.MvEventData data = new ViewSystem.IMvEventExcuter.MvEventData(MsgPersonInfoExecutor.MVE_PERSON_INFO_SAVE_REQUEST, info);
            dialog.sendMvEnvent(data);
        }
    }
	
	public void startBubble(){
	    // Animates the tip strings only while the avatar has never been tapped, the same rule
	    // initView uses for the tip's visibility.
	    if(!ConfigUtil.getBoolValue(mActivity, "KEY_TP_GAME_TASK_MODIFY_AVATAR", false)){
    	    ivUploadTip.startBubble(mActivity.getResources().getStringArray(R.array.dialog_ps_doc_tip),
    	            24, Color.BLACK, 255,BubbleView.BubbleStyle.LEFT, true);
    	}
	}

}
