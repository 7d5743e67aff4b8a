/*
 * Adapter base for lists that use one item layout. onCreateViewHolder inflates itemLayoutId into a
 * BaseRecyclerHolder, onBindViewHolder passes the item at each position to the subclass's convert,
 * and a click on a row goes to the registered OnItemClickListener. The adapter keeps the
 * RecyclerView it is attached to and that view's scroll state, and binding and clicks both use
 * them.
 */
package com.neusoft.ihrss.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ihrss.widget.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：一种列表项布局，子类在 convert 中填充，点击交给 OnItemClickListener。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    protected final Context context;
    private final List<T> list;
    private final int itemLayoutId;
    private RecyclerView recyclerView;
    /**
     * True while the attached list is dragging or settling; it is passed to convert so a subclass
     * can tell that a bind happens during a scroll.
     */
    private boolean isScrolling;
    private OnItemClickListener listener;
    private Object tag;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        }
    };

    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and getList never see null.
        this.list = list == null ? new ArrayList<T>() : list;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling);

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerHolder holder, int position) {
        convert(holder, list.get(position), position, isScrolling);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so a row shifted by later
                // inserts or removals reports its current index; NO_POSITION means the row has
                // left the data set.
                int pos = holder.getAdapterPosition();
                // A click is dropped when no listener is set or after the adapter is detached.
                if (listener != null && recyclerView != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(recyclerView, v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
        recyclerView = view;
        // The same listener object is removed on detach, so reattaching does not add a second one.
        view.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView view) {
        super.onDetachedFromRecyclerView(view);
        view.removeOnScrollListener(scrollListener);
        recyclerView = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list; after changing it, the caller must notify the adapter.
     */
    public List<T> getList() {
        return list;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
