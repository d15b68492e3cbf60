/*
 * Represents an approval request with its decision lines, filled from the service's JSON and
 * stored locally through greenDAO. The request is keyed by code, and each ApprovalRequestLine
 * carries the same code. save uses that code to link the lines, and getApprovalRequestLines uses
 * it to query them back. After JSON deserialization the lines are sorted with the latest update
 * first. A DAO session must be attached with __setDaoSession before the lines can be loaded lazily
 * or the row deleted, updated or refreshed.
 */
package b1.mobile.mbo.approval;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.ApprovalRequestDao;
import b1.mobile.dao.greendao.ApprovalRequestLineDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class ApprovalRequest extends BaseBusinessObject {
    /**
     * Service property names for the status and key fields; they match the ApiProperty names used
     * on the fields below.
     */
    public static final String STATUS= "Status";
    public static final String APPROVAL_KEY= "Code";

    public ApprovalRequest() {
    }

    public ApprovalRequest(Long code, Long objectEntry, String objectType, String status, String creationDate, String creationTime, String remarks, String approvalTemplatesName, String authorizationStatus, Long originatorID) {
        this.code = code;
        this.objectEntry = objectEntry;
        this.objectType = objectType;
        this.status = status;
        this.creationDate = creationDate;
        this.creationTime = creationTime;
        this.remarks = remarks;
        this.approvalTemplatesName = approvalTemplatesName;
        this.authorizationStatus = authorizationStatus;
        this.originatorID = originatorID;
    }

    @BaseApi.ApiProperty("Status")
    public String status;

    @BaseApi.ApiProperty("ObjectType")
    public String objectType;

    @BaseApi.ApiProperty("ObjectEntry")
    public Long objectEntry;

    /**
     * Also serves as the parent key that every saved line carries.
     */
    @BaseApi.ApiProperty("Code")
    public Long code;

    @BaseApi.ApiProperty("CreationDate")
    public String creationDate;

    @BaseApi.ApiProperty("CreationTime")
    public String creationTime;

    @BaseApi.ApiProperty("Remarks")
    public String remarks;

    @BaseApi.ApiProperty("ApprovalTemplatesName")
    public String approvalTemplatesName;

    @BaseApi.ApiProperty("AuthorizationStatus")
    public String authorizationStatus;

    /**
     * A null value means the lines are not loaded yet; getApprovalRequestLines queries them on
     * demand.
     */
    @BaseApi.ApiProperty("ApprovalRequestLines")
    public List<ApprovalRequestLine> approvalRequestLines;

    @BaseApi.ApiProperty("OriginatorID")
    public Long originatorID;

    @Override
    public String queryStatement() {
        // Identifies this row by its code column; for example, code 42 gives "<code column> = 42".
        return String.format("%s = %s", ApprovalRequestDao.Properties.code.columnName, code);
    }

    @Override
    public void save() {
        // The request row is written first. Each line then takes this code as its parent key
        // before it is written, so the lines stay attached to this request.
        super.save();
        if(approvalRequestLines != null) {
            for (ApprovalRequestLine child: approvalRequestLines) {
                child.code = code;
                child.save();
            }
        }
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        super.copyFrom(object);
        if (object instanceof ApprovalRequest) {
            ApprovalRequest entry = (ApprovalRequest) object;
            // approvalTemplatesName and authorizationStatus are among the fields taken from
            // the source.
            code = entry.code;
            objectEntry = entry.objectEntry;
            objectType = entry.objectType;
            status = entry.status;
            creationDate = entry.creationDate;
            creationTime = entry.creationTime;
            remarks = entry.remarks;
            approvalTemplatesName = entry.approvalTemplatesName;
            authorizationStatus = entry.authorizationStatus;
            originatorID = entry.originatorID;

            // The source lines are read through its getter, which may query the source's session.
            // The same line objects are added rather than copies, and a null or empty result
            // leaves this list empty.
            this.approvalRequestLines = new ArrayList<>();
            List<ApprovalRequestLine> entryLines = entry.getApprovalRequestLines();
            if (entryLines != null && !entryLines.isEmpty()) {
                approvalRequestLines.clear();
                approvalRequestLines.addAll(entryLines);
            }
        }
    }

    @Override
    public void deserializeFromJSON(Object sr) throws JSONException {
        // The base class fills the fields from JSON first. The lines are then sorted by
        // ApprovalRequestLineComparator, latest update first, so approvalRequestLines must be set
        // by that point.
        super.deserializeFromJSON(sr);
        Collections.sort(approvalRequestLines, ApprovalRequestLine.ApprovalRequestLineComparator);
    }

    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getApprovalRequestDao() : null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ApprovalRequestLine> getApprovalRequestLines() {
        if (approvalRequestLines == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ApprovalRequestLineDao targetDao = daoSession.getApprovalRequestLineDao();
            // Finds the lines by this request's code, the same key that save stamps onto each
            // line.
            List<ApprovalRequestLine> approvalRequestLinesNew = targetDao.queryApprovalRequestLines(code);
            synchronized (this) {
                // Checked again inside the lock, so a list assigned by another thread in the
                // meantime is kept rather than replaced.
                if(approvalRequestLines == null) {
                    approvalRequestLines = approvalRequestLinesNew;
                }
            }
        }
        return approvalRequestLines;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetApprovalRequestLines() {
        approvalRequestLines = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public Long getObjectEntry() {
        return objectEntry;
    }

    public void setObjectEntry(Long objectEntry) {
        this.objectEntry = objectEntry;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getApprovalTemplatesName() {
        return approvalTemplatesName;
    }

    public void setApprovalTemplatesName(String approvalTemplatesName) {
        this.approvalTemplatesName = approvalTemplatesName;
    }

    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(String authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public Long getOriginatorID() {
        return originatorID;
    }

    public void setOriginatorID(Long originatorID) {
        this.originatorID = originatorID;
    }

    /**
     * The session and DAO are transient and are set only through __setDaoSession.
     */
    private transient MobileDaoSession daoSession;

    private transient ApprovalRequestDao myDao;
}
