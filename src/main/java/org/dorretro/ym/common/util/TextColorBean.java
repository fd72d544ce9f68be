/*
 * Immutable pair of character offsets with the end excluded, so its length is end - start: (2, 5)
 * covers three characters.
 */
package org.dorretro.ym.common.util;

/**
 * 权限说明文字中要着色的一段: 从start(含)到end(不含)的字符位置
 */
public class TextColorBean {
    private int start;
    private int end;

    public TextColorBean(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
