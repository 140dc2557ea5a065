/*
 * Shows a general-purpose popup whose title image, message, button labels, button colours, visible
 * buttons and click actions all depend on an integer mode. The constructor stores its arguments
 * and calls show at once, so the popup is visible as soon as it is built. The listeners read mode
 * and bet when a button is clicked, not when they are created, so setBet may be called after
 * construction and still take effect. Only modes 0, 1, 4, 10, 25, 30 and 32 make any button
 * visible. Other modes show just the message, which can then be closed by back or an outside
 * touch. The static resetMultiplayer clears the shared multiplayer state, and mode 30 calls it.
 */
package dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvidex.chinesepoker.HomeScreen;
import com.pelvidex.chinesepoker.Multiplayer;
import com.pelvidex.chinesepoker.Playing;
import com.pelvidex.chinesepoker.R;

import java.util.Calendar;

import game.MatchState;
import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.SoundManager;
import utility.TitleImage;

public class MessagePopup
{
	private Dialog dialog;
	private String message;
	private String leftText;
	private String rightText;
	TitleImage titleImage;
	private Activity activity;
	private int mode;
	/**
	 * The bet is read only by the mode 10 right button, which checks it against the chip balance
	 * and passes it to Playing as the "value" extra.
	 */
	private long bet;

	/**
	 * Both button labels must be non-null because toUpperCase is called on them; callers that need
	 * only one button pass an empty string for the other.
	 */
	public MessagePopup( Activity activity, TitleImage titleImage, String msg, String btnLeft, String btnRight, int mode)
	{
		this.activity = activity;
		this.titleImage = titleImage;
		message = msg;
		leftText = btnLeft.toUpperCase();
		rightText = btnRight.toUpperCase();
		this.mode = mode;
		show( activity.getApplicationContext());
	}

	public void setBet( long bet)
	{
		this.bet = bet;
	}
	/**
	 * Calendar.MONTH is zero-based, so January is stored as 0. The mode 4 left button calls this
	 * just before closing the activity.
	 */
	public void storeDate()
	{
		Calendar calendar = Calendar.getInstance();
		GamePreferences.setDate( calendar.get( Calendar.DAY_OF_MONTH));
		GamePreferences.setMonth( calendar.get(Calendar.MONTH));
		GamePreferences.setYear( calendar.get(Calendar.YEAR));
	}
	// Scales a size from the 393-unit-wide design layout to the current screen width.
	private int scale( int value)
	{
		return ( value * DisplayFormatter.getInstance().screenWidth) / 393;
	}

	@SuppressLint("CutPasteId")
	private void show( final Context context)
	{
		dialog = new Dialog( activity, R.style.Theme_Transparent);
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
		dialog.setContentView( R.layout.popup_simple);
		dialog.setCancelable( true);

		dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

		// The font is loaded from assets again on every show.
		Typeface typeface = Typeface.createFromAsset( activity.getApplicationContext().getAssets(), "fonts/rubik_medium.ttf");

		int contentScale = scale( 360);
		FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) dialog.findViewById( R.id.frmmain).getLayoutParams();
		frameLp.width = contentScale;
		frameLp.height = contentScale * 310 / 360;

