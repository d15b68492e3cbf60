/*
 * Copies a fixed set of bundled XML manifests from raw resources into the layout setting
 * directory, then serves them as FragmentDetail objects parsed from those on-disk copies and
 * cached by file name. Creating the static instance runs the copy, so getDetailForResource and
 * getDetailByFileName read files that already exist unless a copy failed. A file already on disk
 * is skipped rather than overwritten, so edits made to the copies persist across launches.
 */
package b1.mobile.android.fragment;

import android.content.res.Resources;

import app.mobile.util.FileUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class BundledFragmentDetailStore extends Fragment {

    // Singleton
    private static BundledFragmentDetailStore instance = new BundledFragmentDetailStore();

    private DetailParser detailLoader = new DetailParser();

    /**
     * Keyed by file name, not resource id. Whatever loadFromFile returns is stored, and the lookup
     * checks containsKey rather than the value, so a failed load stays cached too.
     */
    private HashMap<String, FragmentDetail> detailCache = new HashMap<String, FragmentDetail>();

    BundledFragmentDetailStore() {
        // Copy all raw manifests from raw-resource folder into the layout setting dir
        copyRawDetailFiles();
    }

    public static BundledFragmentDetailStore getInstance() {
        return instance;
    }

    private static String getFilePath(String fileName) {
        return FileUtils.getLayoutSettingDir() + File.separator + fileName;
    }

    /**
     * Files are copied in sequence. An IOException from one stops all the files after it, and the
     * failure is only logged, so later lookups for those files read nothing from disk.
     */
    public static void copyRawDetailFiles() {
        try {
            copyRawResource(R.raw.servicecallsodetail, "servicecallsodetail.xml");
            copyRawResource(R.raw.schedulingdetail, "schedulingdetail.xml");
            copyRawResource(R.raw.schedulingpreview, "schedulingpreview.xml");
            copyRawResource(R.raw.schedulingreport, "schedulingreport.xml");
            copyRawResource(R.raw.servicecontract, "servicecontract.xml");
            copyRawResource(R.raw.servicecontractline, "servicecontractline.xml");
            copyRawResource(R.raw.servicecallresolutiondetail, "servicecallresolutiondetail.xml");
            copyRawResource(R.raw.servicecustomer, "servicecustomer.xml");
            copyRawResource(R.raw.servicesolution, "servicesolution.xml");
            copyRawResource(R.raw.relatedtickets,"relatedtickets.xml");
        } catch (IOException ex) {
            Logger.info(ex.getMessage());
        }
    }

    /**
     * Streams the resource in 1024-byte chunks. Returning early for an existing file is what keeps
     * earlier copies, including any edited ones.
     */
    private static void copyRawResource(int resID, String fileName) throws IOException {
        if (isCopied(fileName))
            return;

        Resources resources = ResourceUtils.getResources();
        InputStream inputStream = resources.openRawResource(resID);
        FileOutputStream outputStream = new FileOutputStream(getFilePath(fileName));

        byte[] buffer = new byte[1024];
        int read;
        try {
            // The loop ends when read returns 0 or -1, which marks the end of the resource.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

    /**
     * The argument is a bare file name; getFilePath turns it into a path under the layout setting
     * dir.
     */
    private static boolean isCopied(String filePath) {
        return new File(getFilePath(filePath)).exists();
    }

    /**
     * Translates a resource-id into a filename and loads the manifest into cache
     *
     * @return a manifest for the resource or null
     */
    @Override
    public FragmentDetail getDetailForResource(int rawResID) {
        // Maps a known raw resource id to its copied file name. An unknown id leaves this null, so
        // the method returns null without touching the cache.
        String fileName = null;

        if (rawResID == R.raw.servicecallsodetail) {
            fileName = "servicecallsodetail.xml";
        } else if (rawResID == R.raw.schedulingdetail) {
            fileName = "schedulingdetail.xml";
        } else if (rawResID == R.raw.schedulingpreview) {
            fileName = "schedulingpreview.xml";
        } else if (rawResID == R.raw.servicecontract) {
            fileName = "servicecontract.xml";
        } else if (rawResID == R.raw.servicecontractline) {
            fileName = "servicecontractline.xml";
        } else if (rawResID == R.raw.schedulingreport) {
            fileName = "schedulingreport.xml";
        } else if (rawResID == R.raw.servicecallresolutiondetail) {
            fileName = "servicecallresolutiondetail.xml";
        } else if (rawResID == R.raw.servicecustomer) {
            fileName = "servicecustomer.xml";
        } else if (rawResID == R.raw.servicesolution) {
            fileName = "servicesolution.xml";
        }
        else if (rawResID == R.raw.relatedtickets) {
            fileName = "relatedtickets.xml";
        }

        FragmentDetail result = null;
        if (fileName != null) {
            result = getDetailByFileName(fileName);
        }
        return result;
    }

    /**
     * The first call for a name parses the file and caches it. Later calls return that same
     * object, so changes to the file after the first load are not seen.
     */
    public FragmentDetail getDetailByFileName(String fileName) {
        FragmentDetail fragmentDetail = null;
        if (detailCache.containsKey(fileName)) {
            fragmentDetail = detailCache.get(fileName);
        } else {
            fragmentDetail = detailLoader.loadFromFile(getFilePath(fileName));
            detailCache.put(fileName, fragmentDetail);
        }
        return fragmentDetail;
    }
}
