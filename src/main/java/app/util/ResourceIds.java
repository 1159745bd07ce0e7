/*
 * Groups named int constants by kind into four nested classes: strings, layouts, ids and
 * drawables. Each field is a static final int set to a literal, so Java inlines its value into the
 * code that reads it, and changing a value needs those callers recompiled too.
 */
package app.util;

public final class ResourceIds {
    /**
     * 17 constants holding the consecutive values 2131099674 through 2131099690, each used once.
     */
    public static final class Strings {
        public static final int a001_img_on_unsafe_copy_fail = 2131099688;
        public static final int a001_img_on_unsafe_copy_mesg = 2131099687;
        public static final int a001_img_on_unsafe_copy_new = 2131099690;
        public static final int a001_img_on_unsafe_copy_reuse = 2131099689;
        public static final int a001_img_on_unsafe_mesg = 2131099685;
        public static final int a001_img_on_unsafe_mesg_app = 2131099686;
        public static final int a001_img_on_unsafe_title = 2131099684;
        public static final int app_name = 2131099674;
        public static final int crop_discard_text = 2131099676;
        public static final int crop_label = 2131099679;
        public static final int crop_save_text = 2131099675;
        public static final int ext_btn_ok = 2131099682;
        public static final int ext_message = 2131099681;
        public static final int launch_failed_security = 2131099683;
        public static final int multiface_crop_help = 2131099677;
        public static final int running_face_detection = 2131099680;
        public static final int saving_image = 2131099678;
    }

    /**
     * Four distinct values, with a gap between 2130903042 and 2130903055.
     */
    public static final class Layouts {
        public static final int a000_info_never = 2130903041;
        public static final int a000_list_item_2 = 2130903042;
        public static final int cropimage = 2130903055;
        public static final int cropimage_buttons = 2130903056;
    }

    /**
     * a000_info_never is also declared in Layouts with a different value; the nested class name
     * decides which one a reference gets.
     */
    public static final class Ids {
        public static final int a000_info_never = 2131165206;
        public static final int a000_info_text = 2131165205;
        public static final int a000_msg_panel = 2131165204;
        public static final int discard = 2131165244;
        public static final int image = 2131165242;
        public static final int save = 2131165243;
    }

    /**
     * Five distinct values, listed by name rather than by value.
     */
    public static final class Drawables {
        public static final int camera_crop_height = 2130837512;
        public static final int camera_crop_width = 2130837513;
        public static final int extracircle = 2130837538;
        public static final int icon = 2130837545;
        public static final int indicator_autocrop = 2130837546;
    }
}
