/*
 * Lists the files found in the "Video Crop" folder on external storage, sorted, and shows their
 * names. A tap starts VideoViewActivity with the tapped file's absolute path under "videopath". An
 * interstitial ad is requested on creation, and back shows it if it has loaded before returning to
 * HomeScreen.
 */
package gl.app.videocrop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the saved videos in the "Video Crop" folder; the one tapped opens in VideoViewActivity.
 */
public class MyCreationVideo extends android.support.v7.app.AppCompatActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Filled in the same order as the adapter's names, so a list position indexes this list
     * directly in onItemClick.
     */
    private final List<File> videos = new ArrayList<>();
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // listFiles gives null while the folder does not exist yet.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Video Crop").listFiles();
        if (files != null) {
            // File compares by abstract pathname, and all these paths share one folder, so this
            // sorts by file name.
            Arrays.sort(files);
            videos.addAll(Arrays.asList(files));
        }
        List<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }
        ListView videoList = (ListView) findViewById(R.id.videoList);
        videoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        videoList.setOnItemClickListener(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.inid));
        // The listener receives this activity.
        interstitialAd.setAdListener(new MyCreationVideoAdListener(MyCreationVideo.this));
        loadInterstitial();
    }

    protected void loadInterstitial() {
        // Load the ad unless it is already loading or loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.putExtra("videopath", videos.get(position).getAbsolutePath());
        startActivity(intent);
        // finish removes this list from the back stack once the player has been started.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only if it has finished loading. HomeScreen is started right after,
        // whether or not the ad was shown.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        startActivity(new Intent(this, HomeScreen.class));
        finish();
    }
}
