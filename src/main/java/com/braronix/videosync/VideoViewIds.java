/*
 * Holds the player view id, read from the generated R resource class.
 */
package com.braronix.videosync;

public final class VideoViewIds
{
   public static final int playerViewId =
      R.id
         .PlayerView;
}
