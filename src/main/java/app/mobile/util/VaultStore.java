package app.mobile.util;

import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.b_2;
import com.sybase.persistence.c_2;

import core.mobile.android.AppContext;

import java.security.SecureRandom;

/**
 * Keeps the user, the password and a generated database key in a vault at the application id path.
 */
public class VaultStore {

    //#region configuration
    private static final char[] passwordChars = null;

    /**
     * 32 bytes is 256 bits of key material.
     */
    private static final int keyLength = 32; // bytes
    private static final int fileCount = 3;
    private static final int timeoutSeconds = 60;
    private static final int retryCount = 3;

    private static final boolean cacheEnabled = false;
    private static final boolean syncEnabled = false;
    private static final boolean compressionEnabled = false;
    private static final boolean createIfMissing = false;
    private static final boolean debugEnabled = true;
    //#endregion

    private static final String passwordKey = "p";
    private static final String userKey = "u";
    private static final String dbKey = "db";

    private static VaultStore instance;

    private String localPath;

    private VaultStore() {
    }

    /**
     * Creates a new SecureRandom on each call.
     */
    private byte[] randomBytes(int size) {
        byte[] buffer = new byte[size];
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(buffer);
        return buffer;
    }

    /**
     * The vault path is fixed from the application id on the first call.
     */
    public static VaultStore getInstance() {
        if (instance == null) {
            instance = new VaultStore();
            AppContext.getInstance();
            instance.localPath = AppContext.getApplication().getAppId();
        }

        return instance;
    }

    /**
     * Runs on every read and write; no vault handle is kept between calls.
     */
    private b_2 openVault() {

        AppContext.getInstance();
        c_2.O(AppContext.getApplication());

        b_2 vault;
        if (c_2.n0(localPath)) {
            vault = c_2.K(localPath);
        } else {
            b_2.a_2 options = new b_2.a_2();
            options.p(true);
            options.r(fileCount);

            options.l(false);
            options.o(false);
            options.m(false);
            options.n(false);

            options.q(timeoutSeconds);
            options.t(retryCount);

            vault = c_2.v(localPath, passwordChars);
            vault.l(options);
        }

        if (vault.k()) {
            vault.n(passwordChars);
        }

        return vault;
    }

    private void storePassword(String password) {
        try {
            b_2 vault = openVault();
            vault.m(passwordKey, vault.g(password.getBytes()));
        } catch (DataVaultException e) {
        }
    }

    private void storeUser(String user) {
        try {
            b_2 vault = openVault();
            vault.m(userKey, vault.g(user.getBytes()));
        } catch (DataVaultException e) {
        }
    }

    public String getDbKey() {
        b_2 vault = openVault();

        byte[] value = vault.h(dbKey);
        String dbKey;

        if (value == null) {
            // Generates and stores a random key on first use
            byte[] rndBytes = randomBytes(keyLength);
            vault.m(VaultStore.dbKey, vault.g(rndBytes));

            // The key string is built from the raw random bytes with the platform default charset.
            dbKey = new String(rndBytes);
        } else {
            dbKey = new String(vault.e(value));
        }

        return dbKey;
    }

    /**
     * Returns null when no password has been stored.
     */
    public String getPassword() {
        b_2 vault = openVault();

        byte[] value = vault.h(passwordKey);
        if (vault.e(value) != null) {
            return new String(vault.e(value));
        }

        return null;
    }

    public String getUser() {
        b_2 vault = openVault();

        byte[] value = vault.h(userKey);
        if (vault.e(value) != null) {
            return new String(vault.e(value));
        }

        return null;
    }

    /**
     * The user is stored before the password, each with its own vault open. Failures are
     * swallowed, so the caller is not told if either write failed.
     */
    public void storeCredentials(String user, String password) {
        storeUser(user);
        storePassword(password);
    }
}
