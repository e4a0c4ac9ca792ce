/*
 * Describes one emoticon panel: a type string from the TYPE_ constants, the EmoticonInfo list it
 * holds, an order, flags and an enabled flag, set through the constructors or setters.
 * getTabDrawable builds a tab icon only for the system-and-emoji type.
 */
package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.tencent.edu.R;

import java.util.List;

public class EmoticonPanelInfo
{
    public static final String TYPE_SYSTEM = "system";
    public static final String TYPE_EMOJI = "emoji";
    public static final String TYPE_RECENT = "recent";
    public static final String TYPE_RECENT_FAV = "recent&fav";
    public static final String TYPE_FAV = "fav";
    public static final String TYPE_BILD1 = "bild1";
    public static final String TYPE_BILD2 = "bild2";
    public static final String TYPE_PIC_EMO = "PIC_EMO";

    public static final String TYPE_SETTING_EMO = "setting_emo";

    public static final String TYPE_SYSTEM_AND_EMOJI = "system_and_emoji_emo";

    private String type;
    private List<EmoticonInfo> list;
    private String title;
    private String name;

    public EmoticonPanelInfo()
    {

    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public List<EmoticonInfo> getList()
    {
        return list;
    }

    public void setList(List<EmoticonInfo> list)
    {
        this.list = list;
    }

    int order;
    private int flags;
    boolean enabled;

    /**
     * order and enabled have package access, so classes in this package read them directly; this
     * constructor leaves flags at 0.
     */
    public EmoticonPanelInfo(String type, int order, boolean enable)
    {
        this.type = type;
        this.order = order;
        this.enabled = enable;
    }

    public EmoticonPanelInfo(String type, int order, boolean enable, int flags)
    {
        this.type = type;
        this.order = order;
        this.enabled = enable;
        this.flags = flags;
    }

    /**
     * Returns null for any type other than TYPE_SYSTEM_AND_EMOJI, so callers must handle a missing
     * icon; each call builds a new StateListDrawable.
     */
    public Drawable getTabDrawable(Context context)
    {
        if (TYPE_SYSTEM_AND_EMOJI.equals(this.type))
        {
            Drawable defaultdraw = context.getResources().getDrawable(R.drawable.qvip_emoji_tab_classic_normal);
            Drawable selectdraw = context.getResources().getDrawable(R.drawable.qvip_emoji_tab_classic_pressed);
            StateListDrawable listdraw = new StateListDrawable();
            // A StateListDrawable uses the first entry whose states match, so the selected entry
            // must come before the empty set, which matches every state; in reverse order the
            // selected image would never show.
            listdraw.addState(new int[] { android.R.attr.state_selected }, selectdraw);
            listdraw.addState(new int[] {}, defaultdraw);
            return listdraw;
        }
        return null;
    }
}
