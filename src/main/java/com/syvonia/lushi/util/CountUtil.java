/*
 * Keeps one integer counter under key counts in the private preferences file fav; addCount reads
 * it, adds one and writes it back through writeCount.
 */
package com.syvonia.lushi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CountUtil {
	public static void writeCount(Context context, int words){
	    SharedPreferences sp = context.getSharedPreferences("fav", 0);
	    SharedPreferences.Editor editor = sp.edit();
	    editor.putInt("counts", words);
	    // commit writes synchronously, so a readCount right after sees the new value.
	    editor.commit();
	}

	public static int readCount(Context context){
		SharedPreferences sp = context.getSharedPreferences("fav", 0);
        // Gives 0 before anything is written.
        int value = sp.getInt("counts", 0);
		return value;
	}

    public static void addCount(Context context){
        int value = readCount(context);
        int count = value+1;
        writeCount(context,count);
    }
}
