package com.dordatia.android;

public final class R {
    public static final class array {
        public static final int payment_mode_arr = 2131296258;
        public static final int share = 2131296257;
        public static final int testArr = 2131296256;
    }

    public static final class attr {
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2131099648;
        public static final int ga_reportUncaughtExceptions = 2131099649;
    }

    public static final class color {
        public static final int black = 2131230723;
        public static final int green = 2131230722;
        public static final int themeTxtColor = 2131230721;
        public static final int themeTxtColor1 = 2131230720;
    }

    public static final class dimen {
        public static final int padding_large = 2131165186;
        public static final int padding_medium = 2131165185;
        public static final int padding_small = 2131165184;
    }

    public static final class drawable {
        public static final int account_info_bg = 2130837504;
        public static final int add_btn = 2130837505;
        public static final int app_icon = 2130837506;
        public static final int app_icon_new = 2130837507;
        public static final int arrow1 = 2130837508;
        public static final int arrow1_white = 2130837509;
        public static final int arrow2 = 2130837510;
        public static final int arrow2_white = 2130837511;
        public static final int back_btn = 2130837512;
        public static final int black_txt_selector = 2130837513;
        public static final int button = 2130837514;
        public static final int button_inactive = 2130837515;
        public static final int cel_selected_bg = 2130837516;
        public static final int cell_bg_off_white = 2130837517;
        public static final int cell_bg_white = 2130837518;
        public static final int checkbox = 2130837519;
        public static final int child_arow_expand = 2130837520;
        public static final int child_arrow_selector = 2130837521;
        public static final int child_list_selector = 2130837522;
        public static final int chkbox_btn = 2130837523;
        public static final int comment_but = 2130837524;
        public static final int contact = 2130837525;
        public static final int contact_us_list_selector = 2130837526;
        public static final int discount_but_selector = 2130837527;
        public static final int drawer_overlay = 2130837528;
        public static final int drawer_txt_color_selector = 2130837529;
        public static final int edit_txt_bg = 2130837530;
        public static final int facebook_icon = 2130837531;
        public static final int get_premium = 2130837532;
        public static final int greenbase = 2130837533;
        public static final int group_arrow = 2130837534;
        public static final int group_arrow_blue = 2130837535;
        public static final int group_arrow_expnd = 2130837536;
        public static final int group_arrow_selector = 2130837537;
        public static final int ic_action_search = 2130837538;
        public static final int ic_pulltorefresh_arrow = 2130837539;
        public static final int image_boarder = 2130837540;
        public static final int inner_child_arrow = 2130837541;
        public static final int inner_child_arrow_selector = 2130837542;
        public static final int inner_child_arrow_white = 2130837543;
        public static final int linkedin_logo = 2130837544;
        public static final int list_selector = 2130837545;
        public static final int listview_background = 2130837546;
        public static final int lock = 2130837547;
        public static final int nav_bar = 2130837548;
        public static final int news_item_bg = 2130837549;
        public static final int news_item_bg_selector = 2130837550;
        public static final int play_icon = 2130837551;
        public static final int portrait = 2130837552;
        public static final int premium_content = 2130837553;
        public static final int premium_content_new = 2130837554;
        public static final int premium_login_img2 = 2130837555;
        public static final int pull_to_refresh_header_background = 2130837556;
        public static final int scrbtn_table_border = 2130837557;
        public static final int search = 2130837558;
        public static final int search_box = 2130837559;
        public static final int share_but = 2130837560;
        public static final int sidebar_btn = 2130837561;
        public static final int sign_in = 2130837562;
        public static final int slide_back = 2130837563;
        public static final int splash_portrait = 2130837564;
        public static final int splashscreen = 2130837565;
        public static final int subsc_plan_bg = 2130837566;
        public static final int subscribe = 2130837567;
        public static final int theme_txt_color_selector = 2130837568;
        public static final int tick = 2130837569;
        public static final int tick2 = 2130837570;
        public static final int tick_off = 2130837571;
        public static final int vc_placeholder = 2130837572;
        public static final int vcc_ottom_logo = 2130837573;
        public static final int white_bg = 2130837574;
    }

