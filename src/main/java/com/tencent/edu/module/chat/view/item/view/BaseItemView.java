/*
 * Inflates the subclass's layout into itemView without attaching it to the parent, then calls
 * initView so subclasses can find their children. renderView later binds one message into those
 * views.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.chat.model.entity.BaseChatMessage;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
abstract class BaseItemView<T extends BaseChatMessage> {

    protected View itemView;

    BaseItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemView = inflater.inflate(getLayoutResourseId(), parent, false);
        // Runs before the subclass constructors finish, so fields assigned in initView must not
        // have initializers, which would run afterwards and overwrite them.
        initView();
    }

    public View getView() {
        return itemView;
    }

    public abstract int getLayoutResourseId();

    public abstract void renderView(T message);

    public abstract void initView();

}
