package cn.melvirio.aframework.fragment;

public final class R {

    public static final class anim {
        public static final int anim_marquee_in=0x7f040000;
        public static final int anim_marquee_out=0x7f040001;
        public static final int anim_pop_push_top_in=0x7f040002;
        public static final int anim_pop_push_top_out=0x7f040003;
        public static final int dialog_anim_left_enter=0x7f040004;
        public static final int dialog_anim_left_exit=0x7f040005;
        public static final int dialog_anim_right_enter=0x7f040006;
        public static final int dialog_anim_right_exit=0x7f040007;
        public static final int end_alpha=0x7f040008;
        public static final int pull_to_refresh_slide_in_from_bottom=0x7f04000b;
        public static final int pull_to_refresh_slide_in_from_top=0x7f04000c;
        public static final int pull_to_refresh_slide_out_to_bottom=0x7f04000d;
        public static final int pull_to_refresh_slide_out_to_top=0x7f04000e;
        public static final int start_alpha=0x7f04000f;
    }
    public static final class attr {
        /**
         * 是否自动复原
         */
        public static final int auto_select_effect=0x7f010013;
        /**
         * 最多同时选择几项，-1为不限制
         */
        public static final int max_select=0x7f010014;
        public static final int gpvGridColor=0x7f010019;
        public static final int gpvLineColor=0x7f010018;
        public static final int gpvLineWidth=0x7f01001a;
        public static final int gpvPasswordLength=0x7f01001b;
        public static final int gpvPasswordTransformation=0x7f01001c;
        public static final int gpvPasswordType=0x7f01001d;
        public static final int gpvTextColor=0x7f010016;
        public static final int gpvTextSize=0x7f010017;
        /**
         * 流式布局的对齐方式
         */
        public static final int gravity=0x7f010015;
        public static final int ios=0x7f01002d;
        public static final int leftSwipe=0x7f01002e;
        /**
         * To set maximum height by dimension on the layout.
         */
        public static final int max_height_dimen=0x7f01001f;
        /**
         * To set maximum height by ratio on the layout.
         */
        public static final int max_height_ratio=0x7f01001e;
        /**
         * 按照控件宽度放大倍数
         */
        public static final int ratio=0x7f010020;
        public static final int ratio_height=0x7f010022;
        public static final int ratio_width=0x7f010021;
        public static final int super_image_view_border_color=0x7f010023;
        public static final int super_image_view_border_width=0x7f010024;
        public static final int super_image_view_press_alpha=0x7f010025;
        public static final int super_image_view_press_color=0x7f010026;
        public static final int super_image_view_radius=0x7f010027;
        public static final int super_image_view_ratio=0x7f010029;
        public static final int super_image_view_ratio_height=0x7f01002b;
        public static final int super_image_view_ratio_width=0x7f01002a;
        public static final int super_image_view_shape_type=0x7f010028;
        public static final int swipeEnable=0x7f01002c;
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        /**
         * A drawable to use as the background for the Bottom Indicator
         */
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        /**
         * Default Drawable from Start
         */
        public static final int ptrDrawableStart=0x7f010007;
        /**
         * A drawable to use as the background for the Top Indicator
         */
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        /**
         * Text Color of the Header
         */
        public static final int ptrHeaderTextColor=0x7f010002;
        /**
         * Used to enabled/disable Extras. More specifically, the Extras Header.
         */
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        /**
         * A drawable to use as the background of the Refreshable View
         */
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
    }
    public static final class color {
        public static final int colorBgLighterGray=0x7f060008;
        public static final int colorBlack=0x7f06000a;
        public static final int colorDefaultImgBg=0x7f06000e;
        public static final int colorDefaultImgLine=0x7f06000f;
        public static final int colorDefaultTitlebarBg=0x7f060010;
        public static final int colorDefaultTitlebarTextMenu=0x7f060012;
        public static final int colorDefaultTitlebarTextTitle=0x7f060011;
        public static final int colorDivider=0x7f06000b;
        public static final int colorPointNormal=0x7f060013;
        public static final int colorPointSelected=0x7f060014;
        public static final int colorText=0x7f060004;
        public static final int colorTextDarkerGray=0x7f060005;
        public static final int colorTextHint=0x7f060007;
        public static final int colorTextLighterGray=0x7f060006;
        public static final int colorTheme=0x7f060003;
        public static final int colorTranslucence=0x7f06000d;
        public static final int colorTransparent=0x7f06000c;
        public static final int colorWhite=0x7f060009;
    }
    public static final class dimen {
        public static final int header_footer_left_right_padding=0x7f070005;
        public static final int header_footer_top_bottom_padding=0x7f070006;
        public static final int height_big=0x7f07000b;
        public static final int height_default_titlebar=0x7f070008;
        public static final int height_divider=0x7f070009;
        public static final int height_large=0x7f07000a;
        public static final int height_little=0x7f07000e;
        public static final int height_normal=0x7f07000c;
        public static final int height_small=0x7f07000d;
        public static final int height_title_bar=0x7f070007;
        public static final int indicator_corner_radius=0x7f070003;
        public static final int indicator_internal_padding=0x7f070004;
        public static final int indicator_right_padding=0x7f070002;
        public static final int padding_big=0x7f070011;
        public static final int padding_huge=0x7f07000f;
        public static final int padding_large=0x7f070010;
        public static final int padding_normal=0x7f070012;
        public static final int padding_small=0x7f070013;
        public static final int point_width_height=0x7f07001a;
        public static final int text_big=0x7f070015;
        public static final int text_bit=0x7f070019;
        public static final int text_large=0x7f070014;
        public static final int text_little=0x7f070018;
        public static final int text_normal=0x7f070016;
        public static final int text_small=0x7f070017;
    }
    public static final class drawable {
        /**
         * 默认图片
         */
        public static final int default_img=0x7f020014;
        public static final int point_normal=0x7f020084;
        public static final int point_selected=0x7f020086;
        public static final int pull_to_refresh_default_ptr_flip=0x7f02008a;
        public static final int pull_to_refresh_default_ptr_rotate=0x7f02008b;
        public static final int pull_to_refresh_indicator_arrow=0x7f02008c;
        public static final int pull_to_refresh_indicator_bg_bottom=0x7f02008d;
        public static final int pull_to_refresh_indicator_bg_top=0x7f02008e;
        /**
         * 提示对话框按钮样式
         */
        public static final int shape_solid_white_5dp=0x7f0200a3;
        /**
         * 提示对话框/上传照片对话框背景
         */
        public static final int shape_solid_white_5dp_stroke_divider=0x7f0200a4;
        /**
         * 选择器背景
         */
        public static final int wheel_bg=0x7f0200bd;
        public static final int wheel_val=0x7f0200be;
    }
    public static final class id {
        public static final int both=0x7f090003;
        public static final int center=0x7f090011;
        public static final int disabled=0x7f090000;
        public static final int fl_fragment=0x7f09000f;
        public static final int fl_inner=0x7f0901cb;
        public static final int flip=0x7f090008;
        public static final int gridview=0x7f090009;
        public static final int inputView=0x7f09017c;
        public static final int left=0x7f090010;
        public static final int lint_hint_middle=0x7f09013d;
        public static final int manualOnly=0x7f090004;
        public static final int none=0x7f090017;
        public static final int numberPassword=0x7f090013;
        public static final int pullDownFromTop=0x7f090005;
        public static final int pullFromEnd=0x7f090002;
        public static final int pullFromStart=0x7f090001;
        public static final int pullUpFromBottom=0x7f090006;
        public static final int pull_to_refresh_image=0x7f0901cc;
        public static final int pull_to_refresh_progress=0x7f0901cd;
        public static final int pull_to_refresh_sub_text=0x7f0901cf;
        public static final int pull_to_refresh_text=0x7f0901ce;
        public static final int rectangle=0x7f090019;
        public static final int recyclerview=0x7f09000d;
        public static final int right=0x7f090012;
        public static final int rotate=0x7f090007;
        public static final int round=0x7f090018;
        public static final int scrollview=0x7f09000b;
        public static final int sort_letter=0x7f0901ac;
        public static final int sort_title=0x7f0901ad;
        public static final int textPassword=0x7f090014;
        public static final int textVisiblePassword=0x7f090015;
        public static final int textWebPassword=0x7f090016;
        /**
         * 提示对话框取消按钮
         */
        public static final int tv_hint_cancel=0x7f09013c;
        /**
         * 提示对话框内容
         */
        public static final int tv_hint_message=0x7f09013b;
        /**
         * 提示对话框标题
         */
        public static final int tv_hint_title=0x7f09013a;
        /**
         * 提示对话框确定按钮
         */
        public static final int tv_hint_confirm=0x7f09013e;
        /**
         * 上传照片对话框取消按钮
         */
        public static final int tv_upload_cancel=0x7f09013f;
        /**
         * 上传照片对话框从相册选取按钮
         */
        public static final int tv_upload_from_album=0x7f090141;
        /**
         * 上传照片对话框从拍照界面选取按钮
         */
        public static final int tv_upload_from_camera=0x7f090140;
        public static final int viewpager=0x7f09000c;
        public static final int webview=0x7f09000a;
        public static final int zm_holder_tag_index=0x7f09000e;
    }
    public static final class layout {
        /**
         * 默认提示对话框
         */
        public static final int dialog_default_hint=0x7f030066;
        /**
         * 默认上传照片对话框
         */
        public static final int dialog_default_upload_img=0x7f030067;
        public static final int gridpasswordview=0x7f030078;
        public static final int gridpasswordview_divider=0x7f030079;
        public static final int gridpasswordview_textview=0x7f03007a;
        public static final int item_sort=0x7f030093;
        public static final int pull_to_refresh_header_horizontal=0x7f030098;
        public static final int pull_to_refresh_header_vertical=0x7f030099;
        public static final int pull_to_refresh_need_this_for_maven=0x7f03009a;
    }
    public static final class string {
        /**
         * 确认
         */
        public static final int confirm=0x7f080001;
        /**
         * 取消
         */
        public static final int cancel=0x7f08000c;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f080007;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080009;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f080008;
        public static final int pull_to_refresh_pull_label=0x7f080004;
        public static final int pull_to_refresh_refreshing_label=0x7f080006;
        public static final int pull_to_refresh_release_label=0x7f080005;
        /**
         * 提示
         */
        public static final int hint=0x7f08000b;
        public static final int content_description_image_view=0x7f08000a;
        /**
         * 拍照上传
         */
        public static final int upload_camera=0x7f08000d;
        /**
         * 相册上传
         */
        public static final int upload_album=0x7f08000e;
        public static final int upload_cancel=0x7f08000f;
        public static final int loading=0x7f080010;
        /**
         * 网络连接错误
         */
        public static final int connect_error=0x7f080011;
    }
    public static final class style {
        public static final int Dialog_Animation_Left=0x7f0a0007;
        public static final int Dialog_Animation_Right=0x7f0a0006;
        public static final int GridPasswordView=0x7f0a0008;
        public static final int GridPasswordView_Divider=0x7f0a000b;
        public static final int GridPasswordView_EditText=0x7f0a000a;
        public static final int GridPasswordView_TextView=0x7f0a0009;
        public static final int HorizontalLine=0x7f0a0000;
        public static final int VerticalLine=0x7f0a0001;
        public static final int SimpleDialog=0x7f0a0002;
        public static final int SimpleTextView=0x7f0a0003;
        public static final int SimpleImageView=0x7f0a0004;
        public static final int PopAnimTopIn=0x7f0a0005;
    }


