package com.weltanex.vnu;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int blk_alpha = 0x7f040067;
        public static final int blk_blurRadius = 0x7f040068;
        public static final int blk_cornerRadius = 0x7f040069;
        public static final int blk_downscaleFactor = 0x7f04006a;
        public static final int blk_fps = 0x7f04006b;
    }

    public static final class color {
        private color() {}

        public static final int black = 0x7f06002f;
        public static final int blue = 0x7f060030;
        public static final int mainDarkColor = 0x7f060085;
        public static final int mainLightColor = 0x7f060086;
        public static final int purple_200 = 0x7f0600e7;
        public static final int purple_500 = 0x7f0600e8;
        public static final int purple_700 = 0x7f0600e9;
        public static final int tabBackgroundColor = 0x7f0600f7;
        public static final int teal_200 = 0x7f0600f8;
        public static final int teal_700 = 0x7f0600f9;
        public static final int white = 0x7f0600fe;
    }

    public static final class dimen {
        private dimen() {}

        public static final int banner_height = 0x7f07005b;
    }

    public static final class drawable {
        private drawable() {}

        public static final int app_icon = 0x7f080062;
        public static final int card = 0x7f080093;
        public static final int gradient_message = 0x7f0800fd;
        public static final int gradient_splash = 0x7f0800fe;
        public static final int ic_back_ios = 0x7f0800ff;
        public static final int ic_baseline_bar_chart_24 = 0x7f080100;
        public static final int ic_baseline_home_24 = 0x7f080101;
        public static final int ic_launcher_background = 0x7f080104;
        public static final int ic_launcher_foreground = 0x7f080105;
        public static final int ic_loop = 0x7f080106;
        public static final int ic_person = 0x7f08010b;
        public static final int no_internet = 0x7f080122;
        public static final int search_background = 0x7f080133;
    }

    public static final class id {
        private id() {}

        public static final int adView = 0x7f0a0048;
        public static final int applovinBanner = 0x7f0a0059;
        public static final int applovinNativeAdContainer = 0x7f0a005a;
        public static final int backBtn = 0x7f0a0062;
        public static final int banner_layout = 0x7f0a0067;
        public static final int countriesLayout = 0x7f0a009d;
        public static final int countriesListView = 0x7f0a009e;
        public static final int countryText = 0x7f0a009f;
        public static final int message = 0x7f0a015d;
        public static final int messagesListView = 0x7f0a015e;
        public static final int name_text = 0x7f0a0184;
        public static final int noInternetLayout = 0x7f0a019a;
        public static final int phoneListview = 0x7f0a01b6;
        public static final int phoneNumber = 0x7f0a01b7;
        public static final int phoneNumberCard = 0x7f0a01b8;
        public static final int progressBar = 0x7f0a01bc;
        public static final int searchView = 0x7f0a01d8;
        public static final int sender = 0x7f0a01e6;
        public static final int tabLayout = 0x7f0a0213;
        public static final int time = 0x7f0a0237;
        public static final int title = 0x7f0a0238;
        public static final int tryAgain = 0x7f0a0247;
        public static final int viewPager = 0x7f0a024f;
    }

    public static final class integer {
        private integer() {}

        public static final int show_interstitial_after = 0x7f0b001d;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_countries = 0x7f0d001c;
        public static final int activity_main = 0x7f0d001d;
        public static final int activity_no_internet = 0x7f0d001e;
        public static final int activity_splash = 0x7f0d001f;
        public static final int applovin_banner_view = 0x7f0d0020;
        public static final int banner_view = 0x7f0d0022;
        public static final int fragment_countries = 0x7f0d0040;
        public static final int fragment_home = 0x7f0d0041;
        public static final int header_phone_card = 0x7f0d0042;
        public static final int header_search = 0x7f0d0043;
        public static final int header_select_phone = 0x7f0d0044;
        public static final int item_country = 0x7f0d0045;
        public static final int item_message = 0x7f0d0046;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_foreground = 0x7f0f0001;
        public static final int ic_launcher_round = 0x7f0f0002;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f12001c;
        public static final int applovin_banner_unit = 0x7f12001e;
        public static final int applovin_interstitial_unit = 0x7f12001f;
        public static final int applovin_native_unit = 0x7f120021;
        public static final int check_your_connection = 0x7f120027;
        public static final int gad_app_id = 0x7f120076;
        public static final int gad_banner_unit = 0x7f120077;
        public static final int gad_interstitial_unit = 0x7f120078;
        public static final int gad_open_unit = 0x7f120079;
        public static final int messages = 0x7f12009a;
        public static final int number_exemple = 0x7f1200be;
        public static final int select_country = 0x7f1200d3;
        public static final int select_number = 0x7f1200d4;
        public static final int sender = 0x7f1200d5;
        public static final int subtitle = 0x7f1200d7;
        public static final int tap_to_copy = 0x7f1200d8;
        public static final int time = 0x7f1200d9;
        public static final int try_again = 0x7f1200da;
        public static final int whoops = 0x7f1200db;
    }

    public static final class style {
        private style() {}

        public static final int Theme_VNu = 0x7f1301fa;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] BlurLayout = { 0x7f040067, 0x7f040068, 0x7f040069, 0x7f04006a, 0x7f04006b };
        public static final int BlurLayout_blk_alpha = 0;
        public static final int BlurLayout_blk_blurRadius = 1;
        public static final int BlurLayout_blk_cornerRadius = 2;
        public static final int BlurLayout_blk_downscaleFactor = 3;
        public static final int BlurLayout_blk_fps = 4;
    }
}
