/*
 * Shows a non-cancelable bottom dialog where the player rearranges 13 dealt cards into a 3-card
 * front hand and two 5-card hands by tapping cards to swap them. The constructor sizes each view
 * against the screen through scaleWidth and scaleHeight, shows the dialog, fills the seat-0 hand
 * set from the card list, and sets each hand's icon through refreshSet. Card taps go through one
 * shared listener that remembers the selected view; swapping two cards across hands moves them
 * between HandSlot lists, re-evaluates both hands and re-runs special-hand detection, which shows
 * or hides the bouncing arrow hint. Pressing the next button, or the end of the 60 second
 * countdown run only for multiplayer activities, dismisses the dialog and posts a message to
 * TableLayoutHolder.handler; dismissal releases the ad view and stops the timer.
 */
package dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvidex.chinesepoker.Playing_MultiPlayer;
import com.pelvidex.chinesepoker.R;

import java.util.ArrayList;

import app.arrange.HandArranger2;
import app.arrange.HandSet;
import app.arrange.HandSlot;
import app.arrange.SpecialHandDetector;
import app.arrange.SpecialHandType;
import utility.Card;
import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.SoundManager;
import utility.SoundManager2;
import utility.TableLayoutHolder;

public class CardSelectionDialog {
    /**
     * Dealt cards in deal order; this class never reorders the list, and each card view's tag is
     * the index here of the card that view shows.
     */
    ArrayList<Card> cards;
    Activity activity;
    Dialog dialog;
    SoundManager2 sounds;
    AdView adView;

    ProgressBar progressBar;
    /**
     * Created only when the activity is a Playing_MultiPlayer, so it stays null otherwise; the
     * dismiss listener checks for that.
     */
    CountDownTimer timer;
    TextView timerText;

    Typeface typeface;
    /**
     * Result of the latest special-hand detection, null when none was found; it is handed as is to
     * NaturalTableDialog when the bonus button is tapped.
     */
    SpecialHandType specialHand;
    SpecialHandDetector specialDetector;
    /**
     * Thirteen card views; the tag of each is the index in cards of the card it currently shows.
     */
    ImageView[] cardViews;
    /**
     * Icons for the front, middle and back hands, in the order that refreshSet's setIndex uses.
     */
    ImageView[] setViews;
    ImageView arrowHint;


    /**
     * Field initializers, including cardClickListener and handIcons, have already run when this
     * body starts, so layoutViews can attach the listener and read the icon table. layoutViews
     * also shows the dialog, so hideSystemUi changes the flags of a window that is already on
     * screen.
     */
    public CardSelectionDialog(Activity activity, ArrayList<Card> cards, SoundManager2 sounds, Typeface typeface) {
        this.cards = cards;
        this.activity = activity;
        this.sounds = sounds;
        this.typeface = typeface;
        this.dialog = new Dialog(activity, R.style.Theme_Transparent);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.layout_bottom_card_selection);
        // The back key cannot close the dialog, so in this class it is dismissed only through the
        // next button, whether tapped or clicked by the timer.
        this.dialog.setCancelable(false);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        layoutViews();
        hideSystemUi();

