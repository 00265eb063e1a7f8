package com.obreno.wawapak.texaspoker.skin;

/*
 * Nested id class with the view identifier constants for the dialog layouts.
 */
public final class R {

    public static final class id {
		public static final int dialog_portrait_rl3 = 2131099707;
		public static final int dialog_portrait_rl2 = 2131099708;
		public static final int dialog_portrait_rl4 = 2131099718;

		
		public static final int dialog_pay_fail_layout = 2131099729;
		public static final int dialog_pay_tv_tips = 2131099730;
		public static final int dialog_pay_tv_phone = 2131099731;
		public static final int dialog_pay_fail_item_layout = 2131099733;
		public static final int dialog_pay_fail_item_iv = 2131099734;
		public static final int dialog_pay_fail_item_name = 2131099735;
		public static final int dialog_pay_fail_item_hot = 2131099736;
		
		public static final int dialog_jetton_subsidy_rl = 2131100528;

		public static final int dialog_get_bullion_bg = 2131100028;
		public static final int dialog_get_bullion_iv_close = 2131100029;
		public static final int dialog_get_bullion_title = 2131100030;
		public static final int dialog_get_bullion_lv_content = 2131100031;
		public static final int dialog_get_bullion_item_bg = 2131100032;
		public static final int dialog_get_bullion_item_btn_go = 2131100033;
		public static final int dialog_get_bullion_item_tip = 2131100034;

		public static final int dialog_listview_item_playname = 2131100650;
		public static final int dialog_listview_item_playmoeny = 2131100651;
		public static final int dialog_listview_item_cards_a = 2131100653;
		public static final int dialog_listview_item_cards_b = 2131100654;
		public static final int dialog_listview_item_cards_cicle = 2131100656;
		public static final int dialog_listview_item_flop = 2131100658;
		public static final int dialog_listview_item_turnround = 2131100660;
		public static final int dialog_listview_item_victory = 2131100662;
		public static final int dialog_listview_item_result_text = 2131100664;
		public static final int dialog_listview_item_result_image = 2131100665;
		
		public static final int dialog_msg_content_rl = 2131100569;
		public static final int dialog_msg_content_tv_tip = 2131100571;
		public static final int dialog_msg_content_tv_back = 2131100572;
		public static final int dialog_msg_content_tv_delete = 2131100573;

		public static final int dialog_playerdoc_player_rl = 2131100163;
		public static final int dialog_playerdoc_game_rl = 2131100181;

		public static final int dialog_ps_doc = 2131100199;
		public static final int dialog_ps_doc_bg = 2131100200;
		public static final int dialog_ps_doc_left = 2131100201;
		public static final int dialog_ps_doc_rl_head = 2131100202;
		public static final int dialog_ps_doc_iv_head = 2131100203;
		public static final int dialog_ps_doc_tv_id = 2131100205;
		public static final int dialog_ps_doc_et_name = 2131100206;
		public static final int dialog_ps_doc_iv_sex = 2131100207;
		public static final int dialog_ps_doc_iv_pwd = 2131100208;
		public static final int dialog_ps_doc_rl_top = 2131100209;
		public static final int dialog_ps_doc_rl_chip = 2131100210;
		public static final int dialog_ps_doc_iv_chip = 2131100211;
		public static final int dialog_ps_doc_tv_chip_num = 2131100212;
		public static final int dialog_ps_doc_rl_bullion = 2131100213;
		public static final int dialog_ps_doc_iv_bullion = 2131100214;
		public static final int dialog_ps_doc_tv_bullion_num = 2131100215;
		public static final int dialog_ps_doc_tv_bullion_btn = 2131100216;
		public static final int dialog_ps_doc_iv_splite = 2131100217;
		public static final int dialog_ps_doc_rl_up = 2131100218;
		public static final int dialog_ps_doc_rl_middle = 2131100221;
		public static final int dialog_ps_doc_tv_join = 2131100222;
		public static final int dialog_ps_doc_rl_down = 2131100224;
		public static final int dialog_ps_doc_tv_day = 2131100225;
		public static final int dialog_ps_doc_rl_card_style = 2131100228;
		public static final int dialog_ps_doc_tv_card = 2131100229;
		public static final int dialog_ps_doc_iv_splite1 = 2131100227;
		public static final int dialog_ps_doc_iv_card1 = 2131100230;
		public static final int dialog_ps_doc_iv_card2 = 2131100231;
		public static final int dialog_ps_doc_iv_card3 = 2131100232;
		public static final int dialog_ps_doc_iv_card4 = 2131100233;
		public static final int dialog_ps_doc_iv_card5 = 2131100234;
		public static final int dialog_ps_doc_iv_update_pos = 2131100235;
		public static final int dialog_ps_doc_tv_position = 2131100236;
		public static final int dialog_ps_doc_tv_position_value = 2131100237;
		public static final int dialog_ps_doc_iv_upload_tip = 2131100238;
		public static final int dialog_ps_doc_iv_close = 2131100239;
		public static final int dialog_ps_doc_new_game_info = 2131100240;
		
