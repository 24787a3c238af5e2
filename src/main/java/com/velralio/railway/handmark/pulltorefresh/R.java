package com.velralio.railway.handmark.pulltorefresh;

public final class R {

    public static final class anim {
        public static final int base_slide_in_from_bottom = 2130968576;
        public static final int base_slide_in_from_top = 2130968577;
        public static final int base_slide_out_to_bottom = 2130968578;
        public static final int base_slide_out_to_top = 2130968579;
    }

    public static final class attr {
        public static final int header = 2130771969;
        public static final int headerHeight = 2130771970;
        public static final int headerVisibleHeight = 2130771971;
        public static final int ptrAdapterViewBackground = 2130771988;
        public static final int ptrAnimationStyle = 2130771984;
        public static final int ptrDrawable = 2130771978;
        public static final int ptrDrawableBottom = 2130771990;
        public static final int ptrDrawableEnd = 2130771980;
        public static final int ptrDrawableStart = 2130771979;
        public static final int ptrDrawableTop = 2130771989;
        public static final int ptrHeaderBackground = 2130771973;
        public static final int ptrHeaderSubTextColor = 2130771975;
        public static final int ptrHeaderTextAppearance = 2130771982;
        public static final int ptrHeaderTextColor = 2130771974;
        public static final int ptrListViewExtrasEnabled = 2130771986;
        public static final int ptrMode = 2130771976;
        public static final int ptrOverScroll = 2130771981;
        public static final int ptrRefreshableViewBackground = 2130771972;
        public static final int ptrRotateDrawableWhilePulling = 2130771987;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771985;
        public static final int ptrShowIndicator = 2130771977;
        public static final int ptrSubHeaderTextAppearance = 2130771983;
    }

    public static final class color {
        public static final int black = 2131165187;
        public static final int white = 2131165253;
    }

    public static final class dimen {
        public static final int header_footer_left_right_padding = 2131230730;
        public static final int header_footer_top_bottom_padding = 2131230731;
        public static final int indicator_corner_radius = 2131230732;
        public static final int indicator_internal_padding = 2131230733;
        public static final int indicator_right_padding = 2131230734;
    }

    public static final class drawable {
        public static final int default_ptr_flip = 2130837552;
        public static final int default_ptr_rotate = 2130837553;
        public static final int indicator_arrow = 2130837630;
        public static final int indicator_bg_bottom = 2130837631;
        public static final int indicator_bg_top = 2130837632;
    }

    public static final class id {
        public static final int both = 2131296262;
        public static final int disabled = 2131296263;
        public static final int fl_inner = 2131296536;
        public static final int flip = 2131296269;
        public static final int gridview = 2131296256;
        public static final int manualOnly = 2131296264;
        public static final int pullDownFromTop = 2131296265;
        public static final int pullFromEnd = 2131296266;
        public static final int pullFromStart = 2131296267;
        public static final int pullUpFromBottom = 2131296268;
        public static final int pull_to_refresh_image = 2131296537;
        public static final int pull_to_refresh_progress = 2131296538;
        public static final int pull_to_refresh_sub_text = 2131296540;
        public static final int pull_to_refresh_text = 2131296539;
        public static final int rotate = 2131296270;
        public static final int scrollview = 2131296257;
        public static final int webview = 2131296258;
    }

    public static final class layout {
        public static final int pull_to_refresh_header_horizontal = 2130903092;
        public static final int pull_to_refresh_header_vertical = 2130903093;
    }

    public static final class string {
        public static final int pull_to_refresh_from_bottom_pull_label = 2131361943;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131361944;
        public static final int pull_to_refresh_from_bottom_release_label = 2131361945;
        public static final int pull_to_refresh_pull_label = 2131361946;
        public static final int pull_to_refresh_refreshing_label = 2131361947;
        public static final int pull_to_refresh_release_label = 2131361948;
    }

    public static final class styleable {
        public static final int[] PullScrollView;
        public static final int PullScrollView_header = 0;
        public static final int PullScrollView_headerHeight = 1;
        public static final int PullScrollView_headerVisibleHeight = 2;
        public static final int[] PullToRefresh;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

        static {
            int[] scrollViewAttrs = new int[3];
            scrollViewAttrs[0] = 2130771969;
            scrollViewAttrs[1] = 2130771970;
            scrollViewAttrs[2] = 2130771971;
            PullScrollView = scrollViewAttrs;
            int[] pullToRefreshAttrs = new int[19];
            pullToRefreshAttrs[0] = 2130771972;
            pullToRefreshAttrs[1] = 2130771973;
            pullToRefreshAttrs[2] = 2130771974;
            pullToRefreshAttrs[3] = 2130771975;
            pullToRefreshAttrs[4] = 2130771976;
            pullToRefreshAttrs[5] = 2130771977;
            pullToRefreshAttrs[6] = 2130771978;
            pullToRefreshAttrs[7] = 2130771979;
            pullToRefreshAttrs[8] = 2130771980;
            pullToRefreshAttrs[9] = 2130771981;
            pullToRefreshAttrs[10] = 2130771982;
            pullToRefreshAttrs[11] = 2130771983;
            pullToRefreshAttrs[12] = 2130771984;
            pullToRefreshAttrs[13] = 2130771985;
            pullToRefreshAttrs[14] = 2130771986;
            pullToRefreshAttrs[15] = 2130771987;
            pullToRefreshAttrs[16] = 2130771988;
            pullToRefreshAttrs[17] = 2130771989;
            pullToRefreshAttrs[18] = 2130771990;
            PullToRefresh = pullToRefreshAttrs;
        }
    }
}
