package kankan.wheel;

public final class R {
    public static final class anim {
        public static final int dialog_enter = 0x7f040010;
        public static final int dialog_exit = 0x7f040011;
        public static final int move_bottom_down = 0x7f04001b;
        public static final int move_bottom_up = 0x7f04001c;
    }

    public static final class array {
        public static final int months = 0x7f0c001c;
    }

    public static final class color {
        public static final int black = 0x7f0d0015;
        public static final int colour1 = 0x7f0d0041;
        public static final int colour2 = 0x7f0d0042;
        public static final int devide_color = 0x7f0d0059;
        public static final int text_color = 0x7f0d0119;
        public static final int title_bar_color = 0x7f0d011c;
        public static final int translucent_background = 0x7f0d011f;
        public static final int transparent = 0x7f0d0122;
        public static final int white = 0x7f0d012b;
    }

    public static final class dimen {
        public static final int bt_margin_bottom = 0x7f07009f;
        /**
         * 按钮的字体大小
         */
        public static final int btn_textsize = 0x7f0700a0;
        public static final int date_marginRight_value = 0x7f0700b9;
        public static final int date_marginRight_value1 = 0x7f0700ba;
        public static final int date_top_bar_height = 0x7f0700bb;
        public static final int location_height = 0x7f07011b;
        public static final int margin_btnheight = 0x7f070121;
        public static final int wheel_item_height = 0x7f0701ee;
        public static final int wheel_padding_measure = 0x7f0701ef;
        public static final int wheel_textsize = 0x7f0701f0;
    }

    public static final class drawable {
        public static final int btn_text_color = 0x7f0200e5;
        public static final int center_drawable = 0x7f020104;
        public static final int choice_btn = 0x7f02012c;
        public static final int color_focus = 0x7f02080e;
        public static final int color_normal = 0x7f02080f;
        public static final int color_press = 0x7f020810;
        public static final int multiple_choice_window_bg_m = 0x7f020542;
        public static final int multiple_choice_window_btn_done = 0x7f020543;
        public static final int multiple_choice_window_btn_normal = 0x7f020544;
        public static final int select_color = 0x7f020812;
        public static final int topbar_background = 0x7f02079c;
        public static final int wheel_bg_alone = 0x7f0207d6;
        public static final int wheel_bg_left = 0x7f0207d7;
        public static final int wheel_bg_middle = 0x7f0207d8;
        public static final int wheel_bg_right = 0x7f0207d9;
        public static final int wheel_topbar_bg = 0x7f0207da;
    }

    public static final class id {
        public static final int cancelButton = 0x7f0e0508;
        public static final int comfirmButton = 0x7f0e0509;
        public static final int dateWrapperLayout = 0x7f0e02e5;
        public static final int dayWheelView = 0x7f0e02ec;
        public static final int dt_cancelButton = 0x7f0e02e7;
        public static final int dt_comfirmButton = 0x7f0e02e8;
        public static final int hourWheelView = 0x7f0e07cc;
        public static final int linearLayout1 = 0x7f0e0507;
        public static final int linearLayout2 = 0x7f0e02e9;
        public static final int minWheelView = 0x7f0e07cd;
        public static final int monthWheelView = 0x7f0e02eb;
        public static final int relativeLayout1 = 0x7f0e02e6;
        public static final int relativeLayout2 = 0x7f0e07cb;
        public static final int wheelView = 0x7f0e050a;
        public static final int wheel_text = 0x7f0e0808;
        public static final int wrapperLayout = 0x7f0e0250;
        public static final int yearWheelView = 0x7f0e02ea;
    }

    public static final class layout {
        public static final int date_layout = 0x7f03007d;
        public static final int location_layout = 0x7f030114;
        public static final int single_layout = 0x7f0301da;
        public static final int time_layout = 0x7f0301f5;
        public static final int wheel_text_item = 0x7f030214;
    }

    public static final class string {
        public static final int cancel = 0x7f09009b;
        public static final int complete = 0x7f0906b2;
        public static final int done = 0x7f0900ed;
    }

    public static final class style {
        public static final int Theme_Translucent = 0x7f0b0107;
        public static final int exit_dialog_style = 0x7f0b0159;
        public static final int mystyle = 0x7f0b016b;
    }
}
