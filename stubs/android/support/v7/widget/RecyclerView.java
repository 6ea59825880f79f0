// Stand-in for the support library's recycler view: a plain scrolling list in which every item
// is created and bound (no recycling), laid out along the layout manager's orientation, in rows
// of its span count.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    private Adapter<?> adapter;
    private LayoutManager layout;
    private ViewGroup scroller;
    private LinearLayout content;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.view = this;
        populate();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        populate();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /**
     * The flag is dropped here, unlike the support library, which keeps it to skip re-measuring
     * the view when item changes cannot alter its size.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    void populate() {
        removeAllViews();
        if (adapter != null) {
            adapter.unbind();
        }
        if (adapter == null || layout == null) {
            return;
        }
        Context context = getContext();
        boolean horizontal = layout.orientation == LinearLayoutManager.HORIZONTAL;
        scroller = horizontal ? new HorizontalScrollView(context) : new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(content);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View item = adapter.create(this, i).itemView;
            if (layout.span > 1) {
                if (i % layout.span == 0) {
                    row = new LinearLayout(context);
                    row.setWeightSum(layout.span);
                    content.addView(row, new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                row.addView(item, new LinearLayout.LayoutParams(0, item.getLayoutParams().height, 1));
            } else {
                content.addView(item);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layout.pending >= 0) {
            View item = adapter.holders.get(layout.pending).itemView;
            scroller.scrollTo(item.getLeft(), item.getTop());
            layout.pending = -1;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<VH> holders = new ArrayList<>();
        RecyclerView view;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        VH create(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, 0);
            holders.add(holder);
            bind(holder, position);
            return holder;
        }

        private void bind(VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position);
        }

        void unbind() {
            for (VH holder : holders) {
                holder.position = -1;
            }
            holders.clear();
        }

        public void notifyDataSetChanged() {
            if (view != null) {
                view.populate();
            }
        }

        public void notifyItemChanged(int position) {
            if (position < holders.size()) {
                bind(holders.get(position), position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL;
        int span = 1;
        int pending = -1;

        public void scrollToPosition(int position) {
            pending = position;
        }
    }
}
