/*
 * Opens a database file in the app's databases directory. If the file is missing, it is first
 * copied from the asset with the same name, and a recursive call then finds the file and opens it.
 */
package nvf.photo.once.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbCopier {
    public SQLiteDatabase openDatabase(Context context) {
        String databaseFileName = "QueXin.db";
        @SuppressLint("SdCardPath")
        String pathStr = context.getDatabasePath(databaseFileName).getParent();
        String pathStr2 = pathStr + "/" + databaseFileName;
        File file = new File(pathStr2);
        if (file.exists()) {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        File pathFile = new File(pathStr);
        Log.i("test", "pathStr=" + pathFile);
        // mkdir creates only the last directory level, and its result is logged but does not stop
        // the copy.
        boolean mkdir = pathFile.mkdir();
        Log.i("test", mkdir ? "创建成功" : "创建失败");
        try (InputStream is = context.getAssets().open(databaseFileName);
             FileOutputStream fos = new FileOutputStream(file)) {
            Log.i("test", is + "");
            byte[] buffer = new byte[1024];
            int count ;
            // read returns -1 at end of stream, which ends the loop, and each pass writes only the
            // count bytes actually read.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns null and removes the partly written file, so the next call
            // copies again.
            file.delete();
            return null;
        }
        // The second call finds the copied file and takes the open branch.
        return openDatabase(context);
    }

}
