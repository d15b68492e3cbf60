/*
 * Shows one related ticket (a Scheduling) as a read-only grouped list laid out by the bundled
 * relatedtickets description. onCreate reads the ticket from the "ticket" argument, writes
 * formatted start and end texts into its display fields, and builds the list. The udf section
 * lists user fields of both the parent service call and the ticket. The options menu offers a
 * Details action into TicketDetailFragment only when the current technician owns the ticket, and
 * clears the menu otherwise.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.BundledFragmentDetailStore;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentSection;
import b1.mobile.android.fragment.UdfSettingsLoader;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.Date;
import java.util.List;

import annotation.DynamicTitle;
import model.BusinessObject;
import userfields.UserFieldsHelper;

@DynamicTitle(dynamic = "getTitle")
public class RelatedTicketsDetailFragment extends BaseDetailFragment
{
	private Scheduling scheduling = null;
	private GroupListItemCollection<GroupListItem> listItems = new GroupListItemCollection<>();
	private GenericListAdapter listAdapter = new GenericListAdapter(listItems);

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		scheduling = (Scheduling) bundle.getSerializable("ticket");

		// Fill in the detail data.
		if (scheduling.dtStartDate != null)
		{
			Date startDate = scheduling.dtStartDate;
			// The display fields are written on the deserialized object itself, before the list is
			// built, so the cells built afterwards can show them. A null date leaves its display
			// field as it arrived.
			scheduling.startDateTimeDisplay = DateUtils.formatDateTime(startDate, 2, 3);
		}
		if (scheduling.dtEndDate != null)
		{
			Date endDate = scheduling.dtEndDate;
			scheduling.endDateTimeDisplay = DateUtils.formatDateTime(endDate, 2, 3);
		}
		buildDataSource();
	}

	private void buildDataSource()
	{
		// Cleared first so a rebuild does not repeat rows.
		listItems.clear();
		listItems.setNeedFirstDivider(false);
		createDetail(listItems, 0, scheduling);
		setListAdapter(listAdapter);
	}

	/**
	 * @param ticket
	 *            : Scheduling
	 */
	public static RelatedTicketsDetailFragment newInstance(Scheduling ticket)
	{
		Bundle args = new Bundle();
		args.putSerializable("ticket", ticket);

		RelatedTicketsDetailFragment fragment = new RelatedTicketsDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override protected void createDetailCell(FragmentCell fragmentCell, BusinessObject businessObject, GroupListItemCollection.GroupItemList itemAdder)
	{
		super.createDetailCell(fragmentCell, businessObject, itemAdder);
	}

	/**
	 * Only the allSchedulingUdfs section is filled here; any other list section adds no items. The
	 * service call's fields come first, then the ticket's own. Each field is skipped when its name
	 * is among the field names UdfSettingsLoader returns for this object, and a null or empty udf
	 * list is passed over.
	 */
	@Override protected void createListSection(FragmentSection fragmentSection, BusinessObject businessObject, GroupListItemCollection.GroupItemList itemAdder)
	{
		if (fragmentSection.getListBindValue().equals("allSchedulingUdfs"))
		{
			List<String> fieldNames = UdfSettingsLoader.getInstance().getUdfFieldNames(businessObject);
			if (scheduling.serviceCall.udfs != null && !scheduling.serviceCall.udfs.isEmpty())
			{
				for (UserFieldsMD userField : scheduling.serviceCall.udfs)
				{
					if (!fieldNames.contains(userField.name))
					{
						itemAdder.add(ListItemFactory.createTitleValueListItem(userField.description, UserFieldsHelper.getDisplayValue(userField)));
					}
				}
			}
			if (scheduling.udfs != null && !scheduling.udfs.isEmpty())
			{
				for (UserFieldsMD userField : scheduling.udfs)
				{
					if (!fieldNames.contains(userField.name))
					{
						itemAdder.add(ListItemFactory.createTitleValueListItem(userField.description, UserFieldsHelper.getDisplayValue(userField)));
					}
				}
			}
		}
	}

	public String getTitle()
	{
		// For line number 3, this gives "<RELATED_TICKET text> - 3".
		return ResourceUtils.getString(R.string.RELATED_TICKET) + " - " + scheduling.lineNum.toString();
	}

	@Override public GroupListItemCollection<GroupListItem> getListItemCollection()
	{
		return listItems;
	}

	@Override protected BusinessObject getBusinessObject()
	{
		return scheduling;
	}

	@Override protected BaseAdapter getCustomizedListAdapter()
	{
		return listAdapter;
	}

	/**
	 * Nothing to fetch, because the list is built from the argument in onCreate.
	 */
	@Override protected void getData()
	{
	}

	@Override protected FragmentDetail getFragmentDetail()
	{
		return BundledFragmentDetailStore.getInstance().getDetailForResource(R.raw.relatedtickets);
	}

	/**
	 * The Details item appears only when the ticket's technician equals the signed-in technician's
	 * id, for example both "12". A null or different technician clears the menu, which also
	 * removes any items the superclass added.
	 */
	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		String technician = scheduling.technician;
		if (technician != null && technician.equals(ServiceBasicData.getInstance().technicianID))
		{
			MenuItem item = menu.add(1, 1, 1, R.string.DETAILS);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setEnabled(true);
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override public boolean onMenuItemClick(MenuItem item)
				{
					openFragment(TicketDetailFragment.newInstance(scheduling));
					// Returning true consumes the click.
					return true;
				}
			});
		}
		else
		{
			menu.clear();
		}
	}

}
