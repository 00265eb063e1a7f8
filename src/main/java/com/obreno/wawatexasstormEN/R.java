package com.obreno.wawatexasstormEN;

public final class R {
	
	public static final class anim {
	      /** 静止动作
           <p>Type: ANIMATION
         */
       	public static final int no_change=0x7f040000;
        public static final int umeng_socialize_fade_in=0x7f040001;
        public static final int umeng_socialize_fade_out=0x7f040002;
        public static final int umeng_socialize_shareboard_animation_in=0x7f040003;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040004;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f040005;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f040006;
	}
	
    public static final class array {
		  /** 用户的操作内容
           <p>Type: ARRAY
         */ 
        public static final int arr_user_actions=0x7f0c0009;
        /** 菜单中的操作内容
           <p>Type: ARRAY
         */ 
        public static final int arr_menu_info=0x7f0c000a;
        /** 牌型提示
           <p>Type: ARRAY
         */ 
        public static final int arr_cardtype=0x7f0c000b;
        public static final int arr_wincardtype=0x7f0c000c;
        public static final int arr_operate=0x7f0c000d;
        public static final int arr_raise_mount=0x7f0c000e;
        public static final int member_props_list=0x7f0c000f;
        public static final int member_props_name_list=0x7f0c0010;
        /** 道具列表的说明内容
           <p>Type: ARRAY
         */ 
        public static final int props_list=0x7f0c0011;
        /** 道具列表的说明内容
           <p>Type: ARRAY
         */ 
        public static final int props_name_list=0x7f0c0012;
        /** 进入游戏对话框内容
           <p>Type: ARRAY
         */ 
        public static final int arr_joke_entergame=0x7f0c0013;
        /** 邀请内容
           <p>Type: ARRAY
         */ 
        public static final int invite_content=0x7f0c0014;
        /** 分享内容
           <p>Type: ARRAY
         */ 
        public static final int share_content=0x7f0c0015;
        /**日榜分享内容
           <p>Type: ARRAY
         */
        public static final int share_content_ranking_day=0x7f0c0016;
        /**周榜分享内容
           <p>Type: ARRAY
         */
        public static final int share_content_ranking_week=0x7f0c0017;
        /**筹码榜分享内容
           <p>Type: ARRAY
         */
        public static final int share_content_ranking_chip=0x7f0c0018;
        /**游戏分享内容
           <p>Type: ARRAY
         */
        public static final int share_content_game=0x7f0c0019;
        public static final int share_content_hulu=0x7f0c001a;
        public static final int share_content_sitiao=0x7f0c001b;
        public static final int share_content_tonghuashun=0x7f0c001c;
        public static final int share_content_huangjiashun=0x7f0c001d;
        public static final int share_content_exchang=0x7f0c001e;
        public static final int share_content_daying=0x7f0c001f;
        /**大厅上传提示内容
           <p>Type: ARRAY
         */
        public static final int hall_upload_tip=0x7f0c0020;
        /**帮助界面内容
           <p>Type: ARRAY
         */
        public static final int paper_help_intriduction_title=0x7f0c0021;
        /**帮助界面内容
           <p>Type: ARRAY
         */
        public static final int paper_help_intriduction_description=0x7f0c0022;
        /**帮助界面问题内容
           <p>Type: ARRAY
         */
        public static final int paper_help_questions=0x7f0c0023;
        /**帮助界面答案内容
           <p>Type: ARRAY
         */
        public static final int paper_help_answers=0x7f0c0024;
        /** 添加好友提示
           <p>Type: ARRAY
         */ 
        public static final int add_friend_tips=0x7f0c0025;
        /**签到天数
           <p>Type: ARRAY
         */
        public static final int dialog_sign_in_days=0x7f0c0026;
        public static final int dialog_ps_doc_tip=0x7f0c0027;
        /**登录提示
           <p>Type: ARRAY
         */
        public static final int logon_expostulation=0x7f0c0028;
        /**聊天提示
           <p>Type: ARRAY
         */
        public static final int dialog_chat_tips=0x7f0c0029;
        public static final int chat_icon=0x7f0c002a;
        public static final int chat_icon_frame=0x7f0c002b;
        public static final int chat_icon_repeat_count=0x7f0c002c;
        public static final int chat_icon_frame_time=0x7f0c002d;
        public static final int slot_game_tip=0x7f0c002e;
        public static final int member_privilege_name=0x7f0c002f;
        public static final int member_privilege_title=0x7f0c0030;
        public static final int dialog_playdoc_btn_tx=0x7f0c0031;
        public static final int tp_platform_type=0x7f0c0000;
        public static final int wap_chat_txt_url=0x7f0c0001;
        public static final int wap_event_url=0x7f0c0002;
        public static final int wap_exchange_card_url=0x7f0c0003;
        public static final int wap_exchange_record_url=0x7f0c0004;
        public static final int wap_exchange_question_url=0x7f0c0005;
        public static final int wap_online_service_url=0x7f0c0006;
        public static final int wap_upload_pic_url=0x7f0c0007;
        public static final int wap_share_content_url=0x7f0c0008;
    }
	
