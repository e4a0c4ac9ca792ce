/*
 * Tracks video zone views, each tied to a user id and video type, in a list searched front to
 * back. The first match wins. Both add methods create and register a view the first time a user
 * and type are seen; otherwise they just reshow the existing view. Each add also applies that
 * user's force-not-cut flag from a set of ids. Lifecycle calls, scale settings and the touch,
 * first-frame and z-order setters are forwarded to the matching view or to all views. cancelRender
 * drops one view, while removeTeacherViews and onDestroy destroy every view.
 */
package com.tencent.edulivesdk.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRender;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoRenderMgr implements IRender
{

private static final String LOG_TAG = "EduLive.VideoRenderMgr";

private GraphicRendererMgr rendererMgr;

private Context context;

private List<BaseVideoZoneLayoutView> renderViews = new ArrayList<>();

/**
 * User ids whose views get setForceNotCut(true). The set is only read in the add methods, so
 * changing it does not touch views already added until they are added again.
 */
private Set<String> notCutUins = new HashSet<>();

public
VideoRenderMgr(Context context)
{
    this.context = context;
    rendererMgr = GraphicRendererMgr.getInstance();
}

public void addRenderView(GLRootView view, String strUID, int avVideoType)
{
    BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(strUID, avVideoType);
    EduLog.w(LOG_TAG, "addRenderView  " + strUID + " type " + avVideoType + " " + videoZoneLayoutView);
    if (videoZoneLayoutView == null)
    {
        // The caller's GLRootView is wrapped as is; unlike the ViewGroup overload, nothing is
        // attached to a parent here.
        videoZoneLayoutView = new VideoZoneLayoutView(context, view, rendererMgr);
        videoZoneLayoutView.setUser(strUID, avVideoType);
        videoZoneLayoutView.showGlView();
        renderViews.add(videoZoneLayoutView);
    }
    else
    {
        videoZoneLayoutView.showGlView();
    }
    // Recomputed on every call, so re-adding a user after removeNotCutUin turns the flag back off.
    videoZoneLayoutView.setForceNotCut(notCutUins.contains(strUID));
}

public void addRenderView(ViewGroup parent, String strUID, int avVideoType)
{
    BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(strUID, avVideoType);
    EduLog.w(LOG_TAG, "addRenderView  " + strUID + " type " + avVideoType + " " + videoZoneLayoutView);
    if (videoZoneLayoutView == null)
    {
        // Clears the parent and inserts a fresh GLRootView; a null parent gives null and the call
        // ends without registering any view.
        GLRootView view = addRootViewToParent(parent);
        if (view == null)
        {
            return;
        }
        videoZoneLayoutView = new VideoZoneLayoutView(context, view, rendererMgr);
        videoZoneLayoutView.setUser(strUID, avVideoType);
        videoZoneLayoutView.showGlView();
        renderViews.add(videoZoneLayoutView);
    }
    else
    {
        videoZoneLayoutView.showGlView();
    }
    videoZoneLayoutView.setForceNotCut(notCutUins.contains(strUID));
}

public void addNotCutUin(String user)
{
    notCutUins.add(user);
}

public void removeNotCutUin(String user)
{
    notCutUins.remove(user);
}

public void setOnClick(String strUID, int avVideoType, final View.OnTouchListener listener)
{
    BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(strUID, avVideoType);
    if (videoZoneLayoutView != null)
    {
        videoZoneLayoutView.setVideoZoneOnTouchListener(listener);
    }
}

public void removeTeacherViews(String teacherId)
{
    // teacherId is not used: every registered view is destroyed and the list emptied, like
    // onDestroy except that notCutUins is kept.
    EduLog.i(LOG_TAG, "removeTeacherViews : opensdk的mViews里面只可能是老师的View，因此实现与onDestroy相同（移除mViews所有的View），后面如果有学生View，需重构");
    for (int i = 0; i < renderViews.size(); i++)
    {
        BaseVideoZoneLayoutView videoZoneLayoutView = renderViews.get(i);
        videoZoneLayoutView.onDestroy();
    }
    renderViews.clear();
}

public BaseVideoZoneLayoutView findViewById(String id, int avVideoType)
{
    for (int i = 0; i < renderViews.size(); i++)
    {
        BaseVideoZoneLayoutView videoZoneLayout = renderViews.get(i);
        // Returns the first view whose findUserViewIndex is true; an empty list or no match gives
        // null, which callers treat as a no-op or as a reason to create a view.
        if (videoZoneLayout.findUserViewIndex(id, avVideoType))
        {
            return videoZoneLayout;
        }
    }
    return null;
}

public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener listener, String strUID, int avVideoType)
{
    BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(strUID, avVideoType);
    if (videoZoneLayoutView != null)
    {
        videoZoneLayoutView.setFirstFrameListener(listener);
    }
}

