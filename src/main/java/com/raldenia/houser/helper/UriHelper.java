/*
 * Resolves a Uri to a readable file path in steps. A file Uri gives its path directly. From KitKat
 * on, a document Uri is mapped by provider authority to a storage path or a MediaStore query, and
 * other content Uris are queried for their _data column. When no readable path comes back, the
 * content is copied into the cache directory and that copy's path is used. The steps return null
 * on failure instead of throwing.
 */
package com.raldenia.houser.helper;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri (file://, content:// or a document Uri from the system picker) into a
 * file path.
 */
public class UriHelper {

	private UriHelper() {
	}

	/**
	 * The file's path, or null when the Uri can't be read. A content Uri whose provider names no
	 * file is copied into the app's cache and that copy's path is returned.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Document Uris also use the content scheme, so they are checked first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			path = getDocumentPath(context, uri);
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			path = getDataColumn(context, uri, null, null);
		}
		// This catches providers that give no _data path, or a path this app can't read.
		if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
			path = copyToCache(context, uri);
		}
		return path;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static String getDocumentPath(Context context, Uri uri) {
		String docId = DocumentsContract.getDocumentId(uri);
		String authority = uri.getAuthority();
		if ("com.android.externalstorage.documents".equals(authority)) {
			// "primary:DCIM/a.jpg"
			String[] split = docId.split(":", 2);
			// Only the primary volume is mapped; other volumes return null and end in a cache
			// copy.
			if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		} else if ("com.android.providers.downloads.documents".equals(authority)) {
			// A raw: id carries the path itself after its four-character prefix.
			if (docId.startsWith("raw:")) {
				return docId.substring(4);
			}
			try {
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
				return getDataColumn(context, contentUri, null, null);
			} catch (NumberFormatException e) {
				// An id that is not a plain number gives null, which leads to the cache copy.
				return null;
			}
		} else if ("com.android.providers.media.documents".equals(authority)) {
			// "image:42"
			String[] split = docId.split(":", 2);
			if (split.length != 2) {
				return null;
			}
			Uri contentUri = null;
			if ("image".equals(split[0])) {
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			} else if ("video".equals(split[0])) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(split[0])) {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			if (contentUri != null) {
				return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
						new String[]{split[1]});
			}
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = {MediaStore.MediaColumns.DATA};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				// getColumnIndex gives -1 when the column is missing.
				return index >= 0 ? cursor.getString(index) : null;
			}
		} catch (RuntimeException e) {
			// A provider without a _data column, or one we may not query.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToCache(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			String name = uri.getLastPathSegment();
			if (TextUtils.isEmpty(name)) {
				name = "upload";
			}
			// getName drops any directory part of the segment, so the copy stays in the cache
			// directory; a later Uri with the same last segment overwrites it.
			File file = new File(context.getCacheDir(), "upload_" + new File(name).getName());
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			// closeQuietly skips null, so either stream may still be unset when an early step
			// fails.
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
