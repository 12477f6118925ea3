/*
 * Builds the navigation drawer's content and turns taps on its four rows into actions. Two rows
 * open this app's listing or the developer's listing in a store app, falling back to the web store
 * page when no app handles the market scheme. One row shares a download link through a chooser,
 * and one shows the save folder in a toast. The package name comes from the static
 * HomeScreen.instance, so that activity must have been created first. onCreateView registers this
 * fragment as the single click listener for all rows, and onClick tells them apart by reference.
 */
package gl.app.videocrop;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

@SuppressLint("NewApi")
public class FragmentDrawer extends android.support.v4.app.Fragment implements View.OnClickListener
{
	/**
	 * Row views are kept from onCreateView so onClick can match the tapped view by identity; they
	 * stay null until the view is inflated.
	 */
	private LinearLayout rateLayout;
	private LinearLayout moreLayout;
	private LinearLayout shareLayout;
	private LinearLayout savePathLayout;

	/**
	 * Static, so it is shared by every instance of the fragment and replaced on each onCreate.
	 */
	private static String[] drawerLabels = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View view = inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);
		rateLayout = (LinearLayout) view.findViewById(R.id.llRate);
		moreLayout = (LinearLayout) view.findViewById(R.id.llMore);
		shareLayout = (LinearLayout) view.findViewById(R.id.llSHARE);
		savePathLayout = (LinearLayout) view.findViewById(R.id.llSavePathInfo);
		rateLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		savePathLayout.setOnClickListener(this);	
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		drawerLabels = getActivity().getResources()
				.getStringArray(R.array.nav_drawer_labels);
	}

	@Override
	public void onClick(View v)
	{
		
		// Each branch compares the clicked view with a stored row by reference, so a view that is
		// none of the four does nothing.
		if (v == rateLayout)
		{
			String url = HomeScreen.instance.getPackageName();
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + url)));
			}
			catch (ActivityNotFoundException anfe)
			{
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ url + "&hl=en")));
			}
		}
		else if (v == moreLayout)
		{
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://developer?id=Example Developer")));
			}
			catch (ActivityNotFoundException anfe)
			{
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer&hl=en")));
			}
		}
		else if (v == shareLayout)
		{
			String url = HomeScreen.instance.getPackageName();
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Share Application");
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"Download Video Crop from https://play.google.com/store/apps/details?id="
							+ url + "&hl=en");
			// createChooser makes the user pick the target app each time rather than using a
			// stored default.
			startActivity(Intent.createChooser(shareIntent, "Share Application"));
		
		} else if (v == savePathLayout)
		{
			// Only the path text is shown, built from the external storage root plus the folder
			// name; the folder is neither checked nor created here.
			Toast.makeText(getActivity().getApplicationContext(), Environment.getExternalStorageDirectory()+"/Video Crop", Toast.LENGTH_LONG).show();
		}

	}

}
