package com.sybase.persistence;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import logging.LogMessages;

/**
 * Base class for data vault implementations
 */

public abstract class DataVaultBase {

    static {
        Log.i("com.sybase.persistence.DataVault", LogMessages.getStartupMessage());
    }

    public static class VaultOptions {
        /**
         * Whether password policy is enabled
         */
        private boolean enabled;

        /**
         * Retry limit
         */
        private int limit;

        /**
         * Whether the vault is locked
         */
        private boolean locked;

        /**
         * Whether password has been modified
         */
        private boolean changed;

        /**
         * Whether password has expired
         */
        private boolean expired;

        /**
         * Whether the password has been reset
         */
        private boolean reset;

        /**
         * Number of failed unlock attempts
         */
        private int attempts;

        /**
         * Lock timeout
         */
        private int lockTimeout;

        /**
         * Inactivity timeout
         */
        private int timeout;

        /**
         * Password timeout
         */
        private int passwordTimeout;

        /**
         * Returns the number of failed unlock attempts.
         * @return number of failed unlock attempts
         */
        public int getAttempts() { return attempts; }

        /**
         * Indicates if the vault has been locked.
         * @return true if vault is locked; false otherwise
         */
        public boolean isLocked() { return locked; }

        /**
         * Indicates if the password has expired.
         * @return true if password has expired; false otherwise
         */
        public boolean isExpired() { return expired; }

        /**
         * Indicates if the password has been reset.
         * @return true if password has been reset; false otherwise
         */
        public boolean isReset() { return reset; }

        /**
         * Indicates if the password has been changed.
         * @return true if password has been changed; false otherwise
         */
        public boolean isChanged() { return changed; }

        /**
         * Indicates if password policy is enabled on the vault.
         * @return true if password policy is enabled; false otherwise
         */
        public boolean isEnabled() { return enabled; }

        /**
         * Returns the inactivity timeout.
         * @return inactivity timeout
         */
        public int getTimeout() { return timeout; }

        /**
         * Returns the maximum number of failed unlock attempts allowed.
         * @return maximum number of allowed failed unlock attempts
         */
        public int getLimit() { return limit; }

        /**
         * Returns the lock timeout.
         * @return lock timeout
         */
        public int getLockTimeout() { return lockTimeout; }

        /**
         * Returns the password timeout.
         *
         * @return password timeout
         */
        public int getPasswordTimeout() { return passwordTimeout; }

        /**
         * Set the number of failed unlock attempts.
         * @param attempts number of unlock attempts
         */
        public void setAttempts(int attempts) { this.attempts = attempts; }

        /**
         * Sets or resets the locked state of the vault.
         * @param locked true if vault has been locked; false otherwise
         */
        public void setLocked(boolean locked) { this.locked = locked; }

        /**
         * The password has expired if expired=true
         * @param expired true if password has expired; false otherwise
         */
        public void setExpired(boolean expired) { this.expired = expired; }

        /**
         * Indicates that the password has been reset.
         * @param reset true if password has been reset; false otherwise
         */
        public void setReset(boolean reset) { this.reset = reset; }

        /**
         * Set if password has been changed.
         * @param changed true if password has been changed; false otherwise
         */
        public void setChanged(boolean changed) { this.changed = changed; }

        /**
         * Set whether or not password policies are enabled.
         * @param enabled true if password policies are enabled; false otherwise
         */
        public void setEnabled(boolean enabled) { this.enabled = enabled; }

        /**
         * Set the inactivity timeout.
         * @param timeout inactivity timeout
         */
        public void setTimeout(int timeout) { this.timeout = timeout; }

        /**
         * Set the maximum number of failed unlock attempts.
         * @param limit number of allowed failed unlock attempts
         */
        public void setLimit(int limit) { this.limit = limit; }

        /**
         * Set the lock timeout.
         * @param lockTimeout lock timeout
         */
        public void setLockTimeout(int lockTimeout) { this.lockTimeout = lockTimeout; }

