/*
 * Reads the bundled asset emoji.txt as UTF-8 and returns its lines in file order, one entry per
 * line.
 */
package org.dorretro.ym.module.emojicon;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {



        /**
         * 获取assets目录下的文件
         */
        public static List<String> getEmojiFile(Context context){
            List<String> list = null;
            InputStream in = null;
            try {
                list = new ArrayList<>();
                in = context.getResources().getAssets().open("emoji.txt");

                BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    list.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any open or read failure yields null instead of a partial list, so callers must
                // check for null.
                list = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return list;
        }



}
