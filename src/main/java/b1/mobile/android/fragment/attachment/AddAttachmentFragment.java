/*
 * Previews an image from a file path, lets the user name it, and saves it as a PNG attachment.
 * onCreate copies the target business object, attachment entry and image path from the arguments.
 * onCreateView decodes the image, shrinks it so neither side exceeds 1024, rotates it per EXIF and
 * shows it. save validates the name, rejects duplicates, and compresses and Base64-encodes the
 * image. Offline, or for locally stored attachments, save adds a local line and notifies the
 * listener. Otherwise it starts an add or update with this fragment as the data listener. On
 * success the listener is notified, the bitmap is stored under the file name and the fragment pops
 * itself.
 */
package b1.mobile.android.fragment.attachment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.DataAccessListener;
import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import core.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.http.exception.InternalServerError;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.UploadAttachment;
import app.mobile.util.BitmapFiles;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import app.mobile.util.AlertDialogs;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

import model.BusinessObject;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class AddAttachmentFragment extends Fragment
        implements DataAccessListener {

    /**
     * Created disabled in onCreateOptionsMenu. The name watcher enables it once a name exists and
     * a bitmap loaded. save disables it while a request runs, and a failed request enables it
     * again.
     */
    private MenuItem saveMenuItem;
    /**
     * Parent attachment whose Lines are checked for duplicate names and extended when saving
     * locally. The offline and local branches of save read it without a null check, so
     * setAttachment must be called before save.
     */
    protected Attachment attachment;
    private ImageView imageView;
    /**
     * Stays null if decoding fails, which keeps Save disabled.
     */
    private Bitmap bitmap;
    private EditText imageNameInput;

    /**
     * Limit applies to the raw PNG bytes, checked before Base64 encoding.
     */
    private final long maxFileSize = 52428800L;//50M
    protected View indicatorView = null;
    protected int progress = 0;

    /**
     * Carries the business object type and key, entry numbers, file name and encoded image; this
     * same object is passed to the data-change listener.
     */
    private UploadAttachment uploadAttachment = new UploadAttachment();
    private String imagePath;
    private IDataChangeListener dataChangeListener;

    /**
     * The listener receives uploadAttachment after a local save or a successful upload.
     */
    public AddAttachmentFragment(IDataChangeListener dataChangeListener) {
        super();
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Scaling runs before rotation, so rotation works on the smaller bitmap. If decodeFile returns
     * null, scaleBitmap throws and the catch logs it, leaving bitmap null.
     */
    private void loadBitmap(String imagePath) {
        try {
            this.bitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
            scaleBitmap();
            rotateByExif();
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        }
    }

    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.add_attachment, null);
    }

    public String getTitle() {
        return ResourceUtils.getString(R.string.ATTACHMENTS);
    }

    /**
     * Not trimmed, so a name of only spaces enables Save; save trims it later.
     */
    protected boolean hasFileName() {
        return !imageNameInput.getText().toString().isEmpty();
    }

    /**
     * Called after a local save; a no-op here for subclasses to override.
     */
    public void onSaved() {

    }

    /**
     * Reads EXIF from the imagePath field rather than a parameter. Only the 90, 180 and 270
     * orientations rotate; any other value, or a read error, leaves the bitmap as decoded.
     */
    public void rotateByExif() {
        try {
            ExifInterface ei = new ExifInterface(imagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate(90.0f);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate(180.0f);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate(270.0f);
                    break;
            }
        } catch (IOException ex) {
            Logger.error(ex, ex.getMessage());
        }
    }

    public void rotate(float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Replaces the bitmap with a rotated copy; filtering smooths the rotated pixels.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Used by the local save path; it mirrors the success callback without the toast and
     * navigation.
     */
    public void notifyDataChanged() {
        dataChangeListener.onDataChanged(uploadAttachment, this);
        BitmapFiles.saveBitmap(uploadAttachment.fileName, bitmap);
    }

    /**
     * Keeps the aspect ratio and caps the longer side at 1024. For 3000x2000 the ratio is 1.5, so
     * the width becomes 1024 and the height 1024/3000*2000 = 682.67, truncated to 682. A 2048x2048
     * image becomes 1024x1024. An 800x600 image keeps its size but is still copied.
     */
    public void scaleBitmap() {
        float bmHeight = bitmap.getHeight();
        float bmWidth = bitmap.getWidth();
        float ratio = bmWidth / bmHeight;
        float maxLen = 1024.0f;

        float targetWidth = bmWidth;
        float targetHeight = bmHeight;

        if (bmHeight > maxLen || bmWidth > maxLen) {
            if (ratio < 1) {
                targetHeight = maxLen;
                targetWidth = (targetHeight / bmHeight) * bmWidth;
            } else if (ratio > 1) {
                targetWidth = maxLen;
                targetHeight = (targetWidth / bmWidth) * bmHeight;
            } else {
                targetWidth = targetHeight = maxLen;
            }
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        uploadAttachment.businessObjectType = getArguments().getString("businessObjectType");
        uploadAttachment.businessObjectKey = getArguments().getString("businessobjectcode");
        long attEntry = getArguments().getLong("att_entry");
        // getLong gives 0 when the key is absent, so only a positive entry is kept. An empty
        // attachmentEntry later makes save call add instead of update.
        if (attEntry > 0L) {
            uploadAttachment.attachmentEntry = String.valueOf(attEntry);
            uploadAttachment.absoluteEntry = String.valueOf(attEntry);
        } else
            uploadAttachment.attachmentEntry = "";
        imagePath = bundle.getString("image_path");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu so only Save is shown.
        menu.clear();
        saveMenuItem = menu.add(1, 1, 1, R.string.COMMON_SAVE);
        saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveMenuItem.setEnabled(false);

        saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                save();
                // Returning false lets the menu's normal selection handling continue after save.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater);
        int color = AppContext.getInstance().getColorConfig().getTitleColor();
        // A title color of 0 means none is configured, so the title keeps its layout background.
        if (color != 0) {
            if (view.findViewById(R.id.title) != null) {
                view.findViewById(R.id.title).setBackgroundColor(ResourceUtils.getColor(color));
            }
        }

        imageNameInput = (EditText) view.findViewById(R.id.imageName);
        imageNameInput.setFocusable(true);
        imageNameInput.setHint(ResourceUtils.getString(R.string.PHOTO_NAME));
        imageNameInput.requestFocus();
        imageNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveMenuItem.setEnabled(hasFileName() && bitmap != null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageView = (ImageView) view.findViewById(R.id.image);
        // imagePath comes from onCreate, which must run before the view is created.
        loadBitmap(imagePath);
        imageView.setImageBitmap(bitmap);

        indicatorView = view.findViewById(R.id.indicator);
        progress = 0;
        return view;
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable error) {
        // Server errors are shown directly. Other errors go to the hosting BaseActivity's
        // listener, and the Save button comes back so the user can retry.
        if (InternalServerError.class.isInstance(error))
            ((BaseActivity) getActivity()).showAlert(ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR), error.getMessage(), null);
        else if (getActivity() != null && BaseActivity.class.isInstance(getActivity())) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.getDataAccessListener().onDataAccessFailed(bo, error);
        }
        indicatorView.setVisibility(View.GONE);
        saveMenuItem.setEnabled(true);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        indicatorView.setVisibility(View.GONE);
        Toast.makeText(getActivity(), ResourceUtils.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
        dataChangeListener.onDataChanged(uploadAttachment, this);
        // Stored under the name with ".png", the same name that was sent in the upload.
        BitmapFiles.saveBitmap(uploadAttachment.fileName, bitmap);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onPostDataAccess() {

    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPreDataAccess(BusinessObject bo) {

    }

    @Override
    public void onPostDataAccess(BusinessObject bo) {

    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    /**
     * Steps in order: validate the name, check for duplicates (unless the version allows same
     * names), check the size, then either save locally or upload. Each rejection shows a message
     * and returns before the Save button is disabled.
     */
    public void save() {
        String fileName = imageNameInput.getText().toString().trim();
        // characters not allowed in an attachment file name
        int[] text = {0x0022, String.valueOf('.').codePointAt(0), String.valueOf(',').codePointAt(0), 0x007E, String.valueOf('!').codePointAt(0), String.valueOf('#').codePointAt(0),
                String.valueOf('$').codePointAt(0), String.valueOf('%').codePointAt(0), String.valueOf('^').codePointAt(0), String.valueOf('&').codePointAt(0),
                String.valueOf('*').codePointAt(0), String.valueOf('(').codePointAt(0), String.valueOf(')').codePointAt(0), String.valueOf('<').codePointAt(0),
                String.valueOf('>').codePointAt(0), String.valueOf('?').codePointAt(0), String.valueOf('|').codePointAt(0), 0x3002, 0xFF0C, String.valueOf('/').codePointAt(0)};

        // Any listed character anywhere in the trimmed name rejects it; for example, "my.photo"
        // fails on '.'.
        for (int i = 0; i < text.length; i++) {
            if (fileName.indexOf(text[i]) >= 0) {
                AlertDialogs.showMessage((BaseActivity) this.getActivity(), R.string.ILLEGAL_CHARACTER);
                return;
            }
        }
        // The upload name gets ".png", but the duplicate checks below compare the bare name, which
        // is also the form stored in local lines.
        uploadAttachment.fileName = fileName + ".png";
        if (!VersionController.isSameAttachmentFileNameEnabled()) {
            // Online, a name clashing with any existing line is rejected.
            if (NetworkUtils.isOnline()) {
                if (this.attachment != null && this.attachment.Lines != null) {
                    for (AttachmentLine line : this.attachment.Lines) {
                        if (fileName.equals(line.fileName)) {
                            AlertDialogs.showMessage((BaseActivity) this.getActivity(), R.string.FILE_ALREADY_EXIST);
                            return;
                        }
                    }
                }
            }
            if (!NetworkUtils.isOnline()) {
                // Offline, an attachment that already has an AbsoluteEntry checks all lines. One
                // without an entry only checks lines sharing its scIdForDivAtt, so lines of other
                // unsaved attachments do not clash.
                if (this.attachment.AbsoluteEntry != 0) {
                    if (this.attachment != null && this.attachment.Lines != null) {
                        for (AttachmentLine line : this.attachment.Lines) {
                            if (fileName.equals(line.fileName)) {
                                AlertDialogs.showMessage((BaseActivity) this.getActivity(), R.string.FILE_ALREADY_EXIST);
                                return;
                            }
                        }
                    }
                } else {
                    if (this.attachment != null && this.attachment.Lines != null) {
                        for (AttachmentLine line : this.attachment.Lines) {
                            if (fileName.equals(line.fileName) && line.scIdForDivAtt.longValue() == this.attachment.scIdForDivAtt.longValue()) {
                                AlertDialogs.showMessage((BaseActivity) this.getActivity(), R.string.FILE_ALREADY_EXIST);
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Disabled so the same image is not submitted twice while saving; the too-large branch
        // leaves it disabled because the fragment closes.
        saveMenuItem.setEnabled(false);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value does not reduce the size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // If the PNG is over 50M, the user is alerted, the preview and name are cleared, and the
        // fragment is left without saving.
        if (byteArray.length > maxFileSize) {
            ((BaseActivity) getActivity()).showAlert(ResourceUtils.getString(R.string.ATTACHMENT), ResourceUtils.getString(R.string.ILLEGAL_PICTURE_SIZE), null);
            imageView.setImageBitmap(null);
            imageNameInput.setText(null);
            getFragmentManager().popBackStack();
        } else {
            byte[] file = Base64.encode(byteArray, Base64.DEFAULT);
            String encodedFile = new String(file, Charset.forName("UTF-8"));
            uploadAttachment.file = encodedFile;
            indicatorView.setVisibility(View.VISIBLE);
            // offline or locally stored attachments get a local line instead of an upload
            if (!NetworkUtils.isOnline() || this.attachment.isGetFromSQLite()) {
                AttachmentLine line = new AttachmentLine();
                line.AbsoluteEntry = this.attachment.AbsoluteEntry;
                line.fileName = fileName;
                line.fileExtension = "png";
                line.isOfflineSubmitted = "false";
                Date date = new Date();
                line.date = DateUtils.DATE_FORMAT.format(date);
                if (this.attachment.AbsoluteEntry == 0) {
                    line.scIdForDivAtt = this.attachment.scIdForDivAtt;
                }
                if (this.attachment.Lines == null) {
                    this.attachment.Lines = new ArrayList<>();
                }
                this.attachment.Lines.add(line);
                notifyDataChanged();
                onSaved();
            } else {
                // An attachment with no entry yet is created with add; an existing entry gets the
                // image through update. Either way the result comes back through this fragment's
                // DataAccessListener callbacks.
                if (uploadAttachment.attachmentEntry == null || uploadAttachment.attachmentEntry.isEmpty())
                    uploadAttachment.add(this);
                else
                    uploadAttachment.update(this);
            }
        }
    }
}
