/*
 * Holds one past service call, keyed by serviceCallID, with its subject, priority, item and serial
 * numbers, and its scheduling rows as a to-many relation. Once __setDaoSession attaches a
 * MobileDaoSession, delete, refresh and update use the ServiceHistoryDao, and getSchedulings
 * lazily queries ServiceHistoryScheduling rows by serviceCallID. copyFrom deep-copies the
 * schedulings, and save writes every loaded scheduling before the base save. isHigh, isLow and
 * isMedium test the priority code.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceHistoryDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.CollectionUtils;
import app.dao.session.MobileDaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ServiceHistory extends BaseBusinessObject {

    /**
     * Document number; queryStatement and the scheduling lookup use serviceCallID, not this field.
     */
    @BaseApi.ApiProperty("DocNum")
    public Long docNum;

    @BaseApi.ApiProperty("ServiceCallID")
    public Long serviceCallID;

    @BaseApi.ApiProperty("Subject")
    public String subject;

    /**
     * Compared by isHigh, isLow and isMedium against fixed codes. It must be non-null before any
     * of them is called, or that call throws NullPointerException.
     */
    @BaseApi.ApiProperty("Priority")
    public String priority;

    /**
     * Receives the API's Description property.
     */
    @BaseApi.ApiProperty("Description")
    public String remark;

    @BaseApi.ApiProperty("Resolution")
    public String resolution;

    @BaseApi.ApiProperty("ItemCode")
    public String itemCode;

    @BaseApi.ApiProperty("ManufacturerSerialNum")
    public String mfrSerialNum;

    @BaseApi.ApiProperty("InternalSerialNum")
    public String serialNum;

    @BaseApi.ApiProperty("CreationDate")
    public String createDate;

    @BaseApi.ApiProperty("UpdateDate")
    public String updateDate;

    @BaseApi.ApiProperty("UpdatedTime")
    public String updateTime;

    /** Used to resolve relations */
    private transient MobileDaoSession daoSession;

    /** Used for active entity operations. */
    private transient ServiceHistoryDao myDao;

    /**
     * Null means the schedulings are not loaded, and getSchedulings fills the list by
     * serviceCallID on first access. A list that is already set, for example one filled from the
     * API, is kept as it is.
     */
    @BaseApi.ApiProperty("ServiceCallSchedulings")
    public List<ServiceHistoryScheduling> schedulings;

    public ServiceHistory() {
    }

    /**
     * Leaves schedulings null, so the first getSchedulings call on an attached entity loads them
     * from the database.
     */
    public ServiceHistory(Long docNum, Long serviceCallID, String subject, String priority, String remark, String resolution, String itemCode, String mfrSerialNum, String serialNum, String createDate, String updateDate, String updateTime) {
        this.docNum = docNum;
        this.serviceCallID = serviceCallID;
        this.subject = subject;
        this.priority = priority;
        this.remark = remark;
        this.resolution = resolution;
        this.itemCode = itemCode;
        this.mfrSerialNum = mfrSerialNum;
        this.serialNum = serialNum;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.updateTime = updateTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getServiceHistoryDao() : null;
    }

    @Override
    public void copyFrom(BaseBusinessObject oth) {
        // Base state is copied first; the history fields are copied only when oth is a
        // ServiceHistory.
        super.copyFrom(oth);
        if (oth instanceof ServiceHistory) {
            ServiceHistory that = (ServiceHistory) oth;
            this.docNum = that.docNum;
            this.serviceCallID = that.serviceCallID;
            this.subject = that.subject;
            this.priority = that.priority;
            this.remark = that.remark;
            this.resolution = that.resolution;
            this.itemCode = that.itemCode;
            this.mfrSerialNum = that.mfrSerialNum;
            this.serialNum = that.serialNum;
            this.createDate = that.createDate;
            this.updateDate = that.updateDate;
            this.updateTime = that.updateTime;
            // that.getSchedulings() queries the database when that's list is unloaded, and throws
            // DaoException if that is detached. Each row is rebuilt as a new
            // ServiceHistoryScheduling, so the copy's list is independent of oth; a null or empty
            // source leaves an empty list.
            this.schedulings = new ArrayList<>();
            List<ServiceHistoryScheduling> thatSchedulings = that.getSchedulings();
            if ((thatSchedulings != null) && (!thatSchedulings.isEmpty())) {
                this.schedulings.clear();
                for (ServiceHistoryScheduling row : thatSchedulings) {
                    ServiceHistoryScheduling newRow = new ServiceHistoryScheduling();
                    newRow.copyFrom(row);
                    this.schedulings.add(newRow);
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

    public String getCreateDate() {
        return createDate;
    }

    public Long getDocNum() {
        return docNum;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getMfrSerialNum() {
        return mfrSerialNum;
    }

    public String getPriority() {
        return priority;
    }

    public String getRemark() {
        return remark;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ServiceHistoryScheduling> getSchedulings() {
        if (schedulings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. Only the first thread to pass the locked null check
            // stores its result, and later callers all see that list. A null serviceCallID is
            // passed to queryByServiceCallID unchanged.
            List<ServiceHistoryScheduling> schedulingsNew = daoSession.getServiceHistorySchedulingDao().queryByServiceCallID(serviceCallID);
            synchronized (this) {
                if (schedulings == null) {
                    schedulings = schedulingsNew;
                }
            }
        }
        return schedulings;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    public String getSubject() {
        return subject;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isHigh() {
        // Exact, case-sensitive match: "scp_High" gives true, while "scp_high" gives false. A
        // priority matching none of the three codes makes all three methods return false.
        return this.priority.equals("scp_High");
    }

    public boolean isLow() {
        return this.priority.equals("scp_Low");
    }

    public boolean isMedium() {
        return this.priority.equals("scp_Medium");
    }

    @Override
    public String queryStatement() {
        // Matches on serviceCallID rather than docNum. For ID 7 it gives "<column> = 7".
        return String.format("%s = %s", ServiceHistoryDao.Properties.serviceCallID.columnName, serviceCallID);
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
    synchronized public void resetSchedulings() {
        // Synchronized to pair with the locked assignment in getSchedulings; the next
        // getSchedulings on an attached entity queries again.
        schedulings = null;
    }

    @Override
    public void save() {
        // Reads the field directly, so unloaded schedulings are neither queried nor saved. Each
        // loaded row is saved before super.save() runs.
        if (CollectionUtils.isNotEmpty(schedulings)) {
            for (ServiceHistoryScheduling row : schedulings) {
                row.save();
            }
        }
        super.save();
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDocNum(Long docNum) {
        this.docNum = docNum;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setMfrSerialNum(String mfrSerialNum) {
        this.mfrSerialNum = mfrSerialNum;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
