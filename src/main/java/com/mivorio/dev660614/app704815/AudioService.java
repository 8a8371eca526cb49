package com.mivorio.dev660614.app704815;

/**
 * The audio player's states, as its broadcasts name them.
 */
public class AudioService
{
	public enum PlaybackState
	{
		Paused
	}
}
