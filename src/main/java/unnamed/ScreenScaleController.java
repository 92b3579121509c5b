package unnamed;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Evtatro.tvapp.R;

/**
 * View binding of layout activity_local_video_player (LocalVideoPlayerActivity): the root
 * rl_video_player_main holds the video surface and the control panel.
 */
public final class ScreenScaleController {
    private final RelativeLayout rootView;
    public final RelativeLayout videoContainer;
    public final SurfaceView surfaceView;
    public final TextView titleText;
    public final TextView aspectText;
    public final TextView speedText;
    public final ImageButton playPauseButton;
    public final View controlPanel;
    public final TextView currentTimeText;
    public final SeekBar seekBar;
    public final TextView durationText;

    private ScreenScaleController(RelativeLayout rootView) {
        this.rootView = rootView;
        this.videoContainer = rootView;
        this.surfaceView = rootView.findViewById(R.id.sv_local_video_player);
        this.titleText = rootView.findViewById(R.id.tv_local_video_title);
        this.aspectText = rootView.findViewById(R.id.btn_aspect);
        this.speedText = rootView.findViewById(R.id.tv_local_video_speed);
        this.playPauseButton = rootView.findViewById(R.id.ibtn_play_pause);
        this.controlPanel = rootView.findViewById(R.id.ll_local_video_control_panel);
        this.currentTimeText = rootView.findViewById(R.id.tv_local_video_current_time);
        this.seekBar = rootView.findViewById(R.id.sb_local_video_progress);
        this.durationText = rootView.findViewById(R.id.tv_local_video_duration);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ScreenScaleController inflate(LayoutInflater inflater) {
        return new ScreenScaleController((RelativeLayout) inflater.inflate(R.layout.activity_local_video_player, null, false));
    }
}
