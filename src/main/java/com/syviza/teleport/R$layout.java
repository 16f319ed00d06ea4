package com.syviza.teleport;

/**
 * Resource IDs for layout files. Each value packs three fields as 0xPPTTEEEE: the package byte
 * 0x7f, the type byte 0x0b shared by every layout in this class, and a 16-bit entry index. For
 * example, custom_dialog is 0x7f0b002a: package 0x7f, type 0x0b, entry 0x002a = 42.
 */
public final class R$layout {
        /**
         * Each field is a compile-time constant, so Java copies the number into every class that
         * reads it. Renumbering here without recompiling those readers leaves them holding the old
         * value. The number must also match the resource table packaged with the app. Otherwise
         * inflating this layout loads a different layout or fails to find one.
         */
        public static final int aatkit_activity_consent = 0x7f0b0000;
        public static final int aatkit_cmp_details_dialog = 0x7f0b0001;
        public static final int aatkit_debug_dialog = 0x7f0b0002;
        public static final int aatkit_non_iab_vendors_view = 0x7f0b0003;
        public static final int aatkit_purpose_view = 0x7f0b0004;
        public static final int aatkit_simple_cmp_dialog = 0x7f0b0005;
        public static final int aatkit_vendors_view = 0x7f0b0006;
        /**
         * Indices climb by one from 0x0000 in name order with no gaps, and no two names share a
         * number. Code that compares IDs for identity relies on that uniqueness.
         */
        public static final int abc_action_bar_title_item = 0x7f0b0007;
        public static final int abc_action_bar_up_container = 0x7f0b0008;
        public static final int abc_action_menu_item_layout = 0x7f0b0009;
        public static final int abc_action_menu_layout = 0x7f0b000a;
        public static final int abc_action_mode_bar = 0x7f0b000b;
        public static final int abc_action_mode_close_item_material = 0x7f0b000c;
        public static final int abc_activity_chooser_view = 0x7f0b000d;
        public static final int abc_activity_chooser_view_list_item = 0x7f0b000e;
        public static final int abc_alert_dialog_button_bar_material = 0x7f0b000f;
        public static final int abc_alert_dialog_material = 0x7f0b0010;
        public static final int abc_alert_dialog_title_material = 0x7f0b0011;
        public static final int abc_cascading_menu_item_layout = 0x7f0b0012;
        public static final int abc_dialog_title_material = 0x7f0b0013;
        public static final int abc_expanded_menu_layout = 0x7f0b0014;
        public static final int abc_list_menu_item_checkbox = 0x7f0b0015;
        public static final int abc_list_menu_item_icon = 0x7f0b0016;
        public static final int abc_list_menu_item_layout = 0x7f0b0017;
        public static final int abc_list_menu_item_radio = 0x7f0b0018;
        public static final int abc_popup_menu_header_item_layout = 0x7f0b0019;
        public static final int abc_popup_menu_item_layout = 0x7f0b001a;
        public static final int abc_screen_content_include = 0x7f0b001b;
        public static final int abc_screen_simple = 0x7f0b001c;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f0b001d;
        public static final int abc_screen_toolbar = 0x7f0b001e;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f0b001f;
        public static final int abc_search_view = 0x7f0b0020;
        public static final int abc_select_dialog_material = 0x7f0b0021;
        public static final int abc_tooltip = 0x7f0b0022;
        /**
         * activity_camera and activity_camera2 are separate entries, 0x23 and 0x24. Passing one in
         * place of the other inflates a different file without any error.
         */
        public static final int activity_camera = 0x7f0b0023;
        public static final int activity_camera2 = 0x7f0b0024;
        public static final int activity_filter = 0x7f0b0025;
        public static final int activity_in_app_browser = 0x7f0b0026;
        public static final int activity_settings = 0x7f0b0027;
        public static final int browser_actions_context_menu_page = 0x7f0b0028;
        public static final int browser_actions_context_menu_row = 0x7f0b0029;
        public static final int custom_dialog = 0x7f0b002a;
        public static final int design_bottom_navigation_item = 0x7f0b002b;
        public static final int design_bottom_sheet_dialog = 0x7f0b002c;
        public static final int design_layout_snackbar = 0x7f0b002d;
        public static final int design_layout_snackbar_include = 0x7f0b002e;
        public static final int design_layout_tab_icon = 0x7f0b002f;
        public static final int design_layout_tab_text = 0x7f0b0030;
        public static final int design_menu_item_action_area = 0x7f0b0031;
        public static final int design_navigation_item = 0x7f0b0032;
        public static final int design_navigation_item_header = 0x7f0b0033;
        public static final int design_navigation_item_separator = 0x7f0b0034;
        public static final int design_navigation_item_subheader = 0x7f0b0035;
        public static final int design_navigation_menu = 0x7f0b0036;
        public static final int design_navigation_menu_item = 0x7f0b0037;
        public static final int design_text_input_password_icon = 0x7f0b0038;
        public static final int dialog_hashtag = 0x7f0b0039;
        public static final int dialog_rate = 0x7f0b003a;
        public static final int dot_layout = 0x7f0b003b;
        public static final int expanded_banner_activity = 0x7f0b003c;
        public static final int fragment_camera = 0x7f0b003d;
        public static final int item_bg_blur = 0x7f0b003e;
        public static final int item_bg_custom = 0x7f0b003f;
        public static final int item_button = 0x7f0b0040;
        public static final int item_rv = 0x7f0b0041;
        public static final int itemview_filter = 0x7f0b0042;
        public static final int mediation_debugger_activity = 0x7f0b0043;
        public static final int mediation_debugger_list_section = 0x7f0b0044;
        /**
         * mtrl_layout_snackbar and design_layout_snackbar are distinct resources with distinct
         * indices. The shared suffix does not make them interchangeable.
         */
        public static final int mtrl_layout_snackbar = 0x7f0b0045;
        public static final int mtrl_layout_snackbar_include = 0x7f0b0046;
        public static final int notification_action = 0x7f0b0047;
        public static final int notification_action_tombstone = 0x7f0b0048;
        public static final int notification_media_action = 0x7f0b0049;
        public static final int notification_media_cancel_action = 0x7f0b004a;
        public static final int notification_template_big_media = 0x7f0b004b;
        public static final int notification_template_big_media_custom = 0x7f0b004c;
        public static final int notification_template_big_media_narrow = 0x7f0b004d;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b004e;
        public static final int notification_template_custom_big = 0x7f0b004f;
        public static final int notification_template_icon_group = 0x7f0b0050;
        public static final int notification_template_lines_media = 0x7f0b0051;
        public static final int notification_template_media = 0x7f0b0052;
        public static final int notification_template_media_custom = 0x7f0b0053;
        public static final int notification_template_part_chronometer = 0x7f0b0054;
        public static final int notification_template_part_time = 0x7f0b0055;
        public static final int presage_notification = 0x7f0b0056;
        public static final int report_ad_radios = 0x7f0b0057;
        public static final int select_dialog_item_material = 0x7f0b0058;
        public static final int select_dialog_multichoice_material = 0x7f0b0059;
        public static final int select_dialog_singlechoice_material = 0x7f0b005a;
        public static final int spring_dot_layout = 0x7f0b005b;
        public static final int support_simple_spinner_dropdown_item = 0x7f0b005c;
        public static final int ucrop_activity_photobox = 0x7f0b005d;
        public static final int ucrop_aspect_ratio = 0x7f0b005e;
        public static final int ucrop_controls = 0x7f0b005f;
        public static final int ucrop_fragment_photobox = 0x7f0b0060;
        public static final int ucrop_layout_rotate_wheel = 0x7f0b0061;
        public static final int ucrop_layout_scale_wheel = 0x7f0b0062;
        public static final int ucrop_view = 0x7f0b0063;
        public static final int view_imagebutton = 0x7f0b0064;
        /**
         * This is the last layout entry, with index 0x65 = 101. So this type holds 102 layouts,
         * indices 0 through 101, each used exactly once.
         */
        public static final int worm_dot_layout = 0x7f0b0065;
}
