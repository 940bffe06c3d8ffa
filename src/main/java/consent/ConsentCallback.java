/*
 * Receives consent messages and changes of the consent flag.
 */
package consent;

public interface ConsentCallback {
    void onMessage(String message);

    void onStateChanged(boolean consent);
}
