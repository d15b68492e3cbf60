package com.sybase.persistence;

/**
 * Thrown by the data vaults with an error code; unchecked, since callers such as VaultStore
 * neither catch nor declare it.
 */
public class DataVaultException extends RuntimeException {

    public DataVaultException(String message, int errorCode) {
        super(message);
    }

    public DataVaultException(String message, int errorCode, Throwable cause) {
        super(message, cause);
    }

    /**
     * For password policy errors: the policy that was violated.
     */
    public DataVaultException(String message, int errorCode, DataVaultBase.VaultOptions policy) {
        super(message);
    }
}
