/*
 * Holds a table of named int constants, laid out like the drawable section of an Android R class,
 * where each public static final field gives one drawable name a fixed id. There are no methods,
 * no mutable state and no call order; the class is only read. Every field is a compile-time
 * constant, so javac copies its value into each class that reads it, and the numbers here and in
 * compiled callers only agree after they are rebuilt together. The values run from 2131230726 to
 * 2131232455, and no two fields share one.
 */
package com.zentetec.common.sdk;

/**
 * Being final, the class cannot be subclassed. With no constructor declared, the compiler supplies
 * a public no-argument one, though an instance carries nothing beyond the static fields. The `$`
 * is an ordinary identifier character here, so Java source must write R$drawable; R.drawable would
 * mean a nested class of some type R, which this declaration is not.
 */
public final class R$drawable {
    /**
     * The abc_ entries from here to abc_vector_test form one unbroken run: each line's value is
     * one more than the one above, from 2131230726 to 2131230809, which is 84 values on 84 lines.
     * A constant added inside this run cannot take a neighbour's number without clashing with an
     * existing one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * Frame-style names such as _000 and _015 still take their values in name order, 2131230730
     * then 2131230731, so the suffix gives the position in the sorted list and no other number.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    public static final int abc_vector_test = 2131230809;
    /**
     * The ad_ group starts at 2131230817, which leaves 2131230810 through 2131230816 unused by any
     * field here; a lookup by one of those numbers finds no name in this table.
     */
    public static final int ad_gift_icon_bg = 2131230817;
    public static final int ad_ic_close_white = 2131230818;
    public static final int ad_ic_lock_button = 2131230819;
    public static final int ad_ic_unlock_close = 2131230820;
    /**
     * The value jumps from 2131230820 on the line above to 2131230822 here, so 2131230821 is not
     * held by any constant, and the run then climbs by one through ad_loading_white_bg_3.
     */
    public static final int ad_loading_black = 2131230822;
    public static final int ad_loading_black_bg_1 = 2131230823;
    public static final int ad_loading_black_bg_2 = 2131230824;
    public static final int ad_loading_black_bg_3 = 2131230825;
    public static final int ad_loading_white = 2131230826;
    public static final int ad_loading_white_bg_1 = 2131230827;
    public static final int ad_loading_white_bg_2 = 2131230828;
    public static final int ad_loading_white_bg_3 = 2131230829;
    /**
     * Single entries follow, each well apart from its neighbours: 2131230845, then 2131230849 and
     * 2131230850 for the two bd_ names, then 2131230861, so each number has to be copied exactly
     * rather than worked out from the line above.
     */
    public static final int app_test_icon = 2131230845;
    public static final int bd_bg_square_round_corner_blue = 2131230849;
    public static final int bd_progress_bar_horizontal_blue = 2131230850;
    public static final int bg_ad_loading = 2131230861;
    /**
     * The commercialize_ names form a contiguous run of 11, from 2131230976 on this line to
     * 2131230986 on commercialize_star_half, each one higher than the last.
     */
    public static final int commercialize_ad_adtag = 2131230976;
    public static final int commercialize_ad_btn_bg_blue = 2131230977;
    public static final int commercialize_ad_cover_shadow = 2131230978;
    public static final int commercialize_ad_icon = 2131230979;
    public static final int commercialize_ad_icon_default = 2131230980;
    public static final int commercialize_ad_lock_bg = 2131230981;
    public static final int commercialize_ad_star = 2131230982;
    public static final int commercialize_interstitial_bg = 2131230983;
    public static final int commercialize_interstitial_cancel = 2131230984;
    public static final int commercialize_star_blank = 2131230985;
    public static final int commercialize_star_half = 2131230986;

//    ksad
    public static final int ksad_draw_bottom_bg = 2131231821;
    /**
     * This short ksad_draw_ group is the only place where source order leaves ascending value
     * order. Its eight values, 2131231821 through 2131231828, belong between
     * ksad_download_progress_mask_bg at 2131231820 and ksad_duration_bg at 2131231829 further
     * down, which also matches where the names sort. Moving these lines changes nothing at run
     * time, since each field stands alone.
     */
    public static final int ksad_draw_card_close = 2131231822;
    public static final int ksad_draw_card_white_bg = 2131231823;
    public static final int ksad_draw_concert_light_bg = 2131231824;
    public static final int ksad_draw_convert_light_press = 2131231825;
    public static final int ksad_draw_convert_light_unpress = 2131231826;
    public static final int ksad_draw_convert_normal_bg = 2131231827;
    public static final int ksad_draw_download_progress = 2131231828;

