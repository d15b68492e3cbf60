/*
 * Keeps one process-wide list of service calls read from local storage, trimmed to those edited
 * offline. load switches the list to its SQLite source and registers itself as listener; on
 * success it drops each ticket not edited offline and then tells the caller's listener, while a
 * failure is passed straight through. Other code reads the remaining tickets and their
 * schedulings, removes tickets by key or flags them as failed uploads.
 */
package b1.mobile.mbo.service;

import app.mobile.util.CollectionUtils;
import app.DataAccessListener;
import model.BusinessObject;

import java.util.ArrayList;

public class CachedTicketList implements DataAccessListener {
    private TicketList ticketList = new TicketList();
    /**
     * Listener of the latest load call; each load replaces it, so only the most recent caller
     * hears the result.
     */
    private DataAccessListener callback;
    private boolean loaded = false;

    private void removeNotOfflineEdited() {
        // Walks backwards so removing index i does not shift entries still to be visited.
        for (int i=ticketList.size()-1; i>=0; i--) {
            ServiceCall sc = ticketList.get(i);

            if (!sc.isOfflineEdited()) {
                ticketList.remove(i);
            }
        }
    }
    public static CachedTicketList getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ArrayList<Scheduling> getSchedulings() {
        // Rebuilds the schedulings from the current tickets on every call, so removed tickets stop
        // contributing.
        ticketList.initScheduling();
        return ticketList.getSchedulings();
    }

    public TicketList getTicketList() {
        return ticketList;
    }

    public boolean hasTickets() {
        return CollectionUtils.isNotEmpty(ticketList);
    }

    public void load(DataAccessListener callback) {
        this.callback = callback;
        ticketList.setIsGetFromSQLite(true);
        ticketList.get(this);
    }

    public void removeByKey(String serviceCallId) {
        for (int i=ticketList.size()-1; i>=0; i--) {
            ServiceCall sc = ticketList.get(i);

            if (serviceCallId.equals(sc.getKeyValue())) {
                ticketList.remove(i);
            }
        }
    }

    /**
     * Marks the service call with the given key as failed to upload and saves it.
     * @param serviceCallId
     */
    public void markFailedToUpload(String serviceCallId){
        // Nothing is removed here, so a for-each loop is enough; every ticket with a matching key
        // is flagged and saved, not just the first.
        for (ServiceCall sc : ticketList) {
            if (sc.getKeyValue().equals(serviceCallId)) {
                sc.setFailToBeUploaded(true);
                sc.save();
            }
        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject businessObject, Throwable error) {
        callback.onDataAccessFailed(businessObject, error);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        loaded = true;
        // Trims before notifying, so the caller already sees only offline-edited tickets.
        removeNotOfflineEdited();
        callback.onDataAccessSuccess(businessObject);
    }

    @Override
    public void onPostDataAccess(BusinessObject businessObject) {
    }

    @Override
    public void onPostDataAccess() {
    }

    @Override
    public void onPreDataAccess(BusinessObject businessObject) {
    }

    @Override
    public void onPreDataAccess() {
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call, and JVM class initialization runs that once.
     */
    private static class InstanceHolder {
        private static final CachedTicketList INSTANCE = new CachedTicketList();
    }
}
