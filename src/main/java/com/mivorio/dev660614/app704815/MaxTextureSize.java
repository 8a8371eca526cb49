package com.mivorio.dev660614.app704815;

/**
 * The largest bitmap a canvas draws. Until a MaxTextureSizeView records the real limits of a
 * hardware canvas, these hold a software canvas's limit.
 */
final class MaxTextureSize
{
	static int maxWidth = 32766;
	static int maxHeight = 32766;
}
