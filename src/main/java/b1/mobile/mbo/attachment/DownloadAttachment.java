/*
 * Requests an attachment file by name through a filter condition, writes the raw response bytes to
 * local storage, and flags the object as downloaded.
 */
package b1.mobile.mbo.attachment;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.BitmapFiles;
import app.mobile.util.StringEncodeUtil;

public class DownloadAttachment extends BaseBusinessObject {

    private boolean downloaded = false;
    private final String encoding = "UTF-8";

    @BaseApi.ApiProperty("filename")
    public String filename;

    @BaseApi.ApiProperty("AbsoluteEntry")
    public Long AbsoluteEntry;

    @Override
    public boolean deserializeFromRawResponose(byte[] bytes){
        // The bytes are saved under filename before the flag is set, and the method always reports
        // success.
        BitmapFiles.saveBytes(filename, bytes);
        downloaded = true;
        return true;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    @Override
    public String getAdditonCondition() {
        // The name is passed through StringEncodeUtil.encode and then quoted, giving
        // "$filename='<encoded name>'".
        return String.format("$filename='%s'", StringEncodeUtil.encode(filename));
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
