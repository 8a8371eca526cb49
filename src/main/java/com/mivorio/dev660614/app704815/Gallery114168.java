/*
 * Shows asset photos in a grid or list, opens a detail screen on tap, and offers a long-press menu
 * to share a photo or set it as wallpaper. Thumbnail names and full-size names come from two
 * string arrays, both resolved under the same asset folder prefix. Setting a wallpaper copies the
 * asset into the public Pictures folder, finds or inserts its MediaStore row and opens an
 * ATTACH_DATA chooser; on old platforms, or when no chooser handler exists, it streams the asset
 * into WallpaperManager directly. The wallpaperPending flag lets the registered receiver show a
 * success toast when the system reports the change, and the storage permission prompt uses request
 * code 2 and resumes at the stored position.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery114168 extends MivorioActivity {
	
	/**
	 * A single static helper shared by every instance; here it only answers isNoneSelected.
	 */
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;


	

    /**
     * -1 means not yet known; onCreate fills it from NavigationHelper only while it still holds
     * -1.
     */
    int sourceIndex = -1;
    private int lastPosition = -1;


    /**
     * Evaluated once per instance at construction. When false, no wallpaper menu entry is added
     * and setWallpaper returns at once.
     */
    private boolean wallpaperSupported = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    /**
     * The rationale dialog re-requests permission with this code. The wallpaper branch sets it to
     * 2, matching case 2 in onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * Remembers the chosen item across the permission prompt, so a later grant can set the
     * wallpaper for that same position.
     */
    private int pendingPosition;
    /**
     * True from the start of a direct WallpaperManager set until the change broadcast arrives or
     * an IOException resets it. The chooser path never sets it, so that path shows no success
     * toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    protected final String getActivityTitle() {
    	return getString(R.string.Gallery114168_activity_title);
    }
    
    @Override
    public final String[] getActivityClasses() {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }

    
    @Override
    protected final boolean isNoneSelected() {
    	// Delegates to the shared helper with the key "none".
    	return activityHelper.isSelected(this, "none");
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }        
    

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }


    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register for the wallpaper change broadcast
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any view setup, so a wallpaper change that happens while the activity
        // exists can reach the receiver.
        registerReceiver(wallpaperReceiver, filter);

        if(sourceIndex == -1)
            sourceIndex = NavigationHelper.getActivityIndex(this);

        initActivity();

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            //dynamically calculate thumbSize, so bad original sizes are not loaded + don't waste space
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Rounds the column count up. For a 1000x1800 display, thumbSize = min(333, 600) =
            // 333, integer division gives 3 columns, 1000/333.0 ≈ 3.003 > 3 gives 4 columns, and
            // thumbSize becomes 1000/4 = 250. For 1080x1920 the division is exact: 3 columns of
            // 360.
            columnCount = display.getWidth() / thumbSize;
            // The double comparison finds a remainder the integer division dropped; without it a
            // partial column would be left empty at the right edge.
            if(columnCount < ((double) display.getWidth()) / ((double) thumbSize)){
                columnCount++;
            }

            //now that columnCount has been changed, change count so items are spaced evenly
            thumbSize = display.getWidth() / columnCount;


            // Item views are sized from thumbSize alone, so adapter changes never resize the
            // RecyclerView itself.
            recyclerView.setHasFixedSize(true);
            // layoutMode is only assigned at its declaration (1), so the grid branch runs. 0 or
            // any other value selects a vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);

                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter reads the thumbnail name array and gets the shared ImageCache in its
            // field initializers and constructor.
            adapter = new PhotoAdapter(this);

            if(layoutMode == 1){
                //in grid view, add spacing between items
                recyclerView.addItemDecoration(new SpacingDecoration(this));
            }

            // Setting the adapter last means the item decoration is in place before the first
            // layout pass.
            recyclerView.setAdapter(adapter);
        }

        // Runs even when the layout has no recycler, so ads load regardless of the photo list.
        AdLoader.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Maps an item position to an asset-relative path from the full-size array. An empty entry
     * yields "", and every caller checks for "" before it opens an asset.
     */
    private String photoPath(int photoIndex) {

        Resources res = getResources();

        String[] photoFiles = res.getStringArray(R.array.Gallery114168_photo_files);

        if (!"".equals(photoFiles[photoIndex])) {
            return "Gallery114168/gallery_704815_660614_114168/" + photoFiles[photoIndex];
        }

        return "";
    }

    private static String uniqueFileUri(String path, String prefix, String ext) {

        String name = prefix + ext;

        File file = new File(path, name);
        int num = 0;

        while (file.exists()) {
            name = prefix + (++num) + ext;
            file = new File(path, name);
        }

        return "file://" + path + File.separator + name;
    }

    /**
     * Copies the asset at position into a new, uniquely named file under the public Pictures
     * folder and asks the media scanner to index it. saveWallpaper true names the file "wallpaper"
     * plus the asset's extension. Returns null only when the position has no asset path. If the
     * copy fails, the partial file is deleted, the failure toast shows and the URI is still returned.
     */
    private Uri resolveWallpaperUri(int position, boolean saveWallpaper) {

        String file = photoPath(position);

        Uri wallpaperUri = null;
        Uri fileUri = null;
        if (!"".equals(file)) {

            fileUri = Uri.parse(file);
        }

        if (fileUri != null) {

            String ext;
            String fileName;

            String fileSegment = fileUri.getLastPathSegment();

            String wallpaperFileName = "wallpaper";
            // The extension keeps its dot and starts at the last one, so "img_07.png" gives
            // ".png".
            String wallpaperFileExtension = fileSegment.substring(fileSegment.lastIndexOf("."));

            // setWallpaper passes wallpaperSupported, which is true whenever it gets this far, so
            // copies made from there are always named "wallpaper" plus the asset's extension.
            if (saveWallpaper) {

                fileName = wallpaperFileName;
                ext = wallpaperFileExtension;
            } else {

                fileName = "image";
                ext = ".jpg";

                if (fileSegment != null && !"".equals(fileSegment)) {

                    ext = fileSegment.substring(fileSegment.lastIndexOf("."));
                    fileName = fileSegment;
                }
            }

            File directory;
            // FROYO is API 8, the first level with getExternalStoragePublicDirectory. Older levels
            // build the same Pictures path by hand from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Sasuke Wallpaper Art");
            } else {

                directory = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures"
                        + File.separator + "Sasuke Wallpaper Art");
            }

            if (!directory.exists()) {
                // mkdirs also creates any missing parent folders.
                directory.mkdirs();
            }

            String path = directory.getAbsolutePath();

            String wallpaper = null;
            if (path != null) {

                // A fresh name each time keeps earlier saved copies instead of overwriting them.
                wallpaper = uniqueFileUri(path, fileName, ext);
            }

            File wallpaperFile = null;

            if (wallpaper != null) {

                wallpaperUri = Uri.parse(wallpaper);

                if (wallpaperUri != null) wallpaperFile = new File(wallpaperUri.getPath());
            }

            // create the wallpaper file
            if (wallpaperFile != null) {

                try {
                    // openFd needs an uncompressed asset. For a compressed one it throws
                    // FileNotFoundException, an IOException, which lands in the catch below.
                    copyAsset(getResources().getAssets().openFd(file), wallpaperFile);

                    // Notify Media Provider on new image
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            wallpaperUri));
                }

                catch (IOException ioe) {

                    ioe.printStackTrace();

                    // leave no partial copy behind to be registered and offered
                    wallpaperFile.delete();

                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return wallpaperUri;
    }

    /**
     * Streams the asset into the target file through an 8 KB buffer. Errors are logged and
     * rethrown, so the caller can delete the partial file and toast.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File wallpaperFile) throws IOException {

        InputStream is = null;
        BufferedOutputStream bos = null;

        try {

            byte[] buf = new byte[8192];

            is = new BufferedInputStream(assetFileDescriptor.createInputStream());

            bos = new BufferedOutputStream(new FileOutputStream(wallpaperFile));

            // write the wallpaper
            int count;
            // read returns -1 at end of stream and may fill less than the whole buffer, so only
            // count bytes are written each time.
            while ((count = is.read(buf)) != -1) {
                bos.write(buf, 0, count);
            }
        }

        catch (IOException ioe) {

            ioe.printStackTrace();

            throw ioe;
        }

        finally {

            try {

                if (is != null) is.close();

                // Closing the buffered output flushes its last bytes, so the file is complete only
                // after this close.
                if (bos != null) bos.close();
            }

            catch (IOException ioe) {

                ioe.printStackTrace();

                throw ioe;
            }
        }
    }

    /**
     * Takes one of two routes. Below API 9 with no usable chooser it streams the asset straight
     * into WallpaperManager. Otherwise it saves a copy, gets a MediaStore content URI for it and
     * opens a "set as" chooser, falling back to a picker or a direct set when no activity can take
     * the chooser.
     */
    private void setWallpaper(final int position) {
        if (!wallpaperSupported) return;

        // GINGERBREAD is API 9; the direct route needs both an older platform and no usable
        // chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSetter.canUseChooser()) {

            String file = photoPath(position);

            if (!"".equals(file)) {

                try {

                    // Set before setStream so that the change broadcast sent after a successful
                    // set finds it true and shows the success toast.
                    wallpaperPending = true;

                    // open the input stream
                    InputStream is = getResources().getAssets().open(file);

                    // set the wallpaper
                    WallpaperManager.getInstance(this).setStream(is);

                    is.close();
                }

                catch (IOException ioe) {

                    wallpaperPending = false;

                    Toast.makeText(Gallery114168.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

            return;
        }

        String file = photoPath(position);

        if (!"".equals(file)) {

            // Copies the asset and requests a media scan on every call, so each "set as" leaves a
            // new numbered copy in Pictures.
            Uri wallpaperUri = resolveWallpaperUri(position, wallpaperSupported);

            Uri uri = null;

            File wallpaperFile = new File(wallpaperUri.getPath());

            String path = wallpaperFile.getAbsolutePath();

            String[] projection = { MediaStore.Images.ImageColumns._ID };

            // Match on the file path
            String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
            // The DATA column holds each image's absolute path, so an exact match finds the row
            // for the file just written.
            String[] selectionArgs = new String[] { path };

            // Query for the ID of the media matching the file path
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, selectionArgs, null);

            // The scan request is asynchronous and may not have added a row yet. In that case the
            // else branch inserts a row with only the path, provided the copy exists on disk.
            if (cursor != null && cursor.moveToFirst()) {
                // We found the ID
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }

            else if (wallpaperFile.exists()) {
                // file already exists, make sure Media Store knows about it
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            // Closed on both branches, including when no row matched.
            if (cursor != null) cursor.close();

            if (uri != null) {

                String mimeType = "image/*";

                // ATTACH_DATA with an image type lists every app that can use the image, not only
                // wallpaper setters. The "mimeType" extra repeats the type for receivers that read
                // it from extras.
                Intent i = new Intent(Intent.ACTION_ATTACH_DATA);

                // set the intents data Uri and mime type
                i.setDataAndType(uri, mimeType);

                i.putExtra("mimeType", mimeType);

                Intent chooserIntent = Intent.createChooser(i, getString(R.string.set_as_chooser_title));

                // The chooser is started as a new task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {

                    // start the new activity
                    startActivity(chooserIntent);
                }

                catch (ActivityNotFoundException anfe) {

                    // No activity can handle the chooser, fall back
                    if (WallpaperSetter.hasFallbackPicker()) {

                        // A dedicated picker is preferred over writing the wallpaper directly.
                        WallpaperSetter.showFallbackPicker(this);

                    } else {

                        // Last resort: the same direct stream set as the pre-Gingerbread route,
                        // with the same pending flag and failure toast.
                        try {

                            if (!"".equals(file)) {

                                try {

                                    wallpaperPending = true;

                                    // open the input stream
                                    InputStream is = getResources().getAssets().open(file);

                                    // set the wallpaper
                                    WallpaperManager.getInstance(Gallery114168.this).setStream(is);

                                    is.close();
                                }

                                catch (IOException ioe) {

                                    wallpaperPending = false;

                                    Toast.makeText(Gallery114168.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        catch (NullPointerException ne) {
                        }
                    }

                }
            }
        }
    }

    /**
     * Gets every wallpaper change broadcast while registered, including changes made by other
     * apps. It only toasts when this activity has a set in flight, then clears the flag so one set
     * gives at most one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {

                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }


    /**
     * Supplies one cell per entry in the thumbnail array and loads each bitmap through the shared
     * ImageCache. The holders handle taps and long-press menus using the outer activity's flags
     * and thumbSize.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        // cache manager class
        private ImageCache imageCache = null;

        /**
         * These initializers run before the constructor body and read resources through the
         * enclosing activity.
         */
        int thumbnailsResId = R.array.Gallery114168_photo_index_files;
        Resources resources = getResources();
        String[] thumbnailFiles = resources.getStringArray(thumbnailsResId);

        private Context context;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view for a photo grid entry
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // create ViewHolder
            return new PhotoHolder(itemLayoutView);
        }

        @Override
        public final int getItemCount() {
            return thumbnailFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // assign a bitmap to an instance of ImageView in the view holder

            final PhotoHolder holder = (PhotoHolder) viewHolder;

            // Leaves the cell blank when the layout has no thumbnail view.
            if(holder == null || holder.thumbnail == null) return;
            String filePath = "Gallery114168/gallery_704815_660614_114168/" + thumbnailFiles[position];

            // The view is tagged with this cell's path before the lookup. On an immediate cache
            // hit the drawable is set and the tag cleared; on a miss the tag stays and cb is built
            // with the same view and path.
            TagMatchingImageCallback cb = new TagMatchingImageCallback(holder.thumbnail, filePath);
            holder.thumbnail.setTag(filePath);


            final BitmapDrawable drawable = imageCache.getDrawable(filePath,cb);
            if(drawable != null) {
                holder.thumbnail.setImageDrawable(drawable);
                holder.thumbnail.setTag(null);
            }
        }

        /**
         * Both listeners attach per view in the constructor. Because of that, wallpaperSupported
         * and shareEnabled are read only when a holder is created, not on each bind.
         */
        public final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public PhotoHolder(View itemLayoutView){
                super(itemLayoutView);

                // apply listener.
                itemLayoutView.setOnClickListener(this);

                // A context menu is attached only when at least one of its two items would appear.
                if(wallpaperSupported || shareEnabled) {
                    itemLayoutView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemLayoutView.findViewById(R.id.thumbnail);
                // Forces a square cell of thumbSize, which onCreate sets from the display width so
                // the grid columns fill the row.
                if(thumbnail != null){
                    //square it off
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onCreateContextMenu(android.view.ContextMenu contextMenu, View view, android.view.ContextMenu.ContextMenuInfo menuInfo) {

                // The item id carries the adapter position and the group id the action (1
                // wallpaper, 3 share), which onContextItemSelected decodes. A position of -1 (no
                // position) is handed to the superclass there.
                int pos = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperSupported) contextMenu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);

                if (shareEnabled) contextMenu.add(3, pos, 0, R.string.photo_context_menu_share);
            }

            @Override
            public final void onClick(View v){
                int pos = getAdapterPosition();

                try {
                    // The detail activity is looked up by name. If the class is absent, the tap
                    // does nothing.
                    Class theClass = Class.forName("com.mivorio.dev660614.app704815.Gallery114168_Content");
                    Intent inLaunchClass = new Intent(Gallery114168.this, theClass);

                    // CLEAR_TOP reuses an existing detail activity in the stack; "index_position"
                    // tells it which photo to show.
                    inLaunchClass.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    inLaunchClass.putExtra("index_position", pos);

                    ActivityLauncher.launch(Gallery114168.this, inLaunchClass);
                } catch (ClassNotFoundException e) {
                    // ignore
                }
            }

        }
        /**
         * Runs after the field initializers above, so thumbnailFiles is already loaded when the
         * cache is obtained.
         */
        public PhotoAdapter(Context c) {

            context = c;

            // Cache the layoutInflator for quick reuse
            inflater = LayoutInflater.from(context);

            // instantiate the cache manager class
            imageCache = ImageCache.getInstance(context);
        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);

    }


    /**
     * Decodes the menu built in PhotoHolder: the item id is the adapter position and the group id
     * picks the action. Group 2 is consumed with no action and still returns true; unknown groups
     * and position -1 go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        int position = item.getItemId();

        if (position != -1) {

            switch (item.getGroupId()) {

                case 2:

                    break;

                case 3: {

                    if (shareEnabled) {

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);

                        // Always declares image/jpeg, whatever the asset's extension.
                        shareIntent.setType("image/jpeg");

                        String file = photoPath(position);

                        if (!"".equals(file)) {

                            // The receiving app reads the photo through this content provider
                            // authority followed by the asset-relative path, so no file copy is
                            // needed for sharing.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app704815.provider.FileAssetProvider/" + file));

                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {

                            shareIntent = null;
                        }

                        if (shareIntent != null) {

                            startActivity(shareIntent);
                        }
                    }

                    break;
                }

                case 1: {

                    if (wallpaperSupported) {

                        // The request code and position are stored before the permission check, so
                        // either prompt below can resume at this item.
                        pendingRequestCode = 2;
                        pendingPosition = position;

                        // Make sure we have permission to write to the external store
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            // True when the user has denied before without choosing not to be
                            // asked again; a dialog then explains the need, and OK repeats the
                            // system request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user, then make another request
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Show the system permission request again
                                                ActivityCompat.requestPermissions(Gallery114168.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                            } else {

                                // Show the system permission request
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {

                            // Permission already granted: the wallpaper is set right away with no
                            // prompt.
                            setWallpaper(position);
                        }
                    }

                    break;
                }

                default:
                    handled = super.onContextItemSelected(item);
            }
        }
        else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 2 is the storage request made from the wallpaper branch; it resumes with the
        // position stored there.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(pendingPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 0 until onCreate computes it. PhotoHolder reads it for every cell it creates.
     */
    private int thumbSize = 0;
    /**
     * Set in onCreate from the display width; the grid layout manager uses it as its span count.
     */
    private int columnCount = 0;
    /**
     * 0 gives a linear list and 1 a grid with spacing decoration; any other value also gives a
     * list.
     */
    private int layoutMode = 1;

}
