/*
 * Builds the help screen: a menu of five tabs whose clicks swap a freshly inflated layout into the
 * center area, plus buttons that close the screen, open the tutorial paper or start WapActivity.
 * The tabs and tvs arrays are parallel and indexed by the TAB_ constants. currentIndex records the
 * tab being shown. changeMenuBg both highlights (through selectTab) and replaces content, while
 * selectTab alone only changes highlighting. The guide tab links a ViewPager to four dot images
 * through showIndex. Drawables come from resources or from an ImageCache that is released when the
 * paper is destroyed.
 */
package com.gallania.texaspoker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvavik.model.UMengConfig;
import com.obreno.center.data.Config;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.manager.SdkControl;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawapak.adapter.GuidePagerAdapter;
import com.obreno.wawapak.adapter.PaperHelpIntriductionAdapter;
import com.obreno.wawapak.adapter.PaperHelpQuestionAdapter;
import com.obreno.wawapak.view.PercentageLayout;
import com.gallania.texaspoker.guide.GuidePaper;

public class HelpPaper extends BasePaper implements View.OnClickListener {
	
	
	/**
	 * Supplies the cached drawables for the head, close button, tutorials button and selected tab
	 * background; it is recycled and cleared in onPaperDestroy.
	 */
	private ImageCache mImageCache;
	/**
	 * Tab indices into both tabs and tvs; they must match the order in which initView fills those
	 * arrays.
	 */
	private final static int TAB_GAME_PLAY = 0 ;
	private final static int TAB_RULES = 1;
	private final static int TAB_GUIDE = 2;
	private final static int TAB_INTRIDUCTION = 3;
	private final static int TAB_QUESTIONS = 4;
	
	private ImageView ivClose,ivTutorials;
	private ViewGroup[] tabs;
	private TextView[] tvs;
	private RelativeLayout rlCenterContent;
	private LayoutInflater inflater;
	private View contentView;
	/**
	 * Index of the tab whose content is shown, or -1 before any tab is chosen; values outside 0..4
	 * highlight no tab.
	 */
	private int currentIndex;
	
	private int colorNor,colorSelect;
	/**
	 * ivCloseDraFrames holds the close button's frames, with index 0 as the default. draPoints
	 * holds the gray dot at 0 and the white dot at 1.
	 */
	private Drawable[] ivCloseDraFrames,draPoints;
	/**
	 * Dot images of the guide tab, rebuilt each time that tab is inflated; null until then.
	 */
	private ImageView[] ivPoints;		
	private Drawable menuTvBgDraw ,menuTvSelDraw;
	/**
	 * Created once and reused each time the guide tab is reopened, unlike the list adapters, which
	 * are new on every visit.
	 */
	private GuidePagerAdapter guidePagerAdapter;
	
	/**
	 * Alpha passed to the tutorials button's state listener in initViewBg.
	 */
	private final float BG_ALPHA = 0.7f;
	
	/**
	 * Order matters here. The layout must be set before any findPaperViewById, the image cache
	 * must exist before initDrawable reads from it, and views must be found before initViewBg and
	 * addListener use them. Starting currentIndex at -1 lets the changeMenuBg(0) call in
	 * initViewBg pass its "index changed" test, so the game-play tab is inflated on open.
	 */
	public HelpPaper(PaperActivity pActivity) {
		super(pActivity);
		setPaperView(R.layout.paper_help);
		mImageCache = ImageCache.create(getActivity());
		inflater = getActivity().getLayoutInflater();
		currentIndex = -1;
		initDrawable(pActivity);
		initView();
		initViewBg();
		addListener();
	}
	

