package com.elmetix.wlb_man.ui.company;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.moudle.MyLocalMedia;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.util.GlideImageLoader;

import java.util.List;

/**
 * Company images full size, swiped one by one, with "n/total" in the title. Extras: "images"
 * (List of MyLocalMedia), "count" (the one shown first), "islocation" (the paths are drawable
 * ids, e.g. sample photos).
 */
public class CompanyImageDelActivity extends BaseRxDetailActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyimagedel);
        List<MyLocalMedia> images = (List<MyLocalMedia>) getIntent().getSerializableExtra("images");
        boolean islocation = getIntent().getBooleanExtra("islocation", false);
        TextView title = findViewById(R.id.toolbar_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        ViewPager pager = findViewById(R.id.companyimage_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(CompanyImageDelActivity.this);
                if (islocation) {
                    image.setImageResource(Integer.parseInt(images.get(position).getPath()));
                } else {
                    GlideImageLoader.displayHttpImage(CompanyImageDelActivity.this, images.get(position).getPath(), image);
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + "/" + images.size());
            }
        });
        int count = getIntent().getIntExtra("count", 0);
        pager.setCurrentItem(count);
        title.setText((count + 1) + "/" + images.size());
    }
}
