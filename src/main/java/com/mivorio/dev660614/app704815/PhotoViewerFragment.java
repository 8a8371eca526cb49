package com.mivorio.dev660614.app704815;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the full photo, with its title and caption on a sliding panel. Its
 * arguments hold all it shows, so the system can re-create it.
 */
public class PhotoViewerFragment extends Fragment
{
	private static final String PATH = "path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_VISIBLE = "captionsVisible";

	private ImageCache imageCache;
	private SlidingPanel panel;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsVisible, ImageCache imageCache)
	{
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(PATH, path);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);

		// A fragment re-created by the system has no cache handed in: it takes the app's.
		if (imageCache == null)
			imageCache = ImageCache.getInstance(getActivity());
		String path = args.getString(PATH);
		PhotoView photo = view.findViewById(R.id.photo);
		photo.setTag(path);
		BitmapDrawable drawable = imageCache.getDrawable(path, new PhotoViewLoadCallback(photo, path));
		if (drawable != null)
		{
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		registerForContextMenu(photo);

		((TextView)view.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView)view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		panel = view.findViewById(R.id.panel);
		panel.setBackgroundDrawable(BackgroundCache.getBackground());
		panel.setExpanded(args.getBoolean(CAPTIONS_VISIBLE), false);
		return view;
	}

	/**
	 * Shows or hides the title and caption; force animates the change (the current page).
	 */
	public void setCaptionVisible(boolean visible, boolean force)
	{
		getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
		if (panel != null)
			panel.setExpanded(visible, force);
	}
}
