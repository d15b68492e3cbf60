/*
 * Builds a list row with a title and a Switch, in one of two modes. In field mode, given a
 * BusinessObject and a reflected Field, each bind reads the field and user toggles write "true" or
 * "false" back into it. In value mode, the checked state lives in this item. In both modes an
 * optional caller listener runs after the item's own handling.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;

import java.lang.reflect.Field;

import model.BusinessObject;

import b1.service.mobile.android.R;

public class SwitchListItem extends GroupListItem {
    private static final int LAYOUT = R.layout.view_title_switch;

    /**
     * Optional extra callback; it is called after the field or value has been updated.
     */
    private CompoundButton.OnCheckedChangeListener listener;

    /**
     * Field mode applies only when both mbo and field are non-null; otherwise the item uses value.
     */
    private BusinessObject mbo;
    private Field field;
    /**
     * Checked state in value mode, kept across rebinds.
     */
    private boolean value = false;
    private String title;
    /**
     * Color resource id for the title; -1 means keep the layout's own color.
     */
    private int titleColor = -1;

    public SwitchListItem(String title, BusinessObject mbo, Field field) {
        this(title,mbo,field,null);
    }

    public SwitchListItem(String title,BusinessObject mbo,Field field,CompoundButton.OnCheckedChangeListener listener)
    {
        super(null,LAYOUT);
        this.mbo = mbo;
        this.field = field;
        this.title = title;
        this.listener = listener;
    }

    public SwitchListItem(String title,BusinessObject mbo,Field field,CompoundButton.OnCheckedChangeListener listener,int layout)
    {
        // A layout of 0 falls back to the default switch layout.
        super(null,layout == 0 ? LAYOUT : layout);
        this.mbo = mbo;
        this.field = field;
        this.title = title;
        this.listener = listener;
    }

    public SwitchListItem(String title, boolean checked, CompoundButton.OnCheckedChangeListener listener)
    {
        super(null,LAYOUT);
        this.title = title;
        this.value = checked;
        this.listener = listener;
    }

    @Override
    public void prepareView(View view) {

        super.prepareView(view);

        TextView cellTitle = (TextView)view.findViewById(R.id.title);
        if (cellTitle != null){
            // A null or empty title keeps its space (INVISIBLE), while a title with the marker
            // prefix removes the title view (GONE).
            if (title == null || title.isEmpty()){
                cellTitle.setVisibility(View.INVISIBLE);
                cellTitle.setText("");
            }
            else{
                cellTitle.setVisibility(View.VISIBLE);
                cellTitle.setText(title);
                if(title.startsWith("__@$&"))
                    cellTitle.setVisibility(View.GONE);
            }

            if (titleColor != -1){
                cellTitle.setTextColor(ResourceUtils.getResources().getColor(titleColor));
            }
        }
        Switch cellSwitch = (Switch)view.findViewById(R.id.switcher);
        // Detaches the previous listener before setChecked, so loading the state of a recycled
        // view does not fire another item's callback or write into another object.
        cellSwitch.setOnCheckedChangeListener(null);
        if (mbo != null && field != null){

            try {
                Object ret = field.get(mbo);
                // Checked only when the field's string form equals "true" ignoring case: "TRUE" is
                // checked, while "1", "false" or null are unchecked.
                cellSwitch.setChecked((ret != null && ret.toString().compareToIgnoreCase("true") == 0));
                cellSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                        try {
                            // Writes a String into the field, so the field must accept a String
                            // value.
                            field.set(mbo,isChecked ? "true" : "false");
                        } catch (IllegalAccessException e) {
                            Logger.info(e.getMessage());
                        }
                        if (listener != null)
                            listener.onCheckedChanged(cb,isChecked);
                    }
                });
            } catch (IllegalAccessException e) {
                // If the read fails, the error is logged, no listener is attached and the switch
                // keeps whatever state the view already had.
                Logger.info(e.getMessage());
            }
            catch(IllegalArgumentException e){
                Logger.info(e.getMessage());
            }
        }
        else{
            cellSwitch.setChecked(value);
            cellSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                    // Stores the toggle, so the next bind of this item shows the user's choice.
                    value = isChecked;
                    if (listener != null)
                        listener.onCheckedChanged(cb,isChecked);

                }
            });
        }
    }

    public void setTitleColor(int titleColor) {

        this.titleColor = titleColor;
    }

    @Override
    public boolean isInteractive() {
        // The row does not act as a tap target; input goes through the switch.
        return false;
    }

}
