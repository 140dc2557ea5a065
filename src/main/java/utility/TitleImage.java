/*
 * Maps each title to its English text drawable so screens can show the title as an image.
 */
package utility;

import com.pelvidex.chinesepoker.R;

public enum  TitleImage {
    // language specific
    ARE_YOU_SURE(R.drawable.txt_en_are_you_sure),
    RESUME(R.drawable.txt_en_resume),
    ALERT(R.drawable.txt_en_alert),
    CONGRATS(R.drawable.txt_en_congrats);

    int id;

    TitleImage(int id){
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
