// Stand-in for the design library's tab strip: a scrolling row of text tabs; tapping one selects it.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        strip.addView(tab.view);
        // The first tab added is marked selected here without calling any listener; the design
        // library's addTab selects it through the same path as a tap, so listeners added earlier
        // hear onTabSelected.
        if (selected == null) {
            selected = tab;
            tab.view.setSelected(true);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    void select(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(old);
            }
        }
        tab.view.setSelected(true);
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    public class Tab {
        final TextView view = new TextView(getContext());

        Tab() {
            view.setGravity(Gravity.CENTER);
            view.setPadding(32, 24, 32, 24);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