    public static final class color{
        public static final int allpool=0x7f08010d;
        public static final int com_facebook_picker_search_bar_background=0x7f080000;
        public static final int com_facebook_picker_search_bar_text=0x7f080001;
        public static final int transparent_background=0x7f080002;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080003;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080004;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080005;
        public static final int com_facebook_loginview_text_color=0x7f080006;
        /** 在评论中的背景色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_comments_bg=0x7f080007;
        public static final int umeng_socialize_color_group=0x7f080008;
        /**列表项的文本颜色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_list_item_textcolor=0x7f080009;
        /**列表项的背景色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_list_item_bgcolor=0x7f08000a;
        /**分离线的颜色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_divider=0x7f08000b;
        /**日期或时间显示的颜色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_text_time=0x7f08000c;
        /**标题的字体颜色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_text_title=0x7f08000d;
        /**显示好友的文本颜色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_text_friends_list=0x7f08000e;
        /**显示分享的文本颜色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_text_share_content=0x7f08000f;
        /**个人中心的背景色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_ucenter_bg=0x7f080010;
        /**个人中心的文本颜色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_text_ucenter=0x7f080011;
        /**编辑框的背景色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_edit_bg=0x7f080012;
        /**网格分隔线的颜色
         * <p>Type: COLOR
         */
        public static final int umeng_socialize_grid_divider_line=0x7f080013;
        /**paper_hall_guid_bg;纸牌屋大厅引导背景
         * <p>Type: COLOR
         */
        public static final int paper_hall_guid_bg=0x7f080014;
        /**纸牌屋大厅好友和推荐显示的start背景
         * <p>Type: COLOR
         */
        public static final int paper_hall_rl_friend_and_recomend_bg_startcolor=0x7f080015;
        /**纸牌屋大厅好友和推荐显示的end背景
         * <p>Type: COLOR
         */
        public static final int paper_hall_rl_friend_and_recomend_bg_endcolor=0x7f080016;
        public static final int paper_hall_rl_friend_and_recomend_strokecolor=0x7f080017;
        public static final int paper_hall_fri_rec_shadowcolor_on=0x7f08001a;
        public static final int paper_hall_fri_rec_shadowcolor_no=0x7f08001b;
        public static final int dialog_friends_fri_rec_on=0x7f080018;
        public static final int dialog_friends_fri_rec_no=0x7f080019;
        public static final int dialog_friends_rec_rl_bg=0x7f080039;
        /**纸牌屋大厅头像条项背景ITEM文本显示开始颜色
         * <p>Type: COLOR
         */
        public static final int paper_hall_person_name_text_startcolor=0x7f080028;
        public static final int paper_hall_person_name_text_endcolor=0x7f080029;
        public static final int paper_hall_person_name_text_start_color=0x7f08002a;
        public static final int paper_hall_person_name_text_end_color=0x7f08002b;
        public static final int paper_hall_person_name_text_color=0x7f08002c;
        public static final int paper_hall_person_name_shadowcolor=0x7f08002d;
        public static final int paper_hall_person_bullion_num_text_start_color=0x7f08002e;
        public static final int paper_hall_person_bullion_num_text_end_color=0x7f08002f;
        public static final int paper_hall_person_bullion_num_shadowcolor=0x7f080030;
        public static final int paper_hall_person_chip_num_text_start_color=0x7f080031;
        public static final int paper_hall_person_chip_num_text_end_color=0x7f080032;
        public static final int paper_hall_person_chip_num_shadowcolor=0x7f080033;
        public static final int paper_hall_fri_list_name_shadowcolor=0x7f080025;
        /**纸牌屋大厅头像条项背景ITEM文本礼物显示阴影颜色
         * <p>Type: COLOR
         */
        public static final int paper_hall_fri_list_gifted_shadowcolor=0x7f080026;
        /**纸牌屋大厅头像条项背景ITEM在线文本颜色
         * <p>Type: COLOR
         */
        public static final int paper_hall_online_text_color=0x7f080027;
        /**纸牌屋大厅头像条项背景ITEM在线颜色的文本
         * <p>Type: COLOR
         */
        public static final int item_hall_tx_friend_name_online_color=0x7f08001c;
        public static final int item_hall_tx_friend_name_offline_color=0x7f08001d;

