/*
 * Holds a paged, sorted list of activities and turns its search state into query text for two back
 * ends: OData-style filter and order strings for the remote fetch, and SQLite where and order
 * clauses for the local store. get() first makes sure the static login user matches the current
 * session, reloading the user list if needed, because the filters add a handled-by condition only
 * when that user is known. The time window, the keyword and the builder's own items are merged
 * into one condition joined by "and". Each load path keeps mCollection sorted, and copyFrom and
 * deserializeFromString also index each activity by calendar day in ActivityDateIndex.
 */
package b1.mobile.mbo.activity;

import app.DataAccessListener;
import app.mobile.util.DateUtils;
import app.mobile.util.JsonUtils;
import app.mobile.util.Logger;
import app.mobile.util.StringUtils;
import b1.mobile.dao.GreendaoDataAccessObject;
import b1.mobile.dao.greendao.ActivityDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.user.User;
import b1.mobile.mbo.user.UserList;
import model.BusinessObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityList extends BusinessObjectPagingList<Activity> {
   public static final boolean mFilterByLoginUser = true;
   /**
    * Order matters: date first, then time, in both getOrderByCause and getOrderByField.
    */
   static final String[] orderByFieldArray = new String[]{"StartDate", "StartTime"};
   /**
    * Static, so one value is shared by every ActivityList; it is set only in get() and read by
    * both filter builders, where null means no handled-by condition.
    */
   private static User smLoginUser = null;
   /**
    * The window bounds; null leaves that side open, and both are stored and returned as copies.
    */
   protected Date startDateTime = null;
   protected Date endDateTime = null;
   /**
    * Extra filter items come from this builder; getExtraFilterCauseItems,
    * getExtraFilterCauseItemsMap and queryStatement dereference it, so the public constructor
    * needs a non-null builder.
    */
   protected ActivityListBuilder mBuilder = null;
   private ActivityDateIndex sortedActivityList;

   private ActivityList() {
      this.sortedActivityList = new ActivityList.ActivityDateIndex();
   }

   public ActivityList(ActivityListBuilder builder) {
      this.sortedActivityList = new ActivityList.ActivityDateIndex();
      this.isAscending = true;
      this.mBuilder = builder;
   }

   public static User getCurrentLoginUser() {
      return smLoginUser;
   }

   /**
    * A copy of the activity is passed to the existence query, and the result picks insert for new
    * rows or insertOrReplace for stored ones; a null dao or session writes nothing.
    */
   private void save(AbstractDao dao, Activity a) {
      if (dao != null) {
         AbstractDaoSession session = dao.getSession();
         Activity lookup = new Activity();
         lookup.copyFrom(a);
         boolean isExisted = GreendaoDataAccessObject.query(lookup);
         if (session != null) {
            if (!isExisted) {
               session.insert(a);
            } else {
               session.insertOrReplace(a);
            }

         }
      }
   }

   @Override
   public void clear() {
      super.clear();
      this.sortedActivityList.clearIndex();
      // Unlike clearList, this also drops the keyword and rewinds to the first page.
      this.keyword = "";
      this.pageIndex = 0;
   }

   public void clearList() {
      // Leaves the keyword and page index as they are, so a reload keeps the current search.
      this.mCollection.clear();
      this.sortedActivityList.clearIndex();
   }

   @Override
   public void copyFrom(List<Activity> activities) {
      // clear() also resets the keyword and page index; the index is filled before sorting and
      // holds the same objects as mCollection.
      this.clear();
      this.mCollection.addAll(activities);
      Iterator<Activity> iterator = this.mCollection.iterator();

      while(iterator.hasNext()) {
         Activity a = iterator.next();
         this.sortedActivityList.indexActivity(a);
      }

      Collections.sort(this.mCollection);
   }

   @Override
   public void deserializeFromJSON(Object object) throws JSONException {
      super.deserializeFromJSON(object);
      Iterator<Activity> iterator = this.mCollection.iterator();

      // Each activity has initDate run before the sort; this path does not add entries to the date
      // index.
      while(iterator.hasNext()) {
         Activity e = iterator.next();
         e.initDate();
      }

      Collections.sort(this.mCollection);
   }

   @Override
   public void deserializeFromString(String dataString) throws JSONException {
      // A null string leaves the list untouched; otherwise the list and index are emptied but the
      // keyword and page index stay.
      if (dataString != null) {
         this.clearList();
         JSONArray activityArray = new JSONArray(dataString);
         this.mCollection.ensureCapacity(activityArray.length());

         for(int i = 0; i < activityArray.length(); ++i) {
            JSONObject activityObject = activityArray.getJSONObject(i);
            Activity e = new Activity();
            e.activityCode = JsonUtils.optLong(activityObject, "ActivityCode");
            e.cardCode = JsonUtils.optString(activityObject, "CardCode");
            // JSON names differ from field names here: Notes fills content, Details fills remarks
            // and HandledBy fills assignTo.
            e.content = JsonUtils.optString(activityObject, "Notes");
            e.startDate = JsonUtils.optString(activityObject, "StartDate");
            e.closed = JsonUtils.optString(activityObject, "Closed");
            e.docType = JsonUtils.optLong(activityObject, "DocType");
            e.docNum = JsonUtils.optString(activityObject, "DocNum");
            e.docEntry = JsonUtils.optString(activityObject, "DocEntry");
            e.priority = JsonUtils.optString(activityObject, "Priority");
            e.remarks = JsonUtils.optString(activityObject, "Details");
            e.activity = JsonUtils.optString(activityObject, "Activity");
            e.startTime = JsonUtils.optString(activityObject, "StartTime");
            e.endTime = JsonUtils.optString(activityObject, "EndTime");
            e.assignTo = JsonUtils.optLong(activityObject, "HandledBy");
            e.city = JsonUtils.optString(activityObject, "City");
            e.street = JsonUtils.optString(activityObject, "Street");
            e.room = JsonUtils.optString(activityObject, "Room");
            e.inactiveFlag = JsonUtils.optString(activityObject, "InactiveFlag");
            e.state = JsonUtils.optString(activityObject, "State");
            e.country = JsonUtils.optString(activityObject, "Country");
            e.tentativeFlag = JsonUtils.optString(activityObject, "TentativeFlag");
            e.endDueDate = JsonUtils.optString(activityObject, "EndDueDate");
            e.salesOpportunityId = JsonUtils.optLong(activityObject, "SalesOpportunityId");
            e.salesOpportunityLine = JsonUtils.optLong(activityObject, "SalesOpportunityLine");
            JSONObject businessPartnerObject = JsonUtils.optObject(activityObject, "BusinessPartner");
            // The partner is attached only when the nested object is present; otherwise e.bp is
            // not set here.
            if (businessPartnerObject != null) {
               BusinessPartner bp = new BusinessPartner();
               bp.cardCode = JsonUtils.optString(businessPartnerObject, "CardCode");
               bp.cardName = JsonUtils.optString(businessPartnerObject, "CardName");
               bp.cardType = JsonUtils.optString(businessPartnerObject, "CardType");
               e.bp = bp;
            }

            // initDate must run before indexActivity, which reads the start and end days.
            e.initDate();
            this.mCollection.add(e);
            this.sortedActivityList.indexActivity(e);
         }

         Collections.sort(this.mCollection);
      }

   }

   @Override
   public void get(DataAccessListener dataAccessListener) {
      UserList userList = UserList.getInstance();
      // The cached user is reused only when its code matches the session's user code and the user
      // list is loaded; anything else forces a reload.
      if (smLoginUser != null && !StringUtils.isNullOrEmpty(smLoginUser.UserCode) && smLoginUser.UserCode.equals(LoginSession.current.getUserCode()) && userList.isDataLoaded()) {
         super.get(dataAccessListener);
      } else {
         // Cleared first so a filter built while the reload is pending has no handled-by condition
         // from a different user.
         smLoginUser = null;
         userList.get(new DataAccessListener() {
            @Override
            public void onPreDataAccess() {
            }

            @Override
            public void onPreDataAccess(BusinessObject businessObject) {
            }

            @Override
            public void onDataAccessSuccess(BusinessObject businessObject) {
               // The user is set and setupParams runs before the fetch starts, so the filters
               // built for that fetch can include the handled-by condition; if no user matches the
               // code, the field stays null and that condition is left out.
               ActivityList.smLoginUser = userList.getUserByCode(LoginSession.current.getUserCode());
               ActivityList.this.setupParams();
               ActivityList.super.get(dataAccessListener);
            }

            @Override
            public void onDataAccessFailed(BusinessObject businessObject, Throwable throwable) {
               // A failure is logged, leaves the user unset and is passed on to the caller; the
               // activity fetch is not started.
               Logger.error(throwable, "ActivityList: Failed to get current user info");
               ActivityList.smLoginUser = null;
               if (dataAccessListener != null) {
                  dataAccessListener.onDataAccessFailed(ActivityList.this, throwable);
               }
            }

            @Override
            public void onPostDataAccess() {
            }

            @Override
            public void onPostDataAccess(BusinessObject businessObject) {
            }
         });
      }

   }

   /**
    * Empty here; get() calls it after the login user is loaded and before the fetch.
    */
   protected void setupParams() {
   }

   public List<String> getAllFilterCauseItems() {
      // Base items come first, then keyword and builder items.
      List<String> filterCauseList = new ArrayList();
      List<String> filterCause = this.getFilterCauseItems();
      if (filterCause != null && filterCause.size() > 0) {
         filterCauseList.addAll(filterCause);
      }

      filterCause = this.getExtraFilterCauseItems();
      if (filterCause != null && filterCause.size() > 0) {
         filterCauseList.addAll(filterCause);
      }

      return filterCauseList;
   }

   public Date getEndDateTime() {
      // A copy is returned, so a caller cannot move the window by changing the result.
      return this.endDateTime == null ? null : (Date)this.endDateTime.clone();
   }

   public List<String> getExtraFilterCauseItems() {
      List<String> filterCauseList = new ArrayList();
      if (!StringUtils.isNullOrEmpty(this.keyword)) {
         // single quotes are doubled inside OData string literals
         String escapedKeyword = this.keyword.replace("'", "''");
         // The keyword is matched as a substring of CardCode, Details or Notes; for example
         // O'Brien is sent as O''Brien.
         filterCauseList.add(String.format("(substringof('%1s', CardCode) or substringof('%1s', Details) or substringof('%1s', Notes))", escapedKeyword, escapedKeyword, escapedKeyword));
      }

      List<String> filterCause = this.mBuilder.getFilterCauseItems();
      if (filterCause != null && filterCause.size() > 0) {
         filterCauseList.addAll(filterCause);
      }

      return filterCauseList;
   }

   public HashMap<String, String> getExtraFilterCauseItemsMap() {
      // The keyword is written into the map returned by the builder under the details key and
      // returned with the builder's entries.
      HashMap<String, String> items = this.mBuilder.getFilterCauseItemsMap();
      items.put(ActivityListBuilder.ACTIVITY_LIST_FILTER_DETAILS, this.keyword);
      return items;
   }

   @Override
   public String getFilterCause() {
      // An empty item list yields an empty string; items A and B yield "(A and B)".
      StringBuilder filterCause = new StringBuilder();
      List<String> items = this.getAllFilterCauseItems();
      if (items != null && items.size() > 0) {
         filterCause.append("(");
         filterCause.append(StringUtils.join(items.toArray(new String[items.size()]), 0, items.size(), " and "));
         filterCause.append(")");
      }

      return filterCause.toString();
   }

   /**
    * The dates and times are compared as formatted strings. This works only if
    * DateUtils.DATE_FORMAT and TIME_FORMAT produce text that sorts in chronological order. Together
    * the two bounds keep activities that overlap the window. Example: with endDateTime at 09:00 on
    * day D, an activity starting on D at 08:30 is kept, one starting on D at 10:00 is dropped.
    */
   public List<String> getFilterCauseItems() {
      List<String> filterCauseList = new ArrayList();
      if (getCurrentLoginUser() != null) {
         // The OData filter uses the user's InternalKey, while the SQLite filter tests the
         // AssignedToLoginUser column instead.
         filterCauseList.add(String.format("HandledBy eq %s", getCurrentLoginUser().InternalKey));
      }

      // Campaign activities are always excluded, whatever the window or keyword.
      filterCauseList.add(String.format("Activity ne '%s'", "cn_Campaign"));
      String queryDateStr;
      if (this.endDateTime != null) {
         queryDateStr = DateUtils.DATE_FORMAT.format(this.endDateTime);
         filterCauseList.add(String.format("(StartDate lt '%s' or (StartDate eq '%s' and StartTime lt '%s'))", queryDateStr, queryDateStr, DateUtils.TIME_FORMAT.format(this.endDateTime)));
      }

      if (this.startDateTime != null) {
         queryDateStr = DateUtils.DATE_FORMAT.format(this.startDateTime);
         String queryTimeStr = DateUtils.TIME_FORMAT.format(this.startDateTime);
         // With the start bound, an activity is kept if it ends after startDateTime or starts
         // after it, so one that began earlier but is still running stays in the list.
         filterCauseList.add(String.format("(EndDueDate gt '%s' or (EndDueDate eq '%s' and EndTime gt '%s') or StartDate gt '%s' or (StartDate eq '%s' and StartTime gt '%s') )", queryDateStr, queryDateStr, queryTimeStr, queryDateStr, queryDateStr, queryTimeStr));
      }

      return filterCauseList;
   }

   /**
    * Builds the same window, keyword, campaign and login-user conditions as the OData filters, but
    * with SQLite column names and operators; the builder's items are added later by
    * queryStatement.
    */
   public List<String> getFilterCauseItemsForSqlite() {
      List<String> filterCauseList = new ArrayList();
      String queryDateStr;
      String queryTimeStr;
      if (this.endDateTime != null) {
         queryDateStr = DateUtils.DATE_FORMAT.format(this.endDateTime);
         queryTimeStr = DateUtils.TIME_FORMAT.format(this.endDateTime);
         filterCauseList.add(String.format("(%s < '%s' or (%s = '%s' and %s < '%s'))", ActivityDao.Properties.StartDate.columnName, queryDateStr, ActivityDao.Properties.StartDate.columnName, queryDateStr, ActivityDao.Properties.StartTime.columnName, queryTimeStr));
      }

      if (this.startDateTime != null) {
         queryDateStr = DateUtils.DATE_FORMAT.format(this.startDateTime);
         queryTimeStr = DateUtils.TIME_FORMAT.format(this.startDateTime);
         filterCauseList.add(String.format("(%s > '%s' or (%s = '%s' and %s > '%s') or %s > '%s' or (%s = '%s' and %s > '%s') )", ActivityDao.Properties.EndDueDate.columnName, queryDateStr, ActivityDao.Properties.EndDueDate.columnName, queryDateStr, ActivityDao.Properties.EndTime.columnName, queryTimeStr, ActivityDao.Properties.StartDate.columnName, queryDateStr, ActivityDao.Properties.StartDate.columnName, queryDateStr, ActivityDao.Properties.StartTime.columnName, queryTimeStr));
      }

      if (!StringUtils.isNullOrEmpty(this.keyword)) {
         // double quotes are doubled inside SQLite quoted literals
         String escapedKeyword = this.keyword.replace("\"", "\"\"");
         // "%%" in the format gives a literal %, so keyword ab becomes like "%ab%" against
         // CardCode, Remarks and Content.
         filterCauseList.add(String.format("(%s like \"%%%s%%\" or %s like \"%%%s%%\" or %s like \"%%%s%%\")", ActivityDao.Properties.CardCode.columnName, escapedKeyword, ActivityDao.Properties.Remarks.columnName, escapedKeyword, ActivityDao.Properties.Content.columnName, escapedKeyword));
      }

      filterCauseList.add(String.format("%s != '%s'", ActivityDao.Properties.Activity.columnName, "cn_Campaign"));
      if (getCurrentLoginUser() != null) {
         filterCauseList.add(String.format("%s = '%s'", ActivityDao.Properties.AssignedToLoginUser.columnName, "tYES"));
      }

      return filterCauseList;
   }

   @Override
   public String getOrderByCause() {
      // The direction is written once at the end, so with isAscending true the result is
      // "StartDate,StartTime asc".
      StringBuilder orderStatement = new StringBuilder();
      String[] items = orderByFieldArray;
      int length = items.length;

      for(int i = 0; i < length; ++i) {
         String item = items[i];
         if (orderStatement.length() > 0) {
            orderStatement.append(",");
         }

         orderStatement.append(item);
      }

      if (orderStatement.length() > 0) {
         orderStatement.append(String.format(" %s", this.isAscending ? "asc" : "desc"));
      }

      return orderStatement.toString();
   }

   @Override
   public String getOrderByField() {
      // Gives the SQLite column names joined by a comma with no direction; any field other than
      // StartDate maps to the StartTime column.
      StringBuilder orderStatement = new StringBuilder();
      String[] items = orderByFieldArray;
      int length = items.length;

      for(int i = 0; i < length; ++i) {
         String item = items[i];
         if (orderStatement.length() > 0) {
            orderStatement.append(",");
         }

         Property prop = item.equals("StartDate") ? ActivityDao.Properties.StartDate : ActivityDao.Properties.StartTime;
         orderStatement.append(prop.columnName);
      }

      return orderStatement.toString();
   }

   public String getSearchKeywords() {
      return this.keyword == null ? "" : this.keyword;
   }

   public ActivityDateIndex getSortedActivityList() {
      return this.sortedActivityList;
   }

   public Date getStartDateTime() {
      return this.startDateTime == null ? null : (Date)this.startDateTime.clone();
   }

   public boolean isSearchKeywordsExist() {
      return !StringUtils.isNullOrEmpty(this.keyword);
   }

   @Override
   public String queryStatement() {
      // Gives "(base) and (extra)"; " and " is added only when both parts are non-empty, and an
      // empty base with builder items yields just "(extra)".
      StringBuilder queryStatement = new StringBuilder();
      List<String> filterCauseItems = this.getFilterCauseItemsForSqlite();
      List<String> extraFilterCauseItems;
      if (filterCauseItems != null && filterCauseItems.size() != 0) {
         queryStatement.append("(");
         queryStatement.append(StringUtils.join(filterCauseItems.toArray(new String[filterCauseItems.size()]), 0, filterCauseItems.size(), " and "));
         queryStatement.append(")");
      }

      extraFilterCauseItems = this.mBuilder.getFilterCauseItemsForSqlite();
      if (extraFilterCauseItems != null && extraFilterCauseItems.size() > 0 && queryStatement.length() > 0) {
         queryStatement.append(" and ");
      }

      if (extraFilterCauseItems != null && extraFilterCauseItems.size() != 0) {
         queryStatement.append("(");
         queryStatement.append(StringUtils.join(extraFilterCauseItems.toArray(new String[extraFilterCauseItems.size()]), 0, extraFilterCauseItems.size(), " and "));
         queryStatement.append(")");
      }

      return queryStatement.toString();
   }

   @Override
   public void save() {
   }

   public void setEndDateTime(Date endDateTime) {
      // The argument is cloned, so null throws NullPointerException; later changes to the caller's
      // Date do not affect the window.
      this.endDateTime = (Date)endDateTime.clone();
   }

   public void setSearchKeywords(String keyword) {
      // Changing the keyword does not reset the page or the loaded list; clear() is what does
      // that.
      this.keyword = keyword;
   }

   public void setStartDateTime(Date startDateTime) {
      this.startDateTime = (Date)startDateTime.clone();
   }

   /**
    * Maps each day key to the activities that fall on it; an activity spanning several days is
    * added to every day from start to end. Lookups match only Date keys equal to the one made by
    * getOnlyStartDate, so every key has to come from the same day normalisation.
    */
   public static class ActivityDateIndex {
      private java.util.HashMap<Date, ArrayList<Activity>> activitiesByDate = new java.util.HashMap();

      private void indexActivity(Activity activity) {
         Date date = activity.getOnlyStartDate();
         // A null endDueDate, or one equal as text to startDate, gives a single bucket; otherwise
         // days are walked inclusively, so a start on day D and an end on D+2 fill three buckets,
         // and an end before the start fills none.
         if (activity.endDueDate != null && !activity.endDueDate.equals(activity.startDate)) {
            Date endDate = activity.getOnlyEndDate();
            while (date.compareTo(endDate) <= 0) {
               this.addToDateBucket(date, activity);
               date = DateUtils.add(date, Calendar.DATE, 1);
            }
         } else {
            this.addToDateBucket(date, activity);
         }

      }

      private void addToDateBucket(Date date, Activity activity) {
         if (this.activitiesByDate.containsKey(date)) {
            this.activitiesByDate.get(date).add(activity);
         } else {
            // A new day starts with an initial capacity of 50.
            ArrayList<Activity> bucket = new ArrayList(50);
            bucket.add(activity);
            this.activitiesByDate.put(date, bucket);
         }

      }

      private void clearIndex() {
         this.activitiesByDate.clear();
      }
   }
}
