package com.zaldanex;

import android.graphics.ImageDecoder;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Host setup for screens that preview file:// images (ImageView.setImageURI): Robolectric's
 * default graphics shadow has no decoder for a file descriptor on API 35, so such an ImageView
 * gets none. This reads the descriptor as a stream, which that shadow does decode.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class FileImageDecoderShadow extends ShadowImageDecoder {
  @Implementation(minSdk = 30)
  protected static ImageDecoder nCreate(
      FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
    return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], src);
  }
}
