/*
 * A GridView whose setGridView methods apply equal row and column spacing and an outer margin,
 * both given in dp, and return the pixel width each of three columns should take. The one-argument
 * form passes the 4 dp defaults from the static fields, and the caller sizes its cells with the
 * returned width.
 */
package selrirel.applock.files.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.gc.materialdesign.utils.Utils;

public class BGridView extends GridView {
    public static final int margin = 4;
    public static final int spacing = 4;
    
    public BGridView(Context context) {
        super(context);
    }
    
    public BGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    /**
     * Replaces the layout params with RelativeLayout params, so the parent is expected to be a
     * RelativeLayout. If dpToPx turns 4 into 12 on a 1080-pixel display, the result is
     * (1080-24-24)/3 = 344, and integer division drops any leftover pixels.
     */
    public int setGridView(WindowManager pWindowManager, int spacing, int margin){
        
        // Uses the whole display width, not this view's width, so the result assumes the grid
        // spans the screen.
        int nWidth = pWindowManager.getDefaultDisplay().getWidth();
        // The parameters shadow the static fields; from here on they hold pixels.
        spacing = Utils.dpToPx(spacing, getResources());
        margin = Utils.dpToPx(margin, getResources());
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, 
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setMargins(margin, margin, margin, margin);
        // three columns share the width left after both margins and two spacings
        int nItemWidth = (nWidth-2*margin-2*spacing)/3;
        
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setLayoutParams(layout);
        return nItemWidth;
    }
    
    
    public int setGridView(WindowManager pWindowManager){
        return setGridView(pWindowManager, BGridView.spacing, BGridView.margin);
        
    }
}
