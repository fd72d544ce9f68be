/*
 * Converts between media lists and the text or file forms used for grade records. fileUrlArrange
 * splits picked media into a comma-terminated URL string and a map of local files keyed by name.
 * gridUnionArrange goes the other way: it turns a stored URL string into LocalMedia entries for
 * the grid adapter and locks the form for status 3. gradeTypeArrange maps a grade category name to
 * the label text shown for it.
 */
package org.dorretro.ym.module.union.util;

import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.bean.MyGradeListBean;
import org.dorretro.ym.module.union.view.ViewEnabledUtil;

public class ViewDataUtil {
    /**
     * Links are appended to mStringBuf, each followed by a comma, so "a,b," keeps a trailing
     * comma; local paths go into mFile keyed by file name, and a repeated name is prefixed with its
     * position, so both are kept.
     */
    public static void fileUrlArrange(List<LocalMedia> medias, Map<String, File> mFile, StringBuffer mStringBuf) {
        // Only the map is reset here; the buffer is appended to as-is, so the caller must empty it
        // between calls or URLs from earlier calls remain.
        mFile.clear();
        for (int i = 0; i < medias.size(); i++) {
            LocalMedia localMedia = medias.get(i);
            String path = localMedia.getPath();
            if (RegexUtils.isURL(path)) {
                mStringBuf.append(path + ",");// 链接以逗号分割
            } else {
                File file = new File(path);
                // For example, "a/x.jpg" at index 0 and "b/x.jpg" at index 1 give the keys "x.jpg"
                // and "1_x.jpg".
                String fileKey = mFile.containsKey(file.getName()) ? i + "_" + file.getName() : file.getName();
                mFile.put(fileKey, file);
            }
        }
    }

    public static void gridUnionArrange(MyGradeListBean.DataBean dataBean, List<LocalMedia> medias,
                                        GridUnionAdapter adapter, int status, LinearLayout union_my_grades_ll) {
        String materialsUrls = dataBean.getMaterialsUrls();
        if (!MyCommonUtil.isEmpty(materialsUrls)) {
            // "|" is turned into "," so both separators split the same way; "u1|u2,u3" gives three
            // entries, and String.split drops trailing empty pieces, so "u1,u2," gives two.
            String[] sourceStrArray = materialsUrls.replace("|", ",").split(",");
            List<LocalMedia> localMedia = new ArrayList<>();
            for (int i = 0; i < sourceStrArray.length; i++) {
                String s = sourceStrArray[i];
                LocalMedia media = new LocalMedia(s);
                localMedia.add(media);
            }
            // The new entries are appended to the adapter's existing list instead of replacing it,
            // so each call adds another copy of the stored media.
            medias.addAll(localMedia);
            adapter.notifyDataSetChanged();
        }

        // Only status 3 disables the child controls; every other status leaves them editable.
        switch (status) {
            case 3:
                ViewEnabledUtil.disableSubControls(union_my_grades_ll);
                break;
        }
    }

    /**
     * Returns "" when MyCommonUtil.isEmpty reports the name as empty or when the name matches none
     * of the six cases; two pairs of names share a label.
     */
    public static String gradeTypeArrange(String name) {
        String gradesTxt = "";
        if (!MyCommonUtil.isEmpty(name)) {
            switch (name) {
                case "\u804c\u4e1a\u6280\u80fd":
                case "\u8363\u8a89\u8bc1\u4e66":
                    gradesTxt = "\u8bc1\u4e66\u7ea7\u522b";
                    break;
                case "\u601d\u60f3\u54c1\u5fb7":
                case "\u52b3\u6a21\u5de5\u5320":
                    gradesTxt = "\u8bc1\u4e66\u7c7b\u578b";
                    break;
                case "\u6280\u80fd\u7ade\u8d5b":
                    gradesTxt = "\u6280\u80fd\u7c7b\u578b";
                    break;
                case "\u5b66\u5386\u63d0\u5347":
                    gradesTxt = "\u5b66\u5386\u8bc1\u4e66";
                    break;
            }
        }
        return gradesTxt;
    }
}
