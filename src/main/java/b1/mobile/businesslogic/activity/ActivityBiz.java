/*
 * Maps activity priority and type codes to and from labels in the app's string resources, fills
 * new activities with defaults, builds address text and decides who handles an activity. Country
 * and state names come from shared singleton lists. When a list is not loaded yet, the lookup
 * starts a load with a listener that ignores every callback and returns the raw code for that
 * call. The handler checks all go through getHandledByType, which prefers a direct user assignment
 * over a recipient list.
 */
package b1.mobile.businesslogic.activity;

import android.content.Context;

import app.DataAccessListener;
import core.mobile.android.AppContext;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityList;
import b1.mobile.mbo.activity.ActivityRecipientLine;
import b1.mobile.mbo.businesspartner.Countries;
import b1.mobile.mbo.businesspartner.State;
import b1.mobile.mbo.businesspartner.States;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import model.BusinessObject;

import b1.service.mobile.android.R;

public class ActivityBiz {

    /**
     * Key/value pair whose toString returns only the value, so anything that renders it through
     * toString shows the value text and not the key; it can be stored with standard Java
     * serialization.
     */
    public static class KV implements Serializable {
        public String key;
        public String value;

        public KV() {
        }

        public KV(String aKey, String aValue) {
            key = aKey;
            value = aValue;
        }

        @Override
        public String toString() {
            return value;
        }
    }


    /**
     * Only "pr_High" and "pr_Low" get their own labels; any other input, including null and
     * "pr_Normal", falls through to the medium label. Calling equals on the literal keeps null
     * input from throwing.
     */
    public static String localizedPriority(String aPriority) {

        Context ctx = AppContext.getInstance().getApplication().getApplicationContext();

        int resId = R.string.PRIORITY_MEDIUM;
        if ("pr_High".equals(aPriority)) {
            resId = R.string.PRIORITY_HIGH;
        } else if ("pr_Low".equals(aPriority)) {
            resId = R.string.PRIORITY_LOW;
        }

        return ctx.getString(resId);
    }

    /**
     * Same pattern as localizedPriority: five known codes get their own labels, and any other code
     * or null yields the "other" label.
     */
    public static String localizedActivityType(String aActivityType) {

        Context ctx = AppContext.getInstance().getApplication().getApplicationContext();

        int resid = R.string.ACTIVITY_OTHER;
        if ("cn_Conversation".equals(aActivityType)) {
            resid = R.string.ACTIVITY_PHONE_CALL;
        } else if ("cn_Meeting".equals(aActivityType)) {
            resid = R.string.ACTIVITY_MEETING;
        } else if ("cn_Task".equals(aActivityType)) {
            resid = R.string.ACTIVITY_TASK;
        } else if ("cn_Note".equals(aActivityType)) {
            resid = R.string.ACTIVITY_NOTE;
        } else if ("cn_Campaign".equals(aActivityType)) {
            resid = R.string.ACTIVITY_CAMPAIGN;
        }

        return ctx.getString(resid);
    }

    /**
     * Listener whose callbacks all do nothing, used to start loading country and state data
     * without reacting to the outcome.
     */
    private static DataAccessListener emptyDataAccessListener() {
        return new DataAccessListener() {
            @Override
            public void onPreDataAccess() {

            }

            @Override
            public void onPreDataAccess(BusinessObject aObject) {

            }

            @Override
            public void onPostDataAccess() {

            }

            @Override
            public void onPostDataAccess(BusinessObject aObject) {

            }

            @Override
            public void onDataAccessSuccess(BusinessObject aObject) {

            }

            @Override
            public void onDataAccessFailed(BusinessObject aObject, Throwable aError) {

            }
        };
    }



    // creates a new activity filled with default values
    public static Activity createActivity() {
        Activity activity = new Activity();

        initDefaults(activity);

        return activity;
    }

    /**
     * Joins five parts with single spaces and turns each null part into an empty string, so
     * missing parts leave extra spaces. For example, with only city "Berlin" set and both lookups
     * returning null, the result is "  Berlin  ".
     */
    public static String formatAddress(Activity aActivity) {
        return (StringUtils.nullToEmpty(aActivity.room) + " " +
                StringUtils.nullToEmpty(aActivity.street) + " " +
                StringUtils.nullToEmpty(aActivity.city) + " " +
                StringUtils.nullToEmpty(getStateName(aActivity.country, aActivity.state)) + " " +
                StringUtils.nullToEmpty(getCountryName(aActivity.country)));
    }

    public static String getCountryName(String countryCode) {

        Countries countries = Countries.getInstance();

        // An empty country list starts a load and returns the code unchanged for this call; later
        // calls can find names once the list has been filled.
        if (countries.size() <= 0) {
            countries.loadData(emptyDataAccessListener());
            return countryCode;
        }

        for (int i = 0; i < countries.size(); ++i) {
            // The first entry whose code equals the given code wins. No match returns the code
            // unchanged, including null.
            if (countries.get(i).code.equals(countryCode)) return countries.get(i).name;
        }

        return countryCode;

    }

