/*
 * Maps each layout resource name to the integer identifier that Android resource lookup uses to
 * find and inflate that layout. Every value shares the high bits 0x7f03, which in Android's
 * resource ID format are the package byte 0x7f and the type byte 0x03. The low 16 bits are the
 * entry index. Entries are sorted by name and indexed consecutively from 0x0000 to 0x00c6 with no
 * gaps, so the table covers 199 layouts. The class holds nothing but these constants and has no
 * methods, so no call order matters.
 */
package com.fennorex.fmylts;

/**
 * Every field is a static final int set from a literal, which makes it a compile-time constant.
 * Java copies such values into each class that reads them, so a changed value here only reaches
 * callers that are recompiled with it.
 */
public final class R$layout {
	/**
	 * The abc_ names sort first, so they start the index at zero: abc_action_bar_decor is
	 * 0x7f030000, and each following name adds one.
	 */
	public static final int abc_action_bar_decor=0x7f030000;
	public static final int abc_action_bar_decor_include=0x7f030001;
	public static final int abc_action_bar_decor_overlay=0x7f030002;
	public static final int abc_action_bar_home=0x7f030003;
	public static final int abc_action_bar_tab=0x7f030004;
	public static final int abc_action_bar_tabbar=0x7f030005;
	public static final int abc_action_bar_title_item=0x7f030006;
	public static final int abc_action_bar_view_list_nav_layout=0x7f030007;
	public static final int abc_action_menu_item_layout=0x7f030008;
	public static final int abc_action_menu_layout=0x7f030009;
	public static final int abc_action_mode_bar=0x7f03000a;
	public static final int abc_action_mode_close_item=0x7f03000b;
	public static final int abc_activity_chooser_view=0x7f03000c;
	public static final int abc_activity_chooser_view_include=0x7f03000d;
	public static final int abc_activity_chooser_view_list_item=0x7f03000e;
	public static final int abc_expanded_menu_layout=0x7f03000f;
	public static final int abc_list_menu_item_checkbox=0x7f030010;
	public static final int abc_list_menu_item_icon=0x7f030011;
	public static final int abc_list_menu_item_layout=0x7f030012;
	public static final int abc_list_menu_item_radio=0x7f030013;
	public static final int abc_popup_menu_item_layout=0x7f030014;
	/**
	 * Name order decides the index. abc_search_dropdown_item_icons_2line sorts before
	 * abc_search_view because 'd' precedes 'v', which gives them 0x15 and 0x16.
	 */
	public static final int abc_search_dropdown_item_icons_2line=0x7f030015;
	public static final int abc_search_view=0x7f030016;

	/**
	 * The activity_ names continue directly after the abc_ block. abc_search_view ends at entry
	 * 0x16 (22), so activity_account takes 0x17 (23).
	 */
	public static final int activity_account=0x7f030017;
	public static final int activity_addsubscribe=0x7f030018;
	public static final int activity_buy_record=0x7f030019;
	public static final int activity_change_nick=0x7f03001a;
	public static final int activity_comment=0x7f03001b;
	public static final int activity_downloaded=0x7f03001c;
	public static final int activity_downloading=0x7f03001d;
	public static final int activity_email_auth_webview=0x7f03001e;
	public static final int activity_exit_timer=0x7f03001f;
	public static final int activity_ifeng_login=0x7f030020;
	public static final int activity_logined_personal_information=0x7f030021;
	public static final int activity_logout=0x7f030022;
	public static final int activity_music_album=0x7f030023;
	public static final int activity_music_category=0x7f030024;
	public static final int activity_music_ranking_detail=0x7f030025;
	public static final int activity_music_songster_detail=0x7f030026;
	public static final int activity_music_songster_list=0x7f030027;
	public static final int activity_new_player=0x7f030028;
	public static final int activity_new_search=0x7f030029;
	public static final int activity_newmain=0x7f03002a;
	public static final int activity_pay_service=0x7f03002b;
	/**
	 * The name activity_plaer_base is used as it stands. Its place between activity_pay_service
	 * and activity_prepare_download follows plain character order of the name.
	 */
	public static final int activity_plaer_base=0x7f03002c;
	public static final int activity_prepare_download=0x7f03002d;
	public static final int activity_program_detail=0x7f03002e;
	public static final int activity_program_list=0x7f03002f;
	public static final int activity_rank=0x7f030030;
	public static final int activity_rank_banner_detail=0x7f030031;
	public static final int activity_rank_detail=0x7f030032;
	public static final int activity_register_account=0x7f030033;
	public static final int activity_search=0x7f030034;
	public static final int activity_share_content=0x7f030035;
	public static final int activity_start=0x7f030036;
	public static final int activity_storageconfigure=0x7f030037;
	public static final int activity_system_notification=0x7f030038;
	public static final int activity_unlogined_personal_information=0x7f030039;
	public static final int activity_voice_story=0x7f03003a;
	public static final int activity_web=0x7f03003b;
	/**
	 * The last activity_ entry is 0x3c (60), so the 38 activity layouts occupy entries 23 through
	 * 60.
	 */
	public static final int activity_webview=0x7f03003c;

