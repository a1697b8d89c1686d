// Stand-in for ByRecyclerView's ByRecyclerView: a RecyclerView whose adapter is wrapped (ConcatAdapter)
// as [refresh header slot][header views][the app's adapter][load-more footer slot]. Pulling down at
// the top refreshes; scrolling down to the end loads more.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A refresh starts only when a finger lifts at least 80dp below where it went down at the top, and
 * nothing is shown during the pull, whereas the library's refresh header follows the finger as it
 * is dragged.
 */
public class ByRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final ViewsAdapter refreshSlot = new ViewsAdapter();
    private final ViewsAdapter headers = new ViewsAdapter();
    private final ViewsAdapter footerSlot = new ViewsAdapter();
    private final FrameLayout refreshContainer;
    private final TextView footerText;
    private View refreshHeader;
    private OnRefreshListener refreshListener;
    private long refreshDelay;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreEnd;
    private float downY = -1;

    public ByRecyclerView(Context context) {
        this(context, null);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshContainer = new FrameLayout(context);
        TextView refreshText = new TextView(context);
        refreshText.setText("正在刷新...");
        refreshText.setGravity(Gravity.CENTER);
        refreshText.setPadding(0, 30, 0, 30);
        refreshHeader = refreshText;
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, 30, 0, 30);
        footerText.setVisibility(GONE);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1) && loadMoreListener != null && !footerSlot.views.isEmpty()
                        && !loadingMore && !loadMoreEnd && !refreshing) {
                    loadingMore = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            footerText.setText("正在加载...");
                            footerText.setVisibility(VISIBLE);
                            loadMoreListener.onLoadMore();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new ConcatAdapter(refreshSlot, headers, adapter, footerSlot));
    }

    /** In a grid, the header and footer rows span the whole width. */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int top = refreshSlot.getItemCount() + headers.getItemCount();
                    int end = getAdapter() == null ? 0 : getAdapter().getItemCount() - footerSlot.getItemCount();
                    return position < top || position >= end ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    public void addHeaderView(View header) {
        headers.add(header);
    }

    /** The view shown at the top while refreshing. */
    public void setRefreshHeaderView(View header) {
        refreshHeader = header;
    }

    public void setOnRefreshListener(OnRefreshListener listener, long delayMillis) {
        refreshListener = listener;
        refreshDelay = delayMillis;
        if (refreshSlot.views.isEmpty()) {
            refreshSlot.add(refreshContainer);
        }
    }

    /** true shows the refresh header and calls the refresh listener, as a pull-down does. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        this.refreshing = refreshing;
        refreshContainer.removeAllViews();
        if (refreshing) {
            refreshContainer.addView(refreshHeader);
            scrollToPosition(0);
            if (refreshListener != null) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreEnd = false;
                        footerText.setVisibility(GONE);
                        refreshListener.onRefresh();
                    }
                }, refreshDelay);
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (enabled && footerSlot.views.isEmpty()) {
            footerSlot.add(footerText);
        } else if (!enabled && !footerSlot.views.isEmpty()) {
            footerSlot.views.clear();
            footerSlot.notifyItemRemoved(0);
        }
    }

    /**
     * Loading more only starts when the user scrolls down past the end, so a list shorter than the
     * screen never loads more: nothing to change here.
     */
    public void setNotFullScreenNoLoadMore() {
    }

    /** The page loaded: more may follow. */
    public void loadMoreComplete() {
        loadingMore = false;
        loadMoreEnd = false;
        footerText.setVisibility(GONE);
    }

    /** The last page loaded: no more loading until the next refresh. */
    public void loadMoreEnd() {
        loadingMore = false;
        loadMoreEnd = true;
        footerText.setText("没有更多了");
        footerText.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshListener != null && !refreshing) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = canScrollVertically(-1) ? -1 : e.getY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0) {
                if (e.getY() - downY > getResources().getDisplayMetrics().density * 80) {
                    setRefreshing(true);
                }
                downY = -1;
            }
        }
        return super.onTouchEvent(e);
    }

    /** Holds fixed views, one item each. */
    private static class ViewsAdapter extends Adapter<ViewHolder> {
        final List<View> views = new ArrayList<>();

        void add(View view) {
            views.add(view);
            notifyItemInserted(views.size() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = views.get(viewType);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewHolder holder = new ViewHolder(view) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }
}
