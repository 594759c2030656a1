/*
 * Shows a list of device IDs as rows, looking up each ID's name, ID and state in the shared
 * DevDataCenter when the row is bound rather than storing them in the adapter. The ID list comes
 * in through setDevList, which replaces the whole list and redraws every row. A row click passes
 * the clicked ID and its position to the view listener given to the constructor.
 */
package app.devlist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.xm.activity.main.devlist.contract.XMDeviceListContract;
import com.xm.ui.widget.ListSelectItem;

import demo.xm.com.libxmfunsdk.R;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    private XMDeviceListContract.IXMDeviceListView itemClickListener;
    /**
     * Held as passed in, not copied; a null list shows zero rows.
     */
    private List<String> devIds;

    public DeviceListAdapter(XMDeviceListContract.IXMDeviceListView itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return devIds == null? 0 : devIds.size();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.funsdk_xm_adapter_dev_list,parent,false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        String dev = devIds.get(position);
        // The info is read at bind time, so a refresh after a state update shows the current
        // state.
        XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(dev);
        // When DevDataCenter has no info for the ID, the row's fields are left as they were.
        if (xmDevInfo != null) {
            holder.listItem.setTitle(xmDevInfo.getDevName());
            holder.listItem.setTip(xmDevInfo.getDevId());
            // The fixed Chinese prefix is a label placed before the state value.
            holder.listItem.setRightText("在线状态:" + xmDevInfo.getDevState());
        }
    }

    public void setDevList(List<String> devList){
        this.devIds = devList;
        this.notifyDataSetChanged();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder{

        ListSelectItem listItem;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.lsi_dev_info);
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View bv) {
                    // getAdapterPosition gives NO_POSITION while the row is being removed or laid
                    // out, so the click is dropped then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String devId = devIds.get(position);
                    itemClickListener.onDevItemClick(bv, devId ,position);
                }
            });
        }
    }
}
