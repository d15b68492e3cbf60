/*
 * Keeps one shared list of document series, seeded with an empty placeholder entry when it is
 * first created. loadData hands the caller's listener straight to the list's own get. The lookups
 * then scan whatever entries the list holds, finding the default series or mapping a code to a
 * series or its name.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import app.DataAccessListener;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import dataaccess.DataAccessCallback;

public class DocumentSeriesList extends BaseBusinessObjectList<Series> implements DataAccessCallback {
    private static DocumentSeriesList mInstance;
    private boolean isDataLoaded = false;

    public DocumentSeriesList() {
        super();
    }

    public static DocumentSeriesList getInstance() {
        if (mInstance == null) {
            mInstance = new DocumentSeriesList();
            //添加一个空的单据数据，以在启用系列号的情况下，做为无效值显示
            Series emptySeries = new Series();
            emptySeries.code = "";
            emptySeries.name = "";
            mInstance.add(emptySeries);
        }
        return mInstance;
    }

    @Override
    public Object getData() {
        return this.mCollection;
    }

    @Override
    public boolean isDataLoaded() {
        return this.isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener dataAccessListener) {
        this.get(dataAccessListener);
    }

    /**
     * Bound to the "DocumentTypeParams" API property and created with the list, so it starts out
     * non-null.
     */
    @BaseApi.ApiProperty("DocumentTypeParams")
    public DocumentTypeParams Params = new DocumentTypeParams();

    public Series getDefaultSeries() {
        for (Series series : mCollection) {
            // The first entry flagged "tYES" wins; a null isDefault counts as not default, and
            // null is returned when nothing matches.
            if (series.isDefault != null && series.isDefault.equals("tYES")) {
                return series;
            }
        }
        return null;
    }

    public String getDefaultSeriesName() {
        if (getDefaultSeries() == null) {
            return "";
        }
        return getDefaultSeries().name;
    }

    public Series getSeriesByCode(String code) {
        // A null or empty code returns null at once, so the empty placeholder is never found by
        // code; the scan expects each series before the match to have a non-null code.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (int i = 0; i < size(); i++) {
            Series se = get(i);
            if (se.code.equals(code)) {
                return se;
            }
        }
        return null;
    }

    public String getSeriesNameByCode(String code) {
        // Returns "" both for an empty code and for an unknown one, so the two cases look alike to
        // callers.
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        for (int i = 0; i < size(); i++) {
            Series se = get(i);
            if (se.code.equals(code)) {
                return se.name;
            }
        }
        return "";
    }
}
