/*
 * Collects the filter state for an activity list query and hands it to the list it builds. Each
 * filter is stored in three forms: a key-to-value map, OData-style clauses such as "CardCode eq
 * 'C1'", and SQLite clauses that use the DAO column names. Alongside the filters it can hold an
 * activity template prefilled from a business partner or sales document. build() creates the list
 * once, choosing ActivityListEnhancement or ActivityList through VersionController, passes this
 * builder to it and applies any start and end dates; later calls return the same instance.
 */
package b1.mobile.mbo.activity;

import core.mobile.android.VersionController;
import b1.mobile.businesslogic.activity.ActivityBiz;
import b1.mobile.dao.greendao.ActivityDao;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ActivityListBuilder implements Serializable
{
    /**
     * These keys are shared by the filter map, the OData clauses and the lookups in
     * ActivityListEnhancement.setupParams, so renaming one breaks that lookup.
     */
    public static String           ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_ID   = "SalesOpportunityId";
    public static String           ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_LINE = "SalesOpportunityLine";
    public static String           ACTIVITY_LIST_FILTER_DOC_TYPE               = "DocType";
    public static String           ACTIVITY_LIST_FILTER_DOC_ENTRY              = "DocEntry";
    public static String           ACTIVITY_LIST_FILTER_DETAILS                = "Details";
    public static String           ACTIVITY_LIST_FILTER_INACTIVE               = "InactiveFlag";
    public static String           ACTIVITY_LIST_FILTER_CARD_CODE              = "CardCode";
    public static String           ACTIVITY_LIST_FILTER_CLOSED                 = "Closed";


    /**
     * Prefilled default for a new activity; null after the boolean constructor is given false.
     */
    protected Activity             mActivityTemplate                           = null;
    /**
     * The constructors and buildBPFilter fill the map, the OData list and the SQLite list
     * together, so each filter appears in all three forms.
     */
    protected HashMap<String, String> mFilterCauseItemsMap                        = new HashMap<String, String>();
    protected List<String>         mFilterCauseItems                           = new LinkedList<String>();
    protected List<String>         mFilterCauseItemsForSqlite                  = new LinkedList<String>();

    /**
     * Date range applied in build(); null when the boolean constructor is used or the (Date, Date)
     * constructor gets nulls.
     */
    private Date                   mStartDate                                  = null;

    private Date                   mEndDate                                    = null;

    // navigation properties if activity list is associated with an bp
    private BusinessPartner        mBP                                         = null;

    // navigation properties if activity list is associated with an sales
    // docuemtn
    private BaseSalesDocument      mDrataNo                                   = null;

    /**
     * Cached result of build(), or a list injected through setActivityList.
     */
    private ActivityList           mProvidedActivityList                       = null;

    private ActivityListBuilder()
    {
        // do nothing
    }

    /**
     * buildBPFilter reads bp.cardCode, so bp must be non-null here even though
     * buildActivityTemplate accepts null.
     */
    public ActivityListBuilder(BusinessPartner bp)
    {
        mActivityTemplate = buildActivityTemplate(bp);
        buildBPFilter(bp);
        buildDateFilter();
    }

    /**
     * Tags the template with document type, number and entry, then adds DocType and DocEntry
     * filters in all three forms. Example: ObjType "17" gives "DocType eq '17'" plus "<DocType
     * column> = '17'". Long.parseLong throws NumberFormatException when ObjType is not numeric.
     */
    public ActivityListBuilder(BaseSalesDocument doc)
    {
        mDrataNo = doc;
        mActivityTemplate = buildActivityTemplate(doc.getBusinessPartner());
        mActivityTemplate.docType = Long.parseLong(doc.getObjType());
        mActivityTemplate.docNum = doc.getDocNum();
        mActivityTemplate.docEntry = doc.getDocEntry().toString();
        mFilterCauseItemsMap.put(ACTIVITY_LIST_FILTER_DOC_TYPE, doc.getObjType());
        mFilterCauseItemsMap.put(ACTIVITY_LIST_FILTER_DOC_ENTRY, doc.getDocEntry()
                .toString());
        mFilterCauseItems.add(String.format("%s eq '%s'", ACTIVITY_LIST_FILTER_DOC_TYPE,
                doc.getObjType()));
        mFilterCauseItems.add(String.format("%s eq '%s'", ACTIVITY_LIST_FILTER_DOC_ENTRY,
                doc.getDocEntry()));
        mFilterCauseItemsForSqlite.add(String.format("%s = '%s'",
                ActivityDao.Properties.DocType.columnName, doc.getObjType()));
        mFilterCauseItemsForSqlite.add(String.format("%s = '%s'",
                ActivityDao.Properties.DocEntry.columnName, doc.getDocEntry()));
        buildDateFilter();
    }

    /**
     * With true, the builder gets a blank template and filters that exclude inactive and closed
     * activities. The map records "tNO" for both, while the clauses test "not tYES".
     */
    public ActivityListBuilder(boolean needActivityTemplate)
    {
        if (!needActivityTemplate)
        {
            mActivityTemplate = null;
        }
        else
        {
            mActivityTemplate = ActivityBiz.createActivity();
            mFilterCauseItemsMap.put(ACTIVITY_LIST_FILTER_INACTIVE, "tNO");
            mFilterCauseItemsMap.put(ACTIVITY_LIST_FILTER_CLOSED, "tNO");
            mFilterCauseItems.add(String.format("%s ne '%s'",
                    ACTIVITY_LIST_FILTER_INACTIVE, "tYES"));
            mFilterCauseItems.add(String.format("%s ne '%s'",
                    ACTIVITY_LIST_FILTER_CLOSED, "tYES"));
            mFilterCauseItemsForSqlite.add(String.format("%s != '%s'",
                    ActivityDao.Properties.InactiveFlag.columnName, "tYES"));
            mFilterCauseItemsForSqlite.add(String.format("%s != '%s'",
                    ActivityDao.Properties.Closed.columnName, "tYES"));
        }
    }

    /**
     * Sets only a blank template and a cloned date range, with no filters; cloning keeps later
     * changes to the caller's Date objects out of this builder.
     */
    public ActivityListBuilder(Date startDate, Date endDate)
    {
        mActivityTemplate = ActivityBiz.createActivity();
        mStartDate = (startDate != null) ? (Date) startDate.clone() : null;
        mEndDate = (endDate != null) ? (Date) endDate.clone() : null;
    }

    public ActivityList build()
    {

        if (mProvidedActivityList == null)
        {
            // The enhancement variant's getFilterCause returns an empty string and sends its
            // filters as named parameters instead.
            mProvidedActivityList = VersionController.isActivityHandledByEnhancement() ? new ActivityListEnhancement(this) : new ActivityList(this);

            if (mStartDate != null)
            {
                mProvidedActivityList.setStartDateTime(mStartDate);
            }

            if (mEndDate != null)
            {
                mProvidedActivityList.setEndDateTime(mEndDate);
            }
        }

        return mProvidedActivityList;
    }

    /**
     * Copies the partner's code, name, phone (null becomes empty) and first contact, if any, into
     * a blank activity. It also stores bp in mBP for getBP, so a second call replaces that
     * partner. A null bp yields a template with only bp set, to null.
     */
    public Activity buildActivityTemplate(BusinessPartner bp)
    {
        Activity activity = ActivityBiz.createActivity();
        mBP = bp;
        activity.bp = bp;
        if (bp != null)
        {
            activity.cardCode = bp.cardCode;
            activity.cardName = bp.cardName;
            activity.phone = StringUtils.nullToEmpty(bp.phone);

            List<Contact> contacts = bp.contacts;
            if (contacts != null && contacts.size() > 0)
            {
                activity.contactPersonCode = bp.contacts.get(0).internalCode;
                activity.contactPersonName = bp.contacts.get(0).name;
            }
        }
        return activity;
    }

    /**
     * The map keeps the raw card code, while both clause forms get it with quotes doubled.
     */
    public void buildBPFilter(BusinessPartner bp)
    {
        mFilterCauseItemsMap.put(ACTIVITY_LIST_FILTER_CARD_CODE, bp.cardCode);
        mFilterCauseItems.add(String.format("%s eq '%s'", ACTIVITY_LIST_FILTER_CARD_CODE,
                escapeQuotes(bp.cardCode)));
        mFilterCauseItemsForSqlite.add(String.format("%s = '%s'",
                ActivityDao.Properties.CardCode.columnName, escapeQuotes(bp.cardCode)));
    }

    // Doubles single quotes so the value stays a literal inside a quoted filter
    private static String escapeQuotes(String value)
    {
        // Example: A'B becomes A''B, giving "CardCode eq 'A''B'".
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Replaces the range with DateUtils' default filter dates; it only takes effect if called
     * before the first build().
     */
    public void buildDateFilter()
    {
        setmStartDate(DateUtils.getFilterStartDate());
        setmEndDate(DateUtils.getFilterEndDate());
    }

    public Activity getActivityTemplate()
    {
        return mActivityTemplate;
    }

    public BusinessPartner getBP()
    {
        return mBP;
    }

    public Date getEndDate()
    {
        return mEndDate;
    }

    public List<String> getFilterCauseItems()
    {
        return mFilterCauseItems;
    }

    public List<String> getFilterCauseItemsForSqlite()
    {
        return mFilterCauseItemsForSqlite;
    }

    public HashMap<String, String> getFilterCauseItemsMap()
    {
        return mFilterCauseItemsMap;
    }

    public BaseSalesDocument getSalesDocument()
    {
        return mDrataNo;
    }

    public Date getStartDate()
    {
        return mStartDate;
    }

    /**
     * A list set here makes build() skip creating a list and applying dates.
     */
    public void setActivityList(ActivityList activityList)
    {
        this.mProvidedActivityList = activityList;
    }

    public void setmEndDate(Date mEndDate)
    {
        this.mEndDate = mEndDate;
    }

    public void setmStartDate(Date mStartDate)
    {
        this.mStartDate = mStartDate;
    }
}