	/**
	 * The adapter_ entries start at 0x3d (61), one past the last activity_ entry, because "ad"
	 * sorts after "ac".
	 */
	public static final int adapter_add_subscribe_channel=0x7f03003d;
	public static final int adapter_add_subscribe_program=0x7f03003e;
	public static final int adapter_audio_list=0x7f03003f;
	public static final int adapter_buy_record_1=0x7f030040;
	public static final int adapter_buy_record_2=0x7f030041;
	public static final int adapter_category_list=0x7f030042;
	public static final int adapter_comment_header=0x7f030043;
	public static final int adapter_comment_list=0x7f030044;
	public static final int adapter_comment_parent_item=0x7f030045;
	public static final int adapter_course_list=0x7f030046;
	public static final int adapter_downloaded=0x7f030047;
	public static final int adapter_downloaded_no_channel=0x7f030048;
	public static final int adapter_downloaded_program=0x7f030049;
	public static final int adapter_downloading=0x7f03004a;
	public static final int adapter_epg_list=0x7f03004b;
	public static final int adapter_exit_timer=0x7f03004c;
	public static final int adapter_focus_image=0x7f03004d;
	public static final int adapter_history_audio=0x7f03004e;
	public static final int adapter_music_album=0x7f03004f;
	public static final int adapter_music_category=0x7f030050;
	public static final int adapter_music_list=0x7f030051;
	public static final int adapter_music_second=0x7f030052;
	/**
	 * adapter_newmain__focus_image, with its double underscore, sorts ahead of
	 * adapter_newmain_program because '_' (0x5f) is lower than 'p' (0x70) in character order.
	 */
	public static final int adapter_newmain__focus_image=0x7f030053;
	public static final int adapter_newmain_program=0x7f030054;
	public static final int adapter_newmain_program_item=0x7f030055;
	public static final int adapter_newmain_quick=0x7f030056;
	public static final int adapter_newplayer_header=0x7f030057;
	public static final int adapter_newplayer_operator=0x7f030058;
	public static final int adapter_newplayer_other_program=0x7f030059;
	public static final int adapter_newplayer_play_list=0x7f03005a;
	public static final int adapter_newplayer_program_info=0x7f03005b;
	public static final int adapter_newplayer_radiogroup=0x7f03005c;
	public static final int adapter_prepare_download=0x7f03005d;
	public static final int adapter_program_category=0x7f03005e;
	public static final int adapter_program_detail_audio=0x7f03005f;
	public static final int adapter_program_detail_expandable_textview=0x7f030060;
	public static final int adapter_program_detail_operator=0x7f030061;
	public static final int adapter_program_detail_program=0x7f030062;
	public static final int adapter_program_list=0x7f030063;
	public static final int adapter_program_remind=0x7f030064;
	public static final int adapter_program_remind_audio=0x7f030065;
	public static final int adapter_publicclass_list=0x7f030066;
	public static final int adapter_search_program_over=0x7f030067;
	public static final int adapter_search_program_under=0x7f030068;
	public static final int adapter_songster_list=0x7f030069;
	public static final int adapter_story_new_list=0x7f03006a;
	public static final int adapter_story_program_list=0x7f03006b;
	public static final int adapter_subject_list=0x7f03006c;
	public static final int adapter_user_upload=0x7f03006d;
	public static final int adapter_vip_list=0x7f03006e;
	public static final int adapter_voice_story_grid_item=0x7f03006f;
	/**
	 * adpater_ugc_audio keeps its spelling. It follows every adapter_ entry because its third
	 * letter 'p' sorts after 'a', so it takes 0x70 (112).
	 */
	public static final int adpater_ugc_audio=0x7f030070;
	/**
	 * dummy_layout takes 0x71 (113) and sits between the adapter-style names and the fragment_
	 * block purely by alphabetical position.
	 */
	public static final int dummy_layout=0x7f030071;

