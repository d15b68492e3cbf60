/*
 * Captures a drawn signature for a service call scheduling, stores it as a PNG attachment and
 * returns the closed scheduling to the caller. Done runs submitSignature. Online, an
 * AttachmentUploader posts the image with this activity as listener; a write result saves the
 * bitmap and reloads the service call, and the reloaded call is linked back before saveSignature.
 * Offline, an attachment line is saved locally and saveSignature runs at once. The fields
 * scheduling, signatureName and signatureBytes are set in submitSignature and read later by the
 * callbacks and saveSignature.
 */
package b1.mobile.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.DataAccessListener;
import b1.mobile.android.widget.DrawingView;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AttachmentUploader;
import app.mobile.util.BitmapFiles;
import app.mobile.util.DateUtils;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

public class SignatureActivity extends BaseActivity implements View.OnClickListener, DataAccessListener
{

    private DrawingView drawView;
    protected View indicator = null;
    private byte[] signatureBytes;
    private String signatureName;

    private Scheduling scheduling;

    /**
     * Joins the "docEntries" intent extra with commas, e.g. ["12", "15"] gives "12,15"; a missing
     * or empty list gives an empty string.
     */
    private String joinDocEntries()
    {
        StringBuffer sb = new StringBuffer();
        ArrayList<String> docEntries = this.getIntent().getStringArrayListExtra("docEntries");
        if (docEntries != null)
        {
            for (int i = 0; i < docEntries.size(); i++)
            {
                sb.append(docEntries.get(i));
                if (i != (docEntries.size() - 1))
                {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * marks the scheduling as closed and returns it with the signature to the caller
     */
    public void saveSignature()
    {
        this.hideIndicator();
        // The closed flag, signature name and order list are also applied to the entry in
        // serviceCall.schedulings with the same lineNum, so the call's own list agrees with the
        // returned scheduling.
        scheduling.isClosed = "tYES";
        scheduling.signatureName = signatureName;
        scheduling.salesOrders = joinDocEntries();

        for (Scheduling scheduling1 : scheduling.serviceCall.schedulings)
        {
            if (scheduling1.lineNum.equals(scheduling.lineNum))
            {
                scheduling1.isClosed = "tYES";
                scheduling1.signatureName = signatureName;
                scheduling1.salesOrders = joinDocEntries();
            }
        }

        // The caller receives the scheduling under "scheduling" and the PNG bytes under "bitmap",
        // with RESULT_OK.
        Intent i = new Intent();
        i.putExtra("scheduling", scheduling);
        i.putExtra("bitmap", signatureBytes);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * counts the signature attachments of the service call made today.
     *
     * @param scheduling
     * @return
     */
    public int countSignatures(Scheduling scheduling)
    {
        // Counts attachment lines whose fileName contains "ServiceCall<docNum>Sig<today>".
        // Numbered names such as "_2" also match, so with docNum 42 and lines for today's plain
        // and "_2" files the count is 2. Without lines the count is 0.
        int count = 0;
        if (scheduling.serviceCall.attachment != null
                && scheduling.serviceCall.attachment.Lines != null
                && scheduling.serviceCall.attachment.Lines.size() != 0)
        {
            String today = DateUtils.getCurrentDate(DateUtils.FILE_DATE_FORMAT);
            for (AttachmentLine line : scheduling.serviceCall.attachment.Lines)
            {
                String fileName = String.format("ServiceCall%sSig%s", scheduling.serviceCall.docNum, today);
                if (line.fileName.contains(fileName))
                {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * builds the signature file name, numbered when today's signatures already exist.
     *
     * @param scheduling
     * @return
     */
    public String buildSignatureFileName(Scheduling scheduling)
    {
        // With no signature today the name is "ServiceCall<docNum>Sig<today>.png". With n existing
        // signatures the suffix n + 1 is added, e.g. two existing signatures give "_3.png".
        String today = DateUtils.getCurrentDate(DateUtils.FILE_DATE_FORMAT);
        if (countSignatures(scheduling) > 0)
        {
            return String.format("ServiceCall%sSig%s_%s.png", scheduling.serviceCall.docNum, today, (countSignatures(scheduling) + 1));
        } else
        {
            return String.format("ServiceCall%sSig%s.png", scheduling.serviceCall.docNum, today);
        }
    }

    protected void hideIndicator()
    {
        if (indicator != null)
        {
            indicator.setVisibility(View.GONE);
        }
    }

    public void bindViews()
    {
        drawView = (DrawingView) findViewById(R.id.drawView);
        indicator = findViewById(R.id.indicator);

        (findViewById(R.id.textClear)).setOnClickListener(this);
        (findViewById(R.id.textCancel)).setOnClickListener(this);
        (findViewById(R.id.textDone)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.textCancel:
                finish();
                break;
            case R.id.textClear:
                drawView.clearCanvas();
                break;
            case R.id.textDone:

                // A blank canvas only prompts for a signature. Otherwise the user confirms closing
                // the ticket before the indicator shows and the submit starts.
                if (drawView.isBlank())
                {
                    AlertDialogs.showMessage(this, R.string.PLEASE_SIGN);

                } else
                {

                    AlertDialogs.showMessageWithListener(this, R.string.CONTINUE_TO_CLOSE_TICKET, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            showIndicator();
                            submitSignature();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //init view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView, as the framework requires, and
        // the window is made fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_signature);
        bindViews();
    }

    @Override
    public void onDataAccessFailed(BusinessObject object, Throwable e)
    {
        hideIndicator();
        String message;
        // Shows the exception message when there is one, otherwise the generic server error
        // string.
        if (e != null && !TextUtils.isEmpty(e.getMessage()))
        {
            message = e.getMessage();
        } else
        {
            message = ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR);
        }

        AlertDialogs.showMessage(this, message);

    }


    @Override
    public void onPreDataAccess(BusinessObject object)
    {

    }

    @Override
    public void onPostDataAccess()
    {

    }

    @Override
    protected View getProgressView()
    {
        return null;
    }

    @Override
    public void onSessionReady()
    {

    }

    @Override
    public void onPreDataAccess()
    {

    }

    @Override
    public void onPostDataAccess(BusinessObject object)
    {

    }

    @Override
    public void onDataAccessSuccess(BusinessObject object)
    {
        // A DataWriteResult means the upload finished. The bitmap is saved locally under
        // signatureName and the service call is fetched again with this activity as listener, so
        // its reply arrives here as a ServiceCall.
        if (object instanceof DataWriteResult)
        {
            BitmapFiles.saveBitmap(signatureName, drawView.getBitmap());
            scheduling.serviceCall.get(this);
        } else if (object instanceof ServiceCall)
        {
            ServiceCall serviceCall = (ServiceCall) object;
            // Ensures the reloaded call has an attachment whose scIdForDivAtt carries the service
            // call ID. initScheduling then fills the scheduling before it is pointed at the new
            // call and marked loaded.
            if (serviceCall.attachment == null)
            {
                Attachment attachment = new Attachment();
                attachment.AbsoluteEntry = serviceCall.AbsoluteEntry;
                //ServiceCall foreignkey for attachment.
                attachment.scIdForDivAtt = serviceCall.serviceCallID;
                serviceCall.attachment = attachment;
            } else
            {
                serviceCall.attachment.scIdForDivAtt = serviceCall.serviceCallID;
            }

            //from server.
            serviceCall.initScheduling(scheduling);
            scheduling.serviceCall = serviceCall;
            scheduling.setLoaded();

            saveSignature();
        }

    }


    protected void showIndicator()
    {
        if (indicator != null)
        {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    public void submitSignature()
    {
        // The PNG bytes are kept for the result intent; the scheduling is read again from the
        // intent extras on each submit.
        signatureBytes = AttachmentUploader.bitmapToPngBytes(drawView.getBitmap());

        scheduling = (Scheduling) getIntent().getExtras().getSerializable("scheduling");
        if (NetworkUtils.isOnline())
        {
            signatureName = buildSignatureFileName(scheduling);
            Attachment attachment = scheduling.serviceCall.attachment;
            // Builds the upload payload: the Base64 image as UTF-8 text, and the existing
            // attachment's AbsoluteEntry for both entry arguments, or empty strings when the call
            // has no attachment.
            String serviceCallId = "" + scheduling.serviceCall.serviceCallID;
            byte[] bytes = AttachmentUploader.bitmapToBase64(drawView.getBitmap());
            String content = new String(bytes, Charset.forName("UTF-8"));
            String attEntry = attachment == null ? "" : "" + attachment.AbsoluteEntry;
            String atcEntry = attachment == null ? "" : "" + attachment.AbsoluteEntry;
            AttachmentUploader uploader = new AttachmentUploader(
                    "ServiceCalls",
                    serviceCallId, signatureName, content,
                    attEntry,
                    atcEntry
            );
            // Registers this activity as listener for both the add and the update requests.
            uploader.setAddData(this);
            uploader.setUpdateData(this);
            uploader.upload();
        } else
        {

            //OFFLINE.
            Attachment attachment = scheduling.serviceCall.attachment;
            // Offline, a missing attachment is created with the service call's AbsoluteEntry and
            // ID as its foreign key and attached to the call.
            if (attachment == null)
            {
                attachment = new Attachment();
                attachment.AbsoluteEntry = scheduling.serviceCall.AbsoluteEntry;
                //ServiceCall foreignkey for attachment.
                attachment.scIdForDivAtt = scheduling.serviceCall.serviceCallID;
                scheduling.serviceCall.attachment = attachment;
            }
            AttachmentLine attachmentLine = new AttachmentLine();
            attachmentLine.AbsoluteEntry = attachment.AbsoluteEntry;
            //ServiceCall foreignkey for attachment.
            attachmentLine.scIdForDivAtt = attachment.scIdForDivAtt;

            //with or without extension
            signatureName = buildSignatureFileName(scheduling);
            attachmentLine.fileName = signatureName;
            // The line stores the name without ".png" and keeps the extension separately, e.g.
            // "ServiceCall42Sig<date>_2.png" becomes fileName "ServiceCall42Sig<date>_2" with
            // extension "png".
            attachmentLine.fileName = signatureName.replace(".png", "");
            attachmentLine.fileExtension = "png";

            // The line is marked not yet submitted, dated today and appended to the attachment
            // lines, and the list is created on first use.
            attachmentLine.isOfflineSubmitted = "false";
            Date today = new Date();
            attachmentLine.date = DateUtils.DATE_FORMAT.format(today);

            if (attachment.Lines == null) attachment.Lines = new ArrayList<AttachmentLine>();
            attachment.getLines().add(attachmentLine);

            // The attachment is saved and the bitmap written locally before saveSignature closes
            // the scheduling and finishes, without any server call.
            attachment.save();
            BitmapFiles.saveBitmap(signatureName, drawView.getBitmap());

            saveSignature();
        }
    }

}
