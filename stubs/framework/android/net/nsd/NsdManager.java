// Compile-only stand-in for the vendor framework's NsdManager member that Deps calls and
// Android 15 lacks. The build removes its class after compiling, so Robolectric runs the real one.
package android.net.nsd;

public class NsdManager {
    public void setEnabled(boolean enabled) {
        throw new UnsupportedOperationException("vendor framework only");
    }
}
