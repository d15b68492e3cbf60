/*
 * Edits a scheduling's remark using the layout described by a raw resource, and draws the edit-box
 * cell as a multi-line editor with a placeholder hint. The base edit fragment supplies the
 * scheduling and the save flow. This class keeps the remark as it was on creation and after each
 * save, restores it on cancel, and compares against it to detect changes.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.KVO;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;
import model.BusinessObject;

@DynamicTitle(static_res = R.string.REMARKS)
public class TicketRemarkEditFragment extends TicketBaseEditFragment {

    private String originalRemark;

    public static TicketRemarkEditFragment newInstance(Scheduling scheduling) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Scheduling", scheduling);
        TicketRemarkEditFragment fragment = new TicketRemarkEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.schedulingremarkedit;
    }

	@Override
	public void onDone() {
		super.onDone();
        // The baseline moves to the remark only after the base save has run.
        originalRemark = scheduling.remark;
	}

    /**
     * Takes the cell's value from its key-value list; the last entry keyed "value" wins, and the
     * value stays empty when no entry has that key. Only Edit_Box cells get the custom editor;
     * every other cell type falls back to the base implementation.
     */
    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject bo, GroupListItemCollection.GroupItemList group) {
        String value = "";
        for (KVO kvo: cell.getKVOList()) {
            if (kvo.getKey().equals("value")) {
                value = kvo.getValue();
            }
        }
        if (cell.getCellType().equals(FragmentCell.CellType.Edit_Box)) {
            TitleValueEditListItem item = FieldListItemFactory.createMultiEditListItem(bo, value, this, this);
            item.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
            item.setHint(
                    String.format(ResourceUtils.getString(R.string.PLACEHOLDER_ENTER),
                            ResourceUtils.getString(R.string.REMARKS)));
            group.add(item);
        } else {
            super.createDetailCell(cell, bo, group);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remark baseline for cancel and change checks, read once the base onCreate has finished.
        originalRemark = scheduling.remark;
    }

    @Override
    public void onCancel() {
        // The remark is restored before the base cancel runs, so whatever the base does sees the
        // original value.
        scheduling.remark = originalRemark;
        super.onCancel();
    }

	@Override
	public boolean isUnModified() {
		// Uses equalsSafe rather than calling equals on the original, so an unset remark can be
		// compared.
		return StringUtils.equalsSafe(originalRemark, scheduling.remark);
	}
}
