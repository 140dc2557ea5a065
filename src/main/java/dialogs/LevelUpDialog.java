/*
 * Builds and shows a non-cancelable dialog with the player's current level and a chip reward, and
 * credits that reward only when its collect button is tapped. The constructor configures the
 * dialog window and then calls populate, which sizes each view in proportion to the screen width,
 * fills in the texts and wires the collect button. The dialog is shown at the end of populate, so
 * constructing the object is all a caller does. Collecting plays a sound, dismisses the dialog
 * and, after a 100 ms delay, sends HomeScreen.coinHandler a message with code 9 whose JSON object
 * holds the chips under "coins".
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvidex.chinesepoker.HomeScreen;
import com.pelvidex.chinesepoker.R;

import org.json.JSONObject;

import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.SoundManager;

public class LevelUpDialog
{
	private Activity activity;
	Dialog dialog;
	Typeface typeface;

	/**
	 * There is no separate show method: the dialog appears as a side effect of construction,
	 * unless the activity is already finishing.
	 */
	public LevelUpDialog( Activity activity, final long chips, Typeface typeface)
	{
		this.activity = activity;
		this.typeface = typeface;
		dialog = new Dialog( activity, R.style.Theme_Transparent);
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
		dialog.setContentView( R.layout.layout_levelup);
		// Back presses and outside touches cannot close the dialog, so the collect button is the
		// only way out and the reward message is always sent on exit.
		dialog.setCancelable( false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
		populate( chips);
	}
	// Scales a size from the 393-unit-wide design layout to the current screen width.
	private int scale( int value)
	{
		return ( value * DisplayFormatter.getInstance().screenWidth) / 393;
	}
	/**
	 * Each block takes a design width through scale and derives height and margins from the same
	 * design ratio, so proportions hold on any screen. For example, with screenWidth 1080,
	 * scale(360) = 388800 / 393 = 989, and the container height becomes 989 * 455 / 360 = 1249.
	 */
	private void populate( final long chips)
	{
		int contentScale = scale( 360);
		FrameLayout.LayoutParams innerLp = (FrameLayout.LayoutParams) dialog.findViewById( R.id.frm_container).getLayoutParams();
		innerLp.width = contentScale;
		innerLp.height = contentScale * 455 / 360;

		TextView levelTv = dialog.findViewById( R.id.userlevel_tv);
		contentScale = scale( 204);
		LinearLayout.LayoutParams levelLp = (LinearLayout.LayoutParams) levelTv.getLayoutParams();
		levelLp.width = contentScale;
		levelLp.height = contentScale * 200 / 204;
		levelLp.topMargin = contentScale * 50 / 204;
		levelTv.setTextSize( TypedValue.COMPLEX_UNIT_PX,scale( 20));
		levelTv.setTypeface( typeface);
		// The cast truncates the stored level to an int before it is turned into text.
		levelTv.setText( String.valueOf( (int)GamePreferences.getLevel()));

		contentScale = scale( 300);
		LinearLayout.LayoutParams chipsLp = (LinearLayout.LayoutParams) dialog.findViewById( R.id.frm_chips).getLayoutParams();
		chipsLp.width = contentScale;
		chipsLp.height = contentScale * 65 / 300;

		contentScale = scale( 25);
		LinearLayout.LayoutParams chipLp = (LinearLayout.LayoutParams) dialog.findViewById( R.id.chips_iv).getLayoutParams();
		chipLp.height = contentScale;
		chipLp.width = contentScale;
		
		TextView chipstv = dialog.findViewById( R.id.chips_tv);
		chipstv.setTextSize( TypedValue.COMPLEX_UNIT_PX,scale( 25));
		chipstv.setTypeface( typeface);
		// The chip count is shown as a raw number, without the amount formatting WinDialog uses.
		chipstv.setText( String.valueOf( chips));
		
		contentScale = scale( 150);
		LinearLayout.LayoutParams collectLp = (LinearLayout.LayoutParams) dialog.findViewById( R.id.collect_iv).getLayoutParams();
		collectLp.width = contentScale;
		collectLp.height = contentScale * 60 / 150;
		collectLp.topMargin = contentScale * 20 / 150;
		((TextView) dialog.findViewById( R.id.collect_iv)).setTextSize( TypedValue.COMPLEX_UNIT_PX, scale( 22));
		((TextView) dialog.findViewById( R.id.collect_iv)).setTypeface( typeface);
		dialog.findViewById( R.id.collect_iv).setOnClickListener( new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				SoundManager.getInstance( activity.getApplicationContext()).playSound( SoundManager.buttonSoundId);
				dialog.dismiss();
				// The message is posted on coinHandler 100 ms after the dismissal rather than sent
				// at once; chips is captured from the final constructor parameter.
				HomeScreen.coinHandler.postDelayed( new Runnable()
				{

					@Override
					public void run()
					{
						Message msg = new Message();
						JSONObject coinObj = new JSONObject();
						try
						{
							// JSONObject.put declares JSONException; if it throws, the stack trace
							// is printed and no message is sent.
							coinObj.put( "coins", chips);
							msg.obj = coinObj;
							msg.what = 9;
							HomeScreen.coinHandler.sendMessage( msg);
						}
						catch ( Exception e)
						{
							e.printStackTrace();
						}
					}
				}, 100);
			}
		});
		// The dialog is shown only when the activity is still alive and the dialog is not already
		// up; otherwise populate returns without showing anything.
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
