/*
 * Builds an upgrade prompt: an AlertDialog whose custom view holds a title, an optional subtitle,
 * a list of content lines and two buttons. The constructor inflates the view, creates the content
 * list and calls setupDialog. setupDialog attaches ContentAdapter and builds DialogViews, which
 * finds the views and wires the buttons; every setter that reaches views relies on that having
 * run. A button tap dismisses the dialog and then calls the matching OnUpdateDialogClickListener
 * method. The touch listener shows a pressed overlay on whichever button is touched.
 */
package com.xm.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示升级弹出框
 *
 */
public class UpdateTipDialog implements View.OnClickListener{

    public interface OnUpdateDialogClickListener{
        void OnCanel();
        void OnCommit();
    }

	/** 对话框实例 */
	private AlertDialog dialog;
	/** 对话框界面的View */
	private View contentView;
	/**
	 * Shared with ContentAdapter to inflate list rows.
	 */
	private LayoutInflater inflater;
	/** 显示内容的ListView */
	private ListView contentList;
	/** 显示内容ListView的Adapter */
	private ContentAdapter contentAdapter;
	/** 内容控制组件 */
	private DialogViews views;
	/** 是否可显示内容标识图 */
	private boolean contentTipEnabled = false;
	/** 是否可显示子标题 */
	private boolean subTitleEnabled = true;
	/** 内容字符串列表 */
	private List<String> contents;
    /**
     * May stay null, in which case a button tap only dismisses the dialog.
     */
    OnUpdateDialogClickListener clickListener;

    /**
     * 构造
     * @param ctx
     */
	public UpdateTipDialog(Context ctx){
		// contentView and contents are set before setupDialog because the adapter and DialogViews
		// read them. touchlistener is a field initializer, so it is already set when DialogViews
		// attaches it.
		inflater = LayoutInflater.from(ctx);
		contentView = inflater.inflate(R.layout.funsdk_update_tip_dlg,null);
		contents = new ArrayList<String>();
		setupDialog(ctx);
	}

    /**
     * 在内容列表中添加一条内容
     *
     * @param content
     *            需要添加的内容信息
     */
    public void addContent(String content) {
    	// Appends to the list the adapter reads; the rows show the new line the next time the
    	// ListView queries the adapter.
    	contents.add(content);
    }
    
    /**
     * 设置内容项的列表集合
     *
     * @param content
     *            以列表形式存放的要添加的内容
     */
    public void addContent(List<String> content) {
    	// Replaces the list with the caller's own list instead of copying it; a null list makes
    	// the adapter report zero rows.
    	this.contents = content;
    }
    public void dimiss(){
    	if(dialog != null){
    		dialog.dismiss();
    	}
    }
    public boolean getContentTipEnable(){
    	return contentTipEnabled;
    }
    public boolean getSubTitleEnable(){
    	return subTitleEnabled;
    }
    /**
     * The dialog is dismissed before any callback runs. The tapped view is compared by identity to
     * choose between OnCanel and OnCommit.
     */
    @Override
    public void onClick(View v) {
		dimiss();
		if(clickListener == null) return;
        if(v == views.negativeButton) {
			clickListener.OnCanel();
		}
		if(v == views.positiveButton) {
			clickListener.OnCommit();
		}
    }
    /**
     * 设置内容是是否可以显示标识图
     * @param enabled
     */
    public void setContentTipEnable(boolean enabled){
    	this.contentTipEnabled = enabled;
    	// Notifying the adapter redraws the rows so that each tip image follows the new flag.
    	contentAdapter.notifyDataSetChanged();
    }
    /**
     * 设置显示取消按钮上的文字 ;
     * @param text
     */
    public void setNagetiveButton(String text){
    	views.negativeButton.setText(text);
    }
    /**
     * 添加对话框点击事件
     * @param listener
     */
    public void setOnUpdateDialogClickListener(OnUpdateDialogClickListener listener){
    	this.clickListener = listener;
    }
 
    /**
     * 设置右下方按钮文字
     * @param text
     */
    public void setPositiveButton(String text){
    	views.positiveButton.setText(text);
    }
    /**
     * 设置可操作按钮的状态
     * @param enabled
     */
    public void setPositiveButtonEnable(boolean enabled) {
    	views.positiveButton.setEnabled(enabled);
	}
    /**
     * 设置是否显示子标题
     * @param enabled
     */
    public void setSubTitleEnable(boolean enabled){
    	this.subTitleEnabled = enabled;
    	views.subtitle.setVisibility(enabled?View.VISIBLE:View.GONE);
    }
    /**
     * 设置对话框主题颜色
     * @param colorId 注意：请转换成颜色值，例如：Color.RED
     */
    public void setThemeColor(int colorId){
    	views.topLine.setBackgroundColor(colorId);
    	views.topTitle.setTextColor(colorId);
    }
    /**
     * 设置对话框的主标题
     *
     * @param title
     *            标题
     */
    public void setTitle(String title){
    	views.topTitle.setText(title);
    }
    /**
     * 对话框的显示操作
     */
    public void show() {
    	if(dialog != null){
    		dialog.show();
    	}
    }
    /**
     * Created during field initialization, before the constructor body, so it is non-null when
     * DialogViews attaches it.
     */
    View.OnTouchListener touchlistener = new TouchListener();
    /**
     * 左下按钮，右下按钮触摸监听器
     *
     */
    private class TouchListener implements View.OnTouchListener{

