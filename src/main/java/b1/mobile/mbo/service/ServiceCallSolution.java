/*
 * A database entity that links a service call line to a knowledge-base solution through
 * solutionCode. The linked KnowledgeBaseSolution is loaded lazily through an attached
 * MobileDaoSession. The resolved key is cached so that a later change of solutionCode triggers a
 * reload. __setDaoSession attaches the session and this entity's DAO. Until that happens,
 * getSolution, delete, update and refresh throw DaoException.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceCallSolutionDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.dao.session.MobileDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class ServiceCallSolution extends BaseBusinessObject {

    /**
     * These fields are transient, so they are not serialised. They are set by __setDaoSession.
     */
    private transient MobileDaoSession daoSession;
    private transient ServiceCallSolutionDao myDao;

    public Long serviceCallID;
    @BaseApi.ApiProperty("LineNum")
    public Long lineNum;
    @BaseApi.ApiProperty("SolutionID")
    public Long solutionCode;
    public KnowledgeBaseSolution solution;

    /**
     * Records which solutionCode the cached solution was loaded for. getSolution compares it with
     * the current code to decide whether to reload.
     */
    private transient Long solution__resolvedKey;


    public ServiceCallSolution() {
    }

    public ServiceCallSolution(Long serviceCallID, Long lineNum, Long solutionCode) {
        this.serviceCallID = serviceCallID;
        this.lineNum = lineNum;
        this.solutionCode = solutionCode;
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public Long getLineNum() {
        return lineNum;
    }

    public void setLineNum(Long lineNum) {
        this.lineNum = lineNum;
    }

    public Long getSolutionCode() {
        return solutionCode;
    }

    public void setSolutionCode(Long solutionCode) {
        this.solutionCode = solutionCode;
    }

    @Override
    public void copyFrom(BaseBusinessObject other) {
        // Copying onto itself only makes sure the solution is resolved; it copies nothing.
        if (this == other) {
            this.getSolution();
        } else {
            super.copyFrom(other);
            if (other instanceof ServiceCallSolution) {
                ServiceCallSolution otherFilter = (ServiceCallSolution) other;
                this.serviceCallID = otherFilter.serviceCallID;
                this.solutionCode = otherFilter.solutionCode;
                this.lineNum = otherFilter.lineNum;
                // The session is shared but myDao is not. The copy can resolve its solution, but
                // delete, update and refresh still throw until __setDaoSession is called on it.
                this.daoSession = otherFilter.daoSession;
                // The solution on other is resolved first. If other has no session, this throws
                // DaoException before any solution is copied.
                otherFilter.getSolution();
                // The copy holds its own KnowledgeBaseSolution rather than other's object.
                // solution__resolvedKey is not copied, so the next getSolution call on this object
                // reloads from the session.
                this.solution = new KnowledgeBaseSolution();
                this.solution.copyFrom(otherFilter.solution);
            }
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public KnowledgeBaseSolution getSolution() {
        Long __key = this.solutionCode;
        Long resolvedKey = this.solution__resolvedKey;
        // A reload happens when nothing has been resolved yet or solutionCode has changed since
        // the last load. For example, if the code moves from 5 to 7, the next call loads key 7.
        if (resolvedKey == null || !resolvedKey.equals(__key)) {
            MobileDaoSession session = this.daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KnowledgeBaseSolution solutionNew = session.getKnowledgeBaseSolutionDao().load(__key);
            synchronized (this) {
                solution = solutionNew;
                solution__resolvedKey = __key;
            }
        }
        return solution;
    }

    public void setSolution(KnowledgeBaseSolution solution) {
        synchronized (this) {
            this.solution = solution;
            // Updates the key along with the object and marks it as resolved, so getSolution
            // returns this object without a database load. Passing null clears both the code and
            // the cached key.
            solutionCode = solution == null ? null : solution.getSolutionCode();
            solution__resolvedKey = solutionCode;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches both the session and the DAO.
        myDao = daoSession != null ? daoSession.getServiceCallSolutionDao() : null;
    }

}