    /**
     * From default_image at 2131231033 onward, source order matches value order again. The lower
     * number after the 2131231828 block above shows the block was placed out of order, not that
     * the sequence restarts.
     */
    public static final int default_image = 2131231033;
    /**
     * The gdt_ names form an unbroken run of 28 values, from 2131231219 here to 2131231246 on
     * gdt_ic_volume_on, each line one more than the previous.
     */
    public static final int gdt_ic_back = 2131231219;
    public static final int gdt_ic_browse = 2131231220;
    public static final int gdt_ic_download = 2131231221;
    public static final int gdt_ic_enter_fullscreen = 2131231222;
    public static final int gdt_ic_exit_fullscreen = 2131231223;
    public static final int gdt_ic_express_back_to_port = 2131231224;
    public static final int gdt_ic_express_close = 2131231225;
    public static final int gdt_ic_express_enter_fullscreen = 2131231226;
    public static final int gdt_ic_express_pause = 2131231227;
    public static final int gdt_ic_express_play = 2131231228;
    public static final int gdt_ic_express_volume_off = 2131231229;
    public static final int gdt_ic_express_volume_on = 2131231230;
    public static final int gdt_ic_gesture_arrow_down = 2131231231;
    public static final int gdt_ic_gesture_arrow_right = 2131231232;
    public static final int gdt_ic_gesture_hand = 2131231233;
    public static final int gdt_ic_native_back = 2131231234;
    public static final int gdt_ic_native_download = 2131231235;
    public static final int gdt_ic_native_volume_off = 2131231236;
    public static final int gdt_ic_native_volume_on = 2131231237;
    public static final int gdt_ic_pause = 2131231238;
    public static final int gdt_ic_play = 2131231239;
    public static final int gdt_ic_progress_thumb_normal = 2131231240;
    public static final int gdt_ic_replay = 2131231241;
    public static final int gdt_ic_seekbar_background = 2131231242;
    public static final int gdt_ic_seekbar_progress = 2131231243;
    public static final int gdt_ic_video_detail_close = 2131231244;
    public static final int gdt_ic_volume_off = 2131231245;
    public static final int gdt_ic_volume_on = 2131231246;
    /**
     * The ic_ names are spread apart: 2131231590 here, then a run of four from 2131231667 to
     * 2131231670 for the shortcut icons.
     */
    public static final int ic_notification_starter = 2131231590;
    public static final int ic_shortcut_battery = 2131231667;
    public static final int ic_shortcut_deep_clean = 2131231668;
    public static final int ic_shortcut_net = 2131231669;
    public static final int ic_shortcut_uninstall = 2131231670;

    /**
     * ic_stat_bd_notif_download takes 2131231677, seven above the last shortcut icon, and sorts
     * after ic_shortcut_ because "st" follows "sh".
     */
    public static final int ic_stat_bd_notif_download = 2131231677;

