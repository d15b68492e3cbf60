/*
 * Represents one attached file of an attachment header: its name, extension, date, user, header
 * AbsoluteEntry, scIdForDivAtt tag and an isOfflineSubmitted flag kept as text. The file itself
 * lives in FileUtils.getAttachmentDir() as name.extension, which is the path
 * deleteFileOfAttachmentLine removes. deleteSelf removes the database row through whatever session
 * DaoManager finds for this object. save fills in a default tag before the base class stores the
 * line.
 */
package b1.mobile.mbo.attachment;

import app.dao.session.DaoManager;
import app.dao.session.MobileDaoSession;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.FileUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

public class AttachmentLine extends BaseBusinessObject {

    /**
     * Local row id; copyFrom carries it over along with the other fields.
     */
    Long id;

    @BaseApi.ApiProperty("scIdForDivAtt")
    public Long scIdForDivAtt;

    @BaseApi.ApiProperty("AbsoluteEntry")
    public Long AbsoluteEntry;

    @BaseApi.ApiProperty("FileName")
    public String fileName;

    @BaseApi.ApiProperty("FileExtension")
    public String fileExtension;

    @BaseApi.ApiProperty("AttachmentDate")
    public String date;

    @BaseApi.ApiProperty("UserID")
    public String userID;

    /**
     * Kept as text; Attachment.discard and UploadAttachment treat only the exact value "false" as
     * not yet submitted.
     */
    @BaseApi.ApiProperty("isOfflineSubmitted")
    public String isOfflineSubmitted;

public AttachmentLine(Long scIdForDivAtt, Long AbsoluteEntry,
        String fileName, String fileExtension, String date, String userID,
        String isOfflineSubmitted, Long id) {
    this.scIdForDivAtt = scIdForDivAtt;
    this.AbsoluteEntry = AbsoluteEntry;
    this.fileName = fileName;
    this.fileExtension = fileExtension;
    this.date = date;
    this.userID = userID;
    this.isOfflineSubmitted = isOfflineSubmitted;
    this.id = id;
}

    public AttachmentLine() {
    }

    @Override
    public void copyFrom(BaseBusinessObject src) {
        super.copyFrom(src);
        if (src instanceof AttachmentLine) {
            fileName = ((AttachmentLine) src).fileName;
            fileExtension = ((AttachmentLine) src).fileExtension;
            date = ((AttachmentLine) src).date;
            userID = ((AttachmentLine) src).userID;
            AbsoluteEntry = ((AttachmentLine) src).AbsoluteEntry;
            scIdForDivAtt = ((AttachmentLine) src).scIdForDivAtt;
            id = ((AttachmentLine) src).id;
            isOfflineSubmitted = ((AttachmentLine) src).isOfflineSubmitted;
        }
    }

    public String getFullName() {
        // Joins the parts with a dot, e.g. report and pdf give report.pdf; a null part appears as
        // the text null.
        return fileName + "." + fileExtension;
    }

    public void deleteSelf() {
        DaoManager daoManager = DaoManager.getInstance();
        // Does nothing when DaoManager has no DAO for this object, or when that DAO has no
        // session.
        AbstractDao dao = daoManager.getDao(this);
        if (dao != null) {
            AbstractDaoSession session = (MobileDaoSession) dao.getSession();
            if (session != null) {
                session.delete(this);
            }
        }
    }

    public void deleteFileOfAttachmentLine(){
        String filePath;
        // Uses the same path rule as UploadAttachment, so this removes the file that would be
        // uploaded for this line.
        filePath =  FileUtils.getAttachmentDir() + File.separator +
                fileName +  "."+ fileExtension;

        File file = new File(filePath);
        File dir = new File(FileUtils.getAttachmentDir() + File.separator);
        // The file is deleted only if its canonical path stays inside the attachment directory, so
        // a name containing .. that escapes the directory leaves the file in place.
        if (isInsideDir(file, dir) && file.exists()) {
            file.delete();
        }
    }

    private static boolean isInsideDir(File file, File dir) {
        try {
            String dirPath = dir.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/att2 from matching the prefix
            // /data/att.
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the directory, so nothing is
            // deleted.
            return false;
        }
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return this.fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Long getAbsoluteEntry() {
        return AbsoluteEntry;
    }

    public void setAbsoluteEntry(Long absoluteEntry) {
        AbsoluteEntry = absoluteEntry;
    }

    public Long getScIdForDivAtt() {
        return scIdForDivAtt;
    }

    public void setScIdForDivAtt(Long scIdForDivAtt) {
        this.scIdForDivAtt = scIdForDivAtt;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIsOfflineSubmitted() {
        return this.isOfflineSubmitted;
    }

    public void setIsOfflineSubmitted(String isOfflineSubmitted) {
        this.isOfflineSubmitted = isOfflineSubmitted;
    }

    @Override
    public void save() {
        // A missing tag is stored as -1 rather than null.
        if (scIdForDivAtt == null) {
            scIdForDivAtt = -1L;
        }

        super.save();
    }
}
