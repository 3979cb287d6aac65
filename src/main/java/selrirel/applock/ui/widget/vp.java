package selrirel.applock.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The lock screens' pager; swiping turns its pages only while paging is enabled.
 */
public class vp extends ViewPager {

    private boolean pagingEnabled = true;

    public vp(Context context) {
        super(context);
    }

    public vp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    /** Sets how many pages are kept built on each side of the current one. */
    public void set_max_pages(int pages) {
        // ViewPager raises a limit below 1 to 1.
        setOffscreenPageLimit(pages);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also drops touches that reach the pager itself.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves touches to the pages' children while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