    /**
     * This ksad_ run starts at 2131231788 and rises by one per line to 2131231820 on
     * ksad_download_progress_mask_bg, 33 values. It continues without a gap through the ksad_draw_
     * block at 2131231821–2131231828 and into ksad_duration_bg at 2131231829.
     */
    public static final int ksad_ad_dislike_bottom = 2131231788;
    public static final int ksad_ad_dislike_gray = 2131231789;
    public static final int ksad_ad_dislike_white = 2131231790;
    public static final int ksad_ad_label = 2131231791;
    public static final int ksad_ad_label_white = 2131231792;
    public static final int ksad_app_download_icon = 2131231793;
    public static final int ksad_app_score_gray = 2131231794;
    public static final int ksad_app_score_half = 2131231795;
    public static final int ksad_app_score_yellow = 2131231796;
    public static final int ksad_arrow_left = 2131231797;
    public static final int ksad_author_live_tip = 2131231798;
    public static final int ksad_btn_arrow_gray = 2131231799;
    public static final int ksad_btn_arrow_light = 2131231800;
    public static final int ksad_comment_bottom_ad_bg = 2131231801;
    public static final int ksad_comment_bottom_ad_night_bg = 2131231802;
    public static final int ksad_comment_bottom_ad_panel_close_img = 2131231803;
    public static final int ksad_comment_bottom_ad_panel_close_img_night = 2131231804;
    public static final int ksad_comment_bottom_link_btn_bg = 2131231805;
    public static final int ksad_content_alliance_detail_bottom_bg = 2131231806;
    public static final int ksad_content_feed_home_item_bg = 2131231807;
    public static final int ksad_content_feed_item_close = 2131231808;
    public static final int ksad_content_feed_item_close_night = 2131231809;
    public static final int ksad_content_feed_play = 2131231810;
    public static final int ksad_content_feed_right_arrow = 2131231811;
    public static final int ksad_content_gray_bg = 2131231812;
    public static final int ksad_content_logo_bg = 2131231813;
    public static final int ksad_content_more_report_dislike_content_item_bg = 2131231814;
    public static final int ksad_content_more_report_dislike_content_item_bg_night = 2131231815;
    public static final int ksad_content_navi_back = 2131231816;
    public static final int ksad_content_network_error = 2131231817;
    public static final int ksad_default_ad_author_icon = 2131231818;
    public static final int ksad_default_app_icon = 2131231819;
    public static final int ksad_download_progress_mask_bg = 2131231820;

