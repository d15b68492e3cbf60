/*
 * Binds one attachment line to a row of the attachment list layout. The row shows the file name
 * with its extension, the formatted date and a type label picked from the extension. Text colours
 * come from the app's colour configuration, and a configured value of zero keeps the layout's own
 * colour.
 */
package b1.mobile.android.fragment.attachment;

import android.view.View;
import android.widget.TextView;

import core.mobile.android.AppContext;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.attachment.AttachmentLine;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import app.format.DateDisplayUtil;

public class ServiceAttachmentListItemDecorator extends GenericListItem<AttachmentLine> {

    static final int LAYOUT = R.layout.attachment_list;

    public ServiceAttachmentListItemDecorator(AttachmentLine data) {
        super(data, LAYOUT, true);
    }

    /**
     * Maps an extension to a string resource shown in the row's image view. Matching is
     * case-insensitive, so "PDF" becomes "pdf" and yields R.string.pdf. Any extension not listed
     * here, including an empty one, falls back to R.string.text. A null extension throws at
     * toLowerCase.
     */
    private int getImageId(String fileExtension){
        String ext = fileExtension.toLowerCase();
        if (isImage(ext)){
            return R.string.image;
        }
        if (ext.equals("doc") || ext.equals("docx")){
            return R.string.word;
        }
        if (ext.equals("xls") || ext.equals("xlsx")){
            return R.string.excel;
        }
        if (ext.equals("pdf")) {
            return R.string.pdf;
        }
        if (ext.equals("ppt") || ext.equals("pptx")){
            return R.string.ppt;
        }
        return R.string.text;
    }

    /**
     * Only these five extensions count as images.
     */
    private boolean isImage(String fileExtension){
        return fileExtension.equalsIgnoreCase("png")||
                fileExtension.equalsIgnoreCase("img")||
                fileExtension.equalsIgnoreCase("jpg")||
                fileExtension.equalsIgnoreCase("gif")||
                fileExtension.equalsIgnoreCase("bmp");
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View listItemView) {

        TextView imageTV = (TextView) listItemView
                .findViewById(R.id.image);
        TextView fileNameTV = (TextView) listItemView
                .findViewById(R.id.fileName);
        TextView fileDateTV = (TextView) listItemView
                .findViewById(R.id.fileDate);
        AttachmentLine fl = getData();
		int colorCode = AppContext.getInstance().getColorConfig().getPrimaryTextColor();

		// The label is always name, dot, extension, so a blank extension still shows a trailing
		// dot.
		fileNameTV.setText(fl.fileName + "." + fl.fileExtension);
		if(colorCode != 0) {
			fileNameTV.setTextColor(ResourceUtils.getColor(colorCode));
		}
		int dateColor = AppContext.getInstance().getColorConfig().getSecondaryTextColor();
		fileDateTV.setText(DateDisplayUtil.formatDate(fl.date));
		if (dateColor != 0)
		{
			fileDateTV.setTextColor(ResourceUtils.getColor(dateColor));
		}
		imageTV.setText(getImageId(fl.fileExtension));
    }
}
