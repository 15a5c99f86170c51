// Stand-in for the DiscreteScrollView library's DiscreteScrollView: a horizontal RecyclerView that snaps one card to the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final List<ScrollStateChangeListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = NO_POSITION;
    private int itemTransitionTimeMillis = 150;
    private boolean slideOnFling;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The stub installs a plain horizontal LinearLayoutManager and leaves setLayoutManager
        // unguarded, so a caller can replace it; the library uses its own layout manager and
        // throws if one is set.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    /** Time to scroll by one item width when smoothScrollToPosition centres an item. */
    public void setItemTransitionTimeMillis(int millis) {
        // Snaps after a drag or fling go through LinearSnapHelper's own timing and ignore this
        // value, whereas the library's layout manager uses it for those settles too.
        itemTransitionTimeMillis = millis;
    }

    /** Kept for API compatibility: the snap helper always lets a fling slide over several items. */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    /** Scrolls until the item is centred rather than just visible. */
    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                View first = DiscreteScrollView.this.getChildAt(0);
                int itemWidth = first != null ? Math.max(1, first.getWidth()) : 1;
                return (int) Math.ceil(Math.abs(dx) * itemTransitionTimeMillis / (float) itemWidth);
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        // Side padding of half the free space lets the first and last items reach the centre.
        int padding = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
        if (padding != getPaddingLeft() || padding != getPaddingRight()) {
            int anchor = currentPosition != NO_POSITION ? currentPosition : getChildAdapterPosition(getChildAt(0));
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
            scrollToPosition(Math.max(0, anchor));
            // A layout request made here would be dropped, so lay out again at once.
            super.onLayout(changed, l, t, r, b);
        }
        applyItemTransformer();
        if (currentPosition == NO_POSITION) {
            updateCurrentItem();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrolling == (state != SCROLL_STATE_IDLE)) {
            return;
        }
        scrolling = !scrolling;
        if (!scrolling) {
            updateCurrentItem();
        }
        ViewHolder holder = currentHolder();
        for (int i = 0; holder != null && i < scrollListeners.size(); i++) {
            if (scrolling) {
                scrollListeners.get(i).onScrollStart(holder, currentPosition);
            } else {
                scrollListeners.get(i).onScrollEnd(holder, currentPosition);
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
        ViewHolder holder = currentHolder();
        if (scrolling && holder != null && holder.itemView.getWidth() > 0) {
            // Offset of the current item from the centre: negative while moving on to the next item.
            float offset = (centreOf(holder.itemView) - getWidth() / 2f) / holder.itemView.getWidth();
            int newPosition = offset > 0 ? currentPosition - 1 : currentPosition + 1;
            ViewHolder newHolder = newPosition >= 0 && newPosition < getAdapter().getItemCount()
                    ? findViewHolderForAdapterPosition(newPosition) : null;
            for (ScrollStateChangeListener<ViewHolder> listener : scrollListeners) {
                listener.onScroll(Math.max(-1f, Math.min(1f, offset)), currentPosition, newPosition, holder, newHolder);
            }
        }
    }

    /** Makes the item nearest the centre current, telling the listeners if it changed. */
    private void updateCurrentItem() {
        View nearest = snapHelper.findSnapView(getLayoutManager());
        int position = nearest == null ? NO_POSITION : getChildAdapterPosition(nearest);
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            for (OnItemChangedListener<ViewHolder> listener : itemChangedListeners) {
                listener.onCurrentItemChanged(getChildViewHolder(nearest), position);
            }
        }
    }

    private ViewHolder currentHolder() {
        return currentPosition == NO_POSITION ? null : findViewHolderForAdapterPosition(currentPosition);
    }

    private void applyItemTransformer() {
        for (int i = 0; itemTransformer != null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0) {
                itemTransformer.transformItem(child, (centreOf(child) - getWidth() / 2f) / child.getWidth());
            }
        }
    }

    private static float centreOf(View view) {
        return (view.getLeft() + view.getRight()) / 2f;
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);
        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
