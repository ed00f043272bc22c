// Stand-in for the BGAPhotoPicker library's nine-photo grids (shared part), written from this app's callers.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A three-column grid of square photo cells (paths or URLs, loaded with Glide), optionally with
 * a "+" cell at the end and a delete mark on each photo. Subclasses handle the taps.
 */
public abstract class BGAPhotoGrid extends RecyclerView {
    protected final ArrayList<String> mData = new ArrayList<>();

    public BGAPhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The column count is always 3 here; the library reads it from a layout attribute instead.
        setLayoutManager(new GridLayoutManager(context, 3));
        setNestedScrollingEnabled(false);
        setAdapter(new CellAdapter());
    }

    public ArrayList<String> getData() {
        return mData;
    }

    public void setData(ArrayList<String> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        getAdapter().notifyDataSetChanged();
    }

    /** Number of photos (the "+" cell not counted). */
    public int getItemCount() {
        return mData.size();
    }

    protected boolean showPlus() {
        return false;
    }

    protected boolean showDelete() {
        return false;
    }

    protected abstract void onPhotoClick(View cell, int position);

    protected void onPlusClick(View cell, int position) {
    }

    protected void onDeleteClick(View cell, int position) {
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class SquareCell extends FrameLayout {
        final ImageView image;
        final TextView mark;

        SquareCell(Context context) {
            super(context);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mark = new TextView(context);
            mark.setText("×");
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(Color.argb(128, 0, 0, 0));
            mark.setGravity(Gravity.CENTER);
            addView(mark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class CellAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return mData.size() + (showPlus() ? 1 : 0);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SquareCell cell = new SquareCell(parent.getContext());
            int m = dp(2);
            GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(m, m, m, m);
            cell.setLayoutParams(lp);
            cell.mark.setPadding(dp(6), 0, dp(6), dp(2));
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final SquareCell cell = (SquareCell) holder.itemView;
            final boolean plus = position >= mData.size();
            if (plus) {
                Glide.with(getContext()).clear(cell.image);
                cell.image.setImageDrawable(null);
                cell.image.setBackgroundColor(Color.rgb(238, 238, 238));
                cell.mark.setText("+");
                cell.mark.setTextSize(28);
                cell.mark.setBackgroundColor(Color.TRANSPARENT);
                cell.mark.setTextColor(Color.GRAY);
                cell.mark.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                cell.mark.setVisibility(VISIBLE);
                cell.mark.setOnClickListener(null);
                cell.mark.setClickable(false);
            } else {
                cell.image.setBackgroundColor(Color.TRANSPARENT);
                // Every photo loads straight through Glide with no placeholder, whereas the
                // library sends it through its own image-loading wrapper, which can use other
                // loaders and shows a placeholder.
                Glide.with(getContext()).load(mData.get(position)).into(cell.image);
                cell.mark.setText("×");
                cell.mark.setTextSize(14);
                cell.mark.setTextColor(Color.WHITE);
                cell.mark.setBackgroundColor(Color.argb(128, 0, 0, 0));
                cell.mark.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                cell.mark.setVisibility(showDelete() ? VISIBLE : GONE);
                cell.mark.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = holder.getAdapterPosition();
                        if (p != NO_POSITION) onDeleteClick(cell, p);
                    }
                });
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition();
                    if (p == NO_POSITION) return;
                    if (plus) onPlusClick(cell, p);
                    else onPhotoClick(cell, p);
                }
            });
        }
    }
}
