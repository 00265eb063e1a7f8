package com.obreno.wawacharge;

public final class R {
    public static final class style {
        public static final int AppBaseTheme=2131361808;
        public static final int AppTheme=2131361809;
        public static final int Theme_UMDefault=2131361804;
        public static final int Theme_UMDialog=2131361803;
        public static final int Theme_quicklogin=2131361793;
        public static final int com_facebook_loginview_default_style=2131361792;
        public static final int crash_dialog=2131361820;
        public static final int dialog_base_dialog=2131361822;
        public static final int dialog_entergame_load=2131361823;
        public static final int dialog_ps_doc_tx=2131361810;
        public static final int dialog_ps_info_sex_radiobutton_styles=2131361832;
        public static final int dialog_setting_tx=2131361811;
        public static final int dialog_shopmall_tx_money=2131361814;
        public static final int dialog_shopmall_tx_num=2131361812;
        public static final int dialog_shopmall_tx_present=2131361815;
        public static final int dialog_shopmall_tx_title=2131361816;
        public static final int dialog_shopmall_tx_value=2131361813;
        public static final int dialog_sys_msg_tx=2131361818;
        public static final int item_dialog_shopmall_except_state=2131361817;
        public static final int more_content_dialog=2131361821;
        public static final int paper_redemption_center_center_tx_count=2131361829;
        public static final int paper_redemption_center_center_tx_coupon=2131361828;
        public static final int paper_redemption_center_center_tx_money=2131361830;
        public static final int paper_redemption_center_center_tx_name=2131361827;
        public static final int paper_redemption_center_center_tx_state=2131361831;
        public static final int paper_redemption_center_shopmall_tx_money=2131361826;
        public static final int paper_redemption_center_shopmall_tx_num=2131361824;
        public static final int paper_redemption_center_shopmall_tx_value=2131361825;
        public static final int paper_table_list_direct_tx=2131361819;
        public static final int transparent=2131361794;
        public static final int umeng_socialize_action_bar_item_im=2131361796;
        public static final int umeng_socialize_action_bar_item_tv=2131361797;
        public static final int umeng_socialize_action_bar_itemlayout=2131361795;
        public static final int umeng_socialize_dialog_anim_fade=2131361801;
        public static final int umeng_socialize_dialog_animations=2131361800;
        public static final int umeng_socialize_divider=2131361805;
        public static final int umeng_socialize_edit_padding=2131361807;
        public static final int umeng_socialize_list_item=2131361806;
        public static final int umeng_socialize_popup_dialog=2131361799;
        public static final int umeng_socialize_popup_dialog_anim=2131361798;
        public static final int umeng_socialize_shareboard_animation=2131361802;
    }

