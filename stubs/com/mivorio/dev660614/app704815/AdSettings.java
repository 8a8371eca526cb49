package com.mivorio.dev660614.app704815;

/**
 * Stand-in for the ad service's settings: the places a banner may go.
 */
final class AdSettings
{
	enum Placement
	{
		CONTENT
	}
}
