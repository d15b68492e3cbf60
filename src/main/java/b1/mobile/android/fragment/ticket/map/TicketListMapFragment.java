/*
 * Shows a set of tickets as map markers together with a bottom sheet that holds a ticket list and
 * a detail panel for one selected ticket. `getData` geocodes each ticket address on its own
 * thread. Each result is posted to the UI thread, which stores the coordinates on the ticket, adds
 * a marker under the ticket's list index and re-zooms. That index is shared by `tickets`, the list
 * rows and the `markers` map, so selecting a marker or a row highlights the icon and fills the
 * detail panel. A map click or the panel's button clears the selection. The sheet switches its
 * peek height between `minPeekHeight` (header only) and `peekHeight` (room for the detail panel).
 * `onCreateView` must run `setupSheet` before `bindDetailView`, because the panel height reuses
 * the `peekHeight` computed there.
 */
package b1.mobile.android.fragment.ticket.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DimensionUtils;
import app.mobile.util.GeocoderUtils;
import app.mobile.util.MapEventHandler;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import annotation.DynamicTitle;

import app.service.SchedulingHelper;

@DynamicTitle(static_res = R.string.TICKETS)
public class TicketListMapFragment extends GoogleMapFragment implements View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * The list passed to the constructor is stored, not copied. Geocoding writes coordinates back
     * into these same `Scheduling` objects, and a ticket's position is its marker code.
     */
    private List<Scheduling> tickets = new ArrayList<>();
    private String title;

    private View infoList;

    private TextView titleText;

    private ListView listView;

    private View maskView;

    /**
     * Rows are added in `tickets` order, so an adapter position equals a ticket index and a marker
     * key.
     */
    protected SimpleListItemCollection<TicketMapDecorator> listItems
            = new SimpleListItemCollection<>();
    protected GenericListAdapter adapter = new GenericListAdapter(listItems);
    private BottomSheetBehavior bottomSheet;

    private TextView ticketNumText, priorityText, startTimeText, addressText, nextText, subjectText;
    private ImageView statusImage;

    private View detailView;

    /**
     * Both heights start at 3 × 18 dp; `setupSheet` then adds space for one list row to
     * `peekHeight`.
     */
    private int peekHeight = DimensionUtils.dpToPx(3 * 18);

    private int minPeekHeight = DimensionUtils.dpToPx(3 * 18);

    public TicketListMapFragment() {
    }

    public TicketListMapFragment(List<Scheduling> tickets, String title) {
        this.tickets = tickets;
        this.title = title;
    }

    /**
     * Rebuilds the rows from `tickets`, wires the list, mask and sheet views, and sets up the
     * bottom sheet callbacks.
     */
    private void setupSheet(View parent) {
        listItems.clear();
        for (int i = 0; i < tickets.size(); i++) {
            listItems.addItem(new TicketMapDecorator(tickets.get(i)));
        }
        infoList = parent.findViewById(R.id.info_list);
        titleText = parent.findViewById(R.id.tickets_title);
        titleText.setText(title);
        maskView = parent.findViewById(R.id.mask);
        listView = (ListView) parent.findViewById(R.id.ticket_list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // At the top of the list the parent may intercept, so a downward drag moves the
                // sheet; anywhere lower the list keeps the gesture and scrolls.
                if (!listView.canScrollVertically(-1)) {
                    // Top of list
                    listView.requestDisallowInterceptTouchEvent(false);
                } else {
                    // Not top of list
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the list still process the touch itself.
                return false;
            }
        });

        listView.setOnItemClickListener(this);

        // Measures the first row at its natural size when at least one ticket is present.
        peekHeight = minPeekHeight;
        if (!tickets.isEmpty()) {
            View itemView = adapter.getView(0, null,
                    listView);
            itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Adds one and a half rows to the minimum. For example, a 108 px minimum and a 100 px
            // row give 108 + 150 = 258 px.
            peekHeight += itemView.getMeasuredHeight() * 3 / 2;
        }

        // Drag-down gestures on the sheet are handled in `onTouch`.
        infoList.setOnTouchListener(this);
        // The mask is visible only while the sheet is expanded; tapping it returns the sheet to a
        // collapsed state at the full peek height.
        maskView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomSheet.setPeekHeight(peekHeight);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                maskView.setVisibility(View.GONE);
            }
        });

        bottomSheet = BottomSheetBehavior.from(infoList);
        bottomSheet.setPeekHeight(peekHeight);
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            // -2 marks "no previous offset", since slide offsets range from -1 to 1.
            float lastOffset = -2;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The mask is hidden on every state change and shown again only for the expanded
                // state.
                maskView.setVisibility(View.GONE);
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    TicketListMapFragment.this.bottomSheet.setPeekHeight
                            (peekHeight);
                    maskView.setVisibility(View.VISIBLE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // After collapsing, only the header height peeks out until an upward drag
                    // restores `peekHeight` in `onSlide`.
                    TicketListMapFragment.this.bottomSheet.setPeekHeight(minPeekHeight);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // A positive change in offset means the sheet is moving up. When getPeekHeight() matches
                // minPeekHeight, peekHeight is restored and the sheet collapsed.
                if (lastOffset != -2 && lastOffset - slideOffset < 0) {
                    // Dragging
                    if (TicketListMapFragment.this.bottomSheet.getPeekHeight() ==
                            minPeekHeight) {
                        TicketListMapFragment.this.bottomSheet.setPeekHeight(peekHeight);
                        TicketListMapFragment.this.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                lastOffset = slideOffset;
            }
        });
        // The sheet starts collapsed at the computed `peekHeight`.
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void resetSheet() {
        // Collapses the sheet at full peek height so the detail panel shown next is visible, and
        // hides the mask.
        bottomSheet.setPeekHeight(peekHeight);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        detailView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.GONE);
    }

    private void showTicketDetail(Scheduling scheduling) {
        // `indexOf` compares with `equals`. The map is centred only when this ticket's geocoded
        // marker exists; a missing ticket gives -1 and no marker.
        if (markers.get(tickets.indexOf(scheduling)) != null) {
            centerPoint = new LatLng
                    (scheduling.lat, scheduling.lng);
            moveToCenter();
        }
        resetSheet();
        if (SchedulingHelper.isOpen(scheduling))
            statusImage.setImageResource(R.drawable.ticket_open);
        else
            statusImage.setImageResource(R.drawable.ticket_closed);
        SchedulingHelper.setPriorityText(scheduling.serviceCall.priority, priorityText);
        ticketNumText.setText(scheduling.serviceCall.docNum.toString());
        startTimeText.setText(String.format("%s: %s", ResourceUtils.getString(R.string.START_TIME),
                SchedulingHelper.getStartDateTimeText(scheduling)));
        addressText.setText(SchedulingHelper.getAddressDisplay(scheduling));
        subjectText.setText(scheduling.serviceCall.subject);
    }

    /**
     * High priority is checked before medium, and anything else falls to low; open or closed
     * status then picks one of the six selected drawables.
     */
    private BitmapDescriptor getSelectedIcon(int code) {
        Scheduling scheduling = tickets.get(code);
        if (SchedulingHelper.isHighPriority
                (scheduling.serviceCall.priority))
            return (BitmapDescriptorFactory.fromResource
                    (SchedulingHelper.isOpen(scheduling) ? R.drawable.open_selected_high :
                            R.drawable.close_selected_high));
        boolean isMedium = SchedulingHelper.isMediumPriority(scheduling.serviceCall.priority);
        boolean isOpen = SchedulingHelper.isOpen(scheduling);
        if (isMedium)
            return (BitmapDescriptorFactory.fromResource
                    (isOpen ? R.drawable.open_selected_medium :
                            R.drawable.close_selected_medium));
        else
            return (BitmapDescriptorFactory.fromResource
                    (isOpen ? R.drawable.open_selected_low :
                            R.drawable.close_selected_low));

    }

    /**
     * Every marker returns to its unselected icon and the detail panel is hidden.
     */
    private void clearSelection() {
        resetMarkerIcons();
        detailView.setVisibility(View.GONE);
    }

    private void bindDetailView(View contentView) {
        detailView = contentView.findViewById(R.id.info_detail);
        ticketNumText = detailView.findViewById(R.id.ticket_num);
        priorityText = detailView.findViewById(R.id.priority);
        startTimeText = detailView.findViewById(R.id.ticket_start_time);
        addressText = detailView.findViewById(R.id.ticket_address);
        nextText = detailView.findViewById(R.id.ticket_next);
        subjectText = detailView.findViewById(R.id.detail_subject);
        statusImage = detailView.findViewById(R.id.doc_status);
        addressText.setSingleLine(false);
        addressText.setMaxLines(3);
        // This button is labelled with the `delete_all` string and clears the current selection.
        nextText.setText(R.string.delete_all);
        subjectText.setVisibility(View.VISIBLE);
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });

        // The panel is given the full `peekHeight` so it fills the collapsed sheet; its parent
        // layout must be a `FrameLayout` for this cast.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) detailView.getLayoutParams();
        layoutParams.height = peekHeight;
        detailView.setLayoutParams(layoutParams);

        // Consume touches so they do not reach the map below.
        detailView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        super.onMarkerClick(marker);
        // -1 means the marker is not one of the ticket markers, so the parent handles it alone.
        int code = findMarkerIndex(marker);
        // Default marker.
        if (code == -1)
            return super.onMarkerClick(marker);
        marker.setIcon(getSelectedIcon(code));
        showTicketDetail(tickets.get(findMarkerIndex(marker)));
        // Returning false lets the map run its default marker-click behaviour after the highlight.
        return false;
    }

    @Override
    public Marker createMarker(String title, LatLng position, int code) {
        // The title argument is not applied; only the priority and status icon and the position
        // are set.
        MarkerOptions markerOptions = new MarkerOptions().icon(getMarkerIcon(code)).
                position(position);
        return map.addMarker(markerOptions);
    }

    @Override
    public void getData() {
        // Old markers are forgotten before one background thread per ticket starts geocoding;
        // results may finish in any order, which is safe because each is stored under its own
        // index.
        markers.clear();
        for (int i = 0; i < tickets.size(); i++) {
            final Scheduling ticket = tickets.get(i);
            final int finalI = i;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    MapEventHandler handler = new MapEventHandler() {
                        @Override
                        public void onLocationSelected(final String address, final LatLng location) {
                            Activity activity = getActivity();
                            // A fragment no longer attached to an activity drops the result.
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // `code` is the `MapEventHandler` field assigned below, so it
                                    // must be set before `geocodeAddress` is called.
                                    Scheduling currentTicket = tickets.get(code);
                                    // Update the current ticket object.
                                    currentTicket.lat = location.latitude;
                                    currentTicket.lng = location.longitude;
                                    Marker markerOptions = createMarker("",
                                            new LatLng(currentTicket.lat, currentTicket.lng),
                                            code);
                                    markers.put(code, markerOptions);
                                    // Re-zooming after each marker widens the view as more tickets
                                    // are located.
                                    zoomToMarkers(false);
                                }
                            });
                        }
                    };
                    handler.code = finalI;
                    GeocoderUtils.geocodeAddress(ticket.addressText, handler);
                }
            });
            thread.start();
        }
    }

    @Override
    public BitmapDescriptor getMarkerIcon(int code) {
        Scheduling scheduling = tickets.get(code);
        if (SchedulingHelper.isHighPriority
                (scheduling.serviceCall.priority))
            return (BitmapDescriptorFactory.fromResource
                    (SchedulingHelper.isOpen(scheduling) ? R.drawable.open_deselected_high :
                            R.drawable.close_deselected_high));
        boolean isMedium = SchedulingHelper.isMediumPriority(scheduling.serviceCall.priority);
        boolean isOpen = SchedulingHelper.isOpen(scheduling);
        if (isMedium)
            return (BitmapDescriptorFactory.fromResource
                    (isOpen ? R.drawable.open_deselected_medium :
                            R.drawable.close_deselected_medium));
        else
            return (BitmapDescriptorFactory.fromResource
                    (isOpen ? R.drawable.open_deselected_low :
                            R.drawable.close_deselected_low));
    }

    @Override
    protected void resetMarkerIcons() {
        // Only tickets that have been geocoded have keys here, so tickets without a marker are
        // skipped.
        Set<Integer> keySet = markers.keySet();
        for (Integer code : keySet) {
            markers.get(code).setIcon(getMarkerIcon(code));
        }
    }

    @Override
    public void onMapClick(LatLng location) {
        // Tapping empty map space drops any current selection.
        super.onMapClick(location);
        clearSelection();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag `onCreateOptionsMenu` is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clear the existing menu items first.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sheet setup must precede `bindDetailView`, which sizes the detail panel from
        // `peekHeight`.
        View contentView = inflater.inflate(R.layout.view_ticket_list_map, null);
        setupSheet(contentView);
        bindDetailView(contentView);
        bindResetButtons(contentView);
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TicketMapDecorator item =
                (TicketMapDecorator) parent.getItemAtPosition(position);
        // Markers appear only after geocoding, so the icon is changed only when the map holds an
        // entry for position.
        if (markers.get(position) != null) {
            markers.get(position).setIcon(getSelectedIcon(position));
        }
        showTicketDetail(item.getData());
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // A provider status change refits the camera to the current markers.
        super.onStatusChanged(provider, status, extras);
        zoomToMarkers(false);
    }

    /**
     * Raw screen Y of the last `ACTION_DOWN` on the sheet, used as the drag origin.
     */
    private int touchStartY;

    /**
     * A downward drag of more than 50 px collapses the sheet. If it is already collapsed at full
     * height, the peek also shrinks to the header. For example, a down event at 400 and a move to
     * 460 gives an offset of 60, which triggers the collapse.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) (event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) event.getRawY() - touchStartY;
                if (offset > 50) {
                    if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED
                            && bottomSheet.getPeekHeight() == peekHeight) {
                        bottomSheet.setPeekHeight(minPeekHeight);
                    }
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
        }
        // Returning true consumes every event on the sheet, including the `ACTION_DOWN` needed to
        // receive the later moves.
        return true;
    }

}