    public static final class string {
        public static final int ID_ChargeScene_1;
        public static final int ID_ChargeTask_0;
        public static final int ID_ChargeTask_10;
        public static final int ID_ChargeTask_12;
        public static final int ID_ChargeTask_2;
        public static final int ID_ChargeTask_4;
        public static final int ID_ChargeTask_5;
        public static final int ID_ChargeTask_8;
        public static final int ID_ChargeTask_9;
        public static final int charge_btn_yes;
        public static final int charge_card_error_for_DX;
        public static final int charge_card_error_for_YD;
        public static final int charge_sdk_fail;
        public static final int charge_sim_error;
        public static final int confirm_install;
        public static final int confirm_install_hint;
        public static final int feecenter_fullfee_message2_success;
        public static final int feecenter_fullfee_message_AllFail;
        public static final int gameactivity_tip;
        public static final int global_open_google_play;
        public static final int global_open_google_play_failed;
        public static final int google_charge_error;
        public static final int txt_charge_error_hk_1;
        public static final int txt_charge_error_hk_2;
        public static final int txt_charge_error_hk_3;
        public static final int txt_charge_error_hk_4;
        public static final int txt_charge_error_hk_5;
        public static final int txt_charge_error_hk_6;
        public static final int txt_charge_error_hk_7;
        public static final int txt_charge_error_hk_8;
        public static final int txt_charge_success_hk_1;
        public static final int txt_charge_success_hk_2;
        public static final int txt_charge_success_hk_3;
        public static final int umeng_example_home_btn_plus=2131296350;
        public static final int umeng_socialize_back=2131296307;
        public static final int umeng_socialize_cancel_btn_str=2131296352;
        public static final int umeng_socialize_comment=2131296305;
        public static final int umeng_socialize_comment_detail=2131296306;
        public static final int umeng_socialize_content_hint=2131296351;
        public static final int umeng_socialize_friends=2131296309;
        public static final int umeng_socialize_img_des=2131296354;
        public static final int umeng_socialize_login=2131296320;
        public static final int umeng_socialize_login_qq=2131296319;
        public static final int umeng_socialize_msg_hor=2131296315;
        public static final int umeng_socialize_msg_min=2131296314;
        public static final int umeng_socialize_msg_sec=2131296313;
        public static final int umeng_socialize_near_At=2131296308;
        public static final int umeng_socialize_network_break_alert=2131296304;
        public static final int umeng_socialize_send=2131296310;
        public static final int umeng_socialize_send_btn_str=2131296353;
        public static final int umeng_socialize_share=2131296355;
        public static final int umeng_socialize_share_content=2131296318;
        public static final int umeng_socialize_text_add_custom_platform=2131296349;
        public static final int umeng_socialize_text_authorize=2131296322;
        public static final int umeng_socialize_text_choose_account=2131296321;
        public static final int umeng_socialize_text_comment_hint=2131296326;
        public static final int umeng_socialize_text_douban_key=2131296346;
        public static final int umeng_socialize_text_friend_list=2131296327;
        public static final int umeng_socialize_text_loading_message=2131296340;
        public static final int umeng_socialize_text_login_fail=2131296325;
        public static final int umeng_socialize_text_qq_key=2131296343;
        public static final int umeng_socialize_text_qq_zone_key=2131296344;
        public static final int umeng_socialize_text_renren_key=2131296345;
        public static final int umeng_socialize_text_sina_key=2131296342;
        public static final int umeng_socialize_text_tencent_key=2131296341;
        public static final int umeng_socialize_text_tencent_no_connection=2131296329;
        public static final int umeng_socialize_text_tencent_no_install=2131296332;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=2131296330;
        public static final int umeng_socialize_text_tencent_version_no_match=2131296331;
        public static final int umeng_socialize_text_ucenter=2131296324;
        public static final int umeng_socialize_text_unauthorize=2131296323;
        public static final int umeng_socialize_text_visitor=2131296328;
        public static final int umeng_socialize_text_waitting=2131296333;
        public static final int umeng_socialize_text_waitting_message=2131296339;
        public static final int umeng_socialize_text_waitting_qq=2131296336;
        public static final int umeng_socialize_text_waitting_qzone=2131296337;
        public static final int umeng_socialize_text_waitting_redirect=2131296338;
        public static final int umeng_socialize_text_waitting_share=2131296284;
        public static final int umeng_socialize_text_waitting_weixin=2131296286;
        public static final int umeng_socialize_text_waitting_weixin_circle=2131296285;
        public static final int umeng_socialize_text_waitting_yixin=2131296334;
        public static final int umeng_socialize_text_waitting_yixin_circle=2131296335;
        public static final int umeng_socialize_text_weixin_circle_key=2131296348;
        public static final int umeng_socialize_text_weixin_key=2131296347;
        public static final int umeng_socialize_tip_blacklist=2131296311;
        public static final int umeng_socialize_tip_loginfailed=2131296312;
        public static final int umeng_socialize_ucenter_login_title_guide=2131296316;
        public static final int umeng_socialize_ucenter_login_title_platform=2131296317;
        public static final int umeng_sp=2131296291;
        public static final int unknow=2131296365;
        public static final int update_failed=2131296736;
        public static final int update_location=2131296734;
        public static final int update_success=2131296735;
        public static final int upload_avatar_album=2131296587;
        public static final int upload_avatar_camera=2131296586;
        public static final int upload_avatar_fail=2131296590;
        public static final int upload_avatar_success=2131296589;
        public static final int upload_avatar_title=2131296585;
        public static final int upload_cancel=2131296588;
        public static final int ver_download=2131296754;
        public static final int ver_no_new=2131296755;
        public static final int vip_prop_item=2131297102;
        public static final int waitNextPlay=2131296411;
        public static final int waitNextPlayByBack=2131296412;
        public static final int waitNextPlayByProtect=2131296414;
        public static final int waitOtherPlayer=2131296413;
        public static final int wap_chat_txt_api_ver=2131296375;
        public static final int wap_events_api_ver=2131296376;
        public static final int wap_exchange_api_ver=2131296377;
        public static final int wap_online_service=2131296767;
        public static final int wap_share_content_api_ver=2131296378;
        public static final int wechat_invit=2131297183;
        public static final int wx_appid=2131296440;
        public static final int wx_appkey=2131296441;
        public static final int wx_keypwd=2131296442;
        public static final int wx_pay_result_tip=2131297118;
        public static final int you_not_get_free_chips=2131297171;

