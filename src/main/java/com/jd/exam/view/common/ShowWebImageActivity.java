/*
 * Shows a title-less screen that reads an image URL from the launching intent's "Image" extra and
 * downloads it on a worker thread. The decoded bitmap goes into a zoomable view. Any failure while
 * loading shows a toast, posted back to the UI thread.
 */
package com.jd.exam.view.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import com.jd.exam.utils.ToastUtils;
import com.jd.jdexam.R;

import java.io.InputStream;
import java.net.URL;

/**
 * 
 * 显示网络图片（可缩放的图像画面）
 * 
 */
public class ShowWebImageActivity extends Activity {
	/** 图片的路径 */
	private String imagePath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_web_image);
		Intent intent = getIntent();
		// 图片的路径
		imagePath = intent.getStringExtra("Image");
		// 从网络上获取图片
		loadImageFromUrl();
	}

	/**
	 * 
	 * 从网络上获取图片
	 * 
	 */
	private void loadImageFromUrl() {
		// Without the extra nothing is fetched and the view stays empty.
		if (imagePath == null)
			return;
		// The download runs off the main thread, because Android forbids network access on the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any exception, whether a malformed URL or a failed read or decode, ends in the
				// failure toast.
				try {
					URL url = new URL(imagePath);
					// 从网络上获取图片
					Drawable d = Drawable.createFromStream((InputStream) url.getContent(), "src");
					// 设定网络上获取到的图片
					setImageView(d);
				} catch (Exception e) {
					// 有错误时提示获取图片错误（在UI线程）
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(ShowWebImageActivity.this, R.string.open_picture_failed);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 
	 * 设定网络上获取到的图片
	 * 
	 * @param d
	 *            图片
	 */
	private void setImageView(final Drawable d) {
		// A null drawable is ignored. Otherwise it is cast to BitmapDrawable and its bitmap goes
		// to the view with id wg_ziv.
		if (d != null) {
			ZoomableImageView imageView = (ZoomableImageView) findViewById(R.id.wg_ziv);
			imageView.setImageBitmap(((BitmapDrawable) d).getBitmap());
		}
	}
}
