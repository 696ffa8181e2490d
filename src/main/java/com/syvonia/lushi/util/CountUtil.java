/*
 * Stores one integer counter in the private "fav" preferences under "counts"; it reads as 0 until
 * first written, and incrementing reads then writes it back.
 */
package com.syvonia.lushi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CountUtil {
	public static void writeCount(Context context, int count){
	    SharedPreferences sp = context.getSharedPreferences("fav", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sp.edit();
	    editor.putInt("counts", count);
	    // commit saves synchronously, so a readCount right after sees the new value.
	    editor.commit();
	}

	public static int readCount(Context context){
		SharedPreferences sp = context.getSharedPreferences("fav", Context.MODE_PRIVATE);
		return sp.getInt("counts", 0);
	}

    public static void addCount(Context context){
        writeCount(context, readCount(context) + 1);
    }
}
