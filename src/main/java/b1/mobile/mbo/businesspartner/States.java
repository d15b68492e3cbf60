package b1.mobile.mbo.businesspartner;

import b1.mobile.mbo.base.CachedBusinessObjectList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;

/**
 * One shared list of the states of all countries, created on first use. A server load is stored
 * locally, so the list also loads offline.
 */
public class States extends CachedBusinessObjectList<State> {

    private static States mInstance;

    public static States getInstance() {
        if (mInstance == null) {
            mInstance = new States();
        }
        return mInstance;
    }

    /**
     * The loaded states whose country is countryCode, in list order; empty when none match.
     */
    public ArrayList<State> getCountryStates(String countryCode) {
        ArrayList<State> countryStates = new ArrayList<State>();
        for (State state : mCollection) {
            if (StringUtils.equalsSafe(state.country, countryCode)) {
                countryStates.add(state);
            }
        }
        return countryStates;
    }

    @Override
    public void save() {
        for (State state : mCollection) {
            state.save();
        }
    }
}
