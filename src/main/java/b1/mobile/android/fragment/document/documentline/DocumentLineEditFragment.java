/*
 * Shows one sales document line as an editable grouped list, built from the documentlineedit
 * layout resource, and edits that line in place. The constructor keeps a clone so that a back
 * press can restore the line. Picker fragments and field editors report back through
 * onDataChanged, which sets the matching update flag and checks the quantity. It then sends a
 * trimmed copy of the line through the parent document's previewer, and onDataAccessSuccess merges
 * the first preview line and rebuilds the list. The Done menu item hands the edited line to the
 * caller's listener and pops the back stack.
 */
package b1.mobile.android.fragment.document.documentline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.BaseEditFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.mobile.android.fragment.miscellaneous.UDFEditBaseFragment;
import b1.mobile.android.fragment.miscellaneous.UDFUpdateFragment;
import b1.mobile.android.widget.CollectionListAdapter;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Warehouse;
import b1.mobile.mbo.inventory.WarehouseList;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentPreviewer;
import b1.mobile.mbo.salesdocument.SalesTaxCode;
import b1.mobile.mbo.salesdocument.SalesTaxCodeList;
import b1.mobile.mbo.salesdocument.VatGroup;
import b1.mobile.mbo.salesdocument.VatGroupList;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.CountryCodes;
import app.mobile.util.AlertDialogs;
import b1.mobile.android.activity.BaseActivity;
import app.mobile.util.ResourceUtils;
import app.mobile.util.ThemeWidgets;
import model.BusinessObject;

