/*
 * Holds the file names of the game's image assets as string constants and arrays, so loading and
 * drawing code can name a bitmap through a field instead of a repeated literal. There are no
 * methods and no state beyond these values; a caller reads a field and passes the string to
 * whatever loads the image. Arrays give index-based access where a group of images is picked by
 * position. A few names appear both in an array and as a separate constant.
 */
package com.obreno.center.util;

/**
 * Each single-string field is a public static final constant set from a literal, so Java inlines
 * it into callers; changing a value means recompiling those callers.
 */
public class BitmapName {
    /**
     * Loading-screen images. Each value is the exact asset file name with its extension, so a
     * renamed asset file has to be renamed here as well.
     */
    public static final String loading_table = "loading_table.png";
    public static final String loading_girl = "loading_girl.png";
    public static final String loading_logo = "loading_logo.png";
    public static final String loading_light_ring = "loading_light_ring.png";
    public static final String loading_sweep_light = "loading_sweep_light.png";
    public static final String loading_light_circle = "loading_light_circle.png";
    /**
     * Unlike most entries, this value and game_bg end in .jpg; the string has to match the asset
     * file exactly, extension included.
     */
    public static final String mm_splash = "mm_splash.jpg";
    public static final String table_bg = "table_bg.png";
    public static final String game_bg = "game_bg.jpg";
    public static final String game_bg_talk = "game_bg_talk.png";
    public static final String list_winner = "list_winner.png";
    public static final String list_winner_me = "list_winner_me.png";
    public static final String table_bg_cover = "table_bg_cover.png";
    public static final String table_dealer = "table_dealer.png";
    public static final String direct_point_box = "direct_point_box.png";
    public static final String direct_point_public = "direct_point_public.png";
    public static final String game_help = "game_help.png";
    public static final String game_menu = "game_menu.png";
    public static final String game_menu_back = "game_menu_back.png";

    /**
     * The had and none pairs give two variants each of the normal and pre-operate images, and a
     * caller picks one of each pair.
     */
    public static final String allin = "allin.png";
    public static final String normal_had = "normal_had.png";
    public static final String normal_none = "normal_none.png";
    public static final String pre_operate_had = "pre_operate_had.png";
    public static final String pre_operate_none = "pre_operate_none.png";
    public static final String game_bottom_bg = "game_bottom_bg.png";
    public static final String time_out_blink = "time_out_blink.png";
    public static final String game_bottom_operate_bg = "game_bottom_operate_bg.png";
    public static final String tip_cardtype = "tip_cardtype.png";
    public static final String chip = "chip.png";
    public static final String banker_tip = "banker_tip.png";
    public static final String poker_tip = "poker_tip.png";
    public static final String game_guide_site = "game_guide_site.png";

    /**
     * Guide overlay pieces: a text box background and line, plus focus frames named for the
     * button, card type, hand poker and pokers.
     */
    public static final String guide_text_box_bg = "guide_text_box_bg.png";
    public static final String guide_text_box_line = "guide_text_box_line.png";
    public static final String guide_button_focus = "guide_button_focus.png";
    public static final String guide_cardtype_focus = "guide_cardtype_focus.png";
    public static final String guide_hand_poker_focus = "guide_hand_poker_focus.png";
    public static final String guide_pokers_focus = "guide_pokers_focus.png";

    /**
     * Two pot backgrounds, a plain one and a gold one.
     */
    public static final String allpool_bg = "allpool_bg.png";
    public static final String allpool_bg_gold = "allpool_bg_gold.png";

    /**
     * Most win effects come as a main image plus a _list variant, and win_lagenaria also has a
     * _cover layer; each variant is its own file.
     */
    public static final String win_head_light = "win_head_light.png";
    public static final String win_same_sequence = "win_same_sequence.png";
    public static final String win_same_sequence_list = "win_same_sequence_list.png";
    public static final String win_king_sequence = "win_king_sequence.png";
    public static final String win_king_sequence_list = "win_king_sequence_list.png";
    public static final String win_lagenaria_list = "win_lagenaria_list.png";
    public static final String win_lagenaria = "win_lagenaria.png";
    public static final String win_lagenaria_cover = "win_lagenaria_cover.png";