    public static String getStateName(String countryCode, String stateCode) {
        // If the state data is not loaded or is empty, a load is started and the state code is
        // returned as it is.
        ArrayList<State> countryStates = States.getInstance().getCountryStates(countryCode);
        if(!States.getInstance().isDataLoaded() || States.getInstance().size()<=0) {
            States.getInstance().loadData(emptyDataAccessListener());
            return stateCode;
        }
        // Matches with equalsSafe and returns the first state with that code. A country with no
        // states, or no match, returns the state code itself.
        if(countryStates!=null && countryStates.size()>0) {
            for(State state: countryStates){
                if(StringUtils.equalsSafe(state.code,stateCode)){
                    return state.name;
                }
            }
        }

        return stateCode;
    }

    /**
     * Result of getHandledByType: User for a direct assignTo key, Recipient for a recipient list,
     * and None otherwise.
     */
    public enum ActivityHandledByType {
        None,
        User,
        Recipient
    }

    /**
     * True only when a current user key exists and the activity is assigned to it, either directly
     * through assignTo or through a recipient line whose recipientCode equals the key's decimal
     * text. For example, key 12 matches the code "12".
     */
    public static boolean isHandledByCurrentUser(Activity aActivity) {
        final Long currentUserKey = UserList.getInstance().getCurrentUserKey();

        if (currentUserKey == null) {
            return false;
        }

        if (aActivity == null) {
            return false;
        }

        switch (getHandledByType(aActivity)) {
            case None:
                break;

            case User:
                // assignTo is non-null in this branch, so the comparison is by numeric value.
                return aActivity.assignTo == currentUserKey.longValue();

            case Recipient:
                // This branch is only reached when recipient is non-null. Any matching line
                // returns true; otherwise the loop ends and the method returns false.
                for (ActivityRecipientLine line : aActivity.recipient.lines) {
                    if (line.recipientCode != null && line.recipientCode.equals(currentUserKey.toString())) {
                        return true;
                    }
                }
        }

        return false;
    }

    /**
     * assignTo takes precedence: if it is set, the result is User even when recipients exist.
     * Recipient needs both assignToRecipient and recipient to be non-null.
     */
    public static ActivityHandledByType getHandledByType(Activity aActivity) {
        if (aActivity.assignTo != null) {
            return ActivityHandledByType.User;
        }


        if (aActivity.assignToRecipient != null && aActivity.recipient != null) {
            return ActivityHandledByType.Recipient;
        }

        return ActivityHandledByType.None;
    }

    /**
     * Defaults are a phone-call type with normal priority, starting now and ending 15 minutes
     * later, handled by the logged-in user if there is one. The activity type is cleared to -1
     * with no name.
     */
    public static void initDefaults(Activity activity) {
        activity.activity = "cn_Conversation";
        activity.priority = "pr_Normal";

        Date now = new Date();
        // Date and time are stored as separate formatted strings built from the same two Date
        // values, so they stay consistent with each other.
        Date nowPlusTen = DateUtils.add(now, Calendar.MINUTE, 15);

        activity.startDate = DateUtils.DATE_FORMAT.format(now);
        activity.endDueDate = DateUtils.DATE_FORMAT.format(nowPlusTen);

        activity.startTime = DateUtils.TIME_FORMAT.format(now);
        activity.endTime = DateUtils.TIME_FORMAT.format(nowPlusTen);

        // With no logged-in user, handledByName and assignTo keep whatever values the Activity
        // already had.
        if(ActivityList.getCurrentLoginUser()!=null) {
            activity.handledByName = ActivityList.getCurrentLoginUser().UserName;
            activity.assignTo = ActivityList.getCurrentLoginUser().InternalKey;
        }
        activity.activityType = -1L;
        activity.activityTypeName = null;
    }

    /**
     * Reverse of localizedPriority: the text is compared with each label in the current locale.
     * Any unmatched text, including null, maps to "pr_Normal".
     */
    public static String toPriorityCode(String localizedText) {
        Context ctx = AppContext.getInstance().getApplication().getApplicationContext();

        if (StringUtils.equalsSafe(localizedText, ctx.getString(R.string.PRIORITY_HIGH))) {
            return "pr_High";
        }

        if (StringUtils.equalsSafe(localizedText, ctx.getString(R.string.PRIORITY_MEDIUM))) {
            return "pr_Normal";
        }

        if (StringUtils.equalsSafe(localizedText, ctx.getString(R.string.PRIORITY_LOW))) {
            return "pr_Low";
        }

        return "pr_Normal";
    }

    /**
     * Reverse of localizedActivityType, compared against labels in the current locale; any
     * unmatched text maps to "cn_Other".
     */
    public static String toActivityTypeCode(String localizedText) {
        Context ctx = AppContext.getInstance().getApplication().getApplicationContext();

        if (StringUtils.equalsSafe(localizedText, ctx.getString(R.string.ACTIVITY_PHONE_CALL))) {
            return "cn_Conversation";
        }

        if (StringUtils.equalsSafe(localizedText, ctx.getString(R.string.ACTIVITY_MEETING))) {
            return "cn_Meeting";
        }

        if (StringUtils.equalsSafe(localizedText, ctx.getString(R.string.ACTIVITY_TASK))) {
            return "cn_Task";
        }

        if (StringUtils.equalsSafe(localizedText, ctx.getString(R.string.ACTIVITY_NOTE))) {
            return "cn_Note";
        }

        if (StringUtils.equalsSafe(localizedText, ctx.getString(R.string.ACTIVITY_CAMPAIGN))) {
            return "cn_Campaign";
        }

        if (StringUtils.equalsSafe(localizedText, ctx.getString(R.string.ACTIVITY_OTHER))) {
            return "cn_Other";
        }

        return "cn_Other";
    }
}
