// Compile-only stand-in for the vendor framework's EthernetManager, which Deps calls and
// Android 15 lacks. The build removes its class after compiling.
package android.net.ethernet;

public class EthernetManager {
    public static EthernetManager getInstance() {
        throw new UnsupportedOperationException("vendor framework only");
    }

    public void setEnabled(boolean enable) {
        throw new UnsupportedOperationException("vendor framework only");
    }

    public int getState() {
        throw new UnsupportedOperationException("vendor framework only");
    }
}
