/*
 * Knowledge base solution entity mapped to the OSLT table and to API properties, with an optional
 * attachment and user-defined fields that are loaded lazily through a MobileDaoSession.
 * __setDaoSession must be called before getAttachment or getUdfs can load anything, and before
 * delete, refresh or update; otherwise they throw DaoException. save writes the attachment first,
 * then the row, then the user fields. deserializeFromJSON and copyFrom keep udfs and the
 * attachment in step with the data they bring in.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.Logger;
import app.dao.session.MobileDaoSession;
import userfields.UserFieldsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class KnowledgeBaseSolution extends BaseBusinessObject
{
   /**
    * Name returned by getTableName.
    */
   public static final String TABLE_NAME = "OSLT";

   public static final String BROADCAST_CHANGE_TAG = "solution-changes";

   /**
    * Session used to load the attachment and the user fields on demand. It is null until
    * __setDaoSession is called, and copyFrom copies it from the source.
    */
   private transient MobileDaoSession daoSession;

   /**
    * DAO used by delete, refresh and update. It is set together with daoSession, and copyFrom does
    * not copy it, so a copy still needs __setDaoSession before those calls.
    */
   private transient KnowledgeBaseSolutionDao myDao;

   @BaseApi.ApiProperty("SolutionCode")
   public Long solutionCode;

   @BaseApi.ApiProperty("ItemCode")
   public String itemCode;

   @BaseApi.ApiProperty("Status")
   public Long status;

   @BaseApi.ApiProperty("CreatedBy")
   public Long createdBy;

   @BaseApi.ApiProperty("CreationDate")
   public String creationDate;

   @BaseApi.ApiProperty("LastUpdatedBy")
   public Long lastUpdatedBy;

   @BaseApi.ApiProperty("LastUpdateDate")
   public String lastUpdateDate;

   @BaseApi.ApiProperty("Solution")
   public String solution;

   @BaseApi.ApiProperty("Symptom")
   public String symptom;

   @BaseApi.ApiProperty("Cause")
   public String cause;

   @BaseApi.ApiProperty("Description")
   public String desc;

   @BaseApi.ApiProperty("AttachmentEntry")
   public Long attachmentEntry;

   /**
    * Has no API property. Together with solutionCode it keys the user field lookup in getUdfs.
    */
   public Long objectIndex;

   /**
    * Filled by deserialization, setAttachment or getAttachment. getAttachment replaces it whenever
    * attachmentEntry no longer matches the resolved key.
    */
   @BaseApi.ApiProperty("Attachment")
   public Attachment attachment;

   /**
    * A null value means the list is not loaded yet. getUdfs then queries it on demand, and
    * resetUdfs sets it back to null.
    */
   @BaseApi.ApiProperty("UserDefinedFields")
   public List<UserFieldsMD> udfs;

   /**
    * The attachmentEntry that the cached attachment was loaded for. If setAttachmentEntry changes
    * the entry from 5 to 7, the next getAttachment loads again because 5 no longer matches.
    */
   private transient Long attachment__resolvedKey;

   public KnowledgeBaseSolution()
   {
      // The solution object index used to look up this entity's user fields.
      objectIndex = UserFieldsHelper.SOLUTION_OBJECT_INDEX;
   }

   /**
    * Sets the fields one by one. objectIndex ends up as the argument, because the later assignment
    * replaces the default. udfs and attachment stay null and are loaded lazily.
    */
   public KnowledgeBaseSolution(String itemCode, Long status, Long createdBy, String creationDate, Long lastUpdatedBy, String lastUpdateDate, String solution, String symptom, String cause, String desc,
         Long solutionCode, Long attachmentEntry, Long objectIndex)
   {
      this.objectIndex = UserFieldsHelper.SOLUTION_OBJECT_INDEX;
      this.itemCode = itemCode;
      this.status = status;
      this.createdBy = createdBy;
      this.creationDate = creationDate;
      this.lastUpdatedBy = lastUpdatedBy;
      this.lastUpdateDate = lastUpdateDate;
      this.solution = solution;
      this.symptom = symptom;
      this.cause = cause;
      this.desc = desc;
      this.solutionCode = solutionCode;
      this.attachmentEntry = attachmentEntry;
      this.objectIndex = objectIndex;
   }

   /**
    * Attaches the entity to a session, or detaches it when given null, after which the lazy
    * loaders and delete, refresh and update throw DaoException.
    */
   public void __setDaoSession(MobileDaoSession daoSession)
   {
      this.daoSession = daoSession;
      myDao = daoSession != null ? daoSession.getKnowledgeBaseSolutionDao() : null;
   }

   @Override
   public String getKeyValue()
   {
      // solutionCode must be set; the key is its decimal text, e.g. 42 gives "42".
      return solutionCode.toString();
   }

   @Override
   public void save()
   {
      // Order matters: the attachment is saved first so its entry is set, then the parent row,
      // then the user fields keyed by solutionCode.
      if (null != attachment)
      {
         attachment.save();
         // Set before super.save() below so the parent row stores the current attachmentEntry.
         setAttachmentEntry(attachment.AbsoluteEntry);
      }

      super.save();

      if (udfs != null)
      {
         saveUDF(udfs, solutionCode);
      }
   }

   @Override
   public String getTableName()
   {
      return TABLE_NAME;
   }

   @Override
   public void deserializeFromJSON(Object object) throws JSONException
   {
      super.deserializeFromJSON(object);
      // Runs after the base class has filled the fields from JSON, so the parsed udfs are handed
      // to UserFieldsHelper.initUserFields with this entity.
      init();
   }

   public void init()
   {
      UserFieldsHelper.initUserFields(this.udfs, this);
   }

   @Override
   public String queryStatement()
   {
      StringBuilder sb = new StringBuilder();
      // Builds an equality on the solution code column, e.g. the column name followed by = 42. A
      // null code is written as = null.
      sb.append(String.format("%s = %s", KnowledgeBaseSolutionDao.Properties.solutionCode.columnName, this.solutionCode));
      return sb.toString();
   }

   /**
    * Copy data from object.
    * 
    * @param object
    */
   @Override
   public void copyFrom(BaseBusinessObject object)
   {
      // Copying onto itself copies no fields. It passes each user field to
      // UserFieldsMD.copyMetaData and loads the attachment, which needs a session if either is not
      // loaded yet.
      if (this == object)
      {
         List<UserFieldsMD> udFs = getUdfs();
         for (UserFieldsMD userFieldsMD : udFs)
         {
            UserFieldsMD.copyMetaData(userFieldsMD);
         }
         // resolves the attachment relation
         getAttachment();
         return;
      }
      super.copyFrom(object);
      if (object instanceof KnowledgeBaseSolution)
      {
         KnowledgeBaseSolution solution = (KnowledgeBaseSolution) object;
         this.attachmentEntry = solution.attachmentEntry;
         this.cause = solution.cause;
         this.createdBy = solution.createdBy;
         this.creationDate = solution.creationDate;
         this.desc = solution.desc;
         this.itemCode = solution.itemCode;
         this.objectIndex = solution.objectIndex;
         this.solution = solution.solution;
         this.solutionCode = solution.solutionCode;
         this.status = solution.status;
         this.symptom = solution.symptom;
         this.lastUpdateDate = solution.lastUpdateDate;
         this.lastUpdatedBy = solution.lastUpdatedBy;
         // Sharing the source's session lets this copy load its lazy relations as well.
         this.daoSession = solution.daoSession;

         // Starts as an empty, non-null list, so a source without user fields leaves udfs empty
         // and getUdfs will not query later.
         List<UserFieldsMD> mds = new ArrayList<UserFieldsMD>();
         // Uses the source's user fields, queried on the source if not yet loaded.
         // Each one is replaced by a clone.
         List<UserFieldsMD> udFs = solution.getUdfs();
         if (null != udFs && !udFs.isEmpty())
         {
            try
            {
               for (UserFieldsMD userFieldsMD : udFs)
               {
                  UserFieldsMD userFieldsMDNew = userFieldsMD.clone();
                  mds.add(userFieldsMDNew);
               }
            }
            catch (CloneNotSupportedException e)
            {
               Logger.info(e.getMessage());
            }
         }
         this.udfs = mds;

         // getAttachment may load the attachment through the source's session. The result is
         // copied into a new Attachment rather than shared.
         if (null != solution.getAttachment())
         {
            attachment = new Attachment();
            attachment.copyFrom(solution.getAttachment());
         }
      }
   }

   /** To-one relationship, resolved on first access. */
   public Attachment getAttachment()
   {
      Long __key = this.attachmentEntry;
      if (attachment__resolvedKey == null || !attachment__resolvedKey.equals(__key))
      {
         if (daoSession == null)
         {
            throw new DaoException("Entity is detached from DAO context");
         }
         // The load runs outside the lock, and only the paired assignment of attachment and its
         // key is made under the object's lock.
         Attachment attachmentNew = daoSession.getAttachmentDao().load(__key);
         synchronized (this)
         {
            attachment = attachmentNew;
            attachment__resolvedKey = __key;
         }
      }
      return attachment;
   }

   /**
    * To-many relationship, resolved on first access (and after reset).
    */
   public List<UserFieldsMD> getUdfs()
   {
      if (udfs == null)
      {
         if (daoSession == null)
         {
            throw new DaoException("Entity is detached from DAO context");
         }
         // The query uses objectIndex and solutionCode, so both must be set before the first call.
         List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao().findByIndexKey3(objectIndex, solutionCode);
         synchronized (this)
         {
            // Checked again under the lock so that a list set by another thread in the meantime is
            // kept rather than overwritten.
            if (udfs == null)
            {
               udfs = udfsNew;
            }
         }
      }
      return udfs;
   }

   /** Resets a to-many relationship, making the next get call to query for a fresh result. */
   public synchronized void resetUdfs()
   {
      udfs = null;
   }

   public void setAttachmentEntry(Long attachmentEntry)
   {
      // A new entry no longer matches the resolved key, so the next getAttachment loads again.
      this.attachmentEntry = attachmentEntry;
   }

   public void setAttachment(Attachment attachment)
   {
      synchronized (this)
      {
         this.attachment = attachment;
         // Keeps the entry and the resolved key equal to the new attachment's entry, so
         // getAttachment returns it without a load. Passing null clears both.
         this.attachmentEntry = attachment == null ? null : attachment.getAbsoluteEntry();
         attachment__resolvedKey = this.attachmentEntry;
      }
   }

   /**
    * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
    */
   public void delete()
   {
      if (myDao == null)
      {
         throw new DaoException("Entity is detached from DAO context");
      }
      myDao.delete(this);
   }

   /**
    * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
    */
   public void refresh()
   {
      if (myDao == null)
      {
         throw new DaoException("Entity is detached from DAO context");
      }
      myDao.refresh(this);
   }

   /**
    * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
    */
   public void update()
   {
      if (myDao == null)
      {
         throw new DaoException("Entity is detached from DAO context");
      }
      myDao.update(this);
   }

   public Long getSolutionCode()
   {
      return this.solutionCode;
   }

   public void setSolutionCode(Long solutionCode)
   {
      this.solutionCode = solutionCode;
   }

   public String getItemCode()
   {
      return this.itemCode;
   }

   public void setItemCode(String itemCode)
   {
      this.itemCode = itemCode;
   }

   public Long getStatus()
   {
      return this.status;
   }

   public void setStatus(Long status)
   {
      this.status = status;
   }

   public Long getCreatedBy()
   {
      return this.createdBy;
   }

   public void setCreatedBy(Long createdBy)
   {
      this.createdBy = createdBy;
   }

   public String getCreationDate()
   {
      return this.creationDate;
   }

   public void setCreationDate(String creationDate)
   {
      this.creationDate = creationDate;
   }

   public Long getLastUpdatedBy()
   {
      return this.lastUpdatedBy;
   }

   public void setLastUpdatedBy(Long lastUpdatedBy)
   {
      this.lastUpdatedBy = lastUpdatedBy;
   }

   public String getLastUpdateDate()
   {
      return this.lastUpdateDate;
   }

   public void setLastUpdateDate(String lastUpdateDate)
   {
      this.lastUpdateDate = lastUpdateDate;
   }

   public String getSolution()
   {
      return this.solution;
   }

   public void setSolution(String solution)
   {
      this.solution = solution;
   }

   public String getSymptom()
   {
      return this.symptom;
   }

   public void setSymptom(String symptom)
   {
      this.symptom = symptom;
   }

   public String getCause()
   {
      return this.cause;
   }

   public void setCause(String cause)
   {
      this.cause = cause;
   }

   public String getDesc()
   {
      return this.desc;
   }

   public void setDesc(String desc)
   {
      this.desc = desc;
   }

   public Long getAttachmentEntry()
   {
      return this.attachmentEntry;
   }

   public Long getObjectIndex()
   {
      return this.objectIndex;
   }

   public void setObjectIndex(Long objectIndex)
   {
      this.objectIndex = objectIndex;
   }
}
