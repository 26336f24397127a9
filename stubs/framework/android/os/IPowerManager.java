// Compile-only stand-in for the vendor framework's IPowerManager member that Deps calls and
// Android 15 lacks. The build removes its class after compiling, so Robolectric runs the real one.
package android.os;

public interface IPowerManager {
    void setWifiLight(boolean isOn) throws RemoteException;

    abstract class Stub {
        public static IPowerManager asInterface(IBinder binder) {
            throw new UnsupportedOperationException("vendor framework only");
        }
    }
}
