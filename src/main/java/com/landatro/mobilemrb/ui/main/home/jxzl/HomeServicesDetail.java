/*
 * Shows services as a four-column grid. setServices builds a new BusinessAdapter for each list and
 * forwards short clicks to the listener stored by setFurthervisitListener. Nested scrolling is
 * turned off, so an enclosing scroll parent moves the grid as a whole.
 */
package com.landatro.mobilemrb.ui.main.home.jxzl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessAdapter;
import com.landatro.mociremrb.bean.AisAppPubService;

import java.util.List;

/**
 * 首页服务宫格（每行四个），点击服务交给 OnServiceClickListener
 */
public class HomeServicesDetail extends RecyclerView {

    /**
     * Number of grid columns; eight services fill two rows.
     */
    private static final int COLUMN = 4;

    private OnServiceClickListener listener;

    public HomeServicesDetail(Context context) {
        this(context, null);
    }

    public HomeServicesDetail(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, COLUMN));
        setNestedScrollingEnabled(false);
    }

    public void setFurthervisitListener(OnServiceClickListener listener) {
        this.listener = listener;
    }

    public void setServices(List<AisAppPubService> services) {
        // Each call replaces the previous adapter and its data rather than appending.
        BusinessAdapter adapter = new BusinessAdapter(getContext(), ViewGroup.LayoutParams.MATCH_PARENT);
        adapter.addData(services);
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService service, boolean longClick) {
                // Long clicks are ignored. The listener is read at click time, so it may be set
                // before or after setServices.
                if (listener != null && !longClick) {
                    listener.onServiceClick(service);
                }
            }
        });
        setAdapter(adapter);
    }

    public interface OnServiceClickListener {
        void onServiceClick(AisAppPubService service);
    }
}
