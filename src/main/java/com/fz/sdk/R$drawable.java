package com.fz.sdk;

/**
 * Holds one int ID per drawable resource, ordered by name with IDs rising in the same order. Each
 * value has to match the ID in the packaged resource table. If a number is changed here alone, a
 * lookup resolves to a different drawable, or throws Resources.NotFoundException when no entry has
 * that ID.
 */
public final class R$drawable {
   
    /**
     * Each ID packs three fields, 0xPPTTEEEE: package 0x7f, type 0x07 for every drawable here, and
     * a 16-bit entry index. For example, 0x7f070050 is package 0x7f, type 0x07, entry 0x0050 = 80.
     * The fields are not final, so javac cannot inline them as compile-time constants. Callers
     * read the value at run time, and these IDs cannot be used as case labels in a switch.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f070000;
    public static int abc_action_bar_item_background_material = 0x7f070001;
    public static int abc_btn_borderless_material = 0x7f070002;
    public static int abc_btn_check_material = 0x7f070003;
    public static int abc_btn_check_material_anim = 0x7f070004;
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f070005;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f070006;
    public static int abc_btn_colored_material = 0x7f070007;
    public static int abc_btn_default_mtrl_shape = 0x7f070008;
    public static int abc_btn_radio_material = 0x7f070009;
    public static int abc_btn_radio_material_anim = 0x7f07000a;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f07000b;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f07000c;
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000d;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000e;
    public static int abc_cab_background_internal_bg = 0x7f07000f;
    public static int abc_cab_background_top_material = 0x7f070010;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f070011;
    public static int abc_control_background_material = 0x7f070012;
    public static int abc_dialog_material_background = 0x7f070013;
    public static int abc_edit_text_material = 0x7f070014;
    public static int abc_ic_ab_back_material = 0x7f070015;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f070016;
    public static int abc_ic_clear_material = 0x7f070017;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f070018;
    public static int abc_ic_go_search_api_material = 0x7f070019;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001a;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f07001b;
    public static int abc_ic_menu_overflow_material = 0x7f07001c;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001d;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001e;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f07001f;
    public static int abc_ic_search_api_material = 0x7f070020;
    public static int abc_ic_voice_search_api_material = 0x7f070021;
    public static int abc_item_background_holo_dark = 0x7f070022;
    public static int abc_item_background_holo_light = 0x7f070023;
    public static int abc_list_divider_material = 0x7f070024;
    public static int abc_list_divider_mtrl_alpha = 0x7f070025;
    public static int abc_list_focused_holo = 0x7f070026;
    public static int abc_list_longpressed_holo = 0x7f070027;
    public static int abc_list_pressed_holo_dark = 0x7f070028;
    public static int abc_list_pressed_holo_light = 0x7f070029;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f07002a;
    public static int abc_list_selector_background_transition_holo_light = 0x7f07002b;
    public static int abc_list_selector_disabled_holo_dark = 0x7f07002c;
    public static int abc_list_selector_disabled_holo_light = 0x7f07002d;
    public static int abc_list_selector_holo_dark = 0x7f07002e;
    public static int abc_list_selector_holo_light = 0x7f07002f;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f070030;
    public static int abc_popup_background_mtrl_mult = 0x7f070031;
    public static int abc_ratingbar_indicator_material = 0x7f070032;
    public static int abc_ratingbar_material = 0x7f070033;
    public static int abc_ratingbar_small_material = 0x7f070034;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f070035;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070036;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070037;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f070038;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f070039;
    public static int abc_seekbar_thumb_material = 0x7f07003a;
    public static int abc_seekbar_tick_mark_material = 0x7f07003b;
    public static int abc_seekbar_track_material = 0x7f07003c;
    public static int abc_spinner_mtrl_am_alpha = 0x7f07003d;
    public static int abc_spinner_textfield_background_material = 0x7f07003e;
    public static int abc_star_black_48dp = 0x7f07003f;
    public static int abc_star_half_black_48dp = 0x7f070040;
    public static int abc_switch_thumb_material = 0x7f070041;
    public static int abc_switch_track_mtrl_alpha = 0x7f070042;
    public static int abc_tab_indicator_material = 0x7f070043;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f070044;
    public static int abc_text_cursor_material = 0x7f070045;
    public static int abc_text_select_handle_left_mtrl = 0x7f070046;
    public static int abc_text_select_handle_middle_mtrl = 0x7f070047;
    public static int abc_text_select_handle_right_mtrl = 0x7f070048;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f070049;
    public static int abc_textfield_default_mtrl_alpha = 0x7f07004a;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f07004b;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f07004c;
    public static int abc_textfield_search_material = 0x7f07004d;
    public static int abc_vector_test = 0x7f07004e;
    /**
     * The ark_ entries continue the same entry sequence directly after the abc_ block. Names are
     * used exactly as the resource table spells them. Correcting a spelling here would break the
     * link to the resource.
     */
    public static int ark_account_list_delete = 0x7f07004f;
    public static int ark_alipay_pay = 0x7f070050;
    public static int ark_already_real_name = 0x7f070051;
    public static int ark_back = 0x7f070052;
    public static int ark_back_grey = 0x7f070053;
    public static int ark_back_white = 0x7f070054;
    public static int ark_background_landscape = 0x7f070055;
    public static int ark_background_portrait = 0x7f070056;
    public static int ark_card = 0x7f070057;
    public static int ark_checkbox_style = 0x7f070058;
    public static int ark_checked = 0x7f070059;
    public static int ark_choose_date = 0x7f07005a;
    public static int ark_close = 0x7f07005b;
    public static int ark_close_round = 0x7f07005c;
    public static int ark_contact_service = 0x7f07005d;
    public static int ark_dark_button = 0x7f07005e;
    public static int ark_date_icon = 0x7f07005f;
    public static int ark_down = 0x7f070060;
    public static int ark_dx_contact_service = 0x7f070061;
    public static int ark_eye_close = 0x7f070062;
    public static int ark_eye_open = 0x7f070063;
    public static int ark_fanli_apply_button = 0x7f070064;
    public static int ark_fanli_top_backgournd = 0x7f070065;
    public static int ark_float_bind = 0x7f070066;
    public static int ark_float_gift = 0x7f070067;
    public static int ark_float_icon = 0x7f070068;
    public static int ark_float_lock = 0x7f070069;
    public static int ark_float_reward = 0x7f07006a;
    public static int ark_float_service = 0x7f07006b;
    public static int ark_gift_sample = 0x7f07006c;
    public static int ark_light_dark_agree_button = 0x7f07006d;
    public static int ark_light_grey_refuse_button = 0x7f07006e;
    public static int ark_light_grey_rounded_rectangle = 0x7f07006f;
    public static int ark_lock = 0x7f070070;
    public static int ark_name = 0x7f070071;
    public static int ark_orange_rounded_rectangle = 0x7f070072;
    public static int ark_pay_selected = 0x7f070073;
    public static int ark_pay_unselected = 0x7f070074;
    public static int ark_phone = 0x7f070075;
    public static int ark_privacy_argeement = 0x7f070076;
    public static int ark_qrcode = 0x7f070077;
    public static int ark_uncheck = 0x7f070078;
    public static int ark_user = 0x7f070079;
    public static int ark_user_agreement = 0x7f07007a;
    public static int ark_wait = 0x7f07007b;
    public static int ark_weixin_pay = 0x7f07007c;
    public static int btn_checkbox_checked_mtrl = 0x7f07007d;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07007e;
    public static int btn_checkbox_unchecked_mtrl = 0x7f07007f;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070080;
    public static int btn_radio_off_mtrl = 0x7f070081;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f070082;
    public static int btn_radio_on_mtrl = 0x7f070083;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f070084;
    /**
     * Entry indices 0x0085 and 0x0086 have no field, so the sequence is not contiguous. Do not
     * derive one ID from another by adding an offset, and do not loop over a numeric range
     * expecting every value to have a name.
     */
    public static int dialog_bg = 0x7f070087;
    public static int fanli_grey = 0x7f070088;
    /**
     * Entries 0x0089, 0x008b, 0x0093 and 0x0094 are also skipped in this run. A lookup on one of
     * those IDs matches no field in this class.
     */
    public static int htsd_announce_txt_bg = 0x7f07008a;
    public static int htsd_dialog_shape = 0x7f07008c;
    public static int htsd_fanli_left_icon = 0x7f07008d;
    public static int htsd_fanli_time = 0x7f07008e;
    public static int htsd_fanli_tongzhi = 0x7f07008f;
    public static int htsd_fanli_top = 0x7f070090;
    public static int htsd_payway_selector = 0x7f070091;
    public static int htsd_round_white_bg = 0x7f070092;
    public static int notification_action_background = 0x7f070095;
    public static int notification_bg = 0x7f070096;
    public static int notification_bg_low = 0x7f070097;
    public static int notification_bg_low_normal = 0x7f070098;
    public static int notification_bg_low_pressed = 0x7f070099;
    public static int notification_bg_normal = 0x7f07009a;
    public static int notification_bg_normal_pressed = 0x7f07009b;
    public static int notification_icon_background = 0x7f07009c;
    public static int notification_template_icon_bg = 0x7f07009d;
    public static int notification_template_icon_low_bg = 0x7f07009e;
    public static int notification_tile_bg = 0x7f07009f;
    public static int notify_panel_notification_icon_bg = 0x7f0700a0;
    /**
     * Entries 0x00a1 and 0x00a2 are skipped before this one. The last index is 0x00a5, yet fewer
     * fields than that exist, so the field count and the highest index differ.
     */
    public static int test_level_drawable = 0x7f0700a3;
    public static int tooltip_frame_dark = 0x7f0700a4;
    public static int tooltip_frame_light = 0x7f0700a5;

    /**
     * A private constructor means no instance can be created. Only the static fields are meant to
     * be used.
     */
    private R$drawable() {}
}
