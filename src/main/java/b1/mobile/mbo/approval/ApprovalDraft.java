/*
 * Links a draft document to its approval request and stores the pair locally through greenDAO. The
 * flat columns code, docEntry, docObjectCode and originatorID are the keys. The nested request is
 * resolved by code and the nested draft by docEntry, either loaded lazily from the DAO session or
 * handed in through the setters. save writes the request, then the draft, then this row, and the
 * static comparator puts drafts in order newest first by the request's creation date and time. A
 * session must be attached with __setDaoSession before the lazy getters, delete, update or refresh
 * can reach the DAO.
 */
package b1.mobile.mbo.approval;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.ApprovalDraftDao;
import b1.mobile.dao.greendao.ApprovalRequestDao;
import b1.mobile.dao.greendao.DraftForApprovalDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;

import java.util.Comparator;
import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class ApprovalDraft extends BaseBusinessObject {

    public static final String BROADCAST_CHANGE_TAG = "draft-changes";

    public ApprovalDraft() {
    }

    public ApprovalDraft(Long code, Long docEntry, String docObjectCode, Long originatorID) {
        this.code = code;
        this.docEntry = docEntry;
        this.docObjectCode = docObjectCode;
        this.originatorID = originatorID;
    }

    public Long code;

    public Long docEntry;

    public String docObjectCode;

    public Long originatorID;

    @BaseApi.ApiProperty("Drafts")
    public DraftForApproval draft;

    @BaseApi.ApiProperty("ApprovalRequests")
    public ApprovalRequest approvalRequest;

    /**
     * Reverses compareTo so that sorting puts the latest creation date first and, among equal
     * dates, the later time first. Entries that have a date come before entries that have none.
     * For example, a draft whose request was created on a later date is placed ahead of one
     * created earlier, whatever their times.
     */
    public static Comparator<ApprovalDraft> ApprovalDraftComparator = new Comparator<ApprovalDraft>() {
        @Override
        public int compare(ApprovalDraft entry1, ApprovalDraft entry2) {
            return entry2.compareTo(entry1);
        }
    };

    /**
     * Compares approvalRequest.creationDate and looks at creationTime only when the parsed dates
     * are equal. A missing or empty value ranks below a present one, and two missing values tie.
     * It reads the approvalRequest field directly rather than through the getter, so both requests
     * must already be set.
     */
    private int compareTo(ApprovalDraft entry) {
        if (!StringUtils.isNullOrEmpty(approvalRequest.creationDate) && !StringUtils.isNullOrEmpty(entry.approvalRequest.creationDate)) {
            Date creationDate = DateUtils.parseDate(DateUtils.DATE_FORMAT, approvalRequest.creationDate);
            Date creationDateComperator = DateUtils.parseDate(DateUtils.DATE_FORMAT, entry.approvalRequest.creationDate);
            int code = creationDate.compareTo(creationDateComperator);
            if (code == 0) {
                if (!StringUtils.isNullOrEmpty(approvalRequest.creationTime) && !StringUtils.isNullOrEmpty(entry.approvalRequest.creationTime)) {
                    Date creationTime = DateUtils.parseDate(DateUtils.TIME_FORMAT, approvalRequest.creationTime);
                    Date creationTimeComperator = DateUtils.parseDate(DateUtils.TIME_FORMAT, entry.approvalRequest.creationTime);
                    return creationTime.compareTo(creationTimeComperator);
                } else if (!StringUtils.isNullOrEmpty(approvalRequest.creationTime) && StringUtils.isNullOrEmpty(entry.approvalRequest.creationTime)) {
                    return 1;
                } else if (StringUtils.isNullOrEmpty(approvalRequest.creationTime) && !StringUtils.isNullOrEmpty(entry.approvalRequest.creationTime)) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                return code;
            }
        } else if (!StringUtils.isNullOrEmpty(approvalRequest.creationDate) && StringUtils.isNullOrEmpty(entry.approvalRequest.creationDate)) {
            return 1;
        } else if (StringUtils.isNullOrEmpty(approvalRequest.creationDate) && !StringUtils.isNullOrEmpty(entry.approvalRequest.creationDate)) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public String queryStatement() {
        // Builds the where clause that identifies this row by its code column; for example, code
        // 42 gives "<code column> = 42".
        return String.format("%s = %s", ApprovalDraftDao.Properties.code.columnName, code);
    }

    @Override
    public void save() {
        // The children are written before this row, so both nested objects must be non-null by
        // this point.
        approvalRequest.save();
        draft.save();
        super.save();
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        // The base fields are copied first; the fields below are copied only when the source is an
        // ApprovalDraft, and otherwise only the base part changes.
        super.copyFrom(object);
        if (object instanceof ApprovalDraft) {
            ApprovalDraft entry = (ApprovalDraft) object;
            code = entry.code;
            docEntry = entry.docEntry;
            // The fresh instances are filled through the source's getters. A source whose
            // relations were never set and that has no session of its own therefore throws
            // DaoException here.
            approvalRequest = new ApprovalRequest();
            approvalRequest.copyFrom(entry.getApprovalRequest());
            draft = new DraftForApproval();
            draft.copyFrom(entry.getDraft());
        }
    }

    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getApprovalDraftDao() : null;
    }

    /** To-one relationship, resolved on first access. */
    public ApprovalRequest getApprovalRequest() {
        // Loads again whenever code no longer equals the key the cached request was resolved with,
        // not only on first access. A detached entity throws only when such a load is needed.
        Long __key = this.code;
        if (approvalRequest__resolvedKey == null || !approvalRequest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ApprovalRequestDao targetDao = daoSession.getApprovalRequestDao();
            ApprovalRequest approvalRequestNew = targetDao.load(__key);
            // The field and its resolved key are assigned together under the lock.
            synchronized (this) {
                approvalRequest = approvalRequestNew;
            	approvalRequest__resolvedKey = __key;
            }
        }
        return approvalRequest;
    }

    public void setApprovalRequest(ApprovalRequest approvalRequest) {
        synchronized (this) {
            this.approvalRequest = approvalRequest;
            // Takes the request's code as this row's code and marks it resolved, so the next
            // getApprovalRequest returns this object without a query. For example, setting a
            // request with code 7 makes both code and the resolved key 7; a later setCode(8) makes
            // the getter load key 8 from the DAO.
            code = approvalRequest == null ? null : approvalRequest.getCode();
            approvalRequest__resolvedKey = code;
        }
    }


    /** To-one relationship, resolved on first access. */
    public DraftForApproval getDraft() {
        Long __key = this.docEntry;
        // Uses the same scheme as getApprovalRequest, but keyed by docEntry and loaded from the
        // draft DAO.
        if (draft__resolvedKey == null || !draft__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DraftForApprovalDao targetDao = daoSession.getDraftForApprovalDao();
            DraftForApproval draftNew = targetDao.load(__key);
            synchronized (this) {
                draft = draftNew;
            	draft__resolvedKey = __key;
            }
        }
        return draft;
    }

    public void setDraft(DraftForApproval draft) {
        synchronized (this) {
            this.draft = draft;
            // Setting null clears both docEntry and the resolved key, so the next getDraft goes to
            // the DAO again.
            docEntry = draft == null ? null : draft.getDocEntry();
            draft__resolvedKey = docEntry;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context. */
    public void delete() {
        // myDao is assigned only by __setDaoSession.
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

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public Long getDocEntry() {
        return docEntry;
    }

    public void setDocEntry(Long docEntry) {
        this.docEntry = docEntry;
    }

    public String getDocObjectCode() {
        return docObjectCode;
    }

    public void setDocObjectCode(String docObjectCode) {
        this.docObjectCode = docObjectCode;
    }

    public Long getOriginatorID() {
        return originatorID;
    }

    public void setOriginatorID(Long originatorID) {
        this.originatorID = originatorID;
    }

    /**
     * The session and DAO are transient, so Java serialization does not carry them; they are set
     * only through __setDaoSession.
     */
    private transient MobileDaoSession daoSession;


    private transient ApprovalDraftDao myDao;

    /**
     * The key the cached approvalRequest was loaded or set with; null means it has not been
     * resolved yet.
     */
    private transient Long approvalRequest__resolvedKey;

    /**
     * The key the cached draft was loaded or set with, compared against docEntry in getDraft.
     */
    private transient Long draft__resolvedKey;


}
