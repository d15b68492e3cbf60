/*
 * Keeps the login user, password and a generated database key encrypted in a PrivateDataVault
 * named after the application id. Every read and store goes through openVault, which initializes
 * the vault library, creates the vault with options if it does not exist yet, and unlocks it if
 * locked. The private constructor makes getInstance the only way in, and getInstance sets
 * localPath, which openVault relies on.
 */
package app.mobile.util;

import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.DataVaultBase;
import com.sybase.persistence.PrivateDataVault;

import core.mobile.android.AppContext;

import java.security.SecureRandom;

public class VaultStore {

    //#region configuration
    private static final char[] passwordChars = null;

    /**
     * Size of the random database key generated by getDbKey.
     */
    private static final int keyLength = 32; // bytes
    /**
     * These three values take effect only as vault options when the vault is first created.
     */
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

    /**
     * Created lazily by getInstance, which takes no lock.
     */
    private static VaultStore instance;

    private String localPath;

    private VaultStore() {
    }

    /**
     * Fills a new array of the given size from a fresh SecureRandom.
     */
    private byte[] randomBytes(int size) {
        byte[] buffer = new byte[size];
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(buffer);
        return buffer;
    }

    public static VaultStore getInstance() {
        if (instance == null) {
            instance = new VaultStore();
            AppContext.getInstance();
            // The application id becomes the vault name, giving one vault per app.
            instance.localPath = AppContext.getApplication().getAppId();
        }

        return instance;
    }

    private DataVaultBase openVault() {

        AppContext.getInstance();
        PrivateDataVault.initialize(AppContext.getApplication());

        DataVaultBase vault;
        // Options are applied only to a newly created vault; an existing vault keeps the settings
        // it was created with.
        if (PrivateDataVault.vaultExists(localPath)) {
            vault = PrivateDataVault.open(localPath);
        } else {
            DataVaultBase.VaultOptions options = new DataVaultBase.VaultOptions();
            options.setEnabled(true);
            options.setLimit(fileCount);

            options.setLocked(false);
            options.setChanged(false);
            options.setExpired(false);
            options.setReset(false);

            options.setTimeout(timeoutSeconds);
            options.setPasswordTimeout(retryCount);

            vault = PrivateDataVault.create(localPath, passwordChars);
            vault.setOptions(options);
        }

        // Unlocked before returning so that the callers' reads, writes and encryption work on it.
        if (vault.isLocked()) {
            vault.unlock(passwordChars);
        }

        return vault;
    }

    /**
     * A DataVaultException is caught here, so the caller is not told whether the write happened.
     */
    private void storePassword(String password) {
        try {
            DataVaultBase vault = openVault();
            vault.writeItem(passwordKey, vault.encrypt(password.getBytes()));
        } catch (DataVaultException e) {
        }
    }

    private void storeUser(String user) {
        try {
            DataVaultBase vault = openVault();
            vault.writeItem(userKey, vault.encrypt(user.getBytes()));
        } catch (DataVaultException e) {
        }
    }

    public String getDbKey() {
        DataVaultBase vault = openVault();

        byte[] value = vault.readItem(dbKey);
        String dbKey;

        // The first call generates 32 random bytes and stores them encrypted; later calls decrypt
        // the same bytes, so the key stays the same while the vault exists. Both branches turn the
        // bytes into a String with the platform default charset.
        if (value == null) {
            // Generates and stores a random key on first use
            byte[] rndBytes = randomBytes(keyLength);
            vault.writeItem(VaultStore.dbKey, vault.encrypt(rndBytes));

            dbKey = new String(rndBytes);
        } else {
            dbKey = new String(vault.decrypt(value));
        }

        return dbKey;
    }

    public String getPassword() {
        DataVaultBase vault = openVault();

        byte[] value = vault.readItem(passwordKey);
        // An absent item decrypts to null and yields null; otherwise the value is decrypted a
        // second time to build the string.
        if (vault.decrypt(value) != null) {
            return new String(vault.decrypt(value));
        }

        return null;
    }

    public String getUser() {
        DataVaultBase vault = openVault();

        byte[] value = vault.readItem(userKey);
        if (vault.decrypt(value) != null) {
            return new String(vault.decrypt(value));
        }

        return null;
    }

    /**
     * The user is stored before the password, each with its own openVault call; a vault error on
     * one is swallowed and does not stop the other.
     */
    public void storeCredentials(String user, String password) {
        storeUser(user);
        storePassword(password);
    }
}
