/*
 * Shows one sales order or quotation as a four-tab detail screen (header, contents, logistics,
 * accounting) and offers edit, cancel, duplicate, copy-to and PDF actions. onCreate builds the
 * document from the DOCUMENT_KEY argument through the subclass's createSalesDocument. getData
 * loads the shipping-type and business-place lists when not yet loaded, then the document itself,
 * all reporting back to this fragment. onDataAccessSuccess rebuilds the four collections with
 * buildData, refreshes the menu and shows or hides rows of the action dialog made in createView.
 * The cancelRequested flag marks the next success or failure callback as the result of a cancel
 * request.
 */
package b1.mobile.android.fragment.document;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.DataAccessListener;
import core.mobile.android.AppContext;
import core.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentSection;
import b1.mobile.android.fragment.document.documentline.DocumentLineDetailFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.GroupItemList;
import b1.mobile.android.widget.grouplist.GroupListItemWrapper;
import b1.mobile.mbo.analytics.DocumentDefaultLayout;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BusinessPlaceList;
import b1.mobile.mbo.salesdocument.DocumentCanceller;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderCanceller;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationCanceller;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.ActionDialogBuilder;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppPermissions;
import app.mobile.util.CountryCodes;
import app.mobile.util.Logger;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SectionTabController;
import app.mobile.util.StringUtils;
import app.mobile.util.ThemeWidgets;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import model.BusinessObject;
import androidx.core.graphics.drawable.DrawableCompat;
import app.dratano.SalesDocumentHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

/**
 * Base detail screen for sales documents; subclasses supply the document type and the duplicate
 * and edit actions, and may fill the empty hooks for business partner, contact, activities, header
 * and tabs.
 */
public abstract class BaseDocumentDetailFragment extends BaseDetailFragment {
	/**
	 * Set by cancelDocument and cleared by whichever of onDataAccessSuccess or onDataAccessFailed
	 * runs next, so that callback is treated as the cancel result.
	 */
	protected boolean cancelRequested;
	/**
	 * Stays null until onCreate runs; most methods dereference it without a check, so they must
	 * not be called before onCreate.
	 */
	protected BaseSalesDocument document = null;
	/**
	 * Holds the tabs in the order registered in the constructor, tagged H, C, L and A;
	 * onListItemClick reads the current tag.
	 */
	protected SectionTabController sectionController = new SectionTabController();
	private GroupListItemCollection headerCollection = new GroupListItemCollection<>();
	/**
	 * This single adapter is passed to setListAdapter in buildData and to sectionController in
	 * createView.
	 */
	GenericListAdapter adapter = new GenericListAdapter(headerCollection);

	private GroupListItemCollection contentsCollection = new GroupListItemCollection<>();

	private GroupListItemCollection logisticsCollection = new GroupListItemCollection<>();

	private GroupListItemCollection accountingCollection = new GroupListItemCollection<>();