		/**
		 * Down and move show the overlay, while up and cancel hide it. Returning false leaves the
		 * event unconsumed, so the button still handles it and its click fires.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int eventID = event.getAction();
			switch (eventID) {
				case MotionEvent.ACTION_DOWN:
					updateButtonOverlay(view,true);
					break;
				case MotionEvent.ACTION_MOVE:
					updateButtonOverlay(view,true);
					break;
				case MotionEvent.ACTION_UP:
					updateButtonOverlay(view,false);
					break;
				case MotionEvent.ACTION_CANCEL:
					updateButtonOverlay(view,false);
					break;
				default:
					break;
			}
			return false;
		}
    	
    }

    /**
	 * 按下时显示按钮遮罩层，抬起或取消时隐藏
	 * @param view
	 * @param state
	 */
	private void updateButtonOverlay(View view,boolean state) {
		// INVISIBLE hides the overlay but keeps its layout space; views other than the two buttons
		// are ignored.
		if(view == views.negativeButton){
			views.negativeOverlay.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
		}else if(view == views.positiveButton){
			views.positiveOverlay.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
		}
	}
    /**
     * 内容显示的Adapter
     *
     */
    class ContentAdapter extends BaseAdapter{

    	@Override
		public int getCount() {
			// A null list counts as zero rows.
			return contents == null ? 0 : contents.size();
		}

		@Override
		public Object getItem(int position) {
			return contents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView contentItem;
			ImageView contentTip;
			// New rows cache their text and image views as tags keyed by their ids, so recycled
			// rows skip the view lookups.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.funsdk_dlg_content_item,null);
                contentItem = (TextView) convertView.findViewById(R.id.dlg_content_item_text);
                contentTip = (ImageView) convertView.findViewById(R.id.dlg_content_tip);
                convertView.setTag(R.id.dlg_content_item_text, contentItem);
                convertView.setTag(R.id.dlg_content_tip, contentTip);
			}else{
				contentItem = (TextView) convertView.getTag(R.id.dlg_content_item_text);
				contentTip = (ImageView) convertView.getTag(R.id.dlg_content_tip);
			}
			contentItem.setText(contents.get(position));
			// Tip visibility is set on every bind, so recycled rows follow the current flag.
			contentTip.setVisibility(contentTipEnabled ? View.VISIBLE : View.GONE);
			return convertView;
		}
    	
    }
    /**
     * The dialog is created from the builder once, here; show and dimiss act on that single
     * instance.
     */
    private void setupDialog(Context ctx) {
    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setView(contentView);
        
        contentList = (ListView) contentView.findViewById(R.id.dlg_content_list);
        contentAdapter = new ContentAdapter();
        contentList.setAdapter(contentAdapter);
        
        dialog = dialogBuilder.create();
        views = new DialogViews();
	}
    /**
     * 存储对话框中的界面元素
     *
     */
    class DialogViews {
        /**对话框主标题控件**/
        TextView topTitle;
        /**对话框子标题控件**/
        TextView subtitle;
        /** 标题与内容的间隔线 **/
        View topLine;
        /** 主中间标题的布局 **/
        RelativeLayout topLayout;
        /** 左下按钮引用 **/
        TextView negativeButton;
        /** 左下按钮点击遮罩层 **/
        TextView negativeOverlay;
        /** 右下按钮引用 **/
        TextView positiveButton;
        /** 右下按钮点击遮罩层**/
        TextView positiveOverlay;

        /**
         * 初始化并添加监听器
         */
        public DialogViews(){
            // As an inner class this reads the outer contentView and subTitleEnabled, so it must
            // be built after the view is inflated. The subtitle starts visible because
            // subTitleEnabled defaults to true.
            topLayout  = (RelativeLayout) contentView.findViewById(R.id.dlg_top_rl);
            topLine = (View) contentView.findViewById(R.id.dlg_top_line);
            topTitle = (TextView) contentView.findViewById(R.id.dlg_top_title);
            subtitle = (TextView) contentView.findViewById(R.id.dlg_subtitle);
            subtitle.setVisibility(subTitleEnabled?View.VISIBLE:View.GONE);
            negativeButton = (TextView) contentView.findViewById(R.id.nagative_button);
            negativeOverlay = (TextView) contentView.findViewById(R.id.nagative_button_overlay);
            positiveButton = (TextView) contentView.findViewById(R.id.positive_button);
            positiveOverlay = (TextView) contentView.findViewById(R.id.positive_button_overlay);
            // Both buttons send clicks to the outer onClick and touches to the shared touch
            // listener.
            positiveButton.setOnClickListener(UpdateTipDialog.this);
            negativeButton.setOnClickListener(UpdateTipDialog.this);
            negativeButton.setOnTouchListener(touchlistener);
            positiveButton.setOnTouchListener(touchlistener);
            
        }
      }
}
