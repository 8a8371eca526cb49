package com.mivorio.dev660614.app704815;

/**
 * The root of the app's callback interfaces.
 */
public interface BaseCallback
{
}
