/*
 * Builds share payloads for three kinds of house listing and opens the one-key share dialog. Each
 * share overload writes a promo text (a bracketed title, the area, a price with its unit, a detail
 * link and a download note) and picks an image URL, then packs these into a Share.
 * showShare(Context, Share) initializes the SDK and copies that Share's fields into a new
 * OnekeyShare before showing it, so callers build a Share first and pass it in. The
 * single-argument showShare fills the dialog with fixed sample values instead of listing data.
 */
package com.belrario.agent.tool;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.entity.EsHouseJson;
import com.belrario.agent.entity.Share;
import com.belrario.agent.entity.YsHouseList;
import com.belrario.agent.entity.ZfHouseList;
import com.belrario.agent.utils.StringUtil;

/**
 * 分享组件工具类
 */
public class ShareSdk {
	/**
	 * 分享自定义界面
	 */
	public static void showShare(Context context) {

		// The SDK is initialized on every call, ahead of building the dialog, so a caller needs no
		// separate setup step.
		ShareSDK.initSDK(context,"YOUR_SHARESDK_APP_KEY");

		OnekeyShare oks = new OnekeyShare();
		// 关闭SSO授权
		oks.disableSSOWhenAuthorize();

		// 通知栏标题
		oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));

		// 标题链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("我是分享文本");
		// 分享本地图片
		oks.setImagePath("/sdcard/test.jpg");
		// 网址
		oks.setUrl("http://sharesdk.cn");

		// 评论文本
		oks.setComment("我是测试评论文本");
		// 应用名称
		oks.setSite(context.getString(R.string.app_name));
		// 应用网址
		oks.setSiteUrl("http://sharesdk.cn");
		oks.show(context);
	}

	/**
	 * For an EsHouseJson listing the price is written with 万 and the area comes from
	 * getYwComDic().getAreaName(), so a null getYwComDic() throws NullPointerException here. The
	 * detail URL built from the id fills four of the Share constructor slots, with null in the
	 * sixth and the app name in the seventh.
	 */
	public static Share share(EsHouseJson houseListItem,Context context){
		StringBuffer sb = new StringBuffer();
		sb.append("【").append(houseListItem.getTitle()).append("】 ")
		.append("区域：").append(houseListItem.getYwComDic().getAreaName())
		.append(";").append("价格：").append(houseListItem.getSalePrice()).append("万。")
		.append(" 详情：").append("http://www.house-portal.example/w/wap/esf/preview/"+houseListItem.getId())
		.append("， @示例房产 手机客户端下载地址:http://i.house-portal.example/mobile.html");
		String imageUrl=null;
		// Three image cases: a URL starting with "http" gets the ".374x206" suffix appended; any
		// other path gets the image host prepended and then the suffix, so "/pic/a.jpg" becomes
		// host + "/pic/a.jpg.374x206"; a blank value, including the text "null", uses the fixed
		// default picture.
		if(!StringUtil.nullOrBlank(houseListItem.getImageUrl())){
			if(houseListItem.getImageUrl().startsWith("http")){
				imageUrl=new StringBuffer(houseListItem.getImageUrl()).append(".374x206").toString();
			}else{
				imageUrl=new StringBuffer("http://img.house-portal.example").append(houseListItem.getImageUrl()).append(".374x206").toString();
			}
		}else{
			imageUrl="http://i.house-portal.example//pic/steward/2014-11/12/08635e44-ea65-4972-b512-cbb3ede80fe7.jpg";
		}

		Share share=new Share(houseListItem.getTitle(),
				"http://www.house-portal.example/w/wap/esf/preview/"+houseListItem.getId(),
				sb.toString(), imageUrl,
			    "http://www.house-portal.example/w/wap/esf/preview/"+houseListItem.getId(),
				null,
				context.getString(R.string.app_name),
				"http://www.house-portal.example/w/wap/esf/preview/"+houseListItem.getId());
		return share;
	}

	/**
	 * Same layout as the EsHouseJson variant, but it uses the district name, an average price per
	 * square meter and the ysl detail path. The front URL only gets the suffix appended and never
	 * a host prefix.
	 */
	public static Share share(YsHouseList yslHouseList,Context context){
		StringBuffer sb = new StringBuffer();
		sb.append("【").append(yslHouseList.getName()).append("】 ")
		.append("区域：").append(yslHouseList.getDistrictName())
		.append(";").append("价格：").append(yslHouseList.getAvgPrice()).append("元/平米。")
		.append(" 详情：").append("http://www.house-portal.example/w/wap/ysl/detail/"+yslHouseList.getId())
		.append("，@示例房产 手机客户端下载地址:http://i.house-portal.example/mobile.html");
		String imageUrl=yslHouseList.getFrontUrl();
		if(!StringUtil.nullOrBlank(imageUrl)){
			imageUrl+=".374x206";
		}else{
			imageUrl="http://i.house-portal.example//pic/steward/2014-11/12/08635e44-ea65-4972-b512-cbb3ede80fe7.jpg";
		}
		Share share=new Share((yslHouseList.getName()),
				"http://www.house-portal.example/w/wap/ysl/detail/"+yslHouseList.getId(),
				sb.toString(), imageUrl,
			    "http://www.house-portal.example/w/wap/ysl/detail/"+yslHouseList.getId(),
				null,
				context.getString(R.string.app_name),
				"http://www.house-portal.example/w/wap/ysl/detail/"+yslHouseList.getId());
		return share;
	}

	/**
	 * Rental variant: the price unit is 元/月 and links use the queryZfHouseDetail path. The image
	 * is handled as in the YsHouseList variant, with the suffix appended directly to the front
	 * URL.
	 */
	public static Share share(ZfHouseList houseListItem,Context context){
		StringBuffer sb = new StringBuffer();
		sb.append("【").append(houseListItem.getTitle()).append("】 ")
		.append("区域：").append(houseListItem.getYwComDic().getAreaName())
		.append(";").append("价格：").append(houseListItem.getSalePrice()).append("元/月。")
		.append(" 详情：").append("http://www.house-portal.example/w/wap/zf/queryZfHouseDetail/"+houseListItem.getId())
		.append("， @示例房产 手机客户端下载地址:http://i.house-portal.example/mobile.html");
		String imageUrl=houseListItem.getFrontUrl();
		if(!StringUtil.nullOrBlank(imageUrl)){
			imageUrl+=".374x206";
		}else{
			imageUrl="http://i.house-portal.example//pic/steward/2014-11/12/08635e44-ea65-4972-b512-cbb3ede80fe7.jpg";
		}
		Share share=new Share(houseListItem.getTitle(),
				"http://www.house-portal.example/w/wap/zf/queryZfHouseDetail/"+houseListItem.getId(),
                sb.toString(), imageUrl,
			    "http://www.house-portal.example/w/wap/zf/queryZfHouseDetail/"+houseListItem.getId(),
				null,
				context.getString(R.string.app_name),
				"http://www.house-portal.example/w/wap/zf/queryZfHouseDetail/"+houseListItem.getId());
		return share;
	}

	/**
	 * 分享自定义界面
	 */
	public static void showShare(Context context,Share share) {

		ShareSDK.initSDK(context,"YOUR_SHARESDK_APP_KEY");

		OnekeyShare oks = new OnekeyShare();
		// 关闭SSO授权
		oks.disableSSOWhenAuthorize();

		// 通知栏标题
		oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));

		oks.setTitle(share.getTitle());
		// 标题链接
		oks.setTitleUrl(share.getTitleUrl());

		// text是分享文本
		oks.setText(share.getText());
		// A blank imagePath clears the image. Any other value is passed to setImageUrl, so here
		// the Share's imagePath is treated as a web address and not as a local file path.
		if(StringUtil.nullOrBlank(share.getImagePath())){
			oks.setImagePath(null);
		}else{
			// 分享网络图片
			oks.setImageUrl(share.getImagePath());
		}
		// 网址
		oks.setUrl(share.getUrl());
		// 应用名称
		oks.setSite(share.getSite());
		// 应用网址
		oks.setSiteUrl(share.getSiteUrl());
		oks.show(context);
	}

}
