/*
 * Shows the promoted apps held in AppData.gPromotedApps as a horizontal list with dividers, and
 * requires the host Context to implement the nested listener interface. onAttach captures the host
 * as the listener before onCreateView builds the adapter with it. refreshRecommendedApps either
 * asks AppData to fetch ads or reports completion at once. notifyDatasetChanged makes the adapter
 * re-read the global list.
 */
package com.veldevia.vikslib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.vikslib.AppData;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.model.HouseAd;

/**
 * Fragment to display promoted apps
 */
public class RecommendedAppsFragment extends Fragment {
    private OnRecommendedAppsFragmentInteractionListener mListener;
    RecommendedAppsFragmentAdapter mRecyclerViewAdapter;
    RecyclerView mRecyclerView;

    //Required empty public constructor
    public RecommendedAppsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommended_apps, container, false);

        mRecyclerView = view.findViewById(R.id.recommended_apps_list);

        // List setup only runs when the inflated root itself is a RecyclerView; otherwise no
        // adapter is created and notifyDatasetChanged does nothing.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL));
            // mListener is already set here because onAttach runs before onCreateView; the adapter
            // keeps this reference for item clicks.
            mRecyclerViewAdapter = new RecommendedAppsFragmentAdapter(getActivity(), mListener);
            recyclerView.setAdapter(mRecyclerViewAdapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnRecommendedAppsFragmentInteractionListener) {
            mListener = (OnRecommendedAppsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRecommendedAppsFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void notifyDatasetChanged() {
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.refreshDataSource();
        }
    }

    public void refreshRecommendedApps() {
        //If ad data does not exist, retrieve from server
        if (AppData.gPromotedApps.isEmpty()) {
            // An empty global list means no ads are loaded yet, so AppData is asked to retrieve
            // them and is given the listener.
            AppData.retrieveHouseAds(getContext(), mListener);
        } else {
            // With ads already loaded, no request is made and the completion callback fires at
            // once; the null check covers calls made after onDetach cleared the listener.
            if (mListener != null) {
                mListener.onRecommendedAppsServerRequestCompleted();
            }
        }
    }

    /**
     * Interaction Listener interface
     */
    public interface OnRecommendedAppsFragmentInteractionListener {
        void onRecommendedAppsFragmentInteraction(View view, HouseAd recommendedApp);

        void onRecommendedAppsServerRequestCompleted();
    }
}
