// Stand-in for the copy of org.json that the Batch SDK ships.
package com.batch.android.json;

import java.util.Collection;

public class JSONArray extends org.json.JSONArray {
    public JSONArray() { }

    public JSONArray(Collection<?> values) { super(values); }
}
