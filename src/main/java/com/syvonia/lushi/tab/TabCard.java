/*
 * Shows a grid of cards that can be filtered by grade, job and type through three spinners, with
 * pull-to-refresh paging against the "card/index" API. Any spinner change or pull-down resets to
 * page 1, and a pull-up moves to the next page; each of them then calls retriveData. retriveData
 * posts all three filters and the page, and its callback replaces or extends the cards list that
 * the adapter shares. The callbacks compare the page they asked for with the current page, so that
 * replies overtaken by a reset are ignored and a failed pull-up can be retried. Tapping a card
 * opens CardDetailActivity.
 */
package com.syvonia.lushi.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syvonia.lushi.CardDetailActivity;
import com.syvonia.lushi.R;
import com.syvonia.lushi.adapter.CardAdapter;
import com.syvonia.lushi.bean.BaseResult;
import com.syvonia.lushi.bean.Card;
import com.syvonia.lushi.service.BaseService;
import com.syvonia.lushi.service.ServiceCallBackListener;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class TabCard extends Fragment {

	private PullToRefreshGridView gdvCards;
	private List<Card> cards;
	private CardAdapter adapter;

	private NiceSpinner spnGrade;
	private NiceSpinner spnJob;
	private NiceSpinner spnType;

	/**
	 * The list order fixes the number that is sent: the entry at position p goes to the server as
	 * p - 1.
	 */
	List<String> grades = new LinkedList<String>(Arrays.asList("所有", "免费", "普通",
			"稀有", "史诗", "传说"));
	List<String> jobs = new LinkedList<String>(Arrays.asList("所有", "法师", "盗贼",
			"牧师", "术士", "战士", "猎人", "萨满", "圣骑士", "德鲁伊", "中立", "新卡牌"));
	List<String> types = new LinkedList<String>(Arrays.asList("所有", "随从", "法术",
			"装备"));

	private int currentPage = 1;
	/**
	 * -1 means no filter, which matches the first spinner entry until the user picks another.
	 */
	private int grade = -1;
	private int job = -1;
	private int type = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so the list outlives view recreation; each new view builds an
		// adapter over this same list.
		cards = new ArrayList<Card>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_card, container, false);
		gdvCards = (PullToRefreshGridView) rootView
				.findViewById(R.id.tab_card_gdvCards);
		adapter = new CardAdapter(getActivity(), cards);
		gdvCards.setAdapter(adapter);
		gdvCards.setMode(PullToRefreshBase.Mode.BOTH);
		spnGrade = (NiceSpinner) rootView.findViewById(R.id.tab_card_spnGrade);
		spnJob = (NiceSpinner) rootView.findViewById(R.id.tab_card_spnJob);
		spnType = (NiceSpinner) rootView.findViewById(R.id.tab_card_spnType);

		spnGrade.attachDataSource(grades);
		spnJob.attachDataSource(jobs);
		spnType.attachDataSource(types);

		init();
		gdvCards.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				TabCard.this.currentPage = 1;
				retriveData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				TabCard.this.currentPage++;
				retriveData();

			}
		});

		gdvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has no header row, unlike the list in FragCardGroup, so the position
				// indexes cards directly.
				moveToDetail(cards.get(position));
			}
		});

		// the first spinner entry means "all", sent to the server as -1
		spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Resetting to page 1 makes the reply replace the grid; for example, picking jobs
				// entry position 2 sends job 1.
				TabCard.this.currentPage = 1;
				TabCard.this.type = position - 1;
				retriveData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spnJob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				TabCard.this.currentPage = 1;
				TabCard.this.job = position - 1;
				retriveData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spnGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				TabCard.this.currentPage = 1;
				TabCard.this.grade = position - 1;
				retriveData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The first load uses whatever the grade, job and type fields hold, which is -1 for each
		// until a spinner sets it.
		retriveData();

		return rootView;
	}

	private void init() {
		ILoadingLayout startLabels = gdvCards.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = gdvCards.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("加载更多...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	private void moveToDetail(Card card) {
		Intent intent = new Intent(getActivity(), CardDetailActivity.class);
		intent.putExtra("card", card);
		startActivity(intent);
	}

	private void retriveData() {
		// Captured because a filter or a pull can change currentPage before the reply arrives.
		final int page = this.currentPage;
		BaseService service = new BaseService(getActivity(),
				new TypeToken<BaseResult<List<Card>>>() {
				}.getType());

		service.setCallBack(new ServiceCallBackListener() {

			@Override
			public void onSuccess(BaseResult t) {
				// a next page asked for before the list restarted at page 1, as by a filter, is
				// dropped
				if (page > TabCard.this.currentPage) {
					return;
				}
				if (t == null || t.getData() == null) {
					gdvCards.onRefreshComplete();
					return;
				}
				List<Card> tmp = ((List<Card>) t.getData());
				// The decision uses currentPage at reply time: a page-1 reply clears the grid
				// first, and a page-3 reply with currentPage 3 appends.
				if (TabCard.this.currentPage == 1) {
					cards.clear();
				}
				if (tmp == null || tmp.size() == 0) {
					Toast.makeText(gdvCards.getContext(), "没有更多数据...",
							Toast.LENGTH_SHORT).show();
				} else {
					cards.addAll(tmp);

				}
				// Called even for an empty page, so a grid that was just cleared is redrawn empty.
				adapter.notifyDataSetChanged();
				gdvCards.onRefreshComplete();
			}

			@Override
			public void onFailure(String msg) {
				// a failed pull-up asks for the same page again next time
				if (page > 1 && TabCard.this.currentPage == page) {
					// For example, page 3 fails while currentPage is still 3, so it drops to 2; if
					// a filter has already reset currentPage to 1, it is left alone.
					TabCard.this.currentPage--;
				}
				gdvCards.onRefreshComplete();
			}
		});

		// All three filters and the page go with every request, so the reply always matches the
		// current spinner state.
		RequestBody params = new FormEncodingBuilder()
				.add("job", this.job + "").add("grade", this.grade + "")
				.add("type", this.type + "")
				.add("page", this.currentPage + "").build();

		service.getData("card/index", params);
	}
}
