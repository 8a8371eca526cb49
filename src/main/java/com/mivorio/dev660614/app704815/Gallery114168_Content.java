/*
 * Shows the bundled asset images as a swipeable gallery with one page per entry of the photo file
 * array, and lets the user share the current image or set it as wallpaper. The pager adapter
 * builds each viewer fragment from the parallel file, title and caption arrays, and keeps weak
 * references so caption changes reach pages already created. Setting a wallpaper first checks the
 * storage permission. Once it is granted, the asset is either streamed straight into
 * WallpaperManager, or copied to public pictures storage, registered with the media store and
 * offered to an ACTION_ATTACH_DATA chooser. A receiver registered in onCreate and unregistered in
 * onDestroy confirms direct sets, and caption visibility survives recreation under the
 * "CaptionState" key.
 */
package com.mivorio.dev660614.app704815;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery114168_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so it is shared by every instance; here it is used only by isOptionEnabled.
	 */
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	/**
	 * Registered for ACTION_WALLPAPER_CHANGED. It shows a toast only while wallpaperPending is
	 * true, so changes made through the chooser route or by other apps stay silent. Clearing the
	 * flag limits it to one toast per request.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if ( wallpaperPending )
			{
				Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
				wallpaperPending = false;
			}
		}
	}
	int selectedIndex = -1;
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;

	/**
	 * When true, onCreate opens the page given by the "index_position" intent extra.
	 */
	private boolean usePositionExtra = true;
	/**
	 * Evaluated once per activity instance. It gates the context menu entry, the options menu
	 * entry and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
	private boolean shareEnabled = true;
	/**
	 * While false, captions start hidden on a fresh launch and the captions toggle is removed from
	 * the options menu.
	 */
	private boolean captionsDefault = false;
	/**
	 * Final, so the receiver instance unregistered in onDestroy is the same one registered in
	 * onCreate.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set only around the direct WallpaperManager.setStream calls in setAsWallpaper.
	 */
	private boolean wallpaperPending = false;
	private boolean captionsVisible = captionsDefault;
	private ImageCache imageCache = null;

	private Uri exportImage(int index, boolean wallpaper)
	{
		File outputFile = null;
		Uri outputFileUri = null;
		String path = getPhotoPath(index);
		// An empty path means the index is out of range or its array entry is blank.
		if ( !"".equals(path) )
		{
			Uri photoUri = Uri.parse(path);
			if ( photoUri != null )
			{
				String photoName = photoUri.getLastPathSegment();
				String extension = photoName.substring(photoName.lastIndexOf("."));
				String suggestedName;
				if ( wallpaper )
				{
					if( photoName != null && !"".equals(photoName) ) {
						extension = photoName.substring(photoName.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
					suggestedName = "wallpaper";
				}
				else
				{
					if( photoName != null && !"".equals(photoName) ) {
						suggestedName = photoName;
					} else {
						extension = ".jpg";
						suggestedName = "image";
					}
				}
				File outputFolder;
				// From FROYO on, the public pictures directory API is used. Earlier releases build
				// the same folder by hand under the external storage root.
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
					outputFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sasuke Wallpaper Art");
				} else {
					outputFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sasuke Wallpaper Art");
				}
				if ( !outputFolder.exists() )
				{
					// The result of mkdirs is not checked. If the folder cannot be made, opening
					// the output stream fails, and the IOException is caught below.
					outputFolder.mkdirs();
				}

				String outputPath = outputFolder.getAbsolutePath();
				if ( outputPath != null )
				{
					outputPath = uniqueFileUri( outputPath, suggestedName, extension );
				}
				if ( outputPath != null )
				{
					outputFileUri = Uri.parse(outputPath);
					if ( outputFileUri != null )
					{
						outputFile = new File(outputFileUri.getPath());
					}
				}
				if ( outputFile != null )
				{
					try
					{
						// openFd needs the asset to be stored uncompressed in the package;
						// otherwise it throws an IOException, which is handled below.
						copyStream( getResources().getAssets().openFd(path), outputFile );
						//Tell the media scanner about the new file so that it is immediately available to the user.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
					}
					catch ( IOException ioException )
					{
						ioException.printStackTrace();
						// No partial copy stays to be registered and offered as wallpaper.
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return outputFileUri;
	}

	private static String uniqueFileUri( String folder, String filename, String extension )
	{
		int index = 0;
		String searchString = filename + extension;
		File f = new File( folder, searchString );
		while( f.exists() )
		{
			index++;
			searchString = filename + index + extension;
			f = new File( folder, searchString );
		}
		return "file://" + folder + File.separator + searchString;
	}
	/**
	 * Out-of-range indexes are ignored. instantiateItem returns the live fragment or builds one
	 * through getItem, and records a weak reference to it. force is passed on to the fragment
	 * unchanged.
	 */
	private void refreshFragment( int index, boolean captionsVisible, boolean force )
	{
		if ( index >= 0 && index < pagerAdapter.getCount() )
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem( pager, index );
			if ( fragment != null )
				fragment.setCaptionVisible( captionsVisible, force );
		}
	}
	/**
	 * Copies the whole asset into outputFile through an 8 KB buffer. The last partial buffer reaches
	 * the file only when the output stream is closed. Errors are logged, then rethrown.
	 */
	private static void copyStream( AssetFileDescriptor assetsFd, File outputFile ) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;

		try
		{
			byte[] buffer = new byte[ 8192 ];
			is = new BufferedInputStream( assetsFd.createInputStream() );
			os = new BufferedOutputStream( new FileOutputStream( outputFile ) );
			int bytesRead;
			// read returns -1 only at the end of the asset, so every byte read is written before
			// the loop stops.
			while ( (bytesRead = is.read( buffer )) != -1 )
			{
				os.write( buffer, 0, bytesRead );
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if ( is != null )
				{
					is.close();
				}
				if ( os != null )
				{
					os.close();
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * Returns null when sharing is off or the index has no path. Otherwise it returns a chooser
	 * wrapping ACTION_SEND, whose stream is the asset path appended to the FileAssetProvider
	 * content authority. The MIME type is always image/jpeg.
	 */
	private Intent createShareIntent( int index )
	{
		Intent shareIntent = null;
		if ( shareEnabled )
		{
			shareIntent = new Intent( Intent.ACTION_SEND );
			shareIntent.setType( "image/jpeg" );
			String path = getPhotoPath( index );
			if ( !"".equals(path) )
			{
				Uri shareUri = Uri.parse( "content://com.mivorio.dev660614.app704815.provider.FileAssetProvider/" + path );
				shareIntent.putExtra( Intent.EXTRA_STREAM, shareUri );
			}
			else
			{
				shareIntent = null;
			}
			if ( shareIntent != null )
			{
				shareIntent = Intent.createChooser( shareIntent, getString( R.string.share_using ) );
			}
		}
		return shareIntent;
	}
	private String getPhotoPath( int position )
	{
		Resources res = getResources();
		String[] fileNames = res.getStringArray(R.array.Gallery114168_photo_files);
		if ( position >= 0 && position < fileNames.length && !"".equals(fileNames[position]) )
		{
			return "Gallery114168/gallery_704815_660614_114168/" + fileNames[ position ];
		}
		return "";
	}
	/**
	 * Does nothing while wallpaperEnabled is false. Before GINGERBREAD, when WallpaperSetter
	 * cannot use a chooser, it streams the asset directly. Otherwise it exports a copy, finds or
	 * creates its media store row, and launches a "set as" chooser for that content Uri.
	 */
	private void setAsWallpaper(int index)
	{
		if ( wallpaperEnabled )
		{
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSetter.canUseChooser() )
			{
				String path = getPhotoPath(index);
				if ( !"".equals(path) )
				{
					try
					{
						// Set before setStream so that the change broadcast finds the flag raised.
						// Reset on failure so a later unrelated change does not show the success
						// toast.
						wallpaperPending = true;
						InputStream wallpaperStream = getResources().getAssets().open( path );
						WallpaperManager.getInstance( this ).setStream( wallpaperStream );
						wallpaperStream.close();
					}
					catch ( IOException ioException )
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				String path = getPhotoPath(index);
				if ( !"".equals(path) )
				{
					Uri imageUri = null;
					// wallpaperEnabled is true on this path, so the copy gets the "wallpaper" base
					// name.
					Uri exportedUri = exportImage(index, wallpaperEnabled);
					File exportedFile = new File( exportedUri.getPath() );
					String exportedPath = exportedFile.getAbsolutePath();
					// Looks up an existing media store row by its file path (DATA column) so the
					// same file is not registered twice.
					Cursor imgCursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] {exportedPath}, null);

					if (imgCursor != null && imgCursor.moveToFirst()) {
						int id = imgCursor.getInt(imgCursor.getColumnIndex(MediaStore.Images.Media._ID));

						Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						imageUri = Uri.withAppendedPath( baseUri, String.valueOf(id) );
					} else if (exportedFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, exportedPath );
						imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if ( imgCursor != null )
						imgCursor.close();

					if ( imageUri != null )
					{
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imageUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent = Intent.createChooser(intent, getString( R.string.set_as_chooser_title));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try
						{
							startActivity(intent);
						}
						catch( ActivityNotFoundException noActivity )
						{
							// Reached when no activity can take the ATTACH_DATA chooser. It uses
							// the WallpaperSetter picker if one exists, and otherwise falls back
							// to the direct stream.
							if ( WallpaperSetter.hasFallbackPicker() )
							{
								WallpaperSetter.showFallbackPicker(this);
							}
							else
							{
								try
								{
									if ( !"".equals(path) )
									{
										try
										{
											wallpaperPending = true;
											InputStream wallpaperStream = getResources().getAssets().open( path );
											WallpaperManager.getInstance( this ).setStream( wallpaperStream );
											wallpaperStream.close();
										}
										catch ( IOException ioException )
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch ( NullPointerException npe )
								{

								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A FragmentStatePagerAdapter whose page count is the length of the photo file array.
	 * fragmentRefs maps each position to its live fragment, so caption toggles can reach created
	 * pages without keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Keyed by page position. Destroyed pages keep their key with a cleared reference, so
		 * get() on an entry can return null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		public PhotoPagerAdapter( FragmentManager fm )
		{
			super( fm );
		}
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// Clearing lets the destroyed fragment be collected; the map entry itself stays.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}
		@Override
		public final int getCount()
		{
			Resources res = getResources();
			// The file, title and caption arrays must have the same length, because getItem
			// indexes all three with the same i.
			return res.getStringArray(R.array.Gallery114168_photo_files).length;
		}
		@Override
		public final Fragment getItem( int i )
		{
			Fragment frag = null;
			Resources res = getResources();
			if ( res != null )
			{
				String[] fileNames = res.getStringArray( R.array.Gallery114168_photo_files );
				String[] titles = res.getStringArray( R.array.Gallery114168_photo_titles );
				String[] captions = res.getStringArray( R.array.Gallery114168_photo_captions );

				if ( fileNames != null && titles != null && captions != null )
				{
					// New pages start in the current caption state and share the activity's image
					// cache.
					frag = PhotoViewerFragment.newInstance("Gallery114168/gallery_704815_660614_114168/" + fileNames[ i ], titles[ i ], captions[ i ], captionsVisible, imageCache);
				}
			}
			return frag;
		}
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// super returns the fragment already attached at this position, or a new one from
			// getItem. Every item is assumed to be a PhotoViewerFragment.
			Object ret = super.instantiateItem(container, position);
			if (ret != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return ret;
		}
	}
	@Override
	public void onPageSelected(int i)
	{
		// Reapplies the current caption state without forcing it.
		refreshFragment( i, captionsVisible, false );
	}
	@Override
	public void onPageScrollStateChanged(int i)
	{
	}
	/**
	 * When position + 1 is past the last page, refreshFragment's range check ignores it.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// During a drag both the outgoing and the incoming page are visible, so both get the
		// current caption state.
		refreshFragment( position, captionsVisible, false );
		refreshFragment( position + 1, captionsVisible, false );
	}

	/**
	 * If WRITE_EXTERNAL_STORAGE is already granted, it sets the current page as wallpaper at once.
	 * Otherwise it requests the permission, after a rationale dialog when the system asks for one,
	 * and the wallpaper is set later in onRequestPermissionsResult.
	 */
	private void requestStoragePermission()
	{
		// Must match the case 2 handled in onRequestPermissionsResult.
		final int requestCode = 2;
		boolean requestRequired = false;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			requestRequired = true;
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery114168_Content.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
								break;

							// Cancelling makes no request, so no wallpaper is set.
							case DialogInterface.BUTTON_NEGATIVE:
								//No button clicked
								break;
						}
					}
				};


				String dialogText = getString( R.string.file_save_permission_request );
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( this );
				builder.setMessage( dialogText )
						.setPositiveButton( android.R.string.ok, dialogClick )
						.setNegativeButton( android.R.string.cancel, dialogClick );
				builder.create().show();
			}
			else
			{
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		}
		// True only when the permission was already held.
		if ( !requestRequired )
		{
			setAsWallpaper( pager.getCurrentItem() );
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Only one permission is requested, so only the first result is checked. The page used
			// is the one current when the result arrives.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper( pager.getCurrentItem() );
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected final boolean isContentActivity()
	{
		return true;
	}
	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery114168_activity_title);
	}
	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_main);
	}
	@Override
	protected final boolean isOptionEnabled()
	{
		return activityHelper.isOptionEnabled(this, "none");
	}
	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initActivity();

		// A missing key in a saved bundle means captions shown, while a fresh start uses
		// captionsDefault.
		if ( savedInstanceState != null )
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionsVisible = captionsDefault;

		// Obtained before the adapter exists, because getItem passes it to every fragment.
		imageCache = ImageCache.getInstance(this);
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter( getSupportFragmentManager() );
		pager = findViewById( R.id.pager );
		// Converts 16 dp to pixels for the gap between pages; at density 2.0 this gives 32 px,
		// with the fraction truncated.
		int pageMargin = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics() );
		pager.setPageMargin( pageMargin );
		pager.setAdapter( pagerAdapter );
		pager.setOnPageChangeListener( this );

		// Load initial item from intent extra now that pagerAdapter is available
		if ( usePositionExtra )
		{
			int initialPosition = -1;
			Bundle extras = getIntent().getExtras();
			if ( extras != null )
			{
				initialPosition = extras.getInt("index_position", -1);
			}
			// -1 means the extra was absent, so the pager stays on its first page.
			if ( initialPosition != -1 )
			{
				pager.setCurrentItem( initialPosition, false );
			}
		}

		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adContainer, AdSettings.Placement.CONTENT);
	}
	@Override
	public void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo )
	{
		super.onCreateContextMenu( menu, view, menuInfo );
		// Every item has id 0, so onContextItemSelected tells them apart by group: 1 is wallpaper
		// and 3 is share.
		menu.setHeaderTitle( R.string.photo_context_menu_title );
		if ( wallpaperEnabled )
		{
			menu.add( 1, 0, 0, R.string.photo_context_menu_wallpaper );
		}
		if ( shareEnabled )
		{
			menu.add( 3, 0, 0, R.string.photo_context_menu_share );
		}
	}
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.photo_viewer_options_menu, menu );
		if ( menu != null )
		{
			if ( !captionsDefault )
				menu.removeItem( R.id.captions );
			if ( !wallpaperEnabled )
				menu.removeItem( R.id.set_as_wallpaper );
		}
		if ( shareEnabled )
		{
			// Added in code under R.id.share so that onOptionsItemSelected routes it to the share
			// case.
			MenuItem item = menu.add( 0, R.id.share, 0, R.string.options_menu_share );
			if ( item != null )
			{
				item.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
				item.setIcon( R.drawable.ic_share_black_24dp );
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	public boolean onContextItemSelected( MenuItem item )
	{
		boolean handled = false;
		int index = pager.getCurrentItem();
		if ( index != -1 )
		{
			switch ( item.getGroupId() )
			{
				// Group 1 leads to the permission check, which then sets the current page as
				// wallpaper.
				case 1:
				{
					handled = true;
					if ( wallpaperEnabled )
					{
						requestStoragePermission();
					}
				} break;
				// Group 2 is consumed but does nothing.
				case 2:
				{
					handled = true;
					break;
				}
				case 3:
				{
					handled = true;
					if ( shareEnabled )
					{
						Intent shareIntent = createShareIntent( index );
						if ( shareIntent != null )
						{
							startActivity( shareIntent );
						}
					}
				} break;
				default:
				{
					handled = super.onContextItemSelected(item);
					break;
				}
			}
		}
		else
		{
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean handled = false;
		switch ( item.getItemId() )
		{
			case R.id.set_as_wallpaper:
			{
				handled = true;
				requestStoragePermission();
				break;
			}
			case R.id.share:
			{
				handled = true;
				startActivity( createShareIntent( pager.getCurrentItem() ) );
				break;
			}
			case R.id.captions:
			{
				// The current page is forced to the new state. Other live pages are updated
				// through their weak references without force, and pages not yet created pick up
				// the state in getItem.
				captionsVisible = !captionsVisible;
				int index = pager.getCurrentItem();
				refreshFragment( index, captionsVisible, true );
				for ( int i = 0; i < pagerAdapter.getCount(); i++ )
				{
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					PhotoViewerFragment pvf = (PhotoViewerFragment)(ref != null ? ref.get() : null);
					if ( i != index && pvf != null ) {
						pvf.setCaptionVisible( captionsVisible, false );
					}
				}
				handled = true;
				break;
			}
			default:
			{
				handled = super.onOptionsItemSelected( item );
				break;
			}
		}
		return handled;
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState )
	{
		// Uses the same default of true as onCreate when the key is absent.
		if ( savedInstanceState != null )
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void onSaveInstanceState( Bundle savedInstanceState )
	{
		super.onSaveInstanceState( savedInstanceState );
		// Written after super so the base class's state and this key end up in the same bundle.
		if ( savedInstanceState != null )
			savedInstanceState.putBoolean( "CaptionState", captionsVisible );

	}
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
