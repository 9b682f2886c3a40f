/*
 * A one-row, one-column cursor that holds a single boxed value, used to return one preference read
 * from the provider. Every getter ignores the column index and converts the value by casting; only
 * Integer or Short to long and Float to double are widened. Any other mismatch, or a null value,
 * throws ClassCastException or NullPointerException, and PreferenceClient's getters catch both.
 */
package com.renmerel.provider.preference;

import android.database.AbstractCursor;

public class SingleValueCursor extends AbstractCursor {

    private Object value;
    private String columnName;

    public SingleValueCursor(String columnName, Object value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{columnName};
    }


    @Override
    public int getCount() {
        // A count of 1 lets moveToFirst place the cursor on row 0 even when the value is null.
        return 1;
    }

    @Override
    public double getDouble(int i) {
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return (double) value;
    }


    @Override
    public float getFloat(int i) {
        return (float) value;
    }

    @Override
    public int getInt(int i) {
        // The cast unboxes only an Integer, such as the 1 or 0 the provider uses for booleans.
        return (int) value;
    }


    @Override
    public long getLong(int i) {
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        if (value instanceof Short) {
            return ((Short) value).longValue();
        }
        return (Long) value;
    }

    @Override
    public short getShort(int i) {
        return (short) value;
    }

    @Override
    public String getString(int i) {
        if (value instanceof String) {
            return (String) value;
        }
        // Non-string values give null rather than their text.
        return null;
    }

    @Override
    public int getType(int i) {
        if (value instanceof String) {
            return FIELD_TYPE_STRING;
        }

        if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            return FIELD_TYPE_INTEGER;
        }
        if (value instanceof Float || value instanceof Double) {
            return FIELD_TYPE_FLOAT;
        }


        // A null value and unlisted types fall through to AbstractCursor's own mapping.
        return super.getType(i);
    }

    @Override
    public boolean isNull(int i) {
        // Reports non-null even when the held value is null.
        return false;
    }
}