    public static final class id {
        public static final int DiscountAmountLableTxt = 2131427426;
        public static final int DiscountAmountLayout = 2131427425;
        public static final int DiscountAmountValueTxt = 2131427427;
        public static final int NotYetRegisterText = 2131427364;
        public static final int RootView = 2131427366;
        public static final int ServiceTaxLableTxt = 2131427429;
        public static final int ServiceTaxLayout = 2131427428;
        public static final int ServiceTaxValueTxt = 2131427430;
        public static final int SubscriptionRateLableTxt = 2131427423;
        public static final int SubscriptionRateLayout = 2131427422;
        public static final int SubscriptionRateValueTxt = 2131427424;
        public static final int acc_info_container = 2131427435;
        public static final int account_info_title = 2131427434;
        public static final int addBtn = 2131427336;
        public static final int announceBox = 2131427460;
        public static final int announceTxt = 2131427461;
        public static final int authorIntroLay = 2131427374;
        public static final int authorText = 2131427381;
        public static final int bodyWebView = 2131427466;
        public static final int bottomLayout = 2131427385;
        public static final int bottomLogo = 2131427332;
        public static final int buttonLayout = 2131427361;
        public static final int cancelButton = 2131427403;
        public static final int catNameText = 2131427373;
        public static final int child_arrow = 2131427338;
        public static final int childname = 2131427337;
        public static final int commentEditText = 2131427401;
        public static final int commentsBtn = 2131427386;
        public static final int contactBut = 2131427347;
        public static final int crtAccBut = 2131427464;
        public static final int date = 2131427353;
        public static final int dateText = 2131427393;
        public static final int dayDateText = 2131427377;
        public static final int debugExpandableListView = 2131427356;
        public static final int descTxt = 2131427334;
        public static final int drawer = 2131427333;
        public static final int drawerBut = 2131427330;
        public static final int drawerButContainer = 2131427345;
        public static final int dscntBut = 2131427421;
        public static final int dscntCodeEdtTxt = 2131427420;
        public static final int dscntCodeTxt = 2131427419;
        public static final int dscntLayout = 2131427418;
        public static final int elpasedTimeText = 2131427382;
        public static final int expandableListView = 2131427328;
        public static final int fee_header = 2131427414;
        public static final int fee_value = 2131427407;
        public static final int footerText = 2131427357;
        public static final int groupArrow = 2131427341;
        public static final int groupname = 2131427342;
        public static final int header = 2131427396;
        public static final int headerLay = 2131427394;
        public static final int image = 2131427397;
        public static final int imageView = 2131427390;
        public static final int introLay = 2131427379;
        public static final int introText = 2131427392;
        public static final int linBase = 2131427331;
        public static final int listView = 2131427340;
        public static final int lockImage = 2131427391;
        public static final int loginBut = 2131427362;
        public static final int nameTxt = 2131427335;
        public static final int newsItem = 2131427388;
        public static final int newsLatterLayout = 2131427457;
        public static final int newsLettetBox = 2131427458;
        public static final int newsTopView = 2131427389;
        public static final int newsletterTxt = 2131427459;
        public static final int occasionalBox = 2131427462;
        public static final int occasionalBoxTxt = 2131427463;
        public static final int offer_header = 2131427415;
        public static final int offer_value = 2131427408;
        public static final int passwordEdit = 2131427360;
        public static final int paymentModeSpnr = 2131427448;
        public static final int payment_mode_title = 2131427447;
        public static final int plan_container = 2131427417;
        public static final int plan_header = 2131427412;
        public static final int premiumImage = 2131427384;
        public static final int priceLayout = 2131427431;
        public static final int receivedTxt = 2131427456;
        public static final int registerLayout = 2131427363;
        public static final int rgbTxt = 2131427339;
        public static final int rootLay = 2131427358;
        public static final int saddressTxt = 2131427445;
        public static final int saving_value = 2131427409;
        public static final int scityTxt = 2131427443;
        public static final int scountryTxt = 2131427442;
        public static final int scrollView = 2131427378;
        public static final int searchEdit = 2131427344;
        public static final int semailTxt = 2131427439;
        public static final int separatorView = 2131427405;
        public static final int shareBtn = 2131427387;
        public static final int shareBut = 2131427400;
        public static final int shareButton = 2131427402;
        public static final int signINTxt = 2131427349;
        public static final int signInBut = 2131427348;
        public static final int sjobTitleTxt = 2131427438;
        public static final int slastnameTxt = 2131427437;
        public static final int slideBackBut = 2131427346;
        public static final int smobileTxt = 2131427440;
        public static final int snameTxt = 2131427436;
        public static final int sorgnstnTxt = 2131427441;
        public static final int sortAllText = 2131427368;
        public static final int sortAuthorAuto = 2131427369;
        public static final int sortAuthorTxt = 2131427370;
        public static final int sortCatAuto = 2131427371;
        public static final int sortCatTxt = 2131427372;
        public static final int sortLay = 2131427367;
        public static final int spalshLay = 2131427404;
        public static final int spinner = 2131427398;
        public static final int spsCodeTxt = 2131427446;
        public static final int sstateTxt = 2131427444;
        public static final int subscri_plan_title = 2131427411;
        public static final int subscribeBut = 2131427351;
        public static final int subscribeLayout = 2131427350;
        public static final int subscribeText = 2131427365;
        public static final int subscribtxt = 2131427352;
        public static final int term_header = 2131427413;
        public static final int term_value = 2131427406;
        public static final int termsChkImg = 2131427450;
        public static final int termsChkImgTxt = 2131427452;
        public static final int termsChkImgTxt1 = 2131427453;
        public static final int termsChkImgTxt2 = 2131427454;
        public static final int termsChkImgTxt3 = 2131427455;
        public static final int termsChkImgTxtLayout = 2131427451;
        public static final int termsChkLayout = 2131427449;
        public static final int text = 2131427399;
        public static final int tick_header = 2131427416;
        public static final int tick_image = 2131427410;
        public static final int title = 2131427354;
        public static final int titleText = 2131427380;
        public static final int titlebar = 2131427376;
        public static final int titlebarLay = 2131427329;
        public static final int topLayout = 2131427375;
        public static final int totalLableTxt = 2131427432;
        public static final int totalValueTxt = 2131427433;
        public static final int twitterlogin = 2131427465;
        public static final int usernameEdit = 2131427359;
        public static final int venue = 2131427355;
        public static final int videoIcon = 2131427467;
        public static final int webView = 2131427383;
        public static final int webdetail = 2131427343;
        public static final int webview = 2131427395;
    }

