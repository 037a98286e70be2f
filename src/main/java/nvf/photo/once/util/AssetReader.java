/*
 * Reads a text file from the app's assets through the App instance and returns its whole content
 * as one string.
 */
package nvf.photo.once.util;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import nvf.photo.once.App;

public class AssetReader {
    /**
     * getAssets 读取方式
     *
     * @param assetPath assets文件下路径
     *                  return String 文件内容
     */
    public static String readAssetFile(String assetPath) {
        AssetManager am = App.getInstance().getAssets();
        StringBuilder text = new StringBuilder();
        try (InputStream is = am.open(assetPath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so lines are joined with no separator: "a\nb"
                // comes back as "ab".
                text.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException, the text read so far is returned, which may be empty.
        return text.toString();
    }
}
