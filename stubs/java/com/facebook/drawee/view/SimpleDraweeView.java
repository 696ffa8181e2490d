// Stand-in for Fresco's image view (its image pipeline can't run on this JVM): an ImageView that
// fetches the image at the URI off the main thread, decodes it and shows it.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageURI(final Uri uri) {
		setTag(uri);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(uri.toString()).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					post(new Runnable() {
						@Override
						public void run() {
							// a recycled cell may have been given another image since
							if (uri.equals(getTag())) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					Log.w("SimpleDraweeView", "no image at " + uri, e);
				}
			}
		}).start();
	}
}
