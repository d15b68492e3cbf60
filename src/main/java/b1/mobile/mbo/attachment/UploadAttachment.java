/*
 * Builds a payload that uploads a locally stored attachment file to a service call.
 * buildUploadAttachments reads the line's file from the attachment directory, Base64-encodes it
 * and fills in the API fields. Its result tells the caller whether the line should be sent. The
 * data-access class overrides choose which classes handle reading, adding and updating.
 */
package b1.mobile.mbo.attachment;

import android.util.Base64;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataUpdateObject;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UploadAttachment extends BaseBusinessObject {

    @BaseApi.ApiProperty("File")
    public String file;
    @BaseApi.ApiProperty("FileName")
    public String fileName;
    @BaseApi.ApiProperty("BusinessObjectCode")
    public String businessObjectKey;
    @BaseApi.ApiProperty("BusinessObjectType")
    public String businessObjectType;
    @BaseApi.ApiProperty("AbsoluteEntry")
    public String absoluteEntry;
    @BaseApi.ApiProperty("AttachmentEntry")
    public String attachmentEntry;

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    @Override
    public Class<? extends DataService> getUpdateDataAccessClass() {
        return DataUpdateObject.class;
    }

    @Override
    public Class<? extends DataService> getAddDataAccessClass() {
        return DataAddObject.class;
    }

    public boolean buildUploadAttachments(AttachmentLine attachmentLine, ServiceCall serviceCall) {

        fileName = attachmentLine.fileName + "." + attachmentLine.fileExtension;
        String filePath = FileUtils.getAttachmentDir() + File.separator + fileName;

        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            //if file exists
        }

        String encodeFile = null;
        File dir = new File(FileUtils.getAttachmentDir() + File.separator);
        // The file is read only when its canonical path lies inside the attachment directory;
        // otherwise the file field stays null.
        if (isInsideDir(file, dir)) {
            FileInputStream inFile = null;
            try {
                inFile = new FileInputStream(file);
                byte[] binaryFile = new byte[(int) file.length()];
                inFile.read(binaryFile);
                inFile.close();
                // Any read failure is swallowed, which leaves encodeFile null, so the method
                // returns false.
                encodeFile = Base64.encodeToString(binaryFile, Base64.DEFAULT);
            } catch (Exception e) {
            } finally {
                if (inFile != null) {
                    try {
                        inFile.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        this.file = encodeFile;

        // Links the upload to the service call by its id, under the fixed type ServiceCalls.
        this.businessObjectKey = serviceCall.serviceCallID.toString();
        this.businessObjectType = "ServiceCalls";

        // A zero AbsoluteEntry leaves both entry fields null; otherwise both carry the same value.
        if (attachmentLine.AbsoluteEntry != 0) {
            this.absoluteEntry = attachmentLine.AbsoluteEntry.toString();
            this.attachmentEntry = attachmentLine.AbsoluteEntry.toString();
        } else {
            this.absoluteEntry = null;
            this.attachmentEntry = null;
        }

        // Returns true only when the file was encoded and the line is marked "false", meaning it
        // has not yet been submitted.
        if (encodeFile == null || attachmentLine.isOfflineSubmitted == null || !attachmentLine.isOfflineSubmitted.equals("false")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same check as AttachmentLine.isInsideDir: both paths are made canonical, a trailing
     * separator is added, and an IOException counts as outside the directory.
     */
    private static boolean isInsideDir(File file, File dir) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
}
