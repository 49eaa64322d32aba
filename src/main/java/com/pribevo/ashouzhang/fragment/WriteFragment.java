/*
 * Shows one page of a note editor as a RelativeLayout (wbg) whose children are text boxes, images,
 * drawings and a drawing board, all built and changed in response to LiveEventBus events.
 * onCreateView finds wbg, then loads the page background from the arguments, then registers the
 * observers. Observers that create or change views act only when the event's page equals
 * currentPage. The quxiao, saveImage, delPage and allFalse observers check no page, so they act in
 * every page fragment that receives them. Child views report taps, deletes, copies and drawing
 * edits through iRecordData, and report moves, scaling and rotation through
 * singleTouchViewImplement, which posts them as RefreshData. boardView and editedPicture are
 * shared by the paint events: addPaint or a drawing edit creates the board, changePaint sets its
 * tool, and saveImage or quxiao removes it.
 */
package com.pribevo.ashouzhang.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.i.IRecordData;
import com.pribevo.ashouzhang.implementsJs.SingleTouchViewImplement;
import com.pribevo.ashouzhang.model.BgModel;
import com.pribevo.ashouzhang.model.Note;
import com.pribevo.ashouzhang.model.PaintModel;
import com.pribevo.ashouzhang.model.RefreshData;
import com.pribevo.ashouzhang.model.SaveContent;
import com.pribevo.ashouzhang.widget.BoardView;
import com.pribevo.ashouzhang.widget.BoardViewUtils.AccountModel;
import com.pribevo.ashouzhang.widget.BoardViewUtils.CurveModel;
import com.pribevo.ashouzhang.widget.SingleTouchView;
import com.pribevo.ashouzhang.widget.SubtitlesEditView;
import com.pribevo.ashouzhang.widget.SubtitlesPictureView;
import com.pribevo.ashouzhang.widget.shape.Type;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.UUID;

public class WriteFragment extends Fragment implements View.OnClickListener{
    /**
     * Root view inflated in onCreateView; initView and initData read from it, so it must be set
     * before they run.
     */
    View view;
    /**
     * Container for everything on the page: every observer adds, removes or scans its children,
     * and its background is the page background.
     */
    private RelativeLayout wbg;
    private String jsonStr;
    /**
     * The board currently added to wbg for drawing, or null when none is. addPaint and
     * updateDrawFromPaths replace it, and saveImage and quxiao remove it and set it back to null.
     */
    private BoardView boardView;
    /**
     * The drawing that the board edits (编): hidden while it is edited, replaced by the board's
     * drawing when that is saved, shown again when the edit is cancelled.
     */
    private SubtitlesPictureView editedPicture;
    /**
     * Index of the page this fragment shows, read from the "currentPage" argument and 0 when there
     * are no arguments. Events carry a page number and are compared with it, so every page
     * fragment can observe the same channels while only the matching one acts. No shown code
     * changes it after initData.
     */
    private int currentPage = 0;
    private int id = 0;
    private List<Integer> tiezhiDataLlist;
    /**
     * The order is required: initView must find wbg before initData, whose background callback
     * sets wbg's background, and before initListener, whose observers all touch wbg.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_write,container,false);
        initView();
        initData();
        initListener();
        return view;
    }
    private void initView() {
        wbg = view.findViewById(R.id.wbgAcg);
    }

    /**
     * Reads the page index and background path from the arguments. Without arguments, currentPage
     * stays 0 and no background is loaded.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (getArguments()!=null){
            jsonStr = bundle.getString("jsonStr");
            currentPage = getArguments().getInt("currentPage");

            // The path must be non-null and non-empty. changeBg writes this same argument, so a
            // page view that is created again shows the latest background.
            if(getArguments().getString("pageBgPath")!=null&&!"".equals(getArguments().getString("pageBgPath"))){
                try {
                    // Glide loads asynchronously, so wbg gets the drawable only when
                    // onResourceReady runs. Exceptions while the request starts are swallowed, and
                    // the background is left as it was.
                    Glide.with(getActivity())
                            .load(getArguments().getString("pageBgPath"))
                            .into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    wbg.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }catch (Exception e){

                }
            }

            Log.e("","");
        }
    }

    public BoardView getBoardView() {
        return boardView;
    }

    /**
     * Only replaces the field. It neither adds the view to wbg nor removes the current board, so
     * later removals in addPaint, quxiao and saveImage act on the value set here.
     */
    public void setBoardView(BoardView boardView) {
        this.boardView = boardView;
    }

