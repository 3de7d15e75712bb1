/*
 * Maps each string resource name to a fixed int ID, so other code can name a string by constant
 * rather than by its text; the text lives in the app's resource table and is read at runtime by
 * passing one of these IDs to the Android Resources or Context lookup methods. Every member is a
 * public static final int with a constant initializer, so the compiler copies each value into
 * every class that reads it. If a number here changes and a caller is not recompiled, that caller
 * keeps the old ID and the lookup returns another entry or fails. Fields are listed mostly in
 * char-code order of their names, not in order of value.
 */
package com.fennorex.fmylts;

/**
 * Final, with only static members and no behaviour, so callers read the IDs straight off the class
 * name and an instance would carry nothing.
 */
public final class R$string {
    /**
     * Listed first because uppercase S (83) precedes every lowercase letter in char code, even
     * though its value, 2131427510, lies mid-range.
     */
    public static final int SDCARD_NOT_FOUND = 2131427510;
    /**
     * The thirteen abc_ constants from here through abc_shareactionprovider_share_with_application
     * use each value from 2131427328 to 2131427340 exactly once, in an order set by the names, not
     * by the numbers.
     */
    public static final int abc_action_bar_home_description = 2131427329;
    public static final int abc_action_bar_up_description = 2131427330;
    public static final int abc_action_menu_overflow_description = 2131427331;
    /**
     * At 2131427328 this is the smallest value in the class; every other field is larger, up to
     * 2131427730 for downloading.
     */
    public static final int abc_action_mode_done = 2131427328;
    public static final int abc_activity_chooser_view_see_all = 2131427338;
    public static final int abc_activitychooserview_choose_application = 2131427337;
    public static final int abc_searchview_description_clear = 2131427334;
    public static final int abc_searchview_description_query = 2131427333;
    public static final int abc_searchview_description_search = 2131427332;
    public static final int abc_searchview_description_submit = 2131427335;
    public static final int abc_searchview_description_voice = 2131427336;
    public static final int abc_shareactionprovider_share_with = 2131427340;
    public static final int abc_shareactionprovider_share_with_application = 2131427339;
    /**
     * Past the abc_ names, neighbouring values no longer track each other: about is 2131427541 and
     * the next field, access_net_failed, is 2131427494, so no ID can be inferred from the one
     * beside it.
     */
    public static final int about = 2131427541;
    public static final int access_net_failed = 2131427494;
    public static final int accountManage = 2131427551;
    public static final int add_subscribe = 2131427546;
    public static final int add_subscribe_success = 2131427640;
    /**
     * The listing order has no meaning to the compiler and is not strict: addtrdptyinfo sits
     * before adding_subscribe although 'i' sorts before 't'.
     */
    public static final int addtrdptyinfo = 2131427417;
    public static final int adding_subscribe = 2131427547;
    public static final int agreement = 2131427470;
    public static final int alerdialog_title_buy = 2131427644;
    public static final int allpause = 2131427527;
    public static final int allplay = 2131427529;
    public static final int allstart = 2131427528;
    public static final int alreadybuycontent = 2131427552;
    public static final int alreadybuyservice = 2131427553;
    public static final int answer = 2131427556;
    public static final int app_name = 2131427461;
    public static final int audio_download_start = 2131427631;
    public static final int audio_downloaded_yet = 2131427628;
    public static final int auth_cancel = 2131427455;
    public static final int auth_complete = 2131427457;
    public static final int auth_error = 2131427456;
    public static final int authcode = 2131427405;
    public static final int buffering = 2131427545;
    public static final int buy = 2131427573;
    public static final int buy_first = 2131427637;
    public static final int buyfirst = 2131427572;
    public static final int buytime = 2131427557;
    public static final int cancel = 2131427490;
    /**
     * Names are case-sensitive and so is the ordering: capital F (70) is below lowercase n (110),
     * which puts changeFavProgram ahead of changenickname.
     */
    public static final int changeFavProgram = 2131427365;
    public static final int changenickname = 2131427532;
    public static final int channelname = 2131427521;
    public static final int checkMobile = 2131427407;
    public static final int checkUpdate = 2131427346;
    public static final int checkmail = 2131427409;
    public static final int checktrdptybind = 2131427415;
    public static final int clearallcache = 2131427574;
    public static final int clearcache = 2131427537;
    public static final int columnname = 2131427520;
    public static final int commonkey = 2131427463;
    public static final int delUgcIten = 2131427390;
    public static final int delete = 2131427525;
    public static final int delete_subscribe_success = 2131427550;
    public static final int deleting_subscribe = 2131427549;
    public static final int diantaiwebpage = 2131427513;
    public static final int doPublishUrl = 2131427348;
    public static final int do_not_ask_in_thirty_days = 2131427645;
    public static final int douban = 2131427440;
    public static final int download = 2131427514;
    public static final int download_size = 2131427613;
    public static final int download_size_unable = 2131427614;
    public static final int downloaded_audio = 2131427728;
    public static final int downloaded_program = 2131427729;
    /**
     * Holds the largest value in the class, 2131427730; downloaded_audio and downloaded_program
     * sit just below it at 2131427728 and 2131427729.
     */
    public static final int downloading = 2131427730;
    public static final int dropbox = 2131427450;
    public static final int duration = 2131427522;
    public static final int edit = 2131427526;
    public static final int editextends = 2131427412;
    public static final int email = 2131427435;
    public static final int emailregister = 2131427571;
    /**
     * The empty_ entries fall close together, from 2131427602 for empty_subscribe to 2131427607
     * for empty_upload; 2131427606 inside that run belongs to key_user_icon, so closeness in value
     * does not mean a shared name.
     */
    public static final int empty_download = 2131427603;
    public static final int empty_fav = 2131427605;
    public static final int empty_history = 2131427604;
    public static final int empty_subscribe = 2131427602;
    public static final int empty_upload = 2131427607;
    /**
     * The four errcode_ entries take 2131427472 to 2131427475 with errcode_success lowest, while
     * the listing puts errcode_cancel first, so pick them by name, never by position or
     * arithmetic.
     */
    public static final int errcode_cancel = 2131427473;
    public static final int errcode_deny = 2131427474;
    public static final int errcode_success = 2131427472;
    public static final int errcode_unknown = 2131427475;
    public static final int evernote = 2131427442;
    public static final int exit = 2131427492;
    public static final int exit_dialog_title = 2131427511;
    public static final int expiredate = 2131427555;
    public static final int facebook = 2131427431;
    public static final int fav_num = 2131427598;
    public static final int favoriteandlisten = 2131427615;
    public static final int favoritesAdd = 2131427391;
    public static final int favoritesDel = 2131427392;
    public static final int feedback = 2131427643;
    public static final int first_audio_yet = 2131427633;
    public static final int flickr = 2131427448;
    public static final int foursquare = 2131427445;
    public static final int friend_alert = 2131427509;
    /**
     * Many camelCase get names take values low in the range, from getUserinfo at 2131427341 to
     * getChannelList at 2131427403; a field's name says nothing certain about the text its
     * resource holds.
     */
    public static final int getAllChannelList = 2131427385;
    public static final int getAudioBooks = 2131427355;
    public static final int getAudioBooksSearch = 2131427344;
    public static final int getBuyProductList = 2131427351;
    public static final int getCategoryList = 2131427353;
    public static final int getCategoryListNew = 2131427397;
    public static final int getChannelList = 2131427403;
    public static final int getCommentListUrl = 2131427347;
    public static final int getFavListForUserUrl = 2131427342;
    public static final int getFavoritesList = 2131427393;
    public static final int getIndex = 2131427374;
    public static final int getLiveTvList = 2131427367;
    public static final int getMusicAlbumList = 2131427360;
    public static final int getMusicCategory = 2131427354;
    public static final int getMyLists = 2131427386;
    public static final int getNewProgramList5_3 = 2131427364;
    public static final int getOpenClassList = 2131427356;
    public static final int getPlayerAd = 2131427384;
    public static final int getPlayerBg = 2131427378;
    public static final int getProgramAudio5_3 = 2131427375;
    public static final int getProgramAudioRel = 2131427376;
    public static final int getProgramFavInfo = 2131427377;
    public static final int getProgramList = 2131427345;
    public static final int getProgramPlayList = 2131427366;
    public static final int getRankingByCategoryid = 2131427381;
    public static final int getSingerInfo = 2131427358;
    public static final int getSingerList = 2131427357;
    public static final int getSongBythemeid = 2131427363;
    public static final int getSongList = 2131427359;
    public static final int getSpecialAudioList = 2131427383;
    public static final int getSpecialList = 2131427382;
    public static final int getSynchroData = 2131427400;
    public static final int getTvCatAndPos = 2131427369;
    public static final int getTvEpgList = 2131427370;
    public static final int getTvInfoByid = 2131427379;
    public static final int getTvList = 2131427368;
    public static final int getTvNowEpg = 2131427371;
    public static final int getTvRelevantList = 2131427372;
    public static final int getUgcLists = 2131427387;
    public static final int getUgcPrograms = 2131427388;
    /**
     * getUserinfo and the lowercase getuserinfo below are distinct fields with distinct values,
     * 2131427341 and 2131427411; using one where the other is meant compiles without complaint and
     * fetches a different entry.
     */
    public static final int getUserinfo = 2131427341;
    public static final int getVipList = 2131427350;
    /**
     * Placed between getVipList and getrankdetaillist because '_' (95) falls between uppercase V
     * (86) and lowercase r (114) in char code.
     */
    public static final int get_playurl_failed = 2131427638;
    public static final int getrankdetaillist = 2131427399;
    public static final int getranklist = 2131427398;
    public static final int getting_program_detail = 2131427641;
    public static final int getting_program_playlist = 2131427626;
    public static final int getting_rel_program = 2131427625;
    public static final int getting_song = 2131427624;
    public static final int getuserinfo = 2131427411;
    public static final int going_to_pay = 2131427642;
    /**
     * The five names ending in _client_inavailable fill 2131427421 to 2131427425, with
     * wechat_client_inavailable lowest and instagram_client_inavailable highest.
     */
    public static final int google_plus_client_inavailable = 2131427422;
    public static final int googleplus = 2131427444;
    public static final int hide = 2131427465;
    public static final int hotinfo = 2131427395;
    public static final int ifeng_statistic_url = 2131427380;
    public static final int ifenglogin = 2131427410;
    public static final int input_account = 2131427495;
    public static final int input_auth = 2131427498;
    public static final int input_password = 2131427497;
    public static final int instagram = 2131427452;
    public static final int instagram_client_inavailable = 2131427425;
    /**
     * Sits in this string table like every other field; the integer_ prefix changes nothing here,
     * and the value is just another int ID, 2131427649.
     */
    public static final int integer_publishid = 2131427649;
    public static final int items = 2131427504;
    public static final int jingxuan = 2131427618;
    public static final int kaixin = 2131427434;
    public static final int key_msid = 2131427600;
    public static final int key_sessionUrl = 2131427599;
    public static final int key_user_icon = 2131427606;
    public static final int lanmu = 2131427505;
    public static final int last_audio_yet = 2131427632;
    public static final int length = 2131427524;
    public static final int linkedin = 2131427443;
    public static final int listen = 2131427601;
    public static final int listen_complete = 2131427566;
    public static final int listening = 2131427565;
    public static final int loading_audio = 2131427543;
    public static final int loginBy = 2131427480;
    public static final int logining = 2131427454;
    public static final int logout = 2131427533;
    public static final int mine = 2131427647;
    public static final int mobileregister = 2131427404;
    public static final int more = 2131427646;
    public static final int my_login = 2131427564;
    public static final int neteasemicroblog = 2131427439;
    public static final int network_3G_alert = 2131427507;
    public static final int network_none_alert = 2131427508;
    public static final int new_account = 2131427477;
    public static final int newinit = 2131427373;
    public static final int newlogin = 2131427389;
    public static final int newstring = 2131427563;
    public static final int nickname = 2131427530;
    public static final int no_network = 2131427627;
    public static final int no_wan_alert = 2131427491;
    public static final int nothing = 2131427591;
    public static final int offline = 2131427493;
    public static final int ok = 2131427489;
    public static final int operation_cancened = 2131427542;
    public static final int password = 2131427496;
    public static final int person_subscribe = 2131427595;
    public static final int personal_buy = 2131427589;
    public static final int personal_download = 2131427578;
    /**
     * personal_download_num and personal_download_num2 are separate entries with consecutive
     * values, 2131427579 and 2131427580; the trailing 2 is part of the name, so a caller has to
     * name the one it wants.
     */
    public static final int personal_download_num = 2131427579;
    public static final int personal_download_num2 = 2131427580;
    public static final int personal_fav = 2131427584;
    public static final int personal_fav_num = 2131427585;
    public static final int personal_fav_num2 = 2131427586;
    public static final int personal_history = 2131427581;
    public static final int personal_history_num = 2131427582;
    public static final int personal_history_time = 2131427583;
    public static final int personal_subscribe = 2131427576;
    public static final int personal_subscribe_num = 2131427577;
    public static final int personal_upload = 2131427587;
    public static final int personal_upload_num = 2131427588;
    public static final int phoenixpermit = 2131427567;
    public static final int phone_tip = 2131427500;
    public static final int phoneregister = 2131427570;
    public static final int pinterest = 2131427447;
    public static final int pinterest_client_inavailable = 2131427424;
    public static final int playnow = 2131427616;
    public static final int prefs_name = 2131427462;
    public static final int preparing_canceled = 2131427544;
    public static final int program_brief = 2131427458;
    public static final int program_detail_share_url = 2131427471;
    public static final int program_order = 2131427460;
    public static final int program_total_num = 2131427459;
    public static final int program_update_pre_str = 2131427512;
    public static final int programname = 2131427518;
    /**
     * publishid, integer_publishid, version_name and real_version_name hold consecutive values
     * from 2131427648 to 2131427651, though the listing scatters them across the alphabet.
     */
    public static final int publishid = 2131427648;
    public static final int pushsetting = 2131427535;
    public static final int qq = 2131427446;
    public static final int qq_client_inavailable = 2131427423;
    public static final int qqspace = 2131427569;
    public static final int quick_download = 2131427611;
    public static final int quick_live = 2131427610;
    public static final int quick_ranking = 2131427608;
    public static final int quick_subject = 2131427609;
    public static final int qzone = 2131427428;
    public static final int real_version_name = 2131427651;
    public static final int recommandinfo = 2131427394;
    public static final int recommend = 2131427558;
    public static final int recommendapp = 2131427538;
    public static final int register = 2131427408;
    public static final int renren = 2131427433;
    public static final int revoke = 2131427597;
    public static final int saveCommentData = 2131427401;
    public static final int saveUserExtra = 2131427349;
    public static final int savepath = 2131427536;
    public static final int sdcard_no_space = 2131427630;
    public static final int sdcard_unable = 2131427629;
    public static final int search = 2131427343;
    public static final int searchSinger = 2131427361;
    public static final int searchSong = 2131427362;
    public static final int search_music = 2131427468;
    public static final int search_program = 2131427466;
    public static final int search_result_empty = 2131427619;
    public static final int search_story = 2131427467;
    public static final int selectall = 2131427515;
    public static final int sendmsg = 2131427406;
    public static final int sendpay = 2131427352;
    public static final int set_sex = 2131427501;
    public static final int setnick = 2131427413;
    public static final int sex = 2131427531;
    /**
     * shareTo sorts ahead of shortmessage because capital T (84) is below lowercase o (111), the
     * same case rule that orders every camelCase name here.
     */
    public static final int shareTo = 2131427499;
    public static final int shortmessage = 2131427436;
    public static final int sinaweibo = 2131427426;
    public static final int sinaweibo_login = 2131427568;
    public static final int singleinfo = 2131427396;
    public static final int sohumicroblog = 2131427437;
    public static final int sohusuishenkan = 2131427438;
    public static final int synchroHistory = 2131427402;
    public static final int systemType = 2131427506;
    public static final int tencentweibo = 2131427427;
    public static final int testversion = 2131427540;
    public static final int time = 2131427516;
    public static final int timingexit = 2131427534;
    /**
     * The title_activity_ names take values scattered from 2131427469 for title_activity_music to
     * 2131427593 for title_activity_logout, so one title's ID says nothing about the next.
     */
    public static final int title_activity_batchdownload = 2131427483;
    public static final int title_activity_buy_record = 2131427561;
    public static final int title_activity_collect = 2131427575;
    public static final int title_activity_comment = 2131427560;
    public static final int title_activity_download = 2131427562;
    public static final int title_activity_downloading = 2131427519;
    public static final int title_activity_history = 2131427592;
    public static final int title_activity_logout = 2131427593;
    public static final int title_activity_music = 2131427469;
    public static final int title_activity_programdetail = 2131427482;
    public static final int title_activity_ranking = 2131427484;
    public static final int title_activity_search = 2131427485;
    public static final int title_activity_setting = 2131427523;
    public static final int title_activity_storage = 2131427476;
    public static final int title_activity_subject = 2131427479;
    public static final int title_activity_subject_detail = 2131427478;
    public static final int title_activity_subscribe = 2131427548;
    public static final int title_main = 2131427622;
    public static final int title_story = 2131427481;
    public static final int total_num = 2131427612;
    public static final int trdptylogin = 2131427414;
    public static final int trdptyreg = 2131427416;
    public static final int tumblr = 2131427449;
    public static final int twitter = 2131427432;
    /**
     * A long run of names shares the umeng_ prefix; their values lie between 2131427652 and
     * 2131427727, and each is still a separate entry looked up on its own.
     */
    public static final int umeng_about = 2131427699;
    public static final int umeng_add_alarm = 2131427700;
    public static final int umeng_add_subscribe = 2131427692;
    public static final int umeng_advertisement = 2131427679;
    public static final int umeng_alarm = 2131427705;
    public static final int umeng_buy_record = 2131427702;
    public static final int umeng_change_nick = 2131427703;
    public static final int umeng_comment = 2131427704;
    /**
     * The thirteen umeng_common_ constants fill 2131427652 to 2131427664 with no gaps, starting at
     * umeng_common_action_info_exist and ending at umeng_common_icon.
     */
    public static final int umeng_common_action_cancel = 2131427656;
    public static final int umeng_common_action_continue = 2131427655;
    public static final int umeng_common_action_info_exist = 2131427652;
    public static final int umeng_common_action_pause = 2131427654;
    public static final int umeng_common_download_failed = 2131427661;
    public static final int umeng_common_download_finish = 2131427662;
    public static final int umeng_common_download_notification_prefix = 2131427657;
    public static final int umeng_common_icon = 2131427664;
    public static final int umeng_common_info_interrupt = 2131427653;
    public static final int umeng_common_network_break_alert = 2131427660;
    public static final int umeng_common_patch_finish = 2131427663;
    public static final int umeng_common_start_download_notification = 2131427658;
    public static final int umeng_common_start_patch_notification = 2131427659;
    public static final int umeng_copyright = 2131427706;
    public static final int umeng_download_all = 2131427681;
    public static final int umeng_download_program_audio = 2131427707;
    public static final int umeng_downloading = 2131427708;
    public static final int umeng_email_auth = 2131427709;
    public static final int umeng_email_register = 2131427727;
    public static final int umeng_exit_timer = 2131427710;
    /**
     * The fourteen umeng_fb_ constants fill the next block, 2131427665 to 2131427678, beginning
     * with umeng_fb_contact_info_hint and ending with
     * umeng_fb_notification_content_formatter_multiple_msg.
     */
    public static final int umeng_fb_back = 2131427667;
    public static final int umeng_fb_contact_info = 2131427670;
    public static final int umeng_fb_contact_info_hint = 2131427665;
    public static final int umeng_fb_contact_title = 2131427669;
    public static final int umeng_fb_contact_update_at = 2131427666;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131427678;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131427677;
    public static final int umeng_fb_notification_ticker_text = 2131427676;
    public static final int umeng_fb_powered_by = 2131427675;
    public static final int umeng_fb_reply_content_default = 2131427673;
    public static final int umeng_fb_reply_content_hint = 2131427671;
    public static final int umeng_fb_reply_date_default = 2131427674;
    public static final int umeng_fb_send = 2131427672;
    public static final int umeng_fb_title = 2131427668;
    public static final int umeng_introduction = 2131427711;
    public static final int umeng_live = 2131427685;
    public static final int umeng_live_filter = 2131427684;
    public static final int umeng_live_player = 2131427712;
    public static final int umeng_live_result = 2131427713;
    public static final int umeng_login = 2131427698;
    public static final int umeng_login_ifeng = 2131427682;
    public static final int umeng_logout = 2131427714;
    public static final int umeng_main = 2131427725;
    public static final int umeng_mobile_register = 2131427726;
    public static final int umeng_music_album = 2131427724;
    public static final int umeng_music_category = 2131427686;
    public static final int umeng_music_search = 2131427687;
    public static final int umeng_my_fav = 2131427690;
    public static final int umeng_my_history = 2131427683;
    public static final int umeng_my_upload_audio = 2131427689;
    public static final int umeng_my_upload_program = 2131427688;
    public static final int umeng_notification = 2131427722;
    public static final int umeng_personalfm = 2131427691;
    public static final int umeng_player = 2131427715;
    public static final int umeng_prepare_download = 2131427716;
    public static final int umeng_program_detail = 2131427717;
    public static final int umeng_ranking = 2131427694;
    public static final int umeng_register_account = 2131427718;
    public static final int umeng_search = 2131427695;
    public static final int umeng_settings = 2131427680;
    public static final int umeng_share_content = 2131427719;
    public static final int umeng_start = 2131427720;
    public static final int umeng_story_detail = 2131427723;
    public static final int umeng_subject = 2131427696;
    public static final int umeng_subject_detail = 2131427721;
    public static final int umeng_subscribe = 2131427693;
    public static final int umeng_uradio = 2131427697;
    public static final int umeng_video = 2131427701;
    public static final int unknown = 2131427594;
    public static final int update = 2131427596;
    public static final int update_alert = 2131427486;
    public static final int update_cancel = 2131427488;
    public static final int update_ok = 2131427487;
    public static final int update_webpage_url = 2131427502;
    public static final int updatetime = 2131427517;
    public static final int upload = 2131427503;
    public static final int upload_title = 2131427590;
    public static final int userid_found = 2131427453;
    /**
     * The value_umeng_ names sit between 2131427620 and 2131427639, yet interleave with unrelated
     * entries such as get_playurl_failed at 2131427638, so the run is not a block of its own.
     */
    public static final int value_umeng_category = 2131427623;
    public static final int value_umeng_click = 2131427634;
    public static final int value_umeng_current = 2131427636;
    public static final int value_umeng_drag = 2131427639;
    public static final int value_umeng_history = 2131427620;
    public static final int value_umeng_main = 2131427621;
    public static final int value_umeng_other = 2131427635;
    public static final int valueus = 2131427539;
    public static final int version_name = 2131427650;
    public static final int vipduration = 2131427554;
    public static final int vkontakte = 2131427451;
    public static final int wait = 2131427464;
    public static final int website = 2131427419;
    public static final int wechat = 2131427429;
    public static final int wechat_client_inavailable = 2131427421;
    public static final int wechatmoments = 2131427430;
    public static final int weibo_oauth_regiseter = 2131427418;
    public static final int weibo_upload_content = 2131427420;
    /**
     * Names are used exactly as spelled, including wirtecomment and weibo_oauth_regiseter; callers
     * reach an entry only through its field name, so any rename must reach every caller too.
     */
    public static final int wirtecomment = 2131427559;
    public static final int youdao = 2131427441;
    /**
     * Last by name, yet its value, 2131427617, is mid-range, which shows again that listing order
     * and numeric order are unrelated.
     */
    public static final int zongbang = 2131427617;
}
