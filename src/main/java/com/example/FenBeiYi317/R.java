package com.example.FenBeiYi317;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int Background=0x7f050001;
        public static final int DarkGreenButton=0x7f050002;
        public static final int White=0x7f050000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int button=0x7f020001;
        public static final int button_default=0x7f020002;
        public static final int button_pressed=0x7f020003;
        public static final int checkbox_normal=0x7f020004;
        public static final int checkbox_select=0x7f020005;
        public static final int edit_text=0x7f020006;
        public static final int edit_text_default=0x7f020007;
        public static final int edit_text_pressed=0x7f020008;
        public static final int expand=0x7f020009;
        public static final int frame=0x7f02000a;
        public static final int home_background=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int progress_bar=0x7f02000d;
        public static final int radio_button=0x7f02000e;
        public static final int text_view=0x7f02000f;
        public static final int text_view_default=0x7f020010;
    }
    public static final class id {
        public static final int Button01=0x7f0a0008;
        public static final int LinearLayout01=0x7f0a0003;
        public static final int LinearLayout02=0x7f0a0006;
        public static final int ProgressBar01=0x7f0a0000;
        public static final int TextView01=0x7f0a0002;
        public static final int action_settings=0x7f0a000c;
        public static final int adView=0x7f0a0001;
        public static final int button1=0x7f0a0004;
        public static final int button2=0x7f0a0005;
        public static final int button3=0x7f0a0007;
        public static final int button4=0x7f0a000b;
        public static final int progress=0x7f0a0009;
        public static final int webView1=0x7f0a000a;
    }
    public static final class layout {
        public static final int main_activity=0x7f030000;
        public static final int progress=0x7f030001;
        public static final int url_show1=0x7f030002;
        public static final int url_show1b=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int fenbeiyi317=0x7f040000;
        public static final int yesllwzdq=0x7f040001;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int ProgressBarStyle=0x7f080002;
        public static final int ProgressBarStyle2=0x7f080003;
    }
}
