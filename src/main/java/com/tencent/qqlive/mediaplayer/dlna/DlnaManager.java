/*
 * Exposes DLNA casting through a single lazily created manager: device lookups go to the device
 * finder and discovery singletons, and playback commands go to the player singleton. The manager
 * registers its own listeners with the player and discovery, turns their callbacks into a local
 * status, an error code and a playback position, and passes them on to every registered
 * DlnaListener that is still reachable. cast() checks its inputs, stores the session (device,
 * user, video, position, offset) and hands the resolved device to the player, so
 * switchDefinition() can later replay that session. The pause, start and stop controls each check
 * the local status, then set it before calling the player.
 */
package com.tencent.qqlive.mediaplayer.dlna;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_DlnaDevice;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DlnaManager implements TVK_IDlnaMgr
{
    /**
     * Created on the first getInstance() call; the private constructor leaves that as the only way
     * to build one.
     */
    private static DlnaManager              instance;

    /**
     * Static, yet assigned in the constructor; since only one manager is built, they are set once.
     */
    private static DlnaPlayer               player;
    private static DlnaDiscovery            discovery;

    /**
     * Held weakly so registering does not keep a listener alive; cleared references are pruned
     * during register() and unRegister().
     */
    private final List<WeakReference<DlnaListener>> listeners;

    /**
     * Session fields saved by cast() so switchDefinition() can call cast() again with the same
     * arguments.
     */
    private TVK_DlnaDevice currentDevice;
    private TVK_UserInfo userInfo;
    private TVK_PlayerVideoInfo videoInfo;
    /**
     * Kept in the unit seekTo takes, the player's value times 1000 (a report of 42 is stored as
     * 42000); cast() sets it and position events refresh it.
     */
    private long position;
    private long offset;

    /**
     * Set alongside status 8: it comes from the player when the converted status is 8, and is 305
     * or 300 when this class rejects a request.
     */
    private int statusError = 0;
    /**
     * Mirrors the converted player status, but pause(), start() and stop() also set it ahead of
     * the player's own report.
     */
    private int dlnaStatus = 0;

    /**
     * Event 1 re-reads and converts the player status and notifies listeners, event 2 refreshes
     * the cached position, and any other event is ignored.
     */
    DlnaPlayer.PlayerListener playerListener = new DlnaPlayer.PlayerListener() {
        @Override
        public void onPlayerStatus(int event)
        {
            switch (event)
            {
                // status changed
                case 1:
                {
                    int status = player.getStatus();
                    LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "Listener status = " + status);
                    dlnaStatus = convertStatus(status);
                    // The player's error code is read only for status 8, so statusError keeps its
                    // old value in every other state.
                    if (8 == dlnaStatus)
                    {
                        statusError = player.getErrorCode();
                    }

                    callListeners(dlnaStatus);
                }
                    break;
                // position updated
                case 2:
                {
                    // Only the cached field changes here; listeners are not notified of position
                    // updates.
                    position = player.getPosition() * 1000;
                }
                    break;
            }
        }

        @Override
        public void onNetVideoInfo(TVK_NetVideoInfo netVideoInfo)
        {
            callNetVideoInfoListeners(netVideoInfo);
        }

        @Override
        public void onPlayerEvent(int event, boolean isSuccess)
        {

        }
    };

    /**
     * Discovery only reports that the set of devices changed; listeners must call
     * getAvaiableDevice() to get the new list.
     */
    DlnaDiscovery.DiscoveryListener discoveryListener = new DlnaDiscovery.DiscoveryListener() {
        @Override
        public void onDlnaDeviceChange()
        {
            LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "onDlnaDeviceChange");
            callDlnaDeviceChangeListeners();
        }
    };

    private DlnaManager()
    {
        discovery = DlnaDiscovery.getInstance();
        player = DlnaPlayer.getInstance();
        listeners = new ArrayList<WeakReference<DlnaListener>>();

        // The anonymous listener fields are initialised before the constructor body runs, so both
        // are non-null when registered here.
        player.addListener(playerListener);
        discovery.addListener(discoveryListener);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two managers that
     * each register listeners with the player.
     */
    public static synchronized DlnaManager getInstance()
    {
        if (null == instance)
        {
            instance = new DlnaManager();
        }
        return instance;
    }

    /**
     * Asks the finder afresh on each call rather than caching, and returns an empty list instead
     * of null when the finder returns null.
     */
    public List<TVK_DlnaDevice> getAvaiableDevice()
    {
        List<TVK_DlnaDevice> outList = new ArrayList<TVK_DlnaDevice>();
        List<DlnaRemoteDevice> innerList = DlnaDeviceFinder.getInstance().findDevices(DlnaDiscovery.getInstance().getLocalIp(), DlnaDiscovery.getInstance().getLocalPort());

        if (innerList == null) {
            return outList;
        }

        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "getAvaiableDevice(), size" + innerList.size());

        for (int i = 0; i < innerList.size(); ++i) {
            DlnaRemoteDevice device = innerList.get(i);
            DlnaDeviceInfo info = DlnaDeviceFinder.getInstance().getDeviceInfo(device);
            TVK_DlnaDevice outDevice = new TVK_DlnaDevice();
            // A device is marked active only when the player reports it active and the current
            // status is not 0, 1 or 8.
            outDevice.isActived = isActiveDevice(device);
            outDevice.mainName = info.mainName;
            outDevice.subName = info.subName;
            outDevice.usable = info.usable;
            outDevice.udn = device.udn;

            outList.add(outDevice);

            LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "getAvaiableDevice()," +
                    ";mainName = " + info.mainName +
                    ";subName = " + info.subName +
                    ";unusable = " + info.usable +
                    ";udn = " + device.udn
            );
        }

        return outList;
    }

    public void search(boolean isForceSearch)
    {
        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "search");
        discovery.search(isForceSearch);
    }

    /**
     * Rejects an invalid device with error 305 and status 8, and ignores a device whose udn
     * matches the current one, ignoring case.
     */
    public void switchCastDevice(TVK_DlnaDevice device)
    {
        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "switchCastDevice()");
        if (!isDeviceValid(device))
        {
            LogUtil.log("DlnaManager.java", 0, 10, "DlnaManager", "switchCastDevice() ,device is null or device is illegal");
            statusError = 305;
            callListeners(8);
            return;
        }

        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "switchCastDevice() ,device = " + device.mainName);
        if ((null != currentDevice) && (currentDevice.udn.equalsIgnoreCase(device.udn)))
        {
            LogUtil.log("DlnaManager.java", 0, 20, "DlnaManager", "device is the same with current device, ignore it");
            return;
        }
        else if (currentDevice != null)
        {
            LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "switchCastDevice() ,mCurrentDlnaDevice = " + currentDevice.mainName);
        }

        // currentDevice is replaced before the lookup, so it keeps the new device even when the
        // lookup below returns null.
        currentDevice = device;
        // The device list is fetched again here, even though isDeviceValid() has already looked
        // the device up.
        DlnaRemoteDevice wrapper = getDeviceWrapper(device);
        if (wrapper == null) {
            LogUtil.log("DlnaManager.java", 0, 10, "DlnaManager", "switchCastDevice(), device is illegal");
            return;
        }

        player.switchCastDevice(wrapper);
    }

    /**
     * Replays the last cast with a new definition and the latest position reported by the player;
     * before any cast, currentDevice is null and cast() reports error 305.
     */
    public void switchDefinition(String definition) {
        cast(currentDevice, userInfo, videoInfo, definition, position, offset);
    }

    /**
     * Resolves a public device back to the finder's object by re-listing devices and requiring
     * mainName and udn to match exactly, case-sensitively; returns null if none matches.
     */
    private DlnaRemoteDevice getDeviceWrapper(TVK_DlnaDevice device)
    {
        List<DlnaRemoteDevice> innerList = DlnaDeviceFinder.getInstance().findDevices(DlnaDiscovery.getInstance().getLocalIp(), DlnaDiscovery.getInstance().getLocalPort());

        if (innerList != null) {
            LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "getDeviceWrapper(), size =" + innerList.size());

            for (int i = 0; i < innerList.size(); ++i) {
                DlnaRemoteDevice wrapper = innerList.get(i);
                DlnaDeviceInfo info = DlnaDeviceFinder.getInstance().getDeviceInfo(wrapper);

                if (device.mainName.equals(info.mainName) && device.udn.equals(wrapper.udn)) {
                    return wrapper;
                }
            }
        }

        return null;
    }

    private boolean isDeviceValid(TVK_DlnaDevice device)
    {
        // Short-circuit order keeps getDeviceWrapper() from running on a null device or a device
        // not marked usable.
        return (device != null) && (device.usable) && (getDeviceWrapper(device) != null);
    }

    private boolean isActiveDevice(DlnaRemoteDevice wrapper)
    {
        // A device with no description is treated as inactive without asking the player.
        if ((wrapper == null) || (wrapper.getDescription() == null))
        {
            return false;
        }

        boolean isCurrent = DlnaPlayer.getInstance().isDeviceActive(wrapper);
        if (!isCurrent)
        {
            return false;
        }

        int status = getCurrentStatus();
        // Statuses 0, 8 and 1 count as not casting, even when the player still holds this device.
        if ((status == 0) || (status == 8) || (status == 1))
        {
            return false;
        }

        return true;
    }

    /**
     * Both checks run before any field changes, so a rejected call leaves the previous session
     * intact for switchDefinition().
     */
    public void cast(TVK_DlnaDevice device, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition, long position, long offset)
    {
        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "cast()");
        if (!isDeviceValid(device))
        {
            LogUtil.log("DlnaManager.java", 0, 10, "DlnaManager", "cast() ,device is null or device is illegal");
            statusError = 305;
            callListeners(8);
            return;
        }

        if (!isValidForInParam(videoInfo))
        {
            LogUtil.log("DlnaManager.java", 0, 20, "DlnaManager", "cast() videoInfo is illegal");
            statusError = 305;
            callListeners(8);
            return;
        }

        this.userInfo = userInfo;
        this.videoInfo = videoInfo;
        this.position = position;
        this.offset = offset;
        this.currentDevice = device;

        DlnaRemoteDevice wrapper = getDeviceWrapper(device);
        if (wrapper == null) {
            LogUtil.log("DlnaManager.java", 0, 20, "DlnaManager", "cast() device is illegal");
            return;
        }

        // The player is asked for the device right after it is set; a null result reports error
        // 300 instead of casting.
        player.setCastDevice(wrapper);
        if (player.getCastDevice() != null)
        {
            player.castVideo(userInfo, videoInfo, definition, position, offset);
        } else {
            LogUtil.log("DlnaManager.java", 0, 10, "DlnaManager", "please setCastDevice before cast");
            statusError = 300;
            callListeners(8);
        }
    }

    /**
     * Casts to whatever device the player already holds and does not update the saved session, so
     * switchDefinition() still replays the last cast() arguments.
     */
    public void castDefaultDevice(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition, long position, long offset)
    {
        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "castDefaultDevice()");

        if (!isValidForInParam(videoInfo)) {
            LogUtil.log("DlnaManager.java", 0, 20, "DlnaManager", "cast() videoInfo is illegal");
            statusError = 305;
            callListeners(8);
            return;
        }

        if (player.getCastDevice() != null) {
            player.castVideo(userInfo, videoInfo, definition, position, offset);
        } else {
            LogUtil.log("DlnaManager.java", 0, 10, "DlnaManager", "please setCastDevice before cast");
            statusError = 300;
            callListeners(8);
        }
    }

    public void pause()
    {
        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "pause(), mDlnaStatus = " + dlnaStatus);
        // Pauses only from status 3; the local status becomes 1 at once, and the player's next
        // status event overwrites it with the converted value.
        if (3 == dlnaStatus)
        {
            dlnaStatus = 1;
            player.pause();
        }
    }

    public void start()
    {
        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "mDlnaStatus = " + dlnaStatus);
        // Resumes only from status 7 or 2, setting 3 before calling the player, so a second
        // start() before the player reports is ignored.
        if ((7 == dlnaStatus) || (2 == dlnaStatus))
        {
            dlnaStatus = 3;
            LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "start()");
            player.resume();
        }
    }

    public void stop()
    {
        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "mDlnaStatus = " + dlnaStatus);

        // Statuses 1, 0 and 8 are treated as already stopped; any other status sets 1 and stops
        // the player.
        if ((1 == dlnaStatus) ||
                (0 == dlnaStatus) ||
                (8 == dlnaStatus))
        {
            LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "DlnaStatus is not invalid, ignore");
        }
        else
        {
            dlnaStatus = 1;
            LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "stop()");
            player.stop();
        }
    }

    public void seekTo(long postionMilsec)
    {
        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "seekTo() postionMilsec = " + postionMilsec + ", mDlnaStatus = " + dlnaStatus);
        // Integer division truncates, so 1999 ms seeks to 1; unlike the other controls, no status
        // check is made.
        player.seek((int) (postionMilsec / 1000));
    }

    public long getDuration()
    {
        long dur = 0;
        // Returns 0 in statuses 1, 0, 8 and 6; otherwise the player's duration times 1000, so 120
        // becomes 120000.
        if ((1 != dlnaStatus) &&
                (0 != dlnaStatus) &&
                (8 != dlnaStatus) &&
                (6 != dlnaStatus))
        {
            dur = player.getDuration() * 1000;
        }

        return dur;
    }

    public long getCurrentPostion()
    {
        // Reads the player directly instead of the cached position field, so it can differ from
        // the position that switchDefinition() replays.
        return player.getPosition() * 1000;
    }

    public int getVolume()
    {
        return player.getVolume();
    }

    public void setVolume(int volume)
    {
        LogUtil.log("DlnaManager.java", 0, 40, "DlnaManager", "setVolume() volume = " + volume + ", mDlnaStatus = " + dlnaStatus);
        // A volume change outside statuses 3 and 2 is dropped without notice.
        if ((3 == dlnaStatus) || (2 == dlnaStatus))
        {
            player.setVolume(volume);
        }
    }

    public int getStatusError()
    {
        return statusError;
    }

    public int getCurrentStatus()
    {
        return dlnaStatus;
    }

    public boolean isHasDevice()
    {
        return discovery.hasDevice();
    }

    public TVK_DlnaDevice geCurrentCastDevice()
    {
        return currentDevice;
    }

    public void register(DlnaListener listener)
    {
        if (listener == null)
        {
            return;
        }

        boolean isAlreadyIn = false;

        // Duplicates are detected by identity, so registering the same object twice keeps one
        // entry, while clearing dead references as it scans.
        synchronized (listeners)
        {
            Iterator<WeakReference<DlnaListener>> iterator = listeners.iterator();
            while (iterator.hasNext())
            {
                WeakReference<DlnaListener> weakRef = iterator.next();
                DlnaListener inList =  weakRef.get();
                if (inList == null)
                {
                    iterator.remove();
                    continue;
                }
                else if (inList == listener)
                {
                    isAlreadyIn = true;
                }
            }

            if (!isAlreadyIn)
            {
                listeners.add(new WeakReference<DlnaListener>(listener));
            }
        }
    }

    public void unRegister(DlnaListener listener)
    {
        if (listener == null)
        {
            return;
        }

        synchronized (listeners)
        {
            Iterator<WeakReference<DlnaListener>> iterator = listeners.iterator();
            while (iterator.hasNext())
            {
                WeakReference<DlnaListener> weakRef = iterator.next();
                DlnaListener inList =  weakRef.get();
                // Removes every matching entry together with any reference already cleared.
                if ((inList == null) ||
                        (inList == listener))
                {
                    iterator.remove();
                }
            }
        }
    }

    private void callListeners(int status)
    {
        synchronized (listeners)
        {
            if (listeners.size() > 0)
            {
                // Iterates over a copy because Java locks are reentrant: a callback that calls
                // register() or unRegister() on this thread would otherwise change the list
                // mid-iteration and throw ConcurrentModificationException.
                Iterator<WeakReference<DlnaListener>> iterator = new ArrayList<WeakReference<DlnaListener>>(listeners).iterator();
                while (iterator.hasNext())
                {
                    DlnaListener inlist = iterator.next().get();
                    if (inlist != null)
                    {
                        // Callbacks run while the listener lock is held, so a listener that blocks
                        // also delays registration calls from other threads.
                        inlist.onStateChanged(status);
                    }
                }
            }
        }
    }

    private void callNetVideoInfoListeners(TVK_NetVideoInfo netVideoInfo)
    {
        synchronized (listeners)
        {
            if (listeners.size() > 0)
            {
                // Same copy-and-iterate pattern as callListeners(), here forwarding video
                // information from the player.
                Iterator<WeakReference<DlnaListener>> iterator = new ArrayList<WeakReference<DlnaListener>>(listeners).iterator();
                while (iterator.hasNext())
                {
                    DlnaListener inList = iterator.next().get();
                    if (inList != null)
                    {
                        inList.OnNetVideoInfo(netVideoInfo);
                    }
                }
            }
        }
    }

    private void callDlnaDeviceChangeListeners() {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                // Same snapshot pattern, relaying discovery's device-change signal to each live
                // listener.
                Iterator<WeakReference<DlnaListener>> iterator = new ArrayList<WeakReference<DlnaListener>>(listeners).iterator();
                while (iterator.hasNext()) {
                    DlnaListener inList = iterator.next().get();
                    if (inList != null) {
                        inList.onDlnaDeviceChange();
                    }
                }
            }
        }
    }

    // Maps the player's internal status to the public status; unknown values become 0
    private int convertStatus(int inStatus)
    {
        // Statuses 1 to 4 and 6 to 8 pass through unchanged; 5, for example, reaches the default
        // branch, is logged and returns 0.
        int outStatus = 0;
        LogUtil.log("DlnaManager.java", 0, 20, "DlnaManager", "internal Status = " + inStatus);
        switch (inStatus)
        {
            case 0:
                break;
            case 1:
                outStatus = 1;
                break;
            case 2:
                outStatus = 2;
                break;
            case 3:
                outStatus = 3;
                break;
            case 4:
                outStatus = 4;
                break;
            case 6:
                outStatus = 6;
                break;
            case 7:
                outStatus = 7;
                break;
            case 8:
                outStatus = 8;
                break;
            default:
                LogUtil.log("DlnaManager.java", 0, 20, "DlnaManager", "internal Status = " + inStatus + " is not converted");
        }

        return outStatus;
    }

    private boolean isValidForInParam(TVK_PlayerVideoInfo videoInfo)
    {
        if ((videoInfo == null))
        {
            LogUtil.log("DlnaManager.java", 0, 10, "DlnaManager", "isValidForInParam ,videoInfo is null or device is null");
            return false;
        }

        // TextUtils.isEmpty() is true for both null and "", so the vid must be non-empty and the
        // play type must be 6 or 7.
        if (TextUtils.isEmpty(videoInfo.getVid()) ||
                (!((6 == videoInfo.getPlayType()) ||
                        (7 == videoInfo.getPlayType()))))
        {
            LogUtil.log("DlnaManager.java", 0, 10, "DlnaManager", "isValidForInParam ,vid is empty or type wrong");
            return false;
        }

        return true;
    }
}
