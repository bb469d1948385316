/*
 * Shows the stored pans in a list, keeps one of them as current and hands it to the wheel page.
 * refreshPans loads every pan from PanDao, picks the current one by the id kept in ConfigStore,
 * and publishes it under "current" in GlobalStore, where the nav bar and SpanActivity read it.
 * Selecting a row writes the same two places and opens the wheel. PanAdapter draws the rows,
 * highlights the current pan and forwards edit and delete taps to a PanActionListener.
 */
package com.mirotro.zhuanpan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirotro.zhuanpan.db.PanDao;
import com.mirotro.zhuanpan.db.PanInfo;
import com.mirotro.zhuanpan.util.ConfigStore;
import com.mirotro.zhuanpan.util.GlobalStore;
import com.mirotro.zhuanpan.util.ToastUtils;

import java.util.List;

public class MainActivity extends BaseActivity {

    @Override
    protected void onSwipeLeft() {
        navBar.onCenterClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getPageIndex() {
        return 0;
    }

    PanDao panDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panDao = new PanDao(this);
        listView = findViewById(R.id.list);
        noDataView = findViewById(R.id.noData);
        adapter = new PanAdapter(this);
        listView.setAdapter(adapter);
        refreshPans();

        findViewById(R.id.addPan).setOnClickListener(v -> openAddPan());

        listView.setOnItemClickListener((parent, view, position, id) -> selectPan(position));
        // The list takes touches itself, so they are passed to the gesture detector here as well;
        // this lets a swipe over the list still change pages.
        listView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        adapter.setListener(new MainActionListener(this));
        // On the first creation only, opens the wheel page at once, as a centre tap does. If no
        // "current" pan is stored, only a toast is shown. A page rebuilt from saved state stays.
        if (savedInstanceState == null) {
            openWheelPage();
        }
    }

    private void selectPan(int position) {
        // GlobalStore is written before SpanActivity starts because that page reads "current" in
        // its onCreate.
        currentPan = adapter.getItem(position);
        GlobalStore.put("current", currentPan);
        ConfigStore.getInstance().setCurrentPanId(currentPan.id);
        startActivity(new Intent(this, SpanActivity.class));
        overridePendingTransition(0, 0);
        // Highlights the chosen row, so it shows as selected when the user comes back to this
        // list.
        adapter.setSelectedPan(currentPan);

        ToastUtils.show(this, "已选中转盘“" + adapter.getItem(position).title + "”");
    }

    final void openAddPan() {
        startActivity(new Intent(MainActivity.this, AddPanActivity.class));
    }

    private void openWheelPage() {
        navBar.onCenterClick();
    }


    static class PanAdapter extends BaseAdapter {

        private Context context;

        public PanAdapter(Context context) {
            this.context = context;
        }

        List<PanInfo> pans;
        PanActionListener listener;

        public ViewHolder getHolder(View view) {
            // The holder is cached in the row's tag, so the findViewById lookups run once per
            // inflated row.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }

        public void setListener(PanActionListener listener) {
            this.listener = listener;
        }

        public int selectedId;

        /**
         * A null pan keeps the previous selectedId but still redraws the rows.
         */
        public void setSelectedPan(PanInfo currentPan) {
            if (currentPan != null) {
                this.selectedId = currentPan.id;
            }
            notifyDataSetChanged();
        }

        public void setPans(List<PanInfo> pans) {
            this.pans = pans;
        }

        @Override
        public int getCount() {
            // pans is null until setPans runs, so the count falls back to 0.
            return pans != null ? pans.size() : 0;
        }

        @Override
        public PanInfo getItem(int position) {
            return pans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
            }
            ViewHolder holder = getHolder(convertView);
            // Rows are recycled, so the white background is reset first; otherwise a row reused
            // from the highlighted pan would stay blue.
            holder.root.setBackgroundResource(R.drawable.white_bg);
            PanInfo pan = getItem(position);
            if (pan.id == selectedId) {
                holder.root.setBackgroundResource(R.drawable.blue_bg_stroke);
            }
            holder.title.setText(pan.title);
            holder.content.setText(pan.content);
            // The listeners are set again on every bind, so a recycled row acts on the pan it now
            // shows rather than the one it showed before.
            holder.editButton.setOnClickListener(v -> notifyEdit(pan));
            holder.deleteButton.setOnClickListener(v -> notifyDelete(pan));
            return convertView;
        }

        private void notifyDelete(PanInfo pan) {
            if (listener != null) {
                listener.onDelete(pan);
            }
        }

        private void notifyEdit(PanInfo pan) {
            if (listener != null) {
                listener.onEdit(pan);
            }
        }

        static class ViewHolder {
            View root;
            TextView title;
            TextView content;
            View editButton;
            View deleteButton;

            public ViewHolder(View view) {
                root = view.findViewById(R.id.item_root);
                title = view.findViewById(R.id.title);
                content = view.findViewById(R.id.content);
                editButton = view.findViewById(R.id.edit);
                deleteButton = view.findViewById(R.id.del);
            }
        }
    }

    interface PanActionListener {
        void onDelete(PanInfo pan);

        void onEdit(PanInfo pan);
    }

    ListView listView;

    View noDataView;

    PanAdapter adapter;

    PanInfo currentPan;

    /**
     * With a stored id above -1, the pan with that id becomes current. With -1, the first pan
     * is taken.
     */
    final void refreshPans() {
        List<PanInfo> list = panDao.queryAll();
        if (list.size() > 0) {
            if (ConfigStore.getInstance().getCurrentPanId() > -1) {
                // Example: a stored id of 7 and pans with ids 3, 7 and 9 make the second pan
                // current; the loop stops at the first match.
                for (int i = 0; i < list.size(); i++) {
                    if (ConfigStore.getInstance().getCurrentPanId() == list.get(i).id) {
                        currentPan = list.get(i);
                        break;
                    }
                }
            } else {
                currentPan = list.get(0);
            }
            // The chosen pan is written back to both stores, so in the -1 case the first pan's id
            // is saved and used on later calls.
            GlobalStore.put("current", currentPan);
            ConfigStore.getInstance().setCurrentPanId(currentPan.id);
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            // With no pans, the empty view replaces the list; currentPan and the two stores keep
            // whatever they held before.
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.setPans(list);
        adapter.setSelectedPan(currentPan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when a "panUpdate" entry is present; the entry is taken out through remove
        // as it is checked.
        if (GlobalStore.remove("panUpdate") != null) {
            refreshPans();
        }
    }
}
