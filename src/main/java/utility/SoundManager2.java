/*
 * Creates one SoundPool with up to ten streams, picks the general and per-hand voice clips by the
 * voice-over preference, and loads every clip, keeping the returned sound ids. Callers pass those
 * ids, read from the public fields or the two getters, to play, which checks the sound setting on
 * every call.
 */
package utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.pelvidex.chinesepoker.R;

public class SoundManager2
{
    int[] commonSounds, handSounds;
    public int combinationRevealSound, pointRevealSound, coinDeductionSound, chipsClickSound;

    SoundPool soundPool;

    public SoundManager2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(10)
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        // The preference must be 0 or 1, because the loops below read both arrays.
        if (GamePreferences.getVoiceOver() == 0) {
            commonSounds = new int[]{
                    R.raw.sound_banker, R.raw.sound_misset,
                    R.raw.sound_placebet, R.raw.sound_setupcards
            };

            // Indices 8 and 9 load the same clip.
            handSounds = new int[]{
                    R.raw.sound_zitch, R.raw.sound_onepair,
                    R.raw.sound_twopair, R.raw.sound_threeofkind,
                    R.raw.sound_straight, R.raw.sound_flush,
                    R.raw.sound_fullhouse, R.raw.sound_fourofkind,
                    R.raw.sound_straightflush, R.raw.sound_straightflush
            };
        } else if (GamePreferences.getVoiceOver() == 1) {
            commonSounds = new int[]{
                    R.raw.sound_indo_banker, R.raw.sound_indo_misset,
                    R.raw.sound_indo_placebet, R.raw.sound_indo_setupcards
            };

            handSounds = new int[]{
                R.raw.sound_indo_zitch, R.raw.sound_indo_onepair, R.raw.sound_indo_twopair, R.raw.sound_indo_threeofkind,
                R.raw.sound_indo_straight, R.raw.sound_indo_flush, R.raw.sound_indo_fullhouse, R.raw.sound_indo_fourofkind,
                R.raw.sound_indo_straightflush, R.raw.sound_indo_straightflush
            };
        }

        // SoundPool loads in the background, so playing an id before its load completes may stay
        // silent.
        combinationRevealSound = soundPool.load(context, R.raw.sound_combinationreveal, 1);
        pointRevealSound = soundPool.load(context, R.raw.sound_pointreveal, 1);
        coinDeductionSound = soundPool.load(context, R.raw.sound_coin_deduction, 1);
        chipsClickSound = soundPool.load(context, R.raw.sound_chipsclick, 1);

        // replace resource ids with loaded sound ids
        for (int i = 0; i < commonSounds.length; i++)
            commonSounds[i] = soundPool.load(context, commonSounds[i], 1);

        for (int i = 0; i < handSounds.length; i++)
            handSounds[i] = soundPool.load(context, handSounds[i], 1);
    }

    /**
     * Plays at full volume on both channels, priority 1, no loop, normal rate; errors are printed,
     * not thrown.
     */
    public void play(int soundId) {
        try {
            if (GamePreferences.isSoundEnabled()) {
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the internal array, not a copy.
     */
    public int[] getCommonSounds() {
        return commonSounds;
    }
    public int[] getHandSounds() {
        return handSounds;
    }

    public void release() {
        if (soundPool != null) {
            soundPool.autoPause();
            // Every loaded id is invalid after this.
            soundPool.release();
        }
    }
}
