/*
 * Replaces emoji codes in text with drawable images sized to the target TextView. One shared
 * instance holds a map from code to drawable name, loaded from lines of "name,code";
 * getExpressionString loads it on first use if it is empty, then marks each bracketed code that
 * has a map entry and an existing drawable with an ImageSpan.
 */
package org.dorretro.ym.module.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：assets/emoji.txt每行“图片名,[表情代码]”，getExpressionString把文字里的表情代码
 * 换成与TextView字号一样大的表情图(文字本身不变，位置不变)。
 */
public class FaceConversionUtil {

    /**
     * Matches a bracketed run with no brackets inside, such as [smile]; empty or nested brackets
     * do not match.
     */
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static FaceConversionUtil mFaceConversionUtil;

    /** 表情代码 → drawable名 */
    private final Map<String, String> emojiMap = new HashMap<>();

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    /** 读入表情表(启动时在子线程调用) */
    public synchronized void getFileText(Context context) {
        List<String> lines = FileUtils.getEmojiFile(context);
        // If the file can't be read, the map keeps what it already had.
        if (lines == null) {
            return;
        }
        emojiMap.clear();
        for (String line : lines) {
            // Splitting at most once keeps any later commas inside the code; lines without a comma
            // are skipped, and a repeated code keeps the last line's name.
            String[] parts = line.split(",", 2);
            if (parts.length == 2) {
                emojiMap.put(parts[1].trim(), parts[0].trim());
            }
        }
    }

    public synchronized SpannableString getExpressionString(Context context, String str, TextView textView) {
        if (emojiMap.isEmpty()) {
            getFileText(context);
        }
        SpannableString spannable = new SpannableString(str == null ? "" : str);
        // Images are 1.2 times the text size, so 30 px text gives 36 px squares.
        int size = (int) (textView.getTextSize() * 1.2f);
        Matcher matcher = EMOJI_CODE.matcher(spannable);
        while (matcher.find()) {
            String name = emojiMap.get(matcher.group());
            if (name == null) {
                continue;
            }
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, and the code then stays
            // plain text.
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
