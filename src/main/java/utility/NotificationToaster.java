/*
 * Turns each "prefix-text" string into a toast view with a title and one line of content, sized
 * from the screen width, and gives it a five-second animator that drops it in from above, holds
 * it, and lifts it out. The constructor builds every view and animator at once and hands the list
 * to AnimationQueue. The queue plays them one at a time on the UI thread: it attaches each view to
 * the frmfirst frame, starts its animator, and on the end callback detaches the view and takes the
 * next.
 */
package utility;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvidex.chinesepoker.R;

import java.util.ArrayList;

public class NotificationToaster {

	private ArrayList<String> messages = null;
	private Activity activity = null;

	public NotificationToaster(Activity act, ArrayList<String> st) {
		this.activity = act;
		this.messages = st;
		show();
	}

	private void show() {

		Typeface typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/rubik_medium.ttf");

		// Example: on an 822 px wide screen, scale(330) is 660 and the height is 70 * 660 / 330 =
		// 140, so the 330:70 shape holds at every width.
		int toastWidth = scale(330);
		int toastHeight = (70 * toastWidth) / 330;

		LayoutInflater inflater = activity.getLayoutInflater();

		ArrayList<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();

		for (String message : messages) {

			// "a-..." marks an achievement, "q-..." a quest
			String msg[] = message.split("-");

			// Each message needs at least one "-" or reading msg[1] below throws; with more dashes
			// only the text up to the second dash is shown. A prefix other than a or q is shown as
			// the title unchanged.
			if (msg[0].contentEquals("a")) {
				msg[0] = activity.getResources().getString(R.string.Achievement_unlock);
			} else if (msg[0].contentEquals("q")) {
				msg[0] = activity.getResources().getString(R.string.Quest_unlock);
			}

			View view = null;

			view = inflater.inflate(R.layout.toast_layout, (ViewGroup)activity.findViewById(R.id.toast_layout_root));

			LinearLayout llNotification =  view.findViewById(R.id.llNotification);

			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) llNotification.getLayoutParams();
			param.width = toastWidth;
			param.height = toastHeight;
			llNotification.setPadding(scale(85),0,0,0);

			TextView tvTitle = view.findViewById(R.id.tvNotificationTitle);
			tvTitle.setText(msg[0]);
			tvTitle.setSingleLine(true);
			tvTitle.setTypeface(typeface);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

			TextView tv = view.findViewById(R.id.tvNotificationContent);
			tv.setText(msg[1]);
			tv.setTypeface(typeface);
			tv.setSingleLine(true);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));

			long duration = 5000;

			// slide in from above, hold, then slide back out
			ObjectAnimator o = ObjectAnimator.ofFloat(view, View.Y,
					-toastHeight,
					10, 10, 10, 10, 10,
					-toastHeight);

			// The seven keyframes are spread evenly over the interpolated fraction, so the drop to
			// y=10 takes the first sixth, the view rests through the middle four sixths, and it
			// rises during the last sixth.
			o.setDuration(duration);
			o.setInterpolator(new AccelerateDecelerateInterpolator());
			animators.add(o);
		}

		new AnimationQueue(activity, animators, new OnFinishListener() {
			@Override
			public void onFinished() {

			}
		});
	}

	private int scale(int value){
		int screenWidth = DisplayFormatter.getInstance().screenWidth ;
		// Maps a size given against a 411-unit reference width to pixels, multiplying first so
		// integer division loses little: width 1080 and value 85 give 91800 / 411 = 223.
		return (screenWidth * value / 411);
	}

	class AnimationQueue implements OnFinishListener {

		private Activity activity;
		private ArrayList<ObjectAnimator> animators;
		private OnFinishListener listener;
		AnimationQueue(Activity activity, ArrayList<ObjectAnimator> anims, OnFinishListener listener2) {
			animators = anims;
			listener = listener2;
			this.activity = activity;
			// Starts the first animation at once; with an empty list it goes straight to the
			// listener.
			onFinished();

		}

		@Override
		public void onFinished() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (animators.size() > 0) {
						final ObjectAnimator anim = animators.remove(0);
						final View view = (View) anim.getTarget();

						if (view != null) {

							if (view.getParent() == null) {
								FrameLayout lFirst = activity.findViewById(R.id.frmfirst);
								lFirst.addView(view);
							}

							anim.addListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animator) {
									view.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationEnd(Animator animator) {
									// The view is detached before the next animator is taken, so
									// finished toasts do not pile up in the layout.
									if(view.getParent() != null)
										((ViewGroup)view.getParent()).removeView(view);
									onFinished();
								}

								@Override
								public void onAnimationCancel(Animator animator) {

								}

								@Override
								public void onAnimationRepeat(Animator animator) {

								}
							});
							// This already runs on the UI thread, where runOnUiThread executes the
							// Runnable immediately rather than posting it.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									anim.start();
								}
							});
						}
					} else {
						listener.onFinished();
					}

				}
			});
		}
	}

	public interface OnFinishListener {
		void onFinished();
	}
}
