/*
 * Hosts the line detail of a service contract under a title built from its contract type. onCreate
 * reads the serialized contract from the "contract" argument, sets the title, and creates a
 * ServiceContractLineDetailFragment with the same arguments. onCreateView then inflates the
 * container layout and swaps that child into fragment_content. onCreate must run before
 * onCreateView, because the view step relies on contentFragment already being set.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.mbo.service.ServiceContract;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class ContractTypeSearchViewFragment extends Fragment
{
    protected LayoutInflater inflater;
    private View rootView;
    /**
     * Fragment to be displayed
     **/
    protected Fragment contentFragment;
    /**
     * Title to be displayed on Action bar
     **/
    String title;

    public void showFragment(Fragment contactFragment)
    {
        // Uses this fragment's child manager, so this must run only while the fragment is attached.
        FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.fragment_content, contactFragment);
        fragTransaction.commit();
    }

    public void setContentFragment(Fragment contentFragment)
    {
        this.contentFragment = contentFragment;
    }

    /**
     * The DynamicTitle annotation on this class names this method; it returns null until onCreate
     * has run.
     */
    public String getTitle()
    {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        ServiceContract serviceContract = (ServiceContract) args.getSerializable("contract");
        int typeRes = R.string.CONTRACT_TYPE;
        // For a contract type display of "Warranty", the title reads "<CONTRACT_TYPE text> -
        // Warranty".
        Object[] titleArgs = new Object[] { ResourceUtils.getString(typeRes), serviceContract.contractTypeDisplay };
        title = String.format("%s - %s", titleArgs);
        FragmentTarget target = new FragmentTarget(ServiceContractLineDetailFragment.class, args, false);
        setContentFragment(target.getFragment());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so layout params on the layout's root are not applied.
        rootView = inflater.inflate(R.layout.fragment_search_item, null);
        // init fragment
        this.inflater = inflater;
        showFragment(contentFragment);
        return rootView;
    }
}