        /**纸牌屋大厅头像条项背景ITEM 筹码在线
         * <p>Type: COLOR
         */
        public static final int item_hall_tx_friend_chip_num_online_color=0x7f080020;
        /**纸牌屋大厅头像条项背景ITEM 筹码
         * <p>Type: COLOR
         */
        public static final int item_hall_tx_friend_chip_num_offline_color=0x7f080021;
        public static final int item_hall_tx_friend_info_online_color=0x7f08001e;
        /**纸牌屋大厅头像条项场次和牌局显示文本颜色
         * <p>Type: COLOR
         */
        public static final int item_hall_tx_friend_info_offline_color=0x7f08001f;
        /**纸牌屋大厅头像条项场次和牌局显示文本颜色
         * <p>Type: COLOR
         */
        public static final int item_paper_hall_game_text_color=0x7f080022;
        /**纸牌屋大厅头像条项赠送文本颜色
         * <p>Type: COLOR
         */
        public static final int item_paper_hall_present_text_color=0x7f080023;
        /**纸牌屋大厅头像条项赠送文本颜色
         * <p>Type: COLOR
         */
        public static final int item_paper_hall_presented_text_color=0x7f080024;

        /**纸牌屋大厅屏幕右边好友和推荐按钮文本颜色
         * <p>Type: COLOR
         */
        public static final int paper_hall_btns_text_color=0x7f080034;
        /**纸牌屋大厅屏幕右边好友和推荐按钮选中文本颜色
         * <p>Type: COLOR
         */
        public static final int paper_hall_btns_select_text_color=0x7f080035;
        public static final int paper_hall_btns_select_iv_bg_color=0x7f080037;
        public static final int paper_hall_btns_iv_bg_color=0x7f080036;
        public static final int paper_hall_btn_msg_num_text_color=0x7f080038;
        public static final int paper_hall_no_fri_tip=0x7f080051;
        public static final int paper_hall_email=0x7f080052;
        public static final int paper_hall_setting=0x7f080053;
        public static final int paper_hall_subsidy_start=0x7f0800fd;
        public static final int paper_hall_subsidy_stroke=0x7f0800ff;
        public static final int paper_hall_subsidy_end=0x7f0800fe;
        public static final int paper_hall_subsidy_time_start=0x7f080100;
        public static final int paper_hall_subsidy_time_stroke=0x7f080102;
        public static final int paper_hall_subsidy_time_end=0x7f080101;
        public static final int paper_hall_subsidy_tv_time_start=0x7f080103;
        public static final int paper_hall_subsidy_tv_time_end=0x7f080104;
        public static final int wawa_transplate=0x7f0800f4;
        /**增加文字渐变色*/
        public static final int shop_add_tip_text_start_color=0x7f0800fa;
        public static final int shop_add_tip_text_end_color=0x7f0800fb;
        public static final int shop_add_tip_text_bg_color=0x7f0800fc;
        public static final int dialog_rank_texta=0x7f080086;
        public static final int dialog_rank_textb=0x7f080087;

