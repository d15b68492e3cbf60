/*
 * Activity list used when VersionController enables the enhancement path; it sends the query as
 * named API parameters rather than a filter clause. get() first fills those parameters from the
 * current login user, the date range and the extra filter map, then delegates to ActivityList.get.
 * With the performance enhancement on, each filter goes to its own field. Otherwise the extra
 * filter clauses are joined into the single extraFilters string.
 */
package b1.mobile.mbo.activity;

import core.mobile.android.VersionController;
import app.mobile.http.base.BaseApi;
import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;
import app.DataAccessListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivityListEnhancement extends ActivityList
{

    /**
     * Fields tagged with ApiProperty hold the parameter values named in each annotation and are
     * filled by setupParams.
     */
    @BaseApi.ApiProperty(value = "FromDate")
    public String  fromDate;

    @BaseApi.ApiProperty(value = "ToDate")
    public String  toDate;

    @BaseApi.ApiProperty(value = "ExtraFilters")
    public String  extraFilters;

    @BaseApi.ApiProperty(value = "HandledBy")
    public Long    handledBy;

    @BaseApi.ApiProperty(value = "Details")
    public String  Details;

    @BaseApi.ApiProperty(value = "DocEntry")
    public String  DocEntry;

    @BaseApi.ApiProperty(value = "DocType")
    public String  DocType;

    @BaseApi.ApiProperty(value = "CardCode")
    public String  CardCode;

    @BaseApi.ApiProperty(value = "SalesOpportunityId")
    public Long    SalesOpportunityId;

    @BaseApi.ApiProperty(value = "SalesOpportunityLine")
    public Long    SalesOpportunityLine;

    @BaseApi.ApiProperty(value = "Closed")
    public String  Closed;

    @BaseApi.ApiProperty(value = "InactiveFlag")
    public String  InactiveFlag;

    @BaseApi.ApiProperty(value = "DocNum")
    public String  DocNum;

    public ActivityListEnhancement(ActivityListBuilder build)
    {
        super(build);
    }

    @Override
    public void get(DataAccessListener callback)
    {
        // Filling the fields first makes them reflect the current dates and filters when the base
        // get runs.
        setupParams();
        super.get(callback);
    }

    /**
     * Joins the extra clauses with " and " inside parentheses. For example, ["CardCode eq 'C1'",
     * "DocType eq '17'"] gives "(CardCode eq 'C1' and DocType eq '17')". A null or empty list
     * gives "".
     */
    public String getExtraFilterCause()
    {
        StringBuilder extraFilterCause = new StringBuilder();
        List<String> extraFilterItems = getExtraFilterCauseItems();
        if (extraFilterItems != null && extraFilterItems.size() > 0)
        {
            extraFilterCause.append("(");
            String[] extraFilterItemsArray = new String[extraFilterItems.size()];
            extraFilterItemsArray = extraFilterItems.toArray(extraFilterItemsArray);

            extraFilterCause.append(StringUtils.join(extraFilterItemsArray, 0,
                    extraFilterItems.size(), " and "));
            extraFilterCause.append(")");

        }
        return extraFilterCause.toString();
    }

    @Override
    public String getFilterCause()
    {
        //Filter cause will always be excluded from query in activity list enhancement.
        return "";
    }

    @Override
    protected void setupParams()
    {
        // handledBy keeps its previous value when no user is logged in.
        if (ActivityList.getCurrentLoginUser() != null)
        {
            this.handledBy = ActivityList.getCurrentLoginUser().InternalKey;
        }

        // A null bound leaves the previous formatted value in place.
        if (startDateTime != null)
        {
            this.fromDate = DateUtils.DATE_FORMAT.format(startDateTime);
        }
        if (endDateTime != null)
        {
            this.toDate = DateUtils.DATE_FORMAT.format(endDateTime);
        }
        if (VersionController.isActivityHandledByPerformanceEnhancement())
        {
            // Missing keys set the string fields to null. The two opportunity values are parsed
            // only when present, and Long.valueOf throws NumberFormatException on non-numeric
            // text.
            HashMap<String, String> eMapFilterCause = getExtraFilterCauseItemsMap();
            this.CardCode = eMapFilterCause.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_CARD_CODE);
            if (eMapFilterCause.containsKey(ActivityListBuilder.ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_ID))
            {
                this.SalesOpportunityId = Long.valueOf(eMapFilterCause.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_ID));
            }
            if (eMapFilterCause.containsKey(ActivityListBuilder.ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_LINE))
            {
                this.SalesOpportunityLine = Long.valueOf(eMapFilterCause.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_LINE));
            }
            this.DocEntry = eMapFilterCause.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_DOC_ENTRY);
            this.DocType = eMapFilterCause.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_DOC_TYPE);
            this.Details = eMapFilterCause.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_DETAILS);
            this.Closed =  eMapFilterCause.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_CLOSED);
            this.InactiveFlag =  eMapFilterCause.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_INACTIVE);
        }
        else
        {
            // Without the performance enhancement, all filters travel as one clause string.
            extraFilters = getExtraFilterCause();
        }
    }
}