    //初始化监听
    private void initListener() {
        // Tapping the page background reaches onClick, which posts "allFalse". Each of the
        // following calls registers one observer that is tied to this fragment's lifecycle.
        wbg.setOnClickListener(this);
        addPaint();
        changePaint();
        quxiaoPaint();
        saveImage();
        delPage();
        reduction();
        allFalseEvent();
        addEdit();
        refreshEdit();
        addImage();
        addBrushPicture();
        changeBg();
    }
    //退出画笔
    private void quxiaoPaint() {
        // Cancels drawing: the board is removed without saving, and a drawing that was hidden for
        // editing becomes visible again and is forgotten. There is no page check, so every page
        // fragment drops its board. Exceptions are logged.
        LiveEventBus.get().with( "quxiao", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String ignored) {
                try {
                    wbg.removeView(boardView);
                    boardView=null;
                    if(editedPicture!=null){
                        editedPicture.setVisibility(View.VISIBLE);
                    }
                    editedPicture=null;
                }catch (Exception e){
                    Log.e("","");
                }

            }
        });
    }

    /**
     * 增加二级笔记
     */
    private void addBrushPicture(){
        // Adds a saved drawing as a SubtitlesPictureView. allFalse runs before the page check, so
        // an event meant for any page still deselects children in each page fragment that receives
        // it. Exceptions anywhere in the build are swallowed, and then nothing is added.
        LiveEventBus.get().with( "addBrushPicture", SaveContent.class).observe(this, new Observer<SaveContent>() {
            @Override
            public void onChanged(SaveContent tiezhiModel) {
                if(getContext()==null){
                    return;
                }
                try {
                    allFalse();
                    if(currentPage!=tiezhiModel.getCurrentPage()){
                        return;
                    }
                    // Holds the parsed note. It stays null when the event has no note or its JSON
                    // fails to parse, and initBoard then receives null.
                    final Note[] note = {null};
                    LayoutInflater   factory = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                    // The view is inflated with no parent, so it gets its layout params explicitly
                    // before it is added.
                    SubtitlesPictureView subtitlesPictureView = (SubtitlesPictureView) factory.inflate( R.layout.layout_subtitles_picture, null );
                    subtitlesPictureView.setId(tiezhiModel.getId());
                    // The view reports taps, deletes, copies and drawing edits back through
                    // iRecordData, and its position and size through singleTouchViewImplement.
                    subtitlesPictureView.setIRecordData(iRecordData);
                    subtitlesPictureView.setSingleTouchViewImplement(singleTouchViewImplement);
                    subtitlesPictureView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if(tiezhiModel.getNote()!=null){

                            try {
                                note[0] = new Gson().fromJson( tiezhiModel.getNote(), Note.class);
                                Log.e("","");
                            }catch (Exception e){
                                Log.e("","");
                            }
                    }
                    // Restores the board size, aspect ratio, image path, x/y offsets, note and
                    // local picture id stored in the event.
                    subtitlesPictureView.initBoard(tiezhiModel.getBoardWide(),tiezhiModel.getBoardHeight(),
                            tiezhiModel.getAspectRatio(), tiezhiModel.getBoardPath(),tiezhiModel.getX(),tiezhiModel.getY(), note[0],tiezhiModel.getLocalPictureId());
                    subtitlesPictureView.setCurrenetPage(currentPage);
                    wbg.addView(subtitlesPictureView);

                    // A no-argument Handler uses the looper of the thread that creates it, here
                    // the main thread where the observer runs. The message is handled 300 ms
                    // later, after addView, so setCenterPoint runs on a view that is already in
                    // wbg.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            subtitlesPictureView.setCenterPoint();
                        }
                    };
                    handler.sendEmptyMessageDelayed(0,300);
                }catch (Exception e){

                }

            }
        });
    }

    //开始画笔
    private void addPaint() {
        // Starts drawing on this page. The new board is added after the page's other children, so
        // it is drawn above them. editedPicture is left as it is.
        LiveEventBus.get().with( "addPaint", PaintModel.class).observe(this, new Observer<PaintModel>() {
            @Override
            public void onChanged(PaintModel paintModel) {
                if(paintModel.getCurrentPage()!=currentPage){
                    return;
                }else {
                    wbg.removeView(boardView);
                    boardView =null;
                    // A previous board leaves the page. The new board is added to wbg with the
                    // fixed draw type used whenever a board is created in this class.
                    boardView = new BoardView(getActivity());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    boardView.setLayoutParams(layoutParams);
                    boardView.setDrawType(Type.LINE);
                    boardView.setCurrentPage(currentPage);
                    wbg.addView(boardView);
                    // These MATCH_PARENT params replace the WRAP_CONTENT ones set before addView,
                    // so the board ends up filling wbg.
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    boardView.setLayoutParams(layoutParams2);
                }
            }
        });
    }

    /**
     * 修改背景
     */
    private void changeBg(){
        // Changes the background of the page named in the event only.
        LiveEventBus.get().with("changeBg", BgModel.class).observe(this, new Observer<BgModel>() {
            @Override
            public void onChanged(BgModel bgModel) {
                if(currentPage==bgModel.getCurrentPage()){
                    // Kept in the arguments too, so the page's view shows it again when the pager
                    // makes it anew (pages added).
                    getArguments().putString("pageBgPath", bgModel.getPath());
                    try {
                        Glide.with(getActivity())
                                .load(bgModel.getPath())
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        wbg.setBackground(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }catch (Exception e){

                    }
                }
            }
        });
    }

    //添加本地图片
    private  void addImage(){
        // Adds a local image as a SingleTouchView once Glide has decoded it. The page is checked
        // only inside the load callback. So every page fragment that receives the event deselects
        // its children and loads the image, but only the matching page adds a view. The decoded
        // resource is cached on disk, and memory caching stays enabled.
        LiveEventBus.get().with( "addImage", SaveContent.class).observe(this, new Observer<SaveContent>() {
            @Override
            public void onChanged(SaveContent tiezhiModel) {
                if(getContext()==null){
                    return;
                }
                try {
                    allFalse();
                    Glide.with(getContext())
                            .load(tiezhiModel.getContent())
                            .dontAnimate()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transition(DrawableTransitionOptions.withCrossFade(200))
                            .into(new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    // The view is built before the page check and is dropped on
                                    // other pages. getKg must hold text that Float.valueOf can
                                    // parse.
                                    SingleTouchView singleTouchView = new SingleTouchView(getContext(), tiezhiModel.getId(), iRecordData, -100, resource,Float.valueOf(tiezhiModel.getKg()));
                                    if(currentPage==tiezhiModel.getCurrentPage()){
                                        singleTouchView.setSingleTouchViewImplement(singleTouchViewImplement);
                                        singleTouchView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        wbg.addView(singleTouchView);
                                        // Here the image is centered at once, without the delayed
                                        // message that the other adders use.
                                        singleTouchView.setCenterPoint();
                                    }

                                }
                            });
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * 刷新编辑区域
     */
    private void refreshEdit(){
        // Applies edited text attributes to the existing text views on this page whose view id
        // equals the event id. Every match is updated, and nothing is created when none matches.
        // fontSize and color go through Integer.valueOf, so they must be decimal integer text.
        LiveEventBus.get().with("refreshEdit", SaveContent.class).observe(this, new Observer<SaveContent>() {
            @Override
            public void onChanged(SaveContent editStrData) {
                if(editStrData.getCurrentPage()!=currentPage ){
                    return;
                }
                for (int i = 0; i < wbg.getChildCount(); i++) {
                    View child = wbg.getChildAt(i);
                    if(child instanceof SubtitlesEditView) {
                        if(editStrData.getId().equals(((SubtitlesEditView) child).getViewId())){
                            ((SubtitlesEditView) child).setScale(editStrData.getScale());
                            ((SubtitlesEditView) child).setFontStyle(editStrData.getFont());
                            ((SubtitlesEditView) child).show(Integer.valueOf(editStrData.getFontSize()),editStrData.getContent(), Integer.valueOf(editStrData.getColor()),"FFFFFF");
                            ((SubtitlesEditView) child).setStyle(editStrData.getBold(),editStrData.getLetterSpacingNum(),editStrData.getLineSpacingMultiplierNum(),editStrData.getGravity());
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates a new, selected-by-default text box on this page after deselecting the others. The
     * call order is init, then setStyle, then show with the parsed size and color, then addView,
     * and setFontStyle only after the view is in wbg. Centering follows 300 ms later on the main
     * looper, as in addBrushPicture.
     */
    private void addEdit(){
        LiveEventBus.get().with("addEdit", SaveContent.class).observe(this, new Observer<SaveContent>() {
            @Override
            public void onChanged(SaveContent editStrData) {
                if(editStrData.getCurrentPage()!=currentPage ){
                    return;
                }
                allFalse();
                LayoutInflater   factory = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                SubtitlesEditView subtitlesEditView = (SubtitlesEditView) factory.inflate( R.layout.layout_subtitles_edit, null );
                subtitlesEditView.setId(editStrData.getId());
                subtitlesEditView.setIRecordData(iRecordData);
                subtitlesEditView.setSingleTouchViewImplement(singleTouchViewImplement);
                subtitlesEditView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                subtitlesEditView.init();
                subtitlesEditView.setStyle(editStrData.getBold(),editStrData.getLetterSpacingNum(),editStrData.getLineSpacingMultiplierNum(),editStrData.getGravity());
                subtitlesEditView.setCurrenetPage(currentPage);
                subtitlesEditView.show(Integer.valueOf(editStrData.getFontSize()),editStrData.getContent(), Integer.valueOf(editStrData.getColor()),"FFFFFF");
                wbg.addView(subtitlesEditView);
                subtitlesEditView.setFontStyle(editStrData.getFont());
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        subtitlesEditView.setCenterPoint();
                    }
                };
                handler.sendEmptyMessageDelayed(0,300);
            }
        });
    }

    /**
     * Deselects every child of this page. onClick in any page fragment posts this event, so all
     * page fragments observing it deselect together.
     */
    private void allFalseEvent(){
        LiveEventBus.get().with("allFalse", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String ignored) {
                allFalse();
            }
        });
    }
    //恢复数据
    private void reduction(){
        // Rebuilds one saved item on this page from a SaveContent. "text" becomes a text box,
        // "canvas" becomes a drawing, and any other type, including null, is loaded as an image.
        // Every rebuilt item starts unselected.
        LiveEventBus.get().with( "reduction", SaveContent.class).observe(this, new Observer<SaveContent>() {
            @Override
            public void onChanged(SaveContent saveContent) {
                if(saveContent.getCurrentPage()!=currentPage){
                    return;
                }else {
                    try {
                        // The background is restored only when gbPath is non-empty. Otherwise the
                        // current background is kept. Exceptions while the request starts are
                        // logged.
                        if(saveContent.getGbPath()!=null&&!"".equals(saveContent.getGbPath())){
                            Glide.with(getActivity())
                                    .load(saveContent.getGbPath())
                                    .into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            wbg.setBackground(resource);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    });
                        }
                    }catch (Exception e){
                        Log.e("","");
                    }
                   // Restores a text box. Its saved position and size are applied only after a 500
                   // ms delay.
                   if("text".equals(saveContent.getType())){
                       int w = saveContent.getWidth();
                       LayoutInflater   factory = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                       SubtitlesEditView subtitlesEditView = (SubtitlesEditView) factory.inflate( R.layout.layout_subtitles_edit, null );
                       subtitlesEditView.setId(saveContent.getId());
                       subtitlesEditView.setIRecordData(iRecordData);
                       subtitlesEditView.setSingleTouchViewImplement(singleTouchViewImplement);
                       subtitlesEditView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                       subtitlesEditView.init();
                       subtitlesEditView.setStyle(saveContent.getBold(),saveContent.getLetterSpacingNum(),saveContent.getLineSpacingMultiplierNum(),saveContent.getGravity());
                       subtitlesEditView.showOptView(false);
                       subtitlesEditView.setCurrenetPage(currentPage);
                       // If fontSize or color cannot be parsed, the failure is logged and the view
                       // is still added with whatever show set before it threw.
                       try {
                           subtitlesEditView.show(Integer.valueOf(saveContent.getFontSize()),saveContent.getContent(), Integer.valueOf(saveContent.getColor()),"FFFFFF");
                       }catch (Exception e){
                           Log.e("","");
                       }

                       wbg.addView(subtitlesEditView);
                       subtitlesEditView.setFontStyle(saveContent.getFont());
                       // Missing saved values fall back to scale 1, rotation 0 and position 0,0.
                       // For example, scale "" and rotate null give setPointInit(1, 0, 0, 0,
                       // width). Non-numeric text makes Float.parseFloat throw inside this
                       // handler.
                       Handler handler = new Handler() {
                           @Override
                           public void handleMessage(Message msg) {
                               super.handleMessage(msg);
                               String scale = saveContent.getScale();
                               if(scale==null||"".equals(scale)){
                                   scale="1";
                               }
                               String rotate = saveContent.getRotate();
                               if(rotate==null||"".equals(rotate)){
                                   rotate="0";
                               }
                               String x = saveContent.getX();
                               if(x==null||"".equals(x)){
                                   x="0";
                               }
                               String y = saveContent.getY();
                               if(y==null||"".equals(y)){
                                   y="0";
                               }
                               subtitlesEditView.setPointInit(Float.parseFloat(scale),Float.parseFloat(rotate),Float.parseFloat(x),Float.parseFloat(y),saveContent.getWidth());
                               subtitlesEditView.setVisibility(View.VISIBLE);
                               // The saved width w is read before the delay. A width of 0 skips
                               // setWidth and keeps the width that show and setPointInit produced.
                               if(w!=0){
                                   subtitlesEditView.setWidth(w);
                               }
                           }
                       };
                       handler.sendEmptyMessageDelayed(0,500);
                   }else if("canvas".equals(saveContent.getType())){
                       LayoutInflater   factory = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                       SubtitlesPictureView subtitlesPictureView = (SubtitlesPictureView) factory.inflate( R.layout.layout_subtitles_picture, null );
                       subtitlesPictureView.setId(saveContent.getId());
                       subtitlesPictureView.setIRecordData(iRecordData);
                       subtitlesPictureView.setSingleTouchViewImplement(singleTouchViewImplement);
                       subtitlesPictureView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                       subtitlesPictureView.initBoard(saveContent.getBoardWide(),saveContent.getBoardHeight(),
                               saveContent.getAspectRatio(), saveContent.getBoardPath(),saveContent.getX(),saveContent.getY(), null,saveContent.getLocalPictureId());
                       subtitlesPictureView.showOptView(false);
                       subtitlesPictureView.setCurrenetPage(currentPage);
                       wbg.addView(subtitlesPictureView);

                       Handler handler = new Handler() {
                           @Override
                           public void handleMessage(Message msg) {
                               super.handleMessage(msg);
                               subtitlesPictureView.setCenterPoint();
                           }
                       };
                       handler.sendEmptyMessageDelayed(0,300);
                   }else {
                       // Restores an image. It is built only after Glide delivers the drawable and
                       // is placed after a further 500 ms.
                       Glide.with(getContext())
                               .load(saveContent.getContent())
                               .dontAnimate()
                               .skipMemoryCache(false)
                               .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                               .transition(DrawableTransitionOptions.withCrossFade(200))
                               .into(new CustomTarget<Drawable>() {
                                   @Override
                                   public void onLoadCleared(@Nullable Drawable placeholder) {

                                   }

                                   @Override
                                   public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                       // This constructor takes no getKg value, unlike the one in
                                       // addImage. -100 is passed as in addImage.
                                       SingleTouchView singleTouchView = new SingleTouchView(getContext(), saveContent.getId(), iRecordData, -100, resource);
                                       if(currentPage==saveContent.getCurrentPage()){
                                           singleTouchView.setSingleTouchViewImplement(singleTouchViewImplement);
                                           singleTouchView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                           singleTouchView.setEditable(false);
                                           singleTouchView.setCurrentPage(currentPage);
                                           wbg.addView(singleTouchView);
                                           // Missing values fall back to scale 1, rotation 0 and 0
                                           // for x, y, androidX and androidY. For example, saved
                                           // scale "2.0" with everything else empty gives
                                           // setInitPosition(2.0, 0, 0, 0, 0, 0). These are the
                                           // same six fields that getData writes into RefreshData.
                                           Handler handler = new Handler() {
                                               @Override
                                               public void handleMessage(Message msg) {
                                                   super.handleMessage(msg);
                                                   String scale = saveContent.getScale();
                                                   if(scale==null||"".equals(scale)){
                                                       scale="1";
                                                   }
                                                   String rotate = saveContent.getRotate();
                                                   if(rotate==null||"".equals(rotate)){
                                                       rotate="0";
                                                   }
                                                   String x = saveContent.getX();
                                                   if(x==null||"".equals(x)){
                                                       x="0";
                                                   }
                                                   String y = saveContent.getY();
                                                   if(y==null||"".equals(y)){
                                                       y="0";
                                                   }
                                                   String androidX = saveContent.getAndroidX();
                                                   if(androidX==null||"".equals(androidX)){
                                                       androidX="0";
                                                   }
                                                   String androidY = saveContent.getAndroidY();
                                                   if(androidY==null||"".equals(androidY)){
                                                       androidY="0";
                                                   }
                                                   singleTouchView.setInitPosition(Float.valueOf(scale),Float.valueOf(rotate), Float.valueOf(x), Float.valueOf(y),Float.valueOf(androidX),Float.valueOf(androidY));
                                               }
                                           };
                                           handler.sendEmptyMessageDelayed(0,500);
                                       }
                                   }
                               });
                   }
                }
            }
        });
    }
    //删除页面
    private void delPage(){
        // Runs when page current is deleted. It has no page check, so every page fragment scans
        // its own children. Text boxes and images tagged with page current are retagged current -
        // 1, so deleting page 3 moves children tagged 3 to 2. Children tagged with other pages
        // keep their tags. Every image also becomes non-editable. Picture views and this
        // fragment's currentPage are not changed.
        LiveEventBus.get().with("delPage", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer current) {
                for (int i = 0; i < wbg.getChildCount(); i++) {
                    View view = wbg.getChildAt(i);
                    if(view instanceof SubtitlesEditView){
                        if(((SubtitlesEditView) view).getCurrenetPage()==current){
                            ((SubtitlesEditView) view).setCurrenetPage(current - 1);
                        }
                    }else if(view instanceof SingleTouchView){
                        ((SingleTouchView) view).setEditable(false);
                        if(((SingleTouchView) view).getCurrentPage()==current){
                            ((SingleTouchView) view).setCurrentPage(current - 1);
                        }
                    }
                }
                Log.e("","");
            }
        });
    }
    //切换笔刷状态
    private void changePaint() {
        // Sets the tool of the board on this page. It does nothing when no board exists.
        LiveEventBus.get().with( "changePaint", PaintModel.class).observe(this, new Observer<PaintModel>() {
            @Override
            public void onChanged(PaintModel paintModel) {
                if(paintModel.getCurrentPage()!=currentPage){
                    return;
                }else {
                    if(boardView!=null){
                        boardView.setDrawType(paintModel.getType());
                    }
                }
            }
        });
    }
    /**
     * Saves the board's drawing and removes the board. There is no page check. In a fragment
     * without a board, boardView.getDrawBitmap() throws a NullPointerException, and the catch
     * clears the board state.
     */
    private void saveImage() {
        LiveEventBus.get().with("saveImage", PaintModel.class).observe(this, new Observer<PaintModel>() {
            @Override
            public void onChanged(PaintModel paintModel) {
                try {
                    // Passes the board, its bitmap, the bitmap's getW and getY values, and this
                    // page's index to CurveModel.
                    CurveModel.getInstance().saveCurveToApp(boardView, boardView.getDrawBitmap().getBitmap(),boardView.getDrawBitmap().getW(),boardView.getDrawBitmap().getY(),currentPage);
                    // When the board was editing an existing drawing, onTouchDel removes that old
                    // view from wbg and posts "del" with its id. This runs only after the save
                    // call has returned.
                    if(editedPicture!=null){
                        iRecordData.onTouchDel(editedPicture.getViewId());
                        editedPicture=null;
                    }
                    wbg.removeView(boardView);
                    boardView = null;
                }catch (Exception e){
                    // On any failure the board is still removed and cleared, and the exception
                    // text is logged. editedPicture is not reset here.
                    wbg.removeView(boardView);
                    boardView = null;
                    Log.e("", e.toString());
                }
            }
        });
    }
    /**
     * Hides the selection state of every text, image and picture child. The board and other views
     * are left as they are.
     */
    private void allFalse(){
        for (int i = 0; i < wbg.getChildCount(); i++) {
            View view = wbg.getChildAt(i);
            if(view instanceof SubtitlesEditView){
                ((SubtitlesEditView) view).showOptView(false);
            }else if(view instanceof SingleTouchView){
                ((SingleTouchView) view).setEditable(false);
            }else if(view instanceof SubtitlesPictureView){
                ((SubtitlesPictureView) view).showOptView(false);
            }
        }
    }

    /**
     * Shared by every text, image and picture view this fragment creates. Each callback finds
     * children by their view id and reports the outcome on LiveEventBus.
     */
    private IRecordData iRecordData = new IRecordData() {
        // Selects the child whose view id matches and deselects every other text, image and
        // picture child, so at most one of each matching id shows its selection.
        @Override
        public void onTouchClick(String viewId,String type) {
            for (int i = 0; i < wbg.getChildCount(); i++) {
                View view = wbg.getChildAt(i);
                if( view instanceof SubtitlesEditView ){
                    SubtitlesEditView subtitlesEditView = (SubtitlesEditView) view;
                    if(subtitlesEditView.getViewId().equals( viewId )) {
                        subtitlesEditView.showOptView(true);
                    } else {
                        subtitlesEditView.showOptView(false);
                    }
                }else if(view instanceof SingleTouchView){
                    SingleTouchView singleTouchView = (SingleTouchView) view;
                    if(singleTouchView.getViewId().equals(viewId)){
                        singleTouchView.setEditable(true);
                    }else {
                        singleTouchView.setEditable(false);
                    }
                }else  if(view instanceof SubtitlesPictureView){
                    SubtitlesPictureView subtitlesPictureView = (SubtitlesPictureView) view;
                    if(subtitlesPictureView.getViewId().equals( viewId )){
                        subtitlesPictureView.showOptView(true);
                    }else {
                        subtitlesPictureView.showOptView(false);
                    }
                }

            }
        }

        @Override
        public void onTouchEdit(String viewId) {

        }

        @Override
        public void onTouchDel(String viewId) {
            int delIndex = -1;
            // Compares the view ids of text, image and picture children only. The board is never
            // matched.
            for (int i = 0; i < wbg.getChildCount(); i++) {
                View view = wbg.getChildAt( i );
                if( view instanceof SubtitlesEditView ){
                    SubtitlesEditView subtitlesEditView = (SubtitlesEditView) view;
                    if(subtitlesEditView.getViewId().equals( viewId )){
                        delIndex = i;
                    }
                }else if(view instanceof SingleTouchView){
                    if(((SingleTouchView) view).getViewId().equals( viewId )){
                        delIndex  = i;
                    }
                }else if(view instanceof SubtitlesPictureView){
                    if(((SubtitlesPictureView) view).getViewId().equals( viewId )){
                        delIndex  = i;
                    }
                }
            }
            // The last matching child's index is used, and no child is removed when none matches.
            // The view is removed before "del" is posted, so listeners run after it has left wbg.
            if(delIndex != -1){
                wbg.removeViewAt(delIndex);
            }
            LiveEventBus.get().with("del").post(viewId);
        }

        // Makes a copy of a text box on this page. The incoming SaveContent itself is changed,
        // since it receives the new id before being posted.
        @Override
        public void onCopy(SaveContent saveContent) {
            // "copy" is posted before the local copy is built, with the new view's id, so the
            // saved entry follows the copy.
            saveContent.setId(randomUUID());
            LiveEventBus.get().with("copy").post(saveContent);
            // The copy is always built as a text view, whatever the source item was, and it starts
            // unselected.
            LayoutInflater   factory = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            SubtitlesEditView subtitlesEditView = (SubtitlesEditView) factory.inflate( R.layout.layout_subtitles_edit, null );
            subtitlesEditView.setId(saveContent.getId());
            subtitlesEditView.setIRecordData(iRecordData);
            subtitlesEditView.setSingleTouchViewImplement(singleTouchViewImplement);
            subtitlesEditView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            subtitlesEditView.init();
            subtitlesEditView.showOptView(false);
            subtitlesEditView.setCurrenetPage(currentPage);
            subtitlesEditView.show(Integer.valueOf(saveContent.getFontSize()),saveContent.getContent(), Integer.valueOf(saveContent.getColor()),"FFFFFF");
            wbg.addView(subtitlesEditView);
            subtitlesEditView.setFontStyle(saveContent.getFont());
            // After 500 ms the copy keeps the source's scale (1 when empty) but gets rotation 0
            // and position 0,0. Its saved width is applied only when it is non-zero.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String scale = saveContent.getScale();
                    if(scale==null||"".equals(scale)){
                        scale="1";
                    }
                    subtitlesEditView.setPointInit(Float.parseFloat(scale),Float.parseFloat("0"),Float.parseFloat("0"),Float.parseFloat("0"), saveContent.getWidth());
                    subtitlesEditView.setVisibility(View.VISIBLE);
                    if(saveContent.getWidth()!=0){
                        subtitlesEditView.setWidth(saveContent.getWidth());
                    }
                }
            };
            handler.sendEmptyMessageDelayed(0,500);
        }

        // Opens an existing drawing for editing. The note list is fetched from AccountModel, and
        // the drawing is edited only when a note's mTitle equals localPictureId. An empty list, or
        // no matching note, changes nothing.
        @Override
        public void updateDrawFromPaths(String localPictureId, SubtitlesPictureView subtitlesPictureView) {

            AccountModel.getInstance().getNoteList(new AccountModel.NoteCallback() {
                @Override
                public void onCallback(List<Note> data) {
                    if(data.size()>0){
                        for (int i = 0; i < data.size(); i++) {
                            if(data.get(i)!=null){
                                if(data.get(i).mTitle!=null&&data.get(i).mTitle.equals(localPictureId)){
                                    LiveEventBus.get().with("editCanvas").post("");
                                    // The drawing being edited is hidden and remembered. saveImage
                                    // deletes it after saving, and quxiao shows it again.
                                    editedPicture = subtitlesPictureView;
                                    subtitlesPictureView.setVisibility(View.INVISIBLE);
                                    wbg.removeView(boardView);
                                    boardView =null;
                                    // Each matching note replaces the board on the page with a
                                    // new board sized to fill wbg, as in addPaint. "editCanvas" is
                                    // posted before the board is created.
                                    boardView = new BoardView(getActivity());
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    boardView.setLayoutParams(layoutParams);
                                    boardView.setDrawType(Type.LINE);
                                    boardView.setCurrentPage(currentPage);
                                    wbg.addView(boardView);
                                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    boardView.setLayoutParams(layoutParams2);

                                    // The loop index is copied into an effectively final local so
                                    // the anonymous Handler can read it.
                                    int noteIndex = i;
                                    Handler handler = new Handler() {
                                        @Override
                                        public void handleMessage(@NonNull Message msg) {
                                            super.handleMessage(msg);
                                            // boardView is read when the message is handled, 500
                                            // ms later. If a later matching note has replaced the
                                            // board by then, the paths are drawn on that newer
                                            // board.
                                            boardView.myUpdateDrawFromPaths(data.get(noteIndex));
                                            // Widens the board's drawn area to the note's stored
                                            // start and end bounds.
                                            boardView.widenDrawnArea(data.get(noteIndex).startX,data.get(noteIndex).endX,data.get(noteIndex).startY,data.get(noteIndex).endY);

                                        }
                                    };
                                    handler.sendEmptyMessageDelayed(0,500);
                                }
                            }
                        }
                        Log.e("","");
                    }
                }
            });
        }
    };

    /**
     * Turns the position, scale and rotation reported by child views into RefreshData posted on
     * "RefreshData". Each of its three methods sets a different type: "picture", "text" or
     * "canvas".
     */
    private SingleTouchViewImplement singleTouchViewImplement = new SingleTouchViewImplement() {
        @Override
        public void getData(int type, String id, float mScale, float mDegree, float offsetX, float offsetY, float x, float y) {
            Log.e("","");
            RefreshData refreshData = new RefreshData();
            refreshData.setType("picture");
            refreshData.setId(id);
            refreshData.setScale(mScale+"");
            refreshData.setRotate(mDegree+"");
            refreshData.setX(offsetX+"");
            refreshData.setY(offsetY+"");
            refreshData.setAndroidX(x+"");
            refreshData.setAndroidY(y+"");
            refreshData.setCurrentPage(currentPage);
            Log.e("","");
            LiveEventBus.get().with("RefreshData").post(refreshData);
        }

        @Override
        public void getSubtitlesEdit(int type, String id, float zoom, float angle, float x, float y,int width) {
            Log.e("旋转角度","mDegree = "+angle);
            RefreshData refreshData = new RefreshData();
            refreshData.setType("text");
            refreshData.setId(id);
            refreshData.setScale(zoom+"");
            refreshData.setRotate(angle+"");
            refreshData.setX(x+"");
            refreshData.setY(y+"");
            refreshData.setWidth(width);
            refreshData.setCurrentPage(currentPage);
            LiveEventBus.get().with("RefreshData").post(refreshData);
        }

        @Override
        public void getBoardData(String id, int currentPage, int boardWide, int boardHeight, float aspectRatio, float offsetX, float offsetY) {
            RefreshData refreshData = new RefreshData();
            refreshData.setType("canvas");
            refreshData.setId(id);
            refreshData.setCurrentPage(currentPage);
            refreshData.setBoardWide(boardWide);
            refreshData.setBoardHeight(boardHeight);
            refreshData.setAspectRatio(aspectRatio);
            refreshData.setX(offsetX+"");
            refreshData.setY(offsetY+"");
            LiveEventBus.get().with("RefreshData").post(refreshData);
        }
    };

    /**
     * UUID.toString gives 36 characters with four dashes. Removing the dashes leaves a
     * 32-character hex id.
     */
    private static String randomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * wbg is the only view given this listener. A tap posts "allFalse", which the allFalseEvent
     * observer of each page fragment receives, so they all deselect their children.
     */
    @Override
    public void onClick(View view) {
        LiveEventBus.get().with("allFalse").post("");
    }
}