	/**
	 * The fragment_ entries run from 0x72 (114) to 0x8e (142), which is 29 layouts.
	 */
	public static final int fragment_account=0x7f030072;
	public static final int fragment_category=0x7f030073;
	public static final int fragment_changenick=0x7f030074;
	public static final int fragment_configure=0x7f030075;
	public static final int fragment_container=0x7f030076;
	public static final int fragment_detail=0x7f030077;
	public static final int fragment_downloaded_audio=0x7f030078;
	public static final int fragment_downloaded_pager=0x7f030079;
	public static final int fragment_downloaded_program=0x7f03007a;
	public static final int fragment_email_register=0x7f03007b;
	public static final int fragment_ifeng_login=0x7f03007c;
	public static final int fragment_listen_history=0x7f03007d;
	public static final int fragment_live_player_share=0x7f03007e;
	public static final int fragment_logout=0x7f03007f;
	public static final int fragment_mine=0x7f030080;
	public static final int fragment_mine_item=0x7f030081;
	public static final int fragment_mobile_register=0x7f030082;
	public static final int fragment_music_category=0x7f030083;
	public static final int fragment_music_search=0x7f030084;
	public static final int fragment_my_upload=0x7f030085;
	public static final int fragment_newmain=0x7f030086;
	public static final int fragment_personalfm=0x7f030087;
	public static final int fragment_program_list=0x7f030088;
	public static final int fragment_program_remind=0x7f030089;
	public static final int fragment_share_dialog=0x7f03008a;
	public static final int fragment_story_pager=0x7f03008b;
	public static final int fragment_subject=0x7f03008c;
	public static final int fragment_ugc_program=0x7f03008d;
	public static final int fragment_volume_seek_bar=0x7f03008e;

	/**
	 * The four notification layouts take 0x8f through 0x92. Within each pair, the big variant
	 * sorts before the samll one, and the names are kept exactly as spelled.
	 */
	public static final int notification_paly_big_layout=0x7f03008f;
	public static final int notification_paly_samll_layout=0x7f030090;
	public static final int notification_push_big_layout=0x7f030091;
	public static final int notification_push_samll_layout=0x7f030092;

	/**
	 * rank_detail_list_item precedes rank_list_item because 'd' sorts before 'l', which gives them
	 * 0x93 and 0x94.
	 */
	public static final int rank_detail_list_item=0x7f030093;
	public static final int rank_list_item=0x7f030094;

	/**
	 * subject_detail_1 to subject_detail_3 take 0x95 to 0x97 in suffix order, since the digits
	 * compare as characters.
	 */
	public static final int subject_detail_1=0x7f030095;
	public static final int subject_detail_2=0x7f030096;
	public static final int subject_detail_3=0x7f030097;
	/**
	 * The super… names are ordered by the character after "super": 'a', then 'c', then 't'. That
	 * places the superactivitytoast_ entries at 0x98–0x9a, the supercardtoast entries at 0x9b–0x9e
	 * and supertoast at 0x9f.
	 */
	public static final int superactivitytoast_button=0x7f030098;
	public static final int superactivitytoast_progresscircle=0x7f030099;
	public static final int superactivitytoast_progresshorizontal=0x7f03009a;
	public static final int supercardtoast=0x7f03009b;
	public static final int supercardtoast_button=0x7f03009c;
	public static final int supercardtoast_progresscircle=0x7f03009d;
	public static final int supercardtoast_progresshorizontal=0x7f03009e;
	public static final int supertoast=0x7f03009f;

