// Stand-in for the BGAPhotoPicker library's BGASortableNinePhotoLayout, written from this app's callers.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An editable photo grid of at most maxItemCount photos: a "+" cell while there is room, a delete
 * mark on each photo, and (when sortable) long-press dragging to reorder. Every tap and move is
 * reported to the Delegate; the grid itself only changes through the data methods and moves.
 */
public class BGASortableNinePhotoLayout extends BGAPhotoGrid {
    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private Delegate mDelegate;
    private int mMaxItemCount = 9;
    private boolean mEditable = true;
    private boolean mPlusEnable = true;
    private boolean mSortable = true;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        // The attrs reach only RecyclerView: the library's own layout attributes (maximum count,
        // editable, plus, sortable, delete and placeholder drawables) are not read, so each grid
        // starts from the field defaults above and changes only through the setters.
        super(context, attrs);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                return mEditable && mSortable;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                if (holder.getAdapterPosition() >= mData.size()) return 0;
                return super.getMovementFlags(recyclerView, holder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                if (toPosition >= mData.size() || fromPosition >= mData.size()) return false;
                Collections.swap(mData, fromPosition, toPosition);
                getAdapter().notifyItemMoved(fromPosition, toPosition);
                if (mDelegate != null) mDelegate.onNinePhotoItemExchanged(BGASortableNinePhotoLayout.this, fromPosition, toPosition, mData);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }
        }).attachToRecyclerView(this);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = maxItemCount;
        getAdapter().notifyDataSetChanged();
    }

    /** Editable: delete marks, the "+" cell (with plusEnable) and dragging (with sortable). */
    public void setEditable(boolean editable) {
        mEditable = editable;
        getAdapter().notifyDataSetChanged();
    }

    public void setPlusEnable(boolean plusEnable) {
        mPlusEnable = plusEnable;
        getAdapter().notifyDataSetChanged();
    }

    public void setSortable(boolean sortable) {
        mSortable = sortable;
    }

    /** Appends photos (up to maxItemCount in all). */
    public void addMoreData(ArrayList<String> photos) {
        if (photos != null) {
            for (String photo : photos) if (mData.size() < mMaxItemCount) mData.add(photo);
        }
        getAdapter().notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mData.remove(position);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected boolean showPlus() {
        return mEditable && mPlusEnable && mData.size() < mMaxItemCount;
    }

    @Override
    protected boolean showDelete() {
        return mEditable;
    }

    @Override
    protected void onPhotoClick(View cell, int position) {
        if (mDelegate != null) mDelegate.onClickNinePhotoItem(this, cell, position, mData.get(position), mData);
    }

    @Override
    protected void onPlusClick(View cell, int position) {
        if (mDelegate != null) mDelegate.onClickAddNinePhotoItem(this, cell, position, mData);
    }

    @Override
    protected void onDeleteClick(View cell, int position) {
        if (mDelegate != null) mDelegate.onClickDeleteNinePhotoItem(this, cell, position, mData.get(position), mData);
    }
}
