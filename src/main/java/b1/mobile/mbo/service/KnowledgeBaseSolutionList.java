/*
 * Paged list of knowledge base solutions ordered by SolutionCode, which can be limited to the
 * codes in solutionIds. getFilterCause builds the remote filter and queryStatement builds the
 * local query from the same ids, and both are empty strings when no ids are set.
 * deserializeFromJSON initialises the user fields of each parsed solution, and save saves each
 * solution in turn.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.CollectionUtils;
import app.mobile.util.FilterUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class KnowledgeBaseSolutionList extends BusinessObjectPagingList<KnowledgeBaseSolution> {

   private ArrayList<Long> solutionIds;

   public KnowledgeBaseSolutionList() {
      orderByField = "SolutionCode";
      // Starts empty, so until ids are set both the filter and the query are empty strings.
      solutionIds = new ArrayList<Long>();
   }

   @Override
   public void deserializeFromJSON(Object object) throws JSONException {
      super.deserializeFromJSON(object);
      if (CollectionUtils.isNotEmpty(mCollection)) {
         for (KnowledgeBaseSolution knowledgeBaseSolution : mCollection) {
            knowledgeBaseSolution.init();

         }
      }
   }

   @Override
   public void save() {
      // Each solution saves its own attachment and user fields as well; the list adds no extra
      // step.
      if (CollectionUtils.isNotEmpty(mCollection)) {
         for (KnowledgeBaseSolution knowledgeBaseSolution : mCollection) {
            knowledgeBaseSolution.save();
         }
      }
   }

   @Override
   public String getFilterCause() {
      return CollectionUtils.isNotEmpty(solutionIds) ? FilterUtils.buildFilter("SolutionCode", solutionIds) : "";
   }

   @Override
   public String queryStatement() {
      return CollectionUtils.isNotEmpty(solutionIds) ? FilterUtils.buildQuery(KnowledgeBaseSolutionDao.Properties.solutionCode.columnName,
            solutionIds) : "";
   }

   public ArrayList<Long> getSolutionIds() {
      return solutionIds;
   }

   public void setSolutionIds(ArrayList<Long> solutionIds) {
      // Stores the caller's list itself, so later changes the caller makes to that list change the
      // filter and the query.
      this.solutionIds = solutionIds;
   }

}