@Override
public void setZOrder(String strUID, int avVideoType, int zOrder)
{
    BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(strUID, avVideoType);
    if (videoZoneLayoutView != null)
    {
        videoZoneLayoutView.setZOrder(zOrder);
    }
}

public void prepareRender(final String sID, final int renderType)
{
    BaseVideoZoneLayoutView view = findViewById(sID, renderType);
    EduLog.w(LOG_TAG, "prepareRender:" + sID + " type:" + renderType + " view:" + view);
    if (view != null)
    {
        // Only an existing view is marked as having remote video; if no view was added for this
        // user and type, nothing happens.
        view.setRemoteHasVideo(sID, renderType, true, false);
    }
}

public void cancelRender(final String sID, final int renderType)
{
    BaseVideoZoneLayoutView view = findViewById(sID, renderType);
    EduLog.w(LOG_TAG, "cancelRender:" + sID + " type:" + renderType + " view:" + view);
    if (view != null)
    {
        view.setRemoteHasVideo(sID, renderType, false, false);
        // Once the root view is detached and the entry dropped, a later addRenderView for the same
        // user builds a new view instead of reshowing this one.
        view.removeGlRootViewFromParent();
        renderViews.remove(view);
    }
}

public void setSupportScale(boolean supportScale)
{
    for (int i = 0; i < renderViews.size(); i++)
    {
        BaseVideoZoneLayoutView videoZoneLayoutView = renderViews.get(i);
        // Only VideoZoneLayoutView instances take scale settings; views added later start with
        // scaling off, since that class's flag defaults to false.
        if (videoZoneLayoutView instanceof VideoZoneLayoutView)
        {
            ((VideoZoneLayoutView) videoZoneLayoutView).setSupportScale(supportScale);
        }
    }
}

public void onPause()
{
    for (int i = 0; i < renderViews.size(); i++)
    {
        renderViews.get(i).onPause();
    }
}

public void onResume()
{
    for (int i = 0; i < renderViews.size(); i++)
    {
        renderViews.get(i).onResume();
    }
}

public void onDestroy()
{
    for (int i = 0; i < renderViews.size(); i++)
    {
        renderViews.get(i).onDestroy();
    }
    renderViews.clear();
    // Both collections are emptied, so later adds start from scratch.
    notCutUins.clear();
}

private GLRootView addRootViewToParent(ViewGroup parent)
{
    if (parent == null)
    {
        EduLog.w(LOG_TAG, "addRootViewToParent : parent is null");
        return null;
    }
    EduLog.w(LOG_TAG, "addRootViewToParent parent removeAllViews " + parent);
    // Every child of parent is removed, so the parent hosts only the newest root view; a view
    // registered earlier on the same parent loses its root but stays in renderViews.
    parent.removeAllViews();
    GLRootView glRootView = new GLRootView(context);
    ViewGroup.LayoutParams params =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    glRootView.setLayoutParams(params);
    parent.addView(glRootView);
    EduLog.w(LOG_TAG, "addRootViewToParent glRootView " + glRootView + " add Parent " + parent);
    return glRootView;
}

/* 恢复缩放为初始状态 */
public void resetScale()
{
    for (int i = 0; i < renderViews.size(); i++)
    {
        BaseVideoZoneLayoutView videoZoneLayoutView = renderViews.get(i);
        if (videoZoneLayoutView instanceof VideoZoneLayoutView)
        {
            ((VideoZoneLayoutView) videoZoneLayoutView).resetScale();
        }
    }
}
}
