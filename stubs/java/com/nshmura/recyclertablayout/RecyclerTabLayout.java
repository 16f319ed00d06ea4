// Stand-in for RecyclerTabLayout (com.nshmura:recyclertablayout, not served here): a tab strip over a ViewPager.
package com.nshmura.recyclertablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class RecyclerTabLayout extends RecyclerView {
    private ViewPager viewPager;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        // The attributes reach RecyclerView only. None of the library's tab styling attributes is
        // read, and no indicator is drawn.
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /** One tab per pager page, titled by the pager's adapter; a tap selects that page. */
    public void setUpWithViewPager(ViewPager pager) {
        viewPager = pager;
        setAdapter(new TabAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getAdapter().notifyDataSetChanged();
                scrollToPosition(position);
            }
        });
        scrollToPosition(pager.getCurrentItem());
    }

    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            return new RecyclerView.ViewHolder(tab) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            tab.setText(viewPager.getAdapter().getPageTitle(position));
            // Fixed white and gray text with 24 px padding take the place of the library's styled
            // tabs.
            tab.setTextColor(position == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        }
    }
}
