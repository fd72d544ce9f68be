/*
 * Loads a paged, keyword-filtered list of recruitment posts for the stored user and lets the user
 * apply to one with a resume. The view drives it through start, refresh, loadMore and search, and
 * each of these ends in initData. initData posts the page, a page size of 10, the keyword and the
 * member id, merges the reply into the shared data list and hands the whole list back to the view.
 * setPosition has to run before apply, because apply reads the row at the stored position. apply
 * and changeItem both mark a row as applied and redraw.
 */
package org.dorretro.ym.module.recruit.recruitment;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.common.netwrok.BaseResponse;
import org.dorretro.ym.common.netwrok.JsonCallback;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;

public class RecruitmentPresenter implements RecruitmentContract.Presenter {

    private RecruitmentContract.View mRecruitmentView;
    /**
     * Page the next request asks for. It starts at 1, is reset to 1 by refresh and search, and is
     * raised by loadMore.
     */
    private int pageIndex = 1;
    /**
     * Sent with every list request. It stays empty until search sets it.
     */
    private String keyWord = "";
    /**
     * Rows from every page loaded since the last page-1 reply. It is null until the first
     * successful load, so apply and changeItem need a load to have succeeded first.
     */
    private List<RecruitmentBean> data;
    private User user;
    /**
     * Index into data, chosen by setPosition and read by apply.
     */
    private int position;

    public RecruitmentPresenter(RecruitmentContract.View recruitmentView) {
        mRecruitmentView = recruitmentView;
        recruitmentView.setPresenter(this);
    }

    @Override
    public void start() {
        initData();
    }

    private void initData() {
        // The view is cast to RecruitmentFragment to get a Context, so the view must be that
        // fragment. The user is read again on every load.
        user = UserKeeper.readUser(((RecruitmentFragment) mRecruitmentView).getContext());
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", 10 + "");
        params.put("keyWord", keyWord);
        params.put("user_id", user.memberId + "");
        params.put("type", 1 + "");
        // Fixes the page this request is for, since refresh or loadMore may change pageIndex
        // before the reply arrives.
        final int requestedPage = pageIndex;
        OkHttpUtils.post()
                .params(params)
                .url("https://app.recruit.example:8089/fushionbaby-app/RtResumeList/queryRecruitList")
                .build()
                .execute(new JsonCallback<BaseResponse<List<RecruitmentBean>>>() {
                    @Override
                    public void onFinish() {
                        mRecruitmentView.stopState();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls a failed load-more back one page, but only if no newer request has
                        // moved pageIndex. For example, loadMore sets pageIndex to 3 and the
                        // page-3 request fails, so pageIndex returns to 2 and the next loadMore
                        // asks for page 3 again. A failed page 1 leaves pageIndex at 1.
                        if (requestedPage > 1 && pageIndex == requestedPage)
                            pageIndex--;
                        mRecruitmentView.showMsg("网络异常", e);
                    }

                    @Override
                    public void onResponse(BaseResponse<List<RecruitmentBean>> response, int id) {
                        if (data == null)
                            data = new ArrayList<>();
                        // A page-1 reply replaces the list and later pages are appended. For
                        // example, the page-2 reply adds rows 11 to 20 after the first ten.
                        if (requestedPage == 1) {
                            data.clear();
                        }
                        data.addAll(response.data);
                        mRecruitmentView.showData(data);
                    }
                });

    }

    @Override
    public void refresh() {
        pageIndex = 1;
        initData();
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request and rolled back if that request fails, so a
        // failed page is requested again on the next load-more.
        pageIndex++;
        initData();
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void apply(int resumeId) {
        Map<String, String> params = new HashMap<>();
        // The row is taken before the request, so the status change on success lands on the chosen
        // bean. position must be a valid index into data.
        final RecruitmentBean bean = data.get(position);
        params.put("recruit_id", bean.getId() + "");
        params.put("user_id", user.memberId + "");
        params.put("resume_id", resumeId + "");
        OkHttpUtils.post().url("https://app.recruit.example:8089/fushionbaby-app/RtResumeList/applyRecruit").params(params).build().execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(BaseResponse<String> response, int id) {
                mRecruitmentView.showMsg("简历投递成功",null);
                // Marks the row as applied locally (status 1) and redraws without reloading the
                // list.
                bean.setApplyStatus(1);
                mRecruitmentView.showData(data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mRecruitmentView.showMsg("申请失败",null);
            }
        });
    }

    @Override
    public void search(String key) {
        // The new keyword stays in effect for later refreshes and load-mores until search is
        // called again.
        keyWord = key;
        refresh();
    }

    @Override
    public void changeItem(int position) {
        // Marks the row as applied (status 1) without any request, then redraws.
        data.get(position).setApplyStatus(1);
        mRecruitmentView.showData(data);
    }


}
