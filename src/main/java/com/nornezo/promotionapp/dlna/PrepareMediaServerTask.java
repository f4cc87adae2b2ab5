/*
 * Registers the device's external videos from MediaStore as DLNA video items in the shared
 * ContentTree. doInBackground first makes sure a "Videos" container with id "1" hangs under root
 * "0", creating and counting it only once. getlocalVideoInfo then walks the videos,
 * newest-modified first, adding an item and tree node for each row not yet known. For rows already
 * in the tree it only rewrites the resource URL with the current server address, so running the
 * task again after the address changes updates URLs without adding duplicates. doInBackground
 * returns true however the scan ends, and onPostExecute and onCancelled do nothing.
 */
package com.nornezo.promotionapp.dlna;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.nornezo.promotionapp.dlna.mediaserver.ContentNode;
import com.nornezo.promotionapp.dlna.mediaserver.ContentTree;
import com.nornezo.sdk.utils.MyLog;

import java.util.Formatter;
import java.util.Locale;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.WriteStatus;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.VideoItem;
import org.teleal.common.util.MimeType;

public class PrepareMediaServerTask extends AsyncTask<Integer, Void, Boolean> {
    private static final String TAG = "PrepareMediaServerTask";
    /**
     * When null, the scan is skipped and nothing is added under the container.
     */
    Context           mContext                = null;
    String            mMediaServerAddress;
    boolean           mbFirstLoadImage        = true;
    boolean           mbFirstLoadMusic        = true;
    /**
     * Reset at each scan to whether the container had no children before it.
     */
    boolean           mbFirstLoadVideo        = true;
    StringBuilder     mFormatBuilder          = new StringBuilder();
    /**
     * Writes into mFormatBuilder, which stringForTime clears before each use.
     */
    Formatter         mFormatter              = new Formatter(mFormatBuilder,
        Locale.getDefault());

    public PrepareMediaServerTask(Context context, String mediaServerAddress) {
        mMediaServerAddress = mediaServerAddress == null ? "" : mediaServerAddress;
        mContext = context;
    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onPostExecute(Boolean bLoadLocalStorageSuccess) {

    }

    @Override
    protected Boolean doInBackground(Integer... which) {
        // The root node and the node map both live in ContentTree, so they persist across task
        // runs.
        ContentNode rootNode = ContentTree.getRootNode();
        // video container
        Container videoContainer = null;
        // This check stops a second run from adding another Videos container and raising the
        // root's count again.
        if(!ContentTree.hasNode("1")) {
            videoContainer = new Container();
            videoContainer.setClazz(new DIDLObject.Class("object.container"));
            videoContainer.setId("1");
            videoContainer.setParentID("0");
            videoContainer.setTitle("Videos");
            videoContainer.setRestricted(true);
            videoContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
            videoContainer.setChildCount(0);
            rootNode.getContainer().addContainer(videoContainer);
            // The root's child count is raised by hand so that its reported count includes the new
            // container.
            rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount() + 1);
            ContentTree.addNode("1", new ContentNode("1",
                videoContainer));
        } else {
            // Reusing the existing container keeps all items under one parent across runs.
            videoContainer = ContentTree.getNode("1").getContainer();
        }

        // The boolean from the scan is ignored; doInBackground reports true either way.
        getlocalVideoInfo(videoContainer);
        return Boolean.valueOf(true);
    }

    /**
     * Truncates to whole seconds and splits them into parts, e.g. 3725000 ms gives 3725 s, then 1
     * h 2 min 5 s, then "01:02:05"; hours do not wrap, so 100 hours prints "100:00:00".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds /60) % 60;
        int hours =  totalSeconds /3600;

        // The Formatter appends to the builder, so without this reset each result would carry
        // every earlier string.
        mFormatBuilder.setLength(0);

        return mFormatter.format("%02d:%02d:%02d", hours,minutes,seconds).toString();
    }

    private boolean getlocalVideoInfo(Container videoContainer) {
        if(null == mContext)
            return false;

        mbFirstLoadVideo = (videoContainer.getChildCount()) == 0;
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri thumUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
        Cursor cur = null;
        try {
            // Orders by DATE_MODIFIED descending so the newest videos are added first;
            // "resolution" is requested by its raw column name.
            cur = mContext.getContentResolver().query(videoUri,
                    new String[] { MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.ARTIST,
                            MediaStore.Video.Media.MIME_TYPE,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DURATION, "resolution"
                    }, null,
                    null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            // A null cursor logs and returns false, leaving the container unchanged.
            if (cur == null) {
                MyLog.Loge(TAG, "getlocalVideoInfo query is empty ");
                return false;
            }else{
                MyLog.Logi(TAG, "getlocalVideoInfo size: "
                        + cur.getCount());

                while(cur.moveToNext()) {
                    long id = cur.getLong(cur
                            .getColumnIndex(MediaStore.Video.Media._ID));
                    String title = cur.getString(cur
                            .getColumnIndex(MediaStore.Video.Media.TITLE));
                    String displayName = cur.getString(cur
                            .getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String filePath = cur.getString(cur
                            .getColumnIndex(MediaStore.Video.Media.DATA));
                    String creator = cur.getString(cur
                            .getColumnIndex(MediaStore.Video.Media.ARTIST));
                    String mimeType = cur.getString(cur
                            .getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    long size = cur.getLong(cur
                            .getColumnIndex(MediaStore.Video.Media.SIZE));
                    long duration = cur.getLong(cur.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String resolution = cur.getString(cur.getColumnIndex("resolution"));
                    // A row with _ID 42 becomes "video-item-42", used both as the tree key and as
                    // the URL path.
                    String strID = "video-item-" + id;

                    if (!ContentTree.hasNode(strID)) {
                        // Splits the MIME type at the first '/', e.g. "video/mp4" into "video" and
                        // "mp4". A value without '/' throws StringIndexOutOfBoundsException and a
                        // null one throws NullPointerException; either ends the scan through the
                        // catch block below.
                        Res res = new Res(new MimeType(mimeType.substring(0,
                                mimeType.indexOf('/')), mimeType
                                .substring(mimeType.indexOf('/') + 1)), size,
                                "http://" + mMediaServerAddress + "/" + strID);
                        // Duration is cast to int milliseconds before formatting as hh:mm:ss.
                        res.setDuration(stringForTime((int) duration));
                        res.setResolution(resolution);

                        // Parent id "1" matches the Videos container, and the display name becomes
                        // the item title.
                        VideoItem item = new VideoItem(strID,
                                "1", displayName, creator, res);
                        videoContainer.addItem(item);
                        // The child count is kept by hand, like the root's above.
                        videoContainer.setChildCount(videoContainer.getChildCount() + 1);
                        // The node keeps the file path next to the item, linking each id to its
                        // file on disk.
                        ContentNode contNode = new ContentNode(strID, item, filePath);
                        ContentTree.addNode(strID, contNode);
                    } else {
                        // already known: only refresh the server address in its url
                        VideoItem vitem = (VideoItem)ContentTree.getNode(strID).getItem();
                        // Takes the first resource, the one this method attached when it created
                        // the item.
                        Res _res = vitem.getResources().get(0);
                        _res.setValue( "http://" + mMediaServerAddress + "/" + strID);
                    }
                }
                // On this path the cursor is closed here; the catch block closes it when an
                // exception cuts the loop short.
                cur.close();
                return true;
            }
        } catch (Exception e) {
            // A failure stops the remaining rows, but items already added stay in the tree, and
            // the method returns false.
            MyLog.Loge(TAG, "getlocalVideoInfo in exception: " + e.toString());
            e.printStackTrace();
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return false;
    }
}
