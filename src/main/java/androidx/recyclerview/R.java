package androidx.recyclerview;

public final class R {

    public static final class attr {
        private attr() {}
        public static int fastScrollEnabled = 2130903240;
        public static int fastScrollHorizontalThumbDrawable = 2130903241;
        public static int fastScrollHorizontalTrackDrawable = 2130903242;
        public static int fastScrollVerticalThumbDrawable = 2130903243;
        public static int fastScrollVerticalTrackDrawable = 2130903244;
        public static int layoutManager = 2130903306;
        public static int recyclerViewStyle = 2130903489;
        public static int reverseLayout = 2130903494;
        public static int spanCount = 2130903515;
        public static int stackFromEnd = 2130903526;
    }

    public static final class dimen {
        private dimen() {}
        public static int fastscroll_default_thickness = 2131099739;
        public static int fastscroll_margin = 2131099740;
        public static int fastscroll_minimum_range = 2131099741;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131099749;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131099750;
        public static int item_touch_helper_swipe_escape_velocity = 2131099751;
    }

    public static final class id {
        private id() {}
        public static int item_touch_helper_previous_elevation = 2131231068;
    }

    public static final class styleable {
        private styleable() {}
        public static int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903306, 2130903494, 2130903515, 2130903526};
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
    }

    private R() {}
}
