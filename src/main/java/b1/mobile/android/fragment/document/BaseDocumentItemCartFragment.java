/*
 * Shows a sales document's lines as an editable cart and keeps a preview of its totals current.
 * onCreate reads a listener and a document from the arguments, edits a clone of that document and
 * keeps a snapshot for Back, then builds the rows through createDetailCell and createListSection.
 * Edits from line rows, item pickers and field editors all arrive in onDataChanged, which updates
 * the clone and asks the document's previewer to recalculate; the preview result rebuilds the
 * list. Done checks every quantity and hands the lines to the listener, Back restores the
 * snapshot, and a keyboard-layout listener fires one pending preview when the soft keyboard
 * closes.
 */
package b1.mobile.android.fragment.document;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.mobile.android.AppConstants;
import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentSection;
import b1.mobile.android.fragment.document.documentline.DocumentLineEditDecorator;
import b1.mobile.android.fragment.document.documentline.DocumentLineEditFragment;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentPreviewer;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ThemeWidgets;
import app.mobile.util.Logger;
import app.mobile.util.AlertDialogs;
import b1.mobile.android.activity.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import model.BusinessObject;
import app.dratano.SalesDocumentHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

/**
 * Subclasses supply chooseItem and openItemSelectionFragment, and may fill addBPDetail and
 * addContactDetail, which add nothing here.
 */
