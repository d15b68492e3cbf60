/*
 * Holds one service contract record, filled field by field from API properties, together with its
 * lines as a to-many relation. Once a MobileDaoSession is attached through __setDaoSession,
 * delete, refresh and update go through the contract's DAO. In the same state, getContracts lazily
 * loads the ServiceContractLine rows that share this contractID. copyFrom makes a deep copy by
 * rebuilding each line with ServiceContractLine.copyFrom, and save writes every loaded line before
 * the base class save. The assignments to contracts in getContracts and resetContracts happen
 * under the object's lock.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceContractDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.CollectionUtils;
import app.dao.session.MobileDaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ServiceContract extends BaseBusinessObject {
    /**
     * Key of the contract: queryStatement matches on it and getContracts loads lines by it. If it
     * changes after the lines are loaded, the cached list stays as it is until resetContracts.
     */
    @BaseApi.ApiProperty("ContractID")
    public Long contractID;

    @BaseApi.ApiProperty("ContractType")
    public String contractType;

    @BaseApi.ApiProperty("ContactCode")
    public Long contactCode;

    @BaseApi.ApiProperty("ContactName")
    public String contactName;

    @BaseApi.ApiProperty("CustomerCode")
    public String customerCode;

    @BaseApi.ApiProperty("CustomerName")
    public String customerName;

    /**
     * Receives the API's Description property; getDescription and getRemark both read this one
     * field, and setDescription and setRemark both write it.
     */
    @BaseApi.ApiProperty("Description")
    public String remark;

    @BaseApi.ApiProperty("EndDate")
    public String endDate;

    @BaseApi.ApiProperty("ServiceType")
    public String serviceType;

    @BaseApi.ApiProperty("StartDate")
    public String startDate;

    @BaseApi.ApiProperty("TerminationDate")
    public String terminationDate;

    /**
     * The six ...Display fields carry no ApiProperty annotation, unlike the fields above; the
     * shown code sets them through the constructor, copyFrom or the setters.
     */
    public String customerDisplay;

    public String startDateDisplay;

    public String endDateDisplay;

    public String terminationDateDisplay;

    public String serviceTypeDisplay;

    public String contractTypeDisplay;
    /** Used to resolve relations */
    private transient MobileDaoSession daoSession;

    /** Used for active entity operations. */
    private transient ServiceContractDao myDao;

    /**
     * Null means the lines are not yet loaded, and getContracts then queries them by contractID. A
     * list that is already set, for example one filled from the API, is returned as it is.
     */
    @BaseApi.ApiProperty("ServiceContract_Lines")
    public List<ServiceContractLine> contracts;

    public ServiceContract() {
    }

    /**
     * Sets every scalar and display field but leaves contracts null, so the first getContracts
     * call on an attached entity loads the lines from the database.
     */
    public ServiceContract(Long contractID, String contractType, Long contactCode, String contactName, String customerCode, String customerName, String remark, String endDate, String serviceType, String startDate, String terminationDate, String customerDisplay, String startDateDisplay, String endDateDisplay, String terminationDateDisplay, String serviceTypeDisplay, String contractTypeDisplay) {
        this.contractID = contractID;
        this.contractType = contractType;
        this.contactCode = contactCode;
        this.contactName = contactName;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.remark = remark;
        this.endDate = endDate;
        this.serviceType = serviceType;
        this.startDate = startDate;
        this.terminationDate = terminationDate;
        this.customerDisplay = customerDisplay;
        this.startDateDisplay = startDateDisplay;
        this.endDateDisplay = endDateDisplay;
        this.terminationDateDisplay = terminationDateDisplay;
        this.serviceTypeDisplay = serviceTypeDisplay;
        this.contractTypeDisplay = contractTypeDisplay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getServiceContractDao() : null;
    }

    @Override
    public void copyFrom(BaseBusinessObject oth) {
        // Base state is copied first; the contract fields are copied only when oth is a
        // ServiceContract, so any other subtype contributes base state only.
        super.copyFrom(oth);
        if (oth instanceof ServiceContract) {
            ServiceContract that = (ServiceContract) oth;
            this.contractID = that.contractID;
            this.contractType = that.contractType;
            this.contactCode = that.contactCode;
            this.contactName = that.contactName;
            this.customerCode = that.customerCode;
            this.customerName = that.customerName;
            this.remark = that.remark;
            this.endDate = that.endDate;
            this.serviceType = that.serviceType;
            this.startDate = that.startDate;
            this.terminationDate = that.terminationDate;
            this.customerDisplay = that.customerDisplay;
            this.startDateDisplay = that.startDateDisplay;
            this.endDateDisplay = that.endDateDisplay;
            this.terminationDateDisplay = that.terminationDateDisplay;
            this.serviceTypeDisplay = that.serviceTypeDisplay;
            this.contractTypeDisplay = that.contractTypeDisplay;
            // that.getContracts() queries the database when that's list is unloaded, and throws
            // DaoException if that is also detached. Each line is rebuilt as a new
            // ServiceContractLine, so editing the copy's lines leaves oth's lines untouched; a
            // null or empty source gives an empty list, not null.
            this.contracts = new ArrayList<>();
            List<ServiceContractLine> thatContracts = that.getContracts();
            if ((thatContracts != null) && (!thatContracts.isEmpty())) {
                this.contracts.clear();
                for (ServiceContractLine row : thatContracts) {
                    ServiceContractLine newRow = new ServiceContractLine();
                    newRow.copyFrom(row);
                    this.contracts.add(newRow);
                }
            }
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails both for an entity that was never attached and for one detached by
        // __setDaoSession(null).
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getContactCode() {
        return contactCode;
    }

    public String getContactName() {
        return contactName;
    }

    public Long getContractID() {
        return contractID;
    }

    public String getContractType() {
        return contractType;
    }

    public String getContractTypeDisplay() {
        return contractTypeDisplay;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ServiceContractLine> getContracts() {
        // The list is built only when nothing is cached yet, so a list set from the API or by
        // copyFrom is never replaced by a database query.
        if (contracts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. Inside the lock, the result is stored only if no
            // other thread stored one first, so two concurrent first calls may both query, but the
            // first stored list is the one that is kept.
            List<ServiceContractLine> contractsNew = daoSession.getServiceContractLineDao().findByContractID(contractID);
            synchronized (this) {
                if (contracts == null) {
                    contracts = contractsNew;
                }
            }
        }
        return contracts;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerDisplay() {
        return customerDisplay;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Returns the same value as getRemark, because the API's Description property is stored in
     * remark.
     */
    public String getDescription() {
        return remark;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateDisplay() {
        return endDateDisplay;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeDisplay() {
        return serviceTypeDisplay;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartDateDisplay() {
        return startDateDisplay;
    }

    public String getTerminationDate() {
        return terminationDate;
    }

    public String getTerminationDateDisplay() {
        return terminationDateDisplay;
    }

    @Override
    public String queryStatement() {
        // Builds a column-equals-value condition from the DAO's column name. For contractID 42 it
        // yields "<column> = 42", and a null ID is formatted as the text null.
        return String.format("%s = %s", ServiceContractDao.Properties.contractID.columnName, contractID);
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

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    synchronized public void resetContracts() {
        // Synchronized to pair with the locked assignment in getContracts. After this call, the
        // next getContracts on an attached entity queries again, and one on a detached entity
        // throws.
        contracts = null;
    }

    @Override
    public void save() {
        // Uses the field rather than getContracts, so lines that were never loaded (a null list)
        // are neither queried nor saved. Each loaded line is saved before super.save() runs.
        if(CollectionUtils.isNotEmpty(contracts)){
            for (ServiceContractLine row : contracts) {
                row.save();
            }
        }
        super.save();
    }

    public void setContactCode(Long contactCode) {
        this.contactCode = contactCode;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContractID(Long contractID) {
        this.contractID = contractID;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setContractTypeDisplay(String contractTypeDisplay) {
        this.contractTypeDisplay = contractTypeDisplay;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerDisplay(String customerDisplay) {
        this.customerDisplay = customerDisplay;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Alias of setRemark; both write remark, which holds the API's Description.
     */
    public void setDescription(String description) {
        this.remark = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDateDisplay(String endDateDisplay) {
        this.endDateDisplay = endDateDisplay;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceTypeDisplay(String serviceTypeDisplay) {
        this.serviceTypeDisplay = serviceTypeDisplay;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartDateDisplay(String startDateDisplay) {
        this.startDateDisplay = startDateDisplay;
    }

    public void setTerminationDate(String terminationDate) {
        this.terminationDate = terminationDate;
    }

    public void setTerminationDateDisplay(String terminationDateDisplay) {
        this.terminationDateDisplay = terminationDateDisplay;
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
}
