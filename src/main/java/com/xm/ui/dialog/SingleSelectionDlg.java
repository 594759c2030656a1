/*
 * Presents a fixed pair of translated options in a list dialog and lets the user mark one. A row
 * tap stores the option in curSelectedOption and redraws the list, and the adapter highlights
 * whichever row matches that value. The sure button passes the stored option to
 * OnSingleSelectionListener and closes the dialog; cancel closes it without calling the listener.
 */
package com.xm.ui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;

import demo.xm.com.libxmfunsdk.R;

import java.util.ArrayList;

/**
 *
 * 作用：单选对话框
 */

public class SingleSelectionDlg extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private ListView optionListView;
    /**
     * Option currently marked. It stays null until setCurSelectedOption or a row tap sets it, and
     * pressing sure before then passes null.
     */
    private String curSelectedOption;
    private OnSingleSelectionListener listener;
    private OptionAdapter adapter;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure){
            if (listener != null) {
                listener.onOptionSelected(curSelectedOption);
            }
            dismiss();
        } else if (id == R.id.tv_cancel){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SimpleDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.funsdk_dlg_single_selection, container, false);
        optionListView = (ListView) rootView.findViewById(R.id.option_lv);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
        initOptionList();
        return rootView;

    }

    /**
     * Can be called before the view exists. The adapter is then still null, and the value is used
     * when the rows are first drawn.
     */
    public void setCurSelectedOption(String curSelectedOption) {
        this.curSelectedOption = curSelectedOption;
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSingleSelectionListener(OnSingleSelectionListener listener) {
        this.listener = listener;
    }

    class OptionAdapter extends BaseAdapter {
        private ArrayList<String> items;
        private LayoutInflater inflater;
        public OptionAdapter(Context context, ArrayList list) {
            inflater = LayoutInflater.from(context);
            this.items = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the item click handler works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.funsdk_item_single_selection, parent, false);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The child views are looked up on every call, for new and recycled rows alike, and
            // then stored in the holder.
            vh.icon = (ImageView) convertView.findViewById(R.id.iv_left);
            vh.text = (TextView) convertView.findViewById(R.id.tv_right);

            String option = (String) getItem(position);
            vh.text.setText(option);
            // Rows that match the current selection according to StringUtils.contrast get the
            // theme color and the checked icon. All other rows get the normal color and the
            // unchecked icon.
            if (StringUtils.contrast(option,curSelectedOption)){
                vh.text.setTextColor(getResources().getColor(R.color.theme_color));
                vh.icon.setImageResource(R.drawable.ic_check_sel);
            }else {
                vh.text.setTextColor(getResources().getColor(R.color.default_normal_text_color));
                vh.icon.setImageResource(R.drawable.ic_check_nor);
            }

            return convertView;
        }

        class ViewHolder {
            TextView text;
            ImageView icon;
        }
    }

    private void initOptionList(){
        ArrayList<String> options = new ArrayList<>();
        // The options are translated through FunSDK.TS from the keys "every_day" and "Only", in
        // that order.
        options.add(FunSDK.TS("every_day"));
        options.add(FunSDK.TS("Only"));
        adapter = new OptionAdapter(getActivity(), options);
        optionListView.setAdapter(adapter);
        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the stored selection changes here; the listener is not called until sure is
                // pressed.
                curSelectedOption = (String) adapter.getItem(position);
                adapter.notifyDataSetChanged();
            }
        });

    }

    public interface OnSingleSelectionListener{
        void onOptionSelected(String selectedOption);
    }
}
