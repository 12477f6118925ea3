/*
 * Runs the app's home screen: it initialises the ad SDK, exposes itself through the static
 * instance field, and sends all button taps to one onClick dispatcher. The two floating buttons
 * open MyCreationVideo or SelectVideoActivity and finish this activity. The other four buttons
 * open a fixed package's store listing, falling back to the web page. An interstitial ad is
 * requested once the views exist; loadAd skips a new request while one is loading or loaded, and
 * showAd either displays a ready ad or starts a load. Back closes an open drawer and otherwise
 * ends the process.
 */
package gl.app.videocrop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.rey.material.widget.Button;

public class HomeScreen extends android.support.v7.app.AppCompatActivity implements DrawerLayout.DrawerListener,View.OnClickListener
{

	private FloatingActionMenu floatMenu;
	private FloatingActionButton createButton;
	private FloatingActionButton selectVideoButton;
	DrawerLayout drawerLayout;
	boolean drawerOpen = false;
	View navigationDrawer;
	private InterstitialAd interstitialAd; 
	AdRequest adRequest;
	Button menuButton;
	Button photoEditorButton;
	Button videoToMp3Button;
	Button videoCutterButton;
	Button dslrButton;
	/**
	 * Points at the most recently created HomeScreen; FragmentDrawer reads the package name
	 * through it.
	 */
	public static HomeScreen instance;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The SDK is initialised before initViews builds any ad view or request.
		MobileAds.initialize(this, getString(R.string.appid));
		// Assigned before setContentView, so anything created while the layout is inflated can
		// already read it.
		instance = this;
		setContentView(R.layout.activity_home_screen);
		initViews();

	}

	/**
	 * Must run after setContentView, because every findViewById here searches that layout; a
	 * missing id gives null, and the following setOnClickListener would then throw.
	 */
	void initViews()
	{
		navigationDrawer = findViewById(R.id.fragment_navigation_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuButton = (Button) findViewById(R.id.btnMenu);
		floatMenu = (FloatingActionMenu) findViewById(R.id.floatmenu);
		createButton = (FloatingActionButton) findViewById(R.id.btnmycreation);
		selectVideoButton = (FloatingActionButton) findViewById(R.id.btnSelectVideo);
		createButton.setOnClickListener(this);
		selectVideoButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		interstitialAd = new InterstitialAd(this);
		photoEditorButton = (Button) findViewById(R.id.pfae);
		dslrButton = (Button) findViewById(R.id.dsr);
		videoToMp3Button = (Button) findViewById(R.id.vtom);
		videoCutterButton = (Button) findViewById(R.id.vtoc);
		photoEditorButton.setOnClickListener(this);
		dslrButton.setOnClickListener(this);
		videoToMp3Button.setOnClickListener(this);
		videoCutterButton.setOnClickListener(this);
		
		final String inid = getResources().getString(R.string.inid);
		// The unit id must be set before any load request. loadAd runs only after this point.
		interstitialAd.setAdUnitId(inid);
		// This request flags the emulator as a test device; the banner and interstitial loads
		// below build their own requests without that flag.
		adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
		NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
	
		// The listener is attached before the first load so it receives that load's events; it is
		// a field initialiser, so it already exists here.
		interstitialAd.setAdListener(adListener);
		
		loadAd();
	}

	AdListener adListener = new HomeAdListener(this);

	/**
	 * A loaded ad is shown; otherwise a load is started so a later call can show one.
	 */
	public void showAd()
	{
		if (interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
		else
		{
			loadAd();
		}
	}

	protected void loadAd()
	{

		// Checking both states keeps repeated calls from stacking requests: a call made while a
		// load is pending, or while a loaded ad is still unshown, does nothing.
		if (!interstitialAd.isLoading() && !interstitialAd.isLoaded())
		{

			interstitialAd.loadAd(new AdRequest.Builder().build());
		}

	}
	@Override
	public void onBackPressed()
	{
		// Back first closes the drawer if it is open on the start edge; only when it is closed
		// does System.exit(0) end the whole process.
		if(drawerLayout.isDrawerOpen(Gravity.START)) {  
		    drawerLayout.closeDrawer(Gravity.START);  
		}        
		else{
		    System.exit(0);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == menuButton)
		{

			// The branch depends only on drawerOpen, not on the open state reported by
			// DrawerLayout.
			if (!drawerOpen)
			{
				drawerOpen = false;
				drawerLayout.openDrawer(navigationDrawer);
			}
			else
			{
				drawerOpen = true;
				drawerLayout.closeDrawer(navigationDrawer);

			}

		}
		else if (v == createButton)
		{
			// Calling finish() after starting the next screen removes home from the back stack, so
			// pressing back there does not return here.
			startActivity(new Intent(this, MyCreationVideo.class));
			finish();

		}
		else if (v == selectVideoButton)
		{
			startActivity(new Intent(getApplicationContext(),
					SelectVideoActivity.class));
			finish();

		}
		else if (v == videoCutterButton)
		{

			String url2;
			url2 = "gl.app.videocutter";
			// This follows the same pattern as the other three store buttons: the market scheme
			// first, then the web URL on ActivityNotFoundException; only the package id differs.
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + url2)));
			}
			catch (ActivityNotFoundException anfe)
			{
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ url2 + "&hl=en")));
			}
		}
		else if (v == videoToMp3Button)
		{
			String url2;
			url2 = "com.app.videotomp3";
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + url2)));
			}
			catch (ActivityNotFoundException anfe)
			{
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ url2 + "&hl=en")));
			}
		}
		else if (v == dslrButton)
		{
			String url2;
			url2 = "gl.app.dslr";
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + url2)));
			}
			catch (ActivityNotFoundException anfe)
			{
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ url2 + "&hl=en")));
			}
		}
		else if (v == photoEditorButton)
		{
			String url2;
			url2 = "gl.app.photoeditorfilterandeffects";
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + url2)));
			}
			catch (ActivityNotFoundException anfe)
			{
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ url2 + "&hl=en")));
			}
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset)
	{
	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
	}

	@Override
	public void onDrawerClosed(View drawerView)
	{
	}

	@Override
	public void onDrawerStateChanged(int newState)
	{
	}

	@Override
	protected void onDestroy()
	{
		// showAd runs before super.onDestroy, while the activity still exists; with no loaded ad
		// it only starts a load.
		showAd();
		super.onDestroy();
	}

	/**
	 * onPause and onResume only delegate to the superclass; no ad or drawer state is saved or
	 * restored.
	 */
	@Override
	public void onPause() {
	    super.onPause();
	  }

	  /** Called when returning to the activity */
	  @Override
	  protected void onResume() {
	    super.onResume();
	  }

}
