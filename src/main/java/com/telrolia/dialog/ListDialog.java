/*
 * Shows a list of items in a dialog through a vertical RecyclerView. Items and the click listener
 * both go to one adapter that getAdapter creates lazily, so they can be set before or after the
 * view exists. createContentView inflates the layout and attaches that same adapter.
 */
package com.telrolia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.dialog.adapter.ListRecAdapter;
import com.telrolia.dialog.base.BaseDialogFragment;
import com.telrolia.widget.divider.DividerItemDecoration;

import listener.OnItemClickListener;

/**
 * <pre>
 *     desc   : 列表对话框
 * </pre>
 */
public class ListDialog extends BaseDialogFragment {


    public CharSequence[] items;
    public ListRecAdapter adapter;

    public ListDialog setItems(CharSequence[] items) {
        this.items = items;
        getAdapter().setItems(items);
        return this;
    }

    public ListDialog setItemClickListener(OnItemClickListener listener) {
        getAdapter().setListener(listener);
        return this;
    }

    /**
     * Lays items out as a vertical list with a gray divider between rows. It attaches the shared
     * adapter, so items passed to setItems earlier appear at once.
     */
    private void initRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.drawable.dialoglib_line_gray, false));
        recyclerView.setAdapter(getAdapter());

    }


    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialoglib_list, null, false);
        initRecyclerView(view);
        return view;
    }

    /**
     * Creates the adapter on the first call and returns that same instance after that, so the
     * setters and the RecyclerView work on one adapter.
     */
    public final ListRecAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ListRecAdapter();
        }
        return adapter;
    }
}
