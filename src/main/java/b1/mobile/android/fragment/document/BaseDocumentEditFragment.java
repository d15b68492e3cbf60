/*
 * Runs a list-based editor for creating or editing a sales document. Each configured cell becomes
 * a row, and the picker fragments and dialogs it opens report back through onDataChanged, which
 * writes the choice into salesDocument and rebuilds the list. Partner loads, preview refreshes,
 * approval checks and saves all use the same data-access listener, so onDataAccessSuccess branches
 * on the type of object returned. The save menu item renumbers lines and asks for approvers first;
 * saveDocument then strips totals and per-line project codes and saves either the document or an
 * approval wrapper. Subclasses supply the concrete document and decide whether a business-place
 * row is shown.
 */
package b1.mobile.android.fragment.document;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.DataService;
import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import core.mobile.android.VersionController;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.BaseEditFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.businesspartner.BPListViewPagerFragmentChoiceMode;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.widget.CollectionListAdapter;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.MBOTitileValueItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.ApprovalEditDialog;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogOptions;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.DataAccessFactory;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.businesspartner.PaymentMethod;
import b1.mobile.mbo.businesspartner.PaymentTermsType;
import b1.mobile.mbo.businesspartner.PaymentTermsTypes;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.common.SalesEmployee;
import b1.mobile.mbo.common.SalesEmployeeList;
import b1.mobile.mbo.fake.AddressList;
import b1.mobile.mbo.fake.ContactList;
import b1.mobile.mbo.fake.KeyDescriptorWrap;
import b1.mobile.mbo.fake.KeyDescriptorWrapList;
import b1.mobile.mbo.fake.PaymentMethodList;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ShippingType;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.salesdocument.ApprovalDocument;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BusinessPlace;
import b1.mobile.mbo.salesdocument.BusinessPlaceList;
import b1.mobile.mbo.salesdocument.Currency;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.DocumentApprover;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentPreviewer;
import b1.mobile.mbo.salesdocument.DocumentSeriesList;
import b1.mobile.mbo.salesdocument.Project;
import b1.mobile.mbo.salesdocument.ProjectList;
import b1.mobile.mbo.salesdocument.Series;
import b1.mobile.mbo.salesdocument.SeriesListCache;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.CountryCodes;
import app.mobile.util.ItemCollection;
import app.mobile.util.Logger;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SingleChoiceHelper;
import app.mobile.util.StringUtils;
import app.mobile.util.ThemeWidgets;
import model.BusinessObject;
import b1.service.mobile.android.R;
import app.dratano.SalesDocumentHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Shared editor for sales documents; subclasses only provide the document type and the
 * business-place decision, while this class owns the row building, the change callbacks and the
 * save sequence.
 */
public abstract class BaseDocumentEditFragment extends BaseEditFragment {

    /**
     * False while creating and true once setIsEdit(true) is called. It chooses the update or add
     * data service, the Save or Create menu title, and whether most rows are pickers or read-only.
     */
    protected boolean isEdit = false;
    /**
     * The document every row reads and writes; initData falls back to createSalesDocument() when
     * the arguments hold none.
     */
    protected BaseSalesDocument salesDocument = null;
    /**
     * The partner being fetched; getData and selectNewBP call get on it, and the loaded result
     * reaches onDataAccessSuccess, which applies it to salesDocument.
     */
    protected BusinessPartner businessPartner = new BusinessPartner();
    protected MenuItem menuItem = null;
    protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    protected CollectionListAdapter listAdapter = new CollectionListAdapter(listItemCollection);
    public static final String DOCUMENT_BP = "DOCUMENT_BP";
    /**
     * Set when the approver check returns at least one request, which makes saveDocument save an
     * ApprovalDocument; cleared again after a successful write and on any write failure.
     */
    protected boolean documentNeedApproval = false;
    /**
     * -1 means no row is pending; onListItemClick records the tapped position and onDataChanged
     * resets it when a text dialog returns.
     */
    private int clickedPosition = -1;

    /**
     * Row for the document lines; setDocumentLineItemFragment swaps its target depending on
     * whether a partner is chosen.
     */
    protected MBOFieldListItem documentLineListItem;
    /**
     * Kept so onDataChanged can tell by sender whether a chosen Address is for billing or
     * shipping; both are recreated on every list rebuild.
     */
    private BaseBOSelectionListFragment<Address> billToList;
    private BaseBOSelectionListFragment<Address> shipToList;
    /**
     * Free-text address dialogs; onDataChanged compares the sender with these to force a list
     * rebuild even when the new value is a SalesOrder or SalesQuotation.
     */
    private TextEditDialog billToEditDialog;
    private TextEditDialog shipToEditDialog;
    protected static final String DOCUMENT_KEY = "DOCUMENT_KEY";
    protected static final String DOCUMENT_OPTION_CALLBACK = "DOCUMENT_OPTION_CALLBACK";
    /**
     * Fixed list positions of the discount and total rows; getDiscountPosition and
     * getTotalPosition add two to each when businessPlaceDisplayed() is true.
     */
    private static final int DISCOUNT_POSITION = 25;
    private static final int TOTAL_POSITION = 31;
    /**
     * Null until the CURRENCY row is built as a picker; setCurrencyListItemFragment does nothing
     * while it is null.
     */
    private MBOFieldListItem currencyListItem;
    /**
     * Optional listener taken from the arguments and told about salesDocument after a successful
     * save.
     */
    private IDataChangeListener callBack;
    /**
     * Only the value DOCUMENT_ADD_SOURCE_DUPLICATE changes behaviour, in onCreate, and only for a
     * new document.
     */
    public String documentAddSourceType = "DOCUMENT_ADD_SOURCE_CREATE";

    /**
     * Key/description pairs offered by the price mode picker; both constructors fill it with the
     * net and gross keys.
     */
    private ItemCollection documentPriceModes = new ItemCollection();
    /**
     * Decides whether the currency row opens a picker. It is set on every partner load: for a
     * SalesOrder only when the partner allows all currencies, and for any other document always.
     */
    private boolean bAllCurrenciesEnabled;

    public BaseDocumentEditFragment() {
        documentPriceModes.add("pmdNet", ResourceUtils.getString(R.string.NET));
        documentPriceModes.add("pmdGross", ResourceUtils.getString(R.string.GROSS));
    }

