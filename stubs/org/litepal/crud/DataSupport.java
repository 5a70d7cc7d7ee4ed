// Stand-in for LitePal 1.x (org.litepal), written for this project.
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Base class of the stored models. Each model class gets a table of its own name, made on first
 * use, with an "id" primary key and a column for each number, boolean, String or Date field
 * (static and transient fields skipped). A model's own id field, if it has one, gets the row id.
 */
public class DataSupport {
    private transient long baseObjId;

    public DataSupport() {
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row the first time, updates the same row afterwards. */
    public boolean save() {
        // LitePal's save() catches any exception and returns false; here a reflection error is
        // rethrown as IllegalStateException and an SQLite error reaches the caller.
        try {
            List<Field> fields = columns(getClass());
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (Field field : fields) {
                String separator = names.length() == 0 ? "" : ", ";
                names.append(separator).append('"').append(field.getName()).append(isSaved() ? "\" = ?" : "\"");
                marks.append(separator).append('?');
            }
            String table = "\"" + getClass().getSimpleName() + "\"";
            SQLiteStatement statement = database(getClass()).compileStatement(isSaved()
                    ? "UPDATE " + table + " SET " + names + " WHERE \"id\" = ?"
                    : "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")");
            try {
                for (int i = 0; i < fields.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, sqlValue(fields.get(i).get(this)));
                }
                if (isSaved()) {
                    statement.bindLong(fields.size() + 1, baseObjId);
                    return statement.executeUpdateDelete() > 0;
                }
                long rowId = statement.executeInsert();
                if (rowId == -1) {
                    return false;
                }
                assignId(this, rowId);
                return true;
            } finally {
                statement.close();
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.orderBy = column;
        return query;
    }

    public static int delete(Class<?> modelClass, long id) {
        // Only this table's row is removed; LitePal's delete also clears the rows of associated
        // models, which this stub does not model.
        return database(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    /** conditions: a where clause with ? placeholders, then its values. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return database(modelClass).delete(modelClass.getSimpleName(), where, args);
    }

    static <T> List<T> query(Class<T> modelClass, String orderBy) {
        List<T> result = new ArrayList<>();
        Cursor cursor = database(modelClass).rawQuery("SELECT * FROM \"" + modelClass.getSimpleName() + "\""
                + (orderBy == null ? "" : " ORDER BY " + orderBy), null);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, readValue(cursor, index, field.getType()));
                    }
                }
                assignId((DataSupport) model, cursor.getLong(cursor.getColumnIndex("id")));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The database, with the model's table made if it is not there yet. */
    private static SQLiteDatabase database(Class<?> modelClass) {
        // LitePal makes the tables listed in litepal.xml when the database is created or upgraded;
        // this stub runs CREATE TABLE IF NOT EXISTS on every call instead and never adds columns
        // to a table that already exists.
        SQLiteDatabase db = LitePal.getDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(modelClass.getSimpleName()).append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    /** The stored fields of the model and its superclasses up to DataSupport, id excepted. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.getName().equalsIgnoreCase("id") || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only these types get a column; LitePal also stores short and char fields, which are skipped
     * here and so keep their default value after a query.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        return null;
    }

    private static Object sqlValue(Object value) {
        return value instanceof Date ? (Object) ((Date) value).getTime() : value;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    /** Sets the row id as saved state and into the model's own id field, if it has one. */
    private static void assignId(DataSupport model, long rowId) throws IllegalAccessException {
        model.baseObjId = rowId;
        for (Class<?> c = model.getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals("id") && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.getType() == int.class) {
                        field.setInt(model, (int) rowId);
                    } else if (field.getType() == long.class) {
                        field.setLong(model, rowId);
                    }
                    return;
                }
            }
        }
    }

    /** Uses the constructor with the fewest parameters, given zeros, false and nulls. */
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                best = constructor;
            }
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i].isPrimitive()) {
                args[i] = Array.get(Array.newInstance(types[i], 1), 0);
            }
        }
        best.setAccessible(true);
        return modelClass.cast(best.newInstance(args));
    }
}
