/*
 * Shows a device's list of abilities: on creation it puts up a wait dialog and asks the presenter
 * to refresh the list. The inner adapter keeps no data of its own and reads the count and each row
 * from the presenter whenever the list draws, so the presenter owns the list state. When
 * onUpdatePellaNiaResult arrives it hides the dialog, and on success it redraws the whole list.
 */
package com.xm.activity.device.devset.ability.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ability.AbilityItem;
import com.xm.activity.base.XMBaseActivity;
import com.xm.activity.device.devset.ability.contract.XMPellaNiaContract;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.XTitleBar;

import demo.xm.com.libxmfunsdk.R;

import pellania.AbilityPresenter;

public class XMPellaNiaActivity extends XMBaseActivity<AbilityPresenter> implements XMPellaNiaContract.IXMPellaNiaView {
    private AbilityAdapter adapter;
    private RecyclerView recyclerView;
    private XTitleBar titleBar;

    /**
     * Each call goes back to the presenter, so after a successful refresh notifyDataSetChanged is
     * enough to show the new rows.
     */
    class AbilityAdapter extends RecyclerView.Adapter<AbilityAdapter.AbilityViewHolder> {

        class AbilityViewHolder extends RecyclerView.ViewHolder {
            ListSelectItem item;

            public AbilityViewHolder(View itemView) {
                super(itemView);
                item = (ListSelectItem) itemView.findViewById(R.id.list_dev_ability);
            }
        }

        AbilityAdapter() {
        }

        @Override
        public int getItemCount() {
            // Delegates to the presenter, so the list stays empty until the presenter has
            // abilities to report.
            return presenter.getAbilityCount();
        }

        public void onBindViewHolder(AbilityViewHolder holder, int position) {
            // A null item skips binding; otherwise the title is the ability name, the right text
            // is the enabled flag turned into a string such as "true", and the tip is the group.
            AbilityItem item = presenter.getAbilityEnable(position);
            if (item != null) {
                holder.item.setTitle(item.getName());
                holder.item.setRightText(item.getEnabled() + "");
                holder.item.setTip(item.getGroup());
            }
        }

        public AbilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates the ability layout, and the holder looks up its ListSelectItem by
            // id once, at creation.
            return new AbilityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.funsdk_xm_adapter_dev_ability,null));
        }
    }

    private void initAdapter() {
        adapter = new AbilityAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        titleBar = (XTitleBar) findViewById(R.id.xb_dev_ability_title);
        titleBar.setLeftClick(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_dev_ability);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The wait dialog stays up until onUpdatePellaNiaResult hides it, whether the update
        // succeeded or failed.
        showWaitDialog();
        presenter.updatePellaNia();
    }

    /**
     * The presenter gets this activity as its view, which is how the refresh result comes back
     * through onUpdatePellaNiaResult.
     */
    public AbilityPresenter getPresenter() {
        return new AbilityPresenter(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_xm_activity_dev_ability);
        initView();
        initAdapter();
    }

    /**
     * On failure the list is left as it was and only the dialog is dismissed.
     */
    public void onUpdatePellaNiaResult(boolean bIsSuccess) {
        hideWaitDialog();
        if (bIsSuccess) {
            adapter.notifyDataSetChanged();
        }
    }

    public Activity getActivity() {
        return this;
    }
}