    public static final class layout {
        public static final int activity_exp_twice = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int add_comments_layout = 2130903042;
        public static final int child3_row = 2130903043;
        public static final int comments_item = 2130903044;
        public static final int comments_layout = 2130903045;
        public static final int contact_list = 2130903046;
        public static final int contact_us_row = 2130903047;
        public static final int contactus_layout = 2130903048;
        public static final int drawer = 2130903049;
        public static final int events_item = 2130903050;
        public static final int group2_row = 2130903051;
        public static final int group_row = 2130903052;
        public static final int inner_child_row = 2130903053;
        public static final int inner_exp_listview = 2130903054;
        public static final int listfooter = 2130903055;
        public static final int login = 2130903056;
        public static final int main = 2130903057;
        public static final int news_details = 2130903058;
        public static final int news_list_item = 2130903059;
        public static final int news_list_item_secon = 2130903060;
        public static final int offline_subscr_layout = 2130903061;
        public static final int payment_layout = 2130903062;
        public static final int pull_to_refresh_header = 2130903063;
        public static final int share_button = 2130903064;
        public static final int share_post_linkedin = 2130903065;
        public static final int splash = 2130903066;
        public static final int subscrb_plan_item_layout = 2130903067;
        public static final int subscription_layout = 2130903068;
        public static final int titlebar = 2130903069;
        public static final int twitter_login = 2130903070;
        public static final int video_detail = 2130903071;
        public static final int video_list_item = 2130903072;
    }

    public static final class string {
        public static final int LinkedIn_post_failed = 2131034121;
        public static final int LinkedIn_post_success = 2131034120;
        public static final int already_registered = 2131034125;
        public static final int app_name = 2131034113;
        public static final int error_config = 2131034124;
        public static final int ga_trackingId = 2131034112;
        public static final int gcm_deleted = 2131034131;
        public static final int gcm_error = 2131034129;
        public static final int gcm_message = 2131034128;
        public static final int gcm_recoverable_error = 2131034130;
        public static final int gcm_registered = 2131034126;
        public static final int gcm_unregistered = 2131034127;
        public static final int hello_world = 2131034114;
        public static final int menu_settings = 2131034115;
        public static final int offline_txt = 2131034123;
        public static final int options_clear = 2131034139;
        public static final int options_exit = 2131034140;
        public static final int options_register = 2131034137;
        public static final int options_unregister = 2131034138;
        public static final int ptr_pull_to_refresh = 2131034117;
        public static final int ptr_refreshing = 2131034119;
        public static final int ptr_release_to_refresh = 2131034118;
        public static final int server_register_error = 2131034135;
        public static final int server_registered = 2131034133;
        public static final int server_registering = 2131034132;
        public static final int server_unregister_error = 2131034136;
        public static final int server_unregistered = 2131034134;
        public static final int subscription_plan = 2131034122;
        public static final int title_activity_main = 2131034116;
    }

    public static final class anim {
        public static final int finish_acitvity_animation_in = 2130968576;
        public static final int finish_activity_animation_out = 2130968577;
        public static final int start_activity_animation_in = 2130968578;
        public static final int start_activity_animation_out = 2130968579;
    }

    public static final class style {
        public static final int AppTheme = 2131361792;
        public static final int drawerButContainerStyle = 2131361793;
        public static final int drawerButStyle = 2131361794;
        public static final int drawerButTxtStyle = 2131361795;
        public static final int sortTxtStyle = 2131361796;
        public static final int ptr_headerContainer = 2131361797;
        public static final int ptr_header = 2131361798;
        public static final int ptr_arrow = 2131361799;
        public static final int ptr_spinner = 2131361800;
        public static final int ptr_text = 2131361801;
    }
}
