package b1.mobile.android.fragment.ticket.detail.action;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.service.ServiceCallSolution;
import b1.service.mobile.android.R;

/**
 * List row for one solution of a service call, showing the solution text. Until the knowledge
 * base solution is loaded the row shows its solution code.
 */
public class SolutionListItemDecorator extends GenericListItem<ServiceCallSolution>
{
    private static final int LAYOUT = R.layout.text_list_item;

    public SolutionListItemDecorator(ServiceCallSolution data)
    {
        super(data, LAYOUT, true);
    }

    @Override
    public boolean isInteractive()
    {
        return true;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        ServiceCallSolution callSolution = getData();
        ((TextView) view.findViewById(R.id.text)).setText(callSolution.solution != null
                ? callSolution.solution.solution : String.valueOf(callSolution.solutionCode));
    }
}
