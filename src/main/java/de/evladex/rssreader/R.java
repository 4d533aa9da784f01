package de.evladex.rssreader;

public final class R {
  private R() {}
  public static final class drawable {
    public static int ic_launcher_bg_pack = 2131034119;
    public static int ic_launcher_fg_pack = 2131034120;
    public static int ic_launcher_monochrome = 2131034121;
    public static int toolbar_logo_lolosoft = 2131034135;
    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131296256;
    public static int ic_launcher_round = 2131296257;
    private mipmap() {}
  }

  public static final class plurals {
    public static int article_list_unread_count = 2131361792;
    public static int search_results_count = 2131361793;
    private plurals() {}
  }

  public static final class string {
    public static int article_default_title = 2131427329;
    public static int article_list_add_favorite_cd = 2131427330;
    public static int article_list_favorite_failed = 2131427331;
    public static int article_list_filter_save_failed = 2131427332;
    public static int article_list_filter_show_all_cd = 2131427333;
    public static int article_list_filter_unread_only_cd = 2131427334;
    public static int article_list_mark_all_read_cd = 2131427335;
    public static int article_list_mark_dialog_title = 2131427336;
    public static int article_list_mark_failed = 2131427337;
    public static int article_list_mark_read_action = 2131427338;
    public static int article_list_mark_read_failed = 2131427339;
    public static int article_list_mark_unread_action = 2131427340;
    public static int article_list_mark_unread_failed = 2131427341;
    public static int article_list_no_unread_articles = 2131427342;
    public static int article_list_refresh_failed = 2131427343;
    public static int article_list_refresh_feed_cd = 2131427344;
    public static int article_list_remove_favorite_cd = 2131427345;
    public static int article_reader_full_text_cd = 2131427346;
    public static int article_reader_full_text_show_feed = 2131427347;
    public static int article_reader_full_text_show_full = 2131427348;
    public static int article_reader_image_cd = 2131427349;
    public static int article_reader_images_disabled = 2131427350;
    public static int article_reader_next_article = 2131427351;
    public static int article_reader_no_text = 2131427352;
    public static int article_reader_not_found = 2131427353;
    public static int article_reader_open_browser_cd = 2131427354;
    public static int article_reader_previous_article = 2131427355;
    public static int article_share_action = 2131427356;
    public static int article_share_cd = 2131427357;
    public static int article_share_chooser_title = 2131427358;
    public static int common_back = 2131427368;
    public static int common_cancel = 2131427369;
    public static int common_close = 2131427370;
    public static int common_delete = 2131427371;
    public static int common_error = 2131427372;
    public static int common_never = 2131427373;
    public static int common_ok = 2131427374;
    public static int common_save = 2131427375;
    public static int data_read_failed = 2131427376;
    public static int favorites_empty = 2131427380;
    public static int favorites_title = 2131427381;
    public static int feed_config_delete_failed = 2131427382;
    public static int feed_config_delete_text = 2131427383;
    public static int feed_config_delete_title = 2131427384;
    public static int feed_config_display_title_label = 2131427385;
    public static int feed_config_http_not_allowed = 2131427386;
    public static int feed_config_save_failed = 2131427387;
    public static int feed_config_title_add = 2131427388;
    public static int feed_config_title_edit = 2131427389;
    public static int feed_config_url_label = 2131427390;
    public static int feed_list_empty_subtitle = 2131427391;
    public static int feed_list_empty_title = 2131427392;
    public static int feed_list_loading = 2131427393;
    public static int feed_list_move_mode_hint = 2131427394;
    public static int feed_list_refresh_failed_cd = 2131427395;
    public static int feed_list_sync_label = 2131427396;
    public static int feed_list_unread_suffix = 2131427397;
    public static int feed_list_updated_label = 2131427398;
    public static int feed_list_wifi_label = 2131427399;
    public static int home_action_failed = 2131427400;
    public static int home_add_feed_cd = 2131427401;
    public static int home_article_label_plural = 2131427402;
    public static int home_article_label_singular = 2131427403;
    public static int home_confirm_delete_all_entries_title = 2131427404;
    public static int home_confirm_delete_all_feeds_title = 2131427405;
    public static int home_confirm_delete_read_title = 2131427406;
    public static int home_confirm_feed_delete_all_text = 2131427407;
    public static int home_confirm_feed_delete_feed_text = 2131427408;
    public static int home_confirm_feed_delete_read_text = 2131427409;
    public static int home_confirm_feed_delete_title = 2131427410;
    public static int home_confirm_home_delete_all_text = 2131427411;
    public static int home_confirm_home_delete_feeds_text = 2131427412;
    public static int home_confirm_home_delete_read_text = 2131427413;
    public static int home_delete_failed = 2131427414;
    public static int home_diagnostics_articles = 2131427415;
    public static int home_diagnostics_debug_log = 2131427416;
    public static int home_diagnostics_failed = 2131427417;
    public static int home_diagnostics_feeds = 2131427418;
    public static int home_diagnostics_first_failed_suffix = 2131427419;
    public static int home_diagnostics_fts_manual = 2131427420;
    public static int home_diagnostics_fts_mode = 2131427421;
    public static int home_diagnostics_fts_rows = 2131427422;
    public static int home_diagnostics_fts_unknown = 2131427423;
    public static int home_diagnostics_last_import = 2131427424;
    public static int home_diagnostics_last_import_none = 2131427425;
    public static int home_diagnostics_last_refresh = 2131427426;
    public static int home_diagnostics_last_refresh_none = 2131427427;
    public static int home_diagnostics_title = 2131427428;
    public static int home_diagnostics_version = 2131427429;
    public static int home_entries_mark_failed = 2131427430;
    public static int home_entries_reset_failed = 2131427431;
    public static int home_entry_label_plural = 2131427432;
    public static int home_entry_label_singular = 2131427433;
    public static int home_export_summary = 2131427434;
    public static int home_feed_article_label_plural = 2131427435;
    public static int home_feed_article_label_singular = 2131427436;
    public static int home_feed_delete_non_favorite = 2131427437;
    public static int home_feed_delete_read = 2131427438;
    public static int home_feed_edit = 2131427439;
    public static int home_feed_label_plural = 2131427440;
    public static int home_feed_label_singular = 2131427441;
    public static int home_feed_mark_read_failed = 2131427442;
    public static int home_feed_mark_unread_failed = 2131427443;
    public static int home_feed_menu_title = 2131427444;
    public static int home_feed_refresh = 2131427445;
    public static int home_feed_refresh_failed = 2131427446;
    public static int home_feed_refresh_summary = 2131427447;
    public static int home_feed_reset_updated_at = 2131427448;
    public static int home_feed_reset_updated_at_failed = 2131427449;
    public static int home_feed_reset_updated_at_success = 2131427450;
    public static int home_menu_cd = 2131427451;
    public static int home_menu_delete_all_feeds = 2131427452;
    public static int home_menu_delete_non_favorite = 2131427453;
    public static int home_menu_delete_read = 2131427454;
    public static int home_menu_export_opml = 2131427455;
    public static int home_menu_import_opml = 2131427456;
    public static int home_menu_mark_all_read = 2131427457;
    public static int home_menu_mark_all_unread = 2131427458;
    public static int home_menu_move_mode_disable = 2131427459;
    public static int home_menu_move_mode_enable = 2131427460;
    public static int home_menu_refresh_all = 2131427461;
    public static int home_menu_search = 2131427462;
    public static int home_menu_settings = 2131427463;
    public static int home_menu_show_diagnostics = 2131427464;
    public static int home_move_failed = 2131427465;
    public static int home_opml_export_failed = 2131427466;
    public static int home_opml_import_failed = 2131427467;
    public static int home_read_entry_label_plural = 2131427468;
    public static int home_read_entry_label_singular = 2131427469;
    public static int home_refresh_all_feeds_cd = 2131427470;
    public static int home_refresh_running = 2131427471;
    public static int home_refresh_summary_base = 2131427472;
    public static int home_refresh_summary_failed_part = 2131427473;
    public static int home_refresh_summary_skipped_part = 2131427474;
    public static int home_suffix_deleted = 2131427475;
    public static int home_suffix_deleted_in_feed = 2131427476;
    public static int home_suffix_marked_read = 2131427477;
    public static int home_suffix_marked_unread = 2131427478;
    public static int home_title_move_mode = 2131427479;
    public static int home_update_failed = 2131427480;
    public static int notification_channel_description = 2131427541;
    public static int notification_channel_name = 2131427542;
    public static int notification_new_message_text = 2131427543;
    public static int notification_new_message_title = 2131427544;
    public static int notification_new_messages_text = 2131427545;
    public static int notification_new_messages_title = 2131427546;
    public static int search_keyword_label = 2131427551;
    public static int search_no_results = 2131427552;
    public static int search_prompt_all_feeds = 2131427553;
    public static int search_title = 2131427554;
    public static int settings_article_text_size_title = 2131427556;
    public static int settings_background_interval_hint = 2131427557;
    public static int settings_background_interval_title = 2131427558;
    public static int settings_color_scheme_title = 2131427559;
    public static int settings_entry_sort_title = 2131427560;
    public static int settings_interval_12hours = 2131427561;
    public static int settings_interval_15min = 2131427562;
    public static int settings_interval_3hours = 2131427563;
    public static int settings_interval_6hours = 2131427564;
    public static int settings_interval_daily = 2131427565;
    public static int settings_interval_hourly = 2131427566;
    public static int settings_interval_manual = 2131427567;
    public static int settings_language_english = 2131427568;
    public static int settings_language_german = 2131427569;
    public static int settings_language_system = 2131427570;
    public static int settings_notifications_enable_subtitle = 2131427571;
    public static int settings_notifications_enable_title = 2131427572;
    public static int settings_refresh_on_start_subtitle = 2131427573;
    public static int settings_refresh_on_start_title = 2131427574;
    public static int settings_refresh_wifi_only_subtitle = 2131427575;
    public static int settings_refresh_wifi_only_title = 2131427576;
    public static int settings_section_appearance = 2131427577;
    public static int settings_section_language_debug = 2131427578;
    public static int settings_section_notifications = 2131427579;
    public static int settings_section_updates = 2131427580;
    public static int settings_show_images_subtitle = 2131427581;
    public static int settings_show_images_title = 2131427582;
    public static int settings_sort_newest = 2131427583;
    public static int settings_sort_oldest = 2131427584;
    public static int settings_theme_dark = 2131427585;
    public static int settings_theme_light = 2131427586;
    public static int settings_theme_system = 2131427587;
    public static int settings_title = 2131427588;
    public static int shared_import_in_progress = 2131427589;
    public static int shared_import_result_partial = 2131427590;
    public static int shared_import_result_success = 2131427591;
    public static int shared_no_network_connection = 2131427592;
    public static int shared_wifi_only_refresh = 2131427593;
    private string() {}
  }

  public static final class style {
    public static int Theme_RssReader = 2131492872;
    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2131623936;
    public static int data_extraction_rules = 2131623937;
    public static int network_security_config = 2131623938;
    private xml() {}
  }
}
