/*
 * Shows a paged, pull-to-refresh list of card groups for the one type passed in the fragment
 * arguments, loaded from the "cardgroup/index" API. Pulling down resets to page 1 and pulling up
 * moves to the next page, and both then call retriveData. retriveData posts the type and page
 * through BaseService, and its callback either replaces or extends the list that the adapter
 * shares. Tapping a row opens CardGroupDetailActivity with that group. onCreate must read the type
 * before onCreateView sends the first request, because every request sends it.
 */
package com.syvonia.lushi.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvonia.lushi.CardGroupDetailActivity;
import com.syvonia.lushi.R;
import com.syvonia.lushi.adapter.CardGroupAdapter;
import com.syvonia.lushi.bean.BaseResult;
import com.syvonia.lushi.bean.CardGroup;
import com.syvonia.lushi.service.BaseService;
import com.syvonia.lushi.service.ServiceCallBackListener;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class FragCardGroup extends Fragment {

	private PullToRefreshListView lstViewCgs;
	private List<CardGroup> cgs;

	private int type;
	private int currentPage = 1;
	private CardGroupAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The creator must supply arguments, and a missing "type" key reads as 0.
		this.type = getArguments().getInt("type");

	}

	/**
	 * Sets the texts of the header layout (pull down) and the footer layout (pull up); the two
	 * flags of getLoadingLayoutProxy choose which end is addressed.
	 */
	private void init() {
		ILoadingLayout startLabels = lstViewCgs.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = lstViewCgs.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("加载更多...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_cardgroup, container, false);
		// The adapter holds this same list object, so changing it and then calling
		// notifyDataSetChanged updates the rows.
		this.cgs = new ArrayList<CardGroup>();

		lstViewCgs = (PullToRefreshListView) view
				.findViewById(R.id.frag_cardgroup_list);
		adapter = new CardGroupAdapter(getActivity(), cgs);
		lstViewCgs.setAdapter(adapter);
		// BOTH turns on both pull directions that the refresh listener below handles.
		lstViewCgs.setMode(PullToRefreshBase.Mode.BOTH);
		lstViewCgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so positions are shifted by one
				moveToDetail(cgs.get(position - 1));
			}
		});

		init();
		retriveData();
		lstViewCgs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				FragCardGroup.this.currentPage = 1;
				retriveData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				FragCardGroup.this.currentPage++;
				retriveData();

			}
		});
		return view;
	}

	private void moveToDetail(CardGroup cardGroup) {
		Intent intent = new Intent(getActivity(), CardGroupDetailActivity.class);
		intent.putExtra("cg", cardGroup);
		startActivity(intent);

	}

	private void retriveData() {
		// Captured so onFailure can tell whether currentPage moved while the request was running.
		final int page = this.currentPage;
		BaseService service = new BaseService(getActivity(),
				new TypeToken<BaseResult<List<CardGroup>>>() {
				}.getType());

		service.setCallBack(new ServiceCallBackListener() {

			@Override
			public void onSuccess(BaseResult t) {
				if (t == null || t.getData() == null) {
					lstViewCgs.onRefreshComplete();
					return;
				}
				List<CardGroup> tmp = ((List<CardGroup>) t.getData());
				// The reply replaces the list when currentPage is 1 at the time it arrives: after
				// a pull-down, the old rows are cleared and page 1 is added.
				if (FragCardGroup.this.currentPage == 1) {
					cgs.clear();
				}
				// An empty page leaves the list as it is and only shows a toast.
				if (tmp == null || tmp.size() == 0) {
					Toast.makeText(lstViewCgs.getContext(), "没有更多数据...",
							Toast.LENGTH_SHORT).show();
				} else {
					cgs.addAll(tmp);
					adapter.notifyDataSetChanged();
				}
				// Called on every path so that the refresh indicator stops.
				lstViewCgs.onRefreshComplete();

			}

			@Override
			public void onFailure(String msg) {
				// a failed pull-up asks for the same page again next time
				if (page > 1 && FragCardGroup.this.currentPage == page) {
					FragCardGroup.this.currentPage--;
				}
				lstViewCgs.onRefreshComplete();
			}
		});

		// currentPage still equals page here, because nothing changes it between the capture and
		// this line.
		RequestBody params = new FormEncodingBuilder()
				.add("type", this.type + "")
				.add("page", this.currentPage + "").build();

		// Returns at once; one of the callbacks above runs later, on the main thread.
		service.getData("cardgroup/index", params);
	}
}
