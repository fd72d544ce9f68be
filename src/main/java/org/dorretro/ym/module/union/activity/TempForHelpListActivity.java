/*
 * Lists the user's temporary-aid applications page by page and opens the form either to create a
 * new application or to view an existing one. Refresh and load-more gestures set pageIndex and
 * call initListData. initListData fetches ten entries using sid and merges them into tempHelpList,
 * and LifeHelpAdapter binds rows straight from that list. The toolbar button and the empty
 * placeholder both call setToAddActivity, which chooses a screen from the inherited status.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.union.base.HelpBaseUnionActivity;
import org.dorretro.ym.module.union.bean.LifeHelpBean;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.LifeHelpInterface;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class TempForHelpListActivity extends HelpBaseUnionActivity implements View.OnClickListener,LifeHelpInterface.HelpListener{
	
	private RecyclerView rv_lifehelp_list;	//临时救助列表
	/**
	 * The activity owns this list and LifeHelpAdapter reads it without copying, so each change
	 * must be followed by notifyDataSetChanged.
	 */
	private List<LifeHelpBean.DataBean> tempHelpList;	//临时救助列表数据
	private LifeHelpAdapter adapter;
	/**
	 * Page sent to the server, starting at 1. The value captured per request decides in the
	 * callback whether results replace or extend the list.
	 */
	private int pageIndex = 1;
	// Bumped by each page-1 request so replies from earlier requests are ignored.
	private int listGeneration;
	
	/**
	 * Cleared before each request so only the three current keys are sent.
	 */
	private Map<String, String> mParams;
	
	@Override
	protected String initToolBar(Toolbar toolbar) {
		iv_menu = (ImageView)  toolbar.findViewById(R.id.iv_menu);
		iv_menu.setVisibility(View.VISIBLE);
		iv_menu.setImageResource(R.mipmap.shenqin);
		iv_menu.setOnClickListener(this);
		return "临时救助";
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this activity in the inherited HelpListener field so findData can be called
		// through that interface.
		mLifeHelpInterface = this;
		setContentView(R.layout.activity_life_help_list);
		emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
		mContext = this;
		// sid is read once in onCreate and reused by every later request.
		sid = UserKeeper.readUser(mContext).sid;
		mParams = new HashMap<String, String>();
		tempHelpList = new ArrayList<LifeHelpBean.DataBean>();
		
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		rv_lifehelp_list = (RecyclerView) findViewById(R.id.rv_lifehelp_list);
		rv_lifehelp_list.setLayoutManager(new LinearLayoutManager(mContext));
		adapter = new LifeHelpAdapter();
		rv_lifehelp_list.setAdapter(adapter);
		
        // Refresh always restarts at page 1. finishRefresh closes the indicator after 1000 ms,
        // whether or not the response has arrived.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
        	pageIndex = 1;
        	initListData();
        	refreshLayout.finishRefresh(1000, true);
        });
        
        // Bumps the page first, for example 3 to 4, so the next response is added after the
        // existing rows.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
        	pageIndex++;
        	initListData();
        	refreshLayout.finishLoadMore(1000);
        });
		initData();
		emptyLayout.setClickable(true);
		// An empty list therefore becomes a shortcut to the apply action.
		emptyLayout.setOnLayoutClickListener(v->setToAddActivity());
	}
	/**
	 * Builds sid, pageIndex and a fixed pageSize of 10, then parses the body into LifeHelpBean.
	 * Only a matching UnionCommon.responseCode updates the list and placeholder.
	 */
	private void initListData() {
		mParams.clear();
		mParams.put("sid", sid);
		mParams.put("pageIndex", "" + pageIndex);
		mParams.put("pageSize", "10");
		final int requestPage = pageIndex;
		final int requestGen = (requestPage == 1) ? ++listGeneration : listGeneration;
		OkGoUtil.okGoGet(mActivity, "https://union.example:8089/ymgh_service/workerV2/workerTempClaimList?", mParams, new OkGoUtil.OkGoUtilCallback() {
			
			@Override
			public void onSuccess(Response<String> response) {
				if (requestGen != listGeneration) {
					return;
				}
				LifeHelpBean lifeHelpBean = JSON.parseObject(response.body(), LifeHelpBean.class);
				if (UnionCommon.responseCode.equals(lifeHelpBean.getResponseCode())) {
					// Page 1 replaces the list; the old rows are dropped only when the new page is
					// in hand.
					if (requestPage == 1) {
						tempHelpList.clear();
					}
					tempHelpList.addAll(lifeHelpBean.getData());
					// The size is checked after merging, so the placeholder appears only when
					// nothing at all has been loaded.
					if (tempHelpList.size() == 0) {
						emptyLayout.setErrorType(5);
						emptyLayout.setErrorImag(R.mipmap.icon_djrh);
						emptyLayout.setErrorMessage("点击图片申请救助");
					}else {
						emptyLayout.setErrorType(4);
					}
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onError(Response<String> response) {
				// On failure only the placeholder shows an error image and message; tempHelpList
				// and the adapter are untouched.
				if (requestGen == listGeneration && requestPage > 1 && pageIndex == requestPage) {
					pageIndex--;
				}
				emptyLayout.setErrorType(5);
				emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
				emptyLayout.setErrorMessage("网络原因加载失败");
			}
		});
	}
	@Override
	public void findData() {
		// Runs a list request from page 1, which replaces the rows.
		pageIndex = 1;
		initListData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menu:	//申请救助
			setToAddActivity();
			break;

		default:
			break;
		}
	}
	private void setToAddActivity() {
		// status comes from the base class: 0 opens login, 1 opens the new-application form, 2
		// opens MembershipActivity and 3 calls initData again.
		switch (status) {
		case 0:
			startActivity(new Intent(mContext,LoginActivity.class));
			break;
		case 1:
			Intent intentCreatNew = new Intent(mContext, NewTempHelpApplyV2Activity.class);
			intentCreatNew.putExtra("isUpdata", false);
			// isUpdata false opens the form empty; the adapter passes true to edit a row.
			startActivityForResult(intentCreatNew, 102);
			break;

		case 2:
			startActivity(new Intent(mContext,MembershipActivity.class));
			break;
		case 3:
			initData();
			break;
		}
	}
	//临时救助列表适配器
	class LifeHelpAdapter extends RecyclerView.Adapter<LifeHelpAdapter.MyViewHolder>{

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_life_help_list, parent,false));
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			holder.tv_apply_time.setText(tempHelpList.get(position).getCreateTime());
			holder.tv_apply_name.setText(tempHelpList.get(position).getName());
			holder.tv_work_company.setText(tempHelpList.get(position).getCompanyName());
			// Adds units for display; for example, a population of 4 shows as 4人.
			holder.tv_income.setText(tempHelpList.get(position).getIncome()+"(元/月)");
			holder.tv_population.setText(tempHelpList.get(position).getPopulation()+"人");
			// Visibility is set on both branches so recycled holders never keep a stale reason
			// row.
			if (tempHelpList.get(position).getStatus() == 2) {
				holder.ll_quit_reason.setVisibility(View.VISIBLE);
				holder.tv_quit_reason.setText(""+tempHelpList.get(position).getFailReason());
			}else {
				holder.ll_quit_reason.setVisibility(View.GONE);
			}
			// Status values outside 1 to 3 skip every case and leave tv_status as it was.
			switch (tempHelpList.get(position).getStatus()) {
			case 1:
				holder.tv_status.setText("审核中");
				break;
			case 2:
				holder.tv_status.setText("审核失败");
				break;
			case 3:
				holder.tv_status.setText("审核成功");
				break;
			}
			// The listener reads tempHelpList at tap time using the bound position and passes
			// status, id and isUpdata true to the form.
			holder.ll_life_help_item.setOnClickListener(v->{
				Intent intentDetials = new Intent(mContext,NewTempHelpApplyV2Activity.class);
				intentDetials.putExtra("status", tempHelpList.get(position).getStatus());
				intentDetials.putExtra("id", tempHelpList.get(position).getId());
				intentDetials.putExtra("isUpdata", true);
				startActivityForResult(intentDetials, 102);
			});
		}

		@Override
		public int getItemCount() {
			return tempHelpList.size();
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {
			LinearLayout ll_life_help_item;	//item点击事件
			TextView 	tv_apply_time;		//申请时间
			TextView 	tv_apply_name;		//申请人姓名
			TextView 	tv_work_company;	//工作单位
			TextView 	tv_income;		//家庭收入
			TextView 	tv_population;	//家庭人口
			TextView 	tv_status;		//申请状态
			TextView	tv_quit_reason;			//退回原因
			LinearLayout ll_quit_reason;		//退回原因布局
			public MyViewHolder(View itemView) {
				super(itemView);
				ll_life_help_item = (LinearLayout) itemView.findViewById(R.id.ll_life_help_item);
				tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
				tv_apply_name = (TextView) itemView.findViewById(R.id.tv_apply_name);
				tv_work_company = (TextView) itemView.findViewById(R.id.tv_work_company);
				tv_income = (TextView) itemView.findViewById(R.id.tv_income);
				tv_population = (TextView) itemView.findViewById(R.id.tv_population);
				tv_status = (TextView) itemView.findViewById(R.id.tv_status);
				tv_quit_reason = (TextView) itemView.findViewById(R.id.tv_quit_reason);
				ll_quit_reason = (LinearLayout) itemView.findViewById(R.id.ll_quit_reason);
			}
		}
	}
}
