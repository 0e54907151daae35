// Stand-in for the game's native side of the engine bridge: what the Java side hands to the native
// ResponseChannel is printed and kept in order, as the game would receive it.
package host;

import com.quarovo.koococos2dx.KooCocos2dx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(KooCocos2dx.class)
public class ShadowKooCocos2dx extends ShadowActivity {
	public static final List<String> responses = new CopyOnWriteArrayList<String>();

	@Implementation
	protected void ResponseChannel(String callback, String result) {
		responses.add(callback + " " + result);
		System.out.println("ResponseChannel(" + callback + ", " + result + ")");
	}
}
