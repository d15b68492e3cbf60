/*
 * Caches the numbering series lists for orders, quotations, business partners and deliveries in
 * static fields, and uses them to fill in a document's default series. getInstance must run before
 * loading, since it sets each list's document type and subtype. loadData starts all four fetches
 * with this cache as listener. Each success marks its own list loaded, and the cache itself counts
 * as loaded once all four are. Failures and the pre and post callbacks do nothing.
 */
package b1.mobile.mbo.salesdocument;

import app.DataAccessListener;
import b1.mobile.mbo.base.CacheBusinessObject;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;

import model.BusinessObject;

public class SeriesListCache extends CacheBusinessObject implements
		DataAccessListener {

	/**
	 * Created when the class loads, so they exist before getInstance runs, but without their
	 * document type set.
	 */
	public static DocumentSeriesList orderSeriesList = new DocumentSeriesList();
	public static DocumentSeriesList quotationSeriesList = new DocumentSeriesList();
	public static DocumentSeriesList bpSeriesList = new DocumentSeriesList();
	public static DocumentSeriesList deliverySeriesList = new DocumentSeriesList();

	public static SeriesListCache Instance = null;

	public static SeriesListCache getInstance() {
		if (null == Instance) {
			Instance = new SeriesListCache();

			// Document type codes set on each list's parameters. The business partner list is also
			// narrowed by subtype "C".
			orderSeriesList.Params.Document = "17";
			quotationSeriesList.Params.Document = "23";

			bpSeriesList.Params.Document = "2";
			bpSeriesList.Params.DocumentSubType = "C";

			deliverySeriesList.Params.Document = "15";

		}
		return Instance;
	}

	@Override
	public void loadData(DataAccessListener listener) {
		// The caller's listener is never notified here. Completion shows only through setLoaded on
		// this cache.
		if (orderSeriesList != null && quotationSeriesList != null) {

			orderSeriesList.get(this);
			quotationSeriesList.get(this);
			bpSeriesList.get(this);
			deliverySeriesList.get(this);
		}
	}

	@Override
	public void onPreDataAccess(BusinessObject bo) {

	}

	@Override
	public void onPostDataAccess(BusinessObject bo) {

	}

	@Override
	public void onPreDataAccess() {

	}

	@Override
	public void onPostDataAccess() {

	}

	/**
	 * The result is cast to DocumentSeriesList, so every success reaching this listener must come
	 * from one of the four series requests.
	 */
	@Override
	public void onDataAccessSuccess(BusinessObject data) {
		((DocumentSeriesList) data).setLoaded();
		// the cache counts as loaded once every series list has arrived
		if (orderSeriesList.isLoaded() && quotationSeriesList.isLoaded()
				&& bpSeriesList.isLoaded() && deliverySeriesList.isLoaded()) {
			this.setLoaded();
		}
	}

	@Override
	public void onDataAccessFailed(BusinessObject data, Throwable t) {

	}

	/**
	 * Orders, quotations and deliveries get both name and code from their list's default series,
	 * and are left untouched when that list has no default. A draft keeps its own series code and
	 * only gets the name, looked up in the quotation or order list depending on isQuotaionDraft.
	 * Any other document type is left unchanged.
	 */
	public void intiDefaultSeries(BaseSalesDocument doc) {
		if (doc instanceof SalesOrder) {
			if (orderSeriesList.getDefaultSeries() == null) {
				return;
			}
			doc.setSeriesName(orderSeriesList.getDefaultSeries().name);
			doc.setSeries(orderSeriesList.getDefaultSeries().code);
		} else if (doc instanceof SalesQuotation) {
			if (quotationSeriesList.getDefaultSeries() == null) {
				return;
			}
			doc.setSeriesName(quotationSeriesList.getDefaultSeries().name);
			doc.setSeries(quotationSeriesList.getDefaultSeries().code);
		} else if (doc instanceof Draft) {
			Draft draft = (Draft) doc;
			DocumentSeriesList seriesList = draft.isQuotaionDraft ? quotationSeriesList
					: orderSeriesList;
			doc.setSeriesName(seriesList.getSeriesNameByCode(draft.series));
		} else if (doc instanceof Delivery) {
			if (deliverySeriesList.getDefaultSeries() == null) {
				return;
			}
			doc.setSeriesName(deliverySeriesList.getDefaultSeries().name);
			doc.setSeries(deliverySeriesList.getDefaultSeries().code);
		}
	}
}
