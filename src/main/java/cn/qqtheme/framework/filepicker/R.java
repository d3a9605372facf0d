package cn.qqtheme.framework.filepicker;

public final class R {
    public static final class drawable {
        public static final int file_picker_file;
        public static final int file_picker_folder;
        public static final int file_picker_home;
        public static final int file_picker_updir;

        static {
            file_picker_file = 2130837636;
            file_picker_folder = 2130837637;
            file_picker_home = 2130837638;
            file_picker_updir = 2130837639;
        }
    }
    public static final class id {
        public static final int file_icon;
        public static final int file_name;

        static {
            file_icon = 2131624172;
            file_name = 2131624173;
        }
    }
    public static final class layout {
        public static final int file_item;
        
        static {
            file_item = 2130968631;
        }
    }
    public static final class style {
        public static final int Animation_Popup = 2131361938;
    }
}
