package com.aldelin.android.emulator;

public final class R {

    public static final class attr {
        public static int alpha = 2130968637;
        public static int coordinatorLayoutStyle = 2130968956;
        public static int font = 2130969250;
        public static int fontProviderAuthority = 2130969252;
        public static int fontProviderCerts = 2130969253;
        public static int fontProviderFetchStrategy = 2130969255;
        public static int fontProviderFetchTimeout = 2130969256;
        public static int fontProviderPackage = 2130969257;
        public static int fontProviderQuery = 2130969258;
        public static int fontStyle = 2130969260;
        public static int fontVariationSettings = 2130969261;
        public static int fontWeight = 2130969262;
        public static int keylines = 2130969414;
        public static int layout_anchor = 2130969449;
        public static int layout_anchorGravity = 2130969450;
        public static int layout_behavior = 2130969451;
        public static int layout_dodgeInsetEdges = 2130969500;
        public static int layout_insetEdge = 2130969513;
        public static int layout_keyline = 2130969514;
        public static int statusBarBackground = 2130970091;
        public static int ttcIndex = 2130970314;
    }

    public static final class color {
        public static int androidx_core_ripple_material_light = 2131099684;
        public static int androidx_core_secondary_text_default_material_light = 2131099685;
        public static int notification_action_color_filter = 2131100647;
        public static int notification_icon_bg_color = 2131100648;
        public static int notification_material_background_media_default_color = 2131100649;
        public static int primary_text_default_material_dark = 2131100662;
        public static int ripple_material_light = 2131100696;
        public static int secondary_text_default_material_dark = 2131100701;
        public static int secondary_text_default_material_light = 2131100702;
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165284;
        public static int compat_button_inset_vertical_material = 2131165285;
        public static int compat_button_padding_horizontal_material = 2131165286;
        public static int compat_button_padding_vertical_material = 2131165287;
        public static int compat_control_corner_material = 2131165288;
        public static int compat_notification_large_icon_max_height = 2131165289;
        public static int compat_notification_large_icon_max_width = 2131165290;
        public static int notification_action_icon_size = 2131166074;
        public static int notification_action_text_size = 2131166075;
        public static int notification_big_circle_margin = 2131166076;
        public static int notification_content_margin_start = 2131166077;
        public static int notification_large_icon_height = 2131166078;
        public static int notification_large_icon_width = 2131166079;
        public static int notification_main_column_padding_top = 2131166080;
        public static int notification_media_narrow_margin = 2131166081;
        public static int notification_right_icon_size = 2131166082;
        public static int notification_right_side_padding_top = 2131166083;
        public static int notification_small_icon_background_padding = 2131166084;
        public static int notification_small_icon_size_as_large = 2131166085;
        public static int notification_subtext_size = 2131166086;
        public static int notification_top_pad = 2131166087;
        public static int notification_top_pad_large_text = 2131166088;
    }