		public static final int dialog_ps_doc_new = 2131100251;
		public static final int dialog_ps_doc_pwd = 2131100254;
		public static final int dialog_ps_doc_id = 2131100253;

		
		public static final int dialog_ps_doc_sex_boy_layout = 2131100256;
		public static final int dialog_ps_doc_sex_iv_boy = 2131100257;
		public static final int dialog_ps_doc_line1 = 2131100255;
		public static final int dialog_ps_doc_sex_iv_gril = 2131100259;
		public static final int dialog_ps_doc_sex_gril_layout = 2131100258;
		
		public static final int dialog_ps_doc_charge = 2131100265;
		public static final int dialog_ps_doc_chip = 2131100264;
		public static final int dialog_ps_doc_chip_img = 2131100263;
		public static final int dialog_ps_doc_bullion = 2131100267;
		public static final int dialog_ps_doc_iv_bullion_img = 2131100266;
		public static final int dialog_ps_doc_exchange = 2131100268;
		public static final int dialog_ps_doc_line2 = 2131100269;
		public static final int dialog_ps_doc_location = 2131100271;
		public static final int dialog_ps_doc_my_goods = 2131100272;
		public static final int dialog_ps_doc_goods_gv = 2131100273;
		public static final int dialog_ps_doc_rl_no_goods = 2131100274;
		public static final int dialog_ps_doc_iv_face = 2131100275;
		public static final int dialog_ps_doc_new_bg = 2131100278;
		public static final int dialog_ps_doc_content = 2131100279;
		public static final int dialog_ps_doc_tabs = 2131100280;
		public static final int dialog_ps_doc_tab_info = 2131100281;
		public static final int dialog_ps_doc_tv_head = 2131100252;
		public static final int dialog_ps_doc_tab_game_info = 2131100283;
		public static final int dialog_ps_doc_tab_tv_game_info = 2131100284;
		public static final int dialog_ps_doc_tab_goods_info = 2131100285;
		public static final int dialog_ps_doc_tab_tv_goods_info = 2131100286;
		public static final int dialog_ps_doc_tab_tv_info = 2131100282;
		public static final int dialog_ps_doc_tv_shop = 2131100277;
		public static final int dialog_ps_doc_iv_vip = 2131100261;
		public static final int dialog_ps_doc_iv_vip_date = 2131100262;
		public static final int dialog_ps_doc_iv_member = 2131100287;

