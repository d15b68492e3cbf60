/*
 * Callbacks an edit screen exposes for cancelling, saving and checking unsaved changes.
 */
package b1.mobile.android.fragment.ticket.detail;

public interface DetailEditable {
	void onCancel();
	void onDone();
	boolean isUnModified();
}