    public static final class drawable {
        public static int notification_action_background = 2131231463;
        public static int notification_bg = 2131231464;
        public static int notification_bg_low = 2131231465;
        public static int notification_bg_low_normal = 2131231466;
        public static int notification_bg_low_pressed = 2131231467;
        public static int notification_bg_normal = 2131231468;
        public static int notification_bg_normal_pressed = 2131231469;
        public static int notification_icon_background = 2131231470;
        public static int notification_template_icon_bg = 2131231472;
        public static int notification_template_icon_low_bg = 2131231473;
        public static int notification_tile_bg = 2131231474;
        public static int notify_panel_notification_icon_bg = 2131231475;
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131296304;
        public static int accessibility_custom_action_0 = 2131296305;
        public static int accessibility_custom_action_1 = 2131296306;
        public static int accessibility_custom_action_10 = 2131296307;
        public static int accessibility_custom_action_11 = 2131296308;
        public static int accessibility_custom_action_12 = 2131296309;
        public static int accessibility_custom_action_13 = 2131296310;
        public static int accessibility_custom_action_14 = 2131296311;
        public static int accessibility_custom_action_15 = 2131296312;
        public static int accessibility_custom_action_16 = 2131296313;
        public static int accessibility_custom_action_17 = 2131296314;
        public static int accessibility_custom_action_18 = 2131296315;
        public static int accessibility_custom_action_19 = 2131296316;
        public static int accessibility_custom_action_2 = 2131296317;
        public static int accessibility_custom_action_20 = 2131296318;
        public static int accessibility_custom_action_21 = 2131296319;
        public static int accessibility_custom_action_22 = 2131296320;
        public static int accessibility_custom_action_23 = 2131296321;
        public static int accessibility_custom_action_24 = 2131296322;
        public static int accessibility_custom_action_25 = 2131296323;
        public static int accessibility_custom_action_26 = 2131296324;
        public static int accessibility_custom_action_27 = 2131296325;
        public static int accessibility_custom_action_28 = 2131296326;
        public static int accessibility_custom_action_29 = 2131296327;
        public static int accessibility_custom_action_3 = 2131296328;
        public static int accessibility_custom_action_30 = 2131296329;
        public static int accessibility_custom_action_31 = 2131296330;
        public static int accessibility_custom_action_4 = 2131296331;
        public static int accessibility_custom_action_5 = 2131296332;
        public static int accessibility_custom_action_6 = 2131296333;
        public static int accessibility_custom_action_7 = 2131296334;
        public static int accessibility_custom_action_8 = 2131296335;
        public static int accessibility_custom_action_9 = 2131296336;
        public static int action0 = 2131296338;
        public static int action_container = 2131296352;
        public static int action_divider = 2131296355;
        public static int action_image = 2131296361;
        public static int action_text = 2131296380;
        public static int actions = 2131296385;
        public static int async = 2131296436;
        public static int blocking = 2131296469;
        public static int bottom = 2131296479;
        public static int cancel_action = 2131296580;
        public static int chronometer = 2131296676;
        public static int dialog_button = 2131296771;
        public static int end = 2131296852;
        public static int end_padder = 2131296854;
        public static int forever = 2131296947;
        public static int icon = 2131297036;
        public static int icon_group = 2131297038;
        public static int info = 2131297071;
        public static int italic = 2131297088;
        public static int left = 2131297185;
        public static int line1 = 2131297201;
        public static int line3 = 2131297202;
        public static int media_actions = 2131297377;
        public static int none = 2131297492;
        public static int normal = 2131297493;
        public static int notification_background = 2131297497;
        public static int notification_main_column = 2131297499;
        public static int notification_main_column_container = 2131297500;
        public static int right = 2131297676;
        public static int right_icon = 2131297680;
        public static int right_side = 2131297682;
        public static int start = 2131297865;
        public static int status_bar_latest_event_content = 2131297876;
        public static int tag_accessibility_actions = 2131297951;
        public static int tag_accessibility_clickable_spans = 2131297952;
        public static int tag_accessibility_heading = 2131297953;
        public static int tag_accessibility_pane_title = 2131297954;
        public static int tag_screen_reader_focusable = 2131297960;
        public static int tag_transition_group = 2131297963;
        public static int tag_unhandled_key_event_manager = 2131297964;
        public static int tag_unhandled_key_listeners = 2131297965;
        public static int text = 2131297975;
        public static int text2 = 2131297976;
        public static int time = 2131298038;
        public static int title = 2131298047;
        public static int top = 2131298057;
    }

    public static final class integer {
        public static int cancel_button_image_alpha = 2131361798;
        public static int status_bar_notification_info_maxnum = 2131361871;
    }

    public static final class layout {
        public static int custom_dialog = 2131492984;
        public static int notification_action = 2131493276;
        public static int notification_action_tombstone = 2131493277;
        public static int notification_media_action = 2131493279;
        public static int notification_media_cancel_action = 2131493280;
        public static int notification_template_big_media = 2131493282;
        public static int notification_template_big_media_custom = 2131493283;
        public static int notification_template_big_media_narrow = 2131493284;
        public static int notification_template_big_media_narrow_custom = 2131493285;
        public static int notification_template_custom_big = 2131493286;
        public static int notification_template_icon_group = 2131493287;
        public static int notification_template_lines_media = 2131493288;
        public static int notification_template_media = 2131493289;
        public static int notification_template_media_custom = 2131493290;
        public static int notification_template_part_chronometer = 2131493291;
        public static int notification_template_part_time = 2131493292;
    }

    public static final class string {
        public static int app_name = 2131951717;
        public static int status_bar_notification_info_overflow = 2131952765;
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2132017724;
        public static int TextAppearance_Compat_Notification_Info = 2132017725;
        public static int TextAppearance_Compat_Notification_Info_Media = 2132017726;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017727;
        public static int TextAppearance_Compat_Notification_Line2_Media = 2132017728;
        public static int TextAppearance_Compat_Notification_Media = 2132017729;
        public static int TextAppearance_Compat_Notification_Time = 2132017730;
        public static int TextAppearance_Compat_Notification_Time_Media = 2132017731;
        public static int TextAppearance_Compat_Notification_Title = 2132017732;
        public static int TextAppearance_Compat_Notification_Title_Media = 2132017733;
        public static int Widget_Compat_NotificationActionContainer = 2132018126;
        public static int Widget_Compat_NotificationActionText = 2132018127;
        public static int Widget_Support_CoordinatorLayout = 2132018448;
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, R.attr.alpha, 2130969437};
        public static int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
        public static int[] CoordinatorLayout_Layout = {16842931, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
        public static int[] FontFamily = {2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};
    }
}
