package com.Evtatro.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The local video player opened on a file (the intent launch() builds): title, play/pause and speed controls, and
 * the aspect ratio kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoPlayerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ActivityController<LocalVideoPlayerActivity> launch(File file) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(LocalVideoPlayerActivity.class,
                LocalVideoPlayerActivity.createIntent(app, file.getPath(), file.getName())).setup();
    }

    private static LocalVideoPlayerActivity start(File file) {
        return launch(file).get();
    }

    @Test
    public void controlsDriveThePlayerAndTheAspectIsKept() throws Exception {
        File file = folder.newFile("clip.ts");
        LocalVideoPlayerActivity player = start(file);
        assertEquals("clip.ts", ((TextView) player.findViewById(R.id.tv_local_video_title)).getText().toString());
        assertFalse(player.isPlaying);

        player.findViewById(R.id.ibtn_play_pause).performClick();
        assertTrue(player.isPlaying);
        player.findViewById(R.id.ibtn_ff).performClick();
        assertEquals("X2", ((TextView) player.findViewById(R.id.tv_local_video_speed)).getText().toString());
        // the first play/pause after a speed change returns to normal speed and keeps playing
        player.findViewById(R.id.ibtn_play_pause).performClick();
        assertEquals("X1", ((TextView) player.findViewById(R.id.tv_local_video_speed)).getText().toString());
        assertTrue(player.isPlaying);
        player.findViewById(R.id.ibtn_play_pause).performClick();
        assertFalse(player.isPlaying);

        player.findViewById(R.id.btn_aspect).performClick();
        String fourThree = player.getString(R.string.scale_screen_43_screen);
        assertEquals(fourThree, ((TextView) player.findViewById(R.id.btn_aspect)).getText().toString());
        LocalVideoPlayerActivity again = start(file);
        assertEquals(fourThree, ((TextView) again.findViewById(R.id.btn_aspect)).getText().toString());
    }

    /** Leaving the player (home) after a speed change and coming back plays on, with the picture shown. */
    @Test
    public void playbackGoesOnAfterASpeedChangeAndAPause() throws Exception {
        ActivityController<LocalVideoPlayerActivity> controller = launch(folder.newFile("clip.ts"));
        LocalVideoPlayerActivity player = controller.get();
        // the first surface starts playback
        player.surfaceCreated(player.binding.surfaceView.getHolder());
        assertTrue(player.isPlaying);
        player.findViewById(R.id.ibtn_ff).performClick();

        controller.pause().resume();
        assertTrue(player.isPlaying);
        assertEquals(View.VISIBLE, player.binding.surfaceView.getVisibility());
    }
}
