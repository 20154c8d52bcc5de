/*
 * Shows one page at a time of the current worker's houses in a pull-to-refresh list, fetched by a
 * POST that carries the stored worker id and the page number. A refresh or load-more request sets
 * pageNum and starts the shared runnable on a new thread. The runnable parses the reply into the
 * list fields and posts a code to the main-thread handler, which updates the adapter, list state
 * and load-more flag. Tapping a row either returns that house to the calling activity as a chat
 * payload or opens a popup for it.
 */
package com.belrario.agent.activity.home;

import android.annotation.SuppressLint;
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
import com.belrario.agent.adapter.YsHouseAdapter;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.YsHouseList;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.belrario.agent.widget.CustomListView;
import com.belrario.agent.widget.YsHousePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class YsHouseFragment extends Fragment implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    private CustomListView listView;
    /**
     * pageNum is the page last requested (1-based) and totalPage comes from the latest successful
     * reply; both are written on the worker thread and read by the handler and the load-more
     * checks.
     */
    private int pageNum = 1, totalPage;
    /**
     * Stays null until the first page arrives, and onStart treats null as "nothing loaded yet".
     */
    private List<YsHouseList> list;
    private YsHouseAdapter adapter;
    /**
     * Holds only the rows of the latest extra page; the handler appends them to the adapter.
     */
    private List<YsHouseList> addList;
    /**
     * Set only through getInstance, so a fragment built some other way behaves as the non-chat
     * case.
     */
    private boolean isChat;
    private YsHousePopupWindow popupWindow;

    public static YsHouseFragment getInstance(boolean isChat) {
        YsHouseFragment fragment = new YsHouseFragment();
        fragment.isChat = isChat;
        return fragment;
    }

    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ys_house, null);
        listView = (CustomListView) view.findViewById(R.id.listView);
        // On first creation list is still null, so the adapter starts without data until the
        // handler builds a new one for page 1.
        adapter = new YsHouseAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Load-more is enabled only while pages remain: with totalPage 3, pageNum 1 or 2 enables it
     * and pageNum 3 disables it. The load listener is registered only in the enabling branch.
     */
    private void setCanLoadMore() {
        if (pageNum < totalPage) {
            listView.setOnLoadListener(this);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    public void onStart() {
        super.onStart();
        // Only asks the list to refresh when no first page has loaded, so returning to the
        // fragment keeps the rows already shown.
        if (list == null) {
            listView.toRefresh();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Page 1 loaded: a new adapter replaces the old one rather than the old one being
                // refilled.
                case 0:
                    listView.onRefreshComplete();
                    adapter = new YsHouseAdapter(getActivity(), list);
                    listView.setAdapter(adapter);
                    setCanLoadMore();
                    break;
                // A later page loaded: its rows are appended to the existing adapter.
                case 1:
                    listView.onLoadMoreComplete();
                    adapter.addItems(addList);
                    adapter.notifyDataSetChanged();
                    setCanLoadMore();
                    break;
                // Any failure ends both list states, because either a refresh or a load-more may
                // have been running.
                case 2:
                    CommonUtil.alert(getActivity(), msg.obj + "");
                    listView.onRefreshComplete();
                    listView.onLoadMoreComplete();
                    // Undoes the increment made in onLoadMore, so the failed page is asked for
                    // again next time. Example: pageNum goes 1 to 2 on load-more, the request
                    // fails, and pageNum returns to 1. A failed page-1 refresh leaves it at 1.
                    if (pageNum > 1) {
                        pageNum -= 1;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the message through the handler so the alert is shown on the main thread.
     */
    private void sendErroe(String errorMsg) {
        Message message = new Message();
        message.what = 2;
        message.obj = errorMsg;
        handler.sendMessage(message);
    }

    @Override
    public void onLoadMore() {
        // Guards against asking past the last page even if the list calls this after load-more
        // should be off.
        if (pageNum < totalPage) {
            pageNum += 1;
            new Thread(runnable).start();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the runnable replace the whole list instead of appending.
        pageNum = 1;
        new Thread(runnable).start();
    }

    /**
     * pageNum is read both when building the request and when choosing the message, so one value
     * decides both the page asked for and how its rows are used.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("workerId",
                    PreferenceUserUtils.getInstance(getActivity()).getWorkId()));
            params.add(new BasicNameValuePair("pageNum", pageNum + ""));
            String jsonData = HttpUtil.postToServer(getActivity(), JJsUrls.QUERYMYYSLHOUSE, params);
            try {
                JSONObject obj = JSON.parseObject(jsonData);
                Boolean success = obj.getBoolean("success");
                // A reply without a success field unboxes null and throws, which lands in the
                // catch below as the generic loading error.
                if (success) {
                    totalPage = obj.getInteger("totalPage");
                    JSONArray array = obj.getJSONArray("datas");
                    // Fields are assigned before the message is sent, so the handler sees the new
                    // rows when it runs.
                    if (pageNum == 1) {
                        list = JSON.parseArray(array.toString(), YsHouseList.class);
                        handler.sendEmptyMessage(0);
                    } else {
                        addList = JSON.parseArray(array.toString(), YsHouseList.class);
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    sendErroe(obj.getString("errorMsg"));
                }
            } catch (Exception e) {
                // Covers a missing or unparsable reply as well as missing fields, all reported
                // with the same localized message.
                String errorMsg = getString(R.string.loading_error);
                sendErroe(errorMsg);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isChat) {
            Intent intent = getActivity().getIntent();
            // The row position is shifted down by one before indexing, so tapped position 1 reads
            // the first house.
            YsHouseList ysHouse = list.get(position - 1);
            intent.putExtra("house", EasemobApi.houseMsg(EasemobApi.houseMsg(ysHouse)));
            // The house is put on the activity's own intent, which is handed back as the result
            // before the activity closes.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else {
            // Anchored to the activity's main view at the bottom centre, so the host layout must
            // contain that id.
            popupWindow = new YsHousePopupWindow(getActivity(), list.get(position - 1));
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }
}
