/*
 * Variant of the data list that always uses view_customized_listview, with a header text view, a
 * bottom button area and a background taken from the app color configuration. setListShown does
 * nothing here, so the pre-access, post-access and activity-created callbacks drive the loading
 * indicator from the request counter instead.
 */
package b1.mobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import core.mobile.android.AppContext;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

public abstract class DataAccessListFragment3 extends DataAccessListFragment2 {
	protected TextView header;
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_customized_listview, null);
		header = (TextView) view.findViewById(R.id.customized_header);
		// initialBackground runs before the base class adds the indicator and empty view, while
		// only the inflated layout exists.
		initialBackground();
		return view;
	}
	public void hideBottonButton(){
		View bottomContainer = getView().findViewById(R.id.bottomConatiner);
		if(bottomContainer != null) {
			bottomContainer.setVisibility(View.GONE);
		}
	}
	protected void initialBackground() {
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shows the indicator when a request started by getData in the base method is still
		// pending.
		if(!mNetworkProcessCounter.isIdle() && mIndicator != null) {
			mIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.setBackgroundColor(getResources().getColor(AppContext
			.getInstance().getColorConfig()
			.getBackgroundColor()));
		return view;
	}
	@Override
	public void onPostDataAccess() {
		super.onPostDataAccess();
		Logger.debug("%s #%s", getClass().getName(), "onPostDataAccess");
		// The base method has already lowered the counter, so the indicator hides only when no
		// other request is pending.
		if (mIndicator != null) {
			if (mNetworkProcessCounter.isIdle()) {
				mIndicator.setVisibility(View.GONE);
			} else {
				mIndicator.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPreDataAccess() {
		super.onPreDataAccess();
		Logger.debug("%s #%s", getClass().getName(), "onPreDataAccess");
		// Needed because the base method's setListShown(false) call does nothing in this class.
		if (!mNetworkProcessCounter.isIdle() && mIndicator != null) {
			mIndicator.setVisibility(View.VISIBLE);
		}
	}

    public void setIndicatorShown(boolean shown) {
        mIndicator.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty, so calls from the base class never change visibility here.
     */
    @Override
	public void setListShown(boolean shown) {

    }
    public void showBottomButton(String bottomButtonTitle, View.OnClickListener listener){
		final ListView listView = (ListView) getView().findViewById(android.R.id.list);
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
		View bottomContainer = getView().findViewById(R.id.bottomConatiner);
		if(bottomContainer != null) {
			final TextView bottomButton = (TextView) bottomContainer.findViewById(R.id.bottomTextView);
			bottomButton.setText(bottomButtonTitle);
			bottomContainer.setVisibility(View.VISIBLE);
			bottomContainer.setOnClickListener(listener);

			// findViewById also matches the view it is called on, so this is the container found
			// above.
			LinearLayout bottomLayout = (LinearLayout) bottomContainer.findViewById(R.id.bottomConatiner);
			int buttonColorId = AppContext.getInstance().getColorConfig().getBottomButtonColor();
			// A zero color id leaves the layout's own colors.
			if(buttonColorId != 0) {
				bottomLayout.setBackgroundColor(ResourceUtils.getColor(buttonColorId));
				bottomButton.setBackgroundColor(ResourceUtils.getColor(buttonColorId));
			}
		}
    }
 }