public abstract class BaseDocumentItemCartFragment extends BaseDetailFragment implements IDataChangeListener {
    protected static final String DOCUMENT_KEY = "DOCUMENT_KEY";
    /**
     * In this class it is read and cleared only by the keyboard listener in createView, which
     * turns one true value into a single preview request when the keyboard closes.
     */
    public boolean needPreviewDocument = false;
    /**
     * Clone of the passed document; every edit in this screen changes this copy, never the object
     * in the arguments bundle.
     */
    protected BaseSalesDocument salesDocument = null;
    /**
     * Snapshot taken in initData so that onBackPressed can copy the starting state back into
     * salesDocument.
     */
    protected BaseSalesDocument originalSalesDocument = null;
    protected boolean isItemSelectionFragmentOpened = false;
    private boolean initCart;
    private MenuItem menuItem;
    /**
     * The adapter wraps this same collection, so rebuildData only has to clear and refill it.
     */
    private GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection();
    private DocumentItemListAdapter listAdapter = new DocumentItemListAdapter(listItemCollection);
    private IDataChangeListener listener = null;
    /**
     * Stays -1 until a row is tapped, then holds the tapped row's position.
     */
    private int clickedPosition = -1;
    /**
     * 处理虚拟键盘变化关闭时发送更价请求
     */
    private boolean keyboardHidden = true;
    /**
     * Both kept so onDestroyView can remove the listener from the same view tree it was added to.
     */
    private View keyboardDecorView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Marks the fragment's data as not loaded when a local broadcast arrives; onDestroy
     * unregisters it from the application's LocalBroadcastManager.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            resetLoaded();
        }
    };

    public BaseDocumentItemCartFragment() {
        listItemCollection.setNeedLastDivider(true);
    }

    private void buildData() {
        createDetail(listItemCollection, 0, salesDocument);
    }

    private boolean isDocumentPriceModeEqualToBPPriceMode() {
        // An empty display mode counts as a match, so onDataChanged shows no price-mode warning
        // for it; otherwise the display name must equal the business partner's price mode name.
        if (StringUtils.isNullOrEmpty(salesDocument.priceModeDisplay)) return true;
        return salesDocument.priceModeDisplay.equals(salesDocument.getBusinessPartner().getPriceModeName());
    }

    private void rebuildData() {
        // Clears and refills from salesDocument, then sets the adapter again; called after item
        // loading and after each preview result.
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.clear();
        buildData();
        setListAdapter(listAdapter);
    }

    /**
     * Both values must be Serializable; initData reads them back under the same two keys.
     */
    public static Bundle setBundle(IDataChangeListener listener, BaseSalesDocument drataNo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConstants.LISTENER_KEY, listener);
        bundle.putSerializable(DOCUMENT_KEY, drataNo);
        return bundle;
    }

    protected void addBPDetail(GroupListItemCollection.GroupItemList adder, String title, String value) {
    }

    protected void addContactDetail(GroupListItemCollection.GroupItemList adder, Contact contact, String key, String display) {
    }

    /**
     * Lines are numbered from 1 within each batch: picking three items calls createLine with 1, 2
     * and 3, whatever lines the document already holds.
     */
    protected void addItems(ArrayList<Inventory> list) {
        ArrayList<DocumentLine> dlList = new ArrayList<>();
        int i = 0;
        for (Inventory inventory : list) {
            i++;
            dlList.add(SalesDocumentHelper.createLine(salesDocument, inventory, i));
        }

        // A document without a line list gets an empty one first, so addAll never runs on null.
        if (salesDocument.getDocumentLineList() == null) {
            salesDocument.setDocumentLineList(new ArrayList<DocumentLine>());
        }
        salesDocument.getDocumentLineList().addAll(dlList);
        salesDocument.populateVariables();
    }

    protected abstract void chooseItem();

    @Override
    protected void createDetailCell(FragmentCell fragmentCell, BusinessObject businessObject, GroupListItemCollection.GroupItemList itemAdder) {
        super.createDetailCell(fragmentCell, businessObject, itemAdder);
        final String title = ResourceUtils.getStringByName(fragmentCell.getTitle());
        final String customerCode = salesDocument.getCardCode();

        TitleValueListItem item = null;
        // The cell title picks the editor: DISCOUNT_PERCENT gets a number field on
        // discountPercent, DOCUMENT_TOTAL shows docTotalDisplay and edits docTotal, and both
        // report back to this fragment.
        if (fragmentCell.getTitle().equals("DISCOUNT_PERCENT")) {
            item = ThemeWidgets.createNumberFieldItem(title, salesDocument, "discountPercent", "discountPercent", this);
        } else if (fragmentCell.getTitle().equals("DOCUMENT_TOTAL")) {
            item = ThemeWidgets.createMboFieldItem(title, salesDocument, "docTotalDisplay", "docTotal", this);
        } else if (fragmentCell.getTitle().equals("CUSTOMER")) {
            // Customer code and name go through the addBPDetail hook, which adds nothing in this
            // class, so subclasses decide whether those rows appear.
            addBPDetail(itemAdder, ResourceUtils.getString(R.string.CUSTOMER), customerCode);
            return;
        } else if (fragmentCell.getTitle().equals("BP_NAME")) {
            addBPDetail(itemAdder, ResourceUtils.getString(R.string.BP_NAME), salesDocument.getCardName());
            return;
        } else {
            // other cells, CONTACT_PERSON included, add nothing here
            return;
        }
        // Reached only from the two field-editor branches, since every other branch returns.
        itemAdder.add(item);
    }

    @Override
    protected void createListSection(FragmentSection groupSection, BusinessObject bindObject, GroupListItemCollection.GroupItemList itemAdder) {
        super.createListSection(groupSection, bindObject, itemAdder);
        String listBinding = groupSection.getListBindValue();
        int layout = DocumentLineEditDecorator.LAYOUT;

        // Only a section bound to "lines" gets rows; its value is read by reflection from the
        // field of that name.
        if (listBinding.equals("lines")) {
            Object list = null;
            Field listField = ReflectionUtil.getField(bindObject.getClass(), listBinding);
            try {
                list = listField.get(bindObject);
            } catch (IllegalAccessException e) {
                // On access failure, list stays null and the section gets no rows.
                Logger.error(e, "parse object error");
            }
            if (list instanceof java.util.List || list instanceof java.util.ArrayList) {
                // The elements are treated as DocumentLine, so the bound field must hold document
                // lines.
                for (DocumentLine o : (ArrayList<DocumentLine>) list) {
                    DocumentLineEditDecorator decorator = new DocumentLineEditDecorator(o, layout);
                    // Each row gets its own edit fragment over the same line and the cloned
                    // document; the decorator reports to this fragment, so a delete arrives in
                    // onDataChanged with the decorator as sender.
                    DocumentLineEditFragment fragment = new DocumentLineEditFragment(this, o,
                            this.salesDocument);

                    decorator.setFragmentCreator(new FragmentTarget(fragment));
                    decorator.setDataChangeListener(this);
                    itemAdder.add(decorator);
                }
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**带有输入框的界面*/
        final View contentView = inflater.inflate(R.layout.add_edit_view, null);
        final View decorView = getActivity().getWindow().getDecorView();
        // 监听虚拟键盘的打开与关闭
        keyboardDecorView = decorView;
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 判断窗口可见区域大小
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                // The keyboard counts as hidden when the visible frame is over 80% of the decor
                // height: 1900 of 2000 pixels gives 0.95 and hidden, 1100 of 2000 gives 0.55 and
                // shown.
                boolean hidden = ((double) (r.bottom - r.top) / decorView.getHeight()) > 0.8d;

                ListView listView = (ListView) contentView.findViewById(android.R.id.list);

                // Acts only on a change of state, so repeated layout passes with the keyboard in
                // place send nothing.
                if (hidden != keyboardHidden) {
                    keyboardHidden = hidden;
                    if (keyboardHidden && needPreviewDocument) {
                        needPreviewDocument = false;
                        // obj is null, so onDataChanged skips its line and list branches and goes
                        // straight to the preview request.
                        onDataChanged(null, this);
                    }
                }
            }
        };
        // Added on every createView and removed in onDestroyView, so each view lifetime holds
        // exactly one listener.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        return contentView;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return salesDocument;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.itemcartlist;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    public void initData(Bundle bundle) {
        // Both casts need the bundle built by setBundle; a missing document fails at the clone
        // call.
        listener = (IDataChangeListener) bundle.getSerializable(AppConstants.LISTENER_KEY);
        BaseSalesDocument salesDocument = (BaseSalesDocument) bundle.getSerializable(DOCUMENT_KEY);
        this.salesDocument = salesDocument.clone();
        //如果返回直接返回初始状态
        originalSalesDocument = salesDocument.createDocument();
        // The snapshot is taken from the bundle's document, not from the clone, so it holds the
        // state at entry.
        originalSalesDocument.copySnapshotFrom(salesDocument);
    }

    @Override
    protected boolean isSupportRefresh() {
        return false;
    }

    public void notifyDataChange() {
        // The listener gets the clone's line list, which includes every add, delete and edit made
        // here.
        listener.onDataChanged(salesDocument.getDocumentLineList(), BaseDocumentItemCartFragment.this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The bottom button opens the subclass's item chooser; picked items come back through
        // onDataChanged as a list.
        showBottomButton(ResourceUtils.getString(R.string.CHOOSE_ITEM), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseItem();
            }
        });
    }

    /**
     * 添加back时恢复之前数据的逻辑
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Copies the entry snapshot back into the clone and repopulates it, then notifies the
        // listener with a null object; returning true marks Back as handled.
        salesDocument.copySnapshotFrom(originalSalesDocument);
        salesDocument.populateVariables();
        listener.onDataChanged(null, BaseDocumentItemCartFragment.this);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before rebuildData, because building the rows reads
        // salesDocument.
        initData(getMyData());
        rebuildData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The Done item uses id 0 and stays in the action bar.
        menuItem = menu.add(0, 0, 0, "");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setTitle(ResourceUtils.getString(R.string.COMMON_DONE));
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every quantity must be empty or parse as a number. Any line that is empty or equal
                // to zero, including "0.0", blocks Done and shows a message instead.
                boolean quantitlyIsZero = false;
                List<DocumentLine> documentLineList = salesDocument.getDocumentLineList();
                for (int i = 0; i < documentLineList.size(); i++) {
                    String quantity = documentLineList.get(i).getQuantity();
                    if (StringUtils.isNullOrEmpty(quantity) || Double.valueOf(Double.parseDouble(quantity)) == 0) {
                        quantitlyIsZero = true;
                        break;
                    }
                }

                if (quantitlyIsZero) {
                    // Stays on screen when a quantity fails the check; otherwise the listener gets
                    // the lines before this fragment is popped.
                    AlertDialogs.showMessage((BaseActivity) getActivity(), R.string.QUANTITY_NOT_EMPTY);
                } else {
                    notifyDataChange();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                return false;
            }
        });
    }

    @Override
    public void onDataAccessFailed(BusinessObject businessObject, Throwable throwable) {
        super.onDataAccessFailed(businessObject, throwable);
        // When the preview fails, the document repopulates from its own local values and the rows
        // are rebuilt, so edits still show.
        if (businessObject instanceof DocumentPreviewer) {
            salesDocument.populateVariables();
            rebuildData();
        }
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        if (businessObject instanceof DocumentPreviewer) {
            // The preview result is stored on the document before the rebuild so the new rows show
            // it; the menu is refreshed after any successful load.
            salesDocument.setPreviewDocument((BaseSalesDocument) businessObject);
            rebuildData();
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onDataChanged(Object obj, Object sender) {
        if (obj instanceof DocumentLine) {
            // A DocumentLine from a row decorator means delete it; the same line from its edit
            // fragment means its Alternative flag changed.
            if (sender instanceof DocumentLineEditDecorator) {
                salesDocument.getDocumentLineList().remove(obj);
            } else if (sender instanceof DocumentLineEditFragment) {
                DocumentLine dl = (DocumentLine) obj;
                // Alternative equal to "false" gives dlt_Regular; any other value, such as "true",
                // gives dlt_Alternative.
                dl.setLineType(dl.Alternative.equals("false") ? "dlt_Regular" : "dlt_Alternative");
            }
        } else if (obj instanceof ArrayList) {
            ArrayList<?> list = (ArrayList<?>) obj;
            // An empty list is ignored, but the preview is still requested below.
            if (!list.isEmpty()) {
                // Warns that item prices must be typed by hand when separate price modes are on,
                // the document's mode differs from the partner's, and it is not pmdNetAndGross;
                // the dialog's button does nothing, so items are still added.
                if (CompanyService.getInstance().isEnableSeparatePriceMode() && !isDocumentPriceModeEqualToBPPriceMode() && !salesDocument.getPriceMode(
                ).equals("pmdNetAndGross")) {
                    DialogInterface.OnClickListener onLcl = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    AlertDialogFragment fragment = AlertDialogFragment.createFull(ResourceUtils.getString(R.string.COMMON_WARNING), ResourceUtils
                            .getString(R.string
                                    .MANUAL_INPUT_ITEM_PRICE), onLcl, false);
                    openFragment(fragment);
                }
                // Only the first element is checked; if it is an Inventory the whole list is added
                // as items.
                if (list.get(0) instanceof Inventory) {
                    addItems((ArrayList<Inventory>) list);
                }
            }
        }
        DocumentPreviewer previewer = salesDocument.getPreviewer();

        // A change from a document-level editor; sender must then be the TextEditDialog, and only
        // a changed document total is copied into the previewer so the preview starts from the
        // typed totals.
        if (obj instanceof SalesOrder || obj instanceof SalesQuotation || obj instanceof Draft) {
            TextEditDialog titleValueListItem = (TextEditDialog) sender;
            if (titleValueListItem.isValueChanged() && titleValueListItem.getTitle().equals(ResourceUtils.getString(R.string.DOCUMENT_TOTAL))) {
                previewer.docTotal = salesDocument.getDocTotal();
                previewer.docTotalFc = salesDocument.getDocTotalFc();
                previewer.docTotalSys = salesDocument.getDocTotalSys();
            }
        }

        // Each path ends by asking the previewer to recalculate; the answer arrives in
        // onDataAccessSuccess or onDataAccessFailed.
        previewer.get(getDataAccessListener());
    }

    @Override
    public void onDestroyView() {
        if (keyboardDecorView != null && keyboardLayoutListener != null) {
            // Stops the decor view from calling back into this fragment once its view is gone.
            keyboardDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardDecorView = null;
        keyboardLayoutListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // The position is recorded before navigating to the tapped row's item.
        clickedPosition = position;
        navigateTo(listItemCollection.getItem(position));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the subclass decides whether the item picker opens again, for
        // example after returning from it.
        openItemSelectionFragment();
    }

    protected abstract void openItemSelectionFragment();

    public void setInitCart(boolean initCart) {
        this.initCart = initCart;
    }

    protected void setSaveButton() {
        if (menuItem != null) {
            // Done is enabled only while the document has at least one line.
            menuItem.setEnabled((salesDocument.getDocumentLineList() != null && !salesDocument.getDocumentLineList().isEmpty()));
        }
    }
}
