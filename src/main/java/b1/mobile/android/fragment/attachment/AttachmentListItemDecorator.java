/*
 * Binds one AttachmentLine to a row: name plus extension, the formatted date, and a type label
 * chosen from the extension. Colours from the app's colour configuration are applied only when
 * non-zero.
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

/**
 * Clickable list row showing an attachment's type, file name and date.
 */
public class AttachmentListItemDecorator extends GenericListItem<AttachmentLine> {
    /**
     * Row layout passed to the base item; it must contain the image, fileName and fileDate views.
     */
    static final int LAYOUT = R.layout.attachment_list;

    public AttachmentListItemDecorator(AttachmentLine data) {
        super(data, LAYOUT, true);
    }

    @Override
    public void prepareView(View view) {
        TextView imageTextView = (TextView) view.findViewById(R.id.image);
        TextView fileNameTextView = (TextView) view.findViewById(R.id.fileName);
        TextView dateTextView = (TextView) view.findViewById(R.id.fileDate);
        AttachmentLine attLine = getData();

        // A colour of 0 means none is configured, so the layout's own colour stays.
        int color = AppContext.getInstance().getColorConfig().getFileNameColor();

        // E.g. fileName "report" and fileExtension "pdf" show as report.pdf.
        String file = attLine.fileName + "." + attLine.fileExtension;
        fileNameTextView.setText(file);
        if (color != 0)
            fileNameTextView.setTextColor(ResourceUtils.getColor(color));

        color = AppContext.getInstance().getColorConfig().getFileDateColor();
        dateTextView.setText(DateDisplayUtil.formatDate(attLine.date));
        if (color != 0)
            dateTextView.setTextColor(ResourceUtils.getColor(color));

        String extension = attLine.fileExtension;
        int id = getImageId(extension);

        // The type cell shows a text label resource, not a picture.
        imageTextView.setText(id);
    }

    private int getImageId(String extension) {
        int id;
        // Lower-cased first, so "DOCX" matches like "docx"; anything unlisted, such as "csv",
        // falls back to the text label.
        extension = extension.toLowerCase();
        if (isImage(extension)) {
            return R.string.image;
        }
        if (extension.equals("doc") || extension.equals("docx")) {
            id = R.string.word;
        } else if (extension.equals("xls") || extension.equals("xlsx")) {
            id = R.string.excel;
        } else if (extension.equals("pdf"))

        {
            id = R.string.pdf;
        } else if (extension.equals("ppt") || extension.equals("pptx")) {
            id = R.string.ppt;
        } else {
            id = R.string.text;
        }
        return id;
    }

    /**
     * Case-insensitive match on five image extensions; a match returns the image label before the
     * other checks.
     */
    private boolean isImage(String extension) {
        boolean result = extension.equalsIgnoreCase("png") == true || extension.equalsIgnoreCase("img") == true
                || extension.equalsIgnoreCase("jpg") == true || extension.equalsIgnoreCase("gif") == true
                || extension.equalsIgnoreCase("bmp") == true;

        return result;
    }


    @Override
    public boolean isInteractive() {
        return true;
    }
}