        public static final int paper_help_bg=0x7f08003a;
        public static final int paper_help_menu_tv_text_color=0x7f08003b;
        public static final int paper_help_menu_tv_select_text_color=0x7f08003c;
        public static final int paper_help_menu_tv_bg_adius=0x7f08003d;
        public static final int paper_help_menu_tv_bg_stroke=0x7f08003e;
        public static final int paper_help_game_play_tv_text_color=0x7f08003f;
        public static final int paper_help_rules_tv_title_text_color=0x7f080040;
        public static final int paper_help_rules_tv_text_color=0x7f080041;
        public static final int paper_help_intriduction_tv_description_text_color=0x7f080042;
        public static final int paper_main_menu_scroll_tx=0x7f080046;

        public static final int paper_launcher_tv_top_red=0x7f080045;
        public static final int paper_event_rl_content_bg_color=0x7f080043;

        public static final int paper_events_menu_rl_bg_border_bg_color=0x7f080044;

        public static final int dialog_review_top_green=0x7f080047;
        public static final int dialog_review_top_cyan=0x7f080048;
        public static final int dialog_review_top_white=0x7f080049;
        public static final int dialog_review_top_yellow=0x7f08004a;

        public static final int dialog_fastcharge_jetton_brown=0x7f08004b;
        public static final int dialog_fastcharge_other=0x7f08004c;
        public static final int dialog_fastcharge_slot=0x7f08004d;

        public static final int dialog_gamesetting_tv=0x7f080088;
        public static final int dialog_playerdoc=0x7f080089;
        
        public static final int dialog_gamerule_ll_tv=0x7f08008a;
        public static final int dialog_gamerule_rl_tv=0x7f08008b;
        public static final int dialog_gamerule_rule_tv=0x7f08008c;
        public static final int dialog_playerdoc_tv=0x7f08004f;
        public static final int dialog_playerdoc_tv_value=0x7f080050;
        public static final int dialog_subsidy_tv=0x7f08004e;

        public static final int game_kongwei=0x7f080106;
        public static final int game_allin=0x7f080107;
        public static final int game_nickname=0x7f080108;
        public static final int game_surpluschip=0x7f080109;
        public static final int hall_persion_name=0x7f080054;
        public static final int item_hall_rec_name=0x7f080055;

        public static final int table_player_name=0x7f080059;
        public static final int table_direct_tx=0x7f080057;
        public static final int table_horizontal_lv_bg=0x7f080058;
        public static final int table_sit_down=0x7f08005a;
        public static final int table_isHidden_yes=0x7f08005b;
        public static final int table_no_fri_tip=0x7f08005c;
        public static final int table_fri_nums_tip=0x7f08005d;
        public static final int table_chip_nums=0x7f08005e;
        public static final int table_isHidden_no=0x7f08005f;
        public static final int table_message=0x7f080060;
        public static final int table_tip=0x7f080061;
        public static final int room_carry_and_blind_no=0x7f080062;
        public static final int room_blind_and_blind_selected=0x7f080063;

