/*
 * Writes a nullable string to a Parcel as an int flag (1 or 0), followed by the string only when
 * it is non-null. Reads must consume these values in the same order.
 */
package com.torlano.fizzup.utils;

import android.os.Parcel;

public class ParcelableUtils {
    public static void writeStringWithNullCheck(Parcel out, String string){
        out.writeInt(string != null ? 1 : 0);
        if(string != null){
            out.writeString(string);
        }
    }

    public static String readStringWithNullCheck(Parcel in){
        // Any flag other than 1 is read as null, and no string is consumed.
        boolean isNotNull = in.readInt() == 1;
        if(isNotNull){
            return in.readString();
        }
        return null;
    }
}
