/*
 * Models a sales opportunity that is filled from server JSON through ApiProperty-annotated fields
 * and also stored locally through a DAO session. deserializeFromJSON and copyFrom both end by
 * deriving the same display values: the user-field binding, each line's closing-rate text and the
 * partner display name. The business partner, the sales lines and the user fields are loaded
 * lazily from the session set by __setDaoSession, and those getters throw DaoException when no
 * session is attached. save writes the lines, the partner and the user fields before the base
 * class writes the opportunity itself.
 */
package b1.mobile.mbo.opportunity;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.OpportunityDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

import userfields.UserFieldsHelper;

public class Opportunity extends BaseBusinessObject {

    @BaseApi.ApiProperty("SequentialNo")
    public long sequentialNo;

    @BaseApi.ApiProperty("OpportunityName")
    public String opportunityName;

    @BaseApi.ApiProperty("CardCode")
    public String cardCode;

    @BaseApi.ApiProperty("CustomerName")
    public String customerName;

    @BaseApi.ApiProperty("SalesPerson")
    public String salesPerson;

    @BaseApi.ApiProperty("SalesPersonName")
    public String salesPersonName;

    @BaseApi.ApiProperty("ContactPerson")
    public String contactPerson;

    @BaseApi.ApiProperty("ContactPersonName")
    public String contactPersonName;

    @BaseApi.ApiProperty("Status")
    public String status;

    @BaseApi.ApiProperty("StartDate")
    public String startDate;

    @BaseApi.ApiProperty("EndDate")
    public String endDate;

    @BaseApi.ApiProperty("ClosingDate")
    public String closingDate;

    @BaseApi.ApiProperty("ClosingPercentage")
    public Double closingRate;

    @BaseApi.ApiProperty("CurrentStageNo")
    public String currentStageNo;

    @BaseApi.ApiProperty("MaxLocalTotal")
    public Double maxLocalTotal;

    @BaseApi.ApiProperty("SalesOpportunitiesLines")
    public List<SalesOpportunitiesLine> OpportunitiesLineList;

    @BaseApi.ApiProperty("Remarks")
    public String remarks;

    @BaseApi.ApiProperty("PredictedClosingDate")
    public String predictedClosingDate;

    @BaseApi.ApiProperty("BusinessPartner")
    public BusinessPartner BusinessPartner;

    /**
     * Row key of the linked partner; getBusinessPartner compares it with
     * BusinessPartner__resolvedKey to decide whether to reload, and save overwrites it with the id
     * of the partner it just saved.
     */
    public long bpId;

    @BaseApi.ApiProperty("Attachment")
    public Attachment attachment;

    public static final String BROADCAST_CHANGE_TAG = "opportunity-changes";
    public static final String BROADCAST_LOADED_TAG = "opportunity-loaded";
    public static final String BROADCAST_STATUSUPDATE_TAG = "opportunity-status-change";

    public static final String TABLE_NAME = "OOPR";

    /**
     * The lastStage fields, contact and bpDisplayedName carry no ApiProperty annotation, and
     * within this class they are only copied, by preCopyFrom.
     */
    public Long lastStageLineNum;
    public String lastStageKey;
    public String lastStageName;
    public String lastStageMaxLocalTotal;
    public String lastStageClosingRate;
    public String displayedLastStageClosingRate;
    public String lastStageStartDate;
    public String lastStageEndDate;
    public String lastStageSalesPersonName;
    public String lastStageSalesPersonCode;
    public String lastStageStatus;
    public String lastStageDocType;
    public String lastStageDocTypeDesc;
    public Long lastStageDocNumber;
    public String lastStageDisplayedDocNumber;
    public String lastStageRemarks;
    public Contact contact;
    public String bpDisplayedName;

    @BaseApi.ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    private transient MobileDaoSession daoSession;
    /**
     * The bpId value that BusinessPartner was last loaded or set for; null means nothing is
     * resolved yet, so the next getBusinessPartner call queries the DAO.
     */
    private transient Long BusinessPartner__resolvedKey;
    /**
     * Starts at UserFieldsHelper.NULL_LONG and, together with sequentialNo, forms the key that
     * getUdfs uses to look up user fields.
     */
    public Long objectIndex = UserFieldsHelper.NULL_LONG;

    public String displayedClosingRate() {
        // Appending an empty string hands the formatter the text form of closingRate, so 25.0 is
        // passed as "25.0" and a percent sign is added after formatting.
        return StringUtils.formatMoney(closingRate + "") + "%";
    }

