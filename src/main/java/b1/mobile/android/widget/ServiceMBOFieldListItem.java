/*
 * Field row for a business object using the service_title_value layout. The title, object,
 * reflected Field and fragment are passed unchanged to MBOFieldListItem, which does the binding.
 */
package b1.mobile.android.widget;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.service.mobile.android.R;
import model.BusinessObject;

import java.lang.reflect.Field;

public class ServiceMBOFieldListItem extends MBOFieldListItem {

    private final static int LAYOUT = R.layout.service_title_value;

    public ServiceMBOFieldListItem(String title, BusinessObject boData, Field field, Fragment fragment) {
        super(title, boData, field, fragment, R.layout.service_title_value);
    }
}
