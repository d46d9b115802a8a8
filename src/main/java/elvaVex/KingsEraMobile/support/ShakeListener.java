/*
 * Callback that ShakeDetector invokes each time it recognises a shake.
 */
package elvaVex.KingsEraMobile.support;

public interface ShakeListener {

    public void onShake();
}
