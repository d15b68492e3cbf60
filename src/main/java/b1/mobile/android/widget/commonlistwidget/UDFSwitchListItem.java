/*
 * Builds a title-and-switch row whose checked state, enabled flag and view id are set from item
 * fields at each bind. The switch reports user input through a click listener, not a change
 * listener. switchChecked changes only through setChecked, so the caller has to keep it in step
 * for later rebinds to show the right state.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;

import b1.service.mobile.android.R;

public class UDFSwitchListItem extends GroupListItem {
    private static final int LAYOUT = R.layout.view_title_switch;

    private String title;
    /**
     * Applied to the Switch view at bind; defaults to 0 until setSwitchId is called.
     */
    private int switchId;
    private boolean switchChecked;
    private TextView titleView;
    private Switch switchItem;

    private View.OnClickListener switchClickedListener;
    /**
     * Controls both whether the switch is enabled and the title color.
     */
    private boolean bEnabled = true;


    public UDFSwitchListItem(String title, boolean switchChecked) {
        this(title,switchChecked, null);

    }

    public UDFSwitchListItem(String title, boolean switchChecked, View.OnClickListener listener) {
        super(null,LAYOUT,true);
        this.title = title;
        this.switchChecked = switchChecked;
        this.switchClickedListener = listener;
    }
    @Override
    public void prepareView(View after) {
        super.prepareView(after);

        titleView = (TextView)after.findViewById(R.id.title);
        if (titleView != null){
            if (StringUtils.isNullOrEmpty(title)){
                titleView.setVisibility(View.INVISIBLE);
                titleView.setText("");
            }
            else{
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                if(title.startsWith("__@$&"))
                    titleView.setVisibility(View.GONE);
            }
            // Disabled rows use B1Color5 for the title, enabled rows B1Color4.
            int iColor = R.color.B1Color5;
            if (bEnabled  == true) {
                iColor = R.color.B1Color4;
            }
            titleView.setTextColor(ResourceUtils.getColor(iColor));
        }

        ViewGroup group = (ViewGroup)after;
        // Finds the switch by position, not by id: the root must be a ViewGroup with the Switch at
        // index 1.
        switchItem = (Switch)group.getChildAt(1);
        if (switchItem != null){
            switchItem.setId(switchId);
            switchItem.setChecked(switchChecked);
            // A click listener sees taps only; the new state has to be read from the view, because
            // it is not stored here.
            switchItem.setOnClickListener(switchClickedListener);
            switchItem.setEnabled(bEnabled);
        }

    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void setChecked(boolean isChecked) {
        super.setChecked(isChecked);
        this.switchChecked = isChecked;
    }

    public int getSwitchId() {
        return switchId;
    }

    /**
     * Takes effect at the next bind; different ids let one shared click listener tell the switches
     * apart through getId().
     */
    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }

    public void setEnabled(boolean bEnabled) {
        this.bEnabled = bEnabled;
    }

    public void setSwitchClickedListener(View.OnClickListener listener){
        switchClickedListener = listener;
    }
}
