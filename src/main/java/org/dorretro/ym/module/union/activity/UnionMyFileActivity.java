/*
 * Lists the files found under FileUtil.INIT_PATH that pass FileFilter, with pull-to-refresh and no
 * load-more. Tapping a Word, Excel or PDF file opens it through ActivityUtils with the matching
 * MIME type. A long press asks for confirmation, deletes the file and rescans. getFileData scans
 * the folder and notifies the adapter on the calling thread, then waits one second on a worker
 * thread before updating the empty view on the UI thread. The toolbar title comes from the
 * ActivityData passed under "open_activity".
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.util.ActivityUtils;
import org.dorretro.ym.module.interfaces.FileFilter;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.UnionMyFileAdapter;
import org.dorretro.ym.module.union.util.DialogUtil;
import org.dorretro.ym.module.union.util.FileUtil;
import org.dorretro.ym.module.union.util.FileUtils;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionMyFileActivity extends BaseUnionActivity implements View.OnClickListener {

    private EmptyLayoutTwo emptyStatusView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvFileList;
    private Activity mActivity;
    private UnionMyFileAdapter mUnionMyFileAdapter;
    /**
     * The same list instance is handed to the adapter, so getFileData must clear and refill it in
     * place rather than assign a new list.
     */
    private List<File> files = new ArrayList<>();
    private ActivityData mActivityData;
    private int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);
        mActivity = this;
        initView();
        initData();
    }


    private void initView() {
        emptyStatusView = findViewById(R.id.empty_status_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvFileList = findViewById(R.id.rv_union_legal_aid_list);
        refreshLayout.setEnableRefresh(true);
        // Load-more is switched off because one scan returns the whole folder at once.
        refreshLayout.setEnableLoadMore(false);
    }

    private void initData() {
        rvFileList.setLayoutManager(new LinearLayoutManager(this));
        mUnionMyFileAdapter = new UnionMyFileAdapter(files, mActivity, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                File file = files.get(position);
                // Only regular files are opened, and the extension checks are separate ifs. For
                // example, "report.docx" opens as application/msword, while any other extension
                // does nothing.
                if (FileUtils.isFile(file)) {
                    String name = file.getName();
                    if (name.endsWith(".doc") || name.endsWith(".docx")) {
                        ActivityUtils.openStartActivity(file,"application/msword");
                    }
                    if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
                        ActivityUtils.openStartActivity(file,"application/vnd.ms-excel");
                    }
                    if (name.endsWith(".pdf")) {
                        ActivityUtils.openStartActivity(file,"application/pdf");
                    }
                }
            }

            @Override
            public void onLongItemClick(int position) {
                File file = files.get(position);
                DialogUtil.showTiShi(mActivity, "确认删除吗?", () -> {
                    // On a successful delete the folder is rescanned, which also refreshes the
                    // empty view; a failed delete only shows a toast.
                    boolean deleteFile = FileUtils.deleteFile(file);
                    if (deleteFile){
                        getFileData();
                        ToastMyUtil.showLongToast(mActivity,"删除成功");
                    }else {
                        ToastMyUtil.showLongToast(mActivity,"删除失败");
                    }
                });
            }
        });


        rvFileList.setAdapter(mUnionMyFileAdapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            getFileData();
            refreshLayout.finishRefresh(1000, true);
        });
        getFileData();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        mActivityData = getIntent().getParcelableExtra("open_activity");
        // Assumes the starting intent carries an ActivityData under "open_activity", because its
        // class group becomes the title.
        return mActivityData.getClassGroup();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void getFileData() {
        // Clears the list and refills it synchronously from the directory scan before the delayed
        // UI update runs.
        files.clear();
        List<File> fils = FileUtils.listFilesInDirWithFilter(FileUtil.INIT_PATH, new FileFilter(),true);
        files.addAll(fils);
        mUnionMyFileAdapter.notifyDataSetChanged();
        // The list and the adapter change at once, but the empty view is updated only after the
        // one-second sleep. That update goes through runOnUiThread because views must be touched
        // on the main thread.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                runOnUiThread(() -> {
                    if (files.size() == 0) {
                        emptyStatusView.setErrorType(5);
                        emptyStatusView.setErrorImag(R.mipmap.icon_union_no_data);
                        emptyStatusView.setErrorMessage("暂无数据");
                    } else {
                        emptyStatusView.setErrorType(4);
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
