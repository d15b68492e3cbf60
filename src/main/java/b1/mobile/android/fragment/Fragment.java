package b1.mobile.android.fragment;

/**
 * A store of fragment detail manifests, looked up by raw resource id. AppContext holds the store
 * the app uses.
 */
public abstract class Fragment {

    /**
     * @return the manifest for the resource, or null if the store has none
     */
    public abstract FragmentDetail getDetailForResource(int rawResID);
}
