package com.tencent.gcloud.msdk.core;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int msdkpopup_dialog_enter_anim = 0x7f010025;
        public static int msdkpopup_dialog_exit_anim = 0x7f010026;

        private anim() {
        }
    }

    public static final class array {
        public static int msdk_permission_list = 0x7f020001;

        private array() {
        }
    }

    public static final class color {
        public static int bg_gray = 0x7f050024;
        public static int button_bg_blue_color = 0x7f05002f;
        public static int button_bg_pressed_color = 0x7f050030;
        public static int msdk_button_bg_color_13c9c5 = 0x7f050063;
        public static int msdk_button_bg_color_397afe = 0x7f050064;
        public static int msdk_button_bg_disabled_color_bcbcbc = 0x7f050065;
        public static int msdk_button_color = 0x7f050066;
        public static int msdk_clickable_text_color_2d98d3 = 0x7f050067;
        public static int msdk_container_bg_color_13c9c6 = 0x7f050068;
        public static int msdk_container_bg_color_397aff = 0x7f050069;
        public static int msdk_inner_bg_color_000000 = 0x7f05006a;
        public static int msdk_inner_bg_color_2c2c2c = 0x7f05006b;
        public static int msdk_inner_bg_color_ffffff = 0x7f05006c;
        public static int msdk_inner_bg_color_ffffffff = 0x7f05006d;
        public static int msdk_notice_text_color_e93a29 = 0x7f05006e;
        public static int msdk_policy_confirm_button_color_end = 0x7f05006f;
        public static int msdk_policy_confirm_button_color_start = 0x7f050070;
        public static int msdk_policy_confirm_button_pressed_color_end = 0x7f050071;
        public static int msdk_policy_confirm_button_pressed_color_start = 0x7f050072;
        public static int msdk_policy_confirm_button_text_color = 0x7f050073;
        public static int msdk_policy_content_text_color = 0x7f050074;
        public static int msdk_policy_layout_inner_bg_color = 0x7f050075;
        public static int msdk_policy_layout_inner_bg_outline_color = 0x7f050076;
        public static int msdk_policy_other_button_color = 0x7f050077;
        public static int msdk_policy_other_button_pressed_color = 0x7f050078;
        public static int msdk_policy_other_button_text_color = 0x7f050079;
        public static int msdk_policy_title_text_color = 0x7f05007a;
        public static int msdk_transparent_color = 0x7f05007b;

        private color() {
        }
    }

    public static final class dimen {
        public static int msdk_bind_checked_height = 0x7f06006b;
        public static int msdk_bind_checked_width = 0x7f06006c;
        public static int msdk_bind_edittext_with = 0x7f06006d;
        public static int msdk_bind_home_page_height = 0x7f06006e;
        public static int msdk_bind_home_page_outer_height = 0x7f06006f;
        public static int msdk_bind_home_page_outer_width = 0x7f060070;
        public static int msdk_bind_home_page_width = 0x7f060071;
        public static int msdk_bind_icon_height = 0x7f060072;
        public static int msdk_bind_icon_width = 0x7f060073;
        public static int msdk_bind_next_button_height = 0x7f060074;
        public static int msdk_bind_next_button_with = 0x7f060075;
        public static int msdk_bind_space_positive_10 = 0x7f060076;
        public static int msdk_bind_space_positive_13_5 = 0x7f060077;
        public static int msdk_bind_space_positive_15 = 0x7f060078;
        public static int msdk_bind_space_positive_2 = 0x7f060079;
        public static int msdk_bind_space_positive_210 = 0x7f06007a;
        public static int msdk_bind_space_positive_22 = 0x7f06007b;
        public static int msdk_bind_space_positive_27 = 0x7f06007c;
        public static int msdk_bind_space_positive_31_5 = 0x7f06007d;
        public static int msdk_bind_space_positive_35 = 0x7f06007e;
        public static int msdk_bind_space_positive_40 = 0x7f06007f;
        public static int msdk_bind_space_positive_43 = 0x7f060080;
        public static int msdk_bind_space_positive_43_75 = 0x7f060081;
        public static int msdk_bind_space_positive_5 = 0x7f060082;
        public static int msdk_bind_space_positive_58 = 0x7f060083;
        public static int msdk_bind_space_positive_72 = 0x7f060084;
        public static int msdk_bind_space_positive_73 = 0x7f060085;
        public static int msdk_bind_space_positive_7_5 = 0x7f060086;
        public static int msdk_bind_space_positive_8_5 = 0x7f060087;
        public static int msdk_bind_space_positive_90 = 0x7f060088;
        public static int msdk_bind_ui_text_size_10 = 0x7f060089;
        public static int msdk_bind_ui_text_size_12_5 = 0x7f06008a;
        public static int msdk_bind_ui_text_size_13 = 0x7f06008b;
        public static int msdk_bind_ui_text_size_15 = 0x7f06008c;
        public static int msdk_bind_ui_text_size_17_5 = 0x7f06008d;
        public static int msdk_bind_ui_text_size_22_5 = 0x7f06008e;
        public static int msdk_bind_ui_text_size_30 = 0x7f06008f;
        public static int msdk_bind_verify_code_view_height = 0x7f060090;
        public static int msdk_bind_verify_code_view_width = 0x7f060091;
        public static int msdk_permission_layout_button_margin = 0x7f060092;
        public static int msdk_permission_layout_second_button_group_height = 0x7f060093;
        public static int msdk_permission_layout_second_content_height = 0x7f060094;
        public static int msdk_permission_layout_second_title_text_size = 0x7f060095;
        public static int msdk_permission_layout_title_text_size = 0x7f060096;
        public static int msdk_permisson_layout_button_group_height = 0x7f060097;
        public static int msdk_policy_button_corner_radius = 0x7f060098;
        public static int msdk_policy_button_text_size = 0x7f060099;
        public static int msdk_policy_content_height = 0x7f06009a;
        public static int msdk_policy_content_text_size = 0x7f06009b;
        public static int msdk_policy_content_width = 0x7f06009c;
        public static int msdk_policy_dialog_button_height = 0x7f06009d;
        public static int msdk_policy_dialog_button_land_height = 0x7f06009e;
        public static int msdk_policy_dialog_button_land_margin = 0x7f06009f;
        public static int msdk_policy_dialog_button_land_width = 0x7f0600a0;
        public static int msdk_policy_dialog_button_margin = 0x7f0600a1;
        public static int msdk_policy_dialog_button_width = 0x7f0600a2;
        public static int msdk_policy_dialog_content_height = 0x7f0600a3;
        public static int msdk_policy_dialog_content_land_height = 0x7f0600a4;
        public static int msdk_policy_dialog_content_land_margin = 0x7f0600a5;
        public static int msdk_policy_dialog_content_land_padding = 0x7f0600a6;
        public static int msdk_policy_dialog_content_margin = 0x7f0600a7;
        public static int msdk_policy_dialog_content_padding = 0x7f0600a8;
        public static int msdk_policy_dialog_title_land_margin = 0x7f0600a9;
        public static int msdk_policy_dialog_title_land_textsize = 0x7f0600aa;
        public static int msdk_policy_dialog_title_margin = 0x7f0600ab;
        public static int msdk_policy_dialog_title_textsize = 0x7f0600ac;
        public static int msdk_policy_dialog_window_grey_bg_height = 0x7f0600ad;
        public static int msdk_policy_dialog_window_grey_bg_width = 0x7f0600ae;
        public static int msdk_policy_dialog_window_height = 0x7f0600af;
        public static int msdk_policy_dialog_window_width = 0x7f0600b0;
        public static int msdk_policy_large_button_height = 0x7f0600b1;
        public static int msdk_policy_large_button_width = 0x7f0600b2;
        public static int msdk_policy_layout_button_group_height = 0x7f0600b3;
        public static int msdk_policy_layout_title_text_size = 0x7f0600b4;
        public static int msdk_policy_popup_window_grey_bg_height = 0x7f0600b5;
        public static int msdk_policy_popup_window_grey_bg_width = 0x7f0600b6;
        public static int msdk_policy_popup_window_height = 0x7f0600b7;
        public static int msdk_policy_popup_window_height_second = 0x7f0600b8;
        public static int msdk_policy_popup_window_width = 0x7f0600b9;
        public static int msdk_policy_popup_window_width_second = 0x7f0600ba;
        public static int msdk_policy_positive_space_width_12dp = 0x7f0600bb;
        public static int msdk_policy_positive_space_width_16dp = 0x7f0600bc;
        public static int msdk_policy_positive_space_width_24dp = 0x7f0600bd;
        public static int msdk_policy_positive_space_width_30dp = 0x7f0600be;
        public static int msdk_policy_small_button_height = 0x7f0600bf;
        public static int msdk_policy_small_button_margin = 0x7f0600c0;
        public static int msdk_policy_small_button_width = 0x7f0600c1;
        public static int msdk_popup_dialog_common_bt_margin = 0x7f0600c2;
        public static int msdk_popup_dialog_common_bt_size = 0x7f0600c3;
        public static int msdk_popup_richtext_dialog_button_height = 0x7f0600c4;
        public static int msdk_popup_richtext_dialog_button_width = 0x7f0600c5;
        public static int msdk_popup_richtext_dialog_layout_height = 0x7f0600c6;
        public static int msdk_popup_richtext_dialog_layout_width = 0x7f0600c7;
        public static int msdk_popup_richtext_dialog_richtext_height = 0x7f0600c8;
        public static int msdk_popup_richtext_dialog_richtext_padding = 0x7f0600c9;
        public static int msdk_popup_webview_dialog_refresh_bt_size = 0x7f0600ca;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int button_gray = 0x7f07005f;
        public static int button_gray_hover = 0x7f070060;
        public static int button_normal = 0x7f070061;
        public static int button_normal_hover = 0x7f070062;
        public static int msdk_bind_checkbox_selector = 0x7f070083;
        public static int msdk_bind_ui_button_disabled_bg = 0x7f070084;
        public static int msdk_bind_ui_button_enabled_bg = 0x7f070085;
        public static int msdk_bind_ui_button_selector = 0x7f070086;
        public static int msdk_bind_ui_circle_checked = 0x7f070087;
        public static int msdk_bind_ui_gradient_bg = 0x7f070088;
        public static int msdk_bind_ui_inner_window_bg = 0x7f070089;
        public static int msdk_bind_ui_text_line = 0x7f07008a;
        public static int msdk_img_icon_bind_back = 0x7f07008b;
        public static int msdk_img_icon_bind_cancel = 0x7f07008c;
        public static int msdk_img_icon_check_white = 0x7f07008d;
        public static int msdk_img_icon_checkbox_checked = 0x7f07008e;
        public static int msdk_img_icon_checkbox_unchecked = 0x7f07008f;
        public static int msdk_policy_bg = 0x7f070090;
        public static int msdk_policy_confirm_button_bg = 0x7f070091;
        public static int msdk_policy_confirm_button_bg_pressed = 0x7f070092;
        public static int msdk_policy_confirm_button_selector = 0x7f070093;
        public static int msdk_policy_dialog_bg = 0x7f070094;
        public static int msdk_policy_dialog_grey_bg = 0x7f070095;
        public static int msdk_policy_grey_bg = 0x7f070096;
        public static int msdk_policy_layout_button_group_bg = 0x7f070097;
        public static int msdk_policy_layout_inner_window_bg = 0x7f070098;
        public static int msdk_policy_other_button_bg = 0x7f070099;
        public static int msdk_policy_other_button_bg_pressed = 0x7f07009a;
        public static int msdk_policy_other_button_selector = 0x7f07009b;
        public static int msdk_popup_back = 0x7f07009c;
        public static int msdk_popup_close = 0x7f07009d;
        public static int msdk_popup_refresh = 0x7f07009e;
        public static int msdknotify = 0x7f0700b2;
        public static int msdkpopup_dialog_button_bg = 0x7f0700b3;
        public static int msdkpopup_dialog_other_button_bg = 0x7f0700b4;
        public static int msdkpopup_dialog_window_write_bg = 0x7f0700b5;

        private drawable() {
        }
    }

    public static final class id {
        public static int edit_text_view = 0x7f080075;
        public static int layout_msdk_bind_ui_enter_email = 0x7f080098;
        public static int layout_msdk_bind_ui_enter_verify_code = 0x7f080099;
        public static int msdk_bind_email_check_group = 0x7f0800b2;
        public static int msdk_bind_email_input_edittext = 0x7f0800b3;
        public static int msdk_bind_email_notice_textview = 0x7f0800b4;
        public static int msdk_bind_email_title = 0x7f0800b5;
        public static int msdk_bind_enter_verify_code_home_layout = 0x7f0800b6;
        public static int msdk_bind_enter_verifycode_title = 0x7f0800b7;
        public static int msdk_bind_not_get_code = 0x7f0800b8;
        public static int msdk_bind_not_get_code_textview = 0x7f0800b9;
        public static int msdk_bind_receive_email = 0x7f0800ba;
        public static int msdk_bind_receive_email_check_group = 0x7f0800bb;
        public static int msdk_bind_resend = 0x7f0800bc;
        public static int msdk_bind_resent_countdown = 0x7f0800bd;
        public static int msdk_bind_ui_back = 0x7f0800be;
        public static int msdk_bind_ui_bg_container = 0x7f0800bf;
        public static int msdk_bind_ui_close = 0x7f0800c0;
        public static int msdk_bind_ui_email_confirm_button = 0x7f0800c1;
        public static int msdk_bind_ui_email_next_button = 0x7f0800c2;
        public static int msdk_bind_ui_main_container = 0x7f0800c3;
        public static int msdk_bind_ui_receive_email_notice_checkbox = 0x7f0800c4;
        public static int msdk_bind_ui_send_email_notice_checkbox = 0x7f0800c5;
        public static int msdk_bind_ui_success_textview = 0x7f0800c6;
        public static int msdk_bind_ui_terms_and_policy_text = 0x7f0800c7;
        public static int msdk_bind_verification_sent_notification = 0x7f0800c8;
        public static int msdk_bind_verify_code_layout = 0x7f0800c9;
        public static int msdk_bind_verify_code_notice = 0x7f0800ca;
        public static int msdk_bindui_success_layout = 0x7f0800cb;
        public static int msdk_perimission_layout = 0x7f0800cc;
        public static int msdk_perimission_layout_second = 0x7f0800cd;
        public static int msdk_permission_btn_layout = 0x7f0800ce;
        public static int msdk_permission_confirm_btn = 0x7f0800cf;
        public static int msdk_permission_content_tv = 0x7f0800d0;
        public static int msdk_permission_second_btn_layout = 0x7f0800d1;
        public static int msdk_permission_second_confirm_btn = 0x7f0800d2;
        public static int msdk_permission_second_content_tv = 0x7f0800d3;
        public static int msdk_permission_second_quit_btn = 0x7f0800d4;
        public static int msdk_permission_second_setting_btn = 0x7f0800d5;
        public static int msdk_permission_second_title_tv = 0x7f0800d6;
        public static int msdk_permission_title_tv = 0x7f0800d7;
        public static int msdk_policy_bottom_layout = 0x7f0800d8;
        public static int msdk_policy_btn_layout = 0x7f0800d9;
        public static int msdk_policy_confirm_btn = 0x7f0800da;
        public static int msdk_policy_content_tv = 0x7f0800db;
        public static int msdk_policy_layout = 0x7f0800dc;
        public static int msdk_policy_reject_btn = 0x7f0800dd;
        public static int msdk_policy_title_tv = 0x7f0800de;
        public static int msdkpopup_policy_dialog_cancel = 0x7f0800df;
        public static int msdkpopup_policy_dialog_confirm = 0x7f0800e0;
        public static int msdkpopup_policy_dialog_content = 0x7f0800e1;
        public static int msdkpopup_policy_dialog_html_view = 0x7f0800e2;
        public static int msdkpopup_richtext_dialog_cancel = 0x7f0800e3;
        public static int msdkpopup_richtext_dialog_close = 0x7f0800e4;
        public static int msdkpopup_richtext_dialog_confirm = 0x7f0800e5;
        public static int msdkpopup_richtext_dialog_content = 0x7f0800e6;
        public static int msdkpopup_richtext_dialog_html_view = 0x7f0800e7;
        public static int msdkpopup_webview_dialog_back = 0x7f0800e8;
        public static int msdkpopup_webview_dialog_close = 0x7f0800e9;
        public static int msdkpopup_webview_dialog_container = 0x7f0800ea;
        public static int msdkpopup_webview_dialog_refresh = 0x7f0800eb;
        public static int tv_0 = 0x7f080160;
        public static int tv_1 = 0x7f080161;
        public static int tv_2 = 0x7f080162;
        public static int tv_3 = 0x7f080163;
        public static int tv_4 = 0x7f080164;
        public static int tv_5 = 0x7f080165;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_msdk_policy = 0x7f0b001d;
        public static int activity_msdk_policy_v2 = 0x7f0b001e;
        public static int layout_msdk_bind_ui_enter_email = 0x7f0b0024;
        public static int layout_msdk_bind_ui_enter_verifycode = 0x7f0b0025;
        public static int layout_msdk_verify_code = 0x7f0b0026;
        public static int msdk_bind_ui_container = 0x7f0b0027;
        public static int msdk_permission_layout = 0x7f0b0028;
        public static int msdk_permission_layout_second = 0x7f0b0029;
        public static int msdk_policy_layout = 0x7f0b002a;
        public static int msdkpopup_dialog_fragment_layout = 0x7f0b0030;
        public static int msdkpopup_dialog_policy_layout = 0x7f0b0031;
        public static int msdkpopup_dialog_richtext_layout = 0x7f0b0032;
        public static int msdkpopup_dialog_webview_layout = 0x7f0b0033;

        private layout() {
        }
    }

    public static final class string {
        public static int msdk_bind_account_exists = 0x7f0c005d;
        public static int msdk_bind_and = 0x7f0c005e;
        public static int msdk_bind_button_confirm = 0x7f0c005f;
        public static int msdk_bind_button_next = 0x7f0c0060;
        public static int msdk_bind_email_hint = 0x7f0c0061;
        public static int msdk_bind_enter_valid_verification_code = 0x7f0c0062;
        public static int msdk_bind_enter_verification_code = 0x7f0c0063;
        public static int msdk_bind_enter_your_email = 0x7f0c0064;
        public static int msdk_bind_not_get_verification_code = 0x7f0c0065;
        public static int msdk_bind_please_enter_valid_email = 0x7f0c0066;
        public static int msdk_bind_privacy_policy = 0x7f0c0067;
        public static int msdk_bind_receive_email_notice = 0x7f0c0068;
        public static int msdk_bind_resend = 0x7f0c0069;
        public static int msdk_bind_terms_of_service = 0x7f0c006a;
        public static int msdk_bind_verification_sent_notification = 0x7f0c006b;
        public static int msdk_bind_you_are_all_set = 0x7f0c006c;
        public static int msdk_permission_layout_confirm_button_text = 0x7f0c0072;
        public static int msdk_permission_layout_second_confirm_button_text = 0x7f0c0073;
        public static int msdk_permission_layout_second_quit_button_text = 0x7f0c0074;
        public static int msdk_permission_layout_second_request_permission_msg = 0x7f0c0075;
        public static int msdk_permission_layout_second_setting_button_text = 0x7f0c0076;
        public static int msdk_permission_layout_second_title = 0x7f0c0077;
        public static int msdk_permission_layout_title = 0x7f0c0078;
        public static int msdk_policy_layout_confirm_button_text = 0x7f0c0079;
        public static int msdk_policy_layout_reject_button_text = 0x7f0c007a;
        public static int msdk_policy_layout_title = 0x7f0c007b;
        public static int msdkpopup_dialog_common_agree = 0x7f0c0089;
        public static int msdkpopup_dialog_common_cancel = 0x7f0c008a;
        public static int msdkpopup_dialog_common_confirm = 0x7f0c008b;
        public static int msdkpopup_dialog_common_reject = 0x7f0c008c;

        private string() {
        }
    }

    public static final class style {
        public static int DialogTransparentFullScreen = 0x7f0d00a3;
        public static int MSDK = 0x7f0d00a4;
        public static int MSDKPolicyTheme = 0x7f0d00b6;
        public static int MSDKPopupDefaultDialog = 0x7f0d00b7;
        public static int MSDKPopupDialogWindowAnim = 0x7f0d00b8;
        public static int MSDK_Bind_Button_Normal = 0x7f0d00a5;
        public static int MSDK_Bind_Button_Normal_Clickable = 0x7f0d00a6;
        public static int MSDK_Bind_Checkbox = 0x7f0d00a7;
        public static int MSDK_Bind_Window_Inner = 0x7f0d00a8;
        public static int MSDK_Bind_Window_Outer_Background = 0x7f0d00a9;
        public static int MSDK_Policy_Confirm_Button_Large = 0x7f0d00aa;
        public static int MSDK_Policy_Confirm_Button_Large_Size = 0x7f0d00ab;
        public static int MSDK_Policy_Confirm_Button_Small = 0x7f0d00ac;
        public static int MSDK_Policy_Confirm_Button_Small_Size = 0x7f0d00ad;
        public static int MSDK_Policy_Content_Window = 0x7f0d00ae;
        public static int MSDK_Policy_Other_Button_Large = 0x7f0d00af;
        public static int MSDK_Policy_Other_Button_Small = 0x7f0d00b0;
        public static int MSDK_Policy_Popup = 0x7f0d00b1;
        public static int MSDK_Policy_Popup_Permission_Second = 0x7f0d00b2;
        public static int MSDK_Policy_Title = 0x7f0d00b3;
        public static int MSDK_Policy_Window_Inner = 0x7f0d00b4;
        public static int MSDK_VerificationCode_TextView = 0x7f0d00b5;
        public static int msdk_dialog_button_default = 0x7f0d0183;
        public static int msdk_dialog_button_land = 0x7f0d0184;
        public static int msdk_dialog_button_land_other = 0x7f0d0185;
        public static int msdk_dialog_button_other = 0x7f0d0186;

        private style() {
        }
    }
}