import java.util.List;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class DocumentLineEditFragment extends BaseEditFragment {
	/**
	 * Holds every row group; the adapter and getListItemCollection both use this one instance, so
	 * the click positions in onListItemClick index the rows that are on screen.
	 */
	GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();

	CollectionListAdapter listAdapter = new CollectionListAdapter(listItemCollection);

	/**
	 * The caller's own line object: every edit is written straight into it, and
	 * originalDocumentLine is the clone taken at construction that onBackPressed copies back.
	 */
	private DocumentLine documentLine = null;

	private DocumentLine originalDocumentLine = null;

	private BaseBOSelectionListFragment<Warehouse> warehouseList;

	private BaseSalesDocument parentDocument = null;

	/**
	 * Title of the last clicked MBOFieldListItem; onDataChanged compares it with localized strings
	 * to decide which update flag to set, and it stays null until such an item is clicked.
	 */
	private String cellTitle;

	private IDataChangeListener listener;

	{
		// The instance initializer runs before the constructor body, so the collection is
		// configured before any rows exist.
		listItemCollection.setNeedLastDivider(true);
	}

	/**
	 * selectRef must not be null, because clone is called on it at once.
	 */
	public DocumentLineEditFragment(IDataChangeListener listener, DocumentLine selectRef, BaseSalesDocument parentDocument) {
		this.listener = listener;
		documentLine = selectRef;
		originalDocumentLine = selectRef.clone();
		this.parentDocument = parentDocument;
	}

	/**
	 * Rebuilds every row from the current line and sets the adapter again, so it needs the list
	 * view to exist; onDataAccessSuccess calls it after each preview.
	 */
	private void buildData() {
		listItemCollection.clear();
		listItemCollection.setNeedFirstDivider(false);
		createDetail(listItemCollection, 0, documentLine);
		this.getListView().setAdapter(listAdapter);
	}

	@Override
	protected void createDetailCell(FragmentCell cell, BusinessObject bo, GroupListItemCollection.GroupItemList itemAdder) {
		super.createDetailCell(cell, bo, itemAdder);

		// The local variable shadows the cellTitle field; it is the resource string looked up by
		// the cell's title key and is used only for labels and picker titles.
		String cellTitle = ResourceUtils.getStringByName(cell.getTitle());

		if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_CFL)) {
			if (cell.getTitle().equals("WAREHOUSE")) {
				// The picker gets this fragment as its listener, so the chosen Warehouse comes
				// back through onDataChanged.
				this.warehouseList = BaseBOSelectionListFragment.newInstance(cellTitle, documentLine.getWarehouseCode(),
						WarehouseList.getInstance(), this);
				TitleValueListItem warehouseItem = FieldListItemFactory.createMboFieldListItemWithFragment(cellTitle, documentLine, "warehouseDisplay", warehouseList);
				itemAdder.add(warehouseItem);
			} else if (cell.getTitle().equals("QUANTITY")) {
				TitleValueListItem actTxt = FieldListItemFactory.createTwoFieldListItem(ResourceUtils.getString(R.string.QUANTITY), documentLine, "quantity", "quantity", this);
				itemAdder.add(actTxt);
			} else if (cell.getTitle().equals("UNIT_PRICE")) {
				// Unit price is editable unless separate price mode is on and the line is in gross
				// mode; in that case it is shown as a grey read-only value.
				if (!CompanyService.getInstance().isEnableSeparatePriceMode() || !this.documentLine.priceMode.equals("pmdGross")) {
					TitleValueListItem actTxt = FieldListItemFactory.createTwoFieldListItem(cellTitle, documentLine, "unitPriceDisplay", "unitPrice", this);
					itemAdder.add(actTxt);
				} else {
					TitleValueListItem tvItem = ThemeWidgets.createGreyTitleValueItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.unitPriceDisplay);
					itemAdder.add(tvItem);
				}
			} else if (cell.getTitle().equals("PRICE_AFTER_DISC")) {
				if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
					// With separate price mode on, the price after discount is read-only for gross
					// lines, and also for net or net-and-gross lines when row discount is
					// calculated; for example, a net-and-gross line with row discount off is
					// editable. With separate price mode off, no row is added.
					Boolean rowNetPriceMode = documentLine.priceMode.equals("pmdNet") && CompanyService.getInstance().isCalculateRowDiscount();
					Boolean rowGrossPriceMode = documentLine.priceMode.equals("pmdGross");
					Boolean rowNetGrossPriceMode = documentLine.priceMode.equals("pmdNetAndGross") && CompanyService.getInstance().isCalculateRowDiscount();

					if (rowNetPriceMode || rowGrossPriceMode || rowNetGrossPriceMode) {
						TitleValueListItem tvItem = ThemeWidgets.createGreyTitleValueItem(ResourceUtils.getStringByName(cell.getTitle()), this.documentLine.priceDisplay);
						itemAdder.add(tvItem);
					} else {
						TitleValueListItem actTxt = FieldListItemFactory.createTwoFieldListItem(cellTitle, this.documentLine, "priceDisplay", "price", this);
						itemAdder.add(actTxt);
					}
				}
			} else if (cell.getTitle().equals("GROSS_PRICE")) {
				if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
					Boolean rowNetPriceMode = documentLine.priceMode.equals("pmdNet");
					Boolean rowNetGrossPriceMode = documentLine.priceMode.equals("pmdNetAndGross");

					// Gross price is editable only when the line is neither net nor net-and-gross;
					// without separate price mode the row shows priceAfterVATDisplay read-only.
					if (!rowNetPriceMode && !rowNetGrossPriceMode) {
						TitleValueListItem actTxt = FieldListItemFactory.createTwoFieldListItem(cellTitle, documentLine, "grossPriceDisplay", "grossPrice", this);
						itemAdder.add(actTxt);
					} else {
						TitleValueListItem tvItem = ThemeWidgets.createGreyTitleValueItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.grossPriceDisplay);
						itemAdder.add(tvItem);
					}
				} else {
					TitleValueListItem tvItem = ThemeWidgets.createGreyTitleValueItem(ResourceUtils.getStringByName(cell.getTitle()), this.documentLine.priceAfterVATDisplay);
					itemAdder.add(tvItem);
				}
			} else if (cell.getTitle().equals("GROSS_PRICE_AFTER_DISC")) {
				if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
					Boolean rowNetPriceMode = documentLine.priceMode.equals("pmdNet");
					Boolean rowGrossPriceMode = documentLine.priceMode.equals("pmdGross") && CompanyService.getInstance().isCalculateRowDiscount();
					// Gross price after discount is read-only for net lines and for gross lines
					// when row discount is calculated; without separate price mode no row is
					// added.
					if (!rowNetPriceMode && !rowGrossPriceMode) {
						TitleValueListItem actTxt = FieldListItemFactory.createTwoFieldListItem(cellTitle, this.documentLine, "priceAfterVATDisplay", "priceAfterVAT", this);
						itemAdder.add(actTxt);
					} else {
						TitleValueListItem tvItem = ThemeWidgets.createGreyTitleValueItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.priceAfterVATDisplay);
						itemAdder.add(tvItem);
					}
				}
			} else if (cell.getTitle().equals("DISCOUNT_PERCENT")) {
				TitleValueListItem actTxt = FieldListItemFactory.createTwoFieldListItem(cellTitle, this.documentLine, "discountPercent", "discountPercent", this);
				itemAdder.add(actTxt);
			} else if (cell.getTitle().equals("TAX_CODE")) {
				// The region decides the picker: VAT groups for a local region, sales tax codes
				// for a custom region, and no tax row for any other region.
				if (CountryCodes.isLocalRegion()) {
					BaseBOSelectionListFragment<VatGroup> vatGroupPickerList = BaseBOSelectionListFragment
							.newInstance(cellTitle, documentLine.getVatGroup(), VatGroupList.getInstance(), this);
					TitleValueListItem vatGroupItem = FieldListItemFactory.createMboFieldListItemWithFragment(cellTitle, documentLine, "vatGroup", vatGroupPickerList);
					itemAdder.add(vatGroupItem);
				} else if (CountryCodes.isCustomRegion()) {
					BaseBOSelectionListFragment<SalesTaxCode> salesTaxCodePickerList = BaseBOSelectionListFragment.newInstance(cellTitle, documentLine.getTaxCode(),
							SalesTaxCodeList.getInstance(), this);
					TitleValueListItem taxCodeItem = FieldListItemFactory.createMboFieldListItemWithFragment(cellTitle, documentLine, "taxCode", salesTaxCodePickerList);
					itemAdder.add(taxCodeItem);
				}
			}
		}
		// The alternative switch appears only when the parent document is a sales quotation.
		if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_Spec) && parentDocument instanceof SalesQuotation) {
			if (cell.getTitle().equals("ALTERNATIVE")) {
				GroupListItem spinnerItem = ListItemFactory.createSwitchListItem(cellTitle, documentLine, "Alternative");
				itemAdder.add(spinnerItem);
			}
		}
	}

	@Override
	protected void createUDFCell(BusinessObject bo, GroupListItemCollection.GroupItemList itemAdder) {
		// User-defined field rows are added only when the application has them enabled.
		if (AppContext.getApplication().isUdfEnabled())
			super.createUDFCell(bo, itemAdder);
	}

	@Override
	protected BusinessObject getBusinessObject() {
		return documentLine;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	/**
	 * Nothing is fetched here: the line arrives through the constructor, and preview requests
	 * start from onDataChanged.
	 */
	@Override
	protected void getData() {

	}

	@Override
	protected int getFragmentResId() {
		return R.raw.documentlineedit;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	public String getTitle() {
		return ResourceUtils.getString(R.string.ITEM);
	}

	/**
	 * Opens an add form when the line has no user-field metadata yet, otherwise an update form.
	 */
	protected UDFEditBaseFragment getUDFFragment() {
		if (documentLine.getUserFieldsMD() == null)
			return new UDFAddFragment(documentLine);
		else
			return new UDFUpdateFragment(documentLine);
	}

	@Override
	public boolean onBackPressed() {
		// After the base handling, every edit is discarded by copying the snapshot back into the
		// shared line, and this includes values merged from a preview.
		super.onBackPressed();
		documentLine.copyFromLine(originalDocumentLine);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the rows without touching the list view, which may not exist yet; the adapter is
		// supplied through getCustomizedListAdapter.
		listItemCollection.clear();
		listItemCollection.setNeedFirstDivider(false);
		createDetail(listItemCollection, 0, documentLine);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem item = menu.add(0, 0, 0, R.string.COMMON_DONE);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (listener != null) {
					// The caller receives the same line object that was edited in place; the
					// snapshot is not restored on this path.
					listener.onDataChanged(documentLine, DocumentLineEditFragment.this);
				}
				DocumentLineEditFragment.this.getActivity().getSupportFragmentManager().popBackStack();
				return false;
			}
		});
	}

	@Override
	public void onDataAccessSuccess(BusinessObject bo) {
		super.onDataAccessSuccess(bo);
		if (bo instanceof DocumentPreviewer) {
			List<DocumentLine> lines = ((DocumentPreviewer) bo).getDocumentLineList();

			if ((lines != null) && (lines.size() > 0)) {
				DocumentLine previewLine = lines.get(0);

				documentLine.setPreviewLine(previewLine);
			}
		}
		buildData();
	}

	@Override
	public void onDataChanged(Object selectedObject, Object target) {
		// Picker results are told apart by type; a Warehouse with code "01" and name "Main" gives
		// the display text "01 - Main".
		if (selectedObject instanceof Warehouse) {
			documentLine.setWarehouseCode(((Warehouse) selectedObject).code);
			documentLine.setWarehouseName(((Warehouse) selectedObject).name);
			documentLine.warehouseDisplay = documentLine.getWarehouseCode() + " - " + documentLine.getWarehouseName();
		} else if (selectedObject instanceof SalesTaxCode) {
			documentLine.isTaxCodeUpdated = true;
			SalesTaxCode salesTaxCode = (SalesTaxCode) selectedObject;
			documentLine.setTaxCode(salesTaxCode.code);
		} else if (selectedObject instanceof VatGroup) {
			documentLine.isVatGroupUpdated = true;
			VatGroup vatGroup = (VatGroup) selectedObject;
			// A VAT group code is stored as both the tax code and the VAT group.
			documentLine.setTaxCode(vatGroup.code);
			documentLine.setVatGroup(vatGroup.code);
		} else if (selectedObject instanceof DocumentLine) {
			// Field editors return the line itself, so the remembered cellTitle is the only thing
			// that decides which flag to set; GROSS_PRICE sets the gross price flag in separate
			// price mode, otherwise the price-after-VAT flag.
			if (cellTitle != null && cellTitle.equals(ResourceUtils.getString(R.string.DISCOUNT_PERCENT))) {
				documentLine.isDiscountUpdated = true;
			} else if (cellTitle != null && cellTitle.equals(ResourceUtils.getString(R.string.UNIT_PRICE))) {
				documentLine.isUnitPriceUpdated = true;
			} else if (cellTitle != null && cellTitle.equals(ResourceUtils.getString(R.string.PRICE_AFTER_DISC))) {
				documentLine.isPriceUpdated = true;
			} else if (cellTitle != null && cellTitle.equals(ResourceUtils.getString(R.string.GROSS_PRICE))) {
				if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
					documentLine.isGrossPriceUpdated = true;
				} else {
					documentLine.isPriceAfterVATUpdated = true;
				}
			} else if (cellTitle != null && cellTitle.equals(ResourceUtils.getString(R.string.GROSS_PRICE_AFTER_DISC))) {
				documentLine.isPriceAfterVATUpdated = true;
			}
		}

		// The rows are redrawn before validation, so any new values show even when the quantity is
		// rejected next.
		listAdapter.notifyDataSetChanged();
		// If entered quantity is zero or less, clear it and show the not-empty message
		String quantity = documentLine.getQuantity();
		if (quantity == null || quantity.trim().isEmpty() || Double.valueOf(Double.parseDouble(quantity)) <= 0.0) {
			// clear original quantity value
			documentLine.setQuantity("");
			AlertDialogs.showMessage((BaseActivity) this.getActivity(), R.string.QUANTITY_NOT_EMPTY);
		} else {
			// The previewer's line list is emptied so that it holds exactly one entry: a clone of
			// the edited line with every total field nulled, which leaves the live line untouched.
			DocumentPreviewer preview = parentDocument.getPreviewer();
			preview.getDocumentLineList().clear();
			DocumentLine documentLineCopy = documentLine.clone();
			documentLineCopy.resetDocumentByUpdateStatus();
			documentLineCopy.setLineTotalVL(null);
			documentLineCopy.setLineTotal(null);
			documentLineCopy.setRowTotalFC(null);
			documentLineCopy.setRowTotalSC(null);
			documentLineCopy.setGrossTotal(null);
			documentLineCopy.setGrossTotalFC(null);
			documentLineCopy.setGrossTotalSC(null);

			// Price fields are nulled by mode: in separate price mode only priceAfterVAT is
			// cleared, and only when the document mode is set and not net-and-gross; without
			// separate price mode, price, gross price and price after VAT are all cleared.
			if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
				if ((parentDocument.getPriceMode() != null) && !parentDocument.getPriceMode().equals("pmdNetAndGross")) {
					documentLineCopy.setPriceAfterVAT(null);
				}
			} else {
				documentLineCopy.setPrice(null);
				documentLineCopy.setGrossPrice(null);
				documentLineCopy.setPriceAfterVAT(null);
			}

			preview.getDocumentLineList().add(documentLineCopy);

			// Starts the preview request with this fragment's data access listener; the result is
			// handled in onDataAccessSuccess.
			preview.get(getDataAccessListener());
		}
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before the base teardown runs.
		LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast that reaches it resets the loaded state and ignores the intent's
			// contents.
			resetLoaded();
		}
	};

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		IGenericListItem listItem = this.getListItemCollection().getItem(position);
		if (listItem instanceof MBOFieldListItem) {
			this.cellTitle = ((MBOFieldListItem) listItem).getTitle();
		}
		navigateTo(listItemCollection.getItem(position));
	}
}
