/*
 * Stores named byte arrays for one vault id as rows of the DATA_VAULT_2 table, keeping each value
 * encrypted with a random per-record IV and an appended hash, and each row name encrypted
 * deterministically with a per-vault IV so rows can be found by exact match. A config key, derived
 * from the vault id and saltK, protects the retry counters, while the name and value keys derived
 * from the password protect items and every other setting. create and open build an instance;
 * unlock derives and validates the keys, and clearSession or a lock timeout drops them again. All
 * database work and key fields are guarded by one static lock, and initialize must supply an
 * Android Context before any vault call. A vault found only in the older DATA_VAULT store is
 * handled through Vault until unlock copies its items into the new table.
 */
package com.sybase.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class implements password protected storage for arbitrary data.
 */
public class PrivateDataVault extends DataVaultBase
{
	/**
	 * Shared by every instance and null until initialize runs; checkContext throws code 4 while it
	 * is null, so every database path fails before touching the helper.
	 */
	private static Context context = null;
	/**
	 * Single monitor shared by all instances: it serialises database access, the key fields and
	 * the static cipher, which as a Cipher object is not safe for concurrent use.
	 */
	private static Object lock = new Object();

	/**
	 * Value of the vault_id column for every row of this vault, including the salt, IV and
	 * settings rows.
	 */
	private String vaultId;
	/**
	 * 16-byte IV stored under the plain item_key "ivKey"; encryptRaw and decryptRaw reuse it so
	 * that the same name and key always yield the same hex item_key, which is what makes row
	 * lookups by name possible.
	 */
	private byte[] iv = null;
    /**
     * Derived from the vault id plus a fixed suffix and saltK, so it does not depend on the
     * password and the retry settings stay readable while the vault is locked.
     */
    private SecretKey configKey;
    /**
     * Encrypts the values of items and non-retry settings; null whenever the vault is locked.
     */
    private SecretKey itemValueKey;
    /**
     * Encrypts the names of items and non-retry settings; isLocked treats null as locked, and
     * isKeyValid tests it against the stored VersionNumber row.
     */
    private SecretKey itemNameKey;    
    /**
     * Last policy loaded from the settings or passed to setOptions; loadPasswordPolicy returns it
     * instead of reading when a synced load finds the vault locked.
     */
    private VaultOptions policy = new VaultOptions();
    /**
     * Set when the current keys came from a null password; isPasswordExpired then skips expiry if
     * the default password is allowed.
     */
    private boolean passwordless = false;
    /**
     * Non-null only when open found the vault outside DATA_VAULT_2; isLocked, getRetryLimit,
     * unlock and clearSession then route to it until unlock migrates the data and sets this back
     * to null.
     */
    private Vault legacyVault;
    /**
     * Lazily loaded or created by getExternalKey and used by the public encrypt and decrypt calls.
     */
    private SecretKey externalKey;
    /**
     * When non-null and unlock is given a null password, unlockWithPassword uses this as the name
     * key instead of deriving one.
     */
    private SecretKey cachedKey;
    
	/**
	 * These three name sets decide which type-1 legacy settings migrateLegacyVault copies; a
	 * legacy setting whose name is in none of them is logged and dropped.
	 */
	private static final Set<String> numericConfigKeys = new HashSet<String>();
	private static final Set<String> booleanConfigKeys = new HashSet<String>();
	private static final Set<String> retryConfigKeys = new HashSet<String>();
	
	static 
	{
		numericConfigKeys.add("LastUnlockTime");
		numericConfigKeys.add("LockTimeout");
		numericConfigKeys.add("PasswordTimeout");
		numericConfigKeys.add("LastPasswordResetTime");
		numericConfigKeys.add("VersionNumber");
		numericConfigKeys.add("MinLength");
		numericConfigKeys.add("MinUniqueChars");
		
		booleanConfigKeys.add("PasswordPolicyEnabled");
		booleanConfigKeys.add("DefaultPasswordAllowed");
		booleanConfigKeys.add("HasDigits");
		booleanConfigKeys.add("HasUpper");
		booleanConfigKeys.add("HasLower");
		booleanConfigKeys.add("HasSpecial");
		
		// Retry settings are the two stored under configKey rather than the password keys,
		// matching isRetryKey.
		retryConfigKeys.add("RetryLimit");
		retryConfigKeys.add("RetryCount");
	}	
	
	
	/**
	 * PBKDF2 with HMAC-SHA1 shared by deriveKey; a missing algorithm becomes an
	 * ExceptionInInitializerError, so the class cannot load at all.
	 */
	private static final SecretKeyFactory keyFactory;
	/**
	 * One shared AES/CBC/PKCS5 instance; each encrypt or decrypt path calls init with its own key
	 * and IV before doFinal, so no state carries over between calls.
	 */
	private static final Cipher cipher;
	
	static
	{
	    try
	    {
	        keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
	    }
	    catch (NoSuchAlgorithmException noSuchAlgorithmException)
	    {
	        throw new ExceptionInInitializerError(noSuchAlgorithmException);
	    }
	    try
	    {
	        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	    }
	    catch (Exception cipherException)
	    {
	        throw new ExceptionInInitializerError(cipherException);
	    }
	}
	
    /**
     * Initialise this class.
     */
    public static void initialize(Context ctx) throws DataVaultException
    {
        // Rejects null with code 4 before anything is stored, leaving any earlier context in
        // place.
        if (ctx == null)
        {
            throw new DataVaultException("Invalid parameter", 4);
        }

        synchronized(lock)
        {
        	// Assigned under the lock so a concurrent query sees either the old or the new
        	// context.
        	context = ctx;
        }
        // also initialise the legacy vault
        Vault.setContext(context);
    }

	/**
	 * Output is the 16-byte random IV followed by the AES-CBC ciphertext of data with its hex hash
	 * appended; for 10 data bytes plus a 64-byte hash the 74 plaintext bytes pad to 80, giving 96
	 * bytes. The key check comes first, so a locked vault throws code 8 even for null data, while
	 * null data with a key returns null.
	 */
	private byte[] encryptRecord(byte[] data, SecretKey key) throws DataVaultException
	{
        if (key == null)
        {
            throw new DataVaultException("Vault is locked", 8);
        }
		if(data == null) 
		{
			return null;
		}		
		try
		{
	        // A fresh IV per record means two equal values never produce equal stored bytes;
	        // decryptRecord reads these first 16 bytes back.
	        byte[] iv16 = new byte[16];
	        SecureRandom random = new SecureRandom();
	        random.nextBytes(iv16);
	        IvParameterSpec iv = new IvParameterSpec(iv16);
	        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
	        // The appended hash lets decryptRecord strip the last 64 bytes, recompute the hash and
	        // detect a wrong key or damaged data.
	        byte[] hash = sha256Hex(data).getBytes("UTF-8");
	        byte[] dataToEncrypt = new byte[data.length + hash.length];
	        System.arraycopy(data, 0, dataToEncrypt, 0, data.length);
	        System.arraycopy(hash, 0, dataToEncrypt, data.length, hash.length);
	        byte[] result = cipher.doFinal(dataToEncrypt);
	        byte[] resultWithIV = new byte[result.length + iv16.length];
	        System.arraycopy(iv16, 0, resultWithIV, 0, iv16.length);
	        System.arraycopy(result, 0, resultWithIV, iv16.length, result.length);
			return resultWithIV;		
		}
		catch(Exception ex)
		{
			// Every failure, including cipher and encoding errors, is reported as code 7 with the
			// cause kept.
			throw new DataVaultException(ex.getMessage(), 7, ex);
		}
	}
	
