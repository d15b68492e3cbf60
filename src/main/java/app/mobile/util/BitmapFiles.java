/*
 * Saves and loads files named by id inside the attachment directory from
 * FileUtils.getAttachmentDir, which is scoped to the current login session; write failures are
 * logged, never thrown, so callers get no signal.
 */
package app.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFiles {

    private static String resolvePath(String id) {
        return FileUtils.getAttachmentDir() + File.separator + id;
    }

    public static void saveBitmap(String id, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            fos = new FileOutputStream(resolvePath(id));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.error(ex, ex.getMessage());
            }
        }
    }

    public static void saveBytes(String id, byte[] data) {
        String path = resolvePath(id);
        File f = new File(path);
        FileOutputStream fos = null;
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            // A non-appending stream, so any existing content is replaced rather than added to.
            fos = new FileOutputStream(path);
            fos.write(data);
        } catch (IOException e) {
            Logger.error(e, e.getMessage());
        } finally {
            FileUtils.flushAndClose(fos);
        }
    }

    /**
     * Builds the path only; the file itself may not exist, though resolving it creates the
     * attachment directory.
     */
    public static File getFile(String id) {
        String filePath = resolvePath(id);
        return new File(filePath);
    }

    /**
     * Null when the file cannot be decoded as an image.
     */
    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

}
