/*
 * Abstract list entry that can be written to a Parcel, has a multi-item type, and exposes a
 * nullable path and name.
 */
package cn.talbetor.model;

import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import androidx.annotation.Nullable;

/**
 * 文件的抽象
 */
public abstract class IFile implements MultiItemEntity,Parcelable{

    /**
     * Distinct int codes for file, directory and item entries.
     */
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIR = 1;
    public static final int TYPE_ITEM = 2;

    public abstract @Nullable String getPath();//文件的路径
    public abstract @Nullable String getName();//文件的名字
}