        public static final int paper_table_list_new_tv_chip_value_text=0x7f0800e6;
        public static final int paper_table_list_new_tv_chip_value_shadow=0x7f0800e5;
        public static final int paper_table_list_new_tv_online_num_text=0x7f0800e8;
        public static final int paper_table_list_new_tv_online_num_shadow=0x7f0800e7;
        public static final int paper_table_list_new_tv_gametip_text=0x7f0800e9;
        public static final int paper_table_list_new_tv_room_show=0x7f0800ea;
        public static final int paper_table_list_new_tv_room_unselect=0x7f0800eb;
        public static final int paper_table_list_new_tv_room_hide=0x7f0800ec;
        public static final int paper_table_list_new_tv_table_chipvalue=0x7f0800ed;
        public static final int paper_table_list_new_tv_table_chipvalue1=0x7f0800ee;
        public static final int paper_table_list_new_tv_table_tack=0x7f0800ef;
        public static final int paper_table_list_new_tv_table_shadow=0x7f0800f0;
        public static final int paper_table_list_new_tv_table_sb=0x7f0800f1;
        public static final int paper_table_list_new_tv_table_sb_num=0x7f0800f2;
        public static final int paper_table_list_new_tv_table_sb1=0x7f0800f3;
        public static final int dialog_pd_doc_bg_color=0x7f0800f5;
        public static final int dialog_pd_doc_tab_text_check_bg_color=0x7f0800f6;
        public static final int dialog_pd_doc_tab_text_check_color=0x7f0800f7;
        public static final int dialog_pd_doc_tab_text_uncheck_color=0x7f0800f8;
        public static final int questions_title_unchecked=0x7f0800df;
        public static final int questions_title_checked=0x7f0800de;
        public static final int paper_redemption_center_center_tx_state_text_color=0x7f0800dd;
        public static final int paper_redemption_center_center_tx_count_text_color=0x7f0800dc;
        public static final int paper_redemption_center_center_tx_value_text_color=0x7f0800da;
        public static final int paper_redemption_center_center_tx_money_text_color=0x7f0800db;
        public static final int paper_redemption_center_center_tx_num_text_color=0x7f0800d9;
        public static final int paper_redemption_center_shopmall_tx_value_text_color=0x7f0800d7;
        public static final int paper_redemption_center_shopmall_tx_money_text_color=0x7f0800d8;
        public static final int paper_redemption_center_shopmall_tx_num_text_color=0x7f0800d6;
        public static final int paper_redemption_center_menu_unchecked_text_color=0x7f0800d5;
        public static final int paper_redemption_center_menu_checked_text_color=0x7f0800d4;
        public static final int paper_roll_info_text_view_text_color=0x7f0800e2;
        public static final int paper_roll_info_text_view_player_name_text_color=0x7f0800e3;
        public static final int paper_roll_info_text_view_exchange_prize_text_color=0x7f0800e4;
        public static final int dialog_prop_tv_count_text_color=0x7f0800c6;
        public static final int dialog_prop_tv_price_text_color=0x7f0800c5;
        public static final int dialog_guide_welcome_tips_bottom=0x7f0800be;
        public static final int dialog_guide_welcome_tips_top=0x7f0800bf;
        public static final int wap_title_background=0x7f0800b1;
        public static final int dialog_ps_doc_name=0x7f080066;
        public static final int dialog_ps_doc_id=0x7f080065;
        public static final int dialog_ps_doc_upload=0x7f080067;
        public static final int dialog_setting_tx_normal=0x7f080068;
        public static final int dialog_sign_in_tip=0x7f080069;
        public static final int dialog_ps_doc_tx_normal=0x7f080064;
        public static final int dialog_sign_in_tx_touch=0x7f08006a;
        public static final int dialog_sign_in_tx_reward_num=0x7f08006b;
        public static final int dialog_sign_in_tx_reward_num_fu=0x7f08006c;
        public static final int dialog_sign_in_tx_reward_num_had=0x7f08006d;
        public static final int dialog_sign_in_tag=0x7f08006e;
        public static final int dialog_shopmall_tx_value=0x7f080070;
        public static final int dialog_shopmall_tx_num=0x7f08006f;
        public static final int dialog_shopmall_tx_money=0x7f080071;
        public static final int dialog_shopmall_tx_present=0x7f080072;
        public static final int dialog_shopmall_tx_head_on=0x7f080074;
        public static final int dialog_shopmall_tx_head_no=0x7f080073;
        public static final int dialog_shopmall_tx_buy_rec=0x7f080075;
        public static final int dialog_shopmall_tx_title=0x7f080076;
        public static final int dialog_listview_item_color1=0x7f080077;
        public static final int dialog_listview_item_color2=0x7f080078;
        public static final int item_dialog_shopmall_except_state=0x7f080079;
        public static final int item_dialog_shopmall_state_success=0x7f08007a;
        public static final int item_dialog_shopmall_state_ing=0x7f08007b;
        public static final int item_dialog_shopmall_state_fail=0x7f08007c;
        public static final int menulayer_playrecord_tvup_color=0x7f08007d;
        public static final int menulayer_playrecord_tvdown_color=0x7f08007e;
        public static final int dialog_base_btn_tx=0x7f080080;
        public static final int dialog_award_animate_tx=0x7f08007f;
        public static final int dialog_tip_tx=0x7f080081;
        
