package b1.mobile.android.activity;

/**
 * Which pane the fragment being opened comes from; Unknown once it has been shown.
 */
public enum OpenFragmentType {
    FromFirst, FromSecondary, FromThird, Unknown
}
