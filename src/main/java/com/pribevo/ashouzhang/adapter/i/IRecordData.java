/*
 * Five callbacks. Three take string ids, one takes a view id with a type, one takes a SaveContent
 * to copy, and one takes an id with a SubtitlesPictureView to update.
 */
package com.pribevo.ashouzhang.adapter.i;

import com.pribevo.ashouzhang.model.SaveContent;
import com.pribevo.ashouzhang.widget.SubtitlesPictureView;

public interface IRecordData {
    public void onTouchDel (String id);
    public void onTouchEdit (String id);
    public void onTouchClick (String viewId,String type);
    public void onCopy(SaveContent saveContent);
    public void updateDrawFromPaths (String id, SubtitlesPictureView subtitlesPictureView);
}
