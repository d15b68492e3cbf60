/*
 * Serves as the base for the login pickers: it inflates a shared list layout with a title, OK and
 * cancel buttons, and passes selection state to a SingleChoiceHelper. Subclasses load data, pass
 * it to setItems (which feeds the helper) and implement confirmSelection. The lifecycle order
 * matters: onCreateView sets rootView, listView and loadingView, then onActivityCreated calls
 * init, which needs rootView, and onStart attaches the helper's adapter. selectionPending and
 * disabling back press block repeat confirms until the fragment is shown again.
 */
package b1.mobile.android.fragment.login.loginChoose;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.widget.commonlistwidget.LoginSelectListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.SingleChoiceHelper;

import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

public abstract class LoginChooseFragment<T extends BaseBusinessObject> extends Fragment implements View.OnTouchListener {
	protected TextView titleView;
	protected ListView listView;
	protected Button okButton;
	protected IDataChangeListener dataListener;
	protected BaseActivity baseActivity;
	protected View rootView;
	
	private List<T> items;

	/**
	 * Set by the OK listener; cleared in onHiddenChanged when the fragment is shown and by
	 * subclasses when a request ends.
	 */
	protected boolean selectionPending = false;

	protected View loadingView = null;
	protected SingleChoiceHelper<T, LoginSelectListItem<T>> choiceHelper;

	private View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // A confirm needs no confirm in progress and a selected index above -1, which means
		    // some row is chosen.
		    if (selectionPending == false && choiceHelper.getSelectedIndex() > -1) {
		        selectionPending = true;
		        confirmSelection();
		        // Back press stays disabled after a confirm until onHiddenChanged re-enables it.
		        disableBackPress();
		    }
		}
	};

	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((LogonActivity) getActivity()).showLogonPage();
		}
	};

	public LoginChooseFragment() {
	}

	protected LoginChooseFragment(IDataChangeListener dataListener, String preferenceKey) {
		this.dataListener = dataListener;
		// The helper is built from the data listener and the preference key, wraps each item in a
		// LoginSelectListItem, and compares items by getKeyValue().
		choiceHelper = new SingleChoiceHelper<T, LoginSelectListItem<T>>(dataListener, preferenceKey) {
			@Override
			protected LoginSelectListItem<T> createDecorator(T dataObject) {
				return new LoginSelectListItem<T>(dataObject);
			}

			@Override
			protected String getComparedKey(T dataObject) {
				return dataObject.getKeyValue();
			}
		};
	}
		
    private void disableBackPress() {
        // baseActivity is only set in onAttach, so before attach this is a no-op.
        if (baseActivity != null) {
            baseActivity.disableBackPress();
        }
    }

    protected void enableBackPress() {
        if (baseActivity != null) {
            baseActivity.enableBackPress();
        }
    }

	protected T getItem(int index) {
	    // Out-of-range indexes return null, e.g. index -1, or 3 with three items.
	    if (items != null && index > -1 && index < items.size())
	        return items.get(index);

	    return null;
	}

	protected abstract void confirmSelection();

	protected void hideLoading() {
	    loadingView.setVisibility(View.GONE);
	}

	public void setItems(List<T> items) {
	    // A null list becomes an empty one, so the helper always receives a non-null list.
	    if (items == null) {
	        this.items = new ArrayList<T>();
	    }
	    else {
	        this.items = items;
	    }

	    choiceHelper.onDataAccessSuccess(this.items);
	}

	protected void init() {
		// Relies on rootView from onCreateView, which is why init runs from onActivityCreated.
		titleView = (TextView) rootView.findViewById(R.id.titleTextView);
		okButton = (Button) rootView.findViewById(R.id.saveButton);
		okButton.setOnClickListener(okListener);
			
		Button cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(cancelListener);
}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    init();
	}

	@Override 
	public void onAttach(Context activity) {
	    super.onAttach(activity);
	    // The cast assumes the host activity is a BaseActivity.
	    baseActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.logon_choose_fragment, container, false);
		listView = (ListView) rootView.findViewById(R.id.itemListView);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					choiceHelper.onListItemClicked(pos);
				}
		});
		// Touches that reach the root view are consumed, because onTouch always returns true.
		rootView.setOnTouchListener(this);
		loadingView = rootView.findViewById(R.id.indicator);

		// If the layout has no indicator view, one is inflated and added to fill the root.
		if (loadingView == null) {
			loadingView = inflater.inflate(R.layout.indicator, null);
			((ViewGroup) rootView).addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		return rootView;
	}
	
	@Override
	public void onHiddenChanged (boolean hidden) {
        super.onHiddenChanged(hidden);
        // Once the fragment is visible again, a new confirm is allowed and back press is restored.
        if (hidden != true) { // Fragment shows, restore some status.
            selectionPending = false;
            enableBackPress();
        }
    }

	@Override
	public void onStart() {
	    super.onStart();
	    // The helper's adapter is attached on every start, after the views exist.
	    listView.setAdapter(choiceHelper.getAdapter());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    return true;
	}

	protected void showLoading() {
	    loadingView.setVisibility(View.VISIBLE);
	}

}
