/*
 * Shows a supplied adapter in a RecyclerView laid out as a grid with a configurable number of
 * columns. newInstance is the intended entry point. The span travels in the fragment arguments and
 * is read back in onCreateView, while the adapter is only a field set directly on the new
 * instance.
 */
package com.neusoft.ihrss.widget.pagerecyclerview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ihrss.activity.adapter.BaseRecyclerAdapter;

public class RecyclerViewFragment extends Fragment {
    /**
     * One column unless the arguments carry a span.
     */
    public int span = 1;
    public BaseRecyclerAdapter mAdapter;

    public static final RecyclerViewFragment newInstance(int span, BaseRecyclerAdapter adapter) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        // The span goes in the arguments, which the system keeps when it recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("span", span);
        fragment.setArguments(args);
        // A Bundle cannot hold the adapter, so it lives only on this instance. A fragment built
        // from its arguments alone has a null mAdapter.
        fragment.mAdapter = adapter;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // The list matches its parent's width and wraps its content's height. Because nested
        // scrolling is disabled, any enclosing scroll container does the scrolling.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getArguments() != null) {
            span = getArguments().getInt("span", span);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), span));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size lets RecyclerView skip measuring itself again when items change. Turning
        // focus off keeps the list from taking focus from other views.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        return recyclerView;
    }
}
