/*
 * Strips from text every char outside the XML 1.0 character ranges; this removes each half of a
 * surrogate pair and so any emoji stored that way.
 */
package org.dorretro.ym.module.emojicon;

/**
 * 去掉文字里的emoji(代理对等XML不允许的字符)，分享SDK不接受这些字符。
 */
public class EmojiFilter {

    public static String filterEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                buf.append(codePoint);
            }
        }
        return buf.toString();
    }

    private static boolean isEmojiCharacter(char codePoint) {
        // Kept are tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD; a smiley stored as two
        // surrogate chars fails both ranges, so "a" followed by one becomes "a".
        return !((codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)));
    }
}
