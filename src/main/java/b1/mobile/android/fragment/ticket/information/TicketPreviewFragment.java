/*
 * Shows a summary of one scheduling of a service call before the ticket is closed. The summary has
 * a header, the sales orders whose document entries come in the "docEntries" argument, a grand
 * total, and detail cells from a bundled layout. getData fetches the orders one at a time: each
 * success in onDataAccessSuccess requests the next one through the shared count field, and only
 * the last success builds the list and sets the adapter. Closing goes either through a signature
 * activity, whose result saves the service call, or directly, by marking the matching scheduling
 * closed and updating the service call. A write result then broadcasts the change, pops back-stack
 * entries and opens the report with this fragment's arguments.
 */
package b1.mobile.android.fragment.ticket.information;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.activity.SignatureActivity;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.BundledFragmentDetailStore;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.android.fragment.ticket.detail.TicketEditTimeFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.DataAccessFactory;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.GrandTotal;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.service.ServiceFeatureFlags;
import b1.service.mobile.android.R;
import model.BusinessObject;

import java.util.ArrayList;
import java.util.List;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.TICKET_SUMMARY)
public class TicketPreviewFragment extends BaseDetailFragment
        implements IDataChangeListener, View.OnClickListener
{
    /**
     * Passed to startActivityForResult when the signature activity is opened, and matched in
     * onActivityResult to handle its result.
     */
    public static final int CLOSE_TICKET_REQUEST_CODE =1000;
    public ArrayList<OrdersForServiceCallDecorator> orders4ServiceCall = new ArrayList<OrdersForServiceCallDecorator>();

    /**
     * Sales order document entries read from the "docEntries" argument in getData; count indexes
     * into it while orders are fetched one after another.
     */
    List<String> entryList;
    /**
     * Fetched orders in fetch order; offline SalesOrder results are copied into this type, so the
     * summary cells only handle one type.
     */
    public List<SalesOrderForServiceCall> orderForServiceCalls = new ArrayList<SalesOrderForServiceCall>();

    /**
     * Read from the "scheduling" argument in onCreate; it feeds the header, the detail cells and
     * both closing paths.
     */
    Scheduling scheduling = null;
    /**
     * Index in entryList of the order most recently requested; it is advanced only in
     * onDataAccessSuccess, before the next request.
     */
    int count = 0;

    GroupListItemCollection<GroupListItem> listItemCollection =new GroupListItemCollection<GroupListItem>();
    GenericListAdapter listAdapter=new GenericListAdapter(listItemCollection);

    /**
     * Registered in onCreate for the "opportunity-changes" local broadcast and unregistered in
     * onDestroy; each broadcast calls resetLoaded.
     */
    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            resetLoaded();
        }
    };

    /**
     * Online, fetches a SalesOrderForServiceCall keyed by the entry string; offline, fetches a
     * SalesOrder keyed by the entry parsed as a Long, so an entry that is not numeric throws
     * NumberFormatException. This fragment is passed to get as the listener, and
     * onDataAccessSuccess tells the two result types apart.
     */
    private void getOrder4ServiceCall(int which)
    {
        BaseBusinessObject object;

        if(NetworkUtils.isOnline())
        {
            SalesOrderForServiceCall order =new SalesOrderForServiceCall();
            object = order;
            order.docEntry=entryList.get(which);
        }else
        {
            SalesOrder order =new SalesOrder();
            object = order;
            order.docEntry=Long.valueOf(entryList.get(which));
        }
        object.get(this);
    }

    /**
     * Joins the "docEntries" argument with commas and no trailing separator, e.g. ["12", "15"]
     * gives "12,15". A missing argument gives the empty string.
     */
    private String getSalesOrderStr() {
        StringBuffer builder= new StringBuffer();
        ArrayList<String>docEntryList=getArguments().getStringArrayList("docEntries");
        if(docEntryList!=null)
        {
            for(int i=0;i<docEntryList.size();i++)
            {
                builder.append(docEntryList.get(i));
                if(i!=docEntryList.size()-1)
                {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Clearing first lets the list be rebuilt without duplicate rows; createDetail then fills the
     * collection from the scheduling, starting at index 0.
     */
    public void buildData()
    {
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.setNeedLastDivider(true);
        this.createDetail(listItemCollection, 0, scheduling);
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject object,
                                    GroupListItemCollection.GroupItemList itemList) {
        GroupListItem virtual = null;

        // One summary row per fetched order, followed by a grand-total row. With no orders the
        // cell adds nothing.
        if(cell.getTitle().equals("SALESORDERS"))
        {
            // Sums getTotalDiscountVL of every order. For example, 100.0 and 50.5 give
            // formatMoney("150.5") followed by the currency of the first order only.
            double disCountAmo=0;

            if(orderForServiceCalls!=null&&orderForServiceCalls.size()>0)
            {
                for (SalesOrderForServiceCall orderForCall : orderForServiceCalls)
                {
                    disCountAmo+=orderForCall.getTotalDiscountVL();
                    GroupListItem<SalesOrderForServiceCall> decorator=new TicketPreviewSODecorator(orderForCall);
                    decorator.setTitleGroupItemTitle();

                    itemList.add(decorator);
                }

                GrandTotal grandTotal=new GrandTotal(ResourceUtils.getString(R.string.GRAND_TOTAL),
                        StringUtils.formatMoney(disCountAmo+"")+" "+orderForServiceCalls.get(0).docCurrency);

                virtual =new GrandTotalDecorator(grandTotal);

                itemList.add(virtual);
            }else
            {
                return;
            }
        }else if(cell.getTitle().equals("HEADER"))
        {
            // The header row takes the whole scheduling, not a single field.
            virtual =new TicketPreviewHeader(scheduling);
            virtual.setTitleGroupItemTitle();
            itemList.add(virtual);
        }
        else
        {
            // These cells read their values from the scheduling's service call instead of the
            // object that was passed in.
            if(isServiceCallItem(cell))
            {
                object=scheduling.serviceCall;
            }

            super.createDetailCell(cell, object, itemList);
        }
    }

    // cells whose values come from the service call rather than the scheduling.
    public boolean isServiceCallItem(FragmentCell cell)
    {
        return cell.getTitle().equals("ITEM_CODE")||cell.getTitle().equals("SERIAL_NUMBER")||cell.getTitle().equals("MFR_SERIAL_NO")
                ||cell.getTitle().equals("SERVICE_ITEM_DESC")||cell.getTitle().equals("RESOLUTION");
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return scheduling;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {

        // With entries, only the first order is requested here, and the list is built after the
        // last fetch succeeds. With no entries, onPostDataAccess runs and the list is built at
        // once.
        entryList=getEntryList();

        if(entryList!=null&&entryList.size()>0)
        {
            getOrder4ServiceCall(0);
        }else
        {
            onPostDataAccess();
            buildData();
            setListAdapter(listAdapter);
        }
    }

    public List<String> getEntryList() {
        return getArguments().getStringArrayList("docEntries");
    }

    @Override
    protected FragmentDetail getFragmentDetail()
    {
        return BundledFragmentDetailStore.getInstance().getDetailForResource(getFragmentResId());
    }

    @Override
    protected int getFragmentResId()
    {
        return R.raw.schedulingpreview;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return this.listItemCollection;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // While a parent activity is present, any result other than RESULT_OK ends handling here.
        if (getParentActivity() != null && resultCode != Activity.RESULT_OK) return;

        if(requestCode==CLOSE_TICKET_REQUEST_CODE)
        {
            // The returned scheduling and signature bytes are stored in the arguments, because the
            // same arguments are later handed to TicketReportFragment.
            getArguments().putSerializable("scheduling", data.getSerializableExtra("scheduling"));
            getArguments().putByteArray("bitmap", data.getByteArrayExtra("bitmap"));

            Scheduling sch=(Scheduling) data.getSerializableExtra("scheduling");
            // Offline, each user field is bound to the current DAO session before the scheduling
            // is saved locally. Online, that local save is skipped. In both cases the service call
            // is then saved through the update proxy.
            if(!NetworkUtils.isOnline())
            {
                for (UserFieldsMD udf : sch.getUdfs()) {
                    udf.__setDaoSession(AppContext.getSession());
                }
                sch.saveScheduling();
            }
            DataAccessFactory.createProxy(DataUpdateObject.class).save(sch.serviceCall,
                    getDataAccessListener());
        }


    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ticket_time_edit:
                // to edit the service call time
                openFragment(TicketEditTimeFragment.newInstance(scheduling, this));


                break;
        }
    }

    public void onClickNext()
    {
        if(ServiceFeatureFlags.isSignatureEnabled())
        {
            // The app session is set to the service call's DAO session before the signature
            // activity starts. The activity's result comes back under CLOSE_TICKET_REQUEST_CODE.
            Intent startIntent = new Intent(getActivity(), SignatureActivity.class);
            startIntent.putExtra("scheduling",
                    getArguments().getSerializable("scheduling"));
            startIntent.putExtra("docEntries",
                    getArguments().getStringArrayList("docEntries"));
            AppContext.setSession(((Scheduling)getArguments().getSerializable("scheduling"))
                    .serviceCall.getDaoSession());
            startActivityForResult(startIntent, CLOSE_TICKET_REQUEST_CODE);
        }else
        {
            // Without signatures, the scheduling in the service call whose lineNum matches this
            // one is marked "tYES", given the joined order entries and saved. The service call is
            // then updated with this fragment as listener.
            for(Scheduling sch:scheduling.serviceCall.schedulings)
            {
                if(sch.lineNum.equals(scheduling.lineNum))
                {
                    sch.isClosed="tYES";

                    //set sales order DocEntry
                    sch.salesOrders=getSalesOrderStr();

                    sch.saveScheduling();
                }
            }

            scheduling.serviceCall.update(this);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Read before the receiver is registered. Registration uses the application-level manager,
        // and onDestroy must unregister on that same manager.
        scheduling = (Scheduling)getArguments().getSerializable("scheduling");
        LocalBroadcastManager.getInstance(AppContext.getApplication())
                .registerReceiver(mBroadcastReceiver,new IntentFilter("opportunity-changes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu before super and the single action
        // item are added.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem saveMenuItem = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.COMMON_SAVE);
        saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The action is a custom TextView, so its click goes through the listener below to
        // onClickNext and not through onOptionsItemSelected. Its label depends on whether
        // signatures are enabled.
        TextView itemTextView=new TextView(getActivity());
        itemTextView.setText(ResourceUtils.getString(ServiceFeatureFlags.isSignatureEnabled()? R.string.SIGNATURE : R.string.COMMON_DONE));
        itemTextView.setTextColor(getResources().getColor(R.color.white_snow));
        itemTextView.setPadding(5,5,40,5);
        saveMenuItem.setActionView(itemTextView);

        itemTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });
    }

    @Override
    public void onDataAccessSuccess(BusinessObject object)
    {
        super.onDataAccessSuccess(object);
        // Each order is appended, and the next index is requested while count < size - 1. With 3
        // entries, indexes 1 and 2 are requested here, and after the third success (count 2) the
        // list is built.
        if(object instanceof SalesOrderForServiceCall)
        {
            orderForServiceCalls.add((SalesOrderForServiceCall) object);
            if(count<entryList.size()-1)
            {
                getOrder4ServiceCall(++count);
            }else
            {
                buildData();
                setListAdapter(listAdapter);
            }

        }else if(object instanceof SalesOrder)
        {
            // An offline SalesOrder is copied into a SalesOrderForServiceCall so that it sits in
            // the same list as online results.
            SalesOrderForServiceCall salesOrderForCall=new SalesOrderForServiceCall();
            salesOrderForCall.copyFrom((SalesOrder) object);
            orderForServiceCalls.add(salesOrderForCall);

            if(count<entryList.size()-1)
            {
                getOrder4ServiceCall(++count);
            }else
            {

                buildData();
                setListAdapter(listAdapter);
            }
        }else if (object instanceof DataWriteResult)
        {
            // A write result, from either closing path, ends the preview.
            ServiceCallBroadcasts.broadcastChange();

            // Two back-stack entries are popped, plus one more when enableSOForTicket is true. The
            // report is opened afterwards. This fragment leaves the activity during the pops, so
            // the activity is kept for them.
            MainActivity activity = (MainActivity) getActivity();
            // The activity is held in a local before the pops, because this fragment leaves the
            // activity during them. With no activity, nothing is popped or opened.
            if(activity == null) return;
            if(scheduling.serviceCall.enableSOForTicket())
            {
                activity.onBackPressed();
            }
            activity.onBackPressed();
            activity.onBackPressed();

            // The report receives this fragment's arguments, including the scheduling and, after
            // signing, the "bitmap" bytes.
            if(activity != null) activity.openFragmentWithArguments(new TicketReportFragment(), getArguments());
        }

    }

    @Override
    public void onDataChanged(Object data, Object sender) {

    }

    @Override
    public void onDestroy() {

        // Unregisters from the same application-level manager used in onCreate.
        LocalBroadcastManager.getInstance(AppContext.getApplication())
                .unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Tapping a row navigates using the list item at that position.
        navigateTo(listItemCollection.getItem(position));
    }

    @Override
    protected void setListDivider(ListView lv) {
        super.setListDivider(lv);
        // Keeps the default divider setup but removes the divider after header views.
        lv.setHeaderDividersEnabled(false);
    }



}
