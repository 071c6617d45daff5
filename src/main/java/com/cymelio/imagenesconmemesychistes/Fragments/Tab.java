/*
 * Fragment that shows a list of posts as a grid in a RecyclerView and passes item clicks to an
 * OnClickItemTabListener, tagged with this tab's index. The number of columns comes from an
 * integer resource. onCreateView builds the adapter with the items if it already has them;
 * otherwise it uses the adapter's itemless constructor, and the items arrive later through
 * onDataChanged. onAttach fills in the listener, layout and index from the host and the arguments
 * when the fragment was recreated without them.
 */
package com.cymelio.imagenesconmemesychistes.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymelio.imagenesconmemesychistes.Adapters.GridAdapter;
import com.cymelio.imagenesconmemesychistes.Listeners.OnClickItemListener;
import com.cymelio.imagenesconmemesychistes.Listeners.OnClickItemTabListener;
import com.cymelio.imagenesconmemesychistes.Model.Post;
import com.cymelio.imagenesconmemesychistes.R;

import java.util.List;

public class Tab extends Fragment implements OnClickItemListener {

    String TAG = "TAB";
    private List<Post> mItems;
    private GridAdapter.Layout mLayout;
    private OnClickItemTabListener mListener;
    private GridAdapter mAdapter;
    private int index;

    public Tab() { }

    /**
     * Items and listener live only in fields. A Tab the system recreates through the no-arg
     * constructor gets its layout back from the arguments and takes its activity as listener; its
     * items come later through onDataChanged.
     */
    public Tab(List<Post> items, GridAdapter.Layout layout, OnClickItemTabListener listener) {
        this.mItems = items;
        this.mLayout = layout;
        this.mListener = listener;
        Bundle args = new Bundle();
        args.putSerializable("LAYOUT", layout);
        setArguments(args);
    }

    /**
     * The index identifies this tab in click callbacks. It is kept in arguments too.
     */
    public void setIndex(int index){
        this.index = index;
        // This needs arguments to be set already, which the three-argument constructor does.
        getArguments().putInt("INDEX", index);
    }

    public int getIndex(){
        return this.index;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null listener means the fragment was rebuilt through the no-arg constructor. The cast
        // then requires the host activity to implement OnClickItemTabListener, or it throws
        // ClassCastException.
        if (this.mListener == null){
            this.mListener = (OnClickItemTabListener) context;
            this.mLayout = (GridAdapter.Layout) getArguments().getSerializable("LAYOUT");
            // getInt returns 0 when setIndex never stored an INDEX value.
            this.index = getArguments().getInt("INDEX");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab, container, false);

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Because the column count is a resource, it can differ between device configurations.
        Integer numColumns = getActivity().getResources().getInteger(R.integer.grid_num_columns);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numColumns);
        recyclerView.setLayoutManager(layoutManager);

        if (this.mItems != null){
            this.mAdapter = new GridAdapter(getActivity(), this.mLayout, this.mItems, this);
        } else {
            this.mAdapter = new GridAdapter(getActivity(), this.mLayout, this);
        }

        recyclerView.setAdapter(this.mAdapter);
        return v;
    }

    public void onDataChanged(List<Post> items){
        // mAdapter exists only after onCreateView, so this must not be called before the view is
        // created.
        this.mAdapter.onDataChanged(items);
    }

    @Override
    public void onClickItemListener(int position) {
        // Adds this tab's index to the grid position, so the listener can tell which tab was
        // clicked.
        this.mListener.onClickItemTabListener(this.index, position);
    }
}