		contentScale = scale( 360);
		ImageView titleIv = dialog.findViewById( R.id.title_tv);
		FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) titleIv.getLayoutParams();
		titleLp.height = contentScale * 55 / 360;
		// A negative top margin lifts the title above the frame. With screenWidth 1080, 989 * -30
		// / 360 = -82.4, which Java integer division truncates toward zero to -82.
		titleLp.topMargin = contentScale * -30 / 360;
		titleIv.setImageResource( titleImage.getId());

		contentScale = scale( 35);
		FrameLayout.LayoutParams closeLp = (FrameLayout.LayoutParams) dialog.findViewById( R.id.btnClose).getLayoutParams();
		closeLp.height = contentScale;
		closeLp.width = contentScale;
		// The close button is pulled up and to the right by 8/35 of its own size, so it overlaps
		// the frame corner.
		closeLp.topMargin = contentScale * - 8 / 35;
		closeLp.rightMargin = contentScale * - 8 / 35;

		contentScale = scale( 290);
		TextView messageTv = dialog.findViewById( R.id.tvMessage);
		LinearLayout.LayoutParams messageLp = (LinearLayout.LayoutParams) messageTv.getLayoutParams();
		messageLp.width = contentScale;
		messageLp.height = contentScale * 150 / 290;
		messageLp.topMargin = contentScale * 45 / 290;
		messageTv.setTextSize( TypedValue.COMPLEX_UNIT_PX, scale( 20));
		messageTv.setTypeface( typeface);
		messageTv.setText( message);

		contentScale = scale( 360);
		LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams) dialog.findViewById( R.id.lin_btns).getLayoutParams();
		btnLp.topMargin = contentScale * 25 / 360;

		contentScale = scale( 130);
		Button leftTv = dialog.findViewById( R.id.btnLeft);
		LinearLayout.LayoutParams leftTvLp = (LinearLayout.LayoutParams) leftTv.getLayoutParams();
		leftTvLp.width = contentScale;
		leftTvLp.height = contentScale * 52 / 130;
		leftTv.setTextSize( TypedValue.COMPLEX_UNIT_PX, scale( 17));
		leftTv.setTypeface( typeface);
		leftTv.setText( leftText);

		contentScale = scale( 130);
		Button rightTv = dialog.findViewById( R.id.btnRight);
		LinearLayout.LayoutParams rightTvLp = (LinearLayout.LayoutParams) rightTv.getLayoutParams();
		rightTvLp.width = contentScale;
		rightTvLp.height = contentScale * 52 / 130;
		rightTvLp.leftMargin = contentScale * 15 / 130;
		rightTv.setTextSize( TypedValue.COMPLEX_UNIT_PX, scale( 17));
		rightTv.setTypeface( typeface);
		rightTv.setText( rightText);

		// Modes 0, 4, 10, 30 and 32 give the left button an orange background; every other mode
		// makes both buttons green.
		if( mode == 4 || mode == 10 || mode == 0 || mode == 30 || mode == 32)
		{
			dialog.findViewById( R.id.btnLeft).setBackgroundResource( R.drawable.btn_orange);
			dialog.findViewById( R.id.btnRight).setBackgroundResource( R.drawable.btn_green);
		}
		else
		{

			dialog.findViewById( R.id.btnLeft).setBackgroundResource( R.drawable.btn_green);
			dialog.findViewById( R.id.btnRight).setBackgroundResource( R.drawable.btn_green);
		}
		// All three buttons start hidden, and the mode branches below reveal only the ones that
		// mode uses. For an unlisted mode, nothing is revealed.
		dialog.findViewById( R.id.btnLeft).setVisibility( View.GONE);
		dialog.findViewById( R.id.btnRight).setVisibility( View.GONE);
		dialog.findViewById( R.id.btnClose).setVisibility( View.GONE);

		// Mode 25 is the only mode that turns off cancelling, so its single right button is the
		// only way to close the popup.
		if( mode == 25)
		{
			dialog.setCancelable( false);
			dialog.findViewById( R.id.btnClose).setVisibility( View.GONE);
			dialog.findViewById(R.id.btnRight).setVisibility( View.VISIBLE);
			dialog.findViewById( R.id.btnLeft).setVisibility( View.GONE);
		}
		else if( mode == 1)
		{
			dialog.findViewById( R.id.btnRight).setVisibility( View.GONE);
			dialog.findViewById( R.id.btnClose).setVisibility( View.GONE);
			dialog.findViewById( R.id.btnLeft).setVisibility( View.VISIBLE);
		}
		else if(mode == 4 || mode == 30 || mode == 32)
		{
			dialog.findViewById( R.id.btnRight).setVisibility( View.VISIBLE);
			dialog.findViewById( R.id.btnLeft).setVisibility( View.VISIBLE);
			dialog.findViewById( R.id.btnClose).setVisibility( View.GONE);
		}
		else if( mode == 0)
		{
			// In mode 0 the close button appears only when a saved game exists.
			dialog.findViewById( R.id.btnClose).setVisibility( GamePreferences.isGameSaved() ? View.VISIBLE : View.GONE);
			dialog.findViewById( R.id.btnRight).setVisibility( View.VISIBLE);
			dialog.findViewById( R.id.btnLeft).setVisibility( View.VISIBLE);
		}
		else if( mode == 10)
		{
			dialog.findViewById( R.id.btnClose).setVisibility( View.VISIBLE);
			dialog.findViewById( R.id.btnRight).setVisibility( View.VISIBLE);
			dialog.findViewById( R.id.btnLeft).setVisibility( View.VISIBLE);
		}

		dialog.findViewById( R.id.btnLeft).setOnClickListener( new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SoundManager.getInstance( context).playSound( SoundManager.buttonSoundId);
				// Modes 1 and 32 use the left button only to close the popup. Mode 25 hides this
				// button, and unlisted modes do nothing on a click.
				if( mode == 1 || mode == 32)
				{
					dialog.cancel();
				}
				else if( mode == 4)
				{	
					// Mode 4 records today's date, then closes both the popup and the hosting
					// activity.
					storeDate();
					dialog.cancel();
					activity.finish();
					activity.overridePendingTransition( 0, R.anim.intoright);
				}
				else if( mode == 30)
				{
					// Mode 30 closes the activity and then tears down the multiplayer connections.
					// finish does not stop this method, so resetMultiplayer still runs.
					HomeScreen.coinDiffDialogPending = true;
					dialog.dismiss();
					activity.finish();
					activity.overridePendingTransition( 0, R.anim.intoright);
					resetMultiplayer();
				}
				else if( mode == 0)
				{
					// Mode 0 discards the saved game: it marks the table discarded and clears the
					// saved flag before closing the activity.
					HomeScreen.coinDiffDialogPending = true;
					DisplayFormatter.getInstance().tableDiscarded = true;
					GamePreferences.setGameSaved( false);
					dialog.dismiss();
					activity.finish();
					activity.overridePendingTransition( 0, R.anim.intoright);
				}
				else if( mode == 10)
				{
					// Mode 10's left button starts Playing without the "value" extra and without
					// clearing the saved-game flag, unlike the right button.
					Intent intent = new Intent( activity, Playing.class);
					activity.startActivity( intent);
					activity.overridePendingTransition( R.anim.outfromleft, 0);
					dialog.cancel();
				}
			}
		});
		dialog.findViewById( R.id.btnRight).setOnClickListener( new OnClickListener()
		{

			@Override
			public void onClick( View v)
			{
				SoundManager.getInstance( context).playSound( SoundManager.buttonSoundId);
				if( mode == 25)
				{
					dialog.cancel();
					try
					{
						Message msg1 = new Message();
						// Message code 25 goes to HomeScreen.coinHandler with no payload. The
						// popup is already cancelled, so a failure here is only logged.
						msg1.what = 25;
						HomeScreen.coinHandler.sendMessage( msg1);
					}
					catch ( Exception e)
					{
						e.printStackTrace();
					}
				}
				else if( mode == 32)
				{
					dialog.cancel();
				}
				else if( mode == 4 || mode == 30)
				{
					dialog.cancel();
				}
				else if( mode == 0)
				{
					// With a saved game, mode 0's right button keeps the game, sets
					// interstitialPending and closes the activity. Without one, it only closes the
					// popup.
					if( GamePreferences.isGameSaved())
					{
						HomeScreen.coinDiffDialogPending = false;
						HomeScreen.interstitialPending = true;
						dialog.dismiss();
						activity.finish();
						activity.overridePendingTransition( 0, R.anim.intoright);
					}
					else
						dialog.dismiss();
				}
				else if( mode == 10)
				{
					// The player needs at least 100 times the bet in chips; for example, a bet of
					// 50 needs 5000. When short, a mode 1 alert popup replaces this one, and its
					// single left button only closes it.
					if( GamePreferences.getUserChips() < bet * 100)
					{
						new MessagePopup( activity, TitleImage.ALERT, activity.getResources().getString( R.string.Lack_of_chips), activity.getResources().getString( R.string.Okay), "", 1);
						dialog.cancel();
					}
					else
					{
						GamePreferences.setGameSaved( false);
						Intent intent = new Intent( activity, Playing.class);
						intent.putExtra( "value", bet);
						activity.startActivity( intent);
						activity.overridePendingTransition( R.anim.outfromleft, 0);
						dialog.cancel();
					}
				}
			}
		});
		dialog.findViewById( R.id.btnClose).setOnClickListener( new OnClickListener()
		{

			@Override
			public void onClick( View v)
			{
				SoundManager.getInstance( context).playSound( SoundManager.buttonSoundId);
				// The close button dismisses rather than cancels; this class sets no cancel
				// listener, so neither path does anything further.
				dialog.dismiss();
			}
		});
		// As in the other dialogs, nothing is shown if the activity is finishing or the dialog is
		// already showing.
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
	/**
	 * Static, so it can be called without a popup. The null checks and null assignments make a
	 * second call only clear the players and reset the role again.
	 */
	public static void resetMultiplayer()
	{
		Multiplayer.players.clear();
		MatchState.role = 0;
		if( Multiplayer.serverAcceptor != null)
		{
			Multiplayer.serverAcceptor.shutdown();
			Multiplayer.serverAcceptor = null;
		}

		if( Multiplayer.clientThread != null)
		{
			Multiplayer.clientThread.close();
			Multiplayer.clientThread = null;
		}
	}

}