		public static final int dialog_playerdoc_rl = 2131100162;
		public static final int dialog_playerdoc_rl_right = 2131100167;
		public static final int dialog_playerdoc_fri_operate = 2131100165;
		public static final int dialog_playerdoc_tv_member_tip = 2131100166;
		public static final int dialog_playerdoc_iv_head = 2131100164;
		public static final int dialog_playerdoc_tv_id_tag = 2131100168;
		public static final int dialog_playerdoc_tv_id = 2131100169;
		public static final int dialog_playerdoc_tv_playname = 2131100170;
		public static final int dialog_playerdoc_iv_sex = 2131100171;
		public static final int dialog_playerdoc_iv_crown = 2131100172;
		public static final int dialog_playerdoc_iv_bullion = 2131100173;
		public static final int dialog_playerdoc_bullion_num = 2131100174;

		public static final int dialog_playerdoc_iv_jetton = 2131100175;
		public static final int dialog_playerdoc_jetton_num = 2131100176;
		public static final int dialog_playerdoc_location = 2131100178;
		public static final int dialog_playerdoc_iv_location = 2131100177;
		public static final int dialog_playerdoc_incoming = 2131100182;
		public static final int dialog_playerdoc_show = 2131100183;
		public static final int dialog_playerdoc_win = 2131100184;
		public static final int dialog_playerdoc_week = 2131100185;
		public static final int dialog_playerdoc_total = 2131100186;
		public static final int dialog_playerdoc_public_rl = 2131100189;
		public static final int dialog_playerdoc_tv_prop_tip1 = 2131100192;
		public static final int dialog_playerdoc_tv_prop_tip2 = 2131100193;
		public static final int dialog_playerdoc_tv_prop_tip3 = 2131100194;
		public static final int dialog_playerdoc_tv_prop_tip4 = 2131100195;
		public static final int dialog_playerdoc_tv_prop_tip5 = 2131100196;
		public static final int dialog_playerdoc_iv_member = 2131100197;
		public static final int dialog_playerdoc_iv_close = 2131100198;
		
		public static final int dialog_pass_rl1 = 2131100289;
		
		public static final int dialog_player_doc_geme_other_player_vp = 2131100155;
		public static final int dialog_player_doc_game_me_seekbar = 2131100149;
		public static final int dialog_player_doc_game_me_tv_current = 2131100150;
		public static final int dialog_player_doc_game_me_tv_max_title = 2131100151;
		public static final int dialog_player_doc_game_me_tv_max = 2131100152;
		public static final int dialog_player_doc_game_me_iv_buy = 2131100153;
		public static final int dialog_player_doc_game_me_tv_tomax = 2131100154;
		

		public static final int dialog_pay_rl_top = 2131100141;
		public static final int dialog_pay_iv_chip = 2131100142;
		public static final int dialog_pay_tv_chip_num = 2131100143;
		public static final int dialog_pay_tv_money = 2131100144;
		public static final int dialog_pay_rl_bottom = 2131100145;
		public static final int dialog_pay_linear = 2131100147;
		public static final int dialog_pay_iv_close = 2131100148;
		public static final int dialog_pay_gridview = 2131100146;
		
		public static final int dialog_paiju_text = 2131100345;

		public static final int dialog_playnumber_text = 2131100347;

		public static final int dialog_loss_text = 2131100354;
		public static final int dialog_lost_tv = 2131100081;
		public static final int dialog_lost_iv = 2131100082;
		
		public static final int dialog_gamblingId_text = 2131100346;

		public static final int dialog_gamesetting_background = 2131100009;
		public static final int dialog_game_seekbar = 2131100012;
		public static final int dialog_gamesetting_iv_shake = 2131100013;
		public static final int dialog_gamesetting_iv_sound = 2131100015;

