package cn.melvirio.aframework;

public final class R {
    public static final class anim {
        public static final int anim_marquee_in = 0x7f040000;
        public static final int anim_marquee_out = 0x7f040001;
        public static final int anim_pop_push_top_in = 0x7f040002;
        public static final int anim_pop_push_top_out = 0x7f040003;
        public static final int dialog_anim_left_enter = 0x7f040004;
        public static final int dialog_anim_left_exit = 0x7f040005;
        public static final int dialog_anim_right_enter = 0x7f040006;
        public static final int dialog_anim_right_exit = 0x7f040007;
        public static final int end_alpha = 0x7f040008;
        public static final int start_alpha = 0x7f04000f;
    }

    public static final class attr {
        public static final int auto_select_effect = 0x7f010013;
        public static final int gpvGridColor = 0x7f010019;
        public static final int gpvLineColor = 0x7f010018;
        public static final int gpvLineWidth = 0x7f01001a;
        public static final int gpvPasswordLength = 0x7f01001b;
        public static final int gpvPasswordTransformation = 0x7f01001c;
        public static final int gpvPasswordType = 0x7f01001d;
        public static final int gpvTextColor = 0x7f010016;
        public static final int gpvTextSize = 0x7f010017;
        public static final int gravity = 0x7f010015;
        public static final int ios = 0x7f01002d;
        public static final int leftSwipe = 0x7f01002e;
        public static final int max_height_dimen = 0x7f01001f;
        public static final int max_height_ratio = 0x7f01001e;
        public static final int max_select = 0x7f010014;
        public static final int ratio = 0x7f010020;
        public static final int ratio_height = 0x7f010022;
        public static final int ratio_width = 0x7f010021;
        public static final int super_image_view_border_color = 0x7f010023;
        public static final int super_image_view_border_width = 0x7f010024;
        public static final int super_image_view_press_alpha = 0x7f010025;
        public static final int super_image_view_press_color = 0x7f010026;
        public static final int super_image_view_radius = 0x7f010027;
        public static final int super_image_view_ratio = 0x7f010029;
        public static final int super_image_view_ratio_height = 0x7f01002b;
        public static final int super_image_view_ratio_width = 0x7f01002a;
        public static final int super_image_view_shape_type = 0x7f010028;
        public static final int swipeEnable = 0x7f01002c;
    }

    public static final class color {
        public static final int colorBgLighterGray = 0x7f060008;
        public static final int colorBlack = 0x7f06000a;
        public static final int colorDefaultImgBg = 0x7f06000e;
        public static final int colorDefaultImgLine = 0x7f06000f;
        public static final int colorDefaultTitlebarBg = 0x7f060010;
        public static final int colorDefaultTitlebarTextMenu = 0x7f060012;
        public static final int colorDefaultTitlebarTextTitle = 0x7f060011;
        public static final int colorDivider = 0x7f06000b;
        public static final int colorPointNormal = 0x7f060013;
        public static final int colorPointSelected = 0x7f060014;
        public static final int colorText = 0x7f060004;
        public static final int colorTextDarkerGray = 0x7f060005;
        public static final int colorTextHint = 0x7f060007;
        public static final int colorTextLighterGray = 0x7f060006;
        public static final int colorTheme = 0x7f060003;
        public static final int colorTranslucence = 0x7f06000d;
        public static final int colorTransparent = 0x7f06000c;
        public static final int colorWhite = 0x7f060009;
    }

    public static final class dimen {
        public static final int height_big = 0x7f07000b;
        public static final int height_default_titlebar = 0x7f070008;
        public static final int height_divider = 0x7f070009;
        public static final int height_large = 0x7f07000a;
        public static final int height_little = 0x7f07000e;
        public static final int height_normal = 0x7f07000c;
        public static final int height_small = 0x7f07000d;
        public static final int height_title_bar = 0x7f070007;
        public static final int padding_big = 0x7f070011;
        public static final int padding_huge = 0x7f07000f;
        public static final int padding_large = 0x7f070010;
        public static final int padding_normal = 0x7f070012;
        public static final int padding_small = 0x7f070013;
        public static final int point_width_height = 0x7f07001a;
        public static final int text_big = 0x7f070015;
        public static final int text_bit = 0x7f070019;
        public static final int text_large = 0x7f070014;
        public static final int text_little = 0x7f070018;
        public static final int text_normal = 0x7f070016;
        public static final int text_small = 0x7f070017;
    }

    public static final class drawable {
        public static final int default_img = 0x7f020014;
        public static final int point_normal = 0x7f020084;
        public static final int point_selected = 0x7f020086;
        public static final int shape_solid_white_5dp = 0x7f0200a3;
        public static final int shape_solid_white_5dp_stroke_divider = 0x7f0200a4;
        public static final int wheel_bg = 0x7f0200bd;
        public static final int wheel_val = 0x7f0200be;
    }

    public static final class id {
        public static final int center = 0x7f090011;
        public static final int fl_fragment = 0x7f09000f;
        public static final int inputView = 0x7f09017c;
        public static final int left = 0x7f090010;
        public static final int lint_hint_middle = 0x7f09013d;
        public static final int none = 0x7f090017;
        public static final int numberPassword = 0x7f090013;
        public static final int rectangle = 0x7f090019;
        public static final int right = 0x7f090012;
        public static final int round = 0x7f090018;
        public static final int sort_letter = 0x7f0901ac;
        public static final int sort_title = 0x7f0901ad;
        public static final int textPassword = 0x7f090014;
        public static final int textVisiblePassword = 0x7f090015;
        public static final int textWebPassword = 0x7f090016;
        public static final int tv_hint_cancel = 0x7f09013c;
        public static final int tv_hint_confirm = 0x7f09013e;
        public static final int tv_hint_message = 0x7f09013b;
        public static final int tv_hint_title = 0x7f09013a;
        public static final int tv_upload_cancel = 0x7f09013f;
        public static final int tv_upload_from_album = 0x7f090141;
        public static final int tv_upload_from_camera = 0x7f090140;
        public static final int zm_holder_tag_index = 0x7f09000e;
    }

