package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.text.InputType;

/**
 * How an edit dialog or edit row treats its value. The defaults give a single-line text field,
 * prefilled with the current value, that rejects an empty input.
 */
public class EditDialogOptions {
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public boolean multiLine = false;
    public boolean allowEmpty = false;
    public boolean continueEditing = true;
    public boolean required = true;
}
