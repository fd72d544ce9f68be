/*
 * Holds constant string keys and integer request codes for picture selection, camera and cropping.
 * Only the output-URI-list key carries the package prefix, so it reads
 * org.dorretro.ym.OutputUriList.
 */
package org.dorretro.ym.common.util;

public class PictureConfig {

    private static final String EXTRA_PREFIX = "org.dorretro.ym";
    
    public static final String EXTRA_PREVIEW_SELECT_LIST = "previewSelectList";
    
    public static final String EXTRA_SELECT_LIST = "selectList";
    
    public static final String EXTRA_OUTPUT_URI_LIST = EXTRA_PREFIX + ".OutputUriList";
    
    public static final int REQUEST_MULTI_CROP = 609;
    
    public static final int REQUEST_MULTI_CROP_RETURE = 610;

    public static final int REQUEST_CAMERA = 909;

    public static final int REQUEST_CAMERA_CROP = 910;
}
