// Stand-in for the LitePal ORM: the database is the one assets/litepal.xml names (its dbname, plus
// ".db", in the app's database folder); a class's rows are in the table named after the class's
// simple name in lower case, one column per field.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class LitePal {
    private static File database;

    /** Reads the database name from assets/litepal.xml. */
    public static void initialize(Context context) {
        // LitePal's initialize only keeps the context and reads litepal.xml on first database use;
        // this stub reads it here and throws on failure.
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
                    database = context.getDatabasePath(parser.getAttributeValue(null, "value") + ".db");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml", e);
        }
    }

    /** Rows matching the clause, with "?" bound to the arguments in order. */
    public static Query where(String clause, String... args) {
        return new Query(clause, args);
    }

    /** Opened for each use, as DbCopier may replace the file. */
    static SQLiteDatabase open() {
        database.getParentFile().mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(database, null);
    }

    static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    /** The fields stored as columns: not static, not transient. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
