/*
 * Helpers the tests share for the emulated device. One is a polling wait that alternates short
 * sleeps with idling the main looper until a condition holds. The other is a content provider that
 * keeps media rows as an in-memory list of file paths. A row's id is its place in that list plus
 * one, so insert and query agree on ids.
 */
package com.mivorio.dev660614.app704815;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part in the tests: the main looper run while images decode off it, and the media
 * provider as the platform had it before Android 10, which takes rows by file path.
 */
final class TestHost
{
	/**
	 * Checks the condition before each round and gives up after 500 rounds of 10 ms, about five
	 * seconds, then the final assert fails the test if it still is false.
	 */
	static void idleUntil(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	public static class MediaProvider extends ContentProvider
	{
		/**
		 * Ids are list positions plus one, so the first inserted path gets id 1; a duplicate path
		 * is stored again, but lookups find its first entry.
		 */
		final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			// Only the first selection argument is read, as the path to match; selection text,
			// projection and order are ignored.
			if (paths.contains(args[0]))
				cursor.addRow(new Object[] { paths.indexOf(args[0]) + 1 });
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			paths.add(values.getAsString("_data"));
			// Returns the new row's id as the list size, for example the third insert gets id 3.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}
}