    /**
     * Supplies an empty document of the subclass's type when the arguments carry none.
     */
    protected abstract BaseSalesDocument createSalesDocument();

    /**
     * Tells whether the business-place row appears when branches are not enabled; it also shifts
     * the discount and total positions by two.
     */
    protected abstract boolean businessPlaceDisplayed();

    /**
     * Without a card code the lines row gets no target, so tapping it opens nothing. With one, it
     * opens an item cart fragment bound to this editor and the document. Called when the row is
     * built and after inventory lines are added.
     */
    protected void setDocumentLineItemFragment() {
        if (salesDocument.getCardCode() == null) {
            documentLineListItem.setFragmentCreator(null);
            return;
        }

        BaseDocumentItemCartFragment fragment = AppContext.getDocumentFragment().createItemCartFragment(this, salesDocument);
        documentLineListItem.setFragmentCreator(new FragmentTarget(fragment));
    }

    /**
     * Stores the given document; the price modes match the default constructor.
     */
    public BaseDocumentEditFragment(BaseSalesDocument document) {
        documentPriceModes.add("pmdNet", ResourceUtils.getString(R.string.NET));
        documentPriceModes.add("pmdGross", ResourceUtils.getString(R.string.GROSS));
        salesDocument = document;
    }

    /**
     * An argument bundle without a document, so initData ends up creating a new one.
     */
    public static Bundle setBundle() {
        Bundle args = new Bundle();

        return args;
    }

    /**
     * Packs the document under DOCUMENT_KEY, where initData reads it back.
     */
    public static Bundle setBundle(BaseSalesDocument document) {
        Bundle args = new Bundle();

        args.putSerializable(DOCUMENT_KEY, document);
        return args;
    }

