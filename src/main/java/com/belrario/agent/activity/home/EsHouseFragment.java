/*
 * Pages through the worker's second-hand house listings in a pull-to-refresh list. onRefresh
 * resets pageNum to 1 and onLoadMore advances it; both start the same Runnable, which posts
 * workerId and pageNum and reads totalPage and the "datas" array. It sends message 0 for the first
 * page or 1 for later pages to the handler, which replaces or extends the adapter and checks again
 * whether more pages exist. On error (message 2) the handler shows an alert and steps pageNum
 * back. A tapped row either returns the house to the calling screen or opens a popup.
 */
package com.belrario.agent.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.adapter.EsHouseAdapter;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.EsHouseJson;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.belrario.agent.widget.CustomListView;
import com.belrario.agent.widget.EsHousePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <dl>
 * <dd>:二手房列表Fragment</dd>
 * </dl>
 * 
 */
public class EsHouseFragment extends Fragment implements
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener {

	private CustomListView listView;
	private EsHouseAdapter adapter;
	private int pageNum = 1;
	/**
	 * list holds the parsed first page, handed to the adapter and read by onItemClick; addList
	 * holds only the most recent later page.
	 */
	private List<EsHouseJson> list, addList;
	private int totalPage;
	/**
	 * Set only through getInstance; it decides what a row tap does.
	 */
	private boolean isChat;// 是否为聊天过来的

	/**
	 *  是否为聊天获取
	 * @param isChat
	 */
	public static EsHouseFragment getInstance(boolean isChat) {
		EsHouseFragment fragment = new EsHouseFragment();
		fragment.isChat = isChat;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ys_house, null);
		listView = (CustomListView) view.findViewById(R.id.listView);
		// On first creation list is still null here; onStart starts the first load when it is.
		adapter = new EsHouseAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * 设置是否可以加载更多
	 */
	private void setCanLoadMore() {
		// Example: with totalPage 3, pages 1 and 2 enable load-more and page 3 disables it.
		if (pageNum < totalPage) {
			// The load listener is registered here rather than in onCreateView, so load-more is
			// wired up only once a reply shows further pages.
			listView.setOnLoadListener(this);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		/**
		 * 没数据时加载
		 */
		if (list == null) {
			// list stays non-null after a first successful load, so returning to the fragment does
			// not reload.
			listView.toRefresh();
		}
	}

	private void sendErroe(String errorMsg) {
		Message message = new Message();
		message.what = 2;
		message.obj = errorMsg;
		handler.sendMessage(message);
	}

	@Override
	public void onLoadMore() {
		// pageNum is raised before the thread starts, so run requests the next page; nothing
		// happens once the last page is reached.
		if (pageNum < totalPage) {
			pageNum = pageNum + 1;
			new Thread(runnable).start();
		}
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		new Thread(runnable).start();
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("workerId", PreferenceUserUtils.getInstance(
					getActivity()).getWorkId()));
			params.add(new BasicNameValuePair("pageNum", pageNum + ""));
			String response = HttpUtil.postToServer(getActivity(), JJsUrls.QUERYMYESFHOUSE,params);
			try {
				JSONObject json = JSON.parseObject(response);
				if (json.getBoolean("success")) {
					totalPage = json.getInteger("totalPage");
					JSONArray jsonArray = json.getJSONArray("datas");
					// The page number decides whether the reply replaces the list or is appended
					// to it.
					if (pageNum == 1) {
						list = JSON.parseArray(jsonArray.toString(),EsHouseJson.class);
						handler.sendEmptyMessage(0);
					} else {
						addList = JSON.parseArray(jsonArray.toString(),EsHouseJson.class);
						handler.sendEmptyMessage(1);
					}
				} else {
					sendErroe(json.getString("errorMsg"));
				}
			} catch (Exception e) {
				// A null response, a missing success or totalPage value, or bad JSON all end here
				// with the generic loading_error text.
				String errorMsg = getString(R.string.loading_error);
				sendErroe(errorMsg);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				listView.onRefreshComplete();
				adapter = new EsHouseAdapter(getActivity(), list);
				listView.setAdapter(adapter);
				setCanLoadMore();
				break;
			case 1:
				listView.onLoadMoreComplete();
				adapter.addItems(addList);
				adapter.notifyDataSetChanged();
				setCanLoadMore();
				break;
			case 2:
				CommonUtil.alert(getActivity(), msg.obj + "");
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				// Undoes the increment from onLoadMore: a failed request for page 3 sets pageNum
				// back to 2, so the next load-more asks for page 3 again.
				if (pageNum > 1) {
					pageNum = pageNum - 1;
				}
				break;
			default:
				break;
			}
		}
	};

	private EsHousePopupWindow popupWindow;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isChat){
			Intent intent = getActivity().getIntent();
			// Rows are read at position - 1, so position 1 is list index 0; the converted house
			// goes back on the activity's own launching Intent under "house" with RESULT_OK.
			intent.putExtra("house",EasemobApi.houseMsg(EasemobApi.houseMsg(list.get(position - 1))));
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
		} else {
			// Otherwise a popup for the tapped house is shown at the bottom centre of the
			// activity's R.id.main view.
			popupWindow = new EsHousePopupWindow(getActivity(),
					list.get(position - 1));
			popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main),
					Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		}
	}
}
