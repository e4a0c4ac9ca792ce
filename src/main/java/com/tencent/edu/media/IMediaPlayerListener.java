/*
 * Player state listener that adds nothing to the engine callbacks it extends.
 */
package com.tencent.edu.media;

public interface IMediaPlayerListener extends IEngineListener {


}
