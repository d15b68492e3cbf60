/*
 * Holds six record counts (activities, opportunities, orders, quotations, deliveries and invoices)
 * for the logged-in user. get first looks up the current login user in UserList and records that
 * user's internal key, then runs the base fetch. During the fetch, getAdditonCondition can add a
 * HandledBy filter for that user. Stored rows are found again by userInternalKey in
 * queryStatement. The string count fields are neither filled nor copied in this class.
 */
package b1.mobile.mbo.common;

import app.DataAccessListener;
import core.mobile.android.VersionController;
import b1.mobile.dao.greendao.AllBOCountDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.user.User;
import b1.mobile.mbo.user.UserList;

public class AllBOCount extends BaseBusinessObject {

    public static final String BROADCAST_CHANGE_TAG = "AllBOCount-changes";

    /**
     * Set by get and read by getAdditonCondition, so get must run before the condition can add the
     * user filter.
     */
    public User smLoginUser = null;

    public String ActivityCountString = null;
    public String OpportunityCountString = null;
    public String OrderCountString = null;
    public String QuotationCountString = null;
    public String DeliveryCountString = null;
    public String InvoiceCountString = null;

    @BaseApi.ApiProperty("ActivityCount")
    public Long ActivityCount;

    @BaseApi.ApiProperty("OpportunityCount")
    public Long OpportunityCount;

    @BaseApi.ApiProperty("OrderCount")
    public Long OrderCount;

    @BaseApi.ApiProperty("QuotationCount")
    public Long QuotationCount;

    @BaseApi.ApiProperty("DeliveryCount")
    public Long DeliveryCount;

    @BaseApi.ApiProperty("InvoiceCount")
    public Long InvoiceCount;

    /**
     * Filled by get from the login user and used as the local lookup key; copyFrom does not copy
     * it.
     */
    protected Long userInternalKey;

    public AllBOCount() {
        super();
    }

    public AllBOCount(Long activityCount, Long opportunityCount, Long orderCount, Long quotationCount, Long deliveryCount, Long invoiceCount, Long userInternalKey) {
        ActivityCount = activityCount;
        OpportunityCount = opportunityCount;
        OrderCount = orderCount;
        QuotationCount = quotationCount;
        DeliveryCount = deliveryCount;
        InvoiceCount = invoiceCount;
        this.userInternalKey = userInternalKey;
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        // Copies only the six counts. The user key and login user stay as they were on this
        // object.
        super.copyFrom(obj);

        if (obj instanceof AllBOCount) {
            AllBOCount source = (AllBOCount)obj;
            ActivityCount = source.ActivityCount;
            OpportunityCount = source.OpportunityCount;
            OrderCount = source.OrderCount;
            QuotationCount = source.QuotationCount;
            DeliveryCount = source.DeliveryCount;
            InvoiceCount = source.InvoiceCount;

        }
    }

    @Override
    public void get(DataAccessListener listener) {
        // Get Current Login user internalKey as additional condition.
        smLoginUser = UserList.getInstance().getUserByCode(LoginSession.current.getUserCode());
        if (smLoginUser != null) {
            userInternalKey = smLoginUser.InternalKey;
        }
        super.get(listener);
    }

    @Override
    public String getAdditonCondition() {
        // When the version check says activity handling is covered by an enhancement, no filter is
        // added. Otherwise, for a user whose InternalKey is 5, the result is
        // "$filter=HandledBy%20eq%205", with %20 standing for the encoded spaces.
        if (VersionController.isActivityHandledByEnhancement()) {
            return "";
        } else if (smLoginUser != null) {
            return "$filter=HandledBy%20eq%20" + smLoginUser.InternalKey;
        } else {
            return "";
        }
    }

    public Long getActivityCount() {
        return ActivityCount;
    }

    public void setActivityCount(Long activityCount) {
        ActivityCount = activityCount;
    }

    public Long getOpportunityCount() {
        return OpportunityCount;
    }

    public void setOpportunityCount(Long opportunityCount) {
        OpportunityCount = opportunityCount;
    }

    public Long getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(Long orderCount) {
        OrderCount = orderCount;
    }

    public Long getQuotationCount() {
        return QuotationCount;
    }

    public void setQuotationCount(Long quotationCount) {
        QuotationCount = quotationCount;
    }

    public Long getDeliveryCount() {
        return DeliveryCount;
    }

    public void setDeliveryCount(Long deliveryCount) {
        DeliveryCount = deliveryCount;
    }

    public Long getInvoiceCount() {
        return InvoiceCount;
    }

    public void setInvoiceCount(Long invoiceCount) {
        InvoiceCount = invoiceCount;
    }

    public Long getUserInternalKey() {
        return userInternalKey;
    }

    public void setUserInternalKey(Long userInternalKey) {
        this.userInternalKey = userInternalKey;
    }

    @Override
    public void save() {
        super.save();
    }

    @Override
    public String queryStatement() {
        // For userInternalKey 7 this gives "<column> = 7"; a null key formats as "<column> =
        // null".
        return String.format("%s = %s", AllBOCountDao.Properties.userInternalKey.columnName, userInternalKey);
    }

}