        /**
         * Set the password timeout.
         * @param timeout password timeout
         */
        public void setPasswordTimeout(int timeout) { this.passwordTimeout = timeout; }

        public VaultOptions() {
            this.enabled = true;
            this.limit = 0;
            this.locked = false;
            this.changed = false;
            this.expired = false;
            this.reset = false;
            this.attempts = 0;
            this.lockTimeout = 0;
            this.timeout = 0;
            this.passwordTimeout = 0;
        }
    };

    protected static final byte [] checkValue;

    static {
        try {
            checkValue = "{32106045-CE45-4c9f-A0D4-DB645755D697}".getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new DataVaultException("Error during initializing password check value", 0, e);
        }
    }

    protected static final byte[] zeroIv = { 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0 };

    /**
     * Convert from bytes array to hex string
     *
     * @param bytes bytes array
     * @return hex string
     */
    protected static String toHexString(final byte[] bytes) {
        return toHex(bytes);
    }

    protected static String toHex(final byte[] bytes) {
        if (null == bytes) {
            throw new DataVaultException(
                    "Invalid parameter", 4);
        }
        final char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        final int nb_bytes = bytes.length;
        final StringBuffer buffer = new StringBuffer(nb_bytes * 2);

        for (int i = 0; i < nb_bytes; i++) {
            final int value = bytes[i] & 0xFF;
            buffer.append(digits[value >> 4]);
            buffer.append(digits[value & 0x0F]);
        }

        return buffer.toString();
    }

    /**
     * Convert from bytes array to string (UTF-8 encoding)
     *
     * @param bytes
     * @return string object
     */
    protected static String bytesToString(final byte[] bytes)
            throws DataVaultException {
        try {
            return (bytes == null) ? null : new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new DataVaultException(e.toString(),
                    2, e);
        }
    }

    /**
     * Convert from string to bytes array (UTF-8 encoding)
     *
     * @param string
     * @return bytes array
     */
    protected static byte[] stringToBytes(final String string)
            throws DataVaultException {
        try {
            return (string == null) ? null : string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new DataVaultException(e.toString(),
                    2, e);
        }
    }

    /**
     * Convert from hex string to bytes array
     *
     * @param hex
     * @return bytes array
     */
    protected static byte[] hexToBytes(final String hex) {
        return parseHex(hex);
    }

    protected static byte[] parseHex(final String s) {
        if (null == s) {
            throw new DataVaultException(
                    "Invalid parameter", 4);
        }
        final int nums = s.length();
        final byte bytes[] = new byte[nums / 2];
        final StringBuffer buffer = new StringBuffer(2);

        buffer.setLength(2);
        for (int i = 0; i < nums; i += 2) {
            buffer.setCharAt(0, s.charAt(i));
            buffer.setCharAt(1, s.charAt(i + 1));
            bytes[i / 2] = (byte) Integer.parseInt(buffer.toString(), 16);
        }
        return bytes;
    }

    /**
     * Calculate SHA-256 digest
     *
     * @param data bytes data
     * @return hex string
     * @throws NoSuchAlgorithmException
     */
    protected String sha256Hex(final byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(data);
        return toHex(md.digest());
    }

    public abstract byte[] readItem(final String key) throws DataVaultException;

    public abstract void writeItem(final String key, byte [] data) throws DataVaultException;

    public abstract boolean isLocked() throws DataVaultException;

    public abstract void unlock(final char[] chars) throws DataVaultException;

    public abstract void setOptions(final VaultOptions options) throws DataVaultException;

    /**
     * Encrypts the given bytes
     *
     * @param data unencrypted bytes
     * @return encrypted bytes
     * @throws DataVaultException
     */
    public abstract byte[] encrypt(final byte[] data)
            throws DataVaultException;

    /**
     * Decrypts the given bytes
     *
     * @param data encrypted bytes
     * @return unencrypted bytes
     * @throws DataVaultException
     */
    public abstract byte[] decrypt(final byte[] data)
            throws DataVaultException;

}
