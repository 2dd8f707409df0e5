/*
 * Decodes a ByteBuffer into a Bitmap by exposing the buffer as an InputStream and passing it to a
 * Downsampler, which makes both the format check and the decode.
 */
package defaultpackage;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A simple {@link ResourceDecoder} that wraps a {@link Downsampler}.
 */
public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
  public final Downsampler streamDecoder;

  public ByteBufferBitmapDecoder(Downsampler streamDecoder) {
    this.streamDecoder = streamDecoder;
  }

  @Override
  public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) {
    // Acceptance is left entirely to the Downsampler; the options are not consulted here.
    return streamDecoder.handles(source);
  }

  @Override
  public Resource<Bitmap> decode(
      @NonNull ByteBuffer source, int width, int height, @NonNull Options options)
      throws IOException {
    // Width, height and options pass through unchanged, and any decode failure surfaces as the
    // Downsampler's IOException.
    InputStream is = ByteBufferUtil.toStream(source);
    return streamDecoder.decode(is, width, height, options);
  }
}
