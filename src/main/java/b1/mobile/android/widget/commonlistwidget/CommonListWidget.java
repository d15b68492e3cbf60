/*
 * Declares a factory for the building blocks of a sales-document screen: header and line
 * decorators for a BaseSalesDocument, plain title/value rows, rows that open a fragment with
 * arguments, and rows bound to one reflected field of a BusinessObject. Callers build rows through
 * this type, and a concrete subclass decides which item classes they get.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.fragment.document.DocumentDetailHeaderDecorator;
import b1.mobile.android.fragment.document.DocumentDetailLineDecorator;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

import java.lang.reflect.Field;

import model.BusinessObject;

public abstract class CommonListWidget {


    public abstract DocumentDetailLineDecorator createLineDecorator(BaseSalesDocument doc);

    public abstract DocumentDetailHeaderDecorator createSalesHeaderDecorator(BaseSalesDocument doc);

    public abstract DocumentDetailHeaderDecorator createHeaderDecorator(BaseSalesDocument doc);

    public abstract TitleValueListItem createTitleValueItem(String title, String strValue);

    public abstract TitleValueListItem createFragmentTitleValueItem(String title, String value, Class<? extends Fragment> detailClass, Bundle args);

    public abstract MBOFieldListItem createMBOFieldListItem(String caption, BusinessObject mbo, Field field, Fragment target);
}
