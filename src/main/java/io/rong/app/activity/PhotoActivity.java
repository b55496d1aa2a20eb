/*
 * Shows one picture full screen from the Uri in the "photo" extra, and closes at once when there
 * is none. http and https addresses load through ImageUtils with the gallery icon as fallback. Any
 * other scheme, such as a file or content Uri, is passed straight to the ImageView.
 */
package io.rong.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import io.rong.app.R;
import io.rong.app.utils.ImageUtils;

/**
 * 查看图片消息的大图。Extra "photo": the picture's Uri, a local file or a remote address.
 */
public class PhotoActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_photo);

		ImageView imageView = (ImageView) findViewById(R.id.im_photo_image);
		Uri photo = getIntent().getParcelableExtra("photo");

		if (photo == null)
		{
			finish();
			return;
		}
		String scheme = photo.getScheme();
		if ("http".equals(scheme) || "https".equals(scheme))
		{
			ImageUtils.setImageToView(imageView, photo.toString(), android.R.drawable.ic_menu_gallery);
		}
		else
		{
			imageView.setImageURI(photo);
		}
	}
}
