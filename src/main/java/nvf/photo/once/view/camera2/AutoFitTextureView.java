package nvf.photo.once.view.camera2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that keeps the camera preview's aspect ratio: it fills the width and takes the
 * height the ratio asks for.
 */
public class AutoFitTextureView extends TextureView {

    private int ratioWidth;
    private int ratioHeight;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the ratio counts. 3,4 and 300,400 measure the same.
     */
    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Until a ratio is set, the view measures as its parent specifies.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            // The height spec is ignored and the result is truncated. For example, width 1080 at
            // 3:4 gives 1080 × 4 / 3 = 1440, which may exceed the parent.
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        }
    }
}
