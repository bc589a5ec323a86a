/*
 * Shows the instructions screen with a banner ad and an interstitial ad. The interstitial appears
 * as soon as it loads. The button opens Final, where the alarm is armed. If ad setup throws, the
 * exception is swallowed and the button is still wired.
 */
package com.bk.bk.donsecurity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class How extends Activity {
	Button button;
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how);
		// Any exception in ad setup is swallowed, so the button below is always wired.
		try{
		    AdView adView = new AdView(this);
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId(Constant.BANNER_AD_PUB_ID);
		    RelativeLayout  layout = (RelativeLayout)findViewById(R.id.adView);
		    layout.addView(adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(Constant.INTRESTITIAL_AD_PUB_ID);
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // Checks again that the ad is loaded before showing it.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                    }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        }
        catch (Exception e) {}

		button = (Button)findViewById(R.id.button1);
		button.setOnClickListener(new OpenFinalClickListener());
	}

	
	/**
	 * Opens Final, which starts AlarmService and sets up the sensor, the player and the arming
	 * button.
	 */
	class OpenFinalClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			
			startActivity(new Intent(How.this, Final.class));
		}
	}
}
