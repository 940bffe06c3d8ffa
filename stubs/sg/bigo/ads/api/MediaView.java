package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Bigo SDK's MediaView: the view a native ad's media goes in.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
