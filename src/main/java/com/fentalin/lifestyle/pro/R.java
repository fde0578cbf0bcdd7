package com.fentalin.lifestyle.pro;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int activities=0x7f070029;
        public static final int activityLevelValues=0x7f070037;
        public static final int activityLevels=0x7f070036;
        public static final int activity_type=0x7f070009;
        public static final int altitudeUnits=0x7f070047;
        public static final int altitudeUnitsValues=0x7f070048;
        public static final int body_measurements=0x7f070023;
        public static final int body_measurements_sorted=0x7f070024;
        public static final int categories=0x7f07002a;
        public static final int courses=0x7f07002b;
        public static final int degrees=0x7f07003f;
        public static final int degreesValues=0x7f070040;
        public static final int direction=0x7f070041;
        public static final int directionValues=0x7f070042;
        public static final int dish_selected=0x7f070004;
        public static final int dish_selected_with_meal_data=0x7f070005;
        public static final int dishes=0x7f070028;
        public static final int distance_units=0x7f070015;
        public static final int distance_units_not_specified=0x7f070017;
        public static final int distance_units_values=0x7f070016;
        public static final int effortColoring=0x7f07003c;
        public static final int effortColoringValues=0x7f07003d;
        public static final int energyUnits=0x7f070032;
        public static final int energyUnitsValues=0x7f070033;
        public static final int equipment=0x7f07001f;
        public static final int exercise_chart_type=0x7f07000a;
        public static final int exercises=0x7f07002d;
        public static final int gear_type=0x7f07000e;
        public static final int gender=0x7f070034;
        public static final int genderValues=0x7f070035;
        public static final int gpsLocationDisplay=0x7f070043;
        public static final int gpsLocationDisplayValues=0x7f070044;
        public static final int gps_format=0x7f07003e;
        public static final int health_mood=0x7f07000d;
        public static final int humidity=0x7f07001d;
        public static final int interval_chart_type=0x7f07000b;
        public static final int intervals=0x7f07002e;
        public static final int locations=0x7f07002c;
        public static final int meal_type=0x7f070006;
        public static final int meals=0x7f070027;
        public static final int more_options=0x7f070008;
        public static final int muscle_group_list=0x7f070021;
        public static final int pace_units=0x7f070018;
        public static final int pace_units_not_specified=0x7f07001a;
        public static final int pace_units_values=0x7f070019;
        public static final int period_range=0x7f070026;
        public static final int prefDOW=0x7f07003a;
        public static final int prefDOWValues=0x7f07003b;
        public static final int prefUnits=0x7f070030;
        public static final int prefUnitsValues=0x7f070031;
        public static final int preferred_nutrients_list=0x7f070000;
        public static final int preferred_nutrients_values=0x7f070001;
        public static final int purge_grace_period=0x7f070025;
        public static final int rpe=0x7f070020;
        public static final int serving_units_imperial=0x7f070003;
        public static final int serving_units_metric=0x7f070002;
        public static final int sleep_quality=0x7f07000c;
        public static final int sorted_meal_type=0x7f070007;
        public static final int sorted_muscle_group_list=0x7f070022;
        public static final int themes=0x7f070038;
        public static final int themesValues=0x7f070039;
        public static final int training_zones=0x7f070010;
        public static final int weather=0x7f07001b;
        public static final int weight_units=0x7f07001e;
        public static final int wind=0x7f07001c;
        public static final int workoutPace=0x7f070045;
        public static final int workoutPaceValues=0x7f070046;
        public static final int workout_energy=0x7f070012;
        public static final int workout_exertion=0x7f070011;
        public static final int workout_gear=0x7f07002f;
        public static final int workout_rating=0x7f070013;
        public static final int workout_rating_ordered=0x7f070014;
        public static final int workout_type=0x7f07000f;
    }
    public static final class attr {
        public static final int accentBackground=0x7f010007;
        public static final int chartAxisColor=0x7f010010;
        public static final int chartAxisLabelColor=0x7f010012;
        public static final int chartAxisLabelsColor=0x7f010011;
        public static final int chartBackground=0x7f01000e;
        public static final int chartTitleColor=0x7f01000f;
        public static final int dateBarBackground=0x7f010000;
        public static final int grayedBackground=0x7f01000c;
        public static final int grayedTextColor=0x7f01000d;
        public static final int headerBackground=0x7f010001;
        public static final int headerTextColor=0x7f010002;
        public static final int hiliteTextColor=0x7f010006;
        public static final int labelColor=0x7f010004;
        public static final int saturdayBackground=0x7f01000a;
        public static final int saturdayTextColor=0x7f01000b;
        public static final int sundayBackground=0x7f010008;
        public static final int sundayTextColor=0x7f010009;
        public static final int textColor=0x7f010005;
        public static final int viewBackground=0x7f010003;
    }
    public static final class color {
        public static final int add_button=0x7f080046;
        public static final int add_button_green=0x7f08000c;
        public static final int add_button_pale_green=0x7f08000d;
        public static final int aurora_green=0x7f080041;
        public static final int bad_nutrients_color=0x7f080043;
        public static final int black=0x7f080000;
        public static final int black_silver=0x7f080027;
        public static final int blue=0x7f08003f;
        public static final int custom_button=0x7f080047;
        public static final int cyan=0x7f080009;
        public static final int dark_blue=0x7f080039;
        public static final int dark_deep_pink=0x7f08002d;
        public static final int dark_gray=0x7f080013;
        public static final int dark_lavender=0x7f080040;
        public static final int dark_red=0x7f08003e;
        public static final int dark_sienna=0x7f080032;
        public static final int dark_silver=0x7f080026;
        public static final int dark_steel_blue=0x7f080029;
        public static final int date_bar=0x7f080048;
        public static final int deep_pink=0x7f08002e;
        public static final int deep_pink_date_bar=0x7f080049;
        public static final int dv_color=0x7f080044;
        public static final int facebook_blue=0x7f08000b;
        public static final int good_nutrients_color=0x7f080045;
        public static final int gray=0x7f080011;
        public static final int hsa_yellow=0x7f080007;
        public static final int light_deep_pink=0x7f08002f;
        public static final int light_gray=0x7f080010;
        public static final int light_steel_blue=0x7f08002b;
        public static final int light_tab_indicator_text=0x7f08004a;
        public static final int medium_blue=0x7f080038;
        public static final int medium_gray=0x7f080012;
        public static final int medium_purple3=0x7f080028;
        public static final int midnight_blue=0x7f08003b;
        public static final int msoffice_blue=0x7f08001a;
        public static final int msoffice_green=0x7f08001b;
        public static final int msoffice_light_blue=0x7f080019;
        public static final int msoffice_red=0x7f08001c;
        public static final int msoffice_separator=0x7f08001d;
        public static final int night_blue=0x7f08003a;
        public static final int night_gray=0x7f080014;
        public static final int note_bkgnd=0x7f080004;
        public static final int pale_blue=0x7f080037;
        public static final int pale_blue_sea=0x7f080005;
        public static final int pale_cyan=0x7f08000a;
        public static final int pale_deep_pink=0x7f080030;
        public static final int pale_gray=0x7f08000f;
        public static final int pale_lavender=0x7f080006;
        public static final int pale_red=0x7f08003c;
        public static final int pale_sienna=0x7f080034;
        public static final int pale_sky_blue2=0x7f080035;
        public static final int pale_steel_blue=0x7f08002c;
        public static final int pinkish=0x7f080031;
        public static final int red=0x7f08003d;
        public static final int serving_size_color=0x7f080042;
        public static final int shadow=0x7f080002;
        public static final int sienna=0x7f080033;
        public static final int silver=0x7f080025;
        public static final int silver_date_bar=0x7f08004b;
        public static final int sky_blue2=0x7f080036;
        public static final int steel_blue=0x7f08002a;
        public static final int steel_blue_date_bar=0x7f08004c;
        public static final int sync_button=0x7f08004d;
        public static final int thick_cream=0x7f080003;
        public static final int timepicker_down_btn=0x7f08004e;
        public static final int timepicker_input=0x7f08004f;
        public static final int timepicker_up_btn=0x7f080050;
        public static final int translucent_blue=0x7f080023;
        public static final int translucent_gray=0x7f080024;
        public static final int translucent_pale_blue=0x7f080022;
        public static final int translucent_pale_red=0x7f080021;
        public static final int translucent_red=0x7f080020;
        public static final int translucent_white=0x7f08001f;
        public static final int translucent_white_20=0x7f08001e;
        public static final int fentalin_blue=0x7f080015;
        public static final int fentalin_orange=0x7f080016;
        public static final int fentalin_pale_blue=0x7f080017;
        public static final int fentalin_pale_orange=0x7f080018;
        public static final int white=0x7f080001;
        public static final int xpale_gray=0x7f08000e;
        public static final int yellow=0x7f080008;
    }
    public static final class drawable {
        public static final int activities_22x22=0x7f020000;
        public static final int activities_rounded_22x22=0x7f020001;
        public static final int activities_transparent_22x22=0x7f020002;
        public static final int add=0x7f020003;
        public static final int add_2=0x7f020004;
        public static final int android_32x32=0x7f020005;
        public static final int android_market_icon=0x7f020006;
        public static final int android_sync=0x7f020007;
        public static final int app_icon=0x7f020008;
        public static final int blank_22x22=0x7f020009;
        public static final int blood_marker=0x7f02000a;
        public static final int blood_marker_22x22=0x7f02000b;
        public static final int book=0x7f02000c;
        public static final int btn_check_off=0x7f02000d;
        public static final int btn_check_on=0x7f02000e;
        public static final int btn_circle_disable=0x7f02000f;
        public static final int btn_circle_disable_focused=0x7f020010;
        public static final int btn_circle_normal=0x7f020011;
        public static final int btn_circle_pressed=0x7f020012;
        public static final int btn_circle_selected=0x7f020013;
        public static final int calendar=0x7f020014;
        public static final int calendar_preview=0x7f020015;
        public static final int calendar_preview_large=0x7f020016;
        public static final int chart1_preview=0x7f020017;
        public static final int chart2_preview=0x7f020018;
        public static final int chart3_preview=0x7f020019;
        public static final int chart4_preview=0x7f02001a;
        public static final int charts=0x7f02001b;
        public static final int charts_preview=0x7f02001c;
        public static final int clock=0x7f02001d;
        public static final int custom_field=0x7f02001e;
        public static final int custom_field_22x22=0x7f02001f;
        public static final int custom_field_unknown=0x7f020020;
        public static final int custom_field_unknown_22x22=0x7f020021;
        public static final int daily_calories_preview=0x7f020022;
        public static final int daily_calories_preview_large=0x7f020023;
        public static final int daily_summary=0x7f020024;
        public static final int diet=0x7f020025;
        public static final int diet1_preview=0x7f020026;
        public static final int diet2_preview=0x7f020027;
        public static final int diet3_preview=0x7f020028;
        public static final int diet4_preview=0x7f020029;
        public static final int diet_64x64=0x7f02002a;
        public static final int diet_goals=0x7f02002b;
        public static final int diet_plan=0x7f02002c;
        public static final int diet_summary=0x7f02002d;
        public static final int diet_summary_preview=0x7f02002e;
        public static final int diet_summary_preview_large=0x7f02002f;
        public static final int dishes=0x7f020030;
        public static final int down_22x22=0x7f020031;
        public static final int energy=0x7f020032;
        public static final int energy_22x22=0x7f020033;
        public static final int facebook=0x7f020034;
        public static final int facebook_icon=0x7f020035;
        public static final int favorites=0x7f020036;
        public static final int fb_login=0x7f020037;
        public static final int fb_login_button=0x7f020038;
        public static final int fb_login_down=0x7f020039;
        public static final int fb_logout=0x7f02003a;
        public static final int fb_logout_button=0x7f02003b;
        public static final int fb_logout_down=0x7f02003c;
        public static final int filter=0x7f02003d;
        public static final int fitness_tools_preview=0x7f02003e;
        public static final int foodgroups=0x7f02003f;
        public static final int goals=0x7f020040;
        public static final int google_map_marker_end=0x7f020041;
        public static final int google_map_marker_lap=0x7f020042;
        public static final int google_map_marker_lap_dot=0x7f020043;
        public static final int google_map_marker_start=0x7f020044;
        public static final int gps=0x7f020045;
        public static final int gps_22x22=0x7f020046;
        public static final int gps_64x64=0x7f020047;
        public static final int handango_logo=0x7f020048;
        public static final int health=0x7f020049;
        public static final int health_22x22=0x7f02004a;
        public static final int health_64x64=0x7f02004b;
        public static final int health_measures=0x7f02004c;
        public static final int health_measures_22x22=0x7f02004d;
        public static final int health_vitals=0x7f02004e;
        public static final int health_vitals_22x22=0x7f02004f;
        public static final int health_weight=0x7f020050;
        public static final int heart=0x7f020051;
        public static final int ic_dialog_menu_generic=0x7f020052;
        public static final int ic_dialog_time=0x7f020053;
        public static final int ic_menu_archive=0x7f020054;
        public static final int ic_menu_close_clear_cancel=0x7f020055;
        public static final int ic_menu_delete=0x7f020056;
        public static final int ic_menu_edit=0x7f020057;
        public static final int ic_menu_filter=0x7f020058;
        public static final int ic_menu_help=0x7f020059;
        public static final int ic_menu_info_details=0x7f02005a;
        public static final int ic_menu_search=0x7f02005b;
        public static final int ic_menu_star=0x7f02005c;
        public static final int icon=0x7f02005d;
        public static final int icon_caution_48x48=0x7f02005e;
        public static final int icon_error_48x48=0x7f02005f;
        public static final int icon_information_48x48=0x7f020060;
        public static final int icon_tip_48x48=0x7f020061;
        public static final int icon_warning_48x48=0x7f020062;
        public static final int journal=0x7f020063;
        public static final int legacy_food_groups=0x7f020064;
        public static final int legacy_food_groups_22x22=0x7f020065;
        public static final int lifestyle_100x100=0x7f020066;
        public static final int lifestyle_22x22=0x7f020067;
        public static final int lifestyle_splash=0x7f020068;
        public static final int logo_200x50=0x7f020069;
        public static final int meal=0x7f02006a;
        public static final int meal_22x22=0x7f02006b;
        public static final int meal_64x64=0x7f02006c;
        public static final int meal_description=0x7f02006d;
        public static final int meal_extra=0x7f02006e;
        public static final int meal_food_list=0x7f02006f;
        public static final int meal_summary=0x7f020070;
        public static final int minus=0x7f020071;
        public static final int most_recent_64x64=0x7f020072;
        public static final int muscle_chart_back_3=0x7f020073;
        public static final int muscle_chart_front_3=0x7f020074;
        public static final int my_food=0x7f020075;
        public static final int notes=0x7f020076;
        public static final int notes_22x22=0x7f020077;
        public static final int nutri_facts=0x7f020078;
        public static final int nutrient=0x7f020079;
        public static final int nutrient_22x22=0x7f02007a;
        public static final int ok_22x22=0x7f02007b;
        public static final int orange_bullet=0x7f02007c;
        public static final int password_preview=0x7f02007d;
        public static final int personal_best=0x7f02007e;
        public static final int personal_best_22x22=0x7f02007f;
        public static final int player_fastfwd=0x7f020080;
        public static final int player_fastrwd=0x7f020081;
        public static final int plus=0x7f020082;
        public static final int points=0x7f020083;
        public static final int points_22x22=0x7f020084;
        public static final int pushpin=0x7f020085;
        public static final int remove=0x7f020086;
        public static final int report_22x22=0x7f020087;
        public static final int results=0x7f020088;
        public static final int rounded_edittext=0x7f020089;
        public static final int rounded_note=0x7f02008a;
        public static final int rounded_nutrient_list=0x7f02008b;
        public static final int rounded_shadow=0x7f02008c;
        public static final int scale=0x7f02008d;
        public static final int scale_22x22=0x7f02008e;
        public static final int search=0x7f02008f;
        public static final int splash=0x7f020090;
        public static final int stat_lifestyle=0x7f020091;
        public static final int stat_sys_battery_0=0x7f020092;
        public static final int stat_sys_battery_10=0x7f020093;
        public static final int stat_sys_battery_100=0x7f020094;
        public static final int stat_sys_battery_20=0x7f020095;
        public static final int stat_sys_battery_40=0x7f020096;
        public static final int stat_sys_battery_60=0x7f020097;
        public static final int stat_sys_battery_80=0x7f020098;
        public static final int stat_sys_hrm=0x7f020099;
        public static final int tab_calendar=0x7f02009a;
        public static final int timepicker_down_disabled=0x7f02009b;
        public static final int timepicker_down_disabled_focused=0x7f02009c;
        public static final int timepicker_down_normal=0x7f02009d;
        public static final int timepicker_down_pressed=0x7f02009e;
        public static final int timepicker_down_selected=0x7f02009f;
        public static final int timepicker_input_disabled=0x7f0200a0;
        public static final int timepicker_input_normal=0x7f0200a1;
        public static final int timepicker_input_pressed=0x7f0200a2;
        public static final int timepicker_input_selected=0x7f0200a3;
        public static final int timepicker_up_disabled=0x7f0200a4;
        public static final int timepicker_up_disabled_focused=0x7f0200a5;
        public static final int timepicker_up_normal=0x7f0200a6;
        public static final int timepicker_up_pressed=0x7f0200a7;
        public static final int timepicker_up_selected=0x7f0200a8;
        public static final int today_32x32=0x7f0200a9;
        public static final int todo=0x7f0200aa;
        public static final int tools_64x64=0x7f0200ab;
        public static final int training_zones=0x7f0200ac;
        public static final int training_zones_preview=0x7f0200ad;
        public static final int up_22x22=0x7f0200ae;
        public static final int view_map=0x7f0200af;
        public static final int vodf3=0x7f0200b0;
        public static final int vodf3_64x64=0x7f0200b1;
        public static final int vodf_splash_300x200=0x7f0200b2;
        public static final int water=0x7f0200b3;
        public static final int water_22x22=0x7f0200b4;
        public static final int weight=0x7f0200b5;
        public static final int welcome_to_lifestyle=0x7f0200b6;
        public static final int wheel_bg=0x7f0200b7;
        public static final int wheel_val=0x7f0200b8;
        public static final int wifi=0x7f0200b9;
        public static final int wifi_22x22=0x7f0200ba;
        public static final int wizard_back=0x7f0200bb;
        public static final int wizard_finish=0x7f0200bc;
        public static final int wizard_next=0x7f0200bd;
        public static final int wizard_titlebar=0x7f0200be;
        public static final int wizard_vodf_hrm=0x7f0200bf;
        public static final int wizard_vodf_print=0x7f0200c0;
        public static final int wizard_vodf_profiles=0x7f0200c1;
        public static final int wkt_exercises=0x7f0200c2;
        public static final int wkt_exercises_22x22=0x7f0200c3;
        public static final int wkt_gear=0x7f0200c4;
        public static final int wkt_gear_22x22=0x7f0200c5;
        public static final int wkt_hrm=0x7f0200c6;
        public static final int wkt_hrm_22x22=0x7f0200c7;
        public static final int wkt_lap_interval=0x7f0200c8;
        public static final int wkt_lap_interval_22x22=0x7f0200c9;
        public static final int wkt_location=0x7f0200ca;
        public static final int wkt_location_22x22=0x7f0200cb;
        public static final int wkt_route=0x7f0200cc;
        public static final int wkt_route_22x22=0x7f0200cd;
        public static final int wkt_summary=0x7f0200ce;
        public static final int wkt_summary_16x16=0x7f0200cf;
        public static final int wkt_summary_22x22=0x7f0200d0;
        public static final int workout=0x7f0200d1;
        public static final int workout_22x22=0x7f0200d2;
        public static final int workout_grayed=0x7f0200d3;
        public static final int workouts_64x64=0x7f0200d4;
    }
    public static final class id {
        public static final int Button01=0x7f090028;
        public static final int Button02=0x7f09002a;
        public static final int LinearLayout01=0x7f090027;
        public static final int OtherDatePickers_DoneButton=0x7f09015e;
        public static final int OtherDatePickers_PickersLayout=0x7f09015d;
        public static final int Sugars=0x7f09004a;
        public static final int TextView01=0x7f090029;
        public static final int about_eating=0x7f09006f;
        public static final int about_exercising=0x7f090070;
        public static final int action_button=0x7f09005b;
        public static final int activity_level=0x7f090108;
        public static final int activity_name=0x7f0900a0;
        public static final int activity_type_spinner=0x7f0900a1;
        public static final int addButton=0x7f0900d7;
        public static final int addGear=0x7f0901a6;
        public static final int add_health=0x7f090179;
        public static final int add_meal=0x7f090172;
        public static final int add_workout=0x7f090175;
        public static final int altitude=0x7f0900f8;
        public static final int altitude2=0x7f0900f9;
        public static final int altitudeHeader=0x7f0900f6;
        public static final int altitudeHeader2=0x7f0900f7;
        public static final int americanUnits=0x7f090198;
        public static final int amount=0x7f090020;
        public static final int amount_fraction=0x7f0900dc;
        public static final int amount_integer=0x7f0900db;
        public static final int amount_unit=0x7f0900dd;
        public static final int as_of_today=0x7f09006e;
        public static final int auto_connect=0x7f090025;
        public static final int avgSpeed=0x7f0900f2;
        public static final int avgSpeedHeader=0x7f0900f0;
        public static final int avgSpeedUnit=0x7f0900f1;
        public static final int backToBack=0x7f0900c1;
        public static final int battery_level=0x7f090111;
        public static final int birthYear=0x7f090194;
        public static final int bottomRightText=0x7f090056;
        public static final int bottomRow=0x7f090054;
        public static final int bottomText=0x7f090055;
        public static final int bt_button_scan=0x7f090026;
        public static final int bt_title_new_devices=0x7f090023;
        public static final int cal_from_fat=0x7f09013e;
        public static final int calcium=0x7f09004c;
        public static final int calcium_dv=0x7f090157;
        public static final int calcium_layout=0x7f090156;
        public static final int calculate=0x7f09003b;
        public static final int calendar=0x7f09001c;
        public static final int calories=0x7f09013c;
        public static final int caloriesBtn=0x7f09019a;
        public static final int calories_label=0x7f09013b;
        public static final int cancelButton=0x7f09001b;
        public static final int cancel_button=0x7f0900ac;
        public static final int carbs_label=0x7f09007b;
        public static final int carbs_percent=0x7f09007c;
        public static final int carbs_percent_bar=0x7f09007d;
        public static final int carbs_value=0x7f0900a8;
        public static final int category=0x7f090038;
        public static final int checkbox_image=0x7f09001f;
        public static final int cholesterol=0x7f090045;
        public static final int cholesterol_dv=0x7f090148;
        public static final int cholesterol_layout=0x7f090147;
        public static final int colorBtn=0x7f0900a3;
        public static final int cooldownText=0x7f0901b3;
        public static final int currSpeed=0x7f0900f5;
        public static final int currSpeedHeader=0x7f0900f3;
        public static final int currSpeedUnit=0x7f0900f4;
        public static final int customFieldName=0x7f090062;
        public static final int customFieldName1=0x7f09002f;
        public static final int customFieldName2=0x7f090000;
        public static final int customFieldName3=0x7f090001;
        public static final int customFieldName4=0x7f090002;
        public static final int customFieldText1=0x7f090030;
        public static final int customFieldText2=0x7f090033;
        public static final int customFieldText3=0x7f090035;
        public static final int customFieldText4=0x7f090037;
        public static final int customFieldValue=0x7f090063;
        public static final int customFieldValue1=0x7f090031;
        public static final int customFieldValue2=0x7f090003;
        public static final int customFieldValue3=0x7f090004;
        public static final int customFieldValue4=0x7f090005;
        public static final int custom_field1=0x7f09002e;
        public static final int custom_field2=0x7f090032;
        public static final int custom_field3=0x7f090034;
        public static final int custom_field4=0x7f090036;
        public static final int custom_list_layout=0x7f09004f;
        public static final int daily_calories=0x7f090093;
        public static final int daily_meal=0x7f09005a;
        public static final int dairy=0x7f09012c;
        public static final int date_picker=0x7f090065;
        public static final int description=0x7f09017f;
        public static final int diet=0x7f090173;
        public static final int diet_duration_summary=0x7f09008a;
        public static final int diet_end_date=0x7f09008f;
        public static final int diet_label=0x7f090174;
        public static final int diet_plan_description=0x7f09007a;
        public static final int diet_plan_spinner=0x7f090079;
        public static final int diet_start_date=0x7f09008d;
        public static final int dieting_goal=0x7f090094;
        public static final int digit1=0x7f09015f;
        public static final int digit2=0x7f090160;
        public static final int digit3=0x7f090161;
        public static final int digit4=0x7f090162;
        public static final int dish_action=0x7f090125;
        public static final int dish_name=0x7f090124;
        public static final int distance=0x7f0900a4;
        public static final int distanceHeader=0x7f0900ee;
        public static final int distanceUnit=0x7f0900ef;
        public static final int distance_spinner=0x7f0900a5;
        public static final int dontShowAgain=0x7f09012e;
        public static final int duration=0x7f090091;
        public static final int durationHeader=0x7f0900ed;
        public static final int duration_to_select=0x7f090090;
        public static final int duration_unit=0x7f090092;
        public static final int dv=0x7f09013a;
        public static final int edit_custom_plan=0x7f090084;
        public static final int edit_quantity=0x7f0900df;
        public static final int end_date_to_select=0x7f09008e;
        public static final int energy=0x7f09003a;
        public static final int energy_from_fat_label=0x7f09013d;
        public static final int energy_label=0x7f090128;
        public static final int energy_pct=0x7f090089;
        public static final int energy_summary=0x7f0900d8;
        public static final int equipment=0x7f0900c4;
        public static final int facebook_login=0x7f0900cf;
        public static final int facebook_publish=0x7f0900d1;
        public static final int fat=0x7f09012d;
        public static final int fat_label=0x7f090081;
        public static final int fat_percent=0x7f090082;
        public static final int fat_percent_bar=0x7f090083;
        public static final int fat_value=0x7f0900aa;
        public static final int fb_post=0x7f0900d4;
        public static final int fb_text=0x7f0900d2;
        public static final int female=0x7f090192;
        public static final int fiber=0x7f090049;
        public static final int fiber_dv=0x7f090150;
        public static final int fiber_layout=0x7f09014f;
        public static final int foodDescription=0x7f0900d5;
        public static final int food_amount=0x7f0900d6;
        public static final int food_browser=0x7f090139;
        public static final int fruit=0x7f09012a;
        public static final int gallery=0x7f090168;
        public static final int gearList=0x7f0901a7;
        public static final int gearName1=0x7f0901a8;
        public static final int gearText1=0x7f0901a9;
        public static final int gearType=0x7f0900b3;
        public static final int get_info=0x7f090072;
        public static final int googleMap=0x7f09011e;
        public static final int gps=0x7f090177;
        public static final int gpsDone=0x7f0900e5;
        public static final int gpsHeading=0x7f0900fb;
        public static final int gpsHeadingHeader=0x7f0900fa;
        public static final int gpsLap=0x7f0900e8;
        public static final int gpsLat=0x7f0900eb;
        public static final int gpsLon=0x7f0900ec;
        public static final int gpsNoPosition=0x7f0900e9;
        public static final int gpsNotRecording=0x7f0900e3;
        public static final int gpsPosition=0x7f0900ea;
        public static final int gpsRecording=0x7f0900e6;
        public static final int gpsShowMap=0x7f0900fd;
        public static final int gpsStart=0x7f0900e4;
        public static final int gpsStop=0x7f0900e7;
        public static final int gps_label=0x7f090178;
        public static final int grace_period=0x7f090169;
        public static final int healthButtonDate=0x7f0900fe;
        public static final int healthButtonMood=0x7f090104;
        public static final int healthButtonSleepQuality=0x7f090102;
        public static final int healthButtonSleepTime=0x7f090103;
        public static final int healthButtonTime=0x7f0900ff;
        public static final int healthTextBodyFat=0x7f090101;
        public static final int healthTextBpDiastolic=0x7f090106;
        public static final int healthTextBpSystolic=0x7f090105;
        public static final int healthTextHeartRate=0x7f090107;
        public static final int healthTextWeight=0x7f090100;
        public static final int health_label=0x7f09017a;
        public static final int heart=0x7f0900fc;
        public static final int height=0x7f090197;
        public static final int heightLabel=0x7f090196;
        public static final int hostText=0x7f09016e;
        public static final int hours=0x7f09009b;
        public static final int howTo=0x7f09011a;
        public static final int how_to=0x7f0900de;
        public static final int hr=0x7f09010f;
        public static final int hrmDone=0x7f09010b;
        public static final int hrmLap=0x7f09010e;
        public static final int hrmNotRecording=0x7f090109;
        public static final int hrmRecording=0x7f09010c;
        public static final int hrmStart=0x7f09010a;
        public static final int hrmStop=0x7f09010d;
        public static final int iconPicker=0x7f0900a2;
        public static final int image=0x7f09001d;
        public static final int image2=0x7f09005d;
        public static final int in_pct=0x7f090112;
        public static final int indent=0x7f09003c;
        public static final int initialDate=0x7f0900b4;
        public static final int initialUsage=0x7f0900b5;
        public static final int initial_weight=0x7f090097;
        public static final int initial_weight_unit=0x7f090098;
        public static final int iron=0x7f09004d;
        public static final int iron_dv=0x7f090159;
        public static final int iron_layout=0x7f090158;
        public static final int items_list=0x7f09016d;
        public static final int journaltextview=0x7f090116;
        public static final int kjBtn=0x7f09019b;
        public static final int lapAvgHR=0x7f0900cd;
        public static final int lapDistance=0x7f090119;
        public static final int lapDistanceMark=0x7f09011d;
        public static final int lapDuration=0x7f0900cc;
        public static final int lapManual=0x7f090117;
        public static final int lapPosition=0x7f090118;
        public static final int layout_root=0x7f09002b;
        public static final int left_text=0x7f090114;
        public static final int lifespan=0x7f0900b7;
        public static final int lifespanUnit=0x7f0900b8;
        public static final int line0=0x7f090180;
        public static final int line1=0x7f090181;
        public static final int line2=0x7f090182;
        public static final int line3=0x7f090183;
        public static final int line4=0x7f090184;
        public static final int line5=0x7f090185;
        public static final int line6=0x7f090186;
        public static final int line7=0x7f090187;
        public static final int line8=0x7f090188;
        public static final int line9=0x7f090189;
        public static final int list=0x7f090076;
        public static final int listLayout=0x7f090133;
        public static final int locationButton=0x7f0901b1;
        public static final int login=0x7f0900d0;
        public static final int logo=0x7f090164;
        public static final int logout=0x7f0900d3;
        public static final int main_layout=0x7f09005c;
        public static final int male=0x7f090193;
        public static final int max=0x7f090078;
        public static final int maxHR=0x7f0900c9;
        public static final int max_label=0x7f090075;
        public static final int max_weight=0x7f0900b1;
        public static final int mealDateButton=0x7f09011f;
        public static final int mealItemListView=0x7f090123;
        public static final int mealTimeButton=0x7f090120;
        public static final int mealTypeButton=0x7f090121;
        public static final int meal_label=0x7f090085;
        public static final int meal_pct=0x7f0900bb;
        public static final int meal_time=0x7f0900ba;
        public static final int meal_type=0x7f0900b9;
        public static final int metricUnits=0x7f090199;
        public static final int midRightText=0x7f090059;
        public static final int midRow=0x7f090057;
        public static final int midText=0x7f090058;
        public static final int min=0x7f090077;
        public static final int minHR=0x7f0900cb;
        public static final int min_label=0x7f090074;
        public static final int minus=0x7f090138;
        public static final int minusFive=0x7f090068;
        public static final int minusOne=0x7f090067;
        public static final int minutes=0x7f09009d;
        public static final int mono_fat=0x7f090044;
        public static final int mono_fat_dv=0x7f090146;
        public static final int mono_fat_layout=0x7f090145;
        public static final int muscleChartImage=0x7f090134;
        public static final int muscle_group=0x7f0900b2;
        public static final int noteText=0x7f090135;
        public static final int name=0x7f09001e;
        public static final int new_devices=0x7f090024;
        public static final int next=0x7f090017;
        public static final int no_diet_goal=0x7f09006c;
        public static final int note=0x7f0900a7;
        public static final int number=0x7f090137;
        public static final int numberOfSets=0x7f0900bd;
        public static final int nutrient_label=0x7f090073;
        public static final int nutrient_list=0x7f0900d9;
        public static final int nutrients_list=0x7f09003e;
        public static final int nutrition_facts_btn=0x7f0900da;
        public static final int okButton=0x7f09015c;
        public static final int ok_button=0x7f0900ab;
        public static final int pace_spinner=0x7f0900a6;
        public static final int paired_devices=0x7f090022;
        public static final int pct=0x7f090110;
        public static final int pct_label=0x7f090087;
        public static final int phosphorus=0x7f09004e;
        public static final int phosphorus_dv=0x7f09015b;
        public static final int phosphorus_layout=0x7f09015a;
        public static final int plus=0x7f090136;
        public static final int plusFive=0x7f090069;
        public static final int plusOne=0x7f09006a;
        public static final int poly_fat=0x7f090043;
        public static final int poly_fat_dv=0x7f090144;
        public static final int poly_fat_layout=0x7f090143;
        public static final int portText=0x7f09016f;
        public static final int potassium=0x7f090047;
        public static final int potassium_dv=0x7f09014c;
        public static final int potassium_layout=0x7f09014b;
        public static final int press_menu=0x7f09017d;
        public static final int previous=0x7f090018;
        public static final int prot_label=0x7f09007e;
        public static final int prot_percent=0x7f09007f;
        public static final int prot_percent_bar=0x7f090080;
        public static final int prot_value=0x7f0900a9;
        public static final int protein=0x7f09004b;
        public static final int protein_dv=0x7f090155;
        public static final int protein_layout=0x7f090154;
        public static final int purge=0x7f09016a;
        public static final int recovery=0x7f0900ca;
        public static final int removeCustomField=0x7f090064;
        public static final int removeCustomField2=0x7f090006;
        public static final int removeCustomField3=0x7f090007;
        public static final int removeCustomField4=0x7f090008;
        public static final int rep=0x7f0900c8;
        public static final int rest=0x7f0900c2;
        public static final int result=0x7f09016c;
        public static final int results=0x7f09006d;
        public static final int right_text=0x7f090115;
        public static final int root=0x7f0900bc;
        public static final int rpe=0x7f0900c3;
        public static final int sat_fat=0x7f090042;
        public static final int sat_fat_dv=0x7f090142;
        public static final int sat_fat_layout=0x7f090141;
        public static final int saveButton=0x7f09001a;
        public static final int search=0x7f09016b;
        public static final int seconds=0x7f09009f;
        public static final int separator1=0x7f09009c;
        public static final int separator2=0x7f09009e;
        public static final int serving_name=0x7f0900ad;
        public static final int serving_size=0x7f0900ae;
        public static final int servings_how_to=0x7f090126;
        public static final int set=0x7f090163;
        public static final int set1=0x7f0900c0;
        public static final int setId=0x7f0900c6;
        public static final int setLapDistance=0x7f09011c;
        public static final int setLapPosition=0x7f09011b;
        public static final int set_diet_goals=0x7f09006b;
        public static final int sets=0x7f0900bf;
        public static final int showAllExercises=0x7f090130;
        public static final int showCustomExercises=0x7f090131;
        public static final int showEachSet=0x7f0900be;
        public static final int showHRM=0x7f0901b0;
        public static final int showHrm=0x7f090113;
        public static final int showMuscleChart=0x7f090132;
        public static final int showPct=0x7f09018a;
        public static final int showTrainingZones=0x7f0901af;
        public static final int show_pct=0x7f09003f;
        public static final int show_pct_dv_button=0x7f0900e2;
        public static final int show_weight_btn=0x7f0900e1;
        public static final int sodium=0x7f090046;
        public static final int sodium_dv=0x7f09014a;
        public static final int sodium_layout=0x7f090149;
        public static final int starch=0x7f090129;
        public static final int start_date_to_select=0x7f09008c;
        public static final int start_date_today=0x7f09008b;
        public static final int status=0x7f09018c;
        public static final int sugars=0x7f090152;
        public static final int sugars_dv=0x7f090153;
        public static final int sugars_layout=0x7f090151;
        public static final int sync=0x7f09017b;
        public static final int syncButton=0x7f090170;
        public static final int syncOnStartup=0x7f090171;
        public static final int sync_label=0x7f09017c;
        public static final int tap_to_open=0x7f09018d;
        public static final int target_weight=0x7f090099;
        public static final int target_weight_unit=0x7f09009a;
        public static final int text=0x7f0900ce;
        public static final int text0=0x7f09005e;
        public static final int text1=0x7f09005f;
        public static final int text2=0x7f090060;
        public static final int text3=0x7f090061;
        public static final int time=0x7f090088;
        public static final int time_label=0x7f090086;
        public static final int time_picker=0x7f090066;
        public static final int title=0x7f090050;
        public static final int title_paired_devices=0x7f090021;
        public static final int today=0x7f090019;
        public static final int toolbar=0x7f09012f;
        public static final int toolbarCustomFieldsButton=0x7f090015;
        public static final int toolbarDistanceButton=0x7f09000f;
        public static final int toolbarDurationButton=0x7f09000e;
        public static final int toolbarExercisesButton=0x7f090012;
        public static final int toolbarFoodListButton=0x7f09000b;
        public static final int toolbarGearButton=0x7f090014;
        public static final int toolbarHrmButton=0x7f090013;
        public static final int toolbarIntervalsButton=0x7f090010;
        public static final int toolbarLocationButton=0x7f090011;
        public static final int toolbarMealExtraButton=0x7f09000d;
        public static final int toolbarMeasuresButton=0x7f09000a;
        public static final int toolbarNoteButton=0x7f090016;
        public static final int toolbarSummaryButton=0x7f09000c;
        public static final int toolbarWeightButton=0x7f090009;
        public static final int topRightText=0x7f090053;
        public static final int topRow=0x7f090051;
        public static final int topText=0x7f090052;
        public static final int total_calories=0x7f090122;
        public static final int total_carbs=0x7f090048;
        public static final int total_carbs_dv=0x7f09014e;
        public static final int total_carbs_layout=0x7f09014d;
        public static final int total_fat=0x7f090040;
        public static final int total_fat_dv=0x7f090140;
        public static final int total_fat_layout=0x7f09013f;
        public static final int total_fat_unit=0x7f090041;
        public static final int tracking_goal=0x7f090095;
        public static final int turn_wifi_on=0x7f09002c;
        public static final int unit=0x7f090039;
        public static final int unit_label=0x7f0900e0;
        public static final int unit_spinner=0x7f0900b0;
        public static final int upgrade_pro=0x7f090167;
        public static final int upgrade_regular=0x7f090166;
        public static final int upgrade_text=0x7f090165;
        public static final int usageUnits=0x7f0900b6;
        public static final int use5Incr=0x7f09018b;
        public static final int usePct=0x7f0900c5;
        public static final int use_1_serving=0x7f0900af;
        public static final int value=0x7f09003d;
        public static final int veggies=0x7f09012b;
        public static final int viewMap=0x7f09019d;
        public static final int warmupText=0x7f0901b2;
        public static final int water=0x7f090127;
        public static final int weight=0x7f0900c7;
        public static final int weightLabel=0x7f090195;
        public static final int weight_range=0x7f090096;
        public static final int whatToDo=0x7f09018f;
        public static final int what_to_do=0x7f090071;
        public static final int widget30=0x7f09002d;
        public static final int wizardBack=0x7f09018e;
        public static final int wizardFinish=0x7f090191;
        public static final int wizardNext=0x7f090190;
        public static final int workoutActivity=0x7f0901b7;
        public static final int workoutAvgHR=0x7f0901aa;
        public static final int workoutButtonCourse=0x7f09019c;
        public static final int workoutButtonDistanceUnit=0x7f09019f;
        public static final int workoutButtonHumidity=0x7f0901a5;
        public static final int workoutButtonPace=0x7f0901a0;
        public static final int workoutButtonWeather=0x7f0901a2;
        public static final int workoutButtonWind=0x7f0901a4;
        public static final int workoutCalories=0x7f0901bb;
        public static final int workoutDate=0x7f0901b8;
        public static final int workoutDuration=0x7f0901ba;
        public static final int workoutEnergy=0x7f0901bd;
        public static final int workoutExertion=0x7f0901be;
        public static final int workoutFat=0x7f0901bc;
        public static final int workoutMaxHR=0x7f0901ab;
        public static final int workoutMinHR=0x7f0901ac;
        public static final int workoutRating=0x7f0901bf;
        public static final int workoutTextAscent=0x7f0901a1;
        public static final int workoutTextDistance=0x7f09019e;
        public static final int workoutTextTemp=0x7f0901a3;
        public static final int workoutTime=0x7f0901b9;
        public static final int workoutType=0x7f0901c0;
        public static final int workoutZone=0x7f0901ad;
        public static final int workoutZonePct=0x7f0901ae;
        public static final int workout_label=0x7f090176;
        public static final int wsAddButton=0x7f0901b4;
        public static final int wsListView=0x7f0901b6;
        public static final int wsSwitch=0x7f0901b5;
        public static final int zone=0x7f09017e;
    }
    public static final class layout {
        public static final int activity_filter_item=0x7f030000;
        public static final int add_dish=0x7f030001;
        public static final int alertdialog_list_item=0x7f030002;
        public static final int alertdialog_list_item_with_image=0x7f030003;
        public static final int bt_device_list=0x7f030004;
        public static final int bt_device_name=0x7f030005;
        public static final int calendar=0x7f030006;
        public static final int charts=0x7f030007;
        public static final int check_wifi=0x7f030008;
        public static final int custom_fields=0x7f030009;
        public static final int custom_food=0x7f03000a;
        public static final int custom_food_nutrient_item=0x7f03000b;
        public static final int custom_food_nutrients=0x7f03000c;
        public static final int custom_food_nutrients_2=0x7f03000d;
        public static final int custom_list=0x7f03000e;
        public static final int custom_list_item=0x7f03000f;
        public static final int custom_list_item_2=0x7f030010;
        public static final int custom_list_item_2_with_image=0x7f030011;
        public static final int custom_list_item_3=0x7f030012;
        public static final int custom_list_item_action=0x7f030013;
        public static final int custom_list_item_with_image=0x7f030014;
        public static final int custom_report_item=0x7f030015;
        public static final int customfieldentry=0x7f030016;
        public static final int date_time_picker=0x7f030017;
        public static final int delta_weight_buttons=0x7f030018;
        public static final int diet_goals=0x7f030019;
        public static final int diet_nutrients=0x7f03001a;
        public static final int diet_nutrients_line_item=0x7f03001b;
        public static final int diet_plan=0x7f03001c;
        public static final int diet_schedule=0x7f03001d;
        public static final int diet_schedule_line_item=0x7f03001e;
        public static final int diet_wizard_duration=0x7f03001f;
        public static final int diet_wizard_goals=0x7f030020;
        public static final int diet_wizard_plan=0x7f030021;
        public static final int diet_wizard_weight_goal=0x7f030022;
        public static final int duration_picker=0x7f030023;
        public static final int edit_activity=0x7f030024;
        public static final int edit_course=0x7f030025;
        public static final int edit_diet_plan=0x7f030026;
        public static final int edit_dish=0x7f030027;
        public static final int edit_exercise=0x7f030028;
        public static final int edit_gear=0x7f030029;
        public static final int edit_meal_schedule=0x7f03002a;
        public static final int edit_typed_name=0x7f03002b;
        public static final int edit_workout_exercise=0x7f03002c;
        public static final int edit_workout_exercise_item=0x7f03002d;
        public static final int edit_workout_interval=0x7f03002e;
        public static final int edit_workout_lap=0x7f03002f;
        public static final int fatal_error=0x7f030030;
        public static final int fb_main=0x7f030031;
        public static final int food_amount=0x7f030032;
        public static final int food_amount_selector=0x7f030033;
        public static final int food_browser_nutrient_list=0x7f030034;
        public static final int gps=0x7f030035;
        public static final int gps_preferences=0x7f030036;
        public static final int health_markers=0x7f030037;
        public static final int health_markers_item=0x7f030038;
        public static final int health_measurements=0x7f030039;
        public static final int health_measurements_item=0x7f03003a;
        public static final int health_vitals=0x7f03003b;
        public static final int hrm=0x7f03003c;
        public static final int hrm_preferences=0x7f03003d;
        public static final int journal_group_item=0x7f03003e;
        public static final int journal_line_item=0x7f03003f;
        public static final int journalrow=0x7f030040;
        public static final int laps_preferences=0x7f030041;
        public static final int map=0x7f030042;
        public static final int meal_date_type=0x7f030043;
        public static final int meal_date_type_copy=0x7f030044;
        public static final int meal_item_list=0x7f030045;
        public static final int meal_servings=0x7f030046;
        public static final int meal_summary=0x7f030047;
        public static final int message_box=0x7f030048;
        public static final int muscle_chart=0x7f030049;
        public static final int notetable=0x7f03004a;
        public static final int number_picker=0x7f03004b;
        public static final int number_picker_dialog=0x7f03004c;
        public static final int nutrient_list_item=0x7f03004d;
        public static final int nutrition_facts=0x7f03004e;
        public static final int ok_cancel=0x7f03004f;
        public static final int otherdatepickers=0x7f030050;
        public static final int password=0x7f030051;
        public static final int preferences=0x7f030052;
        public static final int purchase=0x7f030053;
        public static final int purge_data=0x7f030054;
        public static final int search_food=0x7f030055;
        public static final int show_hrm_preferences=0x7f030056;
        public static final int spinner_dropdown_item=0x7f030057;
        public static final int sync=0x7f030058;
        public static final int tabhost=0x7f030059;
        public static final int tabs=0x7f03005a;
        public static final int today=0x7f03005b;
        public static final int training_zone_line_item=0x7f03005c;
        public static final int training_zones=0x7f03005d;
        public static final int widget=0x7f03005e;
        public static final int wizard_bar=0x7f03005f;
        public static final int wizard_features=0x7f030060;
        public static final int wizard_personal_info=0x7f030061;
        public static final int wizard_sync=0x7f030062;
        public static final int wizard_units=0x7f030063;
        public static final int wizard_vodf=0x7f030064;
        public static final int wizard_welcome=0x7f030065;
        public static final int workout_course=0x7f030066;
        public static final int workout_gear=0x7f030067;
        public static final int workout_gear_old=0x7f030068;
        public static final int workout_hrm=0x7f030069;
        public static final int workout_location=0x7f03006a;
        public static final int workout_set_list=0x7f03006b;
        public static final int workout_summary=0x7f03006c;
    }
    public static final class plurals {
        public static final int entries=0x7f0a0002;
        public static final int points=0x7f0a0003;
        public static final int sets=0x7f0a0000;
        public static final int workouts=0x7f0a0001;
    }
    public static final class raw {
        public static final int beep_lap=0x7f050000;
        public static final int diet_nutrients=0x7f050001;
        public static final int diet_schedule=0x7f050002;
        public static final int infbeg=0x7f050003;
        public static final int infend=0x7f050004;
        public static final int vda_food_db5=0x7f050005;
    }
    public static final class string {
        public static final int Abort=0x7f060055;
        public static final int Activity_Filter=0x7f06007b;
        public static final int Add_Exercise=0x7f0600e3;
        public static final int Add_Food=0x7f06003c;
        public static final int Add_Interval=0x7f0600ab;
        public static final int Add_Lap=0x7f0600aa;
        public static final int Android_Market=0x7f06000a;
        public static final int Ascent=0x7f0600cd;
        public static final int Avg=0x7f0600da;
        public static final int BASE64_PUBLIC_KEY=0x7f060008;
        public static final int Backup=0x7f060081;
        public static final int Blood_Pressure=0x7f0600a0;
        public static final int Blood_markers=0x7f0600a3;
        public static final int Body_Fat=0x7f06009c;
        public static final int Body_measurements=0x7f0600a2;
        public static final int Browse_Food=0x7f060041;
        public static final int Calendar=0x7f060068;
        public static final int Calories=0x7f060099;
        public static final int Cancel=0x7f060053;
        public static final int Chart=0x7f060069;
        public static final int Charts=0x7f06006a;
        public static final int Clear=0x7f06001b;
        public static final int Connect=0x7f06017d;
        public static final int Connected=0x7f06017f;
        public static final int Connecting_please_wait=0x7f060180;
        public static final int Cooldown=0x7f0600d5;
        public static final int Copy_All_Meals=0x7f0600ff;
        public static final int Copy_All_Workouts=0x7f060100;
        public static final int Copy_Day=0x7f0600fc;
        public static final int Course=0x7f0600b5;
        public static final int Create_Food=0x7f060042;
        public static final int Custom_Fields=0x7f0600c3;
        public static final int Custom_Food=0x7f060095;
        public static final int Delete_All_Meals=0x7f060101;
        public static final int Delete_All_Workouts=0x7f060102;
        public static final int Delete_Dish=0x7f06010c;
        public static final int Delete_Exercise=0x7f0600e5;
        public static final int Delete_Health_Record=0x7f06010f;
        public static final int Delete_Meal=0x7f06010d;
        public static final int Delete_Workout=0x7f06010e;
        public static final int Delete_title=0x7f0600c2;
        public static final int Discard=0x7f060054;
        public static final int Disconnect=0x7f06017e;
        public static final int Dish=0x7f060030;
        public static final int Distance=0x7f0600c9;
        public static final int Distance_Unit=0x7f0600bc;
        public static final int Done=0x7f060051;
        public static final int Duration=0x7f0600a6;
        public static final int Edit=0x7f060109;
        public static final int Edit_Exercise=0x7f0600e4;
        public static final int Energy=0x7f0600ba;
        public static final int Enter_valid_serving=0x7f06002c;
        public static final int Exercise=0x7f06005c;
        public static final int Exercises=0x7f06005b;
        public static final int Exertion=0x7f0600b9;
        public static final int Fitness_Tools=0x7f060070;
        public static final int From=0x7f060086;
        public static final int From_Start_of_Diet=0x7f060088;
        public static final int GPS_Recording=0x7f060084;
        public static final int HR_avg=0x7f0600b0;
        public static final int HR_max=0x7f0600b1;
        public static final int HR_reco=0x7f0600b2;
        public static final int Health_Record=0x7f060159;
        public static final int Heart_Rate=0x7f0600a1;
        public static final int Heart_Rate_Monitor=0x7f060083;
        public static final int High_carbs=0x7f060047;
        public static final int High_fat=0x7f060049;
        public static final int High_protein=0x7f060048;
        public static final int Humidity=0x7f0600c1;
        public static final int Ignore=0x7f060057;
        public static final int Interval=0x7f06005f;
        public static final int Intervals=0x7f06005e;
        public static final int Journal=0x7f060067;
        public static final int Kilojoules=0x7f06009a;
        public static final int Lap=0x7f060062;
        public static final int Lap_Position=0x7f060125;
        public static final int Lap_position_set=0x7f060126;
        public static final int Laps=0x7f060061;
        public static final int Location=0x7f0600d4;
        public static final int Low_carbs=0x7f06004a;
        public static final int Low_protein=0x7f06004b;
        public static final int Manual=0x7f060064;
        public static final int Max=0x7f0600d9;
        public static final int Meal=0x7f06008a;
        public static final int Meal_Custom_Fields=0x7f06008e;
        public static final int Meal_Food_List=0x7f06008b;
        public static final int Meal_Item=0x7f060092;
        public static final int Meal_Items=0x7f060091;
        public static final int Meal_Notes=0x7f06008f;
        public static final int Meal_Servings=0x7f06008c;
        public static final int Meal_Summary=0x7f06008d;
        public static final int Meal_Type=0x7f060090;
        public static final int Min=0x7f0600d8;
        public static final int Min_Max=0x7f0600d7;
        public static final int Mood=0x7f06009d;
        public static final int More=0x7f060079;
        public static final int My_Dishes=0x7f06003e;
        public static final int My_Favorites=0x7f06003d;
        public static final int My_Food=0x7f06003f;
        public static final int No=0x7f060004;
        public static final int No_Category=0x7f06004e;
        public static final int No_rest=0x7f0600ae;
        public static final int None=0x7f060015;
        public static final int Not_specified=0x7f060014;
        public static final int OK=0x7f060052;
        public static final int Other=0x7f060018;
        public static final int Pace=0x7f0600be;
        public static final int Pace_Unit=0x7f0600bd;
        public static final int Period=0x7f060071;
        public static final int Personal_Best=0x7f06007c;
        public static final int Position=0x7f060065;
        public static final int Purge=0x7f060080;
        public static final int Rating=0x7f0600bb;
        public static final int Recovery=0x7f0600a7;
        public static final int Remove=0x7f06010a;
        public static final int Remove_Gear=0x7f06004f;
        public static final int Report=0x7f06006b;
        public static final int Restore=0x7f060082;
        public static final int Retry=0x7f060056;
        public static final int SD_card_required=0x7f060177;
        public static final int Satellite=0x7f060078;
        public static final int Save=0x7f060059;
        public static final int Scratch=0x7f06006c;
        public static final int Search_Food=0x7f060040;
        public static final int Search_Notes=0x7f06007f;
        public static final int Searching=0x7f06003b;
        public static final int Secure_ANDROID_ID=0x7f060009;
        public static final int Select=0x7f06010b;
        public static final int Select_Dish=0x7f06002d;
        public static final int Select_to_view_in=0x7f060085;
        public static final int Serving=0x7f06004d;
        public static final int Set=0x7f060058;
        public static final int Settings=0x7f06006e;
        public static final int Share=0x7f06005a;
        public static final int Show_Hrm=0x7f0600fe;
        public static final int Show_Map=0x7f0600fd;
        public static final int Sleep=0x7f06009f;
        public static final int Split=0x7f0600af;
        public static final int Street=0x7f060077;
        public static final int Temp=0x7f0600d3;
        public static final int Time=0x7f06009e;
        public static final int To=0x7f060087;
        public static final int Today=0x7f060066;
        public static final int Tools=0x7f06006f;
        public static final int Training_Zones=0x7f06007d;
        public static final int Type=0x7f0600b8;
        public static final int Unknown=0x7f060017;
        public static final int Unscratch=0x7f06006d;
        public static final int Untrackable=0x7f060019;
        public static final int Upgrade_Now=0x7f06001f;
        public static final int Values=0x7f06001c;
        public static final int FentaLin=0x7f060006;
        public static final int View=0x7f060076;
        public static final int WARNING=0x7f060072;
        public static final int Warm_up=0x7f0600d6;
        public static final int Water=0x7f06004c;
        public static final int Weather=0x7f0600bf;
        public static final int Weight=0x7f06009b;
        public static final int WiFi=0x7f06001d;
        public static final int Wind=0x7f0600c0;
        public static final int Workout=0x7f0600a5;
        public static final int Workout_Gear=0x7f06007e;
        public static final int Yes=0x7f060003;
        public static final int Zone=0x7f0600db;
        public static final int activities_are_filtered=0x7f060147;
        public static final int activity=0x7f0600b3;
        public static final int add_exercise_tip=0x7f06013e;
        public static final int add_gear_tip=0x7f060140;
        public static final int add_interval_tip=0x7f06013f;
        public static final int add_item=0x7f0600f4;
        public static final int add_item_here=0x7f0600f8;
        public static final int app_name=0x7f060001;
        public static final int ascent=0x7f0600cc;
        public static final int avg_heart_rate=0x7f0600c4;
        public static final int backup_error=0x7f060130;
        public static final int blood_pressure_value=0x7f0600b7;
        public static final int bmr_fudge_factor=0x7f0601a5;
        public static final int bt_button_scan=0x7f060187;
        public static final int bt_none_found=0x7f060184;
        public static final int bt_none_paired=0x7f060183;
        public static final int bt_not_avail_for_hrm=0x7f060179;
        public static final int bt_scanning=0x7f060181;
        public static final int bt_select_device=0x7f060182;
        public static final int bt_title_other_devices=0x7f060186;
        public static final int bt_title_paired_devices=0x7f060185;
        public static final int cal=0x7f060043;
        public static final int calories=0x7f060044;
        public static final int cant_connect=0x7f06018a;
        public static final int cant_connect_no_wifi=0x7f06018b;
        public static final int cant_connect_to_hrm=0x7f06017c;
        public static final int cant_copy_on_same_day=0x7f0600f0;
        public static final int cant_delete_predef_activities=0x7f06013d;
        public static final int cant_edit_predef_activities=0x7f06013c;
        public static final int category=0x7f0600d1;
        public static final int change_target_weight_kg=0x7f060024;
        public static final int change_target_weight_lb=0x7f060023;
        public static final int choose_activity_tip=0x7f060136;
        public static final int choose_cardio_activity=0x7f060117;
        public static final int choose_exercise_tip=0x7f060139;
        public static final int choose_strength_activity=0x7f060118;
        public static final int clear_all=0x7f06014d;
        public static final int cm=0x7f0601ad;
        public static final int confirm_all_meal_items_removal=0x7f060097;
        public static final int confirm_cancel=0x7f060005;
        public static final int confirm_delete_all_meals=0x7f0600ee;
        public static final int confirm_delete_all_workouts=0x7f0600ef;
        public static final int confirm_delete_name=0x7f0600ed;
        public static final int confirm_dish_update=0x7f060029;
        public static final int confirm_gear_removal=0x7f060050;
        public static final int confirm_losing_intervals=0x7f0600ad;
        public static final int confirm_losing_laps=0x7f0600ac;
        public static final int confirm_meal_item_removal=0x7f060096;
        public static final int confirm_remove_favorite=0x7f060036;
        public static final int connection_error=0x7f06017b;
        public static final int copy_item=0x7f0600fb;
        public static final int course=0x7f0600b4;
        public static final int custom_field_not_found=0x7f060168;
        public static final int custom_food=0x7f060094;
        public static final int daily_points_target=0x7f06019c;
        public static final int db_add_error=0x7f060173;
        public static final int db_open_error=0x7f06012f;
        public static final int db_saved_under=0x7f060131;
        public static final int db_update_error=0x7f060174;
        public static final int delete_item=0x7f0600f7;
        public static final int diet_end_date_in_the_past=0x7f060027;
        public static final int discard_gps=0x7f060197;
        public static final int dish=0x7f06002f;
        public static final int dish_how_to=0x7f06002e;
        public static final int dish_saved=0x7f06002a;
        public static final int distance=0x7f0600cb;
        public static final int dontShowAgain=0x7f060002;
        public static final int edit_exercise_tip=0x7f06013a;
        public static final int edit_item=0x7f0600f5;
        public static final int edit_workout_exercise_tip=0x7f06013b;
        public static final int enable_gps=0x7f060194;
        public static final int enter_activity_level=0x7f0601a4;
        public static final int enter_addr=0x7f060188;
        public static final int enter_after_start_date=0x7f060026;
        public static final int enter_birth_year=0x7f06019b;
        public static final int enter_diet_duration=0x7f060025;
        public static final int enter_height=0x7f0601a2;
        public static final int enter_height_cm=0x7f060143;
        public static final int enter_height_in=0x7f060141;
        public static final int enter_lap_dst_mark=0x7f060121;
        public static final int enter_lap_duration=0x7f06011f;
        public static final int enter_min_lap_dst=0x7f060122;
        public static final int enter_name=0x7f060176;
        public static final int enter_port=0x7f060189;
        public static final int enter_profile=0x7f060199;
        public static final int enter_weight=0x7f06019f;
        public static final int enter_weight_kg=0x7f060144;
        public static final int enter_weight_lb=0x7f060142;
        public static final int error_bt_hrm_discovery=0x7f06017a;
        public static final int error_copying_all_meals=0x7f060104;
        public static final int error_copying_all_workouts=0x7f060107;
        public static final int error_copying_meal=0x7f060103;
        public static final int error_copying_some_meals=0x7f060105;
        public static final int error_copying_some_workouts=0x7f060108;
        public static final int error_copying_workout=0x7f060106;
        public static final int exercise=0x7f06005d;
        public static final int existing_health_record=0x7f06011d;
        public static final int existing_meal=0x7f06011e;
        public static final int existing_workout=0x7f06011c;
        public static final int fat=0x7f0600ca;
        public static final int filter_applied=0x7f060146;
        public static final int filter_saved=0x7f060145;
        public static final int filter_tip=0x7f060149;
        public static final int food_item_added=0x7f060031;
        public static final int food_list_tip=0x7f06002b;
        public static final int found=0x7f060075;
        public static final int fudge_factor_range=0x7f0601a3;
        public static final int gear=0x7f0600cf;
        public static final int gear_cannot_be_selected=0x7f060171;
        public static final int health_custom_fields=0x7f06015d;
        public static final int health_markers=0x7f06015c;
        public static final int health_measures=0x7f06015b;
        public static final int health_note=0x7f06015e;
        public static final int health_record=0x7f060158;
        public static final int health_vitals=0x7f06015a;
        public static final int heart_rate=0x7f0600b6;
        public static final int height_cm=0x7f0601a1;
        public static final int height_in=0x7f0601a0;
        public static final int hello=0x7f060000;
        public static final int hrs=0x7f060011;
        public static final int in=0x7f0601ac;
        public static final int insert_sdcard=0x7f06012e;
        public static final int interval=0x7f060060;
        public static final int invalid_birth_year=0x7f060170;
        public static final int invalid_body_height=0x7f06016f;
        public static final int invalid_body_weight=0x7f06016e;
        public static final int invalid_dst_lap=0x7f060123;
        public static final int invalid_hr=0x7f060172;
        public static final int invalid_rep_count=0x7f060165;
        public static final int invalid_set_count=0x7f060164;
        public static final int invalid_weight_value=0x7f060167;
        public static final int item_save_error=0x7f060160;
        public static final int kg=0x7f0601ab;
        public static final int kilojoules=0x7f060046;
        public static final int kj=0x7f060045;
        public static final int lap=0x7f060063;
        public static final int lap_distance=0x7f0601a9;
        public static final int lap_manual=0x7f0601a7;
        public static final int lap_position=0x7f0601a8;
        public static final int lb=0x7f0601aa;
        public static final int limits_how_to=0x7f060020;
        public static final int location=0x7f0600d0;
        public static final int location_not_set=0x7f060124;
        public static final int map_error=0x7f06012a;
        public static final int max_heart_rate=0x7f0600c5;
        public static final int meal=0x7f060089;
        public static final int meal_item=0x7f060093;
        public static final int meals_calories_list=0x7f06018f;
        public static final int min_abbr=0x7f060012;
        public static final int min_heart_rate=0x7f0600c6;
        public static final int most_recent_activity_tip=0x7f060137;
        public static final int move_item_down=0x7f0600fa;
        public static final int move_item_up=0x7f0600f9;
        public static final int muscle_chart=0x7f0600dc;
        public static final int muscle_chart_back=0x7f0600de;
        public static final int muscle_chart_front=0x7f0600dd;
        public static final int new_item=0x7f0600f3;
        public static final int no_bt_for_hrm=0x7f060178;
        public static final int no_daily_data=0x7f06016d;
        public static final int no_data=0x7f06016c;
        public static final int no_exercise_name=0x7f060161;
        public static final int no_gps=0x7f060192;
        public static final int no_health_data=0x7f06016b;
        public static final int no_interval_name=0x7f060162;
        public static final int no_match=0x7f060129;
        public static final int no_most_recent=0x7f060115;
        public static final int no_personal_best=0x7f06011a;
        public static final int no_purge=0x7f0600e9;
        public static final int no_screen_on=0x7f060193;
        public static final int no_set_specified=0x7f060163;
        public static final int no_workout_data=0x7f06016a;
        public static final int no_workout_gear=0x7f060119;
        public static final int no_workout_nor_health_data=0x7f060169;
        public static final int not_implemented=0x7f060016;
        public static final int nutrients_summary_list=0x7f060190;
        public static final int party_pop=0x7f060073;
        public static final int pick_a_color=0x7f06001a;
        public static final int pin_food_item_tip=0x7f060033;
        public static final int pizza_pop=0x7f060074;
        public static final int pkg_location=0x7f060191;
        public static final int pkg_name=0x7f060007;
        public static final int please_enter_value_between=0x7f06012d;
        public static final int press_and_hold=0x7f0600f1;
        public static final int press_menu_to_add_data=0x7f060112;
        public static final int press_menu_to_add_exercises=0x7f0600e1;
        public static final int press_to_add=0x7f0600f2;
        public static final int prompt_lap_position=0x7f060127;
        public static final int prompt_saving_gps=0x7f060196;
        public static final int promt_discarding_gps=0x7f060198;
        public static final int purge_canceled=0x7f0600ec;
        public static final int purge_completed=0x7f0600eb;
        public static final int purge_text1=0x7f0600e6;
        public static final int purge_text2=0x7f0600e7;
        public static final int purge_warning=0x7f0600ea;
        public static final int remove_favorite=0x7f060035;
        public static final int restore_canceled=0x7f060135;
        public static final int restore_done=0x7f060132;
        public static final int restore_error=0x7f060133;
        public static final int restore_warning=0x7f060134;
        public static final int route=0x7f0600d2;
        public static final int route_error=0x7f06012c;
        public static final int route_not_found=0x7f06012b;
        public static final int save_as_my_filter=0x7f06014a;
        public static final int save_error=0x7f06015f;
        public static final int save_gps=0x7f060195;
        public static final int search_hint=0x7f06001e;
        public static final int search_how_to=0x7f060037;
        public static final int search_n_matches=0x7f06003a;
        public static final int search_no_match=0x7f060038;
        public static final int search_one_match=0x7f060039;
        public static final int searching_wait=0x7f060128;
        public static final int sec_abbr=0x7f060013;
        public static final int select_activities_to_display=0x7f060114;
        public static final int select_activity=0x7f06011b;
        public static final int select_activity_type=0x7f060175;
        public static final int select_all=0x7f06014b;
        public static final int select_fitness_tool=0x7f06007a;
        public static final int select_gender=0x7f06019a;
        public static final int select_my_filter=0x7f06014c;
        public static final int select_one_activity=0x7f060148;
        public static final int select_purge_period=0x7f0600e8;
        public static final int servings_how_to=0x7f060028;
        public static final int set_lap_position=0x7f060120;
        public static final int share_item=0x7f0600f6;
        public static final int show_all=0x7f0600df;
        public static final int show_custom=0x7f0600e0;
        public static final int show_favorites_tip=0x7f060032;
        public static final int sleep_time=0x7f060098;
        public static final int specify_weights=0x7f060166;
        public static final int switch_to_intervals=0x7f0600a9;
        public static final int switch_to_laps=0x7f0600a8;
        public static final int sync_complete=0x7f06018d;
        public static final int sync_error=0x7f06018e;
        public static final int sync_wait=0x7f06018c;
        public static final int tap_to_add_meal=0x7f060010;
        public static final int temperature=0x7f0600ce;
        public static final int today_menu_button=0x7f060116;
        public static final int total_nutriens_must_be_100=0x7f060021;
        public static final int total_schedule_must_be_100=0x7f060022;
        public static final int touch_exercise_to_edit_delete=0x7f0600e2;
        public static final int training_zone=0x7f0600c7;
        public static final int training_zone_pct=0x7f0600c8;
        public static final int triathlon_activity_tip=0x7f060138;
        public static final int turn_wifi_on=0x7f060113;
        public static final int use_1_serving_tip=0x7f060034;
        public static final int use_ok_cancel=0x7f060111;
        public static final int use_save_cancel=0x7f060110;
        public static final int weight_kg=0x7f06019e;
        public static final int weight_lb=0x7f06019d;
        public static final int welcome=0x7f06000b;
        public static final int who_we_are=0x7f06000c;
        public static final int widget_name=0x7f06000e;
        public static final int widget_name_add_meal=0x7f06000f;
        public static final int wizard=0x7f06000d;
        public static final int wizard_finish=0x7f0601af;
        public static final int wizard_next=0x7f0601ae;
        public static final int wkt_fudge_factor=0x7f0601a6;
        public static final int workout=0x7f0600a4;
        public static final int workout_custom_fields=0x7f060156;
        public static final int workout_exercises=0x7f060153;
        public static final int workout_gear=0x7f060155;
        public static final int workout_hrm=0x7f060154;
        public static final int workout_intervals=0x7f060152;
        public static final int workout_laps=0x7f060151;
        public static final int workout_location=0x7f060150;
        public static final int workout_note=0x7f060157;
        public static final int workout_route=0x7f06014f;
        public static final int workout_summary=0x7f06014e;
    }
    public static final class style {
        public static final int ListView_Blue=0x7f0b0015;
        public static final int ListView_DeepPink=0x7f0b0018;
        public static final int ListView_Silver=0x7f0b001b;
        public static final int TextAppearance=0x7f0b0004;
        public static final int TextAppearance_Large=0x7f0b0006;
        public static final int TextAppearance_Medium=0x7f0b0005;
        public static final int TextAppearance_Small=0x7f0b0002;
        public static final int TextAppearance_SmallMedium=0x7f0b0003;
        public static final int TextAppearance_Widget_TabWidget_Light=0x7f0b0012;
        public static final int TextAppearance_XLarge=0x7f0b0007;
        public static final int TextAppearance_XSmall=0x7f0b0001;
        public static final int TextAppearance_XXLarge=0x7f0b0008;
        public static final int TextAppearance_XXSmall=0x7f0b0000;
        public static final int Theme_Splash=0x7f0b001d;
        public static final int FentaLinTheme=0x7f0b000e;
        public static final int FentaLinTheme_Blue=0x7f0b0014;
        public static final int FentaLinTheme_Blue_NoTitleBar=0x7f0b0016;
        public static final int FentaLinTheme_DeepPink=0x7f0b0017;
        public static final int FentaLinTheme_DeepPink_NoTitleBar=0x7f0b0019;
        public static final int FentaLinTheme_Light=0x7f0b0010;
        public static final int FentaLinTheme_Light_NoTitleBar=0x7f0b0013;
        public static final int FentaLinTheme_NoTitleBar=0x7f0b000f;
        public static final int FentaLinTheme_Silver=0x7f0b001a;
        public static final int FentaLinTheme_Silver_NoTitleBar=0x7f0b001c;
        public static final int Widget_TabWidget_Light=0x7f0b0011;
        public static final int list_textview=0x7f0b000c;
        public static final int nutrient_dv=0x7f0b000b;
        public static final int nutrient_label=0x7f0b0009;
        public static final int nutrient_value=0x7f0b000a;
        public static final int small_list_textview=0x7f0b000d;
    }
    public static final class styleable {
        public static final int[] iconGallery={ 0x0101004c };
        public static final int iconGallery_android_galleryItemBackground=0;
        public static final int[] themeColors={
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#headerBackground}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:headerBackground
        */
        public static final int themeColors_headerBackground=0;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#headerTextColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:headerTextColor
        */
        public static final int themeColors_headerTextColor=1;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#viewBackground}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:viewBackground
        */
        public static final int themeColors_viewBackground=2;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#labelColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:labelColor
        */
        public static final int themeColors_labelColor=3;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#textColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:textColor
        */
        public static final int themeColors_textColor=4;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#hiliteTextColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:hiliteTextColor
        */
        public static final int themeColors_hiliteTextColor=5;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#accentBackground}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:accentBackground
        */
        public static final int themeColors_accentBackground=6;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#sundayBackground}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:sundayBackground
        */
        public static final int themeColors_sundayBackground=7;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#sundayTextColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:sundayTextColor
        */
        public static final int themeColors_sundayTextColor=8;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#saturdayBackground}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:saturdayBackground
        */
        public static final int themeColors_saturdayBackground=9;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#saturdayTextColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:saturdayTextColor
        */
        public static final int themeColors_saturdayTextColor=10;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#grayedBackground}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:grayedBackground
        */
        public static final int themeColors_grayedBackground=11;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#grayedTextColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:grayedTextColor
        */
        public static final int themeColors_grayedTextColor=12;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#chartBackground}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:chartBackground
        */
        public static final int themeColors_chartBackground=13;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#chartTitleColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:chartTitleColor
        */
        public static final int themeColors_chartTitleColor=14;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#chartAxisColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:chartAxisColor
        */
        public static final int themeColors_chartAxisColor=15;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#chartAxisLabelsColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:chartAxisLabelsColor
        */
        public static final int themeColors_chartAxisLabelsColor=16;
        /**
          <p>This symbol is the offset where the {@link com.fentalin.lifestyle.pro.R.attr#chartAxisLabelColor}
          attribute's value can be found in the {@link #themeColors} array.


          <p>This may also be a reference to a resource (in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.fentalin.lifestyle.pro:chartAxisLabelColor
        */
        public static final int themeColors_chartAxisLabelColor=17;
    }
    public static final class xml {
        public static final int searchable=0x7f040000;
        public static final int widget_info=0x7f040001;
    }
}
