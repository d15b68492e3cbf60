package app.dao.session;

import core.mobile.android.AppContext;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Owns the local database of the logged-on user and the MobileDaoSession over it, and finds the
 * DAO of a business object. The database is opened on first use, with a table for every DAO the
 * session holds.
 */
public class DaoManager {
    private static final int DB_VERSION = 1;

    /**
     * File name of the open database, kept across activity restarts by BaseMainActivity. Taken
     * from the login session when the database is opened.
     */
    public static String currentDbName;

    private static DaoManager instance;

    /**
     * DAO class of each entity class, read from the DAO fields of MobileDaoSession.
     */
    private static Map<Class<?>, Class<? extends AbstractDao<?, ?>>> daoClasses;

    private DatabaseOpenHelper helper;
    private MobileDaoSession daoSession;

    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    /**
     * The manager stands for the session of the open database.
     */
    public static DaoManager getSession() {
        return getInstance();
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<Class<?>, Class<? extends AbstractDao<?, ?>>> getDaoClasses() {
        if (daoClasses == null) {
            daoClasses = new HashMap<Class<?>, Class<? extends AbstractDao<?, ?>>>();
            for (Field field : MobileDaoSession.class.getDeclaredFields()) {
                if (AbstractDao.class.isAssignableFrom(field.getType())) {
                    Class<? extends AbstractDao<?, ?>> daoClass = (Class<? extends AbstractDao<?, ?>>) field.getType();
                    daoClasses.put((Class<?>) ((ParameterizedType) daoClass.getGenericSuperclass()).getActualTypeArguments()[0], daoClass);
                }
            }
        }
        return daoClasses;
    }

    /**
     * The session of the user's database, opened (and its missing tables created) on first use.
     */
    public synchronized MobileDaoSession getDaoSession() {
        if (daoSession == null) {
            if (currentDbName == null) {
                currentDbName = LoginSession.current.getDatabaseName();
            }
            helper = new DatabaseOpenHelper(AppContext.getApplication(), currentDbName, DB_VERSION) {
            };
            Database db = helper.getWritableDb();
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
            for (Class<? extends AbstractDao<?, ?>> daoClass : getDaoClasses().values()) {
                try {
                    daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
                } catch (Exception e) {
                    throw new DaoException("cannot create the table of " + daoClass.getSimpleName(), e);
                }
                configs.put(daoClass, new DaoConfig(db, daoClass));
            }
            daoSession = new MobileDaoSession(db, IdentityScopeType.Session, configs);
            AppContext.setSession(daoSession);
        }
        return daoSession;
    }

    /**
     * The DAO that stores the object, or for a list the one that stores its items. Null for
     * objects that are not stored.
     */
    public AbstractDao getDao(Object entity) {
        Class<?> entityClass = entity instanceof BaseBusinessObjectList ? ((BaseBusinessObjectList) entity).getItemClass() : entity.getClass();
        return getDaoClasses().containsKey(entityClass) ? getDaoSession().getDao(entityClass) : null;
    }

    /**
     * Deletes the stored items a list reads (its query statement; all, when it has none), so the
     * list's items, saved next, replace them.
     */
    public void saveFilter(BaseBusinessObjectList list) {
        AbstractDao dao = getDao(list);
        if (dao != null) {
            QueryBuilder builder = dao.queryBuilder();
            if (!StringUtils.isNullOrEmpty(list.queryStatement())) {
                builder.where(new WhereCondition.StringCondition(list.queryStatement()));
            }
            builder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Deletes every row of the local database.
     */
    public void clearAll() {
        for (AbstractDao<?, ?> dao : getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
    }

    /**
     * Drops the locally cached data.
     */
    public void clearCache() {
        clearAll();
    }

    /**
     * Closes the database on logout; the next use opens the database of the next login.
     */
    public synchronized void clear() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        daoSession = null;
        currentDbName = null;
        AppContext.setSession(null);
    }
}
