package com.dralarix.fusionsdk;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int adx_file_paths = 0x7f110000;
    }

    public static final class string {
        private string() {
        }

        public static final int ad_skip = 0x7f0e001d;
        public static final int ad_time = 0x7f0e001e;
        public static final int ad_tip = 0x7f0e001f;
    }

    public static final class layout {
        private layout() {
        }

        public static final int adx_banner_ad_layout = 0x7f0b001d;
        public static final int adx_interstitial_ad_dialog_layout = 0x7f0b001e;
        public static final int adx_splash_ad_layout = 0x7f0b001f;
    }

    public static final class id {
        private id() {
        }

        public static final int adx_time_container = 0x7f08008c;
        public static final int bottom_layout = 0x7f0800b3;
        public static final int desc = 0x7f0800fd;
        public static final int ic_close = 0x7f08018a;
        public static final int icon = 0x7f08018b;
        public static final int image = 0x7f08018f;
        public static final int iv_image = 0x7f0801c8;
        public static final int iv_splash_image = 0x7f0801dd;
        public static final int text_layout = 0x7f0804e8;
        public static final int title = 0x7f0804ee;
        public static final int tv_skip = 0x7f0806ca;
        public static final int tv_time = 0x7f0806f1;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int adx_bg_ad_time = 0x7f07005d;
        public static final int adx_image_loading_shape = 0x7f07005e;
    }
}
