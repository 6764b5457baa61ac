/*
 * Splash activity that shows two logos over a muted looping video and moves on to MainActivity
 * when the start button is pressed. Glide loads the logos. The video is prepared asynchronously
 * and starts in the prepared callback.
 */
package unesco.org.zimict.app.unescodone;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

public class WelcomeScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        ScalableVideoView videoView = (ScalableVideoView)findViewById(R.id.video_view);
        ImageView zimcoatView = (ImageView) findViewById(R.id.zimcoat);
        ImageView unescoView = (ImageView) findViewById(R.id.unesco);
        Button button = (Button) findViewById(R.id.started);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish removes this screen from the back stack, so Back from MainActivity does
                // not return here.
                Intent intent = new Intent(WelcomeScreen.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Glide.with(WelcomeScreen.this).load(R.drawable.zimcoat).into(zimcoatView);
        Glide.with(WelcomeScreen.this).load(R.drawable.unescologos).into(unescoView);
        try {
            // setRawData can throw IOException, which is printed; the screen then stays without
            // video.
            videoView.setRawData(R.raw.typingnew);
            // Zero volume on both channels makes the video silent.
            videoView.setVolume(0,0);
            videoView.setLooping(true);
            // start runs only after preparation completes, since playback before that point is not
            // ready.
            videoView.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                }
            });
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