	private View rootView;
	/**
	 * Registered in onCreate and unregistered in onDestroy; it only calls resetLoaded and does not
	 * reload the document itself.
	 */
	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resetLoaded();
		}
	};

	// actionDialog
	View actionView;
	/**
	 * Created in initActionView from createView; the "more" menu item shows it, so the view must
	 * exist before the menu is used.
	 */
	Dialog actionDialog;
	/**
	 * These rows of the action dialog stay null until initActionView runs; updateButtonVisibility
	 * dereferences them without a check.
	 */
	protected View cancelDocLayout;
	protected View duplicateLayout;
	protected View pdfLayout;
	protected View copyToLayout;

	/**
	 * Registers the four tabs and their dividers; the header collection keeps its default
	 * full-screen setting, while the other three turn it off.
	 */
	public BaseDocumentDetailFragment() {
		sectionController.addSection("H", ResourceUtils.getString(R.string.DOCUMENT_HEADER), headerCollection);
		sectionController.addSection("C", ResourceUtils.getString(R.string.DOCUMENT_CONTENTS), contentsCollection);
		sectionController
				.addSection("L", ResourceUtils.getString(R.string.DOCUMENT_LOGISTICS), logisticsCollection);
		sectionController.addSection("A", ResourceUtils.getString(R.string.DOCUMENT_ACCOUNTING),
				accountingCollection);
		headerCollection.setNeedFirstDivider(false);
		headerCollection.setNeedLastDivider(true);
		contentsCollection.setNeedFirstDivider(false);
		contentsCollection.setNeedLastDivider(true);
		contentsCollection.setFullScreen(false);

		logisticsCollection.setNeedFirstDivider(false);
		logisticsCollection.setNeedLastDivider(true);
		logisticsCollection.setFullScreen(false);

		accountingCollection.setNeedFirstDivider(false);
		accountingCollection.setNeedLastDivider(true);
		accountingCollection.setFullScreen(false);
	}

	/**
	 * All four collections are cleared before refilling, so repeated loads do not pile up rows.
	 * addHeaderDetails runs first, which places the subclass's own header rows above the generated
	 * ones. Indexes 0 to 3 follow the same order as the tabs in the constructor.
	 */
	private void buildData() {

		headerCollection.clear();
		contentsCollection.clear();

		logisticsCollection.clear();
		accountingCollection.clear();

		addHeaderDetails(headerCollection);
		createDetail(headerCollection, 0, document);
		createDetail(contentsCollection, 1, document);
		createDetail(logisticsCollection, 2, document);
		createDetail(accountingCollection, 3, document);
		setListAdapter(adapter);
	}

	/**
	 * Each button is wired only when the inflated layout contains it. Copy-to is wired only for
	 * quotations and PDF only when isPdfEnabled is true; otherwise those buttons keep no listener.
	 */
	private View initActionView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		actionView = inflater.inflate(R.layout.fragment_document_more_action, null);
		actionDialog = new ActionDialogBuilder().build(getActivity(), actionView);

		if (actionView != null) {
			cancelDocLayout = actionView.findViewById(R.id.cancel_doc_layout);
			final Button cancel = (Button) actionView.findViewById(R.id.cancelDoc);
			if (cancel != null) {
				String string = ResourceUtils.getString(R.string.CANCEL_ORDER);
				// Any document that is not a SalesQuotation gets the cancel-order label.
				if (document instanceof SalesQuotation) {
					string = ResourceUtils.getString(R.string.CANCEL_QUOTATION);
				}
				cancel.setText(string);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The action dialog is closed before the warning opens; cancelDocument
						// runs only from the warning's click listener.
						actionDialog.dismiss();
						AlertDialogFragment fragment = AlertDialogFragment.createFull(
								ResourceUtils.getString(R.string.COMMON_WARNING), ResourceUtils.getString(R.string.CANCEL_DOC_MSG),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										cancelDocument();
									}

								}, true);
						openFragment(fragment);
					}
				});
			}
			duplicateLayout = actionView.findViewById(R.id.duplicate_layout);
			final Button button = (Button) actionView.findViewById(R.id.duplicate);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						duplicateDocument();
						actionDialog.dismiss();
					}
				});
			}

			copyToLayout = actionView.findViewById(R.id.copyTo_layout);
			final Button copyButton = (Button) actionView.findViewById(R.id.copyTo);
			if (document instanceof SalesQuotation && copyButton != null) {
				copyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						copyDocument();
						actionDialog.dismiss();
					}
				});
			}

			pdfLayout = actionView.findViewById(R.id.pdf_layout);
			final Button pdfButton = (Button) actionView.findViewById(R.id.pdf);
			// isPdfEnabled returns false here, so a subclass must override it for PDF export to be
			// wired.
			if (isPdfEnabled() && pdfButton != null) {
				pdfButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exportPdf(pdfButton);
						actionDialog.dismiss();
					}
				});
			}

			Button dismiss = (Button) actionView.findViewById(R.id.dialog_cancel);
			if (dismiss != null) {
				dismiss.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionDialog.dismiss();
					}
				});
			}
		}
		return actionView;
	}

	/**
	 * Empty hook: the CUSTOMER and BP_NAME cells return right after calling it, so they add no row
	 * unless a subclass overrides it.
	 */
	protected void addBPDetail(GroupItemList header, String title, String BPCode) {
	}

	/**
	 * Empty hook: when a contact is found, CONTACT_PERSON returns after calling it, so no row is
	 * added unless a subclass overrides it.
	 */
	protected void addContactDetail(GroupItemList header, Contact contact, String title, String name) {
	}

	protected abstract boolean businessPlaceDisplayed();

	/**
	 * Chooses the row by the cell's title key. Branches that set item fall through to the shared
	 * header.add at the end; branches that hand off to hooks or add rows themselves return early;
	 * unknown titles go to the base implementation.
	 */
	@Override
	protected void createDetailCell(FragmentCell cell, BusinessObject businessObject, GroupItemList header) {
		String title = ResourceUtils.getStringByName(cell.getTitle());
		BusinessPartner bp = document.getBusinessPartner();
		GenericListItem item = null;
		if (cell.getTitle().equals("BASIC_DOCUMENT_INFO")) {

			item = AppContext.getCommonListWidget().createHeaderDecorator(document);
		} else if (cell.getTitle().equals("BASIC_DOCUMENTLINE_INFO")) {
			item = ThemeWidgets.createDetailLineDecorator(document);
		} else if (cell.getTitle().equals("CUSTOMER")) {
			String BPCode = document.getCardCode();
			addBPDetail(header, title, BPCode);
			return;
		} else if (cell.getTitle().equals("BP_NAME")) {
			// Here the card name, not the code, is passed in the BPCode parameter.
			String BPName = document.getCardName();
			addBPDetail(header, title, BPName);
			return;
		} else if (cell.getTitle().equals("PRICE_MODE")) {
			// Without separate price mode no row is added at all.
			if (CompanyService.getInstance().isEnableSeparatePriceMode())
				header.add(AppContext.getCommonListWidget().createTitleValueItem(title, document.priceModeDisplay));
			return;
		} else if (cell.getTitle().equals("CONTACT_PERSON")) {
			Contact contact = null;
			// A contact is looked up only when the partner has a contact list, the name is
			// non-empty and the code is non-null; otherwise a plain title/value row shows the name
			// as it is.
			if (bp != null && bp.contacts != null && !StringUtils.isNullOrEmpty(document.getContactPersonName()) && document.getContactPersonCode() != null)
				contact = bp.getContact(document.getContactPersonCode());
			if (contact != null) {
				addContactDetail(header, contact, title, document.getContactPersonName());
				return;
			} else
				item = ListItemFactory.createTitleValueListItem(title, document.getContactPersonName());
		}
		// detail ACTIVITIES
		else if (cell.getTitle().equals("ACTIVITIES_13")) {
			addActivities(header, title);
			return;
		} else if (cell.getTitle().equals("BUSINESS_PLACE")) {
			title = ResourceUtils.getString(R.string.BUSINESS_PLACE);
			String plaeceName = document.bplNameDisplay;

			if (VersionController.isBranchEnabled()) {
				if (CountryCodes.isIndia()) {
					return;
				}
				else if (CountryCodes.isKorea() && businessObject instanceof SalesOrder) {
					header.add(ListItemFactory.createTitleValueListItem(title, document.bplNameDisplay));
				}
				if (CompanyService.getInstance().EnableBranches != null
						&& CompanyService.getInstance().EnableBranches.equals("tYES")&& !CountryCodes.isKorea()) {
					title = ResourceUtils.getString(R.string.BRANCH);
				}else{
					return;
				}
			} else {
				if (!businessPlaceDisplayed()) {
					return;
				}
				if (CountryCodes.isBrazil()) {
					title = ResourceUtils.getString(R.string.BRANCH);
				}

			}

			item = ListItemFactory.createTitleValueListItem(title, plaeceName);
		} else if (cell.getTitle().equals("DISCOUNT_PERCENT")) {
			title = ResourceUtils.getString(R.string.DISCOUNT_PERCENT);
			String discount_percent = document.getDiscountPercentDisPlay();
			item = ListItemFactory.createTitleValueListItem(title, discount_percent);
		} else {
			super.createDetailCell(cell, businessObject, header);
			return;
		}
		header.add(item);
	}
	/**
	 * For a section bound to documentLines, the list field is read by reflection and one decorator
	 * row per line is added after the rows from the base method. If the read throws, the error is
	 * logged, object stays null and no lines are added.
	 */
	@Override
	protected void createListSection(FragmentSection section, final BusinessObject businessObject, final GroupItemList list) {
		super.createListSection(section, businessObject, list);

		String bindValue = section.getListBindValue();
		if (bindValue.equals("documentLines")) {

			Field field = ReflectionUtil.getField(businessObject.getClass(), bindValue);
			Object object = null;
			try {
				object = field.get(businessObject);
			} catch (IllegalAccessException e) {
				Logger.error(e, "parse object error");
			}
			if (object instanceof List || object instanceof ArrayList) {
				for (DocumentLine itemWrapper : (ArrayList<DocumentLine>) object) {
					addDocumentLine(list, itemWrapper);
				}
			}
		}
	}
	protected abstract BaseSalesDocument createSalesDocument();

	/**
	 * The tab container is optional for setupTabs. A colour value of 0 means none is configured,
	 * and the default background is kept.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutResId(), null);
		View tabcontainer = rootView.findViewById(R.id.tabcontainers);
		if (tabcontainer != null) {
			setupTabs(tabcontainer);
		}
		int title = AppContext.getInstance().getColorConfig().getTitleColor();
		if (title != 0) {
			rootView.findViewById(R.id.title).setBackgroundColor(ResourceUtils.getColor(title));
		}
		int sectionTitle = AppContext.getInstance().getColorConfig().getSectionTitleColor();
		if (sectionTitle != 0)
			tabcontainer.setBackgroundColor(ResourceUtils.getColor(sectionTitle));
		sectionController.setActivity(getActivity());
		sectionController.setListView((ListView) rootView.findViewById(android.R.id.list));
		sectionController.setAdapter(adapter);
		sectionController.setTabHost((TabHost) rootView.findViewById(android.R.id.tabhost));
		sectionController.setOnSectionChangedListener(null);
		useEmptyView = false;
		// The action dialog is built on every view creation, after the section controller is
		// wired.
		initActionView();
		return rootView;
	}

	protected void addActivities(GroupItemList list, String title) {
	}



	@Override
	protected BusinessObject getBusinessObject() {
		return document;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return adapter;
	}

	/**
	 * The lookup lists are loaded with this fragment as listener, so their completion also reaches
	 * onDataAccessSuccess, where BusinessPlaceList fills the branch name.
	 */
	@Override
	protected void getData() {
		if (!ShippingTypeList.getInstance().isDataLoaded()) {
			ShippingTypeList.getInstance().loadData(this);
		}
		if (!BusinessPlaceList.getInstance().isDataLoaded()) {
			BusinessPlaceList.getInstance().loadData(this);
		}
		document.get(getDataAccessListener());
	}

	@Override
	protected int getFragmentResId() {
		return R.raw.salesorderdetail;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return headerCollection;
	}

	protected void addHeaderDetails(GroupListItemCollection header) {

	}

	/**
	 * Any document that is not a SalesOrder gets the quotation canceller. getDocEntry must be set,
	 * which onCreate does.
	 */
	protected void cancelDocument() {
		cancelRequested = true;
		DocumentCanceller canceller;
		if (document instanceof SalesOrder) {
			canceller = new SalesOrderCanceller();
		} else {
			canceller = new SalesQuotationCanceller();
		}
		canceller.docEntry = document.getDocEntry().toString();
		canceller.cancelDocument(getDataAccessListener());
	}

	protected void copyDocument() {

	}
	/**
	 * populateVariables is called before the line is stored in the bundle under DOCUMENTLINE, and
	 * the bundle travels with the row for DocumentLineDetailFragment.
	 */
	protected void addDocumentLine(GroupItemList list, DocumentLine itemWrapper) {
		Bundle bundle = new Bundle();
		itemWrapper.populateVariables();
		bundle.putSerializable("DOCUMENTLINE", itemWrapper);
		IGenericListItem item = ThemeWidgets.createDocumentLineDecorator(itemWrapper, DocumentLineDetailFragment.class,
				bundle);
		list.add(item);
	}

	// Loads a new instance of this document and returns it.
	public BaseSalesDocument fetchDocument(DataAccessListener listener) {
		showIndicator(true);
		BaseSalesDocument freshDocument = createSalesDocument();
		freshDocument.setDocEntry(document.getDocEntry());
		freshDocument.setIsSaveToSQLite(false);
		freshDocument.setIsGetFromSQLite(!VersionController.isOidcEnabled());
		freshDocument.get(listener);
		return freshDocument;
	}

	protected abstract void duplicateDocument();

	protected abstract void editDocument();

	/**
	 * Bundle.getLong returns 0 when DOCUMENT_KEY is missing, so the arguments must carry it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		document = createSalesDocument();
		document.setDocEntry(bundle.getLong("DOCUMENT_KEY"));
		LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(changeReceiver,
				new IntentFilter("docuemnt-changes"));
	}
	/**
	 * The edit item is left out while approval is pending. For a SalesOrder it is enabled only for
	 * item-type documents, and its icon is tinted otherwise. Editing needs a network connection,
	 * or a toast is shown instead. Both listeners return false.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (document == null || !document.isLoaded() || !isDocumentOpen()) {
			// no actions until an open document is loaded
			return;
		}
		MenuItem edit;

		// no need edit for document pending for approval
		if (!SalesDocumentHelper.isPendingApproval(document)) {
			edit = menu.add(0, 0, 0, "");
			edit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			int ress = R.drawable.icon_edit;
			edit.setIcon(ress);
			if (document instanceof SalesOrder) {
				edit.setEnabled(document.getDocType().equals("dDocument_Items"));
				if (!document.getDocType().equals("dDocument_Items")) {
					Drawable mDrawable = getResources().getDrawable(ress);
					DrawableCompat.setTint(DrawableCompat.wrap(mDrawable), getResources().getColor(R.color.icon_edit_disable));
					edit.setIcon(mDrawable);
				}

			}
			edit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				// edit
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (NetworkUtils.isOnline()) {
						editDocument();
					} else {
						Toast.makeText(getActivity(), ResourceUtils.getString(R.string.ALERT_INTERNET_REQUIRED), Toast.LENGTH_LONG)
								.show();
					}
					return false;
				}
			});

		}

		MenuItem more = menu.add(1, 1, 1, "");
		more.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		more.setIcon(R.drawable.icon_more_2);
		more.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				actionDialog.show();
				return false;
			}
		});
	}

	/**
	 * Only a pending cancel gets its own warning here; other failures are left to the base method.
	 */
	@Override
	public void onDataAccessFailed(BusinessObject businessObject, Throwable e) {
		super.onDataAccessFailed(businessObject, e);
		showIndicator(false);
		if (cancelRequested) {
			cancelRequested = false;
			AlertDialogFragment.DialogOptions options = new AlertDialogFragment.DialogOptions();
			options.title = ResourceUtils.getString(R.string.COMMON_WARNING);
			options.message = ResourceUtils.getString(R.string.DOCUMENT_CANCEL_MESSAGE_F);
			options.showNegative = false;
			AlertDialogFragment dialog = AlertDialogFragment.fromOptions(options);
			((BaseActivity) getActivity()).showDialog(dialog);
		}
	}

	/**
	 * After a successful cancel, a "salesorder-changes" broadcast is sent and the local copy is
	 * marked closed and cancelled without reloading. A result for the document drops the cached
	 * lines and rebuilds them. A BusinessPlaceList result with a branch id only updates the branch
	 * name. Any other object, such as the shipping-type list, returns without a rebuild.
	 */
	@Override
	public void onDataAccessSuccess(BusinessObject businessObject) {
		super.onDataAccessSuccess(businessObject);

		showIndicator(false);
		if (cancelRequested) {
			cancelRequested = false;
			Intent intent = new Intent("salesorder-changes");
			LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
			document.setDocumentStatus("bost_Close");
			document.setCancelled("tYES");
			AlertDialogFragment.DialogOptions options = new AlertDialogFragment.DialogOptions();
			options.message = ResourceUtils.getString(R.string.CANCEL_DOC_CANCELED);
			options.showNegative = false;
			AlertDialogFragment dialog = AlertDialogFragment.fromOptions(options);
			((BaseActivity) getActivity()).showDialog(dialog);
			invalidateOptionsMenu();
		}
		if (businessObject.equals(document)) {
			// reset the cached lines
			document.lines =null;
			document.getDocumentLineList();
			document.populateVariables();
		} else {
			if (!(businessObject instanceof BusinessPlaceList) || document.getBranchId() == null) {
				return;
			}
			document.bplNameDisplay = BusinessPlaceList.getInstance().getBONameByCode(document.getBranchId());
		}

		// updateButtonVisibility needs the action dialog rows, so this path requires createView to
		// have run.
		buildData();
		invalidateOptionsMenu();
		updateButtonVisibility();

	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(changeReceiver);
		super.onDestroy();
	}

	/**
	 * On the header tab, tapping the line summary row switches to the contents tab instead of
	 * navigating. Otherwise the position is looked up in the current tab's collection.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		if (sectionController.getCurrentTag().equals("H")) {
			IGenericListItem item = headerCollection.getItem(position);
			if (item instanceof GroupListItemWrapper) {
				IGenericListItem wrappedItem = ((GroupListItemWrapper) item).getWrappedListItem();
				if (wrappedItem instanceof DocumentDetailLineDecorator) {
					sectionController.selectSection("C");
					return;
				}
			}
		}

		IGenericListItem item = sectionController.getCurrentCollection().getItem(position);
		navigateTo(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The back button is restyled each time the fragment starts, and the menu is rebuilt to
		// match the current document state.
		setActionBar();
		invalidateOptionsMenu();
	}

	/**
	 * Offline shows a toast; with no current user key the method returns silently; with storage
	 * permission the default layout is requested, otherwise a warning is shown.
	 */
	protected void exportPdf(Button button) {
		if (!NetworkUtils.isOnline()) {
			Toast.makeText(getContext(), R.string.NETWORK_UNAVAILABLE, Toast.LENGTH_SHORT).show();
			return;
		}
		if (UserList.getInstance().getCurrentUserKey() == null) {
			return;
		}

		if (AppPermissions.hasStoragePermission(getContext())) {
			showDefaultLayout();
		} else {
			AlertDialogs.showWarningDialog(getActivity(), ResourceUtils.getString(R.string.EXTERNAL_ACCESS));
		}
	}

	protected int getLayoutResId() {
		return R.layout.inspect_sales_document_detail;
	}

	/**
	 * The layout result comes back through the data access listener, like the other loads.
	 */
	protected void showDefaultLayout() {
		DocumentDefaultLayout defaultLayout = new DocumentDefaultLayout(document, this);
		defaultLayout.get(getDataAccessListener());
	}

	protected void setupTabs(View container) {

	}

	/**
	 * The background is first made fully transparent (alpha 0), then replaced by the back-arrow
	 * drawable, and the label is cleared.
	 */
	public void setActionBar() {
		TextView back = (TextView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView()
				.findViewById(R.id.actionbar_button);
		back.setBackgroundColor(Color.argb(0, 0, 0, 0));
		back.setText("");
		back.setBackgroundResource(R.drawable.mu_back_arrow);
	}

	/**
	 * True only for an open document that is not pending, approved or rejected; it decides the
	 * cancel row, not the edit menu item.
	 */
	protected boolean canEdit() {
		return isDocumentOpen() && !SalesDocumentHelper.isPendingApproval(document)
				&& !SalesDocumentHelper.isApproved(document) && !SalesDocumentHelper.isRejected(document);
	}

	protected boolean isDocumentOpen() {
		return document.isOpen();
	}

	protected boolean isPdfEnabled() {
		return false;
	}

	/**
	 * Example: an open quotation with approval pending shows duplicate and copy-to, hides cancel,
	 * and shows PDF only when enabled and the login is not SQL.
	 */
	protected void updateButtonVisibility() {
		cancelDocLayout.setVisibility(canEdit() ? View.VISIBLE : View.GONE);
		duplicateLayout.setVisibility(isDocumentOpen() ? View.VISIBLE : View.GONE);
		copyToLayout.setVisibility(document instanceof SalesQuotation ? View.VISIBLE : View.GONE);
		pdfLayout.setVisibility((!isPdfEnabled() || LoginInformation.getInstance().isSQL()) ? View.GONE : View.VISIBLE);
	}
}
