/*
 * Supplies the service app's list rows and document detail decorators to the common list code by
 * overriding CommonListWidget's factory methods, and exposes one shared instance. Line decorators
 * use the service line layout, header decorators pick a layout by edition, and field and
 * title-value rows are created as service-specific item types.
 */
package b1.mobile.android.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import core.mobile.android.VersionController;
import b1.mobile.android.fragment.document.DocumentDetailHeaderDecorator;
import b1.mobile.android.fragment.document.DocumentDetailLineDecorator;
import b1.mobile.android.fragment.document.DocumentDraftDetailHeaderDecorator;
import b1.mobile.android.widget.commonlistwidget.CommonListWidget;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.service.mobile.android.R;
import model.BusinessObject;

import java.lang.reflect.Field;

public class ServiceListItemFactory extends CommonListWidget {

    /**
     * The holder class is loaded, and the instance built, on the first call, and JVM class
     * initialization makes that happen once even across threads.
     */
    public static ServiceListItemFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public DocumentDetailLineDecorator createLineDecorator(BaseSalesDocument data) {
        return new DocumentDetailLineDecorator(data, R.layout.service_view_document_detail_line);
    }

    @Override
    public DocumentDetailHeaderDecorator createHeaderDecorator(BaseSalesDocument data) {
        // In the approval-enhanced edition the header gets the service header layout passed here;
        // otherwise the decorator's own constructor chooses its layout.
        if (VersionController.isApprovalEnhancedEdition()) {
            return new DocumentDetailHeaderDecorator(data, R.layout.serivce_view_document_detail_header_pl07);
        } else {
            return new DocumentDetailHeaderDecorator(data);
        }
    }

    @Override
    public DocumentDetailHeaderDecorator createSalesHeaderDecorator(BaseSalesDocument data) {
        if (VersionController.isApprovalEnhancedEdition()) {
            // Same edition check as the plain header, but a draft header decorator is returned
            // through the DocumentDetailHeaderDecorator type.
            return new DocumentDraftDetailHeaderDecorator(data, R.layout.serivce_view_document_detail_header_pl07);
        } else {
            return new DocumentDraftDetailHeaderDecorator(data);
        }
    }

    @Override
    public MBOFieldListItem createMBOFieldListItem(String tableName, BusinessObject businessObject, Field field, Fragment fragment) {
        return new ServiceMBOFieldListItem(tableName, businessObject, field, fragment);
    }

    @Override
    public TitleValueListItem createTitleValueItem(String title, String value) {
        return new ServiceTitleValueListItem(title, value);
    }

    @Override
    public TitleValueListItem createFragmentTitleValueItem(String title, String value,
                                                           Class<? extends Fragment> fragmentClass, Bundle bundle) {
        // Unlike createTitleValueItem, the item also receives a fragment class and its arguments
        // bundle.
        return new ServiceTitleValueListItem(title, value, fragmentClass, bundle);
    }

    private static class InstanceHolder {
        private static final ServiceListItemFactory INSTANCE = new ServiceListItemFactory();
    }
}