        static {
            ID_ChargeScene_1=2131297212;
            ID_ChargeTask_0=2131297184;
            ID_ChargeTask_10=2131297202;
            ID_ChargeTask_12=2131297203;
            ID_ChargeTask_2=2131297185;
            ID_ChargeTask_4=2131297186;
            ID_ChargeTask_5=2131297198;
            ID_ChargeTask_8=2131297200;
            ID_ChargeTask_9=2131297201;
            charge_btn_yes=2131297213;
            charge_card_error_for_DX=2131297219;
            charge_card_error_for_YD=2131297218;
            charge_sdk_fail=2131297126;
            charge_sim_error=2131297229;
            confirm_install=2131297217;
            confirm_install_hint=2131297216;
            feecenter_fullfee_message2_success=2131297210;
            feecenter_fullfee_message_AllFail=2131297211;
            gameactivity_tip=2131297178;
            global_open_google_play=2131297221;
            global_open_google_play_failed=2131297230;
            google_charge_error=2131297172;
            txt_charge_error_hk_1=2131297187;
            txt_charge_error_hk_2=2131297188;
            txt_charge_error_hk_3=2131297189;
            txt_charge_error_hk_4=2131297190;
            txt_charge_error_hk_5=2131297191;
            txt_charge_error_hk_6=2131297192;
            txt_charge_error_hk_7=2131297193;
            txt_charge_error_hk_8=2131297194;
            txt_charge_success_hk_1=2131297195;
            txt_charge_success_hk_2=2131297196;
            txt_charge_success_hk_3=2131297197;
        }
    }

    public static final class styleable {
        public static final int DragableSpace_default_screen=0;
        public static final int[] DragableSpace={
            2130771992
        };
        public static final int PercentageLayout_base_height=3;
        public static final int PercentageLayout_base_width=2;
        public static final int PercentageLayout_constraitRatio=6;
        public static final int PercentageLayout_des_height=5;
        public static final int PercentageLayout_des_width=4;
        public static final int PercentageLayout_resizeByHeight=7;
        public static final int PercentageLayout_scaleItSelf=8;
        public static final int PercentageLayout_strenchImage=0;
        public static final int PercentageLayout_strenchTextsize=1;
        public static final int[] PercentageLayout={
            2130771996, 2130771997, 2130771998, 2130771999, 2130772000,
            2130772001, 2130772002, 2130772003, 2130772004
        };
        public static final int StrokeTextView_enableStroke=1;
        public static final int StrokeTextView_strokeColor=0;
        public static final int StrokeTextView_strokeWidth=2;
        public static final int[] StrokeTextView={
            2130771993, 2130771994, 2130771995
        };
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        public static final int[] com_facebook_friend_picker_fragment={
            2130771975
        };
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position=4;
        public static final int com_facebook_like_view_com_facebook_foreground_color=0;
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment=5;
        public static final int com_facebook_like_view_com_facebook_object_id=1;
        public static final int com_facebook_like_view_com_facebook_object_type=2;
        public static final int com_facebook_like_view_com_facebook_style=3;
        public static final int[] com_facebook_like_view={
            2130771986, 2130771987, 2130771988, 2130771989, 2130771990,
            2130771991
        };
        public static final int com_facebook_login_view_com_facebook_confirm_logout=0;
        public static final int com_facebook_login_view_com_facebook_login_text=1;
        public static final int com_facebook_login_view_com_facebook_logout_text=2;
        public static final int com_facebook_login_view_com_facebook_tooltip_mode=3;
        public static final int[] com_facebook_login_view={
            2130771980, 2130771981, 2130771982, 2130771983
        };
        public static final int com_facebook_picker_fragment_done_button_background=6;
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int[] com_facebook_picker_fragment={
            2130771968, 2130771969, 2130771970, 2130771971,
            2130771972, 2130771973, 2130771974
        };
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int[] com_facebook_place_picker_fragment={
            2130771976, 2130771977, 2130771978, 2130771979
        };
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped=1;
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size=0;
        public static final int[] com_facebook_profile_picture_view={
            2130771984, 2130771985
        };
    }
}
