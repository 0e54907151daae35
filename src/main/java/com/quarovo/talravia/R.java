package com.quarovo.talravia;

public final class R {
    public static final class dimen {
        /** 边距
         */
        public static final int activity_horizontal_margin=0x7f050000;
        /** 边距
         */
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class id {
        public static final int action_settings=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f040002;
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int hello_world=0x7f040003;
    }
    public static final class style {
        /** Base application theme.
         */
        public static final int AppBaseTheme=0x7f060000;
        /** Application theme.
         */
        public static final int AppTheme=0x7f060001;
    }
}
