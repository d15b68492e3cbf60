/*
 * Process-wide cached list of users, created lazily on the first getInstance call. The lookup
 * methods scan the in-memory collection by code or by internal key. save writes each user to the
 * greenDAO table, inserting new rows and overwriting existing ones.
 */
package b1.mobile.mbo.user;

import android.text.TextUtils;

import app.DataAccessListener;
import b1.mobile.dao.GreendaoDataAccessObject;
import b1.mobile.mbo.base.CachedBusinessObjectList;
import b1.mobile.mbo.login.LoginSession;
import app.dao.session.DaoManager;

import org.greenrobot.greendao.AbstractDao;

public class UserList extends CachedBusinessObjectList<User> {

    private static UserList instance;
    private DataAccessListener listener = null;

    private UserList() {
    }

    public static UserList getInstance() {
        if (instance == null) {
            instance = new UserList();
        }
        return instance;
    }

    /**
     * With no DAO nothing is written. The existence check runs on a copy of the user. When a row
     * exists, the copy takes the user's name and code and replaces the stored row; otherwise the
     * original user is inserted.
     */
    private void save(AbstractDao dao, User sboUser) {
        if (dao == null) {
            return;
        }
        User boUser = new User();
        boUser.copyFrom(sboUser);
        boolean isExist = GreendaoDataAccessObject.query(boUser);

        if (dao != null) {
            if (!isExist) {
                dao.insert(sboUser);
            } else {
                boUser.UserName = sboUser.UserName;
                boUser.UserCode = sboUser.UserCode;
                dao.insertOrReplace(boUser);
            }
        }
    }

    public Long getCurrentUserKey() {

        Long key = null;
        // Depends on LoginSession.current already being set; returns null when the code is not in
        // the list or the matching user has no key.
        String userCode = LoginSession.current.getUserCode();


        User user = UserList.getInstance().getUserByCode(userCode);
        if (user != null && user.InternalKey != null) {
            key = user.InternalKey;
        }
        return key;
    }

    public User getUserByCode(String userCode) {
        if (userCode != null && mCollection != null && !mCollection.isEmpty()) {
            for (User user : mCollection) {
                if (user.UserCode.equals(userCode)) {
                    return user;
                }
            }
        }
        return null;
    }

    public User getUserByInternalKey(Long internalKey) {
        if (internalKey != null && mCollection != null && !mCollection.isEmpty()) {
            for (User user : mCollection) {
                if (internalKey.equals(user.getInternalKey())) {
                    return user;
                }
            }
        }
        return null;
    }

    public String getUserDisplayByKey(Long key) {
        if (key != null && mCollection != null && !mCollection.isEmpty()) {
            for (User user : mCollection) {
                if (key.equals(user.InternalKey)) {
                    // Falls back to the user code when the name is null or empty; an unknown key
                    // gives an empty string.
                    return TextUtils.isEmpty(user.UserName) ? user.UserCode : user.getUserName();
                }
            }
        }
        return "";
    }

    public void save() {
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        for (User u : mCollection) {
            save(dao, u);
        }
    }
}
