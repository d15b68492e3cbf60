/*
 * Manages app directories and files: each directory getter builds a path under the cache, external
 * storage or external files area and passes it through ensureDirectory, which creates it on
 * demand. It also deletes directory trees and reads the theme raw resource into a string. It
 * classifies files by extension and writes bytes to storage before opening them with an
 * ACTION_VIEW intent. Stream helpers close resources while logging rather than throwing I/O
 * errors.
 */
package app.mobile.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import core.mobile.android.AppContext;
import b1.mobile.mbo.login.LoginSession;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class FileUtils {
    public static void clearDirectory(String dirPath) {
        File directory = new File(dirPath);
        deleteRecursively(directory, false);
    }

    /**
     * Returns the absolute path when the directory exists or was created, and an empty string when
     * mkdirs fails.
     */
    public static String ensureDirectory(String dirPath) {
        File directory = new File(dirPath);
        boolean success = directory.exists();
        if(!success) {
            success = directory.mkdirs();
        }
        return success ? directory.getAbsolutePath() : "";
    }

    /**
     * Children are deleted with the flag set, including nested directories; the flag only decides
     * whether f itself goes, which lets clearDirectory empty a directory yet keep it.
     */
    public static void deleteRecursively(File f, boolean deleteItself) {
           if (f.isDirectory()) {
             for (File file : f.listFiles()) {
               deleteRecursively(file, true);
             }
           }
           if (deleteItself)
             f.delete();
    }

    private static String getCacheDirPath() {
        return AppContext.getInstance().getApplication().getCacheDir().getAbsolutePath();
    }

    /**
     * Reads the resource picked by AppContext.getThemeResId, not one chosen by the caller, as
     * UTF-8 in 1024-character chunks; returns null when reading throws.
     */
    public static String readRawResource(Context context) {
        Reader reader = null;
        Writer writer = null;
        String theme = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(AppContext.getThemeResId()), "utf-8"));
            writer = new StringWriter();
            char[] buffer = new char[1024];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            theme = writer.toString();
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        } finally {
            try {
                reader.close();
                writer.close();
            } catch (IOException ex) {
                Logger.error(ex, ex.getMessage());
            }
        }
        return theme;
    }

    public static String getLayoutSettingDir() {
        return ensureDirectory(getCacheDirPath() + "/layoutsetting");
    }

    public static String getExternalAppDir() {
        return ensureDirectory(Environment.getExternalStorageDirectory() + getAppDataPath());
    }

    private static String getFilesDirPath() {
        return getExternalAppDir() + "/files/";
    }

    private static final String getAppDataPath() {
        return "/Android/data/" + AppContext.getInstance().getApplication().getPackageName();
    }

    public static String getAttachmentDir() {
        // Attachments go into a subdirectory named after the current login session's preference
        // name, so each session keeps its own files; LoginSession.current must be set.
        String dir = AppContext.getInstance().getApplication().getApplicationContext().getExternalFilesDir("attachment").getAbsolutePath();
        return ensureDirectory(dir + File.separator + LoginSession.current.getPrefsName());
    }

    public static String getExternalCacheDir() {
        String dir = AppContext.getInstance().getApplication().getApplicationContext().getExternalCacheDir().getAbsolutePath();
        return ensureDirectory(dir);

    }

    public static String getTempDir() {
        String dir = Environment.getExternalStorageDirectory() + getAppDataPath() + "/temp";
        return ensureDirectory(dir);

    }

    // Temporary directory for inventory images
    private final static  String inventoryImageDir = getAppDataPath() + "/temp/inventoryImage";


    public static boolean isSupportedFile(File file) {
        String fileExt = "";
        int lastUnixPos = file.getPath().lastIndexOf(".");
        // The extension is the text after the last dot anywhere in the path and is compared
        // case-sensitively: "a/photo.png" gives "png" and matches, "a/photo.PNG" does not, and a
        // dot at index 0 or no dot gives "".
        if (lastUnixPos > 0 && lastUnixPos < file.getPath().length()) {
            fileExt = file.getPath().substring(lastUnixPos + 1, file.getPath().length());
        } else {
            fileExt = "";
        }
        return isDocumentExtension(fileExt);
    }

    public static boolean isImageFile(String path) {
        //check if this path is a image file by extension
        String lowerCasePath = path.toLowerCase();
        // Unlike isSupportedFile, this check ignores case, so "IMG.JPG" counts as an image.
        return lowerCasePath.endsWith(".bmp") ||
                lowerCasePath.endsWith(".png") ||
                lowerCasePath.endsWith(".jpg") ||
                lowerCasePath.endsWith(".gif");
    }

    public static boolean isDocumentExtension(String fileExt) {
        return fileExt.equals("doc") || fileExt.equals("docx") || fileExt.equals("pdf") ||
                fileExt.equals("xls") || fileExt.equals("xlsx") || fileExt.equals("ppt") ||
                fileExt.equals("pptx") || fileExt.equals("txt") || fileExt.equals("bmp") ||
                fileExt.equals("png") || fileExt.equals("jpg") || fileExt.equals("gif");
    }

    public static void openFile(File targetFile) {
        String fileExt = "";
        int lastUnixPos = targetFile.getPath().lastIndexOf(".");
        if (lastUnixPos > 0 && lastUnixPos < targetFile.getPath().length()) {
            fileExt = targetFile.getPath().substring(lastUnixPos + 1, targetFile.getPath().length());
        } else {
            fileExt = "";
        }

        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        Context currentContext = AppContext.getInstance().getApplication().getApplicationContext();
        String authority = currentContext.getPackageName() + ".FileProvider";
        Uri targetUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            targetUri = FileProvider.getUriForFile(currentContext,authority,targetFile);
            // setFlags replaces all flags, so it must run before the addFlags calls below or it
            // would wipe them.
            mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            targetUri = Uri.fromFile(targetFile);
        }
        // An unknown extension yields a null MIME type, leaving the viewer to be matched by the
        // Uri alone.
        mIntent.setDataAndType(targetUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt.toLowerCase()));

        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Required because the activity is started from the application context rather than from
        // an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {

            AppContext.getInstance().getApplication().startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            // 无法找到符合的处理程式.
        }

    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Logger.error(e, "close exception");
        }
    }

    /**
     * A failed flush is logged and close still runs in the finally; a failed close is caught by
     * the outer handler.
     */
    public static void flushAndClose(OutputStream os) {
        try {
            if (os != null) {
                try {
                    os.flush();
                } catch (IOException e) {
                    Logger.error(e, "flush and close exception");
                } finally {
                    os.close();
                }
            }
        } catch (IOException e) {
            Logger.error(e, "flush and close exception");
        }
    }

    /**
     * Saves the data to the app's files directory and opens the file
     */

    public static void saveToTempAndOpen(byte[] fileData, String id, String fileName) {
        // The file name is id and fileName joined by a dot: id "42" and "report.pdf" give
        // "42.report.pdf".
        String fileNameExt = String.format("%s.%s", id, fileName);
        // Nothing is written or opened when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File filePath = new File(FileUtils.getFilesDirPath(), fileNameExt);
            boolean success = filePath.mkdirs();
            FileOutputStream os = null;
            try {
                // Any previous file of that name is deleted and recreated, so the new data
                // replaces it.
                if (filePath.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    filePath.delete();
                }
                //noinspection ResultOfMethodCallIgnored
                filePath.createNewFile();
                os = new FileOutputStream(filePath);
                os.write(fileData);
                if (filePath.exists()) {
                    // Marked for deletion when the JVM exits, keeping the copy temporary.
                    filePath.deleteOnExit();
                }
                FileUtils.openFile(filePath);
            } catch (IOException e) {
                Logger.info(String.format("directory is created %s", success ? "successfully" : "failed"));
                Logger.info(e.getMessage());
            } finally {
                FileUtils.flushAndClose(os);
            }
        }
    }

}
