/*
 * Backs an album list: each row is inflated and filled once per position, then kept in two
 * parallel lists so later getView calls return that same View, and convertView is ignored. The
 * cover image is loaded off the UI thread by posting an ImageLoadTask to the sub-thread handler.
 * That task passes the bitmap to a ThumbnailTask on the UI handler, which sets it on the row's
 * ImageView and calls notifyDataSetChanged.
 */
package com.tencent.edu.module.photo.misc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

    private static final String TAG         = "AlbumListAdapter";
    private static final int    MAX_CACHE = 50;

    private Context mContext;
    private int mThumbnailWidth;
    private Resources mRes;
    private List<AlbumInfo> mAlbums = new ArrayList<AlbumInfo>();

    /**
     * Kept in lockstep: index i of mViewCache holds the row built for the position at index i of
     * mCachedPosition.
     */
    private List<View> mViewCache = new ArrayList<View>();
    private List<Integer> mCachedPosition = new ArrayList<Integer>();

    /**
     * Package-private so ThumbnailTask can read it as the square thumbnail edge in pixels.
     */
    int mThumbnailSize;

    public AlbumListAdapter(Context context) {
        mContext = context;
        mRes  = context.getResources();
        mThumbnailWidth = mThumbnailSize = mRes.getDimensionPixelSize(R.dimen.album_cover_width);
    }

    @SuppressWarnings("deprecation")
    private DisplayImageOptions buildDisplayOptions(int defaultCoverResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultCoverResId).showImageForEmptyUri(defaultCoverResId)
                .showImageOnFail(defaultCoverResId).cacheInMemory(true)
                .cacheOnDisk(false).considerExifParams(false).delayBeforeLoading(1)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        return options;
    }

    @Override
    public int getCount() {
        return mAlbums.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return mAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        if (!mCachedPosition.contains(position)){
            // Evicts the oldest entry only once size exceeds MAX_CACHE, so the cache peaks at 51
            // rows: at 51 entries, a new position drops one and adds one.
            if (mCachedPosition.size()>MAX_CACHE){
                mViewCache.remove(0);
                // The int literal 0 selects remove(int index), not remove(Object), so the oldest
                // position is dropped rather than a position equal to 0.
                mCachedPosition.remove(0);
            }
            // Requires mContext to be an Activity; otherwise the cast throws ClassCastException.
            itemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_album_list_item, null);
            ImageView  imageView = (ImageView) itemView.findViewById(R.id.album_image);
            TextView titleView =(TextView)itemView.findViewById(R.id.album_item_title);
            AlbumInfo albumInfo = getItem(position);
            String albumName = albumInfo.albumName;
            // For example, name "Camera" with 12 items shows "Camera (12)", while zero items shows
            // the bare name.
            String prompt = albumInfo.itemCount > 0 ?
                    albumInfo.albumName + String.format(" (%d)", albumInfo.itemCount) : albumName;
            titleView.setText(prompt);
            LocalMediaInfo mediaInfo = albumInfo.cover;
            String mediaPath = mediaInfo.path;
            ThreadMgr.getInstance().getSubThreadHandler().post(new ImageLoadTask(this, mediaPath, imageView));
            mViewCache.add(itemView);
            mCachedPosition.add(position);
        }else{//缓存中取出
            itemView = mViewCache.get(mCachedPosition.indexOf(position));
        }

        return itemView;
    }

    /**
     * Appends to the existing albums rather than replacing them; a null list is ignored.
     */
    public void setData(List<AlbumInfo> data) {
        if (data != null) {
            mAlbums.addAll(data);
        }
    }
}
