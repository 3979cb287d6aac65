/*
 * Paints its text through a horizontal linear gradient whose middle is the text colour and whose
 * ends are that colour at half alpha. Each draw shifts the gradient by gradientX. The gradient is
 * rebuilt for the new width on every size change. Before the first size change there is none, and
 * the text draws plainly. setGradientX invalidates, so each new position is drawn.
 */
package selrirel.applock.ui.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text shows a highlight at gradientX, which Shimmer sweeps across it.
 */
public class ShimmerTextView extends TextView {

    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private float gradientX;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int highlight = getCurrentTextColor();
        // Alpha 128 of 255 leaves the ends about half transparent; a white text colour gives ends
        // of white at roughly 50% opacity.
        int base = Color.argb(128, Color.red(highlight), Color.green(highlight), Color.blue(highlight));
        // The highlight sits at the gradient's middle, half a width left of gradientX.
        gradient = new LinearGradient(-w, 0, 0, 0, new int[]{base, highlight, base},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradient != null) {
            // Translating moves the gradient's span from [-w, 0] to [gradientX - w, gradientX], so
            // the highlight sits at gradientX - w/2. With w 100 and gradientX 0 it is at -50, off
            // the left edge; at gradientX 200 it is at 150, past the right one.
            matrix.setTranslate(gradientX, 0);
            gradient.setLocalMatrix(matrix);
        }
        super.onDraw(canvas);
    }
}