    public static final class styleable {


        public static final int[] MaxHeightLayout={0x7f01001e, 0x7f01001f
        };

        public static final int MaxHeightLayout_max_height_ratio=0;
        public static final int MaxHeightLayout_max_height_dimen=1;


        public static final int[] PullToRefresh={0x7f010000, 0x7f010001,
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
                0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
                0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
                0x7f010011, 0x7f010012};

        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;


        public static final int[] RatioRelativeLayout={0x7f010020, 0x7f010021,
                0x7f010022
        };

        public static final int RatioRelativeLayout_ratio=0;
        public static final int RatioRelativeLayout_ratio_height=2;
        public static final int RatioRelativeLayout_ratio_width=1;


        public static final int[] SuperImageView={0x7f010023, 0x7f010024,
                0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
                0x7f01002a, 0x7f01002b
        };

        public static final int SuperImageView_super_image_view_border_color=0;
        public static final int SuperImageView_super_image_view_border_width=1;
        public static final int SuperImageView_super_image_view_press_alpha=2;
        public static final int SuperImageView_super_image_view_press_color=3;
        public static final int SuperImageView_super_image_view_radius=4;
        public static final int SuperImageView_super_image_view_shape_type=5;
        public static final int SuperImageView_super_image_view_ratio=6;
        public static final int SuperImageView_super_image_view_ratio_width=7;
        public static final int SuperImageView_super_image_view_ratio_height=8;


