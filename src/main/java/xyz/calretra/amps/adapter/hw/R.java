package xyz.calretra.amps.adapter.hw;

/**
 * Wrapper class for adapter internal resource IDs.
 */
public final class R {
    private R() {
    }

    public static final class layout {
        public static final int hw_native_ad_with_app_download_btn_template = 2131493024;
        public static final int hw_native_common_medium_template = 2131493025;
        public static final int hw_native_image_only_template = 2131493026;
        public static final int hw_native_small_image_template = 2131493027;
        public static final int hw_native_small_template = 2131493028;
        public static final int hw_native_three_images_template = 2131493029;
        public static final int hw_native_video_template = 2131493030;

        private layout() {
        }
    }

    public static final class id_2 {
        public static final int ad_container_rl = 2131296338;
        public static final int ad_source_rl = 2131296349;
        public static final int background = 2131296516;
        public static final int center_view = 2131296720;
        public static final int hw_ad_center_view_rl = 2131297074;
        public static final int hw_ad_close_view = 2131297075;
        public static final int hw_ad_container_rl = 2131297076;
        public static final int hw_ad_download_info_tv = 2131297077;
        public static final int image_view_1 = 2131297094;
        public static final int image_view_2 = 2131297095;
        public static final int image_view_3 = 2131297096;
        public static final int left_bottom_view = 2131297848;
        public static final int native_video_view = 2131298590;
        public static final int right_bottom_view = 2131298962;

        public static final int ad_call_to_action = 2131296335;
        public static final int ad_flag = 2131296342;
        public static final int ad_media = 2131296347;
        public static final int ad_source = 2131296348;
        public static final int ad_title = 2131296351;
        public static final int app_download_btn = 2131296490;
        public static final int native_app_download_button_view = 2131298585;
        public static final int native_image_only_view = 2131298586;
        public static final int native_medium_view = 2131298587;
        public static final int native_small_view = 2131298588;
        public static final int native_three_images = 2131298589;

        private id_2() {
        }
    }

    public static final class drawable {
        public static final int hw_btn_check_off_emui = 2131231228;
        public static final int hw_btn_check_on_emui = 2131231229;
        public static final int hw_btn_check_on_pressed_emui = 2131231230;
        public static final int hw_btn_default_disabled_emui = 2131231231;
        public static final int hw_btn_default_normal_emui = 2131231232;

        public static final int hw_btn_default_pressed_emui = 2131231233;
        public static final int hw_emui_button_select = 2131231234;
        public static final int hw_icon_close = 2131231235;
        public static final int hw_native_button_rounded_corners_shape = 2131231236;
        public static final int hw_native_flag_rounded_corners_shape = 2131231237;

        private drawable() {
        }
    }
}