	/**
	 * support_simple_spinner_dropdown_item lands after supertoast because "supp" sorts after
	 * "supe", so it takes 0xa0 (160).
	 */
	public static final int support_simple_spinner_dropdown_item=0x7f0300a0;

	/**
	 * The five umeng_fb_ layouts take 0xa1 through 0xa5. They share the same single index sequence
	 * and 0x7f03 prefix as every other layout here.
	 */
	public static final int umeng_fb_activity_contact=0x7f0300a1;
	public static final int umeng_fb_activity_conversation=0x7f0300a2;
	public static final int umeng_fb_list_header=0x7f0300a3;
	public static final int umeng_fb_list_item=0x7f0300a4;
	public static final int umeng_fb_new_reply_alert_dialog=0x7f0300a5;

	/**
	 * The view_actionbar entries take 0xa6–0xae. The bare view_actionbar sorts before
	 * view_actionbar_back because a name that is a prefix of another sorts first.
	 */
	public static final int view_actionbar=0x7f0300a6;
	public static final int view_actionbar_back=0x7f0300a7;
	public static final int view_actionbar_detail=0x7f0300a8;
	public static final int view_actionbar_download_audio=0x7f0300a9;
	public static final int view_actionbar_download_meizu=0x7f0300aa;
	public static final int view_actionbar_history=0x7f0300ab;
	public static final int view_actionbar_more=0x7f0300ac;
	public static final int view_actionbar_program_list=0x7f0300ad;
	public static final int view_actionbar_user_upload=0x7f0300ae;

	/**
	 * view_foot_linearlayout, view_get_more and view_head_linearlayout take 0xaf–0xb1, ordered by
	 * their first letters f, g and h.
	 */
	public static final int view_foot_linearlayout=0x7f0300af;
	public static final int view_get_more=0x7f0300b0;
	public static final int view_head_linearlayout=0x7f0300b1;

	/**
	 * Each view_personalfm_ base name lands directly before its _item variant because the base
	 * name is a prefix of it. For example, view_personalfm_fav is 0xb9 and
	 * view_personalfm_fav_item is 0xba.
	 */
	public static final int view_mini_player=0x7f0300b2;
	public static final int view_personalfm_buy=0x7f0300b3;
	public static final int view_personalfm_divider=0x7f0300b4;
	public static final int view_personalfm_download=0x7f0300b5;
	public static final int view_personalfm_download_item=0x7f0300b6;
	public static final int view_personalfm_empty_subscribe=0x7f0300b7;
	public static final int view_personalfm_empty_tv=0x7f0300b8;
	public static final int view_personalfm_fav=0x7f0300b9;
	public static final int view_personalfm_fav_item=0x7f0300ba;
	public static final int view_personalfm_history=0x7f0300bb;
	public static final int view_personalfm_history_item=0x7f0300bc;
	public static final int view_personalfm_login=0x7f0300bd;
	public static final int view_personalfm_subscribe=0x7f0300be;
	public static final int view_personalfm_subscribe_item=0x7f0300bf;
	public static final int view_personalfm_upload=0x7f0300c0;
	public static final int view_personalfm_upload_item=0x7f0300c1;

	public static final int view_player_menu_download=0x7f0300c2;
	public static final int view_player_menu_fav=0x7f0300c3;
	public static final int view_player_menu_share=0x7f0300c4;
	public static final int view_storage_configure_item=0x7f0300c5;
	/**
	 * view_tab_item is the last entry at 0x7f0300c6. Since 0xc6 is 198, indices 0 through 198
	 * account for all 199 layouts.
	 */
	public static final int view_tab_item=0x7f0300c6;
}
