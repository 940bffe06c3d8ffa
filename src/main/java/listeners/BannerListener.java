package listeners;

/**
 * Listener of a banner zone's adapter.
 */
public interface BannerListener extends BaseAdListener {
}
