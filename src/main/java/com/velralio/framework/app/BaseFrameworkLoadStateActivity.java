/*
 * Activity base that fills the content wrapper with a MultiStateView and gives it the four layouts
 * from the subclass's LoadingAdapter. It starts in the loading state, and the show methods switch
 * among content, loading, empty and error.
 */
package com.velralio.framework.app;

import android.os.Bundle;
import android.view.View;

import com.velralio.framework.R;
import com.velralio.framework.adapter.LoadingAdapter;
import com.velralio.framework.widget.MultiStateView;

public abstract class BaseFrameworkLoadStateActivity extends BaseFrameworkActivity {

	private MultiStateView mMultiStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.framework_activity_load_layout);
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// Runs inside super.onCreate of any subclass, so getLoadingAdaper must not rely on fields
		// the subclass sets later in its own onCreate.
		setLoadingAdapter(getLoadingAdaper());
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		// The retry listener is attached only here, to whichever error view exists at this point.
		View errorView = mMultiStateView.getView(MultiStateView.ViewState.ERROR);
		if (errorView != null) {
			errorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRetry();
				}
			});
		}
	}

	protected abstract void onRetry();

	protected abstract LoadingAdapter getLoadingAdaper();

	/**
	 * Needs mMultiStateView, so it can only be called after onCreate has found it.
	 */
	protected final void setLoadingAdapter(LoadingAdapter loadingAdapter) {
		mMultiStateView.setViewForState(loadingAdapter.getLoadContentLayout(), MultiStateView.ViewState.CONTENT);
		mMultiStateView.setViewForState(loadingAdapter.getLoadErrorLayout(), MultiStateView.ViewState.ERROR);
		mMultiStateView.setViewForState(loadingAdapter.getLoadingLayout(), MultiStateView.ViewState.LOADING);
		mMultiStateView.setViewForState(loadingAdapter.getLoadEmptyLayout(), MultiStateView.ViewState.EMPTY);
	}

	protected void showErrorView() {
		mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
	}

	protected void showLoadingView() {
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
	}

	protected void showEmptyView() {
		mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
	}

	protected void showContentView() {
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
	}


	protected MultiStateView.ViewState getCurrentViewSate() {
		return mMultiStateView.getViewState();
	}

}
