/*
 * Lists the lines of one attachment record and lets the user open, re-download or add files.
 * onCreate reads the owning module, its entry, the attachment entry and an editable flag from the
 * arguments. getData loads the Attachment through the inherited data-access listener, and
 * onDataAccessSuccess turns its Lines into rows via buildSource. Tapping a row checks storage
 * permission, then either opens the local copy or starts a DownloadAttachment whose success opens
 * the file. The Add menu shows an action dialog whose buttons start the gallery picker or the
 * camera; onActivityResult resolves an image path and opens AddAttachmentFragment, which is handed
 * this fragment as its data-change listener.
 */
package b1.mobile.android.fragment.attachment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import core.mobile.android.IDataChangeListener;
import core.mobile.android.AppContext;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.CameraLauncher;
import b1.mobile.android.fragment.CameraCallback;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.dao.GreenDaoNoDataException;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.DownloadAttachment;
import b1.mobile.mbo.attachment.UploadAttachment;
import app.mobile.util.ActionDialogBuilder;
import app.mobile.util.BitmapFiles;
import app.mobile.util.FileUtils;
import app.mobile.util.IntentUtils;
import app.mobile.util.Logger;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppPermissions;
import app.mobile.util.ResourceUtils;
import app.mobile.util.NetworkUtils;
import app.mobile.util.StringUtils;

import java.io.File;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import model.BusinessObject;

/**
 * The title comes from getTitle at run time rather than from a fixed resource.
 */
@DynamicTitle(dynamic = "getTitle")
public class AttachmentListFragment extends DataAccessListFragment2 implements IDataChangeListener, CameraCallback {

    /**
     * Argument keys read in onCreate; BROADCAST_NAME holds the action of the local broadcast sent
     * after the first upload.
     */
    public static final String BROADCAST_NAME = "broadcast";
    public static final String MODULE_ENTRY = "entry";
    public static final String MODULE_NAME = "module";
    public static final String ATTACHMENT_ENTRY = "att_entry";
    public static final String IS_EDITABLE = "isEditable";
    /**
     * Rows rebuilt by buildSource; the adapter below wraps this same collection, so changes show
     * once notifyDataSetChanged runs.
     */
    protected SimpleListItemCollection<AttachmentListItemDecorator> listItemCollection = new SimpleListItemCollection<>();
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
    /**
     * Target of getData; an AbsoluteEntry of 0 means no attachment record exists yet.
     */
    protected Attachment attachment = new Attachment();
    /**
     * Reused for every single-file download; its identity lets onDataAccessSuccess tell a download
     * apart from a list load.
     */
    protected DownloadAttachment downloadatt = new DownloadAttachment();
    protected boolean isEditable = true;
    /**
     * True when the ATTACHMENT_ENTRY argument is null or empty.
     */
    protected boolean isAttachmentInvalid = false;
    /**
     * Intent action broadcast when the first upload creates the attachment record.
     */
    protected String notifyModule;
    protected String moduleName;
    protected String moduleEntry;
    /**
     * Both are created in initActionView during onCreateView, so the Add menu item and the photo
     * buttons depend on the view having been created.
     */
    View attachmentAction;
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null here; every key read below comes from the caller's bundle.
        moduleName = getArguments().getString(MODULE_NAME);
        moduleEntry = getArguments().getString(MODULE_ENTRY);
        String attachmentEntry = getArguments().getString(ATTACHMENT_ENTRY);
        isAttachmentInvalid = StringUtils.isNullOrEmpty(attachmentEntry);
        // With no attachment record and a connection there is no record to fetch, so the inherited
        // isLoaded flag is set, and onCreateView shows the empty view under the same condition.
        if (isAttachmentInvalid) {
            if (NetworkUtils.isOnline()) {
                isLoaded = true;
            }
        }

        // An empty entry maps to 0, e.g. "" gives 0 and "815" gives 815; a non-numeric string
        // makes Long.valueOf throw NumberFormatException.
        attachment.AbsoluteEntry = attachmentEntry.isEmpty() ? 0 : Long.valueOf(attachmentEntry);
        notifyModule = getArguments().getString(BROADCAST_NAME);
        // Editable defaults to true when the argument is absent.
        isEditable = getArguments().getBoolean(IS_EDITABLE, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Read-only screens get no menu items at all.
        if (isEditable()) {
            inflater.inflate(R.menu.attachment_menu, menu);
            menu.setGroupVisible(1, isMenuVisibled());
            // createOptionsMenu clears what was just inflated and adds one always-shown Add item
            // in its place.
            createOptionsMenu(menu);
        }
    }

