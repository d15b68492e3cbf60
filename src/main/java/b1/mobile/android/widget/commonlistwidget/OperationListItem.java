/*
 * Group list row with a title, an optional value and an optional operation button. The value is
 * read from a business object field through reflection on every bind. Setters change colours,
 * required state, button style, click listener and visibility flags, and take effect at the next
 * prepareView, which applies them to the views in order: title, value, background, then the
 * button.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import core.mobile.android.AppContext;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.Logger;
import model.BusinessObject;

import java.lang.reflect.Field;

import b1.service.mobile.android.R;

public class OperationListItem extends GroupListItem {

    private static final int LAYOUT = R.layout.operation_list_item;

    protected String title;

    protected TextView operationView;
    protected TextView cellValue;
    protected boolean isRequired;
    protected String value;

    /**
     * needOperation defaults to true and showValueText to false, so a fresh row shows its button
     * but hides the value text.
     */
    protected boolean needOperation = true;
    protected boolean showValueText = false;
    protected String operationText = "";
    private BusinessObject mbo = null;
    private Field field = null;
    /**
     * 0 means no style was set; prepareView then uses white_snow as the button background.
     */
    private int operationStyleResId;
    /**
     * Read from the app's colour configuration when the item is created; only setTitleColor or
     * setUnEditableColor change it afterwards.
     */
    private int titleColor = AppContext.getInstance().getColorConfig().getTitleColor();
    private int valueColor = R.color.B1Color4;
    private int opertationTextColor = R.color.B1Color5;
    private android.view.View.OnClickListener onClickListener;

    public OperationListItem(String title, BusinessObject mbo, Field field) {

        super(null, LAYOUT);
        this.title = title;
        this.mbo = mbo;
        this.field = field;
    }

    public OperationListItem(String title, BusinessObject mbo, Field field, String operationText) {

        this(title, mbo, field);
        this.operationText = operationText;
    }

    public OperationListItem(String title, String operationText) {

        super(null, LAYOUT);
        this.title = title;
        this.operationText = operationText;
    }

    private void refreshValue() {
        try {
            Object object = ReflectionUtil.getFieldValue(mbo, field);
            value = object != null ? object.toString() : "";
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
    }

    public int getOperationStyleResId() {

        return operationStyleResId;
    }

    public TextView getOperationView() {

        return operationView;
    }

    public String getTitle() {

        return title;
    }

    @Override
    public void prepareView(View view) {

        refreshValue();

        super.prepareView(view);

        TextView textView = view.findViewById(R.id.title);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
            // The title colour is skipped when the title equals the CACHE_SIZE string, so that row
            // keeps whatever colour the view already had.
            if (!textView.getText().equals(ResourceUtils.getString(R.string.CACHE_SIZE))) {
                textView.setTextColor(ResourceUtils.getResources().getColor(titleColor));
            }
            // Titles with this prefix are hidden
            if(title != null && title.startsWith("__@$&")){
                textView.setVisibility(View.GONE);
            }
        }

        cellValue = view.findViewById(R.id.value);
        if (cellValue != null) {
            String valueString = value != null ? value : "";
            // A required row with no value shows the COMMON_REQUIRED text in B1Color5; e.g.
            // isRequired true and value null gives that prompt, while value 5 shows 5 in
            // valueColor.
            if (isRequired && valueString.isEmpty()) {
                cellValue.setTextColor(ResourceUtils.getResources().getColor(R.color.B1Color5));
                cellValue.setText(ResourceUtils.getString(R.string.COMMON_REQUIRED));
            } else {
                cellValue.setTextColor(ResourceUtils.getResources().getColor(valueColor));
                cellValue.setText(valueString);
            }
            // The value text is filled in either way but is only visible when showValueText is
            // set.
            cellValue.setVisibility(showValueText ? View.VISIBLE : View.GONE);
        }

        if (isInteractive()) {
            setViewBackgroundLevel(view, 1);
        }

        operationView = view.findViewById(R.id.operation);
        // Without the operation, the method returns before the button's text, colour and listener
        // are set.
        if (!needOperation) {
            operationView.setVisibility(View.GONE);
            return;
        } else {
            operationView.setVisibility(View.VISIBLE);
            operationView.setBackgroundResource(operationStyleResId == 0 ? R.color.white_snow : operationStyleResId);
        }
        operationView.setText(operationText);
        operationView.setTextColor(operationView.getResources().getColor(opertationTextColor));
        // A null listener removes any handler left from an earlier bind.
        operationView.setOnClickListener(onClickListener);

    }

    public void setNeedOperation(boolean needOperation) {

        this.needOperation = needOperation;
    }

    public void setOnClickListener(android.view.View.OnClickListener onClickListener) {

        this.onClickListener = onClickListener;
    }

    public void setOperationStyleResId(int operationStyleResId) {

        this.operationStyleResId = operationStyleResId;
    }

    public void setOperationView(TextView operationView) {

        this.operationView = operationView;
    }

    public void setOpertationTextColor(int opertationTextColor) {

        this.opertationTextColor = opertationTextColor;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public OperationListItem setRequired(boolean isRequired) {

        this.isRequired = isRequired;
        return this;
    }

    public void setShowValueText(boolean showValueText) {

        this.showValueText = showValueText;
    }

    public void setTitleColor(int color) {

        this.titleColor = color;
    }


    /**
     * Uses B1Color6 for both title and value; a later setTitleColor or setValueColor overrides it.
     */
    public void setUnEditableColor() {
        titleColor = valueColor = R.color.B1Color6;
    }

    public void setValue(String value) {

        this.value = value;
    }

    public void setValueColor(int color) {

        this.valueColor = color;
    }

    public void updateTitle(String title) {

        this.title = title;
    }
}
