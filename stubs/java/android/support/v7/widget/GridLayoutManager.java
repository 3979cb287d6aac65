/*
 * Stand-in for recyclerview-v7's GridLayoutManager, which no registry here serves: it carries the
 * span count that the RecyclerView stand-in lays its items out in.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Orientation is ignored in this stub. recyclerview-v7 applies it.
     */
    public void setOrientation(int orientation) {
    }
}