    /**
     * Hook for subclasses to hide menu group 1; this class always shows it.
     */
    protected boolean isMenuVisibled() {
        return true;
    }

    protected void createOptionsMenu(Menu menu) {
        menu.clear();

        if (isEditable()) {
            MenuItem addAttachMenuItem = menu.add(0, 0, 0, ResourceUtils.getString(R.string.COMMON_ADD));
            addAttachMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            addAttachMenuItem.setIcon(R.drawable.icon_add);
            addAttachMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Shows the action dialog built in initActionView; returning false leaves the
                    // click unconsumed.
                    dialog.show();
                    return false;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Same condition as in onCreate: no record and online means an empty list without a fetch.
        if (isAttachmentInvalid && NetworkUtils.isOnline())
            showEmptyView();

        // Builds the action dialog now that an Activity is attached; the menu and the photo
        // handlers use it.
        initActionView();

        return view;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_customized_listview, null);
    }

    /**
     * Inflates the photo action layout, wraps it in a dialog and wires each button only if the
     * layout contains it; returns the inflated view.
     */
    private View initActionView() {
        attachmentAction = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_attachment_list_action, null);
        ActionDialogBuilder builder = new ActionDialogBuilder();
        dialog = builder.build(getActivity(), attachmentAction);
        if (attachmentAction != null) {
            Button choosePhotoBtn = (Button) attachmentAction.findViewById(R.id.choosePhoto);
            if (choosePhotoBtn != null) {
                choosePhotoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // choosePhoto launches the picker and then closes the dialog.
                        choosePhoto();
                    }
                });
            }
            Button takePhotoBtn = (Button) attachmentAction.findViewById(R.id.takePhoto);
            if (takePhotoBtn != null) {
                takePhotoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike choosePhoto, this path does not close the dialog itself;
                        // afterCameraOpened does that.
                        takePhoto();
                    }
                });
            }
            Button cancelBtn = (Button) attachmentAction.findViewById(R.id.dialog_cancel);
            if (cancelBtn != null) {
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }

        return attachmentAction;
    }

    public String getTitle() {
        return ResourceUtils.getString(R.string.ATTACHMENTS);
    }

    /**
     * Both menu methods go through this instead of the field, so a subclass can compute
     * editability.
     */
    protected boolean isEditable() {
        return isEditable;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected void getData() {
        if (!isAttachmentInvalid) {
            NetworkUtils.isOnline();
        }
        // The result arrives in onDataAccessSuccess or onDataAccessFailed through the inherited
        // data-access listener.
        attachment.get(getDataAccessListener());
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return attachment;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed picks and photos are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String imagPath;
        Uri uri;
        // PICK_PHOTO comes from pickPhoto; every other request code, including TAKE_PHOTO from
        // startCamera, is treated as a camera shot.
        if (requestCode == PICK_PHOTO) {
            if (intent == null) {
                Logger.info("Data is null");
                return;
            }
            uri = intent.getData();
            String scheme = uri.getScheme();
            // For a file URI, the full URI path is used as the path.
            if (scheme.equals("file")) {
                imagPath = uri.getPath();
            } else if (scheme.equals("content")) {
                // For a content URI the file path is read from the MediaStore DATA column; the
                // projection has a single column, hence index 0.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = 0;
                    imagPath = cursor.getString(columnIndex);
                    cursor.close();
                    File imagFile = new File(imagPath);
                    // The add screen opens only if the resolved path points at an existing file; a
                    // null cursor or a missing file leaves the user on the list.
                    if (imagFile.exists()) {
                        openAddAttachmentFragment(imagPath);
                    }
                }
                // Returns here so the shared call below does not open the add screen a second
                // time.
                return;
            } else {
                // Schemes other than file and content are not handled.
                return;
            }
        } else {
            // The camera wrote its image to CameraLauncher's temporary file, so that path is used.
            imagPath = CameraLauncher.getTempImageFile().getPath();
        }
        openAddAttachmentFragment(imagPath);
    }

    protected void takePhoto() {
        CameraLauncher.openCamera(this, getParentActivity());
    }

    protected void choosePhoto() {
        pickPhoto();
        dialog.dismiss();
    }

    @Override
    public void onDataChanged(Object data, Object sender) {
        // An upload finished: notify the owning module if this upload created the record, then
        // reload when online.
        if (data instanceof UploadAttachment) {
            // AbsoluteEntry 0 means the upload created the attachment record, so the module named
            // by BROADCAST_NAME is told through a local broadcast; an empty name sends nothing.
            if (attachment.AbsoluteEntry == 0 && !notifyModule.isEmpty()) {
                Intent intent = new Intent(notifyModule);
                AppContext.getInstance();
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
            }
            if (NetworkUtils.isOnline()) {
                // Adopts the entry returned by the upload, e.g. 0 becomes the new record's number,
                // and reloads with this fragment as listener.
                attachment.AbsoluteEntry = Long.valueOf(((UploadAttachment) data).absoluteEntry);
                attachment.get(this);
            }
        }
        // Offline, the list is rebuilt from the Lines already held in memory.
        if (!NetworkUtils.isOnline()) {
            buildSource();
        }
        // Runs in every case so the adapter redraws whatever the rows now hold.
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    /**
     * Shows an alert whose OK handler does nothing; the service subclass replaces this with its
     * own dialog.
     */
    public void openFileWithNotSupportTypeMessage() {
        openFragment(AlertDialogFragment.createFull(ResourceUtils.getString(R.string.MESSAGE), ResourceUtils.getString(R.string.UNSUPPORTED_TYPE_MESSAGE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, false));
    }

    /**
     * Request codes for startActivityForResult; onActivityResult only tests for PICK_PHOTO.
     */
    static final int TAKE_PHOTO = 0;
    static final int PICK_PHOTO = 1;

    @Override
    public void startCamera(final Intent intent, int requestCode) {
        // The passed requestCode is ignored; TAKE_PHOTO is always used, which onActivityResult
        // handles as a camera result.
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void afterCameraOpened() {
        // Closes the photo action dialog once the camera is up.
        dialog.dismiss();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Resolved before the permission check through getAttachmentLine, which subclasses
        // override to read their own list.
        final AttachmentLine line = getAttachmentLine(position);

        // Opening or downloading a file needs storage permission; without it a dialog offers to
        // open the app settings.
        if (!AppPermissions.hasStoragePermission(getContext())) {

            String externalAccessSingular = ResourceUtils.getString(R.string.EXTERNAL_ACCESS);

            ((BaseActivity) getActivity()).showDialog(AlertDialogFragment.createFull(ResourceUtils.getString(R.string.MESSAGE), externalAccessSingular, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent newIntent = IntentUtils.appSettingsIntent(getActivity());
                            IntentUtils.startIntentSafely(newIntent, getActivity());
                        }
                    }, true)
            );
        } else {
            onAttachmentClick(line);
        }
    }

    /**
     * Chooses between download, a re-download prompt and opening the local copy, based on whether
     * the file exists locally and the device is online.
     */
    protected void onAttachmentClick(final AttachmentLine line) {
        // The local file is keyed by the line's full name, so an earlier download is found by
        // name.
        final File file = BitmapFiles.getFile(line.getFullName());

        // Unsupported types never download; they only show a message.
        if (FileUtils.isSupportedFile(file)) {
            if (!file.exists()) {
                // Missing locally: download it; success lands in onDataAccessSuccess, which opens
                // the file.
                downloadatt.AbsoluteEntry = attachment.AbsoluteEntry;
                downloadatt.filename = line.getFullName();
                downloadatt.setDownloaded(false);
                downloadatt.get(this);
            } else if (NetworkUtils.isOnline()) {
                AlertDialogFragment.DialogOptions options = new AlertDialogFragment.DialogOptions();
                options.title = ResourceUtils.getString(R.string.MESSAGE);
                options.message = ResourceUtils.getString(R.string.DOWNLOAD_AGAIN);
                options.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadatt.AbsoluteEntry = attachment.AbsoluteEntry;
                        downloadatt.filename = line.getFullName();
                        downloadatt.setDownloaded(false);
                        downloadatt.get(AttachmentListFragment.this);
                    }
                };
                options.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openFile(file);
                    }
                };
                options.showNegative = true;

                ((BaseActivity) getActivity()).showDialog(AlertDialogFragment.fromOptions(options));
            } else {
                // Present and offline: open the local copy directly.
                openFile(file);
            }
        } else {
            openFileWithNotSupportTypeMessage();
        }
    }

    /**
     * Positions map one-to-one to the rows built by buildSource.
     */
    protected AttachmentLine getAttachmentLine(int position) {
        return listItemCollection.getItem(position).getData();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        // Identity checks tell which request finished: the list load rebuilds rows, the single
        // download hides the progress indicator and opens the file.
        if (attachment == bo) {
            buildSource();
        } else if (downloadatt == bo) {
            showIndicator(false);
            openAttachment(downloadatt);
        }
    }

    @Override
    public void onDataAccessFailed(final BusinessObject bo, final Throwable error) {
        // A no-data result from the local store is not treated as an error and shows nothing.
        if (!(error instanceof GreenDaoNoDataException)) {
            super.onDataAccessFailed(bo, error);
            if (bo instanceof Attachment) {
                // Refreshes the menu after a failed list load.
                invalidateOptionsMenu();
            }
        }
    }

    protected void displayErrorMessage() {
        // Skips the alert when the fragment is no longer attached.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showAlert(ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR), ResourceUtils.getString(R.string.FAILED_TO_ADD_ATTACHMENT), null);
        }
    }


    /**
     * Clears the rows and adds one decorator per attachment line, in order; it does not notify the
     * adapter itself.
     */
    protected void buildSource() {
        listItemCollection.clear();

        for (AttachmentLine attLine : attachment.Lines) {
            AttachmentListItemDecorator attachmentListItemDecorator = new AttachmentListItemDecorator(attLine);
            listItemCollection.addItem(attachmentListItemDecorator);
        }
    }

    private void openFile(File file) {
        // Does nothing if the file is absent.
        if (file.exists()) {
            try {
                if (FileUtils.isImageFile(file.getName())) {
                    Intent i;
                    // From API 24 an intent builder taking the Context is used; older releases use
                    // one built from the file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        i = IntentUtils.imageViewIntent(file, getContext());
                    } else {
                        i = IntentUtils.localImageIntent(file.getPath());
                    }
                    // Lets the receiving viewer read the URI in the intent.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(i);
                } else {
                    // Non-image files are handed to FileUtils.openFile.
                    FileUtils.openFile(file);
                }
            } catch (ActivityNotFoundException ex) {
                AlertDialogs.showMessage((BaseActivity) getActivity(), String.format(ResourceUtils.getString(R.string.FAILED_TO_OPEN_ATTACHMENT), file.getName()));
            }
        }
    }

    /**
     * Packs the owning module, the current attachment entry and the image path for
     * AddAttachmentFragment, which receives this fragment as its data-change listener.
     */
    public void openAddAttachmentFragment(String path) {
        Bundle newArgs = new Bundle();
        newArgs.putString("businessobjectcode", moduleEntry);
        newArgs.putString("businessObjectType", moduleName);
        newArgs.putLong("att_entry", attachment.AbsoluteEntry);
        newArgs.putString("image_path", path);
        AddAttachmentFragment attachmentFragment = new AddAttachmentFragment(this);
        // Shares this fragment's Attachment object with the add screen.
        attachmentFragment.setAttachment(attachment);
        openFragment(attachmentFragment, newArgs);
    }

    /**
     * Unlike the String variant, this one does not pass the Attachment object; subclasses override
     * it.
     */
    protected void openAddAttachmentFragment(Bundle fragmentArguments) {
        openFragment(new AddAttachmentFragment(this), fragmentArguments);
    }

    public void pickPhoto() {
        // The gallery pick needs storage permission; its result returns to onActivityResult as
        // PICK_PHOTO.
        if (AppPermissions.hasStoragePermission(getActivity())) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, PICK_PHOTO);
        } else {
            ((BaseActivity) getActivity()).showDialog(AlertDialogFragment.createFull(ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED), ResourceUtils.getString(R.string.EXTERNAL_ACCESS),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button opens the app settings.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                AppPermissions.openAppSettings(getActivity());
                            }
                        }
                    }, true)
            );
        }
    }

    public void openAttachment(DownloadAttachment attachment) {
        // The download may finish after the fragment is detached; nothing is opened then.
        if (getActivity() == null) return;

        // filename is the line's full name set before the download, so it locates the saved file.
        if (attachment.isDownloaded()) {
            String path = attachment.filename;
            File file = BitmapFiles.getFile(path);
            openFile(file);
        } else {
            if (!attachment.filename.isEmpty()) {
            }
        }
    }
}
