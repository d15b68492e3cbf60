package com.sybase.persistence;

/**
 * One item read from a legacy vault for migration: its name, its decrypted value and its type
 * (the stored is_config column).
 */
class MigrationEntry
{
    private final String name;

    private final byte[] value;

    private final int type;

    MigrationEntry(String name, byte[] value, int type)
    {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    String getName()
    {
        return name;
    }

    byte[] getValue()
    {
        return value;
    }

    int getType()
    {
        return type;
    }
}
