/*
 * Base fragment for screens with a vertical list plus loading and error overlays. Subclasses call
 * bindViews on their root view first, then pass content to setupRecyclerViewWithContent, which
 * creates one adapter and reuses it after that. The overlay methods null-check their views, so
 * they can be called before binding without failing.
 */
package com.torlano.fizzup.controller.fragment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.nativecheckout.CheckoutElement;

import java.util.ArrayList;

public class RecyclerFragment extends Fragment {

    //Data
    protected NativeCheckoutAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;

    //UI
    private ViewGroup mLoadingLayout;
    private ViewGroup mErrorLayout;
    private TextView mErrorMessage;

    protected void bindViews(View rootView) {
        mLoadingLayout = (ViewGroup) rootView.findViewById(R.id.loading);
        mErrorLayout = (ViewGroup) rootView.findViewById(R.id.error);
        mErrorMessage = (TextView) rootView.findViewById(R.id.error_message);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * The first call creates the adapter; later calls reattach it if needed and swap its content,
     * then notify so the list redraws.
     */
    protected void setupRecyclerViewWithContent(ArrayList<CheckoutElement> content,boolean BTEST) {
        if (mAdapter == null) {

            mAdapter = new NativeCheckoutAdapter(getActivity(), content,BTEST);

            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(mAdapter);
            }
        } else {
            if (mRecyclerView != null && mRecyclerView.getAdapter() != mAdapter) {
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.setContent(content);
            mAdapter.notifyDataSetChanged();
        }

        // Any content arriving ends the loading state.
        setIsLoading(false);
    }

    public void setIsLoading(boolean isLoading) {
        if (mLoadingLayout != null) {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout while hidden.
            mLoadingLayout.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Showing an error also hides the loading overlay so the two are never visible together.
     */
    public void setError(String error) {
        setIsLoading(false);

        if (mErrorMessage != null) {
            mErrorMessage.setText(error);
        }

        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setNoError() {
        setIsLoading(false);

        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }
}
