/*
 * Shows a pull-to-refresh list of vote entries for one model type, which is passed in through
 * newInstance and read back in initData. initWidget builds the adapter over voteList, wires the
 * list listeners and starts the first request. Each request posts modelType and the user's sid,
 * and its callback clears or extends voteList before notifying the adapter. Tapping an item either
 * opens the login screen, when the stored user has an empty sid, or opens a web page for that
 * vote. Returning from login reloads the stored user, so the next tap sees the new sid.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.main.activity.WebActivity;
import org.dorretro.ym.module.main.entity.VoteEntity;
import org.dorretro.ym.module.main.entity.VoteResponse;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;

public class VoteListFragment extends KJFragment {
    /**
     * Captured in inflaterView and later used as the context for reading the user, for Glide loads
     * and for intents.
     */
    private Activity activity;
    @BindView(id = R.id.listview)
    private XListView listView;
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;
    private KJAdapter<VoteEntity> adapter;
    private List<VoteEntity> voteList;
    /**
     * Reset to 1 on a refresh and incremented otherwise.
     */
    private int page = 1;
    /**
     * Created in initData and used to delay the refresh and load-more requests by 1000 ms.
     */
    private Handler handler;
    /**
     * Taken from the "typeid" argument and left at 0 when there are no arguments. It is sent as
     * modelType, and the values 1 and 2 pick the web page title.
     */
    private int typeId;
    /**
     * Read in initData and again after a login result. Its sid is sent with each list request and
     * decides what an item click does.
     */
    private User user;

    public VoteListFragment() {
    }

    public static VoteListFragment newInstance(int typeId) {
        VoteListFragment fragment = new VoteListFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable (an autoboxed Integer), which initData casts back to Integer.
        args.putSerializable("typeid", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = getActivity();

        return LayoutInflater.from(activity).inflate(
                R.layout.fragment_mycomment, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created before initWidget hands it to the adapter. Later replies clear and refill this
        // same list rather than replacing it.
        voteList = new ArrayList<VoteEntity>();
        user = UserKeeper.readUser(activity);
        Bundle b = getArguments();
        if (b != null) {
            typeId = (Integer) b.get("typeid");
        }
        handler = new Handler();
        // Shared by every request and cleared at the start of each one.
        mParams = new HashMap<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // Binds one row: picks the status image by comparing the current time with votestart and
        // voteend, shows both dates through TimeUtil.getYMD, then loads the rounded thumbnail and
        // sets the title.
        adapter = new KJAdapter<VoteEntity>(listView, voteList, R.layout.item_votelist) {
            @Override
            public void convert(AdapterHolder helper, VoteEntity item,
                                boolean isScrolling) {
                // Read again for each row, so the status reflects the moment of binding.
                now = System.currentTimeMillis();
                switch (typeId) {
                    case 1:
                        // With votestart 1000 and voteend 2000, a now of 2500 gives img_end, while
                        // 500 or 1500 give img_doing; only a time past voteend shows the ended
                        // image.
                        if (now < item.votestart) {
                            helper.setImageResource(R.id.vote_status, R.mipmap.img_doing);
                        } else if (now > item.voteend) {
                            helper.setImageResource(R.id.vote_status, R.mipmap.img_end);
                        } else {
                            helper.setImageResource(R.id.vote_status, R.mipmap.img_doing);
                        }
                        break;

                    case 2:
                        if (now < item.votestart) {
                            helper.setImageResource(R.id.vote_status, R.mipmap.img_doing);
                        } else if (now > item.voteend) {
                            helper.setImageResource(R.id.vote_status, R.mipmap.img_end);
                        } else {
                            helper.setImageResource(R.id.vote_status, R.mipmap.img_doing);
                        }
                        break;

                    // Any other type sets no status image here.
                    default:
                        break;
                }
                helper.setText(R.id.vote_starttime, TimeUtil.getYMD(item.votestart));
                helper.setText(R.id.vote_endtime, TimeUtil.getYMD(item.voteend));
                // The placeholder banner shows while the image loads, and the transform is built
                // with a value of 3.
                Glide.with(activity)
                        .load(item.imageUrl)
                        .placeholder(R.mipmap.banner_default)
                        .transform(new GlideRoundTransform(activity, 3))
                        .into((ImageView) helper.getView(R.id.vote_icon));
                helper.setText(R.id.vote_title, item.title);
            }

        };
        listView.setAdapter(adapter);
        // Enables the footer that triggers onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms before requesting; the reply's onAfter then closes the header.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getVoteListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // Also passes true, so page goes back to 1 and the reply clears the list, just as
                // a refresh does.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getVoteListRequest(true);
                    }
                }, 1000);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty sid sends the user to login with request code LOGINREQUEST;
                // onActivityResult re-reads the user for that code.
                if (StringUtils.isEmpty(user.sid)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivityForResult(intent, StaticNumber.LOGINREQUEST);
                } else {
                    Intent intent = new Intent(activity, WebActivity.class);
                    switch (typeId) {
                        case 1:
                            intent.putExtra("title", "投票");
                            break;
                        case 2:
                            intent.putExtra("title", "调查");
                            break;
                        default:
                            break;
                    }
                    // Item positions are one ahead of voteList indices, so position 1 reads
                    // voteList.get(0). The query carries sid, source=1, the voteId and the typeId
                    // as modelType.
                    String url = "https://api.example:8089/aladingshop-wap/vote/marketDetail?sid=" + user.sid + "&source=1&voteId=" + voteList.get(position - 1).voteId + "&modelType=" + typeId;
                    intent.putExtra("url", url);
                    showActivity(activity, intent);
                }
            }
        });

        // First load, run at once without the 1000 ms delay the listener uses.
        getVoteListRequest(true);
    }

    /**
     * Scratch value written at the start of each convert call.
     */
    private long now;

    private Map<String, String> mParams;

    /**
     * With refresh true, page resets to 1 and the reply replaces voteList; with false, page is
     * incremented and the reply appends. onError does nothing, and onAfter resets the header and
     * footer in either case.
     */
    private void getVoteListRequest(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        // Needed because the map is reused between calls.
        mParams.clear();
        String url = "https://api.example:8089/fushionbaby-app/vote/findVote";
        mParams.put("modelType", "" + typeId);
        mParams.put("sid", user.sid);
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                //如果是刷新，先清空原有数据
                if (refresh) {
                    // Cleared only on a successful parse path, before the response code is
                    // checked, so a refresh whose code is not "0" leaves the list empty; the
                    // adapter is notified at once.
                    voteList.clear();
                    adapter.notifyDataSetChanged();
                }
                //将解析的数据全部添加到数据集合
                VoteResponse voteResponse = Parser.getVoteResponse(response);
                // Only responseCode "0" adds data and swaps the empty layout for the list.
                if (voteResponse.responseCode.equals("0")) {
                    voteList.addAll(voteResponse.data);
                    //更新适配器
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Both are stopped because one request serves pull-down and load-more alike.
                listView.stopRefresh();
                listView.stopLoadMore();
                // Time stamp shown in the header at the next pull.
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LOGINREQUEST is the request code used when starting LoginActivity from an item click.
        if (requestCode == StaticNumber.LOGINREQUEST) {
            // Read again so item clicks see the sid saved by login. resultCode is not checked, so
            // a cancelled login simply re-reads the same stored user.
            user = UserKeeper.readUser(activity);

        }
    }
}