    /**
     * From ksad_duration_bg at 2131231829 to ksad_horizontal_detail_video_replay_img at 2131231908
     * every value is one above the last: 80 lines and 80 consecutive numbers.
     */
    public static final int ksad_duration_bg = 2131231829;
    public static final int ksad_emotion_loading = 2131231830;
    /**
     * ksad_enter_5_like takes 2131231831, one below ksad_entry_5_video_bg at 2131231832, because
     * "enter" sorts before "entry", even though the entry_ names around it share a prefix.
     */
    public static final int ksad_enter_5_like = 2131231831;
    public static final int ksad_entry_5_video_bg = 2131231832;
    public static final int ksad_entry_arrow = 2131231833;
    public static final int ksad_entry_bg_black = 2131231834;
    public static final int ksad_entry_bg_black_pressed = 2131231835;
    public static final int ksad_entry_bg_black_selector = 2131231836;
    public static final int ksad_entry_bg_gray = 2131231837;
    public static final int ksad_entry_bg_gray_pressed = 2131231838;
    public static final int ksad_entry_bg_gray_selector = 2131231839;
    public static final int ksad_entry_blur_def_bg = 2131231840;
    public static final int ksad_entry_item_ad_button_bg = 2131231841;
    public static final int ksad_entry_item_ad_button_bg_selector = 2131231842;
    public static final int ksad_entry_item_ad_button_focus_bg = 2131231843;
    public static final int ksad_entry_item_ad_button_focus_pressed_bg = 2131231844;
    public static final int ksad_entry_like = 2131231845;
    public static final int ksad_entry_play = 2131231846;
    public static final int ksad_entry_play_pressed = 2131231847;
    public static final int ksad_entry_play_selector = 2131231848;
    /**
     * The ksad_entrybig_ names come after ksad_entry_play_selector because the underscore sorts
     * before lowercase letters, giving 2131231849 here against 2131231848 on the line above.
     */
    public static final int ksad_entrybig_play = 2131231849;
    public static final int ksad_entrybig_play_pressed = 2131231850;
    public static final int ksad_entrybig_play_selector = 2131231851;
    public static final int ksad_entryitem4_play = 2131231852;
    public static final int ksad_entryitem5_play = 2131231853;
    public static final int ksad_entryitem_top_bg = 2131231854;
    public static final int ksad_entrytitle_arrow = 2131231855;
    public static final int ksad_entrytitle_arrow_night = 2131231856;
    public static final int ksad_feed_app_download_before_bg = 2131231857;
    public static final int ksad_feed_download_progress = 2131231858;
    public static final int ksad_feed_immerse_image_bg = 2131231859;
    public static final int ksad_feed_item_cover_bg = 2131231860;
    public static final int ksad_feed_item_cover_bg_night = 2131231861;
    public static final int ksad_feed_item_cover_large_bg = 2131231862;
    public static final int ksad_feed_item_cover_large_bg_night = 2131231863;
    public static final int ksad_feed_item_cover_small_bg = 2131231864;
    public static final int ksad_feed_item_cover_small_bg_night = 2131231865;
    public static final int ksad_feed_item_covert_btn_finish_bg = 2131231866;
    public static final int ksad_feed_item_covert_btn_finish_normal_bg = 2131231867;
    public static final int ksad_feed_item_covert_btn_finish_selected_bg = 2131231868;
    public static final int ksad_feed_item_covert_btn_idle_bg = 2131231869;
    /**
     * Within a group, a _night name takes the value just after the name it pairs with (2131231869
     * for the idle background, 2131231870 here), because "bg_night" sorts before "normal".
     */
    public static final int ksad_feed_item_covert_btn_idle_bg_night = 2131231870;
    public static final int ksad_feed_item_covert_btn_idle_normal_bg = 2131231871;
    public static final int ksad_feed_item_covert_btn_idle_normal_bg_night = 2131231872;
    public static final int ksad_feed_item_covert_btn_idle_selected_bg = 2131231873;
    public static final int ksad_feed_item_covert_btn_idle_selected_bg_night = 2131231874;
    public static final int ksad_feed_item_single_large_covert_btn_bg = 2131231875;
    public static final int ksad_feed_item_single_large_covert_btn_normal_bg = 2131231876;
    public static final int ksad_feed_item_single_large_covert_btn_selected_bg = 2131231877;
    public static final int ksad_front_page_close = 2131231878;
    public static final int ksad_front_page_float_close = 2131231879;
    public static final int ksad_func_button_media_share = 2131231880;
    public static final int ksad_func_button_media_share_night = 2131231881;
    public static final int ksad_func_button_photo_report_dislike = 2131231882;
    public static final int ksad_func_button_photo_report_dislike_night = 2131231883;
    public static final int ksad_func_button_photo_report_dislike_panel_close = 2131231884;
    public static final int ksad_func_button_photo_report_dislike_panel_close_night = 2131231885;
    public static final int ksad_func_button_photo_share_2 = 2131231886;
    public static final int ksad_func_button_photo_share_night = 2131231887;
    public static final int ksad_h5_detail_icon = 2131231888;
    public static final int ksad_home_banner_ad_link_btn = 2131231889;
    public static final int ksad_home_banner_bg = 2131231890;
    public static final int ksad_home_banner_close_img = 2131231891;
    public static final int ksad_home_feed_item_like_icon = 2131231892;
    public static final int ksad_horizontal_back_btn = 2131231893;
    public static final int ksad_horizontal_detail_ad_close = 2131231894;
    public static final int ksad_horizontal_detail_bottom_bg = 2131231895;
    public static final int ksad_horizontal_detail_item_video_watch_item = 2131231896;
    public static final int ksad_horizontal_detail_kuaikandian_water_mark = 2131231897;
    public static final int ksad_horizontal_detail_related_cover_bg = 2131231898;
    public static final int ksad_horizontal_detail_top_bg = 2131231899;
    public static final int ksad_horizontal_detail_video_bottom_progress_thumb = 2131231900;
    public static final int ksad_horizontal_detail_video_error_btn_bg = 2131231901;
    public static final int ksad_horizontal_detail_video_feed_divider_bg = 2131231902;
    public static final int ksad_horizontal_detail_video_pause_img = 2131231903;
    public static final int ksad_horizontal_detail_video_play_img = 2131231904;
    public static final int ksad_horizontal_detail_video_progress_bg = 2131231905;
    public static final int ksad_horizontal_detail_video_related_arrow = 2131231906;
    public static final int ksad_horizontal_detail_video_related_divider_bg = 2131231907;
    public static final int ksad_horizontal_detail_video_replay_img = 2131231908;
    /**
     * The value skips from 2131231908 to 2131231910, so 2131231909 is not held by any field here.
     */
    public static final int ksad_horizontal_feed_item_video_like_item_like = 2131231910;
    public static final int ksad_horizontal_feed_item_video_like_item_unlike = 2131231911;
    /**
     * A second gap follows: 2131231912 and 2131231913 are unused, and the run picks up at
     * 2131231914 before rising by one through ksad_navigation_close_pressed at 2131231944.
     */
    public static final int ksad_horizontal_feed_item_video_watch_item = 2131231914;
    public static final int ksad_horizontal_video_like_item = 2131231915;
    public static final int ksad_loading = 2131231916;
    public static final int ksad_loading_1 = 2131231917;
    /**
     * ksad_loading_10 sits between ksad_loading_1 and ksad_loading_2, with value 2131231918
     * between 2131231917 and 2131231919, because the names are ordered as strings, not by their
     * numeric suffix. Code that steps through the frames by adding one to ksad_loading_1 would
     * reach _10 second, not _2.
     */
    public static final int ksad_loading_10 = 2131231918;
    public static final int ksad_loading_2 = 2131231919;
    public static final int ksad_loading_3 = 2131231920;
    public static final int ksad_loading_4 = 2131231921;
    public static final int ksad_loading_5 = 2131231922;
    public static final int ksad_loading_6 = 2131231923;
    public static final int ksad_loading_7 = 2131231924;
    public static final int ksad_loading_8 = 2131231925;
    public static final int ksad_loading_9 = 2131231926;
    public static final int ksad_loading_btn_bg = 2131231927;
    public static final int ksad_loading_btn_rect_bg = 2131231928;
    public static final int ksad_loading_entry = 2131231929;
    public static final int ksad_logo_gray = 2131231930;
    public static final int ksad_logo_white = 2131231931;
    public static final int ksad_look_related_close_btn = 2131231932;
    public static final int ksad_lookmore_black_bg = 2131231933;
    public static final int ksad_message_toast_2_bg = 2131231934;
    public static final int ksad_message_toast_bg = 2131231935;
    public static final int ksad_native_video_duration_bg = 2131231936;
    public static final int ksad_nav_btn_back_white_normal = 2131231937;
    public static final int ksad_nav_btn_back_white_shadow = 2131231938;
    public static final int ksad_navi_back_selector = 2131231939;
    public static final int ksad_navi_close_selector = 2131231940;
    public static final int ksad_navigation_back = 2131231941;
    public static final int ksad_navigation_back_pressed = 2131231942;
    public static final int ksad_navigation_close = 2131231943;
    public static final int ksad_navigation_close_pressed = 2131231944;
    /**
     * 2131231945 and 2131231946 are unused here; the notification icons run from 2131231947 to
     * 2131231950, and ksad_page_close follows at 2131231951.
     */
    public static final int ksad_notification_default_icon = 2131231947;
    public static final int ksad_notification_install_bg = 2131231948;
    public static final int ksad_notification_progress = 2131231949;
    public static final int ksad_notification_small_icon = 2131231950;
    public static final int ksad_page_close = 2131231951;
    /**
     * The value jumps from 2131231951 to 2131231954, leaving 2131231952 and 2131231953 unused, and
     * then rises by one per line up to ksad_photo_look_related_bottom_button at 2131231980.
     */
    public static final int ksad_page_loading_error_retry_dark_bg = 2131231954;
    public static final int ksad_page_loading_error_retry_light_bg = 2131231955;
    public static final int ksad_page_loading_network_error = 2131231956;
    public static final int ksad_patch_ad_actionbar_bg = 2131231957;
    public static final int ksad_patch_ad_close_btn = 2131231958;
    public static final int ksad_photo_bottom_panel_bg = 2131231959;
    public static final int ksad_photo_bottom_panel_night_bg = 2131231960;
    public static final int ksad_photo_comment_ad_item_link_img = 2131231961;
    public static final int ksad_photo_comment_ad_item_link_img_night = 2131231962;
    /**
     * ksad_photo_comment_button_2 takes 2131231963, just below ksad_photo_comment_button_bg at
     * 2131231964, since the digit "2" sorts before the letter "b".
     */
    public static final int ksad_photo_comment_button_2 = 2131231963;
    public static final int ksad_photo_comment_button_bg = 2131231964;
    public static final int ksad_photo_comment_button_normal = 2131231965;
    public static final int ksad_photo_comment_button_pressed = 2131231966;
    public static final int ksad_photo_comment_item_self = 2131231967;
    public static final int ksad_photo_comment_like_button_2_normal = 2131231968;
    public static final int ksad_photo_comment_like_button_2_selected = 2131231969;
    public static final int ksad_photo_comment_list_panel_close_btn_night = 2131231970;
    public static final int ksad_photo_comment_list_panel_close_btn_normal = 2131231971;
    public static final int ksad_photo_default_author_icon = 2131231972;
    public static final int ksad_photo_default_author_icon_2 = 2131231973;
    public static final int ksad_photo_detail_bottom_mask_bg = 2131231974;
    public static final int ksad_photo_detail_top_mask_bg = 2131231975;
    public static final int ksad_photo_hot_bg = 2131231976;
    public static final int ksad_photo_hot_enter_label = 2131231977;
    public static final int ksad_photo_like_button_2_normal = 2131231978;
    public static final int ksad_photo_like_button_2_selected = 2131231979;
    public static final int ksad_photo_look_related_bottom_button = 2131231980;
    /**
     * 2131231981 is unused; the run resumes at 2131231982 and climbs to ksad_profile_author_icon
     * at 2131231988.
     */
    public static final int ksad_photo_more_button_2_bg = 2131231982;
    public static final int ksad_photo_more_button_bg = 2131231983;
    public static final int ksad_photo_more_button_normal = 2131231984;
    public static final int ksad_photo_more_button_pressed = 2131231985;
    public static final int ksad_photo_video_play_icon = 2131231986;
    public static final int ksad_photo_video_play_icon_2 = 2131231987;
    public static final int ksad_profile_author_icon = 2131231988;
    /**
     * 2131231989 is unused; from here the ksad_ values rise by one per line to ksad_toast_text at
     * 2131232020, 31 values.
     */
    public static  final int ksad_profile_like_icon = 2131231990;
    public static final int ksad_profile_nav_btn_back_shadow = 2131231991;
    public static final int ksad_profile_nav_btn_back_white = 2131231992;
    public static final int ksad_profile_watched_icon = 2131231993;
    /**
     * ksad_realted_video_cover_bg sorts before ksad_related_item_bottom_bg because "rea" precedes
     * "rel", so it takes 2131231994 and the next name takes 2131231995; a renamed field would keep
     * its number unless the number is changed too.
     */
    public static final int ksad_realted_video_cover_bg = 2131231994;
    public static final int ksad_related_item_bottom_bg = 2131231995;
    public static final int ksad_related_panel_bg = 2131231996;
    public static final int ksad_reward_call_bg = 2131231997;
    public static final int ksad_reward_icon_detail = 2131231998;
    public static final int ksad_reward_icon_end = 2131231999;
    public static final int ksad_round_light = 2131232000;
    public static final int ksad_sdk_logo = 2131232001;
    public static final int ksad_slide_profile_corner_left_bottom = 2131232002;
    public static final int ksad_slide_profile_corner_left_top = 2131232003;
    public static final int ksad_slide_profile_corner_right_bottom = 2131232004;
    public static final int ksad_slide_profile_corner_right_top = 2131232005;
    public static final int ksad_slide_profile_item_bg = 2131232006;
    public static final int ksad_slide_profile_item_bg_normal = 2131232007;
    public static final int ksad_slide_profile_item_bg_selected = 2131232008;
    public static final int ksad_slide_profile_item_play_icon = 2131232009;
    public static final int ksad_slide_profile_pause = 2131232010;
    public static final int ksad_slide_profile_play = 2131232011;
    public static final int ksad_splash_logo = 2131232012;
    public static final int ksad_splash_logo_bg = 2131232013;
    public static final int ksad_splash_mute = 2131232014;
    public static final int ksad_splash_mute_pressed = 2131232015;
    public static final int ksad_splash_preload = 2131232016;
    public static final int ksad_splash_sound_selector = 2131232017;
    public static final int ksad_splash_unmute = 2131232018;
    public static final int ksad_splash_unmute_pressed = 2131232019;
    public static final int ksad_toast_text = 2131232020;
    /**
     * The value jumps from 2131232020 to 2131232026, so 2131232021 through 2131232025 are not held
     * by any field here; from this line to ksad_widget_ad_resume_2 each value is one above the
     * last.
     */
    public static final int ksad_trend_list_logo_1 = 2131232026;
    public static final int ksad_trend_list_logo_2 = 2131232027;
    public static final int ksad_trend_list_logo_3 = 2131232028;
    public static final int ksad_trend_list_panel_bg = 2131232029;
    public static final int ksad_trend_list_panel_close_button = 2131232030;
    public static final int ksad_trend_panel_item_cover_bg = 2131232031;
    public static final int ksad_trend_title_bg = 2131232032;
    public static final int ksad_trends_rolling_bg = 2131232033;
    public static final int ksad_trends_rolling_up_arrow = 2131232034;
    public static final int ksad_tube_detail_tag_bg = 2131232035;
    public static final int ksad_tube_enter_arrow = 2131232036;
    public static final int ksad_tube_enter_icon = 2131232037;
    public static final int ksad_tube_episode_cover_bg = 2131232038;
    public static final int ksad_tube_episode_more_button = 2131232039;
    public static final int ksad_tube_fragment_loading_masker = 2131232040;
    public static final int ksad_tube_hot_episode_name_right_drawable = 2131232041;
    public static final int ksad_tube_name_shape_circle = 2131232042;
    public static final int ksad_tube_trend_episode_cover_marker_bg = 2131232043;
    public static final int ksad_tube_trend_title_drawable = 2131232044;
    public static final int ksad_video_actionbar_app_progress = 2131232045;
    public static final int ksad_video_actionbar_cover_bg = 2131232046;
    public static final int ksad_video_actionbar_cover_normal = 2131232047;
    public static final int ksad_video_actionbar_cover_pressed = 2131232048;
    public static final int ksad_video_actionbar_h5_bg = 2131232049;
    public static final int ksad_video_app_12_bg = 2131232050;
    public static final int ksad_video_app_16_bg = 2131232051;
    public static final int ksad_video_app_20_bg = 2131232052;
    public static final int ksad_video_btn_bg = 2131232053;
    public static final int ksad_video_closedialog_bg = 2131232054;
    public static final int ksad_video_install_bg = 2131232055;
    public static final int ksad_video_play = 2131232056;
    public static final int ksad_video_play_continue_bg = 2131232057;
    public static final int ksad_video_player_back_btn = 2131232058;
    public static final int ksad_video_player_exit_fullscreen_btn = 2131232059;
    public static final int ksad_video_player_fullscreen_btn = 2131232060;
    public static final int ksad_video_player_pause_btn = 2131232061;
    public static final int ksad_video_player_pause_center = 2131232062;
    public static final int ksad_video_player_play_btn = 2131232063;
    public static final int ksad_video_player_play_center = 2131232064;
    public static final int ksad_video_progress = 2131232065;
    public static final int ksad_video_progress_normal = 2131232066;
    public static final int ksad_video_reward_icon = 2131232067;
    public static final int ksad_video_seek_line = 2131232068;
    public static final int ksad_video_seek_thumb = 2131232069;
    public static final int ksad_video_skip_icon = 2131232070;
    public static final int ksad_video_sound_close = 2131232071;
    public static final int ksad_video_sound_open = 2131232072;
    public static final int ksad_video_sound_selector = 2131232073;
    public static final int ksad_video_water_mark_icon = 2131232074;
    public static final int ksad_water_logo = 2131232075;
    public static final int ksad_web_exit_intercept_dialog_bg = 2131232076;
    public static final int ksad_web_exit_intercept_negative_btn_bg = 2131232077;
    public static final int ksad_web_exit_intercept_positive_btn_bg = 2131232078;
    public static final int ksad_web_tip_bar_close_button = 2131232079;
    public static final int ksad_webview_titlebar_back = 2131232080;
    public static final int ksad_webview_titlebar_back_normal = 2131232081;
    /**
     * The four ksad_widget_ad_ values, 2131232082 through 2131232085, end the ksad_ constants; the
     * highest ksad_ number in the table is 2131232085, on ksad_widget_ad_resume_2.
     */
    public static final int ksad_widget_ad_ongoing_1 = 2131232082;
    public static final int ksad_widget_ad_ongoing_2 = 2131232083;
    public static final int ksad_widget_ad_resume_1 = 2131232084;
    public static final int ksad_widget_ad_resume_2 = 2131232085;
    /**
     * The notification_ group starts at 2131232239 after a wide stretch, 2131232086 through
     * 2131232238, that no field here uses.
     */
    public static final int notification_action_background = 2131232239;
    /**
     * 2131232240 is skipped between notification_action_background and notification_bg, and the
     * run then rises by one to notification_bg_normal_pressed at 2131232246.
     */
    public static final int notification_bg = 2131232241;
    public static final int notification_bg_low = 2131232242;
    public static final int notification_bg_low_normal = 2131232243;
    public static final int notification_bg_low_pressed = 2131232244;
    public static final int notification_bg_normal = 2131232245;
    public static final int notification_bg_normal_pressed = 2131232246;
    /**
     * 2131232247 and 2131232248 are unused before this line, and 2131232250 is unused before
     * notification_template_icon_bg, which takes 2131232251.
     */
    public static final int notification_icon_background = 2131232249;
    public static final int notification_template_icon_bg = 2131232251;
    public static final int notification_template_icon_low_bg = 2131232252;
    public static final int notification_tile_bg = 2131232253;
    /**
     * notify_panel_notification_icon_bg, at 2131232254, sorts after every notification_ name
     * because "notify" follows "notification" at the letter after "notif".
     */
    public static final int notify_panel_notification_icon_bg = 2131232254;
    /**
     * The two tooltip frames take 2131232431 and 2131232432, far above the notification values,
     * with 2131232255 through 2131232430 unused by any field here.
     */
    public static final int tooltip_frame_dark = 2131232431;
    public static final int tooltip_frame_light = 2131232432;
    /**
     * The tt_appdownloader_ and ttdownloader_ names form one unbroken run of 18 values, from
     * 2131232438 here to 2131232455 on the last line, the highest value in the table. The tt_
     * names come first because the underscore sorts before "d".
     */
    public static final int tt_appdownloader_action_bg = 2131232438;
    public static final int tt_appdownloader_action_new_bg = 2131232439;
    public static final int tt_appdownloader_ad_detail_download_progress = 2131232440;
    public static final int tt_appdownloader_detail_download_success_bg = 2131232441;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 2131232442;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131232443;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131232444;
    /**
     * ttdownloader_bg_appinfo_btn continues the run at 2131232445, one above
     * tt_appdownloader_download_progress_bar_horizontal_night. A new name sorting inside this run
     * could only get a number that leaves value order and name order out of step, or that clashes
     * with an existing field.
     */
    public static final int ttdownloader_bg_appinfo_btn = 2131232445;
    public static final int ttdownloader_bg_appinfo_dialog = 2131232446;
    public static final int ttdownloader_bg_button_blue_corner = 2131232447;
    public static final int ttdownloader_bg_kllk_btn1 = 2131232448;
    public static final int ttdownloader_bg_kllk_btn2 = 2131232449;
    public static final int ttdownloader_bg_transparent = 2131232450;
    public static final int ttdownloader_bg_white_corner = 2131232451;
    public static final int ttdownloader_dash_line = 2131232452;
    public static final int ttdownloader_icon_back_arrow = 2131232453;
    public static final int ttdownloader_icon_download = 2131232454;
    public static final int ttdownloader_icon_yes = 2131232455;
}