    /**
     * Index 0 is slot_icon7.png, and indices 1 to 7 are slot_icon0.png to slot_icon6.png. So
     * slot_icons[i] names slot_icon(i-1) for i of 1 or more; for example, slot_icons[3] is
     * slot_icon2.png. Any index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] slot_icons = {"slot_icon7.png",
            "slot_icon0.png",
            "slot_icon1.png",
            "slot_icon2.png",
            "slot_icon3.png",
            "slot_icon4.png",
            "slot_icon5.png",
            "slot_icon6.png"};
    public static final String tip_bg = "tip_bg.png";

    public static final String win_star_light = "win_star_light.png";

    public static final String poker_type_guide = "poker_type_guide.png";


    public static final String last_play_report = "last_play_report.png";
    public static final String back_btn = "back_btn.png";
    public static final String change_table_btn = "change_table_btn.png";
    /**
     * The value has a capital E that the constant name lacks. On a case-sensitive asset lookup,
     * only the value as written matches the file.
     */
    public static final String game_slot_entrance = "game_slot_Entrance.png";
    public static final String game_gold_bullion = "game_gold_bullion.png";

    public static final String game_fold_card1 = "game_fold_card1.png";
    public static final String game_fold_card2 = "game_fold_card2.png";

    public static final String sit_down_btn = "sit_down_btn.png";
    public static final String raise_chip_bg = "raise_chip_bg.png";

    public static final String choose_raise_amount_btn = "choose_raise_amount_btn.png";

    public static final String share_btn = "share_btn.png";
    public static final String share_tip = "share_tip.png";

    public static final String poker_rednum = "poker_rednum.png";
    public static final String poker_blacknum = "poker_blacknum.png";
    public static final String poker_color = "poker_color.png";
    /**
     * The constant names end in btm, but the values are poker_back_b.png and poker_back_s.png; the
     * value decides which asset is loaded.
     */
    public static final String poker_back_btm = "poker_back_b.png";
    public static final String poker_back_s_btm = "poker_back_s.png";
    public static final String poker_bg = "poker_bg.png";
    /**
     * J, K and Q each have four images with the same b, f, m and r suffixes, so every file name
     * follows poker_<letter>_<suffix>.png. For example, K with suffix m is poker_k_m.png.
     */
    public static final String poker_j_b = "poker_j_b.png";
    public static final String poker_j_f = "poker_j_f.png";
    public static final String poker_j_m = "poker_j_m.png";
    public static final String poker_j_r = "poker_j_r.png";
    public static final String poker_k_b = "poker_k_b.png";
    public static final String poker_k_f = "poker_k_f.png";
    public static final String poker_k_m = "poker_k_m.png";
    public static final String poker_k_r = "poker_k_r.png";
    public static final String poker_q_b = "poker_q_b.png";
    public static final String poker_q_f = "poker_q_f.png";
    public static final String poker_q_m = "poker_q_m.png";
    public static final String poker_q_r = "poker_q_r.png";
    /**
     * A speech bubble frame plus one pointer triangle for each of four directions: down, top,
     * right and left.
     */
    public static final String bubble_frame = "bubble_frame.png";
    public static final String bubble_triangle_down = "bubble_triangle_down.png";
    public static final String bubble_triangle_top = "bubble_triangle_top.png";
    public static final String bubble_triangle_right = "bubble_triangle_right.png";
    public static final String bubble_triangle_left = "bubble_triangle_left.png";
    /**
     * The value is game_fold_btm.png, with its words in a different order from the constant name.
     */
    public static final String game_btn_fold = "game_fold_btm.png";
    public static final String exit_guide_btn = "exit_guide_btn.png";
    public static final String head_base = "head_base.png";
    public static final String wait_tip_icon = "wait_tip_icon.png";
    public static final String fold_btn = "fold_btn.png";
    public static final String normal_btn = "normal_btn.png";
    public static final String allchip = "allchip.png";
    public static final String position_mine_bg = "position_mine_bg.png";
    public static final String open_card_btn_bg = "open_card_btn_bg.png";
    public static final String chat_bg = "chat_bg.png";
    public static final String win_fourcard_bg = "win_fourcard_bg.png";
    public static final String win_fourcard_list = "win_fourcard_list.png";
    public static final String win_fourcard_role = "win_fourcard_role.png";
    public static final String win_fourcard_text = "win_fourcard_text.png";
    public static final String chat_icon_sel = "chat_icon_sel.png";
    public static final String bt_close="bt_close.png";
    /**
     * The value game_fir_charge_btn.png likewise orders its words differently from the constant
     * name.
     */
    public static final String game_btn_fir_charge = "game_fir_charge_btn.png";


