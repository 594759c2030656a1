/*
 * Shows a list of device IDs in a RecyclerView and fills each row from the record DevDataCenter
 * holds for that ID. Row clicks go back to the device list view. setData must run before the
 * RecyclerView asks for the item count, because devList starts null and is used with !!.
 */
package com.xm.kotlin.main.devlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.manager.db.DevDataCenter
import com.xm.kotlin.main.devlist.contract.XMDeviceListContract
import com.xm.ui.widget.ListSelectItem

import demo.xm.com.libxmfunsdk.R

class XMDeviceListAdapter(private val ixmDeviceListView:XMDeviceListContract.IXMDeviceListView):
    RecyclerView.Adapter<XMDeviceListAdapter.ViewHolder>(){

    private var devList:List<String>? = null

    override fun getItemCount(): Int = devList!!.size

    fun setData(devList:List<String>){
        // The list is stored by reference, and notifyDataSetChanged rebinds every visible row.
        this.devList = devList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val devId = devList!![position]
        val devInfo = DevDataCenter.getInstance().getDevInfo(devId)
        // If there is no record for the ID, the row is left unchanged and may still show text from
        // an item bound earlier.
        devInfo?.let {
            holder.lsiDevInfo.setTitle(devInfo.devName)
            holder.lsiDevInfo.setTip(devInfo.devId)
            holder.lsiDevInfo.setRightText("在线状态:${devInfo.devState}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.funsdk_xm_adapter_dev_list,parent,false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var lsiDevInfo: ListSelectItem<*, *>
        init {
            lsiDevInfo = itemView.findViewById(R.id.lsi_dev_info)
            lsiDevInfo.setOnClickListener {
                // adapterPosition is read when the click happens, so the ID matches the row's
                // current position.
                val devId = devList!![adapterPosition]
                ixmDeviceListView.onDevItemClick(it,devId,adapterPosition)
            }
        }
    }
}
