// Stand-in for ByRecyclerView's SpacesItemDecoration: a coloured divider after each item of a
// linear list, skipping the first and last positions named by setNoShowDivider.
package me.jingbin.library.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Context context;
    private final int orientation;
    private final Paint paint = new Paint();
    private int spacing = 1;
    private float leftMargin;
    private float rightMargin;
    private int headerNoShow;
    private int footerNoShow;

    public SpacesItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        paint.setColor(0xFFE5E5E5);
    }

    /** No divider for the first headerNoShowSize and the last footerNoShowSize positions. */
    public SpacesItemDecoration setNoShowDivider(int headerNoShowSize, int footerNoShowSize) {
        headerNoShow = headerNoShowSize;
        footerNoShow = footerNoShowSize;
        return this;
    }

    /** Divider colour (a colour resource), thickness and side margins, in px. */
    public SpacesItemDecoration setParam(int colorRes, int dividerSpacing, float leftMargin, float rightMargin) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        spacing = dividerSpacing;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        return this;
    }

    private boolean shows(View view, RecyclerView parent, int itemCount) {
        int position = parent.getChildAdapterPosition(view);
        return position >= headerNoShow && position < itemCount - footerNoShow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!shows(view, parent, state.getItemCount())) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, spacing);
        } else {
            outRect.set(0, 0, spacing, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!shows(child, parent, state.getItemCount())) {
                continue;
            }
            if (orientation == VERTICAL) {
                c.drawRect(child.getLeft() + leftMargin, child.getBottom(), child.getRight() - rightMargin,
                        child.getBottom() + spacing, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop() + leftMargin, child.getRight() + spacing,
                        child.getBottom() - rightMargin, paint);
            }
        }
    }
}
