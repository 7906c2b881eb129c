package com.welvitor.android.manager;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host part Robolectric lacks on SDK 35 (legacy graphics): an ImageDecoder reading a file
 * (as MediaStore.Images.Media.insertImage does) reads it as a stream, which Robolectric decodes.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return ReflectionHelpers.callStaticMethod(ImageDecoder.class, "nCreate",
                ClassParameter.from(java.io.InputStream.class, new FileInputStream(fd)),
                ClassParameter.from(byte[].class, new byte[16 * 1024]),
                ClassParameter.from(boolean.class, preferAnimation),
                ClassParameter.from(ImageDecoder.Source.class, src));
    }
}
