/*
 * Checks the app's entry screen end to end. The package's launch intent must name WelcomeScreen,
 * its two logos must load through Glide, and its video must be started, looping and silent. The
 * get-started button must start MainActivity and finish the screen.
 */
package unesco.org.zimict.app.unescodone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.yqritc.scalablevideoview.ScalableVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void showsLogosPlaysVideoAndGetStartedOpensCourse() throws Exception {
        // Robolectric's MediaPlayer shadow needs media info for a data source before it can
        // prepare; every source here gets 1000 ms of length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry; it would be null if
        // there were none.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeScreen.class.getName(), launch.getComponent().getClassName());
        WelcomeScreen activity = Robolectric.buildActivity(WelcomeScreen.class, launch).setup().get();
        // This runs posted work, including the preparation that completes with no delay, so the
        // player can be started.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.drawable.zimcoat, MainActivityTest.shownResource(activity.findViewById(R.id.zimcoat)));
        assertEquals(R.drawable.unescologos, MainActivityTest.shownResource(activity.findViewById(R.id.unesco)));

        ScalableVideoView videoView = activity.findViewById(R.id.video_view);
        // The player is read by reflection from the view's private field mediaPlayer.
        Field field = ScalableVideoView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(videoView);
        ShadowMediaPlayer shadowPlayer = shadowOf(player);
        // STARTED shows that playback began once preparation finished.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowPlayer.getState());
        assertTrue(player.isLooping());
        assertEquals(0f, shadowPlayer.getLeftVolume(), 0f);
        assertEquals(0f, shadowPlayer.getRightVolume(), 0f);

        activity.findViewById(R.id.started).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows that finish was called after MainActivity was started.
        assertTrue(activity.isFinishing());
    }
}
