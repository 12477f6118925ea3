/*
 * Queries MediaStore for the file path and bucket id of every external video and lists the paths.
 * A tap starts VideoCropActivity with that row's path under "inputFileName" and its bucket id
 * under "albumId". An interstitial ad is requested on creation, and back shows it if it has loaded
 * before returning to HomeScreen.
 */
package gl.app.videocrop;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos; the one tapped opens on the crop screen.
 */
public class SelectVideoActivity extends android.support.v7.app.AppCompatActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Parallel lists filled from the same cursor row, so index i of each refers to one video and
     * matches list position i.
     */
    private final List<String> videoPaths = new ArrayList<>();
    private final List<String> albumIds = new ArrayList<>();
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        // The projection fixes column 0 as DATA and column 1 as BUCKET_ID. With no selection or
        // sort order, every row comes back in the provider's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_ID}, null, null, null);
        while (cursor.moveToNext()) {
            videoPaths.add(cursor.getString(0));
            // The bucket id is read as a long and stored as text, and it is passed on as a String
            // extra.
            albumIds.add(String.valueOf(cursor.getLong(1)));
        }
        cursor.close();
        ListView videoList = (ListView) findViewById(R.id.videoList);
        // The adapter shows full file paths, not just names.
        videoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videoPaths));
        videoList.setOnItemClickListener(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.inid));
        interstitialAd.setAdListener(new SelectVideoAdListener(SelectVideoActivity.this));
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
        Intent intent = new Intent(this, VideoCropActivity.class);
        intent.putExtra("inputFileName", videoPaths.get(position));
        intent.putExtra("albumId", albumIds.get(position));
        startActivity(intent);
        // finish removes this picker from the back stack once the crop screen has started.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only if it has finished loading. HomeScreen is started either way.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        startActivity(new Intent(this, HomeScreen.class));
        finish();
    }
}
