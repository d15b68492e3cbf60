/*
 * Builds a list row with a title and an EditText. Each bind loads value into the editor and then
 * attaches this item's TextWatcher. The watcher is stored in the view's tag, so a later bind of
 * the same recycled view can detach it first. Typed text goes into editValue and marks the item
 * modified. The setValueBackAndNotify hook, empty here, runs after each edit, so subclasses can
 * write the text back.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogOptions;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class TitleValueEditListItem extends GroupListItem {
    private static final int LAYOUT = R.layout.edit_title_value;

    protected String title = null;
    /**
     * Text loaded into the editor at every bind; typing changes editValue, not this field.
     */
    protected String value = null;
    /**
     * Never assigned here; highlight() needs it to be set first.
     */
    protected View separatorHighlight;
    public EditText editText;
    protected boolean isModified = false;
    protected boolean isRequired;
    private String hint = "";
    private String editValue = null;

    /**
     * One watcher per item; each edit copies the text, sets isModified and calls the write-back
     * hook, in that order.
     */
    protected TextWatcher watcher = new TextWatcher() {
        public void afterTextChanged(Editable editable)
        {
            editValue = editable.toString();
            setModified(true);
            setValueBackAndNotify();
        }

        public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int nBefore,int nAfter) {}
    };


    /**
     * Color resource ids, resolved at bind time.
     */
    private int titleColor = R.color.B1Color4;
    private int valueColor = R.color.fiori_dark_black;
    /**
     * Supplies the input type and the single-line or multi-line mode applied at each bind.
     */
    private EditDialogOptions option = new EditDialogOptions();

    public TitleValueEditListItem(int layout, FragmentTarget to) {
        super(null, layout, to);
    }

    public TitleValueEditListItem(String title,String value )
    {
        super(null,LAYOUT);
        this.title = title;
        this.value = value;
    }

    public TitleValueEditListItem(String title,String value,Class<? extends Fragment> detailClass,Bundle args,boolean needResult){
        super(null,LAYOUT,true,detailClass,args,needResult);
        this.title = title;
        this.value = value;
    }

    public TitleValueEditListItem(String title,String value,FragmentTarget to)
    {
        super(null,LAYOUT,to);
        this.title = title;
        this.value = value;
    }

    public TitleValueEditListItem(String title, String value, Fragment target) {
        this(title,value,new FragmentTarget(target));

    }

    @Override
    public void prepareView(View after) {
        super.prepareView(after);

        TextView cellTitle = (TextView)after.findViewById(R.id.title);
        if (cellTitle != null){
            cellTitle.setVisibility(View.VISIBLE);
            cellTitle.setText(title);
            cellTitle.setTextColor(ResourceUtils.getResources().getColor(titleColor));
            // Unlike the read-only row, a null title hides the title view here, as does the marker
            // prefix.
            if (title == null || title.startsWith("__@$&"))
                cellTitle.setVisibility(View.GONE);
        }

        editText = (EditText)after.findViewById(R.id.textEditValue);

        //clear up first
        Object oldWatcher = after.getTag();
        // The tag holds the watcher of whichever item last bound this view; removing it keeps a
        // recycled row from pushing text into that earlier item.
        if (oldWatcher != null && oldWatcher instanceof TextWatcher)
        {
            editText.setOnFocusChangeListener(null);
            editText.removeTextChangedListener((TextWatcher)oldWatcher);
        }

        if (editText != null){

            String strValue = (value == null) ? "" : value;
            // Clearing and then appending leaves the cursor at the end of the text. Because the
            // watcher is attached only after this, loading the text does not mark the item
            // modified.
            editText.setText("");
            editText.append(strValue);
            // Each bind resets editValue to value, so text typed before a rebind is dropped unless
            // value was updated in the meantime.
            editValue = strValue;
            editText.setInputType(option.inputType);
            if (option.multiLine){
                editText.setSingleLine(false);
                // Multi-line editors grow to at most five lines, with text anchored at the
                // top-start.
                editText.setMaxLines(5);
                editText.setGravity(Gravity.TOP | Gravity.START);
            }
            else
                editText.setSingleLine();

            // A required item with an empty hint shows the common "required" text; a custom hint
            // is shown as it is, whether or not the item is required.
            editText.setHint((isRequired && TextUtils.isEmpty(hint)) ? ResourceUtils.getString(R.string.COMMON_REQUIRED) : hint);
            editText.setTextColor(ResourceUtils.getResources().getColor(valueColor));
        }

        editText.addTextChangedListener(watcher);
        // Saved so that the next bind of this view can detach this watcher.
        after.setTag(watcher);
    }

    public String getEditValue(){

        // Returns null until the item has been bound to a view. After that it returns the text
        // last loaded or typed for this item, even if that text has not been written back.
        return editValue;

    }

    /**
     * Returns this so calls can be chained; takes effect at the next bind.
     */
    public TitleValueEditListItem setRequired(boolean required) {
        this.isRequired = required;
        return this;
    }

    public String getHint()
    {
        return hint;
    }

    public void setHint(String hint)
    {
        this.hint = hint;
    }

    public void highlight(boolean highlight) {
        separatorHighlight.setVisibility(highlight ? View.VISIBLE : View.GONE);
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int titleColor) {

        this.titleColor = titleColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public TitleValueEditListItem setOption(EditDialogOptions option){
        this.option = option;
        return this;
    }

    /**
     * Empty hooks for subclasses; setValueBackAndNotify runs after every edit.
     */
    public void setValueBack(){}

    void setValueBackAndNotify(){}

    public TitleValueEditListItem setModified(boolean modified){
        isModified = modified;
        return this;
    }

    public boolean isModified(){
        return isModified;
    }

}
