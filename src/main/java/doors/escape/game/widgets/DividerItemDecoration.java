/*
 * Adds a divider between the rows of a RecyclerView. getItemOffsets reserves room after every item
 * equal to the divider drawable's intrinsic height (vertical) or width (horizontal), and onDraw
 * paints the divider into that room. The orientation compared against LinearLayoutManager.VERTICAL
 * decides both methods, so the two branches must stay in step.
 */
package doors.escape.game.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider after each row, inset from both sides by the given pixels.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int inset;

    public DividerItemDecoration(Context context, int orientation, int inset) {
        // Reads the drawable from the context's theme; the TypedArray is recycled at once because
        // it is only needed for this read.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        attributes.recycle();
        this.orientation = orientation;
        this.inset = inset;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // Spans the parent's width minus its padding and the inset: a width of 1080,
                // padding of 16 on each side and an inset of 24 give x from 40 to 1040.
                divider.setBounds(parent.getPaddingLeft() + inset, top,
                        parent.getWidth() - parent.getPaddingRight() - inset, top + divider.getIntrinsicHeight());
            } else {
                // Any orientation other than VERTICAL is treated as horizontal, with the inset
                // applied at top and bottom instead.
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop() + inset,
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom() - inset);
            }
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge gets room, which holds the divider drawn by onDraw at the
            // child's bottom.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
