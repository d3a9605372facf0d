package cn.qqtheme.framework.colorpicker;

public final class R {
    public static final class drawable {
        public static final int color_picker_cursor_bottom;
        public static final int color_picker_cursor_top;

        static {
            color_picker_cursor_bottom = 2130837609;
            color_picker_cursor_top = 2130837610;
        }
    }
    public static final class style {
        public static final int Animation_Popup = 2131361938;
    }
}
