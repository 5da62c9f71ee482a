package androidx.lifecycle.viewmodel.savedstate;

public final class R {

    public static final class id {
        private id() {}
        public static int view_tree_saved_state_registry_owner = 2131231261;
        public static int view_tree_view_model_store_owner = 2131231262;
    }

    private R() {}
}
