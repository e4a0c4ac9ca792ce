/*
 * Tree nodes for names: a FolderItem holds a growable list of children and a FileItem is a leaf,
 * told apart by type.
 */
package com.tencent.tinylogsdk.file;

import java.util.ArrayList;
import java.util.List;

public abstract class Item {
    public static final int TYPE_FOLDER = 1;
    public static final int TYPE_FILE = 2;
    public String name;
    public int type;
    /**
     * Null for FileItem, so check type before iterating.
     */
    public List<Item> children;

    public static class FolderItem extends Item {
        public FolderItem(String name) {
            type = TYPE_FOLDER;
            this.name = name;
            children = new ArrayList<Item>();
        }

        public void add(Item item) {
            // No duplicate or cycle check is made.
            children.add(item);
        }
    }

    public static class FileItem extends Item {
        public FileItem(String name) {
            type = TYPE_FILE;
            this.name = name;
            children = null;
        }
    }
}