        // Only multiplayer play gets the countdown, and only then are the progress bar and timer
        // text made visible.
        if (activity instanceof Playing_MultiPlayer) {
            startTimer();
        }
    }

    /**
     * Scales a width given for a 411-wide reference screen, with integer truncation; with
     * screenWidth 822, scaleWidth(40) = 80.
     */
    private int scaleWidth(int value) {
        return ((value * DisplayFormatter.getInstance().screenWidth) / 411);
    }

    @SuppressLint("CutPasteId")
    private void layoutViews() {
        // The spacer takes the status bar's height so the content starts below it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.dialog.findViewById(R.id.linSpace).getLayoutParams();
        params.height = DisplayFormatter.getInstance().statusBarHeight;

        // Derived sizes keep the reference proportions: with effectWidth 812 the height is
        // 812*104/406 = 208 and the top margin 812*10/406 = 20.
        int effectWidth = scaleWidth(406);
        FrameLayout.LayoutParams dlgffectIvIvLp = (FrameLayout.LayoutParams) this.dialog.findViewById(R.id.effect_iv).getLayoutParams();
        dlgffectIvIvLp.width = effectWidth;
        dlgffectIvIvLp.height = (effectWidth * 104) / 406;
        dlgffectIvIvLp.topMargin = (effectWidth * 10) / 406;

        LinearLayout.LayoutParams dlgfrontsetLinLp = (LinearLayout.LayoutParams) this.dialog.findViewById(R.id.lin_frontset).getLayoutParams();
        dlgfrontsetLinLp.leftMargin = scaleWidth(5);
        dlgfrontsetLinLp.topMargin = scaleHeight(20);

        int frontIconSize = scaleWidth(40);
        LinearLayout.LayoutParams dlgfrontsetIvIvLp = (LinearLayout.LayoutParams) this.dialog.findViewById(R.id.frontset_iv).getLayoutParams();
        dlgfrontsetIvIvLp.width = frontIconSize;
        dlgfrontsetIvIvLp.height = frontIconSize;
        // The front icon's left margin is 150/40 of its size, against 30/40 for the middle and
        // back icons, e.g. 150 versus 30 at a size of 40.
        dlgfrontsetIvIvLp.leftMargin = (frontIconSize * 150) / 40;

        LinearLayout.LayoutParams dlgmiddlesetLinLp = (LinearLayout.LayoutParams) this.dialog.findViewById(R.id.lin_middleset).getLayoutParams();
        dlgmiddlesetLinLp.leftMargin = scaleWidth(5);
        dlgmiddlesetLinLp.topMargin = scaleHeight(10);

        int middleIconSize = scaleWidth(40);
        LinearLayout.LayoutParams dlgmiddlesetIvIvLp = (LinearLayout.LayoutParams) this.dialog.findViewById(R.id.middleset_iv).getLayoutParams();
        dlgmiddlesetIvIvLp.width = middleIconSize;
        dlgmiddlesetIvIvLp.height = middleIconSize;
        dlgmiddlesetIvIvLp.leftMargin = (middleIconSize * 30) / 40;

        LinearLayout.LayoutParams dlgbacksetLinLp = (LinearLayout.LayoutParams) this.dialog.findViewById(R.id.lin_backset).getLayoutParams();
        dlgbacksetLinLp.leftMargin = scaleWidth(5);
        dlgbacksetLinLp.topMargin = scaleHeight(10);

        int backIconSize = scaleWidth(40);
        LinearLayout.LayoutParams dlgbacksetIvIvLp = (LinearLayout.LayoutParams) this.dialog.findViewById(R.id.backset_iv).getLayoutParams();
        dlgbacksetIvIvLp.width = backIconSize;
        dlgbacksetIvIvLp.height = backIconSize;
        dlgbacksetIvIvLp.leftMargin = (backIconSize * 30) / 40;

        ((LinearLayout.LayoutParams) this.dialog.findViewById(R.id.linsettype1).getLayoutParams()).leftMargin = scaleWidth(10);
        ((LinearLayout.LayoutParams) this.dialog.findViewById(R.id.linsettype1).getLayoutParams()).topMargin = scaleHeight(10);

        // rowIds, iconIds and labelIds are read with the same index, so the three arrays must keep
        // the same row order and length 9.
        int[] rowIds = {R.id.linsf, R.id.linfk,
                R.id.linfh, R.id.linfls,
                R.id.linstrt,
                R.id.lintk, R.id.lintp,
                R.id.linop, R.id.linzitch};

        int[] iconIds = {R.id.sf_iv, R.id.fk_iv,
                R.id.fh_iv,
                R.id.fls_iv,
                R.id.strt_iv,
                R.id.tk_iv, R.id.tp_iv,
                R.id.op_iv,
                R.id.zitch_iv};
        int[] labelIds = {R.id.sf_tv, R.id.fk_tv,
                R.id.fh_tv,
                R.id.fls_tv,
                R.id.strt_tv,
                R.id.tk_tv,
                R.id.tp_tv, R.id.op_tv,
                R.id.zitch_tv};
        for (int i = 0; i < 9; i++) {
            ((LinearLayout.LayoutParams) this.dialog.findViewById(rowIds[i]).getLayoutParams()).topMargin = scaleHeight(10);

            // Each row icon is square with a right margin of a quarter of its side; labels use a
            // pixel text size so they follow the same width scale.
            int t = scaleWidth(40);
            ((LinearLayout.LayoutParams) this.dialog.findViewById(iconIds[i]).getLayoutParams()).width = t;
            ((LinearLayout.LayoutParams) this.dialog.findViewById(iconIds[i]).getLayoutParams()).height = t;
            ((LinearLayout.LayoutParams) this.dialog.findViewById(iconIds[i]).getLayoutParams()).rightMargin = (t * 10) / 40;
            ((TextView) this.dialog.findViewById(labelIds[i])).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(15));
            ((TextView) this.dialog.findViewById(labelIds[i])).setTypeface(this.typeface);
        }

        ((LinearLayout.LayoutParams) this.dialog.findViewById(R.id.linsettype2).getLayoutParams()).leftMargin = scaleWidth(25);
        ((LinearLayout.LayoutParams) this.dialog.findViewById(R.id.linsettype2).getLayoutParams()).topMargin = scaleHeight(10);

        // Buttons keep a 170 by 51 reference ratio, with margins also derived from the scaled
        // width.
        int buttonsWidth = scaleWidth(170);
        LinearLayout.LayoutParams dlgBottomBtnsLinLp = (LinearLayout.LayoutParams) this.dialog.findViewById(R.id.linbottom_btns).getLayoutParams();
        dlgBottomBtnsLinLp.width = buttonsWidth;
        dlgBottomBtnsLinLp.height = (buttonsWidth * 51) / 170;
        dlgBottomBtnsLinLp.bottomMargin = (buttonsWidth * 5) / 170;
        dlgBottomBtnsLinLp.topMargin = (buttonsWidth * 10) / 170;

        this.progressBar = this.dialog.findViewById(R.id.LvlProgressBar);
        int progressWidth = scaleWidth(350);

        LinearLayout.LayoutParams dlgLvlProgressBarlp = (LinearLayout.LayoutParams) this.progressBar.getLayoutParams();
        dlgLvlProgressBarlp.width = progressWidth;
        // The progress bar keeps a 350 by 15 reference ratio.
        dlgLvlProgressBarlp.height = (progressWidth * 15) / 350;

        this.timerText = this.dialog.findViewById(R.id.timer_tv);
        this.timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleWidth(15));
        this.timerText.setTypeface(this.typeface);

        int arrowSize = scaleWidth(50);
        this.arrowHint = this.dialog.findViewById(R.id.arrowhint);
        LinearLayout.LayoutParams arrowLp = (LinearLayout.LayoutParams) this.arrowHint.getLayoutParams();
        arrowLp.height = arrowSize;
        arrowLp.width = arrowSize;
        this.adView = this.dialog.findViewById(R.id.adView);

        // Ads are requested only when GamePreferences reports no purchase; on a successful load
        // the view is made visible if the layout left it GONE.
        if (!GamePreferences.isPurchased()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);
            this.adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("bannerad", "onAdFailedToLoad:  " + i);
                }

                @Override
                public void onAdLoaded() {
                    if (CardSelectionDialog.this.adView.getVisibility() == View.GONE) {
                        CardSelectionDialog.this.adView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The next button ends the selection; the timer's onFinish also goes through this listener
        // via performClick.
        this.dialog.findViewById(R.id.next_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(CardSelectionDialog.this.activity).playSound(SoundManager.buttonSoundId);
                try {
                    // When the activity is finishing neither the dismiss nor the message is sent;
                    // any exception from dismissing or posting is only printed.
                    if (!CardSelectionDialog.this.activity.isFinishing()) {
                        CardSelectionDialog.this.dialog.dismiss();
                        Message message = new Message();
                        message.what = 21;
                        TableLayoutHolder.handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs on every dismissal, destroying the ad view and cancelling the countdown so its
        // onFinish cannot fire after the dialog is gone.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (CardSelectionDialog.this.adView != null) {
                    CardSelectionDialog.this.adView.destroy();
                }
                if (CardSelectionDialog.this.timer != null) {
                    CardSelectionDialog.this.timer.cancel();
                }
            }
        });


        // The dialog is shown while not focusable and given the activity's system UI flags before
        // focus is restored, so showing it does not bring back bars that the activity had hidden.
        if (!activity.isFinishing() && !this.dialog.isShowing()) {
            this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.dialog.show();
            this.dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            activity.overridePendingTransition(R.anim.outfromleft, 0);

        }


        // Views are listed in on-screen order, so their index i matches the tag and the card index
        // set in the loop below.
        this.cardViews = new ImageView[]{
                this.dialog.findViewById(R.id.ivclick1),
                this.dialog.findViewById(R.id.ivclick2),
                this.dialog.findViewById(R.id.ivclick3),
                this.dialog.findViewById(R.id.ivclick4),
                this.dialog.findViewById(R.id.ivclick5),
                this.dialog.findViewById(R.id.ivclick6),
                this.dialog.findViewById(R.id.ivclick7),
                this.dialog.findViewById(R.id.ivclick8),
                this.dialog.findViewById(R.id.ivclick9),
                this.dialog.findViewById(R.id.ivclick10),
                this.dialog.findViewById(R.id.ivclick11),
                this.dialog.findViewById(R.id.ivclick12),
                this.dialog.findViewById(R.id.ivclick13)
        };
        this.setViews = new ImageView[]{
                this.dialog.findViewById(R.id.frontset_iv),
                this.dialog.findViewById(R.id.middleset_iv),
                this.dialog.findViewById(R.id.backset_iv),
        };

        /* Assign slots from the dealt cards: 3 front, 5 middle, 5 back. */
        int pos = 0;
        // Seat 0's hand set receives the cards; getSet and swapCards read the same seat.
        HandSet handset = TableLayoutHolder.seatPlayers.get(pos).getCardGroup();
        Card card;
        // Front fills to 3, then middle to 5, then back to 5, in deal order and counting cards
        // already in each hand; with 13 cards and empty hands, indexes 0 to 2 go front, 3 to 7
        // middle and 8 to 12 back, and a card past all capacities gets no slot and joins no hand.
        for (int i = 0; i < cards.size(); i++) {
            card = cards.get(i);
            if (handset.getHands()[0].getCards().size() < 3) {
                card.setSlot(0);
                handset.getHands()[0].getCards().add(cards.get(i));
            } else if (handset.getHands()[1].getCards().size() < 5) {
                card.setSlot(1);
                handset.getHands()[1].getCards().add(cards.get(i));
            } else if (handset.getHands()[2].getCards().size() < 5) {
                card.setSlot(2);
                handset.getHands()[2].getCards().add(cards.get(i));
            }
        }

        // Card views use a 50 by 72 reference size; cards must hold at least 13 entries, since
        // each view reads cards.get(i).
        int i20 = scaleWidth(50);
        // The float overload keeps the 1.5 until the final cast: screenWidth 822 gives 3 px of
        // padding, 411 gives 1.
        int padding = (int) scaleWidth(1.5f);
        for (int i = 0; i < this.cardViews.length; i++) {
            final LinearLayout.LayoutParams  lpff = (LinearLayout.LayoutParams) this.cardViews[i].getLayoutParams();
            lpff.width = i20;
            lpff.height = (i20 * 72) / 50;
            lpff.leftMargin = (i20 * 10) / 50;
            this.cardViews[i].setPadding(padding, padding, padding, padding);
            // Initially each view's tag equals its own index; swaps later exchange tags between
            // views.
            this.cardViews[i].setTag(i);
            this.cardViews[i].setOnClickListener(this.cardClickListener);
            this.cardViews[i].setImageResource(cards.get(i).getImageId());
        }

        // Each hand is evaluated once up front so its icon matches the dealt contents before any
        // swap.
        refreshSet(0, TableLayoutHolder.seatPlayers.get(pos).getCardGroup().getHands()[0]);
        refreshSet(1, TableLayoutHolder.seatPlayers.get(pos).getCardGroup().getHands()[1]);
        refreshSet(2, TableLayoutHolder.seatPlayers.get(pos).getCardGroup().getHands()[2]);

        // The detector is built once over the seat-0 hand set and reused by swapCards after every
        // move between hands.
        this.specialDetector = new SpecialHandDetector(TableLayoutHolder.seatPlayers.get(pos).getCardGroup(), true);
        specialHand = this.specialDetector.detectHandType();

        if (specialHand != null) {
            showArrowHint();
        }

        // Holding the player-info icon hides the content frame, and release or cancel shows it
        // again; returning true keeps the view receiving the UP and CANCEL events after DOWN.
        this.dialog.findViewById(R.id.playerinfo_iv).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    SoundManager.getInstance(activity).playSound(SoundManager.buttonSoundId);
                    dialog.findViewById(R.id.frmContent).setVisibility(View.GONE);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    SoundManager.getInstance(activity).playSound(SoundManager.buttonSoundId);
                    dialog.findViewById(R.id.frmContent).setVisibility(View.VISIBLE);
                } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    SoundManager.getInstance(activity).playSound(SoundManager.buttonSoundId);
                    dialog.findViewById(R.id.frmContent).setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        this.dialog.findViewById(R.id.extrabounas_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundManager.getInstance(activity).playSound(SoundManager.buttonSoundId);
                // This local dialog shadows the field; it gets specialHand as it stands at tap
                // time, and the arrow hint is hidden only if the table dialog reports the bonus as
                // collected.
                final NaturalTableDialog dialog = new NaturalTableDialog(activity, specialHand, typeface);
                dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dlg) {
                        if (dialog.isCollected()) {
                            hideArrowHint();
                        }
                    }
                });
            }
        });
        // Plays the fourth common sound once the dialog is set up.
        this.sounds.play(this.sounds.getCommonSounds()[3]);
    }

    private void startTimer() {
        progressBar.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.VISIBLE);

        // Counts down 60 seconds with one tick per second.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For 45500 ms left, minutes = 0 and seconds = 45.
                int minutes = (int) ((millisUntilFinished / 60000) % 60);
                int seconds = (int) ((millisUntilFinished / 1000) % 60);

                // Dividing by 600 maps the full 60000 ms to 100 and 30000 ms to 50.
                progressBar.setProgress((int) (millisUntilFinished / 100 / 6));
                // Two-digit fields, e.g. 45500 ms shows 00:45.
                timerText.setText(String.format("%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                // Acts as a press of next, so the dismiss and message happen only if the activity
                // is not finishing; the bar and text are zeroed either way.
                dialog.findViewById(R.id.next_iv).performClick();
                progressBar.setProgress(0);
                timerText.setText("0");
            }
        }.start();
    }

    /**
     * Applies to the dialog's own decor view, which is separate from the activity's, and only on
     * KitKat or later.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = this.dialog.getWindow().getDecorView();
            decorView.setSystemUiVisibility(7942);
            // Re-apply the immersive flags whenever the system bars come back
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    // Only the fullscreen bit is tested, so a change that leaves it set does not
                    // re-apply the value.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(7942);
                    }
                }
            });
        }
    }

    /**
     * Float overload for fractional reference sizes, without truncation; callers cast the result.
     */
    private float scaleWidth(float value) {
        return ((value * ((float) DisplayFormatter.getInstance().screenWidth)) / 411.0f);
    }

    /**
     * Starts the bounce only when no animation is attached, so repeated calls from swapCards do
     * not restart it; dt is a third of a scaled 50, e.g. 100/3 = 33 px at screenWidth 822.
     */
    void showArrowHint() {
        if (arrowHint.getAnimation() == null) {
            arrowHint.setVisibility(View.VISIBLE);
            int dt = scaleWidth(50) / 3;
            // Offsets are absolute pixels: x stays at 0 while y moves from 0 down to dt.
            TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, dt); //xFrom,xTo, yFrom,yTo
            anim.setDuration(500);
            // Reverse repeat makes the arrow move down and back up, 500 ms each way, without end.
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            anim.start();
            this.arrowHint.startAnimation(anim);
        }
    }

    /**
     * Returns at once when no animation is attached; otherwise cancels it and removes the arrow
     * from layout, printing any exception.
     */
    void hideArrowHint() {
        try {
            if (arrowHint.getAnimation() == null) {
                return;
            }
            ImageView imageView = this.arrowHint;
            imageView.getAnimation().cancel();
            imageView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales against DisplayFormatter's screenHeight over a base of 730, e.g. a height of 1460 makes
     * scaleHeight(10) = 20.
     */
    private int scaleHeight(int value) {
        return ((value * DisplayFormatter.getInstance().screenHeight) / 730);
    }

    /**
     * One listener shared by all 13 card views; selectedCard is its own state, so at most one card
     * is highlighted at a time.
     */
    View.OnClickListener cardClickListener = new View.OnClickListener() {
        ImageView selectedCard = null;

        @Override
        public void onClick(View view) {
            // First tap only selects and highlights the card.
            if (selectedCard == null) {
                selectedCard = (ImageView) view;
                selectedCard.setBackground(activity.getResources().getDrawable(R.drawable.bottom_card_selecter));
                return;
            }
            // Tapping the selected card again clears the highlight and the selection.
            if (selectedCard == view) {
                selectedCard.setBackground(null);
                selectedCard = null;
            } else {
                // Tapping a different card swaps the two and then clears the selection.
                ImageView fcard = (ImageView) view;
                int selectedPos = (int) selectedCard.getTag();
                int nextPos = (int) fcard.getTag();
                cardViews[selectedPos].getTag();
                cardViews[nextPos].getTag();
                // Exchanging tags keeps the rule that a view's tag is the index in cards of the
                // card it shows: views tagged a and b end up tagged b and a, each showing the
                // matching card.
                fcard.setTag(selectedPos);
                selectedCard.setTag(nextPos);
                // swapCards moves only hand data; the images below are swapped even when both
                // cards are in the same hand.
                swapCards(cards.get(selectedPos), cards.get(nextPos));
                selectedCard.setImageResource(cards.get(nextPos).getImageId());
                fcard.setImageResource(cards.get(selectedPos).getImageId());

                selectedCard.setBackground(null);
                selectedCard = null;
            }
        }
    };

    /**
     * When both cards belong to the same hand it returns at once, leaving hand lists, icons and
     * the special-hand result unchanged.
     */
    private void swapCards(Card card1, Card card2) {
        HandSlot slot1 = getSet(card1.getSlot());
        HandSlot slot2 = getSet(card2.getSlot());

        if (slot1 == slot2)
            return;

        // Slot numbers are exchanged first, then each card is removed from its old list and
        // appended to the other, so it lands at the end before refreshSet re-evaluates both hands.
        int prevSlot = card1.getSlot();
        int nextSlot = card2.getSlot();
        card1.setSlot(nextSlot);
        card2.setSlot(prevSlot);

        slot1.getCards().remove(card1);
        slot2.getCards().remove(card2);

        slot1.getCards().add(card2);
        slot2.getCards().add(card1);

        refreshSet(prevSlot, slot1);
        refreshSet(nextSlot, slot2);

        // Three cases follow: a detected type with index at most 2 shows the arrow; no detection
        // clears the seat-0 special value and hides the arrow; a detected type with a higher index
        // changes neither.
        specialHand = specialDetector.detectHandType();
        if (specialHand != null && specialHand.getIndex() <= 2) {
            showArrowHint();
        } else if (specialHand == null) {
            TableLayoutHolder.seatPlayers.get(0).getCardGroup().setSpecial(specialHand);
            hideArrowHint();
        }
    }

    /**
     * The front hand (setIndex 0) is evaluated by playBestCombo and the others by assignHand; on
     * success the arranger's cards go to set.addCards, on failure the type is reset to 0.
     */
    private void refreshSet(int setIndex, HandSlot set) {

        HandArranger2 arr = new HandArranger2(set.getCards(),0);
        if (setIndex == 0) {
            if (arr.playBestCombo(set))
                set.addCards(arr.getCards());
            else
                set.setType(0);
        } else {
            boolean valid = arr.assignHand(set);
            if (valid) {
                set.addCards(arr.getCards());
            } else {
                set.setType(0);
            }
        }
        // set.getType() indexes handIcons, so it must lie between 0 and 9 or this line throws.
        setViews[setIndex].setImageResource(handIcons[set.getType()]);
    }

    /**
     * Slots 0 and 1 map to the first two hands of seat 0; any other value, not only 2, maps to the
     * third.
     */
    private HandSlot getSet(int slot) {
        int pos = 0;
        if (slot == 0) {
            return TableLayoutHolder.seatPlayers.get(pos).getCardGroup().getHands()[0];
        } else if (slot == 1) {
            return TableLayoutHolder.seatPlayers.get(pos).getCardGroup().getHands()[1];
        } else {
            return TableLayoutHolder.seatPlayers.get(pos).getCardGroup().getHands()[2];
        }
    }

    /**
     * Indexed by HandSlot type, 0 to 9; the last two entries share one drawable, so types 8 and 9
     * show the same icon.
     */
    int handIcons[] = {
            R.drawable.zitch_icon,
            R.drawable.one_pair_icon,
            R.drawable.two_pair_icon,
            R.drawable.three_ofkind_icon,
            R.drawable.straight_icon,
            R.drawable.flush_icon,
            R.drawable.full_house_icon,
            R.drawable.four_ofkind_icon,
            R.drawable.straight_flush_icon,
            R.drawable.straight_flush_icon
    };
}
