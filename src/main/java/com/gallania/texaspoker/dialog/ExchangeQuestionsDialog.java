/*
 * Shows a two-tab help dialog whose body is either the questions text or the disclaimer text, and
 * keeps one instance per activity through getInstance. Choosing a tab, in the constructor or by a
 * click, records it in mType, styles both tab headers, then either shows text cached from an
 * earlier reply or sends a request with this dialog as the handler. receiveResponse routes each
 * reply by its subject id to setQuestionsContent or setDisclaimerContent on the UI thread. Those
 * setters cache the text and display it only if their tab is still selected. Dismissing clears the
 * static instance, so the next getInstance builds a new dialog that fetches the text again.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.netwrok.request.ExchangeQuestionRequest;
import com.obreno.wawagame.netwrok.response.ExchangeQuestionResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;

/** 问题 */
public class ExchangeQuestionsDialog extends WawaDialog implements View.OnClickListener, ResponseHandler {
	public static enum TYPE {
		QUESTIONS, DISCLAIMER
	}

	/**
	 * Last dialog handed out by getInstance; dismiss resets it to null, and show checks it.
	 */
	private static ExchangeQuestionsDialog instance;

	private ImageView ivClose;
	private TextView tvTitleQuestions, tvTitleDisclaimer;
	private TextView tvTel, tvContent;

	private TYPE mType;

	/**
	 * Cached reply texts start as "", so an empty value means not loaded yet, and the setters'
	 * equals calls never run on null.
	 */
	private String questionsText = "";
	private String disclaimerText = "";

	public static ExchangeQuestionsDialog getInstance(Activity activity,
			TYPE type) {
		// A new dialog is built only when none is cached or the cached one belongs to another
		// activity; otherwise type is ignored and the tab stays as it last was.
		if (instance == null || instance.mActivity != activity) {
			instance = new ExchangeQuestionsDialog(activity, type);
		}
		return instance;
	}

	public ExchangeQuestionsDialog(Activity activity, TYPE type) {
		super(activity, R.style.dialog_base_dialog);
		setContentView(R.layout.dialog_exchange_questions);

		initView();
		// Must follow initView because it styles the views found there; it also picks the starting
		// tab, which may send the first request before listeners are attached.
		initViewBg(type);
		addListeners();
	}

	@Override
	public void show() {
		// Calls are ignored while the dialog is visible or after dismiss has cleared the static
		// instance, so a dismissed dialog object is not shown again.
		if (!isShowing() && instance != null) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		removeInstance();
	}

	private static void removeInstance() {
		// Clears ExchangeQuestionRequest's own cached instance along with this one.
		ExchangeQuestionRequest.removeInstance();
		instance = null;
	}

	private void initView() {
		ivClose = (ImageView) findViewById(R.id.dialog_exchange_questions_iv_close);
		tvTitleQuestions = (TextView) findViewById(R.id.dialog_exchange_questions_title_tv_question);
		tvTitleDisclaimer = (TextView) findViewById(R.id.dialog_exchange_questions_title_tv_disclaimer);
		tvTel = (TextView) findViewById(R.id.dialog_exchange_questions_tv_tel);
		tvContent = (TextView) findViewById(R.id.dialog_exchange_questions_tv_content);
	}

