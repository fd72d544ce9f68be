/*
 * Shows the signed-in user's study-aid applications as a paged RecyclerView list and sends taps to
 * the application form, either to create a new application or to open an existing one. onCreate
 * connects the pull-to-refresh and load-more gestures to initListData. initListData fetches ten
 * rows for the current pageIndex using the user's sid, then replaces or extends studyHelpList and
 * notifies StudyHelpAdapter. The adapter reads that same list both to bind each row and to build
 * the detail Intent. The toolbar button and the empty placeholder both go through
 * setToAddActivity, which branches on the inherited status field.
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
import org.dorretro.ym.module.union.bean.StudyHelpBean;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.LifeHelpInterface;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * @describe 类的描述：助学救助申请列表
 */

public class StudyForHelpListActivity extends HelpBaseUnionActivity implements
		View.OnClickListener,LifeHelpInterface.HelpListener{

	private RecyclerView rv_studyhelp_list;
	/**
	 * The network callback and the adapter share this one list, and the adapter reads it directly,
	 * so every change to it must be followed by notifyDataSetChanged.
	 */
	private List<StudyHelpBean.DataBean> studyHelpList;
	private StudyHelpAdapter adapter;
	/**
	 * Page number, starting at 1, sent as pageIndex. Refresh resets it to 1 and load-more
	 * increments it before each request.
	 */
	private int pageIndex = 1;
	
	/**
	 * The same map is reused for every request and cleared first, so no key from an earlier call
	 * carries into the next one.
	 */
	private Map<String, String> mParams;
	

	@Override
	protected String initToolBar(Toolbar toolbar) {
		// iv_menu is an inherited field; this activity makes it visible, gives it its own icon and
		// handles its clicks in onClick.
		iv_menu = (ImageView) toolbar.findViewById(R.id.iv_menu);
		iv_menu.setVisibility(View.VISIBLE);
		iv_menu.setImageResource(R.mipmap.shenqin);
		iv_menu.setOnClickListener(this);
		return "助学救助";
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity as the inherited HelpListener, so findData can be reached
		// through that interface.
		mLifeHelpInterface = this;
		setContentView(R.layout.activity_study_help_list);
		emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
		mContext = this;
		// Reads sid once here; every later request reuses this value.
		sid = UserKeeper.readUser(mContext).sid;
		mParams = new HashMap<String, String>();
		studyHelpList = new ArrayList<StudyHelpBean.DataBean>();
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		rv_studyhelp_list = (RecyclerView) findViewById(R.id.rv_studyhelp_list);
		rv_studyhelp_list.setLayoutManager(new LinearLayoutManager(mContext));
		adapter = new StudyHelpAdapter();
		rv_studyhelp_list.setAdapter(adapter);

		// The spinner closes after a fixed 1000 ms delay, however long the request takes and
		// whether or not it answers.
		refreshLayout.setOnRefreshListener(refreshLayout -> {
			pageIndex = 1;
			initListData();
			refreshLayout.finishRefresh(1000, true);
		});

		// Advances the page before requesting, for example from 1 to 2, so the response is
		// appended instead of replacing the list.
		refreshLayout.setOnLoadMoreListener(refreshLayout -> {
			pageIndex++;
			initListData();
			refreshLayout.finishLoadMore(1000);
		});
		initData();
		emptyLayout.setClickable(true);
		// Tapping the empty placeholder does the same as the toolbar apply button.
		emptyLayout.setOnLayoutClickListener(v->setToAddActivity());
	}
	
	/**
	 * Sends one paged GET and merges the parsed StudyHelpBean into studyHelpList. A response whose
	 * code differs from UnionCommon.responseCode is ignored and leaves the list as it was.
	 */
	private void initListData() {
		
		mParams.clear();
		final int requestPage = pageIndex;
		mParams.put("sid", sid);
		mParams.put("pageIndex", "" + pageIndex);
		mParams.put("pageSize", "10");
		OkGoUtil.okGoGet(mActivity, "https://union.example:8089/ymgh_service/workerV2/workerSchoolClaimList?", mParams, new OkGoUtil.OkGoUtilCallback() {
			
			@Override
			public void onSuccess(Response<String> response) {
				StudyHelpBean studyHelpBean = JSON.parseObject(response.body(), StudyHelpBean.class);
				if (UnionCommon.responseCode.equals(studyHelpBean.getResponseCode())) {
					// The list is cleared here in the callback, so old rows stay visible until the
					// first page arrives. For example, refreshing with 25 rows shown and 10
					// returned leaves 10.
					if ( requestPage == 1) {
						studyHelpList.clear();
					}
					studyHelpList.addAll(studyHelpBean.getData());
					// Tests the merged list rather than the page, so an empty later page keeps the
					// existing rows and the placeholder stays hidden.
					if (studyHelpList.size() == 0) {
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
				// Rows already in studyHelpList stay where they are; a failed later page is asked for again.
				if (requestPage > 1 && requestPage == pageIndex) {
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
		// Reloads from page 1, which replaces the rows.
		pageIndex = 1;
		initListData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menu://申请救助按钮
			setToAddActivity();
			break;

		default:
			break;
		}
	}
	
	private void setToAddActivity() {
		// The inherited status picks the target: 0 opens login, 1 opens a blank application form,
		// 2 opens MembershipActivity and 3 re-runs initData. Any other value does nothing.
		switch (status) {
		case 0:
			startActivity(new Intent(mContext,LoginActivity.class));
			break;
		case 1:
			Intent intentCreatNew = new Intent(mContext, NewStudyHelpApplyV2Activity.class);
			intentCreatNew.putExtra("isUpdata", false);
			// The edit path in the adapter uses the same request code, 102.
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

	class StudyHelpAdapter extends RecyclerView.Adapter<StudyHelpAdapter.MyViewHolder>{

		@Override
		public StudyHelpAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new StudyHelpAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_study_help_list, parent,false));
		}

		@Override
		public void onBindViewHolder(StudyHelpAdapter.MyViewHolder holder, final int position) {
			holder.tv_apply_time.setText(studyHelpList.get(position).getCreateTime());
			holder.tv_apply_name.setText(studyHelpList.get(position).getName());
			holder.tv_work_company.setText(studyHelpList.get(position).getCompanyName());
			// Appends a unit suffix; for example, income 3000 is shown as 3000(元/月).
			holder.tv_income.setText(studyHelpList.get(position).getIncome()+"(元/月)");
			holder.tv_population.setText(studyHelpList.get(position).getPopulation()+"人");
			holder.tv_student_name.setText(""+studyHelpList.get(position).getStudentName());
			holder.tv_relation.setText(""+studyHelpList.get(position).getRelation());
			// The else branch hides the reason row explicitly because a recycled holder may still
			// show it from an earlier status-2 row.
			if (studyHelpList.get(position).getStatus() == 2) {
				holder.ll_quit_reason.setVisibility(View.VISIBLE);
				holder.tv_quit_reason.setText(""+studyHelpList.get(position).getFailReason());
			}else {
				holder.ll_quit_reason.setVisibility(View.GONE);
			}
			// Only statuses 1, 2 and 3 set text here; for any other value tv_status keeps whatever
			// it held before.
			switch (studyHelpList.get(position).getStatus()) {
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
			// The captured position indexes studyHelpList at tap time; the form opens in edit mode
			// with this row's id and status.
			holder.ll_study_help_item.setOnClickListener(v->{
				Intent intentDetials = new Intent(mContext,NewStudyHelpApplyV2Activity.class);
				intentDetials.putExtra("status", studyHelpList.get(position).getStatus());
				intentDetials.putExtra("id", studyHelpList.get(position).getId());
				intentDetials.putExtra("isUpdata", true);
				startActivityForResult(intentDetials, 102);
			});
		}

		@Override
		public int getItemCount() {
			return studyHelpList.size();
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {
			LinearLayout ll_study_help_item;	//item点击事件
			TextView 	tv_apply_time;			//申请时间
			TextView 	tv_apply_name;			//申请人姓名
			TextView 	tv_work_company;		//工作单位
			TextView 	tv_income;				//家庭收入
			TextView 	tv_population;			//家庭人口
			TextView	tv_student_name;			//学生姓名
			TextView	tv_relation;			//与申请人关系
			TextView 	tv_status;				//申请状态
			TextView	tv_quit_reason;			//退回原因
			LinearLayout ll_quit_reason;		//退回原因布局
			public MyViewHolder(View itemView) {
				super(itemView);
				ll_study_help_item = (LinearLayout) itemView.findViewById(R.id.ll_study_help_item);
				tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
				tv_apply_name = (TextView) itemView.findViewById(R.id.tv_apply_name);
				tv_work_company = (TextView) itemView.findViewById(R.id.tv_work_company);
				tv_income = (TextView) itemView.findViewById(R.id.tv_income);
				tv_population = (TextView) itemView.findViewById(R.id.tv_population);
				tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
				tv_relation = (TextView) itemView.findViewById(R.id.tv_relation);
				tv_status = (TextView) itemView.findViewById(R.id.tv_status);
				tv_quit_reason = (TextView) itemView.findViewById(R.id.tv_quit_reason);
				ll_quit_reason = (LinearLayout) itemView.findViewById(R.id.ll_quit_reason);
			}
		}
	}
}
