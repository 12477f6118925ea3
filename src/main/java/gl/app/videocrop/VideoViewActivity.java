/*
 * Plays one video file named by the "videopath" extra, with a seek bar, a play/pause overlay,
 * share, delete and ads. onCreate runs initViews, which binds views and ads, then initVideo, which
 * sets the path and the prepared and completion listeners. While playing, progressTask is posted
 * on playHandler, and every pause path removes it again. Delete removes the file and its
 * MediaStore row, then leaves through onBackPressed, which finishes and opens HomeScreen.
 */
package gl.app.videocrop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rey.material.widget.Button;
import com.rey.material.widget.TextView;

import gl.app.videocrop.util.VideoCropSession;

import java.io.File;

public class VideoViewActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    VideoView videoView;
    Button backButton, deleteButton, playButton, shareButton;
    RelativeLayout playContent;
    String videoPath;
    private VideoCropSession cropSession = new VideoCropSession();
    SeekBar seekBar;
    TextView currentTimeLabel, durationLabel;

    AdRequest adRequest;
    private AdView adView;
    Dialog dialog;
    InterstitialAd interstitialAd;

    Handler handler = new Handler();
    Handler playHandler = new Handler();
    Boolean firstPlay = true;
    Runnable progressTask = new VideoProgressUpdater(VideoViewActivity.this);
    Runnable adShowRunnable = new AdShowRunnable(VideoViewActivity.this);
    /**
     * Same h:mm:ss layout as the crop screen, on int milliseconds. Example: 65000 without
     * forceHours gives hours 0, minutes 1, seconds 5, so "0:01:05".
     */
    public static String formatTime(int millis, boolean forceHours) {
        // format the time for Textview
        int hours = millis / 3600000;
        int minutes = millis / 60000;
        int seconds = (millis - minutes * 60 * 1000) / 1000;

        String timeString = (forceHours && hours < 10 ? "0" : "") + hours + ":";

        if (minutes % 60 < 10) {
            timeString += "0" + minutes % 60 + ":";
        } else {
            timeString += minutes % 60 + ":";
        }

        if (seconds < 10) {
            timeString += "0" + seconds;
        } else {
            timeString += seconds;
        }
        return timeString;
    }

    /**
     * Non-cancelable alert whose single button is handled by BackPressDialogListener.
     */
    private void showError(CharSequence msg) {
        String exitText = "OK";

        new AlertDialog.Builder(this).setTitle("Error").setMessage(msg)
                .setPositiveButton(exitText, new BackPressDialogListener(VideoViewActivity.this)).setCancelable(false)
                .show();

    }

    /**
     * Relies on initViews having assigned videoView.
     */
    private void initVideo() {
        videoPath = getIntent().getStringExtra("videopath");

        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new VideoPreparedListener(VideoViewActivity.this));
        videoView.setOnCompletionListener(new VideoCompletionListener(VideoViewActivity.this));

    }

    /**
     * Starting hides the play overlay and posts progressTask after 100 ms. Pausing removes it so
     * no progress updates run while paused.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playHandler.removeCallbacks(progressTask);
            playButton.setVisibility(View.VISIBLE);
        } else {
            videoView.start();
            playButton.setVisibility(View.GONE);
            playHandler.postDelayed(progressTask, 100);
        }
    }

    private void showDeleteDialog() {
        showDialog(1);
    }

    /**
     * A failed delete only shows an error: the media scan, the MediaStore removal and the return
     * home still run.
     */
    final void deleteVideo() {
        boolean deleted = new File(videoPath).delete();
        if (!deleted) {
            showError("Error in deleting file");
        }
        MediaScannerConnection.scanFile(getApplicationContext(), new String[] {videoPath}, null, null);
        deleteMediaEntry(VideoViewActivity.this, videoPath);

        onBackPressed();
    }

    /**
     * Deletes rows from MediaStore's video table whose DATA column equals filePath. The path is
     * passed as a selection argument.
     */
    public void deleteMediaEntry(Context context, String filePath) {
        // The path is bound as a selection argument to DATA=?, so characters in it are not parsed
        // as SQL.
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(videoUri, MediaStore.Video.VideoColumns.DATA + "=?",
                new String[] {filePath});
    }

    /**
     * Must run before initVideo. The banner request includes the emulator test device;
     * loadInterstitial builds its own request.
     */
    void initViews() {

        backButton = (Button) findViewById(R.id.btnBack);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        shareButton = (Button) findViewById(R.id.btnShare);
        playButton = (Button) findViewById(R.id.btnPlay);
        playContent = (RelativeLayout) findViewById(R.id.btnPlayContent);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        playContent.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.videoview);
        adView = (AdView) findViewById(R.id.ad_view);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeLabel = (TextView) findViewById(R.id.tvLeftSeek);
        durationLabel = (TextView) findViewById(R.id.tvRightSeek);

        interstitialAd = new InterstitialAd(this);
        String interstitialAdUnitId = getResources().getString(R.string.inid);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        interstitialAd.setAdListener(new VideoViewAdListener(VideoViewActivity.this));
        loadInterstitial();
        adView.loadAd(adRequest);
    }

    public void shareVideo() {
        try {
            // The authority is the package name plus ".files" and must match a FileProvider
            // declared for this app. Any exception ends the method without showing anything.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".files", new File(videoPath));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share File"));
        } catch (Exception e) {
        }
    }

    public void showInterstitial() {
        // Show ad if it's ready, otherwise reload it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitial();
        }
    }

    protected void loadInterstitial() {
        // Load the ad unless it is already loading or loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // videoView can be null here because the back-button branch of onClick clears it before
        // calling this.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                playHandler.removeCallbacks(progressTask);
            }
        }
        finish();
        startActivity(new Intent(getApplicationContext(), HomeScreen.class));
    }

    @Override
    public void onClick(View v) {

        // Back nulls videoView only when it was playing; onBackPressed then skips its own pause
        // through the null check.
        if (v == backButton) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoView = null;
                    playHandler.removeCallbacks(progressTask);
                }
            }
            onBackPressed();
        } else if (v == deleteButton) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                    playHandler.removeCallbacks(progressTask);
                }
            }
            showDeleteDialog();
        } else if (v == shareButton) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                    playHandler.removeCallbacks(progressTask);
                }
            }
            shareVideo();
        } else if (v == playContent) {
            togglePlayback();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_view);

        initViews();
        initVideo();
    }

    /**
     * Id 1 is the cancelable delete confirmation: OK goes to VideoViewClickListener and Cancel to
     * RemoveDialogClickListener. Other ids return the existing dialog field.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 1:

            dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            dialog.setContentView(R.layout.aalertdialog);
            dialog.setCancelable(true);
            TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancle);
            btnOk.setOnClickListener(new VideoViewClickListener(VideoViewActivity.this));
            btnCancel.setOnClickListener(new RemoveDialogClickListener(VideoViewActivity.this));

            break;

        }
        return dialog;
    }

    /**
     * Releases the banner, then shows a loaded interstitial or requests one.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        showInterstitial();
        super.onDestroy();
    }

    /**
     * Pausing here and removing progressTask keeps progress updates from running after the screen
     * leaves the foreground.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                playHandler.removeCallbacks(progressTask);
            }
        }
    }

    /**
     * Only user drags seek, so programmatic setProgress calls do not move playback. Progress is in
     * milliseconds, as it goes straight to seekTo and formatTime.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            videoView.seekTo(progress);
            currentTimeLabel.setText(formatTime(progress, true));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
