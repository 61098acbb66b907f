/*
 * Shows an announcement image described by an AnnouncementModel passed as a parcelable extra.
 * initView sizes the ImageView from the model's width and height in dp. It downloads the image on
 * a background thread and sets it on the UI thread. If the model has a url, tapping the image
 * opens it in an outside app. The model's can_close value decides whether the close button and the
 * back key can leave the screen.
 */
package com.ixtano.hc.a;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ImageNotifyActivity extends BaseActivity {

	private ImageButton mIbClose;
	private ImageView mIvContent;

	private AnnouncementModel mAnnouncementModel;

	private boolean mCanClose;

	@Override
	public void initExecute() {

	}

	@Override
	public void initData(final Bundle savedInstanceState) {

		final Intent intent = getIntent();
		mAnnouncementModel = (AnnouncementModel) intent.getExtras().getParcelable("announcement_model");

	}

	@Override
	public void initView() {
		setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_notify_image"));
		mIbClose = (ImageButton) findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_ib_close"));
		mIvContent = (ImageView) findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_iv_content"));
		// Width and height are numeric strings in dp, converted to pixels. A null or non-numeric
		// value makes parseInt throw a NumberFormatException.
		final int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
		final int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));
		final ViewGroup.LayoutParams params = mIvContent.getLayoutParams();
		params.width = width;
		params.height = height;
		mIvContent.setScaleType(ImageView.ScaleType.FIT_XY);
		// Closing is allowed when can_close is empty or "1". For "0", the close button is not made
		// visible and onBackPressed does nothing.
		mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
		if (mCanClose) {
			mIbClose.setVisibility(View.VISIBLE);
			mIbClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// The result code tells the caller the screen was closed with the close
					// button.
					setResult(HCConfigInfo.RESULTCODE_IMAGENOTIFY);
					finish();
				}
			});
		}

		// 在后台线程加载图片，完成后在主线程显示
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The download runs off the main thread, which Android does not allow network
				// access on. A failed download gives null, so setImageBitmap(null) shows no image.
				final Bitmap bitmap = getHttpBitmap(mAnnouncementModel.getImage());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mIvContent.setImageBitmap(bitmap);
					}
				});
			}
		};

		new Thread(runnable).start();

		// Only a non-empty announcement url makes the image tappable. The tap opens the url in an
		// outside ACTION_VIEW handler.
		if (!TextUtils.isEmpty(mAnnouncementModel.getUrl())) {

			mIvContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					final Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					final Uri content_url = Uri.parse(mAnnouncementModel.getUrl());
					intent.setData(content_url);
					startActivity(intent);
				}
			});
		}

	}

	@Override
	public void initListener() {

	}

	/**
	 * 获取网络资源bitmap
	 */
	public static Bitmap getHttpBitmap(final String http) {
		// Stays null if any step throws, so callers always get either a decoded bitmap or null.
		Bitmap bitmap = null;
		try {
			final URL myFileURL = new URL(http);
			HttpURLConnection conn = null;
			// 获得连接
			if (http.contains("http")) {
				conn = (HttpURLConnection) myFileURL.openConnection();

			} else if (http.contains("https")) {
				conn = (HttpsURLConnection) myFileURL.openConnection();

			}
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// The connect and read steps each time out after 6000 ms.
			conn.setReadTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			final InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return bitmap;

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// The back key leaves the screen only when can_close allows it.
		if (mCanClose) {
			super.onBackPressed();
		}
	}
}
