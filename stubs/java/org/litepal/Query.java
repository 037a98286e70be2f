// Stand-in for a LitePal query (see LitePal): a where clause and its arguments.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Query {
    private final String clause;
    private final String[] args;

    Query(String clause, String[] args) {
        this.clause = clause;
        this.args = args;
    }

    /** The matching rows as objects of the class; columns go to the fields of the same name, in any case. */
    public <T> List<T> find(Class<T> type) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = LitePal.columns(type);
        try (SQLiteDatabase db = LitePal.open();
             Cursor cursor = db.rawQuery("SELECT * FROM " + LitePal.table(type) + " WHERE " + clause, args)) {
            // Needs a no-argument constructor; LitePal picks the one with fewest parameters and
            // passes default values.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    for (Field field : fields) {
                        if (field.getName().equalsIgnoreCase(cursor.getColumnName(i)) && !cursor.isNull(i)) {
                            field.set(row, value(cursor, i, field.getType()));
                        }
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static Object value(Cursor cursor, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == byte[].class) {
            return cursor.getBlob(i);
        }
        return cursor.getString(i);
    }
}
