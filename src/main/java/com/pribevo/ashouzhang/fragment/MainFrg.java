/*
 * A fragment on top of the base fragment inflates f_main and looks up its subtitle edit container.
 * It loads no data and registers no listeners.
 */
package com.pribevo.ashouzhang.fragment;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.widget.SubtitlesEditViewContainer;

public class MainFrg extends Baf {
    @Override
    public void initView() {

        SubtitlesEditViewContainer subtitlesEditViewContainer = (SubtitlesEditViewContainer) view.findViewById(R.id.subtitlesEditViewContainer);
    }

    @Override
    public int getContentViewID() {
        return R.layout.f_main;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

}
