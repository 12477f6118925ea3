/*
 * Lets the user pick a time slice and a crop rectangle over a video, and turns them into an ffmpeg
 * crop of that slice written to a new file. onCreate takes the input path from the launch intent,
 * or reuses a retained VideoCropSession after a configuration change. initViews wires the seek
 * bar, ratio buttons and ads, and loadVideoInfo reads the frame size and rotation to size the crop
 * overlay. On save, onClick derives the output path and computeCropRect maps the overlay's edges
 * into video pixels in tempLeft..tempBottom. It then starts a SaveVideoTask if the session is
 * valid; runFfmpegCrop holds the ffmpeg command line.
 */
package gl.app.videocrop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rey.material.widget.Button;
import com.rey.material.widget.TextView;

import gl.app.videocrop.util.VideoCropConfig;
import gl.app.videocrop.util.VideoCropSession;
import gl.app.videocrop.customview.VideoSliceSeekBar;

import java.io.File;

public class VideoCropActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Its left progress is the slice start: playback seeks there and the playhead is reset to it.
     */
    VideoSliceSeekBar sliceSeekBar;
    /**
     * Raw frame size and rotation metadata, filled by loadVideoInfo and read by computeCropRect.
     */
    int previewWidth, previewHeight, cropX, cropY, videoWidth, videoHeight, rotation, cropOffsetX, cropOffsetY,
            cropWidthPx, cropHeightPx;
    /**
     * Holds the input path and duration; onCreate replaces it with the retained instance when one
     * exists.
     */
    VideoCropSession cropSession = new VideoCropSession();
    VideoView videoView;
    CropImageView cropView;
    Button playButton, backButton, saveButton;
    /**
     * Mirrors the play button icon; only togglePlayButton flips it, while playOrPause acts on the
     * VideoView's real state.
     */
    Boolean playing = false;
    Handler handler = new Handler();
    private AdView adView;
    String sliceDuration, sliceStart;
    ImageButton btnOriginal, btnSquare, btnLandscape, btnPortrait, btnRatio3, btnRatio5, btnRatio7, btnRatio8;
    /**
     * Set true on save, when dialog 2 is built, and after the first window-focus change; the focus
     * handler only runs its block while this is false.
     */
    boolean cropPending = false;
    Dialog dialog;
    AdListener adListener = new CropAdListener(VideoCropActivity.this);
    Bitmap placeholderBitmap;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;
    long albumId;
    /**
     * Asked to schedule progress updates each time playOrPause starts playback.
     */
    private PlaybackProgressHandler progressUpdater = new PlaybackProgressHandler(VideoCropActivity.this);

    //Seekbar
    TextView leftSeekLabel, rightSeekLabel;

    Handler sliceHandler = new Handler();

    Runnable sliceRunnable = new StartVideoViewRunnable(VideoCropActivity.this);

    /**
     * Crop edges in video pixels, written by computeCropRect before a save.
     */
    int tempLeft, tempRight, tempTop, tempBottom;
    /**
     * Builds h:mm:ss. Seconds come from the remainder after whole minutes, so they stay in 0..59,
     * and minutes are shown modulo 60. Example: 3723000 ms with forceHours gives hours 1, minutes
     * 62, seconds 3, so "01:02:03". Hours are left-padded only when forceHours is set.
     */
    public static String formatTime(long millis, boolean forceHours) {
        // format the time for Textview
        long hours = millis / 3600000;
        long minutes = millis / 60000;
        long seconds = (millis - minutes * 60 * 1000L) / 1000;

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
     * Returns the text after the last dot, e.g. "clip.mp4" gives "mp4". With no dot lastIndexOf is
     * -1, so substring(0) returns the whole name. A null name throws inside the try and yields "".
     */
    String getExtension(String fileName) {

        String extension = "";

        try {

            extension = fileName.substring(fileName.lastIndexOf(".") + 1);

        } catch (Exception e) {
            extension = "";
        }

        return extension;

    }

    /**
     * Assigned to this activity in onCreate.
     */
    Context context;
    /**
     * Must run after setContentView, since every view is looked up by id. The banner uses
     * adRequest, which has the emulator test device; the interstitial gets the shared adListener,
     * and loadAd starts its first request.
     */
    private void initViews() {
        leftSeekLabel = (TextView) findViewById(R.id.tvLeftSeek);
        rightSeekLabel = (TextView) findViewById(R.id.tvRightSeek);
        sliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seekbarVideo);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        playButton = (Button) findViewById(R.id.btnPlay);
        videoView = (VideoView) findViewById(R.id.videoview);
        backButton = (Button) findViewById(R.id.btnBack);
        saveButton = (Button) findViewById(R.id.btnSave);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        adView = (AdView) findViewById(R.id.ad_view);
        cropView = (CropImageView) findViewById(R.id.cropperView);
        cropView.setVisibility(View.VISIBLE);
        //Crop ratio buttons
        btnOriginal = (ImageButton) findViewById(R.id.imbtn_o);
        btnOriginal.setOnClickListener(getOriginalListener());

        btnRatio8 = (ImageButton) findViewById(R.id.imgbtn_eight);
        btnRatio8.setOnClickListener(getRatio8Listener());

        btnRatio7 = (ImageButton) findViewById(R.id.imgbtn_seven);
        btnRatio7.setOnClickListener(getRatio7Listener());

        btnRatio5 = (ImageButton) findViewById(R.id.imgbtn_five);
        btnRatio5.setOnClickListener(getRatio5Listener());

        btnRatio3 = (ImageButton) findViewById(R.id.imgbtn_three);
        btnRatio3.setOnClickListener(getRatio3Listener());

        btnSquare = (ImageButton) findViewById(R.id.imgbtn_square);
        btnSquare.setOnClickListener(getSquareListener());

        btnPortrait = (ImageButton) findViewById(R.id.imgbtn_port);
        btnPortrait.setOnClickListener(getPortraitListener());

        btnLandscape = (ImageButton) findViewById(R.id.imgbtn_cland);
        btnLandscape.setOnClickListener(getLandscapeListener());
        interstitialAd = new InterstitialAd(this);
        String interstitialAdUnitId = getResources().getString(R.string.inid);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        interstitialAd.setAdListener(adListener);
        adView.loadAd(adRequest);
        loadAd();
    }

    /**
     * Needs initViews to have run, because it uses videoView and cropView. It sizes the crop
     * overlay so its longer displayed side equals VideoCropConfig.getMaxSize() and the other side
     * keeps the video's aspect ratio.
     */
    private void loadVideoInfo() {
        videoView.setVideoPath(cropSession.getInputPath());
        MediaMetadataRetriever mdr = new MediaMetadataRetriever();
        mdr.setDataSource(cropSession.getInputPath());
        videoWidth = Integer.valueOf(mdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.valueOf(mdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // The rotation key is only read above JELLY_BEAN (API 17 and up); older devices treat
        // every video as unrotated.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {

            Log.d("video rotation", "" + Integer.valueOf(mdr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            rotation = Integer.valueOf(mdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } else {
            rotation = 0;
        }

        // release() declares IOException on newer SDKs.
        try {
            mdr.release();
        } catch (java.io.IOException e) {
            Log.d("release", "" + e);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropView.getLayoutParams();

        // For 90 or 270 degrees the frame is shown with width and height swapped, so the raw
        // longer side drives params.height. Example with a maximum of 800: 1920x1080 at 90 degrees
        // gives height 800 and width 800/(1920/1080) = 450.
        if (rotation == 90 || rotation == 270) {
            if (videoWidth >= videoHeight) {
                if (videoWidth >= VideoCropConfig.getMaxSize()) {

                    params.height = VideoCropConfig.getMaxSize();

                    float aspRatio = (float) videoWidth / (float) videoHeight;
                    params.width = (int) (VideoCropConfig.getMaxSize() / aspRatio);
                } else {
                    params.height = VideoCropConfig.getMaxSize();
                    params.width = (int) (videoHeight * ((float) VideoCropConfig.getMaxSize() / (float) videoWidth));
                }
            } else {
                if (videoHeight >= VideoCropConfig.getMaxSize()) {

                    params.width = VideoCropConfig.getMaxSize();

                    float aspRatio = (float) videoHeight / (float) videoWidth;
                    params.height = (int) (VideoCropConfig.getMaxSize() / aspRatio);
                } else {
                    params.width = VideoCropConfig.getMaxSize();

                    params.height = (int) (videoWidth * ((float) VideoCropConfig.getMaxSize() / (float) videoHeight));
                }
            }
            Log.d("CVWidth:", "" + params.width);
            Log.d("CVHeight:", "" + params.height);
        } else {

            // Unrotated case: the longer raw side takes the maximum. Example with a maximum of
            // 800: 640x480 gives width 800 and height 480*800/640 = 600.
            if (videoWidth >= videoHeight) {
                if (videoWidth >= VideoCropConfig.getMaxSize()) {

                    params.width = VideoCropConfig.getMaxSize();

                    float aspRatio = (float) videoWidth / (float) videoHeight;
                    params.height = (int) (VideoCropConfig.getMaxSize() / aspRatio);
                } else {
                    params.width = VideoCropConfig.getMaxSize();
                    params.height = (int) (videoHeight * ((float) VideoCropConfig.getMaxSize() / (float) videoWidth));
                }
            } else {
                if (videoHeight >= VideoCropConfig.getMaxSize()) {

                    params.width = (int) (VideoCropConfig.getMaxSize() / ((float) videoHeight / (float) videoWidth));

                    params.height = VideoCropConfig.getMaxSize();
                } else {

                    params.width = (int) (videoWidth * ((float) VideoCropConfig.getMaxSize() / (float) videoHeight));

                    params.height = VideoCropConfig.getMaxSize();
                }
            }

        }
        cropView.setLayoutParams(params);

        // A blank ARGB bitmap of exactly the overlay's size gives the crop view an image that
        // matches its layout.
        cropView.setImageBitmap(Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888));

        videoView.setOnPreparedListener(new CropPreparedListener(VideoCropActivity.this));
        cropSession.setDuration(videoView.getDuration());
    }

    /**
     * Flips the icon and flag first, then lets playOrPause start or stop based on the VideoView's
     * actual state.
     */
    final void togglePlayButton() {
        if (!playing) {
            playButton.setBackgroundResource(R.drawable.pause);
            playing = true;
        } else {
            playButton.setBackgroundResource(R.drawable.play);
            playing = false;
        }
        playOrPause();
    }

    /**
     * Pausing unblocks the slice handles and refreshes the slice. Starting seeks to the slice
     * start, locks the handles while playing, moves the playhead to the left edge and asks
     * progressUpdater for updates.
     */
    private void playOrPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.refreshSlice();
        } else {
            videoView.seekTo((int) sliceSeekBar.getLeftProgress());
            videoView.start();
            sliceSeekBar.setSliceBlocked(true);
            sliceSeekBar.setPlayheadProgress(sliceSeekBar.getLeftProgress());
            progressUpdater.requestUpdate();
        }
    }

    /**
     * Scales each crop edge from overlay pixels to video pixels by displayed-size / view-size per
     * axis. Example: a 1280x720 unrotated video in a 640x360 overlay maps cropLeft 100 to
     * 100*1280/640 = 200. For 90 or 270 degrees the displayed width is the raw height. A zero
     * overlay dimension makes the float division infinite or NaN before the int cast.
     */
    final void computeCropRect() {
        if (rotation == 90 || rotation == 270) {
            float videoDisplayWidth = videoHeight;
            float videoDisplayHeight = videoWidth;

            float viewWidth = cropView.getCropViewWidth();
            float viewHeight = cropView.getCropViewHeight();

            tempLeft = (int) (cropView.cropLeft * videoDisplayWidth / viewWidth);
            tempRight = (int) (cropView.cropRight * videoDisplayWidth / viewWidth);
            tempTop = (int) (cropView.cropTop * videoDisplayHeight / viewHeight);
            tempBottom = (int) (cropView.cropBottom * videoDisplayHeight / viewHeight);
        } else {
            float videoDisplayWidth = videoWidth;
            float videoDisplayHeight = videoHeight;

            float viewWidth = cropView.getCropViewWidth();
            float viewHeight = cropView.getCropViewHeight();
            tempLeft = (int) (cropView.cropLeft * videoDisplayWidth / viewWidth);
            tempRight = (int) (cropView.cropRight * videoDisplayWidth / viewWidth);
            tempTop = (int) (cropView.cropTop * videoDisplayHeight / viewHeight);
            tempBottom = (int) (cropView.cropBottom * videoDisplayHeight / viewHeight);

            Log.d("cropleft", "" + cropView.cropLeft);
            Log.d("cropright", "" + cropView.cropRight);
            Log.d("croptop", "" + cropView.cropTop);
            Log.d("cropbottom", "" + cropView.cropBottom);
            Log.d("video Width", "" + videoDisplayWidth);
            Log.d("video height", "" + videoDisplayHeight);
            Log.d("video view Width", "" + viewWidth);
            Log.d("video view height", "" + viewHeight);

            Log.d("video cropview Width", "" + cropView.getCropViewWidth());
            Log.d("video cropview height", "" + cropView.getCropViewHeight());
            Log.d("tempLeft", "" + tempLeft);
            Log.d("tempRight", "" + tempRight);
            Log.d("tempTop", "" + tempTop);
            Log.d("tempBottom", "" + tempBottom);
        }

    }

    /**
     * -y overwrites dest. -ss before -i seeks the input to startTime, and -t limits output to
     * duration. The crop filter takes width, height and the top-left x/y, audio is copied
     * unchanged, and the ultrafast preset and -strict experimental are passed through. All values
     * arrive as preformatted strings.
     */
    void runFfmpegCrop(String startTime, String duration, String path, String dest, String finalWidth,
            String finalHeight, String tLeft, String tTop) {

        FFmpeg.ffmpeg("ffmpeg", "-y", "-ss", startTime, "-t", duration, "-i", path, "-vf", "crop=w=" + finalWidth
                + ":h=" + finalHeight + ":x=" + tLeft + ":y=" + tTop, "-c:a", "copy", "-preset", "ultrafast", "-strict",
                "experimental", dest);

    }

    /**
     * Each ratio getter returns a fresh listener bound to this activity; initViews attaches one
     * per ratio button.
     */
    public View.OnClickListener getOriginalListener() {
        return new FreeRatioClickListener(VideoCropActivity.this);
    }

    public View.OnClickListener getSquareListener() {
        return new SquareRatioClickListener(VideoCropActivity.this);
    }

    public View.OnClickListener getPortraitListener() {
        return new PortraitRatioClickListener(VideoCropActivity.this);
    }

    public View.OnClickListener getLandscapeListener() {
        return new LandscapeRatioClickListener(VideoCropActivity.this);
    }

    public View.OnClickListener getRatio3Listener() {
        return new ThreeToTwoRatioClickListener(VideoCropActivity.this);
    }

    public View.OnClickListener getRatio5Listener() {
        return new FiveToFourRatioClickListener(VideoCropActivity.this);
    }

    public View.OnClickListener getRatio7Listener() {
        return new SevenToFiveRatioClickListener(VideoCropActivity.this);
    }

    public View.OnClickListener getRatio8Listener() {
        return new SixteenToNineRatioClickListener(VideoCropActivity.this);
    }

    /**
     * Shows the interstitial only if one is loaded. It stops playback through togglePlayButton so
     * the icon and flag stay in step, then opens SelectVideoActivity and finishes.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        if (videoView.isPlaying()) {
            togglePlayButton();
        }
        startActivity(new Intent(VideoCropActivity.this, SelectVideoActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {

        if (v == backButton) {
            onBackPressed();
        } else if (v == saveButton) {

            if (videoView.isPlaying()) {
                togglePlayButton();
            }

            File file = new File(VideoCropConfig.inputFilePath);

            // Matches the extension anywhere in the path, in the listed cases. Only the lowercase
            // extension in the file name is replaced with .mp4: "/x/clip.mov" becomes <external
            // storage>/Video Crop/clip.mp4. Other inputs keep their file name.
            if (VideoCropConfig.inputFilePath.contains(".3gp") || VideoCropConfig.inputFilePath.contains(".3GP")) {
                VideoCropConfig.outputFilePath = Environment.getExternalStorageDirectory() + "/Video Crop/"
                        + file.getName().replace(".3gp", ".mp4");

            } else if (VideoCropConfig.inputFilePath.contains(".flv") || VideoCropConfig.inputFilePath.contains(".FLv")) {

                VideoCropConfig.outputFilePath = Environment.getExternalStorageDirectory() + "/Video Crop/"
                        + file.getName().replace(".flv", ".mp4");

            } else if (VideoCropConfig.inputFilePath.contains(".mov") || VideoCropConfig.inputFilePath.contains(".MOV")) {

                VideoCropConfig.outputFilePath = Environment.getExternalStorageDirectory() + "/Video Crop/"
                        + file.getName().replace(".mov", ".mp4");

            } else if (VideoCropConfig.inputFilePath.contains(".wmv") || VideoCropConfig.inputFilePath.contains(".WMV")) {

                VideoCropConfig.outputFilePath = Environment.getExternalStorageDirectory() + "/Video Crop/"
                        + file.getName().replace(".wmv", ".mp4");

            } else {

                VideoCropConfig.outputFilePath = Environment.getExternalStorageDirectory() + "/Video Crop/"
                        + file.getName();

            }
            // Must run before the task starts, so the task sees the current crop rectangle in
            // video pixels.
            computeCropRect();
            cropPending = true;
            videoView.pause();
            if (cropSession.isValid()) {
                System.gc();
                new SaveVideoTask(this).execute();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_crop);
        context = this;
        // A retained object is cast to VideoCropSession. Otherwise the launch intent must carry
        // "inputFileName" and an "albumId" string parseable as a long.
        Object configData = getLastNonConfigurationInstance();
        if (configData != null) {
            cropSession = (VideoCropSession) configData;
        } else {
            Bundle extras = getIntent().getExtras();
            VideoCropConfig.inputFilePath = extras.getString("inputFileName");

            albumId = Long.parseLong(extras.getString("albumId"));
            cropSession.setInputPath(VideoCropConfig.inputFilePath);
        }
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trann);
        // initViews must come before loadVideoInfo, which uses the views it finds.
        initViews();
        loadVideoInfo();
    }

    /**
     * Id 1 is a non-cancelable progress dialog and id 2 is the name-input dialog. Any other id
     * returns whatever the dialog field already holds.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 1:
            dialog = new ProgressDialog(this);
            ((ProgressDialog) dialog).setMessage("Video Cropping");
            ((ProgressDialog) dialog).setIndeterminateDrawable(getResources().getDrawable(R.drawable.customprogress));
            dialog.setCancelable(false);
            break;
        case 2:
            cropPending = true;
            dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            dialog.setContentView(R.layout.input_dialog);
            final EditText edtInput = (EditText) dialog.findViewById(R.id.edtInput);
            final TextView tvCharCount = (TextView) dialog.findViewById(R.id.txtCharCount);
            edtInput.addTextChangedListener(new NameCounterWatcher(VideoCropActivity.this, edtInput, tvCharCount));
            TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancle);
            btnOk.setOnClickListener(new SaveClickListener(VideoCropActivity.this, edtInput));
            btnCancel.setOnClickListener(new ShowKeyboardClickListener(VideoCropActivity.this));

            break;

        }
        return dialog;
    }

    /**
     * Releases the banner, then shows a loaded interstitial or requests a new one.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        showAdOrLoad();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The cropPending check confines this block to one run: the first focus change while no crop
     * or dialog has set the flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!cropPending) {
            Bitmap.createScaledBitmap(placeholderBitmap, videoView.getWidth(),
                    videoView.getHeight(), false);

            cropPending = true;
        }
    }

    /**
     * Shows a ready interstitial, otherwise starts loading one for later.
     */
    public void showAdOrLoad() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadAd();
        }
    }

    protected void loadAd() {
        // Skipping while loading or loaded avoids duplicate requests; this request carries no test
        // device.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest request = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(request);
        }
    }
}
