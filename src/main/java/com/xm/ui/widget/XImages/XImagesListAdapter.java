/*
 * Shows a date-grouped gallery of photos and videos in a ListView whose rows each hold up to four
 * images, and loads their thumbnails off the UI thread. AddItem keeps items newest first and
 * groups them by calendar day, and getCount and getView turn each day into rows, each driven by a
 * per-row grid adapter. The four-argument getView hands out image views from a fixed ring of slots
 * and records the item index as the scroll position. Two worker threads call pollSlotToLoad, which
 * re-centres a window of item indices on that position, queues load requests and hands them out
 * one at a time. The workers decode each thumbnail and post it to the handler, which shows it only
 * if the slot still holds the same item; item lists are guarded by the dayGroups lock and slot
 * bookkeeping by the adapter's own lock.
 */
package com.xm.ui.widget.XImages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.utils.PathUtils;
import com.utils.XUtils;
import com.xm.ui.base.APP;

import demo.xm.com.libxmfunsdk.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XImagesListAdapter extends BaseAdapter {
    
    /**
     * One calendar day of items. startIndex is the index in itemsData of the day's first item, and
     * firstRow (inclusive) and lastRow (exclusive) are its list rows; getCount and getDayGroupAt
     * recompute all three, since adding or removing items shifts them.
     */
    class DayGroup {
        public String title;
        /**
         * Built in AddItem as 480*year + 40*month + day, so a larger key is a later day.
         */
        public int dayKey;
        public int count;
        public int startIndex;	
        public int firstRow;
        public int lastRow;
    }

    /**
     * Kept as the tag of a recycled row view; its grid adapter is made on the first bind and
     * reused after that, so a recycled row keeps one adapter and only gets new bounds from
     * getView.
     */
    class DayRowHolder {
        int position;
        TextView titleView;
        View lineView;
        GridView gridView;
        XImagesGridViewAdt gridAdapter = null;
        
        public void bind(int pos, TextView _titleView, View _lineView, GridView _gridView) {
            position = pos;
            titleView = _titleView;
            lineView = _lineView;
            gridView = _gridView;
            
            if(gridAdapter==null) {
                gridAdapter = new XImagesGridViewAdt(gridView, XImagesListAdapter.this,
                          context, 4, XImagesListAdapter.this.itemSize);
            }
            
            gridView.setAdapter(gridAdapter);
        }
    }
    
    /**
     * Repeatedly takes a load request, decodes its thumbnail and posts the request back with what
     * 1; it runs until isLoading turns false.
     */
    class ThumbnailLoadThread extends Thread {
        Handler handler;
        
        public ThumbnailLoadThread(Handler handler) {
            super();
            this.handler = handler;
        }
        
        public void startWorker() {
            start();
        }
        
        @Override
        public void run() {
            while(isLoading) {
                ImageSlot slot = pollSlotToLoad();
                if(slot==null) {
                    try {
                        // Nothing is queued, so a short sleep keeps the idle loop from spinning at
                        // full speed.
                        Thread.sleep(4);
                    } catch (InterruptedException e) {}
                    continue;
                }
            
                // The item was taken when the request was queued, so a list cleared meanwhile is
                // not read here.
                String filePath = ((XImagesItemData) slot.userObj).mFilePath;
                // Only absolute paths naming an existing regular file are decoded; any other path,
                // and any decode that yields null, ends with defaultBitmap.
                if(filePath.startsWith("/") && new File(filePath).isFile()) {
                    slot.thumbnail = getThumbnail(androidPath, filePath, thumbnailSize, thumbnailSize);
                }
                
                if(slot.thumbnail==null) {
                    slot.thumbnail = defaultBitmap;
                }
                
                // Counts results sent but not yet handled; the handler decrements it.
                pendingLoads++;
                
                Message msg = new Message();
                msg.what = 1;
                msg.obj = slot;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Read by the workers' loops; StopLoadThread clears it so they end after their current pass,
     * and StartLoadThread sets it before starting new ones.
     */
    boolean isLoading = true;
    ThumbnailLoadThread loadThreads[] = new ThumbnailLoadThread[2];
    
    /**
     * Used two ways: as an entry of the slots ring, holding a reusable view and its current
     * thumbnail, and as a separate request copy carried from prepareSlot through a worker to the
     * handler. slotIndex ties a request to its ring entry and itemIndex ties it to itemsData.
     */
    class ImageSlot {
        View view = null;
        Bitmap thumbnail = null;
        Object userObj = null;
        String filePath = "";
        int slotIndex = 0;
        int itemIndex = 0;
    }
    
    Context context;
    IImagesAdapter imagesAdapter;
    
    /**
     * slots is a ring: item index i always uses slots[i % slotCount], so one view is reused by
     * items slotCount apart.
     */
    int slotCount = 0;
    ImageSlot slots[] = null;
    int visibleItemCount = 0;
    
    int pendingLoads = 0;
    
    int firstVisibleIndex = 0;
    int lastVisibleIndex = 0;
    
    /**
     * scrollPosition is the latest item index handed out by the four-argument getView, and
     * lastScrollPosition is the value the window was last built for; their different starting
     * values make the first poll build the window.
     */
    int scrollPosition = -1;
    int lastScrollPosition = 0;
    
    int itemSize = 180;
    /**
     * Overwritten in the constructor with the screen-derived cell size minus one.
     */
    int thumbnailSize = itemSize;
    
    /**
     * Shared placeholder; every recycle path skips it, so it stays usable across all slots.
     */
    Bitmap defaultBitmap = null;
    
    /**
     * Static, so the most recently constructed adapter sets it for every thumbnail call.
     */
    static String androidPath;
    
    List<DayGroup> dayGroups = new ArrayList<DayGroup>();
    List<XImagesItemData> itemsData = new ArrayList<XImagesItemData>();
    
    LayoutInflater inflater;
    ListView listView;
    
    static IOnFileThumbnail fileThumbnailCallback;  
    
	/**
	 * Both maps are keyed by item index. pendingSlots holds queued requests; pollSlotToLoad moves
	 * one to inUseSlots when a worker takes it, and releaseSlot removes it once the handler is
	 * done.
	 */
	Map<Integer, ImageSlot> pendingSlots = new HashMap<Integer, ImageSlot>();
	Map<Integer, ImageSlot> inUseSlots = new HashMap<Integer, ImageSlot>();
    
    /**
     * Created in the constructor without a Looper argument, so it runs on the constructing thread,
     * which must have a Looper; every view change from a loaded thumbnail goes through it.
     */
    Handler handler;

    List<DayRowHolder> dayRowHolders = new ArrayList<DayRowHolder>();
    
    /**
     * Sizes each cell from the screen: a width of 1080 pixels gives (1080 - 14) / 4 = 266, with
     * thumbnails of 265. A height of 1920 gives (1920 + 133) / 266 = 7 rows, so visibleItemCount
     * is 28 and the ring has 84 slots. The load threads are created last because they receive the
     * handler when built, so it must already exist.
     */
    public XImagesListAdapter(Context context, View root, IImagesAdapter imagesAdapter) {
        super();
        this.context = context;        
        this.imagesAdapter = imagesAdapter;       
        this.inflater = LayoutInflater.from(context);
        
        this.listView = (ListView)root;
        this.listView.setAdapter(this);
        
        androidPath = PathUtils.getAndroidPath(context);
        
        // setup N_IMAGE
        int pc = APP.GetScreenWidth();
        // 4 is the padding between two images.
        this.itemSize = (pc - 5*2 - 4) / 4;
        this.thumbnailSize = this.itemSize - 1;
        
        // number of images in the rows that fit on the screen, a half-visible row counted
        visibleItemCount = (APP.GetScreenHeight() + itemSize/2 )/ itemSize * 4;
        
        // 增加图片预加载能力
        slotCount = visibleItemCount * 3;
        System.out.println("N_IMAGE_SIZE:" + slotCount);
        slots = new ImageSlot[slotCount];
        

        for(int i = 0; i < slotCount; i++) {
            slots[i] = new ImageSlot();
            // Each ring view comes from the caller's IImagesAdapter and is sized to a square cell
            // up front.
            slots[i].view = imagesAdapter.NewView(context);
            
            slots[i].view.setLayoutParams(new GridView.LayoutParams(this.itemSize, this.itemSize));
        }
        
        
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==1) {
                    pendingLoads--;
                    
                    // The message carries a request copy; slots[tempSlot.slotIndex] is the ring
                    // entry it was made for, and that entry may have been given another item
                    // since.
                    ImageSlot tempSlot = (ImageSlot)msg.obj;
                    ImageSlot slot = slots[tempSlot.slotIndex];
                    
                    if(slot.userObj!=tempSlot.userObj) { // recycled view
                        releaseSlot(tempSlot);
                        return;
                    }
                    
                    ImageView imgView = imagesAdapter.GetImageView(slot.view);
                    if(imgView!=null) {
                        // Swaps in the new bitmap, then recycles the one it replaces unless that
                        // is the shared placeholder.
                        if(slot.thumbnail!=tempSlot.thumbnail) {
                            imgView.setImageBitmap(tempSlot.thumbnail);
                            
                            if(slot.thumbnail!=null) {
                                if(!slot.thumbnail.equals(defaultBitmap)) {
                                    slot.thumbnail.recycle();
                                }
                                slot.thumbnail = null;
                            }
                            slot.thumbnail = tempSlot.thumbnail;
                        }
                        
                        // Drops the request's reference before releaseSlot, so releaseSlot does
                        // not recycle the bitmap the slot now shows.
                        tempSlot.thumbnail = null;
                        
                        System.gc();
                    }
                    
                    releaseSlot(tempSlot);
                }
            } 
        };
        
        StartLoadThread();
    }
    
    /**
     * Sets a static hook that maps a file with an unsupported extension to an image path to decode
     * instead.
     */
    public static void SetOnFileTypeThumbnail(IOnFileThumbnail callback){
        fileThumbnailCallback = callback;
    }
    
    /**
     * Linear scan that returns the first matching index, or -1.
     */
    private int indexOfFilePath(String filePath) {
        int i = 0;
        for(; i < itemsData.size(); ++i) {
            if(itemsData.get(i).mFilePath.equals(filePath)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Out-of-range indices are ignored. The item's day loses one from its count, and a day left
     * empty is removed so getCount makes no row for it.
     */
    private void removeItemAt(int index) {
        if(index < 0 || index >= itemsData.size()) {
            return;
        }
        
        XImagesItemData itemData = itemsData.get(index);
        itemsData.remove(index);
        
        DayGroup parent = itemData.parent;
        if(--parent.count == 0) {
            dayGroups.remove(parent);
        }
    }
    
    /**
     * Returns null for a path with no extension, with no '/' before the extension, or with no file
     * on disk; otherwise the result comes from getImageThumbnail2.
     */
    public static Bitmap getImageThumbnail(String _androidPath, String filePath, int width, int height) {
        
        int dotIdx = filePath.lastIndexOf('.');
        if(dotIdx == -1) {
            return null;
        }
        
        int begidx = filePath.lastIndexOf('/', dotIdx);
        if(begidx == -1) {
            return null;
        }
        
        File file = new File(filePath);
        if (file.exists() == false){
            return null;
        }
        
        begidx++;
        String ext = filePath.substring(dotIdx, filePath.length());
        String filePath2 = _androidPath + File.separator + 
                filePath.substring(begidx, dotIdx) + "_" + file.lastModified() + ext;
        
        Bitmap bitmap = getImageThumbnail2(filePath, width, height);
        
        return bitmap;
    }

    /**
     * Decodes a jpg, jpeg, bmp, png or mp4 path directly. Any other extension goes through
     * fileThumbnailCallback, whose result is used only if it ends in .jpg or .jpeg; with no
     * callback the result is null.
     */
    public static Bitmap getImageThumbnail2(String uri, int width, int height) {
        if (uri == null){
            return null;
        }
        
        if (!uri.endsWith(".mp4") && !uri.endsWith(".jpg") && !uri.endsWith(".jpeg")
                && !uri.endsWith(".bmp") && !uri.endsWith(".png")){
            if(fileThumbnailCallback != null){
                String thumbPath = fileThumbnailCallback.Thumbnail(uri);
                if (!thumbPath.endsWith(".jpg") && !thumbPath.endsWith(".jpeg")){
                    return null;
                }
                return getImageThumbnail2(thumbPath, width, height);
            }
            
            return null;
            
        }
         
        // 获取这个图片的宽和高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, and the bitmap it returns is not
        // kept.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
        // 定义预转换成的图片的宽度和高度
        options.inJustDecodeBounds = false;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        
        if(width<=0) { width = outWidth; }
        if(height<=0) { height = outHeight; }
        
        // 计算缩放比
        int scaleX = outWidth / width;
        int scaleY = outHeight / height;
        // Takes the smaller of the two ratios so neither decoded side falls far below the target:
        // a 4000x3000 image for 265x265 gives 15 and 11, so the sample size asked for is 11. If
        // the first pass found no size, both ratios are 0 and the size becomes 1.
        int scale = scaleX >= scaleY ? scaleY : scaleX;
        options.inSampleSize = scale > 0 ? scale : 1;
        
        bitmap = BitmapFactory.decodeFile(uri, options);
        
        if(bitmap!=null) {
            // Scales and centre-crops to exactly width by height, recycling the decoded input.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        
        return bitmap;
    }
    
    /**
     * Only .mp4 paths are treated as video; every other path goes to the image route.
     */
    public static Bitmap getThumbnail(String _androidPath, String filePath, int width, int height) {
        if(filePath.endsWith(".mp4")) {
            return getVideoThumbnail(_androidPath, filePath, width, height, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        else {
            return getImageThumbnail(_androidPath, filePath, width, height);
        }
    }
    
    static Bitmap getVideoThumbnail(String _androidPath, String filePath, int width, int height, int kind) {
        
        int dotIdx = filePath.lastIndexOf('.');
        if(dotIdx == -1) {
            return null;
        }
        
        int begidx = filePath.lastIndexOf('/', dotIdx);
        if(begidx == -1) {
            return null;
        }
        
        begidx++;
        String ext = filePath.substring(dotIdx, filePath.length());
        String filePath2 = _androidPath + File.separator + 
                filePath.substring(begidx, dotIdx) + ext;
        
        return createVideoThumbnail(filePath, width, height, kind);
    }
    
    /**
     * Takes a frame of the given thumbnail kind, then crops it to the requested size; the result
     * is null when no frame can be made.
     */
    static Bitmap createVideoThumbnail(String filePath, int width, int height, int kind) {
        Bitmap bitmap = null;
        
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        if(bitmap!=null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        
        return bitmap;         
    }
    
    /**
     * Replaces any file at path with a JPEG of quality 90; I/O failures are printed and not
     * thrown.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File f = new File(path);
        if(f.exists()) {
            f.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
   
    /**
     * Inserts an item under its day and returns its new index in itemsData; date is read as year,
     * month, day, hour, minute, second.
     */
    public int AddItem(String filePath, int[] date, Object userObj) {
        int days = 0;
        String groupTitle = date[0] + "/" + date[1] + "/" + date[2];
        int seconds = 3600*date[3] + 60*date[4] + date[5];
        
        // With months up to 12 and days up to 31, the factors 40 and 480 keep later dates larger:
        // 2023/5/17 gives 971040 + 200 + 17 = 971257.
        days = 480*date[0] + 40*date[1] + date[2];
        
        int i = 0;
        DayGroup group = null;
        
        synchronized(dayGroups) {
            for (i = 0; i < dayGroups.size(); ++i) {
                group = dayGroups.get(i);
                if (group.dayKey == days) {
                    break;
                }
            }
            
            // A new day goes before the first day with a smaller key, which keeps dayGroups newest
            // first.
            if (i >= dayGroups.size()) {// new day group
                group = new DayGroup();
                group.title = groupTitle;
                group.dayKey = days;
                int insertIdx = dayGroups.size();
                for (i = 0; i < dayGroups.size(); ++i) {
                    if (dayGroups.get(i).dayKey <= days) {
                        insertIdx = i;
                        break;
                    }
                }
                dayGroups.add(insertIdx, group);
            }
            
            ++group.count;
            
            XImagesItemData itemData = new XImagesItemData();
            itemData.mDays = days;
            // Day key times 86400 plus seconds into the day, so with hours below 24 items sort by
            // day first. Each day's items then stay contiguous and in the same order as dayGroups,
            // which the startIndex offsets rely on.
            itemData.mSeconds = days*86400L + seconds;
            itemData.mFilePath = filePath;
            itemData.mUserObj = userObj;
            itemData.parent = group;

            // find the position to insert
            int idx = 0;
            // Inserts before the first item that is not newer, keeping itemsData newest first; an
            // item with an equal time goes ahead of the existing one.
            for(int k=0; k<itemsData.size(); ++k) {
                if(itemsData.get(k).mSeconds <= itemData.mSeconds) {
                    break;
                }
                ++idx;
            }
        
            itemsData.add(idx, itemData); 
            return idx;
        }
    }
    
    /**
     * Empties both lists under the same lock AddItem uses; slot views and queued requests are left
     * as they are.
     */
    public void Clear() {
        synchronized(dayGroups) {
            dayGroups.clear();
            itemsData.clear();
        }   
    }

    public List<XImagesItemData> GetItemsData() {
        return this.itemsData;
    }
    
    public int GetOnPageCount(){
        return visibleItemCount;
    }
    
    /**
     * Returns the ring views in slot order.
     */
    public View[] GetShowItems() {
        View[] images = new View[slots.length];
        for(int i = 0; i<slots.length; ++i) {
            images[i] = slots[i].view; 
        }
        return images;
    }
    
    public ListView GetView() {
        return this.listView;
    }
    
    /**
     * Finds the ring slot showing filePath, drops its bitmap and re-queues its item so a changed
     * file is decoded again; prepareSlot ignores items outside the current window.
     */
    public void ImageUpdate(String filePath) {
        synchronized(this) {
            int foundIdx = -1;
            for(int i=0; i<slots.length; ++i) {
                if(slots[i].filePath!=null && slots[i].filePath.equals(filePath)) {
                    foundIdx = i;
                    break;
                }
            }
            
            if(foundIdx!=-1) {
                ImageSlot slot = slots[foundIdx];
                clearSlot(slot);
                this.prepareSlot(slot.itemIndex);
            }
        }
    }
    
    public void RemoveItem(String filePath) {
        int index = indexOfFilePath(filePath);
        if(index != -1) {
            synchronized(dayGroups) {
                removeItemAt(index);
            }
        }
    }
    
    /**
     * A resource id of 0 leaves the placeholder unchanged.
     */
    public void SetDefBitmap(int id) {
        if(id!=0) {
            InputStream input = context.getResources().openRawResource(id);
            defaultBitmap = new BitmapDrawable(input).getBitmap();
        }
    }
    
    public void StartLoadThread() {
        isLoading = true;
        for(int i = 0; i<loadThreads.length; ++i) {
            loadThreads[i] = new ThumbnailLoadThread(handler);
            loadThreads[i].startWorker();
        }
    }
    
    /**
     * Only signals the workers to stop and drops the references; it does not wait for them to
     * finish.
     */
    public void StopLoadThread() {
        isLoading = false;
        for(int i = 0; i<loadThreads.length; ++i) {
            if(loadThreads[i]!=null) {
                loadThreads[i] = null;
            }
        }
    }
    
    /**
     * Drops every slot bitmap, refreshes the list and sets lastScrollPosition to -1, so the next
     * poll rebuilds the window unless scrollPosition is itself still -1.
     */
    public void Update() {
        synchronized(this) {
            for(int i = 0; i<slots.length; ++i) {
                clearSlot(slots[i]);
            }
            
            notifyDataSetChanged();
            
            lastScrollPosition = -1;
        }
    }
    
    /**
     * The image is cleared before the recycle so the view does not keep a bitmap that is then
     * recycled.
     */
    void clearSlot(ImageSlot slot) {
        ImageView imageView = imagesAdapter.GetImageView(slot.view);
        if(slot.thumbnail!=null) {
            imageView.setImageBitmap(null);
            
            if(!slot.thumbnail.equals(defaultBitmap)) {
                slot.thumbnail.recycle();
            }
            slot.thumbnail = null;
        }
    }
    
    @Override
    public int getCount() {
        // Also refreshes each day's row range and item offset. Rows per day are rounded up: 9
        // items make (9 + 3) / 4 = 3 rows.
        synchronized(dayGroups) {
            int rows = 0;
            int dayOffset = 0;
            for(int i=0; i<dayGroups.size(); ++i) {
                DayGroup group = dayGroups.get(i);
                int dayCount = group.count;
                int dayRows = (dayCount+3) / 4;
                group.firstRow = rows;
                rows += dayRows;
                group.lastRow = rows;
                group.startIndex = dayOffset;
                dayOffset += dayCount;
            }
            return rows;
        }
    }

    /**
     * Uses the same day key as AddItem; because itemsData is newest first, the match is the newest
     * item of that day, or -1 if there is none.
     */
    public int getDaysPosition(int[] date) {
        int days = 480*date[0] + 40*date[1] + date[2];
        for(int i = 0 ; i < itemsData.size(); i++) {
            if(itemsData.get(i).mDays == days) {
                return i;
            }
        }

        return -1;
    }
    
    @Override
    public Object getItem(int position) {
        if(position>0 && position<this.itemsData.size()) {
            return itemsData.get(position).mUserObj;        
        }
        else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        System.out.println("TEST_CC:" + position);
        
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.funsdk_item_images, null);
            
            DayRowHolder dayRowHolder = new DayRowHolder();
            dayRowHolders.add(dayRowHolder);
            
            convertView.setTag(dayRowHolder); 
        }
        
        DayRowHolder dayRowHolder = (DayRowHolder)convertView.getTag();
        
        DayGroup group = getDayGroupAt(position);
        
        dayRowHolder.bind(position,
            (TextView)convertView.findViewById(R.id.tvTitle),
            convertView.findViewById(R.id.img_line),
            (GridView)convertView.findViewById(R.id.gvImages)
        );
        
        
        if(group.firstRow==position) {
            dayRowHolder.titleView.setVisibility(View.VISIBLE);
            dayRowHolder.lineView.setVisibility(View.VISIBLE);
            dayRowHolder.titleView.setText(group.title);
        }
        else {
            dayRowHolder.titleView.setVisibility(View.GONE);
            dayRowHolder.lineView.setVisibility(View.GONE);
        }

        if(group.lastRow-1==position) {
            convertView.setPadding(0, 0, 0, XUtils.dp2px(context, 6));
        }
        else {
            convertView.setPadding(0, 0, 0, 0);
        }
        
        // First item of the row: a day starting at item 20 gives item 28 on its third row.
        int startPos = group.startIndex + (position-group.firstRow) * 4;
        int itemCount = 4;
        
        // The last row takes the remainder: 9 items leave 1, and 8 items leave 0, which stands for
        // a full row of 4.
        if(position==group.lastRow-1) {
            itemCount =  group.count % 4;
            if(itemCount<=0) {
                itemCount = 4;
            }
        }
        
        dayRowHolder.gridAdapter.Update(startPos, itemCount);

        
        return convertView;
    }
    
    /**
     * Finds the day whose rows contain index and refreshes its range; returns null past the last
     * row.
     */
    DayGroup getDayGroupAt(int index) {
        synchronized(dayGroups) {
            int rows = 0;
            int offset = 0;
            for(int i=0; i<dayGroups.size(); ++i) {
                DayGroup group = dayGroups.get(i);
                int dayCount = group.count;
                int dayRows = (dayCount+3) / 4;
                int nextRows = rows + dayRows;
                if(nextRows > index) {
                    group.firstRow= rows;
                    group.lastRow = nextRows;
                    group.startIndex = offset;
                    return group;
                }
                
                offset += dayCount;
                rows += dayRows;
            }
            return null;
        }
    }

    /**
     * Ties item idx to its ring slot and queues a load unless the slot already shows it. It does
     * nothing outside the window [firstVisibleIndex, lastVisibleIndex), and both of its callers
     * hold the adapter lock.
     */
    void prepareSlot(int idx) {
        if(idx >= firstVisibleIndex && idx < lastVisibleIndex) { 
            int slotIndex = idx % slotCount;
            ImageSlot slot = slots[slotIndex];
            
            // The slot already shows this item, so there is nothing to do.
            if(slot.itemIndex==idx && slot.thumbnail!=null) {
            }
            else { // need to load the thumbnail
                slot.itemIndex = idx;
                slot.slotIndex = slotIndex;
                slot.userObj = itemsData.get(slot.itemIndex);
                slot.filePath = itemsData.get(slot.itemIndex).mFilePath;
                
                // The old bitmap is released on the UI thread, ahead of the request's result, so
                // the view never shows the previous item's picture while the new one loads.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearSlot(slot);
                    }
                });
                
                // A queued request for this index is repointed at the slot's new item instead of
                // queuing a second one.
                if(pendingSlots.containsKey(idx)) {
                    ImageSlot slot2 = pendingSlots.get(idx);
                    slot2.slotIndex = slotIndex;
                    slot2.itemIndex = idx;
                    slot2.userObj = slot.userObj;
                    slot2.filePath = slot.filePath;
                    
                }
                else {
                    // A worker already holds a request for this index. If it is for the same item
                    // it is left to finish; otherwise its bitmap and entry are dropped so a fresh
                    // request is queued below.
                    if(inUseSlots.containsKey(idx)) {                
                        ImageSlot slot2 = inUseSlots.get(idx);
                        if(slot2.userObj==slot.userObj) { // the same item is already being loaded
                        }
                        else { // the user object is changed
                            if(slot2.thumbnail!=null) {
                                if(!slot2.thumbnail.equals(defaultBitmap)) {
                                    slot2.thumbnail.recycle();
                                }
                                slot2.thumbnail = null;
                            }
                            
                            inUseSlots.remove(idx);
                        }
                    }
                    
                    if(!inUseSlots.containsKey(idx)) {
                        ImageSlot slot2 = new ImageSlot();
                        slot2.slotIndex = slotIndex;
                        slot2.itemIndex = idx;
                        slot2.userObj = slot.userObj;
                        slot2.thumbnail = null;
                        
                        pendingSlots.put(idx, slot2);
                    }
                }
            }
        }
    }
    
    /**
     * Ends a request: if it is still in inUseSlots, any bitmap it holds is recycled unless it is
     * the placeholder, and the entry is removed.
     */
    void releaseSlot(ImageSlot tempSlot) {
        synchronized(this) {
            if(this.inUseSlots.containsKey(tempSlot.itemIndex)) {
                if(tempSlot.thumbnail!=null) {
                    if(!tempSlot.thumbnail.equals(defaultBitmap)) {
                        tempSlot.thumbnail.recycle();
                    }
                    tempSlot.thumbnail = null;
                }
            
                inUseSlots.remove(tempSlot.itemIndex);
            }
        }
    }
    
    /**
     * Called by the workers. When scrollPosition has moved, it rebuilds the window around that
     * position and prepares each index in it, then hands out one queued request inside the window,
     * or null.
     */
    ImageSlot pollSlotToLoad() {
        synchronized(this) {
        int centerIndex = scrollPosition;
        if(centerIndex!=lastScrollPosition) {
            lastScrollPosition = centerIndex;
            firstVisibleIndex = centerIndex - slotCount/2;
            if (firstVisibleIndex < 0) {
                firstVisibleIndex = 0;
            }

            synchronized(dayGroups) {
            // With centre 100 and 84 slots the window runs from 58 to 138; its 80 items are less
            // than 84 apart, so no two of them share a ring slot.
            lastVisibleIndex = firstVisibleIndex + slotCount - 4;
            if (lastVisibleIndex > itemsData.size()) {
                lastVisibleIndex = itemsData.size();
            }
            
            for (int k = firstVisibleIndex; k < lastVisibleIndex; ++k) {
                prepareSlot(k);
            }
            }
        }
        
        // HashMap order applies, so requests are not served in scroll order. Out-of-window
        // requests are dropped through the map and the iterator is restarted, since carrying on
        // with the old iterator after that removal would throw ConcurrentModificationException.
        Iterator<Integer> it = this.pendingSlots.keySet().iterator();
        while (it.hasNext()) {
            int idx = it.next();
            if(idx >= firstVisibleIndex && idx <= lastVisibleIndex) {
                ImageSlot slot = this.pendingSlots.get(idx);
                
                this.pendingSlots.remove(idx);
                // Moved to inUseSlots so prepareSlot can see that the load is running and
                // releaseSlot can end it.
                this.inUseSlots.put(idx, slot);
                
                return slot;
            }
            else {
                this.pendingSlots.remove(idx);
                
                it = this.pendingSlots.keySet().iterator();
                continue;
            }
        }
        
        return null;
        }
    }

    /**
     * Maps a cell to its item index and returns the ring view for it; recording that index as
     * scrollPosition is what makes the workers re-centre their window.
     */
    public View getView(int position, int firstVisibleItem, View convertView, ViewGroup parent) {
        int itemIndex = position + firstVisibleItem; 
        System.out.println("TEST_AA:" + position + "/" + firstVisibleItem + "/" + itemIndex);
        View view = slots[itemIndex % slotCount].view;
        scrollPosition = itemIndex;
        imagesAdapter.OnShow(view, itemsData.get(itemIndex).mUserObj);
        return view;
    }
}