        public static final int[] SwipeMenuDelLayout={0x7f01002c, 0x7f01002d,
                0x7f01002e
        };

        public static final int SwipeMenuDelLayout_swipeEnable=0;
        public static final int SwipeMenuDelLayout_ios=1;
        public static final int SwipeMenuDelLayout_leftSwipe=2;


        public static final int[] TagFlowLayout={0x7f010013, 0x7f010014,
                0x7f010015
        };

        public static final int TagFlowLayout_auto_select_effect=0;
        public static final int TagFlowLayout_max_select=1;
        public static final int TagFlowLayout_gravity=2;


        public static final int[] gridPasswordView={0x7f010016, 0x7f010017,
                0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
                0x7f01001d
        };

        public static final int gridPasswordView_gpvTextColor=0;
        public static final int gridPasswordView_gpvTextSize=1;
        public static final int gridPasswordView_gpvLineColor=2;
        public static final int gridPasswordView_gpvGridColor=3;
        public static final int gridPasswordView_gpvLineWidth=4;
        public static final int gridPasswordView_gpvPasswordLength=5;
        public static final int gridPasswordView_gpvPasswordTransformation=6;
        public static final int gridPasswordView_gpvPasswordType=7;
    }

    public static final class xml {
        public static final int file_provider_paths=0x7f050000;
    }
}
