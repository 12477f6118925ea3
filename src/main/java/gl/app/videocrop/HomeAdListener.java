package gl.app.videocrop;

import com.google.android.gms.ads.AdListener;

class HomeAdListener extends AdListener {
    final HomeScreen homeScreen;

    HomeAdListener(HomeScreen refHomeScreen) {
        this.homeScreen = refHomeScreen;
    }

    /**
     * After an interstitial closes, the home screen's loadAd is called.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        homeScreen.loadAd();
    }
}
