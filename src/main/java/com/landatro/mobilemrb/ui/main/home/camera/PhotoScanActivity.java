/*
 * Pages through image files passed in the "images" extra with a ViewPager. It starts at the
 * "position" extra and shows a one-based "current/total" counter. When "isdel" is true, a delete
 * button removes the current image from the list. Because finish is overridden, any exit through
 * finish returns the remaining list under "M_LIST" with RESULT_OK.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.hessian.jxzlyy.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍好的照片大图浏览，可删除；返回时把剩下的照片以 M_LIST 交回
 */
public class PhotoScanActivity extends AppCompatActivity {
    /**
     * One mutable list shared by the adapter, the counter and the result. Deletions edit it in
     * place.
     */
    private ArrayList<String> images;
    private ViewPager mViewPager;
    private TextView mTvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_scan);
        images = getIntent().getStringArrayListExtra("images");
        mViewPager = (ViewPager) findViewById(R.id.vp_photo_scan);
        mTvCount = (TextView) findViewById(R.id.tv_photo_scan_count);
        findViewById(R.id.tv_photo_scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View delete = findViewById(R.id.tv_photo_scan_delete);
        delete.setVisibility(getIntent().getBooleanExtra("isdel", false) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by current page index. With 3 images on index 1, the list becomes 2 and
                // index 1 now shows the former third image.
                images.remove(mViewPager.getCurrentItem());
                // Deleting the last image closes the screen, which returns an empty list.
                if (images.isEmpty()) {
                    finish();
                    return;
                }
                // Relies on getItemPosition returning POSITION_NONE so every page is rebuilt from
                // the shortened list. The counter is then refreshed from the pager's possibly
                // clamped current item.
                mViewPager.getAdapter().notifyDataSetChanged();
                showCount();
            }
        });
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoScanActivity.this);
                // Each page gets a fresh ImageView loaded from the file path at that position.
                GlideImageLoader.getInstance().loadImage(PhotoScanActivity.this, new File(images.get(position)), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Makes the pager drop and recreate all pages on notifyDataSetChanged. Without it,
                // existing pages would keep showing removed images.
                return POSITION_NONE;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount();
            }
        });
        // Set after the adapter is attached. showCount is called directly because onPageSelected
        // may not fire for the first page.
        mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        showCount();
    }

    private void showCount() {
        // One-based: index 0 of 4 shows "1/4".
        mTvCount.setText((mViewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives it.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("M_LIST", images));
        super.finish();
    }
}
