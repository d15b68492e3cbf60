/*
 * A service call record that the REST layer fills through the @BaseApi.ApiProperty names and that
 * a greenDAO-style session persists. Related rows load lazily from the session: the business
 * partner and attachment through the bpId and AbsoluteEntry keys, and the schedulings, inventory
 * expenses, solutions and user fields through serviceCallID. Offline editing works through a JSON
 * snapshot of the resolution and user-field values. save stores that snapshot in originalJson,
 * isOfflineEdited compares the current values against it, and jsonToBO restores them from it.
 * __setDaoSession must run before any lazy getter, delete, refresh or update; otherwise those
 * calls throw DaoException. init must run after JSON input or copying, so that child rows point
 * back at this call.
 */
package b1.mobile.mbo.service;

import android.text.TextUtils;
import android.util.Log;

import app.dao.session.MobileDaoSession;
import app.DataService;
import core.mobile.android.VersionController;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.greendao.ServiceCallDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.CollectionUtils;
import app.mobile.util.NetworkUtils;
import app.service.UserFieldJson;
import userfields.UserFieldsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCall extends BaseBusinessObject {

    public static final String SERVICE_CALL_TAG = "ServiceCall";

    public static final String BROADCAST_CHANGE_TAG = "service call changed";
    /**
     * getTableName returns this value to the base class.
     */
    public static final String TABLE_NAME = "OSCL";
    /**
     * Key under which getOriginal stores the resolution in the snapshot JSON. jsonToBO reads it
     * back under the same literal name, which also matches the field name.
     */
    public static final String RESOLUTION = "resolution";


    @BaseApi.ApiProperty("ServiceCallID")
    public Long serviceCallID;

    @BaseApi.ApiProperty("DocNum")
    public Long docNum;

    @BaseApi.ApiProperty("BelongsToAQueue")
    public String belongsToAQueue;

    @BaseApi.ApiProperty("CallType")
    public String CallType;

    @BaseApi.ApiProperty("ContractID")
    public String contractID;

    @BaseApi.ApiProperty("contactCode")
    public String ContactCode;

    @BaseApi.ApiProperty("CustomerCode")
    public String customerCode;

    @BaseApi.ApiProperty("CustomerName")
    public String customerName;

    @BaseApi.ApiProperty("BPContactPerson")
    public String bpContactPerson;

    @BaseApi.ApiProperty("BPPhone1")
    public String bpPhone1;

    @BaseApi.ApiProperty("BPPhone2")
    public String bpPhone2;

    @BaseApi.ApiProperty("BPCellular")
    public String bpCellular;

    @BaseApi.ApiProperty("BPShipToCode")
    public String bpShipToCode;

    @BaseApi.ApiProperty("BPShipToAddress")
    public String bpShipToAddress;

    @BaseApi.ApiProperty("BPBillToCode")
    public String bpBillToCode;

    @BaseApi.ApiProperty("BPBillToAddress")
    public String bpBillToAddress;

    @BaseApi.ApiProperty("BPFax")
    public String bpFax;

    @BaseApi.ApiProperty("BPeMail")
    public String bpEMail;

    @BaseApi.ApiProperty("BPProjectCode")
    public String bpProject;

    @BaseApi.ApiProperty("BPTerritory")
    public String bpTerritory;

    @BaseApi.ApiProperty("BPTerritoryDescription")
    public String bpTerritoryDescription;

    @BaseApi.ApiProperty("ContractEndDate")
    public String contractEndDate;

    @BaseApi.ApiProperty("Description")
    public String descriptions;

    @BaseApi.ApiProperty("InternalSerialNum")
    public String internalSerialNum;

    @BaseApi.ApiProperty("ItemCode")
    public String itemCode;

    @BaseApi.ApiProperty("ItemDescription")
    public String itemDescription;

    @BaseApi.ApiProperty("ItemGroupCode")
    public String itemGroupCode;

    @BaseApi.ApiProperty("ManufacturerSerialNum")
    public String manufacturerSerialNum;

    @BaseApi.ApiProperty("Origin")
    public String origin;

    @BaseApi.ApiProperty("Phone1")
    public String phone1;

    @BaseApi.ApiProperty("Priority")
    public String priority;

    @BaseApi.ApiProperty("ProblemType")
    public String problemType;

    @BaseApi.ApiProperty("ProblemSubType")
    public String problemSubType;

    @BaseApi.ApiProperty("Queue")
    public String queue;

    @BaseApi.ApiProperty("Subject")
    public String subject;

    @BaseApi.ApiProperty("SupplementaryCode")
    public String supplementaryCode;

    @BaseApi.ApiProperty("TechnicianCode")
    public String technicianCode;

    @BaseApi.ApiProperty("Resolution")
    public String resolution;

    @BaseApi.ApiProperty("Telephone")
    public String telephone;

    @BaseApi.ApiProperty("ContactName")
    public String contactName;

    @BaseApi.ApiProperty("OriginName")
    public String originName;

    @BaseApi.ApiProperty("CallTypeName")
    public String callTypeName;

    @BaseApi.ApiProperty("ProblemTypeName")
    public String problemTypeName;

    @BaseApi.ApiProperty("ProblemSubTypeName")
    public String problemSubTypeName;

    @BaseApi.ApiProperty("UpdateDate")
    public String updateDate;

    @BaseApi.ApiProperty("UpdatedTime")
    public String updateTime;
    /**
     * Combined with serviceCallID, this is the lookup key getUdfs passes to findByIndexKey1 to
     * find this call's user-field rows.
     */
    public Long objectIndex = UserFieldsHelper.DEFAULT_OBJECT_INDEX;

    /**
     * JSON text of the resolution and user-field values as they were when saveOriginalJson last
     * ran. isOfflineEdited compares against it and jsonToBO restores from it. A null value makes
     * isOfflineEdited report an edit, because getOriginal never returns null.
     */
    public String originalJson;

    public ServiceCall() {
    }

    /**
     * Assigns every persisted column, including the bpId and AbsoluteEntry keys, but leaves the
     * relation objects, the child lists and the session unset. After __setDaoSession, the first
     * getter call loads them. Note the argument order: serviceCallID sits near the middle of the
     * list, not first.
     */
    public ServiceCall(Long docNum, String belongsToAQueue, String callType, String contractID, String contactCode,
                       String customerCode, String customerName, String bpContactPerson, String bpPhone1, String bpPhone2,
                       String bpCellular, String bpShipToCode, String bpShipToAddress, String bpBillToCode,
                       String bpBillToAddress, String bpFax, String bpEMail, String bpProject, String bpTerritory,
                       String bpTerritoryDescription, String contractEndDate, String descriptions,
                       String internalSerialNum, String itemCode, String itemDescription, String itemGroupCode,
                       String manufacturerSerialNum, String origin, String phone1, String priority, String problemType,
                       String problemSubType, String queue, Long serviceCallID, String subject,
                       String supplementaryCode, String technicianCode, String resolution, String telephone,
                       String contactName, String originName, String callTypeName, String problemTypeName,
                       String problemSubTypeName, String updateDate, String updateTime, Long objectIndex,
                       long AbsoluteEntry, long bpId, boolean isOfflineAttachmentEdited, boolean failToBeUploaded, String originalJson) {
        this.docNum = docNum;
        this.belongsToAQueue = belongsToAQueue;
        this.CallType = callType;
        this.contractID = contractID;
        this.ContactCode = contactCode;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.bpContactPerson = bpContactPerson;
        this.bpPhone1 = bpPhone1;
        this.bpPhone2 = bpPhone2;
        this.bpCellular = bpCellular;
        this.bpShipToCode = bpShipToCode;
        this.bpShipToAddress = bpShipToAddress;
        this.bpBillToCode = bpBillToCode;
        this.bpBillToAddress = bpBillToAddress;
        this.bpFax = bpFax;
        this.bpEMail = bpEMail;
        this.bpProject = bpProject;
        this.bpTerritory = bpTerritory;
        this.bpTerritoryDescription = bpTerritoryDescription;
        this.contractEndDate = contractEndDate;
        this.descriptions = descriptions;
        this.internalSerialNum = internalSerialNum;
        this.itemCode = itemCode;
        this.itemDescription = itemDescription;
        this.itemGroupCode = itemGroupCode;
        this.manufacturerSerialNum = manufacturerSerialNum;
        this.origin = origin;
        this.phone1 = phone1;
        this.priority = priority;
        this.problemType = problemType;
        this.problemSubType = problemSubType;
        this.queue = queue;
        this.serviceCallID = serviceCallID;
        this.subject = subject;
        this.supplementaryCode = supplementaryCode;
        this.technicianCode = technicianCode;
        this.resolution = resolution;
        this.telephone = telephone;
        this.contactName = contactName;
        this.originName = originName;
        this.callTypeName = callTypeName;
        this.problemTypeName = problemTypeName;
        this.problemSubTypeName = problemSubTypeName;
        this.updateDate = updateDate;
        this.updateTime = updateTime;
        this.objectIndex = objectIndex;
        this.AbsoluteEntry = AbsoluteEntry;
        this.bpId = bpId;
        this.isOfflineAttachmentEdited = isOfflineAttachmentEdited;
        this.failToBeUploaded = failToBeUploaded;
        this.originalJson = originalJson;

    }

    /**
     * When set, isOfflineEdited reports an edit even if the resolution and user fields match the
     * snapshot. jsonToBO clears it.
     */
    public boolean isOfflineAttachmentEdited;
    /**
     * copyFrom copies this flag and jsonToBO resets it to false; nothing else in this class reads
     * it.
     */
    public boolean failToBeUploaded = false;
    public boolean operateFollowUp = false;

    @BaseApi.ApiProperty("BusinessPartner")
    public BusinessPartner BusinessPartner;
    /**
     * Foreign key for getBusinessPartner. setBusinessPartner sets it, and so does saveWithoutJson
     * after the partner has been saved.
     */
    public long bpId;

    @BaseApi.ApiProperty("Attachment")
    public Attachment attachment;
    /**
     * Foreign key for getAttachment. setAttachment sets it, and so does saveWithoutJson after the
     * attachment has been saved.
     */
    public long AbsoluteEntry;

    @BaseApi.ApiProperty("ServiceCallSchedulings")
    public List<Scheduling> schedulings;

    @BaseApi.ApiProperty("ServiceCallInventoryExpenses")
    public List<ServiceCallInventory> serviceCallInventoryExpenses;

    @BaseApi.ApiProperty("ServiceCallSolutions")
    public List<ServiceCallSolution> serviceCallSolutions;

    @BaseApi.ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Used to resolve relations
     */
    private transient MobileDaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ServiceCallDao myDao;

    /**
     * Holds the bpId value that BusinessPartner was last loaded or set for. A null value or a
     * different key makes getBusinessPartner query again.
     */
    private transient Long BusinessPartner__resolvedKey;

    /**
     * Holds the AbsoluteEntry value that attachment was last loaded or set for; getAttachment
     * compares against it the same way.
     */
    private transient Long attachment__resolvedKey;

    /**
     * Binds this entity to a session. The lazy getters use daoSession, while delete, refresh and
     * update use myDao. Passing null detaches the entity, and those calls then throw DaoException.
     */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getServiceCallDao() : null;
    }

    /**
     * Has two modes. Called with itself, it forces the lazy relations to load so that later code
     * can use them without a session. Called with another ServiceCall, it copies the header fields
     * and makes deep copies of the child lists, user fields and attachment.
     */
    @Override
    public void copyFrom(BaseBusinessObject bo) {
        // Each getter call stores its result in a field, so this branch needs a session unless the
        // lists are already loaded. Solutions and the business partner are not loaded here. The
        // second getUdfs call returns the list the first call cached.
        if (this == bo) {
            getServiceCallInventoryExpenses();
            getSchedulings();
            getUdfs();
            for (UserFieldsMD item : getUdfs()) {
                UserFieldsMD.copyMetaData(item);
            }
            getAttachment();
            return;
        }

        // The base-class fields are copied first. After that, this method overwrites only the
        // ServiceCall fields.
        super.copyFrom(bo);

        if (bo instanceof ServiceCall) {
            ServiceCall sc = (ServiceCall) bo;
            this.docNum = sc.docNum;
            this.belongsToAQueue = sc.belongsToAQueue;
            this.CallType = sc.CallType;
            this.contractID = sc.contractID;
            this.ContactCode = sc.ContactCode;
            this.customerCode = sc.customerCode;
            this.customerName = sc.customerName;
            this.bpContactPerson = sc.bpContactPerson;
            this.bpPhone1 = sc.bpPhone1;
            this.bpPhone2 = sc.bpPhone2;
            this.bpCellular = sc.bpCellular;
            this.bpShipToCode = sc.bpShipToCode;
            this.bpShipToAddress = sc.bpShipToAddress;
            this.bpBillToCode = sc.bpBillToCode;
            this.bpBillToAddress = sc.bpBillToAddress;
            this.bpFax = sc.bpFax;
            this.bpEMail = sc.bpEMail;
            this.bpProject = sc.bpProject;
            this.bpTerritory = sc.bpTerritory;
            this.bpTerritoryDescription = sc.bpTerritoryDescription;
            this.contractEndDate = sc.contractEndDate;
            this.descriptions = sc.descriptions;
            this.internalSerialNum = sc.internalSerialNum;
            this.itemCode = sc.itemCode;
            this.itemDescription = sc.itemDescription;
            this.itemGroupCode = sc.itemGroupCode;
            this.manufacturerSerialNum = sc.manufacturerSerialNum;
            this.origin = sc.origin;
            this.phone1 = sc.phone1;
            this.priority = sc.priority;
            this.problemType = sc.problemType;
            this.problemSubType = sc.problemSubType;
            this.queue = sc.queue;
            this.serviceCallID = sc.serviceCallID;
            this.subject = sc.subject;
            this.technicianCode = sc.technicianCode;
            this.resolution = sc.resolution;
            this.telephone = sc.telephone;
            this.contactName = sc.contactName;
            this.originName = sc.originName;
            this.callTypeName = sc.callTypeName;
            this.problemTypeName = sc.problemTypeName;
            this.problemSubTypeName = sc.problemSubTypeName;
            this.updateDate = sc.updateDate;
            this.updateTime = sc.updateTime;
            this.bpId = sc.bpId;
            this.AbsoluteEntry = sc.AbsoluteEntry;
            this.originalJson = sc.originalJson;
            this.isOfflineAttachmentEdited = sc.isOfflineAttachmentEdited;
            // This goes through the source's lazy getter, so a detached source whose partner was
            // never resolved throws DaoException. The partner object is shared with the source,
            // not copied.
            this.BusinessPartner = sc.getBusinessPartner();
            // This reference is replaced by a fresh Attachment copy further down when the source
            // has one. When the source's attachment is null, this null is kept.
            this.attachment = sc.getAttachment();
            this.failToBeUploaded = sc.failToBeUploaded;
            this.supplementaryCode = sc.supplementaryCode;
            // The target list is replaced only when the source list is non-empty. For example, if
            // the target has 2 schedulings and the source has 0, the target keeps its 2. The
            // inventory and solution lists below follow the same rule.
            List<Scheduling> schedulingsList = sc.getSchedulings();
            if (schedulingsList != null && !schedulingsList.isEmpty()) {
                if (this.schedulings == null) {
                    this.schedulings = new ArrayList<>();
                }
                this.schedulings.clear();
                for (Scheduling item : schedulingsList) {
                    Scheduling newSch = new Scheduling();
                    newSch.copyFrom(item);
                    this.schedulings.add(newSch);
                }
            }

            List<ServiceCallInventory> scinvs = sc.getServiceCallInventoryExpenses();
            if (scinvs != null && !scinvs.isEmpty()) {
                if (this.serviceCallInventoryExpenses == null) {
                    this.serviceCallInventoryExpenses = new ArrayList<>();
                }
                this.serviceCallInventoryExpenses.clear();
                for (ServiceCallInventory item : scinvs) {
                    ServiceCallInventory scinv = new ServiceCallInventory();
                    scinv.copyFrom(item);
                    this.serviceCallInventoryExpenses.add(scinv);
                }
            }
            // Solutions are copied in a helper because each copy also needs the source's session
            // attached.
            copyFromSolutions(sc);
            // Unlike the child lists, the user fields are always replaced, even when the source's
            // list is empty.
            udfs = new ArrayList<>();
            UserFieldsHelper.copyUserFields(udfs, sc.getUdfs());

            if (sc.getAttachment() != null) {
                attachment = new Attachment();
                attachment.copyFrom(sc.getAttachment());
            }

            // Taken after the children are copied. copyFromSolutions binds the new solutions to
            // the source's session. myDao is not copied.
            this.daoSession = sc.daoSession;
            // Runs after all the copies, so that the new child rows get this call's serviceCallID
            // and the schedulings point back at this object.
            this.init();
        }
    }

    /**
     * The copies are deep. Each one is given the source's daoSession before it is added.
     */
    private void copyFromSolutions(ServiceCall sc) {
        // Reads the source through its lazy getter, so a detached source with an unloaded list
        // throws DaoException. When the source list is empty, the target's existing solutions stay
        // untouched.
        List<ServiceCallSolution> solutionList = sc.getServiceCallSolutions();
        if (CollectionUtils.isNotEmpty(solutionList)) {
            if (this.serviceCallSolutions == null) {
                this.serviceCallSolutions = new ArrayList<>();
            }
            this.serviceCallSolutions.clear();
            for (ServiceCallSolution item : solutionList) {
                ServiceCallSolution newSln = new ServiceCallSolution();
                newSln.copyFrom(item);
                newSln.__setDaoSession(sc.daoSession);
                this.serviceCallSolutions.add(newSln);
            }
        }
    }

    public void delete() {
        // myDao is set only through __setDaoSession. An entity built by copyFrom has daoSession
        // but not myDao, so this check still fails until __setDaoSession is called on it.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * The base class fills the annotated fields from the JSON. init then links the child rows to
     * serviceCallID and drops inventory lines that are not items.
     */
    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);

        init();
    }

    /**
     * Returns true as soon as one inventory line reports true. It reads the field directly, not
     * through the lazy getter, so a list that is null or not yet loaded yields false.
     */
    public boolean enableSOForTicket() {
        if (CollectionUtils.isNotEmpty(serviceCallInventoryExpenses)) {
            for (ServiceCallInventory item : serviceCallInventoryExpenses) {
                if (item.enableSOForTicket()) {
                    return true;
                }
            }
        }
        return false;
    }

    public long getAbsoluteEntry() {
        return AbsoluteEntry;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Attachment getAttachment() {
        // The attachment is reloaded whenever AbsoluteEntry differs from the key it was last
        // resolved for. For example, after setAbsoluteEntry(7) with a resolved key of 5, the next
        // call loads row 7. A null result from load is cached like any other.
        long __key = this.AbsoluteEntry;
        if (attachment__resolvedKey == null || !attachment__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Attachment attachmentNew = daoSession.getAttachmentDao().load(__key);
            // The load runs outside the lock, and only the paired writes of object and key are
            // synchronized. This keeps the two consistent for a concurrent reader.
            synchronized (this) {
                attachment = attachmentNew;
                attachment__resolvedKey = __key;
            }
        }
        return attachment;
    }

    public String getBelongsToAQueue() {
        return this.belongsToAQueue;
    }

    public String getBpBillToAddress() {
        return bpBillToAddress;
    }

    public String getBpBillToCode() {
        return bpBillToCode;
    }

    public String getBpCellular() {
        return bpCellular;
    }

    public String getBpContactPerson() {
        return bpContactPerson;
    }

    public String getBpEMail() {
        return bpEMail;
    }

    public String getBpFax() {
        return bpFax;
    }

    public long getBpId() {
        return bpId;
    }

    public String getBpPhone1() {
        return bpPhone1;
    }

    public String getBpPhone2() {
        return bpPhone2;
    }

    public String getBpProject() {
        return bpProject;
    }

    public String getBpShipToAddress() {
        return bpShipToAddress;
    }

    public String getBpShipToCode() {
        return bpShipToCode;
    }

    public String getBpTerritory() {
        return bpTerritory;
    }

    public String getBpTerritoryDescription() {
        return bpTerritoryDescription;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public BusinessPartner getBusinessPartner() {
        // Same scheme as getAttachment, keyed by bpId. A bpId that changed since the last resolve
        // forces a new load through BusinessPartnerDao.
        long __key = this.bpId;
        if (BusinessPartner__resolvedKey == null || !BusinessPartner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BusinessPartner BusinessPartnerNew = daoSession.getBusinessPartnerDao().load(__key);
            synchronized (this) {
                BusinessPartner = BusinessPartnerNew;
                BusinessPartner__resolvedKey = __key;
            }
        }
        return BusinessPartner;
    }

    public String getCallType() {
        return this.CallType;
    }

    public String getCallTypeName() {
        return callTypeName;
    }

    public String getContactCode() {
        return ContactCode;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public String getContractID() {
        return this.contractID;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public MobileDaoSession getDaoSession() {
        return daoSession;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public Long getDocNum() {
        return this.docNum;
    }

    public boolean getFailToBeUploaded() {
        return this.failToBeUploaded;
    }

    public String getInternalSerialNum() {
        return internalSerialNum;
    }

    public boolean getIsOfflineAttachmentEdited() {
        return this.isOfflineAttachmentEdited;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    @Override
    public String getKeyValue() {
        // Requires serviceCallID to be set; a null id raises NullPointerException here.
        return this.serviceCallID.toString();
    }

    public String getManufacturerSerialNum() {
        return manufacturerSerialNum;
    }

    public Long getObjectIndex() {
        return this.objectIndex;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginName() {
        return originName;
    }

    public String getOriginalJson() {
        return this.originalJson;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPriority() {
        return priority;
    }

    public String getProblemSubType() {
        return problemSubType;
    }

    public String getProblemSubTypeName() {
        return problemSubTypeName;
    }

    public String getProblemType() {
        return problemType;
    }

    public String getProblemTypeName() {
        return problemTypeName;
    }

    public String getQueue() {
        return this.queue;
    }

    public String getResolution() {
        return this.resolution;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<Scheduling> getSchedulings() {
        // Queries once while the field is null. An empty result is stored as a list, not null, so
        // it is not queried again until resetSchedulings runs. The null check is repeated inside
        // the lock so that a list another thread stored first is kept.
        if (schedulings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Scheduling> schedulingsNew = daoSession.getSchedulingDao()
                    ._queryServiceCall_Schedulings(serviceCallID);
            synchronized (this) {
                if (schedulings == null) {
                    schedulings = schedulingsNew;
                }
            }
        }
        return schedulings;
    }

    public Long getServiceCallID() {
        return this.serviceCallID;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ServiceCallInventory> getServiceCallInventoryExpenses() {
        // Same lazy pattern, loading the inventory rows by serviceCallID.
        // resetServiceCallInventoryExpenses forces a reload.
        if (serviceCallInventoryExpenses == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ServiceCallInventory> serviceCallInventoryExpensesNew = daoSession.getServiceCallInventoryDao()
                    .findByServiceCallId(serviceCallID);
            synchronized (this) {
                if (serviceCallInventoryExpenses == null) {
                    serviceCallInventoryExpenses = serviceCallInventoryExpensesNew;
                }
            }
        }
        return serviceCallInventoryExpenses;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ServiceCallSolution> getServiceCallSolutions() {
        // Same lazy pattern for solutions. Only resetServiceCallSolutions clears this list;
        // reset() does not.
        if (serviceCallSolutions == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ServiceCallSolution> serviceCallSolutionsNew = daoSession.getServiceCallSolutionDao()
                    .findByServiceCallId(serviceCallID);
            synchronized (this) {
                if (serviceCallSolutions == null) {
                    serviceCallSolutions = serviceCallSolutionsNew;
                }
            }
        }
        return serviceCallSolutions;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getSupplementaryCode() {
        return supplementaryCode;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getTechnicianCode() {
        return technicianCode;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<UserFieldsMD> getUdfs() {
        // Looks up the user fields by both objectIndex and serviceCallID, so changing either key
        // requires resetUdfs before the next call to see it.
        if (udfs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao()
                    .findByIndexKey1(objectIndex, serviceCallID);
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    @Override
    public Class<? extends DataService> getUpdateDataAccessClass() {
        return DataUpdateObject.class;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // Returns the field without lazy loading, so it can return null on an entity whose user
        // fields were never fetched.
        return this.udfs;
    }

    /**
     * Runs after JSON input and after copyFrom. It binds the user fields to this object, prepares
     * the schedulings, filters the inventory lines, and stamps serviceCallID on each inventory and
     * solution row so they save under this call.
     */
    public void init() {
        UserFieldsHelper.initUserFields(udfs, this);
        initScheduling();
        // A null or empty item group code becomes an empty string, so later readers never see
        // null.
        itemGroupCode = TextUtils.isEmpty(itemGroupCode) ? "" : itemGroupCode;
        if (CollectionUtils.isNotEmpty(this.serviceCallInventoryExpenses)) {
            for (ServiceCallInventory item : this.serviceCallInventoryExpenses) {
                item.serviceCallID = this.serviceCallID;
            }
        }
        if (CollectionUtils.isNotEmpty(this.serviceCallSolutions)) {
            for (ServiceCallSolution item : this.serviceCallSolutions) {
                item.serviceCallID = this.serviceCallID;
            }
        }
    }

    /**
     * Each scheduling gets a back-reference to this call before its own init runs. The inventory
     * list is then filtered, and the survivors are stamped with serviceCallID.
     */
    private void initScheduling() {
        if (CollectionUtils.isNotEmpty(this.schedulings)) {
            for (Scheduling item : this.schedulings) {
                item.serviceCall = this;
                item.init();
            }
        }
        removeNotItemDocEntry();
        if (CollectionUtils.isNotEmpty(this.serviceCallInventoryExpenses)) {
            for (ServiceCallInventory item : this.serviceCallInventoryExpenses) {
                item.serviceCallID = this.serviceCallID;
            }
        }
    }

    /**
     * Fills newSch from the first existing scheduling whose lineNum matches, counting two null
     * lineNums as a match. For example, with existing lineNums [null, 3], a newSch with lineNum 3
     * copies from the second and a null lineNum copies from the first. With no match, newSch is
     * left unchanged. Each compared pair is logged at error level.
     */
    public void initScheduling(Scheduling newSch) {
        if (CollectionUtils.isNotEmpty(this.schedulings)) {
            for (Scheduling item : this.schedulings) {
                Log.e(item.lineNum + "", newSch.lineNum + "");
                if (item.lineNum == null && newSch.lineNum == null ) {
                    Log.e("copy", "copyFrom");
                    newSch.copyFrom(item);
                    break;
                }
                if (item.lineNum != null && newSch.lineNum != null
                        && item.lineNum.equals(newSch.lineNum)) {
                    Log.e("copy", "copyFrom2");
                    newSch.copyFrom(item);
                    break;
                }
            }
        }
    }

    public boolean isBelongToAQueue() {
        // The literal goes first, so a null belongsToAQueue gives false instead of throwing.
        return "tYES".equals(this.belongsToAQueue);
    }

    /**
     * When OIDC is enabled, this always returns false. Otherwise, the call counts as edited when
     * the current snapshot differs from originalJson, when any loaded scheduling reports an edit,
     * or when isOfflineAttachmentEdited is set. Schedulings are read from the field, so unloaded
     * ones are not checked.
     */
    public boolean isOfflineEdited() {
        if (VersionController.isOidcEnabled()) {
            return false;
        }
        boolean result = this.getOriginal().equals(this.originalJson);
        if (result && CollectionUtils.isNotEmpty(this.schedulings)) {
            for (Scheduling item : this.schedulings) {
                if (item.isOfflineEdited()) {
                    return true;
                }
            }
        }
        // Reached only when the snapshot matched and no scheduling was edited, so it returns true.
        if (result && this.isOfflineAttachmentEdited) {
            return this.isOfflineAttachmentEdited;
        }
        return !result;
    }

    /**
     * Builds the comparison snapshot from only the resolution and the user-field values. Other
     * header fields never count as offline edits. Because the result is compared as a string, it
     * must be built the same way here and in saveOriginalJson.
     */
    private String getOriginal() {
        JSONObject json = new JSONObject();
        UserFieldJson.putNullable(json, RESOLUTION, this.resolution);
        UserFieldJson.putUserFields(json, udfs);
        return json.toString();
    }

    /**
     * Undoes offline edits. The resolution is restored from originalJson, each scheduling reverts
     * itself, the attachment is discarded for this serviceCallID, the user-field values are
     * reloaded from the snapshot, and both flags are cleared, so isOfflineEdited then reports no
     * edit.
     */
    public void jsonToBO() {
        this.jsonToBO("resolution");
        if (CollectionUtils.isNotEmpty(this.schedulings)) {
            for (Scheduling item : this.schedulings) {
                item.jsonToBO();
            }
        }

        if (this.attachment != null) {
            this.attachment.discard(serviceCallID);
        }
        UserFieldJson.loadUserFieldValues(this.originalJson, udfs);
        this.isOfflineAttachmentEdited = false;
        this.failToBeUploaded = false;
    }

    private void jsonToBO(String resolutionFieldName) {
        // Sets the named field of this object from the value stored under the same key in
        // originalJson.
        UserFieldJson.setObjectField(resolutionFieldName, originalJson, this);
    }

    private void removeNotItemDocEntry() {
        if (this.serviceCallInventoryExpenses != null) {
            // Walks from the end so that removing index i never shifts entries not yet visited.
            // For example, types [Items, X, Items] keep indexes 2 and 0 and remove 1. A null
            // specificDocumentType throws NullPointerException.
            for (int i = this.serviceCallInventoryExpenses.size() - 1; i >= 0; --i) {
               if (!this.serviceCallInventoryExpenses.get(i).specificDocumentType
                            .equals("dDocument_Items")) {
                    this.serviceCallInventoryExpenses.remove(i);
                }
            }
        }
    }

    @Override
    public String queryStatement() {
        // Produces a filter such as "<column> = 42" for id 42. A null id renders as the text
        // "null".
        return String.format("%s = %s", ServiceCallDao.Properties.serviceCallID.columnName, this.serviceCallID);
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

    @Override
    public void reset() {
        resetSchedulings();
        resetServiceCallInventoryExpenses();
        resetUdfs();
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSchedulings() {
        schedulings = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetServiceCallInventoryExpenses() {
        serviceCallInventoryExpenses = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetServiceCallSolutions() {
        serviceCallSolutions = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUdfs() {
        udfs = null;
    }

    /**
     * The snapshot is refreshed only when online and when the object was not loaded from SQLite.
     * An offline save therefore keeps the earlier originalJson, which is what lets isOfflineEdited
     * detect the change later.
     */
    @Override
    public void save() {
        if (NetworkUtils.isOnline() && !isGetFromSQLite()) {
            this.saveOriginalJson();
        }
        this.saveWithoutJson();
    }

    /**
     * The partner and attachment are saved first so that bpId and AbsoluteEntry hold their new
     * keys before super.save writes this row. Children and user fields are saved afterward under
     * serviceCallID. Null or empty lists are skipped, so rows already stored for them are not
     * deleted here.
     */
    public void saveWithoutJson() {
        if (BusinessPartner != null) {
            BusinessPartner.init();
            BusinessPartner.save();
            bpId = BusinessPartner.id;
        }
        if (attachment != null){
            attachment.save();
            AbsoluteEntry = attachment.AbsoluteEntry;
        }

        super.save();

        if (CollectionUtils.isNotEmpty(this.schedulings)) {
            for (Scheduling item : this.schedulings) {
                item.save();
            }
        }

        if (CollectionUtils.isNotEmpty(this.serviceCallInventoryExpenses)) {
            for (ServiceCallInventory item : this.serviceCallInventoryExpenses) {
                item.save();
            }
        }
        if (CollectionUtils.isNotEmpty(this.serviceCallSolutions)) {
            for (ServiceCallSolution item : this.serviceCallSolutions) {
                item.save();
            }
        }

        if (this.udfs != null) {
            saveUDF(this.udfs, serviceCallID);
        }

    }

    private void saveOriginalJson() {
        this.originalJson = getOriginal();
    }

    public void setAbsoluteEntry(long absoluteEntry) {
        this.AbsoluteEntry = absoluteEntry;
    }

    /**
     * To-one relationship, sets a non-null related object and its key.
     */
    public void setAttachment(Attachment attachment) {
        // Clearing the relation is not allowed. The key would stay behind, and getAttachment would
        // keep resolving it.
        if (attachment == null) {
            throw new DaoException(
                    "To-one property 'AbsoluteEntry' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.attachment = attachment;
            AbsoluteEntry = attachment.getAbsoluteEntry();
            // Recording the key marks the relation as resolved, so getAttachment returns this
            // object without querying.
            attachment__resolvedKey = AbsoluteEntry;
        }
    }

    public void setBelongsToAQueue(String belongsToAQueue) {
        this.belongsToAQueue = belongsToAQueue;
    }

    public void setBpBillToAddress(String bpBillToAddress) {
        this.bpBillToAddress = bpBillToAddress;
    }

    public void setBpBillToCode(String bpBillToCode) {
        this.bpBillToCode = bpBillToCode;
    }

    public void setBpCellular(String bpCellular) {
        this.bpCellular = bpCellular;
    }

    public void setBpContactPerson(String bpContactPerson) {
        this.bpContactPerson = bpContactPerson;
    }

    public void setBpEMail(String bpEMail) {
        this.bpEMail = bpEMail;
    }

    public void setBpFax(String bpFax) {
        this.bpFax = bpFax;
    }

    public void setBpId(long bpId) {
        this.bpId = bpId;
    }

    public void setBpPhone1(String bpPhone1) {
        this.bpPhone1 = bpPhone1;
    }

    public void setBpPhone2(String bpPhone2) {
        this.bpPhone2 = bpPhone2;
    }

    public void setBpProject(String bpProject) {
        this.bpProject = bpProject;
    }

    public void setBpShipToAddress(String bpShipToAddress) {
        this.bpShipToAddress = bpShipToAddress;
    }

    public void setBpShipToCode(String bpShipToCode) {
        this.bpShipToCode = bpShipToCode;
    }

    public void setBpTerritory(String bpTerritory) {
        this.bpTerritory = bpTerritory;
    }

    public void setBpTerritoryDescription(String bpTerritoryDescription) {
        this.bpTerritoryDescription = bpTerritoryDescription;
    }

    /**
     * To-one relationship, sets a non-null related object and its key.
     */
    public void setBusinessPartner(BusinessPartner businessPartner) {
        // Same rule as setAttachment: a null partner is rejected because bpId cannot be cleared
        // through this setter.
        if (businessPartner == null) {
            throw new DaoException(
                    "To-one property 'bpId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.BusinessPartner = businessPartner;
            bpId = businessPartner.getId();
            // Marks the partner as resolved for this bpId, so getBusinessPartner skips the DAO
            // load.
            BusinessPartner__resolvedKey = bpId;
        }
    }

    public void setCallType(String callType) {
        this.CallType = callType;
    }

    public void setCallTypeName(String callTypeName) {
        this.callTypeName = callTypeName;
    }

    public void setContactCode(String contactCode) {
        ContactCode = contactCode;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContractEndDate(String contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setDocNum(Long docNum) {
        this.docNum = docNum;
    }

    public void setFailToBeUploaded(boolean failToBeUploaded) {
        this.failToBeUploaded = failToBeUploaded;
    }

    public void setInternalSerialNum(String internalSerialNum) {
        this.internalSerialNum = internalSerialNum;
    }

    public void setIsOfflineAttachmentEdited(boolean isOfflineAttachmentEdited) {
        this.isOfflineAttachmentEdited = isOfflineAttachmentEdited;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemGroupCode(String itemGroupCode) {
        this.itemGroupCode = itemGroupCode;
    }

    public void setManufacturerSerialNum(String manufacturerSerialNum) {
        this.manufacturerSerialNum = manufacturerSerialNum;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setProblemSubType(String problemSubType) {
        this.problemSubType = problemSubType;
    }

    public void setProblemSubTypeName(String problemSubTypeName) {
        this.problemSubTypeName = problemSubTypeName;
    }

    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    public void setProblemTypeName(String problemTypeName) {
        this.problemTypeName = problemTypeName;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public void setResolution(String solution) {
        this.resolution = solution;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSupplementaryCode(String supplementaryCode) {
        this.supplementaryCode = supplementaryCode;
    }

    public void setTechnicianCode(String technicianCode) {
        this.technicianCode = technicianCode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes the current column values through myDao without saving children, user fields or
        // the snapshot. save handles those.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
