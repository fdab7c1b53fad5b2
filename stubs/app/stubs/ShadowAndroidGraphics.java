// Stand-in for the device's GPU: Robolectric has no EGL, so the one probe that libGDX's Android
// backend makes of it, AndroidGraphics.checkGL20(), answers that OpenGL ES 2.0 is there.
package app.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20 () {
		return true;
	}
}