    /**
     * Seven entries, index 0 to 6. prop_link_btms lists the same seven suffixes with a fid_link_
     * prefix, so one index picks matching images in both arrays; for example, index 5 gives
     * fid_vip_1_dog.png and fid_link_vip_1_dog.png.
     */
    public static final String[] prop_btms = {"fid_10181121.png",
            "fid_10181122.png",
            "fid_10181123.png",
            "fid_10181124.png",
            "fid_10181125.png",
            "fid_vip_1_dog.png",
            "fid_vip_2.png"};
    /**
     * Keep this array the same length and order as prop_btms, or a shared index will pick
     * unrelated images.
     */
    public static final String[] prop_link_btms = {"fid_link_10181121.png",
            "fid_link_10181122.png",
            "fid_link_10181123.png",
            "fid_link_10181124.png",
            "fid_link_10181125.png",
            "fid_link_vip_1_dog.png",
            "fid_link_vip_2.png"};

    /**
     * Five entries that equal the dialog_fold_rose to dialog_fold_bomb constants below, in that
     * order, so prop_fir_charge[2] and dialog_fold_beer both name dialog_fold_beer.png. An index
     * of 5 or 6, valid in prop_btms, throws here.
     */
    public static final String[] prop_fir_charge = {"dialog_fold_rose.png",
            "dialog_fold_lip.png",
            "dialog_fold_beer.png",
            "dialog_fold_slipper.png",
            "dialog_fold_bomb.png"};


    public static final String dialog_fold_rose = "dialog_fold_rose.png";
    public static final String dialog_fold_lip = "dialog_fold_lip.png";
    public static final String dialog_fold_beer = "dialog_fold_beer.png";
    public static final String dialog_fold_slipper = "dialog_fold_slipper.png";
    public static final String dialog_fold_bomb = "dialog_fold_bomb.png";
    /**
     * The dialog images from here on are not in prop_fir_charge, so they can only be reached
     * through their own constants.
     */
    public static final String dialog_fold_back = "dialog_fold_back.png";
    public static final String dialog_fold_click = "dialog_fold_click.png";
    public static final String dialog_fold_card = "dialog_fold_card.png";
    public static final String dialog_fold_choose = "dialog_fold_choose.png";
    public static final String dialog_fold_chip = "dialog_fold_chip.png";
    public static final String dialog_fold_gold = "dialog_fold_gold.png";
    public static final String dialog_fold_shine = "dialog_fold_shine.png";
    public static final String dialog_player_doc = "dialog_player_doc.png";
    public static final String paper_table_list_back = "paper_table_list_back.png";

    /**
     * Two variants of the charge header image, one unnumbered and one numbered 1.
     */
    public static final String charge_top = "charge_top.png";
    public static final String charge_top1 = "charge_top1.png";

    /**
     * 3G signal has five levels, 0 to 4, while WiFi has four, 0 to 3. There is no SIGNAL_WIFI_4,
     * so level 4 has an image only for 3G.
     */
    public static final String SIGNAL_3G_0 = "signal_3g_0.png";
    public static final String SIGNAL_3G_1 = "signal_3g_1.png";
    public static final String SIGNAL_3G_2 = "signal_3g_2.png";
    public static final String SIGNAL_3G_3 = "signal_3g_3.png";
    public static final String SIGNAL_3G_4 = "signal_3g_4.png";
    public static final String SIGNAL_WIFI_0 = "signal_wifi_0.png";
    public static final String SIGNAL_WIFI_1 = "signal_wifi_1.png";
    public static final String SIGNAL_WIFI_2 = "signal_wifi_2.png";
    public static final String SIGNAL_WIFI_3 = "signal_wifi_3.png";

    /**
     * Unselected and selected images for the auto-sit toggle, spelled disselected in both the name
     * and the value.
     */
    public static final String auto_sit_disselected = "auto_sit_disselected.png";
    public static final String auto_sit_selected = "auto_sit_selected.png";
    /**
     * The constant name is upper-case like the SIGNAL constants, but the value is an ordinary
     * lower-case file name.
     */
    public static final String PAPER_GAME_SIT = "paper_game_sit.png";
    public static final String chip_box_small_gold = "chip_box_small_gold.png";

}
