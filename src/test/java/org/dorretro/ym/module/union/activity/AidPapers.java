package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** What the aid form tests share: a form's papers uploaded as a member does, and a list's rows. */
final class AidPapers {

    private AidPapers() {
    }

    /** Uploads a picture for each paper the form asks for, each on its own screen opened from its row as the form shows it. */
    static void upload(Activity form) throws Exception {
        RecyclerView papers = form.findViewById(R.id.rv_create_list);
        File picture = File.createTempFile("paper", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        for (int i = 0; i < papers.getAdapter().getItemCount(); i++) {
            tap(text(papers.getChildAt(i), "点击上传"));
            ShadowActivity.IntentForResult upload = shadowOf(form).getNextStartedActivityForResult();
            UploadLifeHelpApplyActivity uploader = Robolectric.buildActivity(UploadLifeHelpApplyActivity.class, upload.intent).setup().get();
            uploader.medias.add(new LocalMedia(picture.getPath()));
            tap(text(uploader.getWindow().getDecorView(), "提交"));
            shadowOf(form).receiveResult(upload.intent, shadowOf(uploader).getResultCode(), shadowOf(uploader).getResultIntent());
            settle(); // the list shows the paper done before the next tap
        }
    }

    /** The row the list's adapter binds at a position (the short test window lays out only the first rows). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
