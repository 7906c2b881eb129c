/*
 * Holds a region id, a region name and an old id. Instances compare by all three fields, print as
 * the name and travel between Android components as a Parcelable.
 */
package com.selvizo.common.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class StaffItemBean implements Parcelable {


    private String region_id;
    private String region_name;
    private String old_id;

    /**
     * Arguments come in the order old id, id, name, which differs from the field order. Swapping
     * the first two stores the old id as region_id without any error.
     */
    public StaffItemBean(String oldId, String id, String name) {
        this.old_id = oldId;
        this.region_id = id;
        this.region_name = name;
    }

    public String getRegion_id() {
        return region_id;
    }

    /**
     * Returns region_id, the same value as getRegion_id.
     */
    public String getChooseRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getOld_id() {
        return old_id;
    }

    public void setOld_id(String old_id) {
        this.old_id = old_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StaffItemBean that = (StaffItemBean) o;
        // Objects.equals treats two nulls as equal, so two no-arg instances are equal. hashCode
        // hashes the same three fields. Changing any of them through a setter changes the hash, so
        // a bean must not be mutated while it is a HashSet element or HashMap key.
        return Objects.equals(region_id, that.region_id) && Objects.equals(region_name, that.region_name) && Objects.equals(old_id, that.old_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(region_id, region_name, old_id);
    }

    @Override
    public String toString() {
        // Returns region_name directly, which is null when the name was never set.
        return region_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order region_id, region_name, old_id must match the read order in the Parcel
        // constructor. Reordering either side shifts every value into the wrong field.
        dest.writeString(this.region_id);
        dest.writeString(this.region_name);
        dest.writeString(this.old_id);
    }

    public StaffItemBean() {
    }

    protected StaffItemBean(Parcel in) {
        this.region_id = in.readString();
        this.region_name = in.readString();
        this.old_id = in.readString();
    }

    public static final Creator<StaffItemBean> CREATOR = new Creator<StaffItemBean>() {
        @Override
        public StaffItemBean createFromParcel(Parcel source) {
            return new StaffItemBean(source);
        }

        @Override
        public StaffItemBean[] newArray(int size) {
            return new StaffItemBean[size];
        }
    };

}
