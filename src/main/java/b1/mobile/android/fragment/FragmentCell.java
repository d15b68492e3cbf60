package b1.mobile.android.fragment;

import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Represents a single cell (row) in a fragment.
 */
public class FragmentCell implements Serializable {
	public enum CellType {
		Detail_SubValue, Detail_IconValue, Detail_Value, Detail_ImageTitle, Detail_ValueButton, Detail_Action, Edit_Value, Edit_Box, Edit_Title, None
	}

	public enum ActionType {
		SelectableList, MultiLineEdit, Datetime, Fragment, Special,
		Detail_Act_Detail,Detail_Act_Spec, Detail_Act_List, Detail_Act_None, 		//for Detail
		Edit_Act_None, Edit_Act_String, Edit_Act_Date, Edit_Act_Number, Edit_Act_CFL, Edit_Act_UDF, Edit_Act_Spec //for Edit
	}

	public enum DataSource {
		List, DataCache
	}

	public enum EnableMode {
		Add, Edit
	}

	// Child of the cell.
	private FragmentCellChild child;

	// "1" when the cell is needed; serialized as Placeholder.
	private String isNeed = "";

	// Name of business object to which the cell refers (if any).
	private String boName;

	// Title of the cell.
	private String title;

	// Type of KVO that represents edit or details data.
	private CellType cellType;

	// Collection of KVO objects to map to details or edit data.
	private List<KVO> kvoList = new ArrayList<KVO>();

	// Type of action associated with the cell.
	private ActionType actionType = ActionType.Detail_Act_None;

	// Filed for multiple localization
	private HashSet<String> localzations = new HashSet<String>();

	public FragmentCell() {
	}

	public void addKVO(KVO kvo) {
		kvoList.add(kvo);
	}

	public ActionType getActionType() {
		return actionType;
	}

	public String getBOName() {
		return boName;
	}

	public CellType getCellType() {
		return cellType;
	}

	/**
	 * Returns the live list, so changes made by callers also change what serialize writes.
	 */
	public List<KVO> getKVOList() {
		return kvoList;
	}

	public HashSet<String> getLocalzationst() { return localzations; }

	public String getTitle() {
		return title;
	}

	/**
	 * Only the exact string "1" counts. setIsNeed(null) makes this throw NullPointerException.
	 */
	public boolean isNeed() {
		return isNeed.equals("1");
	}

	/**
	 * Shown everywhere when there is no current location or no localizations are set. Otherwise
	 * shown only if the location is listed. For example, "US,DE" matches "DE" but not "FR".
	 */
	public boolean isShowInCurrentLocation() {
		if(StringUtils.isNullOrEmpty(LoginSession.getLocalPath()) || localzations.size() <= 0)  {
			return true;
		} else if(localzations.contains(LoginSession.getLocalPath())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes Placeholder, Title, CellType, ActType, then each KVO, skipping empty or null values.
	 * boName, child and localizations are not written.
	 */
	public void serialize(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "Cell");

		if (!StringUtils.isNullOrEmpty(isNeed)) {
			serializer.startTag(null, "Placeholder");
			serializer.text(isNeed.toString());
			serializer.endTag(null, "Placeholder");
		}

		if (!StringUtils.isNullOrEmpty(title)) {
			serializer.startTag(null, "Title");
			serializer.text(title);
			serializer.endTag(null, "Title");
		}

		if (cellType != null) {
			serializer.startTag(null, "CellType");
			serializer.text(cellType.toString());
			serializer.endTag(null, "CellType");
		}

		// actionType starts as Detail_Act_None, so ActType is written unless it was set to null
		// explicitly.
		if (actionType != null) {
			serializer.startTag(null, "ActType");
			serializer.text(actionType.toString());
			serializer.endTag(null, "ActType");
		}

		for (KVO kvo : getKVOList()) {
			kvo.serialize(serializer);
		}

		serializer.endTag(null, "Cell");
	}

	/**
	 * Sets type of action associated with the cell
	 * 
	 * @param actionType
	 *            Type of action associated with the cell.
	 */
	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	/**
	 * Sets name of business object to which the cell refers (if any).
	 * 
	 * @param boName
	 *            Name of business object to which the cell refers (if any).
	 */
	public void setBOName(String boName) {
		this.boName = boName;
	}

	/**
	 * Sets type of KVO that represents edit or details data.
	 * 
	 * @param cellType
	 *            Type of KVO that represents edit or details data.
	 */
	public void setCellType(CellType cellType) {
		this.cellType = cellType;
	}

	public void setChild(FragmentCellChild child) {
		this.child = child;
	}

	/**
	 * Sets value of isNeed
	 * 
	 * @param isNeed
	 *            Value of isNeed
	 */
	public void setIsNeed(String isNeed) {
		this.isNeed = isNeed;
	}

	/**
	 * Replaces any earlier set. A null or empty value clears it, making the cell visible in every
	 * location.
	 */
	public void setLocalzations(String value) {
		localzations.clear();
		if(!StringUtils.isNullOrEmpty(value)) {
			// Entries are not trimmed, so "US, DE" stores " DE", which never equals "DE".
			String[] locationArray = value.split(",");
			if(locationArray != null) {
				localzations.addAll(Arrays.asList(locationArray));
			}
		}
	}

	/**
	 * Sets title of the cell.
	 * 
	 * @param title
	 *            Title of the cell.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
