/*
 * Stores encrypted per-vault configuration values in an SQLite table and checks passwords against
 * them, using AES keys derived from a vault id and passwords. The constructor derives a config key
 * from the vault id alone and loads the stored check blob. unlock derives a user key and accepts
 * it only if that blob decrypts to DataVaultBase.checkValue, counting failures against a retry
 * limit. Each config row is keyed by the hex of its encrypted name and holds the encrypted decimal
 * text of a long. setContext must run before any Vault is constructed, and all database, cipher
 * and key work happens while holding the one static monitor.
 */
package com.sybase.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Vault
{
    private static Context context;
    /**
     * One cipher is shared by every Vault and re-initialised on each use, and each caller reaches
     * it while holding monitor.
     */
    private static final Cipher cipher;
    private static final MessageDigest digest;
    /**
     * Guards the context, database access, the shared cipher and digest, and the key fields of all
     * instances.
     */
    private static Object monitor = new Object();
    /**
     * Encrypted check blob loaded at construction; a key is accepted when decrypting this blob
     * yields DataVaultBase.checkValue.
     */
    private byte[] checkValue;
    private String vaultId;
    /**
     * Null means the vault is locked; entries under this key cannot be read until unlock sets it.
     */
    private SecretKey userKey;
    /**
     * Derived only from the vault id, so RetryCount, RetryLimit and CheckValue stay readable while
     * the vault is locked.
     */
    private SecretKey configKey;
    /**
     * Set by unlock to whether the first password was null.
     */
    private boolean defaultPassword;

    static
    {
        Vault.context = null;
        try {
            cipher = Cipher.getInstance("AES/CFB/NoPadding");
            digest = MessageDigest.getInstance("SHA-256");
        }
        catch (final Exception exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    /**
     * Fallback material for an empty first secret, joined with the vault id so each vault still
     * gets its own key.
     */
    private static char[] firstKeyMaterial(final String s) throws DataVaultException {
        return ("!j2H^K)y3i&L5h@6#" + s).toCharArray();
    }

    private static char[] secondKeyMaterial(final String s) throws DataVaultException {
        return ("*9yG4n#(2nXY$-3o" + s).toCharArray();
    }

    /**
     * Copies only position..limit because the encoder's backing array can be longer than the
     * encoded text.
     */
    private static byte[] toUtf8Bytes(final char[] array) {
        final CharBuffer wrap = CharBuffer.wrap(array);
        final ByteBuffer encode = Charset.forName("UTF-8").encode(wrap);
        final byte[] copyOfRange = Arrays.copyOfRange(encode.array(), encode.position(), encode.limit());
        // The CharBuffer shares the caller's array, so this wipes the passed password chars after
        // encoding.
        Arrays.fill(wrap.array(), '\0');
        Arrays.fill(encode.array(), (byte)0);
        return copyOfRange;
    }

    private static void requireContext() throws DataVaultException {
        if (null == Vault.context) {
            throw new DataVaultException("Context not initialized", 4);
        }
    }

    private void requireVaultExists() throws DataVaultException {
        if (!PrivateDataVault.vaultExists(this.vaultId)) {
            throw new DataVaultException("Vault deleted", 3);
        }
    }

    private void checkPasswordExpiry() throws DataVaultException {
        if (this.isPasswordExpired()) {
            throw new DataVaultException("Password has expired.", 57);
        }
    }

    /**
     * A null key's code-8 exception is caught below and rethrown with code 6; null data returns
     * null. CFB with no padding gives output the same length as the input.
     */
    private byte[] decryptValue(final byte[] array, final SecretKey secretKey) throws DataVaultException {
        try {
            if (secretKey == null) {
                throw new DataVaultException("Vault is locked", 8);
            }
            if (array == null) {
                return null;
            }
            // A fixed IV makes the same name and key always encrypt to the same bytes, which lets
            // encrypted names serve as lookup keys.
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(DataVaultBase.zeroIv);
            Vault.cipher.init(2, secretKey, ivParameterSpec);
            return Vault.cipher.doFinal(array);
        }
        catch (Exception ex) {
            throw new DataVaultException(ex.getMessage(), 6, ex);
        }
    }

    /**
     * Removes every row of the vault, items and config alike.
     */
    static void deleteVault(final String s) throws DataVaultException {
        if (s == null) {
            throw new DataVaultException("Invalid parameter", 4);
        }
        synchronized (Vault.monitor) {
            requireContext();
            VaultDatabaseHelper.getInstance(Vault.context).getDatabase().delete("DATA_VAULT", "vault_id = ?", new String[] { s });
        }
    }

    private byte[] encryptValue(final byte[] array, final SecretKey secretKey) throws DataVaultException {
        // Checked outside the try so the code-8 exception reaches the caller unchanged; cipher
        // failures become code 7.
        if (secretKey == null) {
            throw new DataVaultException("Vault is locked", 8);
        }
        if (array == null) {
            return null;
        }
        try {
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(DataVaultBase.zeroIv);
            Vault.cipher.init(1, secretKey, ivParameterSpec);
            return Vault.cipher.doFinal(array);
        }
        catch (Exception ex) {
            throw new DataVaultException(ex.getMessage(), 7, ex);
        }
    }

    // AES key from the SHA-256 of both secrets; empty secrets fall back to built-in material
    private static SecretKeySpec deriveKey(final char[] array, final char[] array2, final String s) throws DataVaultException {
        final char[] array3 = (array == null || array.length == 0) ? firstKeyMaterial(s) : array;
        final char[] array4 = (array2 == null || array2.length == 0) ? secondKeyMaterial(s) : array2;
        // The shared digest is reset first, and its 32-byte SHA-256 output gives an AES-256 key.
        final MessageDigest digest = Vault.digest;
        digest.reset();
        // toUtf8Bytes zeroes the passed arrays, so passwords given to unlock are wiped once the
        // key is derived.
        digest.update(toUtf8Bytes(array3));
        digest.update(toUtf8Bytes(array4));
        return new SecretKeySpec(digest.digest(), "AES");
    }

    /**
     * Takes a table name and an already hex-encoded encrypted key; returns the first matching
     * blob, or null when no row matches.
     */
    private byte[] readConfigBlob(final String s, final String s2) throws DataVaultException {
        synchronized (Vault.monitor) {
            requireContext();
            final Cursor query = VaultDatabaseHelper.getInstance(Vault.context).getDatabase().query(s, new String[] { "item_value" }, "vault_id = ? and item_key = ? and is_config = 1", new String[] { this.vaultId, s2 }, (String)null, (String)null, (String)null);
            try {
                if (!query.moveToFirst()) {
                    return null;
                }
                return query.getBlob(0);
            }
            finally {
                query.close();
            }
        }
    }

    /**
     * Returns the default n when the key is null, no row matches, or decryption yields null. For
     * example, "RetryCount" is encrypted, hex-encoded and looked up, and a blob that decrypts to
     * "3" gives 3.
     */
    private long readConfigLong(final String s, final long n, final SecretKey secretKey) throws DataVaultException {
        long long1 = n;
        this.requireVaultExists();
        synchronized (Vault.monitor) {
            if (secretKey != null) {
                final byte[] bytes = DataVaultBase.stringToBytes(s);
                final byte[] array = this.encryptValue(bytes, secretKey);
                final String hexString = DataVaultBase.toHexString(array);
                requireContext();
                final Cursor query = VaultDatabaseHelper.getInstance(Vault.context).getDatabase().query("DATA_VAULT", new String[] { "item_value" }, "vault_id = ? and item_key = ? and is_config = 1", new String[] { this.vaultId, hexString }, (String)null, (String)null, (String)null);
                try {
                    if (query.moveToFirst()) {
                        final byte[] decryptValue = this.decryptValue(query.getBlob(0), secretKey);
                        if (decryptValue != null) {
                            try {
                                // Text that is not a decimal long makes parseLong throw an
                                // unchecked NumberFormatException.
                                return Long.parseLong(new String(decryptValue, "UTF-8"));
                            }
                            catch (UnsupportedEncodingException ex) {
                                throw new DataVaultException("Error during config data conversion.", 2, ex);
                            }
                        }
                    }
                }
                finally {
                    query.close();
                }
            }
            return long1;
        }
    }

    private int getRetryCount() throws DataVaultException {
        return (int)this.readConfigLong("RetryCount", 0L, this.configKey);
    }

    /**
     * PasswordTimeout counts days and both values are read under the user key, so a locked vault
     * reads 0 and reports not expired. For example, 30 days gives 30 * 86,400,000 = 2,592,000,000
     * ms; the 24L keeps the product in long arithmetic.
     */
    private boolean isPasswordExpired() throws DataVaultException {
        final int n = (int)this.readConfigLong("PasswordTimeout", 0L, this.userKey);
        if (n <= 0) {
            return false;
        }
        final long time = new Date().getTime();
        final long long1 = this.readConfigLong("LastPasswordResetTime", 0L, this.userKey);
        // A reset time later than now, as after the clock moves back, locks the vault and counts
        // as expired.
        if (long1 > time) {
            this.lock();
            return true;
        }
        return time - long1 > n * 24L * 60 * 60 * 1000;
    }

    /**
     * LockTimeout counts seconds, so 300 means 300,000 ms since the last unlock; an unlock time
     * later than now also locks.
     */
    private boolean isLockExpired() throws DataVaultException {
        final int n = (int)this.readConfigLong("LockTimeout", 0L, this.userKey);
        if (n <= 0) {
            return false;
        }
        final long time = new Date().getTime();
        final long long1 = this.readConfigLong("LastUnlockTime", 0L, this.userKey);
        if (long1 > time) {
            this.lock();
            return true;
        }
        if (time - long1 > n * 1000L) {
            this.lock();
            return true;
        }
        return false;
    }

    static void setContext(final Context context) throws DataVaultException {
        if (context == null) {
            throw new DataVaultException("Invalid parameter", 4);
        }
        synchronized (Vault.monitor) {
            Vault.context = context;
        }
    }

    /**
     * With CFB a wrong key does not throw but yields different bytes, so the comparison fails; any
     * decryption exception also maps to false.
     */
    private boolean verifyKey(final SecretKey secretKey) throws DataVaultException {
        try {
            return Arrays.equals(this.decryptValue(this.checkValue, secretKey), DataVaultBase.checkValue);
        }
        catch (DataVaultException ex) {
            return false;
        }
    }

    /**
     * Writes the value as encrypted decimal text (5 is stored as "5"), keyed by the hex of the
     * encrypted name.
     */
    private void writeConfigLong(final String s, final long l, final SecretKey secretKey) throws DataVaultException {
        this.requireVaultExists();
        synchronized (Vault.monitor) {
            final byte[] bytes = DataVaultBase.stringToBytes(s);
            final byte[] array = this.encryptValue(bytes, secretKey);
            final String hexString = DataVaultBase.toHexString(array);
            requireContext();
            final VaultDatabaseHelper instance = VaultDatabaseHelper.getInstance(Vault.context);
            final ContentValues contentValues = new ContentValues();
            try {
                contentValues.put("item_value", this.encryptValue(Long.toString(l).getBytes("UTF-8"), secretKey));
                // Updating first and inserting only when no row changed keeps a single row per
                // primary key.
                if (instance.getDatabase().update("DATA_VAULT", contentValues, "vault_id = ? and item_key = ? and is_config = 1", new String[] { this.vaultId, hexString }) == 0) {
                    contentValues.put("vault_id", this.vaultId);
                    contentValues.put("item_key", hexString);
                    contentValues.put("is_config", 1);
                    instance.getDatabase().insert("DATA_VAULT", (String)null, contentValues);
                }
            }
            catch (UnsupportedEncodingException ex) {
                throw new DataVaultException("Error during config data conversion.", 2, ex);
            }
        }
    }

    /**
     * Sets the starting point that isLockExpired measures LockTimeout from.
     */
    private void touchUnlockTime() throws DataVaultException {
        this.writeConfigLong("LastUnlockTime", new Date().getTime(), this.userKey);
    }

    private void writeRetryCount(final int n) throws DataVaultException {
        this.writeConfigLong("RetryCount", n, this.configKey);
    }

    /**
     * Returns every row of the vault with its name and value decrypted; the vault must be unlocked
     * for entries under the user key to decrypt.
     */
    List<MigrationEntry> listItems() {
        this.requireVaultExists();
        final List<MigrationEntry> list = new ArrayList<MigrationEntry>();
        synchronized (Vault.monitor) {
            final VaultDatabaseHelper instance = VaultDatabaseHelper.getInstance(Vault.context);
            Cursor query = null;
            try {
                query = instance.getDatabase().query("DATA_VAULT", new String[] { "vault_id", "item_key", "item_value", "is_config" }, "vault_id = ? ", new String[] { this.vaultId }, (String)null, (String)null, (String)null);
                // The three config names are encrypted under the config key here so their stored
                // hex keys can be recognised row by row.
                final String hexString = DataVaultBase.toHexString(this.encryptValue(DataVaultBase.stringToBytes("RetryCount"), this.configKey));
                final String hexString2 = DataVaultBase.toHexString(this.encryptValue(DataVaultBase.stringToBytes("RetryLimit"), this.configKey));
                final String hexString3 = DataVaultBase.toHexString(this.encryptValue(DataVaultBase.stringToBytes("CheckValue"), this.configKey));
                while (query.moveToNext()) {
                    // these entries are stored under the config key, all others under the user key
                    final boolean b = hexString.equals(query.getString(1)) || hexString2.equals(query.getString(1)) || hexString3.equals(query.getString(1));
                    final String s = DataVaultBase.bytesToString(this.decryptValue(DataVaultBase.hexToBytes(query.getString(1)), b ? this.configKey : this.userKey));
                    final byte[] decryptValue = this.decryptValue(query.getBlob(2), b ? this.configKey : this.userKey);
                    final int int1 = query.getInt(3);
                    list.add(new MigrationEntry(s, decryptValue, int1));
                }
            }
            finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return list;
    }

    int getRetryLimit() throws DataVaultException {
        return (int)this.readConfigLong("RetryLimit", 0L, this.configKey);
    }

    /**
     * Returns true when the vault is locked, either already or through lock timeout, and false
     * while it stays unlocked. Throws and locks when the user key no longer decrypts the check
     * blob loaded at construction.
     */
    boolean refreshLock() throws DataVaultException {
        this.requireVaultExists();
        synchronized (Vault.monitor) {
            if (this.userKey == null) {
                return true;
            }
            if (!this.verifyKey(this.userKey)) {
                this.userKey = null;
                throw new DataVaultException("Credentials have changed. Vault is now locked.", 8);
            }
            if (this.isLockExpired()) {
                this.lock();
                return true;
            }
            return false;
        }
    }

    /**
     * Only the user key is dropped; the config key stays, so retry data remains readable.
     */
    void lock() throws DataVaultException {
        this.requireVaultExists();
        synchronized (Vault.monitor) {
            this.userKey = null;
        }
    }

    /**
     * The third argument turns on the password expiry check. A wrong key raises the retry count,
     * and once the count would exceed a positive limit the vault is deleted instead. For example,
     * with limit 3 and count 3 the new count 4 > 3 triggers the delete. A limit of 0 allows
     * unlimited retries.
     */
    void unlock(final char[] password, final char[] password2, final boolean b) throws DataVaultException {
        this.requireVaultExists();
        synchronized (Vault.monitor) {
            this.userKey = deriveKey(password, password2, this.vaultId);
            // Only null counts here, although deriveKey treats an empty array the same as null.
            this.defaultPassword = (password == null);
            if (!this.verifyKey(this.userKey)) {
                this.userKey = null;
                final int n = (int)this.readConfigLong("RetryLimit", 0L, this.configKey);
                final int n2 = this.getRetryCount() + 1;
                if (n > 0 && n2 > n) {
                    PrivateDataVault.delete2(this.vaultId);
                }
                else {
                    this.writeRetryCount(n2);
                }
                throw new DataVaultException("Invalid Credentials", 5);
            }
            // On expiry the retry count is cleared but the key is dropped, so the vault stays
            // locked.
            if (b) {
                try {
                    this.checkPasswordExpiry();
                }
                catch (DataVaultException ex) {
                    this.writeRetryCount(0);
                    this.userKey = null;
                    throw ex;
                }
            }
            // Success clears the retry count and records the unlock time that lock timeout is
            // measured from.
            this.writeRetryCount(0);
            this.touchUnlockTime();
        }
    }

    /**
     * Needs a non-empty id and a set context, and throws code 3 when no CheckValue row exists for
     * the id.
     */
    Vault(final String s) throws DataVaultException {
        this.checkValue = null;
        this.vaultId = null;
        this.userKey = null;
        this.configKey = null;
        this.defaultPassword = false;
        if (s == null || s.length() == 0) {
            throw new DataVaultException("Invalid parameter", 4);
        }
        synchronized (Vault.monitor) {
            requireContext();
            this.vaultId = s;
            this.configKey = deriveKey((s + "{DDB45DB3-2637-4dd1-9031-00113148FE44}").toCharArray(), "{C33149A9-AF63-4ba9-838B-4D2AB4775BAA}".toCharArray(), s);
            this.checkValue = this.readConfigBlob("DATA_VAULT", DataVaultBase.toHexString(this.encryptValue(DataVaultBase.stringToBytes("CheckValue"), this.configKey)));
            if (null == this.checkValue) {
                throw new DataVaultException("Vault does not exist", 3);
            }
        }
    }
}
