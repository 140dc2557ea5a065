/*
 * Loads the saved table as one JSON object from the app's private files folder. Playing.resumeGame
 * starts a new table when this returns null.
 */
package app.storage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

public class SaveFileReader {

    // Reads back the file SaveFileWriter wrote; null when there is none or it does not parse.
    public JSONObject readJsonFile(Context context) {
        try {
            File dataFile = new File(context.getFilesDir(), SaveKeys.dataFileName + ".json");
            StringBuilder text = new StringBuilder();
            BufferedReader input = new BufferedReader(new FileReader(dataFile));
            // readLine strips each line break, so the lines are joined bare; a JSON string cannot
            // hold a raw line break, so nothing inside a value is lost.
            for (String line = input.readLine(); line != null; line = input.readLine()) {
                text.append(line);
            }
            input.close();
            return new JSONObject(text.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
