/*
 * Shows a fixed list of six point-earning tasks, each with a name, a score and how often it can be
 * done, under a header row. initData builds the list in memory with no server call, and initWidget
 * binds it to the row layout and adds the header.
 */
package org.dorretro.ym.module.personal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.module.personal.entry.TaskEntity;

public class MyTaskFragment extends KJFragment {
    private Activity activity;

    @BindView(id = R.id.listview)
    private ListView listView;

    private KJAdapter<TaskEntity> adapter;
    /**
     * Filled once in initData and never changed afterwards.
     */
    private List<TaskEntity> taskList;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_task, null);
    }

    @Override
    protected void initData() {
        super.initData();
        taskList = new ArrayList<>();
        // The six entries appear in the order they are added here.
        taskList.add(new TaskEntity("签到", "+10", "每日一次"));
        taskList.add(new TaskEntity("互动吧发帖", "+10", "每日三次"));
        taskList.add(new TaskEntity("新闻评论", "+10", "每日三次"));
        taskList.add(new TaskEntity("发布爆料", "+10", "每日三次"));
        taskList.add(new TaskEntity("分享内容给朋友", "+10", "每日三次"));
        taskList.add(new TaskEntity("注册", "+100", "一次性"));
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // convert copies name, score and number into the three text views of each row.
        adapter = new KJAdapter<TaskEntity>(listView, taskList, R.layout.item_task) {
            @Override
            public void convert(AdapterHolder helper, TaskEntity item, boolean isScrolling) {
                helper.setText(R.id.task_name, item.name);
                helper.setText(R.id.task_score, item.score);
                helper.setText(R.id.task_number, item.number);
            }
        };

        // The header is added before setAdapter so it sits at position 0, above all task rows.
        View view = LayoutInflater.from(activity).inflate(R.layout.header_task, null);
        listView.addHeaderView(view);
        listView.setAdapter(adapter);
    }
}
