/*
 * Holds an attachment header keyed by AbsoluteEntry, together with its AttachmentLine children,
 * stored locally through greenDAO and mapped to the API by ApiProperty names. Lines load lazily
 * from the line DAO once __setDaoSession has bound a session. While the entity is detached, lazy
 * loading, delete, refresh and update throw DaoException. save writes the header through the base
 * class, then stamps each loaded line with this AbsoluteEntry and saves it. discard removes lines
 * not yet submitted, deleting both their files and their rows, and then saves what remains.
 */
package b1.mobile.mbo.attachment;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.AttachmentDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;

public class Attachment extends BaseBusinessObject {

    @BaseApi.ApiProperty("Attachments2_Lines")
    public List<AttachmentLine> Lines;

    /**
     * Session that getLines uses to query lines; it is transient, so it is not serialized with the
     * object, and it stays null until __setDaoSession binds one.
     */
    private transient MobileDaoSession daoSession;

    private transient AttachmentDao myDao;

    public Long scIdForDivAtt;

    @BaseApi.ApiProperty("AbsoluteEntry")
    public Long AbsoluteEntry;

    public Attachment(Long scIdForDivAtt, Long AbsoluteEntry) {
        this.scIdForDivAtt = scIdForDivAtt;
        this.AbsoluteEntry = AbsoluteEntry;
    }

    public Attachment() {
    }

    @Override
    public String queryStatement() {
        // Selects the stored row by AbsoluteEntry, e.g. an entry of 42 gives "<column> = 42"; a
        // null entry is formatted as the text null.
        return String.format("%s = %s", AttachmentDao.Properties.AbsoluteEntry.columnName, this.AbsoluteEntry);
    }

    @Override
    public void copyFrom(BaseBusinessObject src) {
        super.copyFrom(src);
        if (src instanceof Attachment) {
            AbsoluteEntry = ((Attachment) src).AbsoluteEntry;

            // When the source is bound to a session, its lines are read through getLines, so lines
            // not yet loaded are queried; otherwise its field is taken as it is.
            List<AttachmentLine> lines = ((Attachment) src).daoSession != null ? ((Attachment) src).getLines() : ((Attachment) src).Lines;
            // A null or empty source list leaves this object's Lines untouched rather than
            // clearing it.
            if (lines != null && !lines.isEmpty()) {
                if (Lines == null) {
                    Lines = new ArrayList<AttachmentLine>();
                }
                Lines.clear();

                for (AttachmentLine line : lines) {
                    // Each line is copied into a fresh object, so the two attachments never share
                    // line instances.
                    AttachmentLine copyLine = new AttachmentLine();
                    copyLine.copyFrom(line);
                    Lines.add(copyLine);
                }
            }
        }
    }



    public Long getScIdForDivAtt() {
        return scIdForDivAtt;
    }

    public void setScIdForDivAtt(Long scIdForDivAtt) {
        this.scIdForDivAtt = scIdForDivAtt;
    }

    public Long getAbsoluteEntry() {
        return AbsoluteEntry;
    }

    public void setAbsoluteEntry(Long absoluteEntry) {
        AbsoluteEntry = absoluteEntry;
    }


    public void discard(Long ISROffline) {
        if (Lines != null) {
            int lineCount = Lines.size();
            // With a zero AbsoluteEntry, only unsubmitted lines tagged with the given
            // scIdForDivAtt are removed; otherwise every line marked "false" is removed.
            if (AbsoluteEntry == 0) {
                for (int i = 0; i < lineCount; i++) {
                    if (Objects.equals(Lines.get(i).scIdForDivAtt, ISROffline)) {
                        if (Lines.get(i).isOfflineSubmitted != null && Lines.get(i).isOfflineSubmitted.equals("false")){
                            Lines.get(i).deleteFileOfAttachmentLine();
                            Lines.get(i).deleteSelf();
                            Lines.remove(Lines.get(i));
                            // Stepping lineCount and i back re-checks the element that shifted
                            // into slot i; for [A false, B true], A is removed at i 0, then B is
                            // checked at i 0 and kept.
                            lineCount--;
                            i--;
                        }
                    }
                }
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (Lines.get(i).isOfflineSubmitted != null && Lines.get(i).isOfflineSubmitted.equals("false")){
                        Lines.get(i).deleteFileOfAttachmentLine();
                        Lines.get(i).deleteSelf();
                        Lines.remove(Lines.get(i));
                        lineCount--;
                        i--;
                    }
                }
            }

            save();    // update the value of this attachment in database
        }
    }


    /** To-many relationship, resolved on first access (and after reset). */
    public List<AttachmentLine> getLines() {
        if (Lines == null) {
            final MobileDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock; if another thread set Lines in the meantime, its
            // list is kept and this result is dropped.
            List<AttachmentLine> LinesNew = daoSession.getAttachmentLineDao().queryLines(AbsoluteEntry);
            synchronized (this) {
                if (Lines == null) {
                    Lines = LinesNew;
                }
            }
        }
        return Lines;
    }


    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLines() {
        Lines = null;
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

    /** Binds this entity to a DAO session. */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session also clears myDao, which detaches the entity again.
        myDao = daoSession != null ? daoSession.getAttachmentDao() : null;
    }

    /**
     * store the lines for this BO
     */
    @Override
    public void save() {
        super.save();

        // Once this guard passes, Lines is already set, so getLines returns it without a query;
        // each line takes this AbsoluteEntry so it stays linked to the header.
        if (CollectionUtils.isNotEmpty(Lines)) {
            for (AttachmentLine line : getLines()) {
                line.AbsoluteEntry = AbsoluteEntry;
                line.save();
            }
        }
    }
}
