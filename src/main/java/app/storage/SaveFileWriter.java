/*
 * Writes a JSON object as text to one fixed file in the app's internal files directory, replacing
 * any earlier content.
 */
package app.storage;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.json.JSONObject;

public class SaveFileWriter {

    //Writes data to a json file
    public void saveJsonFile(Context context, JSONObject dataToStore){
        // Null data writes nothing, and write errors are printed rather than passed to the caller.
        if (dataToStore != null){
            try {
                // The name is dataFileName plus ".json", and FileWriter truncates the file, so
                // every save overwrites the last one.
                File dataFile = new File(context.getFilesDir(), SaveKeys.dataFileName + ".json");
                try (Writer output = new BufferedWriter(new FileWriter(dataFile))) {
                    output.write(dataToStore.toString());
                }
                Log.d("dataToStore", "" + dataToStore.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