		public static final int dialog_fir_retain_rl_bg = 2131099896;
		public static final int dialog_fir_retain_iv_headline = 2131099897;
		public static final int dialog_fir_retain_rl1 = 2131099898;
		public static final int dialog_fir_retain_iv_chip = 2131099899;
		public static final int dialog_fir_retain_tv_chip_num = 2131099900;
		public static final int dialog_fir_retain_iv_gold = 2131099901;
		public static final int dialog_fir_retain_tv_gold_num = 2131099902;
		public static final int dialog_fir_retain_rl2 = 2131099903;
		public static final int dialog_fir_retain_rl_prop1 = 2131099904;
		public static final int dialog_fir_retain_iv_prop1 = 2131099905;
		public static final int dialog_fir_retain_tv_prop1 = 2131099906;
		public static final int dialog_fir_retain_rl_prop2 = 2131099907;
		public static final int dialog_fir_retain_iv_prop2 = 2131099908;
		public static final int dialog_fir_retain_tv_prop2 = 2131099909;
		public static final int dialog_fir_retain_rl_prop3 = 2131099910;
		public static final int dialog_fir_retain_iv_prop3 = 2131099911;
		public static final int dialog_fir_retain_tv_prop3 = 2131099912;
		public static final int dialog_fir_retain_rl_prop4 = 2131099913;
		public static final int dialog_fir_retain_iv_prop4 = 2131099914;
		public static final int dialog_fir_retain_tv_prop4 = 2131099915;
		public static final int dialog_fir_retain_rl_prop5 = 2131099916;
		public static final int dialog_fir_retain_iv_prop5 = 2131099917;
		public static final int dialog_fir_retain_tv_prop5 = 2131099918;
		public static final int dialog_fir_retain_tv_close = 2131099919;
		public static final int dialog_fir_retain_tv_charge = 2131099920;
		public static final int dialog_fir_retain_iv_close = 2131099921;
		public static final int dialog_fir_retain_iv_girl = 2131099922;
		public static final int dialog_fir_retain_iv_present = 2131099923;

		public static final int dialog_fir_charge_rl_bg = 2131099924;
		public static final int dialog_fir_charge_iv_headlline = 2131099925;
		public static final int dialog_fir_rl_content = 2131099928;
		public static final int dialog_fir_charge_tv_chip = 2131099931;
		public static final int dialog_fir_charge_tv_gold = 2131099935;
		public static final int dialog_fir_charge_tv_value = 2131099939;
		public static final int dialog_fir_charge_tv_value1 = 2131099941;
		public static final int dialog_fir_charge_tv_btn = 2131099943;
		public static final int dialog_fir_charge_rl_img = 2131100456;
		public static final int dialog_fir_tv_headline = 2131100457;
		public static final int dialog_fir_charge_tv_prop = 2131100458;

		public static final int dialog_fir_success_iv_headline = 2131099944;
		public static final int dialog_fir_success_iv_bg1 = 2131099945;
		public static final int dialog_fir_success_iv_chip = 2131099946;
		public static final int dialog_fir_success_tv_chip_num = 2131099947;
		public static final int dialog_fir_success_iv_bg2 = 2131099949;
		public static final int dialog_fir_success_iv_prop = 2131099950;
		public static final int dialog_fir_success_tv_prop = 2131099951;
		public static final int dialog_fir_success_iv_bg3 = 2131099952;
		public static final int dialog_fir_success_iv_gold = 2131099953;
		public static final int dialog_fir_success_tv_gold_num = 2131099954;
		public static final int dialog_fir_success_tv_sure = 2131099955;
		public static final int dialog_fir_success_iv_close = 2131099956;
		public static final int dialog_fir_success_iv_fragment = 2131099957;

		public static final int dialog_fold_view_fold = 2131099959;
		public static final int dialog_fold_rl_bg = 2131099958;
		public static final int dialog_fold_iv_close = 2131099961;
		public static final int dialog_fold_iv_headline = 2131099960;
		public static final int dialog_fold_tv_tip = 2131099962;
		public static final int dialog_fold_rl_game = 2131099963;
		public static final int dialog_fold_tv_game_num = 2131099964;
		public static final int dialog_fold_tv_fold_num = 2131099966;
		public static final int dialog_fold_iv_start = 2131099965;
		public static final int dialog_fold_bubble = 2131099967;

