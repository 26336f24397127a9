/*
 * Request descriptor holding an id, name, level, type, music source, paging, version and two
 * free-form objects, parent and transportable, which it sends through Android parcels. Values are
 * set either directly or through an Editor that copies the fields, stages changes and writes them
 * all back on commit. writeToParcel and the parcel constructor must keep the same field order.
 * Each free-form object is preceded by a marker saying how it was written.
 */
package com.garrafen.jdmusicsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RequestParam implements Parcelable {

    /**
     * These marker values are the reverse of the ones JDMusicChannel uses, and a marker of 0
     * stands for an object that is neither Serializable nor Parcelable.
     */
    private final int TypeParcelable = 2;
    private final int TypeSerializeable = 1;
    /** Written in place of a source id when no music source is set. */
    private static final int NO_SOURCE = Integer.MIN_VALUE;

    private String id;//id
    private String name;//名称
    private Object parent;//父属性
    private Object transportable;
    private int level;//层级
    private MusicSource musicSource;
    private int musicSourceId;
    private int version;
    private PageInfo pageInfo;
    private int type;
    private String ext1;

    public RequestParam() {
    }

    @Override
    public int hashCode() {
        // Only id, name, type and level feed the hash, the same fields equals compares. For
        // example, a null id and name with type 2 and level 3 give 5.
        int result = 0;
        result += (null == id ? 0 : id.hashCode() * 37);
        result += (null == name ? 0 : name.hashCode() * 37);
        result += type;
        result += level;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RequestParam)) {
            return false;
        }
        RequestParam param = (RequestParam) obj;
        // Parent, transportable, music source, paging, ext1 and version are ignored, so requests
        // that differ only in page count as equal.
        return (id == null ? param.id == null : id.equals(param.id))
                && (name == null ? param.name == null : name.equals(param.name))
                && type == param.type && level == param.level;
    }

    private RequestParam(Editor editor) {
        this.id = editor.id;
        this.name = editor.name;
        this.parent = editor.parent;
        this.level = editor.level;
        this.pageInfo = editor.pageInfo;
    }

    public MusicSource getMusicSource() {
        return musicSource;
    }

    public String getId() {

        return id;
    }

    public String getName() {
        return name;
    }

    public Object getTransportable() {
        return transportable;
    }

    public Object getParent() {
        return parent;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getExt1() {
        return ext1;
    }

    /**
     * Each call snapshots the current values into a new Editor.
     */
    public Editor edit() {
        return new Editor(this);
    }

    public static final Parcelable.Creator<RequestParam> CREATOR = new Parcelable.Creator<RequestParam>() {
        @Override
        public RequestParam[] newArray(int size) {
            return new RequestParam[size];
        }

        @Override
        public RequestParam createFromParcel(Parcel source) {
            return new RequestParam(source);
        }
    };

    private RequestParam(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.level = in.readInt();
        int sourceId = in.readInt();
        // The sentinel keeps "no source" apart from LOCAL, whose id is -1. Any other id goes
        // through MusicSource.valueOf(int), so an unknown id reads back as XiaMi.
        this.musicSource = sourceId == NO_SOURCE ? null : MusicSource.valueOf(sourceId);
        this.pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
        this.ext1 = in.readString();
        this.type = in.readInt();
        this.musicSourceId = in.readInt();
        this.version = in.readInt();
        // marker written by writeToParcel: 1 for Serializable, 2 for Parcelable, 0 for none
        int parentType = in.readInt();
        if (parentType == TypeSerializeable) {
            parent = in.readSerializable();
        } else if (parentType == TypeParcelable) {
            try {
                // For a Parcelable, the class name is written first so its class loader can be
                // found. If the class is missing, the stack trace is printed and parent stays
                // null; transportable below follows the same steps.
                parent = in.readParcelable(Class.forName(in.readString()).getClassLoader());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        int transportableType = in.readInt();
        if (transportableType == TypeSerializeable) {
            transportable = in.readSerializable();
        } else if (transportableType == TypeParcelable) {
            try {
                transportable = in.readParcelable(Class.forName(in.readString()).getClassLoader());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here mirrors the parcel constructor field for field. Adding a field to one
        // without the other shifts every later read.
        out.writeString(id);
        out.writeString(name);
        out.writeInt(level);
        out.writeInt(this.musicSource == null ? NO_SOURCE : this.musicSource.getId());
        out.writeParcelable(pageInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

        out.writeString(ext1);
        out.writeInt(type);
        out.writeInt(musicSourceId);
        out.writeInt(version);
        // Serializable is checked first, so an object that is both is written by serialization.
        // Anything else, including null, writes only the 0 marker and reads back as null.
        if (parent instanceof Serializable) {
            out.writeInt(TypeSerializeable);
            out.writeSerializable((Serializable) parent);
        } else if (parent instanceof Parcelable) {
            out.writeInt(TypeParcelable);
            out.writeString(parent.getClass().getName());
            out.writeParcelable((Parcelable) parent, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
            out.writeInt(0);
        }

        if (transportable instanceof Serializable) {
            out.writeInt(TypeSerializeable);
            out.writeSerializable((Serializable) transportable);
        } else if (transportable instanceof Parcelable) {
            out.writeInt(TypeParcelable);
            out.writeString(transportable.getClass().getName());
            out.writeParcelable((Parcelable) transportable, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
            out.writeInt(0);
        }
    }


    public class Editor {
        private RequestParam pr;

        private String id;//id
        private String name;//名称
        private Object transportable;
        private Object parent;//父属性
        private int level;//层级
        private PageInfo pageInfo;
        private MusicSource musicSource;
        private String ext1;
        private int type;
        private int musicSourceId;

        /**
         * Snapshots the request's current values so edits stay staged until commit.
         */
        private Editor(RequestParam pr) {
            this.parent = pr.parent;
            this.name = pr.name;
            this.id = pr.id;
            this.level = pr.level;
            this.pageInfo = pr.pageInfo;
            this.musicSource = pr.musicSource;
            this.type = pr.type;
            this.transportable = pr.transportable;
            this.pr = pr;
            this.ext1 = pr.ext1;
        }

        private Editor() {
        }

        public Editor putId(String id) {
            this.id = id;
            return this;
        }

        public Editor putName(String name) {
            this.name = name;
            return this;
        }

        public Editor putParent(Object parent) {
            this.parent = parent;
            return this;
        }

        public Editor putLevel(int level) {
            this.level = level;
            return this;
        }

        public Editor putMusicSource(MusicSource musicSource) {
            this.musicSource = musicSource;
            return this;
        }

        public Editor putMusicSourceId(int musicSourceId) {
            this.musicSourceId = musicSourceId;
            return this;
        }

        public Editor putPageInfo(PageInfo pageInfo) {
            this.pageInfo = pageInfo;
            return this;
        }

        public Editor putType(int type) {
            this.type = type;
            return this;
        }

        public Editor putExt1(String ext1) {
            this.ext1 = ext1;
            return this;
        }

        public Editor putTransportable(Object transportable) {
            this.transportable = transportable;
            return this;
        }

        /**
         * Writes the staged fields back onto the same RequestParam and returns it, so a chain such
         * as edit().putName(...).commit() changes the original rather than building a copy.
         */
        public RequestParam commit() {
            pr.name = this.name;
            pr.id = this.id;
            pr.musicSourceId = this.musicSourceId;
            pr.level = this.level;
            pr.pageInfo = this.pageInfo;
            pr.musicSource = this.musicSource;
            pr.type = type;
            pr.ext1 = ext1;
            pr.parent = parent;
            pr.transportable = transportable;
            return pr;
        }
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMusicSource(MusicSource musicSource) {
        this.musicSource = musicSource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMusicSourceId() {
        return musicSourceId;
    }

    public void setMusicSourceId(int musicSourceId) {
        this.musicSourceId = musicSourceId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