        public static final int dialog_sys_msg_tx=0x7f080082;
        public static final int dialog_sys_msg_tip=0x7f080083;
        public static final int item_dialog_sys_msg_tx=0x7f080084;
        public static final int dialog_fb_share_et_tx=0x7f080085;

        public static final int dialog_chat_send=0x7f08008d;
        public static final int item_dialog_chat_text=0x7f08008e;
        public static final int item_dialog_chat_text1=0x7f08008f;
        public static final int dialog_pay_chip_num=0x7f080090;
        public static final int dialog_pay_money=0x7f080091;
        public static final int dialog_pay_tip=0x7f080092;
        public static final int dialog_pay_type=0x7f080093;
        public static final int dialog_pay_gray_bg=0x7f080094;
        public static final int dialog_charge_guide_other=0x7f080095;
        public static final int dialog_charge_guide_tip=0x7f080096;
        public static final int dialog_charge_guide_low=0x7f080097;
        public static final int dialog_charge_guide_type=0x7f080098;
        public static final int dialog_pass_rl1_color=0x7f080099;
        public static final int dialog_charge_pass_rl1_color=0x7f08009b;
        public static final int dialog_pwd_tv_color=0x7f08009a;
        public static final int dialog_logon_title=0x7f08009c;
        public static final int dialog_logon_tip=0x7f08009d;
        public static final int dialog_logon_info=0x7f08009e;
        public static final int dialog_logon_info_hint=0x7f08009f;
        public static final int dialog_logon_pupop_bg=0x7f0800a0;
        public static final int dialog_pwd_but_color=0x7f0800a1;
        public static final int dialog_invide_input_tx=0x7f0800ac;
        public static final int dialog_invide_sure_btn=0x7f0800ab;
        public static final int dialog_invide_input_bg=0x7f0800aa;
        public static final int dialog_invide_input_tip_1=0x7f0800a7;
        public static final int dialog_invide_input_tip_2=0x7f0800a8;
        public static final int dialog_invide_input_tip_3=0x7f0800a9;
        public static final int dialog_invide_none_4=0x7f0800a6;
        public static final int dialog_invide_none_3=0x7f0800a5;
        public static final int dialog_invide_none_2=0x7f0800a4;
        public static final int dialog_invide_none_1=0x7f0800a3;
        public static final int dialog_invide_had_tx=0x7f0800a2;
        public static final int dialog_about_bg=0x7f0800af;
        public static final int dialog_about_click_had=0x7f0800ad;
        public static final int dialog_about_click_no=0x7f0800ae;
        public static final int dialog_about_content_tx=0x7f0800b0;
        public static final int item_face_bg=0x7f0800b2;
        
        public static final int crash_tip=0x7f0800b4;
        public static final int crash_btn_text=0x7f0800b3;
        public static final int crash_content=0x7f0800b5;
        public static final int more_content_bg_dialog=0x7f080105;
        
        public static final int dialog_slot_record_header=0x7f0800c0;
        public static final int dialog_slot_record_header_no=0x7f0800c1;
        public static final int dialog_slot_record_mine=0x7f0800c2;
        
