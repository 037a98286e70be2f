// Stand-in for LitePal's entity base class (see LitePal): save() inserts the object as a row.
package org.litepal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.List;

public class LitePalSupport {

    /** Inserts the object's fields as a new row, making the table first if it is missing. */
    public boolean save() {
        List<Field> fields = LitePal.columns(getClass());
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS " + LitePal.table(getClass())
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                if (field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                create.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof byte[]) {
                    values.put(field.getName(), (byte[]) value);
                } else if (value instanceof Number) {
                    values.put(field.getName(), value instanceof Float || value instanceof Double
                            ? (Double) ((Number) value).doubleValue() : (Long) ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // SQL errors propagate here, and each call inserts a new row without setting the object's
        // id; LitePal's save() returns false on failure, updates a row already saved and assigns
        // the id.
        try (SQLiteDatabase db = LitePal.open()) {
            db.execSQL(create.append(')').toString());
            return db.insert(LitePal.table(getClass()), null, values) != -1;
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return "INTEGER";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }
}
