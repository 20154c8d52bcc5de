/*
 * Loads one rental house's details by id and fills the detail screen views inherited from the
 * shared house-detail base activity. onCreate reads the house id from the intent, binds an image
 * pager adapter to an initially empty list and starts a background GET. The runnable parses the
 * reply's data object and signals the main-thread handler, which calls initDate to fill text,
 * images, the page counter and a static map, or shows an alert on failure.
 */
package com.belrario.agent.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.adapter.HouseImagesViewPageAdapter;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.Forward;
import com.belrario.agent.entity.HouseImage;
import com.belrario.agent.entity.ZHouseDetails;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZHouseDetailActivity extends HouseDetailBasicActivity {
    private String houseId;
    private ZHouseDetails zHouseDetails;
    private HouseImagesViewPageAdapter adapter;
    /**
     * The same list instance is given to the pager adapter, so filling it later and notifying the
     * adapter is what makes images appear.
     */
    private List<HouseImage> imagesList = new ArrayList<HouseImage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is appended straight to the detail URL, so a null extra ends up in the request as
        // the text "null".
        houseId = getIntent().getStringExtra("houseId");
        adapter = new HouseImagesViewPageAdapter(this, imagesList);
        viewPage.setAdapter(adapter);
        new Thread(runnable).start();
    }

    /**
     * Code 0 means details were parsed; code 2 carries an error text. No other code is sent.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initDate();
                    break;
                case 2:
                    CommonUtil.alert(ZHouseDetailActivity.this, msg.obj + "");
                    break;
                default:
                    break;
            }
        }
    };
    Runnable runnable = new Runnable() {
        public void run() {
            String jsonData = HttpUtil.getHttpResult(JJsUrls.QUERYZFDETAIL + houseId);
            try {
                JSONObject obj = JSON.parseObject(jsonData);
                // A missing success field unboxes null and throws, so it is reported as the
                // generic loading error.
                Boolean success = obj.getBoolean("success");
                if (success) {
                    // Assigned before the message is sent, so initDate reads the parsed details on
                    // the main thread.
                    zHouseDetails = JSON.parseObject(obj.getString("data"), ZHouseDetails.class);
                    handler.sendEmptyMessage(0);
                } else {
                    sendErroe(obj.getString("errorMsg"));
                }
            } catch (Exception e) {
                String errorMsg = getString(R.string.loading_error);
                sendErroe(errorMsg);
            }
        }
    };

    private void initDate() {
        // Guards against the details being null after parsing; in that case no view is filled.
        if (zHouseDetails != null) {
            lablePrice.setText("租金");
            lableUnit.setText("元/月");
            // Images are appended, not replaced, so each call adds to whatever the list already
            // holds.
            imagesList.addAll(zHouseDetails.getImages());
            adapter.notifyDataSetChanged();
            // The counter starts at "1/N" only when there are images; with none it keeps its
            // layout text.
            if (imagesList.size() > 0) {
                imageCount.setText("1/" + imagesList.size());
            }
            title.setText(zHouseDetails.getTitle());
            topTitle.setText(zHouseDetails.getTitle());
            price.setText(zHouseDetails.getSalePrice() + "");
            // A payment value of 0 shows a fixed label instead of the server's payment text.
            if (zHouseDetails.getPayMent() == 0) {
                prepay.setText("押付面议");
            } else {
                prepay.setText(zHouseDetails.getPayMentStr());
            }
            // The monthly row from the base layout is hidden on this rental screen, and the
            // unit-price view is reused to show the tags.
            monthly.setVisibility(View.GONE);
            unitPrice.setText(zHouseDetails.getTags());
            houseType.setText(StringUtil.getHouseType(zHouseDetails.getRoom(), zHouseDetails.getHall()));
            area.setText(StringUtil.getBuildArea(zHouseDetails.getBuildArea()));
            // Built as the floor description, three spaces, then "floor/total", for example
            // "5/18".
            floor.setText(zHouseDetails.getFloorStr() + "   " + zHouseDetails.getFloor() + "/"
                    + zHouseDetails.getTotalFloor());
            orientation.setText(Forward.getName(zHouseDetails.getForward()));
            community.setText(zHouseDetails.getYwComDic().getComName());
            // Coordinates come from the community info, while the name and address come from the
            // community dictionary entry.
            String lng = zHouseDetails.getComInfo().getComLng();
            String lat = zHouseDetails.getComInfo().getComLat();
            address.setText(zHouseDetails.getYwComDic().getAddr());
            StringBuffer iamgeSb = new StringBuffer();
            // Builds a Baidu static map image URL centred on the community's longitude and
            // latitude, 400 by 300 at zoom 14, with a marker at the same point.
            iamgeSb.append("http://api.map.baidu.com/staticimage?center=").append(lng).append(",").append(lat)
                    .append("&width=400&height=300&zoom=14").append("&markers=").append(lng).append(",").append(lat);
            ImageLoader.getInstance().displayImage(iamgeSb.toString(), mapView);
            viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Pages are zero-based, so the first image shows as "1/N".
                    imageCount.setText((position + 1) + "/" + imagesList.size());
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Sends the error text through the handler so the alert is raised on the main thread.
     */
    private void sendErroe(String errorMsg) {
        Message message = new Message();
        message.what = 2;
        message.obj = errorMsg;
        handler.sendMessage(message);
    }

}
