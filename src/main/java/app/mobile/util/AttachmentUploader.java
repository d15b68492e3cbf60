/*
 * Prepares one attachment and sends it either as a new attachment or as an update to an existing
 * one. The constructor picks the mode from attachmentPrimary and fills the UploadAttachment.
 * upload() then calls add or update with the matching listener, so the listener setters must run
 * before upload(). The static helpers turn a bitmap into PNG bytes, either raw or Base64-encoded.
 */
package app.mobile.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import app.DataAccessListener;
import b1.mobile.mbo.attachment.UploadAttachment;

import java.io.ByteArrayOutputStream;

public class AttachmentUploader {
    protected UploadAttachment attachment = new UploadAttachment();
    protected DataAccessListener addData;
    protected DataAccessListener updateData;

    public AttachmentUploader(String businessObjectName, String businessObjectPrimary, String fileName,
            String file, String attachmentPrimary, String docFlag) {

        // Example: attachmentPrimary "15" keeps entry 15 and clears the object keys, so upload()
        // updates. A null, "" or "0" value leaves the entry null, so upload() adds against the
        // business object.
        if (TextUtils.isEmpty(attachmentPrimary) || attachmentPrimary.equals("0")) { // no existing entry: attach to the business object
            attachment.attachmentEntry = null;
            attachment.businessObjectType = businessObjectName;
            attachment.businessObjectKey = businessObjectPrimary;
        } else { // existing entry: identified by its attachment entry
            attachment.attachmentEntry = attachmentPrimary;
            attachment.businessObjectType = null;
            attachment.businessObjectKey = null;
        }
        attachment.file = file;
        attachment.fileName = fileName;
    }

    public static byte[] bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT also breaks
        // the output into lines.
        return Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public void setAddData(DataAccessListener add) {
        this.addData = add;
    }

    public void setUpdateData(DataAccessListener update) {
        this.updateData = update;
    }

    public void upload() {

        if (attachment.attachmentEntry == null || attachment.attachmentEntry.isEmpty()) { // no entry yet: add
            attachment.add(addData);
        } else { // entry exists: update
            attachment.update(updateData);
        }
    }
}
