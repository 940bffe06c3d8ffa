package listeners;

/**
 * Listener of a splash zone's adapter.
 */
public interface SplashListener extends BaseAdListener {
}
