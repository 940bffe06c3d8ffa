/*
 * Builds a banner-shaped view from a native ad's parts in one of two ways. With a supplied media
 * view it lays out at once on the calling thread. Otherwise it downloads and decodes the media
 * image on the shared thread pool, then posts back to the main looper to lay out. A volatile
 * timeout flag, set from outside, silences any render that finishes late, so each render tells its
 * listener of at most one success or failure. Layout removes each reused view from its old parent
 * before adding it, so views passed through the builder can move into this ad.
 */
package nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import threads.ThreadUtils;

/**
 * A native ad laid out as a banner: the media beside or above the title, description and call to
 * action, with the ad options view. Built by {@link NativeBannerAdBuilder}, then {@link #render}.
 */
public class NativeBannerAd extends FrameLayout {

    public interface NativeBannerRenderListener {
        void onRenderSuccess(NativeBannerAd nativeBannerAd);

        void onRenderFail(String msg);
    }

    /**
     * renderType: 1 renders the given media view, 0 loads the image at the media URL.
     */
    public static final int RENDER_MEDIA_VIEW = 1;
    /**
     * mediaLayoutType: 2 puts the media beside the texts, any other value above them.
     */
    public static final int MEDIA_BESIDE = 2;
    /**
     * fixType: 1 fixes the media's width at mediaW.
     */
    public static final int FIX_MEDIA_WIDTH = 1;

    private final NativeBannerAdBuilder builder;
    /**
     * Volatile so that a write from any thread is seen by the checks in the main-thread runnable
     * and in layout.
     */
    private volatile boolean isTimeOut = false;

    private NativeBannerAd(Context context, NativeBannerAdBuilder builder) {
        super(context);
        this.builder = builder;
    }

    /**
     * After this a render still under way tells its listener nothing.
     */
    public void setTimeOut() {
        isTimeOut = true;
    }

    public void render(final NativeBannerRenderListener listener) {
        // Media-view path: no network, laid out synchronously on the calling thread.
        if (builder.renderType == RENDER_MEDIA_VIEW) {
            if (builder.mediaView == null) {
                listener.onRenderFail("media view null");
                return;
            }
            layout(builder.mediaView, listener);
            return;
        }
        // The image path needs a URL; null or empty fails at once, before anything is queued on
        // the pool.
        if (TextUtils.isEmpty(builder.mediaUrl)) {
            listener.onRenderFail("media url null");
            return;
        }
        // Created on the calling thread but bound to the main looper, so the result is handled on
        // the UI thread whichever pool thread did the download.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // The network read and the decode run off the main thread; try-with-resources
                // closes the stream even when decoding throws.
                try (InputStream in = new URL(builder.mediaUrl).openStream()) {
                    // decodeStream gives null when the bytes are not a decodable image, which ends
                    // in the same failure branch as an exception.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // reported below as a failed render
                }
                // Copied to an effectively final local so the inner runnable can capture it.
                final Bitmap image = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again here because the timeout may have been set while the
                        // download was running.
                        if (isTimeOut) {
                            return;
                        }
                        if (image == null) {
                            listener.onRenderFail("image load fail: " + builder.mediaUrl);
                            return;
                        }
                        // The downloaded bitmap goes in a fresh ImageView, which takes the place
                        // of a media view in layout.
                        ImageView imageView = new ImageView(getContext());
                        imageView.setImageBitmap(image);
                        layout(imageView, listener);
                    }
                });
            }
        });
    }

    private void layout(View media, NativeBannerRenderListener listener) {
        // Also guards the synchronous media-view path, which reaches this point without the posted
        // check.
        if (isTimeOut) {
            return;
        }
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        // Example: mediaLayoutType 2 gives a horizontal row with the media left of the texts; 0 or
        // 1 stacks them vertically.
        content.setOrientation(builder.mediaLayoutType == MEDIA_BESIDE ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // The width is fixed only when fixType is 1 and mediaW is positive; fixType 1 with mediaW
        // 0 still wraps content.
        int mediaWidth = builder.fixType == FIX_MEDIA_WIDTH && builder.mediaW > 0 ? builder.mediaW : ViewGroup.LayoutParams.WRAP_CONTENT;
        // A view can have only one parent, and adding one still attached elsewhere throws, so it
        // is removed from its old parent first.
        detach(media);
        content.addView(media, new LinearLayout.LayoutParams(mediaWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // A missing title, description or action view is replaced by a new TextView, so all three
        // rows are present even when their text is null.
        texts.addView(text(builder.titleView, builder.title));
        texts.addView(text(builder.descView, builder.desc));
        texts.addView(text(builder.actionView, builder.ctaText));
        if (builder.adOptionsView != null) {
            texts.addView(detach(builder.adOptionsView));
        }
        content.addView(texts);

        // A supplied ad layout wraps the content; otherwise a plain FrameLayout does. Either one
        // is detached and then added to this view.
        ViewGroup adLayout = builder.nativeAdLayout != null ? builder.nativeAdLayout : new FrameLayout(context);
        adLayout.addView(content);
        addView(detach(adLayout));
        // Success is reported only after the whole view tree is assembled, and it hands back this
        // view for the caller to attach.
        listener.onRenderSuccess(this);
    }

    private TextView text(TextView view, String text) {
        TextView textView = view != null ? view : new TextView(getContext());
        textView.setText(text);
        detach(textView);
        return textView;
    }

    /**
     * Returns the same view so that callers can detach and add in one expression.
     */
    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Collects the ad's parts; each setter returns the builder for chaining. Unset fields keep
     * their defaults: renderType 0 (URL path), mediaLayoutType 0 (vertical) and fixType 0 (wrapped
     * width).
     */
    public static class NativeBannerAdBuilder {
        private int renderType;
        private ViewGroup nativeAdLayout;
        private View mediaView;
        private String mediaUrl;
        private String title;
        private String desc;
        private String ctaText;
        private TextView titleView;
        private TextView descView;
        private TextView actionView;
        private View adOptionsView;
        private int mediaLayoutType;
        private int fixType;
        private int mediaW;

        public NativeBannerAdBuilder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public NativeBannerAdBuilder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public NativeBannerAdBuilder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public NativeBannerAdBuilder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public NativeBannerAdBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NativeBannerAdBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public NativeBannerAdBuilder setCtaText(String ctaText) {
            this.ctaText = ctaText;
            return this;
        }

        public NativeBannerAdBuilder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public NativeBannerAdBuilder setDescView(TextView descView) {
            this.descView = descView;
            return this;
        }

        public NativeBannerAdBuilder setActionView(TextView actionView) {
            this.actionView = actionView;
            return this;
        }

        public NativeBannerAdBuilder setAdOptionsView(View adOptionsView) {
            this.adOptionsView = adOptionsView;
            return this;
        }

        public NativeBannerAdBuilder setMediaLayoutType(int mediaLayoutType) {
            this.mediaLayoutType = mediaLayoutType;
            return this;
        }

        public NativeBannerAdBuilder setFixType(int fixType) {
            this.fixType = fixType;
            return this;
        }

        public NativeBannerAdBuilder setMediaW(int mediaW) {
            this.mediaW = mediaW;
            return this;
        }

        /**
         * The ad keeps this builder itself, so setters called after build change what a later
         * render uses.
         */
        public NativeBannerAd build(Context context) {
            return new NativeBannerAd(context, this);
        }
    }
}
