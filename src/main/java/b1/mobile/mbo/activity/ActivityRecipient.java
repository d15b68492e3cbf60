/*
 * Recipient group record mapped to API properties and to a local greenDAO table, owning a list of
 * ActivityRecipientLine rows. Lines load lazily from the DAO session attached by __setDaoSession.
 * delete, refresh, update and the lazy load throw DaoException while no session is attached.
 * copyFrom deep-copies lines from another recipient, save writes lines before the recipient
 * itself, and resetLines makes the next getLines query again.
 */
package b1.mobile.mbo.activity;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.ActivityRecipientDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

import b1.service.mobile.android.R;

public class ActivityRecipient extends BaseBusinessObject {

    /** Used to resolve relations */
    private transient MobileDaoSession daoSession;

    /** Used for active entity operations. */
    private transient ActivityRecipientDao myDao;

    @BaseApi.ApiProperty(value = "Code")
    public Long code;

    @BaseApi.ApiProperty(value = "Name")
    public String name;

    @BaseApi.ApiProperty(value = "Active")
    public String active;

    @BaseApi.ApiProperty(value = "IsMultiple")
    public String isMultiple;

    @BaseApi.ApiProperty(value = "ActivityRecipientCollection")
    public List<ActivityRecipientLine> lines;

    public ActivityRecipient() {
    }

    public ActivityRecipient(Long code, String name, String active,
            String isMultiple) {
        this.code = code;
        this.name = name;
        this.active = active;
        this.isMultiple = isMultiple;
    }

    /**
     * Passing a null session detaches the entity, so later DAO calls throw.
     */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getActivityRecipientDao() : null;
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        if (object instanceof ActivityRecipient) {
            if (object == this) {
                getLines();
            } else {
                super.copyFrom(object);

                ActivityRecipient other = (ActivityRecipient) object;
                List<ActivityRecipientLine> objLines = other.getLines();
                if (objLines != null && !objLines.isEmpty()) {
                    // Reuses the existing list object, so holders of it see the new contents.
                    if (lines == null) {
                        lines = new ArrayList<ActivityRecipientLine>();
                    } else {
                        lines.clear();
                    }

                    for (ActivityRecipientLine eachObjObj : objLines) {
                        ActivityRecipientLine newLine = new ActivityRecipientLine();
                        newLine.copyFrom(eachObjObj);
                        lines.add(newLine);
                    }
                }
            }
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)} with pk = the pk
     * of this object.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getActive() {
        return active;
    }

    public Long getCode() {
        return code;
    }

    public String getIsMultiple() {
        return isMultiple;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ActivityRecipientLine> getLines() {
        // Runs the query by code outside the lock; the second null check inside the lock keeps a
        // list another thread already assigned instead of overwriting it.
        if (lines == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ActivityRecipientLine> lineslNew = daoSession.getActivityRecipientLineDao()
                    ._queryActivityRecipient_Lines(code);
            synchronized (this) {
                if (lines == null) {
                    lines = lineslNew;
                }
            }
        }
        return lines;
    }

    public String getName() {
        return name;
    }

    public List<ActivityRecipientLine> getSortedLines() {
        // Sorts a copy by display name (user name, or user code when the name is blank), leaving
        // the stored order unchanged. compareTo is case-sensitive, so "b" sorts after "Z". It
        // reads lines directly, so they must be loaded first.
        List<ActivityRecipientLine> sortedLineList = new ArrayList<ActivityRecipientLine>(
                lines);
        Collections.sort(sortedLineList,
                new Comparator<ActivityRecipientLine>() {
                    @Override
                    public int compare(ActivityRecipientLine lhs,
                            ActivityRecipientLine rhs) {
                        return lhs.getRecipientUserDisplay().compareTo(
                                rhs.getRecipientUserDisplay());
                    }
                });
        return sortedLineList;
    }

    public String nameDisplay() {
        // Only the exact value "tYES" shows the multiple-recipients resource text; any other value
        // shows the stored name.
        if (isMultiple.equals("tYES")) {
            return ResourceUtils.getString(R.string.MULTIPLE_RECIPIENTS);
        }
        return name;
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
     * attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetLines() {
        lines = null;
    }

    @Override
    public void save() {
        // Lines are saved before the recipient; unloaded (null) lines are skipped.
        if (lines != null) {
            for (ActivityRecipientLine line : lines) {
                line.save();
            }
        }

        super.save();
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public void setIsMultiple(String isMultiple) {
        this.isMultiple = isMultiple;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must
     * attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
