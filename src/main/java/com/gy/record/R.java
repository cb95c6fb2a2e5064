package com.gy.record;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165200;
        public static final int activity_vertical_margin = 2131165263;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837631;
    }

    public static final class id {
        public static final int aac_name = 2131427686;
        public static final int aac_time = 2131427687;
        public static final int action_settings = 2131427938;
        public static final int complete_bt = 2131427544;
        public static final int curPro = 2131427540;
        public static final int listView = 2131427481;
        public static final int progressBar = 2131427541;
        public static final int reset_bt = 2131427542;
        public static final int start_bt = 2131427543;
    }

    public static final class layout {
        public static final int activity_test = 2130968649;
        public static final int item_listview = 2130968719;
    }

    public static final class menu {
        public static final int main = 2131558400;
    }

    public static final class string {
        public static final int action_settings = 2131099690;
        public static final int app_name = 2131099700;
        public static final int hello_world = 2131099778;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230731;
        public static final int AppTheme = 2131230886;
    }
}
