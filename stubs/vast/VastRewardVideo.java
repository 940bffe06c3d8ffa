package vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Stand-in for the VAST video player's VastRewardVideo, a renderer: load finds the first MediaFile
 * URL in the VAST XML it was given and loads when there is one, fails when not; canRetry allows
 * MAX_RETRIES retries; show plays as if watched to the end (display, reward, complete, close).
 * Answers come on the main looper after the call returns.
 */
public class VastRewardVideo {
    public static final int MAX_RETRIES = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String vastXml;
    private VastShowListener showListener;
    private boolean ready;
    private int retries;

    public VastRewardVideo(Context context, String vastXml, int adzType, int platId) {
        this.vastXml = vastXml;
    }

    public void setShowListener(VastShowListener listener) {
        showListener = listener;
    }

    public void load(VastLoadListener listener) {
        final boolean found = !TextUtils.isEmpty(mediaFileUrl(vastXml));
        main.post(() -> {
            ready = found;
            if (found) {
                listener.onAdLoad();
            } else {
                listener.onAdFail();
            }
        });
    }

    public boolean canRetry() {
        return retries++ < MAX_RETRIES;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean played = ready;
        ready = false;
        main.post(() -> {
            if (!played) {
                showListener.onShowError();
                return;
            }
            showListener.onDisplay();
            showListener.onReward();
            showListener.onComplete();
            showListener.onClose();
        });
    }

    public void destroy() {
        ready = false;
    }

    private static String mediaFileUrl(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "MediaFile".equals(parser.getName())) {
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            // not VAST: no media file
        }
        return null;
    }
}
