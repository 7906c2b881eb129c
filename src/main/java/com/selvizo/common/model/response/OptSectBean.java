/*
 * Holds one resource, identified by String resId and typeId, together with a list of PipeBean
 * segments. Each segment has a number, an id, a type id, a double length and two endpoints, each
 * given as an id and a type. Under Gson the outer fields match JSON keys by their own names.
 * PipeBean fields match through @SerializedName, so the keys stay camelCase while the Java fields
 * and accessors are lowercase. Both classes are Serializable.
 */
package com.selvizo.common.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OptSectBean implements Serializable {


    /**
     * resId : 412404427104
     * typeId : 1111000002
     * pipe : [{"resNo":"管段3","length":170.0347831222767,"resId":"50180","bpointId":"44251","bpointType":"是关段关键属性2","typeId":"4","apointId":"44250","apointType":"是关段关键属性1"},{"resNo":"管段2","length":25.51570102176108,"resId":"50178","bpointId":"44250","bpointType":"是关段关键属性1","typeId":"4","apointId":"401310101003","apointType":"death"},{"resNo":"管道3(广联达2)","length":74.2173281206941,"resId":"50160","bpointId":"401310101002","bpointType":"death","typeId":"1111000002","apointId":"44250","apointType":"是关段关键属性1"},{"resNo":"管道3","length":26.047660263308053,"resId":"50154","bpointId":"44251","bpointType":"是关段关键属性2","typeId":"1111000002","apointId":"354922","apointType":"death"},{"resNo":"广联达1","length":20.497414180181292,"resId":"50148","bpointId":"44250","bpointType":"是关段关键属性1","typeId":"1111000002","apointId":"44251","apointType":"是关段关键属性2"},{"resNo":"广联达1","length":56.28193330957801,"resId":"50122","bpointId":"44251","bpointType":"是关段关键属性2","typeId":"1111000002","apointId":"44250","apointType":"是关段关键属性1"}]
     */

    private String resId;
    private String typeId;
    /**
     * pipe is null until set, and the getter returns the stored list itself, so code iterating it
     * must check for null first.
     */
    private List<PipeBean> pipe;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public List<PipeBean> getPipe() {
        return pipe;
    }

    public void setPipe(List<PipeBean> pipe) {
        this.pipe = pipe;
    }

    /**
     * Must stay Serializable because its instances are written as elements of the outer bean's
     * pipe list. A non-serializable element makes ObjectOutputStream throw
     * NotSerializableException.
     */
    public static class PipeBean implements Serializable {
        /**
         * resNo : 管段3
         * length : 170.0347831222767
         * resId : 50180
         * bpointId : 44251
         * bpointType : 是关段关键属性2
         * typeId : 4
         * apointId : 44250
         * apointType : 是关段关键属性1
         */

        @SerializedName("resNo")
        private String resno;
        /**
         * length needs no annotation because its field name already equals the JSON key. As a
         * double it keeps fractions such as 170.03, and a missing key leaves it at 0.0.
         */
        private double length;
        /**
         * Each annotation maps a camelCase JSON key to the lowercase field below it; for example,
         * "resId":"50180" fills resid. Removing an annotation makes Gson look for the lowercase
         * key and leave the field null.
         */
        @SerializedName("resId")
        private String resid;
        @SerializedName("bpointId")
        private String bpointid;
        @SerializedName("bpointType")
        private String bpointtype;
        @SerializedName("typeId")
        private String typeid;
        @SerializedName("apointId")
        private String apointid;
        @SerializedName("apointType")
        private String apointtype;

        /**
         * Accessor names follow the lowercase field names, not the JSON keys, so callers use
         * getBpointtype or getApointid.
         */
        public String getBpointtype() {
            return bpointtype;
        }

        public void setBpointtype(String bpointtype) {
            this.bpointtype = bpointtype;
        }

        public String getApointtype() {
            return apointtype;
        }

        public void setApointtype(String apointtype) {
            this.apointtype = apointtype;
        }

        public String getResno() {
            return resno;
        }

        public void setResno(String resno) {
            this.resno = resno;
        }

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public String getBpointid() {
            return bpointid;
        }

        public void setBpointid(String bpointid) {
            this.bpointid = bpointid;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getApointid() {
            return apointid;
        }

        public void setApointid(String apointid) {
            this.apointid = apointid;
        }
    }
}
