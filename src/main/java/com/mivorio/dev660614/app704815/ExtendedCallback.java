/*
 * Declares nothing of its own; it is BaseCallback under another type name.
 */
package com.mivorio.dev660614.app704815;

public interface ExtendedCallback extends BaseCallback
{
}
