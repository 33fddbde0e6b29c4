/*
 * Stand-in for a granted screen capture (MediaProjection), which on a device is backed by the
 * system's projection service: its virtual display renders the screen onto the given Surface.
 */
package hoststubs;

import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Android's createVirtualDisplay makes a new virtual display with the given name, size and
 * density; this stub ignores those, the flags, the callback and the handler, and wraps the default
 * display.
 */
@Implements(MediaProjection.class)
public class ShadowMediaProjection {

    @Implementation
    protected void __constructor__(android.content.Context context, IMediaProjection impl,
            android.hardware.display.DisplayManager displayManager) {
    }

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
            Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        DisplayManagerGlobal global = DisplayManagerGlobal.getInstance();
        Display display = global.getRealDisplay(Display.DEFAULT_DISPLAY);
        return ReflectionHelpers.callConstructor(VirtualDisplay.class,
                ClassParameter.from(DisplayManagerGlobal.class, global),
                ClassParameter.from(Display.class, display),
                ClassParameter.from(IVirtualDisplayCallback.class, null),
                ClassParameter.from(Surface.class, surface));
    }
}