    public static final class layout {
        public static final int dialog_default_hint = 0x7f03003e;
        public static final int dialog_default_upload_img = 0x7f03003f;
        public static final int gridpasswordview = 0x7f030050;
        public static final int gridpasswordview_divider = 0x7f030051;
        public static final int gridpasswordview_textview = 0x7f030052;
        public static final int item_sort = 0x7f03006b;
    }

    public static final class string {
        public static final int cancel = 0x7f08000c;
        public static final int confirm = 0x7f080001;
        public static final int connect_error = 0x7f080011;
        public static final int content_description_image_view = 0x7f08000a;
        public static final int hint = 0x7f08000b;
        public static final int loading = 0x7f080010;
        public static final int upload_album = 0x7f08000e;
        public static final int upload_camera = 0x7f08000d;
        public static final int upload_cancel = 0x7f08000f;
    }

    public static final class style {
        public static final int Dialog_Animation_Left = 0x7f0a0007;
        public static final int Dialog_Animation_Right = 0x7f0a0006;
        public static final int GridPasswordView = 0x7f0a0008;
        public static final int GridPasswordView_Divider = 0x7f0a000b;
        public static final int GridPasswordView_EditText = 0x7f0a000a;
        public static final int GridPasswordView_TextView = 0x7f0a0009;
        public static final int HorizontalLine = 0x7f0a0000;
        public static final int PopAnimTopIn = 0x7f0a0005;
        public static final int SimpleDialog = 0x7f0a0002;
        public static final int SimpleImageView = 0x7f0a0004;
        public static final int SimpleTextView = 0x7f0a0003;
        public static final int VerticalLine = 0x7f0a0001;
    }

    public static final class styleable {
        public static final int[] MaxHeightLayout;
        public static final int MaxHeightLayout_max_height_dimen = 1;
        public static final int MaxHeightLayout_max_height_ratio = 0;
        public static final int[] RatioRelativeLayout;
        public static final int RatioRelativeLayout_ratio = 0;
        public static final int RatioRelativeLayout_ratio_height = 2;
        public static final int RatioRelativeLayout_ratio_width = 1;
        public static final int[] SuperImageView;
        public static final int SuperImageView_super_image_view_border_color = 0;
        public static final int SuperImageView_super_image_view_border_width = 1;
        public static final int SuperImageView_super_image_view_press_alpha = 2;
        public static final int SuperImageView_super_image_view_press_color = 3;
        public static final int SuperImageView_super_image_view_radius = 4;
        public static final int SuperImageView_super_image_view_ratio = 6;
        public static final int SuperImageView_super_image_view_ratio_height = 8;
        public static final int SuperImageView_super_image_view_ratio_width = 7;
        public static final int SuperImageView_super_image_view_shape_type = 5;
        public static final int[] SwipeMenuDelLayout;
        public static final int SwipeMenuDelLayout_ios = 1;
        public static final int SwipeMenuDelLayout_leftSwipe = 2;
        public static final int SwipeMenuDelLayout_swipeEnable = 0;
        public static final int[] TagFlowLayout;
        public static final int TagFlowLayout_auto_select_effect = 0;
        public static final int TagFlowLayout_gravity = 2;
        public static final int TagFlowLayout_max_select = 1;
        public static final int[] gridPasswordView;
        public static final int gridPasswordView_gpvGridColor = 3;
        public static final int gridPasswordView_gpvLineColor = 2;
        public static final int gridPasswordView_gpvLineWidth = 4;
        public static final int gridPasswordView_gpvPasswordLength = 5;
        public static final int gridPasswordView_gpvPasswordTransformation = 6;
        public static final int gridPasswordView_gpvPasswordType = 7;
        public static final int gridPasswordView_gpvTextColor = 0;
        public static final int gridPasswordView_gpvTextSize = 1;

        static {
            MaxHeightLayout = new int[]{R.attr.max_height_ratio, R.attr.max_height_dimen};
            RatioRelativeLayout = new int[]{R.attr.ratio, R.attr.ratio_width, R.attr.ratio_height};
            SuperImageView = new int[]{R.attr.super_image_view_border_color, R.attr.super_image_view_border_width, R.attr.super_image_view_press_alpha, R.attr.super_image_view_press_color, R.attr.super_image_view_radius, R.attr.super_image_view_shape_type, R.attr.super_image_view_ratio, R.attr.super_image_view_ratio_width, R.attr.super_image_view_ratio_height};
            SwipeMenuDelLayout = new int[]{R.attr.swipeEnable, R.attr.ios, R.attr.leftSwipe};
            TagFlowLayout = new int[]{R.attr.auto_select_effect, R.attr.max_select, R.attr.gravity};
            gridPasswordView = new int[]{R.attr.gpvTextColor, R.attr.gpvTextSize, R.attr.gpvLineColor, R.attr.gpvGridColor, R.attr.gpvLineWidth, R.attr.gpvPasswordLength, R.attr.gpvPasswordTransformation, R.attr.gpvPasswordType};
        }
    }

    public static final class xml {
        public static final int file_provider_paths = 0x7f050000;
    }
}