        public static final int dialog_course_wc_chip_num=0x7f0800bc;
        public static final int dialog_course_wc_tip=0x7f0800bb;
        public static final int dialog_slot_record_big=0x7f0800c3;
        public static final int dialog_slot_record_all=0x7f0800c4;
        
        public static final int dialog_fir_succ_chip_num=0x7f0800ca;
        public static final int dialog_fir_succ_prop_num=0x7f0800cb;
        public static final int dialog_fir_succ_sure=0x7f0800cc;
        public static final int dialog_fold_num=0x7f0800c8;
        public static final int dialog_fold_start=0x7f0800c9;
        public static final int dialog_fold_tip=0x7f0800c7;
        public static final int head_game_bg=0x7f0800bd;
        public static final int dialgo_course_not_tx2=0x7f0800b7;
        public static final int dialog_course_ing_headline=0x7f0800b9;
        public static final int dialog_fir_retain_headline=0x7f0800ce;
        public static final int dialog_fir_retain_num=0x7f0800cf;
        public static final int dialog_fir_retain_prop_num=0x7f0800d0;
        public static final int dialog_fir_retain_btn=0x7f0800d1;
        public static final int item_fir_succ_prop_num=0x7f0800cd;
        public static final int dialog_subsidy_new=0x7f0800d2;
        public static final int dialog_subsidy_new_buy_more=0x7f0800d3;
        public static final int tip_cardtype=0x7f08010b;
        public static final int tip_cardtype_gold=0x7f08010c;
        public static final int table_info=0x7f08010a;

        public static final int dialog_course_ing_tip=0x7f0800ba;
        public static final int dialog_do_share_title_textcolor=0x7f0800f9;
        public static final int dialog_exchange_info_state=0x7f0800e0;
        public static final int dialog_exchange_info_state_text=0x7f0800e1;
        public static final int dialgo_course_not_tx=0x7f0800b6;
        public static final int dialog_course_yet_tx=0x7f0800b8;
        public static final int table_player_num=0x7f080056;
    }
	      
    public static final class attr {
        public static final int show_pictures=0x7f010000;
        public static final int extra_fields=0x7f010001;
        public static final int show_title_bar=0x7f010002;
        public static final int title_text=0x7f010003;
        public static final int done_button_text=0x7f010004;
        public static final int title_bar_background=0x7f010005;
        public static final int done_button_background=0x7f010006;
        public static final int multi_select=0x7f010007;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_search_box=0x7f01000b;
        public static final int com_facebook_confirm_logout=0x7f01000c;
        public static final int com_facebook_login_text=0x7f01000d;
        public static final int com_facebook_logout_text=0x7f01000e;
        public static final int com_facebook_tooltip_mode=0x7f01000f;
        public static final int com_facebook_preset_size=0x7f010010;
        public static final int com_facebook_is_cropped=0x7f010011;

        public static final int com_facebook_foreground_color=0x7f010012;
        public static final int com_facebook_object_id=0x7f010013;
        public static final int com_facebook_object_type=0x7f010014;
        public static final int com_facebook_style=0x7f010015;
        public static final int com_facebook_auxiliary_view_position=0x7f010016;
        public static final int com_facebook_horizontal_alignment=0x7f010017;
        public static final int default_screen=0x7f010018;
        public static final int strokeColor=0x7f010019;
        public static final int enableStroke=0x7f01001a;
        public static final int strokeWidth=0x7f01001b;
        public static final int strenchImage=0x7f01001c;
        public static final int strenchTextsize=0x7f01001d;
        public static final int base_width=0x7f01001e;
        public static final int base_height=0x7f01001f;
        public static final int des_width=0x7f010020;
        public static final int des_height=0x7f010021;
        public static final int constraitRatio=0x7f010022;
        public static final int resizeByHeight=0x7f010023;
        public static final int scaleItSelf=0x7f010024;
    }             
}
