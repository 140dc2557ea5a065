/*
 * Plays short game sounds through one lazily created SoundPool that loads the coin, button and
 * seat-choice clips when it is created. Every getInstance call rereads the ringer mode, so
 * playSound follows the silent state seen at the last getInstance call. Sound ids are static and
 * are filled in by the constructor.
 */
package utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.pelvidex.chinesepoker.R;

public class SoundManager {
    private static SoundManager instance;
    private SoundPool soundPool;
    private static boolean isSilentMode;
    public static int coinSoundId;
    public static int buttonSoundId;
    public static int chooseSeatSoundId;

    private SoundManager(Context context) {
        // SoundPool.Builder needs API 21, so older devices use the constructor on the music
        // stream; both branches allow ten streams at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //API Level 21 or newer
            AudioAttributes aa = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            //Pass audio attribution into sound poll builder
            //Also can set "maximum streams count"
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(aa).setMaxStreams(10).build();
        } else {
            //API Level below 21
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        // SoundPool loads clips asynchronously, so a play call made before decoding finishes may
        // produce no sound.
        coinSoundId = soundPool.load(context, R.raw.sound_coincollection, 1);
        buttonSoundId = soundPool.load(context, R.raw.sound_buttonclick, 1);
        loadChooseSeatSound(context);
    }

    public static SoundManager getInstance(Context context){
        //check phone mode
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        isSilentMode = (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT);

        if (instance == null) {
            instance = new SoundManager(context);

        }
        return instance;
    }

    /**
     * Calling this again loads the seat clip that matches the current voice-over setting and
     * replaces chooseSeatSoundId.
     */
    public void loadChooseSeatSound(Context context){
        int [] chooseSeatSounds = {R.raw.sound_chooseseat, R.raw.sound_indo_chooseseat};
        // getVoiceOver indexes a two-element array, so it must return 0 or 1.
        chooseSeatSoundId = soundPool.load(context, chooseSeatSounds[GamePreferences.getVoiceOver()], 1);
    }

    public void playSound(int soundId) {
        try {
            // Sound plays only when preferences enable it and the ringer is not silent, and any
            // exception is only printed.
            if (GamePreferences.isSoundEnabled() && !isSilentMode)
                soundPool.play(soundId, 1, 1, 1, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
