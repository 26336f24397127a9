// Compile-only stand-in for the vendor framework's AudioManager member that Deps calls and
// Android 15 lacks. The build removes its class after compiling, so Robolectric runs the real one.
package android.media;

public class AudioManager {
    public void setAudioMode(int mode) {
        throw new UnsupportedOperationException("vendor framework only");
    }
}
