/*
 * Ordered list of MediaInfoPackets with an index marking the current one; every package-visible
 * method synchronizes on the list. findOrAddPacket and putPacket select an existing packet or
 * append a new one, and next wraps around while peekNext and hasNext do not.
 */
package com.tencent.edu.media;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PlayList {

    private final ArrayList<MediaInfoPacket> packets = new ArrayList<>();
    private int index;

    public PlayList(MediaInfoPacket packet) {
        packets.add(packet);
        index = 0;
    }

    public PlayList(List<MediaInfoPacket> packets) {
        this.packets.addAll(packets);
        this.index = 0;
    }

    synchronized MediaInfoPacket getCurrent() {
        return index < packets.size() ? packets.get(index) : null;
    }

    /**
     * Matches by media id inside each packet, which also moves that packet's cursor. When no
     * packet holds the item, it is wrapped in a new single-item packet, appended at the end, and
     * made current.
     */
    synchronized MediaInfoPacket findOrAddPacket(final MediaInfo mediaInfo) {
        MediaInfoPacket packet = null;
        int size = this.packets.size();
        for (int i = 0; i < size; i++) {
            MediaInfoPacket pact = this.packets.get(i);
            if (pact.locateInfo(mediaInfo)) { //find locate
                index = i;
                packet = pact;
                break;
            }
        }
        if (packet == null) {
            packet = new MediaInfoPacket(mediaInfo);
            this.packets.add(packet);
            index = this.packets.indexOf(packet);
        }
        return packet;
    }

    synchronized void putPacket(MediaInfoPacket packet) {
        // indexOf uses MediaInfoPacket.equals, so a packet with the same non-empty taskId replaces
        // the existing one in place; any other packet is appended.
        int index = packets.indexOf(packet);

        if (index >= 0) {
            this.index = index;
            packets.set(index, packet);
        } else {
            packets.add(packet);
            this.index = packets.indexOf(packet);
        }
    }

    /**
     * Same matching as putPacket, but an unknown packet is ignored.
     */
    synchronized void replacePacket(MediaInfoPacket packet) {
        int index = packets.indexOf(packet);
        if (index >= 0) {
            this.index = index;
            packets.set(index, packet);
        }
    }

    /**
     * Wraps to the first packet after the last one and resets the chosen packet's cursor to its
     * first item.
     */
    synchronized MediaInfoPacket next() {
        if (index + 1 < packets.size()) {
            index += 1;
        } else {
            index = 0;
        }
        MediaInfoPacket packet = packets.get(index);
        packet.locateStart(); //set start
        return packet;
    }

    @Nullable
    synchronized MediaInfoPacket peekNext() {
        int nextIndex = index + 1;
        return nextIndex < packets.size() ? packets.get(nextIndex) : null;
    }

    public synchronized boolean hasNext() {
        return index + 1 < packets.size();
    }
}