    public String displayedOpportunity() {
        // Example: sequentialNo 42 and name "Upgrade" give "42 - Upgrade"; an empty or null name
        // gives "42 - ", keeping the separator.
        StringBuilder sb = new StringBuilder();
        sb.append(sequentialNo)
                .append(" - ");
        if (!StringUtils.isNullOrEmpty(opportunityName)) {
            sb.append(opportunityName);
        }
        return sb.toString();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void deserializeFromJSON(Object obj) throws JSONException {
        // The base class fills the fields first, because the three steps after it read udfs, the
        // line list, customerName and cardCode.
        super.deserializeFromJSON(obj);
        this.init();
        // Needs a non-null OpportunitiesLineList after deserialization, or the loop below throws
        // NullPointerException.
        this.setLineDisplayedClosingRate();
        this.setBpDisplayedName();
    }

    private void setLineDisplayedClosingRate() {
        // Reads the field directly rather than getOpportunitiesLineList, so no lazy load happens
        // here.
        for (SalesOpportunitiesLine line : OpportunitiesLineList) {
            line.displayedClosingRate = StringUtils.formatMoney(line.closingRate) + "%";
        }
    }

    @Override
    public void copyFrom(BaseBusinessObject bo) {
        super.copyFrom(bo);
        if (bo instanceof Opportunity) {
            Opportunity opportunity = (Opportunity) bo;
            // Clearing the source's list makes getOpportunitiesLineList below reload its lines
            // from the source's DAO session, so the source must be attached; preCopyFrom then sees
            // a null list and leaves this one empty until it is replaced below.
            opportunity.resetOpportunitiesLineList();
            preCopyFrom(opportunity);
            // A new list filled by copyUserFields replaces the reference that preCopyFrom shared with
            // the source.
            udfs = new ArrayList<UserFieldsMD>();
            UserFieldsHelper.copyUserFields(udfs, opportunity.getUdfs());
            // preCopyFrom copies neither currentStageNo nor bpId, so they are set here; copying
            // the resolved key as well lets this copy return its partner without a new query while
            // bpId stays unchanged.
            currentStageNo = opportunity.currentStageNo;
            bpId = opportunity.bpId;
            BusinessPartner__resolvedKey = opportunity.BusinessPartner__resolvedKey;
            OpportunitiesLineList = new ArrayList<>();
            List<SalesOpportunitiesLine> opportunitiesLineList = opportunity.getOpportunitiesLineList();
            // addAll copies references, so both opportunities share the same
            // SalesOpportunitiesLine objects.
            if (opportunitiesLineList != null && !opportunitiesLineList.isEmpty()) {
                OpportunitiesLineList.clear();
                OpportunitiesLineList.addAll(opportunitiesLineList);
            }
            // Resolves the source's partner, loading it if the source's key is stale, and then
            // recomputes the derived display values from the copied fields.
            BusinessPartner = opportunity.getBusinessPartnerAndContact();
            setBpDisplayedName();
            setLineDisplayedClosingRate();
        }
    }

    /**
     * Calls getContacts only for its effect on the partner and discards the result; it throws
     * DaoException through getBusinessPartner when the entity is detached and its key is
     * unresolved.
     */
    protected BusinessPartner getBusinessPartnerAndContact() {
        BusinessPartner bp = getBusinessPartner();
        bp.getContacts();
        return bp;
    }

    /**
     * Shallow copy: BusinessPartner, contact and udfs end up as the same objects as in the source,
     * and the line list is a new list holding the same elements; currentStageNo, bpId, objectIndex
     * and attachment are not copied.
     */
    public void preCopyFrom(Opportunity opportunity) {
        sequentialNo = opportunity.sequentialNo;
        opportunityName = opportunity.opportunityName;
        cardCode = opportunity.cardCode;
        customerName = opportunity.customerName;
        salesPerson = opportunity.salesPerson;
        salesPersonName = opportunity.salesPersonName;
        contactPerson = opportunity.contactPerson;
        contactPersonName = opportunity.contactPersonName;
        status = opportunity.status;
        startDate = opportunity.startDate;
        endDate = opportunity.endDate;
        closingDate = opportunity.closingDate;
        closingRate = opportunity.closingRate;
        maxLocalTotal = opportunity.maxLocalTotal;
        OpportunitiesLineList = new ArrayList<>();
        if (opportunity.OpportunitiesLineList != null && !opportunity.OpportunitiesLineList.isEmpty()) {
            OpportunitiesLineList.clear();
            OpportunitiesLineList.addAll(opportunity.OpportunitiesLineList);
        }
        remarks = opportunity.remarks;
        predictedClosingDate = opportunity.predictedClosingDate;
        BusinessPartner = opportunity.BusinessPartner;
        lastStageLineNum = opportunity.lastStageLineNum;
        lastStageKey = opportunity.lastStageKey;
        lastStageName = opportunity.lastStageName;
        lastStageMaxLocalTotal = opportunity.lastStageMaxLocalTotal;
        lastStageClosingRate = opportunity.lastStageClosingRate;
        displayedLastStageClosingRate = opportunity.displayedLastStageClosingRate;
        lastStageStartDate = opportunity.lastStageStartDate;
        lastStageEndDate = opportunity.lastStageEndDate;
        lastStageSalesPersonName = opportunity.lastStageSalesPersonName;
        lastStageSalesPersonCode = opportunity.lastStageSalesPersonCode;
        lastStageStatus = opportunity.lastStageStatus;
        lastStageDocType = opportunity.lastStageDocType;
        lastStageDocTypeDesc = opportunity.lastStageDocTypeDesc;
        lastStageDocNumber = opportunity.lastStageDocNumber;
        lastStageDisplayedDocNumber = opportunity.lastStageDisplayedDocNumber;
        lastStageRemarks = opportunity.lastStageRemarks;
        contact = opportunity.contact;
        bpDisplayedName = opportunity.bpDisplayedName;
        udfs = opportunity.udfs;
    }

    @Override
    public void save() {
        // Each line receives this opportunity's sequentialNo before it is saved, which links the
        // line rows to this opportunity; the field is read directly, so it must not be null.
        for (SalesOpportunitiesLine line : OpportunitiesLineList) {
            line.sequentialNo = sequentialNo;
            line.save();
        }
        // The partner is saved before the opportunity so that its id is already in bpId when
        // super.save writes this row.
        if (BusinessPartner != null) {
            BusinessPartner.save();
            bpId = BusinessPartner.id;
        }

        if (udfs != null) {
            // User fields are stored under sequentialNo; a null list skips this step without
            // clearing stored values.
            saveUDF(udfs, sequentialNo);
        }

        super.save();
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        return this.udfs;
    }

    @Override
    public String queryStatement() {
        // Example: sequentialNo 42 gives the sequence column name followed by " = 42", unquoted
        // because the value is numeric.
        return String.format("%s = %s", OpportunityDao.Properties.sequentialNo.columnName, sequentialNo);
    }

    public void init(){
        UserFieldsHelper.initUserFields(udfs, this);
    }

    /** To-one relationship, resolved on first access. */
    public BusinessPartner getBusinessPartner() {
        // bpId is boxed when compared with the resolved key, so calling setBpId with a different
        // value forces a reload on the next call.
        long __key = this.bpId;
        if (BusinessPartner__resolvedKey == null || !BusinessPartner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the two assignments below are synchronized
            // so that the partner and its key always change together.
            BusinessPartner BusinessPartnerNew = daoSession.getBusinessPartnerDao().load(__key);
            synchronized (this) {
                BusinessPartner = BusinessPartnerNew;
                BusinessPartner__resolvedKey = __key;
            }
        }
        return BusinessPartner;
    }

    /**
     * set udf object index
     */
    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    /**
     * get udf object index
     */
    public Long getObjectIndex() {
        return objectIndex;
    }

    /** Used to resolve relations */
    public void __setDaoSession(MobileDaoSession daoSession) {
        // Passing null clears both the session and myDao, after which delete, refresh, update and
        // the lazy getters throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOpportunityDao() : null;
    }

    /** Used for active entity operations. */
    private transient OpportunityDao myDao;

    public List<UserFieldsMD> getUdfs() {
        if (udfs == null) {
            final MobileDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Looks up user fields by objectIndex and sequentialNo; the null check is repeated
            // under the lock so a list assigned by another thread in the meantime is kept.
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao().findByIndexKey5(objectIndex, sequentialNo);
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUdfs() {
        udfs = null;
    }

    public void setBpDisplayedName() {
        // Example: customerName "" and cardCode "C001" give "C001"; a non-empty customerName
        // always wins.
        bpDisplayedName = !StringUtils.isNullOrEmpty(customerName) ? customerName : cardCode;
    }

    public void setBusinessPartner(BusinessPartner BusinessPartner) {
        if (BusinessPartner == null) {
            // bpId is a primitive long, so a null partner would leave it without a value; the call
            // is rejected instead.
            throw new DaoException("To-one property 'bpId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.BusinessPartner = BusinessPartner;
            // Setting the key together with bpId lets the next getBusinessPartner return this
            // object without querying.
            bpId = BusinessPartner.getId();
            BusinessPartner__resolvedKey = bpId;
        }
    }

    public long getSequentialNo() {
        return sequentialNo;
    }

    public void setSequentialNo(long sequentialNo) {
        this.sequentialNo = sequentialNo;
    }

    public void setSequentialNo(Long sequentialNo) {
        // Auto-unboxing makes a null argument throw NullPointerException.
        this.sequentialNo = sequentialNo;
    }

    public long getBpId() {
        return bpId;
    }

    public void setBpId(long bpId) {
        this.bpId = bpId;
    }

    public String getOpportunityName() {
        return opportunityName;
    }

    public void setOpportunityName(String opportunityName) {
        this.opportunityName = opportunityName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSalesPerson() {
        return salesPerson;
    }

    public void setSalesPerson(String salesPerson) {
        this.salesPerson = salesPerson;
    }

    public String getSalesPersonName() {
        return salesPersonName;
    }

    public void setSalesPersonName(String salesPersonName) {
        this.salesPersonName = salesPersonName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getClosingDate() {
        return closingDate;
    }

    public void setClosingDate(String closingDate) {
        this.closingDate = closingDate;
    }

    public Double getClosingRate() {
        return closingRate;
    }

    public void setClosingRate(Double closingRate) {
        this.closingRate = closingRate;
    }

    public String getCurrentStageNo() {
        return currentStageNo;
    }

    public void setCurrentStageNo(String currentStageNo) {
        this.currentStageNo = currentStageNo;
    }

    public Double getMaxLocalTotal() {
        return maxLocalTotal;
    }

    public void setMaxLocalTotal(Double maxLocalTotal) {
        this.maxLocalTotal = maxLocalTotal;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<SalesOpportunitiesLine> getOpportunitiesLineList() {
        if (OpportunitiesLineList == null) {
            final MobileDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries the lines by sequentialNo, so sequentialNo has to be set before the first
            // call.
            List<SalesOpportunitiesLine> OpportunitiesLineListNew = daoSession.getSalesOpportunitiesLineDao()._queryOpportunity_OpportunitiesLineList(sequentialNo);
            synchronized (this) {
                if (OpportunitiesLineList == null) {
                    OpportunitiesLineList = OpportunitiesLineListNew;
                }
            }
        }
        return OpportunitiesLineList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOpportunitiesLineList() {
        OpportunitiesLineList = null;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPredictedClosingDate() {
        return predictedClosingDate;
    }

    public void setPredictedClosingDate(String predictedClosingDate) {
        this.predictedClosingDate = predictedClosingDate;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Opportunity() {
        // A fresh opportunity holds an empty partner so save always has one to write; the resolved
        // key is still null, so getBusinessPartner replaces it with the loaded row on its first
        // call.
        BusinessPartner = new BusinessPartner();
    }

    public Opportunity(
            long sequentialNo,
            String opportunityName,
            String cardCode,
            String customerName,
            String salesPerson,
            String salesPersonName,
            String contactPerson,
            String contactPersonName,
            String status,
            String startDate,
            String endDate,
            String closingDate,
            Double closingRate,
            String currentStageNo,
            Double maxLocalTotal,
            String remarks,
            String predictedClosingDate,
            long bpId,
            Long objectIndex) {
        // This constructor leaves BusinessPartner, the line list and udfs null; the lazy getters
        // fill them once a DAO session is attached, but save reads the line list field directly
        // and needs it assigned first.
        this.sequentialNo = sequentialNo;
        this.opportunityName = opportunityName;
        this.cardCode = cardCode;
        this.customerName = customerName;
        this.salesPerson = salesPerson;
        this.salesPersonName = salesPersonName;
        this.contactPerson = contactPerson;
        this.contactPersonName = contactPersonName;
        this.status = status;
        this.startDate = startDate;
        this.endDate = endDate;
        this.closingDate = closingDate;
        this.closingRate = closingRate;
        this.currentStageNo = currentStageNo;
        this.maxLocalTotal = maxLocalTotal;
        this.remarks = remarks;
        this.predictedClosingDate = predictedClosingDate;
        this.bpId = bpId;
        this.objectIndex = objectIndex;
    }
}
