// Stand-in for Fresco's set-up (its image pipeline can't run on this JVM): SimpleDraweeView
// loads its images itself, so there is nothing to start.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
	public static void initialize(Context context) {
	}
}
