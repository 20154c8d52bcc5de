/*
 * Feeds a ViewPager with house photos, creating one ImageView per page and loading it through the
 * application's shared imageLoader. Each image URL gets a ".WIDTHxHEIGHT" suffix, computed once
 * from the screen width at a 4:3 ratio, so pages request images sized to the display. An empty
 * image list still produces a single page showing the default house drawable, and at most ten
 * photos are paged.
 */
package com.belrario.agent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.entity.HouseImage;
import com.belrario.agent.utils.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * @ClassName: HouseImagesViewPageAdapter
 * @Description: 房源照片适配器
 */
public class HouseImagesViewPageAdapter extends PagerAdapter {
    private Context context;
    // 房源图片列表
    private List<HouseImage> imagesList;

    private DisplayImageOptions options;
    private int width;
    private int hight;

    public HouseImagesViewPageAdapter(Context context,
                                      List<HouseImage> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
        // One set of options is shared by every page: the default house drawable covers loading,
        // an empty URL and failure, and each load starts after a 1000 ms delay. The later
        // cacheInMemory(true) call replaces the earlier false, because the builder keeps the last
        // value set.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_house_img) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_house_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_house_img) // 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
                .delayBeforeLoading(1000) // 下载前的延迟时间
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .cacheInMemory(true)
                .cacheOnDisc(true).
                build();
        int[] size = CommonUtil.getDisplayMetrics(context);
        width = size[0];
        // Integer arithmetic: a 1080-pixel-wide screen gives 1080x810, and a 1000-pixel one gives
        // 1000x750.
        hight = width * 3 / 4;
    }

    @Override
    public int getCount() {
        // Examples: 0 images give 1 page, 3 images give 3 pages, and 15 images are capped at 10.
        if(imagesList.size() > 0 ){
            return imagesList.size() > 9 ? 10 : imagesList.size();
        }
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // 异步加载图片
        String path = "";
        // With no images, the empty path makes the loader show the showImageForEmptyUri drawable
        // on the single placeholder page.
        if (imagesList.size() == 0) {
            path = "";
        } else {
            // 图片地址后拼接尺寸：宽x高
            String url = imagesList.get(position).getUrl();

            if(url != null && !url.equals("") && url.startsWith("http:")){
                path = new StringBuffer().append(
                        url).append(".")
                        .append(width).append("x").append(hight).toString();
            }else{
                path = new StringBuffer("http://img.example").append(
                        url).append(".")
                        .append(width).append("x").append(hight).toString();
            }

        }
        // FIT_XY stretches the loaded image to fill the whole page.
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        JJSAgentAplication.getInstance().imageLoader.displayImage(path, iv, options);
        ((ViewGroup) container).addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return iv;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so a changed image list is always redrawn.
        return POSITION_NONE;
    }
}
