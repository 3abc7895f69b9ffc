package com.jd.exam.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jd.exam.common.MyApplication;
import com.jd.exam.db.MyDatabaseHelper;
import com.jd.exam.db.annotation.Column;
import com.jd.exam.db.annotation.Id;
import com.jd.exam.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a bean class onto one table of MyDatabaseHelper: the table named by @Table, else the one
 * listed in TABLES for the class's simple name. A field declared in the bean class is the column
 * of its own name (or of its @Column value); fields that the table lacks are ignored. The key is
 * the @Id field, else the table's INTEGER PRIMARY KEY column. Beans need a no-argument
 * constructor (it may be private) for reading.
 */
public class BaseDao<T> implements IBaseDAO<Integer, T> {

    private static final Map<String, String> TABLES = new HashMap<String, String>();

    static {
        TABLES.put("LocationCity", "LOCALCITY");
        TABLES.put("LocationProvince", "LOCALPROVINCE");
        TABLES.put("Provinces", "PROVINCES");
        TABLES.put("ProvinceIDExamIDBean", "PROVINCEIDEXAMID");
        TABLES.put("TrueExamProvince", "TRUEEXAMBYPROVINCE");
    }

    private final Class<T> clazz;

    private final MyDatabaseHelper helper;

    private final String table;

    /**
     * Column name to bean field, filled on first use.
     */
    private Map<String, Field> columns;

    private String idColumn;

    public BaseDao(Class<T> clazz, MyDatabaseHelper helper) {
        this.clazz = clazz;
        this.helper = helper;
        Table t = clazz.getAnnotation(Table.class);
        // Example: a LocationCity class without @Table maps to LOCALCITY through TABLES.
        this.table = t != null && !t.value().equals("") ? t.value() : TABLES.get(clazz.getSimpleName());
    }

    /**
     * The running application's helper: the services keep their DAOs in static fields, made once
     * from the application of that moment, and a new application (each test's) has its own database.
     */
    private MyDatabaseHelper helper() {
        return MyApplication.app != null ? MyApplication.app.getDataBaseHelper() : helper;
    }

    /**
     * Synchronized so two threads cannot build the map at once; the map comes from the database
     * helper() returns at the first call and is then reused by this DAO.
     */
    private synchronized Map<String, Field> columns() {
        if (columns == null) {
            Map<String, Field> map = new LinkedHashMap<String, Field>();
            Cursor c = helper().getReadableDatabase().rawQuery("PRAGMA table_info(" + table + ")", null);
            Map<String, Boolean> tableColumns = new HashMap<String, Boolean>();
            try {
                while (c.moveToNext()) {
                    String name = c.getString(c.getColumnIndex("name"));
                    tableColumns.put(name, true);
                    // pk is a column's position in the primary key, so with a composite key only
                    // the first key column is taken.
                    if (c.getInt(c.getColumnIndex("pk")) == 1) {
                        idColumn = name;
                    }
                }
            } finally {
                c.close();
            }
            // Only fields declared in clazz itself are mapped; inherited fields are not, and a
            // field whose name is not a column of the table is skipped.
            for (Field field : clazz.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                String name = column != null && !column.value().equals("") ? column.value() : field.getName();
                if (tableColumns.containsKey(name)) {
                    field.setAccessible(true);
                    map.put(name, field);
                    if (field.getAnnotation(Id.class) != null) {
                        idColumn = name;
                    }
                }
            }
            columns = map;
        }
        return columns;
    }

    /**
     * Null fields are left out, so SQLite fills an empty key itself.
     */
    @Override
    public long insert(T t) {
        return helper().getWritableDatabase().insert(table, null, toValues(t, false));
    }

    @Override
    public void delete(Integer id) {
        // Called only for its side effect: it fills idColumn, which would otherwise still be null
        // on a fresh DAO.
        columns();
        helper().getWritableDatabase().delete(table, idColumn + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Writes every non-null field except the key into the row whose key is the bean's key.
     */
    @Override
    public void update(T t) {
        // toValues runs first and builds the column map, so idColumn is filled before the WHERE
        // clause below is put together.
        ContentValues values = toValues(t, true);
        // The bean's key value becomes the single argument; e.g. a key field of 7 is bound as "7".
        helper().getWritableDatabase().update(table, values, idColumn + "=?", new String[]{String.valueOf(get(columns().get(idColumn), t))});
    }

    /**
     * UPDATE table SET setColumn = value WHERE whereColumn = whereValue; both values go in as
     * parameters.
     */
    @Override
    public void updateByParameter(String whereColumn, String setColumn, String value, String whereValue) {
        ContentValues values = new ContentValues();
        values.put(setColumn, value);
        // A null value is kept by ContentValues, so it stores NULL in setColumn.
        helper().getWritableDatabase().update(table, values, whereColumn + "=?", new String[]{whereValue});
    }

    /**
     * selection is a WHERE clause with ? placeholders, e.g. "province_id=?", and args their values.
     */
    @Override
    public List<T> getAllByParameter(String selection, String[] args) {
        return query(selection, args);
    }

    @Override
    public List<T> getAll() {
        return query(null, null);
    }

    @Override
    public void deleteAll() {
        helper().getWritableDatabase().delete(table, null, null);
    }

    private List<T> query(String selection, String[] args) {
        Map<String, Field> map = columns();
        List<T> list = new ArrayList<T>();
        SQLiteDatabase db = helper().getReadableDatabase();
        // A null column list selects every column; columns the bean does not map are left unread.
        Cursor c = db.query(table, null, selection, args, null, null, null);
        try {
            // Looked up before the loop, so a class without a no-argument constructor fails even
            // when the cursor is empty.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T t = constructor.newInstance();
                for (Map.Entry<String, Field> entry : map.entrySet()) {
                    int index = c.getColumnIndex(entry.getKey());
                    // A missing or NULL column leaves the field at whatever the constructor gave
                    // it.
                    if (index < 0 || c.isNull(index)) {
                        continue;
                    }
                    Field field = entry.getValue();
                    Class<?> type = field.getType();
                    if (type == Integer.class || type == int.class) {
                        field.set(t, c.getInt(index));
                    } else if (type == Long.class || type == long.class) {
                        field.set(t, c.getLong(index));
                    } else if (type == Double.class || type == double.class) {
                        field.set(t, c.getDouble(index));
                    } else {
                        // Every other field type gets the column as a String, so such a field must
                        // be able to hold one; otherwise field.set throws and the whole query
                        // fails as a RuntimeException.
                        field.set(t, c.getString(index));
                    }
                }
                list.add(t);
            }
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked; the finally block still closes the
            // cursor.
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private ContentValues toValues(T t, boolean skipId) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> entry : columns().entrySet()) {
            // update passes skipId so the key column is never rewritten; insert keeps it, which
            // lets a bean carry its own key.
            if (skipId && entry.getKey().equals(idColumn)) {
                continue;
            }
            Object value = get(entry.getValue(), t);
            if (value instanceof Integer) {
                values.put(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                values.put(entry.getKey(), (Long) value);
            } else if (value instanceof Double) {
                values.put(entry.getKey(), (Double) value);
            } else if (value != null) {
                values.put(entry.getKey(), String.valueOf(value));
            }
        }
        return values;
    }

    private Object get(Field field, T t) {
        try {
            return field.get(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