		public static final int dialog_logon_bg = 2131100066;
		public static final int dialog_logon_id = 2131100068;
		public static final int dialog_logon_pw = 2131100069;
		public static final int dialog_logon_rl_remember = 2131100073;
		public static final int dialog_logon_rl_sure_btn = 2131100078;
		public static final int dialog_logon_tv_sure_tx = 2131100079;
		public static final int dialog_logon_iv_close = 2131100080;

		public static final int dialog_member_tip_bg = 2131100122;
		public static final int dialog_member_tip_tv_title = 2131100123;
		public static final int dialog_member_tip_iv_close = 2131100124;
		public static final int dialog_member_tip_tv_content = 2131100125;

		public static final int dialog_mem_renew_rl_top = 2131100113;
		public static final int dialog_mem_renew_tv_title = 2131100114;
		public static final int dialog_mem_renew_tv_tip = 2131100115;
		public static final int dialog_mem_renew_iv_chip = 2131100116;
		public static final int dialog_mem_renew_gv = 2131100117;
		public static final int dialog_mem_renew_rl_btn = 2131100118;
		public static final int dialog_men_renew_tv_btn_tx = 2131100119;
		public static final int dialog_mem_renew_tv_other = 2131100120;
		public static final int dialog_mem_renew_iv_close = 2131100121;
		public static final int dialog_mem_renew_iv_tag = 2131100112;

		public static final int dialog_mem_charge_rl_normal = 2131100093;
		public static final int dialog_mem_charge_tv_title = 2131100094;
		public static final int dialog_mem_charge_iv_prop = 2131100098;
		public static final int dialog_men_charge_tv_chip_num = 2131100097;
		public static final int dialog_mem_charge_gv = 2131100100;
		public static final int dialog_mem_charge_rl_face = 2131100101;
		public static final int dialog_mem_charge_tv_title_face = 2131100103;
		public static final int dialog_mem_charge_iv_face_tag = 2131100102;
		public static final int dialog_mem_charge_iv_chip = 2131100096;
		public static final int dialog_men_charge_tv_prop_num = 2131100099;
		public static final int dialog_mem_charge_gv_face = 2131100105;
		public static final int dialog_mem_charge_tv_tip = 2131100104;
		public static final int dialog_mem_charge_iv_mem_tag = 2131100106;
		public static final int dialog_men_charge_tv_money = 2131100107;
		public static final int dialog_men_charge_tv_date = 2131100108;
		public static final int dialog_mem_charge_rl_charge = 2131100109;
		public static final int dialog_men_charge_tv_charge = 2131100110;
		public static final int dialog_mem_charge_iv_close = 2131100111;

		public static final int dialog_mem_succ_iv_frag_bg = 2131100084;
		public static final int dialog_mem_succ_iv_close = 2131100083;
		public static final int dialog_mem_succ_iv_headline = 2131100085;
		public static final int dialog_mem_succ_iv_star1 = 2131100086;
		public static final int dialog_mem_succ_iv_star2 = 2131100088;
		public static final int dialog_mem_succ_tv_title = 2131100087;
		public static final int dialog_mem_succ_lv = 2131100090;
		public static final int dialog_mem_succ_tv_btn = 2131100092;
		public static final int dialog_mem_succ_iv_tag = 2131100091;

		public static final int dialog_game_play_rl = 2131099992;

		public static final int dialog_game_rule_rl = 2131099997;
		public static final int dialog_game_rule_rl_1 = 2131099998;
		public static final int dialog_game_rule_tv_bipai = 2131099999;
		public static final int dialog_game_rule_tv_bipais = 2131100000;
		public static final int dialog_game_rule_tv_detail = 2131100001;
		public static final int dialog_game_rule_rl_2 = 2131100002;
		public static final int dialog_game_rule_tv_fapai = 2131100003;
		public static final int dialog_game_rule_tv_fapais_1 = 2131100004;
		public static final int dialog_game_rule_tv_fapais_2 = 2131100005;
		public static final int dialog_game_rule_tv_fapais_3 = 2131100006;
		public static final int dialog_game_rule_tv_fapais_4 = 2131100007;
		public static final int dialog_game_rule_tv_fapais_5 = 2131100008;