	/**
	 * Deterministic encryption for names: it uses the stored per-vault IV with no prefix and no
	 * hash, so the output is data padded to the next multiple of 16 (a 13-byte name gives 16
	 * bytes) and is identical on every call with the same key.
	 */
	private byte[] encryptRaw(byte[] data, SecretKey key) throws DataVaultException
	{
        if (key == null)
        {
            throw new DataVaultException("Vault is locked", 8);
        }
		if(data == null) 
		{
			return null;
		}		
		try
		{
	        IvParameterSpec iv = new IvParameterSpec(this.iv);
	        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
	        byte[] result = cipher.doFinal(data);
			return result;		
		}
		catch(Exception ex)
		{
			throw new DataVaultException(ex.getMessage(), 7, ex);
		}
	}
	
    /**
     * Builds an AES key from randomness alone: 32 random bytes are decoded as UTF-8 text to serve
     * as the password characters, another 32 random bytes are the PBKDF2 salt, and 1000 iterations
     * are used. Returns null only when UTF-8 decoding is unavailable, after logging.
     */
    private SecretKeySpec generateRandomKey()
    {
    	SecretKeySpec result = null;    	
        byte[] keySeed = new byte[32];
        SecureRandom random = new SecureRandom();
        random.nextBytes(keySeed);        
        byte[] salt = new byte[32];
        random = new SecureRandom();
        random.nextBytes(salt);
        try
        {
            result = deriveKey(new String(salt, "UTF-8").toCharArray(), keySeed, 1000);        	
        }
        catch(UnsupportedEncodingException ex) 
        {
            Log.e("PrivateDataVault", ex.getMessage(), ex);        	
        }
    	return result;
    }
	
