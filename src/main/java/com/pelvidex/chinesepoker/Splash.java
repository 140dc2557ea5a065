/*
 * Shows the splash logo, records the display size in DisplayFormatter and starts the ads SDK.
 * After 500 ms it replaces the recorded size with frmfirst's measured size, settles the status bar
 * inset, opens HomeScreen and finishes. Spinner scales its views from these DisplayFormatter
 * values, so they must be set here first.
 */
package com.pelvidex.chinesepoker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;

import utility.DisplayFormatter;

public class Splash extends Activity {

    /**
     * Hides the system bars and hides them again whenever a visibility change clears the
     * fullscreen flag.
     */
    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            });
        }
    }

    /**
     * Uses the same 393-pixel design width as Spinner; here it reads the display metrics stored in
     * onCreate.
     */
    private int scaleWidth(int width) {
        return (width * DisplayFormatter.getInstance().screenWidth) / 393;
    }

    @SuppressLint("WrongViewCast")
    void resizeLogo(){
        int logoWidth = scaleWidth(242);
        FrameLayout.LayoutParams logoLp = (FrameLayout.LayoutParams) findViewById(R.id.Logo).getLayoutParams();
        logoLp.width = logoWidth;
        logoLp.height = (logoWidth * 120)/242;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);

        enableImmersiveMode();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Display metrics are stored first so resizeLogo can scale before layout. Both are replaced
        // below with frmfirst's measured size.
        DisplayFormatter.getInstance().screenHeight = displaymetrics.heightPixels;
        DisplayFormatter.getInstance().screenWidth = displaymetrics.widthPixels;

        // Starts the Mobile Ads SDK with the app id from resources.
        MobileAds.initialize(this, getResources().getString(R.string.google_admob_app_id));

        resizeLogo();
        // Waits 500 ms so that frmfirst is expected to be laid out and its size can be read.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("CutPasteId")
            @Override
            public void run() {
                // Left with back within the delay: the home screen stays closed.
                if (isFinishing()) {
                    return;
                }
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                // If the system resource is missing, statusBarHeight keeps whatever value it had.
                if (resourceId > 0){
                    DisplayFormatter.getInstance().statusBarHeight = (getResources().getDimensionPixelSize(resourceId));
                    // Visible frame bounds: bottom and right give its height and width measured
                    // from the origin.
                    Rect rect = new Rect();
                    Window window = getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(rect);
                    int y = rect.bottom;
                    int x = rect.right;
                    // Keep the status bar inset only on tall screens whose layout fills the visible frame
                    if (DisplayFormatter.getInstance().statusBarHeight > dpToPx(26)){
                        // Tall means height/width above 2. For example, 2340/1080 = 2.17 keeps the
                        // inset if frmfirst is also 2340 high, while 2160/1080 = 2 drops it.
                        if ((float)y/x <= 2 || y != findViewById(R.id.frmfirst).getHeight()) {
                            DisplayFormatter.getInstance().statusBarHeight = 0;
                        }
                    }else {
                        DisplayFormatter.getInstance().statusBarHeight = 0;
                    }
                }
                // Later screens scale from these measured sizes.
                DisplayFormatter.getInstance().screenHeight = findViewById(R.id.frmfirst).getHeight();
                DisplayFormatter.getInstance().screenWidth = findViewById(R.id.frmfirst).getWidth();
                // The home screen starts in a new task and Splash finishes, so back does not
                // return here.
                startActivity(new Intent(Splash.this, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(0, R.anim.fadein);
                finish();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Converts dp to pixels with the system display's density, e.g. 26 dp at 480 dpi is 26*3 = 78
     * px.
     */
    int dpToPx(float dp){
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }


}
