/*
 * Logs on through AppDriver and checks that VaultStore hands back the user and password. It then
 * reads every raw row of the vault table DATA_VAULT_2 through VaultDatabaseHelper. No row may
 * carry the user or password, whether as plain text, as the password's hex, or as the stored bytes
 * read as Latin-1 text.
 */
package com.sybase.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.mobile.util.VaultStore;
import b1.mobile.android.AppDriver;

/** The encrypted credential vault (job 87): the logon keeps user and password there, encrypted. */
@RunWith(RobolectricTestRunner.class)
public class VaultStoreTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start();
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /**
     * Two lowercase hex digits per byte; a negative byte is formatted as its unsigned value. For
     * example, bytes 0x0a and (byte) -1 give "0aff".
     */
    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    @Test
    public void theLogonKeepsTheCredentialsEncryptedInTheVault() throws Exception {
        app.logonToMain();

        assertEquals(AppDriver.USER, VaultStore.getInstance().getUser());
        assertEquals(AppDriver.PASSWORD, VaultStore.getInstance().getPassword());

        // what lies in the vault's database: no readable user or password
        byte[] password = AppDriver.PASSWORD.getBytes(StandardCharsets.UTF_8);
        // The table must not be empty, or the loop would check nothing and the test would pass
        // without evidence.
        int rows = 0;
        try (Cursor c = VaultDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                .query("DATA_VAULT_2", new String[]{"item_key", "item_value"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                rows++;
                String key = c.getString(0);
                // A null value counts as empty, so the checks still run on the key.
                String value = c.getBlob(1) == null ? "" : hex(c.getBlob(1));
                String all = key + " " + value + " " + new String(c.getBlob(1) == null ? new byte[0] : c.getBlob(1), StandardCharsets.ISO_8859_1);
                // Each row is checked three ways: the plain password, its UTF-8 bytes as hex, and
                // the user name, each against the key, the hex value and the raw value as text.
                assertTrue(all, !all.contains(AppDriver.PASSWORD) && !all.contains(hex(password)) && !all.contains(AppDriver.USER));
            }
        }
        assertTrue(rows > 0);
    }
}
