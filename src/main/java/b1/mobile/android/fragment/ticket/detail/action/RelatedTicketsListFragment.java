/*
 * Lists the other tickets of a service call and opens a detail screen for the one tapped.
 * newInstance computes the related tickets once and puts them in the arguments. onCreate reads
 * them back, wraps each in a RelatedTicketsListItemDecorator and marks the fragment loaded, so
 * getData has nothing to fetch. onCreateView shows the empty view when the list is empty, and the
 * title carries the count.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.CollectionUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class RelatedTicketsListFragment extends DataAccessListFragment2
{

	private ArrayList<Scheduling> schedulings = new ArrayList<>();
	private SimpleListItemCollection<RelatedTicketsListItemDecorator> listItems = new SimpleListItemCollection<>();
	private GenericListAdapter listAdapter = new GenericListAdapter(listItems);

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments the list stays empty, and the fragment then shows its empty view.
		if (args != null)
		{
			schedulings = (ArrayList<Scheduling>) args.getSerializable("RelatedTickets");
		}
		buildDataSource();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (CollectionUtils.isEmpty(schedulings))
		{
			showEmptyView();
		}
		return view;
	}

	@Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_related_tickets_list, null);
	}

	@Override public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// Positions map straight into listItems, which holds one decorator per ticket in sorted
		// order.
		RelatedTicketsListItemDecorator item = listItems.getItem(position);
		openFragment(RelatedTicketsDetailFragment.newInstance(item.getData()));
	}

	private void buildDataSource()
	{
		// Cleared first so building again does not repeat rows.
		listItems.clear();
		for (Scheduling scheduling : schedulings)
		{
			listItems.addItem(new RelatedTicketsListItemDecorator(scheduling));
		}

		isLoaded = true;
	}

	/**
	 * Returns the call's tickets except those that share the excluded ticket's line number, drops
	 * any with a null line number, and sorts the rest in ascending order. For line numbers 3, 1
	 * and 2 with 2 excluded, the result is [1, 3]. If the call, its schedulings or the excluded
	 * ticket is null, the result is an empty list.
	 */
	public static ArrayList<Scheduling> getRelatedSchedulings(ServiceCall serviceCall, Scheduling excludedScheduling)
	{
		ArrayList<Scheduling> schedulings = new ArrayList<Scheduling>();
		if (serviceCall != null && serviceCall.schedulings != null && excludedScheduling != null)
		{
			for (Scheduling tmpScheduling : serviceCall.schedulings)
			{
				if (tmpScheduling.lineNum != null && !tmpScheduling.lineNum.equals(excludedScheduling.lineNum))
				{
					schedulings.add(tmpScheduling);
				}
			}
		}
		// Sort related tickets by line number.
		Collections.sort(schedulings, new Comparator<Scheduling>()
		{
			@Override public int compare(Scheduling scheduling1, Scheduling scheduling2)
			{
				return scheduling1.lineNum.compareTo(scheduling2.lineNum);
			}
		});
		return schedulings;
	}

	public static RelatedTicketsListFragment newInstance(ServiceCall serviceCall, Scheduling currentScheduling)
	{
		Bundle args = new Bundle();
		ArrayList<Scheduling> schedulings = getRelatedSchedulings(serviceCall, currentScheduling);
		args.putSerializable("RelatedTickets", schedulings);

		RelatedTicketsListFragment fragment = new RelatedTicketsListFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override protected BaseAdapter getCustomizedListAdapter()
	{
		return listAdapter;
	}

	@Override protected void getData()
	{
	}

	@Override public SimpleListItemCollection<RelatedTicketsListItemDecorator> getListItemCollection()
	{
		return listItems;
	}

	public String getTitle()
	{
		if (schedulings != null)
		{
			// %02d pads the count to two digits: 5 tickets gives "<RELATED_TICKETS text> (05)",
			// while 120 stays "(120)".
			return String.format("%s (%02d)", ResourceUtils.getString(R.string.RELATED_TICKETS), schedulings.size());
		}

		return ResourceUtils.getString(R.string.RELATED_TICKETS);
	}

}
