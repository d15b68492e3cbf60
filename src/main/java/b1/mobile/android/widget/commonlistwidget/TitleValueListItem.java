/*
 * Builds a read-only list row with a title and a value. It binds them at each prepareView with
 * configurable colors, optional bold, and a "required" placeholder when a required value is empty.
 * The constructors pick the layout and whether a tap opens a fragment target or a detail class.
 * Setters change only fields, so they show up at the next bind.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class TitleValueListItem extends GroupListItem {
    private static final int LAYOUT = R.layout.view_title_value;

    protected String title;
    protected String value;
    /**
     * Holds the value view from the latest bind, for use by subclasses.
     */
    protected TextView cellValue;
    protected boolean isRequired;
    protected boolean isBold = false;
    /**
     * Color resource ids; setUnEditableColor replaces both with grey.
     */
    protected int titleColor = R.color.B1Color13;
    protected int valueColor = R.color.fiori_dark_black;

    TitleValueListItem(String title,String value )
    {
        super(null,LAYOUT);
        this.title = title;
        this.value = value;
    }

    public TitleValueListItem(int layout, String title, String value )
    {
        super(null,layout);
        this.title = title;
        this.value = value;
    }

    TitleValueListItem(String title,String value,FragmentTarget to)
    {
        super(null,LAYOUT,to);
        this.title = title;
        this.value = value;
    }

    public TitleValueListItem(String title, String value, Class<? extends Fragment> detailClass,Bundle args,boolean needResult){
        super(null,LAYOUT,true,detailClass,args,needResult);
        this.title = title;
        this.value = value;
    }

    TitleValueListItem(String title, String value, Fragment target) {
        this(title,value,new FragmentTarget(target));
    }

    /**
     * Uses a custom layout and makes the given fragment the tap target.
     */
    TitleValueListItem(String title, String value, Fragment target, int layout) {
        super(null,layout,new FragmentTarget(target));
        this.title = title;
        this.value = value;
    }

    public TitleValueListItem(int layout, String title, String value, FragmentTarget target)
    {
        super(null,layout,target);
        this.title = title;
        this.value = value;
    }

    public TitleValueListItem(int layout, String title, String value, Class<? extends Fragment> detailClass,Bundle args,boolean needResult){
        super(null,layout,true,detailClass,args,needResult);
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void prepareView(View after) {
        super.prepareView(after);

        TextView cellTitle = (TextView)after.findViewById(R.id.title);
        if (cellTitle != null){
            cellTitle.setVisibility(View.VISIBLE);
            cellTitle.setText(title);
            cellTitle.setTextColor(ResourceUtils.getResources().getColor(titleColor));
            // A null title stays visible with empty text; only the marker prefix hides the title
            // view.
            if (title != null && title.startsWith("__@$&"))
                cellTitle.setVisibility(View.GONE);
        }

        cellValue = (TextView)after.findViewById(R.id.value);
        if (cellValue != null){
            String showValue = (value == null) ? "" : value;
            // A required row with an empty or null value shows the "required" text in B1Color5,
            // ignoring valueColor and bold.
            if (isRequired && showValue.isEmpty()){
                cellValue.setTextColor(ResourceUtils.getResources().getColor(R.color.B1Color5));
                cellValue.setText(ResourceUtils.getString(R.string.COMMON_REQUIRED));
            }
            else {
                cellValue.setTextColor(ResourceUtils.getResources().getColor(valueColor));

                // Carriage returns become newlines, so "a\r\nb" and "a\rb" are shown as "a\nb".
                showValue = showValue.replace("\r\n","\n").replace("\r","\n");

                if (isBold){
                    cellValue.setTypeface(Typeface.DEFAULT_BOLD);
                }

                cellValue.setText(showValue);
            }

            Log.e("textItemValue",showValue);
        }

        //set click selector
        if (isInteractive()){
            // Only interactive rows get background level 1, the click selector.
            setViewBackgroundLevel(after,1);
        }
    }

    public TitleValueListItem setRequired(boolean required) {
        this.isRequired = required;
        return this;
    }


    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    /**
     * Changes only the stored title; the view is updated at the next bind.
     */
    public void updateTitle(String title) {
        this.title = title;
    }

    public void setBold(boolean bold){
        isBold = bold;
    }

    public void setUnEditableColor() {
        setUnEditableColor(R.color.B1Color6,R.color.B1Color6);
    }

    /**
     * A 0 argument keeps the current color for that part, so (0, R.color.B1Color6) greys only the
     * value.
     */
    public void setUnEditableColor(int titleColor,int valueColor) {
        if (titleColor != 0)  this.titleColor = titleColor;
        if (valueColor != 0)  this.valueColor = valueColor;
    }
}
