package b1.mobile.android.fragment;

import java.util.HashMap;

/**
 * A cache of resource-manifests
 */
public class FragmentDetailCache {

    // Singleton
    private static FragmentDetailCache instance = new FragmentDetailCache();
    private DetailParser detailLoader = new DetailParser();

    // Maps the resourceID to the fragment-manifest
    private HashMap<Integer, FragmentDetail> detailCache = new HashMap<Integer, FragmentDetail>();

    public static FragmentDetailCache getInstance() {
        return instance;
    }

    /**
     * @return the cached or newly loaded fragment manifest for the resource-id
     */
    public FragmentDetail getFragmentDetail(int resID) {
        FragmentDetail detail;

        if (detailCache.containsKey(resID)) {
            detail = detailCache.get(resID);
        } else {
            detail = detailLoader.loadFromResource(resID);
            detailCache.put(resID, detail);
        }

        return detail;
    }
}