    /**
     * Reads the document, the change callback and the business partner from the arguments.
     */
    public void initData(Bundle args) {
        // A missing key yields null here, which the check below replaces with a fresh document.
        this.salesDocument = (BaseSalesDocument) args.getSerializable(DOCUMENT_KEY);
        this.callBack = (IDataChangeListener) args.getSerializable(DOCUMENT_OPTION_CALLBACK);
        BusinessPartner bp = (BusinessPartner) args.getSerializable(DOCUMENT_BP);

        if (salesDocument == null) {
            salesDocument = createSalesDocument();
        }
        // Applying the partner fills the document's partner fields and, for a new document with
        // separate price mode on, its price mode.
        if (bp != null) {
            setDocumentWithBP(bp);
        }
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read first because every later step in onCreate uses salesDocument.
        initData(getMyData());

        // Only for a new document duplicated from another while separate price mode is on: a
        // combined "pmdNetAndGross" mode is replaced by the partner's net or gross mode, and a
        // warning dialog is shown whose button only closes it.
        if (!isEdit && CompanyService.getInstance().isEnableSeparatePriceMode() && documentAddSourceType.equals("DOCUMENT_ADD_SOURCE_DUPLICATE")) {
            if (salesDocument.getPriceMode().equals("pmdNetAndGross")) {
                salesDocument.setPriceMode(convertPriceModeFromBpToDocument());
                salesDocument.updatePriceModeDiplay();
            }
              AlertDialogFragment alertDialog = AlertDialogFragment.createFull(ResourceUtils.getString(R.string.COMMON_WARNING), ResourceUtils.getString(R.string.DUPLICATE_DOC_WARNING),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, false);
            openFragment(alertDialog);
        }

        // With separate price mode off, the document carries no price mode at all.
        if(!CompanyService.getInstance().isEnableSeparatePriceMode()){
            salesDocument.setPriceMode(null);
        }

        // Rows are built only after the price mode is settled, because the PRICE_MODE row reads
        // it.
        buildDataSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The title is Save when editing and Create when adding.
        String saveTitle = ResourceUtils.getString(R.string.COMMON_SAVE);
        if (!isEdit) {
            saveTitle = ResourceUtils.getString(R.string.COMMON_CREATE);
        }
        menuItem = menu.add(Menu.NONE, 0, 0, saveTitle);
        menuItem.setTitle(saveTitle);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Saving needs the network; offline only a toast appears. The click returns false
                // in both cases.
                if (NetworkUtils.isOnline()) {
                    // Lines get numbers before saving so that new lines have a LineNum; nothing is
                    // saved unless the helper reports lines.
                    resetLineNums();
                    setValueBack();
                    if (SalesDocumentHelper.hasLines(salesDocument)) {
                        preSaveDocument();
                    }

                    return false;
                } else {
                    Toast.makeText(getActivity(), ResourceUtils.getString(R.string.ALERT_INTERNET_REQUIRED), Toast.LENGTH_LONG).show();
                    return false;
                }

            }
        });

        // Enables or disables the item at once from the document's current state.
        setSaveButton();
    }

    /**
     * Enabled only with a non-empty card code and at least one line; onDataChanged calls this
     * after every change.
     */
    protected void setSaveButton() {
        if (StringUtils.isNullOrEmpty(salesDocument.getCardCode()) || salesDocument.getDocumentLineList() == null
                || salesDocument.getDocumentLineList().size() <= 0) {
            menuItem.setEnabled(false);
        } else {
            menuItem.setEnabled(true);
        }
    }

    /**
     * Walks the lines in order, keeping the largest number seen so far; a line without a number
     * gets that maximum plus one. Example: numbers "0", null, "5", null become 0, 1, 5, 6. A
     * non-numeric LineNum makes Integer.parseInt throw NumberFormatException.
     */
    public void resetLineNums() {
        Integer currentMax = 0;
        for (DocumentLine line : salesDocument.getDocumentLineList()) {
            if (line.getLineNum() != null) {
                Integer lineNum = Integer.parseInt(line.getLineNum());
                if (lineNum > currentMax) {
                    currentMax = lineNum;
                }
            } else {
                currentMax += 1;
                line.setLineNum(currentMax.toString());
            }
        }
    }

    /**
     * Clears prices, then either saves straight away (when editing outside the enhanced approval
     * edition) or asks for approvers. That answer arrives as a DocumentApprover in
     * onDataAccessSuccess, which opens an approval dialog or calls saveDocument.
     */
    public void preSaveDocument() {

        SalesDocumentHelper.clearPrices(salesDocument);
        if (isEdit && !VersionController.isApprovalEnhancedEdition()) {
            saveSalesDocument();
        } else
            salesDocument.getDocumentApprover().get(this);
    }

    /**
     * Saves the document itself with the add or update service from getDataAccessObject; the write
     * result comes back to onDataAccessSuccess or onDataAccessFailed.
     */
    protected void saveSalesDocument() {
        DataService dataService = getDataAccessObject();
        dataService.save(salesDocument, getDataAccessListener());
    }

    /**
     * Update service when editing, add service when creating, both obtained as proxies from
     * DataAccessFactory.
     */
    protected DataService getDataAccessObject() {
        return DataAccessFactory.createProxy(isEdit ? DataUpdateObject.class : DataAddObject.class);
    }

    /**
     * Final save step, reached either from the approver answer when no requests exist or from
     * confirming an approval dialog.
     */
    public void saveDocument() {
        DataService dataService = getDataAccessObject();

        // All four totals are cleared so that none of them is sent with the document.
        salesDocument.setDocTotal(null);
        salesDocument.setDocTotalFc(null);
        salesDocument.setDocTotalSys(null);
        salesDocument.setDocTotalVL(null);

        // Each line loses its project code and is reset by its update status; the lines are then
        // put into a fresh list that replaces the old one.
        ArrayList<DocumentLine> docList = new ArrayList<>();
        for (DocumentLine line : salesDocument.getDocumentLineList()) {
            line.setProjectCode(null);
            line.resetDocumentByUpdateStatus();
            docList.add(line);
        }
        salesDocument.setDocumentLineList(docList);

        // When an address code is set, the matching free-text address is nulled, leaving the code
        // as the document's address value. A typed address clears the code instead, in
        // onDataChanged.
        if (!StringUtils.isNullOrEmpty(salesDocument.getShipToCode())) {
            salesDocument.setShipTo(null);
        }
        if (!StringUtils.isNullOrEmpty(salesDocument.getPayToCode())) {
            salesDocument.setBillTo(null);
        }

        SalesDocumentHelper.clearPrices(salesDocument);

        // Only a new, non-draft document that needs approval is wrapped in an ApprovalDocument;
        // edits, drafts and documents without requests go through saveSalesDocument.
        if (documentNeedApproval && !(salesDocument instanceof Draft) && salesDocument.getDocEntry() == null) {
            ApprovalDocument approvalDocument = new ApprovalDocument();
            approvalDocument.copyFromDocument(salesDocument);

            dataService.save(approvalDocument, getDataAccessListener());
        } else {
            saveSalesDocument();
        }
    }

    /**
     * Rows and the menu read this flag when they are built, so a later change shows only after the
     * next rebuild.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Single callback for every picker and dialog this fragment opens. The type of newValue picks
     * which document fields to set, and sender tells apart the two address lists and the text
     * dialogs. After the branch, the list is rebuilt unless a SalesOrder or SalesQuotation came
     * from a sender other than the bill-to or ship-to dialog, and the save button is refreshed.
     */
    @Override
    public void onDataChanged(Object newValue, Object sender) {
        if (newValue instanceof BusinessPartner) {
            final BusinessPartner bp = (BusinessPartner) newValue;

            // Choosing the same partner again changes nothing. A document with no partner yet
            // takes the new one directly; otherwise a warning asks first and, on confirm, clears
            // the lines before loading the new partner.
            if (!bp.cardCode.equals(salesDocument.getCardCode())) {
                if(salesDocument.getBusinessPartner() == null || salesDocument.getCardCode() == null){
                    selectNewBP(bp);
                }
                else{
                    AlertDialogFragment alertDialog = AlertDialogFragment.createFull(ResourceUtils.getString(R.string.COMMON_WARNING), ResourceUtils.getString(R.string.SALESORDER_WARNING),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    salesDocument.ClearDocumentLines();
                                    selectNewBP(bp);
                                }
                            }, true);
                    openFragment(alertDialog);
                }

            }
        } else if (newValue instanceof KeyDescriptorWrap) {
            // Price mode can change only while the document has no lines; with lines a warning is
            // shown and the choice is dropped.
            if (salesDocument.lines == null || salesDocument.lines.size() == 0) {
                salesDocument.setPriceMode(((KeyDescriptorWrap) newValue).key);
                salesDocument.priceModeDisplay = ((KeyDescriptorWrap) newValue).description;
            } else {
                AlertDialogFragment alertDialog = AlertDialogFragment.createFull(ResourceUtils.getString(R.string.COMMON_WARNING), ResourceUtils.getString(R.string.CHANGE_PRICE_MODE_WARNING),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, false);
                openFragment(alertDialog);
            }

        } else if (newValue instanceof Series) {
            salesDocument.setSeries(((Series) newValue).code);
            salesDocument.setSeriesName(((Series) newValue).name);
        }
        else if(newValue instanceof PaymentTermsType){
            salesDocument.setPaymentGroupCode(Integer.toString(((PaymentTermsType) newValue).groupNumber));
            salesDocument.setPaymentGroupName(((PaymentTermsType) newValue).paymentTermsGroupName);
        }
        else if(newValue instanceof ShippingType){
            salesDocument.setTransportationCode(((ShippingType) newValue).code);
            salesDocument.shippingTypeDisplay = ((ShippingType) newValue).name;
        }
        else if(newValue instanceof Project){
            salesDocument.setProject(((Project) newValue).code);
        }
        else if(newValue instanceof Address){
            // Both checks run separately: the chosen address's name becomes the code and its
            // toString text becomes the address. A preview is then fetched, and its answer reaches
            // onDataAccessSuccess as a DocumentPreviewer.
            if(sender.equals(shipToList))
            {
                salesDocument.setShipToCode(((Address) newValue).addressName);
                salesDocument.setShipTo(newValue.toString());
            }
            if(sender.equals(billToList))
            {
                salesDocument.setPayToCode(((Address) newValue).addressName);
                salesDocument.setBillTo(newValue.toString());
            }
            salesDocument.getPreviewer().get(getDataAccessListener());
        }
        else if(newValue instanceof Contact){
            // internalCode has to be non-null here, since toString is called on it.
            salesDocument.setContactPersonCode(((Contact) newValue).internalCode.toString());
            salesDocument.setContactPersonName(((Contact) newValue).name);
        }
        else if(newValue instanceof SalesEmployee){
            salesDocument.setSalesPersonName(((SalesEmployee) newValue).name);
            salesDocument.setSalesPersonCode(((SalesEmployee) newValue).code);
        }
        else if(newValue instanceof Currency){
            salesDocument.setDocCurrency(((Currency)newValue).code);
        }
        else if(newValue instanceof PaymentMethod){
            salesDocument.setPaymentMethod(((PaymentMethod)newValue).paymentMethodCode);
        }
        else if(newValue instanceof BusinessPlace){
            salesDocument.setBranchId(((BusinessPlace)newValue).bplID);
            // The display name is looked up in the shared BusinessPlaceList by the branch id just
            // set.
            BusinessPlaceList businessPlaceList = BusinessPlaceList.getInstance();
            salesDocument.bplNameDisplay = businessPlaceList.getBONameByCode(salesDocument.getBranchId());
        }
        else if(newValue instanceof ArrayList){
            ArrayList list = (ArrayList)newValue;
            //只收Inventory List，其他返回类型
            if(!list.isEmpty() && list.get(0) instanceof Inventory) {
                // One line per inventory, created with 1-based indexes, so three items get 1, 2
                // and 3. The lines are appended to the existing ones (a missing list is created
                // first), then the document variables are repopulated and the lines row target is
                // reset.
                ArrayList<DocumentLine> added = new ArrayList<>();
                int i = 0;
                for (Inventory inventory : (ArrayList<Inventory>)newValue) {
                    DocumentLine line = SalesDocumentHelper.createLine(salesDocument, inventory, ++i);
                    added.add(line);
                }
                if(salesDocument.getDocumentLineList()==null)
                    salesDocument.setDocumentLineList(new ArrayList<DocumentLine>());
                salesDocument.getDocumentLineList().addAll(added);
                salesDocument.populateVariables();
                setDocumentLineItemFragment();
            }
        }
        else if(newValue instanceof SalesOrder || newValue instanceof SalesQuotation || newValue instanceof Draft) {
            // Only text dialogs are handled. A changed ship-to or bill-to text clears the matching
            // code, a changed total copies the document's totals into the previewer, and a changed
            // total or discount percent re-fetches the preview. Dialogs are told apart by
            // comparing their titles with the localized strings.
            if(sender instanceof TextEditDialog)
            {
                if(((TextEditDialog) sender).isValueChanged() && ((TextEditDialog) sender).getTitle().equals(ResourceUtils.getString(R.string.SHIP_TO)))
                    salesDocument.setShipToCode(null);
                if(((TextEditDialog) sender).isValueChanged() && ((TextEditDialog) sender).getTitle().equals(ResourceUtils.getString(R.string.BILL_TO)))
                    salesDocument.setPayToCode(null);
                DocumentPreviewer previewer = salesDocument.getPreviewer();
                if(((TextEditDialog) sender).isValueChanged() && ((TextEditDialog) sender).getTitle().equals(ResourceUtils.getString(R.string.DOCUMENT_TOTAL))) {
                    previewer.docTotal = salesDocument.getDocTotal();
                    previewer.docTotalFc = salesDocument.getDocTotalFc();
                    previewer.docTotalSys = salesDocument.getDocTotalSys();
                }
                if((((TextEditDialog) sender).isValueChanged() && ((TextEditDialog) sender).getTitle().equals(ResourceUtils.getString(R.string.DOCUMENT_TOTAL)))
                ||((TextEditDialog) sender).isValueChanged() && ((TextEditDialog) sender).getTitle().equals(ResourceUtils.getString(R.string.DISCOUNT_PERCENT)))
                    previewer.get(getDataAccessListener());
                // Clears the pending row recorded by onListItemClick.
                clickedPosition = -1;
            }
        }
        // A Draft always leads to a rebuild, since only SalesOrder and SalesQuotation are excluded
        // here.
        if(!(newValue instanceof SalesOrder || newValue instanceof SalesQuotation)
                || sender.equals(billToEditDialog) || sender.equals(shipToEditDialog)) {
            buildDataSource();
            listAdapter.notifyDataSetChanged();
        }
        setSaveButton();

    }

    /**
     * Starts a fresh partner holding only the chosen card code, writes the code and the new
     * object's name into the document, and fetches the full partner; onDataAccessSuccess applies
     * the result.
     */
    private void selectNewBP(final BusinessPartner bp) {
        businessPartner = new BusinessPartner();
        businessPartner.cardCode = bp.cardCode;
        salesDocument.setCardCode(businessPartner.cardCode);
        salesDocument.setCardName(businessPartner.cardName);
        businessPartner.get(getDataAccessListener());
    }

    /**
     * Sets the code that getData loads; nothing is fetched until getData runs.
     */
    public void setBpCardCode(String cardCode) {
        businessPartner.cardCode = cardCode;
    }

    @Override
    protected void getData() {
        if (businessPartner.cardCode != null)
            businessPartner.get(getDataAccessListener());
    }

    /**
     * Every request from this fragment ends here, and the branch depends on the type returned: a
     * write result, a partner, a preview or an approver answer. Whatever the branch, the list is
     * rebuilt and redrawn at the end.
     */
    @Override
    public void onDataAccessSuccess(BusinessObject data) {
        super.onDataAccessSuccess(data);
        if (data instanceof DataWriteResult) {
            // Non-draft writes send a local broadcast, and the toast reports a created draft when
            // approval was needed; drafts get only the success toast.
            if (!(salesDocument instanceof Draft)) {
                Intent broadcastIntent = new Intent("docuemnt-changes");
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(broadcastIntent);
                if (documentNeedApproval) {
                    Toast.makeText(getActivity(), ResourceUtils.getString(R.string.DRAFT_DOCUMENT_CREATED), Toast.LENGTH_LONG).show();
                    documentNeedApproval = false;
                } else
                    Toast.makeText(getActivity(), ResourceUtils.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(getActivity(), ResourceUtils.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            // The caller is told about the saved document before this fragment is popped from the
            // back stack.
            if (callBack != null) {
                callBack.onDataChanged(salesDocument, this);
            }
            getActivity().getSupportFragmentManager().popBackStack();

        } else if (data instanceof BusinessPartner) {
            setDocumentWithBP((BusinessPartner) data);
            // For a SalesOrder the currency picker is allowed only when the partner accepts all
            // currencies; other documents always allow it.
            if(salesDocument instanceof SalesOrder)
            {
                BusinessPartner bp = salesDocument.getBusinessPartner();
                if(bp!=null && bp.isAllCurrency())
                    bAllCurrenciesEnabled = true;
                else
                    bAllCurrenciesEnabled = false;
            }
            else
                bAllCurrenciesEnabled = true;
            setCurrencyListItemFragment();
        } else if (data instanceof DocumentPreviewer) {
            // The returned previewer is passed on as a document and merged by setPreviewDocument.
            salesDocument.setPreviewDocument((BaseSalesDocument) data);
        } else if (data instanceof DocumentApprover) {
            ArrayList<ApprovalRequest> approvalRequestList = ((DocumentApprover) data).getApprovalRequests();
            // A non-empty request list means approval is needed. The requests are cloned into the
            // document, replacing any earlier ones, and a dialog on the approvalRequests field is
            // opened; confirming it calls saveDocument. With no requests the document is saved at
            // once.
            if(approvalRequestList!=null && approvalRequestList.size()>0)
            {
                documentNeedApproval = true;

                if (salesDocument.getApprovalRequests() == null)
                    salesDocument.setApprovalRequests(new ArrayList<ApprovalRequest>());
                salesDocument.getApprovalRequests().clear();
                for (ApprovalRequest approvalRequest : approvalRequestList) {
                    salesDocument.getApprovalRequests().add(approvalRequest.clone());
                }
                // If the document class has no approvalRequests field, no dialog opens and nothing
                // is saved.
                Field fd = ReflectionUtil.getField(salesDocument.getClass(),
                        "approvalRequests");
                if (fd != null) {
                    EditDialogOptions options = new EditDialogOptions();
                    options.allowEmpty = true;
                    options.required = false;
                    TextEditDialog dialog = EditDialogFactory.createTextDialog(
                            ResourceUtils.getString(R.string.DOCUMENT_APPROVAL_REQUIRED),
                            salesDocument, fd, new IDataChangeListener() {
                                @Override
                                public void onDataChanged(Object newValue, Object sender) {
                                    saveDocument();
                                }
                            }, options);

                    ApprovalEditDialog approvalEditDialog = new ApprovalEditDialog(
                            ResourceUtils.getString(R.string.DOCUMENT_APPROVAL_REQUIRED),
                            salesDocument, fd, new IDataChangeListener() {
                        @Override
                        public void onDataChanged(Object newValue, Object sender) {
                            saveDocument();
                        }
                    });
                    // Both dialogs are built but only one opens: the approval dialog in the
                    // enhanced edition, the text dialog otherwise.
                    if (VersionController.isApprovalEnhancedEdition()) {
                        openFragment(approvalEditDialog);
                    } else {
                        openFragment(dialog);
                    }
                }
            } else {
                documentNeedApproval = false;
                saveDocument();
            }

        }

        buildDataSource();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches a fresh currency picker to the row when all currencies are allowed, or removes the
     * target so the row cannot be opened.
     */
    private void setCurrencyListItemFragment(){
        if(currencyListItem == null)
            return;
        if(bAllCurrenciesEnabled){
            BaseBOSelectionListFragment currencyList = BaseBOSelectionListFragment
                    .newInstance(ResourceUtils.getString(R.string.CURRENCY),
                            salesDocument.getDocCurrency(),
                            CurrencyList.getInstance(), this);

            currencyListItem.setFragmentCreator(new FragmentTarget(currencyList));
        }
        else
            currencyListItem.setFragmentCreator(null);
    }
    /**
     * Rows are always rebuilt from scratch: cleared, then filled from the cell configuration at
     * index 0 by the base class's createDetail. Every picker fragment and address dialog is
     * recreated with them.
     */
    private void buildDataSource() {
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.setNeedLastDivider(true);

        createDetail(listItemCollection, 0, salesDocument);
    }

    /**
     * Always the update-failed message, for adds as well as updates.
     */
    private int getFailAccessStringRes() {
        return R.string.ALERT_UPDATE_FAILED;
    }

    @Override
    public void onDataAccessFailed(BusinessObject sender, Throwable error) {
        // A failed write gets the update-failed title and clears the approval flag; other failures
        // go straight to the base class.
        if (sender instanceof DataWriteResult) {
            DataWriteResult result = (DataWriteResult) sender;
            result.ErrorTitle = ResourceUtils.getString(getFailAccessStringRes());
            documentNeedApproval = false;
        }
        super.onDataAccessFailed(sender, error);
    }
    /**
     * Maps the partner's price mode to a document mode: "pmNet" gives "pmdNet", any other
     * non-empty value gives "pmdGross", and a missing partner or mode gives an empty string.
     */
    private String convertPriceModeFromBpToDocument(){
        if(salesDocument.getBusinessPartner()!=null
                && salesDocument.getBusinessPartner().priceMode!=null
                && !TextUtils.isEmpty(salesDocument.getBusinessPartner().priceMode))
        {
            String priceModel = salesDocument.getBusinessPartner().priceMode;
            if(priceModel.equals("pmNet"))
                return "pmdNet";
            else
                return "pmdGross";
        }
        return "";
    }
    /**
     * Copies partner data into the document through SalesDocumentHelper; only for a new document
     * with separate price mode on is the partner's price mode applied and its display text
     * updated.
     */
    public void setDocumentWithBP(BusinessPartner data) {
        SalesDocumentHelper.applyBusinessPartner(data, salesDocument);
        if (CompanyService.getInstance().isEnableSeparatePriceMode() && !isEdit) {
            salesDocument.setPriceMode(convertPriceModeFromBpToDocument());
            salesDocument.updatePriceModeDiplay();
        }
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * Builds the row for one configured cell. For picker cells the usual rule is a picker row when
     * creating, or when SalesDocumentHelper.isFieldEditable returns false, and a plain title/value
     * row otherwise. Branches that return early either add nothing or leave the adding to addItem
     * or the base class; all others add item at the end.
     */
    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject bObject, GroupListItemCollection.GroupItemList itemList) {
        String title = ResourceUtils.getStringByName(cell.getTitle());

        GroupListItem item;

        // May be null before the partner is loaded; the contact, address and payment method lists
        // built from it then start empty.
        BusinessPartner bp = salesDocument.getBusinessPartner();

        if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_CFL)) {

            // The partner can be chosen only when creating; an edited document shows it read-only.
            if (cell.getTitle().equals("BUSINESS_PARTNER")) {
                if (!isEdit) {
                    BPListViewPagerFragmentChoiceMode fragment = new BPListViewPagerFragmentChoiceMode(this, salesDocument.getCardCode());
                    item = FieldListItemFactory.createMboFieldListItemWithFragment(title, salesDocument, "bpNameDisplay",
                            fragment).setRequired(true);
                } else {
                    item = ListItemFactory.createTitleValueListItemWithColors(title, salesDocument.bpNameDisplay,
                            AppContext.getInstance().getColorConfig().getTitleColor(),
                            AppContext.getInstance().getColorConfig().getValueColor());
                }
            } else if (cell.getTitle().equals("PRICE_MODE")) {

                // No row at all when separate price mode is off.
                if(!CompanyService.getInstance().isEnableSeparatePriceMode()){
                    return;
                }
                if (!isEdit) {
                    KeyDescriptorWrapList keyDescriptionWrapList = new KeyDescriptorWrapList();
                    keyDescriptionWrapList.setData(documentPriceModes);

                    BaseBOSelectionListFragment priceModeList = BaseBOSelectionListFragment
                            .newInstance(ResourceUtils.getString(R.string.PRICE_MODE),
                                    salesDocument.getPriceMode(), keyDescriptionWrapList, this);

                    item = FieldListItemFactory.createMboFieldListItemWithFragment(ResourceUtils.getString(R.string.PRICE_MODE),
                            salesDocument, "priceModeDisplay", priceModeList).setRequired(true);
                } else {
                    item = ListItemFactory.createTitleValueListItemWithColors(title, salesDocument.priceModeDisplay,
                            AppContext.getInstance().getColorConfig().getTitleColor(),
                            AppContext.getInstance().getColorConfig().getValueColor());
                }

            }
            else if(cell.getTitle().equals("SERIES")){
                // A document without a series name gets the default series before the row reads
                // it.
                if(TextUtils.isEmpty(salesDocument.getSeriesName()))
                    SeriesListCache.getInstance().intiDefaultSeries(salesDocument);
                if (!isEdit) {
                    boolean isOrder = salesDocument instanceof SalesOrder;
                    // initialises the series cache before its lists are read
                    SeriesListCache.getInstance();
                    // Orders use the order series list and every other document the quotation
                    // list; the subtype filter is cleared each time the row is built.
                    DocumentSeriesList seriesList = isOrder ? SeriesListCache.orderSeriesList
                            : SeriesListCache.quotationSeriesList;
                    seriesList.Params.DocumentSubType = null;
                    BaseBOSelectionListFragment seriesFragment = BaseBOSelectionListFragment
                            .newInstance(title, salesDocument.getSeriesName(), seriesList, this);

                    item = FieldListItemFactory.createMboFieldListItemWithFragment(title,
                            salesDocument, "seriesName", seriesFragment).setRequired(true);
                } else {
                    item = ListItemFactory.createTitleValueListItemWithColors(title, salesDocument.getSeriesName(),
                            AppContext.getInstance().getColorConfig().getTitleColor(),
                            AppContext.getInstance().getColorConfig().getValueColor());
                }
            }

            else if (cell.getTitle().equals("CONTACT_PERSON")) {
                ContactList contactList = new ContactList();
                if(bp != null && bp.contacts != null)
                    contactList.setData(bp.contacts);
                BaseBOSelectionListFragment contactFragment = BaseBOSelectionListFragment
                        .newInstance(title, salesDocument.getContactPersonCode(),
                                contactList, this);
                if(!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    item = FieldListItemFactory.createMboFieldListItemWithFragment(title,
                            salesDocument, "contactPersonName", contactFragment);
                }
                else{
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getContactPersonName());
                }
            }
            else if(cell.getTitle().equals("CURRENCY")){
                final BaseBOSelectionListFragment currencyList = BaseBOSelectionListFragment
                        .newInstance(ResourceUtils.getString(R.string.CURRENCY),
                                salesDocument.getDocCurrency(),
                                CurrencyList.getInstance(), this);

                if(!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())){
                    // Kept in a field so that a later partner load can switch its picker on or
                    // off.
                    currencyListItem = FieldListItemFactory.createMboFieldListItemWithFragment(title, salesDocument,
                            "docCurrency", currencyList);
                    setCurrencyListItemFragment();
                    item = currencyListItem.setRequired(true);
                }
                else{
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getDocCurrency());
                }
            }
            else if(cell.getTitle().equals("SALES_EMPLOYEE")){
                BaseBOSelectionListFragment salesEmployeeList = BaseBOSelectionListFragment
                        .newInstance(ResourceUtils.getString(R.string.SALES_EMPLOYEE),
                                salesDocument.getSalesPersonCode(),
                                SalesEmployeeList.getInstance(), this);

                if(!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())){
                    item = FieldListItemFactory.createMboFieldListItemWithFragment(ResourceUtils.getString(R.string.SALES_EMPLOYEE), salesDocument,
                            "salesPersonName", salesEmployeeList);
                }
                else{
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getSalesPersonName());
                }

            }
            else if(cell.getTitle().equals("ITEMS")){
                if(!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())){
                    // addItem adds the lines row itself, so this branch returns.
                    addItem(title, itemList);
                    return;
                }
                else{
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.documentLinesDisplay);
                }
            }
            else if(cell.getTitle().equals("DISCOUNT_PERCENT")){
                if (!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    item = FieldListItemFactory.createTwoFieldNumberListItem(title, salesDocument, "discountPercent",
                            "discountPercent", this);
                } else {
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getDiscountPercentDisPlay());
                }
            }
            else if(cell.getTitle().equals("DOCUMENT_TOTAL")){
                if (!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    item = FieldListItemFactory.createTwoFieldMboFieldListItem(title, salesDocument, "docTotalDisplay",
                            "docTotal", this);
                } else {
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.docTotalDisplay);
                }
            }
            else if(cell.getTitle().equals("SHIP_TO")){
                if (!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    // The row has two targets: tapping it opens the partner's address list, and
                    // tapping its text opens a free-text dialog on the shipTo field that may be
                    // left empty.
                    final DocumentEditAddressDecorator decorator = ThemeWidgets.createEditAddressDecorator(
                            ResourceUtils.getString(R.string.SHIP_TO), salesDocument.getShipTo());
                    item = decorator;

                    AddressList addressList = new AddressList();
                    if(bp!= null && bp.shipTo!=null)
                        addressList.setData(bp.shipTo);

                    // Stored so that onDataChanged can recognise this list as the sender; the
                    // choice helper marks the address whose name matches the current ship-to code.
                    shipToList = BaseBOSelectionListFragment.newInstance(title,
                            salesDocument.getShipToCode(),
                            addressList, this,
                            getAddressChiceHelper(salesDocument.getShipToCode()));
                    item.setFragmentCreator(new FragmentTarget(shipToList));

                    EditDialogOptions options = new EditDialogOptions();
                    options.allowEmpty = true;

                    shipToEditDialog = EditDialogFactory.createTextDialog(title, salesDocument,
                            getAccessibleField(salesDocument, "shipTo"), this, options);

                    decorator.setTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFragment(shipToEditDialog);
                        }
                    });
                } else {
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getShipTo());
                }
            }
            else if(cell.getTitle().equals("BILL_TO")){
                if (!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    // Same two-target setup as the ship-to row, working on the pay-to code and the
                    // billTo field.
                    final DocumentEditAddressDecorator decorator = ThemeWidgets.createEditAddressDecorator(
                            ResourceUtils.getString(R.string.BILL_TO), salesDocument.getBillTo());
                    item = decorator;

                    AddressList addressList = new AddressList();
                    if(bp!= null && bp.billTo!=null)
                        addressList.setData(bp.billTo);

                    billToList = BaseBOSelectionListFragment.newInstance(title,
                            salesDocument.getPayToCode(),
                            addressList, this,
                            getAddressChiceHelper(salesDocument.getPayToCode()));
                    item.setFragmentCreator(new FragmentTarget(billToList));

                    EditDialogOptions options = new EditDialogOptions();
                    options.allowEmpty = true;

                    billToEditDialog = EditDialogFactory.createTextDialog(title, salesDocument,
                            getAccessibleField(salesDocument, "billTo"), this, options);

                    decorator.setTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFragment(billToEditDialog);
                        }
                    });

                } else {
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getBillTo());
                }
            }
            else if(cell.getTitle().equals("SHIPPINGTYPE")){
                BaseBOSelectionListFragment fragment = BaseBOSelectionListFragment
                        .newInstance(title, salesDocument.getTransportationCode(),
                                ShippingTypeList.getInstance(), this);
                if(!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())){
                    item = FieldListItemFactory.createMboFieldListItemWithFragment(title, salesDocument,
                            "shippingTypeDisplay", fragment);
                }
                else
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.shippingTypeDisplay);
            }
            else if(cell.getTitle().equals("PAYMENT_TERMS")){
                if(!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())){
                    BaseBOSelectionListFragment fragment = BaseBOSelectionListFragment
                            .newInstance(title, salesDocument.getPaymentGroupCode(),
                                    PaymentTermsTypes.getInstance(), this);
                    item = FieldListItemFactory.createMboFieldListItemWithFragment(title, salesDocument,
                            "paymentGroupName", fragment);
                }
                else
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getPaymentGroupName());
            }
            else if(cell.getTitle().equals("PAYMENT_METHODS")){
                if (!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    PaymentMethodList paymentMethodList = new PaymentMethodList();
                    if(bp!= null && bp.paymentMethods!=null)
                        paymentMethodList.setData(bp.paymentMethods);
                    BaseBOSelectionListFragment fragment = BaseBOSelectionListFragment
                            .newInstance(title, salesDocument.getPaymentMethod(), paymentMethodList, this);
                    item = FieldListItemFactory.createMboFieldListItemWithFragment(title, salesDocument,
                            "paymentMethod", fragment);
                } else
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getPaymentMethod());
            }
            else if(cell.getTitle().equals("BP_PROJECT")){
                BaseBOSelectionListFragment fragment = BaseBOSelectionListFragment
                        .newInstance(title, salesDocument.getProject(),
                                ProjectList.getInstance(), this);
                if (!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    item = FieldListItemFactory.createMboFieldListItemWithFragment(title, salesDocument,
                            "project", fragment);
                } else
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getProject());
            }
            else if(cell.getTitle().equals("BUSINESS_PLACE")){
                // With branches enabled, India shows nothing; Korea adds a business-place row for
                // a SalesOrder directly and then returns; other countries get a branch row only
                // when EnableBranches is "tYES". Without branches, the row appears only when
                // businessPlaceDisplayed() is true, titled Branch in Brazil.
                if (VersionController.isBranchEnabled()) {

                    if (CountryCodes.isIndia()) {
                        return;
                    } else if (CountryCodes.isKorea()) {
                        if (bObject instanceof SalesOrder) {
                            String placeTitle = ResourceUtils.getString(R.string.BUSINESS_PLACE);
                            BaseBOSelectionListFragment fragment = BaseBOSelectionListFragment
                                    .newInstance(title, salesDocument.getBranchId(),
                                            BusinessPlaceList.getInstance(), this);
                            item = (!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle()))
                                    ? FieldListItemFactory.createMboFieldListItemWithFragment(placeTitle, salesDocument,
                                    "bplNameDisplay", fragment).setRequired(true)
                                    : ListItemFactory.createTitleValueListItem(placeTitle, salesDocument.bplNameDisplay);
                            // Added here because the checks below return for Korea before reaching
                            // the shared add at the end.
                            itemList.add(item);
                        }
                    }
                    if (CompanyService.getInstance().EnableBranches != null && CompanyService.getInstance().EnableBranches.equals("tYES")) {
                        if (!CountryCodes.isKorea()) {
                            String branchTitle = ResourceUtils.getString(R.string.BRANCH);
                            BaseBOSelectionListFragment fragment = BaseBOSelectionListFragment
                                    .newInstance(title, salesDocument.getBranchId(),
                                            BusinessPlaceList.getInstance(), this);
                            item = (!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle()))
                                    ? FieldListItemFactory.createMboFieldListItemWithFragment(branchTitle, salesDocument,
                                    "bplNameDisplay", fragment).setRequired(true)
                                    : ListItemFactory.createTitleValueListItem(branchTitle, salesDocument.bplNameDisplay);

                        } else
                            return;
                    } else
                        return;
                } else {
                    if (businessPlaceDisplayed()) {
                        String placeTitle = ResourceUtils.getString(CountryCodes.isBrazil() ? R.string.BRANCH : R.string.BUSINESS_PLACE);
                        BaseBOSelectionListFragment fragment = BaseBOSelectionListFragment
                                .newInstance(title, salesDocument.getBranchId(),
                                        BusinessPlaceList.getInstance(), this);
                        item = (!isEdit || !SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle()))
                                ? FieldListItemFactory.createMboFieldListItemWithFragment(placeTitle, salesDocument,
                                "bplNameDisplay", fragment).setRequired(true)
                                : ListItemFactory.createTitleValueListItem(placeTitle, salesDocument.bplNameDisplay);
                    } else
                        return;
                }
            }
            else {
                // Picker cells with any other title add no row.
                return;
            }
        } else if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_Date)) {
            // Each date cell uses the base class's date editor when isFieldEditable returns false
            // and a read-only row otherwise; VALID_UNTIL shows the due date, just as DELIVERY_DATE
            // does.
            if (cell.getTitle().equals("POSTING_DATE")) {
                if (!SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    super.createDetailCell(cell, bObject, itemList);
                    return;
                } else {
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getDocDate());
                }
            } else if (cell.getTitle().equals("DELIVERY_DATE")) {
                if (!SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    super.createDetailCell(cell, bObject, itemList);
                    return;
                } else {
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getDocDueDate());
                }
            } else if (cell.getTitle().equals("VALID_UNTIL")) {
                if (!SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    super.createDetailCell(cell, bObject, itemList);
                    return;
                } else {
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getDocDueDate());
                }
            } else if (cell.getTitle().equals("DOCUMENT_DATE")) {
                if (!SalesDocumentHelper.isFieldEditable(salesDocument, cell.getTitle())) {
                    super.createDetailCell(cell, bObject, itemList);
                    return;
                } else {
                    item = ListItemFactory.createTitleValueListItem(title, salesDocument.getTaxDate());
                }
            } else {
                super.createDetailCell(cell, bObject, itemList);
                return;
            }
        } else if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_UDF)) {
            // UDF rows go to createUDFCell, which adds its own items.
            createUDFCell(bObject, itemList);
            return;
        } else {
            super.createDetailCell(cell, bObject, itemList);
            return;
        }
        itemList.add(item);
    }

    @Override
    protected void createUDFCell(BusinessObject bObject, GroupListItemCollection.GroupItemList itemList){
        if (isEdit && SalesDocumentHelper.isFieldEditable(salesDocument, "UDF_TITLE"))
        {
            GroupListItem item = ListItemFactory.createTextButtonListItem("More");
            itemList.add(item);
        }
        else
            super.createUDFCell(bObject, itemList);
    }
    /**
     * Creates the lines row with an item list fragment as its first target;
     * setDocumentLineItemFragment then replaces that with the cart fragment, or with nothing when
     * no partner is set.
     */
    public void addItem(String title, GroupListItemCollection.GroupItemList itemList) {
        GroupListItem item;
        documentLineListItem = FieldListItemFactory.createMboFieldListItemWithFragment(title,
                salesDocument, "documentLinesDisplay", AppContext.getDocumentFragment().createItemListFragment(this, null));
        setDocumentLineItemFragment();
        item = documentLineListItem.setRequired(true);
        itemList.add(item);
    }

    /**
     * Single-choice helper for an address list: addresses are matched by address name against the
     * given current code, and each is shown as its name over its full text.
     */
    private SingleChoiceHelper getAddressChiceHelper(final String cardCode) {
        SingleChoiceHelper choiceHelper = new SingleChoiceHelper(this, cardCode) {
            @Override
            protected String getComparedKey(BaseBusinessObject object) {
                return ((Address) object).getAddressName();
            }

            @Override
            protected MBOTitileValueItem createDecorator(BaseBusinessObject object) {
                Address address = (Address) object;
                return new MBOTitileValueItem<BaseBusinessObject>(
                        object, address.getAddressName(), address.toString());
            }
        };

        return choiceHelper;
    }

    /**
     * 25, or 27 when businessPlaceDisplayed() is true.
     */
    private int getDiscountPosition() {
        return businessPlaceDisplayed() ? DISCOUNT_POSITION + 2
                : DISCOUNT_POSITION;
    }

    /**
     * 31, or 33 under the same condition.
     */
    private int getTotalPosition() {
        return businessPlaceDisplayed() ? TOTAL_POSITION + 2 : TOTAL_POSITION;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        clickedPosition = position;

        if (clickedPosition == getDiscountPosition() || clickedPosition == getTotalPosition()) {
            if (!checkDocumentPreviewable()) {
                return;
            }
        }

        navigateTo(listItemCollection.getItem(position));
    }

    /**
     * Same test as setSaveButton: a non-empty card code and at least one line.
     */
    private boolean checkDocumentPreviewable() {
        if (StringUtils.isNullOrEmpty(salesDocument.getCardCode()) ||
                salesDocument.getDocumentLineList() == null || salesDocument.getDocumentLineList().size() <= 0) {
            return false;
        } else
            return true;
    }

    /**
     * Class.getField finds only public fields, inherited ones included; on any failure the message
     * is logged and null is returned, and that null is handed to the edit dialog.
     */
    private Field getAccessibleField(BusinessObject parentBO, String name) {
        Field field = null;
        try {
            field = parentBO.getClass().getField(name);
            ReflectionUtil.setAccessible(field, true);
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }

        return field;
    }
}
