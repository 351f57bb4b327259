/*
 * Swipeable full-screen viewer for attachment images. It takes the ConsultAttach list from the
 * "attachList" extra, or from the static field if no extra is given, and turns it into a list of
 * URLs. A ViewPager shows one zoomable PhotoView per URL, loaded with Glide. A "current/total"
 * counter follows the selected page, and the pager opens at the index given by the "currentPage"
 * string extra.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landatro.mociremrb.bean.ConsultAttach;
import com.bumptech.glide.Glide;
import com.hessian.jxzlyy.R;
import com.luck.picture.lib.photoview.PhotoView;
import com.dorredor.baseframe.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 附件大图浏览
 */
public class ImagePreViewActivity extends AppCompatActivity {
    private ViewPager bigImgVp;
    private LinearLayout line_left;
    private TextView tv_count;
    /**
     * Attachment URLs in list order; the pager adapter reads pages from this.
     */
    private ArrayList<String> paths;
    /**
     * This list is static so a caller may set it before starting; an "attachList" intent extra
     * takes its place. It is cleared when this activity is destroyed.
     */
    public static List<ConsultAttach> attachlist;
    /**
     * Zero-based start page, kept at 0 unless "currentPage" parses.
     */
    private int position=0;//点击选中的图片位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_previews);
        bigImgVp=(ViewPager)findViewById(R.id.big_img_vp);
        line_left=(LinearLayout)findViewById(R.id.line_left);
        tv_count=(TextView) findViewById(R.id.tv_count);

        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        // The extra is read as a raw List; the loop below treats each element as a ConsultAttach.
        List extra = (List) intent.getSerializableExtra("attachList");
        if (extra != null) {
            attachlist = extra;
        }

        // Set before the pager exists; onPageSelected rewrites it as pages change.
        tv_count.setText("1"+"/"+attachlist.size());

        paths=new ArrayList<>();
        for (ConsultAttach bean:attachlist
             ) {
            paths.add(bean.getAttachUrl());
        }
        // currentPage is a decimal string, so "2" opens the third image. A missing or empty value,
        // or one that fails to parse, leaves position at 0.
        try {//当前位置
            String currentPage=intent.getStringExtra("currentPage");
            if (!StringUtil.isEmpty(currentPage)) {
                position = Integer.parseInt(currentPage);
            }
        } catch (Exception e) {

        }
        initView();

    }

    private void initView() {
        // instantiateItem returns the inflated page view itself, so isViewFromObject can compare
        // by identity and destroyItem can remove it directly.
        bigImgVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths == null ? 0 : paths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View inflate = LayoutInflater.from(ImagePreViewActivity.this).inflate(R.layout.image_item_big, null);
                PhotoView photoView = (PhotoView) inflate.findViewById(R.id.flaw_img_rong);
                Glide.with(ImagePreViewActivity.this)
                        .load(paths.get(position))
                        .into(photoView);
                container.addView(inflate);
                return inflate;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        bigImgVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}
            @Override
            public void onPageSelected(int i) {
                // The page index is zero-based, so selecting i=2 of five images shows "3/5".
                tv_count.setText((i + 1) + "/" + attachlist.size());
            }
            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        // ViewPager moves an index past the end to the last page.
        bigImgVp.setCurrentItem(position,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        attachlist = null;
    }
}
