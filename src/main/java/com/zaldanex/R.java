package com.zaldanex;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ai_bubble_bg = 2131165303;
        public static final int ai_character = 2131165304;
        public static final int aiicon = 2131165305;
        public static final int aimessage = 2131165306;
        public static final int bildirim = 2131165309;
        public static final int bilgi_icon = 2131165310;
        public static final int black_button = 2131165311;
        public static final int bottom_navigation = 2131165312;
        public static final int bottom_panel_bg = 2131165313;
        public static final int btn_dark_pill = 2131165318;
        public static final int button_primary = 2131165323;
        public static final int button_secondary = 2131165324;
        public static final int card_background = 2131165325;
        public static final int card_gradient_blue = 2131165326;
        public static final int card_gradient_cyan = 2131165327;
        public static final int card_gradient_orange = 2131165328;
        public static final int card_gradient_pink = 2131165329;
        public static final int card_selector = 2131165330;
        public static final int chat_input_bg = 2131165331;
        public static final int circle_blue_background = 2131165332;
        public static final int circle_dark_background = 2131165333;
        public static final int circle_purple_background = 2131165334;
        public static final int circle_red_background = 2131165335;
        public static final int compass_circle = 2131165355;
        public static final int compass_needle = 2131165356;
        public static final int customermessage = 2131165357;
        public static final int define_icon = 2131165358;
        public static final int edittext_background = 2131165364;
        public static final int expert_chat_card = 2131165365;
        public static final int fab_background = 2131165366;
        public static final int geri = 2131165367;
        public static final int gonder = 2131165368;
        public static final int gondertemp = 2131165369;
        public static final int gradient_background = 2131165372;
        public static final int green_button = 2131165373;
        public static final int haritalar_icon = 2131165374;
        public static final int home = 2131165375;
        public static final int ic_ai = 2131165376;
        public static final int ic_ai_image = 2131165377;
        public static final int ic_ai_live = 2131165378;
        public static final int ic_ai_map = 2131165379;
        public static final int ic_ai_solve = 2131165380;
        public static final int ic_ai_value = 2131165381;
        public static final int ic_animals = 2131165382;
        public static final int ic_archive = 2131165383;
        public static final int ic_area_scan = 2131165384;
        public static final int ic_armenian = 2131165385;
        public static final int ic_arrow_back = 2131165386;
        public static final int ic_bandit = 2131165388;
        public static final int ic_camera = 2131165395;
        public static final int ic_catalog = 2131165396;
        public static final int ic_chat = 2131165397;
        public static final int ic_chevron_right = 2131165398;
        public static final int ic_civilization = 2131165399;
        public static final int ic_compass = 2131165402;
        public static final int ic_detector = 2131165403;
        public static final int ic_documents = 2131165404;
        public static final int ic_events = 2131165405;
        public static final int ic_fake = 2131165406;
        public static final int ic_favorite = 2131165407;
        public static final int ic_findings = 2131165408;
        public static final int ic_gallery = 2131165409;
        public static final int ic_geography = 2131165410;
        public static final int ic_grave = 2131165411;
        public static final int ic_info = 2131165412;
        public static final int ic_inscriptions = 2131165413;
        public static final int ic_language = 2131165415;
        public static final int ic_launcher_background = 2131165416;
        public static final int ic_launcher_foreground = 2131165417;
        public static final int ic_laws = 2131165418;
        public static final int ic_legal = 2131165419;
        public static final int ic_manual = 2131165423;
        public static final int ic_map = 2131165424;
        public static final int ic_metal_detector = 2131165425;
        public static final int ic_more_vert = 2131165426;
        public static final int ic_notes = 2131165431;
        public static final int ic_notification = 2131165432;
        public static final int ic_pin_pointer = 2131165433;
        public static final int ic_plants = 2131165434;
        public static final int ic_programs = 2131165435;
        public static final int ic_resources = 2131165436;
        public static final int ic_search = 2131165437;
        public static final int ic_solved = 2131165439;
        public static final int ic_sources = 2131165440;
        public static final int ic_support = 2131165441;
        public static final int ic_tools = 2131165442;
        public static final int ic_traditions = 2131165443;
        public static final int ic_treasure = 2131165444;
        public static final int ic_underground = 2131165445;
        public static final int ic_valuable = 2131165446;
        public static final int image_analysis_card = 2131165447;
        public static final int live_analysis_card = 2131165448;
        public static final int main_background = 2131165460;
        public static final int map_icon = 2131165461;
        public static final int nacprofil = 2131165509;
        public static final int navaichat = 2131165510;
        public static final int navbilgi = 2131165511;
        public static final int navchat = 2131165512;
        public static final int navhome = 2131165513;
        public static final int search_pill_bg = 2131165527;
        public static final int searchbar = 2131165528;
        public static final int searchicon = 2131165529;
        public static final int sign_search_card = 2131165530;
        public static final int status_badge_background = 2131165531;
        public static final int user_bubble_bg = 2131165535;
        public static final int ustprofil = 2131165536;

        private drawable() {
        }
    }

    public static final class id {
        public static final int aboutButton = 2131230734;
        public static final int action_fav = 2131230782;
        public static final int aiAvatar = 2131230795;
        public static final int aiChatHistoryButton = 2131230796;
        public static final int aiMessageLayout = 2131230797;
        public static final int aiMessageText = 2131230798;
        public static final int ai_character = 2131230799;
        public static final int analysisIndicator = 2131230805;
        public static final int analyzeButton = 2131230806;
        public static final int analyzedSignsButton = 2131230807;
        public static final int appIcon = 2131230813;
        public static final int appName = 2131230814;
        public static final int appVersion = 2131230815;
        public static final int avatar = 2131230823;
        public static final int backButton = 2131230824;
        public static final int bottom_navigation = 2131230832;
        public static final int brandDescription = 2131230837;
        public static final int brandName = 2131230838;
        public static final int btnBack = 2131230839;
        public static final int btnBackToHome = 2131230840;
        public static final int btnCameraSolution = 2131230841;
        public static final int btnDoRegister = 2131230842;
        public static final int btnMenu = 2131230843;
        public static final int btnSaveSign = 2131230844;
        public static final int btnUserMore = 2131230845;
        public static final int btn_take_photo = 2131230846;
        public static final int btn_view_gallery = 2131230847;
        public static final int bubbleContainer = 2131230848;
        public static final int cameraPreview = 2131230852;
        public static final int cancelButton = 2131230853;
        public static final int card_ai_ask = 2131230855;
        public static final int card_category_araclar = 2131230856;
        public static final int card_category_haritalar = 2131230857;
        public static final int card_expert_chat = 2131230858;
        public static final int card_image_analysis = 2131230859;
        public static final int card_live_analysis = 2131230860;
        public static final int card_sign_search = 2131230861;
        public static final int categoriesRecyclerView = 2131230863;
        public static final int categories_row = 2131230864;
        public static final int categoryDescription = 2131230865;
        public static final int categoryIcon = 2131230866;
        public static final int categoryTitle = 2131230867;
        public static final int category_araclar = 2131230868;
        public static final int category_haritalar = 2131230869;
        public static final int cityEditText = 2131230882;
        public static final int compassDescription = 2131230889;
        public static final int compassLabel = 2131230890;
        public static final int compassNeedle = 2131230891;
        public static final int compassTitle = 2131230892;
        public static final int contactInfo = 2131230897;
        public static final int contentRoot = 2131230901;
        public static final int ctaAsk = 2131230908;
        public static final int currentDirection = 2131230909;
        public static final int dateText = 2131230915;
        public static final int description = 2131230923;
        public static final int descriptionEditText = 2131230924;
        public static final int descriptionText = 2131230925;
        public static final int detectorName = 2131230931;
        public static final int detectorSummary = 2131230932;
        public static final int eastCompassButton = 2131230954;
        public static final int eastDirection = 2131230955;
        public static final int emptyMessage = 2131230960;
        public static final int emptyView = 2131230961;
        public static final int etName = 2131230966;
        public static final int etPassword = 2131230967;
        public static final int etPhone = 2131230968;
        public static final int etSurname = 2131230969;
        public static final int expertResponseText = 2131230973;
        public static final int favoritesButton = 2131230975;
        public static final int favoritesFab = 2131230976;
        public static final int features = 2131230977;
        public static final int fileSizeText = 2131230978;
        public static final int formCard = 2131230995;
        public static final int goRegisterButton = 2131231002;
        public static final int guide_mid = 2131231009;
        public static final int imageCountText = 2131231024;
        public static final int imageNumber = 2131231025;
        public static final int imageRecyclerView = 2131231026;
        public static final int imageView = 2131231027;
        public static final int imagesRecyclerView = 2131231028;
        public static final int inputBackground = 2131231033;
        public static final int inputBar = 2131231034;
        public static final int installButton = 2131231035;
        public static final int instructionText = 2131231036;
        public static final int ivSignIcon = 2131231042;
        public static final int languageButton = 2131231046;
        public static final int languageRadioGroup = 2131231047;
        public static final int left_column = 2131231051;
        public static final int loadingLayout = 2131231059;
        public static final int loadingProgressBar = 2131231060;
        public static final int locationDetailsEditText = 2131231062;
        public static final int loginButton = 2131231063;
        public static final int loginPasswordEditText = 2131231064;
        public static final int loginPhoneEditText = 2131231065;
        public static final int logoutButton = 2131231066;
        public static final int mapsRecycler = 2131231069;
        public static final int messageEditText = 2131231096;
        public static final int messageText = 2131231097;
        public static final int messageTime = 2131231098;
        public static final int messagesRecyclerView = 2131231099;
        public static final int nav_ai_center = 2131231133;
        public static final int nav_chat = 2131231134;
        public static final int nav_home = 2131231136;
        public static final int nav_profile = 2131231138;
        public static final int nav_tools = 2131231139;
        public static final int pendingInfoCard = 2131231174;
        public static final int pendingInfoText = 2131231175;
        public static final int pendingSignsButton = 2131231176;
        public static final int percentageText = 2131231178;
        public static final int placeholderText = 2131231181;
        public static final int postImage = 2131231184;
        public static final int postSnippet = 2131231186;
        public static final int postTitle = 2131231187;
        public static final int postWeb = 2131231188;
        public static final int priceText = 2131231190;
        public static final int progress = 2131231191;
        public static final int progressBar = 2131231192;
        public static final int recyclerView = 2131231198;
        public static final int recycler_view_define_catalog = 2131231199;
        public static final int recycler_view_gallery = 2131231200;
        public static final int removeButton = 2131231201;
        public static final int romaCompassButton = 2131231208;
        public static final int saveLanguageButton = 2131231213;
        public static final int scroll = 2131231219;
        public static final int searchEditText = 2131231224;
        public static final int search_bar = 2131231226;
        public static final int selectImageButton = 2131231249;
        public static final int selectImageLayout = 2131231250;
        public static final int selectImagesButton = 2131231251;
        public static final int sendButton = 2131231255;
        public static final int sensorStatus = 2131231256;
        public static final int signDescriptionEditText = 2131231263;
        public static final int signImage = 2131231264;
        public static final int signImageView = 2131231265;
        public static final int signsOverlay = 2131231266;
        public static final int speedText = 2131231280;
        public static final int statusText = 2131231297;
        public static final int subjectEditText = 2131231300;
        public static final int submitButton = 2131231302;
        public static final int successCard = 2131231304;
        public static final int successMessage = 2131231305;
        public static final int supportMessageButton = 2131231306;
        public static final int takePhotoButton = 2131231322;
        public static final int timeText = 2131231341;
        public static final int title = 2131231342;
        public static final int titleText = 2131231344;
        public static final int toggleAnalysisButton = 2131231347;
        public static final int tombDoorIndicator = 2131231348;
        public static final int toolbar = 2131231349;
        public static final int topBar = 2131231351;
        public static final int top_bar = 2131231353;
        public static final int top_content = 2131231354;
        public static final int touchIndicator = 2131231355;
        public static final int turkishRadio = 2131231365;
        public static final int tvConfidence = 2131231366;
        public static final int tvMessage = 2131231367;
        public static final int tvSignType = 2131231368;
        public static final int typingIndicator = 2131231369;
        public static final int usageInstructions = 2131231374;
        public static final int userJoinDateText = 2131231376;
        public static final int userMessageLayout = 2131231377;
        public static final int userMessageText = 2131231378;
        public static final int userNameText = 2131231379;
        public static final int userPhoneText = 2131231380;
        public static final int webView = 2131231390;
        public static final int westDirection = 2131231392;
        public static final int westSymbol = 2131231393;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 2131427356;
        public static final int activity_ai = 2131427357;
        public static final int activity_ai_image_solver = 2131427358;
        public static final int activity_ai_map_analyzer = 2131427359;
        public static final int activity_ai_text_solver = 2131427360;
        public static final int activity_ai_value_estimator = 2131427361;
        public static final int activity_analyzed_signs = 2131427362;
        public static final int activity_camera_gallery = 2131427363;
        public static final int activity_category_detail = 2131427364;
        public static final int activity_compass = 2131427365;
        public static final int activity_define_catalog = 2131427366;
        public static final int activity_define_catalog_new = 2131427367;
        public static final int activity_detector = 2131427368;
        public static final int activity_detector_detail = 2131427369;
        public static final int activity_detector_info = 2131427370;
        public static final int activity_expert_chat = 2131427371;
        public static final int activity_expert_sign_submission = 2131427372;
        public static final int activity_favorites = 2131427373;
        public static final int activity_info = 2131427374;
        public static final int activity_info_detail = 2131427375;
        public static final int activity_language = 2131427376;
        public static final int activity_legal_info = 2131427377;
        public static final int activity_live_sign_analysis = 2131427378;
        public static final int activity_login = 2131427379;
        public static final int activity_main = 2131427380;
        public static final int activity_maps = 2131427381;
        public static final int activity_maps_new = 2131427382;
        public static final int activity_notes = 2131427383;
        public static final int activity_notification = 2131427384;
        public static final int activity_pending_signs = 2131427385;
        public static final int activity_post_detail = 2131427386;
        public static final int activity_posts = 2131427387;
        public static final int activity_register = 2131427388;
        public static final int activity_sign_detail = 2131427389;
        public static final int activity_support = 2131427390;
        public static final int activity_tools = 2131427391;
        public static final int activity_tools_detail = 2131427392;
        public static final int activity_update_progress = 2131427393;
        public static final int activity_user_profile = 2131427394;
        public static final int activity_vision_sign_analysis = 2131427395;
        public static final int fragment_map_webview = 2131427412;
        public static final int item_ai_category = 2131427413;
        public static final int item_analyzed_sign = 2131427414;
        public static final int item_catalog_category = 2131427415;
        public static final int item_chat_ai = 2131427416;
        public static final int item_chat_message = 2131427417;
        public static final int item_chat_user = 2131427418;
        public static final int item_detector = 2131427419;
        public static final int item_detector_brand = 2131427420;
        public static final int item_detector_category = 2131427421;
        public static final int item_image_preview = 2131427422;
        public static final int item_info_category = 2131427423;
        public static final int item_map_card = 2131427424;
        public static final int item_pending_sign = 2131427425;
        public static final int item_post_card = 2131427426;
        public static final int item_tools_category = 2131427427;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_navigation_menu = 2131558400;
        public static final int post_detail_menu = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class color {
        public static final int accent_color = 2131034137;
        public static final int accent_light = 2131034138;
        public static final int background_color = 2131034143;
        public static final int black = 2131034148;
        public static final int border_color = 2131034149;
        public static final int bottom_nav_item_color = 2131034150;
        public static final int bottom_nav_selected = 2131034151;
        public static final int bottom_nav_unselected = 2131034152;
        public static final int card_background = 2131034163;
        public static final int colorPrimary = 2131034168;
        public static final int error = 2131034222;
        public static final int gradient_end = 2131034227;
        public static final int gradient_start = 2131034228;
        public static final int gray = 2131034229;
        public static final int info_color = 2131034232;
        public static final int light_gray = 2131034233;
        public static final int primary_color = 2131034859;
        public static final int primary_dark = 2131034860;
        public static final int primary_light = 2131034863;
        public static final int progress_background = 2131034870;
        public static final int secondary_color = 2131034873;
        public static final int secondary_dark = 2131034874;
        public static final int secondary_light = 2131034875;
        public static final int shadow = 2131034880;
        public static final int success = 2131034881;
        public static final int success_color = 2131034882;
        public static final int surface_color = 2131034883;
        public static final int text_hint = 2131034890;
        public static final int text_primary = 2131034891;
        public static final int text_secondary = 2131034892;
        public static final int warning = 2131034895;
        public static final int warning_color = 2131034896;
        public static final int white = 2131034897;

        private color() {
        }
    }

    public static final class string {
        public static final int add = 2131755035;
        public static final int add_define_sign = 2131755036;
        public static final int app_name = 2131755038;
        public static final int app_subtitle = 2131755039;
        public static final int back = 2131755041;
        public static final int camera_gallery = 2131755055;
        public static final int camera_gallery_desc = 2131755056;
        public static final int cancel = 2131755057;
        public static final int cultural_heritage_law = 2131755080;
        public static final int define_catalog = 2131755081;
        public static final int define_catalog_desc = 2131755082;
        public static final int define_signs = 2131755083;
        public static final int delete = 2131755084;
        public static final int detector_info = 2131755086;
        public static final int detector_info_desc = 2131755087;
        public static final int detector_types = 2131755088;
        public static final int detector_usage = 2131755089;
        public static final int edit = 2131755090;
        public static final int expert_response_content = 2131755093;
        public static final int expert_response_title = 2131755094;
        public static final int gallery = 2131755098;
        public static final int legal_info = 2131755102;
        public static final int legal_info_desc = 2131755103;
        public static final int legal_regulations = 2131755104;
        public static final int maps = 2131755120;
        public static final int maps_desc = 2131755121;
        public static final int notification_channel_desc = 2131755208;
        public static final int notification_channel_name = 2131755209;
        public static final int permission_camera = 2131755215;
        public static final int permission_camera_desc = 2131755216;
        public static final int permission_location = 2131755217;
        public static final int permission_location_desc = 2131755218;
        public static final int photo_saved = 2131755219;
        public static final int roman_map = 2131755220;
        public static final int save = 2131755221;
        public static final int search = 2131755222;
        public static final int sign_category = 2131755229;
        public static final int sign_description = 2131755230;
        public static final int sign_name = 2131755231;
        public static final int take_photo = 2131755233;
        public static final int turkey_civilizations = 2131755234;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Zaldanex = 2131821080;
        public static final int Theme_Zaldanex_FullScreen = 2131821081;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
        public static final int file_paths = 2131951618;
        public static final int network_security_config = 2131951619;

        private xml() {
        }
    }
}
