/*
 * Stand-in for the BaseRecyclerViewAdapterHelper library's BaseQuickAdapter, written from this
 * app's callers: a RecyclerView adapter over a list that inflates one item layout and binds each
 * item through the subclass's convert(helper, item); reports item and child clicks and long clicks
 * to its listeners; shows an empty view when the list is empty; asks its RequestLoadMoreListener
 * for more when an item within the last preLoadNumber is bound (until loadMoreComplete/Fail, or
 * for good after loadMoreEnd until new data is set); and can fade items in as they first appear.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;

    private RequestLoadMoreListener requestLoadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean loadMoreEnded;
    private int preLoadNumber = 1;

    private boolean animationOpen;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills the item's views from the item. */
    protected abstract void convert(K helper, T item);

    /** Shows this list instead of the old one and starts paging afresh. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnded = false;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Makes this adapter the list's adapter and remembers the list. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mContext = recyclerView.getContext();
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** Inflates the layout into the bound list; it is shown while the data is empty. */
    public void setEmptyView(int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must come before setEmptyView");
        }
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false);
        emptyLayout = new FrameLayout(recyclerView.getContext());
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout.addView(view);
        notifyDataSetChanged();
    }

    /** Items fade in the first time they appear. */
    public void openLoadAnimation() {
        animationOpen = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        if (!enable) {
            loading = false;
        }
    }

    /** More is asked for once one of the last preLoadNumber items is bound. */
    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = Math.max(1, preLoadNumber);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        requestLoadMoreListener = listener;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    /** The page asked for has arrived; more may be asked for again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** There is nothing more to load. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnded = true;
    }

    /** Loading the page failed; it is asked for again on the next bind near the end. */
    public void loadMoreFail() {
        loading = false;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    void dispatchItemChildClick(View view, int position) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    boolean dispatchItemChildLongClick(View view, int position) {
        return onItemChildLongClickListener != null
                && onItemChildLongClickListener.onItemChildLongClick(this, view, position);
    }

    private boolean showingEmptyView() {
        return emptyLayout != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showingEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showingEmptyView() ? EMPTY_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            return (K) new BaseViewHolder(emptyLayout);
        }
        View itemView = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        // every K this app uses is BaseViewHolder itself
        final K holder = (K) new BaseViewHolder(itemView);
        holder.setAdapter(this);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        convert(holder, data.get(position));
        askForMoreIfNear(holder.itemView, position);
    }

    private void askForMoreIfNear(View itemView, int position) {
        if (!loadMoreEnabled || requestLoadMoreListener == null || loading || loadMoreEnded
                || position < data.size() - preLoadNumber) {
            return;
        }
        loading = true;
        // not from inside the bind pass: the listener may change the data
        itemView.post(new Runnable() {
            @Override
            public void run() {
                if (requestLoadMoreListener != null) {
                    requestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (!animationOpen || holder.getItemViewType() == EMPTY_VIEW || position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = position;
        ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
    }
}