	private void initViewBg(TYPE type) {
		// closes[0] is the normal close image, and closes[1] is reused for both other states
		// passed to getStateDrawable.
		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1,
				2, 1.0f, true);
		ivClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0],
				closes[1], closes[1]));
		
		findViewById(R.id.dialog_exchange_questions_bg)
		.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_setting_bg));

		initTitleBg(type);

		// Underlines the phone number; clicking it passes its text to ChargeUtil.requestHelpByTel.
		tvTel.setPaintFlags(tvTel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	private void addListeners() {
		ivClose.setOnClickListener(this);
		tvTitleQuestions.setOnClickListener(this);
		tvTitleDisclaimer.setOnClickListener(this);
		tvTel.setOnClickListener(this);
	}

	private void initTitleBg(TYPE type) {
		// mType is set before the content is applied or requested, because the setters only write
		// to tvContent when mType matches their tab.
		mType = type;
		switch (type) {
		case QUESTIONS:
			sendQuestionsContent();
			// The selected tab gets the questions_tab_pre image and the other gets the nor image;
			// the two text colours swap between the branches.
			tvTitleQuestions.setBackgroundDrawable(mImageCache
					.getDrawable(R.drawable.questions_tab_pre));
			tvTitleDisclaimer.setBackgroundDrawable(mImageCache
					.getDrawable(R.drawable.questions_tab_nor));
			tvTitleQuestions.setTextColor(mActivity.getResources().getColor(
					R.color.questions_title_unchecked));
			tvTitleDisclaimer.setTextColor(mActivity.getResources().getColor(
					R.color.questions_title_checked));
			break;
		case DISCLAIMER:
			sendDisclaimerContent();
			// For Chinese the mirrored tab drawables are used; other languages use them
			// unmirrored.
			if (LanguageSettingUtil.isChinese(mActivity)) {
				tvTitleQuestions.setBackgroundDrawable(mImageCache
						.getMirrorDrawable(R.drawable.questions_tab_nor));
				tvTitleDisclaimer.setBackgroundDrawable(mImageCache
						.getMirrorDrawable(R.drawable.questions_tab_pre));
			} else {
				tvTitleQuestions.setBackgroundDrawable(mImageCache
						.getDrawable(R.drawable.questions_tab_nor));
				tvTitleDisclaimer.setBackgroundDrawable(mImageCache
						.getDrawable(R.drawable.questions_tab_pre));
			}
			tvTitleQuestions.setTextColor(mActivity.getResources().getColor(
					R.color.questions_title_checked));
			tvTitleDisclaimer.setTextColor(mActivity.getResources().getColor(
					R.color.questions_title_unchecked));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_exchange_questions_iv_close:
			dismiss();
			break;
		case R.id.dialog_exchange_questions_title_tv_question:
			// Clicking the tab that is already selected does nothing, so it neither restyles nor
			// sends another request.
			if (mType != TYPE.QUESTIONS) {
				initTitleBg(TYPE.QUESTIONS);
			}
			break;
		case R.id.dialog_exchange_questions_title_tv_disclaimer:
			if (mType != TYPE.DISCLAIMER) {
				initTitleBg(TYPE.DISCLAIMER);
			}
			break;
		case R.id.dialog_exchange_questions_tv_tel:
			ChargeUtil.requestHelpByTel(tvTel.getText().toString());
			break;
		}
	}

	private void sendQuestionsContent() {
		// Cached text is shown at once; only an empty cache triggers a request, so switching back
		// to a loaded tab sends nothing.
		if (questionsText != null && !"".equals(questionsText)) {
			setQuestionsContent(questionsText);
		} else {
			// The reply comes back through receiveResponse, which routes it by subject id.
			SendRequestUtil
					.sendQuestionReq(
							this,
							mActivity
									.getString(com.obreno.center.R.string.member_questions_req_subject_excharge),
							mActivity
									.getString(com.obreno.center.R.string.member_questions_req_categoryId));
		}
	}

	public void setQuestionsContent(String content) {
		if (content != null) {
			// The text is stored even when the other tab is selected, so it is ready when the user
			// switches; null content leaves both cache and view unchanged.
			if (!questionsText.equals(content)) {
				questionsText = content;
			}
			if (mType == TYPE.QUESTIONS) {
				tvContent.setText(Util.getRichString(questionsText));
			}
		}
	}

	/**
	 * Same as sendQuestionsContent, but for the disclaimer, using the disc subject string.
	 */
	private void sendDisclaimerContent() {
		if (disclaimerText != null && !"".equals(disclaimerText)) {
			setDisclaimerContent(disclaimerText);
		} else {
			SendRequestUtil
					.sendQuestionReq(
							this,
							mActivity
									.getString(com.obreno.center.R.string.member_questions_req_subject_disc),
							mActivity
									.getString(com.obreno.center.R.string.member_questions_req_categoryId));
		}
	}

	/**
	 * Same caching and display rule as setQuestionsContent, keyed on the DISCLAIMER tab.
	 */
	public void setDisclaimerContent(String content) {
		if (content != null) {
			if (!disclaimerText.equals(content)) {
				disclaimerText = content;
			}
			if (mType == TYPE.DISCLAIMER) {
				tvContent.setText(Util.getRichString(disclaimerText));
			}
		}
	}

	@Override
	public void receiveResponse(final BaseResponse response) {
		// The loading indicator is closed for every response, including ones this dialog does not
		// use.
		LoadingUtil.getInstance().closeLoadingDialog();
		if (response instanceof ExchangeQuestionResponse) {
			final ExchangeQuestionResponse res = (ExchangeQuestionResponse) response;
			try {
				// The subject id arrives as a string; a null or non-numeric value throws, is
				// caught below and printed, and the content is left unchanged.
				int subjectId = Integer.parseInt(res.getSubjectId());
				switch (subjectId) {
				// Ids 3 and 10 feed the disclaimer, 1 and 8 the questions, and any other id is
				// ignored; for example, subject "10" with content X sets disclaimerText to X,
				// shown only if DISCLAIMER is selected.
				case 3:
				case 10:
					// Posted to the UI thread because the setters touch views, and the response
					// may be delivered on another thread.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setDisclaimerContent(res.getContent());
						}
					});
					break;
				case 1:
				case 8:
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setQuestionsContent(res.getContent());
						}
					});
				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
