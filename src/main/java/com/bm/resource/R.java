package com.bm.resource;

public final class R {
  private R() {}
  public static final class attr {
    private attr() {}
    public static final int viewColor = 0x7f03039a;
    public static final int viewIsBold = 0x7f03039c;
    public static final int viewSize = 0x7f03039d;
  }
  public static final class dimen {
    private dimen() {}
    public static final int font_size_10 = 0x7f06008c;
    public static final int font_size_11 = 0x7f06008d;
    public static final int font_size_12 = 0x7f06008e;
    public static final int font_size_14 = 0x7f06008f;
    public static final int font_size_15 = 0x7f060090;
    public static final int font_size_16 = 0x7f060091;
    public static final int font_size_18 = 0x7f060092;
    public static final int font_size_20 = 0x7f060093;
    public static final int font_size_22 = 0x7f060094;
    public static final int font_size_24 = 0x7f060095;
    public static final int font_size_26 = 0x7f060096;
    public static final int font_size_28 = 0x7f060097;
    public static final int font_size_30 = 0x7f060098;
    public static final int font_size_40 = 0x7f060099;
    public static final int font_size_50 = 0x7f06009a;
    public static final int font_size_8 = 0x7f06009b;
    public static final int margin_0 = 0x7f0600c7;
    public static final int margin_0_5 = 0x7f0600c8;
    public static final int margin_1 = 0x7f0600c9;
    public static final int margin_10 = 0x7f0600ca;
    public static final int margin_100 = 0x7f0600cb;
    public static final int margin_110 = 0x7f0600cc;
    public static final int margin_12 = 0x7f0600cd;
    public static final int margin_120 = 0x7f0600ce;
    public static final int margin_14 = 0x7f0600cf;
    public static final int margin_16 = 0x7f0600d0;
    public static final int margin_18 = 0x7f0600d1;
    public static final int margin_2 = 0x7f0600d2;
    public static final int margin_20 = 0x7f0600d3;
    public static final int margin_22 = 0x7f0600d4;
    public static final int margin_24 = 0x7f0600d5;
    public static final int margin_26 = 0x7f0600d6;
    public static final int margin_28 = 0x7f0600d7;
    public static final int margin_30 = 0x7f0600d8;
    public static final int margin_32 = 0x7f0600d9;
    public static final int margin_34 = 0x7f0600da;
    public static final int margin_36 = 0x7f0600db;
    public static final int margin_38 = 0x7f0600dc;
    public static final int margin_4 = 0x7f0600dd;
    public static final int margin_40 = 0x7f0600de;
    public static final int margin_42 = 0x7f0600df;
    public static final int margin_44 = 0x7f0600e0;
    public static final int margin_46 = 0x7f0600e1;
    public static final int margin_48 = 0x7f0600e2;
    public static final int margin_50 = 0x7f0600e3;
    public static final int margin_52 = 0x7f0600e4;
    public static final int margin_54 = 0x7f0600e5;
    public static final int margin_56 = 0x7f0600e6;
    public static final int margin_6 = 0x7f0600e7;
    public static final int margin_60 = 0x7f0600e8;
    public static final int margin_64 = 0x7f0600e9;
    public static final int margin_68 = 0x7f0600ea;
    public static final int margin_70 = 0x7f0600eb;
    public static final int margin_72 = 0x7f0600ec;
    public static final int margin_76 = 0x7f0600ed;
    public static final int margin_8 = 0x7f0600ee;
    public static final int margin_80 = 0x7f0600ef;
    public static final int margin_82 = 0x7f0600f0;
    public static final int margin_90 = 0x7f0600f1;
  }
  public static final class drawable {
    private drawable() {}
    public static final int app_common_data_no_img = 0x7f07005f;
    public static final int learn_home_tab_check_line = 0x7f0701fa;
    public static final int ttf_app_common_back_img = 0x7f070317;
    public static final int ttf_common_black_close_img = 0x7f070318;
    public static final int ttf_common_del_img = 0x7f070319;
    public static final int ttf_common_result_fail_img = 0x7f07031a;
    public static final int ttf_common_result_success_img = 0x7f07031b;
  }
  public static final class id {
    private id() {}
    public static final int tv_down_colon_hour = 0x7f08067f;
    public static final int tv_down_colon_minute = 0x7f080680;
    public static final int tv_down_hour_decade = 0x7f080681;
    public static final int tv_down_hour_unit = 0x7f080682;
    public static final int tv_down_min_decade = 0x7f080683;
    public static final int tv_down_min_unit = 0x7f080684;
    public static final int tv_down_sec_decade = 0x7f080685;
    public static final int tv_down_sec_unit = 0x7f080686;
  }
  public static final class layout {
    private layout() {}
    public static final int home_store_box_down_time_layout = 0x7f0b006e;
  }
  public static final class mipmap {
    private mipmap() {}
    public static final int ttf_app_splash_img = 0x7f0c000f;
  }
  public static final class string {
    private string() {}
    public static final int ttf_alter_msg_hint = 0x7f0e01bb;
    public static final int ttf_alter_msg_know = 0x7f0e01bc;
  }
  public static final class styleable {
    private styleable() {}
    public static final int[] StoreDownTimerView = { 0x7f03039a, 0x7f03039c, 0x7f03039d };
    public static final int StoreDownTimerView_viewColor = 0;
    public static final int StoreDownTimerView_viewIsBold = 1;
    public static final int StoreDownTimerView_viewSize = 2;
  }
}
