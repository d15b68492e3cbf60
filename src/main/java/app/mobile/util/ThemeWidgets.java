/*
 * Builds list items and decorators through the list factories or the common list widget, then
 * colors their text, mostly with resources from AppContext's color config. Colors are applied to
 * each object after creation, so changing a theme color needs no factory change; the grey variants
 * instead use fixed color resources. The button helpers restyle the text and toggle clickability
 * together.
 */
package app.mobile.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.document.DocumentDetailLineDecorator;
import b1.mobile.android.fragment.document.DocumentEditAddressDecorator;
import b1.mobile.android.fragment.document.documentline.DocumentLineListDecorator;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.NumberFieldListItem;
import b1.mobile.android.widget.commonlistwidget.PhoneListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import model.BusinessObject;
import b1.service.mobile.android.R;

/**
 * Creates list items, decorators and buttons styled with the theme colors.
 */
public class ThemeWidgets {

    // region CommonListWidget

    public static TitleValueListItem createGreyTitleValueItem(String title, String value) {
        // Uses fixed grey resources rather than the color config, so theme changes do not affect
        // it.
        return ListItemFactory.createTitleValueListItemWithColors(title, value,  R.color.GreyEditTitle, R.color.GreyDetailTitle);
    }

    public static MBOFieldListItem createMboFieldItem(String title, BusinessObject mbo, String firstMboField, String secondMboField, IDataChangeListener listener) {
        MBOFieldListItem item = FieldListItemFactory.createTwoFieldListItem(title, mbo, firstMboField,  secondMboField, listener);
        // Only the title is recolored; value colors stay as the factory set them.
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTextColor());
        return item;
    }

    public static NumberFieldListItem createNumberFieldItem(String title, BusinessObject mbo, String firstMboField, String secondMboField, IDataChangeListener listener) {
        NumberFieldListItem item = FieldListItemFactory.createTwoFieldNumberListItem(title, mbo, firstMboField,  secondMboField, listener);
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTextColor());
        return item;
    }

    /**
     * Title and value share the same fixed grey resource.
     */
    public static TitleValueListItem createGreyValueItem(String title, String value) {
        TitleValueListItem item =  AppContext.getCommonListWidget().createTitleValueItem(title, value);
        item.setTitleColor(R.color.GreyDetailTitle);
        item.setValueColor(R.color.GreyDetailTitle);
        return item;
    }

    public static TitleValueListItem createTitleValueItem(String title, String value) {
        TitleValueListItem item =  AppContext.getCommonListWidget().createTitleValueItem(title, value);
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTextColor());
        return item;
    }

    public static TitleValueEditListItem createTitleValueEditItem(String title, BusinessObject mbo, String field,
                                                                  IDataChangeListener listener, Fragment fragment, boolean required) {
       // setRequired returns the item, so it can be assigned in one chain; edit items take the
       // edit title color rather than the plain text color.
       TitleValueEditListItem item = FieldListItemFactory.createMboFieldEditListItemFromFragment(title, mbo, field, listener, fragment)
                .setRequired(required);
        item.setTitleColor(AppContext.getInstance().getColorConfig().getEditTitleColor());
        return item;
    }

    public static DocumentDetailLineDecorator createDetailLineDecorator(BaseSalesDocument document) {
        DocumentDetailLineDecorator decorator = AppContext.getCommonListWidget().createLineDecorator(document);
        // The common list widget may supply its own decorator; when it returns null a plain
        // DocumentDetailLineDecorator is built, and both get the same colors below.
        if (decorator == null) {
            decorator = new DocumentDetailLineDecorator(document);
        }
        // Titles take the label color and values the text color.
        decorator.setTitleColorRes(AppContext.getInstance().getColorConfig().getLabelColor());
        decorator.setValueColorRes(AppContext.getInstance().getColorConfig().getTextColor());
        return decorator;
    }

    public static DocumentLineListDecorator createDocumentLineDecorator(DocumentLine line, Class<? extends Fragment> clazz, Bundle bundle) {
        // Only the value text color is set; the fragment class and bundle pass straight to the
        // decorator.
        DocumentLineListDecorator decorator = new DocumentLineListDecorator(line, clazz, bundle);
        decorator.setValueTextColor(AppContext.getInstance().getColorConfig().getTextColor());
        return decorator;
    }

    public static DocumentEditAddressDecorator createEditAddressDecorator(String title, String string) {
        DocumentEditAddressDecorator decorator = new DocumentEditAddressDecorator(title, string);
        // Shares the edit title color with createTitleValueEditItem.
        decorator.setTitleColor(AppContext.getInstance().getColorConfig().getEditTitleColor());
        return decorator;
    }

    public static PhoneListItem createPhoneItem(String title, String value, Activity activity) {
       PhoneListItem item = ListItemFactory.createPhoneListItem(title, value, activity);
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTextColor());
        return item;
    }

    public static TitleValueListItem createTitleValueItemWithColors(String title, String value) {
        // Same color config as the other items, but passed into the uneditable factory instead of
        // set afterwards.
        return ListItemFactory.createTitleValueListItemUneditable(
                title,
                value,
                AppContext.getInstance().getColorConfig().getTextColor(),
                AppContext.getInstance().getColorConfig().getLabelColor());
    }

    // endregion

    // region widget

    public static void disableButton(Button button) {
        final int colorResId = AppContext.getInstance().getColorConfig().getDisabledButtonTextColor();
        // A resource id of 0 means no color is configured, so the current text color is kept;
        // clickability still changes.
        if (colorResId != 0){
            button.setTextColor(ResourceUtils.getColor(colorResId));
        }

        // Only clickability changes; setEnabled is never called, so the button's enabled state is
        // left alone.
        button.setClickable(false);
    }

    public static void enableButton(Button button) {
        // Mirror of disableButton using the enabled color; 0 likewise leaves the text color
        // unchanged.
        final int colorResId = AppContext.getInstance().getColorConfig().getEnabledButtonTextColor();
        if (colorResId != 0){
            button.setTextColor(ResourceUtils.getColor(colorResId));
        }

        button.setClickable(true);
    }

    // endregion

}