	/**
	 * Reads the raw item_value of a config row whose item_key equals keyName exactly, without
	 * encrypting the name or decrypting the value; returns null when no row matches. The
	 * KeyAKiraly marker and reencryptConfig use it.
	 */
	private byte[] getConfigBlob(String keyName) throws DataVaultException
	{
		byte[] result = null;		
		synchronized (lock) 
		{
			checkContext();			
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			Cursor cursor = helper.getDatabase().query("DATA_VAULT_2",
			new String[]{ "item_value" }, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, keyName }, null, null, null);
			try
			{
				if (cursor.moveToFirst()) 
				{
					byte[] ivAndData = cursor.getBlob(0);
					result = ivAndData;
				}				
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Booleans are kept as longs, with a default of true becoming 1 and any non-zero stored value
	 * reading as true; the last argument is passed on as getConfigLong's access check.
	 */
	private boolean getConfigBoolean(String key, boolean computeIfUnavailable, boolean doSync) throws DataVaultException
	{
		long tmp = getConfigLong(key, computeIfUnavailable ? 1 : 0, doSync);
		return tmp != 0;
	}
	
	/**
	 * Finds a setting by deterministically encrypting its name and decrypting the matching config
	 * row, returning the default when no row exists. RetryCount and RetryLimit use configKey for
	 * both name and value; every other name uses itemNameKey and itemValueKey, so those throw code
	 * 8 from encryptRaw while locked. Example: MinLength stored as the text "8" returns 8.
	 */
	private long getConfigLong(String key, long computeIfUnavailable, boolean checkAccess) throws DataVaultException
	{
		checkVaultExists();
		boolean fromVaultItems = isRetryKey(key);
		
		SecretKey decryptionKey;
		String keyName;
		byte[] keyBlob;		

		synchronized (lock) 
		{
	        // The access check runs isLocked, which can itself clear the keys when the lock
	        // timeout has passed.
	        if (checkAccess)
	        {
	            checkNotLocked();
	        }
	        
	        if(fromVaultItems) {
	        	decryptionKey = this.configKey;
	        } else {
	        	decryptionKey = this.itemNameKey;
	        }
	        
			keyName = toHexString(encryptRaw(stringToBytes(key), decryptionKey));			
		    checkContext();
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			Cursor cursor = helper.getDatabase().query("DATA_VAULT_2",
			new String[]{ "item_value" }, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, keyName }, null, null, null);
			try
			{
				if (cursor.moveToFirst()) 
				{
					byte[] cipherTextOfValue = cursor.getBlob(0);

    				if(fromVaultItems) {
    					keyBlob = decryptRecord(cipherTextOfValue, configKey);
    				} else {
    					keyBlob = decryptRecord(cipherTextOfValue, itemValueKey);
    				}

					if(keyBlob != null) 
					{
						try 
						{
							// Values are stored as decimal text; text that is not a number raises
							// NumberFormatException from Long.parseLong, which is not wrapped
							// here.
							computeIfUnavailable = Long.parseLong(new String(keyBlob, "UTF-8"));
						}
						catch(UnsupportedEncodingException ex)
						{
							throw new DataVaultException("Error during config data conversion.", 2, ex);
						}
					}
				}				
			}
			finally
			{
				cursor.close();
			}
		}
		return computeIfUnavailable;
	}

	/**
	 * The key is kept as the vault item EXTERNALKEY and read through the public readItem, so the
	 * vault must be unlocked the first time; when absent, a random key is generated and written.
	 * After that the field answers without touching the database.
	 */
	private SecretKey getExternalKey() 
	{
		synchronized (lock) 
		{
			if(this.externalKey == null)
			{
	            byte[] blob = readItem("EXTERNALKEY");
	            if(blob == null) 
	            {
	            	this.externalKey = generateRandomKey();
	            	writeItem("EXTERNALKEY", this.externalKey.getEncoded());
	            }
	            else
	            {
	            	// The stored bytes are used directly as the AES key material.
	            	this.externalKey = new SecretKeySpec(blob, 0, blob.length, "AES");
	            }
			}
		}
    	return this.externalKey;
	}	
	
	/**
	 * Reads without the access check, so it works while locked because the retry settings use
	 * configKey.
	 */
	private int getRetryCount() throws DataVaultException
	{
		return (int)getConfigLong("RetryCount", 0, false);
	}
	

	/**
	 * Defaults to 1 when no row exists; createVaultKeys writes 2. The access check makes this fail
	 * while locked.
	 */
	private int getVersionNumber() throws DataVaultException
	{
		return (int)getConfigLong("VersionNumber", 1, true);
	}
	
	/**
	 * PasswordTimeout is a number of days, and 0 disables expiry. Example: a timeout of 30 gives
	 * 30 × 86,400,000 = 2,592,000,000 ms, so a reset 31 days ago counts as expired. A reset time
	 * later than now clears the session and reports expiry.
	 */
	private boolean isPasswordExpired() throws DataVaultException
	{
		boolean result = false;		
		// isEnabled here reflects DefaultPasswordAllowed, so a vault unlocked without a password
		// under that policy never expires.
		if(loadPasswordPolicy(false).isEnabled() && this.passwordless) 
		{
			return result;
		}
		long confVal = getConfigLong("PasswordTimeout", 0, false);
		if(confVal > 0) 
		{
			long millsNow = new Date().getTime();
			long lastResetMills = getConfigLong("LastPasswordResetTime", 0, false);
			if(lastResetMills > millsNow)
			{
				clearSession();
				return true;
			}			
			long millsSinceLastReset = millsNow - lastResetMills;
			// The multiplication runs in long, so large day counts do not overflow int arithmetic.
			long millsMaxTime = ((long)confVal) * 24 * 60 * 60 * 1000;
			if(millsSinceLastReset > millsMaxTime) 
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * LockTimeout is in seconds, and 0 disables it; 300 means the vault locks 300,000 ms after
	 * LastUnlockTime. Either a timeout or an unlock time in the future clears the keys and reports
	 * locked.
	 */
	private boolean isLockTimedOut() throws DataVaultException
	{
		boolean result = false;
		int seconds = (int)getConfigLong("LockTimeout", 0, false);
		if(seconds > 0) 
		{
			long millsNow = new Date().getTime();
			long lastUnlockSince = getConfigLong("LastUnlockTime", 0, false);
			if(lastUnlockSince > millsNow) 
			{
                clearSession();
                return true;				
			}
			long millsSinceLastUnlock = millsNow - lastUnlockSince;
			long millsMaxTime = (long)seconds * 1000;
			if(millsSinceLastUnlock > millsMaxTime) 
			{
                clearSession();
				result = true;
			}
		}
		return result;
	}	
	
	/**
	 * The checks run in order: an empty id gives code 4, then the context check, then the
	 * existence rules (open of a missing vault gives 3, create of an existing one gives 1). Create
	 * writes salts, IV, keys and initial settings and leaves the vault unlocked. Open of a vault
	 * found only in DATA_VAULT wraps it as legacy and returns without keys. Otherwise
	 * restoreRetryState loads the IV and configKey, leaving the vault locked.
	 */
	private PrivateDataVault(String vaultId, boolean create, char[] password) throws DataVaultException
	{
		if(vaultId == null || vaultId.length() == 0) 
		{
			throw new DataVaultException("Invalid parameter", 4);
		}		
		
		this.vaultId = vaultId;
		synchronized (lock) 
		{		
			checkContext();
			this.vaultId = vaultId;
			
	        boolean exists = vaultExists(vaultId);
	        
	        if (!create && !exists)
	        {
	            throw new DataVaultException("Vault does not exist", 3);
	        }

	        if (create && exists)
	        {
	            throw new DataVaultException("Vault already exists", 1);
	        }
	        
	        if (create)
	        {
	            createVaultKeys(password);
	        }
	        else
	        {
				if(!hasVaultRow(vaultId, "DATA_VAULT_2")) 
				{
					this.legacyVault = new Vault(vaultId);
					return;
				}
				else 
				{
				    restoreRetryState();
				}
	        }
		}
	}

	/**
	 * Runs PBKDF2 for 256 bits and wraps the result as an AES key. A null or empty password is
	 * replaced by the salt bytes cast to chars (byte -1 becomes char 0xFFFF), so passwordless keys
	 * depend only on the salt. A null salt is rejected with IllegalArgumentException, and the
	 * elapsed time is logged only for 10000 iterations.
	 */
	private static SecretKeySpec deriveKey(char[] password, byte[] salt, int iterations) throws DataVaultException
	{
    	SecretKeySpec keySpec = null;    	
        if(salt == null) 
        {
            throw new IllegalArgumentException("Salt must not be null.");
        }

        long startTime = System.currentTimeMillis();
        SecretKey key = null;
        try 
        {
            if(password == null || password.length == 0) 
            {
                password = new char[salt.length];
                for(int i = 0; i < salt.length; i++) 
                {
                    password[i] = (char)salt[i];
                }
            }
            PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, 256);
            key = keyFactory.generateSecret(spec);            
            // Wipes only the spec's copy of the password; the caller's array is cleared separately
            // by clearChars.
            spec.clearPassword();
        }
        catch (InvalidKeySpecException e)
        {
            throw new DataVaultException("Key could not be generated", 0, e);
        }
        long endTime = System.currentTimeMillis();
        keySpec = new SecretKeySpec(key.getEncoded(), "AES");        
        if(iterations == 10000)
        {
            Log.w("PRIVATEDATAVAULT", "deriveEncryptionKey: " + iterations + " --- " + (endTime - startTime) + " ms");            
        }
    	return keySpec;
	}	

	/**
	 * Reverses encryptRecord: the first 16 bytes are the IV and the rest is ciphertext, and the
	 * last 64 plaintext bytes must equal the recomputed hex hash of the data before them. Any
	 * failure, including short input, bad padding or a hash mismatch, is rethrown as code 6.
	 */
	private byte[] decryptRecord(byte[] cipherTextWithIV, SecretKey key) throws DataVaultException
	{
		try
		{			
			// a missing key is reported as a decryption error as well
			if(key == null)
	        {
	            throw new DataVaultException("Vault is locked", 8);
	        }
			if(cipherTextWithIV == null) 
			{
				return null;
			}
			byte[] iv16 = new byte[16];
			final int cipherTextLengthWithoutIV = cipherTextWithIV.length - 16; 
			byte[] cipherText = new byte[cipherTextLengthWithoutIV];			
			System.arraycopy(cipherTextWithIV, 0, iv16, 0, 16);
			System.arraycopy(cipherTextWithIV, 16, cipherText, 0, cipherTextLengthWithoutIV);
	        IvParameterSpec iv = new IvParameterSpec(iv16);
	        cipher.init(Cipher.DECRYPT_MODE, key, iv);
	        byte[] decipherText = cipher.doFinal(cipherText);
			// Plaintext shorter than 64 bytes cannot hold the hash that encryptRecord appends.
			if(decipherText.length < 64) 
			{
				throw new DataVaultException("No hash code in data record!", 0);
			}			
			byte[] hash = new byte[64];
			byte[] result = new byte[decipherText.length - 64];
			System.arraycopy(decipherText, decipherText.length - 64, hash, 0, 64);
			System.arraycopy(decipherText, 0, result, 0, decipherText.length - 64);
			String hashStr = sha256Hex(result);
			String tmpStr = new String(hash, "UTF-8"); 
			// A wrong key usually fails at padding, but when the padding happens to check out,
			// this comparison still rejects the record.
			if(!hashStr.equals(tmpStr)) 
			{
				throw new DataVaultException("Corrupt data record!", 0);
			}
			return result;		
		}
		catch(Exception ex)
		{
			throw new DataVaultException(ex.getMessage(), 6, ex);
		}
	}

	/**
	 * Inverse of encryptRaw using the per-vault IV. With no hash, only the padding check can
	 * reveal a wrong key; reencryptAll uses it to recover plain item names.
	 */
	private byte[] decryptRaw(byte[] cipherTextWithIV, SecretKey key) throws DataVaultException
	{
		try
		{			
			// a missing key is reported as a decryption error as well
			if(key == null)
	        {
	            throw new DataVaultException("Vault is locked", 8);
	        }
			if(cipherTextWithIV == null) 
			{
				return null;
			}
			byte[] cipherText = cipherTextWithIV;			
	        IvParameterSpec iv = new IvParameterSpec(this.iv);
	        cipher.init(Cipher.DECRYPT_MODE, key, iv);
	        byte[] decipherText = cipher.doFinal(cipherText);
			return decipherText;		
		}
		catch(Exception ex)
		{
			throw new DataVaultException(ex.getMessage(), 6, ex);
		}
	}

    /**
     * Looks up a non-config row by encrypted name and returns its decrypted value, or null when
     * absent. The type check applies only for version 2 or later vaults and only when both types
     * are non-zero; a mismatch throws code 12. getVersionNumber repeats the lock check.
     */
    private byte[] readItem(String name, int type) throws DataVaultException
    {
        checkVaultExists();
        synchronized(lock)
        {
            checkNotLocked();
            if (name == null || name.length() == 0)
            {
                throw new DataVaultException("Name argument may not be empty or null", 4);
            }
            
            byte[] result = null;
            String itemName = toHexString(encryptRaw(stringToBytes(name), itemNameKey));            
            checkContext();
            
            VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
            Cursor cursor = helper.getDatabase().query("DATA_VAULT_2",
            new String[]{ "item_value", "is_config" }, "vault_id = ? and item_key = ? and is_config <> 1", new String[] { vaultId, itemName }, null, null, null);
            try
            {
                if (cursor.moveToFirst())
                {
                    byte[] tmp = cursor.getBlob(0);
                    
                    // version 1 vaults carry no type information
                    if(tmp != null && getVersionNumber() > 1)
                    {
                    	// For non-config rows the is_config column holds the item type; the query
                    	// already excludes 1, which marks settings, and writeItem stores 3.
                    	int hdrType = cursor.getInt(1);
                    
	                    // type 0 matches any type
	                    if(type != 0 && hdrType != 0) 
	                    {
	                        // if the types don't match, throw an exception
	                        if(type != hdrType) 
	                        {
	                            throw new DataVaultException("Name argument may not be empty or null", 12);
	                        }
	                    }
                    }
                    
                    // A value key that does not match the row makes decryptRecord throw code 6.
                    result = decryptRecord(tmp, itemValueKey);
                }
                return result;
            }
            finally
            {
                cursor.close();
            }
        }
    }

    /**
     * Upserts one item: null data deletes the row, which is a no-op when it is absent; otherwise
     * it tries an update and inserts with the given type only when no row changed. An update keeps
     * the row's existing type, and a failed insert throws code 7.
     */
    private void writeTypedItem(String name, byte[] data, int type) throws DataVaultException
    {
        checkVaultExists();
        synchronized(lock)
        {
            checkNotLocked();
            if (name == null || name.length() == 0)
            {
                throw new DataVaultException("Name argument may not be empty or null", 4);
            }
            String itemName = toHexString(encryptRaw(stringToBytes(name), itemNameKey));
            checkContext();

            VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
            if (data == null)
            {
                helper.getDatabase().delete("DATA_VAULT_2", "vault_id = ? and item_key = ? and is_config <> 1", new String[] { vaultId, itemName });
            }
            else
            {
                ContentValues values = new ContentValues();
                values.put("item_value", encryptRecord(data, itemValueKey));
                int affectedRows = helper.getDatabase().update("DATA_VAULT_2", values, "vault_id = ? and item_key = ? and is_config <> 1", new String[] { vaultId, itemName });
                if (affectedRows == 0)
                {
                    values.put("vault_id", vaultId);
                    values.put("item_key", itemName);
                    values.put("is_config", type);
                    if (helper.getDatabase().insert("DATA_VAULT_2", null, values) == -1)
                    {
                        throw new DataVaultException("Error inserting row into DB", 7);
                    }
                }
            }
        }
    }

	/**
	 * Derives both keys from the password with 1000 iterations and accepts them if isKeyValid
	 * finds the VersionNumber row. If that fails and no KeyAKiraly marker exists, it tries
	 * 10000-iteration keys and re-encrypts the vault under the 1000-iteration ones. Otherwise it
	 * counts a failed attempt. On success it writes the marker, checks expiry and policy, resets
	 * the retry count, stores the unlock time and wipes the password.
	 */
	private void unlockWithPassword(char[] password, boolean doSync) throws DataVaultException
	{
	    checkVaultExists();
	    
		// read salt bytes
		byte[] saltK = readSalt(vaultId, true);
		byte[] saltV = readSalt(vaultId, false);
		
		// Without saltK the vault rows are incomplete, and this is reported as invalid credentials
		// with code 4.
		if(saltK == null) 
		{
			throw new DataVaultException("Invalid Credentials", 4);
		}
		
		// The value key below is still derived from the password, even when the cached key stands
		// in for the name key.
		SecretKey nameKey = password == null && cachedKey != null ? cachedKey : deriveKey(password, saltK, 1000);
		
		int iterStepTwoVal = 10000;
		boolean stepTwoPhaseTwo	= true;
		this.itemNameKey = nameKey;
		this.itemValueKey = deriveKey(password, saltV, 1000); 
		if (!isKeyValid(itemNameKey))
		{
			// A present marker means the vault already uses 1000-iteration keys, so a wrong
			// password goes straight to retry counting without the costly 10000-iteration attempt.
			byte[] tmp = getConfigBlob("KeyAKiraly");
			if (tmp == null)
			{
				// keys derived with 10000 iterations are migrated to the current keys
				nameKey = deriveKey(password, saltK, iterStepTwoVal);
				if (isKeyValid(nameKey))
				{				
					SecretKeySpec valueKey = deriveKey(password, saltV, iterStepTwoVal);
					// Argument order is old name key, old value key, new name key, new value key;
					// the new ones are the fields just set, which stay in place.
					reencryptAll(nameKey, valueKey, this.itemNameKey, this.itemValueKey);
					stepTwoPhaseTwo = false;					
				}						
			}
		}
		else
		{
			stepTwoPhaseTwo = false;
		}
		
		if(stepTwoPhaseTwo) 
		{
			// The keys are cleared before counting; the retry settings use configKey, so they
			// remain readable. Example: with RetryLimit 3 and RetryCount 2, the count becomes 3,
			// is stored, and code 5 is thrown; the next failure makes it 4 > 3, deleting the vault
			// with code 3. A limit of 0 means unlimited attempts.
			this.itemNameKey = null;
			this.itemValueKey = null;
            int retryLimit = (int)getConfigLong("RetryLimit", 0, false);
            int retryCount = getRetryCount();
			retryCount++;
			if(retryLimit > 0 && retryCount > retryLimit) 
			{
				// remove vault
				delete2(this.vaultId);
				throw new DataVaultException("Vault deleted", 3);
			}
			else
			{			
				// incr retry count
				setRetryCount(retryCount);
		        throw new DataVaultException("Invalid Credentials", 5);
			}
		}
	
		// The marker is written after the first successful unlock, so later wrong passwords skip
		// the 10000-iteration path.
		byte[] tmp = getConfigBlob("KeyAKiraly");
		if (tmp == null)
		{
			try
			{
				writeConfigBlob("KeyAKiraly", "ocsibacsi".getBytes("UTF-8"));
			}
			catch(UnsupportedEncodingException ex)
			{
				throw new DataVaultException("Error during setting key generation value.", 2, ex);			
			}
		}
		
		this.passwordless = password == null;
		// check password policy
		if(doSync)
		{
			// A correct password that fails expiry or policy still resets the retry count, but the
			// keys are cleared so the vault stays locked.
			try
            {
                checkPasswordExpiry();
                checkPasswordPolicy(password, false);
            }
            catch (DataVaultException unlockException)
            {
                setRetryCount(0);
                this.itemValueKey = null;
                this.itemNameKey = null;
                this.passwordless = false;
                throw unlockException;
            }
		}
		
		setRetryCount(0);
		// store the unlock time
		touchUnlockTime();
		// Only the success path reaches this; every thrown error leaves the caller's array
		// unwiped.
		clearChars(password);
	}
	

	private boolean isRetryKey(String key) 
	{
		return key.equals("RetryCount") || key.equals("RetryLimit");
	}
	
	/**
	 * Reports whether a RetryLimit row exists under the current configKey; restoreRetryState uses
	 * it to spot retry settings written under a configKey derived with 10000 iterations.
	 */
	private boolean hasRetryState() 
	{
	    checkVaultExists();
	    synchronized(lock) 
	    {
	        String itemName = toHexString(encryptRaw(stringToBytes("RetryLimit"), configKey));
	        checkContext();
			
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			Cursor cursor = helper.getDatabase().query("DATA_VAULT_2",
			new String[]{ "item_value" }, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, itemName }, null, null, null);
			try
			{
				if (cursor.moveToFirst()) 
				{
					return true;
				}				
			}
			finally
			{
				cursor.close();
			}	        
			return false;
	    }
	}
	
	/**
	 * Checks sqlite_master for a table of that name; vaultExists and delete2 use it so that a
	 * missing legacy table causes no query error.
	 */
	private static boolean tableExists(String tableName)
	{
	    VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
	    Cursor cursor = helper.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{ tableName });
	    try
	    {
	        if (cursor.moveToFirst())
	        {
	            return true;
	        }
	        return false;
	    }
	    finally
	    {
	        cursor.close();
	    }
	}
	
