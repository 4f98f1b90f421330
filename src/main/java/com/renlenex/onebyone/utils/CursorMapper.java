/*
 * Maps between Android database cursors and plain Java objects by reflection, matching columns to
 * fields by name. The `cursorToList` method walks the cursor and calls `cursorToObject` for each
 * row. Both `cursorToObject` and `toContentValues` ask `mapColumnsToFields` which column feeds
 * which field, and that method relies on `getAllFields` to gather fields from the whole class
 * hierarchy. Only fields whose type `isSimpleType` accepts are copied, after `unwrapPrimitive` has
 * turned primitive types into their wrappers. The `copyFields` method reuses `getAllFields` to
 * copy same-named, same-typed fields between two objects.
 */
package com.renlenex.onebyone.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.renlenex.onebyone.data.annotations.SqliteDatabaseSerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CursorMapper {
    /**
     * Primitive-to-wrapper lookup, so `isSimpleType` can compare against wrapper classes and
     * `cursorToObject` can find a `String` constructor on the wrapper, for example `int` to
     * `Integer`.
     */
    public static HashMap<Class<? extends Object>, Class<? extends Object>> primitiveToWrapper = new HashMap<Class<? extends Object>, Class<? extends Object>>();
    
    static {
        primitiveToWrapper.put(Double.TYPE, Double.class);
        primitiveToWrapper.put(Integer.TYPE, Integer.class);
        primitiveToWrapper.put(Float.TYPE, Float.class);
        primitiveToWrapper.put(Long.TYPE, Long.class);
        primitiveToWrapper.put(Byte.TYPE, Byte.class);
        primitiveToWrapper.put(Character.TYPE, Character.class);
        primitiveToWrapper.put(Boolean.TYPE, Boolean.class);
        primitiveToWrapper.put(Short.TYPE, Short.class);
    }
    
    /**
     * Returns a new list in every case, empty when the cursor or class is null. Rows for which
     * `cursorToObject` returns null are skipped rather than added. A cursor still before its first
     * row is moved to the first row inside `cursorToObject`, so callers need not call
     * `moveToFirst`.
     */
    public static <T> List<T> cursorToList(Cursor cursor, Class<? extends T> cls,
            boolean needClose) {
        
        List<T> list = null;

        if (cursor != null && cls != null) {
            list = new ArrayList<T>();

            // On an Android cursor with no rows, `isAfterLast` is already true, so the loop body
            // never runs.
            while (!cursor.isAfterLast()) {

                T t = cursorToObject(cursor, cls);

                if (null != t) {
                    list.add(t);
                }

                // The cursor must be advanced here, because `cursorToObject` only reads the
                // current row and never moves past it.
                cursor.moveToNext();
            }

            if (needClose) {
                cursor.close();
            }

        } else {
            list = new ArrayList<T>();
        }

        return list;
    }
    
    /**
     * Returns null for a null or closed cursor or a null class; otherwise it returns a map from
     * the cursor's real column name to the field that receives it. Keys keep the original case, so
     * `getColumnIndex` and `ContentValues` keys line up with the cursor.
     */
    public static HashMap<String, Field> mapColumnsToFields(Class<? extends Object> cls,
            Cursor cursor) {
        
        if (cursor == null || cursor.isClosed() || cls == null) {
            return null;
        }

        List<Field> fields = getAllFields(cls);

        int fieldsLenght = fields.size();
        int columns = cursor.getColumnCount();

        HashMap<String, Field> fieldsToFill = new HashMap<String, Field>();
        List<String> listColumnNames = new ArrayList<String>();
        HashMap<String, String> mapColumnNamesReal = new HashMap<String, String>();
        
        // Each column is stored in lower case for matching and also mapped back to its real
        // spelling.
        for (int i = 0 ; i < columns ; i++) {
            listColumnNames.add(cursor.getColumnName(i).toLowerCase());
            mapColumnNamesReal.put(cursor.getColumnName(i).toLowerCase(), cursor.getColumnName(i));
        }

        for (int i = 0 ; i < fieldsLenght ; i++) {

            Field field = fields.get(i);
            SqliteDatabaseSerializedName annotation = fields.get(i)
                    .getAnnotation(SqliteDatabaseSerializedName.class);

            String fieldName = field.getName().toLowerCase();
            String columnName;
            
            // The annotation value, when present, replaces the field name as the column to look
            // for.
            if (annotation != null) {
                columnName = annotation.value().toLowerCase();
            } else {
                columnName = fieldName;
            }

            // An exact match wins; otherwise underscores are stripped and the lookup is retried.
            // Example: field `user_name` with column `UserName` fails as `user_name`, then matches
            // as `username`, giving the key `UserName`.
            if (listColumnNames.contains(columnName)) {
                // If two fields resolve to the same column, the later one overwrites the earlier.
                // Because `getAllFields` lists subclass fields before superclass fields, the
                // superclass field is kept.
                fieldsToFill.put(mapColumnNamesReal.get(columnName), field);
            } else {
                columnName = columnName.replace("_", "");
                if (listColumnNames.contains(columnName)) {
                    fieldsToFill.put(mapColumnNamesReal.get(columnName), field);
                }
            }

        }

        return fieldsToFill;
    }
    
    /**
     * Creates an object of the given class from the current row of the cursor.
     * 
     * For each field of the class finds the corresponding column in the cursor and populates the object.
     * 
     * Columns are matched case-insensitively by the field name (or its SqliteDatabaseSerializedName value),
     * also with underscores removed.
     */
    public static <T> T cursorToObject(Cursor cursor, Class<? extends T> cls) {

        // Returns null for a null or closed cursor, a null class or a cursor past its end. It also
        // returns null when no matched field has a simple type, because the instance is only
        // created inside that branch.
        if (cursor == null || cursor.isClosed() || cls == null) {
            return null;
        }

        // Move to first record if not initially positioned
        if (cursor.getPosition() < 0) cursor.moveToFirst();

        // Do nothing if cursor is empty
        if (cursor.isAfterLast()) {
            return null;
        }

        // Get fields to fill for this object
        HashMap<String, Field> fields = mapColumnsToFields(cls, cursor);
        
        Object target = null;
        
        // Set values
        for (String columnName : fields.keySet()) {

            Field field = fields.get(columnName);
            // Every value is read as text and converted below, whatever the column's stored type.
            String value = cursor.getString(cursor.getColumnIndex(columnName));

            field.setAccessible(true);
            // Fields of non-simple types, such as nested objects or lists, are left unset.
            if (!isSimpleType(unwrapPrimitive(field.getType()))) {
                
                // Nothing to do
                
            } else {
                Class<? extends Object> type = unwrapPrimitive(field.getType());
                
                try {
                    
                    if (target == null) {
                        // The instance is created lazily on the first simple-type field, so the
                        // class needs an accessible no-argument constructor. It is created even if
                        // that column's value is null.
                        target = cls.newInstance();
                    }
                    
                    if (value == null) {
                        // A SQL NULL leaves the field at its Java default, such as 0, false or
                        // null.
                        continue;
                    }
                    
                    // Converts through the wrapper's `String` constructor. For example, column
                    // text "42" on an `int` field becomes `new Integer("42")`, which `Field.set`
                    // unboxes. Any conversion failure is printed and the remaining fields are
                    // still processed.
                    field.set(target, type.getConstructor(String.class).newInstance(value));
                
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        return (T) target;
    }
    
    /**
     * Populates a ContentValues object with the fields of the object that match columns of the cursor.
     * 
     * If the cursor is null, the returned ContentValues is empty.
     */
    public static <T> ContentValues toContentValues(T object, Cursor cursor) {

        // Keys are the real cursor column names from `mapColumnsToFields`, so the cursor only
        // supplies the column layout, not any row data.
        ContentValues ret = new ContentValues();
        HashMap<String, Field> fields = null;

        if (cursor != null) {
            fields = mapColumnsToFields(object.getClass(), cursor);
        }

        if (fields == null) {
            return ret;
        }

        for (String columnName : fields.keySet()) {

            Field field = fields.get(columnName);

            if (!isSimpleType(unwrapPrimitive(field.getType()))) {
                // Nothing to do
                continue;
            }

            try {

                field.setAccessible(true);
                Object value = field.get(object);
                
                // All values are stored as strings, and a null field value is stored as an empty
                // string rather than as a SQL NULL.
                ret.put(columnName, value == null ? "" : value.toString());

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        return ret;
    }
    
    /**
     * Returns the wrapper class for a primitive type and any other class unchanged.
     */
    public static Class<? extends Object> unwrapPrimitive(Class<? extends Object> cls) {
        
        if (primitiveToWrapper.containsKey(cls)) {
            return primitiveToWrapper.get(cls);
        }
        
        return cls;
    }
    
    /**
     * Only these eight wrapper or `String` types are mapped; `Character` is not included, even
     * though `primitiveToWrapper` lists `char`.
     */
    public static boolean isSimpleType(Class<? extends Object> type) {
        return type.equals(Integer.class) ||
                type.equals(Long.class) ||
                type.equals(Float.class) ||
                type.equals(Double.class) ||
                type.equals(Boolean.class) ||
                type.equals(Byte.class) ||
                type.equals(Short.class) ||
                type.equals(String.class);
    }
    
    /**
     * For each target field, the first source field with the same name and exactly the same
     * declared type is copied. Fields with no such partner keep their value. Both objects' whole
     * class hierarchies are searched, so static fields are included too.
     */
    public static void copyFields(Object from, Object to) {
        if (from == null || to == null) {
            return;
        }
        
        List<Field> fromFields = getAllFields(from.getClass());
        List<Field> toFields = getAllFields(to.getClass());
        

        for (int i = 0 ; i < toFields.size() ; i ++) {
            
            Field toField = toFields.get(i);
            
            for (int j = 0 ; j < fromFields.size() ; j ++) {
                
                Field fromField = fromFields.get(j);
                
                if (fromField.getName().equals(toField.getName()) && fromField.getType().equals(toField.getType())) {
                    
                    toField.setAccessible(true);
                    fromField.setAccessible(true);
                    
                    try {
                        toField.set(to, fromField.get(from));
                        // The search stops only after a successful copy; if `set` throws, later
                        // source fields with the same name are still tried.
                        break;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    
                }
                
            }
            
        }
        
    }
    
    /**
     * Collects declared fields of every access level from the class, then each superclass in turn,
     * stopping before `Object`. The order is subclass first, which `mapColumnsToFields` depends on
     * when resolving duplicate columns.
     */
    public static List<Field> getAllFields(Class<?> cls) {
        List<Field> ret = new ArrayList<Field>();

        String objectName = Object.class.getSimpleName();

        Class<?> cl = cls;

        while (true) {

            String classSimpleName = cl.getSimpleName();
            // We reach Object class, no more
            if (classSimpleName.equals(objectName)) {
                break;
            }

            ret.addAll(Arrays.asList(cl.getDeclaredFields()));

            cl = cl.getSuperclass();
        }

        return ret;
    }
}
