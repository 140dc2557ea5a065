package utility;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelvidex.chinesepoker.Playing_MultiPlayer;
import com.pelvidex.chinesepoker.R;

public class TurnProgress {
  private Playing_MultiPlayer game;
  public TurnProgress(Playing_MultiPlayer game, FrameLayout userFrame) {
    this.game = game;
    progressBar = createProgressBar(userFrame);
  }
  private int progress = 0;
  private ProgressBar progressBar;
  private String logTag = "Progressbar";
  private volatile boolean finished;
  private Thread counter;
  private int scale(int value){
    int screenWidth = DisplayFormatter.getInstance().screenWidth;
    return (screenWidth * value / 411);
  }
  public void start(final Playing_MultiPlayer.OnFinishListener finishListener) {
    {
      progress = 0;
      finished = false;

      progressBar.setProgress(0);
      progressBar.setVisibility(View.VISIBLE);

      counter = new Thread(new Runnable() {
        @Override
        public void run() {
          while (progress < 100) {
            progress += 1;

            // At one step per 600 ms, progress reaches 91 after about 54.6 seconds, which ends the
            // turn.
            SystemClock.sleep(600);

            // Without a taskHandler the counter still advances, but the bar does not move and the
            // listener is not called.
            if (game.taskHandler != null){
              game.taskHandler.execute(new Runnable() {
                @Override
                public void run() {
                  // the turn ends before the bar is full
                  if (progress >= 91 && !finished){
                    Log.d(logTag,"progress OnFinish "+progress);
                    finishListener.onFinish();
                    finished = true;

                    counter.interrupt();
                    return;
                  }else{
                    progressBar.setProgress(progress);
                    Log.d(logTag,"progress "+progress);
                  }
                }
              });
            }

            // Set here or by stop(), which also interrupts this thread so that a start soon after
            // does not keep it counting; the loop then exits within one 600 ms step.
            if (finished || Thread.currentThread().isInterrupted()){
              break;
            }
          }

          // When the turn ended, the bar is set back to zero on the UI thread.
          if (finished){
            game.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                progressBar.setProgress(0);
                Log.d(logTag,"progress OnStop "+progress);
              }
            });
          }
        }
      });
      counter.start();
    }
  }

  /**
   * start must have run first, since counter is only assigned there.
   */
  public void stop() {
    Log.d(logTag,"progress OnManuallyStop "+progress);
    finished = true;
    progressBar.setVisibility(View.GONE);
    counter.interrupt();
  }
  ProgressBar createProgressBar(FrameLayout frameLayout){
    // A square bar 65 reference units wide, in horizontal style with a custom progress drawable,
    // added on top of the given frame.
    final int w_h = scale(65);

    ProgressBar progressBar = new ProgressBar(game, null, android.R.attr.progressBarStyleHorizontal);
    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(w_h, w_h);
    progressBar.setLayoutParams(frameParams);
    progressBar.setProgressDrawable(game.getResources().getDrawable(R.drawable.user_turn_progressbar));
    frameLayout.addView(progressBar);
    progressBar.setProgress(0);

    return progressBar;
  }
}
