/*
 * Maps each Chinese character to one character from a properties table in a raw resource.
 * getInstance creates the single instance on first use, under a lock, and construction loads the
 * whole table.
 */
package app.mobile.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import b1.service.mobile.android.R;

/**
 * Lazy-loading PinyinMapper for Chinese Character
 *
 */
public class PinyinMap {
    private static PinyinMap instance;

    private Properties table = new Properties();

    private PinyinMap() {
        loadTable();
    }

    public static synchronized PinyinMap getInstance() {
        if (instance == null)
            instance = new PinyinMap();

        return instance;
    }

    private void loadTable() {
        InputStream is = ResourceUtils.getResources().openRawResource(R.raw.pinyindata);
        // A read failure is only logged, which can leave the table empty so that lookups return
        // null.
        try {
            table.load(is);
        } catch (IOException e) {

            Logger.error(e, e.getMessage());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Logger.error(e, e.getMessage());
            }
        }
    }

    /**
     * @return null if the character has no entry in the table
     */
    public Character getPinyin(Character c) {
        // Keys are decimal character codes, so 'A' becomes "65". The first character of the stored
        // value is returned.
        String key = String.valueOf((long) c.charValue());
        if (table.containsKey(key))
            return table.getProperty(key).charAt(0);

        return null;
    }
}
