/*
 * Shows the end-of-round result: a win or loss message, the formatted winnings, a continue button
 * and an optional banner ad. The constructor stores the amount and font and calls show, which lays
 * out the views in proportion to the screen width and shows the dialog if the activity is alive. A
 * negative amount swaps the title image and shows the lose text, while zero counts as a win. Any
 * cancel — the continue button, back or an outside touch — runs the cancel listener, which asks
 * AdManager for an interstitial.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvidex.chinesepoker.R;

import utility.AdManager;
import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.SoundManager;

public class WinDialog
{
	private final Activity activity;
	private Dialog dialog;
	private long winnings;
	Typeface typeface;

	/**
	 * The dialog is shown during construction, so the winnings passed here are final for its
	 * lifetime.
	 */
	public WinDialog(Activity activity, long winnings, Typeface typeface)
	{
		this.activity = activity;
		this.winnings=winnings;
		this.typeface = typeface;
		show();
	}

	// Scales a size from the 393-unit-wide design layout to the current screen width.
	private int scale( int value)
	{
		return ( value * DisplayFormatter.getInstance().screenWidth) / 393;
	}

	private void show()
	{
		dialog = new Dialog( activity, R.style.Theme_Transparent);
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
		dialog.setContentView( R.layout.layout_youwinscreen);
		// Cancelable, so back and outside touches also reach the OnCancelListener and trigger the
		// interstitial, just like the continue button.
		dialog.setCancelable( true);

		dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

		int contentScale = scale( 360);
		FrameLayout.LayoutParams messageLp = (FrameLayout.LayoutParams) dialog.findViewById( R.id.frmmain).getLayoutParams();
		messageLp.width = contentScale;
		messageLp.height = contentScale * 310 / 360;
	
		ImageView titleIv = dialog.findViewById( R.id.title_tv);

		contentScale = scale( 360);
		FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) titleIv.getLayoutParams();
		titleLp.height = contentScale * 55 / 360;
		titleLp.topMargin = contentScale * -30 / 360;
		// Only a negative amount replaces the title; otherwise the image from the layout stays.
		if( winnings < 0)
		{
			titleIv.setImageResource( R.drawable.txtx_en_oh_noo);
		}
			
		contentScale = scale( 290);
		LinearLayout.LayoutParams textLp = (LinearLayout.LayoutParams) dialog.findViewById( R.id.lindetails).getLayoutParams();
		textLp.width = contentScale;
		textLp.height = contentScale * 150 / 290;
		textLp.topMargin = contentScale * 45 / 290;

		TextView resultTv = dialog.findViewById( R.id.winLost_txt_tv);
		resultTv.setTextSize( TypedValue.COMPLEX_UNIT_PX,scale( 25));
		resultTv.setTypeface( typeface);
		// The check is winnings >= 0, so a zero result shows the win text while the title keeps
		// its default image.
		resultTv.setText( winnings >= 0 ? this.activity.getResources().getString( R.string.you_won): this.activity.getResources().getString( R.string.you_lose));

		contentScale = scale( 360);
		LinearLayout.LayoutParams coinsLp = (LinearLayout.LayoutParams) dialog.findViewById( R.id.lin_coins).getLayoutParams();
		coinsLp.topMargin = contentScale * 20 / 360;
		
		contentScale = scale( 30);
		LinearLayout.LayoutParams coinLp = (LinearLayout.LayoutParams) dialog.findViewById( R.id.iv_coin).getLayoutParams();
		coinLp.height = contentScale;
		coinLp.width = contentScale;
		coinLp.rightMargin = contentScale * 10 / 30;

		TextView chippText = dialog.findViewById( R.id.tvdailyrwcoin);
		chippText.setTextSize( TypedValue.COMPLEX_UNIT_PX,scale( 25));
		chippText.setTypeface( typeface);
		chippText.setText( DisplayFormatter.formatAmount( winnings, true));
		
		contentScale = scale( 130);
		TextView continueTv = dialog.findViewById( R.id.btnLeft);
		LinearLayout.LayoutParams contLp = (LinearLayout.LayoutParams) continueTv.getLayoutParams();
		contLp.width = contentScale;
		contLp.height = contentScale * 52 / 130;
		contLp.topMargin = contentScale * 25 / 130;
		continueTv.setTextSize( TypedValue.COMPLEX_UNIT_PX, scale( 20));
		continueTv.setTypeface( typeface);
		continueTv.setOnClickListener( new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SoundManager.getInstance( activity).playSound( SoundManager.buttonSoundId);
				// cancel rather than dismiss is used here, so the OnCancelListener fires and the
				// interstitial is requested.
				dialog.cancel();
			}
		});
		final AdView adView = (AdView) dialog.findViewById( R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Without a purchase a banner load is started; with a purchase no request is made, so the
		// ad view never becomes visible.
		if( !GamePreferences.isPurchased())
			adView.loadAd( adRequest);
		// The banner stays hidden until onAdLoaded reveals it, so a failed or skipped load leaves
		// no empty space.
		adView.setVisibility( View.GONE);
		adView.setAdListener( new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				if( adView.getVisibility() == View.GONE)
					adView.setVisibility( View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				// A failed load is only logged, and the banner remains hidden.
				Log.d( "Rewardvideo", "onBannerFailedToLoad: " + errorCode);
			}
		});

		dialog.setOnCancelListener(new OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Every cancel path ends here, passing the activity and true to
				// AdManager.showInterstitial.
				AdManager.getInstance().showInterstitial( activity, true);
			}
		});

		// Focus is withheld while showing so the dialog can copy the activity's system UI
		// visibility, then restored; nothing is shown if the activity is finishing.
		if( !activity.isFinishing() && !dialog.isShowing())
		{
			// Show without focus first so the dialog can take over the activity's system UI flags.
			dialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.show();
			dialog.getWindow().getDecorView().setSystemUiVisibility( activity.getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			activity.overridePendingTransition( R.anim.outfromleft, 0);
		}
	}
}
