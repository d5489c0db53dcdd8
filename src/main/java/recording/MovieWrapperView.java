/*
 * A FrameLayout subclass that adds no behaviour; each of its three constructors passes its
 * arguments unchanged to the matching FrameLayout constructor.
 */
package recording;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame the preview screen adds its player view to.
 */
public class MovieWrapperView extends FrameLayout {

    public MovieWrapperView(Context context) {
        super(context);
    }

    /**
     * Android's layout inflater calls this form when the view is declared in an XML layout.
     */
    public MovieWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