		public static final int dialog_game_share_layout_left = 2131100017;
		public static final int dialog_game_share_tv_toqq = 2131100020;
		public static final int dialog_game_share_layout_center = 2131100021;
		public static final int dialog_game_share_layout_right = 2131100024;

		public static final int dialog_gamerule_rl = 2131099991;
		public static final int dialog_gamerule_background_rl = 2131099986;
		public static final int dialog_gamerule_ll = 2131099987;
		public static final int dialog_gamerule_tv_1 = 2131099988;
		public static final int dialog_gamerule_tv_2 = 2131099989;
		public static final int dialog_gamerule_iv_close = 2131099990;
		public static final int dialog_gamerule_pokerimage_rl = 2131099993;
		public static final int dialog_gamerule_textview_rl = 2131099994;
		public static final int dialog_gamerule_tv1 = 2131099995;
		public static final int dialog_gamerule_tv2 = 2131099996;

		public static final int dialog_friends_tv_friends = 2131099971;
		public static final int dialog_friends_rl_friends = 2131099969;
		public static final int dialog_friends_iv_friends = 2131099970;
		public static final int dialog_friends_bg = 2131099968;
		public static final int dialog_friends_lv_friends = 2131099981;
		public static final int dialog_friends_tv_recommend = 2131099974;
		public static final int dialog_friends_rl_recommend = 2131099972;
		public static final int dialog_friends_iv_recommend = 2131099973;
		public static final int dialog_friends_iv_refresh = 2131099975;
		public static final int dialog_friends_rl_list = 2131099976;
		public static final int dialog_friends_tv_find = 2131099980;
		public static final int dialog_friends_rl_find = 2131099978;
		public static final int dialog_friends_iv_find = 2131099979;
		public static final int dialog_friends_et_id = 2131099977;
		public static final int dialog_friends_rl_grid = 2131099982;
		public static final int dialog_friends_rec_refresh = 2131099984;
		public static final int dialog_friends_close = 2131099985;

		public static final int dialog_invite_bg = 2131100056;
		public static final int dialog_invite_title = 2131100057;
		public static final int dialog_invite_close = 2131100058;
		public static final int dialog_invite_content = 2131100059;
		public static final int dialog_invite_qq = 2131100060;
		public static final int dialog_invite_tv_qq = 2131100061;
		public static final int dialog_invite_weixin = 2131100062;
		public static final int dialog_invite_tv_weixin = 2131100063;

		public static final int dialog_initative_fast_charge_bg = 2131100040;
		public static final int dialog_initative_fast_charge_tv_no_charge = 2131100041;
		public static final int dialog_initative_fast_charge_rl = 2131100042;
		public static final int dialog_initative_fast_charge_layout = 2131100044;
		public static final int dialog_initative_fast_charge_chips = 2131100045;
		public static final int dialog_initative_fast_charge_unitprice = 2131100046;
		public static final int dialog_initative_fast_charge_money = 2131100047;
		public static final int dialog_initative_fast_charge_rl_add_tag = 2131100048;
		public static final int dialog_initative_fast_charge_tv_member = 2131100049;
		public static final int dialog_initative_fast_charge_tv_add = 2131100050;
		public static final int dialog_initative_fast_charge_title = 2131100051;
		public static final int dialog_initative_fast_charge_get = 2131100052;
		public static final int dialog_initative_fast_charge_btn_tips = 2131100053;
		public static final int dialog_initative_fast_charge_more = 2131100054;
		public static final int dialog_initative_fast_charge_close = 2131100055;

	}
}
