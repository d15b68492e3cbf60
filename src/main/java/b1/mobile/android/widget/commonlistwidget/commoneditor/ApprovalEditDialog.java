/*
 * Edit dialog that shows one text editor per approval request of a sales document. The editors are
 * built in the order that getApprovalRequests returns the requests. On OK, the overridden
 * setValueBack copies each editor's text into the request at the same index as its remarks. It
 * then notifies the listener, with no reflective write of the bound field. The base class's OK
 * check compares getInputValue, which is the text of the last editor built, with the field's
 * original value.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;

import core.mobile.android.IDataChangeListener;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.DimensionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import model.BusinessObject;
import b1.service.mobile.android.R;

public class ApprovalEditDialog extends CommonEditDialog {

    private BaseSalesDocument salesDocument = null;
    private View dialogView = null;
    private IDataChangeListener changeListener = null;
    private LinearLayout editorLayout = null;
    private EditText currentEditText;
    /**
     * Filled in the same order as the list from getApprovalRequests; setValueBack relies on that
     * index correspondence.
     */
    private ArrayList<EditText> editTexts = new ArrayList<EditText>();

    public ApprovalEditDialog(String title, BusinessObject bo, Field field, IDataChangeListener changeListener) {
        super(title, bo, field, changeListener);
        this.changeListener = changeListener;
        salesDocument = (BaseSalesDocument)bo;
    }

    private void addApprovalRequestEditors(LinearLayout editorLayout) {
        ArrayList<ApprovalRequest> approvalRequests = salesDocument.getApprovalRequests();
        int currentPosition = 0;
        for ( ApprovalRequest approvalRequest : approvalRequests ) {
            // After the loop, currentEditText refers to the editor for the last request, which is
            // the one getInputValue reads.
            currentEditText = new EditText(getActivity());
            currentEditText.setPadding(DimensionUtils.dpToPx(20),
                                       30,
                                       DimensionUtils.dpToPx(20),
                                       DimensionUtils.dpToPx(20));
            editTexts.add(currentEditText);
            View divider = new View(getActivity());
            currentEditText.setBackground(null);
            currentEditText.setHint("Templates : " +approvalRequest.approvalTemplatesName);
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            currentEditText.setTextAppearance(getActivity(), R.style.dialog_edit_text_theme);
            editorLayout.addView(currentEditText);
            // A divider goes between editors but not after the last one, so three requests give
            // three editors and two dividers.
            if (currentPosition != approvalRequests.size () - 1) {
                editorLayout.addView(divider);
            }
            currentPosition ++;
        }
    }

    @Override
    protected void addDialogContent(AlertDialog.Builder builder) {
        // The view is inflated and filled only once per dialog instance, so editTexts holds one
        // entry per request and does not grow on repeated calls.
        if (dialogView == null) {
            dialogView = getActivity().getLayoutInflater().inflate(R.layout.view_approval_dialog, null);
            editorLayout = (LinearLayout) dialogView.findViewById(R.id.layout);
            addApprovalRequestEditors(editorLayout);
            builder.setView(dialogView);
        }
    }

    @Override
    protected Object getNewValue() {
        // Returning null leaves all writing to the overridden setValueBack, which never calls
        // getNewValue.
        return null;
    }

    @Override
    protected Object getInputValue() {
        return currentEditText.getText().toString();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Hides the soft keyboard on both the dialog window and the activity window before the
            // base dismissal runs.
            getDialog().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setValueBack() {
        ArrayList<ApprovalRequest> approvalRequests = salesDocument.getApprovalRequests();
        // Assumes getApprovalRequests still returns the list the editors were built from, with at
        // least as many entries as editTexts.
        for ( int i = 0; i < editTexts.size(); i++ ) {
            approvalRequests.get(i).remarks = editTexts.get(i).getText().toString();
        }
        // Passes null as the second argument, whereas the base notifyDataChange passes the dialog
        // itself.
        changeListener.onDataChanged(salesDocument, null);
    }

}
