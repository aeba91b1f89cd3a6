/*
 * Runs the patch update in order. start shows, on the UI thread, a progress dialog sized to the
 * expected patch length; a worker thread then downloads the patch into the app's external files
 * folder, rebuilds a full APK from the installed one with jbsdiff while hashing the output,
 * compares the MD5 and opens the installer. Each failing step puts its message in the dialog and
 * opens the full download URL instead. The activity, the dialog and its views are held in fields
 * used by the worker thread, so every change to them is posted back to the UI thread.
 */
package com.smartUpdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsaDex.Snake.Qihoo.Defence3D;
import com.selmeria.smartupdate.R;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestOutputStream;
import java.security.MessageDigest;

/**
 * Updates the installed game by a bsdiff patch: downloads it, applies it to the installed APK,
 * checks the new APK's md5 and starts the installer on it. When any step fails the player gets
 * the full package instead.
 */
public class smartHelper {

	private static smartHelper mInstance = null;

	private Activity mActivity = null;
	private Dialog mDialog = null;
	private ProgressBar mProgressBar = null;
	private TextView mStatusText = null;

	public static smartHelper instance() {
		if (mInstance == null) {
			mInstance = new smartHelper();
		}
		return mInstance;
	}

	public void start(final String patchFileName, final String patchDownloadUrl, final String md5,
			final int size, final String allDownloadUrl) {
		mActivity = Defence3D.m_activity;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				showDialog(size);
				new Thread(new Runnable() {
					public void run() {
						update(patchFileName, patchDownloadUrl, md5, allDownloadUrl);
					}
				}).start();
			}
		});
	}

	private void showDialog(int size) {
		mDialog = new Dialog(mActivity);
		mDialog.setContentView(R.layout.loadingdlg);
		mProgressBar = mDialog.findViewById(R.id.progressBar);
		mStatusText = mDialog.findViewById(R.id.statusText);
		// The bar counts bytes, so size must be the patch length in bytes for the bar to fill:
		// with size 20000, two full 8192-byte reads show 16384.
		mProgressBar.setMax(size);
		mStatusText.setText(R.string.downloading);
		mDialog.show();
	}

	private void update(String patchFileName, String patchDownloadUrl, String md5, String allDownloadUrl) {
		File dir = mActivity.getExternalFilesDir(null);
		File patchFile = new File(dir, patchFileName);
		// The rebuilt APK sits next to the patch, named after it with .apk added, so p1 gives
		// p1.apk.
		File newApk = new File(dir, patchFileName + ".apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(patchDownloadUrl).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			copy(conn.getInputStream(), new FileOutputStream(patchFile), true);
		} catch (IOException e) {
			fail(R.string.downloanFailedRetry, allDownloadUrl);
			return;
		}
		setStatus(R.string.installing);
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			// The whole installed APK and the whole patch are read into memory before patching.
			byte[] oldBytes = readFile(new File(mActivity.getApplicationInfo().sourceDir));
			// The digest sees exactly the bytes written to the new APK, so the MD5 needs no second
			// read of the file.
			OutputStream out = new DigestOutputStream(new FileOutputStream(newApk), digest);
			Patch.patch(oldBytes, readFile(patchFile), out);
			out.close();
		} catch (Exception e) {
			fail(R.string.installFailed, allDownloadUrl);
			return;
		}
		// BigInteger(1, ...) keeps the hash positive and %032x pads it to 32 hex digits, so a
		// digest starting with byte 0x0a keeps its leading 0 and still matches; the compare
		// ignores case.
		if (!md5.equalsIgnoreCase(String.format("%032x", new BigInteger(1, digest.digest())))) {
			fail(R.string.signature, allDownloadUrl);
			return;
		}
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(newApk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mActivity.startActivity(intent);
				mDialog.dismiss();
			}
		});
	}

	/**
	 * The dialog is left showing the failure message while a VIEW intent opens the full package
	 * URL.
	 */
	private void fail(int msgId, final String allDownloadUrl) {
		setStatus(msgId);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(allDownloadUrl)));
			}
		});
	}

	private void setStatus(final int msgId) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mStatusText.setText(msgId);
			}
		});
	}

	private byte[] readFile(File file) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(new FileInputStream(file), out, false);
		return out.toByteArray();
	}

	// Copies in to out and closes both; with showProgress the dialog's bar follows the bytes copied.
	private void copy(InputStream in, OutputStream out, boolean showProgress) throws IOException {
		byte[] buffer = new byte[8192];
		int total = 0;
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
				if (showProgress) {
					// A final copy of the running total, since the posted Runnable may run after
					// total has moved on.
					final int progress = total;
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							mProgressBar.setProgress(progress);
						}
					});
				}
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
