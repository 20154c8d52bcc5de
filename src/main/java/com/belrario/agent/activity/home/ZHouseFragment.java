/*
 * Shows the current worker's rental houses one page at a time in a pull-to-refresh list, fetched
 * by a POST that carries the stored worker id and the page number. Refresh and load-more set
 * pageNum and run the shared runnable on a new thread. The runnable parses the reply into fields
 * and posts a code to the main-thread handler, which swaps or extends the adapter and updates the
 * load-more flag. A row tap either returns the house to the calling activity as a chat payload or
 * opens a popup for it.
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
import com.belrario.agent.adapter.ZfHouseAdapter;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.ZfHouseList;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.belrario.agent.widget.CustomListView;
import com.belrario.agent.widget.ZHousePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ZHouseFragment extends Fragment implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    private CustomListView listView;
    /**
     * pageNum is the last page requested, starting at 1, and totalPage is from the latest
     * successful reply. The worker thread writes them and the handler and load-more checks read
     * them.
     */
    private int pageNum = 1, totalPage;
    /**
     * Null until the first page loads, which onStart uses to decide whether to fetch.
     */
    private List<ZfHouseList> zfHouseLists;
    private ZfHouseAdapter adapter;
    private List<ZfHouseList> addList;
    /**
     * Only getInstance sets this, so other construction paths act as the non-chat case.
     */
    private boolean isChat;
    private ZHousePopupWindow popupWindow;

    public static ZHouseFragment getInstance(boolean isChat) {
        ZHouseFragment fragment = new ZHouseFragment();
        fragment.isChat = isChat;
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the same layout as the sale-house list and takes its list view by the same id.
        View view = inflater.inflate(R.layout.fragment_ys_house, null);
        listView = (CustomListView) view.findViewById(R.id.listView);
        // The adapter starts with a null list on first creation; the handler replaces it once page
        // 1 arrives.
        adapter = new ZfHouseAdapter(getActivity(), zfHouseLists);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Enables load-more only while pages remain: with totalPage 2, pageNum 1 enables it and
     * pageNum 2 disables it. The load listener is attached only when enabling.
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
        // Only asks the list to refresh when nothing has loaded yet, so returning to this fragment
        // keeps its rows.
        if (zfHouseLists == null) {
            listView.toRefresh();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // First page: a fresh adapter replaces the previous one.
                case 0:
                    listView.onRefreshComplete();
                    adapter = new ZfHouseAdapter(getActivity(), zfHouseLists);
                    listView.setAdapter(adapter);
                    setCanLoadMore();
                    break;
                // A later page: its rows are appended to the current adapter.
                case 1:
                    listView.onLoadMoreComplete();
                    adapter.addItems(addList);
                    adapter.notifyDataSetChanged();
                    setCanLoadMore();
                    break;
                // Both refresh and load-more states are ended because either request may have
                // failed.
                case 2:
                    CommonUtil.alert(getActivity(), msg.obj + "");
                    listView.onRefreshComplete();
                    listView.onLoadMoreComplete();
                    // Rolls back the increment from onLoadMore so the same page is asked for
                    // again. Example: pageNum 3 fails and returns to 2, and the next load-more
                    // requests 3 again.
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
     * Routes the error text to the handler so the alert runs on the main thread.
     */
    private void sendErroe(String errorMsg) {
        Message message = new Message();
        message.what = 2;
        message.obj = errorMsg;
        handler.sendMessage(message);
    }

    @Override
    public void onLoadMore() {
        // Prevents requests beyond the last page if the list still calls this.
        if (pageNum < totalPage) {
            pageNum += 1;
            new Thread(runnable).start();
        }
    }

    @Override
    public void onRefresh() {
        // With pageNum at 1, the runnable replaces the list instead of appending.
        pageNum = 1;
        new Thread(runnable).start();
    }

    Runnable runnable = new Runnable() {
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("workerId",
                    PreferenceUserUtils.getInstance(getActivity()).getWorkId()));
            // The same pageNum value also decides below whether the rows replace or extend the
            // list.
            params.add(new BasicNameValuePair("pageNum", pageNum + ""));
            String jsonData = HttpUtil.postToServer(getActivity(), JJsUrls.QUERYMYZFHOUSE, params);
            try {
                JSONObject obj = JSON.parseObject(jsonData);
                // Without a success field, unboxing null throws and the catch reports the generic
                // error.
                Boolean success = obj.getBoolean("success");
                if (success) {
                    totalPage = obj.getInteger("totalPage");
                    JSONArray array = obj.getJSONArray("datas");
                    // Fields are set before the message is sent, so the handler sees the new rows.
                    if (pageNum == 1) {
                        zfHouseLists = JSON.parseArray(array.toString(), ZfHouseList.class);
                        handler.sendEmptyMessage(0);
                    } else {
                        addList = JSON.parseArray(array.toString(), ZfHouseList.class);
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    sendErroe(obj.getString("errorMsg"));
                }
            } catch (Exception e) {
                // Any parse or field failure, including a null reply, is shown as the same
                // localized message.
                String errorMsg = getString(R.string.loading_error);
                sendErroe(errorMsg);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isChat) {
            Intent intent = getActivity().getIntent();
            // The tapped position is reduced by one before indexing, so position 1 maps to the
            // first rental house.
            ZfHouseList zfHouseList = zfHouseLists.get(position - 1);
            // The payload goes on the activity's own intent, which is returned as the result just
            // before it finishes.
            intent.putExtra("house", EasemobApi.houseMsg(EasemobApi.houseMsg(zfHouseList)));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else {
            // The popup is anchored to the host activity's main view, so that layout must define
            // this id.
            popupWindow = new ZHousePopupWindow(getActivity(), zfHouseLists.get(position - 1));
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

}
