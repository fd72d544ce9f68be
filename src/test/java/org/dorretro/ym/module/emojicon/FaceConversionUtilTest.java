/*
 * Checks that FaceConversionUtil turns a known face code in a text into an image span, and leaves
 * an unknown code as plain text. The face table must be loaded from the app's asset first.
 */
package org.dorretro.ym.module.emojicon;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceConversionUtilTest {

    @Test
    public void knownFaceCodesFromTheAssetBecomeImagesAndTheTextKeepsItsPositions() {
        Context context = RuntimeEnvironment.getApplication();
        // getFileText loads the face table. Without it getExpressionString would have no codes to
        // match.
        FaceConversionUtil.getInstace().getFileText(context);
        String text = "好[微笑]啊[没有这个]";

        SpannableString spannable = FaceConversionUtil.getInstace().getExpressionString(context, text, new TextView(context));

        // The string itself is unchanged, because the image is laid over the characters rather
        // than put in their place.
        assertEquals(text, spannable.toString());
        ImageSpan[] spans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, spannable.getSpanStart(spans[0]));
        // [微笑] starts after 好, at index 1, and its four characters end before index 5, since the
        // span's end is exclusive. [没有这个] is not in the table, so it gets no span.
        assertEquals(5, spannable.getSpanEnd(spans[0]));
    }
}