	/**
	 * A key counts as valid when encrypting "VersionNumber" with it produces an existing config
	 * item_key. Only the key that wrote that row, together with this vault's IV, gives the same
	 * hex, so no decryption is needed. A null key throws code 8 from encryptRaw.
	 */
	private boolean isKeyValid(SecretKey key) throws DataVaultException
	{
		boolean result = false;
		synchronized (lock) 
		{
			String encryptedKeyName = toHexString(encryptRaw(stringToBytes("VersionNumber"), key));
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			Cursor cursor = helper.getDatabase().query("DATA_VAULT_2",
			new String[]{ "item_value" }, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, encryptedKeyName }, null, null, null);
			try
			{
				if (cursor.moveToFirst()) 
				{
					result = true;
				}				
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}

	private void restoreRetryState() 
	{
		// Loads the stored IV and derives configKey with 1000 iterations; when no RetryLimit row
		// matches that key, the retry settings are read with a configKey derived with 10000
		// iterations and written again under the 1000-iteration key.
		this.iv = readIvKey(this.vaultId);
		byte[] saltK = readSalt(this.vaultId, true);
		this.configKey = deriveKey((this.vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}").toCharArray(), saltK, 1000);
		if(!hasRetryState()) 
		{
			SecretKey configKey1 = this.configKey;
			this.configKey = deriveKey((this.vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}").toCharArray(), saltK, 10000);
			int retries = getRetryLimit();
			int newRetries = getRetryCount();
			this.configKey = configKey1;
			setConfigLong("RetryCount", newRetries);
			setConfigLong("RetryLimit", retries);
			// The retry limit is also kept in the passwordTimeout slot of the cached policy, the
			// same slot loadPasswordPolicy and setOptions use for RetryLimit.
			this.policy.setPasswordTimeout(retries);
		}
	}

	/**
	 * The IV row uses the plain item_key "ivKey" and an unencrypted value; returns null when it is
	 * absent.
	 */
	private static byte[] readIvKey(String vaultId)
	{
		byte[] result = null;
		if (vaultId == null)
		{
			throw new DataVaultException("Invalid parameter", 4);
		}

		synchronized (lock)
		{
			checkContext();
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			Cursor cursor = helper.getDatabase().query("DATA_VAULT_2",
			new String[] { "item_value" }, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, "ivKey" }, null, null, null);
			try
			{
				if (cursor.moveToFirst())
				{
					result = cursor.getBlob(cursor.getColumnIndex("item_value"));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * saltK feeds the name key and configKey, and saltV feeds the value key; both rows use plain
	 * names and unencrypted values.
	 */
	private static byte[] readSalt(String vaultId, boolean isConfigKey)
	{
		byte[] result = null;		
		if (vaultId == null)
		{
			throw new DataVaultException("Invalid parameter", 4);
		}

		String name = "saltK";
		if (!isConfigKey)
		{
			name = "saltV";
		}

		synchronized (lock)
		{
			checkContext();
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			Cursor cursor = helper.getDatabase().query("DATA_VAULT_2",
			new String[] { "item_value" }, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, name }, null, null, null);
			try
			{
				if (cursor.moveToFirst())
				{
					result = cursor.getBlob(cursor.getColumnIndex("item_value"));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}

    /**
     * Inside one database transaction it lists the legacy items, deletes the legacy vault, creates
     * fresh keys from the password and copies the items. Types 0, 2 and 3 become items with their
     * type kept; type 1 settings with known names are parsed as decimal and stored as settings,
     * and other types are dropped. The new keys leave the vault unlocked, and the field is already
     * null if a later step throws.
     */
    private void migrateLegacyVault(char[] password)
    {
        VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
        SQLiteDatabase database = helper.getDatabase();
        database.beginTransaction();
        try
        {
             List<MigrationEntry> allItems = this.legacyVault.listItems();
             this.legacyVault = null;
             
             Vault.deleteVault(this.vaultId);
 
             createVaultKeys(password);           
 
             for(MigrationEntry item : allItems)
             {
                  final int type = item.getType();
                  switch(type)
                  {
                      case 0:
                      case 2:
                      case 3: 
                      {
                    	  writeTypedItem(item.getName(), item.getValue(), type);
                      }
                      break;
                      
                      case 1:
                      {
                          if(!(numericConfigKeys.contains(item.getName()) || booleanConfigKeys.contains(item.getName()) || retryConfigKeys.contains(item.getName())))
                          {
                              Log.w("MIGRATION", "Unknown config key: " + item.getName());
                          }
                          else
                          {
	                          String tmpStr;
	                          // A legacy setting with no value is stored as 0.
	                          if(item.getValue() == null)
	                          {
	                              tmpStr = "0";
	                          }
	                          else
	                          {
	                        	  byte[] tmpBytes = item.getValue();
	                        	  try
	                        	  {
	                        		  tmpStr = new String(tmpBytes, "UTF-8");
	                        	  }
	                        	  catch(UnsupportedEncodingException ex)
	                        	  {
	                        		  throw new DataVaultException("Error during migration of config data.", 13, ex);
	                        	  }
	                          }
	                          // Non-numeric legacy text throws NumberFormatException, which ends
	                          // the loop before setTransactionSuccessful, so the transaction rolls
	                          // back.
	                          long tmpVal = Long.parseLong(tmpStr);
	                          setConfigLong(item.getName(), tmpVal);
                          }
                      }
                      break;
                      
                      default:
                      {
                          // other item types are not migrated
                      }
                      break;
                  }
             }
             database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
    }
    
	/**
	 * Moves one setting from the old keys to the new ones: the old row is looked up by its old
	 * encrypted name, its value is set to null rather than deleted, and when a value existed it is
	 * decrypted with the old value key and written under the new name and value keys.
	 */
	private void reencryptConfig(String key, SecretKey nk1, SecretKey nk2, SecretKey vk1, SecretKey vk2) throws DataVaultException 
	{
		String name = key;
		String nameHex1 = toHexString(encryptRaw(stringToBytes(name), nk1));
		byte[] blobVal = getConfigBlob(nameHex1);
		writeConfigBlob(nameHex1, null);
		if(blobVal != null) 
		{
			byte[] confVal = decryptRecord(blobVal, vk1);
			byte[] confValRe = encryptRecord(confVal, vk2);
			String nameHex2 = toHexString(encryptRaw(stringToBytes(name), nk2));
			writeConfigBlob(nameHex2, confValRe);
		}
	}
	
	
	/**
	 * Parameters are old name key, old value key, new name key, new value key. In one transaction
	 * every non-config row has its name decrypted and re-encrypted, its value re-encrypted and its
	 * type kept, and is reinserted under the new name. The listed settings are then moved; the
	 * retry settings are not listed because they use configKey.
	 */
	private void reencryptAll(SecretKey oxd, SecretKey vxd, SecretKey nxd, SecretKey ned) throws DataVaultException 
	{
		VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
 	    SQLiteDatabase database = helper.getDatabase();
 	    database.beginTransaction();
 	    try
 	    {
			List<String> list = new ArrayList<String>();
			// retrieve all
			Cursor cursor = helper.getDatabase().query("DATA_VAULT_2",
			new String[]{ "item_key" }, "vault_id = ? and is_config <> 1", new String[] { vaultId }, null, null, null);
			
			try
			{
				// All keys are collected first, so this cursor is closed before any row is deleted
				// or inserted.
				for(boolean rowExists = cursor.moveToFirst(); rowExists; rowExists = cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
			}
			finally
			{
				cursor.close();
			}
	
			for(int i = 0; i < list.size(); i++) 
			{
				String nameHex1 = list.get(i);
				String name = bytesToString(decryptRaw(hexToBytes(nameHex1), oxd));
				byte[] value = null;
				int type = 0;
				
				cursor = helper.getDatabase().query("DATA_VAULT_2",
				new String[]{ "item_value", "is_config" }, "vault_id = ? and item_key = ? and is_config <> 1", new String[] { vaultId, nameHex1 }, null, null, null);
				
				try
				{
					if (cursor.moveToFirst()) 
					{
						value = cursor.getBlob(0);
						type = cursor.getInt(1);
					}				
				}
				finally
				{
					cursor.close();
				}
							
	
				// delete old entry
				helper.getDatabase().delete("DATA_VAULT_2", 
				"vault_id = ? and item_key = ? and is_config <> 1", 
				new String[] {this.vaultId, nameHex1});
				if(value != null) 
				{			
					String nameHex2 = toHexString(encryptRaw(stringToBytes(name), nxd));
					byte[] valueDecrypted = decryptRecord(value, vxd);
					byte[] valueReencrypted = encryptRecord(valueDecrypted, ned);
					
					// delete new entry
					helper.getDatabase().delete("DATA_VAULT_2", 
							"vault_id = ? and item_key = ? and is_config <> 1", 
							new String[] {this.vaultId, nameHex2});
					
					// insert new entry
					ContentValues values = new ContentValues();
					values.put("item_value", valueReencrypted);
					values.put("vault_id", this.vaultId);
					values.put("item_key", nameHex2);
					values.put("is_config", type);
					if (helper.getDatabase().insert("DATA_VAULT_2", null, values) == -1)
					{
					    throw new DataVaultException("Error inserting row into DB", 7);
					}
				}	
			}			
			// These writes use the key fields, which the caller has already set to the new keys,
			// so the fresh times are stored under the new names.
			touchUnlockTime();
			touchPasswordResetTime();
			reencryptConfig("LastUnlockTime", oxd, nxd, vxd, ned);
			reencryptConfig("LockTimeout", oxd, nxd, vxd, ned);
			reencryptConfig("PasswordTimeout", oxd, nxd, vxd, ned);
			reencryptConfig("LastPasswordResetTime", oxd, nxd, vxd, ned);
			reencryptConfig("VersionNumber", oxd, nxd, vxd, ned);
			reencryptConfig("PasswordPolicyEnabled", oxd, nxd, vxd, ned);
			reencryptConfig("DefaultPasswordAllowed", oxd, nxd, vxd, ned);
			reencryptConfig("MinLength", oxd, nxd, vxd, ned);
			reencryptConfig("HasDigits", oxd, nxd, vxd, ned);
			reencryptConfig("HasUpper", oxd, nxd, vxd, ned);
			reencryptConfig("HasLower", oxd, nxd, vxd, ned);
			reencryptConfig("HasSpecial", oxd, nxd, vxd, ned);
			reencryptConfig("MinUniqueChars", oxd, nxd, vxd, ned);
        
            database.setTransactionSuccessful();		
		}
		finally
		{
			database.endTransaction();
		}
	}

	/**
	 * Copies all ten fields into the cached policy, so loadPasswordPolicy can return current
	 * values while the vault is locked.
	 */
	private void copyPolicy(VaultOptions vaultOptions) 
	{
		this.policy.setEnabled(vaultOptions.isEnabled());
		this.policy.setLimit(vaultOptions.getLimit());
		this.policy.setLocked(vaultOptions.isLocked());
		this.policy.setChanged(vaultOptions.isChanged());
		this.policy.setExpired(vaultOptions.isExpired());
		this.policy.setReset(vaultOptions.isReset());
		this.policy.setAttempts(vaultOptions.getAttempts());
		this.policy.setLockTimeout(vaultOptions.getLockTimeout());
		this.policy.setTimeout(vaultOptions.getTimeout());
		this.policy.setPasswordTimeout(vaultOptions.getPasswordTimeout());
	}	

	/**
	 * Upserts the IV under the plain name "ivKey" as a config row, with an update first and an
	 * insert only when no row changed.
	 */
	private void saveIv(byte iv[], String vaultId) 
	{
		synchronized (lock) 
		{		
			checkContext();
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("item_value", iv);
			int affectedRows = helper.getDatabase().update("DATA_VAULT_2", values, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, "ivKey" });
			if(affectedRows == 0)
			{
				values.put("vault_id", vaultId);
				values.put("item_key", "ivKey");
				values.put("is_config", 1);
				helper.getDatabase().insert("DATA_VAULT_2", null, values);
			}		
		}
	}

	/**
	 * Same upsert as saveIv, under "saltK" for the config and name key salt or "saltV" for the
	 * value key salt.
	 */
	private void saveSalt(byte salt[], String vaultId, boolean isConfigKey) 
	{
		String name = "saltK";
		if(!isConfigKey) 
		{
			name = "saltV";
		}
		
		synchronized (lock) 
		{		
			checkContext();
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("item_value", salt);
			int affectedRows = helper.getDatabase().update("DATA_VAULT_2", values, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, name });
			if(affectedRows == 0)
			{
				values.put("vault_id", vaultId);
				values.put("item_key", name);
				values.put("is_config", 1);
				helper.getDatabase().insert("DATA_VAULT_2", null, values);
			}		
		}
	}

	/**
	 * Upserts raw bytes under the exact keyName with no encryption; null data stores a null value,
	 * or inserts a row holding null when none existed.
	 */
	private void writeConfigBlob(String keyName, byte[] data) throws DataVaultException
	{
		synchronized (lock) 
		{		
			checkContext();
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("item_value", data);
			int affectedRows = helper.getDatabase().update("DATA_VAULT_2", values, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, keyName });
			if(affectedRows == 0)
			{
				values.put("vault_id", vaultId);
				values.put("item_key", keyName);
				values.put("is_config", 1);
				helper.getDatabase().insert("DATA_VAULT_2", null, values);
			}		
		}
	}	
	
	private void setConfigBoolean(String key, boolean value) throws DataVaultException 
	{
		setConfigLong(key, value ? 1 : 0);
	}
	
	/**
	 * Mirrors getConfigLong: the retry names use configKey for both name and value, every other
	 * name uses the item keys, and the value is stored as encrypted decimal text. There is no
	 * explicit lock check, but while locked, non-retry names fail with code 8 in encryptRaw.
	 * Example: value 2 is stored as the record for the text "2".
	 */
	private void setConfigLong(String key, long value) throws DataVaultException 
	{		
		checkVaultExists();
		boolean saveToConfigBlob = isRetryKey(key);
		
		SecretKey decryptionKey;			
		synchronized (lock) 
		{							
			if(saveToConfigBlob) {
				decryptionKey = this.configKey;
			} else {
				decryptionKey = this.itemNameKey;
			}		    				
			
			String name = toHexString(encryptRaw(stringToBytes(key), decryptionKey));
			checkContext();
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			ContentValues values = new ContentValues();
			
			byte[] dataToEncryptRec = null;

			SecretKey encryptionKey = null;
			if(saveToConfigBlob)
			{
				encryptionKey = this.configKey;
			}
			else
			{
				encryptionKey = this.itemValueKey;
			}
			try
			{
				dataToEncryptRec = Long.toString(value).getBytes("UTF-8");
				values.put("item_value", encryptRecord(dataToEncryptRec, encryptionKey));
			}
			catch(UnsupportedEncodingException ex)
			{
				throw new DataVaultException("Error during setting value.", 2, ex);
			}

			int affectedRows = helper.getDatabase().update("DATA_VAULT_2", values, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, name });
			if(affectedRows == 0)
			{
				values.put("vault_id", vaultId);
				values.put("item_key", name);
				values.put("is_config", 1);
				helper.getDatabase().insert("DATA_VAULT_2", null, values);
			}		
		}
	}	
	
	private void touchPasswordResetTime() throws DataVaultException 
	{
		// Stores epoch milliseconds, which isPasswordExpired compares with the current time.
		setConfigLong("LastPasswordResetTime", new java.util.Date().getTime());
	}	
	
	private void touchUnlockTime() throws DataVaultException
	{
		// Stores epoch milliseconds, which isLockTimedOut compares with the current time.
		setConfigLong("LastUnlockTime", new java.util.Date().getTime());
	}	
	
	private void setRetryCount(int retries) throws DataVaultException
	{
		setConfigLong("RetryCount", retries);
	}	
	
	/**
	 * This method checks if the vault with the passed in name exists.
	 * @param vaultId - the name of the vault to check
	 * @return - true if the vault exists
	 * @throws DataVaultException if there's any problem
	 */
	public static boolean vaultExists(String vaultId) throws DataVaultException
	{
	    // Checks DATA_VAULT_2 first and falls back to the legacy DATA_VAULT table only when that
	    // table exists.
	    boolean result = hasVaultRow(vaultId, "DATA_VAULT_2");
	    if (!result && tableExists("DATA_VAULT"))
	    {
	        result = hasVaultRow(vaultId, "DATA_VAULT");
	    }
		return result;
	}

    private static void checkContext() throws DataVaultException
    {
        if (context == null)
        {
            throw new DataVaultException("Context not initialized", 4);
        }
    }
	
    /**
     * True when any row carries the vault id; a null id throws code 4 before the query.
     */
    private static boolean hasVaultRow(String vaultId, String table) throws DataVaultException
    {
        boolean result = false;
        if (vaultId == null)
        {
            throw new DataVaultException("Invalid parameter", 4);
        }
        synchronized (lock)
        {
            checkContext();
            VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
            Cursor cursor = helper.getDatabase().query(table, new String[]{ "vault_id" }, "vault_id = ? ", new String[] { vaultId }, null, null, null);
            try
            {
                if (cursor.moveToFirst())
                {
                    result = true;
                }
            }
            finally
            {
                cursor.close();
            }
        }
        return result;
    }
    
    /**
     * Turns a vault removed elsewhere, for example by delete2 or by exceeding the retry limit,
     * into code 3 on every instance still holding it.
     */
    private void checkVaultExists() throws DataVaultException
    {
        if(!vaultExists(this.vaultId)) 
        {
            throw new DataVaultException("Vault deleted", 3);
        }
    }

    // Check so if the supplied password conforms to the current policy
    // throws exception if not
    private void checkPasswordPolicy(char[] password, boolean doSync) throws DataVaultException
    {
        // In the options, isEnabled holds DefaultPasswordAllowed, getLimit MinLength, isLocked
        // HasDigits, isChanged HasUpper, isExpired HasLower, isReset HasSpecial and getLockTimeout
        // MinUniqueChars.
        VaultOptions vaultOptions = loadPasswordPolicy(doSync);
        
        // an empty password is only accepted when the default password is allowed
        if(!vaultOptions.isEnabled() && (password == null || password.length == 0)) 
        {
            throw new DataVaultException("Password Violates set password policy", 50, vaultOptions);
        }
        if(vaultOptions.isEnabled() && (password == null || password.length == 0)) 
        {
            return;
        }
        
        int passLen = password.length;
        int unique = 0;
        boolean digit = false;
        boolean upper = false;
        boolean lower = false;
        boolean special = false;
        // Characters are classed by ASCII ranges only, so any other character, including non-ASCII
        // letters, counts as special. A character is unique if it does not occur earlier; "aAb1a"
        // has length 5, four unique characters, and lower, upper and digit set.
        for(int i = 0; i < password.length; i++) 
        {
            char c = password[i];
            boolean unq = true;
            if(c >= '0' && c <= '9') 
            {
                digit = true;
            } 
            else if(c >= 'A' && c <= 'Z') 
            {
                upper = true;
            } 
            else if(c >= 'a' && c <= 'z') 
            {
                lower = true;
            } 
            else 
            {
                special = true;
            }
            
            for(int j = 0; j < i; j++) 
            {
                if(password[j] == password[i]) 
                {
                    unq = false;
                    break;
                }
            }
            if(unq) 
            {
                unique++;
            }
            
        }
        // Each rule has its own code from 51 to 56, and the first violated rule is the one
        // reported, along with the options.
        if(vaultOptions.getLimit() > 0 && passLen < vaultOptions.getLimit()) 
        {
            throw new DataVaultException("Password Violates set password policy", 51, vaultOptions);
        }
        if(vaultOptions.isLocked() && !digit) 
        {
            throw new DataVaultException("Password Violates set password policy", 52, vaultOptions);
        }
        
        if(vaultOptions.isChanged() && !upper) 
        {
            throw new DataVaultException("Password Violates set password policy", 53, vaultOptions);
        }
        
        if(vaultOptions.isExpired() && !lower) 
        {
            throw new DataVaultException("Password Violates set password policy", 54, vaultOptions);
        }
        
        if(vaultOptions.isReset() && !special) 
        {
            throw new DataVaultException("Password Violates set password policy", 55, vaultOptions);
        }
        
        if(vaultOptions.getLockTimeout() > 0 && unique < vaultOptions.getLockTimeout())
        {
            throw new DataVaultException("Password Violates set password policy", 56, vaultOptions);
        }
    }
	
    private void checkPasswordExpiry() throws DataVaultException
    {
		// Reports code 57 together with currentPolicy, which falls back to the cached policy when
		// the vault is locked.
		if(isPasswordExpired())
		{
			throw new DataVaultException("Password has expired.", 57, currentPolicy());
		}    	
    }
    
    // Loads existing password policy from the data vault for checking against provided password.
    private VaultOptions loadPasswordPolicy(boolean doSync) throws DataVaultException
    {
        checkVaultExists();
        synchronized(lock)
        {
            if(doSync) 
            {
                try
                {
                    // A locked vault, or one that times out here, returns the cached policy
                    // instead of failing.
                    checkNotLocked();
                }
                catch(DataVaultException ex) 
                {
                    return this.policy;
                }
            }
            
            VaultOptions vo = new VaultOptions();
            vo.setEnabled(getConfigBoolean("DefaultPasswordAllowed", true, false));
            vo.setLimit((int)getConfigLong("MinLength", 0, false));
            vo.setLocked(getConfigBoolean("HasDigits", false, false));
            vo.setChanged(getConfigBoolean("HasUpper", false, false));
            vo.setExpired(getConfigBoolean("HasLower", false, false));
            vo.setReset(getConfigBoolean("HasSpecial", false, false));
            vo.setAttempts((int)getConfigLong("PasswordTimeout", 0, false));
            vo.setLockTimeout((int)getConfigLong("MinUniqueChars", 0, false));
            vo.setTimeout((int)getConfigLong("LockTimeout", 0, false));
            // RetryLimit is kept in the passwordTimeout slot and PasswordTimeout in the attempts
            // slot, the same mapping setOptions writes.
            vo.setPasswordTimeout((int)getConfigLong("RetryLimit", 0, false));
            this.policy = vo;
            return vo;
        }
    }

	private void checkNotLocked() throws DataVaultException
	{
	    if(isLocked())
	    {
	        throw new DataVaultException("Vault is locked", 8);
	    }
	}
	
    /**
     * Overwrites each character with zero in place; null is ignored.
     */
    private void clearChars(char[] password)
    {
        if(password != null)
        {
            for(int i = 0; i < password.length; i++) 
            {
                password[i] = 0;
            }            
        }
    }	

	/**
	 * Generates and stores new salts and a new IV before deriving keys, because the keys depend on
	 * them. VersionNumber must be written after itemNameKey is set, since isKeyValid later looks
	 * for that row. The RetryLimit, marker and time rows complete a vault that is left unlocked,
	 * and the password array is wiped at the end.
	 */
	private void createVaultKeys(char[] password)
	{
		byte[] saltK = new byte[32];
		SecureRandom rand = new SecureRandom();
		rand.nextBytes(saltK);
		saveSalt(saltK, this.vaultId, true); 

		byte[] saltV = new byte[32];
		rand = new SecureRandom();
		rand.nextBytes(saltV);
		saveSalt(saltV, this.vaultId, false); 
		
		this.iv = new byte[16];
		rand = new SecureRandom();
		rand.nextBytes(iv);
		saveIv(this.iv, this.vaultId); 

		this.configKey = deriveKey((this.vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}").toCharArray(), saltK, 1000);
		this.itemValueKey = deriveKey(password, saltV, 1000);
		this.itemNameKey = deriveKey(password, saltK, 1000);
		this.passwordless = password == null;
		setConfigLong("VersionNumber", 2); 
		setConfigLong("RetryLimit", 0); 
		try 
		{
			writeConfigBlob("KeyAKiraly", "ocsibacsi".getBytes("UTF-8")); 
		} 
		catch(UnsupportedEncodingException ex) 
		{
			throw new DataVaultException("Error during setting key generation value.", 2, ex);
		} 
		touchPasswordResetTime();
		touchUnlockTime();		
		clearChars(password);
	}	
	
    public static PrivateDataVault create(String vaultId, char[] password) throws DataVaultException
	{
	    return new PrivateDataVault(vaultId, true, password);
	}
    
    /**
     * Removes the legacy vault when its table exists, then every DATA_VAULT_2 row for the id,
     * including salts and IV. Open instances afterwards fail checkVaultExists with code 3.
     */
    public static void delete2(String vaultId) throws DataVaultException
	{
		if (vaultId == null)
		{
			throw new DataVaultException("Invalid parameter", 4);
		}	    
	    if(tableExists("DATA_VAULT")) 
	    {
	    	Vault.deleteVault(vaultId);
	    }
		synchronized (lock)
		{
			checkContext();
			VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);
			helper.getDatabase().delete("DATA_VAULT_2", "vault_id"
			+ " = ?", new String[] {vaultId});
		}
	}
	
	/**
	 * Opens without a password; the vault stays locked until unlock.
	 */
	public static PrivateDataVault open(String vaultId) throws DataVaultException
	{
	    return new PrivateDataVault(vaultId, false, null);
	}
	
	public VaultOptions currentPolicy() throws DataVaultException
	{
		return loadPasswordPolicy(true);
	}
	
	/**
	 * Encrypts with the external key in encryptRecord's format; the first call needs the vault
	 * unlocked because the key is loaded from an item.
	 */
	@Override
	public byte[] encrypt(byte[] data) 
	{
		synchronized (lock)
		{
			return encryptRecord(data, getExternalKey());
		}
	}
	
	@Override
	public byte[] decrypt(byte[] data) 
	{
		synchronized (lock)
		{
			return decryptRecord(data, getExternalKey());
		}
	}
	
    /**
     * Type 3 matches rows written by writeItem and also untyped rows with type 0.
     */
    @Override
    public byte[] readItem(String name) throws DataVaultException
    {
        return readItem(name, 3);
	}
	
	/**
	 * With a legacy vault it asks that vault. Otherwise, no name key means locked, and a valid
	 * name key is locked only after a timeout. A name key that no longer matches the VersionNumber
	 * row clears the value key and the passwordless flag, then throws code 8.
	 */
	@Override
	public boolean isLocked() throws DataVaultException 
	{
	    boolean result = false;
	    if(this.legacyVault != null) 
	    {
	        result = this.legacyVault.refreshLock();
	    }
	    else 
	    {
	        checkVaultExists();
	        synchronized(lock)
	        {
	            if(this.itemNameKey == null)
	            {
	                result = true;
	            }       
	            else if(isKeyValid(this.itemNameKey))
	            {
	                if(isLockTimedOut()) 
	                {
	                    clearSession();
	                    result = true;
	                }
	            }
	            else
	            {
	                this.itemValueKey = null;
	                this.passwordless = false;
	                throw new DataVaultException("Credentials have changed. Vault is now locked.", 8);
	            }
	        }
	    }
        return result;
	}
	
	/**
	 * For a migrated or new vault this reads through configKey, so it works while locked.
	 */
	public int getRetryLimit() throws DataVaultException 
	{
	    if(this.legacyVault != null) 
	    {	        
	        return this.legacyVault.getRetryLimit();
	    }
	    else 
	    {
	        return (int)getConfigLong("RetryLimit", 0, false);
	    }
	}
	
	@Override
	public void setOptions(VaultOptions vaultOptions) throws DataVaultException
	{
		// All five numeric options are checked for negatives before any setting is written, so a
		// rejected call leaves the stored policy unchanged; null means default options.
		checkVaultExists();
		synchronized(lock)
		{
			checkNotLocked();		
			if(vaultOptions == null) 
			{
				vaultOptions = new VaultOptions();
			}		
	        int limit = vaultOptions.getLimit();
	        if(limit < 0)
	        {
				throw new DataVaultException("Numeric argument may not be negative", 4);
	        }
	        int attempts = vaultOptions.getAttempts();
	        if(attempts < 0)
	        {
				throw new DataVaultException("Numeric argument may not be negative", 4);
	        }
	        int lockLimit = vaultOptions.getLockTimeout();
	        if(lockLimit < 0)
	        {
				throw new DataVaultException("Numeric argument may not be negative", 4);
	        }
	        int timeout = vaultOptions.getTimeout();
	        if(timeout < 0)
	        {
				throw new DataVaultException("Numeric argument may not be negative", 4);
	        }
			int retryLimit = vaultOptions.getPasswordTimeout();
	        if(retryLimit < 0)
	        {
				throw new DataVaultException("Numeric argument may not be negative", 4);
	        }
			setConfigBoolean("DefaultPasswordAllowed", vaultOptions.isEnabled());  
			setConfigLong("MinLength", vaultOptions.getLimit());  	
			setConfigBoolean("HasDigits", vaultOptions.isLocked());  
			setConfigBoolean("HasUpper", vaultOptions.isChanged());  
			setConfigBoolean("HasLower", vaultOptions.isExpired());  
			setConfigBoolean("HasSpecial", vaultOptions.isReset());  
			setConfigLong("PasswordTimeout", vaultOptions.getAttempts());  
			setConfigLong("MinUniqueChars", vaultOptions.getLockTimeout());  
			setConfigLong("LockTimeout", vaultOptions.getTimeout());  
			// RetryLimit is written under configKey, while the other settings go under the item
			// keys, which the lock check above requires.
			setConfigLong("RetryLimit", vaultOptions.getPasswordTimeout());  
			copyPolicy(vaultOptions);
		}		
	}	
	
    @Override
    public void writeItem(String name, byte[] data) throws DataVaultException
    {
        int type = 0;
        // getVersionNumber defaults to 1 and needs the vault unlocked, so type 0 is used only when
        // a stored version is 0 or less.
        if(this.getVersionNumber() > 0)
        {        	
            type = 3;
        }
        writeTypedItem(name, data, type);
    }

	@Override
	public void unlock(char[] password) throws DataVaultException
	{	    
		synchronized(lock)
		{
	        // A legacy vault is unlocked with the same password and then migrated, which creates
	        // new keys and leaves this instance unlocked.
	        if(this.legacyVault != null)
	        {				    
	            if(password != null)
	            {
	                this.legacyVault.unlock(password, null, true);
	            }
	            else
	            {
	                this.legacyVault.unlock(null, null, true);
	            }
	            migrateLegacyVault(password);
	        }
	        else
	        {
			    // The synced unlock also enforces password expiry and the password policy.
			    unlockWithPassword(password, true); 
	        }
		}
	}
	
	/**
	 * Drops only the item keys and the passwordless flag; configKey, the IV and the external key
	 * remain, so the retry settings and encrypt/decrypt can still work. A legacy-backed instance
	 * ignores the call.
	 */
	public void clearSession() throws DataVaultException
	{
		if(this.legacyVault != null) 
		{
			return;
		}
		checkVaultExists();
		synchronized(lock)
		{
			this.itemValueKey = null;
            this.itemNameKey = null;
			this.passwordless = false;
		}		
	}	
}