	@Override
	protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData pCallData) {
		
	}

	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		// Back closes the paper and returns false; every other key returns true.
		switch (pKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPaperResume() {
		super.onPaperResume();
		// Re-applies highlighting for the shown tab. The tutorials and online buttons call
		// selectTab with 5 or 6, which clears every tab, so this restores it on return.
		selectTab(currentIndex);
		// The loading dialog is shown on each resume and closed 500 ms later on the main handler.
		LoadingUtil.getInstance().showLoadingDialog();
		PaperActivity.mainHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				LoadingUtil.getInstance().closeLoadingDialog();				
			}
		}, 500);
		UMengConfig.onPaperStart("HelpPaper");
		SdkControl.onResume(getActivity());
	}
	
	@Override
	protected void onPaperPause() {
		super.onPaperPause();
		UMengConfig.onPaperEnd("HelpPaper");
		SdkControl.onPause(getActivity());
	}
	
	@Override
	protected void onPaperDestroy() {
		super.onPaperDestroy();		
		// The field is nulled after release so this paper does not reach the cache again.
		mImageCache.recycle();
		mImageCache = null;
	}

	private void initView() {
		ivClose = (ImageView)findPaperViewById(R.id.paper_help_head_iv_close);
		RelativeLayout  rlGamePlay = (RelativeLayout) findPaperViewById(R.id.paper_help_menu_rl_game_play);
		TextView  tvGamePlay = (TextView) findPaperViewById(R.id.paper_help_menu_tv_game_play);
		RelativeLayout  rlRules = (RelativeLayout)findPaperViewById(R.id.paper_help_menu_rl_rules);
		TextView   tvRules= (TextView) findPaperViewById(R.id.paper_help_menu_tv_rules);
		RelativeLayout rlGuide = (RelativeLayout) findPaperViewById(R.id.paper_help_menu_rl_guide);
		TextView tvGuide = (TextView) findPaperViewById(R.id.paper_help_menu_tv_guide);
		RelativeLayout rlIntroduction = (RelativeLayout) findPaperViewById(R.id.paper_help_menu_rl_introduction);
		TextView tvIntroduction = (TextView) findPaperViewById(R.id.paper_help_menu_tv_introduction);
		RelativeLayout rlQuestions = (RelativeLayout) findPaperViewById(R.id.paper_help_menu_rl_questions);
		TextView tvQuestions = (TextView) findPaperViewById(R.id.paper_help_menu_tv_questions);
		ivTutorials = (ImageView) findPaperViewById(R.id.paper_help_menu_iv_tutorials);
		rlCenterContent = (RelativeLayout) findPaperViewById(R.id.paper_help_center_rl_content);
		// This order defines the tab indices: 0 game play, 1 rules, 2 guide, 3 introduction, 4
		// questions.
		tabs = new ViewGroup []{rlGamePlay,rlRules,rlGuide,rlIntroduction,rlQuestions};
		tvs = new TextView []{tvGamePlay,tvRules,tvGuide,tvIntroduction,tvQuestions};
	}
	private void initViewBg() {
		// Gets the close image's frames from the cache. Frame 0 is the default background, and
		// frames 0 and 1 both go to the state listener below.
		ivCloseDraFrames = mImageCache.getDrawables(R.drawable.btnclose_public, 1,2,1.0f);
		findPaperViewById(R.id.paper_help_bg).setBackgroundColor(getActivity().getResources().getColor(R.color.paper_help_bg));
		findPaperViewById(R.id.paper_help_center_rl_content).setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.paper_help_center_rl_content_bg));
		findPaperViewById(R.id.paper_help_rl_head).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_help_head));
		ivClose.setBackgroundDrawable(ivCloseDraFrames[0]);
		// Highlights and inflates the first tab; this depends on currentIndex still being -1.
		changeMenuBg(0);
		ivTutorials.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_help_menu_iv_tutorials_bg));
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivClose, ivCloseDraFrames[0], ivCloseDraFrames[1]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivTutorials, BG_ALPHA);
	}
	
	private void initDrawable(Activity pActivity){
		draPoints = new Drawable [] {
				pActivity.getResources().getDrawable(R.drawable.paper_help_guid_gray_point),
				pActivity.getResources().getDrawable(R.drawable.paper_help_guid_white_point)
		};
		menuTvBgDraw = getActivity().getResources().getDrawable(R.drawable.paper_help_menu_tv_bg);
		menuTvSelDraw = mImageCache.getDrawable(R.drawable.paper_help_meun_rl_bg);
		colorNor = getActivity().getResources().getColor(R.color.paper_help_menu_tv_text_color);
		colorSelect = getActivity().getResources().getColor(R.color.paper_help_menu_tv_select_text_color);
	}
	private void addListener(){
		ivClose.setOnClickListener(this);
		for (int i = 0; i <tabs.length; i++) {
			tabs[i].setOnClickListener(this);
		}
		ivTutorials.setOnClickListener(this);
		// The online button is looked up only here and is not kept in a field; onClick matches it
		// by id.
		findPaperViewById(R.id.paper_help_menu_iv_online).setOnClickListener(this);
	}
	
	
	/**
	 * Dispatches by view id. Tab clicks go through changeMenuBg, so clicking the tab already open
	 * does nothing. The tutorials and online branches call selectTab with an index past the last
	 * tab, which removes all highlights but leaves currentIndex and the content unchanged. They
	 * then play a click sound and leave for another paper or activity.
	 */
	@Override	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.paper_help_head_iv_close){
			finish();
		}else if(id == R.id.paper_help_menu_rl_game_play){
			changeMenuBg(TAB_GAME_PLAY);
		}else if(id == R.id.paper_help_menu_rl_rules){
			 changeMenuBg(TAB_RULES);
		 }else if(id == R.id.paper_help_menu_rl_guide){
			 changeMenuBg(TAB_GUIDE);
		 }else if(id == R.id.paper_help_menu_rl_introduction){
			 changeMenuBg(TAB_INTRIDUCTION);
		 }else if(id == R.id.paper_help_menu_rl_questions){
			 changeMenuBg(TAB_QUESTIONS);
		 }else if(id == R.id.paper_help_menu_iv_tutorials){
			 selectTab(5);
			 DPSoundManager.getInstance(getActivity()).play("sounds/hall_paper_btn.ogg");
			 GuidePaper paper = new GuidePaper(getActivity(), GuidePaper.OpenFromPaper.FROM_HElP);
			 getActivity().showPaper(paper);
		 }else if(id == R.id.paper_help_menu_iv_online){
			 selectTab(6);
			 DPSoundManager.getInstance(getActivity()).play("sounds/hall_paper_btn.ogg");
			 // Reuses this paper's intent when it has one, so its extras travel to WapActivity;
			 // only the target class is replaced.
			 Intent intent = getIntent();
			 if(intent == null){
				 intent = new Intent();
			 }
			 intent.setClass(getActivity(), WapActivity.class);
			 getActivity().startActivity(intent);
		 }
	}

	
	/**
	 * Paints one tab as selected (tab background drawable, clear text background, select color)
	 * and all others as normal (clear tab background, text background drawable, normal color). An
	 * index outside 0..4, such as -1, 5 or 6, matches no tab and leaves all of them normal.
	 */
	private void selectTab(int index){
		for (int i = 0; i < tabs.length; i++) {
			if(i == index){
				tabs[i].setBackgroundDrawable(menuTvSelDraw);
				tvs[i].setBackgroundColor(Color.TRANSPARENT);
				tvs[i].setTextColor(colorSelect);
			}else{
				tabs[i].setBackgroundColor(Color.TRANSPARENT);
				tvs[i].setBackgroundDrawable(menuTvBgDraw);
				tvs[i].setTextColor(colorNor);
			}
		}
	}
	
	/**
	 * Does nothing if index equals currentIndex. Otherwise it highlights the tab, records the
	 * index, empties the center area and inflates the tab's layout anew, so scroll position and
	 * pager page are not kept between visits. Example: moving from rules (1) to guide (2) removes
	 * the rules view, inflates the guide layout, binds the shared pager adapter and adds the
	 * result.
	 */
	private void changeMenuBg(int index) {
		 if(currentIndex != index){
			selectTab(index);
			currentIndex = index;
			// On the first call contentView is still null and this class has added nothing to the
			// center area yet, so removal is skipped.
			if(contentView != null){
				rlCenterContent.removeAllViews();
			}
			switch (index) {
			case TAB_GAME_PLAY:
			    contentView = inflater.inflate(R.layout.paper_help_game_play_content, null);
			    rlCenterContent.addView(contentView);
				break;
			case TAB_RULES:
				contentView = inflater.inflate(R.layout.paper_help_rules_content, null);
			    rlCenterContent.addView(contentView);
				break;
			case TAB_GUIDE:
				contentView = inflater.inflate(R.layout.paper_help_guide_content, null);
				ViewPager vpGuide = (ViewPager)contentView.findViewById(R.id.paper_help_duide_vp);
				// Four dots, one per guide page; a page index with no matching dot leaves every
				// dot gray in showIndex.
				ivPoints = new ImageView []{
						(ImageView)contentView.findViewById(R.id.paper_help_guide_iv1),
						(ImageView)contentView.findViewById(R.id.paper_help_guide_iv2),
						(ImageView)contentView.findViewById(R.id.paper_help_guide_iv3),
						(ImageView)contentView.findViewById(R.id.paper_help_guide_iv4)
				};
				if(guidePagerAdapter == null){
					guidePagerAdapter = new GuidePagerAdapter();
				}
				vpGuide.setAdapter(guidePagerAdapter);
				// Dots change only when the page changes, so until the first swipe they keep
				// whatever the layout gives them.
				addIndexPoint(vpGuide);
			    rlCenterContent.addView(contentView);
				break;
			case TAB_INTRIDUCTION:
				contentView = inflater.inflate(R.layout.paper_help_intriduction_content, null);
				ListView lvIntriduction = (ListView)contentView.findViewById(R.id.paper_help_intriduction_content_lv);
				// A transparent selector hides the press highlight on rows. The header row is
				// added before setAdapter.
				lvIntriduction.setSelector(android.R.color.transparent);
				View v = inflater.inflate(R.layout.paper_help_intriduction_content_head_item, null);
				lvIntriduction.addHeaderView(v);
				PaperHelpIntriductionAdapter paperHelpIntriductionAdapter =
						new PaperHelpIntriductionAdapter(getActivity());
				lvIntriduction.setAdapter(paperHelpIntriductionAdapter);
			    rlCenterContent.addView(contentView);
				break;
			case TAB_QUESTIONS:
				contentView = inflater.inflate(R.layout.paper_help_questions_content, null);
				ListView lvQuestion = (ListView)contentView.findViewById(R.id.paper_help_questions_content_lv);
				PaperHelpQuestionAdapter qaperHelpQuestionAdapter = new PaperHelpQuestionAdapter(getActivity());
				lvQuestion.setAdapter(qaperHelpQuestionAdapter);
				
				// The divider is 20 units at the base height, scaled by the actual screen height.
				// For example, a screen 1.5 times baseHeight gives 30 px. The result is cast to
				// int.
				lvQuestion.setDividerHeight((int)(20*Config.getScreenHeight(getActivity())/PercentageLayout.baseHeight));
				lvQuestion.setSelector(android.R.color.transparent);
			    rlCenterContent.addView(contentView);
				break;
				default:
				break;
			}
		 }
	}
	
	private void addIndexPoint(ViewPager vpGuide){
		// Only page selection is handled; the scroll callbacks are left empty.
		vpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override public void onPageScrollStateChanged(int arg0) {	}
			@Override public void onPageSelected(int arg0) {	showIndex(arg0);	}
		});
	}
	
	/**
	 * Marks the dot at position white and the rest gray; returns at once if the guide tab has
	 * never been built.
	 */
	private void showIndex(int position){
		if(ivPoints == null)	return;
		for (int i = 0; i < ivPoints.length; i++) {
			if(i == position){
				ivPoints[i].setBackgroundDrawable(draPoints[1]);
			}else{
				ivPoints[i].setBackgroundDrawable(draPoints[0]);
			}
		}
	}

	
	/**
	 * Message callbacks required by the base class; this paper ignores all of them.
	 */
	@Override
	public void message_ControlPoint(MessageControlPoint msgControlPoint) {
	}

	@Override
	public void message_UserInteractiveEquipList(
			Message_DPUserEquipList msgMagicInfo) {

	}

	@Override
	public void message_InteractiveUseRes(Message_DPInteractiveUseRes InteractiveUseRes) {
	}
	

	@Override
	public void message_DPReturnCardDataList(Message_DPReturnCardDataList message_DPReturnCardDataList) {
		
		
	}

	
	
	
	
	
	
}
